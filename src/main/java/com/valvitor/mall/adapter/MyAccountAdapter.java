/*
 * Multi-type BaseQuickAdapter with item_my_account registered for type 1 only. convert shows each
 * account's name and its money, prefixed by the currency text.
 */
package com.valvitor.mall.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvitor.mall.R;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.model.MyAccountListBean;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

/**
 * 我的账户: each account's name and balance (item type 1).
 */
public class MyAccountAdapter extends BaseMultiItemQuickAdapter<MyAccountListBean, BaseViewHolder> {
    private String moneyAccount;

    public MyAccountAdapter(@Nullable List<MyAccountListBean> data) {
        super(data);
        // Only type 1 has a layout here, so the beans must report item type 1.
        addItemType(1, R.layout.item_my_account);
        // Read once in the constructor, so this adapter does not see a later change to the app's
        // text model.
        moneyAccount = SPMobileApplication.getInstance().getSysPubTextModel().getMoney_account();
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAccountListBean item) {
        helper.setText(R.id.tv_item_my_account_name, StringUtils.getInstance().isEmptyValue(item.getName()));
        helper.setText(R.id.tv_item_my_account_money, moneyAccount + item.getMoney());
    }
}
