/*
 * Holds the signed-in user: id, token, mobile, nickname and avatar; only the id and the token can
 * be set.
 */
package com.valvitor.mall.model.person;

/**
 * 登录用户. Fields are named like the keys of the login answer.
 */
public class SPUser {
    private String user_id;
    private String token;
    private String mobile;
    private String nickname;//昵称
    private String head_pic;//头像

    /**
     * The field keeps the answer's key name user_id, while the accessors use UserID.
     */
    public String getUserID() {
        return user_id;
    }

    public void setUserID(String userID) {
        this.user_id = userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }
}
