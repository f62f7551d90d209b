package com.valvitor.mall.activity.shop;

import android.os.Bundle;

/**
 * 店铺区: the shop_area goods, listed as AllgoodsActivity lists them.
 */
public class ShopActivity extends AllgoodsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("sign") == null) {
            getIntent().putExtra("sign", "shop_area");
        }
        super.onCreate(savedInstanceState);
    }
}
