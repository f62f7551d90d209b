package com.valvitor.mall.model;

/**
 * One entry of the share ranking; equals stays identity.
 */
public class ShareRankingModel {
    private String head_pic;
    private String nickname;
    private String share_num;

    public String getHead_pic() {
        return head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getShare_num() {
        return share_num;
    }
}
