/*
 * Shows one store's page: a header with a banner, logo, address, navigation button, category chips
 * and sort tabs, above a two-column, paged grid of the store's goods. onCreate reads the agency id
 * and name from the Intent. initData then fetches the store detail, whose success handler fills
 * the header, saves the coordinates and agency_user, and then makes the first goods-list request.
 * Every goods request reads shared fields: sort tab, price direction, category id, search text and
 * page index. Each filter change resets the page to 1 before it asks again. The toolbar and header
 * also start collect, share and map-navigation actions.
 */
package com.valvitor.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.valvitor.mall.R;
import com.valvitor.mall.SPMainActivity;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.adapter.HomeFragmentOneHeaderLeftRightVerticatDecoration;
import com.valvitor.mall.adapter.HorizontalSpaceItemSmlTitleDecoration;
import com.valvitor.mall.adapter.NetworkImageHolderView;
import com.valvitor.mall.adapter.StoreDetailAdapter;
import com.valvitor.mall.adapter.WJFragmentSmlTitleAdapter;
import com.valvitor.mall.entity.AgencyDetailModel;
import com.valvitor.mall.entity.CarouselModel;
import com.valvitor.mall.entity.GoodsThirdCategoryModel;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.http.category.SPCategoryRequest;
import com.valvitor.mall.model.AgencyGoodsModel;
import com.valvitor.mall.model.SPCategory;
import com.valvitor.mall.popuwin.StoreSharePopuWindow;
import com.valvitor.mall.utils.KeyBordUtils;
import com.valvitor.mall.utils.OpenOtherAppUtils;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.GlideCircleTransform;
import com.valvitor.mall.widget.MapFragmentDialog;
import com.valvitor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.valvitor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements every listener interface it needs, so clicks, pull-to-refresh,
 * load-more, chip taps, map choices, goods taps and share choices all arrive at methods of this
 * one object.
 */
public class StoreDetailActivity extends SPBaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, WJFragmentSmlTitleAdapter.OnSmlTitleClickListener, MapFragmentDialog.OnMapClickListener, StoreDetailAdapter.OnStoreDetailClickListener, StoreSharePopuWindow.OnStoreShareItemClickListener {

    /**
     * Intent extra keys that a caller must set to open this page for a given store.
     */
    public static final String STORE_DETAIL_AGENCYID = "agency_id";
    public static final String STORE_DETAIL_AGENCYNAME = "agency_name";

    private StoreSharePopuWindow storeSharePopuWindow;  //分享弹窗
    private FrameLayout flShare;
    private FrameLayout flShouchang;
    private ImageView ivShouchang;
    private MapFragmentDialog mapFragmentDialog;

    /**
     * Sent as agency_id in the detail, goods, collect and share requests.
     */
    private int agencyId;
    /**
     * Stays 0 until the detail response sets it; every goods request sends it as agency_user.
     */
    private int agencyUser;
    /**
     * Starts as the Intent extra and is replaced by the name from the detail response; share and
     * map navigation read it.
     */
    private String agencyName;

    private ConvenientBanner convenientBanner;
    private ImageView ivHeaderLogo;
    private TextView tvHeaderStoreName;
    private TextView tvHeaderLocation;
    private Button btNavigation;
    private TextView tvHeaderBTAll;
    private RecyclerView rvHeaderSmlTitle;
    private TextView tvHeaderRecommend;
    private TextView tvHeaderNewest;
    private TextView tvHeaderPrice;
    private ImageView ivJianTou;
    private LinearLayout llHeaderPrice;

    private SuperRefreshRecyclerView superRefreshRecyclerView;

    private StoreDetailAdapter storeDetailAdapter;  //店铺商品列表适配器
    List<GoodsThirdCategoryModel> goodsThirdCategoryModelList=new ArrayList<>(); //分类数据列表
    private WJFragmentSmlTitleAdapter wjFragmentSmlTitleAdapter;   //分类列表

    List<AgencyGoodsModel> agencyGoodsModelList=new ArrayList<>();

    private EditText etSeachtext;
    private AgencyDetailModel agencyDetailModel;//商家详情模型
    /**
     * Longitude and latitude stay null until the detail response sets them, and onMapClick returns
     * early while either is empty.
     */
    private String longitude;  //经度
    private String latitude;
    /**
     * Page numbers start at 1. Load-more increments it; refresh, search, a chip tap and each sort
     * tab reset it to 1; a failed request steps it back.
     */
    private int mPageIndex=1;
    /**
     * Starts at 0, becomes -1 after the "all" button and a chip id after a chip tap; only values
     * above 0 reach the request as cat_id1.
     */
    private int catId;
    /**
     * Each tap on the price tab flips it, so the first tap gives ascending order.
     */
    private boolean isPriceAscSort=false;
    /**
     * Selects which sort parameter readAgencyGoodsList sends; it holds one of the three constants
     * below.
     */
    private int current_click_screen=CLICK_SCREEN_0; //当前的点击事件的位置

    public static final int CLICK_SCREEN_0=0; //推荐
    public static final int CLICK_SCREEN_1=1; //最新
    public static final int CLICK_SCREEN_2=2; //价格


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        // A missing extra gives id 0, which is then sent as-is to the server.
        agencyId=getIntent().getIntExtra(STORE_DETAIL_AGENCYID, 0);//获取选中目前商家ID
        agencyName=getIntent().getStringExtra(STORE_DETAIL_AGENCYNAME);//获取商家名称
        initWebContact();
    }

    @Override
    public void initSubViews() {
        FrameLayout fl_store_detail_back = (FrameLayout) findViewById(R.id.fl_store_detail_back);//返回
        View header = createHeaderView();//创建头部布局
        TextView tv_store_detail_title = (TextView) findViewById(R.id.tv_store_detail_title);//标题
        // The title keeps the name from the Intent; the detail response later updates only the
        // header name.
        tv_store_detail_title.setText(StringUtils.getInstance().isEmptyValue(agencyName));
        flShare = (FrameLayout) findViewById(R.id.fl_activity_store_detail_share);//分享
        flShouchang = (FrameLayout) findViewById(R.id.fl_activity_store_detail_shouchang);
        ivShouchang = (ImageView) findViewById(R.id.iv_activity_store_detail_shouchang);  //收藏

        superRefreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.store_detail_super_rrefresh_recyclerview);


        storeDetailAdapter = new StoreDetailAdapter(agencyGoodsModelList,this); //店铺商品列表适配器

        // Goods are laid out two per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);

        // Registers this activity for both pull-to-refresh and load-more callbacks.
        superRefreshRecyclerView.initNoScrollListener(gridLayoutManager, this, this); //刷新和加载更多监听
        HomeFragmentOneHeaderLeftRightVerticatDecoration homeFragmentHeaderLeftDecoration = new HomeFragmentOneHeaderLeftRightVerticatDecoration(12, 12);
        superRefreshRecyclerView.addItemDecoration(homeFragmentHeaderLeftDecoration);

        // The wrapping adapter places the header above the goods rows, so the banner, chips and
        // tabs scroll together with the grid.
        SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(storeDetailAdapter); //设置适配器

        smartRecyclerAdapter.setHeaderView(header);
        superRefreshRecyclerView.setAdapter(smartRecyclerAdapter);

        fl_store_detail_back.setOnClickListener(this);
        flShare.setOnClickListener(this);
        flShouchang.setOnClickListener(this);

        etSeachtext=(EditText)findViewById(R.id.et_store_detail_search);

        // The keyboard's search action reloads page 1 with the current text, because
        // readAgencyGoodsList always sends the text as goods_name. Returning true consumes only
        // that action, and other editor actions keep their default handling.
        etSeachtext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPageIndex=1;
                    readAgencyGoodsList();
                    KeyBordUtils.getInstance().hideSoftKeyboard(etSeachtext);
                    return true;
                }
                return false;
            }
        });
        storeDetailAdapter.setOnStoreDetailClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        readAgencyDetail();//读取商家详情数据
        readSmlTitleData();
    }

    @Override
    public void onLoadMore() {  //上拉加载
        mPageIndex++;
        readAgencyGoodsList();
    }

    @Override
    public void onRefresh() { //下拉刷新
        mPageIndex=1;
        readAgencyGoodsList();
    }

    /**
     * 给主布局添加头部
     *
     */
    private View createHeaderView() {
        // Inflated with no parent, so the next line sets the width and height that the header
        // would otherwise lack.
        View header = getLayoutInflater().inflate(R.layout.header_store_detail, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        convenientBanner = (ConvenientBanner)header.findViewById(R.id.header_store_detail_banner);  //轮播图

        ivHeaderLogo = (ImageView) header.findViewById(R.id.iv_header_store_detail_logo); //商家logo
        tvHeaderStoreName = (TextView) header.findViewById(R.id.tv_header_store_detail_titlename); //商家名称
        tvHeaderLocation = (TextView) header.findViewById(R.id.tv_header_store_detail_location); //店铺地址
        btNavigation = (Button) header.findViewById(R.id.bt_header_store_detail_navigation);

        tvHeaderBTAll = (TextView) header.findViewById(R.id.tv_header_store_detail_consta_quanbu); //全部
        rvHeaderSmlTitle = (RecyclerView) header.findViewById(R.id.header_store_detail_hor_smltitle_recyclerview); //二级标题列表
        tvHeaderRecommend = (TextView) header.findViewById(R.id.tv_header_store_detail_recommend); //推荐
        tvHeaderNewest = (TextView) header.findViewById(R.id.tv_header_store_detail_newest); //最新
        tvHeaderPrice = (TextView) header.findViewById(R.id.tv_header_store_detail_price); //价格
        ivJianTou = (ImageView) header.findViewById(R.id.iv_header_store_detail_jiantou); //箭头
        llHeaderPrice = (LinearLayout) header.findViewById(R.id.ll_header_store_detail_price); //价格


        btNavigation.setOnClickListener(this);


        // The chip adapter shares goodsThirdCategoryModelList with readSmlTitleData, which fills
        // it and then notifies this adapter.
        wjFragmentSmlTitleAdapter=new WJFragmentSmlTitleAdapter(goodsThirdCategoryModelList,this);  //二级标题适配器

        HorizontalSpaceItemSmlTitleDecoration spaceItemSmlTitleDecoration=new HorizontalSpaceItemSmlTitleDecoration(10);  //分类item的水平间距

        // Category chips scroll sideways in one row.
        LinearLayoutManager linearLayout=new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHeaderSmlTitle.setLayoutManager(linearLayout);

        rvHeaderSmlTitle.addItemDecoration(spaceItemSmlTitleDecoration);

        rvHeaderSmlTitle.setAdapter(wjFragmentSmlTitleAdapter);

        wjFragmentSmlTitleAdapter.setOnSmlTitleClickListener(this);

        tvHeaderBTAll.setOnClickListener(this);

        tvHeaderRecommend.setOnClickListener(this);
        tvHeaderNewest.setOnClickListener(this);
        llHeaderPrice.setOnClickListener(this);

        return header;
    }




    /**
     * 读取商家详情数据
     */
    private void readAgencyDetail(){
        // Fetches the store detail, fills the header from it, and starts the first goods-list load
        // once agency_user is known.
        String requestUrl= SPMobileHttptRequest.getRequestUrl("api","Agency","agencyDetail");
        RequestParams requestParams=new RequestParams();
        requestParams.put("agency_id",String.valueOf(agencyId));

        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();

                Gson gson=new Gson(); //商家详情
                // The response is parsed from its string form with Gson.
                agencyDetailModel=gson.fromJson(response.toString(),AgencyDetailModel.class);

                List<CarouselModel> carouselModelList=agencyDetailModel.getCarousel();//轮播列表

                // The banner is set up only when the carousel list is present; each image path
                // passes through SPUtils.returnHaveHttpoHttps before it is loaded.
                if(carouselModelList!=null){
                    List<String> imageList=new ArrayList<>();
                    for(int i=0;i<carouselModelList.size();i++){
                        String imageUrl=carouselModelList.get(i).getImage();
                        imageList.add(SPUtils.returnHaveHttpoHttps(imageUrl));
                    }

                    // Pages turn every 4000 ms.
                    convenientBanner.startTurning(4000);//自动翻页 单位毫秒

                    convenientBanner.setPages(new CBViewHolderCreator() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, imageList);//数据源 图片地址

                }

                // Loads the logo into a circle, with the app icon as both placeholder and error
                // image.
                Glide.with(SPMobileApplication.getInstance()).load(SPUtils.returnHaveHttpoHttps(agencyDetailModel.getFace_img())).
                        error(R.drawable.icon_logo).placeholder(R.drawable.icon_logo).transform(new GlideCircleTransform(StoreDetailActivity.this)).into(ivHeaderLogo);

                tvHeaderLocation.setText(StringUtils.getInstance().isEmptyValue(agencyDetailModel.getAddress_detail()));
                tvHeaderStoreName.setText(StringUtils.getInstance().isEmptyValue(agencyDetailModel.getAgency_name()));
                // These fields feed later actions: the name goes into share and map, the
                // coordinates into map, and agencyUser into every goods request.
                agencyName=agencyDetailModel.getAgency_name();
                longitude=agencyDetailModel.getLongitude();
                latitude=agencyDetailModel.getLatitude();
                agencyUser=agencyDetailModel.getAgency_user();
                // A star_status above 0 shows the filled collect icon; 0 or less shows the outline
                // icon.
                if(agencyDetailModel.getStar_status()>0){
                    ivShouchang.setImageResource(R.drawable.icon_shouchang);
                }else{
                    ivShouchang.setImageResource(R.drawable.icon_white_shouchang);
                }


                // The goods request is chained here so that its first call already carries the
                // agency_user from this response.
                readAgencyGoodsList(); //读取商家的商品列表
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String strErrorMessage, int errorCode) {
                hideLoadingSmallToast();
                if(!StringUtils.getInstance().isEmpty(strErrorMessage)){
                    showFailedToast(strErrorMessage);
                }
            }
        });
    }


    /**
     * 读取商家的商品列表
     */
    private void readAgencyGoodsList(){

        String requestUrl= SPMobileHttptRequest.getRequestUrl("api","Agency","agencyGoodsList");
        RequestParams requestParams=new RequestParams();
        requestParams.put("agency_id",String.valueOf(agencyId));
        requestParams.put("agency_user",String.valueOf(agencyUser));
        requestParams.put("page",String.valueOf(mPageIndex));//当前页码 第几页[接口参数]
        // The page is captured at send time, so the callback compares the page this request asked
        // for, even if mPageIndex changed in the meantime.
        final int page=mPageIndex;
        // The search text is always sent, as an empty string when nothing is typed.
        requestParams.put("goods_name",  etSeachtext.getText().toString());


        // Exactly one sort parameter is added. For example, with the price tab active and
        // isPriceAscSort true, the request carries price_sort=asc and no is_recommend or is_new.
        if(current_click_screen==CLICK_SCREEN_0){
            requestParams.put("is_recommend","1"); //当前点击的事件推荐
        }else if(current_click_screen==CLICK_SCREEN_1){
            requestParams.put("is_new","1");  //当前点击的事件最新
        }else if(current_click_screen==CLICK_SCREEN_2){ //当前点击的事件价格
            if(isPriceAscSort){ //如果是true 升序
                requestParams.put("price_sort","asc"); //升序：asc 降序：desc
            }else{
                requestParams.put("price_sort","desc"); //升序：asc 降序：desc
            }

        }
        // A catId of 0 or -1 leaves out cat_id1, so goods from every category come back.
        if(catId>0){//如果catId大于0,才添加这个参数
            requestParams.put("cat_id1",String.valueOf(catId));
        }


        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                // Both the refresh and load-more indicators are stopped, whichever of them started
                // this request.
                superRefreshRecyclerView.setRefreshing(false); //刷新结束
                superRefreshRecyclerView.setLoadingMore(false); //加载更多
                hideLoadingSmallToast();

                // Page 1 replaces the list and later pages append to it. For example, a refresh
                // after page 3 has loaded clears the list and then adds only the page-1 items.
                if(page==1){
                    agencyGoodsModelList.clear();
                }

                // A null or empty response adds nothing, yet the adapter is still notified, so a
                // cleared page 1 shows an empty grid.
                if(response!=null){
                        Gson gson = new Gson();
                        List<AgencyGoodsModel> agencyGoodsModels = gson.fromJson(response.toString(), new TypeToken<List<AgencyGoodsModel>>() {  //数据
                        }.getType());
                        if (agencyGoodsModels.size() > 0) {
                            agencyGoodsModelList.addAll(agencyGoodsModels);
                    }
                }
                    storeDetailAdapter.notifyDataSetChanged();
            }
            }, new SPFailuredListener() {
            @Override
            public void onRespone(String strErrorMessage, int errorCode) {
                hideLoadingSmallToast();
                superRefreshRecyclerView.setRefreshing(false); //刷新结束
                superRefreshRecyclerView.setLoadingMore(false);
                // A failed page is asked for again by the next load-more.
                if(mPageIndex>1){
                    mPageIndex--;
                }
                if(!StringUtils.getInstance().isEmpty(strErrorMessage)){
                    showFailedToast(strErrorMessage);
                }
            }
        });

    }


    /**
     * 读取二级菜单数据
     */
    public void readSmlTitleData() { //二级菜单标题

        // Fills the category chips; this runs in initData alongside the detail request.
        SPCategoryRequest.getCategory(0, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {

                if (response != null) {
                    try {
                        JSONObject jsonObject = (JSONObject) response;
                        if (jsonObject.has("categorys")) {

                            // The response object stores a List<SPCategory> under "categorys",
                            // which is cast directly here.
                            List<SPCategory> list = (List<SPCategory>) jsonObject.get("categorys");
                            // The old chips are cleared only when a non-empty list arrives, so an
                            // empty answer leaves the current chips in place.
                            if (list != null && list.size() > 0) {

                                goodsThirdCategoryModelList.clear();

                                for (SPCategory category : list) {
                                    // Each category becomes a chip model holding its id and name,
                                    // with an empty-safe name.
                                    GoodsThirdCategoryModel goodsThirdCategoryModel = new GoodsThirdCategoryModel();
                                    goodsThirdCategoryModel.setId(category.getId());
                                    goodsThirdCategoryModel.setMobile_name(StringUtils.getInstance().isEmptyValue(category.getName()));
                                    goodsThirdCategoryModelList.add(goodsThirdCategoryModel);
                                }

                                wjFragmentSmlTitleAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String strErrorMessage, int errorCode) {
                showFailedToast(strErrorMessage);
            }
        });
    }

    /**
     * 收藏店铺，并按返回的star_status更新收藏图标
     */
    private void readAgencyStar(){
        // The icon follows the star_status the server returns, so the server decides whether a tap
        // collects or uncollects the store.
        String requestUrl= SPMobileHttptRequest.getRequestUrl("api","Agency","agencyStar");
        RequestParams requestParams=new RequestParams();
        requestParams.put("agency_id",String.valueOf(agencyId));


        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                // A response without star_status throws JSONException, which is caught and leaves
                // the icon as it was.
                JSONObject jsonObject=(JSONObject)response;
                try {
                    if(jsonObject.getInt("star_status")>0){
                        ivShouchang.setImageResource(R.drawable.icon_shouchang);
                    }else{
                        ivShouchang.setImageResource(R.drawable.icon_white_shouchang);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String strErrorMessage, int errorCode) {
                hideLoadingSmallToast();
                if(!StringUtils.getInstance().isEmpty(strErrorMessage)){
                    showFailedToast(strErrorMessage);
                }
            }
        });
    }




    @Override
    public void onClick(View view) {

        // Dispatches every click registered to this activity in initSubViews and createHeaderView
        // by view id.
        switch (view.getId()){
            case R.id.fl_store_detail_back:
                StoreDetailActivity.this.finish();
                break;
            case R.id.fl_activity_store_detail_share:  //分享
                // The share popup is built on first use and reused after that.
                if(storeSharePopuWindow==null){
                    storeSharePopuWindow = new StoreSharePopuWindow(this);
                    storeSharePopuWindow.setOnStoreShareItemClickListener(this);
                }
                storeSharePopuWindow.showPowuWindow();

                break;
            case R.id.fl_activity_store_detail_shouchang: //收藏

                readAgencyStar();
                break;

            case R.id.bt_header_store_detail_navigation:  //导航

                // The map dialog is created once and shown again on each tap; onMapClick dismisses
                // it after a successful launch.
                if (mapFragmentDialog == null) {
                    mapFragmentDialog = new MapFragmentDialog();
                    mapFragmentDialog.setOnMapClickListener(this);
                }

                mapFragmentDialog.show(getFragmentManager(),"TAG");

                break;
            case R.id.tv_header_store_detail_consta_quanbu:  //全部

                // Clears the first selected chip; a chip tap always unselects before it selects,
                // so at most one chip is selected.
                for(GoodsThirdCategoryModel goodsThirdCategoryModel:goodsThirdCategoryModelList){  //取消选中
                    if(goodsThirdCategoryModel.isClick()){
                        goodsThirdCategoryModel.setClick(false);
                        break;
                    }
                }

                wjFragmentSmlTitleAdapter.notifyDataSetChanged();
                // Highlights the "all" button with the theme colour; a chip tap sets it back to
                // white.
                tvHeaderBTAll.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_solid_appthemecolor_corner5));
                tvHeaderBTAll.setTextColor(getResources().getColor(R.color.white));

                // Setting -1 makes readAgencyGoodsList leave out cat_id1.
                catId=-1;
                mPageIndex=1;
                readAgencyGoodsList();
                break;

            case R.id.tv_header_store_detail_recommend:  //推荐
                // The chosen tab takes the theme colour, the other two turn grey, and the price
                // arrow is hidden.
                tvHeaderRecommend.setTextColor(ContextCompat.getColor(this,R.color.app_theme_color_sysm));
                tvHeaderNewest.setTextColor(ContextCompat.getColor(this,R.color.gray_999999));
                tvHeaderPrice.setTextColor(ContextCompat.getColor(this,R.color.gray_999999));
                ivJianTou.setVisibility(View.GONE);
                mPageIndex=1;

                current_click_screen=CLICK_SCREEN_0;
                readAgencyGoodsList(); //网络请求

                break;
            case R.id.tv_header_store_detail_newest: //最新
                tvHeaderRecommend.setTextColor(ContextCompat.getColor(this,R.color.gray_999999));
                tvHeaderNewest.setTextColor(ContextCompat.getColor(this,R.color.app_theme_color_sysm));
                tvHeaderPrice.setTextColor(ContextCompat.getColor(this,R.color.gray_999999));
                ivJianTou.setVisibility(View.GONE);
                mPageIndex=1;
                current_click_screen=CLICK_SCREEN_1;
                readAgencyGoodsList(); //网络请求

                break;

            case R.id.ll_header_store_detail_price: //现在点的是价格
                tvHeaderRecommend.setTextColor(ContextCompat.getColor(this,R.color.gray_999999));
                tvHeaderNewest.setTextColor(ContextCompat.getColor(this,R.color.gray_999999));
                tvHeaderPrice.setTextColor(ContextCompat.getColor(this,R.color.app_theme_color_sysm));
                ivJianTou.setVisibility(View.VISIBLE);
                mPageIndex=1;
                current_click_screen=CLICK_SCREEN_2;

                // The direction flips on every tap, including the first tap after another tab. For
                // example, false becomes true and shows the up arrow, so the request sends
                // price_sort=asc.
                if(isPriceAscSort){  //如果原本是true,第二次点的时候，变为false，并且箭头为红色向下
                    isPriceAscSort=false;
                    ivJianTou.setImageResource(R.drawable.icon_red_jiantou_down);
                }else{  //如果原本是false,第二次点的时候，变为true
                    isPriceAscSort=true;
                    ivJianTou.setImageResource(R.drawable.icon_red_jiantou_up);
                }

                readAgencyGoodsList(); //网络请求

                break;
        }

    }

    @Override
    public void onSmlTitleClickListener(GoodsThirdCategoryModel goodsThirdCategoryModel) {

        // Unselects the previous chip and then selects the tapped one; tapping the selected chip
        // again leaves it selected.
        for(GoodsThirdCategoryModel goodsThirdCategoryModel1:goodsThirdCategoryModelList){
            if(goodsThirdCategoryModel1.isClick()){
                goodsThirdCategoryModel1.setClick(false);
                break;
            }
        }

        goodsThirdCategoryModel.setClick(true);

        // The "all" button is shown white with pink text while a chip filter is active.
        tvHeaderBTAll.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_solid_white_corner5));
        tvHeaderBTAll.setTextColor(getResources().getColor(R.color.red_F79FB9));

        wjFragmentSmlTitleAdapter.notifyDataSetChanged();

        // The chip's id becomes cat_id1 in the next request, starting again from page 1.
        catId=goodsThirdCategoryModel.getId();
        mPageIndex=1;

        readAgencyGoodsList();
    }


    @Override
    public void onMapClick(int mapType) { //跳转第三方地图APP

        // An empty name or no coordinates return early and leave the dialog open, as happens
        // before the detail call has returned.
        if(StringUtils.getInstance().isEmpty(agencyName) || StringUtils.getInstance().isEmpty(latitude) || StringUtils.getInstance().isEmpty(longitude)){
            return;
        }


        // Map types 1, 2 and 3 select different OpenOtherAppUtils targets. Any other value opens
        // nothing, but the dialog is still dismissed.
        if(mapType==1){
            // The coordinate strings from the server are parsed with Double.parseDouble at this
            // point.
            OpenOtherAppUtils.getInstance().openMapAPP(this,OpenOtherAppUtils.INTENTUTILS_MAP_2,  Double.parseDouble(latitude),Double.parseDouble(longitude),agencyName);
        }else if(mapType==2){
            OpenOtherAppUtils.getInstance().openMapAPP(this,OpenOtherAppUtils.INTENTUTILS_MAP_1, Double.parseDouble(latitude),Double.parseDouble(longitude),agencyName);


        }else if(mapType==3){
            OpenOtherAppUtils.getInstance().openMapAPP(this,OpenOtherAppUtils.INTENTUTILS_MAP_3, Double.parseDouble(latitude),Double.parseDouble(longitude),agencyName);
        }

        //关闭弹窗
        if (mapFragmentDialog != null) {
            mapFragmentDialog.dismiss();
        }

    }

    @Override
    public void onStoreBuyClick(AgencyGoodsModel agencyGoodsModel) {

        // The intent is built with SPMainActivity's instance as its context, and then started from
        // this activity.
        Intent intent = new Intent(SPMainActivity.getmInstance(), SPProductDetailActivity.class);
        intent.putExtra("goodsID", String.valueOf(agencyGoodsModel.getGoods_id()));
        intent.putExtra("isShopGoods", true);

        // agencyUser is taken from the tapped goods item, while agencyId comes from this page.
        intent.putExtra("agencyUser",agencyGoodsModel.getAgency_user());
        intent.putExtra("agencyId",agencyId);
        startActivity(intent);
    }

    @Override
    public void onStoreShare(int sharePopupWindowType) { //分享弹窗的item的点击
        // The shared link is the Mobile agencyDetail URL with "&agency_id=" and the id appended;
        // its title is the current agencyName.
        UMWeb web = new UMWeb(SPMobileHttptRequest.getRequestUrl("Mobile", "Agency", "agencyDetail") + "&agency_id=" + agencyId);
        web.setTitle(agencyName);
        // 朋友圈 goes to WeChat Moments; a friend or a 口令 goes to a WeChat chat.
        new ShareAction(this).withMedia(web).setDisplayList(sharePopupWindowType == StoreSharePopuWindow.STORE_SHARE_STATUS_2 ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    public void onStart(SHARE_MEDIA platform) { }
                    public void onResult(SHARE_MEDIA platform) { }
                    // Only errors give feedback, as a toast of the error's message; start, result
                    // and cancel are ignored.
                    public void onError(SHARE_MEDIA platform, Throwable t) { showToast(t.getMessage()); }
                    public void onCancel(SHARE_MEDIA platform) { }
                }).open();
    }

}
