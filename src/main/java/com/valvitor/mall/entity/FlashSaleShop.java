/*
 * Read-only data for one flash-sale goods: id, name, picture, remark, sale and original price,
 * grabbed share, remaining count and slot state.
 */
package com.valvitor.mall.entity;

/**
 * One flash-sale goods of a time slot.
 */
public class FlashSaleShop {
    private String goods_id;
    private String original_img;
    /**
     * This is a whole-number percentage, so 35 stands for 35 percent.
     */
    private int percent;//已抢百分比
    private String goods_name;
    private String goods_remark;
    /**
     * Both prices and the remainder are text, so any arithmetic on them needs parsing first.
     */
    private String price;//秒杀价
    private String shop_price;//原价
    private String remainder;//剩余件数
    private int type;//1未开始 2进行中 3已结束

    public String getGoods_id() {
        return goods_id;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public int getPercent() {
        return percent;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public String getPrice() {
        return price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getRemainder() {
        return remainder;
    }

    public int getType() {
        return type;
    }
}
