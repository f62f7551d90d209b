/*
 * Screen with the shared header-and-text layout and the title 已上架商品; its three init hooks do
 * nothing, so only the header is wired.
 */
package com.valvitor.mall.activity.person.distribution;

import android.os.Bundle;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;

/**
 * 已上架商品: the goods in my shop.
 */
public class SPStoreDistributeListActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_text);
        setBaseHeader();
        setTitle("已上架商品");
    }

    @Override
    public void initSubViews() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }
}
