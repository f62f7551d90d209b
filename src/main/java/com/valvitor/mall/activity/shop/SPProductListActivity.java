package com.valvitor.mall.activity.shop;

import android.widget.EditText;

import com.valvitor.mall.R;
import com.valvitor.mall.entity.GoodsThirdCategoryModel;
import com.valvitor.mall.utils.StringUtils;

/**
 * 商品列表: the goods of a search (key_word, inside the area sign where one is given) or of one
 * category (category_id), listed as AllgoodsActivity lists them.
 */
public class SPProductListActivity extends AllgoodsActivity {

    @Override
    public void initData() {
        readcartNum();
        readGoodsThirdCategoryList();
        String key = getIntent().getStringExtra("key_word");
        if (StringUtils.getInstance().isEmpty(key)) {
            GoodsThirdCategoryModel category = new GoodsThirdCategoryModel();
            category.setId(getIntent().getIntExtra("category_id", 0));
            onSmlTitleClickListener(category);
        } else {
            // Load-more pages on with the search box's text.
            ((EditText) findViewById(R.id.et_normal_retail_seachtext)).setText(key);
            readOnlineGoods(1, 1, key);
        }
    }
}
