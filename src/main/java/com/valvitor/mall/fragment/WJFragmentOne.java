/*
 * Builds and fills the shop's home tab: a header view (banner carousel, five-column entrance grid,
 * category strip, flash-sale block with a time-slot pager, promotional images, activity floors and
 * a hot-selling carousel) sits above a two-column, paged list of recommended goods with
 * pull-to-refresh and load-more. initSubView builds every view and adapter around lists owned by
 * the fragment, and initData then sends independent server requests whose callbacks fill those
 * lists or inflate views into the header, in whatever order the answers come. A tap on an
 * entrance, or on a flash-sale side image whose link is type 2, is remembered in
 * clickGoodsItemModel, checked by readPower, and only then opened by selectEntrance, which maps a
 * sign string to a screen. Scrolling fades in the search bar's background and shifts the message
 * badge's colours. newInstance hands out one shared instance until that instance is destroyed.
 */
package com.valvitor.mall.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.leochuan.ScaleLayoutManager;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.SPMainActivity;
import com.valvitor.mall.activity.common.SPSearchCommonActivity;
import com.valvitor.mall.activity.person.user.SPMessageCenterActivity;
import com.valvitor.mall.activity.person.user.WJLoginRegisterActivity;
import com.valvitor.mall.activity.shop.AllgoodsActivity;
import com.valvitor.mall.activity.shop.DeclarationformActivity;
import com.valvitor.mall.activity.shop.GroupBuyingPageActivity;
import com.valvitor.mall.activity.shop.IntegralExchangeActivity;
import com.valvitor.mall.activity.shop.IrregularactivitiesActivity;
import com.valvitor.mall.activity.shop.JDWarehouseActivity;
import com.valvitor.mall.activity.shop.MutualRewardPoolActivity;
import com.valvitor.mall.activity.shop.NormalRetailActivity;
import com.valvitor.mall.activity.shop.OnlineRetailActivity;
import com.valvitor.mall.activity.shop.RushtoBuyActivity;
import com.valvitor.mall.activity.shop.SPProductDetailActivity;
import com.valvitor.mall.activity.shop.SPProductListActivity;
import com.valvitor.mall.activity.shop.SecondaryConsumptionActivity;
import com.valvitor.mall.activity.shop.ShopActivity;
import com.valvitor.mall.adapter.FloorAdapter;
import com.valvitor.mall.adapter.HomeFragmentOneHeaderLeftRightVerticatDecoration;
import com.valvitor.mall.adapter.HorizontalSpaceItemDecorationV2;
import com.valvitor.mall.adapter.HorizontalSpaceItemSmlTitleDecoration;
import com.valvitor.mall.adapter.HotSellingGoodsAdapter;
import com.valvitor.mall.adapter.MDGridRvDividerDecoration;
import com.valvitor.mall.adapter.NetworkImageHolderView;
import com.valvitor.mall.adapter.WJFragmentMiaoShaTitleAdapter;
import com.valvitor.mall.adapter.WJFragmentOneAdapter;
import com.valvitor.mall.adapter.WJFragmentOneGlidAdapter;
import com.valvitor.mall.adapter.WJFragmentSmlTitleAdapter;
import com.valvitor.mall.adapter.WjMiaoShaViewPagerAdapter;
import com.valvitor.mall.entity.FlashSaleTitle;
import com.valvitor.mall.entity.GoodsItemModel;
import com.valvitor.mall.entity.GoodsThirdCategoryModel;
import com.valvitor.mall.entity.HomeIndexModel;
import com.valvitor.mall.entity.HomeactiveGoodsModel;
import com.valvitor.mall.entity.HomeactiveModel;
import com.valvitor.mall.entity.PlantModel;
import com.valvitor.mall.entity.PowerModel;
import com.valvitor.mall.entity.PromoteModel;
import com.valvitor.mall.entity.SPCommonListModel;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.global.SPSaveData;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.http.home.SPHomeRequest;
import com.valvitor.mall.model.OpenfunctionalModel;
import com.valvitor.mall.model.RecommendModel;
import com.valvitor.mall.model.SPHomeBanners;
import com.valvitor.mall.utils.ArithUtil;
import com.valvitor.mall.utils.DensityUtil;
import com.valvitor.mall.utils.DownFileUtils;
import com.valvitor.mall.utils.FileUtils;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.ScreentUtil;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.CountdownView;
import com.valvitor.mall.widget.FilletImageViewV2;
import com.valvitor.mall.widget.GlideRoundTransform;
import com.valvitor.mall.widget.ScaleGeometricRatioTransform;
import com.valvitor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.valvitor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;
import com.valvitor.mall.zxing.MipcaActivityCapture;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class WJFragmentOne extends SPBaseFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener
        , WJFragmentOneGlidAdapter.OnGlidItemClickListener, WJFragmentSmlTitleAdapter.OnSmlTitleClickListener
        , WJFragmentMiaoShaTitleAdapter.OnWJFragmentMiaoShaTitleListener, FloorAdapter.OnFloorItemClickListener, HotSellingGoodsAdapter.OnHotSellingInterface, WJFragmentOneAdapter.OnForYouRecommendListener {
    /**
     * Shared by every newInstance call until onDestroy lets it go, so a later main screen does not
     * get this one with its destroyed activity.
     */
    private static WJFragmentOne mFragment;
    /**
     * Both recyclers, and every header view below, live inside the view built by initHeaderView
     * rather than in the fragment layout, so they stay null until initSubView has run it.
     */
    private RecyclerView headerGridlayoutRecyclerview, headerHorSmlTitleRecyclerview;
    private ConstraintLayout cslFragmentoneMiaoshashop, cslFragmentoneMiaosha;
    private TextView tvFragmentoneMiaoshaflag, tvtitleSeach;
    private FilletImageViewV2 ivMiaoSLeft;
    private FilletImageViewV2 ivMiaoSRightTop;
    private FilletImageViewV2 ivMiaoSRightBottom;
    private RecyclerView headerMiaoShaRecyclerView;
    /**
     * The outer list: its adapter wraps the recommended-goods adapter and carries the header view,
     * and the scroll listener and getScollYDistance read its GridLayoutManager.
     */
    private SuperRefreshRecyclerView superRefreshRecyclerView;
    private WJFragmentOneGlidAdapter wjFragmentOneGlidAdapter;
    private WJFragmentSmlTitleAdapter wjFragmentSmlTitleAdapter;
    private ConvenientBanner homeCBanner;
    /**
     * Entrance grid items from goods_position. onClick also searches this list by sign, both to
     * allow a side image's link and to title the all-goods screen, and getGridItemModelList hands
     * it out.
     */
    private List<GoodsItemModel> gridItemModelList;
    private List<GoodsThirdCategoryModel> smlTitleCategoryList;
    /**
     * Time-slot titles for the flash sale; element i matches page i of the view pager and element
     * i of wjMiaoShaFragmentList, because readflashSaleTime numbers all three from the same
     * response.
     */
    private List<FlashSaleTitle> misoShaTitleList;
    private WJFragmentMiaoShaTitleAdapter wjFragmentMiaoShaTitleAdapter;
    /**
     * Items of the hot-selling carousel; replaced only by a response with three or more
     * promotions.
     */
    List<PromoteModel> promoteModelList;
    LinearLayout llHolderTitlebar;
    LinearLayout bigllLinLayout;
    RecyclerView hotRecyclerView;
    HotSellingGoodsAdapter hotSellingGoodsAdapter;
    LinearLayout hotllRexiaohaohuo;
    /**
     * Backing list of the paged goods grid; a page-1 response replaces its content, and any later
     * page appends to it.
     */
    List<RecommendModel> recommendModelList;
    private WJFragmentOneAdapter goodsFragmentOneAdapte;
    private CountdownView countdownView;
    private TextView tvHeaderQuanbu;
    private TextView tvSecondkillall;
    /**
     * Pages of the flash-sale pager, filled by the first flash-sale response; later responses on
     * this instance reuse them by index and reload them.
     */
    private List<WJMiaoShaFragment> wjMiaoShaFragmentList;
    /**
     * Page sent as p to the recommend request: 1 means replace, onLoadMore raises it, and a failed
     * later page lowers it again.
     */
    private int mPageIndex = 1;
    LinearLayout floorActivityLinLayout;

    /**
     * Kept so a banner click can fetch the ad at the page index; it stays null until the first
     * banner response, so earlier clicks do nothing.
     */
    private List<SPHomeBanners> banners;

    private RelativeLayout rlFragmentoneSeachre;

    private ImageView ivLingdang;


    private FrameLayout searchTitleFrameLayout;

    private TextView tvTitleSeachNoticeNum;

    /**
     * Set in onAttach; mActivity, filled from it right away, is what the rest of the class uses to
     * inflate views, read resources and start screens.
     */
    private WeakReference<SPMainActivity> weakReference;

    private SPMainActivity mActivity;
    private WjMiaoShaViewPagerAdapter miaoShaFragmentPagerAdapter;
    /**
     * Feature switches taken from the application object; for each section the exact string "0"
     * hides it, and any other value, null included, shows it.
     */
    private OpenfunctionalModel openfunctionalModel;
    /**
     * Created on the first index-info response and kept for later ones; the logo downloads report
     * back to it.
     */
    private DownPicHandler downPicHandler;
    private ImageView scannerImageView;
    /**
     * Last index-info response. The two flash-sale side images read their link type, id, name and
     * colour from it when tapped, and do nothing while it is null.
     */
    private HomeIndexModel homeIndexModel;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to SPMainActivity as host: any other host makes it throw
        // ClassCastException here, before anything else runs.
        weakReference = new WeakReference<SPMainActivity>(((SPMainActivity) context));
        mActivity = weakReference.get();
    }


    /**
     * Returns the same instance until that one is destroyed.
     */
    public static WJFragmentOne newInstance() {
        if (mFragment == null) {
            mFragment = new WJFragmentOne();
        }
        return mFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_wj_one, container, false);
        init(mView);
        return mView;
    }



    @Override
    public void initSubView(View view) {


        // The lists must exist before initHeaderView and the adapters below, because each adapter
        // is handed these same list objects and later shows what the request callbacks add to
        // them.
        gridItemModelList = new ArrayList<>();
        smlTitleCategoryList = new ArrayList<>();
        misoShaTitleList = new ArrayList<>();
        promoteModelList = new ArrayList<>();
        recommendModelList = new ArrayList<>();

        // Read again on each view creation; isOpenfunction and readPromoteList decide section
        // visibility from it.
        openfunctionalModel = SPMobileApplication.getInstance().getOpenfunctionalModel();

        rlFragmentoneSeachre = view.findViewById(R.id.rl_header_wj_fragmentone_seachre);
        ivLingdang = view.findViewById(R.id.iv_header_wj_fragmentone_lingdang);

        scannerImageView = view.findViewById(R.id.iv_header_wj_fragmentone_sacanner);
        rlFragmentoneSeachre.setOnClickListener(this);
        scannerImageView.setOnClickListener(this);
        ivLingdang.setOnClickListener(this);

        superRefreshRecyclerView = view.findViewById(R.id.fragment_wj_one_superrefreshrecyclerview);

        tvtitleSeach = view.findViewById(R.id.tv_rl_header_wj_fragmentone_searchre);
        tvTitleSeachNoticeNum = view.findViewById(R.id.tv_header_wj_fragmentone_number);

        searchTitleFrameLayout = view.findViewById(R.id.fl_wi_one_headerView);
        // The bar starts fully transparent to match a scroll of zero; the scroll listener below
        // raises the alpha.
        searchTitleFrameLayout.getBackground().setAlpha(0);

        // The header has to be built before the outer adapter, since SmartRecyclerAdapter gets it
        // as its header view.
        View headerView = initHeaderView();
        goodsFragmentOneAdapte = new WJFragmentOneAdapter(recommendModelList, mActivity);
        // Two columns for the recommended goods.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity,2);
        // The fragment is passed in both listener places because it implements both
        // OnRefreshListener and OnLoadMoreListener; onRefresh and onLoadMore below are its
        // handlers.
        superRefreshRecyclerView.initNoScrollListener(layoutManager,this,this);
        HomeFragmentOneHeaderLeftRightVerticatDecoration decoration = new HomeFragmentOneHeaderLeftRightVerticatDecoration(12,12);
        superRefreshRecyclerView.addItemDecoration(decoration);
        // The header wraps the goods adapter, so the header view and the goods rows scroll as one
        // list.
        SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(goodsFragmentOneAdapte);
        smartRecyclerAdapter.setHeaderView(headerView);
        superRefreshRecyclerView.setAdapter(smartRecyclerAdapter);
        goodsFragmentOneAdapte.setOnForYouRecommendListener(this);

        superRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Opacity grows linearly over the first 550 px of estimated scroll and then holds:
                // at 275 px alpHa is 0.5 and the background gets alpha 127, and from 550 px on it
                // stays at 255.
                float scollY = getScollYDistance();
                float alpHa = scollY / 550;
                if (alpHa >= 1) {
                    alpHa = 1.0f;
                }
                searchTitleFrameLayout.getBackground().setAlpha((int) (alpHa * 255));
                // The badge's background drawable must be a GradientDrawable for this cast to
                // hold.
                GradientDrawable myGrad = (GradientDrawable) tvTitleSeachNoticeNum.getBackground();//获取Drawable 并且转型成GradientDrawable

                int startR = 251, startG = 76, startB = 127;//渐变开始色
                int endR = 255, endG = 255, endB = 255;//渐变结束色
                // Each channel moves from the pink start toward white, so the steps are 4, 179 and
                // 128.
                int diffR = endR - startR;
                int diffG = endG - startG;
                int diffB = endB - startB;

                // At the two ends the colours are set outright: pink badge with white text at the
                // top, and white badge with pink text once the bar is opaque.
                if (alpHa == 0) {
                    myGrad.setColor(Color.rgb(startR, startG, startB));
                    tvTitleSeachNoticeNum.setTextColor(Color.rgb(255, 255, 255));
                } else if (alpHa == 1) {
                    myGrad.setColor(Color.rgb(endR, endG, endB));
                    tvTitleSeachNoticeNum.setTextColor(Color.rgb(251, 76, 127));
                } else {
                    // Between the ends the badge moves toward white while the text moves from
                    // white toward pink by the same amounts. At alpHa 0.5 the steps are 2, 89 and
                    // 64, giving a badge of rgb(253, 165, 191) and text of rgb(253, 166, 191).
                    int startR_Current = (int) (diffR * alpHa);
                    int startG_Current = (int) (diffG * alpHa);
                    int startB_Current = (int) (diffB * alpHa);
                    myGrad.setColor(Color.rgb(startR + startR_Current, startG + startG_Current, startB + startB_Current));
                    tvTitleSeachNoticeNum.setTextColor(Color.rgb(255 - startR_Current, 255 - startG_Current, 255 - startB_Current));
                }

            }
        });
    }


    /**
     * Estimates the offset from the first visible item alone, assuming each row above it has that
     * item's height: position 2, height 300 and top -40 give 2 * 300 + 40 = 640. It needs at least
     * one laid-out item, since it reads that item's view.
     */
    public int getScollYDistance() {
        GridLayoutManager layoutManager = (GridLayoutManager) superRefreshRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return position * itemHeight - firstVisiableChildView.getTop();
    }

    private View initHeaderView() {
        // Inflated with no parent, so layout params are set here for the outer list to use.
        View headerView = mActivity.getLayoutInflater().inflate(R.layout.header_recycler_wj_fragmentone, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        homeCBanner = headerView.findViewById(R.id.header_wj_fragmentone_cbanner);
        headerGridlayoutRecyclerview = headerView.findViewById(R.id.header_wj_fragmentone_gridlayout);
        headerHorSmlTitleRecyclerview = headerView.findViewById(R.id.header_wj_fragmentone_hor_smltitle_recyclerview);

        // The two drawables are the indicator's unselected and selected dots.
        homeCBanner.setPageIndicator(new int[]{R.drawable.shape_item_index_white_alpha50, R.drawable.shape_item_index_white_width15});
        homeCBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Pages turn every 4000 ms; the pages themselves arrive later through setLoopView.
        homeCBanner.startTurning(4000);
        homeCBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes banners directly, which works because readBannerInfo builds the
                // image list in the same order as banners.
                if (banners != null) {
                    SPUtils.adTopage(getActivity(), banners.get(position));
                }
            }
        });


        // Five entrance cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 5, GridLayoutManager.VERTICAL, false);
        headerGridlayoutRecyclerview.setLayoutManager(gridLayoutManager);
        MDGridRvDividerDecoration gridItemDividerDecoration = new MDGridRvDividerDecoration(10);
        headerGridlayoutRecyclerview.addItemDecoration(gridItemDividerDecoration);
        // The fragment is handed to the adapter here, and at the end of this method it is set
        // again as its click listener.
        wjFragmentOneGlidAdapter = new WJFragmentOneGlidAdapter(gridItemModelList, this);
        headerGridlayoutRecyclerview.setAdapter(wjFragmentOneGlidAdapter);


        cslFragmentoneMiaoshashop = headerView.findViewById(R.id.csl_header_recycler_wj_fragmentone_miaoshashop);
        cslFragmentoneMiaosha = headerView.findViewById(R.id.csl_header_recycler_wj_fragmentone_miaosha);

        ivMiaoSLeft = headerView.findViewById(R.id.iv_header_recycler_wj_fragmentone_miaoshaleft);
        ivMiaoSRightTop = headerView.findViewById(R.id.iv_header_recycler_wj_fragmentone_miaosharight_top);
        ivMiaoSRightBottom = headerView.findViewById(R.id.iv_header_recycler_wj_fragmentone_miaosharight_bottom);

        // The pager sits in the flash-sale block; readflashSaleTime fills it and onWJMiaoShaTitle
        // switches its page.
        miaoShaFragmentViewPager = headerView.findViewById(R.id.fl_header_recycler_wj_fragmentone_viewpager);

        ivMiaoSRightTop.setOnClickListener(this);
        ivMiaoSRightBottom.setOnClickListener(this);

        headerMiaoShaRecyclerView = headerView.findViewById(R.id.miaosha_header_recycler_wj_recyclerview);

        countdownView = headerView.findViewById(R.id.iv_header_recycler_wj_fragmentone_miaoshaleft_countdownview);

        // The slot titles run horizontally; readflashSaleTime later fits their width so all slots
        // share the row.
        LinearLayoutManager miaoShaLinearLayoutManager = new LinearLayoutManager(mActivity);
        miaoShaLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerMiaoShaRecyclerView.setLayoutManager(miaoShaLinearLayoutManager);
        HorizontalSpaceItemDecorationV2 horizontalSpaceItemDecoration = new HorizontalSpaceItemDecorationV2(10);
        headerMiaoShaRecyclerView.addItemDecoration(horizontalSpaceItemDecoration);

        tvFragmentoneMiaoshaflag = headerView.findViewById(R.id.tv_header_recycler_wj_fragmentone_miaoshaflag);

        wjFragmentMiaoShaTitleAdapter = new WJFragmentMiaoShaTitleAdapter(this, misoShaTitleList);
        headerMiaoShaRecyclerView.setAdapter(wjFragmentMiaoShaTitleAdapter);
        wjMiaoShaFragmentList = new ArrayList<>();
        // The child fragment manager makes the flash-sale pages belong to this fragment. The page
        // list is empty now and is filled by the first flash-sale response, which then notifies
        // this adapter.
        miaoShaFragmentPagerAdapter = new WjMiaoShaViewPagerAdapter(getChildFragmentManager(), wjMiaoShaFragmentList);
        // Up to five pages on each side of the current one stay alive, so switching slots does not
        // rebuild pages that have already loaded.
        miaoShaFragmentViewPager.setOffscreenPageLimit(5);
        miaoShaFragmentViewPager.setAdapter(miaoShaFragmentPagerAdapter);
        tvSecondkillall = headerView.findViewById(R.id.tv_header_recycler_wj_fragmentone_right_checkall);
        tvSecondkillall.setOnClickListener(this);

        llHolderTitlebar = headerView.findViewById(R.id.ll_header_recycler_wj_fragmentone_holder_titlebar);
        // The category strip adapter is built on the same list that readGoodsThirdCategoryList
        // appends to.
        wjFragmentSmlTitleAdapter = new WJFragmentSmlTitleAdapter(smlTitleCategoryList, getActivity());

        tvHeaderQuanbu = headerView.findViewById(R.id.tv_header_recycler_wj_fragmentone_consta_quanbu);
        HorizontalSpaceItemSmlTitleDecoration smlTitleDecoration = new HorizontalSpaceItemSmlTitleDecoration(10);
        LinearLayoutManager smlTitleManager = new LinearLayoutManager(mActivity);
        smlTitleManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerHorSmlTitleRecyclerview.setLayoutManager(smlTitleManager);
        headerHorSmlTitleRecyclerview.addItemDecoration(smlTitleDecoration);
        headerHorSmlTitleRecyclerview.setAdapter(wjFragmentSmlTitleAdapter);

        // The all-categories button styles itself as selected and then opens all goods; see the
        // matching case in onClick.
        tvHeaderQuanbu.setOnClickListener(this);

        bigllLinLayout = headerView.findViewById(R.id.ll_header_recycler_wj_fragmentone_bigpic);

        floorActivityLinLayout = headerView.findViewById(R.id.header_recycler_wj_fragmentone_floor_activity);

        hotllRexiaohaohuo = headerView.findViewById(R.id.ll_header_recycler_wj_fragmentone_rexiaohaohuo);
        hotRecyclerView = headerView.findViewById(R.id.header_recycler_wj_fragmentone_recyclerview_haohuo);
        // Hot-selling items are laid out by ScaleLayoutManager rather than a plain linear list.
        ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager(mActivity, 0, 0);
        hotSellingGoodsAdapter = new HotSellingGoodsAdapter(promoteModelList, mActivity);
        hotRecyclerView.setAdapter(hotSellingGoodsAdapter);
        hotRecyclerView.setLayoutManager(scaleLayoutManager);

        // Every adapter callback comes back to one of this fragment's interface methods.
        hotSellingGoodsAdapter.setOnHotSellingInterface(this);
        wjFragmentOneGlidAdapter.setOnGlidItemClickListener(this);
        wjFragmentSmlTitleAdapter.setOnSmlTitleClickListener(this);
        wjFragmentMiaoShaTitleAdapter.setOnWJFragmentMiaoShaTitleListener(this);
        return headerView;
    }


    /**
     * A null or empty list returns early, leaving whatever pages the banner already shows;
     * otherwise each url becomes one page drawn by a NetworkImageHolderView.
     */
    public void setLoopView(List<String> images) {
        if (images == null) {
            return;
        }
        if (images.size() < 1) {
            return;
        }
        homeCBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkImageHolderView();
            }
        }, images);
    }


    @Override
    public void initData() {

        // Section visibility is set first and synchronously. Each read call after it only sends a
        // request, so answers can come in any order and each touches its own section, except that
        // readPromoteList may later hide or show the hot-selling section again, and the two
        // getindexinfo readers both set the search hint.
        isOpenfunction();

        readBannerInfo();

        readGoodsModelPostion();

        readGoodsThirdCategoryList();

        readgetindexinfo();

        readflashSaleTime();


        readPromoteList();
        // The one instance outlives a main screen; a new one starts again at page 1.
        mPageIndex = 1;
        readRecommend();
        readMessageCount();
        readPlanting();
        readHomeactive();
        readGetSearchName();
    }

    private void isOpenfunction() {
        // Only the exact string "0" hides a section; null or any other value shows it.
        if ("0".equals(openfunctionalModel.getIs_index_classify())) {
            llHolderTitlebar.setVisibility(View.GONE);
        } else {
            llHolderTitlebar.setVisibility(View.VISIBLE);
        }
        if ("0".equals(openfunctionalModel.getIs_index_seckill())) {
            cslFragmentoneMiaoshashop.setVisibility(View.GONE);
            cslFragmentoneMiaosha.setVisibility(View.GONE);
        } else {
            cslFragmentoneMiaoshashop.setVisibility(View.VISIBLE);
            cslFragmentoneMiaosha.setVisibility(View.VISIBLE);
        }
        if ("0".equals(openfunctionalModel.getIs_index_activity())) {
            floorActivityLinLayout.setVisibility(View.GONE);
        } else {
            floorActivityLinLayout.setVisibility(View.VISIBLE);
        }
        if ("0".equals(openfunctionalModel.getIs_index_sellwell())) {
            hotllRexiaohaohuo.setVisibility(View.GONE);
        } else {
            hotllRexiaohaohuo.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Loads the time slots of the flash sale, creates or reloads one page per slot, starts the
     * countdown for the slot marked as current and sizes the title strip to fit.
     */
    private void readflashSaleTime() {

        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "activity", "flash_sale_time");
        RequestParams requestParams = new RequestParams();
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                // Titles are cleared first and put back only after the whole response has parsed.
                misoShaTitleList.clear();
                hideLoadingSmallToast();
                // A null body skips everything below, so pages and countdown keep their earlier
                // state.
                if (obj != null) {
                    JSONArray jsonArrayElements = null;
                    long nowTime = 0;
                    try {
                        JSONObject jsonObject = (JSONObject) obj;
                        String timemsg = jsonObject.getString("timemsg");
                        nowTime = jsonObject.getLong("nowtime");
                        tvFragmentoneMiaoshaflag.setText(timemsg);
                        jsonArrayElements = jsonObject.getJSONArray("time");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    Gson gson = new Gson();
                    List<FlashSaleTitle> tempList = gson.fromJson(jsonArrayElements.toString(), new TypeToken<List<FlashSaleTitle>>() {
                    }.getType());
                    int position = 0;
                    // A non-empty page list means the pages were made by an earlier response on
                    // this same instance, so they are reused instead of added again.
                    if (wjMiaoShaFragmentList != null && wjMiaoShaFragmentList.size() > 0) {
                        for (int i = 0; i < tempList.size(); i++) {
                            FlashSaleTitle flashSaleTitle = tempList.get(i);
                            flashSaleTitle.setPosition(i);
                            // Type 2 marks the slot to open on: it is highlighted, becomes the
                            // pager position and drives the countdown. The end time minus nowtime
                            // is scaled by 1000 before start, so a gap of 3600 gives 3,600,000. If
                            // several slots have type 2 the last one wins; with none the pager
                            // stays at 0.
                            if (flashSaleTitle.getType() == 2) {
                                flashSaleTitle.setClick(true);
                                position = i;
                                countdownView.start(ArithUtil.getInstance().sub(flashSaleTitle.getEnd_time(), String.valueOf(nowTime)) * 1000L);
                            }
                            // Reuse is by index: page i takes slot i's new start and end times and
                            // reloads its goods.
                            WJMiaoShaFragment wjMiaoShaFragment = wjMiaoShaFragmentList.get(i);
                            wjMiaoShaFragment.setStartTime(flashSaleTitle.getStart_time()).setEndTime(flashSaleTitle.getEnd_time());
                            wjMiaoShaFragment.readFlashSaleList();
                        }
                    } else {
                        for (int i = 0; i < tempList.size(); i++) {
                            FlashSaleTitle flashSaleTitle = tempList.get(i);
                            flashSaleTitle.setPosition(i);
                            // Same marking as in the reuse branch above.
                            if (flashSaleTitle.getType() == 2) {
                                flashSaleTitle.setClick(true);
                                position = i;
                                countdownView.start(ArithUtil.getInstance().sub(flashSaleTitle.getEnd_time(), String.valueOf(nowTime)) * 1000L);
                            }
                            // First response: a page is created per slot and given its times; the
                            // pager adapter learns of all of them in one notify below.
                            WJMiaoShaFragment wjMiaoShaFragment = new WJMiaoShaFragment();
                            wjMiaoShaFragment.setStartTime(flashSaleTitle.getStart_time()).setEndTime(flashSaleTitle.getEnd_time());
                            wjMiaoShaFragmentList.add(wjMiaoShaFragment);
                        }
                        miaoShaFragmentPagerAdapter.notifyDataSetChanged();
                    }
                    // Each title carries its index from setPosition, which onWJMiaoShaTitle later
                    // uses to choose the page.
                    misoShaTitleList.addAll(tempList);
                    miaoShaFragmentViewPager.setCurrentItem(position);
                    // Posted so the recycler's width is read after layout. The width is shared
                    // among n titles after n + 1 gaps of 10 dp. At 1080 px, 30 px per gap and 5
                    // slots: (1080 - 180) / 5 = 180 px each. With no slot there is nothing to size.
                    headerMiaoShaRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tempList.isEmpty()) {
                                return;
                            }
                            int allItemWidth = headerMiaoShaRecyclerView.getWidth();
                            DensityUtil densityUtil = DensityUtil.getInstance();
                            int space = densityUtil.dip2px(10);
                            int itemWidth = (allItemWidth - (tempList.size() + 1) * space) / tempList.size();
                            wjFragmentMiaoShaTitleAdapter.setItemWidth(itemWidth);
                            wjFragmentMiaoShaTitleAdapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String result, int code) {
                // The server's message is shown when there is one; the strip keeps whatever it
                // already had.
                hideLoadingSmallToast();
                if (result != null) {
                    showFailedToast(result);
                }
            }
        });
    }


    /**
     * Appends, without clearing, the categories of the horizontal strip; the all-categories click
     * and onSmlTitleClickListener walk the same list to move the highlight.
     */
    public void readGoodsThirdCategoryList() {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "Goods", "goodsThirdCategoryList");
        RequestParams requestParams = new RequestParams();
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                hideLoadingSmallToast();
                if (obj != null) {
                    Gson gson = new Gson();
                    // The whole body is read as a JSON list of categories.
                    List<GoodsThirdCategoryModel> tempList = gson.fromJson(obj.toString(), new TypeToken<List<GoodsThirdCategoryModel>>() {
                    }.getType());
                    smlTitleCategoryList.addAll(tempList);
                    wjFragmentSmlTitleAdapter.notifyDataSetChanged();
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String result, int code) {
                hideLoadingSmallToast();
                if (result != null) {
                    showFailedToast(result);
                }
            }
        });
    }


    /**
     * Reads only index_keywords from getindexinfo, the same endpoint that readgetindexinfo calls;
     * both set the search hint, so whichever answer comes last decides what it shows.
     */
    private void readGetSearchName() {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "index", "getindexinfo");
        RequestParams requestParams = new RequestParams();
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                if (obj != null) {
                    JSONObject jsonObject = (JSONObject) obj;
                    try {
                        String index_keywords = jsonObject.getString("index_keywords");
                        tvtitleSeach.setText(StringUtils.getInstance().isEmptyValue(index_keywords));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String result, int code) {
                hideLoadingSmallToast();
                if (!StringUtils.getInstance().isEmpty(result)) {
                    showFailedToast(result);
                }
            }
        });
    }


    /**
     * Rebuilds the column of promotional images: old image views are removed on every response, so
     * repeated refreshes do not stack images.
     */
    private void readPlanting() {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "Index", "planting");
        RequestParams requestParams = new RequestParams();
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                hideLoadingSmallToast();
                bigllLinLayout.removeAllViews();
                if (obj == null) {
                    return;
                }
                Gson gson = new Gson();
                List<PlantModel> tempList = gson.fromJson(obj.toString(), new TypeToken<List<PlantModel>>() {
                }.getType());
                // A null or empty list hides the column; the posted loop below then adds nothing.
                if (tempList != null && tempList.size() > 0) {
                    bigllLinLayout.setVisibility(View.VISIBLE);
                } else {
                    bigllLinLayout.setVisibility(View.GONE);
                }
                // Width is read when the response arrives and captured for the GIF sizing below,
                // before the posted block runs.
                int resultPraentWidht = bigllLinLayout.getWidth();
                // Posted, so the image views are inflated and added on a later pass of the message
                // queue.
                bigllLinLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < tempList.size(); i++) {
                            PlantModel plantModel = tempList.get(i);
                            // Inflated against the column to get LinearLayout params, which the
                            // listeners below cast to, but not attached; addView at the end
                            // attaches it.
                            ImageView iv = (ImageView) mActivity.getLayoutInflater().inflate(R.layout.child_view_floorimageview, bigllLinLayout, false);
                            // Still images are scaled against the screen width and given corners
                            // of radius 5 by the two transforms.
                            ScaleGeometricRatioTransform scaleTransform = new ScaleGeometricRatioTransform(ScreentUtil.getInstance().getScreenWidth(mActivity), mActivity);
                            GlideRoundTransform roundTransform = new GlideRoundTransform(mActivity, 5);
                            if (StringUtils.getInstance().isEmpty(plantModel.getAd_code())) {
                                Glide.with(WJFragmentOne.this)
                                        .load(SPUtils.returnHaveHttpoHttps(plantModel.getAd_code()))
                                        .asBitmap()
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .transform(scaleTransform)
                                        .into(iv);
                            } else {
                                // GIFs load as drawables with no transform and the listener sizes
                                // the view: with a 1080 px column a 750×300 GIF keeps scale 1, as
                                // 750 is under both 1000 and 1080, while a 1500×600 GIF gets 1080
                                // / 1500 = 0.72 and a 1080×432 view.
                                if (plantModel.getAd_code().endsWith(".gif")) {
                                    Glide.with(WJFragmentOne.this)
                                            .load(SPUtils.returnHaveHttpoHttps(plantModel.getAd_code()))
                                            .listener(new RequestListener<String, GlideDrawable>() {
                                                @Override
                                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                    // Returning false lets Glide go on to set the image
                                                    // or error on the view itself.
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                    int bannerHeight = resource.getIntrinsicHeight();
                                                    int bannerWidth = resource.getIntrinsicWidth();
                                                    float picScale = (float) resultPraentWidht / bannerWidth;
                                                    if (bannerWidth < 1000 && bannerWidth < resultPraentWidht) {
                                                        picScale = 1.0f;
                                                    }
                                                    LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) iv.getLayoutParams();
                                                    int imageWidth = (int) (bannerWidth * picScale);
                                                    int imageHeight = (int) (bannerHeight * picScale);
                                                    linearParam.height = imageHeight;
                                                    linearParam.width = imageWidth;
                                                    iv.setLayoutParams(linearParam);
                                                    return false;
                                                }
                                            }).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);
                                } else {
                                    Glide.with(WJFragmentOne.this)
                                            .load(SPUtils.returnHaveHttpoHttps(plantModel.getAd_code()))
                                            .asBitmap()
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                            .transform(scaleTransform, roundTransform)
                                            .listener(new RequestListener<String, Bitmap>() {
                                                @Override
                                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                    // The view takes the exact size of the bitmap after
                                                    // both transforms have run.
                                                    int bannerHeight = resource.getHeight();
                                                    int bannerWidth = resource.getWidth();
                                                    LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) iv.getLayoutParams();
                                                    int imageWidth = bannerWidth;
                                                    int imageHeight = bannerHeight;
                                                    linearParam.height = imageHeight;
                                                    linearParam.width = imageWidth;
                                                    iv.setLayoutParams(linearParam);
                                                    return false;
                                                }
                                            })
                                            .into(iv);

                                }

                            }
                            // A click rebuilds the ad as an SPHomeBanners so it goes through the
                            // same adTopage routing as a banner click.
                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SPHomeBanners spHomeBanners = new SPHomeBanners();
                                    // Each text field passes through isEmptyValue; media type and
                                    // pid are copied as they are.
                                    spHomeBanners.setMediaType(plantModel.getMedia_type());
                                    spHomeBanners.setAdName(StringUtils.getInstance().isEmptyValue(plantModel.getAd_name()));
                                    spHomeBanners.setAdLink(StringUtils.getInstance().isEmptyValue(plantModel.getAd_link()));
                                    spHomeBanners.setAdCode(StringUtils.getInstance().isEmptyValue(plantModel.getAd_code()));
                                    spHomeBanners.setPid(plantModel.getPid());
                                    spHomeBanners.setSign(StringUtils.getInstance().isEmptyValue(plantModel.getSign()));
                                    spHomeBanners.setBgcolor(StringUtils.getInstance().isEmptyValue(plantModel.getBgcolor()));
                                    spHomeBanners.setTitleName(StringUtils.getInstance().isEmptyValue(plantModel.getTitleName()));
                                    SPUtils.adTopage(getActivity(), spHomeBanners);
                                }
                            });
                            bigllLinLayout.addView(iv);
                        }
                    }
                });
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String result, int code) {
                hideLoadingSmallToast();
                if (!StringUtils.getInstance().isEmpty(result)) {
                    showFailedToast(result);
                }
            }
        });
    }


    /**
     * SPHomeRequest hands its callback an SPCommonListModel rather than raw JSON; only its banners
     * list is used.
     */
    private void readBannerInfo() {
        SPHomeRequest.getHomePageData(new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                hideLoadingSmallToast();
                SPCommonListModel commonListModel = (SPCommonListModel) obj;

                if (commonListModel != null) {
                    if (commonListModel.banners != null) {
                        banners = commonListModel.banners;
                        List<String> images = new ArrayList<>();
                        for (SPHomeBanners ads : banners) {
                            // Image urls are built in banner order, so a page index is also an
                            // index into banners.
                            images.add(SPUtils.getImageUrl(ads.getAdCode()));
                        }
                        setLoopView(images);
                    }
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String result, int code) {
                hideLoadingSmallToast();
                // Stops the pull indicator; on success that is left to readRecommend.
                superRefreshRecyclerView.setRefreshing(false);
            }
        });
    }


    /**
     * Loads the entrance grid. Each logo url is passed through returnHaveHttpoHttps before the
     * adapter sees it, and the items are appended to gridItemModelList without clearing it.
     */
    public void readGoodsModelPostion() {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "index", "goods_position");
        RequestParams requestParams = new RequestParams();
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                hideLoadingSmallToast();
                if (obj != null) {
                    Gson gson = new Gson();
                    List<GoodsItemModel> tempList = gson.fromJson(obj.toString(), new TypeToken<List<GoodsItemModel>>() {
                    }.getType());
                    for (GoodsItemModel goodsItemModel : tempList) {
                        goodsItemModel.setLogo(SPUtils.returnHaveHttpoHttps(goodsItemModel.getLogo()));
                    }
                    gridItemModelList.addAll(tempList);
                    wjFragmentOneGlidAdapter.notifyDataSetChanged();
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String result, int code) {
                hideLoadingSmallToast();
                if (!StringUtils.getInstance().isEmpty(result)) {
                    showFailedToast(result);
                }
            }
        });
    }


    /**
     * Loads the activity floors and hands the parsed list to addFloorActivit, which builds their
     * views.
     */
    private void readHomeactive() {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "index", "homeactive");
        RequestParams requestParams = new RequestParams();
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                hideLoadingSmallToast();
                if (obj != null) {
                    Gson gson = new Gson();
                    List<HomeactiveModel> tempList = gson.fromJson(obj.toString(), new TypeToken<List<HomeactiveModel>>() {
                    }.getType());
                    addFloorActivit(tempList);
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String result, int code) {
                hideLoadingSmallToast();
                if (!StringUtils.getInstance().isEmpty(result)) {
                    showFailedToast(result);
                }
            }
        });
    }

    /**
     * Fills the hot-selling carousel, with the size rule described below.
     */
    private void readPromoteList() {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "activity", "promote_list");
        RequestParams requestParams = new RequestParams();
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                hideLoadingSmallToast();
                if (obj != null) {
                    Gson gson = new Gson();
                    List<PromoteModel> tempList = gson.fromJson(obj.toString(), new TypeToken<List<PromoteModel>>() {
                    }.getType());
                    if (tempList != null) {
                        // Fewer than three promotions hides the carousel and its section, and the
                        // old items stay in promoteModelList. Three or more shows the section,
                        // unless is_index_sellwell is "0".
                        if (tempList.size() < 3) {
                            hotRecyclerView.setVisibility(View.GONE);
                            hotllRexiaohaohuo.setVisibility(View.GONE);
                        } else {
                            hotRecyclerView.setVisibility(View.VISIBLE);
                            hotllRexiaohaohuo.setVisibility("0".equals(openfunctionalModel.getIs_index_sellwell()) ? View.GONE : View.VISIBLE);
                            promoteModelList.clear();
                            promoteModelList.addAll(tempList);
                            hotSellingGoodsAdapter.notifyDataSetChanged();
                            // The carousel starts with its second item in place.
                            hotRecyclerView.scrollToPosition(1);
                        }
                    }
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String result, int code) {
                hideLoadingSmallToast();
                if (!StringUtils.getInstance().isEmpty(result)) {
                    showFailedToast(result);
                }
            }
        });
    }

    /**
     * Builds one view per activity floor: a promo image above a horizontal list of that floor's
     * goods. A null list returns early, and the floor views are appended to the container.
     */
    private void addFloorActivit(List<HomeactiveModel> list) {
        if (list == null) {
            return;
        }
        floorActivityLinLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the container width read below is its width after layout.
                for (int i = 0; i < list.size(); i++) {
                    // A null goods list is replaced by an empty one before the extra item goes in,
                    // so each floor adapter holds at least that one item.
                    if (list.get(i).getList() == null) {
                        list.get(i).setList(new ArrayList<HomeactiveGoodsModel>());
                    }
                    // One empty HomeactiveGoodsModel is appended to each floor's list, so its
                    // adapter always shows one item more than the server sent.
                    HomeactiveGoodsModel blankGoods = new HomeactiveGoodsModel();
                    list.get(i).getList().add(blankGoods);
                    // The adapter uses the floor's own list, extra item included.
                    FloorAdapter floorAdapter = new FloorAdapter(list.get(i).getList(), WJFragmentOne.this);
                    // Inflated against the container for its layout params but not attached;
                    // addView at the end of the loop attaches it.
                    View view = mActivity.getLayoutInflater().inflate(R.layout.child_view_flooractivity, floorActivityLinLayout, false);
                    ImageView imageView = view.findViewById(R.id.iv_child_view_flooractivity);
                    RecyclerView recyclerView = view.findViewById(R.id.iv_child_view_recyclerview);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    HorizontalSpaceItemDecorationV2 horizontalSpaceItemDecoration = new HorizontalSpaceItemDecorationV2(10);
                    recyclerView.addItemDecoration(horizontalSpaceItemDecoration);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(floorAdapter);
                    // The same width feeds the still-image transform and the GIF sizing, as in
                    // readPlanting.
                    int resultPraentWidht = floorActivityLinLayout.getWidth();
                    GlideRoundTransform roundTransform5 = new GlideRoundTransform(mActivity, 5);
                    ScaleGeometricRatioTransform scaleGeometricRatioTransform = new ScaleGeometricRatioTransform(resultPraentWidht, mActivity);
                    // A floor with an empty image url loads no image.
                    if (!StringUtils.getInstance().isEmpty(list.get(i).getProm_img())) {
                        if (list.get(i).getProm_img().endsWith(".gif")) {
                            Glide.with(WJFragmentOne.this)
                                    .load(SPUtils.returnHaveHttpoHttps(list.get(i).getProm_img()))
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            int bannerHeight = resource.getIntrinsicHeight();
                                            int bannerWidth = resource.getIntrinsicWidth();
                                            // Same rule as in readPlanting: a 1500×600 GIF in a
                                            // 1080 px container becomes 1080×432, while one
                                            // narrower than both 1000 and the container keeps its
                                            // own size.
                                            float picScale = (float) resultPraentWidht / bannerWidth;
                                            if (bannerWidth < 1000 && bannerWidth < resultPraentWidht) {
                                                picScale = 1.0f;
                                            }
                                            LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                            int imageWidth = (int) (bannerWidth * picScale);
                                            int imageHeight = (int) (bannerHeight * picScale);
                                            linearParam.height = imageHeight;
                                            linearParam.width = imageWidth;
                                            imageView.setLayoutParams(linearParam);
                                            return false;
                                        }
                                    })
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(imageView);
                        } else {
                            Glide.with(WJFragmentOne.this)
                                    .load(SPUtils.returnHaveHttpoHttps(list.get(i).getProm_img()))
                                    .asBitmap()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .transform(scaleGeometricRatioTransform, roundTransform5)
                                    .listener(new RequestListener<String, Bitmap>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            // The view takes the size of the transformed bitmap.
                                            int bannerHeight = resource.getHeight();
                                            int bannerWidth = resource.getWidth();
                                            LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                            int imageWidth = bannerWidth;
                                            int imageHeight = bannerHeight;
                                            linearParam.height = imageHeight;
                                            linearParam.width = imageWidth;
                                            imageView.setLayoutParams(linearParam);
                                            return false;
                                        }
                                    })
                                    .placeholder(R.drawable.icon_logo)
                                    .error(R.drawable.icon_logo)
                                    .into(imageView);
                        }
                    }

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    // Goods taps in every floor come back to onFloorItem.
                    floorAdapter.setOnFloorItemClickListener(WJFragmentOne.this);
                    floorActivityLinLayout.addView(view);
                }
            }
        });
    }

    /**
     * Requests page mPageIndex of the recommended goods with a fixed page size of "10"; both
     * callbacks stop the refresh and load-more indicators.
     */
    public void readRecommend() {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "index", "recommend");
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNum", "10");
        requestParams.put("p", mPageIndex);
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                hideLoadingSmallToast();
                // Page 1 clears before parsing, so a refresh whose body is null leaves the grid
                // empty; later pages only append.
                if (mPageIndex == 1) {
                    recommendModelList.clear();
                }
                if (obj != null) {
                    Gson gson = new Gson();
                    List<RecommendModel> pageRecommendModelList = gson.fromJson(obj.toString(), new TypeToken<List<RecommendModel>>() {
                    }.getType());
                    // An empty page adds nothing, and the page index stays where onLoadMore put
                    // it.
                    if (pageRecommendModelList.size() > 0) {
                        recommendModelList.addAll(pageRecommendModelList);
                    }
                }
                // Notified even when no rows were added, so a cleared page 1 shows as empty.
                goodsFragmentOneAdapte.notifyDataSetChanged();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String result, int code) {
                hideLoadingSmallToast();
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                // A failed load-more gives its page back, so the next one asks for it again.
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
                if (!StringUtils.getInstance().isEmpty(result)) {
                    showFailedToast(result);
                }
            }
        });
    }

    /**
     * Sets the message badge in the title bar from message_count.
     */
    private void readMessageCount() {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "user", "message_count");
        RequestParams requestParams = new RequestParams();
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                hideLoadingSmallToast();
                if (obj != null) {
                    JSONObject jsonObject = (JSONObject) obj;
                    try {
                        int message_count = jsonObject.getInt("message_count");
                        // Zero or below hides the badge, 1 to 99 show the number, and anything
                        // above 99 shows the number followed by a plus, so 150 gives "150+".
                        if (message_count <= 0) {
                            tvTitleSeachNoticeNum.setVisibility(View.GONE);
                        } else if (message_count <= 99) {
                            tvTitleSeachNoticeNum.setVisibility(View.VISIBLE);
                            tvTitleSeachNoticeNum.setText(String.valueOf(message_count));
                        } else {
                            tvTitleSeachNoticeNum.setVisibility(View.VISIBLE);
                            tvTitleSeachNoticeNum.setText(message_count + "+");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String result, int code) {
                hideLoadingSmallToast();
                if (!StringUtils.getInstance().isEmpty(result)) {
                    showFailedToast(result);
                }
            }
        });
    }


    /**
     * Loads index settings: the search hint, the three flash-sale block images, the link data that
     * onClick reads, and three logo images kept on disk.
     */
    public void readgetindexinfo() {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "index", "getindexinfo");
        RequestParams requestParams = new RequestParams();
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                hideLoadingSmallToast();
                if (obj != null) {
                    Gson gson = new Gson();
                    // Replaced on every response, so onClick reads whatever was stored last.
                    homeIndexModel = gson.fromJson(obj.toString(), HomeIndexModel.class);
                    tvtitleSeach.setText(StringUtils.getInstance().isEmptyValue(homeIndexModel.getIndex_keywords()));
                    // Each of the three images falls back to icon_nopic while loading and on
                    // failure.
                    Glide.with(WJFragmentOne.this)
                            .load(SPUtils.returnHaveHttpoHttps(homeIndexModel.getLimited_kill_logo()))
                            .asBitmap()
                            .placeholder(R.drawable.icon_nopic)
                            .error(R.drawable.icon_nopic)
                            .into(ivMiaoSLeft);
                    Glide.with(WJFragmentOne.this)
                            .load(SPUtils.returnHaveHttpoHttps(homeIndexModel.getTeam_activity_logo()))
                            .asBitmap()
                            .placeholder(R.drawable.icon_nopic)
                            .error(R.drawable.icon_nopic)
                            .into(ivMiaoSRightTop);
                    Glide.with(WJFragmentOne.this)
                            .load(SPUtils.returnHaveHttpoHttps(homeIndexModel.getReduct_activity_logo()))
                            .asBitmap()
                            .placeholder(R.drawable.icon_nopic)
                            .error(R.drawable.icon_nopic)
                            .into(ivMiaoSRightBottom);
                    // The handler is made once, in this callback, which also updates views, so it
                    // binds to that same thread's looper; the model is set only when it is
                    // created.
                    if (downPicHandler == null) {
                        downPicHandler = new DownPicHandler();
                        downPicHandler.setHomeIndexModel(homeIndexModel);
                    }
                    // File checks and downloads run on a new thread; their results come back
                    // through downPicHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Nothing is checked or downloaded unless login_logo is set.
                                if (!StringUtils.getInstance().isEmpty(homeIndexModel.getLogin_logo())) {
                                    // The file name is derived from the url by DownFileUtils and
                                    // looked up in the pictures directory.
                                    String fileNameLoginLogo = DownFileUtils.getInstance().getFileName(SPUtils.returnHaveHttpoHttps(StringUtils.getInstance().isEmptyValue(homeIndexModel.getLogin_logo())));
                                    boolean isExistLoginLogo = FileUtils.getInstance().fileIsExists(FileUtils.getInstance().getDIRECTORY_PICTURESDir() + "/" + fileNameLoginLogo);

                                    String fileNameRegLogo = DownFileUtils.getInstance().getFileName(SPUtils.returnHaveHttpoHttps(StringUtils.getInstance().isEmptyValue(homeIndexModel.getReg_logo())));
                                    boolean isExistRegLogo = FileUtils.getInstance().fileIsExists(FileUtils.getInstance().getDIRECTORY_PICTURESDir() + "/" + fileNameRegLogo);

                                    String fileNameLoginRegLogo = DownFileUtils.getInstance().getFileName(SPUtils.returnHaveHttpoHttps(StringUtils.getInstance().isEmptyValue(homeIndexModel.getReg_login_logo())));
                                    boolean isExistRegLoginLogo = FileUtils.getInstance().fileIsExists(FileUtils.getInstance().getDIRECTORY_PICTURESDir() + "/" + fileNameLoginRegLogo);

                                    // Each logo is fetched again when its file is missing or its
                                    // saved preference is empty. The last argument, 0, 1 or 2,
                                    // matches the arg1 cases that DownPicHandler uses to pick the
                                    // key.
                                    if (!isExistLoginLogo || StringUtils.getInstance().isEmpty(SPSaveData.getString(SPMobileApplication.getInstance(), "login_logo"))) {
                                        DownFileUtils.getInstance().getPicFromServer(SPUtils.returnHaveHttpoHttps(StringUtils.getInstance().isEmptyValue(homeIndexModel.getLogin_logo())), downPicHandler, FileUtils.getInstance().getDIRECTORY_PICTURESDir(), 0);
                                    }
                                    if (!isExistRegLogo || StringUtils.getInstance().isEmpty(SPSaveData.getString(SPMobileApplication.getInstance(), "reg_logo"))) {
                                        DownFileUtils.getInstance().getPicFromServer(SPUtils.returnHaveHttpoHttps(StringUtils.getInstance().isEmptyValue(homeIndexModel.getReg_logo())), downPicHandler, FileUtils.getInstance().getDIRECTORY_PICTURESDir(), 1);
                                    }
                                    if (!isExistRegLoginLogo || StringUtils.getInstance().isEmpty(SPSaveData.getString(SPMobileApplication.getInstance(), "reg_login_logo"))) {
                                        DownFileUtils.getInstance().getPicFromServer(SPUtils.returnHaveHttpoHttps(StringUtils.getInstance().isEmptyValue(homeIndexModel.getReg_login_logo())), downPicHandler, FileUtils.getInstance().getDIRECTORY_PICTURESDir(), 2);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String result, int code) {
                hideLoadingSmallToast();
                if (result != null) {
                    showFailedToast(result);
                }
            }
        });
    }


    /**
     * Static nested class, so it holds no reference to the fragment. It stores results of the logo
     * downloads in preferences: for what 1, arg1 picks the key (0 login_logo, 1 reg_logo, 2
     * reg_login_logo) and the text of msg.obj is saved under it; these are the keys the download
     * check in readgetindexinfo reads back.
     */
    static class DownPicHandler extends Handler {

        HomeIndexModel homeIndexModel;

        /**
         * It only stores the model and is called right after construction.
         */
        public void setHomeIndexModel(HomeIndexModel homeIndexModel) {
            this.homeIndexModel = homeIndexModel;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what are ignored, as are arg1 values other than 0, 1 and 2.
            if (msg.what == 1) {
                switch (msg.arg1) {
                    case 0:
                        SPSaveData.putValue(SPMobileApplication.getInstance(), "login_logo", msg.obj.toString());
                        break;
                    case 1:
                        SPSaveData.putValue(SPMobileApplication.getInstance(), "reg_logo", msg.obj.toString());
                        break;
                    case 2:
                        SPSaveData.putValue(SPMobileApplication.getInstance(), "reg_login_logo", msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Asks the server whether the entrance with sign signStr may be opened. It acts on the field
     * clickGoodsItemModel rather than on its argument, so callers set that field first; if a
     * second tap lands before the answer, the later model is the one opened.
     */
    public void readPower(String signStr) {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "Goods", "power");
        RequestParams requestParams = new RequestParams();
        requestParams.put("signv", signStr);
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                hideLoadingSmallToast();
                if (obj != null) {
                    Gson gson = new Gson();
                    PowerModel powerModel = gson.fromJson(obj.toString(), PowerModel.class);
                    // needlogin 1 opens the login screen; otherwise power 0 drops the pending
                    // entrance and shows a toast, and any other power opens it.
                    if (powerModel.getNeedlogin() == 1) {
                        Intent intent = new Intent(getActivity(), WJLoginRegisterActivity.class);
                        // The same two flags are used by the bell tap for its login screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(intent);
                    } else {
                        if (powerModel.getPower() == 0) {
                            clickGoodsItemModel = null;
                            showFailedToast("没有权限");
                        } else {
                            selectEntrance(clickGoodsItemModel);
                        }
                    }
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String result, int code) {
                hideLoadingSmallToast();
                if (!StringUtils.getInstance().isEmpty(result)) {
                    showFailedToast(result);
                }
            }
        });
    }

    /**
     * Maps a sign to its screen and passes colour and title as extras; a null model returns at
     * once, and an unknown sign does nothing.
     */
    public void selectEntrance(GoodsItemModel goodsItemModel) {
        if (goodsItemModel == null) {
            return;
        }
        String bg_color = goodsItemModel.getBgcolor();
        String titleName = goodsItemModel.getName();
        // This check uses contains, so any sign holding "normal" goes to NormalRetailActivity with
        // the sign passed on; all later checks need an exact match.
        if (goodsItemModel.getSign().contains("normal")) {
            //普通区入口
            Intent intent = new Intent(getActivity(), NormalRetailActivity.class);
            intent.putExtra("bgcolor", bg_color);
            intent.putExtra("titleName", titleName);
            intent.putExtra("sign", goodsItemModel.getSign());
            mActivity.startActivity(intent);
        } else if (goodsItemModel.getSign().equals("report_area")) {
            //报单中心入口
            Intent intent = new Intent(getActivity(), DeclarationformActivity.class);
            // report_area takes its colour and title from the host activity instead of from the
            // item.
            intent.putExtra("bgcolor", mActivity.rePortAreaBgColor);
            intent.putExtra("titleName", mActivity.rePortAreaTitle);
            mActivity.startActivity(intent);
        } else if (goodsItemModel.getSign().equals("vip_area")) {
            //二次消费入口
            Intent intent = new Intent(getActivity(), SecondaryConsumptionActivity.class);
            intent.putExtra("bgcolor", bg_color);
            intent.putExtra("titleName", titleName);
            mActivity.startActivity(intent);
        } else if (goodsItemModel.getSign().equals("retail_area")) {
            //网上零售入口
            Intent intent = new Intent(getActivity(), OnlineRetailActivity.class);
            intent.putExtra("bgcolor", bg_color);
            intent.putExtra("titleName", titleName);
            mActivity.startActivity(intent);
        } else if (goodsItemModel.getSign().equals("shop_area")) {
            Intent intent = new Intent(getActivity(), ShopActivity.class);
            intent.putExtra("bgcolor", bg_color);
            intent.putExtra("titleName", titleName);
            mActivity.startActivity(intent);
        } else if (goodsItemModel.getSign().equals("zero_area")) {
            //0元抢购入口
            Intent intent = new Intent(getActivity(), RushtoBuyActivity.class);
            intent.putExtra("bgcolor", bg_color);
            intent.putExtra("titleName", titleName);
            mActivity.startActivity(intent);
        } else if (goodsItemModel.getSign().equals("integral_area")) {
            //积分兑换入口
            if (SPMobileApplication.getInstance().isLogined()) {
                Intent intent = new Intent(getActivity(), IntegralExchangeActivity.class);
                intent.putExtra("bgcolor", bg_color);
                intent.putExtra("titleName", titleName);
                mActivity.startActivity(intent);
            } else {
                mActivity.startActivity(new Intent(mActivity, WJLoginRegisterActivity.class));
            }
        } else if (goodsItemModel.getSign().equals("virtual_area")) {
            //虚拟区入口
            showToast("正在开发中");
        } else if (goodsItemModel.getSign().equals("oversea_area")) {
            //海外购入口
            showToast("正在开发中");
        } else if (goodsItemModel.getSign().equals("assemble")) {
            //拼团入口
            Intent intent = new Intent(getActivity(), GroupBuyingPageActivity.class);
            intent.putExtra("bgcolor", bg_color);
            intent.putExtra("titleName", titleName);
            mActivity.startActivity(intent);
        } else if (goodsItemModel.getSign().equals("fullreduction")) {
            //不规范的入口
            Intent intent = new Intent(getActivity(), IrregularactivitiesActivity.class);
            intent.putExtra("bgcolor", bg_color);
            intent.putExtra("titleName", titleName);
            mActivity.startActivity(intent);
        } else if (goodsItemModel.getSign().equals("jd_area")) {
            Intent intent = new Intent(getActivity(), JDWarehouseActivity.class);
            intent.putExtra("bgcolor", bg_color);
            intent.putExtra("titleName", titleName);
            intent.putExtra("sign", goodsItemModel.getSign());
            mActivity.startActivity(intent);
        } else if (goodsItemModel.getSign().equals("all_area")) {
            //所有区的商品
            Intent intent = new Intent(getActivity(), AllgoodsActivity.class);
            intent.putExtra("bgcolor", bg_color);
            intent.putExtra("titleName", titleName);
            intent.putExtra("sign", goodsItemModel.getSign());
            mActivity.startActivity(intent);
        } else if (goodsItemModel.getSign().equals("hxj_area")) {
            // Only the title is passed to this screen.
            Intent intent = new Intent(getActivity(), MutualRewardPoolActivity.class);
            intent.putExtra("titleName", titleName);
            mActivity.startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_header_wj_fragmentone_seachre:
                // Search bar tap opens the search screen.
                Intent intent = new Intent(getActivity(), SPSearchCommonActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.iv_header_wj_fragmentone_lingdang:
                // Bell tap: message center when logged in, otherwise the login screen.
                if (!SPMobileApplication.getInstance().isLogined()) {
                    Intent loginIntent = new Intent(getActivity(), WJLoginRegisterActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(loginIntent);
                } else {
                    mActivity.startActivity(new Intent(mActivity, SPMessageCenterActivity.class));
                }
                break;
            case R.id.iv_header_wj_fragmentone_sacanner:
                // From API 23 the camera permission is checked at run time; when it is missing it
                // is requested with code 101 and this tap ends, so here the scanner opens only on
                // a tap made while the permission is held.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.CAMERA};
                    for (String premission :
                            mPermissionList) {
                        int selfPermission = getActivity().checkSelfPermission(premission);
                        if (selfPermission != PackageManager.PERMISSION_GRANTED) {
                            //请求权限方法
                            getActivity().requestPermissions(mPermissionList, 101);
                            return;
                        }
                    }

                }
                startActivity(new Intent(getActivity(), MipcaActivityCapture.class));
                break;
            case R.id.iv_header_recycler_wj_fragmentone_miaosharight_top:
                if (homeIndexModel != null) {
                    // Link type 2 goes through the entrance path: it is followed only if its id is
                    // "assemble" or the sign of a grid item, and then through readPower like a
                    // grid tap. Any other type is routed as an ad by adTopage.
                    if (homeIndexModel.getTeam_link_type() == 2) {
                        // Cleared first, so a link that matches nothing leaves no entrance for a
                        // readPower answer still on its way to open.
                        clickGoodsItemModel = null;
                        boolean isHaving = false;
                        if (homeIndexModel.getTeam_link_id().equals("assemble")) {
                            isHaving = true;
                        } else {
                            for (int i = 0; i < gridItemModelList.size(); i++) {
                                if (homeIndexModel.getTeam_link_id().equals(gridItemModelList.get(i).getSign())) {
                                    isHaving = true;
                                    break;
                                }
                            }
                        }
                        if (isHaving) {
                            clickGoodsItemModel = new GoodsItemModel();
                            clickGoodsItemModel.setSign(homeIndexModel.getTeam_link_id());
                            clickGoodsItemModel.setBgcolor(homeIndexModel.getTeam_activity_bgcolor());
                            clickGoodsItemModel.setName(homeIndexModel.getTeam_link_name());
                            readPower(homeIndexModel.getTeam_link_id());
                        }
                    } else {
                        // Ad routing gets the link type as media type, the link id as its link and
                        // the name as its ad name.
                        SPHomeBanners banner = new SPHomeBanners();
                        banner.setMediaType(homeIndexModel.getTeam_link_type());
                        banner.setAdLink(homeIndexModel.getTeam_link_id());
                        banner.setAdName(StringUtils.getInstance().isEmptyValue(homeIndexModel.getTeam_link_name()));
                        SPUtils.adTopage(getActivity(), banner);
                    }
                }
                break;
            case R.id.iv_header_recycler_wj_fragmentone_miaosharight_bottom:
                if (homeIndexModel != null) {
                    // Same steps as the top image, using "fullreduction" and the reduct fields.
                    if (homeIndexModel.getReduct_link_type() == 2) {
                        clickGoodsItemModel = null;
                        boolean isHaving = false;
                        if (homeIndexModel.getReduct_link_id().equals("fullreduction")) {
                            isHaving = true;
                        } else {
                            for (int i = 0; i < gridItemModelList.size(); i++) {
                                if (homeIndexModel.getReduct_link_id().equals(gridItemModelList.get(i).getSign())) {
                                    isHaving = true;
                                    break;
                                }
                            }
                        }
                        if (isHaving) {
                            clickGoodsItemModel = new GoodsItemModel();
                            clickGoodsItemModel.setSign(homeIndexModel.getReduct_link_id());
                            clickGoodsItemModel.setBgcolor(homeIndexModel.getReduct_activity_bgcolor());
                            clickGoodsItemModel.setName(homeIndexModel.getReduct_link_name());
                            readPower(homeIndexModel.getReduct_link_id());
                        }
                    } else {
                        SPHomeBanners banner = new SPHomeBanners();
                        banner.setMediaType(homeIndexModel.getReduct_link_type());
                        banner.setAdLink(homeIndexModel.getReduct_link_id());
                        banner.setAdName(StringUtils.getInstance().isEmptyValue(homeIndexModel.getReduct_link_name()));
                        SPUtils.adTopage(getActivity(), banner);
                    }
                }
                break;
            case R.id.tv_header_recycler_wj_fragmentone_consta_quanbu:
                // Clears every category highlight and styles the all-categories button as
                // selected; no break follows, so execution goes on into the next case.
                for (GoodsThirdCategoryModel model : smlTitleCategoryList) {
                    model.setClick(false);
                }
                tvHeaderQuanbu.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_solid_appthemecolor_corner5));
                tvHeaderQuanbu.setTextColor(mActivity.getResources().getColor(R.color.white));
                wjFragmentSmlTitleAdapter.notifyDataSetChanged();
                // and opens all goods, like "check all"
            case R.id.tv_header_recycler_wj_fragmentone_right_checkall:
                Intent allIntent = new Intent(mActivity, AllgoodsActivity.class);
                allIntent.putExtra("sign", "all_area");
                // Titled and coloured as the grid's all_area entrance.
                for (GoodsItemModel item : gridItemModelList) {
                    // If several grid items have all_area the last one's values are used; with
                    // none, the screen gets no colour or title extras.
                    if ("all_area".equals(item.getSign())) {
                        allIntent.putExtra("bgcolor", item.getBgcolor());
                        allIntent.putExtra("titleName", item.getName());
                    }
                }
                mActivity.startActivity(allIntent);
                break;
        }

    }


    @Override
    public void initEvent() {

    }

    @Override
    public void lazyInit(View rootView, @Nullable Bundle savedInstanceState) {

    }

    /**
     * The page is raised before the request; a failed request lowers it again in readRecommend.
     */
    @Override
    public void onLoadMore() {
        mPageIndex++;
        readRecommend();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts paging and reloads images, promotions, recommendations, message count,
        // section flags and index info. The banner, grid, categories, flash sale, floors and the
        // separate hint request are not sent again, so the readers that append are not called a
        // second time.
        mPageIndex = 1;
        readPlanting();
        readPromoteList();
        readRecommend();
        readMessageCount();
        isOpenfunction();
        readgetindexinfo();
    }

    /**
     * Entrance waiting for readPower's answer: set by grid taps and by the two side images,
     * cleared when the answer denies access.
     */
    public GoodsItemModel clickGoodsItemModel = null;

    @Override
    public void onGlidItem(GoodsItemModel goodsItemModel) {
        // Nothing opens directly: the item is remembered and readPower opens it once the server
        // allows it.
        if (goodsItemModel != null) {
            clickGoodsItemModel = goodsItemModel;
            readPower(goodsItemModel.getSign());
        }
    }

    @Override
    public void onFloorItem(HomeactiveGoodsModel homeactiveGoodsModel) {
        if (homeactiveGoodsModel != null) {
            // The intent is built on SPMainActivity's static instance but started from this
            // fragment; the goods id goes as a string.
            Intent intent = new Intent(SPMainActivity.getmInstance(), SPProductDetailActivity.class);
            intent.putExtra("goodsID", String.valueOf(homeactiveGoodsModel.getGoods_id()));
            startActivity(intent);

        }
    }


    @Override
    public void onHotSellingItem(PromoteModel promoteModel) {
        if (promoteModel != null) {
            Intent intent = new Intent(SPMainActivity.getmInstance(), SPProductDetailActivity.class);
            intent.putExtra("goodsID", String.valueOf(promoteModel.getGoods_id()));
            startActivity(intent);
        }
    }

    @Override
    public void onForYouRecommend(RecommendModel goods) {
        if (goods != null) {
            Intent intent = new Intent(SPMainActivity.getmInstance(), SPProductDetailActivity.class);
            intent.putExtra("goodsID", String.valueOf(goods.getGoods_id()));
            startActivity(intent);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see later appends.
     */
    public List<GoodsItemModel> getGridItemModelList() {
        return gridItemModelList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is stopped here so it does not keep running after the fragment is
        // destroyed.
        if (countdownView != null) {
            countdownView.stop();
        }
        if (mFragment == this) {
            mFragment = null;
        }
    }

    /**
     * Moves the category highlight: stops at the first highlighted item and clears it, highlights
     * the tapped one, styles the all-categories button as unselected and opens the product list
     * for the tapped category's id.
     */
    @Override
    public void onSmlTitleClickListener(GoodsThirdCategoryModel goodsThirdCategoryModel) {
        for (GoodsThirdCategoryModel model : smlTitleCategoryList) {
            if (model.isClick()) {
                model.setClick(false);
                break;
            }
        }
        goodsThirdCategoryModel.setClick(true);
        tvHeaderQuanbu.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_solid_white_corner5));
        tvHeaderQuanbu.setTextColor(mActivity.getResources().getColor(R.color.red_F79FB9));
        wjFragmentSmlTitleAdapter.notifyDataSetChanged();
        Intent intent = new Intent(mActivity, SPProductListActivity.class);
        intent.putExtra("category_id", goodsThirdCategoryModel.getId());
        mActivity.startActivity(intent);

    }

    /**
     * Assigned in initHeaderView; its page order follows wjMiaoShaFragmentList.
     */
    private ViewPager miaoShaFragmentViewPager;

    @Override
    public void onWJMiaoShaTitle(FlashSaleTitle flashSaleTitle) {
        // Jumps without animation to the page at the title's position, the index set in
        // readflashSaleTime.
        int position = flashSaleTitle.getPosition();
        miaoShaFragmentViewPager.setCurrentItem(position, false);
    }
}
