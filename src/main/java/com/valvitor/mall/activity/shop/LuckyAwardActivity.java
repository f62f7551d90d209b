/*
 * Shows the 互享奖 screen in one of two modes, not joined ("10") or joined ("20"), chosen from the
 * LUCK_STATUS intent extra. initData always loads the winner banner through readPlanting. It then
 * calls either readJoint(false), which fetches the amount limits and balance, or readjoinDetail,
 * which fills the joined panel and starts a per-second timer. The action button either submits a
 * join with readJoint(true), whose reply can flip the screen into joined mode, or opens a confirm
 * dialog whose 我要退出 button calls readhxjOut with the hxj_id saved by readjoinDetail. dialogStep,
 * set when the quit reply arrives, makes a later dialog dismissal close the activity.
 */
package com.valvitor.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.activity.person.user.SPPayPwdActivity;
import com.valvitor.mall.adapter.NetworkImageHolderView;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.SPHomeBanners;
import com.valvitor.mall.utils.PriceTextFormatUtil;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.utils.TimeUtil;
import com.valvitor.mall.widget.CommonTwoButtonDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互享奖详情界面
 */
public class LuckyAwardActivity extends SPBaseActivity implements View.OnClickListener,
        CommonTwoButtonDialog.OnCommonButtonClickListener, CommonTwoButtonDialog.OnDialogDissListener {
    private ConvenientBanner convenientBanner;
    /**
     * Filled by readPlanting and only ever appended to; the banner click listener indexes it by
     * page position, so page order must match list order.
     */
    private List<SPHomeBanners> spHomeBannersList;
    /**
     * Click target that opens AttendanceRecordActivity from onClick.
     */
    private FrameLayout flJointRecoder;
    private LinearLayout llWantInvolved, llWantQuit;
    private EditText etMoneynumber, etInputPassword;
    private TextView tvCurrentmoney, tvTosettingPA;
    private Button btTojoint;
    private TextView tvParticipationAmount, tvParticipationName, tvRewardnum, tvSort, tvTimeText,
            tvJoinTime, tvOutDescription;
    /**
     * Set from each join reply; both stay 0 until the first reply arrives, so before then only an
     * amount of 0 passes both range checks.
     */
    private long join_max, join_min;//判断输入金额的最大最小值
    /**
     * Holds only the handle of the latest TimeAdd subscription; onDestroy disposes it.
     */
    private Disposable disposable;//定时器
    private TimeUtil timeUtil;//时间转换的工具类
    /**
     * Created lazily on the first quit tap and reused both for the confirmation and for the result
     * notice.
     */
    private CommonTwoButtonDialog commonTwoButtonDialog;
    private int hxj_id;//退出互享奖参与的id

    public static String LUCK_STATUS = "status";
    public static String LUCK_STATUS_10 = "10";//未参与
    public static String LUCK_STATUS_20 = "20";//已参与
    /**
     * A value other than "10" or "20" matches no branch, so the panels keep their layout
     * visibility and the action button does nothing.
     */
    public String status = LUCK_STATUS_10;//当前界面的状态
    /**
     * Becomes 1 when the quit request returns, whether it succeeded or failed; onDialogDiss then
     * finishes the activity.
     */
    private int dialogStep = 0;//控制dialog退出的步骤，默认为0

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_award);
        // initSubViews and initData both branch on status, so it is taken from the extra here,
        // before setBaseHeader; a missing or empty extra keeps the default "10".
        if (getIntent() != null &&
                !StringUtils.getInstance().isEmpty(getIntent().getStringExtra(LUCK_STATUS))) {
            status = getIntent().getStringExtra(LUCK_STATUS);
        }
        setBaseHeader();
    }

    @Override
    public void initSubViews() {
        // TimeAdd creates it lazily as well, so whichever runs first leaves it non-null.
        if (timeUtil == null) {
            timeUtil = new TimeUtil();
        }
        convenientBanner = (ConvenientBanner) findViewById(R.id.luck_award_cbanner);
        flJointRecoder = (FrameLayout) findViewById(R.id.fl_header_luckaward_ivback_solid_transport);
        llWantInvolved = (LinearLayout) findViewById(R.id.ll_luck_award_want_involved);
        llWantQuit = (LinearLayout) findViewById(R.id.ll_luck_award_want_quit);
        etMoneynumber = (EditText) findViewById(R.id.et_luck_award_moneynumber);
        etInputPassword = (EditText) findViewById(R.id.et_luck_award_password);
        tvCurrentmoney = (TextView) findViewById(R.id.tv_luck_award_currentmoney);
        tvTosettingPA = (TextView) findViewById(R.id.tv_luck_award_tosetting_password);
        btTojoint = (Button) findViewById(R.id.bt_luck_award_tojoint);
        tvParticipationAmount = (TextView) findViewById(R.id.tv_luck_award_participation_amount);
        tvParticipationName = (TextView) findViewById(R.id.tv_luck_award_participation_name);
        tvRewardnum = (TextView) findViewById(R.id.tv_luck_award_rewardnum);
        tvSort = (TextView) findViewById(R.id.tv_luck_award_sort);
        tvTimeText = (TextView) findViewById(R.id.tv_luck_award_time_text);
        tvJoinTime = (TextView) findViewById(R.id.tv_luck_award_join_time);
        tvOutDescription = (TextView) findViewById(R.id.tv_luck_award_out_description);


        flJointRecoder.setOnClickListener(this);
        tvTosettingPA.setOnClickListener(this);
        btTojoint.setOnClickListener(this);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks that arrive before readPlanting has replied are ignored.
                if (spHomeBannersList != null) {
                    SPUtils.adTopage(LuckyAwardActivity.this, spHomeBannersList.get(position));
                }
            }
        });

        // The two panels are mutually exclusive, and the button text names the action that onClick
        // will take for this status.
        if (status.equals(LUCK_STATUS_10)) {
            llWantInvolved.setVisibility(View.VISIBLE);
            llWantQuit.setVisibility(View.GONE);
            btTojoint.setText("我要参与");
        } else if (status.equals(LUCK_STATUS_20)) {
            llWantInvolved.setVisibility(View.GONE);
            llWantQuit.setVisibility(View.VISIBLE);
            btTojoint.setText("我要退出");
        }
    }

    @Override
    public void initData() {
        // The banner request is independent of the mode-specific request below, and both are in
        // flight at the same time.
        readPlanting();
        if (status.equals(LUCK_STATUS_10)) {
            readJoint(false);
        } else if (status.equals(LUCK_STATUS_20)) {
            readjoinDetail();
        }
    }

    @Override
    public void initEvent() {

    }

    /**
     * 互享奖参与时申请连接
     */
    public void readJoint(boolean isFirstJoint) {
        // With isFirstJoint false, no params are added and the reply only refreshes the limits,
        // hint and balance. With true, the inputs are validated and then submitted with
        // act=submit. Both cases share the reply handler, and only a submit can switch the screen
        // into joined mode.
        String url = SPMobileHttptRequest.getRequestUrl("api", "Envelope",
                "join");
        RequestParams requestParams = new RequestParams();

        if (isFirstJoint) {
            // Checks run in order and stop at the first failure: password present, exactly 6
            // characters, amount parses as a long, then the minimum and the maximum.
            if (StringUtils.getInstance().isEmpty(etInputPassword.getText().toString())) {
                showFailedToast("密码不能为空");
                return;
            }
            if (etInputPassword.getText().toString().length() != 6) {
                showFailedToast("密码不正确");
                return;
            }
            long inputNumber;
            try {
                // Only whole numbers parse; "2.5" or an empty field throws and is reported with
                // the minimum message.
                inputNumber = Long.parseLong(etMoneynumber.getText().toString());
            } catch (NumberFormatException e) {
                showFailedToast("最低输入金额:" + join_min);
                return;
            }
            // With join_min 1 and join_max 5, entering 0 hits this toast, 6 hits the next one, and
            // 3 is sent.
            if (inputNumber < join_min) {
                showFailedToast("最低输入金额:" + join_min);
                return;
            }
            if (inputNumber > join_max) {
                showFailedToast("最高输入金额:" + join_max);
                return;
            }
            requestParams.put("join_num", etMoneynumber.getText().toString());
            // The password is sent only as the md5WithAuthCode value; if that call throws, the
            // trace is printed and the request still goes out without paypwd.
            try {
                requestParams.put("paypwd", SPUtils.md5WithAuthCode(etInputPassword.getText().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestParams.put("act", "submit");
        }
        showLoadingSmallToast();
        SPBaseRequest.postRequest(url, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                hideLoadingSmallToast();
                if (data != null) {
                    //{"join_min":1,"join_max":5.5,"account":"账户名","num":"当前余额","join_text":"请输入互享名额金额"}
                    JSONObject jsonObject = (JSONObject) data;
                    try {
                        // Each get call throws on a missing key, and the catch then skips every
                        // later field in this block.
                        join_max = jsonObject.getLong("join_max");
                        join_min = jsonObject.getLong("join_min");
                        etMoneynumber.setHint(StringUtils.getInstance().isEmptyValue(jsonObject.getString("join_text")));
                        tvCurrentmoney.setText(String.format("%s:%s",
                                StringUtils.getInstance().isEmptyValue(jsonObject.getString("account"))
                                , jsonObject.getString("num")));

                        // is_line only counts after a submit; on the plain refresh a value of 1 is
                        // ignored.
                        if (jsonObject.has("is_line") && isFirstJoint && jsonObject.getInt("is_line") == 1) {
                            llWantInvolved.setVisibility(View.GONE);
                            llWantQuit.setVisibility(View.VISIBLE);
                            btTojoint.setText("我要退出");
                            // Switching status here makes the next button tap open the quit dialog
                            // instead of submitting again.
                            status = LUCK_STATUS_20;
                            readjoinDetail();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                hideLoadingSmallToast();
                // Code 10 opens SPPayPwdActivity with the user's mobile number, code 0 shows the
                // message, and any other code only hides the loader.
                if (errorCode == 10) {
                    Intent intent = new Intent(LuckyAwardActivity.this, SPPayPwdActivity.class);
                    intent.putExtra("value", SPMobileApplication.getInstance().getLoginUser().getMobile());
                    startActivity(intent);
                } else if (errorCode == 0) {
                    showFailedToast(StringUtils.getInstance().isEmptyValue(msg));
                }
            }
        });
    }

    /**
     * 互享奖参与详情
     */
    public void readjoinDetail() {
        // Fills the joined panel and saves hxj_id for readhxjOut. Failures are ignored, which
        // leaves hxj_id at its previous value (0 at first).
        String url = SPMobileHttptRequest.getRequestUrl("api", "Envelope",
                "join_detail");
        RequestParams requestParams = new RequestParams();

        SPBaseRequest.postRequest(url, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                if (data != null) {
                    //{"hxj_id":53,"num":"10.00","reward_num":0,"out_time":0,"join_time":"2018-10-19 16:12:49",
                    // "sort":4,"time_text":213601,"out_description":"说明","name":"名称"}
                    JSONObject jsonobject = (JSONObject) data;
                    try {
                        hxj_id = jsonobject.getInt("hxj_id");
                        tvParticipationName.setText(StringUtils.getInstance().isEmptyValue(
                                jsonobject.getString("name")));
                        tvParticipationAmount.setText(PriceTextFormatUtil.subZeroAndDot(jsonobject.getString("num")));
                        tvRewardnum.setText(jsonobject.getString("reward_num"));
                        tvSort.setText(String.valueOf(jsonobject.getInt("sort")));
                        tvJoinTime.setText(StringUtils.getInstance().isEmptyValue(jsonobject.getString("join_time")));
                        tvOutDescription.setText(
                                StringUtils.getInstance().isEmptyValue(jsonobject.getString("out_description")));

                        // time_text is the timer's starting value in seconds; each call here
                        // starts another subscription.
                        TimeAdd(jsonobject.getString("time_text"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {

            }
        });
    }

    /**
     * 计算时间
     */
    private void TimeAdd(String time) {
        if (timeUtil == null) {
            timeUtil = new TimeUtil();
        }
        // Emits 0, 1, 2… once a second, starting immediately. Each count is added to the starting
        // seconds and turned into milliseconds for formatting, so with "213601" the ticks format
        // 213601000 ms, then 213602000 ms and so on. A non-numeric time makes parseLong throw
        // inside map, which ends the stream through the empty onError.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                //对服务器下发的时间进行转换
                .map((aLong) -> Long.parseLong(time) + aLong)
                .map((aLong) -> timeUtil.DateHourMinSecond(aLong * 1000))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Overwrites any earlier handle, so an older timer is no longer reachable
                        // from onDestroy.
                        disposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        // observeOn puts this on the main thread, so updating the view here is
                        // allowed.
                        tvTimeText.setText(s);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 参与中奖广播
     */
    public void readPlanting() {
        // Each reply appends to spHomeBannersList without clearing it, then rebuilds the banner
        // from every stored ad_code.
        String url = SPMobileHttptRequest.getRequestUrl("api", "Envelope",
                "planting");
        RequestParams requestParams = new RequestParams();

        SPBaseRequest.postRequest(url, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                if (data != null) {
                    JSONArray jsonArray = (JSONArray) data;
                    if (spHomeBannersList == null) {
                        spHomeBannersList = new ArrayList<>();
                    }
                    // A bad element stops the loop; entries parsed before it stay in the list and
                    // are still shown below.
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SPHomeBanners spHomeBanners = new SPHomeBanners();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            spHomeBanners.setAdName(jsonObject.getString("ad_name"));
                            spHomeBanners.setAdLink(jsonObject.getString("ad_link"));
                            spHomeBanners.setAdCode(jsonObject.getString("ad_code"));
                            spHomeBanners.setMediaType(jsonObject.getInt("media_type"));
                            spHomeBanners.setPid(jsonObject.getInt("pid"));
                            spHomeBannersList.add(spHomeBanners);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Always true here, since the list was created above; an empty reply array
                    // still calls setLoopView with an empty list.
                    if (spHomeBannersList != null) {
                        List<String> bannersList = new ArrayList<>();
                        for (int i = 0; i < spHomeBannersList.size(); i++) {
                            bannersList.add(spHomeBannersList.get(i).getAdCode());
                        }
                        setLoopView(bannersList);
                    }
                }

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {

            }
        });
    }

    /**
     * 用户是否退出互享奖
     */
    public void readhxjOut() {
        // Sends the hxj_id from the last detail reply. On success, the confirm dialog is reused as
        // a one-button notice whose 好的 button ends the activity through onCommonButtonStatus.
        showLoadingSmallToast();
        String url = SPMobileHttptRequest.getRequestUrl("api", "Envelope",
                "hxj_out");
        RequestParams requestParams = new RequestParams();
        requestParams.put("hxj_id", String.valueOf(hxj_id));

        SPBaseRequest.postRequest(url, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                // Set first, so that from this point any dialog dismissal closes the activity
                // through onDialogDiss.
                dialogStep = 1;
                hideLoadingSmallToast();
                // With null data the flag is still set, but no notice appears.
                if (data != null) {
                    commonTwoButtonDialog.setTvContentText(StringUtils.getInstance().isEmptyValue(msg))
                            .setTvContentTextColor(getResources().getColor(R.color.gray_999999))
                            .setBtLeftText("好的")
                            .showButtonCount(1)
                            .show();
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                dialogStep = 1;
                // The failure path only shows a toast and does not reopen the dialog.
                if (msg != null) {
                    showFailedToast(msg);
                }
                hideLoadingSmallToast();
            }
        });
    }

    //轮播图
    public void setLoopView(List<String> list) {
        // Each string becomes one NetworkImageHolderView page, in list order.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkImageHolderView();
            }
        }, list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_header_luckaward_ivback_solid_transport:
                startActivity(new Intent(this, AttendanceRecordActivity.class));
                break;
            case R.id.tv_luck_award_tosetting_password:
                Intent intent = new Intent(LuckyAwardActivity.this, SPPayPwdActivity.class);
                intent.putExtra("value", SPMobileApplication.getInstance().getLoginUser().getMobile());
                startActivity(intent);
                break;
            case R.id.bt_luck_award_tojoint:
                // status "10" validates and submits the join, while status "20" asks for
                // confirmation before quitting.
                if (status.equals(LUCK_STATUS_10)) {
                    readJoint(true);
                } else if (status.equals(LUCK_STATUS_20)) {
                    if (commonTwoButtonDialog == null) {
                        commonTwoButtonDialog = new CommonTwoButtonDialog(this);
                    }
                    // The title repeats the participation name from the detail reply, and this
                    // activity is registered for both button clicks and dismissal.
                    commonTwoButtonDialog.setTvTitleText(tvParticipationName.getText().toString())
                            .setTvContentText("退出后再次参与需从新排队，确定要退出互享奖活动吗？")
                            .setTvContentTextColor(getResources().getColor(R.color.gray_666666))
                            .setBtLeftText("我要退出")
                            .setBtLeftTextColor(getResources().getColor(R.color.gray_999999))
                            .setBtRightText("考虑一下")
                            .setBtRightTextColor(getResources().getColor(R.color.red_FB4C7F))
                            .setOnCommonButtonClickListener(this)
                            .setOnDialogDissListener(this)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onCommonButtonStatus(int clickType, String buttonName) {
        // Dismissed before readhxjOut starts, so the dismissal's callback is queued ahead of the
        // reply, which reopens the same dialog with the result.
        commonTwoButtonDialog.dismiss();
        // Matching both clickType 0 and the button text separates the confirm step (我要退出) from the
        // notice step (好的); any other click only dismisses.
        if (clickType == 0 && buttonName.equals("我要退出")) {
            readhxjOut();
        } else if (clickType == 0 && buttonName.equals("好的")) {
            finish();
        }
    }

    @Override
    public void onDialogDiss() {
        // Finishes only once dialogStep is 1, that is after a quit reply; dismissing the confirm
        // dialog before that just closes it.
        if (commonTwoButtonDialog != null) {
            commonTwoButtonDialog.dismiss();
            if (dialogStep == 1) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so that it no longer writes to tvTimeText after destruction; it is null
        // when no detail reply started a timer.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
