package com.valvitor.mall.inter;

/**
 * Countdown callback; implementers receive the milliseconds and whole seconds left.
 */
public interface OnCountTimeFinishListener {


    void onCountTimeFinish(long millisUntilFinished, long secondsUntilFinished);

}
