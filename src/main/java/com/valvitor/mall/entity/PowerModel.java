package com.valvitor.mall.entity;

/**
 * Whether the user may open an entrance, from Goods/power.
 */
public class PowerModel {
    private int needlogin;//1需要登录
    private int power;//0没有权限

    public int getNeedlogin() {
        return needlogin;
    }

    public int getPower() {
        return power;
    }
}
