package com.valvitor.mall.popuwin.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.valvitor.mall.R;

import java.lang.ref.WeakReference;

/**
 * Popup as wide as the screen, its content at the bottom over a grey backdrop. Subclasses set
 * their activity reference, then call init(), which builds the content and hands it to
 * initAbsPopuWindow.
 */
public abstract class AbsHMatchPopuWindow {

    private PopupWindow popupWindow;

    public abstract WeakReference<Activity> getActivityWeakReference();

    public abstract void init();

    /**
     * Whether a tap on the backdrop around the content closes the popup.
     */
    public abstract boolean isClickEmptyPlaceClose();

    /**
     * Called whenever the popup closes.
     */
    public abstract void OnPopuWindowDissListener();

    public void initAbsPopuWindow(View contentView) {
        FrameLayout rootView = new FrameLayout(getActivityWeakReference().get());
        rootView.setBackgroundColor(Color.parseColor("#66000000"));
        // Clicks on the content stop there, so only the backdrop's own clicks reach its listener.
        contentView.setClickable(true);
        rootView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickEmptyPlaceClose()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.PowuWindwnFromBottomTTop);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                OnPopuWindowDissListener();
            }
        });
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Does nothing if the popup is already showing, or if the activity is gone or finishing.
     */
    public void showPowuWindow() {
        Activity activity = getActivityWeakReference().get();
        if (popupWindow.isShowing() || activity == null || activity.isFinishing()) {
            return;
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
