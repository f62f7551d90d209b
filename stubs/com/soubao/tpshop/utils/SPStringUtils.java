// Stand-in for the SPStringUtils of the shop's utility jar.
package com.soubao.tpshop.utils;

public class SPStringUtils {
    /** true for null and "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
