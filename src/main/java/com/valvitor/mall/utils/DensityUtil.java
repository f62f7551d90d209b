/*
 * Converts dp to pixels with the app's screen density.
 */
package com.valvitor.mall.utils;

import com.valvitor.mall.global.SPMobileApplication;

public class DensityUtil {

    private static final DensityUtil instance = new DensityUtil();

    public static DensityUtil getInstance() {
        return instance;
    }

    public int dip2px(float dp) {
        // Adding 0.5 rounds: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dp * SPMobileApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }
}
