/*
 * Reserves height dp below each item except the one at the last adapter position. onDraw fills
 * that strip with the divider across the list's width, inside its padding. Both methods convert dp
 * the same way, so the drawn strip matches the reserved space; height 1 at density 3 gives 3 px.
 */
package com.valvitor.mall.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical list: the divider drawable, height dp tall, drawn below every item but the last.
 */
public class ListDividerItemDecorationV2 extends RecyclerView.ItemDecoration {

    private int height;
    private Drawable divider;

    public ListDividerItemDecorationV2(int height, Drawable divider) {
        this.height = height;
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The item at position itemCount - 1 gets no bottom offset, so no gap follows the list.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = (int) (height * parent.getResources().getDisplayMetrics().density);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast truncates: 0.5 dp at density 1.5 gives 0 px, and no line is visible.
        int px = (int) (height * parent.getResources().getDisplayMetrics().density);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                // The divider spans from the left padding to the width minus the right padding,
                // not just the child's own width.
                divider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + px);
                divider.draw(c);
            }
        }
    }
}
