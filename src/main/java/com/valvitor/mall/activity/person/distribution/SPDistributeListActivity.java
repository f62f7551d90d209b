package com.valvitor.mall.activity.person.distribution;

import android.os.Bundle;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;

/**
 * 可分销商品: the goods that can be added to my shop; hasshop tells whether the user has one.
 */
public class SPDistributeListActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_text);
        setBaseHeader();
        setTitle("可分销商品");
    }

    @Override
    public void initSubViews() {
        ((TextView) findViewById(R.id.tv_header_text)).setText(getIntent().getBooleanExtra("hasshop", false) ? "已开通微店" : "未开通微店");
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }
}
