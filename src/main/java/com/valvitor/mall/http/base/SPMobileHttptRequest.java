/*
 * Builds each server URL by joining the base host with the module, controller and action as plain,
 * unescaped query values.
 */
package com.valvitor.mall.http.base;

import com.valvitor.mall.common.SPMobileConstants;

public class SPMobileHttptRequest {

    public static String getRequestUrl(String module, String controller, String action) {
        return SPMobileConstants.getBaseHost() + "/index.php?m=" + module + "&c=" + controller + "&a=" + action;
    }
}
