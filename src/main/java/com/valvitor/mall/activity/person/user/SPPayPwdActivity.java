/*
 * Shows the 支付密码 screen on the shared header-text layout and writes the phone number from the
 * intent into its header. No events or data loading are set up.
 */
package com.valvitor.mall.activity.person.user;

import android.os.Bundle;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;

/**
 * 支付密码: for the mobile handed over as "value".
 */
public class SPPayPwdActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_text);
        setBaseHeader();
        setTitle("支付密码");
    }

    /**
     * If "value" is absent, getStringExtra returns null and String.format prints the text null
     * after 手机号：.
     */
    @Override
    public void initSubViews() {
        ((TextView) findViewById(R.id.tv_header_text)).setText(String.format("手机号：%s", getIntent().getStringExtra("value")));
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }
}
