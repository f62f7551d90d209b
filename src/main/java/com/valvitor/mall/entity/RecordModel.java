package com.valvitor.mall.entity;

/**
 * One activity application of a pickup store.
 */
public class RecordModel {
    private String theme;
    private String start_time;
    private String end_time;
    private int apply_status;//小于0驳回 0审核中 大于0通过

    public String getTheme() {
        return theme;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getApply_status() {
        return apply_status;
    }
}
