package com.valvitor.mall.utils;

public class SPServerUtils {

    /** Seconds before another SMS code can be asked for. */
    public static int getSmsTimeOut() {
        return 60;
    }
}
