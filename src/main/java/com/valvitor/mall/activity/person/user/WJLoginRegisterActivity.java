/*
 * Entry screen of the login flow that leads to quick registration, phone login or WeChat
 * authorization. WeChat authorization goes through the application's weixinAPI. A local broadcast
 * with action weixinBang, registered in initSubViews, makes this screen show a binding popup built
 * from the broadcast's extras. onDestroy unregisters that receiver and dismisses any popup still
 * showing.
 */
package com.valvitor.mall.activity.person.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.broadcaster.LocalBroadcastReceiver;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.global.SPSaveData;
import com.valvitor.mall.popuwin.WeiXinPowuBangDingWindow;
import com.valvitor.mall.widget.CustomToast;

import java.io.File;
import java.util.List;

public class WJLoginRegisterActivity extends SPBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; initData reads its value into fromActivity.
     */
    public static String KEY_FROM="from";
    private Button wjFastRegister;
    private Button wjPhoneLogin;
    private Button wjWeiXinLogin;
    //标题关闭
    private FrameLayout closeFramelyout;

    private String fromActivity="";


    private LocalBroadcastReceiver localBroadcastReceiver;
    ImageView ivLogo;
    ImageView wjBack;
    /**
     * The most recently created binding popup, replaced on each weixinBang broadcast and dismissed
     * in onDestroy if still showing.
     */
    public WeiXinPowuBangDingWindow weiXinPowuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wj_registerlogin);
        setBaseHeader();
    }

    @Override
    public void initSubViews() {

        wjBack = (ImageView) findViewById(R.id.wj_registerlogin_back);
        wjFastRegister = (Button)findViewById(R.id.wj_login_phone_fast_register);
        wjPhoneLogin = (Button)findViewById(R.id.wj_login_phone_login);
        closeFramelyout = (FrameLayout) findViewById(R.id.fl_wj_registerlogin_close);
        closeFramelyout.setOnClickListener(this);
        wjWeiXinLogin = (Button) findViewById(R.id.wj_login_weixin_login);
        ivLogo= (ImageView) findViewById(R.id.iv_wj_wogin_tubiao);

        //LOGO设置
        String logo = SPSaveData.getString(SPMobileApplication.getInstance(), "app_login_logo");
        Glide.with(this).load(logo).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The cast requires ivLogo's parent to be a ConstraintLayout. The view is resized
                // to the bitmap's pixel size before the bitmap is set.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivLogo.getLayoutParams();
                params.width = resource.getWidth();
                params.height = resource.getHeight();
                ivLogo.setLayoutParams(params);
                ivLogo.setImageBitmap(resource);
            }
        });

        // The background comes from a local file path saved under reg_login_logo, a different key
        // from the one WJLoginActivity reads.
        File file = new File(SPSaveData.getString(SPMobileApplication.getInstance(), "reg_login_logo"));
        Glide.with(this).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).into(wjBack);

        //添加点击事件
        wjFastRegister.setOnClickListener(this);
        wjPhoneLogin.setOnClickListener(this);
        wjWeiXinLogin.setOnClickListener(this);

        // The null check keeps the receiver from being registered twice, and onDestroy sets it
        // back to null after unregistering. Every intent it forwards goes to showWeiXinPopuWindow,
        // whose extras become the popup's bundle.
        if (localBroadcastReceiver == null) {
            localBroadcastReceiver=new LocalBroadcastReceiver();
            localBroadcastReceiver.setOnClassNameListener(new LocalBroadcastReceiver.OnBroadCastNameListener() {
                @Override
                public void onBroadCastName(String className, Intent intent) {
                    showWeiXinPopuWindow(intent);
                }
            });
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("weixinBang");
            LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, intentFilter);
        }

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Null when the caller sets no such extra, replacing the empty-string default.
        fromActivity=intent.getStringExtra(KEY_FROM);

    }

    @Override
    public void initEvent() {

    }
    public void showWeiXinPopuWindow(Intent intent){
        // Each broadcast builds a new popup and dismisses the one still showing, so only the
        // latest one is kept for dismissal in onDestroy.
        if (weiXinPowuWindow != null && weiXinPowuWindow.getPopupWindow().isShowing()) {
            weiXinPowuWindow.getPopupWindow().dismiss();
        }
        weiXinPowuWindow = new WeiXinPowuBangDingWindow(this, getWindow().getDecorView());
        weiXinPowuWindow.setBundle(intent.getExtras());
        weiXinPowuWindow.showPowuWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close is handled before the switch. Any id not listed falls to default and does nothing.
        if (id == R.id.fl_wj_registerlogin_close) {
            finish();
        } else{
            switch (id) {
                case R.id.wj_login_phone_fast_register:
                    startActivity(new Intent(this, WJRegisterActivity.class));
                    break;
                case R.id.wj_login_phone_login:
                    startActivity(new Intent(this, WJLoginActivity.class));
                    break;
                case R.id.wj_login_weixin_login:
                    openWeiXin();
                    break;
                default:
                    break;
            }
        }
    }

    //打开微信授权
    public void openWeiXin() {

        // Shows a failure toast when the WeChat package is not installed. Otherwise it sends an
        // OAuth request with the snsapi_userinfo scope. The state is the current time in
        // milliseconds, so each request carries a different value.
        if (!isAppInstall(SPMobileApplication.getInstance(), "com.tencent.mm")) {
            CustomToast.getToast().ToastShow(SPMobileApplication.getInstance(),
                    "您还没有安装微信", R.drawable.fail);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = String.valueOf(System.currentTimeMillis());
            SPMobileApplication.getInstance().weixinAPI.sendReq(req);
        }
    }

    /**
     * Linear scan of every installed package, comparing package names exactly. A null list or no
     * match returns false.
     */
    public boolean isAppInstall(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        @SuppressLint("WrongConstant")
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (null != packageInfos) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packageName.equals(packName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregistration pairs with the single registration in initSubViews. Any popup still
        // showing is dismissed so its window does not outlive the activity.
        if (localBroadcastReceiver!=null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
            localBroadcastReceiver=null;

        }
        if (weiXinPowuWindow !=null&& weiXinPowuWindow.getPopupWindow().isShowing()){
            weiXinPowuWindow.getPopupWindow().dismiss();

        }
        hideLoadingSmallToast();
    }
}
