/*
 * Lists agency stores page by page from the Agency agencyList API, filtered by a name passed in
 * the "searchKey" intent extra when one is given. initSubViews builds the refreshable list and a
 * removable chip showing the keyword, and initData loads the first page. Pull-to-refresh resets
 * mPageIndex to 1 and load-more raises it; readAgencyList then replaces the list for page 1 or
 * appends for later pages, and a failed load steps the page back. A new intent swaps the keyword
 * and chip and reloads from page 1, while tapping the chip drops the filter and reloads
 * everything.
 */
package com.valvitor.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.activity.common.SPSearchCommonActivity;
import com.valvitor.mall.adapter.StoreFragmentAdapter;
import com.valvitor.mall.entity.StoreModel;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.utils.DensityUtil;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.valvitor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchStoreActivity extends SPBaseActivity implements View.OnClickListener, OnRefreshListener,
        OnLoadMoreListener, StoreFragmentAdapter.OnStoreFragmentItemClickListener {
    /**
     * Extra key for the agency name to search for; other screens put the keyword under it when
     * starting this activity.
     */
    public static final String STORE_SEARCH_KEY = "searchKey";
    private FrameLayout flBack;
    private LinearLayout llSearchLayout;
    private SuperRefreshRecyclerView superRefreshRecyclerView;
    private StoreFragmentAdapter storeFragmentAdapter;
    private View smlTitleView;
    /**
     * The filter sent as agency_name; null or empty sends no filter, so all stores are listed.
     */
    private String agencyName;
    private List<StoreModel> storeModelList = new ArrayList<>();
    /**
     * One-based page number of the last page asked for; it is shared by refresh, load-more, the
     * chip and onNewIntent.
     */
    private int mPageIndex = 1;

    @Override
    public void initEvent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_store);
        agencyName = getIntent().getStringExtra(STORE_SEARCH_KEY);
        initWebContact();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because childTitleView reads the keyword from getIntent(), not from
        // agencyName; without it the chip would show the old keyword.
        setIntent(intent);
        agencyName = getIntent().getStringExtra(STORE_SEARCH_KEY);
        mPageIndex = 1;
        // The old chip is removed first so that at most one keyword chip is shown; if the new key
        // is empty no new chip is added.
        llSearchLayout.removeView(smlTitleView);
        childTitleView();
        readAgencyList();
    }

    @Override
    public void initSubViews() {
        flBack = findViewById(R.id.fl_search_store_back);
        llSearchLayout = findViewById(R.id.ll_activity_store_search);
        superRefreshRecyclerView = findViewById(R.id.search_store_super_refresh_recyclerview);
        // This activity serves as both the refresh listener and the load-more listener for the
        // list.
        superRefreshRecyclerView.init(new LinearLayoutManager(this), this, this);
        storeFragmentAdapter = new StoreFragmentAdapter(storeModelList, this);
        superRefreshRecyclerView.setAdapter(storeFragmentAdapter);
        childTitleView();

        flBack.setOnClickListener(this);
        llSearchLayout.setOnClickListener(this);
        storeFragmentAdapter.setOnStoreFragmentItemClickListener(this);
    }

    // 动态添加title并实现搜索通知查询
    private void childTitleView() {
        // The chip is shown only for a non-empty keyword. It reads the intent extra, so clearing
        // agencyName does not stop a chip from coming back on the next call.
        if (!StringUtils.getInstance().isEmpty(getIntent().getStringExtra(STORE_SEARCH_KEY))) {
            smlTitleView = getLayoutInflater().inflate(R.layout.view_search_store_title, llSearchLayout, false);
            TextView tvSearchKey = smlTitleView.findViewById(R.id.tv_view_search_store_title_key);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) smlTitleView.getLayoutParams();
            // Leaves a 5 dp right margin, converted to pixels, between the chip and the next view
            // in the search bar.
            layoutParams.setMargins(0, 0, DensityUtil.getInstance().dip2px(5), 0);
            smlTitleView.setLayoutParams(layoutParams);
            tvSearchKey.setText(getIntent().getStringExtra(STORE_SEARCH_KEY));
            llSearchLayout.addView(smlTitleView);
            smlTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the chip clears the filter and reloads from page 1; the intent extra
                    // itself is left unchanged.
                    llSearchLayout.removeView(smlTitleView);
                    mPageIndex = 1;
                    agencyName = null;
                    readAgencyList();
                }
            });
        }
    }

    @Override
    public void initData() {
        readAgencyList();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page; if it fails, the failure listener lowers the index again.
        mPageIndex++;
        readAgencyList();
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        readAgencyList();
    }

    /**
     * 查询代理商铺列表
     */
    private void readAgencyList() {
        String url = SPMobileHttptRequest.getRequestUrl("api", "Agency", "agencyList");
        RequestParams params = new RequestParams();
        // The name parameter is sent only when a keyword is set; the page parameter is always
        // sent.
        if (!StringUtils.getInstance().isEmpty(agencyName)) {
            params.put("agency_name", agencyName);
        }
        params.put("page", mPageIndex);
        final int page = mPageIndex;
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                // Both the refresh and the load-more indicators are stopped, whichever one started
                // this request.
                hideLoadingSmallToast();
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                // The page this request asked for, not mPageIndex, which a later refresh or
                // load-more may have changed.
                if (page == 1) {
                    storeModelList.clear();
                }
                // A null response adds nothing, so on page 1 the list ends up empty. Otherwise the
                // body is parsed as a JSON array of StoreModel and appended to the list the
                // adapter shows.
                if (response != null) {
                    Type listType = new TypeToken<List<StoreModel>>() {
                    }.getType();
                    List<StoreModel> tmpList = new Gson().fromJson(response.toString(), listType);
                    if (tmpList.size() > 0) {
                        storeModelList.addAll(tmpList);
                    }
                }

                storeFragmentAdapter.notifyDataSetChanged();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorNo) {
                // The list keeps its current items, and a failed page is asked for again by the
                // next load-more.
                hideLoadingSmallToast();
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                // The guard keeps the index at 1 or above. For example, a load-more of page 3 that
                // fails sets it back to 2, and a failed refresh leaves it at 1.
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back button closes the screen, and the search bar opens the shared search screen
        // with fromActivity set to "StoreFragment".
        switch (view.getId()) {
            case R.id.fl_search_store_back:
                finish();
                break;
            case R.id.ll_activity_store_search:
                Intent intent = new Intent(SearchStoreActivity.this, SPSearchCommonActivity.class);
                intent.putExtra("fromActivity", "StoreFragment");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onStoreItemClick(StoreModel storeModel) {
        // Opens the store's detail screen and passes both the agency id and the agency name.
        Intent intent = new Intent(this, StoreDetailActivity.class);
        intent.putExtra(StoreDetailActivity.STORE_DETAIL_AGENCYID, storeModel.getAgency_id());
        intent.putExtra(StoreDetailActivity.STORE_DETAIL_AGENCYNAME, storeModel.getAgency_name());
        startActivity(intent);
    }
}
