/*
 * Describes one write-off: the picture, goods name and id, recommend id and pickup date as
 * strings, plus agency_user as an int; it exposes getters only and no setters.
 */
package com.valvitor.mall.entity;

/**
 * One pickup written off at a store.
 */
public class WriteOffRecordModel {
    private String head_pic;
    private String goods_name;
    private String recommend_id;
    private String pickup_date;
    private String goods_id;
    private int agency_user;

    public String getHead_pic() {
        return head_pic;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getRecommend_id() {
        return recommend_id;
    }

    public String getPickup_date() {
        return pickup_date;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public int getAgency_user() {
        return agency_user;
    }
}
