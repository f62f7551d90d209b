/*
 * Holds one goods entry: pool id, picture, pv, name and price as text, plus a checked flag.
 */
package com.valvitor.mall.model;

/**
 * One goods a store may apply for; checked is local state.
 */
public class ActivityModel {
    private String pool_id;
    private String original_img;
    private String pv;
    private String goods_name;
    private String price;
    /**
     * The only field with a setter, and it starts false.
     */
    private boolean checked;

    public String getPool_id() {
        return pool_id;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getPv() {
        return pv;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPrice() {
        return price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
