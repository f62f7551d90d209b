// Stand-in for the JPush SDK: there is no push service here, so no device is ever registered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}
