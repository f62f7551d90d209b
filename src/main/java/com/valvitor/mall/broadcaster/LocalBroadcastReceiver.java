package com.valvitor.mall.broadcaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each local broadcast on to its listener, with the name of the receiving context's class.
 */
public class LocalBroadcastReceiver extends BroadcastReceiver {

    private OnBroadCastNameListener onBroadCastNameListener;

    public interface OnBroadCastNameListener {
        void onBroadCastName(String className, Intent intent);
    }

    public void setOnClassNameListener(OnBroadCastNameListener listener) {
        onBroadCastNameListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onBroadCastNameListener != null) {
            onBroadCastNameListener.onBroadCastName(context.getClass().getName(), intent);
        }
    }
}
