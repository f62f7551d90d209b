package com.valvitor.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;

import com.valvitor.mall.activity.common.SPCommonWebActivity;
import com.valvitor.mall.activity.shop.SPProductDetailActivity;
import com.valvitor.mall.common.SPMobileConstants;
import com.valvitor.mall.global.SPSaveData;
import com.valvitor.mall.inter.OnCountTimeFinishListener;
import com.valvitor.mall.model.SPHomeBanners;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SPUtils {

    /** Mixed into every password before it is hashed and sent. */
    private static final String AUTH_CODE = "valvitor_mall";

    /** A full http(s) URL for a path the server gave, "" for none. */
    public static String returnHaveHttpoHttps(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        return SPMobileConstants.getBaseHost() + (url.startsWith("/") ? "" : "/") + url;
    }

    public static String getImageUrl(String path) {
        return returnHaveHttpoHttps(path);
    }

    /** Opens a banner's target: media type 1 is a goods whose id is adLink, else an http(s) adLink is a page. */
    public static void adTopage(Activity activity, SPHomeBanners banner) {
        String link = banner.getAdLink() == null ? "" : banner.getAdLink();
        if (banner.getMediaType() == 1) {
            Intent intent = new Intent(activity, SPProductDetailActivity.class);
            intent.putExtra("goodsID", link);
            activity.startActivity(intent);
        } else if (link.startsWith("http://") || link.startsWith("https://")) {
            Intent intent = new Intent(activity, SPCommonWebActivity.class);
            intent.putExtra("web_url", link);
            intent.putExtra("web_title", banner.getAdName());
            activity.startActivity(intent);
        }
    }

    /** md5, in lower-case hex, of AUTH_CODE followed by the text. */
    public static String md5WithAuthCode(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest((AUTH_CODE + text).getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static boolean isTokenExpire(int code) {
        return code == SPMobileConstants.TOKEN_EXPIRED;
    }

    public static String convertFullTimeFromPhpTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** Counts remainSeconds down, reporting the milliseconds and whole seconds left each second. */
    public static void timeCountTime(final OnCountTimeFinishListener listener, long remainSeconds) {
        new CountDownTimer(remainSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onCountTimeFinish(millisUntilFinished, millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                listener.onCountTimeFinish(0, 0);
            }
        }.start();
    }

    /** The picture file stored under key, or null when none is stored. */
    public static Uri getImageUri(Context context, String key) {
        String path = SPSaveData.getString(context, key);
        return path.length() == 0 ? null : Uri.fromFile(new File(path));
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
