/*
 * Shows the target accounts for a transfer in the base list popup, adding one row per ListBean
 * name in list order, so a reported position indexes the same list that was passed in.
 */
package com.valvitor.mall.popuwin;

import android.app.Activity;
import android.view.View;

import com.valvitor.mall.model.ExchangeBean;

import java.util.List;

/**
 * Lists the accounts money can go to from the chosen source, by name; the same list as
 * TransformationPowuWindow with its own listener.
 */
public class TransferToAccountsPowuWindow extends TransformationPowuWindow {
    private OnStaleyRenewItemClickListener onStaleyRenewItemClickListener;

    public TransferToAccountsPowuWindow(Activity activity, View anchor, List<ExchangeBean.AllaccountBean.ListBean> list) {
        super(activity, anchor);
        for (ExchangeBean.AllaccountBean.ListBean bean : list) {
            addItem(bean.getName());
        }
    }

    public void setOnStaleyRenewItemClickListener(OnStaleyRenewItemClickListener onStaleyRenewItemClickListener) {
        this.onStaleyRenewItemClickListener = onStaleyRenewItemClickListener;
    }

    /**
     * Overrides the base dispatch, so row taps reach the listener set through this class's own
     * setter, which takes this class's interface.
     */
    @Override
    void onItemClick(int position) {
        if (onStaleyRenewItemClickListener != null) {
            onStaleyRenewItemClickListener.OnPopuWinDowItemClick(position);
        }
    }

    public interface OnStaleyRenewItemClickListener {
        void OnPopuWinDowItemClick(int position);
    }
}
