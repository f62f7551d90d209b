package com.valvitor.mall.entity;

/**
 * One goods of an activity floor; the other goods lists' models extend it.
 */
public class HomeactiveGoodsModel {
    private String goods_id;
    private String goods_name;
    private String original_img;
    private String shop_price;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getShop_price() {
        return shop_price;
    }
}
