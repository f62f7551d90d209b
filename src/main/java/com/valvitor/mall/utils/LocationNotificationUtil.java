/*
 * Posts a notice that the app is obtaining a location. The constructor prepares a
 * NotificationCompat builder, and on Android 8.0 and above it first registers a silent,
 * minimum-importance channel with no lights, vibration or badge. sendNotification then fills that
 * builder and posts it under the fixed id NOTICE.
 */
package com.valvitor.mall.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.valvitor.mall.R;
import com.valvitor.mall.global.SPMobileApplication;

public class LocationNotificationUtil {
    /**
     * Fixed notification id; each post under it replaces the notice shown before.
     */
    public static int NOTICE = 110;
    private static final String CHANNEL_NAME = "定位";
    public static final String CHANNEL_ID = "location";

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public LocationNotificationUtil() {
        mNotificationManager = (NotificationManager) SPMobileApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On 8.0 and above, this channel importance, not the builder's priority, decides how
            // the notice appears.
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);  // 通知展示方式
            mChannel.setDescription("");
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(false);
            mChannel.enableLights(false);
            mChannel.setShowBadge(false);   // 长按桌面icon图标是否展示小圆点
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);
            notificationBuilder = new NotificationCompat.Builder(SPMobileApplication.getInstance(), CHANNEL_ID);
            notificationBuilder.setChannelId(CHANNEL_ID);           // 为了适配 Android8.0, 必须设置
        } else {
            // Below 8.0 there are no channels, so the builder is made from the context alone.
            notificationBuilder = new NotificationCompat.Builder(SPMobileApplication.getInstance());
        }
    }

    /**
     * Reuses the one builder, so each call stamps the current time, sets the same contents and
     * posts under NOTICE, replacing any earlier notice.
     */
    public void sendNotification() {
        notificationBuilder.setWhen(System.currentTimeMillis());         //发送时间
        notificationBuilder.setSmallIcon(R.drawable.icon_location_sml);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(SPMobileApplication.getInstance().getResources(), R.drawable.icon_location_big));
        notificationBuilder.setContentTitle("正在定位...");
        notificationBuilder.setContentText("获取定位中");

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);//设置通知的优先级
        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);

        // setSound(null) keeps the notice silent below 8.0, where the channel's sound setting does
        // not apply.
        notificationBuilder.setSound(null);     //关闭通知声音
        notificationBuilder.setAutoCancel(true);
        mNotificationManager.notify(NOTICE, notificationBuilder.build());
    }
}
