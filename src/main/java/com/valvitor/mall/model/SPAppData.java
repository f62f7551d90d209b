package com.valvitor.mall.model;

/**
 * The newest app version.
 */
public class SPAppData {
    private int isNew;//1有新版本
    private String log;//更新说明
    private String url;//下载地址

    public int getIsNew() {
        return isNew;
    }

    public String getLog() {
        return log;
    }

    public String getUrl() {
        return url;
    }
}
