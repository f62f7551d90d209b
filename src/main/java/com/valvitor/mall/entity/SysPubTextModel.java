package com.valvitor.mall.entity;

/**
 * 系统公共文字, read from the settings file at start.
 */
public class SysPubTextModel {
    private String money_account;//金额前缀，如 ￥
    private String point;//积分名称

    public String getMoney_account() {
        return money_account;
    }

    public String getPoint() {
        return point;
    }
}
