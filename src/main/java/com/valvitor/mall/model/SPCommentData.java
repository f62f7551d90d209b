/*
 * Carries the record id, goods id, order id and goods name of one goods to be commented on, each
 * with a setter. It is Serializable, so it can be passed on as one value.
 */
package com.valvitor.mall.model;

import java.io.Serializable;

/**
 * The goods of an order that a comment is for.
 */
public class SPCommentData implements Serializable {
    /**
     * All four fields are strings, ids included, and stay null until set.
     */
    private String recId;
    private String goodsId;
    private String orderId;
    private String goodsName;

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
