/*
 * Lets the user pick one of several recommended accounts and log in as it. onCreate turns a JSON
 * array from the launching intent into UserRecommend entries, and initData shows them in a
 * RecyclerView where taps keep a single selection. The login button copies the selected entry's
 * token and user ID into the application's login user. It then broadcasts a login change and
 * closes the login and registration screens along with itself.
 */
package com.valvitor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.AppActivityManager;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.adapter.UserSelectAccountAdapter;
import com.valvitor.mall.entity.UserRecommend;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.model.person.SPUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**选择账号
 */
public class SelectAccountActivity extends SPBaseActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    Button btLogin;

    /**
     * Intent extra key whose value must be a JSON array that Gson can map to a list of
     * UserRecommend.
     */
    public static final String RECOMMENTARRAYLIST = "recommendArrayList";

    private UserSelectAccountAdapter userSelectAccountAdapter;
    /**
     * Filled in onCreate from the intent extra and handed to the adapter in initData as its data.
     */
    private List<UserRecommend> userRecommendList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_account);
        String recommendArrayList = getIntent().getStringExtra(RECOMMENTARRAYLIST);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // UserRecommend objects instead of untyped maps.
        List<UserRecommend> recommendList = gson.fromJson(recommendArrayList, new TypeToken<List<UserRecommend>>(){}.getType());
        userRecommendList.addAll(recommendList);
        setBaseHeader();
        setTitle("选择账号");
    }

    @Override
    public void initSubViews() {
        recyclerView = (RecyclerView) findViewById(R.id.select_account_recyclerview);
        btLogin = (Button) findViewById(R.id.bt_wj_setting_password_tologin);
        btLogin.setOnClickListener(this);
    }

    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        userSelectAccountAdapter = new UserSelectAccountAdapter(this, R.layout.item_user_select_account, userRecommendList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(userSelectAccountAdapter);
        userSelectAccountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every flag before setting the tapped one keeps at most one account
                // selected: tapping row 2 after row 0 leaves only row 2 marked.
                List<UserRecommend> userRecommendList = userSelectAccountAdapter.getData();
                for (UserRecommend userRecommend : userRecommendList) {
                    userRecommend.setSelected(false);
                }
                userRecommendList.get(position).setSelected(true);
                // A full refresh is needed because the row that lost its selection must be redrawn
                // too, not only the tapped row.
                userSelectAccountAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        // Only the login button is handled; other views registered with this listener are ignored.
        if (v.getId() == R.id.bt_wj_setting_password_tologin) {
            List<UserRecommend> userRecommendList = userSelectAccountAdapter.getData();
            // The first selected entry wins; if nothing has been tapped yet, the click does
            // nothing.
            for (UserRecommend userRecommend : userRecommendList) {
                if (userRecommend.isSelected()) {
                    // The current login user object is reused, so only its token and user ID
                    // change before it is stored back.
                    SPUser spUser = SPMobileApplication.getInstance().getLoginUser();
                    spUser.setToken(userRecommend.getToken());
                    spUser.setUserID(String.valueOf(userRecommend.getUser_id()));
                    SPMobileApplication.getInstance().setLoginUser(spUser);
                    sendBroadcast(new Intent("com.valvitor.mall.login_change"));
                    loginSuccess();
                    return;
                }
            }
        }
    }

    /**
     * Closes each login and registration screen through AppActivityManager, then finishes this
     * activity.
     */
    private void loginSuccess() {
        AppActivityManager.getInstance().finishActivity(WJRegisterActivity.class);
        AppActivityManager.getInstance().finishActivity(WJRegister2Activity.class);
        AppActivityManager.getInstance().finishActivity(WJLoginActivity.class);
        AppActivityManager.getInstance().finishActivity(WJLoginRegisterActivity.class);
        AppActivityManager.getInstance().finishActivity(SettingPasswordActivity.class);
        finish();
    }
}
