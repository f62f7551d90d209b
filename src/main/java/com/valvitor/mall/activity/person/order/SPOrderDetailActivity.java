/*
 * Order details screen. The order id comes from the intent or, failing that, the application.
 * refreshData fetches the order, dealModel copies order fields into its products and sets isGroup,
 * and refreshView rebuilds every section from mOrder. A receiver for order_change and
 * comment_change broadcasts calls refreshData, so actions here or on other screens reload the
 * page; it is registered in onCreate and unregistered in onDestroy. Bottom buttons carry numeric
 * tags handled in onOrderButton; cancel and confirm go through a dialog back to clickOk; the
 * product list reports per-product actions through the adapter callbacks.
 */
package com.valvitor.mall.activity.person.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soubao.tpshop.utils.SPStringUtils;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPCommonWebActivity;
import com.valvitor.mall.activity.common.SPOrderBaseActivity;
import com.valvitor.mall.activity.shop.SPCommentOrderActivity;
import com.valvitor.mall.activity.shop.SPGroupConfirmOrderActivity;
import com.valvitor.mall.activity.shop.SPGroupOrderDetailActivity;
import com.valvitor.mall.activity.shop.SPGroupProductDetailActivity;
import com.valvitor.mall.activity.shop.SPProductDetailActivity;
import com.valvitor.mall.activity.shop.SPStoreHomeActivity;
import com.valvitor.mall.adapter.SPOrderDetailAdaper;
import com.valvitor.mall.common.SPMobileConstants;
import com.valvitor.mall.entity.DeductionInfoDeductionModel;
import com.valvitor.mall.entity.SysPubTextModel;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.global.SPSaveData;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.http.person.SPPersonRequest;
import com.valvitor.mall.http.person.SPUserRequest;
import com.valvitor.mall.model.OrderButtonModel;
import com.valvitor.mall.model.SPCommentData;
import com.valvitor.mall.model.SPProduct;
import com.valvitor.mall.model.order.SPOrder;
import com.valvitor.mall.model.order.SPVrorder;
import com.valvitor.mall.utils.PriceTextFormatUtil;
import com.valvitor.mall.utils.SPConfirmDialog;
import com.valvitor.mall.utils.SPOrderUtils;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A delivery order's details: consignee and address, goods, prices, deductions, virtual codes and
 * the buttons the order allows. A group order is one with a founder; a virtual order has type 5.
 */
public class SPOrderDetailActivity extends SPOrderBaseActivity implements
        SPConfirmDialog.ConfirmDialogListener, SPOrderDetailAdaper.OnProductClickListener {

    /**
     * Views assigned by Butter Knife in onCreate before init runs.
     */
    RelativeLayout orderDetailRl;
    ScrollView scrollView;
    RelativeLayout addressRl;
    TextView consigneeTxtv;
    TextView addressTxtv;
    NoScrollListView mProductListVeiw;
    Button lookGroupBtn;
    LinearLayout mButtonGallery;
    TextView feeGoodsFeeTxtv;
    TextView titleShoppingTxtv;
    TextView feeShoppingTxtv;
    TextView storeNameTxtv;
    TextView titleCouponTxtv;
    TextView feeCouponTxtv;
    TextView feePromTxtv;
    TextView titleGetphoneTxtv;
    TextView phoneNumberTxtv;
    LinearLayout codeLl;
    TextView feeAmountTxtv;
    TextView orderSnTxtv;
    TextView orderStatusTxtv;
    ImageView orderAddressArrowImgv;
    TextView buyTimeTxtv;
    TextView giveIntegralTxtv;
    TextView payTypeTxtv;
    TextView orderInvoceTitle;
    RelativeLayout orderInvoceRl;
    TextView orderInvoceTv;
    TextView titleCodeTv;
    TextView invoceCodeTv;
    TextView tvJifenFlage;
    ConstraintLayout cslTitleShoppingTxtvLayout;
    ConstraintLayout cslTitleCouponTxtvLayout;
    LinearLayout llDeduction;

    /**
     * Id of the order shown; null stops the screen before any request.
     */
    private String mOrderId;
    private SPOrder mOrder;
    /**
     * True when the loaded order has a founder; it drives the group button, the invoice rows,
     * payment and buy-again.
     */
    private boolean isGroup;
    /**
     * Read in initData; money() and the deduction rows take the currency prefix from it.
     */
    private SysPubTextModel sysPubTextModel;
    /**
     * Either broadcast reloads the whole order.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title set before super.onCreate so init applies it.
        setCustomerTitle(true, true, getString(R.string.title_detail));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // Registered here and removed in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        IntentFilter filter = new IntentFilter("com.valvitor.malls.order_change");
        filter.addAction("com.valvitor.malls.comment_change");
        registerReceiver(mReceiver, filter);
        // init runs initSubViews, initEvent and initData in order, so the id is resolved before
        // the data is requested.
        super.init();
    }

    @Override
    public void initSubViews() {
        mOrderId = getIntent().getStringExtra("orderId");
        // Falls back to the id kept on the application object.
        if (mOrderId == null) {
            mOrderId = SPMobileApplication.getInstance().orderId;
        }
        if (mOrderId == null) {
            showToast(getString(R.string.toast_no_ordersn_data));
            // finish does not stop init, so initEvent and initData still run; initData checks the
            // id again for that reason.
            finish();
            return;
        }
        // The points label uses the name from the shared text model.
        tvJifenFlage.setText(String.format("获得%s", SPMobileApplication.getInstance().getSysPubTextModel().getPoint()));
        // Hidden until an order arrives, so empty views do not show.
        orderDetailRl.setVisibility(View.GONE);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
        sysPubTextModel = SPMobileApplication.getInstance().getSysPubTextModel();
        if (mOrderId != null) {
            refreshData();
        }
    }

    public void refreshData() {
        // Each reload shows the loading dialog; both callbacks hide it.
        showLoadingSmallToast();
        SPPersonRequest.getOrderDetailByID(mOrderId, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                hideLoadingSmallToast();
                mOrder = (SPOrder) data;
                // A null order changes nothing on screen and shows no message.
                if (mOrder != null) {
                    dealModel();
                    refreshView();
                    orderDetailRl.setVisibility(View.VISIBLE);
                }
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String msg, int code) {
                hideLoadingSmallToast();
                showFailedToast(msg);
                // On failure the page hides, even if an earlier load had shown it.
                orderDetailRl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void dealModel() {
        // Products get the order's status, id and sn, which the adapter and the comment and return
        // actions read from each product.
        for (SPProduct p : mOrder.getProducts()) {
            p.setOrderStatusCode(mOrder.getOrderStatusCode());
            p.setOrderID(mOrder.getOrderID());
            p.setOrderSN(mOrder.getOrderSN());
        }
        isGroup = mOrder.getFounder() != null;
    }

    private String money(String value) {
        // Prefix plus amount, with an empty amount becoming 0.00: null gives prefix + "0.00", and
        // "12.50" gives prefix + "12.50".
        return sysPubTextModel.getMoney_account() + (SPStringUtils.isEmpty(value) ? "0.00" : value);
    }

    public void refreshView() {
        // Type 5 has no delivery, so the address, shipping and coupon rows are hidden.
        boolean isVirtual = mOrder.getOrderType() == 5;
        addressRl.setVisibility(isVirtual ? View.GONE : View.VISIBLE);
        consigneeTxtv.setText(String.format("%s  %s", StringUtils.getInstance().isEmptyValue(mOrder.getConsignee()),
                StringUtils.getInstance().isEmptyValue(mOrder.getMobile())));
        addressTxtv.setText(StringUtils.getInstance().isEmptyValue(mOrder.getTotalAddress()));
        cslTitleShoppingTxtvLayout.setVisibility(isVirtual ? View.GONE : View.VISIBLE);
        cslTitleCouponTxtvLayout.setVisibility(isVirtual ? View.GONE : View.VISIBLE);
        // A group order shows the group button and hides the invoice rows.
        lookGroupBtn.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        orderInvoceTitle.setVisibility(isGroup ? View.GONE : View.VISIBLE);
        orderInvoceRl.setVisibility(isGroup ? View.GONE : View.VISIBLE);

        // Emptied first because refreshView runs on every reload; without this the rows would pile
        // up.
        llDeduction.removeAllViews();
        if (mOrder.getDeduction() != null) {
            for (DeductionInfoDeductionModel deduction : mOrder.getDeduction()) {
                View view = getLayoutInflater().inflate(R.layout.view_order_confirm_order_footer_deduction, llDeduction, false);
                ((TextView) view.findViewById(R.id.title_point_txtv)).setText(StringUtils.getInstance().isEmptyValue(deduction.getName()));
                ((TextView) view.findViewById(R.id.fee_point_txtv)).setText(sysPubTextModel.getMoney_account()
                        + PriceTextFormatUtil.subZeroAndDot(String.valueOf(deduction.getPrice())));
                llDeduction.addView(view);
            }
        }
        orderSnTxtv.setText(mOrder.getOrderSN());
        payTypeTxtv.setText(SPStringUtils.isEmpty(mOrder.getPayName()) ? "无" : mOrder.getPayName());

        // Codes appear only for a virtual order that has at least one.
        boolean hasCodes = isVirtual && mOrder.getVrorders() != null && mOrder.getVrorders().size() > 0;
        titleGetphoneTxtv.setVisibility(isVirtual ? View.VISIBLE : View.GONE);
        phoneNumberTxtv.setVisibility(isVirtual ? View.VISIBLE : View.GONE);
        phoneNumberTxtv.setText(mOrder.getMobile());
        codeLl.setVisibility(hasCodes ? View.VISIBLE : View.GONE);
        // Cleared on each reload, like the deductions.
        codeLl.removeAllViews();
        if (hasCodes) {
            // Indexed by the code's state: 0, 1 and 2 map to these labels.
            String[] states = {"未使用", "已使用", "已过期"};
            for (SPVrorder vr : mOrder.getVrorders()) {
                View view = LayoutInflater.from(this).inflate(R.layout.virtual_order_vrorder, codeLl, false);
                // A state outside 0..2 still adds the row but leaves its texts unset; indate is in
                // seconds and is multiplied by 1000 for Date.
                if (vr.getState() >= 0 && vr.getState() < states.length) {
                    ((TextView) view.findViewById(R.id.title_getcode_txtv)).setText(vr.getCode());
                    ((TextView) view.findViewById(R.id.title_getcode_status)).setText(states[vr.getState()] + ",有效期至"
                            + new SimpleDateFormat("yyyy-MM-dd").format(new Date(vr.getIndate() * 1000)));
                }
                codeLl.addView(view);
            }
        }
        orderStatusTxtv.setText(StringUtils.getInstance().isEmptyValue(mOrder.getOrderStatusDesc()));
        storeNameTxtv.setText(StringUtils.getInstance().isEmptyValue(mOrder.getStore().getStoreName()));

        feeGoodsFeeTxtv.setText(money(mOrder.getGoodsPrice()));
        feeShoppingTxtv.setText(money(mOrder.getShippingPrice()));
        feeCouponTxtv.setText(money(mOrder.getCouponPrice()));
        feePromTxtv.setText(money(mOrder.getOrderPromAmount()));
        orderInvoceTv.setText(SPStringUtils.isEmpty(mOrder.getInvoiceTitle()) ? "无" : mOrder.getInvoiceTitle());
        boolean hasTaxpayer = !SPStringUtils.isEmpty(mOrder.getTaxpayer());
        invoceCodeTv.setText(mOrder.getTaxpayer());
        titleCodeTv.setVisibility(hasTaxpayer ? View.VISIBLE : View.GONE);
        invoceCodeTv.setVisibility(hasTaxpayer ? View.VISIBLE : View.GONE);
        // The amount after the money sign is shown in red.
        SpannableString amount = new SpannableString(money(mOrder.getOrderAmount()));
        // The span starts after the prefix, so with a two-character prefix and "88.00", characters
        // 2 to 7 are red.
        amount.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_red)),
                sysPubTextModel.getMoney_account().length(), amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        feeAmountTxtv.setText(amount);
        // addTime holds seconds as text; it is only parsed when present, otherwise the buy time
        // keeps its previous text.
        if (!SPStringUtils.isEmpty(mOrder.getAddTime())) {
            buyTimeTxtv.setText(SPUtils.convertFullTimeFromPhpTime(Long.valueOf(mOrder.getAddTime())));
        }

        mButtonGallery.removeAllViews();
        // Which buttons appear depends on the order and on the enabled features.
        List<OrderButtonModel> buttons = SPOrderUtils.getOrderButtons(mOrder, SPSaveData.getOpenfunctionalModel());
        // With no allowed action, a single contact-service button (tag 701) is shown, so the bar
        // is never empty.
        if (buttons.isEmpty()) {
            buttons.add(new OrderButtonModel("联系客服", 701, false));
        }
        for (OrderButtonModel model : buttons) {
            View view = LayoutInflater.from(this).inflate(R.layout.order_button_gallery_item, mButtonGallery, false);
            Button button = (Button) view.findViewById(R.id.id_index_gallery_item_button);
            button.setText(model.getText());
            // Highlighted buttons get the red border and red text; the others get the white border
            // and black text.
            button.setBackgroundResource(model.isLight() ? R.drawable.button_border_r_selector : R.drawable.button_border_w_selector);
            button.setTextColor(getResources().getColor(model.isLight() ? R.color.light_red : R.color.black));
            // Each button passes its tag to onOrderButton.
            button.setOnClickListener(v -> onOrderButton(model.getTag()));
            mButtonGallery.addView(view);
        }

        // Sum of the products' points; for example, 10 and 5 give 15.
        int giveIntegral = 0;
        for (SPProduct product : mOrder.getProducts()) {
            giveIntegral += product.getGiveIntegral();
        }
        giveIntegralTxtv.setText(String.valueOf(giveIntegral));
        // A new adapter is built per reload, and this screen receives its product callbacks.
        mProductListVeiw.setAdapter(new SPOrderDetailAdaper(this, mOrder, mOrder.getProducts(), this));
    }

    /**
     * Unknown tags are ignored.
     */
    private void onOrderButton(int tag) {
        switch (tag) {
            case 666:
                // A paid non-group order is refunded through its own screen; anything else asks to
                // confirm a cancel, which clickOk handles as type 666.
                if (!isGroup && mOrder.getPayStatus() == 1) {
                    startActivity(new Intent(this, SPRefundOrderActivity.class).putExtra("order", mOrder));
                } else {
                    showConfirmDialog("确定取消订单?", "订单提醒", this, 666);
                }
                break;
            case 667:
                if (isGroup) {
                    // Group orders pay through the group confirm page by order sn.
                    startActivity(new Intent(this, SPGroupConfirmOrderActivity.class)
                            .putExtra("group_pay", true).putExtra("order_sn", mOrder.getOrderSN()));
                } else {
                    SPMobileApplication.getInstance().fellBack = 1;
                    gotoPay(mOrder);
                }
                break;
            case 668:
                showConfirmDialog("确定收货?", "订单提醒", this, 668);
                break;
            case 669:
                lookShopping(mOrder);
                break;
            case 701:
                connectCustomer();
                break;
            case 703:
                // The cancel details need a valid token, which is checked first.
                checkTokenPastDue();
                break;
        }
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.contact_customer_btn:
                // Seller chat needs the store's QQ; otherwise a toast is shown.
                if (!SPStringUtils.isEmpty(mOrder.getStore().getStoreQQ())) {
                    connectCustomer(mOrder.getStore().getStoreQQ());
                } else {
                    showToast("暂无卖家联系方式");
                }
                break;
            case R.id.call_phone_btn:
                if (!SPStringUtils.isEmpty(mOrder.getStore().getSellerTel())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mOrder.getStore().getSellerTel()));
                    // Only dials when an app can handle tel:, so startActivity cannot fail for
                    // lack of one.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else {
                    showToast("暂无卖家联系电话");
                }
                break;
            case R.id.look_group_btn:
                // The button is shown only for group orders, so a founder is present here.
                startActivity(new Intent(this, SPGroupOrderDetailActivity.class).putExtra("found_id", mOrder.getFounder().getFoundId()));
                break;
            case R.id.store_name_txtv:
                // The store id is stored as text and parsed to the int the store page expects.
                startActivity(new Intent(this, SPStoreHomeActivity.class).putExtra("storeId", Integer.parseInt(mOrder.getStoreId())));
                break;
        }
    }

    /** The cancellation details open only while the token is valid; an expired one goes to sign-in. */
    public void checkTokenPastDue() {
        // Success opens the page; on failure only an expired token triggers any action, and other
        // errors are ignored.
        SPUserRequest.getTokenStatus(new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                openWeb("取消详情", String.format(SPMobileConstants.getBaseHost() + "/index.php?m=api&c=Order&a=cancel_order_info&order_id=%s", mOrder.getOrderID()));
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int code) {
                if (SPUtils.isTokenExpire(code)) {
                    toLoginPage("OrderDetail");
                }
            }
        });
    }

    /**
     * The base class's openWeb is private, so this screen has its own with the same extras.
     */
    private void openWeb(String title, String url) {
        startActivity(new Intent(this, SPCommonWebActivity.class).putExtra("web_title", title).putExtra("web_url", url));
    }

    @Override
    public void clickOk(int type) {
        // Both actions share these listeners.
        SPSuccessListener success = new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                hideLoadingSmallToast();
                showSuccessToast(msg);
                // The list under this screen reloads too; this screen reloads through its own receiver.
                sendBroadcast(new Intent("com.valvitor.malls.order_change"));
            }
        };
        SPFailuredListener failure = new SPFailuredListener(this) {
            @Override
            public void onRespone(String msg, int code) {
                hideLoadingSmallToast();
                showFailedToast(msg);
            }
        };
        // The loading dialog goes up before the request, and the listeners hide it.
        showLoadingSmallToast();
        // Only 666 (cancel) and 668 (confirm receipt) send a request.
        if (type == 666) {
            cancelOrder(mOrder.getOrderID(), success, failure);
        } else if (type == 668) {
            confirmOrderWithOrderID(mOrder.getOrderID(), success, failure);
        }
    }

    @Override
    public void applyReturn(SPProduct product) {
        // Asks the server whether the product can be returned; data is the status as an int.
        SPPersonRequest.getApplyStatus(product.getRecId(), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                // -1 opens the store's after-sales error page; any other value opens the apply
                // screen with request code 101, whose RESULT_OK reloads through onActivityResult.
                if ((int) data == -1) {
                    openWeb("售后客服", String.format(SPMobileConstants.getBaseHost() + "/index.php?m=api&c=order&a=return_error&store_id=%s", mOrder.getStoreId()));
                } else {
                    startActivityForResult(new Intent(SPOrderDetailActivity.this, SPApplySeriverActivity.class)
                            .putExtra("rec_id", product.getRecId() + ""), 101);
                }
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String msg, int code) {
                showFailedToast(msg);
            }
        });
    }

    @Override
    public void checkReturn(SPProduct product) {
        // Only a product with a return id has progress to show; 0 or less does nothing.
        if (product.getReturnId() > 0) {
            openWeb("退款进度", String.format(SPMobileConstants.getBaseHost() + "/index.php?m=api&c=order&a=return_goods_info&id=%s", product.getReturnId()));
        }
    }

    @Override
    public void commentProduct(SPProduct product) {
        // Carries the product's ids and name to the comment screen; the order id was set in
        // dealModel.
        SPCommentData data = new SPCommentData();
        data.setRecId(product.getRecId());
        data.setGoodsId(product.getGoodsID());
        data.setOrderId(product.getOrderID());
        data.setGoodsName(product.getGoodsName());
        startActivity(new Intent(this, SPCommentOrderActivity.class).putExtra("comment", data));
    }

    @Override
    public void buyAgain(SPProduct product) {
        // Group orders go back to the group product page with the team id; others go to the plain
        // product page. The item id is sent as text.
        if (isGroup) {
            startActivity(new Intent(this, SPGroupProductDetailActivity.class).putExtra("team_id", mOrder.getFounder().getTeamId())
                    .putExtra("goods_id", product.getGoodsID()).putExtra("item_id", product.getItemId() + ""));
        } else {
            startActivity(new Intent(this, SPProductDetailActivity.class).putExtra("goodsID", product.getGoodsID())
                    .putExtra("itemID", product.getItemId() + ""));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK reloads, including 101 from the after-sales screen.
        if (resultCode == RESULT_OK) {
            refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver in onCreate.
        unregisterReceiver(mReceiver);
    }
}
