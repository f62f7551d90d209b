/*
 * Read-only data for one group-buying goods: goods, item and team ids, name, picture, group price
 * and group size.
 */
package com.valvitor.mall.entity;

/**
 * One group-buying goods, from Team/AjaxTeamList.
 */
public class GroupBuyingTeamModel {
    /**
     * All three ids are text, as are the price and the group size, so any numeric use needs
     * parsing.
     */
    private String goods_id;
    private String item_id;
    private String team_id;
    private String goods_name;
    private String original_img;
    private String team_price;//拼团价
    private String needer;//成团人数

    public String getGoods_id() {
        return goods_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getTeam_price() {
        return team_price;
    }

    public String getNeeder() {
        return needer;
    }
}
