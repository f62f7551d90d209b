/*
 * Builds a full-screen popup holding a vertical list of account-name rows and shows it at the
 * bottom of the anchor's window. Rows are added in order by addItem, and each is tagged with its
 * index. onClick serves both the rows and the backdrop: it closes the popup first, then passes a
 * row's index to onItemClick, which a subclass may override to send it elsewhere. The activity is
 * held through a WeakReference and checked before showing.
 */
package com.valvitor.mall.popuwin;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.model.ExchangeBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Lists the accounts money can leave, by name, at the bottom of the screen. A tap on a row
 * reports its position and closes the list; a tap beside it only closes it.
 */
public class TransformationPowuWindow implements View.OnClickListener {
    private PopupWindow popupWindow;
    private View anchor;
    private LinearLayout llList;
    private WeakReference<Activity> activityWeakReference;
    private OnStaleyRenewItemClickListener onStaleyRenewItemClickListener;

    public TransformationPowuWindow(Activity activity, View anchor, List<ExchangeBean.AllaccountBean> list) {
        this(activity, anchor);
        for (ExchangeBean.AllaccountBean bean : list) {
            addItem(bean.getName());
        }
    }

    /**
     * Package-private so that subclasses can build the empty popup and add their own rows; the
     * public constructor adds one row per AllaccountBean name.
     */
    TransformationPowuWindow(Activity activity, View anchor) {
        activityWeakReference = new WeakReference<>(activity);
        this.anchor = anchor;
        View view = activity.getLayoutInflater().inflate(R.layout.popuwindow_account_list, null);
        llList = view.findViewById(R.id.ll_popuwindow_account_list);
        view.setOnClickListener(this);
        // Full-screen and focusable, so it takes touches over the whole window, and taps outside
        // the rows land on the backdrop view.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.PowuWindwnFromBottomTTop);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dra_gray_6600000));
    }

    void addItem(String name) {
        TextView textView = (TextView) activityWeakReference.get().getLayoutInflater().inflate(R.layout.item_popuwindow_account, llList, false);
        textView.setText(name);
        // The child count before addView is the new row's index: the first row gets tag 0 and the
        // third gets 2, matching the list position.
        textView.setTag(llList.getChildCount());
        textView.setOnClickListener(this);
        llList.addView(textView);
    }

    public void setOnStaleyRenewItemClickListener(OnStaleyRenewItemClickListener onStaleyRenewItemClickListener) {
        this.onStaleyRenewItemClickListener = onStaleyRenewItemClickListener;
    }

    /**
     * Does nothing if the list is already showing, or if the activity is gone or finishing.
     */
    public void showPowuWindow() {
        Activity activity = activityWeakReference.get();
        if (popupWindow.isShowing() || activity == null || activity.isFinishing()) {
            return;
        }
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        // The backdrop view was given no tag, so it fails this check and only the dismiss above
        // runs.
        if (v.getTag() != null) {
            onItemClick((Integer) v.getTag());
        }
    }

    void onItemClick(int position) {
        if (onStaleyRenewItemClickListener != null) {
            onStaleyRenewItemClickListener.OnPopuWinDowItemClick(position);
        }
    }

    public interface OnStaleyRenewItemClickListener {
        void OnPopuWinDowItemClick(int positions);
    }
}
