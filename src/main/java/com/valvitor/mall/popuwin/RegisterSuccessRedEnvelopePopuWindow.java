package com.valvitor.mall.popuwin;

import android.app.Activity;

/**
 * 注册红包: the red-envelope popup shown once registration has succeeded.
 */
public class RegisterSuccessRedEnvelopePopuWindow extends ActivityRedEnvelopePopuWindow {

    public RegisterSuccessRedEnvelopePopuWindow(Activity activity) {
        super(activity);
    }
}
