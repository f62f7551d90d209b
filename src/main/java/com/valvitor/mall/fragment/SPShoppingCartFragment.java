/*
 * Inflates the cart layout and returns it without calling init, so onCreateView does not run
 * initSubView, initEvent or initData. All four hooks are empty, and lazyInit is still reached
 * through the base class's onViewCreated.
 */
package com.valvitor.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvitor.mall.R;

/**
 * 购物车 tab: its header only; it fetches nothing.
 */
public class SPShoppingCartFragment extends SPBaseFragment {

    public static SPShoppingCartFragment newInstance() {
        return new SPShoppingCartFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping_cart, container, false);
    }

    @Override
    public void initSubView(View view) {
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
    }
}
