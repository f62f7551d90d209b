package com.valvitor.mall.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing (px) around the cells of a grid: the same gap at both edges and between columns,
 * and below each cell. Full-width rows, such as headers added at any time, get none.
 */
public class BaseQuickHeaderGridLayoutSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int spanCount;

    public BaseQuickHeaderGridLayoutSpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.getSpanSize() == spanCount) {
            return;
        }
        int column = lp.getSpanIndex();
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
