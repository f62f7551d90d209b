package com.valvitor.mall.widget.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SuperRefreshRecyclerView without the pull-down refresh: it only loads more.
 */
public class SuperRefreshNoHeaderRecyclerView extends SuperRefreshRecyclerView {

    public SuperRefreshNoHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshEnabled(false);
    }
}
