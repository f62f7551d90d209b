package com.valvitor.mall.utils;

public class PriceTextFormatUtil {

    /** Drops trailing zeros of the decimals and a trailing dot: "10.00" gives "10", "9.50" gives "9.5". */
    public static String subZeroAndDot(String price) {
        if (price == null) {
            return "";
        }
        if (price.indexOf('.') > 0) {
            price = price.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return price;
    }
}
