/*
 * Shows two leaderboards, sharing and spending, both filled from a single POST response, with a
 * tab row switching which one is visible. initSubViews binds the views and wraps each list adapter
 * in a SmartRecyclerAdapter that carries a podium header view. initData then calls readRanking,
 * whose success callback puts the first three entries of each ranking into that list's header,
 * leaves the remaining entries in the field lists the adapters read, stores the rule text and
 * notifies both adapters. The callback uses the adapters and header views built in initSubViews,
 * so that method must have run before the response arrives. The right header icon opens a popup
 * built from the stored rule.
 */
package com.valvitor.mall.activity.person.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.adapter.ShareRankingAdapter;
import com.valvitor.mall.adapter.SpendRankingAdapter;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.ShareRankingModel;
import com.valvitor.mall.model.SpendRankingModel;
import com.valvitor.mall.popuwin.RankingPopuWindow;
import com.valvitor.mall.utils.DensityUtil;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行
 * Activity
 */

public class RankingActivity extends SPBaseActivity implements View.OnClickListener{

    //分享排行榜
    private View shareHeaderView;
    /**
     * Share tab views: the clickable tab row, its label and the underline flag that onClick
     * recolours and toggles.
     */
    LinearLayout llTalentShow;
    TextView tvTalentShow;
    View viewTalentFlag;
    private SuperRefreshRecyclerView sharerankingSuperRefreshRecyclerView;
    private ShareRankingAdapter shareRankingAdapter;
    /**
     * The same list object is handed to ShareRankingAdapter, so readRanking changes what that
     * adapter shows by mutating this list in place and then notifying it; replacing the field
     * would detach it from the adapter.
     */
    private List<ShareRankingModel> shareRankingModelList = new ArrayList<>();

    //消费排行榜
    private View spendHeaderView;
    /**
     * Spend tab views, the counterparts of the share tab fields above.
     */
    LinearLayout llConsumptionShow;
    TextView tvConsumptionShow;
    View viewConsumptionFlag;
    private SuperRefreshRecyclerView spendrankingSuperRefreshRecyclerView;
    private SpendRankingAdapter spendRankingAdapter;
    /**
     * Shared with SpendRankingAdapter in the same way as shareRankingModelList; after a load it
     * holds only the entries ranked fourth and below.
     */
    private List<SpendRankingModel> spendRankingModelList = new ArrayList<>();

    /**
     * Created lazily on the first right-icon tap and reused afterwards, except that readRanking
     * sets it back to null.
     */
    private RankingPopuWindow rankingPopuWindow;

    /**
     * Rule text read from the response; it stays null until readRanking succeeds.
     */
    private String rule;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout and header chrome; the question-mark drawable on the right of the header
        // is what triggers onRightTitleClick.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        this.setBaseHeader();
        this.setTitle("排行");
        setHeaderRightDrawable(R.drawable.icon_ranking_wenhao);
    }

    @Override
    public void initSubViews() {
        // findViewId must run first, because setOnLister and the recycler setup below dereference
        // the fields it assigns.
        findViewId();
        setOnLister();
        sharerankingSuperRefreshRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        spendrankingSuperRefreshRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // Both load-more and pull-to-refresh are switched off on both lists, so readRanking's
        // single request is the only thing that ever fills them.
        sharerankingSuperRefreshRecyclerView.setLoadingMoreEnable(false);
        sharerankingSuperRefreshRecyclerView.setRefreshEnabled(false);
        spendrankingSuperRefreshRecyclerView.setLoadingMoreEnable(false);
        spendrankingSuperRefreshRecyclerView.setRefreshEnabled(false);

        // Adapters are built over the still-empty field lists; the rows appear only once
        // readRanking fills those lists and calls notifyDataSetChanged.
        shareRankingAdapter = new ShareRankingAdapter(shareRankingModelList, this);
        spendRankingAdapter = new SpendRankingAdapter(spendRankingModelList, this);
        //获取分享头布局
        createShareViewHeader(null);
        // The wrapper puts shareHeaderView above the rows of shareRankingAdapter, so the top three
        // sit in the header and the list itself starts from the fourth entry.
        SmartRecyclerAdapter shareRankingHeaderViewAdapter = new SmartRecyclerAdapter(shareRankingAdapter);
        shareRankingHeaderViewAdapter.setHeaderView(shareHeaderView);
        sharerankingSuperRefreshRecyclerView.setAdapter(shareRankingHeaderViewAdapter);

        //获取消费头布局
        createSpendViewHeader(null);
        // Same wrapping for the spend list, with its own header instance inflated from the same
        // layout.
        SmartRecyclerAdapter spendRankingHeaderViewAdapter = new SmartRecyclerAdapter(spendRankingAdapter);
        spendRankingHeaderViewAdapter.setHeaderView(spendHeaderView);
        spendrankingSuperRefreshRecyclerView.setAdapter(spendRankingHeaderViewAdapter);

    }

    /**
     * Inflates the header once and reuses it, so the later call from readRanking fills the same
     * view that is already attached to the wrapper adapter.
     */
    private void createShareViewHeader(List<ShareRankingModel> data){
        if (shareHeaderView == null){
            shareHeaderView = getLayoutInflater().inflate(R.layout.view_header_ranking,null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 10dp top margin is converted to pixels for the current screen density before it
            // is applied.
            layoutParams.setMargins(0,DensityUtil.getInstance().dip2px(10),0,0);
            shareHeaderView.setLayoutParams(layoutParams);
        }
        // A null or empty list leaves the header as inflated. A list of one or two entries fills
        // only those slots, and entries past index 2 are never read.
        if (data != null && data.size() > 0){
            ImageView rivHeaderOne = (ImageView) shareHeaderView.findViewById(R.id.iv_view_header_ranking_one_header);
            ImageView rivHeaderTwo = (ImageView) shareHeaderView.findViewById(R.id.iv_view_header_ranking_two_header);
            ImageView rivHeaderThree = (ImageView) shareHeaderView.findViewById(R.id.iv_view_header_ranking_three_header);
            TextView tvNameOne = (TextView) shareHeaderView.findViewById(R.id.tv_view_header_ranking_one_name);
            TextView tvNameTwo = (TextView) shareHeaderView.findViewById(R.id.tv_view_header_ranking_two_name);
            TextView tvNameThree = (TextView) shareHeaderView.findViewById(R.id.tv_view_header_ranking_three_name);
            TextView tvNumOne = (TextView) shareHeaderView.findViewById(R.id.tv_view_header_ranking_one_num);
            TextView tvNumTwo = (TextView) shareHeaderView.findViewById(R.id.tv_view_header_ranking_two_num);
            TextView tvNumThree = (TextView) shareHeaderView.findViewById(R.id.tv_view_header_ranking_three_num);
            TextView tvIntegralOne = (TextView) shareHeaderView.findViewById(R.id.tv_view_header_ranking_one_integral);
            TextView tvIntegralTwo = (TextView) shareHeaderView.findViewById(R.id.tv_view_header_ranking_two_integral);
            TextView tvIntegralThree = (TextView) shareHeaderView.findViewById(R.id.tv_view_header_ranking_three_integral);

            for (int i = 0;i < data.size(); i ++){
                ShareRankingModel shareRankingModel = data.get(i);
                if (i == 0){
                    // Slot i gets entry i: index 0 is first place. If the avatar fails to load,
                    // the app logo is shown in its place.
                    Glide.with(this)
                            .load(SPUtils.returnHaveHttpoHttps(shareRankingModel.getHead_pic()))
                            .asBitmap()
                            .error(R.drawable.icon_logo)
                            .into(rivHeaderOne);
                    tvNameOne.setText(StringUtils.getInstance().isEmptyValue(shareRankingModel.getNickname()));
                    // Share count is an int converted with String.valueOf, shown without a unit.
                    tvNumOne.setText(String.valueOf(shareRankingModel.getShare_num()));

                }else if (i == 1){
                    Glide.with(this)
                            .load(SPUtils.returnHaveHttpoHttps(shareRankingModel.getHead_pic()))
                            .asBitmap()
                            .error(R.drawable.icon_logo)
                            .into(rivHeaderTwo);
                    tvNameTwo.setText(StringUtils.getInstance().isEmptyValue(shareRankingModel.getNickname()));
                    tvNumTwo.setText(String.valueOf(shareRankingModel.getShare_num()));

                }else if (i == 2){
                    Glide.with(this)
                            .load(SPUtils.returnHaveHttpoHttps(shareRankingModel.getHead_pic()))
                            .asBitmap()
                            .error(R.drawable.icon_logo)
                            .into(rivHeaderThree);
                    tvNameThree.setText(StringUtils.getInstance().isEmptyValue(shareRankingModel.getNickname()));
                    tvNumThree.setText(String.valueOf(shareRankingModel.getShare_num()));

                }

            }

        }

    }

    /**
     * Same lazy inflate and top-three fill as createShareViewHeader, but on the separate
     * spendHeaderView.
     */
    private void createSpendViewHeader(List<SpendRankingModel> data){
        if (spendHeaderView == null){
            spendHeaderView = getLayoutInflater().inflate(R.layout.view_header_ranking,null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,DensityUtil.getInstance().dip2px(10),0,0);
            spendHeaderView.setLayoutParams(layoutParams);
        }

        // Null or empty data leaves the spend podium as inflated; only indices 0 to 2 are used.
        if (data != null && data.size() > 0){
            ImageView rivHeaderOne = (ImageView) spendHeaderView.findViewById(R.id.iv_view_header_ranking_one_header);
            ImageView rivHeaderTwo = (ImageView) spendHeaderView.findViewById(R.id.iv_view_header_ranking_two_header);
            ImageView rivHeaderThree = (ImageView) spendHeaderView.findViewById(R.id.iv_view_header_ranking_three_header);
            TextView tvNameOne = (TextView) spendHeaderView.findViewById(R.id.tv_view_header_ranking_one_name);
            TextView tvNameTwo = (TextView) spendHeaderView.findViewById(R.id.tv_view_header_ranking_two_name);
            TextView tvNameThree = (TextView) spendHeaderView.findViewById(R.id.tv_view_header_ranking_three_name);
            TextView tvNumOne = (TextView) spendHeaderView.findViewById(R.id.tv_view_header_ranking_one_num);
            TextView tvNumTwo = (TextView) spendHeaderView.findViewById(R.id.tv_view_header_ranking_two_num);
            TextView tvNumThree = (TextView) spendHeaderView.findViewById(R.id.tv_view_header_ranking_three_num);
            TextView tvIntegralOne = (TextView) spendHeaderView.findViewById(R.id.tv_view_header_ranking_one_integral);
            TextView tvIntegralTwo = (TextView) spendHeaderView.findViewById(R.id.tv_view_header_ranking_two_integral);
            TextView tvIntegralThree = (TextView) spendHeaderView.findViewById(R.id.tv_view_header_ranking_three_integral);

            for (int i = 0;i < data.size(); i ++){
                SpendRankingModel spendRankingModel = data.get(i);
                if (i == 0){
                    Glide.with(this)
                            .load(SPUtils.returnHaveHttpoHttps(spendRankingModel.getHead_pic()))
                            .asBitmap()
                            .error(R.drawable.icon_logo)
                            .into(rivHeaderOne);
                    tvNameOne.setText(StringUtils.getInstance().isEmptyValue(spendRankingModel.getNickname()));
                    // The spend podium shows the amount prefixed with ￥ and, unlike the share
                    // header, also fills the integral text with the spend value followed by 积分.
                    tvNumOne.setText("￥" + spendRankingModel.getAmount());
                    tvIntegralOne.setText(spendRankingModel.getSpend() + "积分");

                }else if (i == 1){
                    Glide.with(this)
                            .load(SPUtils.returnHaveHttpoHttps(spendRankingModel.getHead_pic()))
                            .asBitmap()
                            .error(R.drawable.icon_logo)
                            .into(rivHeaderTwo);
                    tvNameTwo.setText(StringUtils.getInstance().isEmptyValue(spendRankingModel.getNickname()));
                    tvNumTwo.setText("￥" + spendRankingModel.getAmount());
                    tvIntegralTwo.setText(spendRankingModel.getSpend() + "积分");

                }else if (i == 2){
                    Glide.with(this)
                            .load(SPUtils.returnHaveHttpoHttps(spendRankingModel.getHead_pic()))
                            .asBitmap()
                            .error(R.drawable.icon_logo)
                            .into(rivHeaderThree);
                    tvNameThree.setText(StringUtils.getInstance().isEmptyValue(spendRankingModel.getNickname()));
                    tvNumThree.setText("￥" + spendRankingModel.getAmount());
                    tvIntegralThree.setText(spendRankingModel.getSpend() + "积分");

                }

            }

        }

    }

    /**
     * Empty; the click listeners are attached from initSubViews through setOnLister instead.
     */
    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // Starts the one network load that fills both rankings and the rule.
        readRanking();
    }

    /**
     * Binds layout ids to the fields; the spend and share recyclers are separate views stacked in
     * the same layout.
     */
    private void findViewId(){
        llTalentShow = (LinearLayout) findViewById(R.id.ll_ranking_sharing_talent_show);
        llConsumptionShow = (LinearLayout) findViewById(R.id.ll_ranking_consumption_talent_show);
        viewTalentFlag = findViewById(R.id.view_ranking_talent_flag);
        viewConsumptionFlag = findViewById(R.id.view_ranking_consumption_flag);
        tvTalentShow = (TextView) findViewById(R.id.tv_ranking_talent_show);
        tvConsumptionShow = (TextView) findViewById(R.id.tv_ranking_consumption_show);
        spendrankingSuperRefreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.ranking_super_refresh_recyclerview_spendranking);
        sharerankingSuperRefreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.ranking_super_refresh_recyclerview_shareranking);
    }
    /**
     * Both tab rows route to this activity's onClick, which tells them apart by view id.
     */
    private void setOnLister(){
        llTalentShow.setOnClickListener(this);
        llConsumptionShow.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Each case shows one list and sets the other to GONE so it takes no space, while the
        // inactive underline is only INVISIBLE so the tab row keeps its height.
        switch (v.getId()){
            //消费
            case R.id.ll_ranking_consumption_talent_show:
                sharerankingSuperRefreshRecyclerView.setVisibility(View.GONE);
                spendrankingSuperRefreshRecyclerView.setVisibility(View.VISIBLE);
                viewTalentFlag.setVisibility(View.INVISIBLE);
                viewConsumptionFlag.setVisibility(View.VISIBLE);
                // Colours are set again on every tap, so the active tab always ends up in the
                // theme colour and the inactive label in gray.
                viewConsumptionFlag.setBackgroundColor(ContextCompat.getColor(this,R.color.app_theme_color_sysm));
                tvTalentShow.setTextColor(ContextCompat.getColor(this,R.color.gray_666666));
                tvConsumptionShow.setTextColor(ContextCompat.getColor(this,R.color.app_theme_color_sysm));


                break;
            //分享达人
            case R.id.ll_ranking_sharing_talent_show:

                sharerankingSuperRefreshRecyclerView.setVisibility(View.VISIBLE);
                spendrankingSuperRefreshRecyclerView.setVisibility(View.GONE);
                viewTalentFlag.setVisibility(View.VISIBLE);
                viewConsumptionFlag.setVisibility(View.INVISIBLE);
                viewTalentFlag.setBackgroundColor(ContextCompat.getColor(this,R.color.app_theme_color_sysm));
                tvTalentShow.setTextColor(ContextCompat.getColor(this,R.color.app_theme_color_sysm));
                tvConsumptionShow.setTextColor(ContextCompat.getColor(this,R.color.gray_666666));
                break;
        }
    }
    @Override
    public void onRightTitleClick(View v) {
        // The base handler runs first; the popup is shown after it.
        super.onRightTitleClick(v);
        if (rankingPopuWindow == null){
            // Built with the value rule holds at the tap. A tap before the response passes null;
            // the response then drops that popup, so the next tap shows the rule.
            rankingPopuWindow = new RankingPopuWindow(rule,this);
        }
        // Shows the cached popup, or the one just built, each time the icon is tapped.
        rankingPopuWindow.showPowuWindow();
    }

    /**
     * 获取排行
     */
    private void readRanking(){
        // Posts with empty params to the URL built from the api/User/Ranking segments; the
        // response carries shareRanking, spendRanking and rule.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api","User","Ranking"),
                new RequestParams(),
                new SPSuccessListener() {
                    @Override
                    public void onRespone(String msg, Object data) {
                        // The loading indicator is hidden on both the success and the failure
                        // path.
                        hideLoadingSmallToast();
                        // The success data is cast straight to a JSONObject.
                        JSONObject jsonObject = (JSONObject) data;
                        try {
                            // A missing key makes getJSONArray or getString throw JSONException;
                            // the catch only prints the trace, so every step after the failing one
                            // is skipped.
                            JSONArray jsonArray = jsonObject.getJSONArray("shareRanking");
                            // This local list shadows the field of the same name, which is why the
                            // field is reached through RankingActivity.this below.
                            List<ShareRankingModel> shareRankingModelList = new Gson().fromJson(jsonArray.toString(),
                                    new TypeToken<List<ShareRankingModel>>(){}.getType());
                            // Entries are appended to the adapter-backed field, which starts empty
                            // because this request is made once.
                            RankingActivity.this.shareRankingModelList.addAll(shareRankingModelList);
                            List<ShareRankingModel> otherModel = new ArrayList<>();
                            // With three or fewer entries all of them go, as all are in the header.
                            if (RankingActivity.this.shareRankingModelList.size() > 0){
                                for (int i = 0; i < 3 && i < RankingActivity.this.shareRankingModelList.size(); i++){

                                    otherModel.add(RankingActivity.this.shareRankingModelList.get(i));
                                }
                            }
                            // Example: parsed entries A, B, C, D and E go into the field; A, B and
                            // C are collected, and removeAll leaves D and E as list rows.
                            RankingActivity.this.shareRankingModelList.removeAll(otherModel);
                            // Receives the unshadowed local list, which still holds A, B and C at
                            // indices 0 to 2, so the header gets the three entries just removed
                            // from the rows.
                            createShareViewHeader(shareRankingModelList);

                            // Spend ranking goes through the same parse, append, strip-top-three
                            // and header steps as the share ranking.
                            JSONArray spendJSONArray = jsonObject.getJSONArray("spendRanking");
                            List<SpendRankingModel> spendRankingModelList = new Gson().fromJson(spendJSONArray.toString(),
                                    new TypeToken<List<SpendRankingModel>>(){}.getType());
                            RankingActivity.this.spendRankingModelList.addAll(spendRankingModelList);
                            List<SpendRankingModel> spendOtherModel = new ArrayList<>();
                            if (RankingActivity.this.spendRankingModelList.size() > 0){
                                for (int i = 0; i < 3 && i < RankingActivity.this.spendRankingModelList.size(); i++){
                                    spendOtherModel.add(RankingActivity.this.spendRankingModelList.get(i));
                                }
                            }
                            RankingActivity.this.spendRankingModelList.removeAll(spendOtherModel);
                            // As with the share list, the full local list is passed, so the podium
                            // gets the three entries stripped from the rows.
                            createSpendViewHeader(spendRankingModelList);
                            // Read after both rankings are processed, so a missing rule key skips
                            // only the rule, the popup reset and the two notifications.
                            rule = jsonObject.getString("rule");
                            // A popup built before the rule came is built again on the next tap.
                            rankingPopuWindow = null;

                            // Both adapters redraw from the trimmed field lists; the headers were
                            // already updated in place above.
                            shareRankingAdapter.notifyDataSetChanged();
                            spendRankingAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                },
                new SPFailuredListener() {
                    @Override
                    public void onRespone(String msg, int code) {
                        // Failure path: the server message is shown only when it is non-empty;
                        // otherwise the screen stays with empty lists and headers.
                        hideLoadingSmallToast();
                        if (!StringUtils.getInstance().isEmpty(msg)){
                            showFailedToast(msg);
                        }
                    }
                });
    }
}
