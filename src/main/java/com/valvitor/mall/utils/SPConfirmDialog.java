package com.valvitor.mall.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A title, a question, and OK / cancel; OK hands the dialog's type back to the listener.
 */
public class SPConfirmDialog extends AlertDialog {

    public interface ConfirmDialogListener {
        void clickOk(int type);
    }

    public SPConfirmDialog(Context context, String msg, String title, final ConfirmDialogListener listener, final int type) {
        super(context);
        setTitle(title);
        setMessage(msg);
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> listener.clickOk(type));
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> dialog.dismiss());
    }
}
