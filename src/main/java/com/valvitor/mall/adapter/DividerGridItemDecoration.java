/*
 * Draws grid lines with one divider drawable between the cells of a GridLayoutManager grid.
 * getItemOffsets reserves the drawable's intrinsic width to the right of each cell outside the
 * last column, and its intrinsic height below each cell. onDraw then paints the drawable into
 * those reserved strips. Both methods use the same isCell and isLastColumn tests, so the space and
 * the drawing stay in step.
 */
package com.valvitor.mall.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines of the divider drawable (its intrinsic size): below every cell and right of every
 * cell but the last column. Full-width rows (the header) get none.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The same drawable draws every line; its bounds are reset before each draw, so its intrinsic
     * size sets the line thickness.
     */
    private Drawable divider;

    public DividerGridItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    private boolean isCell(View view, RecyclerView parent) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // A cell is any item narrower than the full span count; with 2 spans, a header of span
        // size 2 is not a cell.
        return lp.getSpanSize() < ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
    }

    private boolean isLastColumn(View view, RecyclerView parent) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // True when the item ends at the span count: in a two-column grid, span index 1 plus span
        // size 1 equals 2.
        return lp.getSpanIndex() + lp.getSpanSize() == ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isCell(view, parent)) {
            // Only the right and bottom sides get space; left and top stay 0.
            outRect.set(0, 0, isLastColumn(view, parent) ? 0 : divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isCell(child, parent)) {
                continue;
            }
            // The bottom line runs one divider width past the cell's right edge, so it also fills
            // the corner where the vertical line meets it.
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + divider.getIntrinsicWidth(), child.getBottom() + divider.getIntrinsicHeight());
            divider.draw(c);
            if (!isLastColumn(child, parent)) {
                // The vertical line fills the right-hand gap for the full height of the cell.
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + divider.getIntrinsicWidth(), child.getBottom());
                divider.draw(c);
            }
        }
    }
}
