/*
 * Second registration step. It takes the phone and code passed in the launching intent and
 * collects a password and the `etTuiJianMa` value. When the application's `is_glnet` flag is "1"
 * it also collects the `etFuwuren` value, then posts everything to the user/reg endpoint.
 * `initSubViews` binds the views, reads the extras and loads two logos from saved settings, and
 * `onClick` validates the input and sends the request. A non-null success payload becomes the
 * logged-in user, a global and a local broadcast are sent, and the registration and login screens,
 * this one included, are finished through `AppActivityManager`. A failure only shows the server
 * message.
 */
package com.valvitor.mall.activity.person.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.loopj.android.http.RequestParams;
import com.soubao.tpshop.utils.SPJsonUtil;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.AppActivityManager;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.global.SPSaveData;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.OpenfunctionalModel;
import com.valvitor.mall.model.person.SPUser;
import com.valvitor.mall.utils.PwdCheckUtil;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.CircleFrameLayout;

import java.io.File;

import org.json.JSONObject;

public class WJRegister2Activity extends SPBaseActivity implements View.OnClickListener {
    ImageView ivBack;
    FrameLayout flClose;
    LinearLayout fuwurenLayout;
    ImageView ivLogo;
    EditText etFuwuren;
    EditText etpassword;
    EditText etTuiJianMa;
    ImageView ivYanJin;
    CircleFrameLayout circleFrameLayout;
    Button btToLogin;

    String phone;
    String code;

    /**
     * Eye icon state. True means the next tap masks the password; false means the next tap shows
     * it.
     */
    boolean isOpenEas = true;

    /**
     * Filled in `initSubViews` and read again in `onClick`, so `initSubViews` must have run before
     * any click is handled.
     */
    private OpenfunctionalModel openfunctionalModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wjregister2);
        setBaseHeader();
    }

    @Override
    public void initSubViews() {
        ivBack = (ImageView) findViewById(R.id.wj_registerlogin_back);
        flClose = (FrameLayout) findViewById(R.id.fl_header_wjregister_close);
        // Extras put by `WJRegisterActivity` under "phone" and "code". They are sent unchanged as
        // mobile and code.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        fuwurenLayout = (LinearLayout) findViewById(R.id.ll_activity_wjregister2_fuwuren);
        etFuwuren = (EditText) findViewById(R.id.wj_register2_fuwuren);
        ivLogo = (ImageView) findViewById(R.id.iv_wjregister2_logo);
        etpassword = (EditText) findViewById(R.id.wj_register2_password);
        etTuiJianMa = (EditText) findViewById(R.id.wj_register2_tuijianma);
        ivYanJin = (ImageView) findViewById(R.id.iv_wjregister2_yanjin);
        btToLogin = (Button) findViewById(R.id.bt_header_wgregister);
        circleFrameLayout = (CircleFrameLayout) findViewById(R.id.wjregister2_cirframelayout);
        ivYanJin.setOnClickListener(this);
        btToLogin.setOnClickListener(this);
        flClose.setOnClickListener(this);
        circleFrameLayout.setOnClickListener(this);
        // Logo URL saved under "app_register_logo", loaded as a raw bitmap so its size can drive
        // the view size.
        String logourl = SPSaveData.getString(SPMobileApplication.getInstance(), "app_register_logo");
        Glide.with(this).load(logourl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // size the logo view to the loaded bitmap
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivLogo.getLayoutParams();
                // The cast above requires `ivLogo`'s parent to be a `LinearLayout`. Size is copied
                // in bitmap pixels, so a 300x120 bitmap gives a 300x120 px view on any screen
                // density.
                linearParams.width = bitmap.getWidth();
                linearParams.height = bitmap.getHeight();
                ivLogo.setLayoutParams(linearParams);
                ivLogo.setImageBitmap(bitmap);
            }
        });
        // "reg_logo" holds a local file path. `DiskCacheStrategy.ALL` caches both the source and
        // the resized image.
        File file = new File(SPSaveData.getString(SPMobileApplication.getInstance(), "reg_logo"));
        Glide.with(this).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBack);
        openfunctionalModel = SPMobileApplication.getInstance().getOpenfunctionalModel();
        // `getIs_glnet` must return a non-null value here. Only "1" makes the `etFuwuren` row
        // visible.
        if (openfunctionalModel.getIs_glnet().equals("1")) {
            fuwurenLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wjregister2_cirframelayout:
                // Checks run in order and stop at the first failure: empty password, empty
                // `etTuiJianMa`, fewer than 6 characters, then `PwdCheckUtil.isCotainsZN`. For
                // example, "abc" stops at the length check and never reaches the character rule.
                if (StringUtils.getInstance().isEmpty(etpassword.getText().toString())) {
                    showFailedToast("请输入密码");
                    return;
                } else if (StringUtils.getInstance().isEmpty(etTuiJianMa.getText().toString())) {
                    showFailedToast("请输入邀请码");
                    return;
                } else if (etpassword.getText().toString().length() < 6) {
                    showFailedToast("密码限制6位数以上");
                    return;
                } else if (!PwdCheckUtil.getInstance().isCotainsZN(etpassword.getText().toString())) {
                    showFailedToast("密码由数字大小写字母组成");
                    return;
                } else if (openfunctionalModel.getIs_glnet().equals("1") && StringUtils.getInstance().isEmpty(etFuwuren.getText().toString())) {
                    showFailedToast("服务人不能为空");
                    return;
                }

                // The loading toast is hidden again in both the success and the failure callback.
                showLoadingSmallToast();
                String url = SPMobileHttptRequest.getRequestUrl("api", "user", "reg");
                RequestParams params = new RequestParams();
                params.put("mobile", phone);
                params.put("code", code);
                if (openfunctionalModel.getIs_glnet().equals("1")) {
                    params.put("glusername", etFuwuren.getText().toString());
                }
                try {
                    // The password is sent only as the output of `SPUtils.md5WithAuthCode`, not as
                    // typed.
                    params.put("password", SPUtils.md5WithAuthCode(etpassword.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("agent", etTuiJianMa.getText().toString());

                SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
                    @Override
                    public void onRespone(String msg, Object object) {
                        hideLoadingSmallToast();
                        // With a null payload the loading toast goes away and nothing else
                        // happens, so the user stays on this screen.
                        if (object != null) {
                            showSuccessToast("登录成功");
                            SPUser user = null;
                            try {
                                // The payload is cast to `JSONObject`. If parsing throws, the
                                // trace is printed and `user` stays null when it is passed to
                                // `setLoginUser`.
                                user = SPJsonUtil.fromJsonToModel((JSONObject) object, SPUser.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SPMobileApplication.getInstance().setLoginUser(user);
                            // "com.valvitor.mall.login_change" goes out as a normal context
                            // broadcast. "register_success" goes only through
                            // `LocalBroadcastManager`, which delivers inside this process.
                            sendBroadcast(new Intent("com.valvitor.mall.login_change"));
                            LocalBroadcastManager.getInstance(SPMobileApplication.getInstance()).sendBroadcast(new Intent("register_success"));
                            // Finishing every screen of the login and registration flow, including
                            // this one, leaves the back stack at whatever opened that flow.
                            AppActivityManager.getInstance().finishActivity(WJRegisterActivity.class);
                            AppActivityManager.getInstance().finishActivity(WJRegister2Activity.class);
                            AppActivityManager.getInstance().finishActivity(WJLoginActivity.class);
                            AppActivityManager.getInstance().finishActivity(WJLoginRegisterActivity.class);
                        }
                    }
                }, new SPFailuredListener() {
                    @Override
                    public void onRespone(String msg, int errorResult) {
                        hideLoadingSmallToast();
                        if (msg != null) {
                            showFailedToast(msg);
                        }
                    }
                });
                break;
            case R.id.bt_header_wgregister:
                // Opens the login screen without finishing this one.
                startActivity(new Intent(WJRegister2Activity.this, WJLoginActivity.class));
                break;
            case R.id.iv_wjregister2_yanjin:
                // Switches between `PasswordTransformationMethod` (masked) and
                // `HideReturnsTransformationMethod` (plain text) and swaps the eye icon to match.
                if (isOpenEas) {
                    isOpenEas = false;
                    ivYanJin.setImageDrawable(getResources().getDrawable(R.drawable.icon_biyan));
                    etpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isOpenEas = true;
                    ivYanJin.setImageDrawable(getResources().getDrawable(R.drawable.icon_zengyan));
                    etpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.fl_header_wjregister_close:
                finish();
                break;
        }
    }
}
