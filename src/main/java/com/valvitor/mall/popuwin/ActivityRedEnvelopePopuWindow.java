package com.valvitor.mall.popuwin;

import android.app.Activity;
import android.os.Bundle;

import com.valvitor.mall.entity.EnvelopeModelChild;

/**
 * 互享奖红包: the red-envelope popup for one pool bonus, claimed like any envelope. The main screen
 * keeps one for every bonus; a closed popup lets its screen go, so the next bonus gets a new one.
 */
public class ActivityRedEnvelopePopuWindow {

    private final Activity activity;
    private RedEnvelopesPopuWindow popuWindow;
    private Bundle bundle;

    public ActivityRedEnvelopePopuWindow(Activity activity) {
        this.activity = activity;
    }

    public void setEnvelopeModelChild(EnvelopeModelChild envelopeModelChild) {
        bundle = new Bundle();
        bundle.putSerializable("EnvelopeModelChildList", envelopeModelChild);
    }

    public void showPowuWindow() {
        if (popuWindow == null || popuWindow.getmActivity() == null) {
            popuWindow = new RedEnvelopesPopuWindow(activity);
        }
        popuWindow.setBundle(bundle);
        popuWindow.showPowuWindow();
    }
}
