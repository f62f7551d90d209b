// Stand-in for leochuan's ScaleLayoutManager: a horizontal row, centred on the current item, items scaled and faded by their distance from the centre.
package com.leochuan;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ScaleLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    private static final float MIN_SCALE = 0.8f;
    private final int itemSpace;
    private float minAlpha = 1f;
    private int itemWidth;
    private int itemHeight;
    // Scroll distance in px; item i sits in the centre when offset == i * interval().
    private int offset;
    private int pendingPosition = RecyclerView.NO_POSITION;

    /** Only the horizontal orientation (0) is used by the app. */
    public ScaleLayoutManager(Context context, int itemSpace, int orientation) {
        // The context and orientation arguments are ignored, so items always go in a horizontal
        // row. leochuan's ScaleLayoutManager instead lays them out in a column when given its
        // vertical orientation.
        this.itemSpace = itemSpace;
    }

    public void setMinAlpha(float minAlpha) {
        this.minAlpha = minAlpha;
        requestLayout();
    }

    private int interval() {
        return itemWidth + itemSpace;
    }

    private int maxOffset() {
        return (getItemCount() - 1) * interval();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View sample = recycler.getViewForPosition(0);
        measureChildWithMargins(sample, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(sample);
        itemHeight = getDecoratedMeasuredHeight(sample);
        recycler.recycleView(sample);
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = pendingPosition * interval();
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = Math.max(0, Math.min(offset, maxOffset()));
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int centre = getPaddingLeft() + width / 2;
        for (int i = 0; i < getItemCount(); i++) {
            int itemCentre = centre + i * interval() - offset;
            if (itemCentre + itemWidth / 2 <= 0 || itemCentre - itemWidth / 2 >= getWidth()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = itemCentre - itemWidth / 2;
            layoutDecoratedWithMargins(view, left, getPaddingTop(), left + itemWidth, getPaddingTop() + itemHeight);
            float distance = Math.min(1f, Math.abs(itemCentre - centre) / (float) Math.max(1, interval()));
            float scale = 1f - distance * (1f - MIN_SCALE);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setAlpha(1f - distance * (1f - minAlpha));
        }
        List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
        for (int i = scrap.size() - 1; i >= 0; i--) {
            recycler.recycleView(scrap.get(i).itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || interval() == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(offset + dx, maxOffset()));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(Math.signum(targetPosition * interval() - offset), 0);
    }
}
