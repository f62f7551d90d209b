/*
 * Shows the team, goods and item ids taken from the extras team_id, goods_id and item_id, one per
 * line, on the product-detail layout titled 拼团详情. Nothing is loaded from the network.
 */
package com.valvitor.mall.activity.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;

/**
 * 拼团详情: names the group buy and goods its caller hands over (team_id, goods_id, item_id).
 */
public class SPGroupProductDetailActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        setCustomerTitle(true, true, "拼团详情");
        setBaseHeader();
    }

    /**
     * Each absent extra prints as null on its own line; e.g. with no item_id the last line reads
     * 规格编号：null.
     */
    @Override
    public void initSubViews() {
        ((TextView) findViewById(R.id.tv_product_detail)).setText(String.format("拼团编号：%s\n商品编号：%s\n规格编号：%s",
                getIntent().getStringExtra("team_id"), getIntent().getStringExtra("goods_id"), getIntent().getStringExtra("item_id")));
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
    }
}
