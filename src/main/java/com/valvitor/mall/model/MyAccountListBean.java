package com.valvitor.mall.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One account of the user, from user/get_account; itemType picks its row layout.
 */
public class MyAccountListBean implements MultiItemEntity {
    private String account_id;
    private String name;//账户名
    private String money;//余额
    private int itemType;

    public String getAccount_id() {
        return account_id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
