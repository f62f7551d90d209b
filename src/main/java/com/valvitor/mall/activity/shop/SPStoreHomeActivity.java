/*
 * Shows one store's goods in a two-column grid, for the int extra storeId, titled with the store's
 * name. initData fetches the profile and page 1 of the goods at the same time. loadGoods pages
 * through Store goods with the current catId and type, and the scroll listener asks for the next
 * page once the grid can scroll down no further. Both the category dialog and the about page's
 * result go through filter, which starts again at page 1. connect opens a QQ chat and is shared
 * with SPStoreAboutActivity.
 */
package com.valvitor.mall.activity.shop;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.soubao.tpshop.utils.SPStringUtils;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.adapter.SPStoreGoodAdapter;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.SPStore;
import com.valvitor.mall.model.distribute.SPStoreGood;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺: the seller's store (storeId, an int) with its goods, by category or by the kind its about
 * page hands back; more are loaded when the grid is scrolled to its end.
 */
public class SPStoreHomeActivity extends SPBaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate.
     */
    RecyclerView mRecyclerView;
    private int storeId;
    private SPStore store;
    private List<SPStoreGood> goods = new ArrayList<>();
    private SPStoreGoodAdapter mAdapter;
    /**
     * The last page that loaded. It is set on page 1, and on later pages only when they return
     * goods, so an empty page is asked for again at the next scroll to the end.
     */
    private int mPageIndex;
    /**
     * True while a goods request is in flight. It blocks more next-page requests, but never a
     * page-1 reload.
     */
    private boolean loading;
    /**
     * The filters sent with every goods request; "" means all categories or all kinds.
     */
    private String catId = "";
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, true, "店铺");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_home);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void initSubViews() {
        // Without a storeId extra, 0 is used for both requests.
        storeId = getIntent().getIntExtra("storeId", 0);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new SPStoreGoodAdapter(this, goods);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops at the bottom; e.g. with mPageIndex at 2 it asks for
                // page 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    loadGoods(mPageIndex + 1);
                }
            }
        });
    }

    @Override
    public void initData() {
        RequestParams params = new RequestParams();
        params.put("store_id", storeId);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Store", "about"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                // Besides the title, setting store enables the category and chat buttons, which do
                // nothing while it is null.
                store = new Gson().fromJson(data.toString(), SPStore.class);
                setTitle(store.getStoreName());
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String msg, int errorNo) {
                showFailedToast(msg);
            }
        });
        // Runs without waiting for the profile, so the goods can appear before the title.
        loadGoods(1);
    }

    /** Page 1 replaces the goods shown; a later page, asked once at a time, is added to them. */
    private void loadGoods(final int page) {
        // Page 1 always goes through, even while another load runs, so a new filter is never
        // dropped.
        if (page > 1 && loading) {
            return;
        }
        loading = true;
        RequestParams params = new RequestParams();
        params.put("store_id", storeId);
        params.put("p", page);
        params.put("cat_id", catId);
        params.put("type", type);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Store", "goods"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                loading = false;
                List<SPStoreGood> list = new Gson().fromJson(data.toString(), new TypeToken<List<SPStoreGood>>() {
                }.getType());
                if (page == 1) {
                    goods.clear();
                }
                // For example, if page 3 comes back empty, mPageIndex stays at 2 and the next
                // scroll to the end asks for page 3 again; a non-empty page 3 moves it to 3.
                if (page == 1 || !list.isEmpty()) {
                    mPageIndex = page;
                }
                goods.addAll(list);
                // The adapter is handed the same list object after every change.
                mAdapter.updateData(goods);
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String msg, int errorNo) {
                loading = false;
                showFailedToast(msg);
            }
        });
    }

    private void filter(String catId, String type) {
        this.catId = catId;
        this.type = type;
        loadGoods(1);
    }

    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.store_category_txtv:
                if (store != null) {
                    // There is one slot more than the categories, and slot 0 means all goods. With
                    // categories [A, B] the names are [全部商品, A, B], and picking 2 filters by B's
                    // id.
                    String[] names = new String[store.getCategories().size() + 1];
                    names[0] = "全部商品";
                    for (int i = 1; i < names.length; i++) {
                        names[i] = store.getCategories().get(i - 1).getName();
                    }
                    new AlertDialog.Builder(this).setTitle("商品分类").setItems(names, (dialog, which) ->
                            filter(which == 0 ? "" : store.getCategories().get(which - 1).getId() + "", "")).show();
                }
                break;
            case R.id.store_about_txtv:
                // Request code 1 is the one onActivityResult matches.
                startActivityForResult(new Intent(this, SPStoreAboutActivity.class).putExtra("storeId", storeId), 1);
                break;
            case R.id.connect_txtv:
                if (store != null) {
                    connect(this, store.getStoreQQ());
                }
                break;
        }
    }

    /** The about page hands back the kind of goods to show: "" (all), new or hot. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the about page without choosing a count gives a result other than RESULT_OK,
        // which is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            filter("", data.getStringExtra("type"));
        }
    }

    /** Opens a QQ chat with the seller, as the order screens do. */
    static void connect(SPBaseActivity activity, String qq) {
        // With an empty number, only a toast is shown and no activity is started.
        if (SPStringUtils.isEmpty(qq)) {
            activity.showToast("暂无联系方式");
            return;
        }
        try {
            // If no app handles the mqqwpa scheme, startActivity throws ActivityNotFoundException,
            // which is caught so the user sees 未安装QQ.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
        } catch (ActivityNotFoundException e) {
            activity.showToast("未安装QQ");
        }
    }
}
