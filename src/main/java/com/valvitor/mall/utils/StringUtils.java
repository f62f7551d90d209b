package com.valvitor.mall.utils;

public class StringUtils {

    private static final StringUtils instance = new StringUtils();

    public static StringUtils getInstance() {
        return instance;
    }

    /** True for null and "". */
    public boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** "" for an empty value, else the value itself. */
    public String isEmptyValue(String text) {
        return isEmpty(text) ? "" : text;
    }
}
