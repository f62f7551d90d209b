/*
 * Shows the goods id from the extra goodsID and, only when given, the item id from itemID, on the
 * product-detail layout titled 商品详情. JDWarehouseActivity's row click passes only goodsID.
 */
package com.valvitor.mall.activity.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;

/**
 * 商品详情: names the goods its caller hands over (goodsID, and itemID where given).
 */
public class SPProductDetailActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        setCustomerTitle(true, true, "商品详情");
        setBaseHeader();
    }

    @Override
    public void initSubViews() {
        // For example, goodsID "12" with no itemID gives just 商品编号：12; with itemID "5" a second
        // line, 规格编号：5, follows.
        String itemId = getIntent().getStringExtra("itemID");
        ((TextView) findViewById(R.id.tv_product_detail)).setText("商品编号：" + getIntent().getStringExtra("goodsID")
                + (itemId == null ? "" : "\n规格编号：" + itemId));
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
    }
}
