package com.valvitor.mall.model.order;

import java.io.Serializable;

/**
 * One code of a virtual order.
 */
public class SPVrorder implements Serializable {
    private int state;//0未使用 1已使用 2已过期
    private String code;
    private long indate;//有效期 秒

    public int getState() {
        return state;
    }

    public String getCode() {
        return code;
    }

    public long getIndate() {
        return indate;
    }
}
