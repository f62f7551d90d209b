package com.valvitor.mall.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing (dp) for a two-column grid under a full-width header: leftRight at the outer edges and
 * half of it between the columns, vertical below each item. Full-width rows get none.
 */
public class HomeFragmentOneHeaderLeftRightVerticatDecoration extends RecyclerView.ItemDecoration {

    private int leftRight;
    private int vertical;

    public HomeFragmentOneHeaderLeftRightVerticatDecoration(int leftRight, int vertical) {
        this.leftRight = leftRight;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        if (lp.getSpanSize() == spanCount) {
            return;
        }
        float density = parent.getResources().getDisplayMetrics().density;
        int edge = (int) (leftRight * density);
        outRect.left = lp.getSpanIndex() == 0 ? edge : edge / 2;
        outRect.right = lp.getSpanIndex() == spanCount - 1 ? edge : edge / 2;
        outRect.bottom = (int) (vertical * density);
    }
}
