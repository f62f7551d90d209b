/*
 * Describes one time slot with its server-given state, times and texts. Two more fields are set by
 * the app itself: the slot's position and whether it is the chosen slot.
 */
package com.valvitor.mall.entity;

/**
 * One flash-sale time slot; position and click are local state.
 */
public class FlashSaleTitle {
    private int type;//1未开始 2进行中 3已结束
    /**
     * Seconds are held as text, so parse them before comparing with a clock.
     */
    private String start_time;//秒
    private String end_time;//秒
    private String font;
    private String msg;
    private int position;
    private boolean click;

    public int getType() {
        return type;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getFont() {
        return font;
    }

    public String getMsg() {
        return msg;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only position and click have setters, and every other field is read-only.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
