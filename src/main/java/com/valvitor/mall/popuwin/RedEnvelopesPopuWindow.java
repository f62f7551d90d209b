/*
 * Shows a full-screen red-envelope popup over an activity's decor view and turns taps into an
 * envelope claim and status callbacks. The constructor builds the popup once, setBundle supplies
 * the envelope model that both the claim request and the detail screen read, and showPowuWindow
 * displays it. Tapping the closed envelope posts a give_envelope request; on success it swaps to
 * the opened envelope and reports "1". Any dismissal reports "0" after the close button, or "-1"
 * otherwise, and clears the activity and listener references, so the same instance can never be
 * shown again.
 */
package com.valvitor.mall.popuwin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.person.user.WJLoginRegisterActivity;
import com.valvitor.mall.activity.shop.RedEnvelopesActivity;
import com.valvitor.mall.entity.EnvelopeModelChild;
import com.valvitor.mall.entity.GiveEnvelopeModel;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.utils.ScreentUtil;
import com.valvitor.mall.utils.StringUtils;

import java.lang.ref.WeakReference;

public class RedEnvelopesPopuWindow implements View.OnClickListener {
    private FrameLayout flClose;
    private PopupWindow popupWindow;
    /**
     * Decor view of the activity, used only as the anchor for showAtLocation.
     */
    private View drowView;//附加的View
    /**
     * Expected to hold an EnvelopeModelChild under the key "EnvelopeModelChildList"; if it is null
     * or holds another type, the claim and detail taps do nothing.
     */
    private Bundle bundle;//传递的数据
    private TextView tvEnvelopesFlage;//红包描述
    private TextView tvEnvelopesMoney;//红包的面值
    private FrameLayout flRedHongbaoHidden;
    private FrameLayout flRedHongbaoShow;
    private Button btCheckdetail;//查看详情按钮
    private String TAG = RedEnvelopesPopuWindow.class.getSimpleName();
    private WeakReference<Activity> activityWeakReference;
    private WeakReference<OnRedEnvelopesListener> redEnvelopesListenerWeakReference;
    /**
     * True while a claim request is in flight so repeated taps send no second request; every exit
     * path of readGiveEnvelope resets it.
     */
    private boolean isRefresh = false;
    /**
     * Set by the close button just before dismiss so the dismiss listener reports "0" instead of
     * "-1"; onDestoryPopuWindow resets it.
     */
    private boolean isClickClose = false;//点击关红包
    private OnRedEnvelopesListener onRedEnvelopesListener;

    public void setOnRedEnvelopesListener(OnRedEnvelopesListener onRedEnvelopesListener) {
        redEnvelopesListenerWeakReference = new WeakReference<>(onRedEnvelopesListener);
        // The listener is read back at once into a plain field, so that field holds it strongly
        // until a dismissal clears it.
        this.onRedEnvelopesListener = redEnvelopesListenerWeakReference.get();
    }

    public interface OnRedEnvelopesListener {
        /**
         * -1 没点击 ,0:点击关闭按钮,1：领取到红包
         *
         * @param status
         */
        void onRedEnvelopes(final String status);
    }

    /**
     * 获取Activity
     *
     * @return
     */
    public Activity getmActivity() {
        // Returns null once the popup has been dismissed, because onDestoryPopuWindow clears this
        // reference.
        return activityWeakReference.get();
    }

    public RedEnvelopesPopuWindow(Activity activity) {
        activityWeakReference = new WeakReference<Activity>(activity);
        // The activity must be non-null here, and init must run after the reference is set because
        // it inflates through it.
        drowView = activityWeakReference.get().getWindow().getDecorView();
        init();
    }

    private void init() {
        View view = activityWeakReference.get().getLayoutInflater().inflate(R.layout.popuwindow_red_envelopes, null, false);
        flClose = view.findViewById(R.id.fl_red_envelopes_close);
        tvEnvelopesFlage = view.findViewById(R.id.tv_red_envelopes_hongbaomiaoshu_flage);
        tvEnvelopesMoney = view.findViewById(R.id.tv_red_envelopes_hongbaomiaoshu_money);
        flRedHongbaoShow = view.findViewById(R.id.fl_popuwindow_red_envelopes_hongbao_open);
        flRedHongbaoHidden = view.findViewById(R.id.fl_popuwindow_red_envelopes_hongbao_close);
        btCheckdetail = view.findViewById(R.id.bt_red_envelopes_checkdetail);

        ImageView ivHongbaoClose = view.findViewById(R.id.iv_popuwin_red_envelopes_hongbao_close);
        ImageView ivHongbaoShow = view.findViewById(R.id.iv_popuwin_red_envelopes_hongbao_show);
        /* ------
        设置红包布局的宽高
         */
        FrameLayout.LayoutParams lp_hidden = (FrameLayout.LayoutParams) flRedHongbaoHidden.getLayoutParams();
        // Both envelope frames are 72% of the screen width with height width / 0.7, e.g. a 1080 px
        // screen gives 777 x 1110.
        lp_hidden.width = (int) (ScreentUtil.getInstance().getScreenWidth(activityWeakReference.get()) * 0.72);
        lp_hidden.height = (int) ((lp_hidden.width) / 0.7);
        flRedHongbaoHidden.setLayoutParams(lp_hidden);

        // Same size as the closed frame, so swapping the two after a claim keeps the envelope in
        // place.
        FrameLayout.LayoutParams lp_show = (FrameLayout.LayoutParams) flRedHongbaoShow.getLayoutParams();
        lp_show.width = (int) (ScreentUtil.getInstance().getScreenWidth(activityWeakReference.get()) * 0.72);
        lp_show.height = (int) ((lp_show.width) / 0.7);
        flRedHongbaoShow.setLayoutParams(lp_show);
        /* ------
        红包关闭动态图片
         */
        Glide.with(activityWeakReference.get()).load(R.drawable.icon_red_hongbao_close).into(ivHongbaoClose);
        Glide.with(activityWeakReference.get()).load(R.drawable.icon_hongbao_back).into(ivHongbaoShow);

        // The last argument makes the popup focusable.
        popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.PowuWindwnFromBottomTTop);
        // Only on API levels above LOLLIPOP is clipping turned off, letting the window extend past
        // the screen edges.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setClippingEnabled(false);
        }
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal passes through here, so the listener gets "0" for the close
                // button and "-1" for any other dismissal.
                if (isClickClose) {
                    onDestoryPopuWindow("0");
                } else {
                    onDestoryPopuWindow("-1");
                }
            }
        });

        popupWindow.setBackgroundDrawable(activityWeakReference.get().getResources().getDrawable(R.drawable.dra_gray_6600000));

        flClose.setOnClickListener(this);
        btCheckdetail.setOnClickListener(this);
        flRedHongbaoHidden.setOnClickListener(this);


    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;

    }

    public void showPowuWindow() {
        // Calls made while the popup is already showing are ignored.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // Skipped once the activity is gone or finishing, which after a dismissal is always the
        // case since the reference has been cleared.
        if (activityWeakReference.get() != null && !activityWeakReference.get().isFinishing()) {
            popupWindow.showAtLocation(drowView, Gravity.BOTTOM, 0, 0);
        }
    }


    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * 销毁popuwindow
     */
    public void onDestoryPopuWindow(String status) {
        // Only "-1" and "0" close the popup; "1" just notifies the listener and leaves everything
        // open.
        if (status.equals("-1") || status.equals("0")) {
            //销毁PopuWindow
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if (status.equals("0")) {
                isClickClose = false;
            }
        }
        // The listener is notified before the references are cleared below, so "-1" and "0" still
        // reach it.
        if (onRedEnvelopesListener != null) {
            onRedEnvelopesListener.onRedEnvelopes(status);
        }

        /* ----
        销毁弱引用
         */
        if (status.equals("-1") || status.equals("0")) {
            // After clearing, the listener field is set from the cleared reference and so becomes
            // null, stopping any further callbacks.
            activityWeakReference.clear();
            if (redEnvelopesListenerWeakReference != null) {
                redEnvelopesListenerWeakReference.clear();
                onRedEnvelopesListener = redEnvelopesListenerWeakReference.get();
            }
        }

    }

    /**
     * 读取红包
     */
    private void readGiveEnvelope() {
        // Drops taps made while a previous claim is still pending.
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        EnvelopeModelChild envelopeModelChild = null;
        if (bundle != null) {
            Object object = bundle.getSerializable("EnvelopeModelChildList");
            if (object instanceof EnvelopeModelChild) {
                envelopeModelChild = (EnvelopeModelChild) bundle.getSerializable("EnvelopeModelChildList");
            }
        }
        RequestParams params = new RequestParams();
        if (envelopeModelChild != null) {
            // The login branch sends no request and resets the flag, so the user has to tap the
            // envelope again after logging in.
            if (envelopeModelChild.getNeedlogin() == 1) {//需要登录
                if (!SPMobileApplication.getInstance().isLogined()) {
                    //去登录
                    Intent intent = new Intent(activityWeakReference.get(), WJLoginRegisterActivity.class);
                    activityWeakReference.get().startActivity(intent);
                    isRefresh = false;
                    return;
                }
            }
            String url = SPMobileHttptRequest.getRequestUrl("api", "Envelope", "give_envelope");
            // The activity id is sent as a string, together with the model's signv.
            params.put("envelope_activity_id", String.valueOf(envelopeModelChild.getEnvelope_activity_id()));
            params.put("signv", envelopeModelChild.getSignv());
            SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
                @Override
                public void onRespone(String result, Object data) {
                    isRefresh = false;
                    // The closed envelope is hidden and the opened one shown before parsing, so
                    // the swap happens even if the response has no model.
                    flRedHongbaoHidden.setVisibility(View.GONE);
                    flRedHongbaoShow.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    // The response data is turned back into text and parsed as JSON into
                    // GiveEnvelopeModel.
                    GiveEnvelopeModel giveEnvelopeModel = gson.fromJson(data.toString(), GiveEnvelopeModel.class);
                    if (giveEnvelopeModel != null) {
                        // Reward and name are joined with nothing between them, e.g. reward "5"
                        // and name "X" give "5X".
                        tvEnvelopesMoney.setText(String.format("%s%s", StringUtils.getInstance().isEmptyValue(giveEnvelopeModel.getReward()), StringUtils.getInstance().isEmptyValue(giveEnvelopeModel.getName())));
                        // Reports "1" without dismissing, so the opened envelope stays visible and
                        // a later dismissal still reports "0" or "-1".
                        onDestoryPopuWindow("1");
                        // The description text is replaced with the result message only when the
                        // model's status is 200.
                        if (giveEnvelopeModel.getStatus() == 200) {
                            tvEnvelopesFlage.setText(StringUtils.getInstance().isEmptyValue(result));
                        }
                    }

                }
            }, new SPFailuredListener() {
                @Override
                public void onRespone(String result, int failureCode) {
                    // A failure only clears the flag; the closed envelope stays so the user can
                    // tap again.
                    isRefresh = false;
                }
            });
        } else {
            // Without an envelope model nothing is sent.
            isRefresh = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_red_envelopes_close://关闭
                // Set before dismiss so that the dismiss listener sees it.
                isClickClose = true;
                popupWindow.dismiss();
                break;
            case R.id.bt_red_envelopes_checkdetail://查看红包详情
                EnvelopeModelChild envelopeModelChild = null;
                if (bundle != null) {
                    Object object = bundle.getSerializable("EnvelopeModelChildList");
                    // Without a model in the bundle the tap does nothing and the popup stays open.
                    if (object instanceof EnvelopeModelChild) {
                        envelopeModelChild = (EnvelopeModelChild) bundle.getSerializable("EnvelopeModelChildList");
                        Intent intent = new Intent(activityWeakReference.get(), RedEnvelopesActivity.class);
                        intent.putExtra("envelope_activity_id", String.valueOf(envelopeModelChild.getEnvelope_activity_id()));
                        intent.putExtra("signv", envelopeModelChild.getSignv());
                        activityWeakReference.get().startActivity(intent);

                    }
                }
                break;
            case R.id.fl_popuwindow_red_envelopes_hongbao_close://获取红包
                readGiveEnvelope();
                break;
        }
    }


}
