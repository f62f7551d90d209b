package com.valvitor.mall.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** A duration as hours and minutes, e.g. 5400000 ms gives "1时30分". */
    public String DateHourMin(long ms) {
        long minutes = ms / 60000;
        return String.format(Locale.CHINA, "%d时%02d分", minutes / 60, minutes % 60);
    }

    /** A duration with seconds; hours go past 24, e.g. 213606000 ms gives "59时20分06秒". */
    public String DateHourMinSecond(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.CHINA, "%d时%02d分%02d秒", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public String convertFullTimeFromPhpTime(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }
}
