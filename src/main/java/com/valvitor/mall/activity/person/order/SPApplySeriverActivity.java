/*
 * After-sales screen using the shared header-and-text layout: setBaseHeader runs init, whose
 * initSubViews writes the rec_id extra into the text view, and then the title is set.
 */
package com.valvitor.mall.activity.person.order;

import android.os.Bundle;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;

/**
 * 申请售后: for the order goods its caller hands over (rec_id).
 */
public class SPApplySeriverActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_text);
        setBaseHeader();
        setTitle("申请售后");
    }

    /**
     * A missing rec_id is formatted as the text null.
     */
    @Override
    public void initSubViews() {
        ((TextView) findViewById(R.id.tv_header_text)).setText(String.format("订单商品编号：%s", getIntent().getStringExtra("rec_id")));
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }
}
