/*
 * Shows the group number from the extra found_id under the title 拼团订单. Nothing is fetched here,
 * and the event and data hooks are empty.
 */
package com.valvitor.mall.activity.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;

/**
 * 拼团订单: the group its caller hands over (found_id).
 */
public class SPGroupOrderDetailActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_text);
        setBaseHeader();
        setTitle("拼团订单");
    }

    /**
     * When found_id is absent, String.format writes null after the label.
     */
    @Override
    public void initSubViews() {
        ((TextView) findViewById(R.id.tv_header_text)).setText(String.format("拼团编号：%s", getIntent().getStringExtra("found_id")));
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }
}
