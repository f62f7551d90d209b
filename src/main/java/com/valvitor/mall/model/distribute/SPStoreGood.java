/*
 * Holds one goods item of the user's own shop: its id, name, main image address and shop price,
 * all kept as text and read only through getters.
 */
package com.valvitor.mall.model.distribute;

/**
 * One goods of my shop.
 */
public class SPStoreGood {
    private String goodsID;
    private String goodsName;
    private String originalImg;
    private String shopPrice;

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOriginalImg() {
        return originalImg;
    }

    public String getShopPrice() {
        return shopPrice;
    }
}
