/*
 * Holds a pickup store's profile as read-only fields: carousel pictures, front photo, address,
 * name, coordinates, the store user's id and the favourite flag.
 */
package com.valvitor.mall.entity;

import java.util.List;

/**
 * Pickup store profile, from Agency/agencyDetail.
 */
public class AgencyDetailModel {
    private List<CarouselModel> carousel;//轮播图
    private String face_img;//门头照
    private String address_detail;//详细地址
    private String agency_name;//自提点名称
    /**
     * Longitude and latitude are kept as text, so callers must parse them before any numeric use.
     */
    private String longitude;
    private String latitude;
    private int agency_user;//自提点用户id
    private int star_status;//收藏状态 大于0已收藏

    public List<CarouselModel> getCarousel() {
        return carousel;
    }

    public String getFace_img() {
        return face_img;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getAgency_user() {
        return agency_user;
    }

    public int getStar_status() {
        return star_status;
    }
}
