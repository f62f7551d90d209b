package com.valvitor.mall.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal list: a gap (dp) before every item and after the last one, so n items have n + 1 gaps.
 */
public class HorizontalSpaceItemDecorationV2 extends RecyclerView.ItemDecoration {

    private int space;

    public HorizontalSpaceItemDecorationV2(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int px = (int) (space * parent.getResources().getDisplayMetrics().density);
        outRect.left = px;
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.right = px;
        }
    }
}
