package com.valvitor.mall.http.base;

import com.valvitor.mall.common.SPMobileConstants;

public class SPMobileHttptRequest {

    public static String getRequestUrl(String m, String c, String a) {
        return SPMobileConstants.getBaseHost() + "/index.php?m=" + m + "&c=" + c + "&a=" + a;
    }
}
