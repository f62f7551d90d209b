/*
 * Carries one store's id, name, image and coordinates through getters only, with no setters;
 * latitude and longitude stay strings, so any caller that computes with them must parse them
 * first.
 */
package com.valvitor.mall.entity;

/**
 * One pickup store of the store list.
 */
public class StoreModel {
    private int agency_id;
    private String agency_name;
    private String face_img;
    private String latitude;
    private String longitude;

    public int getAgency_id() {
        return agency_id;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public String getFace_img() {
        return face_img;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
