/*
 * Login screen with two modes, account plus password and phone plus SMS code, switched by two
 * title tabs that toggle which input layout is visible. The single login button reads that
 * visibility to choose the request, and both success callbacks branch the same way on isset_pwd
 * and recommend_id_arr. Depending on those fields, they store the user on the application and then
 * either finish the login activities, open an account chooser or open the password-setting screen.
 * The get-code button starts a one-second countdown run by the nested handler, which shares
 * limitTime and tvGetcode with the activity through a weak reference. Logo and background images
 * come from values saved in SPSaveData.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.soubao.tpshop.utils.SPJsonUtil;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.AppActivityManager;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.global.SPSaveData;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.http.person.SPUserRequest;
import com.valvitor.mall.model.person.SPUser;
import com.valvitor.mall.utils.SPServerUtils;
import com.valvitor.mall.utils.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */

public class WJLoginActivity extends SPBaseActivity implements View.OnClickListener {
    private String TAG = WJLoginActivity.class.getSimpleName();
    private ImageView ivBack;
    private ImageView ivLogoImageView;
    private Button btToLogin;
    private FrameLayout closeFramelyout;
    private FrameLayout fltoRegister;

    private TextView tvtitlePass, tvGetcode, tvtitleCode;
    private LinearLayout titlePasswordLogin, titleYanzhengdenglu, llMimadengluLayout, llYanzhengdengluLayout;
    private View viewMima, viewYanzhengdenglu;
    private EditText etwjAccount, etwjPassword, etwLoginPhone, etLoginCode;

    /**
     * Seconds left in the SMS countdown. The handler decrements it once per tick and resets it to
     * SPServerUtils.getSmsTimeOut() when it reaches zero, so it holds the full timeout whenever no
     * countdown is running.
     */
    private int limitTime = SPServerUtils.getSmsTimeOut();
    /**
     * Created on the first get-code click and reused after that. The get-code button stays
     * disabled while a countdown runs, so the UI cannot start a second chain of messages.
     */
    private WJLoginActivity.CownDownTimerHandler cownDownTimerHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wjlogin);
        setBaseHeader();
    }


    @Override
    public void initSubViews() {
        // Binds the views and registers this activity as click listener for close, register,
        // login, get-code and both tabs. It then loads the two images and attaches the
        // phone-length watcher.
        ivBack = (ImageView) findViewById(R.id.iv_wjlogin_background);
        ivLogoImageView= (ImageView) findViewById(R.id.iv_wjlogin_logo);
        btToLogin = (Button) findViewById(R.id.bt_wjlogin_tologin);
        fltoRegister = (FrameLayout) findViewById(R.id.fl_wjlogin_toRegister);
        closeFramelyout = (FrameLayout) findViewById(R.id.fl_wj_registerlogin_close);

        tvtitlePass = (TextView) findViewById(R.id.tv_wjlogin_pass);
        tvGetcode = (TextView) findViewById(R.id.tv_wjlogin_getcode);
        tvtitleCode = (TextView) findViewById(R.id.tv_wjlogin_code);
        titlePasswordLogin = (LinearLayout) findViewById(R.id.ll_title_wjlogin_passwordlogin);
        titleYanzhengdenglu = (LinearLayout) findViewById(R.id.ll_title_wjlogin_yanzhengdenglu);
        llMimadengluLayout = (LinearLayout) findViewById(R.id.ll_wjlogin_mimadenglu);
        llYanzhengdengluLayout = (LinearLayout) findViewById(R.id.ll_wjlogin_yanzhengdenglu);

        viewMima = findViewById(R.id.view_wjlogin_mima);
        etwjAccount = (EditText) findViewById(R.id.wj_register_account);
        etwjPassword = (EditText) findViewById(R.id.et_wjlogin_password);
        viewYanzhengdenglu = findViewById(R.id.view_wjlogin_yanzhengdenglu);
        etwLoginPhone = (EditText) findViewById(R.id.wj_wjlogin_phone);
        etLoginCode = (EditText) findViewById(R.id.wj_wjlogin_code);
        closeFramelyout.setOnClickListener(this);
        fltoRegister.setOnClickListener(this);
        btToLogin.setOnClickListener(this);
        tvGetcode.setOnClickListener(this);
        titlePasswordLogin.setOnClickListener(this);
        titleYanzhengdenglu.setOnClickListener(this);


        //LOGO设置
        String logo = SPSaveData.getString(SPMobileApplication.getInstance(), "app_login_logo");

        // The logo is loaded as a bitmap rather than straight into the view so the view can first
        // be resized to the bitmap's pixel size. The cast requires the logo view's parent to be a
        // LinearLayout, or a ClassCastException is thrown when the image arrives.
        Glide.with(this).load(logo).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivLogoImageView.getLayoutParams();
                params.width = resource.getWidth();
                params.height = resource.getHeight();
                ivLogoImageView.setLayoutParams(params);
                ivLogoImageView.setImageBitmap(resource);
            }
        });

        // The background is read from a local file path saved under login_logo.
        // DiskCacheStrategy.ALL caches both the source and the transformed result.
        File file = new File(SPSaveData.getString(SPMobileApplication.getInstance(), "login_logo"));
        Glide.with(this).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBack);

        etwLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colours the phone field by length. For example, "138" shows in the theme colour
                // and a full 11-digit number shows near-black. Clearing the field skips both
                // branches, so the text keeps its last colour.
                if (!StringUtils.getInstance().isEmpty(s.toString())) {
                    if (s.toString().length() < 11) {
                        etwLoginPhone.setTextColor(ContextCompat.getColor(WJLoginActivity.this, R.color.app_theme_color_sysm));
                    } else {
                        etwLoginPhone.setTextColor(ContextCompat.getColor(WJLoginActivity.this, R.color.black_222222));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        // The two login modes share one button, so the mode is taken from which input layout is
        // visible rather than from a stored flag.
        switch (v.getId()) {
            case R.id.fl_wj_registerlogin_close:
                finish();
                break;
            case R.id.fl_header_wjregister_close:
                finish();
                break;
            case R.id.fl_wjlogin_toRegister:
                startActivity(new Intent(this, WJRegisterActivity.class));
                break;
            case R.id.bt_header_wgregister://首页注册按钮-新注册
                startActivity(new Intent(this, WJRegisterActivity.class));
                break;
            case R.id.ll_title_wjlogin_passwordlogin://密码登录
                // Each tab acts only when its layout is hidden, so tapping the active tab does
                // nothing. The switch flips both layouts, both underline views and both title
                // colours together, so exactly one mode looks selected.
                if (llMimadengluLayout.getVisibility() != View.VISIBLE) {
                    llMimadengluLayout.setVisibility(View.VISIBLE);
                    llYanzhengdengluLayout.setVisibility(View.GONE);
                    viewMima.setVisibility(View.VISIBLE);
                    viewYanzhengdenglu.setVisibility(View.GONE);
                    tvtitlePass.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_sysm));
                    tvtitleCode.setTextColor(ContextCompat.getColor(this, R.color.gray_b3b3b3));
                }
                break;
            case R.id.ll_title_wjlogin_yanzhengdenglu://验证码登录

                if (llYanzhengdengluLayout.getVisibility() != View.VISIBLE) {
                    llYanzhengdengluLayout.setVisibility(View.VISIBLE);
                    llMimadengluLayout.setVisibility(View.GONE);
                    viewMima.setVisibility(View.GONE);
                    viewYanzhengdenglu.setVisibility(View.VISIBLE);
                    tvtitlePass.setTextColor(ContextCompat.getColor(this, R.color.gray_b3b3b3));
                    tvtitleCode.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_sysm));
                }
                break;
            case R.id.tv_wjlogin_getcode://获取验证码
                // Only emptiness is checked here, not the 11-character length the text watcher
                // colours for.
                if (StringUtils.getInstance().isEmpty(etwLoginPhone.getText().toString())) {
                    showFailedToast("手机号不能为空");
                    return;
                }
                if (cownDownTimerHandler == null) {
                    cownDownTimerHandler = new WJLoginActivity.CownDownTimerHandler(this);
                }

                // The button is disabled and the countdown started before the request is sent, so
                // the countdown runs even if sending fails. The failure callback only shows its
                // message.
                tvGetcode.setEnabled(false);
                // Message 0 is handled at once, so the first decrement is immediate: with a
                // timeout of 60 the label reads 59S right after the tap.
                cownDownTimerHandler.sendEmptyMessage(0);

                // "sms" and "6" are passed through unchanged to the request. The success callback
                // only logs the response.
                SPUserRequest.toSendCode("sms", "6", etwLoginPhone.getText().toString(), "",
                        new SPSuccessListener() {
                            @Override
                            public void onRespone(String successMsg, Object jsonObject) {
                                Log.i(TAG, jsonObject.toString());
                            }
                        }, new SPFailuredListener() {
                            @Override
                            public void onRespone(String failuredMsg, int errorType) {
                                if (failuredMsg != null) {
                                    showFailedToast(failuredMsg);
                                }
                            }
                        });
                break;
            case R.id.bt_wjlogin_tologin://登录
                if (llMimadengluLayout.getVisibility() == View.VISIBLE) { //用户名登录
                    // In password mode, both fields must be non-empty before any request goes out.
                    // The JPush registration id is sent along with the credentials.
                    if (StringUtils.getInstance().isEmpty(etwjAccount.getText().toString())) {
                        showFailedToast("用户名/手机号不能为空");
                        return;
                    }

                    if (StringUtils.getInstance().isEmpty(etwjPassword.getText().toString())) {
                        showFailedToast("密码不能为空");
                        return;
                    }
                    showLoadingSmallToast();
                    SPUserRequest.toLoginFromUser(etwjAccount.getText().toString(), etwjPassword.getText().toString(), "",
                            JPushInterface.getRegistrationID(getApplicationContext()),
                            new SPSuccessListener() {
                                @Override
                                public void onRespone(String successMsg, Object jsonObject) {
                                    // The response is cast to a JSONObject. hideLoadingSmallToast
                                    // runs first inside the try, so the loading indicator clears
                                    // even when the parsing below throws.
                                    JSONObject resutlObject = (JSONObject) jsonObject;
                                    try {
                                        hideLoadingSmallToast();
                                        // getInt and getJSONArray throw JSONException when
                                        // isset_pwd or recommend_id_arr is absent. The catch only
                                        // prints the stack trace, so in that case no user is
                                        // stored and no screen opens.
                                        int isset_pwd = resutlObject.getInt("isset_pwd");
                                        SPUser loginUser = SPJsonUtil.fromJsonToModel(resutlObject, SPUser.class);
                                        //多账号时返回推荐人列表
                                        JSONArray recommendArrayList = resutlObject.getJSONArray("recommend_id_arr");

                                        // The real id is read before either branch overwrites it
                                        // with "0", so the password-setting screen still receives
                                        // the original value.
                                        String userId = loginUser.getUserID();
                                        // There are three outcomes. If isset_pwd is 1 and the
                                        // recommender list is empty, the user logs in directly. If
                                        // isset_pwd is 1 and the list is non-empty, a user with id
                                        // "0" is stored and SelectAccountActivity gets the list as
                                        // a JSON string. For any other value, id "0" is stored and
                                        // SettingPasswordActivity opens, receiving the list only
                                        // when it is non-empty.
                                        if (isset_pwd == 1) {
                                            //已设置密码
                                            if (recommendArrayList == null || recommendArrayList.length() <= 0) {
                                                //单账号
                                                SPMobileApplication.getInstance().setLoginUser(loginUser);
                                                // Only the direct-login branch broadcasts the login
                                                // change and calls loginSuccess. The other two
                                                // branches start a new screen without finishing this
                                                // one.
                                                sendBroadcast(new Intent("com.valvitor.mall.login_change"));
                                                loginSuccess();
                                            } else {
                                                //多账号 跳转 SelectAccountActivity
                                                //设置登陆成功后的用户信息，给个默认的吧
                                                loginUser.setUserID("0");
                                                SPMobileApplication.getInstance().setLoginUser(loginUser);
                                                Intent intent = new Intent(WJLoginActivity.this, SelectAccountActivity.class);
                                                intent.putExtra("recommendArrayList", recommendArrayList.toString());
                                                startActivity(intent);
                                            }
                                        } else {
                                            //未设置密码，跳转设置密码页面
                                            loginUser.setUserID("0");
                                            SPMobileApplication.getInstance().setLoginUser(loginUser);
                                            Intent intent = new Intent(WJLoginActivity.this, SettingPasswordActivity.class);
                                            if (recommendArrayList != null && recommendArrayList.length() > 0) {
                                                intent.putExtra("recommendArrayList", recommendArrayList.toString());
                                            }
                                            intent.putExtra("userId", userId);

                                            startActivity(intent);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new SPFailuredListener() {
                                @Override
                                public void onRespone(String failuredMsg, int errorType) {
                                    // On failure the loading indicator is cleared, and a toast
                                    // appears only when the message is non-null.
                                    hideLoadingSmallToast();
                                    if (failuredMsg != null) {
                                        showFailedToast(failuredMsg);
                                    }
                                }
                            });

                } else {

                    //手机号，验证码登录
                    if (StringUtils.getInstance().isEmpty(etwLoginPhone.getText().toString())) {
                        showFailedToast("手机号不能为空");
                        return;
                    }

                    if (StringUtils.getInstance().isEmpty(etLoginCode.getText().toString())) {
                        showFailedToast("验证码不能为空");
                        return;
                    }
                    // Phone mode repeats the password path's response handling exactly, sending
                    // the phone number and SMS code in place of account and password.
                    showLoadingSmallToast();
                    SPUserRequest.toLoginFromPhone(etwLoginPhone.getText().toString(), etLoginCode.getText().toString(), "",
                            JPushInterface.getRegistrationID(getApplicationContext()),
                            new SPSuccessListener() {
                                @Override
                                public void onRespone(String successMsg, Object jsonObject) {
                                    JSONObject resutlObject = (JSONObject) jsonObject;
                                    try {
                                        hideLoadingSmallToast();
                                        int isset_pwd = resutlObject.getInt("isset_pwd");
                                        SPUser loginUser = SPJsonUtil.fromJsonToModel(resutlObject, SPUser.class);
                                        //多账号时返回推荐人列表
                                        JSONArray recommendArrayList = resutlObject.getJSONArray("recommend_id_arr");

                                        String userId = loginUser.getUserID();
                                        if (isset_pwd == 1) {
                                            //已设置密码
                                            if (recommendArrayList == null || recommendArrayList.length() <= 0) {
                                                //单账号
                                                SPMobileApplication.getInstance().setLoginUser(loginUser);
                                                sendBroadcast(new Intent("com.valvitor.mall.login_change"));
                                                loginSuccess();
                                            } else {
                                                //多账号 跳转 SelectAccountActivity
                                                //设置登陆成功后的用户信息
                                                loginUser.setUserID("0");
                                                SPMobileApplication.getInstance().setLoginUser(loginUser);

                                                Intent intent = new Intent(WJLoginActivity.this, SelectAccountActivity.class);
                                                intent.putExtra("recommendArrayList", recommendArrayList.toString());
                                                startActivity(intent);
                                            }
                                        } else {
                                            //未设置密码，跳转设置密码页面
                                            //设置登陆成功后的用户信息，给个默认的吧
                                            loginUser.setUserID("0");
                                            SPMobileApplication.getInstance().setLoginUser(loginUser);

                                            Intent intent = new Intent(WJLoginActivity.this, SettingPasswordActivity.class);
                                            if (recommendArrayList != null && recommendArrayList.length() > 0) {
                                                intent.putExtra("recommendArrayList", recommendArrayList.toString());
                                            }

                                            intent.putExtra("userId", userId);

                                            startActivity(intent);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new SPFailuredListener() {
                                @Override
                                public void onRespone(String failuredMsg, int errorType) {
                                    hideLoadingSmallToast();
                                    if (failuredMsg != null) {
                                        showFailedToast(failuredMsg);
                                    }
                                }
                            });
                }


                break;
            default:
                break;
        }
    }

    /**
     * 登录成功
     * 移除缓存的Activity
     */
    private void loginSuccess() {
        // Asks AppActivityManager to finish the register, second register, login and login-landing
        // activities by class, this activity included, after a direct login.
        AppActivityManager.getInstance().finishActivity(WJRegisterActivity.class);
        AppActivityManager.getInstance().finishActivity(WJRegister2Activity.class);
        AppActivityManager.getInstance().finishActivity(WJLoginActivity.class);
        AppActivityManager.getInstance().finishActivity(WJLoginRegisterActivity.class);
    }

    /**
     * 获取验证码倒计时
     */
    static class CownDownTimerHandler extends Handler {

        /**
         * The weak reference keeps a pending delayed message from holding the activity alive. Once
         * get() returns null, nothing is reposted and the countdown stops.
         */
        WeakReference<WJLoginActivity> mWeakActivity;

        CownDownTimerHandler(WJLoginActivity activity) {
            mWeakActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each tick first decrements. Above zero, it reschedules in 1000 ms and shows the
            // remaining seconds; at zero, it restores the full timeout and re-enables the button.
            // With a timeout of 3 the label reads 2S, then 1S, then returns to "获取验证码" about two
            // seconds after the tap.
            WJLoginActivity activity = mWeakActivity.get();
            if (activity != null) {
                activity.limitTime--;

                if (activity.limitTime > 0) {
                    activity.cownDownTimerHandler.sendEmptyMessageDelayed(0, 1000);
                    activity.tvGetcode.setText(String.format("%sS", activity.limitTime));
                } else {
                    activity.limitTime = SPServerUtils.getSmsTimeOut();
                    activity.tvGetcode.setEnabled(true);
                    activity.tvGetcode.setText("获取验证码");
                }
            }
        }
    }

}
