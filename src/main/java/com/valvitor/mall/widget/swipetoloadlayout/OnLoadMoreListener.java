package com.valvitor.mall.widget.swipetoloadlayout;

/**
 * Called when the list is pulled up, or scrolled, to its end.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
