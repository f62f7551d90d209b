/*
 * Holds one seller store's data for display: its profile and contact text, opening hours, three
 * credit scores, a QR code, goods counts, how many users collected the store and whether the
 * current user has, plus the store's categories. Each field has a getter and none has a setter, so
 * values get in without going through this class's methods.
 */
package com.valvitor.mall.model;

import java.util.List;

/**
 * A seller's store: its profile, goods counts and categories.
 */
public class SPStore {
    private String storeName;//店铺名
    private String storeLogo;
    private String sellerName;
    private String storeQQ;
    private String sellerTel;
    private String location;
    private String storeTime;//营业时间
    private String companyName;
    /**
     * The three credit scores are kept as text, not numbers, so any comparison or sum needs
     * parsing first.
     */
    private String descCredit;//描述相符
    private String serviceCredit;//服务态度
    private String deliveryCredit;//发货速度
    private String qrcode;//店铺二维码
    /**
     * These counts are ints, so a value that was never set reads as 0 rather than null.
     */
    private int goodsCount;
    private int newCount;
    private int hotCount;
    private int storeCollect;//收藏人数
    private int isCollect;//1 已收藏
    private List<SPCategory> categories;

    public String getStoreName() {
        return storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getStoreQQ() {
        return storeQQ;
    }

    public String getSellerTel() {
        return sellerTel;
    }

    public String getLocation() {
        return location;
    }

    public String getStoreTime() {
        return storeTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDescCredit() {
        return descCredit;
    }

    public String getServiceCredit() {
        return serviceCredit;
    }

    public String getDeliveryCredit() {
        return deliveryCredit;
    }

    public String getQrcode() {
        return qrcode;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public int getNewCount() {
        return newCount;
    }

    public int getHotCount() {
        return hotCount;
    }

    public int getStoreCollect() {
        return storeCollect;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public List<SPCategory> getCategories() {
        return categories;
    }
}
