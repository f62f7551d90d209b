package com.valvitor.mall.inter;

/**
 * Countdown-finished callback; implementers receive the hour and minute values.
 */
public interface OnCountTimeFinishListener {


    void onCountTimeFinish(long hour, long minute);

}
