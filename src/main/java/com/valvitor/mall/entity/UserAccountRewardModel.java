package com.valvitor.mall.entity;

/**
 * Red-envelope rewards gathered in one account.
 */
public class UserAccountRewardModel {
    private String name;
    private String money;

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }
}
