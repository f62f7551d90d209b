/*
 * Holds one banner or ad: media type, name, link, picture code, pid, sign, background colour and
 * title, each with a getter and a setter. mediaType and pid are ints, and the rest are strings.
 */
package com.valvitor.mall.model;

/**
 * A banner or ad; SPUtils.adTopage opens its target.
 */
public class SPHomeBanners {
    /**
     * An int, so an unset value reads as 0.
     */
    private int mediaType;//1商品
    private String adName;
    private String adLink;
    private String adCode;//图片
    private int pid;
    private String sign;
    /**
     * The colour is kept as text; turning it into a colour value is left to the caller.
     */
    private String bgcolor;
    private String titleName;

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
