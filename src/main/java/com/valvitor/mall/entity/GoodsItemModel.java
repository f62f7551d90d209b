/*
 * A mutable holder for one entrance: logo, sign, background colour text and display name, each
 * with a getter and a setter.
 */
package com.valvitor.mall.entity;

/**
 * One entrance of the home grid; sign decides the screen it opens.
 */
public class GoodsItemModel {
    private String logo;
    private String sign;
    /**
     * The colour stays as text, and turning it into a colour value is left to the caller.
     */
    private String bgcolor;
    private String name;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
