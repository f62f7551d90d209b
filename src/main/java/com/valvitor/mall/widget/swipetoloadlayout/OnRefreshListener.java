package com.valvitor.mall.widget.swipetoloadlayout;

/**
 * Called when the list is pulled down at its top.
 */
public interface OnRefreshListener {
    void onRefresh();
}
