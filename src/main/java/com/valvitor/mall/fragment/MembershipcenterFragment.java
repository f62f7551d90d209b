/*
 * Shows the equity list it is given in a five-column grid through MembershipEquityAdapter. The
 * owner must call setUserEquityBeanList before the view is created, because initSubView hands the
 * list to the adapter only once; the other three hooks are empty.
 */
package com.valvitor.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvitor.mall.R;
import com.valvitor.mall.adapter.MembershipEquityAdapter;
import com.valvitor.mall.model.MembershipCenterBean;

import java.util.List;

/**
 * One page of 我的权益 in the member centre: up to five equities in a row.
 */
public class MembershipcenterFragment extends SPBaseFragment {

    private List<MembershipCenterBean.UserEquityBean> userEquityBeanList;

    /**
     * Must run before onCreateView; a list set later never reaches the adapter that is already
     * built.
     */
    public void setUserEquityBeanList(List<MembershipCenterBean.UserEquityBean> userEquityBeanList) {
        this.userEquityBeanList = userEquityBeanList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_membershipcenter, container, false);
        init(view);
        return view;
    }

    @Override
    public void initSubView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_fragment_membershipcenter);
        // Five columns: a sixth equity wraps to a second row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(new MembershipEquityAdapter(mActivity, userEquityBeanList));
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
