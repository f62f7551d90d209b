/*
 * On each draw it paints two rounded rectangles: the full-width track, then over it a fill whose
 * width comes from the values given to setCurrentProgress.
 */
package com.valvitor.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress (进度) bar with round ends: current out of max, filled from the left.
 */
public class JinDuProgressBar extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();
    private float currentProgress;
    private float maxProgress = 100;

    public JinDuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentProgress(float currentProgress, int maxProgress) {
        this.currentProgress = currentProgress;
        this.maxProgress = maxProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes each end a semicircle.
        float radius = getHeight() / 2f;
        rectF.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#FDD5E1"));
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // The ratio is capped at 1 so the fill stays inside the track: 30 of 120 on a 400 px view
        // gives right = 100, and 150 of 120 gives the full 400.
        rectF.right = getWidth() * Math.min(currentProgress / maxProgress, 1f);
        paint.setColor(Color.parseColor("#FB4C7F"));
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }
}
