/*
 * Collects a phone number in a popup whose window setup is handed to AbsHMatchPopuWindow through
 * initAbsPopuWindow. The constructor stores the activity weakly and then calls init, which needs
 * that reference to inflate the layout. The button passes the typed text to the registered
 * listener and then closes the popup.
 */
package com.valvitor.mall.popuwin;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvitor.mall.R;
import com.valvitor.mall.popuwin.base.AbsHMatchPopuWindow;

import java.lang.ref.WeakReference;

/**
 * 填写预留电话
 */

public class ReservedTelephonePopuWindow extends AbsHMatchPopuWindow {
    private EditText editTextPhone;
    private Button btTelephone;
    private OnReservedPhoneTextListener onReservedPhoneTextListener;

    /**
     * 弱引用Activyt 防止内存泄露
     */
    private WeakReference<Activity> activityWeakReference;

    public void setOnReservedPhoneTextListener(OnReservedPhoneTextListener onReservedPhoneTextListener) {
        this.onReservedPhoneTextListener = onReservedPhoneTextListener;
    }

    public interface OnReservedPhoneTextListener {
        void onReservedPhone(final String telPhone);
    }

    public ReservedTelephonePopuWindow(Activity activity) {
        super();
        // Must be assigned before init, which reads it to inflate the layout.
        activityWeakReference = new WeakReference<>(activity);
        init();
    }

    @Override
    public WeakReference<Activity> getActivityWeakReference() {
        return activityWeakReference;
    }

    @Override
    public void init() {
        View view = activityWeakReference.get().getLayoutInflater().inflate(R.layout.popuwindow_reserved_telephone, null, false);
        editTextPhone = view.findViewById(R.id.et_popuwindow_resered_telephone);
        btTelephone = view.findViewById(R.id.bt_popuwindow_reserved_telephone);
        initAbsPopuWindow(view);
        btTelephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing and the popup stays open; the text is
                // passed exactly as typed, even if empty.
                if (onReservedPhoneTextListener != null) {
                    onReservedPhoneTextListener.onReservedPhone(editTextPhone.getText().toString());
                    getPopupWindow().dismiss();
                }
            }
        });
    }

    @Override
    public void OnPopuWindowDissListener() {

    }

    @Override
    public boolean isClickEmptyPlaceClose() {
        // Returns true to the base class for every instance.
        return true;
    }


}
