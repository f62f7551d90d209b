/*
 * Carries one goods entry of a pickup store: id, agency user, pv, name, price and picture, all
 * read-only.
 */
package com.valvitor.mall.model;

/**
 * One goods of a pickup store.
 */
public class AgencyGoodsModel {
    private String goods_id;
    /**
     * The only numeric field, so it reads 0 when never filled.
     */
    private int agency_user;
    private String pv;
    private String goods_name;
    private String price;
    private String original_img;

    public String getGoods_id() {
        return goods_id;
    }

    public int getAgency_user() {
        return agency_user;
    }

    public String getPv() {
        return pv;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginal_img() {
        return original_img;
    }
}
