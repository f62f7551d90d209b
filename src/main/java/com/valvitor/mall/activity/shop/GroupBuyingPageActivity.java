/*
 * Shows a group-buying home screen: a scrolling list of team entries with a rotating image banner
 * as its header. initSubViews builds the adapter over groupBuyingTeamModelList, makes the banner
 * the header and wires the click handlers. initData then sends two POST requests, one for banner
 * entries and one for the first page of teams. Banner results replace plantingBannerModelList and
 * feed image URLs to setLoopView, while team pages are appended to the shared list. readTeamList
 * uses the adapter and recycler view that initSubViews creates, so the views must exist before any
 * request is sent.
 */
package com.valvitor.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.adapter.GroupBuyingPageAdapter;
import com.valvitor.mall.adapter.NetworkImageHolderView;
import com.valvitor.mall.entity.GroupBuyingTeamModel;
import com.valvitor.mall.entity.PlantingBannerModel;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.SPHomeBanners;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.valvitor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshNoHeaderRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:拼团主页
 */
public class GroupBuyingPageActivity extends SPBaseActivity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * The adapter is built over this same list object, so pages are appended to it in place and it
     * is never reassigned after initSubViews.
     */
    List<GroupBuyingTeamModel> groupBuyingTeamModelList;//展示出来的主页列表
    /**
     * readPlanting replaces this list on every successful response. Banner clicks index into it by
     * position, which works because setLoopView gets the image URLs in the same order.
     */
    List<PlantingBannerModel> plantingBannerModelList;//轮播图列表

    private SuperRefreshNoHeaderRecyclerView superRefreshNoHeaderRecyclerView;
    private ConvenientBanner convenientBanner;
    private GroupBuyingPageAdapter groupBuyingPageAdapter;
    /**
     * Starts at 1, and onLoadMore increments it before each request. readTeamList sends it as the
     * page and reads it to choose between a full refresh and an insert notification.
     */
    private int p=1;//加载更多

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buyingpage);
        setBaseHeader();
        // The screen title comes from the "titleName" intent extra and is passed through
        // isEmptyValue before it is shown.
        String titleName = getIntent().getStringExtra("titleName");
        setTitle(StringUtils.getInstance().isEmptyValue(titleName));
    }


    @Override
    public void initSubViews() {
//以下是展示主页列表
        groupBuyingTeamModelList = new ArrayList<>();
        plantingBannerModelList = new ArrayList<>();
        groupBuyingPageAdapter = new GroupBuyingPageAdapter(R.layout.item_group_buying_page, groupBuyingTeamModelList);
        superRefreshNoHeaderRecyclerView = (SuperRefreshNoHeaderRecyclerView) findViewById(R.id.group_buyingpage_supernoHeader_recyclerview);
        // Registers this activity as both the refresh and the load-more listener, so the list's
        // pull and scroll events call onRefresh and onLoadMore here.
        superRefreshNoHeaderRecyclerView.init(new LinearLayoutManager(this), this, this);
        //设置head布局
        View itemHeadView = getLayoutInflater().inflate(R.layout.view_recyclerview_group_buying_header,
                (ViewGroup) superRefreshNoHeaderRecyclerView.getParent(), false);
        // The cast works only because the header layout's root view is the ConvenientBanner
        // itself.
        convenientBanner = (ConvenientBanner) itemHeadView;
        convenientBanner.setPageIndicator(new int[]{R.drawable.shape_item_index_white_alpha50, R.drawable.shape_item_index_white_width15});
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // The banner turns its pages automatically every 4000 ms.
        convenientBanner.startTurning(4000);
        //点击轮播图
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position is the banner page index, which matches the index in
                // plantingBannerModelList because the pages were built from that list in order.
                if (plantingBannerModelList!=null){

                SPHomeBanners spHomeBanners=new SPHomeBanners();
                PlantingBannerModel plantingBannerModel = plantingBannerModelList.get(position);
                spHomeBanners.setMediaType(plantingBannerModel.getMedia_type());
                spHomeBanners.setAdName(plantingBannerModel.getAd_name());
                spHomeBanners.setAdLink(plantingBannerModel.getAd_link());
                spHomeBanners.setAdCode(plantingBannerModel.getAd_code());
                spHomeBanners.setPid(plantingBannerModel.getPid());
                    // The fields are copied into an SPHomeBanners so that the shared
                    // SPUtils.adTopage can decide where the ad leads.
                    SPUtils.adTopage(GroupBuyingPageActivity.this,spHomeBanners);
                }
            }
        });
        // The header takes adapter position 0. readTeamList adds getHeaderLayoutCount() when it
        // reports inserted rows so that the row positions line up.
        groupBuyingPageAdapter.addHeaderView(itemHeadView);
        superRefreshNoHeaderRecyclerView.setAdapter(groupBuyingPageAdapter);
        //点击事件
        groupBuyingPageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each clicked child view must carry its GroupBuyingTeamModel as its tag. The
                // whole row and its left part open the normal product detail, while the right part
                // opens the group product detail with the team id.
                switch (view.getId()) {
                    case R.id.ll_item_group_buying_page:
                    case R.id.ll_item_group_buying_page_left:
                        GroupBuyingTeamModel teamModel1=(GroupBuyingTeamModel)view.getTag();//得到标记对象数据
                        Intent intent1 = new Intent(GroupBuyingPageActivity.this, SPProductDetailActivity.class);
                        // The two detail screens use different extra keys ("goodsID"/"itemID"
                        // here, "goods_id"/"item_id" below), and both get the ids as strings.
                        intent1.putExtra("goodsID", String.valueOf(teamModel1.getGoods_id()));
                        intent1.putExtra("itemID", String.valueOf(teamModel1.getItem_id()));
                        startActivity(intent1);
                        break;
                    case R.id.ll_item_group_buying_page_right:
                        GroupBuyingTeamModel teamModel2=(GroupBuyingTeamModel)view.getTag();//得到标记对象数据
                        Intent intent2 = new Intent(GroupBuyingPageActivity.this, SPGroupProductDetailActivity.class);
                        intent2.putExtra("team_id", String.valueOf(teamModel2.getTeam_id()));
                        intent2.putExtra("goods_id", String.valueOf(teamModel2.getGoods_id()));
                        intent2.putExtra("item_id", String.valueOf(teamModel2.getItem_id()));
                        startActivity(intent2);
                        break;
                }

            }
        });

    }
    @Override
    public void onRefresh() {

    }

    /**
     * A null or empty list returns early, so the banner keeps whatever pages it already shows.
     */
    public void setLoopView(List<String> list) {
        if (list == null || list.size() < 1) {
            return;
        }
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView();
                    }
                },list);

    }
    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        readPlanting();
        readTeamList();
    }
    public void readPlanting() {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "Team", "planting");
        RequestParams requestParams = new RequestParams();
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                if (data!=null){
                    //返回数据
                    Gson gson=new Gson();
                    // The response data is read through toString() as a JSON array of banner
                    // entries.
                    plantingBannerModelList=gson.fromJson(data.toString(), new TypeToken<List<PlantingBannerModel>>() {}.getType());
                    List<String> listBanners =new ArrayList<>();
                    if (plantingBannerModelList!=null){
                        for (PlantingBannerModel planting:plantingBannerModelList){
                            // Each ad_code is passed through returnHaveHttpoHttps before it is
                            // used as an image URL.
                            String adCode = SPUtils.returnHaveHttpoHttps(planting.getAd_code());
                            listBanners.add(adCode);
                        }
                                setLoopView(listBanners);
                    }
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorNo) {
                // On failure the banner list and pages are left unchanged; only the loading toast
                // is hidden and any message is shown.
                hideLoadingSmallToast();
                if (msg != null) {
                    showFailedToast(msg);
                }
            }
        });
    }

    public void readTeamList() {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "Team", "AjaxTeamList");
        RequestParams requestParams = new RequestParams();
        // Sends the current page number. The first call uses 1, and onLoadMore raises it before
        // each later call.
        requestParams.put("p", p);
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                // Both refresh and load-more indicators are stopped before the data is checked, so
                // they end even when the data is null or the page is empty.
                superRefreshNoHeaderRecyclerView.setRefreshing(false);
                superRefreshNoHeaderRecyclerView.setLoadingMore(false);
                if (data != null) {
                    Gson gson = new Gson();
                    List<GroupBuyingTeamModel> listData = gson.fromJson(data.toString(), new TypeToken<List<GroupBuyingTeamModel>>() {
                    }.getType());
                    // An empty page adds nothing and sends no change to the adapter.
                    if (listData.size() > 0) {
                        groupBuyingTeamModelList.addAll(listData);
                        // Page 1 redraws the whole list. Later pages report only the appended
                        // range, so the rows above are not rebound.
                        if (p == 1) {
                            groupBuyingPageAdapter.notifyDataSetChanged();
                        } else {
                            // Start is the header count plus the old list size. With one header,
                            // 10 old items and 10 new ones, the list size is 20, so the start is 1
                            // + 20 - 10 = 11 and the count is 10.
                            groupBuyingPageAdapter.notifyItemRangeInserted(groupBuyingPageAdapter.getHeaderLayoutCount() + groupBuyingTeamModelList.size() - listData.size(), listData.size());
                        }
                    }
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorNo) {
                // Only the load-more indicator is stopped here. The page counter is stepped back
                // below so that a retry asks for the same page.
                hideLoadingSmallToast();
                superRefreshNoHeaderRecyclerView.setLoadingMore(false);
                // A failed page is asked for again by the next load-more.
                if (p > 1) {
                    p--;
                }
                if (msg != null) {
                    showFailedToast(msg);
                }
            }
        });
    }
    @Override
    public void onLoadMore() {
        // Raising p first makes the request ask for the next page; after the first page, p goes
        // from 1 to 2. If the request fails, readTeamList's failure handler lowers it again.
        p++;
        readTeamList();

    }
}
