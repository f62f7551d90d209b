/*
 * Shows the profile of the store named by the int extra storeId and lets the user collect it, open
 * its goods, chat with the seller, see its QR code or dial the seller. initData posts about, and
 * the collect reply is also read as a full profile, so every reply overwrites store and is redrawn
 * by showStore. onButtonClick ignores taps until store is set. The three goods counts close the
 * screen with RESULT_OK and a type extra, which the store home uses to filter.
 */
package com.valvitor.mall.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.soubao.tpshop.utils.SPStringUtils;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.SPStore;
import com.valvitor.mall.utils.SPUtils;

/**
 * 店铺简介: the profile of the store storeId (an int). Both collect buttons add it to or remove it
 * from the user's favourites; a goods count hands its kind back to the store home.
 */
public class SPStoreAboutActivity extends SPBaseActivity {

    /**
     * Views filled by ButterKnife.bind in onCreate; Butter Knife can only bind fields that are not
     * private.
     */
    ScrollView aboutScrollv;
    ImageView logoImgv;
    TextView storeNameTxtv;
    TextView sellerNameTxtv;
    Button collect1Btn;
    Button collect2Btn;
    TextView sellerCountTxtv;
    TextView sellerTel;
    TextView storeCount;
    TextView newTxtv;
    TextView hotTxtv;
    TextView locationTxtv;
    TextView timeTxtv;
    TextView companyName;
    TextView desccreditTxt;
    ImageView imageView2;
    TextView servicecreditTxt;
    ImageView imageView3;
    TextView deliverycreditTxt;
    ImageView imageView4;
    /**
     * Null until the first about reply arrives; onButtonClick checks it before any branch runs.
     */
    private SPStore store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, true, "店铺简介");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_about);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void initSubViews() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        request("about");
    }

    /** about reads the store, collect switches it in the favourites; both answer the profile. */
    private void request(final String action) {
        RequestParams params = new RequestParams();
        // Without a storeId extra the request sends 0 as store_id.
        params.put("store_id", getIntent().getIntExtra("storeId", 0));
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Store", action), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                // A reply can arrive after the screen has closed. Skipping it avoids loading
                // images into a destroyed activity, where Glide.with throws.
                if (isDestroyed()) {
                    return;
                }
                // The collect reply is parsed into a full SPStore, so the new collect state and
                // counts replace the old ones in one redraw.
                store = new Gson().fromJson(data.toString(), SPStore.class);
                showStore();
                // Only collect shows the server's message; the first load stays silent.
                if (action.equals("collect")) {
                    showSuccessToast(msg);
                }
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String msg, int errorNo) {
                // On failure store and the views keep their previous values.
                showFailedToast(msg);
            }
        });
    }

    private void showStore() {
        Glide.with(this).load(SPUtils.getImageUrl(store.getStoreLogo())).placeholder(R.drawable.icon_product_null).into(logoImgv);
        storeNameTxtv.setText(store.getStoreName());
        sellerNameTxtv.setText(store.getSellerName());
        // An isCollect of 1 gives the labels 已收藏 and 取消收藏; any other value gives 收藏 and 收藏店铺.
        collect1Btn.setText(store.getIsCollect() == 1 ? "已收藏" : "收藏");
        collect2Btn.setText(store.getIsCollect() == 1 ? "取消收藏" : "收藏店铺");
        // Each count sits above its label on a second line; e.g. 36 goods shows "36\n全部商品".
        storeCount.setText(store.getGoodsCount() + "\n全部商品");
        newTxtv.setText(store.getNewCount() + "\n新品");
        hotTxtv.setText(store.getHotCount() + "\n热销");
        sellerCountTxtv.setText(store.getStoreCollect() + "\n收藏");
        desccreditTxt.setText(store.getDescCredit());
        servicecreditTxt.setText(store.getServiceCredit());
        deliverycreditTxt.setText(store.getDeliveryCredit());
        sellerTel.setText(store.getSellerTel());
        locationTxtv.setText(store.getLocation());
        timeTxtv.setText(store.getStoreTime());
        companyName.setText(store.getCompanyName());
    }

    private void showGoods(String type) {
        // The caller, SPStoreHomeActivity, reads type from the result: "" shows all goods, and new
        // or hot shows that kind.
        setResult(RESULT_OK, new Intent().putExtra("type", type));
        finish();
    }

    public void onButtonClick(View view) {
        // Every branch reads store, so taps made before the about reply are dropped.
        if (store == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.collect1_btn:
            // Both buttons send the same collect request; the reply carries the new state, which
            // relabels both buttons.
            case R.id.collect2_btn:
                request("collect");
                break;
            case R.id.store_count_txtv:
                showGoods("");
                break;
            case R.id.new_txtv:
                showGoods("new");
                break;
            case R.id.hot_txtv:
                showGoods("hot");
                break;
            case R.id.service_online_rl:
                // Uses the store home's QQ helper, which shows a toast when the store has no QQ
                // number.
                SPStoreHomeActivity.connect(this, store.getStoreQQ());
                break;
            case R.id.shop_code_rl:
                // The QR image is loaded into a fresh ImageView that becomes the dialog's content.
                ImageView code = new ImageView(this);
                Glide.with(this).load(SPUtils.getImageUrl(store.getQrcode())).placeholder(R.drawable.icon_product_null).into(code);
                new AlertDialog.Builder(this).setTitle("店铺二维码").setView(code).show();
                break;
            case R.id.seller_tel_rl:
                // An empty number shows a toast. Otherwise ACTION_DIAL opens the dialer with the
                // number filled in, and no call is placed.
                if (SPStringUtils.isEmpty(store.getSellerTel())) {
                    showToast("暂无卖家联系电话");
                } else {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + store.getSellerTel())));
                }
                break;
        }
    }
}
