package com.valvitor.mall.common;

/**
 * 全局常量
 */
public class SPMobileConstants {

    /** Status the server answers when the login token has expired. */
    public static final int TOKEN_EXPIRED = -100;
    /** errorNo given to the failure listener when no answer came back. */
    public static final int NETWORK_ERROR = -1;

    public static final String pluginWeixinAppid = "wx0000000000000000";
    public static final String pluginWeixinSecret = "";

    /** SPSaveData key of the locally stored head picture. */
    public static final String KEY_HEAD_PIC = "head_pic";

    /**
     * The shop server's address, from the system property mall.host. Read on every call, so the
     * host can be changed while the app runs.
     */
    public static String getBaseHost() {
        return System.getProperty("mall.host", "http://mall.example");
    }
}
