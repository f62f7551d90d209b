/*
 * Serves prebuilt flash-sale fragments to a ViewPager. Page n is entry n of the given list, and
 * the page count equals the list size.
 */
package com.valvitor.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvitor.mall.fragment.WJMiaoShaFragment;

import java.util.List;

/**
 * One page per flash-sale slot.
 */
public class WjMiaoShaViewPagerAdapter extends FragmentPagerAdapter {

    private List<WJMiaoShaFragment> fragmentList;

    public WjMiaoShaViewPagerAdapter(FragmentManager fm, List<WJMiaoShaFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for pages its FragmentManager does not hold yet.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
