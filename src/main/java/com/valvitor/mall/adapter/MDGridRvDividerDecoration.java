/*
 * Adds space dp above each item outside the first row of a GridLayoutManager grid, so gaps appear
 * only between rows.
 */
package com.valvitor.mall.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid of entrance icons: a gap (dp) between rows.
 */
public class MDGridRvDividerDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public MDGridRvDividerDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // Positions below the span count form the first row when each item takes one column; with
        // 4 spans, positions 0 to 3 get no top offset, and position 4 onward gets one.
        if (parent.getChildAdapterPosition(view) >= spanCount) {
            outRect.top = (int) (space * parent.getResources().getDisplayMetrics().density);
        }
    }
}
