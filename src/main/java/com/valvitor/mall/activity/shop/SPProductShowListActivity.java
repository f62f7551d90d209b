/*
 * Shows, under the title 商品清单, the products held in the application-wide SPMobileApplication list,
 * one "name xcount" line each. The caller must fill that list before starting the screen, because
 * it is read only once, in initSubViews.
 */
package com.valvitor.mall.activity.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.model.SPProduct;

/**
 * 商品清单: the goods handed over in SPMobileApplication.list.
 */
public class SPProductShowListActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_text);
        setBaseHeader();
        setTitle("商品清单");
    }

    @Override
    public void initSubViews() {
        StringBuilder text = new StringBuilder();
        // For example, products A with 2 pieces and B with 1 give "A x2\nB x1\n", with a trailing
        // newline; an empty list leaves the text empty.
        for (SPProduct product : SPMobileApplication.getInstance().list) {
            text.append(product.getGoodsName()).append(" x").append(product.getGoodsNum()).append("\n");
        }
        ((TextView) findViewById(R.id.tv_header_text)).setText(text);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }
}
