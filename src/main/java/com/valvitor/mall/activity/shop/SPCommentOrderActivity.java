/*
 * Shows the goods name and order id of an SPCommentData that the caller passes as the serializable
 * extra comment. They appear on the shared header-text layout under the title 评价, and nothing is
 * submitted from this screen.
 */
package com.valvitor.mall.activity.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.model.SPCommentData;

/**
 * 评价: for the order goods its caller hands over (comment).
 */
public class SPCommentOrderActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_text);
        setBaseHeader();
        setTitle("评价");
    }

    @Override
    public void initSubViews() {
        // The comment extra is required: without it data is null and the getter calls below throw
        // a NullPointerException.
        SPCommentData data = (SPCommentData) getIntent().getSerializableExtra("comment");
        ((TextView) findViewById(R.id.tv_header_text)).setText(String.format("商品：%s\n订单编号：%s", data.getGoodsName(), data.getOrderId()));
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }
}
