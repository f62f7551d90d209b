/*
 * Shows a small floating banner with a round avatar and a line of text near the top of the current
 * activity, and fades it in. Tapping the banner can open a web page. The constructor captures the
 * foreground activity from AppActivityManager and builds the window and animator. setDrawaText
 * fills in the content and restarts the fade. showPowuWindow displays the banner only on allowed
 * activity classes. destoryPopuWindow dismisses the window and drops the references; after it
 * runs, getActivity returns null and showPowuWindow does nothing.
 */
package com.valvitor.mall.popuwin;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.AppActivityManager;
import com.valvitor.mall.activity.common.SPCommonWebActivity;
import com.valvitor.mall.model.HouseRaceLampRedModel;
import com.valvitor.mall.utils.DensityUtil;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.GlideCircleTransform;

import java.lang.ref.WeakReference;
import java.util.List;

public class HorseRaceLampRedEnvePopuwindow implements View.OnClickListener {

    private String TAG = HorseRaceLampRedEnvePopuwindow.class.getSimpleName();
    private WeakReference<Activity> activityWeakReference;
    private WeakReference<View> viewWeakReference;
    private PopupWindow popupWindow;
    private ImageView circularImageView;
    private TextView textTextView;
    private ValueAnimator valueAnimator;
    /**
     * Whitelist of activity classes the banner may appear on. A null list allows every activity,
     * and an empty list allows none.
     */
    private List<Class> classList;

    private HouseRaceLampRedModel houseRaceLampRedModel;

    public HorseRaceLampRedEnvePopuwindow(List<Class> classList) {
        this.classList = classList;
        // Uses whatever activity is in front when the banner is created, so it must be constructed
        // while an activity is in the foreground.
        activityWeakReference = new WeakReference<>(AppActivityManager.getInstance().currentActivity());
        init();
    }

    private void init() {
        FrameLayout frameLayout = new FrameLayout(activityWeakReference.get());
        frameLayout.setId(R.id.layoutadd);
        // Inflating with frameLayout as the root attaches the layout and returns frameLayout
        // itself. The stored view is therefore the FrameLayout whose id is layoutadd, and that is
        // the id onClick matches on.
        viewWeakReference = new WeakReference<>(activityWeakReference.get().getLayoutInflater().inflate(R.layout.view_horseracl_lampredenvepopuwindow, frameLayout));
        popupWindow = new PopupWindow(viewWeakReference.get(), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        // Clipping is turned off only when the SDK level is above Lollipop, so on Lollipop and
        // earlier the window keeps its default clipping.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setClippingEnabled(false);
        }
        circularImageView = viewWeakReference.get().findViewById(R.id.circlu__view_horseracl_lampredenvepopuwindow);
        textTextView = viewWeakReference.get().findViewById(R.id.tv_view_horseracl_lampredenvepopuwindow_text);
        popupWindow.setBackgroundDrawable(activityWeakReference.get().getResources().getDrawable(R.drawable.transparent));
        // This overrides the focusable value passed to the constructor, so the banner does not
        // take focus from the activity beneath it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // The value runs from 0 to 2 over 5000 ms and plays twice, so one start lasts 10 s. Alpha
        // follows the value until 1 and is then held at 1. For example, at 0.5 the alpha is 0.5,
        // and at 1.4 it stays 1. Each pass fades in over 2.5 s and then stays fully visible for
        // 2.5 s.
        valueAnimator = ValueAnimator.ofFloat(0, 2);
        valueAnimator.setDuration(5000);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float current = (float) animation.getAnimatedValue();
                if (current >= 1) {
                    viewWeakReference.get().setAlpha(1f);
                } else {
                    viewWeakReference.get().setAlpha(current);
                }
            }
        });

        valueAnimator.start();
        viewWeakReference.get().setOnClickListener(this);
    }

    public void setDrawaText(HouseRaceLampRedModel houseRaceLampRedModel) {
        this.houseRaceLampRedModel = houseRaceLampRedModel;
        // The avatar URL first goes through SPUtils.returnHaveHttpoHttps before loading. The app
        // logo is shown while the image loads and if it fails.
        Glide.with(activityWeakReference.get()).load(SPUtils.returnHaveHttpoHttps(houseRaceLampRedModel.getHead_pic())).transform(new GlideCircleTransform(activityWeakReference.get())).error(R.drawable.icon_logo).placeholder(R.drawable.icon_logo).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(circularImageView);
        textTextView.setText(StringUtils.getInstance().isEmptyValue(houseRaceLampRedModel.getDesc()));
        // Calling start again restarts the fade, so every new message fades in from transparent.
        valueAnimator.start();
    }

    public void showPowuWindow() {
        if (activityWeakReference != null && activityWeakReference.get() != null && !activityWeakReference.get().isFinishing()) {
            // With no whitelist, the banner shows on any live activity. It is placed at the
            // top-start corner, 150 dp down, converted to pixels.
            if (classList == null) {
                popupWindow.showAtLocation(activityWeakReference.get().getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, DensityUtil.getInstance().dip2px(150));
            } else {
                // The banner is shown at most once, on the first class that matches the activity's
                // exact class. Subclasses of a listed class do not match.
                if (classList.size() > 0) {
                    for (int i = 0; i < classList.size(); i++) {
                        if (classList.get(i).equals(activityWeakReference.get().getClass())) {
                            popupWindow.showAtLocation(activityWeakReference.get().getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, DensityUtil.getInstance().dip2px(150));
                            break;
                        }
                    }
                }
            }
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public Activity getActivity() {
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            return activityWeakReference.get();
        }
        return null;
    }

    /**
     * This can be called more than once: each step checks for null first. After it, the weak
     * references are null, so showPowuWindow's guard fails and getActivity returns null.
     */
    public void destoryPopuWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
        if (viewWeakReference != null && viewWeakReference.get() != null) {
            viewWeakReference.clear();
            viewWeakReference = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This is the only case, and it matches the root FrameLayout set up in init, so a tap
            // anywhere on the banner lands here.
            case R.id.layoutadd:
                if (houseRaceLampRedModel != null && houseRaceLampRedModel.getTarget() != null) {
                    // Any target containing "http" passes, and that covers https as well. Other
                    // targets do nothing. The web screen opens with an empty title.
                    if (houseRaceLampRedModel.getTarget().contains("http") || houseRaceLampRedModel.getTarget().contains("https")) {
                        Intent intent = new Intent(activityWeakReference.get(), SPCommonWebActivity.class);
                        intent.putExtra("web_title", "");
                        intent.putExtra("web_url",houseRaceLampRedModel.getTarget());
                        activityWeakReference.get().startActivity(intent);
                    }
                }
                break;

        }
    }
}
