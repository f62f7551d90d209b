/*
 * Popup that shows a block of description text with a single acknowledge button. The constructor
 * stores the text and the activity, then builds the view, and tapping the button closes the
 * window.
 */
package com.valvitor.mall.popuwin;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.popuwin.base.AbsHMatchPopuWindow;
import com.valvitor.mall.utils.StringUtils;

import java.lang.ref.WeakReference;

public class RankingPopuWindow extends AbsHMatchPopuWindow implements View.OnClickListener{

    private WeakReference<Activity> activityWeakReference;
    private String descString;

    Button btIknow;
    TextView tvDesc;



    public RankingPopuWindow(String descString, Activity activity) {
        this.descString = descString;
        activityWeakReference = new WeakReference<>(activity);
        // This runs after both fields are set because init reads descString and the activity.
        init();
    }

    @Override
    public WeakReference<Activity> getActivityWeakReference() {
        return activityWeakReference;
    }

    @Override
    public void init() {
        View rootView = activityWeakReference.get().getLayoutInflater().inflate(R.layout.popuwindow_ranking, null);
        tvDesc = rootView.findViewById(R.id.tv_popuwindow_ranking_desc);
        btIknow = rootView.findViewById(R.id.bt_popuwindow_ranking_ikown);
        // The text goes through StringUtils.isEmptyValue before display, so null text does not
        // reach setText directly.
        tvDesc.setText(StringUtils.getInstance().isEmptyValue(descString));
        btIknow.setOnClickListener(this);
        initAbsPopuWindow(rootView);
    }

    @Override
    public boolean isClickEmptyPlaceClose() {
        // Returns true, unlike LogisticsPopuWindow, which returns false from the same method.
        return true;
    }

    @Override
    public void OnPopuWindowDissListener() {

    }

    @Override
    public void onClick(View v) {
        // Only the button is given this listener, so any click that reaches here dismisses the
        // window regardless of the view id.
        getPopupWindow().dismiss();
    }
}
