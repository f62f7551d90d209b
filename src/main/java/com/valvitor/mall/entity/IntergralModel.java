/*
 * Read-only data for one points-exchange goods: id, picture, name, points needed, shop price and
 * exchange status.
 */
package com.valvitor.mall.entity;

/**
 * One goods of the points exchange area.
 */
public class IntergralModel {
    private String goods_id;
    private String original_img;
    private String goods_name;
    /**
     * Points are a double while the shop price is text, so the two cannot be compared without
     * parsing.
     */
    private double exchange_integral;//所需积分
    private String shop_price;
    private int status;//1立即兑换

    public String getGoods_id() {
        return goods_id;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public double getExchange_integral() {
        return exchange_integral;
    }

    public String getShop_price() {
        return shop_price;
    }

    public int getStatus() {
        return status;
    }
}
