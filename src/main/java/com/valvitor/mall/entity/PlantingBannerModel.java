/*
 * Read-only fields of one group-buying banner: media type, name, link, picture code and pid. These
 * are the same ad fields as PlantModel, without sign, colour and title.
 */
package com.valvitor.mall.entity;

/**
 * One banner of the group-buying page.
 */
public class PlantingBannerModel {
    private int media_type;
    private String ad_name;
    private String ad_link;
    private String ad_code;
    private int pid;

    public int getMedia_type() {
        return media_type;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getAd_link() {
        return ad_link;
    }

    public String getAd_code() {
        return ad_code;
    }

    public int getPid() {
        return pid;
    }
}
