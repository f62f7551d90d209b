package com.valvitor.mall.http.base;

import android.app.Activity;

/**
 * errorNo is the server's status, or -1 when no answer came back. Called on the main thread.
 * No other members, so the callers' bodies reach their own screen's methods.
 */
public abstract class SPFailuredListener {

    public SPFailuredListener() {
    }

    /** The activity form: the screen handles its own failures, so nothing is kept. */
    public SPFailuredListener(Activity activity) {
    }

    public abstract void onRespone(String msg, int errorNo);
}
