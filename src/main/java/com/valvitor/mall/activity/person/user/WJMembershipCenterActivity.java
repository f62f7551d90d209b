/*
 * Shows the member center. One request fills the profile header, the level progress, the member
 * card image and a paged set of equity fragments with dot indicators. A five-second RxJava
 * interval keeps requesting recommended goods pages and appends them to a three-column grid. The
 * goods paging state lives in page, loop and loadingGoods: each tick reads it and each response
 * updates it. The interval's Disposable is kept in a field and disposed in onDestroy, and after
 * the first layout pass the scroll area is given whatever height the parent leaves after the
 * header and the bottom frame.
 */
package com.valvitor.mall.activity.person.user;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.adapter.RecommendGoodsAdapter;
import com.valvitor.mall.fragment.MembershipcenterFragment;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.MembershipCenterBean;
import com.valvitor.mall.model.MembershipGoodsBean;
import com.valvitor.mall.utils.DensityUtil;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.CircularImageView;
import com.valvitor.mall.widget.MyDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 会员中心
 */
public class WJMembershipCenterActivity extends SPBaseActivity {

    /**
     * 导航栏
     */
    private LinearLayout llBottomPoints;
    /**
     * 控制头部的布局
     */
    private ConstraintLayout headerConstrainLayout;
    /**
     * 底部FrameLayout
     */
    private FrameLayout flbttomFramelayout;
    /**
     * 头像
     */
    private CircularImageView circularImageView;
    /**
     * 商品
     */
    public RecommendGoodsAdapter recommendGoodsAdapter;
    /**
     * recylerview
     */
    private RecyclerView rvRecommendgoods;
    /**
     * 滚动区域
     */
    private NestedScrollView bsvScrollview;
    /**
     * 等级升级
     */
    private ImageView ivUpgrade;
    /**
     * 名称
     */
    private TextView tvName;
    /**
     * 付款积分
     */
    private TextView tvPaypoints;
    /**
     * 等级图片
     */
    private ImageView ivNowlevelpic;
    /**
     * 现在等级
     */
    private TextView tvNoewlevel;
    /**
     * 距离多少级
     */
    private TextView tvNextlevel;
    /**
     * 还差多少经验值
     */
    private TextView tvExperience;
    /**
     * 会员卡图片
     */
    private ImageView ivMembercard;
    /**
     * viewpager
     */
    private ViewPager viewPager;
    /**
     * 我的权益List
     */
    private List<MembershipcenterFragment> viewList = new ArrayList<>();

    /**
     * viewpager容器
     */
    private MembershipPagerAdapter membershipPagerAdapter;

    /**
     * 顶部布局
     */
    private RelativeLayout rlTop;
    /**
     * 页面
     */
    private int page = 1;
    /**
     * 循环
     */
    private boolean loop = false;
    /**
     * Set while a goods request is out; ticks meanwhile send none, so a slow page is not fetched twice.
     */
    private volatile boolean loadingGoods = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wjmembership_center);
        setBaseHeader();
        setTitle("会员中心");
    }

    @Override
    public void initSubViews() {
        // The response callbacks and the setup in initData write into these views, so they have to
        // be looked up here before any of that runs.
        llBottomPoints = findViewById(R.id.ll_wjmembership_center_bottom_points);
        headerConstrainLayout = findViewById(R.id.cons_header_le_back_ri_img_parent);
        flbttomFramelayout = findViewById(R.id.fl_wjmembership_center_framelayout);
        circularImageView = findViewById(R.id.girls01);
        rvRecommendgoods = findViewById(R.id.rv_recommendgoods);
        viewPager = findViewById(R.id.vp_content);
        bsvScrollview = findViewById(R.id.bsv_scrollview);
        ivUpgrade = findViewById(R.id.iv_upgrade);
        tvName = findViewById(R.id.tv_name);
        tvPaypoints = findViewById(R.id.tv_pay_points);
        ivNowlevelpic = findViewById(R.id.iv_now_level_pic);
        tvNoewlevel = findViewById(R.id.tv_now_level);
        tvNextlevel = findViewById(R.id.tv_next_level);
        tvExperience = findViewById(R.id.tv_experience);
        ivMembercard = findViewById(R.id.iv_member_card);


        /**
         * 滚动区域高度 = 父布局高度 - 底部FrameLayout高度 - 头部布局高度
         */
        flbttomFramelayout.post(new Runnable() {
            @Override
            public void run() {
                // This runs from the view's post queue, after layout, so getHeight returns
                // measured sizes instead of 0. For example, a 1920 px parent, a 150 px bottom
                // frame and a 200 px header leave 1570 px for the scroll view.
                LinearLayout parentlinearLayout = (LinearLayout) flbttomFramelayout.getParent();
                int parentlinearLayoutHeight = parentlinearLayout.getHeight();
                int frameLayoutHeight = flbttomFramelayout.getHeight();
                int constraintLayoutHeight = headerConstrainLayout.getHeight();
                int intervalHeight = parentlinearLayoutHeight - frameLayoutHeight - constraintLayoutHeight;
                // The cast needs the scroll view to sit directly inside a LinearLayout, just as
                // the cast above needs the bottom frame's parent to be one.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bsvScrollview.getLayoutParams();
                layoutParams.height = intervalHeight;
                bsvScrollview.setLayoutParams(layoutParams);
            }
        });

    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {

        // The profile request goes out before the grid is set up; its response only touches the
        // header views, the pager and the dots, never rvRecommendgoods.
        getMembership();
        /**
         * 配置推荐商品gridLayout
         */
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // The grid has three columns, and SpaceItemDecoration uses the same count to find the
        // first column of each row.
        rvRecommendgoods.setLayoutManager(gridLayoutManager);
        // 7 dp is converted to pixels once, and that value is used for both the left gap and the
        // bottom gap of grid items.
        rvRecommendgoods.addItemDecoration(new SpaceItemDecoration(DensityUtil.getInstance().dip2px(7)));

        /**
         * 升级会员
         */
        ivUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpgradeDialog();
            }
        });

        // Polling starts last, once the grid has its layout manager, because the first tick fires
        // at once and its response sets the adapter on this RecyclerView.
        countTimeDown();

    }

    //自定义对话框
    private void showUpgradeDialog() {
        // The int array lists the dialog's clickable view ids; only tv_iknow is given, and
        // clicking it dismisses the dialog. Each tap on the upgrade image builds a new dialog.
        MyDialog myDialog = new MyDialog(this, R.layout.dialog_upgrade, new int[]{R.id.tv_iknow});
        myDialog.setOnCenterItemClickListener(new MyDialog.OnCenterItemClickListener() {

            public void OnCenterItemClick(MyDialog dialog, View view) {

                switch (view.getId()) {

                    case R.id.tv_iknow:
                        myDialog.dismiss();
                        break;
                    default:
                        break;

                }

            }
        });
        myDialog.show();
    }

    /**
     * 会员中心
     */
    public void getMembership() {
        // The request is posted with no parameters. The success callback parses the response tag
        // as MembershipCenterBean and does nothing when tag is null; the failure callback shows
        // the server's message when there is one.
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "user", "user_info");
        RequestParams params = new RequestParams();
        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String serverData, Object tag) {
                // The loading toast is hidden first in both callbacks, whether or not a body came
                // back.
                hideLoadingSmallToast();
                if (tag != null) {
                    Gson gson = new Gson();
                    MembershipCenterBean membershipCenterBean = gson.fromJson(tag.toString(), MembershipCenterBean.class);
                    // user_info, next and banners are pulled out once here and then read by the
                    // view updates below.
                    MembershipCenterBean.UserInfoBean membershipUserinfoBean = membershipCenterBean.getUser_info();
                    MembershipCenterBean.NextBean nextBean = membershipCenterBean.getNext();
                    List<MembershipCenterBean.BannersBean> bannersBeans = membershipCenterBean.getBanners();
                    /**
                     * 名称
                     */
                    tvName.setText(StringUtils.getInstance().isEmptyValue(membershipUserinfoBean.getNickname()));
                    /**
                     * 安付赠积分
                     */
                    tvPaypoints.setText("" + membershipUserinfoBean.getPay_points());
                    /**
                     * 距离xx级还差xx经验值
                     */
                    tvNextlevel.setText("距离" + nextBean.getLevel_name() + "等级");
                    tvExperience.setText("还差" + nextBean.getAsk_pv() + "经验值");

                    /**
                     * 头像
                     */
                    Glide.with(WJMembershipCenterActivity.this)
                            .load(SPUtils.returnHaveHttpoHttps(membershipUserinfoBean.getHead_pic()))
                            .placeholder(R.drawable.icon_logo)
                            .error(R.drawable.icon_logo)
                            .into(circularImageView);

                    /**
                     * 等级图标
                     */
                    Glide.with(WJMembershipCenterActivity.this)
                            .load(SPUtils.returnHaveHttpoHttps(membershipUserinfoBean.getLogo()))
                            .placeholder(R.drawable.icon_logo)
                            .error(R.drawable.icon_logo)
                            .into(ivNowlevelpic);

                    /**
                     * 等级
                     */
                    tvNoewlevel.setText(StringUtils.getInstance().isEmptyValue(membershipUserinfoBean.getLevel_name()));

                    /**
                     * 会员卡图片
                     */
                    if (bannersBeans != null && bannersBeans.size() > 0) {
                        // Only the first banner's ad_code is used as the card image; when there
                        // are no banners, this view is left untouched.
                        Glide.with(WJMembershipCenterActivity.this)
                                .load(SPUtils.returnHaveHttpoHttps(bannersBeans.get(0).getAd_code()))
                                .placeholder(R.drawable.icon_logo)
                                .into(ivMembercard);
                    }

                    // Equity items are split into pages of five. sum counts only full pages, e.g.
                    // 12 items give sum 2 (items 0–4 and 5–9), and the remainder block adds items
                    // 10–11 as a third page; with fewer than five items it makes the only page.
                    int sum = membershipCenterBean.getUser_equity().size() / 5;
                    // pointPosition is the index of the first item of the page being built, and it
                    // moves forward by five after each full page.
                    int pointPosition = 0;
                    for (int i = 0; i < sum; i++) {
                        List<MembershipCenterBean.UserEquityBean> membershipEquityList = new ArrayList<>();
                        MembershipcenterFragment fragment = new MembershipcenterFragment();
                        for (int j = pointPosition; j < pointPosition + 5; j++) {
                            // Copies items pointPosition through pointPosition + 4 into this
                            // page's own list, so no two fragments share a list.
                            membershipEquityList.add(membershipCenterBean.getUser_equity().get(j));
                        }
                        fragment.setUserEquityBeanList(membershipEquityList);
                        viewList.add(fragment);
                        pointPosition += 5;
                    }

                    /**
                     * 不可整除证明还有数据，该处理余下的Item
                     */
                    if (membershipCenterBean.getUser_equity().size() % 5 != 0) {
                        MembershipcenterFragment fragment = new MembershipcenterFragment();
                        List<MembershipCenterBean.UserEquityBean> membershipEquityList = new ArrayList<>();
                        // Each full page added one fragment, and viewList starts empty, so
                        // viewList.size() * 5 is the first item not yet placed. With 12 items that
                        // index is 10, so the last page holds items 10 and 11.
                        for (int i = viewList.size() * 5; i < membershipCenterBean.getUser_equity().size(); i++) {
                            membershipEquityList.add(membershipCenterBean.getUser_equity().get(i));
                        }
                        fragment.setUserEquityBeanList(membershipEquityList);
                        viewList.add(fragment);
                    }


                    /**
                     * viewPage
                     */
                    membershipPagerAdapter = new MembershipPagerAdapter(getSupportFragmentManager(), viewList, WJMembershipCenterActivity.this);
                    // The adapter wraps this same viewList object, so its count is the number of
                    // pages built above; with zero equity items it is 0 and the pager shows
                    // nothing.
                    viewPager.setAdapter(membershipPagerAdapter);

                    /**
                     * 添加导航栏默认选中第一个
                     */
                    for (int i = 0; i < viewList.size(); i++) {
                        // One dot is added per page in page order, so dot i matches pager position
                        // i. The first dot gets the selected shape, and the others get the normal
                        // shape with a 5 dp left gap.
                        ImageView imageView = new ImageView(WJMembershipCenterActivity.this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (i == 0) {
                            imageView.setBackground(ContextCompat.getDrawable(WJMembershipCenterActivity.this, R.drawable.shape_littlepot_ennomal));
                        } else {
                            layoutParams.leftMargin = DensityUtil.getInstance().dip2px(5);
                            imageView.setBackground(ContextCompat.getDrawable(WJMembershipCenterActivity.this, R.drawable.shape_littlepot_nomal));
                        }
                        imageView.setLayoutParams(layoutParams);
                        llBottomPoints.addView(imageView);
                    }

                    /**
                     * viewPage选择器
                     */
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Every dot is reset to the normal shape and then the dot at the new
                            // position is marked. Because there is one dot per page,
                            // getChildAt(position) always finds a dot, and exactly one dot ends up
                            // selected.
                            for (int i = 0; i < llBottomPoints.getChildCount(); i++) {
                                ImageView imageView = (ImageView) llBottomPoints.getChildAt(i);
                                imageView.setBackground(ContextCompat.getDrawable(WJMembershipCenterActivity.this, R.drawable.shape_littlepot_nomal));
                            }
                            ImageView select = (ImageView) llBottomPoints.getChildAt(position);
                            select.setBackground(ContextCompat.getDrawable(WJMembershipCenterActivity.this, R.drawable.shape_littlepot_ennomal));
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });

                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String errorMsg, int errorNo) {
                hideLoadingSmallToast();
                // The failure toast is shown only when the server sent an error text; otherwise
                // the failure is silent.
                if (errorMsg != null) {
                    showFailedToast(errorMsg);
                }
            }
        });
    }

    /**
     * 获取推荐商品
     */
    public void getGoodsList(int page) {
        // The page argument is sent as parameter p. The callbacks then read and advance the field
        // page, not this argument.
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "user", "get_goods");
        RequestParams params = new RequestParams();
        params.put("p", "" + page);
        // This flag is set before sending and cleared in both callbacks, so the interval skips its
        // ticks until this request finishes, whether it succeeds or fails.
        loadingGoods = true;
        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String serverData, Object tag) {
                hideLoadingSmallToast();
                loadingGoods = false;
                if (tag != null) {
                    Gson gson = new Gson();
                    MembershipGoodsBean membershipGoodsBean = gson.fromJson(tag.toString(), MembershipGoodsBean.class);
                    /**
                     * 当前页等于最大页则将页数重置为1并标记已循环
                     */
                    if (WJMembershipCenterActivity.this.page == membershipGoodsBean.getAmount_page()) {
                        // This branch runs when the page just fetched is the last one: page goes
                        // back to 1, and loop records that a full pass is done, so later page-1
                        // responses append instead of replacing. With amount_page 3, the responses
                        // for pages 1, 2 and 3 leave page at 2, 3 and then 1. With amount_page 1,
                        // every response lands here.
                        WJMembershipCenterActivity.this.page = 1;
                        loop = true;
                        // The adapter is still null here only when the very first response is
                        // already the last page, so that response creates the adapter instead of
                        // appending.
                        if (recommendGoodsAdapter == null) {
                            recommendGoodsAdapter = new RecommendGoodsAdapter(WJMembershipCenterActivity.this, membershipGoodsBean.getGoods());
                            rvRecommendgoods.setAdapter(recommendGoodsAdapter);
                            return;
                        }
                        recommendGoodsAdapter.add(membershipGoodsBean.getGoods());
                        recommendGoodsAdapter.notifyDataSetChanged();
                        return;
                    }
                    // On the first pass (loop is false), page 1 builds a new adapter from its
                    // goods; after a pass has completed, page 1 is appended like any other page.
                    if (WJMembershipCenterActivity.this.page == 1) {
                        if (!loop) {
                            recommendGoodsAdapter = new RecommendGoodsAdapter(WJMembershipCenterActivity.this, membershipGoodsBean.getGoods());
                            rvRecommendgoods.setAdapter(recommendGoodsAdapter);
                        } else {
                            recommendGoodsAdapter.add(membershipGoodsBean.getGoods());
                            recommendGoodsAdapter.notifyDataSetChanged();
                        }
                        // page moves forward only after a response that is not the last page, so
                        // the next tick asks for the following page.
                        WJMembershipCenterActivity.this.page++;
                    } else {
                        recommendGoodsAdapter.add(membershipGoodsBean.getGoods());
                        recommendGoodsAdapter.notifyDataSetChanged();
                        WJMembershipCenterActivity.this.page++;
                    }


                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String errorMsg, int errorNo) {
                hideLoadingSmallToast();
                loadingGoods = false;
            }
        });
    }

    /**
     * 获取推荐商品根据间隔5s轮询
     */
    private void countTimeDown() {
        // The interval emits at once and then every 5 seconds until the Disposable saved in
        // onSubscribe is disposed. Ticks are delivered on a new thread, so the loadingGoods check
        // and getGoodsList run off the main thread.
        Observable.interval(0, 5, TimeUnit.SECONDS)
                .observeOn(Schedulers.newThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept here so that onDestroy can stop the interval.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        // A tick that finds a request still out sends nothing and the next tick
                        // tries again, so at most one goods request is out at a time.
                        if (!loadingGoods) {
                            getGoodsList(page);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    Disposable disposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable is still null only if the activity is destroyed before the interval has
        // subscribed.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Serves the prebuilt equity fragments by position. Its list is the activity's viewList object
     * itself, so getCount equals the number of pages built in getMembership.
     */
    static class MembershipPagerAdapter extends FragmentPagerAdapter {
        WeakReference<WJMembershipCenterActivity> activityWeakReference;
        List<MembershipcenterFragment> viewList;

        public MembershipPagerAdapter(FragmentManager fm, List<MembershipcenterFragment> viewList, WJMembershipCenterActivity activity) {
            super(fm);
            this.viewList = viewList;
            // The activity is held through a WeakReference, which does not keep it from being
            // garbage-collected.
            activityWeakReference = new WeakReference<WJMembershipCenterActivity>(activity);
        }

        @Override
        public Fragment getItem(int position) {
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //  由于每行都只有3个，所以第一个都是3的倍数，把左边距设为0

            outRect.left = 0;
            outRect.bottom = space;
            // Positions 0, 3, 6 and so on start a row in the three-column grid and keep a left
            // offset of 0; every other item gets the gap on its left, and every item gets it
            // below. With a 21 px gap, position 4 gets left 21 and bottom 21, while position 3
            // gets left 0 and bottom 21.
            if (parent.getChildLayoutPosition(view) % 3 == 0) {

            } else {
                outRect.left = space;
            }

        }
    }

}
