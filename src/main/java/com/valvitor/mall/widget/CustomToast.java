/*
 * Builds a toast view in code: a vertical LinearLayout with a dark rounded background holds an
 * ImageView for the icon and a white TextView. That layout becomes the view of a new short toast
 * centred on screen. The single instance from getToast() keeps the last toast in a field, so each
 * call can cancel it before showing the next.
 */
package com.valvitor.mall.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with an icon above its text; a new one replaces the one still showing.
 */
public class CustomToast {

    private static final CustomToast customToast = new CustomToast();
    private Toast toast;

    public static CustomToast getToast() {
        return customToast;
    }

    public void ToastShow(Context context, String text, int iconResId) {
        // Cancelling the previous toast stops messages from queueing one behind another.
        if (toast != null) {
            toast.cancel();
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp in pixels: at density 2 this is 32 px of padding, and the corner radius below is
        // half of it, 16 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        layout.setBackground(background);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        layout.addView(icon);
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        layout.addView(textView);
        // The toast is built on the application context, while its views use the caller's context.
        toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
