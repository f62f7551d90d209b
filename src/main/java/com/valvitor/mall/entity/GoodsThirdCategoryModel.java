/*
 * Holds a category id and mobile name plus a click flag that only the app sets. Every field has a
 * setter.
 */
package com.valvitor.mall.entity;

/**
 * A category chip; click is local state.
 */
public class GoodsThirdCategoryModel {
    private int id;
    private String mobile_name;
    /**
     * Starts false, as a boolean field does until setClick is called.
     */
    private boolean click;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile_name() {
        return mobile_name;
    }

    public void setMobile_name(String mobile_name) {
        this.mobile_name = mobile_name;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
