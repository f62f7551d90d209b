package com.valvitor.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Scales the bitmap to the given width in px, keeping its aspect ratio (等比缩放), whatever size
 * the target asks for. A width of 0 or less, as read before layout, leaves the bitmap as it is.
 */
public class ScaleGeometricRatioTransform extends BitmapTransformation {

    private int targetWidth;

    public ScaleGeometricRatioTransform(int targetWidth, Context context) {
        super(context);
        this.targetWidth = targetWidth;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (targetWidth <= 0 || toTransform.getWidth() == targetWidth) {
            return toTransform;
        }
        int targetHeight = Math.max(1, Math.round((float) toTransform.getHeight() * targetWidth / toTransform.getWidth()));
        return Bitmap.createScaledBitmap(toTransform, targetWidth, targetHeight, true);
    }

    @Override
    public String getId() {
        return getClass().getName() + targetWidth;
    }
}
