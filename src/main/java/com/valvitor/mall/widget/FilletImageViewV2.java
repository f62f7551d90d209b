/*
 * Clips the canvas to a rounded rectangle the size of the view before ImageView draws, so the
 * drawable is cut to round corners whatever its scale type.
 */
package com.valvitor.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded (5dp) corners. The clip applies to whatever drawable it shows.
 */
public class FilletImageViewV2 extends ImageView {

    private Path clipPath = new Path();
    private float radius;

    public FilletImageViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 5 dp in pixels, for example 15 px at density 3.
        radius = 5 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt from the current size on each draw, so a resize needs no extra
        // handling.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
