package com.valvitor.mall.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal row of category titles: a gap (dp) after every title but the last.
 */
public class HorizontalSpaceItemSmlTitleDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public HorizontalSpaceItemSmlTitleDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.right = (int) (space * parent.getResources().getDisplayMetrics().density);
        }
    }
}
