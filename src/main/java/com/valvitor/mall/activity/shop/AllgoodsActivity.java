/*
 * Shows a retail goods grid for the sign passed in the intent. A header holds category chips, an
 * "all" chip and a type radio group, and the screen also has a keyword search box and a cart
 * badge. initData loads the cart count, the category chips and the first goods page. Every filter
 * change (chip, "all", radio tab or search) resets p to 1 and calls readOnlineGoods, which stores
 * its key in keyWord and sends either the category and type or the keyword, plus sign and page.
 * Load-more raises p and reuses type and keyWord, and the success handler replaces goodslist on
 * page 1 and appends otherwise.
 */
package com.valvitor.mall.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.SPMainActivity;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.activity.common.SPSearchCommonActivity;
import com.valvitor.mall.adapter.AllGoodsAdapter;
import com.valvitor.mall.adapter.HomeFragmentOneHeaderLeftRightVerticatDecoration;
import com.valvitor.mall.adapter.HorizontalSpaceItemSmlTitleDecoration;
import com.valvitor.mall.adapter.WJFragmentSmlTitleAdapter;
import com.valvitor.mall.entity.GoodsThirdCategoryModel;
import com.valvitor.mall.entity.OnlineRetailBannerBean;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.OnlineRetailGoodsBean;
import com.valvitor.mall.utils.GsonUtil;
import com.valvitor.mall.utils.KeyBordUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.OnlineRetailDialog;
import com.valvitor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.valvitor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线下零售-》零售Activity
 */

public class AllgoodsActivity extends SPBaseActivity implements OnRefreshListener, OnLoadMoreListener,
        WJFragmentSmlTitleAdapter.OnSmlTitleClickListener, View.OnClickListener {

    private String TAG = AllgoodsActivity.class.getSimpleName();
    LinearLayout llRetailsParent;
    private TextView tvCarNumber;
    private RelativeLayout rlcar;
    //头部小栏目
    List<GoodsThirdCategoryModel> goodsThirdCategoryModelList;
    RecyclerView headerHorSmlTitleRecyclerview;
    private TextView tvHeaderQuanbu;
    private RadioGroup rgType;
    private WJFragmentSmlTitleAdapter wjFragmentSmlTitleAdapter;
    private EditText etSeachtext;
    HorizontalSpaceItemSmlTitleDecoration horizontalSpaceItemDecoration;
    private SuperRefreshRecyclerView superRefreshRecyclerView;
    /**
     * Read from the intent's sign extra and left null if that is absent; it is sent as signv with
     * every goods request and passed on to the search screen.
     */
    String sign;//零售类型
    List<OnlineRetailBannerBean> beans;
    private AllGoodsAdapter goodsAdapter;
    List<OnlineRetailGoodsBean> goodslist;
    private TextView tvTitlename;
    /**
     * Page of the goods list: reset to 1 by every filter change, raised by onLoadMore and lowered
     * by the goods failure handler.
     */
    private int p = 1;
    /**
     * Goods type sent as goods_type: n for the nth radio button, set in mylistener and reset to 1
     * by the "all" chip.
     */
    private int type = 1;
    /**
     * Id of the selected category chip as a string, or empty for all categories; it is only sent
     * when no keyword is used.
     */
    private String cat_id1 = "";
    // The key of the list shown: empty for a category or type list.
    private String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdwarehouse);
        // A missing sign is only logged, so sign stays null and requests still go out.
        if (StringUtils.getInstance().isEmpty(getIntent().getStringExtra("sign"))) {
            Log.e(TAG, "sign参数为空");
        } else {
            sign = getIntent().getStringExtra("sign");
        }
        setBaseHeader();
        // The bgcolor extra, when present, must be a string Color.parseColor can read, such as
        // #RRGGBB, or parseColor throws; without the extra the background is the default gray.
        if(StringUtils.getInstance().isEmpty(getIntent().getStringExtra("bgcolor"))){
            llRetailsParent.setBackgroundColor(getResources().getColor(R.color.gray_F7F7F7));
        }else {
            llRetailsParent.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("bgcolor")));
        }
        if(StringUtils.getInstance().isEmpty(getIntent().getStringExtra("titleName"))){
            tvTitlename.setText("");
        }else {
            tvTitlename.setText(getIntent().getStringExtra("titleName"));
        }
    }

    @Override
    public void initSubViews() {
        goodsThirdCategoryModelList = new ArrayList<>();
        goodslist = new ArrayList<>();
        etSeachtext = (EditText) findViewById(R.id.et_normal_retail_seachtext);
        llRetailsParent = (LinearLayout) findViewById(R.id.ll_activity_online_retails_parent);
        rlcar = (RelativeLayout) findViewById(R.id.rl_online_retail_car);
        tvCarNumber = (TextView) findViewById(R.id.tv_activity_online_retail_number);
        tvTitlename = (TextView) findViewById(R.id.tv_titleName);
        rlcar.setOnClickListener(this);
        findViewById(R.id.ll_online_retail_search).setOnClickListener(this);
        superRefreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.fragment_childfind_superrecyclerview);
        superRefreshRecyclerView.setRefreshEnabled(false);//设置下拉刷新
        // The keyboard's search action resets to page 1 and sends the typed text as the key, so
        // keyWord takes it and later pages continue the search. Returning true consumes the
        // action, and other actions get default handling.
        etSeachtext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索功能或其他业务
                    showLoadingSmallToast();
                    p = 1;
                    readOnlineGoods(p, type, etSeachtext.getText().toString());
                    KeyBordUtils.getInstance().hideSoftKeyboard(etSeachtext);
                    return true;
                }
                return false;
            }
        });
        // The header is built before the adapter so setHeaderView can attach it; it holds the
        // chips and the radio group whose listeners reload the list.
        View headerview = initHeaderView();
        // Two goods per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        superRefreshRecyclerView.init(gridLayoutManager, this, this);
        HomeFragmentOneHeaderLeftRightVerticatDecoration verticatDecoration = new HomeFragmentOneHeaderLeftRightVerticatDecoration(12, 12);
        superRefreshRecyclerView.addItemDecoration(verticatDecoration);
        goodsAdapter = new AllGoodsAdapter(R.layout.item_jdwarehouse_shopgoods, goodslist);//线上零售商品列表
        goodsAdapter.setHeaderView(headerview);
        goodsAdapter.bindToRecyclerView(superRefreshRecyclerView.getRecyclerView());
        goodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SPMainActivity.getmInstance(), SPProductDetailActivity.class);
                intent.putExtra("goodsID", String.valueOf(goodslist.get(position).getGoods_id()));
                startActivity(intent);
            }
        });
        goodsAdapter.setSecondClickListener(new AllGoodsAdapter.SecondClickListener() {
            @Override
            public void onItem(View view) {
                // The goods bean is read from the clicked view's tag; if the view has no tag, no
                // dialog is shown.
                OnlineRetailDialog onlineRetailDialog = new OnlineRetailDialog(AllgoodsActivity.this);
                OnlineRetailGoodsBean bean = (OnlineRetailGoodsBean) view.getTag();
                if (bean == null) {
                    return;
                } else {
                    onlineRetailDialog.setData(bean);
                    onlineRetailDialog.show();
                }
            }
        });
    }

    private View initHeaderView() {
        // The header is inflated with no parent, so explicit layout params give it full width and
        // wrapped height.
        View view = getLayoutInflater().inflate(R.layout.header_allgoods_retail, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerHorSmlTitleRecyclerview = (RecyclerView) view.findViewById(R.id.header_wj_fragmentone_hor_smltitle_recyclerview);
        rgType = (RadioGroup) view.findViewById(R.id.rg_type);
        /*
         * 首页 商品小栏目 头部
         */
        wjFragmentSmlTitleAdapter = new WJFragmentSmlTitleAdapter(goodsThirdCategoryModelList, this);
        tvHeaderQuanbu = (TextView) view.findViewById(R.id.tv_header_recycler_wj_fragmentone_consta_quanbu);// 全部  作为头布局放到头部
        HorizontalSpaceItemSmlTitleDecoration spaceItemDecoration = new HorizontalSpaceItemSmlTitleDecoration(10);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerHorSmlTitleRecyclerview.setLayoutManager(linearLayoutManager);
        headerHorSmlTitleRecyclerview.addItemDecoration(spaceItemDecoration);//水平分割线
        headerHorSmlTitleRecyclerview.setAdapter(wjFragmentSmlTitleAdapter);//设置小栏目数据源
        tvHeaderQuanbu.setOnClickListener(this);
        // mylistener is kept as a field so the "all" handler can detach and reattach this same
        // instance.
        rgType.setOnCheckedChangeListener(mylistener);
        wjFragmentSmlTitleAdapter.setOnSmlTitleClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        // The three requests run independently; the goods page does not wait for the categories.
        readcartNum();//购物车数量
        readGoodsThirdCategoryList();//三级分类(小栏目)
        // First page with no keyword, so the request sends an empty cat_id1 and type 1.
        readOnlineGoods(p, type, "");
    }


    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_online_retail_search://搜索功能
                Intent intent = new Intent(this, SPSearchCommonActivity.class);
                intent.putExtra("sign", sign);
                startActivity(intent);
                break;
            case R.id.rl_online_retail_car:
                Intent iCar = new Intent(this, SPMainActivity.class);
                iCar.putExtra("selectIndex", 3);
                startActivity(iCar);
                break;
            case R.id.tv_header_recycler_wj_fragmentone_consta_quanbu://全部
                // Only one chip is selected at a time, so the loop stops after clearing the first
                // selected one.
                for (GoodsThirdCategoryModel ca : goodsThirdCategoryModelList) {
                    if (ca.isClick()) {
                        ca.setClick(false);
                        break;
                    }
                }
                tvHeaderQuanbu.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_solid_appthemecolor_corner5));
                tvHeaderQuanbu.setTextColor(getResources().getColor(R.color.white));
                wjFragmentSmlTitleAdapter.notifyDataSetChanged();
                // Clears every filter (category, type, and keyword, passed as empty) and restarts
                // from page 1.
                p = 1;
                cat_id1 = "";
                type = 1;
                // The tab follows without its listener, which would load the same list again.
                rgType.setOnCheckedChangeListener(null);
                rgType.check(R.id.rb_type_all);
                rgType.setOnCheckedChangeListener(mylistener);
                readOnlineGoods(p, type, "");
                break;
        }
    }

    RadioGroup.OnCheckedChangeListener mylistener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            p = 1;
            // Type is the checked button's position among the group's children plus one. Example:
            // checking the third button gives index 2, so type 3. cat_id1 is kept, but any keyword
            // is dropped because the key passed is empty.
            type = radioGroup.indexOfChild(radioGroup.findViewById(checkedId)) + 1;
            goodsAdapter.clearAll(goodslist);
            readOnlineGoods(p, type, "");
        }
    };

    @Override
    public void onSmlTitleClickListener(GoodsThirdCategoryModel ca) {
        // The previous chip is cleared before the new one is marked, keeping a single selection,
        // and the "all" chip is styled as unselected.
        for (GoodsThirdCategoryModel c : goodsThirdCategoryModelList) {
            if (c.isClick()) {
                c.setClick(false);
                break;
            }
        }
        ca.setClick(true);
        tvHeaderQuanbu.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_solid_white_corner5));
        tvHeaderQuanbu.setTextColor(getResources().getColor(R.color.red_F79FB9));
        wjFragmentSmlTitleAdapter.notifyDataSetChanged();
        p = 1;
        // The chip's id becomes the category filter; type stays as the current tab, and the
        // keyword is dropped.
        cat_id1 = String.valueOf(ca.getId());
        readOnlineGoods(p, type, "");
    }

    /**
     * Empty: pull-down refresh is turned off in initSubViews, so the list reloads only through
     * filter changes and load-more.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Uses the key of the list shown, so paging continues in the same mode (keyword, or
        // category and type) as the first page. The loading-more indicator is stopped right away
        // rather than when the response arrives.
        p++;
        readOnlineGoods(p, type, keyWord);
        superRefreshRecyclerView.setLoadingMore(false);
    }

    public void readcartNum() {//获取购物车数量
        // Logged-out users send no request, and the badge keeps its layout default.
        if (!SPMobileApplication.getInstance().isLogined()) {//判断是否登录
            return;
        }
        String url = SPMobileHttptRequest.getRequestUrl("api", "cart", "cart_num");
        RequestParams params = new RequestParams();
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String result, Object object) {
                JSONObject jsonObject = (JSONObject) object;
                try {
                    // getInt throws JSONException when cart_num is missing or not a number; that
                    // is caught, and the badge is left unchanged. Counts above 99 show as 99 (150
                    // shows "99"), and zero or less hides the badge.
                    int cart_num = jsonObject.getInt("cart_num");
                    if (cart_num > 0) {
                        tvCarNumber.setVisibility(View.VISIBLE);
                        if (cart_num > 99) {
                            cart_num = 99;
                        }
                        tvCarNumber.setText(String.valueOf(cart_num));
                    } else {
                        tvCarNumber.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String message, int errorNo) {
                // On failure only the loader is hidden; the badge keeps its last state, and no
                // message is shown.
                hideLoadingSmallToast();
            }
        });
    }

    /**
     * The type parameter shadows the field of the same name, so callers pass the value to send;
     * page is final so the success handler can check it.
     */
    public void readOnlineGoods(final int page, int type, String key) {//获取商品列表
        // Stored before sending, so onLoadMore reuses the mode of the latest request even if that
        // request fails.
        keyWord = key;
        String url = SPMobileHttptRequest.getRequestUrl("api", "All_area", "all_area");
        RequestParams params = new RequestParams();
        // An empty key sends the category, the type and an empty orderby; a non-empty key sends
        // only key_word, so cat_id1 and type are not sent.
        if (StringUtils.getInstance().isEmpty(key)) {
            params.put("cat_id1", cat_id1);
            params.put("goods_type", type);
            params.put("orderby", "");
        } else {
            params.put("key_word", key);
        }
        params.put("signv", sign);
        params.put("p", "" + page);
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String result, Object object) {
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                hideLoadingSmallToast();
                // Clearing is decided by the page this request asked for. Page 1 replaces the list
                // and later pages append.
                if (page == 1) {
                    goodslist.clear();
                }
                // A null parse result adds nothing, but a page-1 clear still stands and is shown.
                List<OnlineRetailGoodsBean> goodsBeans = GsonUtil.jsonToList(object.toString(), OnlineRetailGoodsBean.class);
                if (goodsBeans != null) {
                    goodslist.addAll(goodsBeans);
                }
                goodsAdapter.notifyDataSetChanged();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String message, int errorNo) {
                hideLoadingSmallToast();
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                // A failed page is asked for again by the next load-more.
                if (p > 1) {
                    p--;
                }
                Log.e("datas", message);
            }
        });
    }

    public void readGoodsThirdCategoryList() {//三级分类
        String url = SPMobileHttptRequest.getRequestUrl("api", "Goods", "goodsThirdCategoryList");
        RequestParams params = new RequestParams();
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String result, Object object) {
                hideLoadingSmallToast();
                if (object != null) {
                    Gson gson = new Gson();
                    // The body is parsed as a JSON array of categories; a null body leaves the
                    // chip row empty.
                    List<GoodsThirdCategoryModel> goodsThirdCategory = gson.fromJson(object.toString(), new TypeToken<List<GoodsThirdCategoryModel>>() {
                    }.getType());
                    // Appends without clearing. initData is the only caller in this class, so the
                    // list is filled once per activity.
                    // The chip of the category already chosen (SPProductListActivity's) is the one
                    // selected.
                    for (GoodsThirdCategoryModel ca : goodsThirdCategory) {
                        // When cat_id1 is empty, no chip's id matches, so no chip starts selected.
                        ca.setClick(String.valueOf(ca.getId()).equals(cat_id1));
                    }
                    goodsThirdCategoryModelList.addAll(goodsThirdCategory);
                    wjFragmentSmlTitleAdapter.notifyDataSetChanged();
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String message, int errorNo) {
                hideLoadingSmallToast();
                // Failures hide the loader and show the server message when there is one; the chip
                // row stays as it was.
                if (message != null) {
                    showFailedToast(message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static KeyBordUtils instance that the search box used to hide the keyboard,
        // so that class no longer holds it once this activity is destroyed.
        if (KeyBordUtils.keyBordUtils != null) {
            KeyBordUtils.keyBordUtils = null;
        }
    }
}
