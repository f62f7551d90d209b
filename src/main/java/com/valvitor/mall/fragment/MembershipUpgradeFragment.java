/*
 * Shows report-area goods in a paged two-column grid, with an optional banner image above it.
 * initData builds the adapter and fires two independent requests: Report_area/report_area for
 * goods and Report_area/planting for the banner. Pull-to-refresh resets pageIndex to 1 and
 * load-more increments it; the goods handler clears the list only on page 1, so later pages
 * append. A tap on an item or on any of its child views opens product detail with that item's
 * goods id. bgColor and title must be set before the view is created, because initSubView and
 * initData read them only once.
 */
package com.valvitor.mall.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.shop.SPProductDetailActivity;
import com.valvitor.mall.adapter.BaseQuickHeaderGridLayoutSpaceItemDecoration;
import com.valvitor.mall.adapter.DeclarationformAdapter;
import com.valvitor.mall.entity.MemberShipUpgradeModel;
import com.valvitor.mall.entity.PlantModel;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.valvitor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员升级: the report-area goods as a tab, the twin of DeclarationformActivity on its layouts. The
 * page colour and title come from setBgColorAndTitle; without them the page is grey and untitled.
 */
public class MembershipUpgradeFragment extends SPBaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private SuperRefreshRecyclerView superRefreshRecyclerView;
    /**
     * Created in initSubView but attached as the adapter header only when the planting request
     * returns at least one entry.
     */
    private ImageView headerImageView;
    private List<MemberShipUpgradeModel> memberShipUpgradeModelList = new ArrayList<>();
    private DeclarationformAdapter adapter;
    /**
     * Page number sent as "p"; onRefresh sets it back to 1 and onLoadMore increments it before
     * each load.
     */
    private int pageIndex = 1;
    private String bgColor;
    private String title;

    public static MembershipUpgradeFragment newInstance() {
        return new MembershipUpgradeFragment();
    }

    /**
     * Returns this so it can chain after newInstance. Both values are read only when the view is
     * built, so a later call does not change the page already on screen.
     */
    public MembershipUpgradeFragment setBgColorAndTitle(String bgColor, String title) {
        this.bgColor = bgColor;
        this.title = title;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_declarationform, container, false);
        init(view);
        return view;
    }

    @Override
    public void initSubView(View view) {
        superRefreshRecyclerView = (SuperRefreshRecyclerView) view.findViewById(R.id.super_recyclerview);
        // A tab has no screen to go back to.
        view.findViewById(R.id.fl_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_fragment_membershipupgrade_title)).setText(StringUtils.getInstance().isEmptyValue(title));
        // When bgColor is empty, the list becomes grey F7F7F7 and the header white; otherwise both
        // take the parsed colour. Color.parseColor accepts forms such as "#RRGGBB" and throws
        // IllegalArgumentException on anything it cannot parse.
        boolean plain = StringUtils.getInstance().isEmpty(bgColor);
        superRefreshRecyclerView.setBackgroundColor(plain ? getResources().getColor(R.color.gray_F7F7F7) : Color.parseColor(bgColor));
        view.findViewById(R.id.fl_declarationform_header).setBackgroundColor(plain ? getResources().getColor(R.color.white) : Color.parseColor(bgColor));
        // Full width with wrap-content height, so the banner's height follows the picture Glide
        // loads into it.
        headerImageView = new ImageView(mActivity);
        headerImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
        adapter = new DeclarationformAdapter(R.layout.item_declarationform, memberShipUpgradeModelList, mActivity, bgColor);
        superRefreshRecyclerView.init(new GridLayoutManager(mActivity, 2), this, this);
        // The dp_10 spacing is laid out across 2 columns, matching the span count of the
        // GridLayoutManager above.
        superRefreshRecyclerView.addItemDecoration(new BaseQuickHeaderGridLayoutSpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_10), 2));
        // The adapter is attached through bindToRecyclerView on the inner RecyclerView, so
        // readPlanting can add the header later.
        adapter.bindToRecyclerView(superRefreshRecyclerView.getRecyclerView());
        BaseQuickAdapter.OnItemClickListener toDetail = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, SPProductDetailActivity.class);
                intent.putExtra("goodsID", String.valueOf(memberShipUpgradeModelList.get(position).getGoods_id()));
                startActivity(intent);
            }
        };
        adapter.setOnItemClickListener(toDetail);
        // Child-view clicks reuse the item-click listener, so every clickable part of a cell leads
        // to the same detail screen.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                toDetail.onItemClick(adapter, view, position);
            }
        });
        // The two requests run independently and their responses may arrive in either order; each
        // touches only its own part of the page.
        readReportArea();
        readPlanting();
    }

    private void readReportArea() {
        RequestParams params = new RequestParams();
        params.put("p", String.valueOf(pageIndex));
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Report_area", "report_area"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object object) {
                // Both spinners are stopped whichever gesture started the load, because one
                // handler serves refresh and load-more alike.
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                List<MemberShipUpgradeModel> list = new Gson().fromJson(object.toString(), new TypeToken<List<MemberShipUpgradeModel>>() {
                }.getType());
                // Page 1 replaces the list and later pages append. For example, after loading
                // pages 1 to 3, a refresh sets pageIndex to 1, clears all three pages and shows
                // only the new first page.
                if (pageIndex == 1) {
                    memberShipUpgradeModelList.clear();
                }
                // A null parse result adds nothing, but the adapter is still notified, so a
                // cleared first page shows empty.
                if (list != null) {
                    memberShipUpgradeModelList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorNo) {
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                showFailedToast(msg);
            }
        });
    }

    private void readPlanting() {
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Report_area", "planting"), new RequestParams(), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object object) {
                List<PlantModel> list = new Gson().fromJson(object.toString(), new TypeToken<List<PlantModel>>() {
                }.getType());
                // Only the first entry's ad_code image is used; a null or empty result leaves the
                // grid without a header.
                if (list != null && list.size() > 0) {
                    adapter.addHeaderView(headerImageView);
                    Glide.with(MembershipUpgradeFragment.this).load(SPUtils.returnHaveHttpoHttps(list.get(0).getAd_code())).into(headerImageView);
                }
            }
        }, new SPFailuredListener() {
            // Failure is silent here: the page simply shows no banner, and the goods list is
            // unaffected.
            @Override
            public void onRespone(String msg, int errorNo) {
            }
        });
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response handler clear the list before adding the fresh first
        // page.
        pageIndex = 1;
        readReportArea();
    }

    @Override
    public void onLoadMore() {
        // The next page is requested and its items are appended after the ones already shown.
        pageIndex++;
        readReportArea();
    }
}
