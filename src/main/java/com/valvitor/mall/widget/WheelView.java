/*
 * Lays the items out as equal-height text rows in one vertical LinearLayout inside this
 * ScrollView, with offset blank rows at each end, and sizes the view to exactly 2*offset+1 rows.
 * Scroll position maps directly to the selection: at scrollY = k*itemHeight, item k sits in the
 * middle row. Every scroll change reposts settleTask 100 ms ahead. That task first snaps to a row
 * boundary, and only on a later, aligned run updates selectedIndex, the highlight colour and the
 * listener. setOffset changes the row padding only at the next setItems.
 */
package com.valvitor.mall.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * Vertical wheel picker: the middle row is the selection, with offset rows shown above and below
 * it. When a scroll stops, the wheel settles on the nearest row and reports it if it changed. It
 * starts on the first item.
 */
public class WheelView extends ScrollView {

    private LinearLayout itemsLayout;
    private List<String> items;
    private int offset = 1;
    /**
     * Row height in px: 40dp, e.g. 120 px at density 3.
     */
    private int itemHeight;
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;

    private Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            // Nearest row; e.g. scrollY 130 with 120 px rows gives round(1.08) = 1. The scroll
            // range caps it: with n items the largest scrollY is (n+2*offset)*h - (2*offset+1)*h =
            // (n-1)*h, so index stays within 0..n-1.
            int index = Math.round((float) getScrollY() / itemHeight);
            // While not yet aligned, the smooth scroll fires onScrollChanged again, which reposts
            // this task, and the next run sees an aligned position.
            if (getScrollY() != index * itemHeight) {
                smoothScrollTo(0, index * itemHeight);
            } else if (index != selectedIndex) {
                selectedIndex = index;
                refreshItemColors();
                if (onWheelViewListener != null) {
                    onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
                }
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Empty rows pad both ends, so the first and last items can reach the middle.
     */
    public void setItems(List<String> items) {
        this.items = items;
        itemsLayout.removeAllViews();
        // e.g. 3 items with offset 1 give 5 rows, and rows 0 and 4 stay empty.
        for (int i = 0; i < items.size() + offset * 2; i++) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            boolean isItem = i >= offset && i < items.size() + offset;
            textView.setText(isItem ? items.get(i - offset) : "");
            itemsLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Resets to the first item without calling the listener.
        selectedIndex = 0;
        scrollTo(0, 0);
        refreshItemColors();
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void refreshItemColors() {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            ((TextView) itemsLayout.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.parseColor("#FB4C7F") : Color.parseColor("#999999"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Settles once the scroll has been still for a moment.
        removeCallbacks(settleTask);
        if (items != null && !items.isEmpty()) {
            postDelayed(settleTask, 100);
        }
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
