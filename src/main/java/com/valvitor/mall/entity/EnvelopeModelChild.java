package com.valvitor.mall.entity;

import java.io.Serializable;

/**
 * One red-envelope activity; travels in Intents and Bundles, so it is Serializable.
 */
public class EnvelopeModelChild implements Serializable {
    private String signv;//envelope 红包 bonus_hxj 互助奖池 reg_envelop 注册红包
    private int status;//1进行中
    private int envelope_activity_id;
    private int needlogin;//1需要登录

    public String getSignv() {
        return signv;
    }

    public int getStatus() {
        return status;
    }

    public int getEnvelope_activity_id() {
        return envelope_activity_id;
    }

    public int getNeedlogin() {
        return needlogin;
    }
}
