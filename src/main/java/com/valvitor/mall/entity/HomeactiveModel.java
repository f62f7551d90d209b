package com.valvitor.mall.entity;

import java.util.List;

/**
 * One activity floor of the home tab: a picture and its goods.
 */
public class HomeactiveModel {
    private List<HomeactiveGoodsModel> list;
    private String prom_img;

    public List<HomeactiveGoodsModel> getList() {
        return list;
    }

    public void setList(List<HomeactiveGoodsModel> list) {
        this.list = list;
    }

    public String getProm_img() {
        return prom_img;
    }
}
