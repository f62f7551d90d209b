/*
 * Shared base for the app's screens: it wires an optional common header, runs the subclass setup
 * hooks, and offers loading, toast and status-bar helpers. A subclass sets its layout, may call
 * setCustomerTitle first, then calls init() or one of its two aliases. init looks up the header
 * back button and title, applies the stored flags, and then calls initSubViews, initEvent and
 * initData in that order, so views found in the first hook are ready for the other two. The
 * loading dialog is created lazily, kept per screen and dismissed in onDestroy.
 */
package com.valvitor.mall.activity.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitor.mall.R;
import com.valvitor.mall.widget.CustomToast;

/**
 * Base of the screens. init() (or setBaseHeader() / initWebContact()) binds the common header
 * where the layout has one and runs initSubViews, initEvent and initData in that order.
 */
public abstract class SPBaseActivity extends FragmentActivity {

    /**
     * Header flags are read only in init(); changing them afterwards has no effect until init runs
     * again.
     */
    private boolean showBack = true;
    private boolean showTitle = true;
    private String customerTitle;
    private TextView titleTxtv;
    private Dialog loadingDialog;

    /** Called before super.onCreate; the header takes these values in init(). */
    public void setCustomerTitle(boolean showBack, boolean showTitle, String title) {
        this.showBack = showBack;
        this.showTitle = showTitle;
        this.customerTitle = title;
    }

    /**
     * Each header view is optional: a layout without base_header_back or tv_base_header_title
     * skips that part, and the hooks still run.
     */
    public void init() {
        View back = findViewById(R.id.base_header_back);
        if (back != null) {
            back.setVisibility(showBack ? View.VISIBLE : View.GONE);
            back.setOnClickListener(v -> finish());
        }
        titleTxtv = findViewById(R.id.tv_base_header_title);
        if (titleTxtv != null) {
            titleTxtv.setVisibility(showTitle ? View.VISIBLE : View.INVISIBLE);
            // A null title keeps whatever text the layout gave the title view.
            if (customerTitle != null) {
                titleTxtv.setText(customerTitle);
            }
        }
        initSubViews();
        initEvent();
        initData();
    }

    /**
     * Same as init(); subclasses call whichever entry point they use.
     */
    public void setBaseHeader() {
        init();
    }

    public void initWebContact() {
        init();
    }

    public abstract void initSubViews();

    public abstract void initEvent();

    public abstract void initData();

    /**
     * Does nothing before init() has found the title view, or when the layout has none.
     */
    public void setTitle(String title) {
        if (titleTxtv != null) {
            titleTxtv.setText(title);
        }
    }

    public void setHeaderRightDrawable(int resId) {
        ImageView right = findViewById(R.id.iv_base_header_right);
        if (right != null) {
            right.setImageResource(resId);
            right.setVisibility(View.VISIBLE);
            // Clicks go to onRightTitleClick, which subclasses override; the default does nothing.
            right.setOnClickListener(v -> onRightTitleClick(v));
        }
    }

    public void onRightTitleClick(View v) {
    }

    /** One loading dialog per screen, shown at most once at a time. */
    public void showLoadingSmallToast() {
        // A dialog cannot be shown on a finishing or destroyed window, so the call is dropped
        // then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingSmallToast() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        // Null is shown as an empty toast rather than passed to makeText.
        Toast.makeText(this, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }

    public void showFailedToast(String msg) {
        CustomToast.getToast().ToastShow(this, msg, R.drawable.fail);
    }

    public void showSuccessToast(String msg) {
        CustomToast.getToast().ToastShow(this, msg, R.drawable.success);
    }

    /** Draws the content under a transparent status bar. */
    public void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; returns 0 when the resource is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away.
        hideLoadingSmallToast();
        super.onDestroy();
    }
}
