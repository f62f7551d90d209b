/*
 * Plain data holder for one self-pickup order: pickup point name, phone, address, pickup code, a
 * QR code string, a status, a start time and a remaining validity time. Each field has a matching
 * getter and setter that stores or returns the value with no check or conversion.
 */
package com.valvitor.mall.model;

public class DeliveryModel {
    private String agency_name;//自提点公司名称
    private long pickup_time;//提货开始时间
    private String pickup_mobile;//自提点手机号
    private String pickup_code;//自提码
    /**
     * An instance that is never given a status keeps Java's default of 0, which the existing
     * comment reads as not yet picked up.
     */
    private int pickup_status;//自提状态 1.提货码提货 2二维码提货 0未提货
    /**
     * The class never derives this from pickup_time; whoever fills the model supplies both values
     * separately.
     */
    private long pickup_time_remain; //提货有效时间
    private String address;//地址信息
    /**
     * Kept as an opaque string; nothing here builds, checks or decodes it.
     */
    private String qr_code;
    public String getAgency_name() {
        return agency_name;
    }

    public void setAgency_name(String agency_name) {
        this.agency_name = agency_name;
    }

    public long getPickup_time() {
        return pickup_time;
    }

    public void setPickup_time(long pickup_time) {
        this.pickup_time = pickup_time;
    }

    public String getPickup_mobile() {
        return pickup_mobile;
    }

    public void setPickup_mobile(String pickup_mobile) {
        this.pickup_mobile = pickup_mobile;
    }

    public String getPickup_code() {
        return pickup_code;
    }

    public void setPickup_code(String pickup_code) {
        this.pickup_code = pickup_code;
    }

    public int getPickup_status() {
        return pickup_status;
    }

    public void setPickup_status(int pickup_status) {
        this.pickup_status = pickup_status;
    }

    public long getPickup_time_remain() {
        return pickup_time_remain;
    }

    public void setPickup_time_remain(long pickup_time_remain) {
        this.pickup_time_remain = pickup_time_remain;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }
}
