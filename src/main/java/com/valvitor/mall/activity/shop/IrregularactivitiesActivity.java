package com.valvitor.mall.activity.shop;

import android.os.Bundle;

/**
 * 满减活动: the fullreduction goods, listed as AllgoodsActivity lists them.
 */
public class IrregularactivitiesActivity extends AllgoodsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("sign") == null) {
            getIntent().putExtra("sign", "fullreduction");
        }
        super.onCreate(savedInstanceState);
    }
}
