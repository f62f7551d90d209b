package com.valvitor.mall.fragment;

/**
 * 发现: the pickup stores list as a tab, with its own instance (StoreFragment.newInstance keeps one
 * shared instance).
 */
public class SPFindFragment extends StoreFragment {

    public static SPFindFragment newInstance() {
        return new SPFindFragment();
    }
}
