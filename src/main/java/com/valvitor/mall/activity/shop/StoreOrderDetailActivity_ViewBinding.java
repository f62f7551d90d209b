/*
 * Attaches the views of the store order detail layout to the activity's fields, routes four
 * clickable views to its onViewClick, and undoes all of it in unbind. The constructor finds each
 * id through the Finder in source, casts the view to the field's type and stores it in the target,
 * so every field is set before the activity uses it. Four views also get a debouncing listener and
 * are kept in this object's own fields, because unbind must still reach them after the activity's
 * fields are cleared. The constructor runs first, and unbind may run only once after it.
 */
package com.valvitor.mall.activity.shop;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valvitor.mall.R;
import com.valvitor.mall.widget.NoScrollListView;

public class StoreOrderDetailActivity_ViewBinding<T extends StoreOrderDetailActivity> implements Unbinder {
    /**
     * The activity whose fields are filled and cleared; it is set from the constructor until
     * unbind, and null afterwards marks the bindings as cleared.
     */
    protected T target;
    /**
     * Holds the look-group button so unbind can remove its click listener; the other three view
     * fields below do the same for their own clickable views.
     */
    private View view2131297518;
    private View view2131298081;
    private View view2131296594;
    private View view2131296471;

    /**
     * Each required lookup takes a string naming the field and method, and the Finder uses it in
     * the error it raises when the id is missing from source or the view has the wrong type. A
     * layout change therefore fails here at bind time rather than leaving a null field for later.
     */
    public StoreOrderDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.orderDetailRl = finder.findRequiredViewAsType(source, R.id.order_detail_rl, "field 'orderDetailRl'", RelativeLayout.class);
        target.scrollView = finder.findRequiredViewAsType(source, R.id.confirm_scrollv, "field 'scrollView'", ScrollView.class);
        target.mProductListVeiw = finder.findRequiredViewAsType(source, R.id.product_list_layout, "field 'mProductListVeiw'", NoScrollListView.class);
        // One local is reused for each clickable view, since it is only needed until the view is
        // stored and given a listener.
        View view;
        // Looked up as a plain View first, so the same instance can be cast into the activity's
        // Button field and also given a listener.
        view = finder.findRequiredView(source, R.id.look_group_btn, "field 'lookGroupBtn' and method 'onViewClick'");
        target.lookGroupBtn = finder.castView(view, R.id.look_group_btn, "field 'lookGroupBtn'", Button.class);
        view2131297518 = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap reaches onViewClick once; the view passed on lets
        // onViewClick tell the four sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mButtonGallery = finder.findRequiredViewAsType(source, R.id.order_button_gallery_lyaout, "field 'mButtonGallery'", LinearLayout.class);
        target.feeGoodsFeeTxtv = finder.findRequiredViewAsType(source, R.id.fee_goodsfee_txtv, "field 'feeGoodsFeeTxtv'", TextView.class);
        target.titleShoppingTxtv = finder.findRequiredViewAsType(source, R.id.title_shopping_txtv, "field 'titleShoppingTxtv'", TextView.class);
        target.feeShoppingTxtv = finder.findRequiredViewAsType(source, R.id.fee_shopping_txtv, "field 'feeShoppingTxtv'", TextView.class);
        // Same pattern as the look-group button: the store name text is both a bound field and a
        // click source.
        view = finder.findRequiredView(source, R.id.store_name_txtv, "field 'storeNameTxtv' and method 'onViewClick'");
        target.storeNameTxtv = finder.castView(view, R.id.store_name_txtv, "field 'storeNameTxtv'", TextView.class);
        view2131298081 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.titleCouponTxtv = finder.findRequiredViewAsType(source, R.id.title_coupon_txtv, "field 'titleCouponTxtv'", TextView.class);
        target.feeCouponTxtv = finder.findRequiredViewAsType(source, R.id.fee_coupon_txtv, "field 'feeCouponTxtv'", TextView.class);
        target.feePromTxtv = finder.findRequiredViewAsType(source, R.id.fee_prom_txtv, "field 'feePromTxtv'", TextView.class);
        target.titleGetphoneTxtv = finder.findRequiredViewAsType(source, R.id.title_getphone_txtv, "field 'titleGetphoneTxtv'", TextView.class);
        target.phoneNumberTxtv = finder.findRequiredViewAsType(source, R.id.phone_number_txtv, "field 'phoneNumberTxtv'", TextView.class);
        target.codeLl = finder.findRequiredViewAsType(source, R.id.code_ll, "field 'codeLl'", LinearLayout.class);
        target.feeAmountTxtv = finder.findRequiredViewAsType(source, R.id.fee_amount_txtv, "field 'feeAmountTxtv'", TextView.class);
        target.orderSnTxtv = finder.findRequiredViewAsType(source, R.id.fee_ordersn_txtv, "field 'orderSnTxtv'", TextView.class);
        target.orderStatusTxtv = finder.findRequiredViewAsType(source, R.id.order_status_txtv, "field 'orderStatusTxtv'", TextView.class);
        target.buyTimeTxtv = finder.findRequiredViewAsType(source, R.id.fee_addtime_txtv, "field 'buyTimeTxtv'", TextView.class);
        target.giveIntegralTxtv = finder.findRequiredViewAsType(source, R.id.fee_getpoint_txtv, "field 'giveIntegralTxtv'", TextView.class);
        target.payTypeTxtv = finder.findRequiredViewAsType(source, R.id.fee_paytype_txtv, "field 'payTypeTxtv'", TextView.class);
        target.orderInvoceTitle = finder.findRequiredViewAsType(source, R.id.order_invoce_tv, "field 'orderInvoceTitle'", TextView.class);
        target.orderInvoceRl = finder.findRequiredViewAsType(source, R.id.order_invoce_rl, "field 'orderInvoceRl'", RelativeLayout.class);
        target.orderInvoceTv = finder.findRequiredViewAsType(source, R.id.fee_invoce_txtv, "field 'orderInvoceTv'", TextView.class);
        target.titleCodeTv = finder.findRequiredViewAsType(source, R.id.title_code_txtv, "field 'titleCodeTv'", TextView.class);
        target.invoceCodeTv = finder.findRequiredViewAsType(source, R.id.fee_code_txtv, "field 'invoceCodeTv'", TextView.class);
        target.tvJifenFlage = finder.findRequiredViewAsType(source, R.id.title_getpoint_txtv, "field 'tvJifenFlage'", TextView.class);
        target.cslTitleShoppingTxtvLayout = finder.findRequiredViewAsType(source, R.id.csl_title_shopping_txtv, "field 'cslTitleShoppingTxtvLayout'", ConstraintLayout.class);
        target.cslTitleCouponTxtvLayout = finder.findRequiredViewAsType(source, R.id.csl_title_coupon_txtv_layout, "field 'cslTitleCouponTxtvLayout'", ConstraintLayout.class);
        target.llDeduction = finder.findRequiredViewAsType(source, R.id.ll_order_detail_footer_deduction, "field 'llDeduction'", LinearLayout.class);
        target.tvCommodityStatusDesc = finder.findRequiredViewAsType(source, R.id.tv_store_order_detail_commodity_status, "field 'tvCommodityStatusDesc'", TextView.class);
        target.tvDetailTime = finder.findRequiredViewAsType(source, R.id.tv_store_order_detail_time, "field 'tvDetailTime'", TextView.class);
        target.tvDeliveryStatus = finder.findRequiredViewAsType(source, R.id.tv_store_order_detail_delivery_status, "field 'tvDeliveryStatus'", TextView.class);
        target.ivErqrcode = finder.findRequiredViewAsType(source, R.id.iv_store_order_detail_erqrcode, "field 'ivErqrcode'", ImageView.class);
        target.storeName = finder.findRequiredViewAsType(source, R.id.tv_store_order_detail_storename, "field 'storeName'", TextView.class);
        target.tvOrderFrom = finder.findRequiredViewAsType(source, R.id.tv_store_order_detail_order_form, "field 'tvOrderFrom'", TextView.class);
        target.frlQrCode = finder.findRequiredViewAsType(source, R.id.fl_store_order_detail_qrcode, "field 'frlQrCode'", FrameLayout.class);
        target.tvLocation = finder.findRequiredViewAsType(source, R.id.tv_store_order_detail_location, "field 'tvLocation'", TextView.class);
        target.tvTakingTime = finder.findRequiredViewAsType(source, R.id.tv_store_order_detail_self_taking_time, "field 'tvTakingTime'", TextView.class);
        target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_store_order_detail_phone, "field 'tvPhone'", TextView.class);
        // The contact button has no field in the activity and is bound only for its click, so its
        // description names just the method and no cast is done.
        view = finder.findRequiredView(source, R.id.contact_customer_btn, "method 'onViewClick'");
        view2131296594 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.call_phone_btn, "method 'onViewClick'");
        view2131296471 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local so the null check and all the clearing below work on the same
        // reference.
        T target = this.target;
        // A second unbind finds target null and fails here instead of clearing an activity twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field drops the activity's references to the views, so these fields do not
        // hold the view tree after unbind.
        target.orderDetailRl = null;
        target.scrollView = null;
        target.mProductListVeiw = null;
        target.lookGroupBtn = null;
        target.mButtonGallery = null;
        target.feeGoodsFeeTxtv = null;
        target.titleShoppingTxtv = null;
        target.feeShoppingTxtv = null;
        target.storeNameTxtv = null;
        target.titleCouponTxtv = null;
        target.feeCouponTxtv = null;
        target.feePromTxtv = null;
        target.titleGetphoneTxtv = null;
        target.phoneNumberTxtv = null;
        target.codeLl = null;
        target.feeAmountTxtv = null;
        target.orderSnTxtv = null;
        target.orderStatusTxtv = null;
        target.buyTimeTxtv = null;
        target.giveIntegralTxtv = null;
        target.payTypeTxtv = null;
        target.orderInvoceTitle = null;
        target.orderInvoceRl = null;
        target.orderInvoceTv = null;
        target.titleCodeTv = null;
        target.invoceCodeTv = null;
        target.tvJifenFlage = null;
        target.cslTitleShoppingTxtvLayout = null;
        target.cslTitleCouponTxtvLayout = null;
        target.llDeduction = null;
        target.tvCommodityStatusDesc = null;
        target.tvDetailTime = null;
        target.tvDeliveryStatus = null;
        target.ivErqrcode = null;
        target.storeName = null;
        target.tvOrderFrom = null;
        target.frlQrCode = null;
        target.tvLocation = null;
        target.tvTakingTime = null;
        target.tvPhone = null;

        // The listeners are anonymous classes that capture target, so each must be removed from
        // its view, or the view would keep the activity reachable; the stored view reference is
        // then dropped too.
        view2131297518.setOnClickListener(null);
        view2131297518 = null;
        view2131298081.setOnClickListener(null);
        view2131298081 = null;
        view2131296594.setOnClickListener(null);
        view2131296594 = null;
        view2131296471.setOnClickListener(null);
        view2131296471 = null;

        // Cleared last, so a repeated call hits the check above only after every field and
        // listener has been released.
        this.target = null;
    }
}
