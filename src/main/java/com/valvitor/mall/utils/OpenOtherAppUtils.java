/*
 * Launches other installed apps from this app: a messaging app's launcher screen, a payment app
 * through a custom URI scheme, or one of three map apps showing a route to given coordinates. Each
 * method first checks that the target can be reached: a scan of installed packages, an intent
 * resolution, or SPUtils.checkAppInstalled. If the check fails, it shows a long Toast on the
 * application context instead of starting anything. A lazily created shared instance is the only
 * state.
 */
package com.valvitor.mall.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.valvitor.mall.global.SPMobileApplication;

import java.util.List;

/**
 * @describe 唤起其他应用app工具类
 */

public class OpenOtherAppUtils {

    /**
     * Codes for the mapType argument of openMapAPP; any other value makes that method do nothing.
     */
    public static final int INTENTUTILS_MAP_1 = 1; // 高德地图app
    public static final int INTENTUTILS_MAP_2 = 2; // 百度地图app
    public static final int INTENTUTILS_MAP_3 = 3; // 腾讯地图app

    public static OpenOtherAppUtils openOtherAppUtils;

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static OpenOtherAppUtils getInstance() {
        if (null == openOtherAppUtils) {
            openOtherAppUtils = new OpenOtherAppUtils();
        }

        return openOtherAppUtils;
    }

    /**
     * 唤起微信app
     */
    public void openWeiXinApp(Activity mAcitity) {
        PackageManager pm = mAcitity.getPackageManager();
        boolean installed = false;
        // Flags 0 request no extra package details, since only packageName is compared; a null
        // list is treated as not installed.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.equals("com.tencent.mm")) {
                    installed = true;
                    break;
                }
            }
        }

        if (installed) {
            Intent intent = new Intent();
            // Explicit component targeting the launcher activity by class name rather than letting
            // the system pick a match.
            ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Starts the target in its own task instead of stacking it on this app's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setComponent(componentName);
            mAcitity.startActivity(intent);
        } else {
            // 没安装微信
            Toast.makeText(SPMobileApplication.getInstance(), "未安装微信", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 唤起支付宝app
     */
    public void openZhiFuBao(Activity mAcitity) {
        String url = "alipays://platformapi/startApp";

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager pm = mAcitity.getPackageManager();
        // 判断手机中是否有支付宝app
        boolean install = intent.resolveActivity(pm) != null;
        if (install) {
            String webUrl = "https://d.alipay.com";
            Intent webSite = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
            mAcitity.startActivity(intent);
        } else {
            // 没安裝支付寶
            Toast.makeText(SPMobileApplication.getInstance(), "未安装支付宝", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 开启地图app选择路线
     */
    public void openMapAPP(Context context, int mapType, double lat, double lon, String phone) {

        // Exactly one branch runs; for example mapType 2 skips the first test and takes the
        // second.
        if (mapType == INTENTUTILS_MAP_1) { //高德地图

            if (SPUtils.checkAppInstalled(context, "com.autonavi.minimap")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Restricting the intent to this package makes only that app receive the route
                // URI.
                intent.setPackage("com.autonavi.minimap");
                intent.addCategory("android.intent.category.DEFAULT");
                // lat and lon are appended with double-to-string, so lat 31.2 and lon 121.5 give
                // "dlat=31.2&dlon=121.5"; phone goes in, encoded, as dname.
                Uri uri = Uri.parse("androidamap://route?" + "sourceApplication=2131689515" + "&sname=我的位置&dlat=" + lat + "&dlon=" + lon + "&dname=" + Uri.encode(phone) + "&dev=0&m=0&t=1");
                intent.setData(uri);
                context.startActivity(intent);
            } else {
                Toast.makeText(SPMobileApplication.getInstance(), "高德地图未安装", Toast.LENGTH_LONG).show();
            }

        } else if (mapType == INTENTUTILS_MAP_2) {  // 百度地图

            if (SPUtils.checkAppInstalled(context, "com.baidu.BaiduMap")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // With lat 31.2 and lon 121.5 this yields "latlng:31.2,121.5"; this branch sets no
                // package, so any app handling the scheme may open it.
                intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=name:" + Uri.encode(phone) + "|latlng:" + lat + "," + lon + "&mode=transit&sy=3&index=0&target=1"));
                context.startActivity(intent);
            } else {
                Toast.makeText(SPMobileApplication.getInstance(), "百度地图未安装", Toast.LENGTH_LONG).show();
            }

        } else if (mapType == INTENTUTILS_MAP_3) { // 腾讯地图

            if (SPUtils.checkAppInstalled(context, "com.tencent.map")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The start point is labelled with a fixed 0,0 coordinate, and the destination is
                // lat then lon, e.g. "tocoord=31.2,121.5".
                intent.setData(Uri.parse("qqmap://map/routeplan?type=bus&from=我的位置&fromcoord=0,0&to=" + Uri.encode(phone) + "&tocoord=" + lat + "," + lon + "&policy=1&referer=myapp"));
                context.startActivity(intent);
            } else {
                Toast.makeText(SPMobileApplication.getInstance(), "腾讯地图未安装", Toast.LENGTH_LONG).show();
            }

        }
    }
}
