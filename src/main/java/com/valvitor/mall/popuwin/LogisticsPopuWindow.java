/*
 * Bottom-sheet style picker that lets the user choose one string, such as a logistics company,
 * from a wheel and report it through a listener. The constructor stores the list and preselects
 * its first entry. init then builds the view, and every wheel scroll overwrites selectName.
 * Pressing confirm passes the current selectName to the listener and closes the window. Pressing
 * cancel only closes it.
 */
package com.valvitor.mall.popuwin;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.popuwin.base.AbsHMatchPopuWindow;
import com.valvitor.mall.widget.WheelView;

import java.lang.ref.WeakReference;
import java.util.List;

public class LogisticsPopuWindow extends AbsHMatchPopuWindow implements View.OnClickListener {

    private WeakReference<Activity> activityWeakReference;
    private List<String> accountlist;
    private WheelView wheelView;
    /**
     * Holds the latest choice. It stays null if the list is empty and the wheel never reports a
     * selection.
     */
    private String selectName;

    private OnLogisticsClickItemListener onLogisticsClickItemListener;

    public void setOnLogisticsClickItemListener(OnLogisticsClickItemListener onLogisticsClickItemListener) {
        this.onLogisticsClickItemListener = onLogisticsClickItemListener;
    }

    public LogisticsPopuWindow(Activity activity, List<String> accountlist) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.accountlist = accountlist;
        // accountlist must not be null because its size is read here. It is preselected before
        // init so that confirming without scrolling still returns the first entry.
        if (this.accountlist.size() > 0) {
            selectName = accountlist.get(0);
        }
        // This runs last because init reads both the activity reference and the list set above.
        init();
    }

    @Override
    public WeakReference<Activity> getActivityWeakReference() {
        return activityWeakReference;
    }

    @Override
    public void init() {
        View view = activityWeakReference.get().getLayoutInflater().inflate(R.layout.popuwindow_logistics, null);
        FrameLayout frameLayoutCancell = view.findViewById(R.id.fl_popuwindow_logistics_cancel);
        TextView textViewSure = view.findViewById(R.id.tv_popuwindow_logistics_sure);
        wheelView = view.findViewById(R.id.popuwindow_logistics_wheelview);
        // The offset is passed to WheelView before the items are set. Its effect on the layout is
        // decided inside WheelView.
        wheelView.setOffset(2);
        wheelView.setItems(accountlist);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                LogisticsPopuWindow.this.selectName = item;
            }
        });
        textViewSure.setOnClickListener(this);
        frameLayoutCancell.setOnClickListener(this);
        // The base class receives the view only after the wheel and both click listeners are
        // wired.
        initAbsPopuWindow(view);
    }

    @Override
    public boolean isClickEmptyPlaceClose() {
        return false;
    }

    @Override
    public void OnPopuWindowDissListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_popuwindow_logistics_cancel:
                getPopupWindow().dismiss();
                break;
            case R.id.tv_popuwindow_logistics_sure:
                // If no listener is set, tapping confirm neither reports the choice nor closes the
                // window.
                if (onLogisticsClickItemListener != null) {
                    onLogisticsClickItemListener.onLogisticsClickItem(selectName);
                    getPopupWindow().dismiss();
                }
                break;
        }
    }

    public interface OnLogisticsClickItemListener {
        void onLogisticsClickItem(String name);
    }

}
