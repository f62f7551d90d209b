/*
 * Describes one goods line of an order: record and goods ids, name, picture, price, count, spec,
 * gift points and return record. It also holds the order's id, sn and status code. Only those
 * three order fields have setters.
 */
package com.valvitor.mall.model;

import java.io.Serializable;

/**
 * A goods row of an order; Serializable because it travels inside SPOrder.
 */
public class SPProduct implements Serializable {
    private String recId;//订单商品记录id
    private String goodsID;
    private String goodsName;
    private String originalImg;
    /**
     * The price is text while goodsNum is an int, so a line total needs the price parsed first:
     * "9.90" with goodsNum 2 gives 19.80.
     */
    private String goodsPrice;
    private int goodsNum;
    private String specKeyName;//规格
    private String itemId;//规格id
    private int giveIntegral;//赠送积分
    private int returnId;//退货记录id，0为没有
    /**
     * These three order fields are set from outside with their setters; the goods fields above
     * have no setters.
     */
    private String orderID;
    private String orderSN;
    private String orderStatusCode;

    public String getRecId() {
        return recId;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOriginalImg() {
        return originalImg;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public String getSpecKeyName() {
        return specKeyName;
    }

    public String getItemId() {
        return itemId;
    }

    public int getGiveIntegral() {
        return giveIntegral;
    }

    public int getReturnId() {
        return returnId;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    public void setOrderStatusCode(String orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }
}
