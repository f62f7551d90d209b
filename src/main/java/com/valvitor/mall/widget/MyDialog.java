/*
 * A titleless Dialog in the CommonDialog style showing the given layout. The constructor makes the
 * dialog the click listener of each listed id. onClick passes the dialog and the clicked view on,
 * so the caller can tell items apart by id and dismiss the dialog.
 */
package com.valvitor.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.valvitor.mall.R;

/**
 * Dialog showing the given layout. Clicks on the views of the given ids go to the listener.
 */
public class MyDialog extends Dialog implements View.OnClickListener {

    private OnCenterItemClickListener listener;

    public MyDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.CommonDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
        // Each id must exist in the layout: findViewById returns null for a missing one, and this
        // call then throws.
        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks made before a listener is set are dropped.
        if (listener != null) {
            listener.OnCenterItemClick(this, view);
        }
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(MyDialog dialog, View view);
    }
}
