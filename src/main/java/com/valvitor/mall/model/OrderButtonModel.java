package com.valvitor.mall.model;

/**
 * One footer button of an order: its text, its action code and whether it is highlighted.
 */
public class OrderButtonModel {
    private String text;
    private int tag;//按钮动作
    private boolean light;//高亮

    public OrderButtonModel(String text, int tag, boolean light) {
        this.text = text;
        this.tag = tag;
        this.light = light;
    }

    public String getText() {
        return text;
    }

    public int getTag() {
        return tag;
    }

    public boolean isLight() {
        return light;
    }
}
