package com.valvitor.mall.utils;

import java.math.BigDecimal;

public class ArithUtil {

    private static final ArithUtil instance = new ArithUtil();

    public static ArithUtil getInstance() {
        return instance;
    }

    /** a - b, both numeric strings, in whole units. */
    public long sub(String a, String b) {
        return new BigDecimal(a).subtract(new BigDecimal(b)).longValue();
    }
}
