package com.valvitor.mall.popuwin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.person.user.WJLoginActivity;
import com.valvitor.mall.activity.person.user.WJRegisterActivity;
import com.valvitor.mall.popuwin.base.AbsHMatchPopuWindow;

import java.lang.ref.WeakReference;

/**
 * 微信绑定: after a WeChat sign-in, asks the user to bind it to a mall account, by logging in to
 * one or registering a new one. The bundle (the WeChat answer) goes along to that screen.
 */
public class WeiXinPowuBangDingWindow extends AbsHMatchPopuWindow implements View.OnClickListener {

    private WeakReference<Activity> activityWeakReference;
    private Bundle bundle;

    /** The base shows the popup over the activity's decor view. */
    public WeiXinPowuBangDingWindow(Activity activity, View decorView) {
        activityWeakReference = new WeakReference<>(activity);
        init();
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public WeakReference<Activity> getActivityWeakReference() {
        return activityWeakReference;
    }

    @Override
    public void init() {
        View rootView = activityWeakReference.get().getLayoutInflater().inflate(R.layout.popuwindow_weixin_bangding, null);
        rootView.findViewById(R.id.bt_popuwindow_weixin_bangding_login).setOnClickListener(this);
        rootView.findViewById(R.id.bt_popuwindow_weixin_bangding_register).setOnClickListener(this);
        rootView.findViewById(R.id.fl_popuwindow_weixin_bangding_close).setOnClickListener(this);
        initAbsPopuWindow(rootView);
    }

    @Override
    public boolean isClickEmptyPlaceClose() {
        return false;
    }

    @Override
    public void OnPopuWindowDissListener() {

    }

    @Override
    public void onClick(View v) {
        Activity activity = activityWeakReference.get();
        if (activity != null && v.getId() != R.id.fl_popuwindow_weixin_bangding_close) {
            Intent intent = new Intent(activity, v.getId() == R.id.bt_popuwindow_weixin_bangding_login
                    ? WJLoginActivity.class : WJRegisterActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            activity.startActivity(intent);
        }
        getPopupWindow().dismiss();
    }
}
