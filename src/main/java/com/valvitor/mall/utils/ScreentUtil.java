package com.valvitor.mall.utils;

import android.content.Context;

public class ScreentUtil {

    private static final ScreentUtil instance = new ScreentUtil();

    public static ScreentUtil getInstance() {
        return instance;
    }

    /** Screen width in px. */
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
