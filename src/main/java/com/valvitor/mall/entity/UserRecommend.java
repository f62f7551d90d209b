/*
 * Pairs an account's id, token, picture, nickname and recommend id with a selected flag; only
 * selected has a setter, so a view can toggle it while the other fields stay as received.
 */
package com.valvitor.mall.entity;

/**
 * One account bound to the same login; selected is local state.
 */
public class UserRecommend {
    private String user_id;
    private String token;
    private String head_pic;
    private String nickname;
    private String recommend_id;
    private boolean selected;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRecommend_id() {
        return recommend_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
