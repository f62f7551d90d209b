package com.valvitor.mall.activity.shop;

import android.os.Bundle;

/**
 * 二次消费: the vip_area goods, listed as AllgoodsActivity lists them.
 */
public class SecondaryConsumptionActivity extends AllgoodsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("sign") == null) {
            getIntent().putExtra("sign", "vip_area");
        }
        super.onCreate(savedInstanceState);
    }
}
