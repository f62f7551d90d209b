/*
 * A Dialog anchored to the bottom of the screen. The constructor sets the layout and sends the
 * close, minus, plus and add-to-cart clicks to onClick. setData then fills in the name, price and
 * picture from the goods bean and keeps the bean for the request. The chosen count lives in
 * goodsNum and is shown in tvNum. addCart posts it with the goods id through SPBaseRequest, and
 * both the success and failure listeners show the server's message as a toast.
 */
package com.valvitor.mall.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.shop.AllgoodsActivity;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.OnlineRetailGoodsBean;
import com.valvitor.mall.utils.PriceTextFormatUtil;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;

/**
 * Quick add-to-cart: shows the goods, lets the user choose how many, and adds them to the cart
 * (api/cart/addCart with goods_id and goods_num). It closes once the server has added them, and a
 * goods screen under it then reloads its cart badge.
 */
public class OnlineRetailDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private OnlineRetailGoodsBean bean;
    /**
     * Starts at 1 and never goes below it, because minus does nothing at 1.
     */
    private int goodsNum = 1;
    private TextView tvNum;

    public OnlineRetailDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        // requestWindowFeature must come before setContentView, since a window feature cannot be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_online_retail);
        // Full width and only as tall as its content, placed at the bottom of the screen.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvNum = findViewById(R.id.tv_dialog_online_retail_num);
        findViewById(R.id.tv_dialog_online_retail_close).setOnClickListener(this);
        findViewById(R.id.tv_dialog_online_retail_minus).setOnClickListener(this);
        findViewById(R.id.tv_dialog_online_retail_plus).setOnClickListener(this);
        findViewById(R.id.bt_dialog_online_retail_addcart).setOnClickListener(this);
    }

    /**
     * Must be called before add-to-cart is pressed, because addCart reads the goods id from bean.
     */
    public void setData(OnlineRetailGoodsBean bean) {
        this.bean = bean;
        ((TextView) findViewById(R.id.tv_dialog_online_retail_name)).setText(StringUtils.getInstance().isEmptyValue(bean.getGoods_name()));
        ((TextView) findViewById(R.id.tv_dialog_online_retail_price)).setText(String.format("%s%s",
                SPMobileApplication.getInstance().getSysPubTextModel().getMoney_account(), PriceTextFormatUtil.subZeroAndDot(bean.getShop_price())));
        // The picture loads through Glide tied to the activity, and icon_nopic shows until it
        // arrives.
        Glide.with(activity).load(SPUtils.getImageUrl(bean.getOriginal_img())).placeholder(R.drawable.icon_nopic)
                .into((ImageView) findViewById(R.id.iv_dialog_online_retail_pic));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_online_retail_close:
                dismiss();
                break;
            case R.id.tv_dialog_online_retail_minus:
                // At 1 the tap is ignored, so at least one item is always added.
                if (goodsNum > 1) {
                    goodsNum--;
                    tvNum.setText(String.valueOf(goodsNum));
                }
                break;
            case R.id.tv_dialog_online_retail_plus:
                goodsNum++;
                tvNum.setText(String.valueOf(goodsNum));
                break;
            case R.id.bt_dialog_online_retail_addcart:
                addCart();
                break;
        }
    }

    /**
     * The request goes to the URL that SPMobileHttptRequest builds from api, cart and addCart.
     * goodsNum is not reset on close, so showing this same dialog again starts from the last
     * count.
     */
    private void addCart() {
        RequestParams params = new RequestParams();
        params.put("goods_id", bean.getGoods_id());
        params.put("goods_num", goodsNum);
        // Both listeners pass the server's msg through isEmptyValue before showing it.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "cart", "addCart"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                Toast.makeText(activity, StringUtils.getInstance().isEmptyValue(msg), Toast.LENGTH_SHORT).show();
                // The cart count is reloaded only when the host is AllgoodsActivity. Any other
                // host just sees the toast.
                if (activity instanceof AllgoodsActivity) {
                    ((AllgoodsActivity) activity).readcartNum();
                }
                // Closing only on success leaves the dialog open after a failure, so the user can
                // retry with the same count.
                dismiss();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorNo) {
                // On failure the dialog stays open and only the message is shown.
                Toast.makeText(activity, StringUtils.getInstance().isEmptyValue(msg), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
