package com.valvitor.mall.model;

import com.valvitor.mall.entity.HomeactiveGoodsModel;

import java.util.List;

/**
 * A page of recommended goods, from user/get_goods.
 */
public class MembershipGoodsBean {
    private int amount_page;//总页数
    private List<GoodsBean> goods;

    public int getAmount_page() {
        return amount_page;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * One goods.
     */
    public static class GoodsBean extends HomeactiveGoodsModel {
    }
}
