package com.valvitor.mall.activity.shop;

import android.os.Bundle;

/**
 * 0元抢购: the zero_area goods, listed as AllgoodsActivity lists them.
 */
public class RushtoBuyActivity extends AllgoodsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("sign") == null) {
            getIntent().putExtra("sign", "zero_area");
        }
        super.onCreate(savedInstanceState);
    }
}
