/*
 * Order actions shared by the order screens. Cancelling, confirming receipt and paying each post a
 * single order_id to api/<controller>/<action> through postOrder, and the caller's listeners
 * receive the result. Shipping and customer-service pages open in SPCommonWebActivity via openWeb.
 * Seller chat goes to an external QQ link, and sign-in goes to WJLoginRegisterActivity tagged with
 * where it came from. Subclasses supply dealModel to prepare loaded orders.
 */
package com.valvitor.mall.activity.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.loopj.android.http.RequestParams;
import com.valvitor.mall.activity.person.user.WJLoginRegisterActivity;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.order.SPOrder;
import com.valvitor.mall.utils.SPConfirmDialog;

/**
 * The order actions shared by the order list and the order details.
 */
public abstract class SPOrderBaseActivity extends SPBaseActivity {

    /** Prepares the loaded order(s) for showing. */
    public abstract void dealModel();

    /** On OK, listener.clickOk(type). */
    public void showConfirmDialog(String msg, String title, SPConfirmDialog.ConfirmDialogListener listener, int type) {
        // The dialog calls listener.clickOk(type) on confirm; type lets one listener tell the
        // actions apart.
        new SPConfirmDialog(this, msg, title, listener, type).show();
    }

    public void cancelOrder(String orderId, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        postOrder("Order", "cancel_order", orderId, successListener, failuredListener);
    }

    public void confirmOrderWithOrderID(String orderId, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        postOrder("Order", "order_confirm", orderId, successListener, failuredListener);
    }

    /**
     * Hands the order to the payment service. A payment that went through changes the order, so
     * the open order screens reload.
     */
    public void gotoPay(SPOrder order) {
        // The loading dialog stays up until one of the two callbacks hides it.
        showLoadingSmallToast();
        postOrder("Payment", "pay", order.getOrderID(), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                hideLoadingSmallToast();
                showSuccessToast(msg);
                // Screens listening for order_change, such as SPOrderDetailActivity, reload on
                // this broadcast.
                sendBroadcast(new Intent("com.valvitor.malls.order_change"));
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String msg, int errorNo) {
                hideLoadingSmallToast();
                showFailedToast(msg);
            }
        });
    }

    /** The order's shipping page. */
    public void lookShopping(SPOrder order) {
        // The order id is appended as a further query parameter to the express URL.
        openWeb("查看物流", SPMobileHttptRequest.getRequestUrl("api", "Order", "express") + "&order_id=" + order.getOrderID());
    }

    /** A QQ chat with the seller's number. */
    public void connectCustomer(String qq) {
        try {
            // The QQ number goes into the uin parameter; when no installed app handles the mqqwpa
            // scheme, startActivity throws and a toast says QQ is missing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
        } catch (ActivityNotFoundException e) {
            showToast("未安装QQ");
        }
    }

    /** The platform's customer service page. */
    public void connectCustomer() {
        openWeb("联系客服", SPMobileHttptRequest.getRequestUrl("api", "Index", "customer_service"));
    }

    public void toLoginPage(String from) {
        Intent intent = new Intent(this, WJLoginRegisterActivity.class);
        // KEY_FROM tells the sign-in screen which page sent the user.
        intent.putExtra(WJLoginRegisterActivity.KEY_FROM, from);
        startActivity(intent);
    }

    private void openWeb(String title, String url) {
        Intent intent = new Intent(this, SPCommonWebActivity.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

    /**
     * Static because it only builds the request: one order_id field posted to
     * api/controller/action. For example, Order with cancel_order gives the cancel URL.
     */
    private static void postOrder(String controller, String action, String orderId, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", controller, action), params, successListener, failuredListener);
    }
}
