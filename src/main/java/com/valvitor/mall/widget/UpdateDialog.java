/*
 * Builds an update prompt: Builder keeps a context, a message and two click listeners, and
 * create() makes a titleless dialog in the CommonDialog style from dialog_update. It fills the
 * message view and wires the cancel and download buttons to wrappers that forward to those
 * listeners. The dialog is returned unshown, and neither button closes it; closing is left to the
 * listeners.
 */
package com.valvitor.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvitor.mall.R;

/**
 * New-version dialog: the version log with cancel and download buttons.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    /**
     * Setters return the builder for chaining, and each create() call makes a new dialog from the
     * current fields.
     */
    public static class Builder {
        private Context context;
        private String message;
        private View.OnClickListener cancelOnClickListener;
        private View.OnClickListener downloadOnClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelOnClickListener(View.OnClickListener cancelOnClickListener) {
            this.cancelOnClickListener = cancelOnClickListener;
            return this;
        }

        public Builder setDownloadOnClickListener(View.OnClickListener downloadOnClickListener) {
            this.downloadOnClickListener = downloadOnClickListener;
            return this;
        }

        /**
         * The buttons read the listeners when clicked, so they may be set after create().
         */
        public UpdateDialog create() {
            UpdateDialog dialog = new UpdateDialog(context);
            // Must run before setContentView, because Android rejects window features requested
            // once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_update);
            ((TextView) dialog.findViewById(R.id.tv_dialog_update_message)).setText(message);
            dialog.findViewById(R.id.bt_dialog_update_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the listener is still null at click time, the tap does nothing.
                    if (cancelOnClickListener != null) {
                        cancelOnClickListener.onClick(v);
                    }
                }
            });
            dialog.findViewById(R.id.bt_dialog_update_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadOnClickListener != null) {
                        downloadOnClickListener.onClick(v);
                    }
                }
            });
            // The caller shows it; create() only builds it.
            return dialog;
        }
    }
}
