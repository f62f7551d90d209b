/*
 * Shows the user's distribution store: a header with banner, store image, name and two goods
 * counts above a two-column grid of store goods with pull-to-refresh and paging, plus sharing the
 * store link through Umeng to QQ and WeChat. initData triggers refreshData, which fetches the
 * store info and page 1 of goods in parallel; loadMoreData appends later pages to storeGoods.
 * mPageIndex, storeGoods and storeInfo are shared across these callbacks, and share does nothing
 * until a store-info reply has set storeInfo. Header taps open the goods lists, and the share SDK
 * gets onActivityResult forwarding and a release in onDestroy.
 */
package com.valvitor.mall.activity.person.distribution;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.loopj.android.http.RequestParams;
import com.soubao.tpshop.utils.SPStringUtils;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.adapter.DividerGridItemDecoration;
import com.valvitor.mall.adapter.SPStoreGoodAdapter;
import com.valvitor.mall.common.SPMobileConstants;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.http.person.SPPersonRequest;
import com.valvitor.mall.model.distribute.SPStoreGood;
import com.valvitor.mall.model.distribute.SPStoreInfo;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.valvitor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/****
 * 我的微店
 */
public class SPMyShopActivity extends SPBaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    /**
     * Only the list is bound by ButterKnife.bind in onCreate; the header views are found by hand
     * in initSubViews because they live in a separately inflated layout.
     */
    @BindView(R.id.super_recyclerview)
    SuperRefreshRecyclerView refreshRecyclerView;
    private LinearLayout hasgoodsLl;
    private LinearLayout allgoodsLl;
    private SPStoreGoodAdapter mAdapter;
    private List<SPStoreGood> storeGoods;
    private SimpleDraweeView storeImg;
    private ImageView shareImg;
    private ImageView storeBanner;
    private TextView allGoods;
    private TextView newGoods;
    private TextView storeName;
    /**
     * A 1-based page number sent as the "p" parameter; refreshData resets it and loadMoreData
     * advances it.
     */
    private int mPageIndex = 1;
    private SPStoreInfo storeInfo;
    private UMShareAPI shareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, true, "我的微店");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spmy_shop);
        ButterKnife.bind(this);
        shareAPI = UMShareAPI.get(this);
        // The WeChat app id and secret are registered here, before any share sheet can open.
        PlatformConfig.setWeixin(SPMobileConstants.pluginWeixinAppid, SPMobileConstants.pluginWeixinSecret);
        init();
    }

    @Override
    public void initSubViews() {
        // A two-column grid, with this activity passed as both the refresh and the load-more
        // listener.
        refreshRecyclerView.init(new GridLayoutManager(this, 2), this, this);
        Drawable drawable = getResources().getDrawable(R.drawable.divider_grid_product_list);
        refreshRecyclerView.addItemDecoration(new DividerGridItemDecoration(drawable));
        refreshRecyclerView.setRefreshEnabled(true);
        refreshRecyclerView.setLoadingMoreEnable(true);
        // Inflated with no parent because SmartRecyclerAdapter places it as the list header; its
        // child views are looked up on headerView, not on the activity.
        View headerView = LayoutInflater.from(this).inflate(R.layout.spmy_shop_header, null);
        storeBanner = (ImageView) headerView.findViewById(R.id.store_banner);
        storeImg = (SimpleDraweeView) headerView.findViewById(R.id.store_img);
        allgoodsLl = (LinearLayout) headerView.findViewById(R.id.allgoods_ll);
        hasgoodsLl = (LinearLayout) headerView.findViewById(R.id.hasgoods_ll);
        storeName = (TextView) headerView.findViewById(R.id.store_name_txt);
        shareImg = (ImageView) headerView.findViewById(R.id.share_img);
        allGoods = (TextView) headerView.findViewById(R.id.allgoods_txt);
        newGoods = (TextView) headerView.findViewById(R.id.newgoods_txt);
        // Starts empty so the adapter has a list before the first reply; refreshData later
        // replaces this reference.
        storeGoods = new ArrayList<>();
        mAdapter = new SPStoreGoodAdapter(this, storeGoods);
        SmartRecyclerAdapter adapter = new SmartRecyclerAdapter(mAdapter);
        adapter.setHeaderView(headerView);
        this.refreshRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        shareImg.setOnClickListener(this);
        allgoodsLl.setOnClickListener(this);
        hasgoodsLl.setOnClickListener(this);
    }

    @Override
    public void initData() {
        refreshData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_img:
                share();
                break;
            case R.id.allgoods_ll:
                Intent intent = new Intent(this, SPDistributeListActivity.class);
                intent.putExtra("hasshop", true);
                startActivity(intent);
                break;
            case R.id.hasgoods_ll:
                startActivity(new Intent(this, SPStoreDistributeListActivity.class));
                break;
        }
    }

    private void share() {
        // Nothing to share until the store info has come.
        if (storeInfo == null) return;
        ShareAction action = new ShareAction(this);
        // The logged-in user's id goes into first_leader; a guest gets an empty value, so the link
        // carries no user id.
        String url = "http://shop.example/index.php?m=Mobile&c=Distribut&a=my_store&first_leader=" + (SPMobileApplication.getInstance().isLogined() ?
                SPMobileApplication.getInstance().getLoginUser().getUserID() : "");
        UMWeb web = new UMWeb(url);
        web.setTitle(getString(R.string.app_name));
        // With no store image, the thumbnail falls back to the bundled placeholder drawable
        // instead of a remote URL.
        if (SPStringUtils.isEmpty(storeInfo.getStorePic().getStoreImg())) {
            web.setThumb(new UMImage(this, R.drawable.icon_product_null));
        } else {
            web.setThumb(new UMImage(this, SPUtils.getImageUrl(storeInfo.getStorePic().getStoreImg())));
        }
        web.setDescription(storeInfo.getStorePic().getStoreName());
        action.withMedia(web);
        action.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        action.setCallback(umShareListener);
        action.open();
    }

    /**
     * Only failures are shown, as a toast with the error message; start, success and cancel are
     * ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the Umeng SDK receives the results of activities it started
        // during sharing.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    public void refreshData() {
        // Resetting to 1 makes a later load-more ask for page 2.
        mPageIndex = 1;
        showLoadingSmallToast();
        // Store info and the first goods page are requested in parallel; each reply hides the
        // loading toast and stops the refresh spinner, so whichever returns first ends them.
        SPPersonRequest.getDistributionStore(new SPSuccessListener() {
            @Override
            public void onRespone(String info, Object o) {
                hideLoadingSmallToast();
                refreshRecyclerView.setRefreshing(false);
                // The cast assumes the request delivers an SPStoreInfo; storeInfo is what share
                // later reads.
                storeInfo = (SPStoreInfo) o;
                refreshView(storeInfo);
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String info, int flag) {
                hideLoadingSmallToast();
                refreshRecyclerView.setRefreshing(false);
                showFailedToast(info);
            }
        });
        RequestParams requestParams = new RequestParams();
        requestParams.put("p", mPageIndex);
        SPPersonRequest.getDistributionStoreGoods(requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String info, Object o) {
                hideLoadingSmallToast();
                refreshRecyclerView.setRefreshing(false);
                // A null reply keeps the current list; otherwise storeGoods is replaced by the
                // returned list, so load-more appends to the newest first page.
                if (o != null) {
                    storeGoods = (List<SPStoreGood>) o;
                    mAdapter.updateData(storeGoods);
                }
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String info, int flag) {
                hideLoadingSmallToast();
                refreshRecyclerView.setRefreshing(false);
                showFailedToast(info);
            }
        });
    }

    private void refreshView(SPStoreInfo info) {
        // The image comes from SPUtils.getImageUri with KEY_HEAD_PIC, not from the store info.
        this.storeImg.setImageURI(SPUtils.getImageUri(this, SPMobileConstants.KEY_HEAD_PIC));
        // Appending "" turns each count into a String for setText.
        this.allGoods.setText(info.getWaitAdd() + "");
        this.newGoods.setText(info.getHadAdd() + "");
        String name = SPStringUtils.isEmpty(info.getStorePic().getStoreName()) ? "" : info.getStorePic().getStoreName();
        this.storeName.setText(name);
        // An empty image name yields an empty URL, and the placeholder drawable stands in while
        // Glide loads; SOURCE caches the original download on disk.
        String imageUrl = SPStringUtils.isEmpty(info.getStorePic().getStoreImg()) ? "" : SPUtils.getImageUrl(info.getStorePic().getStoreImg());
        Glide.with(this).
                load(imageUrl).placeholder(R.drawable.icon_product_null).
                diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.storeBanner);
    }

    public void loadMoreData() {
        // The page is advanced before the request; on failure it is stepped back, so from page 2 a
        // failed call returns to 1 and the next attempt asks for 2 again.
        mPageIndex += 1;
        RequestParams requestParams = new RequestParams();
        requestParams.put("p", mPageIndex);
        SPPersonRequest.getDistributionStoreGoods(requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String info, Object o) {
                refreshRecyclerView.setLoadingMore(false);
                // A null, non-ArrayList or empty reply adds nothing and leaves mPageIndex
                // advanced.
                if (o == null || !(o instanceof ArrayList) || ((ArrayList) o).size() <= 0)
                    return;
                List<SPStoreGood> goods = (List<SPStoreGood>) o;
                // Appends to storeGoods and hands the whole list back to the adapter.
                storeGoods.addAll(goods);
                mAdapter.updateData(storeGoods);
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String info, int flag) {
                refreshRecyclerView.setLoadingMore(false);
                showFailedToast(info);
                mPageIndex -= 1;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the UMShareAPI obtained in onCreate.
        shareAPI.release();
    }
}
