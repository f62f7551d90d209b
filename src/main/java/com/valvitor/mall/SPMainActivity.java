/*
 * Runs the app's five-tab bottom navigation. Each tab fragment is added once to one container,
 * tagged with its index, and switching tabs hides them all and then shows one. The third slot
 * holds either a find fragment or a membership upgrade fragment, chosen by the application's
 * is_toreport flag. Local broadcasts open red-envelope, marquee and registration reward popups
 * over whichever activity is on top. initData also checks for an app update and caches login
 * branding, while location results go to SPSaveData. The tab fields must be assigned in
 * initSubViews before onCreate adds, hides or selects fragments.
 */
package com.valvitor.mall;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.activity.common.AppActivityManager;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.activity.person.user.WJLoginActivity;
import com.valvitor.mall.activity.person.user.WJLoginRegisterActivity;
import com.valvitor.mall.activity.person.user.WJRegister2Activity;
import com.valvitor.mall.activity.person.user.WJRegisterActivity;
import com.valvitor.mall.activity.shop.RedEnvelopesRecoderActivity;
import com.valvitor.mall.broadcaster.LocalBroadcastReceiver;
import com.valvitor.mall.common.PermissionUtils;
import com.valvitor.mall.entity.EnvelopeModel;
import com.valvitor.mall.entity.EnvelopeModelChild;
import com.valvitor.mall.fragment.MembershipUpgradeFragment;
import com.valvitor.mall.fragment.SPBaseFragment;
import com.valvitor.mall.fragment.SPCategoryFragment;
import com.valvitor.mall.fragment.SPFindFragment;
import com.valvitor.mall.fragment.SPShoppingCartFragment;
import com.valvitor.mall.fragment.WJFragmentOne;
import com.valvitor.mall.fragment.WJPersonFragment;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.global.SPSaveData;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.http.person.SPUserRequest;
import com.valvitor.mall.model.HouseRaceLampRedModel;
import com.valvitor.mall.model.SPAppData;
import com.valvitor.mall.popuwin.ActivityRedEnvelopePopuWindow;
import com.valvitor.mall.popuwin.HorseRaceLampRedEnvePopuwindow;
import com.valvitor.mall.popuwin.RedEnvelopesPopuWindow;
import com.valvitor.mall.popuwin.RegisterSuccessRedEnvelopePopuWindow;
import com.valvitor.mall.service.RedEnvelopesService;
import com.valvitor.mall.utils.BaiDuLocationUtil;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.utils.UpdateAppUtil;
import com.valvitor.mall.widget.UpdateDialog;
import com.valvitor.mall.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页主导航Activity
 */
public class SPMainActivity extends SPBaseActivity implements View.OnClickListener, SPMobileApplication.OnActivityLifeListener {

    /**
     * Tab indexes serve as selection state, as fragment tags (their decimal string, e.g. "2" for
     * the third slot) and as SELECT_INDEX values; the third slot is filled by either the find or
     * the membership upgrade fragment.
     */
    public final static int INDEX_HOME = 0;//首页
    public final static int INDEX_CATEGORY = 1;//分类
    public final static int INDEX_FIND = 2;//发现
    public final static int INDEX_SHOPCART = 3;//商学院
    public final static int INDEX_PERSON = 4;//个人中心

    /**
     * Actions for the receiver built in initData; the red-envelope broadcast carries its list
     * under REDENLOPES_BEAN, a key that is also used to pass one EnvelopeModelChild to the popup's
     * bundle.
     */
    public static final String START_REDENVELOPES_ACTION = "start_red_envelopes";
    public static final String REDENLOPES_BEAN = "EnvelopeModelChildList";

    public static final String START_HORSERACELAMP_ACTION = "start_horseRaceLamp";

    public static final String REGISTER_SUCCESS_ACTION = "register_success";

    /**
     * Request code that onActivityResult matches before calling update.onAppDownFish().
     */
    public static final int REQUEST_CODE_APP_INSTALL = 10;

    /**
     * SELECT_INDEX is read from intents delivered to onNewIntent; CACHE_SELECT_INDEX keys the
     * selected tab in the saved instance state.
     */
    public static final String SELECT_INDEX = "selectIndex";
    public static final String CACHE_SELECT_INDEX = "cacheSelectIndex";

    private String TAG = SPMainActivity.class.getSimpleName();

    /**
     * Index last passed to setSelectIndex; it is saved across recreation and checked by
     * onBackPressed.
     */
    public int mCurrentSelectIndex;//当前选中的fragment
    private FragmentManager mFragmentManager;

    public WJFragmentOne mHomeFragment;//首页
    public SPCategoryFragment mCategoryFragment;//分类
    private SPFindFragment mFindFragment;//发现
    private SPShoppingCartFragment mShopCartFragment;//购物车
    private WJPersonFragment mPersonFragment;//个人中心
    private MembershipUpgradeFragment membershipUpgradeFragment;//会员升级

    /**
     * True while a first back press on the home tab waits for a second one; it is cleared 2000 ms
     * later or when back returns to home from another tab.
     */
    private boolean mKeyDownCount;

    private LinearLayout llShouYe;//首页
    private LinearLayout llChanPin;// 产品
    private LinearLayout llFaXian;// 发现
    private LinearLayout llShangXueYuan;// 商学
    private LinearLayout llWoDe;// 我的

    private TextView tvShouYe;//首页
    private TextView tvChanPin;// 产品
    private TextView tvShangXueYuan;//商学院
    private TextView tvWoDe;// 我的

    private ImageView ivShouYe;//首页
    private ImageView ivChanPin;// 产品
    private ImageView ivFaXian;// 发现
    private ImageView ivShangXueYuan;//商学
    private ImageView ivWoDe;// 我的

    private SPAppData appData;
    private BaiDuLocationUtil baiduClientUtil;
    /**
     * Set in onCreate and cleared only on the exit path of onBackPressed, so getmInstance returns
     * null before creation or after that exit.
     */
    private static SPMainActivity mInstance;

    /**
     * Last red-envelope list received by broadcast; a later broadcast without a list keeps it, and
     * that broadcast walks the previous list again.
     */
    private List<EnvelopeModelChild> envelopeModelChildList;

    private LocalBroadcastReceiver localBroadcastReceiver;

    private RegisterSuccessRedEnvelopePopuWindow registerSuccessRedEnvelopePopuWindow;
    /**
     * Intent extras passed to the membership upgrade fragment; they are read before super.init(),
     * so they are already set whenever initSubViews passes them on.
     */
    public String rePortAreaBgColor;
    public String rePortAreaTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Android requires window features to be requested before the content view is set and
        // throws if this comes later.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);    //去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        rePortAreaBgColor = getIntent().getStringExtra("rePortAreaBgColor");
        rePortAreaTitle = getIntent().getStringExtra("rePortAreaTitle");

        mFragmentManager = getSupportFragmentManager();//获取fragment管理类
        // mHomeFragment and the other tab fields are only assigned in initSubViews, so it must
        // have run by this point, or the isAdded() call below fails on a null field.
        super.init();
        //初始化fragment
        if (!mHomeFragment.isAdded()) {
            // Restored tabs are in the container already.
            addFragment();
        }
        // Starts from all tabs hidden; setSelectIndex below then shows exactly the chosen one.
        hiddenFragment();

        //切换fragment
        if (savedInstanceState != null) {
            // Restores the tab saved by onSaveInstanceState and falls back to home when the key is
            // absent.
            mCurrentSelectIndex = savedInstanceState.getInt(CACHE_SELECT_INDEX,
                    INDEX_HOME);
        } else {
            mCurrentSelectIndex = INDEX_HOME;
        }
        setSelectIndex(mCurrentSelectIndex);
        mInstance = this;
        initBaiduLocation();

        // Runtime permissions exist only from API 23, so older devices skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMulti();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so that onCreate can reselect the same tab after recreation.
        outState.putInt(CACHE_SELECT_INDEX, mCurrentSelectIndex);
        super.onSaveInstanceState(outState);
    }

    public void requestMulti() {
        PermissionUtils.requestMultiPermissions(this, mPermissionGrant);
    }

    private PermissionUtils.PermissionGrant mPermissionGrant = requestCode -> {
        switch (requestCode) {
            default:
                break;
        }
    };

    @Override
    public void initSubViews() {
        // After recreation the FragmentManager has already restored the tabs, which addFragment
        // tagged with their index; those are reused, and new ones are made only on a fresh start.
        boolean restored = restoredTab(INDEX_HOME) != null;
        // The restored flag depends on the home tab alone; every other slot is then looked up by
        // its own index tag, e.g. the cart under "3", and cast to the expected type.
        mHomeFragment = restored ? (WJFragmentOne) restoredTab(INDEX_HOME) : WJFragmentOne.newInstance();
        mCategoryFragment = restored ? (SPCategoryFragment) restoredTab(INDEX_CATEGORY) : SPCategoryFragment.newInstance();
        mShopCartFragment = restored ? (SPShoppingCartFragment) restoredTab(INDEX_SHOPCART) : SPShoppingCartFragment.newInstance();
        mPersonFragment = restored ? (WJPersonFragment) restoredTab(INDEX_PERSON) : WJPersonFragment.newInstance();
        // Only one of mFindFragment and membershipUpgradeFragment is assigned and the other stays
        // null, so isShowSPFindFragment must give the same answer here as in addFragment,
        // hiddenFragment and both show methods.
        if (!isShowSPFindFragment()) {
            // The field holds the result of setBgColorAndTitle, called with the intent's color and
            // title; either one may be null when the extra was absent.
            membershipUpgradeFragment = (restored ? (MembershipUpgradeFragment) restoredTab(INDEX_FIND) : MembershipUpgradeFragment.newInstance()).setBgColorAndTitle(rePortAreaBgColor,rePortAreaTitle);
        } else {
            mFindFragment = restored ? (SPFindFragment) restoredTab(INDEX_FIND) : SPFindFragment.newInstance();
        }
        // Tab bar views; the find slot has no TextView field, so setSelectIndex only changes its
        // icon.
        llShouYe = (LinearLayout) findViewById(R.id.fl_main_shouye);
        llChanPin = (LinearLayout) findViewById(R.id.fl_main_chanpin);
        llFaXian = (LinearLayout) findViewById(R.id.fl_main_faxian);
        llShangXueYuan = (LinearLayout) findViewById(R.id.fl_main_shangxueyuan);
        llWoDe = (LinearLayout) findViewById(R.id.fl_main_wode);

        tvShouYe = (TextView) findViewById(R.id.tv_main_shouye);
        tvChanPin = (TextView) findViewById(R.id.tv_main_chanpin);
        tvShangXueYuan = (TextView) findViewById(R.id.tv_main_shangxueyuan);
        tvWoDe = (TextView) findViewById(R.id.tv_main_wode);
        ivShouYe = (ImageView) findViewById(R.id.iv_main_shouye);
        ivChanPin = (ImageView) findViewById(R.id.iv_main_chanpin);
        ivFaXian = (ImageView) findViewById(R.id.iv_main_faxian);
        ivShangXueYuan = (ImageView) findViewById(R.id.iv_main_shangxueyuan);
        ivWoDe = (ImageView) findViewById(R.id.iv_main_wode);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an explicit SELECT_INDEX switches tabs, and an intent without it leaves the current
        // tab, so the INDEX_HOME default is never used here.
        if (intent.hasExtra(SELECT_INDEX)) {
            setSelectIndex(intent.getIntExtra(SELECT_INDEX, INDEX_HOME));
        }
    }

    /**
     * 初始化百度定位
     **/
    private void initBaiduLocation() {
        // The location helper and its listener are created once per activity; later calls keep the
        // existing ones.
        if (baiduClientUtil == null) {
            baiduClientUtil = new BaiDuLocationUtil();
            baiduClientUtil.setOnBaiDuLocationListener(new BaiDuLocationUtil.OnBaiDuLocationListener() {

                @Override
                public void onBaiDuLocation(double longitude, double latitude,
                                            String locationKey, String country, String province,
                                            String townShip, String city, String district, String street) {

                    // Coordinates are stored as strings. A null location key is stored as an empty
                    // string, so readers always find all three keys present.
                    SPSaveData.putValue(getApplicationContext(), "longitude", String.valueOf(longitude));
                    SPSaveData.putValue(getApplicationContext(), "latitude", String.valueOf(latitude));
                    if (locationKey != null) {
                        SPSaveData.putValue(getApplicationContext(), "location_key", locationKey);
                    }else{
                        SPSaveData.putValue(getApplicationContext(), "location_key", "");
                    }
                }

                @Override
                public void onBadDuLocationFail() {
                    // On failure all three values are blanked, so coordinates from an earlier fix
                    // are not left behind.
                    SPSaveData.putValue(getApplicationContext(), "longitude", "");
                    SPSaveData.putValue(getApplicationContext(), "latitude", "");
                    SPSaveData.putValue(getApplicationContext(), "location_key", "");
                }


            });
        }


    }

    @Override
    public void initEvent() {
        // Each tab container routes to onClick, which maps its view id to a tab index.
        llShouYe.setOnClickListener(this);
        llChanPin.setOnClickListener(this);
        llFaXian.setOnClickListener(this);
        llShangXueYuan.setOnClickListener(this);
        llWoDe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_main_shouye:
                setSelectIndex(INDEX_HOME);
                break;
            case R.id.fl_main_chanpin:
                setSelectIndex(INDEX_CATEGORY);
                break;
            case R.id.fl_main_faxian:
                setSelectIndex(INDEX_FIND);
                break;
            // The shangxueyuan container selects the INDEX_SHOPCART slot, which holds
            // SPShoppingCartFragment.
            case R.id.fl_main_shangxueyuan:
                setSelectIndex(INDEX_SHOPCART);
                break;
            case R.id.fl_main_wode:
                setSelectIndex(INDEX_PERSON);
                break;
        }
    }

    @Override
    public void initData() {
        // The receiver is built and registered only once. Repeated initData calls skip that step
        // but still rerun the lifecycle registration, version check and branding request below.
        if (localBroadcastReceiver == null) {
            localBroadcastReceiver = new LocalBroadcastReceiver();
            localBroadcastReceiver.setOnClassNameListener(new LocalBroadcastReceiver.OnBroadCastNameListener() {
                @Override
                public void onBroadCastName(String clazzName, Intent intent) {
                    // A red-envelope broadcast replaces envelopeModelChildList only when it
                    // carries a list; each entry is then handled according to its signv value.
                    if (intent.getAction().equals(START_REDENVELOPES_ACTION)) {
                        if ((intent != null) && intent.getExtras() != null && intent.getExtras().getSerializable(SPMainActivity.REDENLOPES_BEAN) != null) {
                            envelopeModelChildList = (List<EnvelopeModelChild>) intent.getExtras().getSerializable(SPMainActivity.REDENLOPES_BEAN);
                        }
                        // Popups are built on the activity currently on top, not on this one, so
                        // they appear over whichever screen is open.
                        Activity currentActivity = AppActivityManager.getInstance().currentActivity();
                        for (EnvelopeModelChild envelopeModelChild : envelopeModelChildList) {
                            // Only active entries (status 1) of type "envelope" go through the
                            // shared RedEnvelopesPopuWindow.
                            if (envelopeModelChild.getSignv().equals("envelope") && envelopeModelChild.getStatus() == 1) {
                                // preActivityId is assigned only while it is null. From the second
                                // qualifying entry on, any existing popup is first destroyed with
                                // type "-1", and then the null check below decides whether to
                                // build a new one.
                                if (preActivityId == null) {
                                    preActivityId = String.valueOf(envelopeModelChild.getEnvelope_activity_id());
                                } else {
                                    //已有红包弹框时先销毁
                                    if (redEnvelopePopuWindow != null) {
                                        redEnvelopePopuWindow.onDestoryPopuWindow("-1");
                                    }
                                }
                                // A popup is created and given its bundle only when none exists;
                                // an existing popup keeps the entry it was built with.
                                if (redEnvelopePopuWindow == null) {
                                    redEnvelopePopuWindow = new RedEnvelopesPopuWindow(currentActivity);
                                    redEnvelopePopuWindow.setOnRedEnvelopesListener(new RedEnvelopesPopuWindow.OnRedEnvelopesListener() {
                                        @Override
                                        public void onRedEnvelopes(String type) {
                                            // "0" and "-1" both drop the reference, so the next
                                            // entry or broadcast builds a new popup; only "0"
                                            // records this entry's activity id, which later keeps
                                            // the same activity from showing again.
                                            if (type.equals("0") || type.equals("-1")) {
                                                redEnvelopePopuWindow = null;
                                            }
                                            if (type.equals("0") && envelopeModelChild != null) {
                                                SPSaveData.putValue(SPMobileApplication.getInstance(), "activityId", String.valueOf(envelopeModelChild.getEnvelope_activity_id()));
                                            }
                                        }
                                    });
                                    // The single entry goes under the same key that held the list,
                                    // so the bundle given to the popup carries this
                                    // EnvelopeModelChild in place of the list.
                                    intent.putExtra(REDENLOPES_BEAN, envelopeModelChild);
                                    redEnvelopePopuWindow.setBundle(intent.getExtras());
                                }
                                // A stored activity id is ignored while
                                // RedEnvelopesRecoderActivity is on top, so on that screen the
                                // popup shows regardless.
                                String activityId = null;
                                if (!StringUtils.getInstance().isEmpty(SPSaveData.getString(SPMobileApplication.getInstance(), "activityId")) && !currentActivity.getClass().equals(RedEnvelopesRecoderActivity.class)) {
                                    activityId = SPSaveData.getString(SPMobileApplication.getInstance(), "activityId");
                                }
                                if (envelopeModelChild != null) {
                                    // Shows when nothing is stored or the ids differ; e.g. stored
                                    // "12" hides entry 12 but shows entry 13.
                                    if (StringUtils.getInstance().isEmpty(activityId) || envelopeModelChild.getEnvelope_activity_id() != Integer.parseInt(activityId)) {
                                        showRedEnvelopesPopuWinwod(currentActivity);
                                    }
                                }
                            } else if (envelopeModelChild.getSignv().equals("bonus_hxj")) {
                                // "bonus_hxj" entries reuse one ActivityRedEnvelopePopuWindow,
                                // built on the first top activity seen, and show it again for each
                                // matching entry with that entry set.
                                if (activityRedEnvelopePopuWindow == null) {
                                    activityRedEnvelopePopuWindow = new ActivityRedEnvelopePopuWindow(currentActivity);
                                }
                                activityRedEnvelopePopuWindow.setEnvelopeModelChild(envelopeModelChild);
                                activityRedEnvelopePopuWindow.showPowuWindow();
                            }
                        }

                    } else if (intent.getAction().equals(START_HORSERACELAMP_ACTION)) {


                        if (!AppActivityManager.getInstance().currentActivity().getClass().equals(WXEntryActivity.class)) {
                            //当前Activity为WXEntryActivity时不弹跑马灯红包框
                            readUserHorseLog();
                        }
                    } else if (intent.getAction().equals(REGISTER_SUCCESS_ACTION)) {
                        //读取注册成功后领取红包
                        readEnvelopeList();
                    }
                }
            });
            // All three actions share the one receiver, which onDestroy unregisters.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(START_REDENVELOPES_ACTION);
            intentFilter.addAction(START_HORSERACELAMP_ACTION);
            intentFilter.addAction(REGISTER_SUCCESS_ACTION);
            LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, intentFilter);
        }
        // Registers this activity for onActivityLife, which destroys the marquee popup tied to the
        // reported activity's class.
        SPMobileApplication.getInstance().setLifeListenerWeakReference(this);
        // Both requests run on every initData call, independent of the receiver guard.
        checkVersion();
        readLoginmess(); //获取登录页Logo和注册页Logo
    }

    private void showRedEnvelopesPopuWinwod(Activity currentActivity) {
        // No envelope popup opens over the login or registration screens; the popup stays built,
        // and a later broadcast can show it.
        if (!(currentActivity instanceof WJLoginRegisterActivity)
                && !(currentActivity instanceof WJLoginActivity)
                && !(currentActivity instanceof WJRegisterActivity)
                && !(currentActivity instanceof WJRegister2Activity)) {
            if (redEnvelopePopuWindow != null) {
                redEnvelopePopuWindow.showPowuWindow();
            }
        }
    }

    /**
     * The single red-envelope popup and its bookkeeping; its own listener nulls
     * redEnvelopePopuWindow when it is dismissed with "0" or "-1".
     */
    private RedEnvelopesPopuWindow redEnvelopePopuWindow = null;
    private ActivityRedEnvelopePopuWindow activityRedEnvelopePopuWindow = null;
    private String preActivityId = null;

    /**
     * Sends the installed versionName to the update endpoint. The reply is cast to SPAppData, and
     * only getIsNew() == 1 opens the update dialog, while a failure shows the server message.
     */
    private void checkVersion() {
        try {
            SPSuccessListener successListener = new SPSuccessListener() {
                @Override
                public void onRespone(String msg, Object data) {
                    appData = (SPAppData) data;
                    if (appData.getIsNew() == 1) {
                        showUpdataDialog();
                    }

                }
            };
            SPFailuredListener failuredListener = new SPFailuredListener() {
                @Override
                public void onRespone(String msg, int errorNo) {
                    showFailedToast(msg);
                }
            };
            PackageManager manager = getPackageManager();
            // Looks up this app's own package; if the lookup throws, the trace is printed and no
            // request is sent.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            SPUserRequest.getUpdateInfo(version, successListener,
                    failuredListener);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set when a download starts and read by onActivityResult after the install screen returns.
     */
    UpdateAppUtil update = null;

    /**
     * Reads appData, so it may only run after checkVersion's success listener has stored a reply.
     */
    public void showUpdataDialog() {
        UpdateDialog.Builder builder = new UpdateDialog.Builder(this);
        builder.setMessage(appData.getLog());
        // The dialog is created before the listeners are attached, and both listeners capture it
        // in order to dismiss it.
        UpdateDialog dialog = builder.create();
        builder.setCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setDownloadOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and up, a missing storage permission triggers a request with code 101
                // and returns; the dialog stays open and no download starts on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] needPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    for (String permission : needPermissions) {
                        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(needPermissions, 101);
                            return;
                        }
                    }
                }

                update = new UpdateAppUtil(SPMainActivity.this);
                update.downLoadApk(SPMainActivity.this, appData.getUrl());
                dialog.dismiss();
            }
        });
        // A touch outside cannot close the dialog; only the two buttons dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 请求红包列表
     */
    private void readEnvelopeList() {
        // Requests the envelope list with empty parameters, and the reply text is parsed with Gson
        // into EnvelopeModel.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Envelope", "envelope_list"), new RequestParams(), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                if (data != null) {
                    EnvelopeModel envelopeModel = new Gson().fromJson(data.toString(), EnvelopeModel.class);
                    for (EnvelopeModelChild envelopeModelChild : envelopeModel.getList()) {
                        // Only the first "reg_envelop" entry is used. The popup is built once, so
                        // later calls show it again with the entry it was first given.
                        if (envelopeModelChild.getSignv().equals("reg_envelop")) {
                            if (registerSuccessRedEnvelopePopuWindow == null) {
                                registerSuccessRedEnvelopePopuWindow = new RegisterSuccessRedEnvelopePopuWindow(SPMainActivity.this);
                                registerSuccessRedEnvelopePopuWindow.setEnvelopeModelChild(envelopeModelChild);
                            }
                            registerSuccessRedEnvelopePopuWindow.showPowuWindow();
                            break;
                        }
                    }
                }
            }
        }, new SPFailuredListener() {
            // Failures are ignored without any message.
            @Override
            public void onRespone(String msg, int errorNo) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the install request code is handled here, and it needs update to have been set by
        // the download button.
        if (requestCode == REQUEST_CODE_APP_INSTALL) {
            update.onAppDownFish();
        }
    }

    /**
     * 选中切换fragment
     *
     * @param selectIndex
     */
    public void setSelectIndex(int selectIndex) {

        // Every tab is reset to gray text, its unselected icon and a transparent background, and
        // then only the chosen tab is highlighted; the find slot's icon is the same in both states
        // and gets no highlight.
        tvShouYe.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
        tvChanPin.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
        tvShangXueYuan.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
        tvWoDe.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));

        ivShouYe.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_shouye_un));
        ivChanPin.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_chanpin_un));
        ivFaXian.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_logo));
        ivShangXueYuan.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_shangxueyuan_un));
        ivWoDe.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_me_un));

        ivShouYe.setBackground(getResources().getDrawable(R.drawable.transparent));
        ivChanPin.setBackground(getResources().getDrawable(R.drawable.transparent));
        ivShangXueYuan.setBackground(getResources().getDrawable(R.drawable.transparent));
        ivWoDe.setBackground(getResources().getDrawable(R.drawable.transparent));


        // The index is stored even when it matches no case; such a value leaves every tab
        // unhighlighted and the shown fragment unchanged.
        mCurrentSelectIndex = selectIndex;
        switch (selectIndex) {
            case INDEX_HOME://首页
                // Selecting home also makes sure the red-envelope service is running.
                startRedEnveloService();
                showFragment(mHomeFragment);
                tvShouYe.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_sysm));
                ivShouYe.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_solid_appthemecolor));
                ivShouYe.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_shouye));
                break;
            case INDEX_CATEGORY://分类
                showFragment(mCategoryFragment);
                tvChanPin.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_sysm));
                ivChanPin.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_solid_appthemecolor));
                ivChanPin.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_chanpin));

                break;
            case INDEX_FIND://发现
                if (isShowSPFindFragment()) {
                    showFragment(mFindFragment);
                } else {
                    showFragment(membershipUpgradeFragment);
                }
                break;
            case INDEX_SHOPCART://购物车
                // Hide and show alone do not run a fragment's onResume, so the cart and person
                // tabs call it directly each time they are selected.
                mShopCartFragment.onResume();
                showFragment(mShopCartFragment);
                tvShangXueYuan.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_sysm));
                ivShangXueYuan.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_solid_appthemecolor));
                ivShangXueYuan.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_shangxueyuan));
                break;

            case INDEX_PERSON://个人中心
                mPersonFragment.onResume();
                showFragment(mPersonFragment);
                tvWoDe.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_sysm));
                ivWoDe.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_solid_appthemecolor));
                ivWoDe.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_me));
                break;

            default:
                break;
        }

    }

    /**
     * Switches only the visible fragment and leaves the tab bar colors, mCurrentSelectIndex, the
     * service and onResume alone; an unknown index does nothing.
     */
    public void setShowFragment(int selectIndex) {
        if (selectIndex == INDEX_HOME) {
            showFragment(mHomeFragment);
        } else if (selectIndex == INDEX_CATEGORY) {
            showFragment(mCategoryFragment);
        } else if (selectIndex == INDEX_FIND) {
            if (isShowSPFindFragment()) {
                showFragment(mFindFragment);
            } else {
                showFragment(membershipUpgradeFragment);
            }
        } else if (selectIndex == INDEX_SHOPCART) {
            showFragment(mShopCartFragment);
        } else if (selectIndex == INDEX_PERSON) {
            showFragment(mPersonFragment);
        }
    }


    /**
     * 显示fragment
     *
     * @param fragment
     */
    private void showFragment(SPBaseFragment fragment) {
        // Uses two separate transactions: the first hides every tab, the next shows this one.
        // commitAllowingStateLoss lets this run after onSaveInstanceState, e.g. from a broadcast
        // or onNewIntent, without the IllegalStateException that commit() throws there, but the
        // change may then not be saved.
        hiddenFragment();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有fragment
     */
    private void hiddenFragment() {
        // Hides the four fixed tabs plus the third-slot fragment chosen by the flag; the other
        // third-slot field is null, so the same flag must pick it here.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.hide(mHomeFragment);
        transaction.hide(mCategoryFragment);
        transaction.hide(mShopCartFragment);
        transaction.hide(mPersonFragment);
        if (isShowSPFindFragment()) {
            transaction.hide(mFindFragment);
        } else {
            transaction.hide(membershipUpgradeFragment);
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * 初始化fragment
     */
    private void addFragment() {
        // Each tab is tagged with its index as a string, e.g. "0" for home and "4" for person,
        // which is what restoredTab looks up after recreation; either third-slot fragment takes
        // tag "2".
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.fragmentView, mHomeFragment, String.valueOf(INDEX_HOME));
        transaction.add(R.id.fragmentView, mCategoryFragment, String.valueOf(INDEX_CATEGORY));
        transaction.add(R.id.fragmentView, mShopCartFragment, String.valueOf(INDEX_SHOPCART));
        transaction.add(R.id.fragmentView, mPersonFragment, String.valueOf(INDEX_PERSON));
        if (isShowSPFindFragment()) {
            transaction.add(R.id.fragmentView, mFindFragment, String.valueOf(INDEX_FIND));
        } else {
            transaction.add(R.id.fragmentView, membershipUpgradeFragment, String.valueOf(INDEX_FIND));
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The tab fragment the FragmentManager restored under this index after recreation, or null.
     */
    private Fragment restoredTab(int index) {
        // On a fresh start nothing is tagged yet, so this returns null.
        return mFragmentManager.findFragmentByTag(String.valueOf(index));
    }

    @Override
    public void onBackPressed() {
        // A full-screen video takes the press first and leaves full screen. Otherwise, on home, a
        // second back press within 2000 ms closes every activity; on any other tab, back returns
        // to home and resets the pending press.
        if (Jzvd.backPress()) {
            return;
        }
        if (mCurrentSelectIndex == INDEX_HOME) {
            if (false == mKeyDownCount) {
                mKeyDownCount = true;
                showToast(getString(R.string.exit_again_press));
                // The posted runnable clears the flag after 2000 ms; e.g. presses 1.5 s apart
                // exit, while presses 2.5 s apart show the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mKeyDownCount = false;
                    }
                }, 2000);
            } else {
                AppActivityManager.getInstance().finishAllActivity();
                // Clears the static reference once all activities have been told to finish.
                mInstance = null;
            }
        } else {
            setSelectIndex(INDEX_HOME);
            mKeyDownCount = false;
        }
    }

    public static SPMainActivity getmInstance() {
        return mInstance;
    }

    @Override
    public void onActivityLife(Activity activity, String typeName) {
        // Walks the marquee popups from the end and destroys the first one whose screen class
        // matches the reported activity; the break limits this to one removal, and typeName is not
        // consulted.
        if (horseRaceLampRedEnvePopuwindowList != null) {
            for (int k = horseRaceLampRedEnvePopuwindowList.size() - 1; k >= 0; k--) {
                HorseRaceLampRedEnvePopuwindow horseRaceLampRedEnvePopuwindow = horseRaceLampRedEnvePopuwindowList.get(k);
                if (horseRaceLampRedEnvePopuwindow.getActivity() != null) {
                    if (activity.getClass().equals(horseRaceLampRedEnvePopuwindow.getActivity().getClass())) {
                        horseRaceLampRedEnvePopuwindow.destoryPopuWindow();
                        horseRaceLampRedEnvePopuwindowList.remove(horseRaceLampRedEnvePopuwindow);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 获取登录注册的Logo和登录页面标语
     */
    private void readLoginmess() {
        // Fetches the login and register logos plus a title and content text and caches them in
        // SPSaveData; the logo URLs pass through SPUtils.returnHaveHttpoHttps first.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "user", "getLoginmess"), new RequestParams(), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                if (data != null) {
                    // Keys are written in order. If one key is missing, getString throws, the
                    // later keys are not written and the earlier ones stay stored.
                    JSONObject jsonObject = (JSONObject) data;
                    try {
                        SPSaveData.putValue(SPMobileApplication.getInstance(), "app_login_logo", SPUtils.returnHaveHttpoHttps(jsonObject.getString("app_login_logo")));
                        SPSaveData.putValue(SPMobileApplication.getInstance(), "app_register_logo", SPUtils.returnHaveHttpoHttps(jsonObject.getString("app_register_logo")));
                        SPSaveData.putValue(SPMobileApplication.getInstance(), "doc_title", jsonObject.getString("doc_title"));
                        SPSaveData.putValue(SPMobileApplication.getInstance(), "doc_content", jsonObject.getString("doc_content"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorNo) {
                // A null message shows no toast.
                if (msg != null) {
                    showFailedToast(msg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the service is started again if it has stopped.
        startRedEnveloService();
    }

    public void startRedEnveloService() {
        // Matching uses the fully qualified class name, which must equal RedEnvelopesService's
        // real name, or startService runs on every call.
        if (!isServiceRunning("com.valvitor.mall.service.RedEnvelopesService")) {
            Intent intent = new Intent(this, RedEnvelopesService.class);
            startService(intent);
        }
    }

    /**
     * 请求跑马灯红包记录
     */
    private synchronized void readUserHorseLog() {
        // Requests marquee reward records and shows at most one popup per screen class; if a
        // listed popup already belongs to the top activity's class, nothing new is shown.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "user", "user_horse_log"), new RequestParams(), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                if (data != null) {

                    List<HouseRaceLampRedModel> list = new Gson().fromJson(data.toString(),
                            new TypeToken<List<HouseRaceLampRedModel>>() {
                            }.getType());
                    // The new popup is built with a null activity. It is added to the list
                    // whenever no entry matches, even when the reply has no records and nothing is
                    // shown, and only the first record is ever displayed.
                    HorseRaceLampRedEnvePopuwindow horseRaceLampRedEnvePopuwindow = new HorseRaceLampRedEnvePopuwindow(null);
                    boolean isThereExist = false;
                    for (int j = 0; j < horseRaceLampRedEnvePopuwindowList.size(); j++) {
                        if (horseRaceLampRedEnvePopuwindowList.get(j).getActivity().getClass().equals(AppActivityManager.getInstance().currentActivity().getClass())) {
                            isThereExist = true;
                            break;
                        }
                    }
                    //判断当前的Activity是否存在
                    //判断activitiList里面是否存在当前的activity
                    if (!isThereExist) {
                        horseRaceLampRedEnvePopuwindowList.add(horseRaceLampRedEnvePopuwindow);
                        if (list != null && list.size() > 0) {
                            HouseRaceLampRedModel houseRaceLampRedModel = list.get(0);
                            horseRaceLampRedEnvePopuwindow.setDrawaText(houseRaceLampRedModel);
                            horseRaceLampRedEnvePopuwindow.showPowuWindow();
                        }
                    }
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorNo) {
                if (!StringUtils.getInstance().isEmpty(msg)) {
                    showFailedToast(msg);
                }
            }
        });
    }

    /**
     * Asks ActivityManager for up to Integer.MAX_VALUE running services and compares class names,
     * treating a null or empty result as not running; on Android 8.0 and later the list covers
     * only the caller's own services.
     */
    private boolean isServiceRunning(String className) {
        ActivityManager myManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        if (runningService == null || runningService.size() == 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (className.equals(runningService.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * True unless the application's functional model has is_toreport "1"; e.g. "1" puts
     * MembershipUpgradeFragment in the third slot, while "0" puts SPFindFragment there. The flag
     * is read on every call, so it must stay constant for the life of this activity.
     */
    private boolean isShowSPFindFragment() {
        return !SPMobileApplication.getInstance().getOpenfunctionalModel().getIs_toreport().equals("1");
    }


    /**
     * Marquee popups keyed in practice by screen class; onActivityLife removes entries one at a
     * time, and onDestroy destroys them all.
     */
    List<HorseRaceLampRedEnvePopuwindow> horseRaceLampRedEnvePopuwindowList = new ArrayList<>();


    @Override
    protected void onPause() {
        super.onPause();
        // Releases any playing video when the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the red-envelope service that onResume and the home tab start, and then destroys
        // every marquee popup.
        stopService(new Intent(this, RedEnvelopesService.class));
        if (horseRaceLampRedEnvePopuwindowList != null) {
            for (HorseRaceLampRedEnvePopuwindow horseRaceLampRedEnvePopuwindow : horseRaceLampRedEnvePopuwindowList) {
                horseRaceLampRedEnvePopuwindow.destoryPopuWindow();
            }
            horseRaceLampRedEnvePopuwindowList.clear();
        }


        // Unregistering stops broadcasts from reaching this destroyed activity, and the null lets
        // a later initData register a new receiver.
        if (localBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
            localBroadcastReceiver = null;
        }

        // Drops this activity's references to the tab fragments.
        if (mHomeFragment != null) {
            mHomeFragment = null;
        }
        if (mCategoryFragment != null) {
            mCategoryFragment = null;
        }
        if (mShopCartFragment != null) {
            mShopCartFragment = null;
        }
        if (mPersonFragment != null) {
            mPersonFragment = null;
        }
        if (mFindFragment != null) {
            mFindFragment = null;
        }
        if(membershipUpgradeFragment != null){
            membershipUpgradeFragment = null;
        }
        // Calls the location helper's onDestory; the field itself keeps the helper.
        if (baiduClientUtil != null){
            baiduClientUtil.onDestory();
        }
    }

    public WJFragmentOne getmHomeFragment() {
        return mHomeFragment;
    }
}
