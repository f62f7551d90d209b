package com.valvitor.mall.popuwin;

import android.app.Activity;
import android.os.Bundle;

import com.valvitor.mall.entity.EnvelopeModelChild;

/**
 * 互享奖红包: the red-envelope popup for one pool bonus, claimed like any envelope.
 */
public class ActivityRedEnvelopePopuWindow extends RedEnvelopesPopuWindow {

    public ActivityRedEnvelopePopuWindow(Activity activity) {
        super(activity);
    }

    public void setEnvelopeModelChild(EnvelopeModelChild envelopeModelChild) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EnvelopeModelChildList", envelopeModelChild);
        setBundle(bundle);
    }
}
