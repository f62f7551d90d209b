/*
 * First registration step. The user enters a phone number, requests an SMS code, types it and
 * ticks the agreement before moving to `WJRegister2Activity` with phone and code as extras.
 * Requesting a code disables the button and starts a one-second countdown run by
 * `CownDownTimerHandler`, which writes back into this activity's `limitTime` and `tvGetcode`. A
 * failure result of -2 from the SMS request opens a `ToLoginDialogFragment`; its `toLogin`
 * callback sends the user to the login screen and closes this one. Logos and the agreement title
 * come from saved settings.
 */
package com.valvitor.mall.activity.person.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.fragment.ToLoginDialogFragment;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.global.SPSaveData;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.http.person.SPUserRequest;
import com.valvitor.mall.utils.SPServerUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.CircleFrameLayout;

import java.io.File;
import java.lang.ref.WeakReference;

public class WJRegisterActivity extends SPBaseActivity implements View.OnClickListener, ToLoginDialogFragment.OnTologinClickListener {
    private String TAG = WJRegisterActivity.class.getSimpleName();

    ImageView ivBack;
    FrameLayout flClose;
    ImageView ivLogo;
    EditText etPhone;
    EditText etCode;
    TextView tvGetcode;
    CircleFrameLayout circleFrameLayout;
    Button btToLogin;
    ImageView ivCircler;
    TextView tvReaduserxieyi;
    /**
     * Created on the first code request and reused for later ones.
     */
    private CownDownTimerHandler cownDownTimerHandler;
    /**
     * Agreement tick state. It starts false, and the next-step button refuses to continue until it
     * is true.
     */
    boolean isChosed = false;
    /**
     * Seconds left in the countdown. It is reset to `getSmsTimeOut` when a run ends, so each run
     * starts from the full timeout.
     */
    private int limitTime = SPServerUtils.getSmsTimeOut();
    private ToLoginDialogFragment toLoginDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wjregister);
        setBaseHeader();
    }

    @Override
    public void initSubViews() {
        ivBack = (ImageView) findViewById(R.id.wj_registerlogin_back);
        flClose = (FrameLayout) findViewById(R.id.fl_header_wjregister_close);
        ivLogo = (ImageView) findViewById(R.id.iv_wjregister_logo);
        etPhone = (EditText) findViewById(R.id.wj_register_phone);
        etCode = (EditText) findViewById(R.id.wj_register_code);
        tvGetcode = (TextView) findViewById(R.id.tv_wjregister_getcode);
        circleFrameLayout = (CircleFrameLayout) findViewById(R.id.wjregister_cirfraleyout);
        btToLogin = (Button) findViewById(R.id.bt_header_wgregister);
        ivCircler = (ImageView) findViewById(R.id.iv_wjregister_circler);
        tvReaduserxieyi = (TextView) findViewById(R.id.tv_wjregister_readuserxieyi);
        // The tick icon and `ivCircler` share one toggle case in `onClick`.
        findViewById(R.id.iv_wjregister_readandreced).setOnClickListener(this);
        findViewById(R.id.tv_wjregister_readuserxieyi).setOnClickListener(this);
        ivCircler.setOnClickListener(this);
        tvGetcode.setOnClickListener(this);
        flClose.setOnClickListener(this);
        circleFrameLayout.setOnClickListener(this);
        btToLogin.setOnClickListener(this);
        tvReaduserxieyi.setOnClickListener(this);
        String logourl = SPSaveData.getString(SPMobileApplication.getInstance(), "app_register_logo");

        Glide.with(this).load(logourl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // size the logo view to the loaded bitmap
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivLogo.getLayoutParams();
                linearParams.width = bitmap.getWidth();
                linearParams.height = bitmap.getHeight();
                ivLogo.setLayoutParams(linearParams);
                ivLogo.setImageBitmap(bitmap);
            }
        });
        File file = new File(SPSaveData.getString(SPMobileApplication.getInstance(), "reg_logo"));
        Glide.with(this).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBack);

        // Wraps the saved "doc_title" in double angle brackets; a saved title "Terms" shows as
        // "<<Terms>>".
        tvReaduserxieyi.setText(String.format("<<%s>>", SPSaveData.getString(SPMobileApplication.getInstance(), "doc_title")));
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Colour cue only: fewer than 11 characters uses the theme colour, 11 or more uses
                // black. Clearing the field leaves whichever colour was last set.
                if (!StringUtils.getInstance().isEmpty(charSequence.toString())) {
                    if (charSequence.toString().length() < 11) {
                        etPhone.setTextColor(ContextCompat.getColor(WJRegisterActivity.this, R.color.app_theme_color_sysm));
                    } else {
                        etPhone.setTextColor(ContextCompat.getColor(WJRegisterActivity.this, R.color.black_222222));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

    // Ticks the SMS resend countdown once per second until it runs out
    static class CownDownTimerHandler extends Handler {
        /**
         * Held weakly so queued delayed messages do not keep a finished activity alive. Once it is
         * cleared, ticks do nothing and the chain stops.
         */
        WeakReference<WJRegisterActivity> mWeakActivity;

        CownDownTimerHandler(WJRegisterActivity activity) {
            mWeakActivity = new WeakReference<WJRegisterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WJRegisterActivity activity = mWeakActivity.get();
            if (activity != null) {
                // The decrement comes before the display. With a 60-second timeout the immediate
                // first tick shows "59S", and the reset happens on the tick 59 seconds after the
                // tap.
                activity.limitTime = activity.limitTime - 1;

                if (activity.limitTime > 0) {
                    // The next tick is queued only while time remains, so the chain ends on its
                    // own at zero.
                    activity.cownDownTimerHandler.sendEmptyMessageDelayed(0, 1000);
                    activity.tvGetcode.setText(String.format("%sS", activity.limitTime));
                } else {
                    // Restores the full timeout and re-enables the button, making the next request
                    // start a fresh run.
                    activity.limitTime = SPServerUtils.getSmsTimeOut();
                    activity.tvGetcode.setEnabled(true);
                    activity.tvGetcode.setText("获取验证码");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wjregister_readandreced:
            case R.id.iv_wjregister_circler:
                // Flips `isChosed` and shows the matching icon on `ivCircler`, whichever of the
                // two views was tapped.
                if (isChosed) {
                    isChosed = false;
                    ivCircler.setImageDrawable(getResources().getDrawable(R.drawable.icon_unchosed));
                } else {
                    ivCircler.setImageDrawable(getResources().getDrawable(R.drawable.icon_chosed));
                    isChosed = true;
                }
                break;
            case R.id.tv_wjregister_readuserxieyi:
                startActivity(new Intent(WJRegisterActivity.this, WJXieYiWebViewActivity.class));
                break;
            case R.id.tv_wjregister_getcode:
                // Only emptiness is checked here; the 11-character length is just a colour hint.
                if (StringUtils.getInstance().isEmpty(etPhone.getText().toString())) {
                    showFailedToast("手机号不能为空");
                    return;
                }
                if (cownDownTimerHandler == null) {
                    cownDownTimerHandler = new CownDownTimerHandler(this);
                }
                // Disabling the button stops repeat taps from starting a second tick chain while
                // one is running.
                tvGetcode.setEnabled(false);
                // The countdown starts at once, whether or not the SMS request later succeeds.
                cownDownTimerHandler.sendEmptyMessage(0);
                // The success callback is empty; only failures are acted on.
                SPUserRequest.toSendCodeCheckReg("sms", "6", etPhone.getText().toString(), "1", new SPSuccessListener() {
                    @Override
                    public void onRespone(String msg, Object object) {

                    }
                }, new SPFailuredListener() {
                    @Override
                    public void onRespone(String msg, int errorResult) {
                        if (msg != null) {
                            showFailedToast(msg);
                        }
                        if (errorResult == -2) {
                            // The dialog is built once with this activity as its listener and
                            // reused on later -2 failures.
                            if (toLoginDialogFragment == null) {
                                toLoginDialogFragment = new ToLoginDialogFragment();
                                toLoginDialogFragment.setOnTologinClickListener(WJRegisterActivity.this);
                            }
                            toLoginDialogFragment.show(getFragmentManager(), "TAG");
                        }
                    }
                });
                break;
            case R.id.fl_header_wjregister_close:
                finish();
                break;
            case R.id.wjregister_cirfraleyout:
                // Checks code, then phone, then the agreement tick. The code is not verified here;
                // it is passed on and sent with the registration request in `WJRegister2Activity`.
                if (StringUtils.getInstance().isEmpty(etCode.getText().toString())) {
                    showFailedToast("请输入验证码");
                    return;
                } else if (StringUtils.getInstance().isEmpty(etPhone.getText().toString())) {
                    showFailedToast("请输入手机号");
                    return;
                } else if (!isChosed) {
                    showFailedToast("需要勾选上协议");
                    return;
                }

                Intent intent = new Intent(WJRegisterActivity.this, WJRegister2Activity.class);
                intent.putExtra("phone", etPhone.getText().toString());
                intent.putExtra("code", etCode.getText().toString());

                // This screen stays open underneath. `WJRegister2Activity` finishes it through
                // `AppActivityManager` after a successful registration.
                startActivity(intent);
                break;
            case R.id.bt_header_wgregister:
                startActivity(new Intent(WJRegisterActivity.this, WJLoginActivity.class));
                break;
        }
    }

    @Override
    public void toLogin() {
        startActivity(new Intent(WJRegisterActivity.this, WJLoginActivity.class));
        finish();
    }
}
