/*
 * Read-only data for one picture ad: picture, media type, name, link, pid, sign, background colour
 * and title name.
 */
package com.valvitor.mall.entity;

/**
 * One large picture ad; its fields are copied into SPHomeBanners on a tap.
 */
public class PlantModel {
    private String ad_code;//图片
    /**
     * media_type and pid are ints and stay 0 when never assigned, while every other field is text.
     */
    private int media_type;
    private String ad_name;
    private String ad_link;
    private int pid;
    private String sign;
    private String bgcolor;
    private String titleName;

    public String getAd_code() {
        return ad_code;
    }

    public int getMedia_type() {
        return media_type;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getAd_link() {
        return ad_link;
    }

    public int getPid() {
        return pid;
    }

    public String getSign() {
        return sign;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getTitleName() {
        return titleName;
    }
}
