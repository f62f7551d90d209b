/*
 * Offers three store-share choices in a popup built on AbsHMatchPopuWindow and reports the chosen
 * one to a registered listener as an int. The constructor stores the activity weakly before
 * calling init, which inflates the layout and hands it to initAbsPopuWindow. init also routes the
 * three share rows and the close icon to onClick, which sends the matching constant and then
 * always closes the popup.
 */
package com.valvitor.mall.popuwin;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvitor.mall.R;
import com.valvitor.mall.popuwin.base.AbsHMatchPopuWindow;

import java.lang.ref.WeakReference;

/**
 * 店铺分享
 */

public class StoreSharePopuWindow extends AbsHMatchPopuWindow implements View.OnClickListener {

    private LinearLayout llWeiXinFrends;
    private LinearLayout llWeiXinPengYouQuan;
    private LinearLayout llKouLin;
    private ImageView ivClose;

    /**
     * These values are what onStoreShare receives: 1 for the friends row, 2 for the moments row, 3
     * for the password row.
     */
    public static final int STORE_SHARE_STATUS_1 = 1;
    public static final int STORE_SHARE_STATUS_2 = 2;
    public static final int STORE_SHARE_STATUS_3 = 3;

    private OnStoreShareItemClickListener onStoreShareItemClickListener;

    public void setOnStoreShareItemClickListener(OnStoreShareItemClickListener onStoreShareItemClickListener) {
        this.onStoreShareItemClickListener = onStoreShareItemClickListener;
    }

    public interface OnStoreShareItemClickListener {
        /**
         * 1：微信好友
         * 2：朋友圈
         * 3：口令
         *
         * @param statusType
         */
        void onStoreShare(int statusType);
    }

    /**
     * 弱引用Activyt 防止内存泄露
     */
    private WeakReference<Activity> activityWeakReference;

    public StoreSharePopuWindow(Activity activity) {
        super();
        // Must be assigned before init, which inflates the layout through it.
        activityWeakReference = new WeakReference<>(activity);
        init();
    }

    @Override
    public WeakReference<Activity> getActivityWeakReference() {
        return activityWeakReference;
    }

    @Override
    public void init() {
        // Inflated with a null root, so the layout_* attributes on the root view are not applied
        // by the inflater.
        View view = activityWeakReference.get().getLayoutInflater().inflate(R.layout.popuwindow_store_share, null);
        ivClose = view.findViewById(R.id.iv_popuwindow_store_share_close);
        llWeiXinFrends = view.findViewById(R.id.ll_popuwin_store_share_weixin_frends);
        llWeiXinPengYouQuan = view.findViewById(R.id.ll_popuwin_store_share_weixin_pengyouquan);
        llKouLin = view.findViewById(R.id.ll_popuwin_store_share_weixin_password);
        initAbsPopuWindow(view);

        ivClose.setOnClickListener(this);
        llWeiXinPengYouQuan.setOnClickListener(this);
        llWeiXinFrends.setOnClickListener(this);
        llKouLin.setOnClickListener(this);


    }

    @Override
    public void OnPopuWindowDissListener() {

    }

    @Override
    public boolean isClickEmptyPlaceClose() {
        // Returns true to the base class for every instance.
        return true;
    }

    @Override
    public void onClick(View v) {
        // The cases are not in value order: the password row sends 3 while the moments row sends
        // 2.
        switch (v.getId()) {
            case R.id.ll_popuwin_store_share_weixin_frends://微信好友
                if (onStoreShareItemClickListener != null) {
                    onStoreShareItemClickListener.onStoreShare(STORE_SHARE_STATUS_1);
                }
                break;
            case R.id.ll_popuwin_store_share_weixin_password://口令
                if (onStoreShareItemClickListener != null) {
                    onStoreShareItemClickListener.onStoreShare(STORE_SHARE_STATUS_3);
                }
                break;
            case R.id.ll_popuwin_store_share_weixin_pengyouquan://朋友圈
                if (onStoreShareItemClickListener != null) {
                    onStoreShareItemClickListener.onStoreShare(STORE_SHARE_STATUS_2);
                }
                break;
        }
        // Runs after every click, so the close icon just closes without any event, and the rows
        // still close the popup when no listener is set.
        getPopupWindow().dismiss();
    }
}
