/*
 * Builds the "me" tab from the login state and the feature switches. onCreate registers a receiver
 * for the login_change action and onDestroy unregisters it; each broadcast calls showUser, and so
 * does each onResume once the view exists. initData reads the switches from SPMobileApplication
 * and appends menu names and their target intents in step through addMenu, then shows the user.
 * Tapping grid position n starts the nth stored intent, and the login button opens the login and
 * register screen.
 */
package com.valvitor.mall.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.person.distribution.SPMyShopActivity;
import com.valvitor.mall.activity.person.order.SPOrderListActivity;
import com.valvitor.mall.activity.person.user.RankingActivity;
import com.valvitor.mall.activity.person.user.StoreManagementActivity;
import com.valvitor.mall.activity.person.user.WJLoginRegisterActivity;
import com.valvitor.mall.activity.person.user.WJMembershipCenterActivity;
import com.valvitor.mall.activity.person.user.WJMyAccountActivity;
import com.valvitor.mall.activity.shop.ExchangeCouponsActivity;
import com.valvitor.mall.activity.shop.MutualRewardPoolActivity;
import com.valvitor.mall.activity.shop.RedEnvelopesRecoderActivity;
import com.valvitor.mall.adapter.PersonViewManagerAdatper;
import com.valvitor.mall.entity.PersonManagerModel;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.model.OpenfunctionalModel;
import com.valvitor.mall.model.person.SPUser;
import com.valvitor.mall.utils.SPOrderUtils;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的: the login user's name and picture over a menu grid of the screens reached from here, or a
 * sign-in button when nobody is signed in. An entry is left out while its switch is off.
 */
public class WJPersonFragment extends SPBaseFragment implements View.OnClickListener {

    private ImageView ivHead;
    private TextView tvName;
    private Button btLogin;
    private RecyclerView rvMenu;

    /**
     * menuList and menuIntents are parallel lists: addMenu appends to both or to neither, so the
     * same index refers to a menu entry and its screen.
     */
    private List<PersonManagerModel> menuList = new ArrayList<>();
    private List<Intent> menuIntents = new ArrayList<>();

    // Login, register and account switching send this after storing the new user.
    private BroadcastReceiver loginChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUser();
        }
    };

    public static WJPersonFragment newInstance() {
        return new WJPersonFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only broadcasts whose action equals this exact string reach the receiver, so senders
        // must use the same action.
        IntentFilter filter = new IntentFilter("com.valvitor.mall.login_change");
        // RECEIVER_NOT_EXPORTED exists from API 33 on; with it the receiver takes broadcasts only
        // from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // mActivity is already set here because onAttach runs before onCreate.
            mActivity.registerReceiver(loginChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(loginChangeReceiver, filter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        init(view);
        return view;
    }

    @Override
    public void initSubView(View view) {
        ivHead = (ImageView) view.findViewById(R.id.iv_fragment_person_head);
        tvName = (TextView) view.findViewById(R.id.tv_fragment_person_name);
        btLogin = (Button) view.findViewById(R.id.bt_fragment_person_login);
        rvMenu = (RecyclerView) view.findViewById(R.id.rv_fragment_person_menu);
        rvMenu.setLayoutManager(new GridLayoutManager(getContext(), 4));
        PersonViewManagerAdatper adapter = new PersonViewManagerAdatper(R.layout.item_person_manager, menuList, this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes menuIntents directly, which holds because the adapter's
                // list and menuIntents grow together.
                startActivity(menuIntents.get(position));
            }
        });
        rvMenu.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        btLogin.setOnClickListener(this);
    }

    @Override
    public void initData() {
        OpenfunctionalModel open = SPMobileApplication.getInstance().getOpenfunctionalModel();
        // One 0 or 1 per switch, in the order withdrawal, conversion and member transfer. For
        // example, switches "1", "0" and "1" give [1, 0, 1]; any value other than exactly "1",
        // including null, counts as 0.
        ArrayList<Integer> accountButtons = new ArrayList<>();
        for (String on : new String[]{open.getIs_account_withdrawals(), open.getIs_intercurrency_conversion(), open.getIs_member_transfer()}) {
            accountButtons.add("1".equals(on) ? 1 : 0);
        }
        addMenu(true, "我的订单", new Intent(mActivity, SPOrderListActivity.class));
        // Statuses 1 to 4 each add an order-list entry, titled by SPOrderUtils for that status and
        // carrying the status as the orderStatus extra.
        for (int status = 1; status <= 4; status++) {
            addMenu(true, SPOrderUtils.getOrderTitlteWithOrderStatus(SPOrderUtils.getOrderStatusByValue(status)),
                    new Intent(mActivity, SPOrderListActivity.class).putExtra("orderStatus", status));
        }
        addMenu(true, "门店订单", new Intent(mActivity, SPOrderListActivity.class).putExtra("isStoreOrder", true));
        // Shown only when is_center_account equals "1"; the account screen receives the button
        // list built above.
        addMenu("1".equals(open.getIs_center_account()), "我的账户", new Intent(mActivity, WJMyAccountActivity.class).putIntegerArrayListExtra(WJMyAccountActivity.WJMYACCOUNT_SHOWACCOUNT, accountButtons));
        addMenu("1".equals(open.getIs_center_coupon()), "优惠券", new Intent(mActivity, ExchangeCouponsActivity.class));
        addMenu(true, "会员中心", new Intent(mActivity, WJMembershipCenterActivity.class));
        addMenu(true, "排行榜", new Intent(mActivity, RankingActivity.class));
        addMenu(true, "互助奖池", new Intent(mActivity, MutualRewardPoolActivity.class).putExtra("titleName", "互助奖池"));
        addMenu("1".equals(open.getEnvelope_activity()), "红包记录", new Intent(mActivity, RedEnvelopesRecoderActivity.class));
        // This switch is an int compared with 1, unlike the string switches compared with "1".
        addMenu(open.getIs_agency_manage() == 1, "自提点管理", new Intent(mActivity, StoreManagementActivity.class));
        addMenu(true, "我的微店", new Intent(mActivity, SPMyShopActivity.class));
        // showUser runs after the menu is built, so the grid already holds its entries when it
        // becomes visible.
        showUser();
    }

    private void addMenu(boolean shown, String name, Intent intent) {
        // When shown is false, nothing is added to either list, so the later entries move up and
        // their positions still match their intents.
        if (shown) {
            menuList.add(new PersonManagerModel(R.drawable.icon_person_menu, name));
            menuIntents.add(intent);
        }
    }

    private void showUser() {
        SPUser user = SPMobileApplication.getInstance().getLoginUser();
        // Signed out, only the login button shows; signed in, the name and the menu show instead.
        // ivHead stays visible in both cases and is only cleared when signed out.
        btLogin.setVisibility(user == null ? View.VISIBLE : View.GONE);
        tvName.setVisibility(user == null ? View.GONE : View.VISIBLE);
        rvMenu.setVisibility(user == null ? View.GONE : View.VISIBLE);
        if (user != null) {
            // The mobile number is shown when the nickname is empty.
            tvName.setText(StringUtils.getInstance().isEmpty(user.getNickname()) ? user.getMobile() : user.getNickname());
            Glide.with(this).load(SPUtils.getImageUrl(user.getHead_pic())).into(ivHead);
        } else {
            ivHead.setImageDrawable(null);
        }
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // SPMainActivity also calls this on every switch to the tab, possibly before the view exists.
        if (tvName != null) {
            showUser();
        }
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), WJLoginRegisterActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver is released only when the
        // fragment itself is destroyed.
        mActivity.unregisterReceiver(loginChangeReceiver);
    }
}
