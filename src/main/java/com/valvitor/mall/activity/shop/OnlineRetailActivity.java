/*
 * Lists the retail_area goods exactly as JDWarehouseActivity lists its own, changing only the area
 * and the adapter class. The new adapter shares goodslist and the row layout, and its second click
 * opens the same cart dialog.
 */
package com.valvitor.mall.activity.shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvitor.mall.R;
import com.valvitor.mall.adapter.OnlineRetailGoodsAdapter;

/**
 * 网上零售: the retail_area goods, listed as JDWarehouseActivity lists its own.
 */
public class OnlineRetailActivity extends JDWarehouseActivity {

    @Override
    String sign() {
        return "retail_area";
    }

    @Override
    BaseQuickAdapter createAdapter() {
        OnlineRetailGoodsAdapter adapter = new OnlineRetailGoodsAdapter(R.layout.item_jdwarehouse_shopgoods, goodslist);
        adapter.setSecondClickListener(this::showCartDialog);
        return adapter;
    }
}
