/*
 * Lists the user's accounts and offers detail, withdrawal, transformation and transfer entries;
 * the visibility of the last three comes from an integer list in the launching intent. When that
 * list is present, initSubViews builds the adapter and sets the entries' visibility, and initData
 * then requests the accounts. The response is appended to the same list that was handed to the
 * adapter. Tapping an account opens WJBudgetActivity with its account_id, and onClick routes the
 * other entries and the back button.
 */
package com.valvitor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.adapter.MyAccountAdapter;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.MyAccountListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户
 */
public class WJMyAccountActivity extends SPBaseActivity {

    @BindView(R.id.rv_myaccountmsg)
    RecyclerView rvMyaccountmsg;
    private MyAccountAdapter accountAdapter;
    private List<MyAccountListBean> listBeans;

    List<Integer> integerList;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wjmy_account);
        // Binding comes after setContentView, so the @BindView fields refer to views in this
        // layout.
        ButterKnife.bind(this);
        setTranslucentStatus(this);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        ViewGroup.LayoutParams layoutParams = rlTop.getLayoutParams();
        // rlTop is given exactly the status bar's height, so it fills the strip at the top once
        // the status bar has been made translucent.
        layoutParams.height = getStatusBarHeight(this);
        rlTop.setLayoutParams(layoutParams);
        setBaseHeader();
    }

    @Override
    public void initSubViews() {
        // The key "status" equals WJMYACCOUNT_SHOWACCOUNT. Without this extra, the list, the item
        // click and the button visibility setup are all skipped, and so is the account request.
        integerList = getIntent().getIntegerArrayListExtra("status");
        if (integerList == null) {
            return;
        }


        listBeans = new ArrayList<>();
        rvMyaccountmsg.setLayoutManager(new LinearLayoutManager(WJMyAccountActivity.this));
        // listBeans starts empty and is passed to the adapter; getAccountmsg later adds to this
        // same list before calling notifyDataSetChanged.
        accountAdapter = new MyAccountAdapter(listBeans);
        rvMyaccountmsg.setAdapter(accountAdapter);
        LinearLayout ll_withdrawal = (LinearLayout) findViewById(R.id.ll_withdrawal);
        LinearLayout ll_transformation = (LinearLayout) findViewById(R.id.ll_transformation);
        LinearLayout ll_transferaccounts = (LinearLayout) findViewById(R.id.ll_transferaccounts);
        // The entries are added in the same order as the indices of the status list: index 0 is
        // withdrawal, 1 is transformation and 2 is transfer.
        viewList.add(ll_withdrawal);
        viewList.add(ll_transformation);
        viewList.add(ll_transferaccounts);
        accountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes listBeans, and that account's id is passed to
                // WJBudgetActivity as accountid.
                MyAccountListBean bean = listBeans.get(position);
                Intent intent = new Intent(WJMyAccountActivity.this, WJBudgetActivity.class);
                intent.putExtra("accountid", bean.getAccount_id());
                startActivity(intent);
            }
        });

        for (int i = 0; i < integerList.size(); i++) {
            // A value of 1 shows the matching entry and any other value hides it; for example, [1,
            // 0, 1] hides only the transformation entry.
            if (integerList.get(i) == 1) {
                viewList.get(i).setVisibility(View.VISIBLE);
            } else {
                viewList.get(i).setVisibility(View.GONE);
            }
        }

    }

    /**
     * This field is initialized when the activity is constructed, so the list already exists when
     * initSubViews adds the three entries to it.
     */
    private List<View> viewList = new ArrayList<>();

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
        if (integerList != null) {
            getAccountmsg();
        }
    }

    @OnClick({R.id.ll_detailed, R.id.ll_withdrawal, R.id.ll_transformation, R.id.ll_transferaccounts, R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_detailed:
                // Opens the budget screen without an accountid extra, unlike tapping an account in
                // the list.
                startActivity(new Intent(this, WJBudgetActivity.class));
                break;
            case R.id.ll_withdrawal:
                startActivity(new Intent(this, WJAccountWithdrawalActivity.class));
                break;
            case R.id.ll_transformation:
                startActivity(new Intent(this, WJTransformationActivity.class));
                break;
            case R.id.ll_transferaccounts:
                startActivity(new Intent(this, WJTransferAccountsActivity.class));
                break;
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取账户信息
     */
    public void getAccountmsg() {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "user", "get_account");
        RequestParams requestParams = new RequestParams();
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String serverData, Object tag) {
                hideLoadingSmallToast();

                Gson gson = new Gson();
                // The response tag is parsed as a JSON array of accounts. Each account gets item
                // type 1 before being appended, and the adapter is notified once after all of them
                // are added.
                List<MyAccountListBean> myAccountListBeans = gson.fromJson(tag.toString(), new TypeToken<List<MyAccountListBean>>() {
                }.getType());
                for (int i = 0; i < myAccountListBeans.size(); i++) {
                    myAccountListBeans.get(i).setItemType(1);
                }
                listBeans.addAll(myAccountListBeans);
                accountAdapter.notifyDataSetChanged();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String errorMsg, int errorNo) {
                hideLoadingSmallToast();
            }
        });
    }

    /**
     * This is the intent key under which the launching screen passes the visibility list read in
     * initSubViews.
     */
    public static final String WJMYACCOUNT_SHOWACCOUNT = "status";
}
