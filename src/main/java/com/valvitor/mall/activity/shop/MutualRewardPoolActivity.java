/*
 * Shows a mutual reward pool screen whose data comes from one POST to the hxj_index endpoint, sent
 * again on every resume. The response, parsed into HxJiangBean, fills the winner count, the user's
 * rank, a ranking list and a ViewFlipper of rotating bonus notices. It also sets isJoint, which
 * decides what the rules and join buttons pass to the screens they open. onResume reads the list
 * that initData creates, so initData has to run before the first resume.
 */
package com.valvitor.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.adapter.MutualRewardPoolAdapter;
import com.valvitor.mall.entity.HxJiangBean;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.CircularImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 互助奖池
 */
public class MutualRewardPoolActivity extends SPBaseActivity implements View.OnClickListener {


    private Button btJoint;
    private Button btRecoder;
    private ViewFlipper viewFlipper;
    private Button btRouleofgame;
    private TextView tvNumberOfWinners;
    private RecyclerView recyclerView;
    private TextView tvPaimingRight;

    private MutualRewardPoolAdapter adapter;
    /**
     * This is the same list object the adapter was built with, so rows change by mutating it and
     * then calling notifyDataSetChanged.
     */
    private List<HxJiangBean.HxRanking> mutualRankingModelList;


    private HxJiangBean hxJiangBean;

    private boolean isJoint = false;  //是否参与猜拳， true,已参与，false,未参与

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutualrewardpool);
        setBaseHeader();
        // The title comes from the "titleName" extra, and the check skips setTitle when there is
        // no intent.
        if (getIntent() != null){
            setTitle(getIntent().getStringExtra("titleName"));
        }
    }

    @Override
    public void initSubViews() {
        btRecoder = (Button) this.findViewById(R.id.bt_mutualrewardpool_jointrecoder);
        viewFlipper = (ViewFlipper) this.findViewById(R.id.viewflipper_mutualrewardpool);
        btRouleofgame = (Button) this.findViewById(R.id.bt_mutualrewardpool_rouleofgame);
        tvNumberOfWinners  = (TextView) this.findViewById(R.id.tv_mutualrewardpool_peoplenum);
        recyclerView = (RecyclerView) this.findViewById(R.id.super_recyclerview_mutualrewardpool);
        tvPaimingRight = (TextView) this.findViewById(R.id.tv_mutualrewardpool_paiming_right);
        btJoint = (Button) this.findViewById(R.id.bt_mutualrewardpool_joint);
        btJoint.setOnClickListener(this);
        btRecoder.setOnClickListener(this);
        btRouleofgame.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mutualRankingModelList = new ArrayList<>();
        // The adapter keeps a reference to mutualRankingModelList rather than getting a new list
        // per response, which is why later addAll and clear calls show up after a notify.
        adapter = new MutualRewardPoolAdapter(R.layout.item_mutualrewardpool, mutualRankingModelList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);

    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emptying the list before each reload stops rows from doubling, because the response
        // handler appends with addAll rather than replacing. For example, 5 ranked users would
        // otherwise become 10 rows after returning to this screen once.
        if (mutualRankingModelList.size() > 0){
            mutualRankingModelList.clear();
            adapter.notifyDataSetChanged();
        }
        readHxjIndex();
    }

    /**
     * 读取互助奖池
     */
    public void readHxjIndex(){
        RequestParams requestParams = new RequestParams();
        // The request carries no parameters, and results arrive only through the two listeners.
        // There is no return value, so every view update happens inside the callbacks.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Envelope", "hxj_index"), requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object json) {
                // A screen left before the answer came shows nothing.
                if (json != null && !isDestroyed()){
                    hxJiangBean = new Gson().fromJson(json.toString(), HxJiangBean.class);
                    if (hxJiangBean != null){
                        // Concatenating with an empty string makes setText receive text rather
                        // than a number.
                        tvNumberOfWinners.setText(hxJiangBean.getCount_users() + "");
                        tvPaimingRight.setText(StringUtils.getInstance().isEmptyValue(hxJiangBean.getSort()));
                        // Only an is_line value of exactly 1 counts as joined, and any other
                        // value, such as 0, leaves isJoint false. Until the first response arrives
                        // isJoint keeps its initial false.
                        isJoint = hxJiangBean.getIs_line() == 1;
                        if (hxJiangBean.getList() != null){
                            mutualRankingModelList.addAll(hxJiangBean.getList());
                            adapter.notifyDataSetChanged();
                        }
                        if (hxJiangBean.getHxj_bonus() != null){
                            //先要移除所有子项
                            viewFlipper.removeAllViews();
                            // Each bonus entry becomes one flipper page, so 3 entries give 3 pages
                            // in rotation. An empty list leaves the flipper with no pages.
                            for (int index = 0; index < hxJiangBean.getHxj_bonus().size(); index ++){
                                // Passing false inflates the page with the flipper's layout params
                                // without attaching it, because the page is added explicitly once
                                // its views are filled.
                                View inflate = getLayoutInflater().inflate(R.layout.view_mutualrewardpool_viewflipper, viewFlipper, false);
                                CircularImageView ivHeadportrait = (CircularImageView) inflate.findViewById(R.id.iv_mutualrewardpool_imageview);
                                TextView tvNoticeMessage = (TextView) inflate.findViewById(R.id.tv_mutualrewardpool_noticemessage);
                                TextView tvTime = (TextView) inflate.findViewById(R.id.tv_mutualrewardpool_time);
                                tvTime.setText(StringUtils.getInstance().isEmptyValue(hxJiangBean.getHxj_bonus().get(index).getAddtime()));
                                tvNoticeMessage.setText(StringUtils.getInstance().isEmptyValue(hxJiangBean.getHxj_bonus().get(index).getText()));
                                // The picture address first goes through
                                // SPUtils.returnHaveHttpoHttps, and if loading fails the app logo
                                // is shown instead.
                                Glide.with(MutualRewardPoolActivity.this)
                                        .load(SPUtils.returnHaveHttpoHttps(hxJiangBean.getHxj_bonus().get(index).getHead_pic()))
                                        .error(R.drawable.icon_logo)
                                        .into(ivHeadportrait);
                                viewFlipper.addView(inflate);
                            }
                            viewFlipper.setFlipInterval(2000); //每多少毫秒切换 一下
                            // Flipping starts only after all pages are added. With the 2000 ms
                            // interval, 3 pages make a full cycle every 6 seconds.
                            viewFlipper.startFlipping();
                        }

                    }
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String strMsg, int errorNo) {
                // A failed request hides the small loading toast, and shows the error text only
                // when the message is not empty.
                hideLoadingSmallToast();
                if (!StringUtils.getInstance().isEmpty(strMsg)) {
                    showFailedToast(strMsg);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        Intent intent ;
        switch (v.getId()) {
            case R.id.bt_mutualrewardpool_jointrecoder:
                //参与记录
                startActivity(new Intent(this, AttendanceRecordActivity.class));
                break;

            case R.id.bt_mutualrewardpool_rouleofgame:
                //游戏规则
                intent = new Intent(this, RulesOfGameActivity.class);
                // The rules screen receives the participation state from the last response, or
                // false if none has arrived yet.
                intent.putExtra("isJoint", isJoint);
                startActivity(intent);
                break;

            case R.id.bt_mutualrewardpool_joint:
                //开始猜拳
                intent = new Intent(this, LuckyAwardActivity.class);
                // A user who has joined opens the game with status 20, and everyone else opens it
                // with status 10.
                if (isJoint){
                    intent.putExtra(LuckyAwardActivity.LUCK_STATUS, LuckyAwardActivity.LUCK_STATUS_20);
                }else{
                    intent.putExtra(LuckyAwardActivity.LUCK_STATUS, LuckyAwardActivity.LUCK_STATUS_10);
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewFlipper != null){
            // The flipper's timer is stopped when the screen is destroyed, so it stops switching
            // pages once the screen is gone.
            viewFlipper.stopFlipping();
        }
    }
}
