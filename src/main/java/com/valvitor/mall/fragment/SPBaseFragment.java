/*
 * Gives the tab fragments a fixed setup order and toast helpers. A subclass that calls init from
 * onCreateView gets view lookup first, then listeners, then data, so data code can rely on the
 * views found before it. mActivity is set in onAttach, which precedes onCreate and the view hooks.
 * Each toast helper forwards to the host only when the host is an SPBaseActivity and otherwise
 * does nothing.
 */
package com.valvitor.mall.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valvitor.mall.activity.common.SPBaseActivity;

/**
 * Base of the tab fragments. init(view), called from onCreateView, runs initSubView, initEvent
 * and initData in that order; lazyInit runs once the view is created.
 */
public abstract class SPBaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the subclass's onCreateView has returned, so init has already finished when
        // lazyInit starts.
        lazyInit(view, savedInstanceState);
    }

    public void init(View view) {
        initSubView(view);
        initEvent();
        initData();
    }

    public abstract void initSubView(View view);

    public abstract void initEvent();

    public abstract void initData();

    public abstract void lazyInit(View view, Bundle savedInstanceState);

    public void showToast(String msg) {
        if (getActivity() instanceof SPBaseActivity) {
            ((SPBaseActivity) getActivity()).showToast(msg);
        }
    }

    public void showFailedToast(String msg) {
        if (getActivity() instanceof SPBaseActivity) {
            ((SPBaseActivity) getActivity()).showFailedToast(msg);
        }
    }

    public void showLoadingSmallToast() {
        if (getActivity() instanceof SPBaseActivity) {
            ((SPBaseActivity) getActivity()).showLoadingSmallToast();
        }
    }

    public void hideLoadingSmallToast() {
        if (getActivity() instanceof SPBaseActivity) {
            ((SPBaseActivity) getActivity()).hideLoadingSmallToast();
        }
    }
}
