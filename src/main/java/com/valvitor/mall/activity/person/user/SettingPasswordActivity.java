/*
 * Lets a user set a password and then sends them on to the next screen. onCreate reads a JSON list
 * of UserRecommend objects and a user ID from the launching Intent. The eye icon toggles whether
 * the password field shows plain text, and the submit button posts the hashed password to the
 * user/setPassword endpoint. On success, a non-empty recommend list is passed on to
 * SelectAccountActivity. Otherwise the stored login user gets the Intent's user ID, a login_change
 * broadcast is sent and the login and registration screens are closed.
 */
package com.valvitor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.AppActivityManager;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.entity.UserRecommend;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.person.SPUser;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingPasswordActivity extends SPBaseActivity implements View.OnClickListener {

    EditText etpassword;
    ImageView ivYanJin;
    /**
     * True while the password is shown as plain text; it starts true, so the first tap on the eye
     * icon masks the field.
     */
    boolean isOpenEas=true;
    Button btTologin;
    /**
     * Filled once in onCreate from the Intent JSON and read in the success callback to choose the
     * next screen; it stays empty when the extra is missing or empty.
     */
    private List<UserRecommend> userRecommendList = new ArrayList<>();
    /**
     * Stays null when the launching Intent has no userId extra; it is copied into the login user
     * only on the path without recommend entries.
     */
    private String userId=null;
    /**
     * Intent extra keys a caller uses to pass the JSON list and the user ID into this activity.
     */
    public static final String SETTING_RECOMMENTARRAYLIST = "recommendArrayList";
    public static final String SETTING_USERID = "userId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        String recommendArrayStr = getIntent().getStringExtra(SETTING_RECOMMENTARRAYLIST);
        if (!StringUtils.getInstance().isEmpty(recommendArrayStr)) {
            Gson gson = new Gson();
            // Gson turns the JSON array into UserRecommend objects; the anonymous TypeToken
            // subclass keeps the generic List type available for deserialization.
            List<UserRecommend> recommendArrayDatas = gson.fromJson(recommendArrayStr, new
                    TypeToken<List<UserRecommend>>() {
                    }.getType());
            userRecommendList.addAll(recommendArrayDatas);
        }
       // Both extras are stored before initWebContact runs.
       userId = getIntent().getStringExtra(SETTING_USERID);
        initWebContact();
    }

    @Override
    public void initSubViews() {

        ivYanJin=findViewById(R.id.iv_wjregister2_yanjin);
        etpassword=findViewById(R.id.wj_setting_password);
        btTologin=findViewById(R.id.bt_wj_setting_password_tologin);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ivYanJin.setOnClickListener(this);
        btTologin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.iv_wjregister2_yanjin:
                // Each tap flips the flag: going from shown to masked uses
                // PasswordTransformationMethod, and going from masked back to shown uses
                // HideReturnsTransformationMethod, which displays the characters.
                if(isOpenEas){
                    isOpenEas=false;
                    ivYanJin.setImageDrawable(getResources().getDrawable(R.drawable.icon_biyan));
                    etpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {
                    isOpenEas=true;
                    ivYanJin.setImageDrawable(getResources().getDrawable(R.drawable.icon_zengyan));
                    etpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case  R.id.bt_wj_setting_password_tologin:
                // The loading indicator is shown before validation, so the empty-password branch
                // must hide it again before returning.
                showLoadingSmallToast();
                if(StringUtils.getInstance().isEmpty(etpassword.getText().toString())){
                    showFailedToast("密码不可以为空");
                    hideLoadingSmallToast();
                    return;
                }
                readsetPassword(etpassword.getText().toString());
                break;
        }
    }
    /**
     * Posts the hashed password; both the success callback and the failure callback hide the
     * loading indicator.
     */
    public void readsetPassword(String password){
        String url= SPMobileHttptRequest.getRequestUrl("api", "user", "setPassword");
        RequestParams params=new RequestParams();
        try {
            // If hashing throws, the exception is only printed and the request goes out without a
            // password parameter.
            params.put("password",SPUtils.md5WithAuthCode(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        SPBaseRequest.postRequest(url, params, new SPSuccessListener(){
            @Override
            public void onRespone(String returnString, Object tag) {
                hideLoadingSmallToast();
                try {
                    // A non-empty list is serialized again under the same key value as
                    // SETTING_RECOMMENTARRAYLIST and handed to SelectAccountActivity; this
                    // activity stays open on that path.
                    if (userRecommendList != null && userRecommendList.size() > 0) {
                        // 存在推荐人列表信息，跳转至选择账号界面
                        Gson gson = new Gson();
                        String recommendDatas = gson.toJson(userRecommendList);
                        Intent intent = new Intent(SettingPasswordActivity.this, SelectAccountActivity.class);
                        intent.putExtra("recommendArrayList", recommendDatas);
                        startActivity(intent);
                    } else {

                        // Without recommend entries, the current login user object is given the
                        // Intent's user ID and stored back before the broadcast tells other
                        // components about the change.
                        SPUser loginUser = SPMobileApplication.getInstance().getLoginUser();
                        loginUser.setUserID(userId);
                        SPMobileApplication.getInstance().setLoginUser(loginUser);
                        sendBroadcast(new Intent("com.valvitor.mall.login_change"));
                        loginSuccess();

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String errMsg, int errType) {
                hideLoadingSmallToast();
            }
        });
    }
    /**
     * Closes the four registration and login activities tracked by AppActivityManager and then
     * this one, so none of them remain after the password is set.
     */
    private void loginSuccess() {
        AppActivityManager.getInstance().finishActivity(WJRegisterActivity.class);
        AppActivityManager.getInstance().finishActivity(WJRegister2Activity.class);
        AppActivityManager.getInstance().finishActivity(WJLoginActivity.class);
        AppActivityManager.getInstance().finishActivity(WJLoginRegisterActivity.class);
        finish();

    }
}
