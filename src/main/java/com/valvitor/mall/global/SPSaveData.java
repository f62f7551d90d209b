package com.valvitor.mall.global;

import android.content.Context;

import com.valvitor.mall.model.OpenfunctionalModel;

/**
 * 本地保存的键值
 */
public class SPSaveData {

    private static final String FILE_NAME = "mall_data";

    /** "" for a key never stored. */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putValue(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The feature switches the application read from its settings file. */
    public static OpenfunctionalModel getOpenfunctionalModel() {
        return SPMobileApplication.getInstance().getOpenfunctionalModel();
    }
}
