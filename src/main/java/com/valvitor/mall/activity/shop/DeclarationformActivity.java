/*
 * Shows a two-column, paged grid of goods from the report_area endpoint, with an optional banner
 * image from the planting endpoint placed as the adapter's header. The intent's bgcolor and
 * titleName extras style the list, the header bar and the title. initSubViews finds the views, and
 * initData builds the adapter over memberShipUpgradeModelList and then fires both requests.
 * Pull-to-refresh resets the page counter p to 1 and load-more increments it; both call
 * readReportArea, whose callback replaces the list on page 1 and appends otherwise. Scrolling
 * fades in the header bar's background, and tapping an item or its buy button opens the product
 * detail screen with that item's goods id.
 */
package com.valvitor.mall.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.SPMainActivity;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.adapter.BaseQuickHeaderGridLayoutSpaceItemDecoration;
import com.valvitor.mall.adapter.DeclarationformAdapter;
import com.valvitor.mall.entity.MemberShipUpgradeModel;
import com.valvitor.mall.entity.PlantModel;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.ScreentUtil;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.ScaleGeometricRatioTransform;
import com.valvitor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.valvitor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DeclarationformActivity extends SPBaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener{

    SuperRefreshRecyclerView superRefreshRecyclerView;
    TextView titleName;
    FrameLayout flBack;
    FrameLayout flHeaderLayout;

    private List<MemberShipUpgradeModel> memberShipUpgradeModelList;
    private DeclarationformAdapter adapter;
    private ImageView headerImageView;

    /**
     * Page number sent as "p". It starts at 1, is set back to 1 by onRefresh, is raised by
     * onLoadMore and is lowered again when a request fails.
     */
    private int p = 1;

    /**
     * Built in initData from the screen width and used by readPlanting's Glide load to scale the
     * banner.
     */
    ScaleGeometricRatioTransform scaleGeometricRatioTransform = null;

    /**
     * Fallback colour handed to the adapter when the intent carries no non-empty bgcolor extra.
     */
    private String bgcolor = "#F7F7F7";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declarationform);
        // 获取背景颜色
        if (getIntent() != null && !StringUtils.getInstance().isEmpty(getIntent().getStringExtra("bgcolor"))) {
            bgcolor = getIntent().getStringExtra("bgcolor");
        }
        setBaseHeader();
    }

    @Override
    public void initSubViews() {
        // Created in code rather than found in the layout, so it only appears once readPlanting
        // adds it as the adapter's header.
        headerImageView = new ImageView(this);
        headerImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        superRefreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.super_recyclerview);
        titleName = (TextView) findViewById(R.id.tv_fragment_membershipupgrade_title);
        flBack = (FrameLayout) findViewById(R.id.fl_back);
        flHeaderLayout = (FrameLayout) findViewById(R.id.fl_declarationform_header);

        // The list and the header bar both take the extra's colour when it is present.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // extra must be a colour string such as "#RRGGBB".
        if (StringUtils.getInstance().isEmpty(getIntent().getStringExtra("bgcolor"))) {
            superRefreshRecyclerView.setBackgroundColor(getResources().getColor(R.color.gray_F7F7F7));
            flHeaderLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            superRefreshRecyclerView.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("bgcolor")));
            flHeaderLayout.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("bgcolor")));
        }
        if (StringUtils.getInstance().isEmpty(getIntent().getStringExtra("titleName"))) {
            titleName.setText("");
        } else {
            titleName.setText(getIntent().getStringExtra("titleName"));
        }

        superRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollYDistance = getScollYDistance();
                // Maps scroll distance to opacity over the first 550 pixels: 275 px gives scale
                // 0.5 and alpha 127, and anything from 550 px on is fully opaque at 255.
                float scale = (float) scrollYDistance / 550f;
                if (scale >= 1) {
                    scale = 1;
                }
                int currantAlphaValue = (int) (scale * 255);
                // Setting alpha on the drawable from getBackground changes the bar in place, and a
                // bar without a background is left alone.
                if (flHeaderLayout.getBackground() != null) {
                    flHeaderLayout.getBackground().setAlpha(currantAlphaValue);
                }
            }
        });

        flBack.setOnClickListener(this);
    }


    /**
     * Estimates the vertical scroll offset as the first visible adapter position times that item's
     * height, minus its top edge. This assumes every item is as tall as the first visible one:
     * position 4, height 300 and top -100 give 1300. It returns 0 when no view is laid out at that
     * position, such as before the list has items. The cast needs the GridLayoutManager set in
     * initData.
     */
    public int getScollYDistance() {
        GridLayoutManager layoutManager = (GridLayoutManager) superRefreshRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView == null)
            return 0;
        int itemHeight = firstVisibleChildView.getHeight();
        return (position) * itemHeight - firstVisibleChildView.getTop();
    }

    @Override
    public void initData() {
        memberShipUpgradeModelList = new ArrayList<>();
        // The adapter is built over memberShipUpgradeModelList, which readReportArea later clears
        // and fills before calling notifyDataSetChanged, so this list object must not be replaced.
        adapter = new DeclarationformAdapter(R.layout.item_declarationform, memberShipUpgradeModelList, this, bgcolor);
        // Two columns, with this activity passed as both the refresh listener and the load-more
        // listener.
        superRefreshRecyclerView.init(new GridLayoutManager(this, 2), this, this);

        scaleGeometricRatioTransform = new ScaleGeometricRatioTransform(ScreentUtil.getInstance().getScreenWidth(this), this);

        // Puts dp_10 of spacing between cells of the two-column grid.
        BaseQuickHeaderGridLayoutSpaceItemDecoration baseQuickHeaderGridLayoutSpaceItemDecoration =
                new BaseQuickHeaderGridLayoutSpaceItemDecoration(getResources().
                        getDimensionPixelOffset(R.dimen.dp_10), 2);
        superRefreshRecyclerView.addItemDecoration(baseQuickHeaderGridLayoutSpaceItemDecoration);

        adapter.bindToRecyclerView(superRefreshRecyclerView.getRecyclerView());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SPMainActivity.getmInstance(), SPProductDetailActivity.class);
                intent.putExtra("goodsID", String.valueOf(memberShipUpgradeModelList.get(position).getGoods_id()));
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only the buy button is handled, and it opens the same detail screen as
                    // tapping the item itself.
                    case R.id.item_membershipupgrade_framelayout_togobuy:
                        Intent intent = new Intent(SPMainActivity.getmInstance(), SPProductDetailActivity.class);
                        intent.putExtra("goodsID", String.valueOf(memberShipUpgradeModelList.get(position).getGoods_id()));
                        startActivity(intent);
                        break;
                }
            }
        });

        // Goods and banner are requested independently, so either may arrive first. The banner
        // only attaches the header and does not touch the goods list.
        readReportArea();
        readPlanting();
    }

    private void readReportArea(){
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api","Report_area","report_area");

        RequestParams params = new RequestParams();
        params.put("p", String.valueOf(p));
        // Captures the page this request is for, because p may change again through another
        // refresh or load-more before the response arrives.
        final int page = p;

        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object object) {
                // Both spinner states are ended, whichever gesture started the request.
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                Gson gson = new Gson();
                List<MemberShipUpgradeModel> list = gson.fromJson(object.toString(), new TypeToken<List<MemberShipUpgradeModel>>() {}.getType());
                // Page 1 replaces the list (refresh or first load) and later pages append. A null
                // parse result leaves existing items in place, but the adapter is still notified.
                if (page == 1){
                    memberShipUpgradeModelList.clear();
                }
                if (list!= null){
                    memberShipUpgradeModelList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int statusCode) {
                hideLoadingSmallToast();
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                // A failed page is asked for again by the next load-more.
                if (p > 1){
                    p--;
                }
            }
        });
    }

    /**
     * Called only from initData, so the image view is added as a header at most once. Only the
     * first entry's ad_code image is shown.
     */
    private void readPlanting(){
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api","Report_area","planting");

        RequestParams params = new RequestParams();

        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object object) {
                Gson gson = new Gson();
                List<PlantModel> list = gson.fromJson(object.toString(), new TypeToken<List<PlantModel>>() {}.getType());
                // Skips empty results and a destroyed activity, since Glide.with rejects an
                // activity that has already been destroyed.
                if (list!= null && list.size() > 0 && !isDestroyed()){
                    PlantModel model = list.get(0);
                    if (adapter != null){
                        adapter.addHeaderView(headerImageView);
                    }
                    // The ad_code passes through returnHaveHttpoHttps before loading. The bitmap
                    // bypasses the memory cache, keeps its source on disk and is scaled by
                    // scaleGeometricRatioTransform.
                    Glide.with(DeclarationformActivity.this).load(SPUtils.returnHaveHttpoHttps(model.getAd_code()))
                            .asBitmap()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .transform(scaleGeometricRatioTransform)
                            .into(headerImageView);
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int statusCode) {
                // A failed banner request leaves the header out; only the loading toast is
                // dismissed.
                hideLoadingSmallToast();
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the next page, and the failure callback rolls p back if that page does not
        // load.
        p++;
        readReportArea();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the success callback clear the list before adding the
        // results.
        p = 1;
        readReportArea();
    }
}
