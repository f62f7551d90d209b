package com.valvitor.mall.model;

/**
 * One entry of the spend ranking; equals stays identity.
 */
public class SpendRankingModel {
    private String head_pic;
    private String nickname;
    private String amount;
    private String spend;

    public String getHead_pic() {
        return head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAmount() {
        return amount;
    }

    public String getSpend() {
        return spend;
    }
}
