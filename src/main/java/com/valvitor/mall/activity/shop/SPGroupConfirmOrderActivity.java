/*
 * Shows the group order number from the extra order_sn under the title 拼团支付. No request is made
 * here, and the event and data hooks are empty.
 */
package com.valvitor.mall.activity.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;

/**
 * 拼团支付: the group order its caller hands over (group_pay, order_sn).
 */
public class SPGroupConfirmOrderActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_text);
        setBaseHeader();
        setTitle("拼团支付");
    }

    /**
     * When order_sn is absent, String.format writes null after the label.
     */
    @Override
    public void initSubViews() {
        ((TextView) findViewById(R.id.tv_header_text)).setText(String.format("订单编号：%s", getIntent().getStringExtra("order_sn")));
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }
}
