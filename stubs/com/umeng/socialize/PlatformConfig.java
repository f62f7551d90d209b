// Stand-in for U-Share's PlatformConfig: platform keys are not used, since nothing is shared here.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
