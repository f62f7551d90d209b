/*
 * Renders a countdown as the view's text. start() cancels any held timer, writes the starting
 * value at once and, for a positive duration, runs a CountDownTimer whose ticks and finish rewrite
 * the text through showTime.
 */
package com.valvitor.mall.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as HH:mm:ss, counting down to 00:00:00.
 */
public class CountdownView extends TextView {

    private CountDownTimer countDownTimer;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces a countdown already running. Nothing left (0 or less) shows 00:00:00.
     */
    public void start(long millis) {
        // Cancelling first keeps two timers from writing to the same text.
        stop();
        showTime(millis);
        if (millis <= 0) {
            return;
        }
        // Ticks come about once a second, and the last tick can leave a second showing, so
        // onFinish writes 00:00:00 itself.
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTime(0);
            }
        };
        countDownTimer.start();
    }

    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void showTime(long millis) {
        // Integer division drops the remainder, so 3,725,999 ms is 3725 s and shows 01:02:05.
        // Hours do not wrap at 24, so 90,000 s shows 25:00:00.
        long seconds = Math.max(millis, 0) / 1000;
        setText(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
