package com.valvitor.mall.entity;

/**
 * Result of claiming a red envelope.
 */
public class GiveEnvelopeModel {
    private String reward;//金额
    private String name;//账户名
    private int status;//200已领过

    public String getReward() {
        return reward;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
