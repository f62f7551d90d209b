/*
 * Holds one scrolling notice: a head picture, its text and a link target, all read-only strings.
 */
package com.valvitor.mall.model;

/**
 * One running-light notice.
 */
public class HouseRaceLampRedModel {
    private String head_pic;
    private String desc;
    private String target;//链接

    public String getHead_pic() {
        return head_pic;
    }

    public String getDesc() {
        return desc;
    }

    public String getTarget() {
        return target;
    }
}
