/*
 * Stacks a full-size RecyclerView and two hidden indicator text views (top and bottom) in this
 * FrameLayout. onInterceptTouchEvent watches each gesture from its ACTION_DOWN. It takes the
 * gesture over once the finger has moved past the touch slop toward an edge the list can no longer
 * scroll past. onTouchEvent then drags the list at half speed and, on a release past pullDistance,
 * calls refresh() or loadMore(). The refreshing and loadingMore flags block repeat calls until the
 * owner clears them through the setters. init also loads more when a scroll comes to rest at the
 * end.
 */
package com.valvitor.mall.widget.swipetoloadlayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * RecyclerView with pull-down refresh and pull-up load-more. A pull far enough at the top calls
 * onRefresh, at the end onLoadMore; the indicator then shows until setRefreshing(false) /
 * setLoadingMore(false). Flags and scroll listeners may be set before or after init.
 */
public class SuperRefreshRecyclerView extends FrameLayout {

    private RecyclerView recyclerView;
    private TextView tvRefreshing;
    private TextView tvLoadingMore;
    private View emptyView;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * The enable flags gate pulls, and refreshing and loadingMore mark a request in flight.
     */
    private boolean refreshEnabled = true;
    private boolean loadingMoreEnable = true;
    private boolean refreshing;
    private boolean loadingMore;

    /**
     * Y of the gesture's ACTION_DOWN, recorded in onInterceptTouchEvent; every later dy is
     * measured from it.
     */
    private float downY;
    private int touchSlop;
    private int pullDistance;

    public SuperRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Release threshold of 60dp, e.g. 180 px at density 3, which dy must exceed when the
        // finger lifts.
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tvRefreshing = addIndicator("正在刷新...", Gravity.TOP);
        // Added after the list, so FrameLayout draws them over it.
        tvLoadingMore = addIndicator("正在加载...", Gravity.BOTTOM);
    }

    private TextView addIndicator(String text, int gravity) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        // Padding of one sixth of pullDistance, e.g. 30 px when it is 180.
        textView.setPadding(0, pullDistance / 6, 0, pullDistance / 6);
        textView.setBackgroundColor(Color.WHITE);
        textView.setVisibility(GONE);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return textView;
    }

    /**
     * Like initNoScrollListener, and also loads more when a scroll stops at the end of the list.
     */
    public void init(RecyclerView.LayoutManager layoutManager, OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener) {
        initNoScrollListener(layoutManager, onRefreshListener, onLoadMoreListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is also false for a list too short to scroll, so a
                // settled short list loads more as well; loadMore() applies its own guards again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Without the scroll listener, load-more fires only from a pull-up.
     */
    public void initNoScrollListener(RecyclerView.LayoutManager layoutManager, OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener) {
        recyclerView.setLayoutManager(layoutManager);
        this.onRefreshListener = onRefreshListener;
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Added beside the widget's own listener, so neither replaces the other.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        recyclerView.addOnScrollListener(onScrollListener);
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setLoadingMoreEnable(boolean loadingMoreEnable) {
        this.loadingMoreEnable = loadingMoreEnable;
    }

    /**
     * Owners pass false when their request ends; until then refresh() ignores further pulls.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        tvRefreshing.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        tvLoadingMore.setVisibility(loadingMore ? VISIBLE : GONE);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void showData() {
        recyclerView.setVisibility(VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    public void showEmpty() {
        recyclerView.setVisibility(GONE);
        if (emptyView != null) {
            emptyView.setVisibility(VISIBLE);
        }
    }

    /**
     * The indicator is shown before the listener runs, so a listener that stops it at once wins.
     */
    private void refresh() {
        // Reached only from onTouchEvent after pullDirection returned 1, which has already checked
        // onRefreshListener for null.
        if (!refreshing) {
            setRefreshing(true);
            onRefreshListener.onRefresh();
        }
    }

    private void loadMore() {
        // Guards here as well because the scroll listener calls this directly, bypassing
        // pullDirection.
        if (!loadingMore && loadingMoreEnable && onLoadMoreListener != null) {
            setLoadingMore(true);
            onLoadMoreListener.onLoadMore();
        }
    }

    /**
     * 1 for a pull down at the top, -1 for a pull up at the end, 0 for anything else.
     */
    private int pullDirection(float dy, int distance) {
        // A positive dy is a downward finger move, and canScrollVertically(-1) false means the
        // list is at its top; e.g. slop 24 and dy 30 at the top give 1.
        if (dy > distance && refreshEnabled && onRefreshListener != null && !recyclerView.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -distance && loadingMoreEnable && onLoadMoreListener != null && !recyclerView.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is never intercepted, so the list receives the gesture until a pull is
        // recognised.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Returning true routes the rest of the gesture to onTouchEvent, and the list gets
            // ACTION_CANCEL.
            return pullDirection(ev.getY() - downY, touchSlop) != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The list follows the finger at half speed while pulled.
                recyclerView.setTranslationY(pullDirection(dy, touchSlop) != 0 ? dy / 2 : 0);
                break;
            case MotionEvent.ACTION_UP:
                recyclerView.setTranslationY(0);
                // The stricter threshold applies here: with pullDistance 180, a release at dy 150
                // only snaps the list back.
                int direction = pullDirection(dy, pullDistance);
                if (direction > 0) {
                    refresh();
                } else if (direction < 0) {
                    loadMore();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recyclerView.setTranslationY(0);
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }
}
