/*
 * Shows a red-envelope detail screen titled 红包详情. It prints the id and type taken from the extras
 * envelope_activity_id and signv, and fetches nothing.
 */
package com.valvitor.mall.activity.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;

/**
 * 红包详情: the envelope the popup hands over (envelope_activity_id, signv).
 */
public class RedEnvelopesActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_text);
        setBaseHeader();
        setTitle("红包详情");
    }

    /**
     * String.format prints a missing extra as the word null, e.g. 红包编号：null.
     */
    @Override
    public void initSubViews() {
        ((TextView) findViewById(R.id.tv_header_text)).setText(String.format("红包编号：%s\n红包类型：%s",
                getIntent().getStringExtra("envelope_activity_id"), getIntent().getStringExtra("signv")));
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }
}
