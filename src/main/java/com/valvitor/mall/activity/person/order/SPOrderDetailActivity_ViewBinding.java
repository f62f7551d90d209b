/*
 * Links the fields of SPOrderDetailActivity to views in the bound layout and sends taps on four of
 * those views to the activity's onViewClick. The constructor looks up each view by resource id
 * through the ButterKnife Finder and casts it to the field's declared type. It also keeps its own
 * reference to every view that gets a click listener. unbind undoes all of this: it nulls the
 * activity fields, detaches and drops the four listeners, then clears target, so it succeeds only
 * once per binding.
 */
package com.valvitor.mall.activity.person.order;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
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

/**
 * T lets one binding serve any subclass of the detail activity. Every field is written through
 * target from this package, so those activity fields cannot be private.
 */
public class SPOrderDetailActivity_ViewBinding<T extends SPOrderDetailActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; unbind checks it to reject a second
   * call.
   */
  protected T target;

  /**
   * The four *View fields hold the clickable views apart from the typed activity fields, so unbind
   * can remove listeners even from the contact and call buttons, which have no activity field at
   * all.
   */
  private View lookGroupBtnView;

  private View storeNameTxtvView;

  private View contactCustomerBtnView;

  private View callPhoneBtnView;

  /**
   * The description strings name the field or method in the exception thrown when an id is missing
   * from source, so a layout lacking any of these ids fails here during binding, not later as a
   * null field.
   */
  public SPOrderDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.orderDetailRl = finder.findRequiredViewAsType(source, R.id.order_detail_rl, "field 'orderDetailRl'", RelativeLayout.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.confirm_scrollv, "field 'scrollView'", ScrollView.class);
    target.addressRl = finder.findRequiredViewAsType(source, R.id.address_rl, "field 'addressRl'", RelativeLayout.class);
    target.consigneeTxtv = finder.findRequiredViewAsType(source, R.id.order_consignee_txtv, "field 'consigneeTxtv'", TextView.class);
    target.addressTxtv = finder.findRequiredViewAsType(source, R.id.order_address_txtv, "field 'addressTxtv'", TextView.class);
    target.mProductListVeiw = finder.findRequiredViewAsType(source, R.id.product_list_layout, "field 'mProductListVeiw'", NoScrollListView.class);
    // The look-group button is both a field and a click target: it is found untyped, cast on its
    // own, and the raw view is kept for the listener and for unbind.
    View view = finder.findRequiredView(source, R.id.look_group_btn, "field 'lookGroupBtn' and method 'onViewClick'");
    target.lookGroupBtn = finder.castView(view, R.id.look_group_btn, "field 'lookGroupBtn'", Button.class);
    lookGroupBtnView = view;
    // ButterKnife's debouncing listener suppresses a rapid repeat tap. All four listeners call the
    // same onViewClick, so that method has to tell them apart from the view it is passed.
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
    // The store name text is clickable too and follows the same field, kept view and listener
    // pattern as the look-group button.
    view = finder.findRequiredView(source, R.id.store_name_txtv, "field 'storeNameTxtv' and method 'onViewClick'");
    target.storeNameTxtv = finder.castView(view, R.id.store_name_txtv, "field 'storeNameTxtv'", TextView.class);
    storeNameTxtvView = view;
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
    target.orderAddressArrowImgv = finder.findRequiredViewAsType(source, R.id.order_address_arrow_imgv, "field 'orderAddressArrowImgv'", ImageView.class);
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
    // The contact and call buttons are bound only for clicks, so the kept view reference is the
    // only handle to them here.
    view = finder.findRequiredView(source, R.id.contact_customer_btn, "method 'onViewClick'");
    contactCustomerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.call_phone_btn, "method 'onViewClick'");
    callPhoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of this method, a second call throws instead of running
    // on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the activity's references to the views, so any later use of them
    // meets null rather than a detached view.
    target.orderDetailRl = null;
    target.scrollView = null;
    target.addressRl = null;
    target.consigneeTxtv = null;
    target.addressTxtv = null;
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
    target.orderAddressArrowImgv = null;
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

    // Each anonymous listener captures target, so listeners are removed before the references go;
    // leaving them set would keep the activity reachable from its views.
    lookGroupBtnView.setOnClickListener(null);
    lookGroupBtnView = null;
    storeNameTxtvView.setOnClickListener(null);
    storeNameTxtvView = null;
    contactCustomerBtnView.setOnClickListener(null);
    contactCustomerBtnView = null;
    callPhoneBtnView.setOnClickListener(null);
    callPhoneBtnView = null;

    // Cleared last so that the guard at the top rejects any later call.
    this.target = null;
  }
}
