/*
 * Shows the details of one store order that may include a pickup point, and offers the actions the
 * server allows on it. initSubViews takes the order id from the launching intent or from the
 * application-wide orderId. initData loads the shared text and feature settings and then calls
 * refreshData. Each refresh fetches the order, copies order fields onto its products in dealModel,
 * and redraws every section in refreshView. Footer buttons carry integer tags such as 666 and 668,
 * which getOrderButtonModelByOrder assigns and orderButtonClickListener and clickOk read back. A
 * receiver registered in onCreate and removed in onDestroy refreshes the page when order or
 * comment change broadcasts arrive.
 */
package com.valvitor.mall.activity.shop;

import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.soubao.tpshop.utils.SPStringUtils;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPCommonWebActivity;
import com.valvitor.mall.activity.common.SPOrderBaseActivity;
import com.valvitor.mall.activity.person.order.SPApplySeriverActivity;
import com.valvitor.mall.activity.person.order.SPRefundOrderActivity;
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
import com.valvitor.mall.inter.OnCountTimeFinishListener;
import com.valvitor.mall.model.DeliveryModel;
import com.valvitor.mall.model.OpenfunctionalModel;
import com.valvitor.mall.model.OrderButtonModel;
import com.valvitor.mall.model.SPCommentData;
import com.valvitor.mall.model.SPProduct;
import com.valvitor.mall.model.order.SPOrder;
import com.valvitor.mall.model.order.SPVrorder;
import com.valvitor.mall.utils.PriceTextFormatUtil;
import com.valvitor.mall.utils.SPConfirmDialog;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.utils.TimeUtil;
import com.valvitor.mall.widget.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the confirm-dialog callback through clickOk and as the product-row callback for the
 * adapter through applyReturn, checkReturn, commentProduct and buyAgain.
 */
public class StoreOrderDetailActivity extends SPOrderBaseActivity implements
		SPConfirmDialog.ConfirmDialogListener, SPOrderDetailAdaper.OnProductClickListener{
	@BindView(R.id.product_list_layout)
	NoScrollListView mProductListVeiw;
	// 平台公共文案
	private SysPubTextModel sysPubTextModel;
	@BindView(R.id.tv_store_order_detail_storename)
	TextView storeName;
	@BindView(R.id.tv_store_order_detail_order_form)
	TextView tvOrderFrom;
	@BindView(R.id.tv_store_order_detail_commodity_status)
	TextView tvCommodityStatusDesc;
	@BindView(R.id.tv_store_order_detail_time)
	TextView tvDetailTime;
	@BindView(R.id.tv_store_order_detail_location)
	TextView tvLocation;
	@BindView(R.id.tv_store_order_detail_phone)
	TextView tvPhone;
	@BindView(R.id.tv_store_order_detail_self_taking_time)
	TextView tvTakingTime;
	@BindView(R.id.tv_store_order_detail_delivery_status)
	TextView tvDeliveryStatus;
	@BindView(R.id.fl_store_order_detail_qrcode)
	FrameLayout frlQrCode;
	@BindView(R.id.iv_store_order_detail_erqrcode)
	ImageView ivErqrcode;
	@BindView(R.id.ll_order_detail_footer_deduction)
	LinearLayout llDeduction;

	// 订单编号
	@BindView(R.id.fee_ordersn_txtv)
	TextView orderSnTxtv;
	// 支付方式
	@BindView(R.id.fee_paytype_txtv)
	TextView payTypeTxtv;
	// 手机号
	@BindView(R.id.phone_number_txtv)
	TextView phoneNumberTxtv;

	// 虚拟订单验证码
	@BindView(R.id.code_ll)
	LinearLayout codeLl;

	// 订单状态
	@BindView(R.id.order_status_txtv)
	TextView orderStatusTxtv;

	// 店铺名称
	@BindView(R.id.store_name_txtv)
	TextView storeNameTxtv;

	// 商品总价
	@BindView(R.id.fee_goodsfee_txtv)
	TextView feeGoodsFeeTxtv;

	// 运费金额
	@BindView(R.id.fee_shopping_txtv)
	TextView feeShoppingTxtv;

	// 满减优惠
	@BindView(R.id.fee_prom_txtv)
	TextView feePromTxtv;

	// 优惠券金额
	@BindView(R.id.fee_coupon_txtv)
	TextView feeCouponTxtv;

	// 发票抬头
	@BindView(R.id.fee_invoce_txtv)
	TextView orderInvoceTv;

	/**
	 * The invoice title and its row are hidden for group orders and shown for other physical
	 * orders; virtual orders leave them as the layout sets them.
	 */
	@BindView(R.id.order_invoce_tv)
	TextView orderInvoceTitle;

	@BindView(R.id.order_invoce_rl)
	RelativeLayout orderInvoceRl;

	// 发票税号
	@BindView(R.id.fee_code_txtv)
	TextView invoceCodeTv;

	// 实付款
	@BindView(R.id.fee_amount_txtv)
	TextView feeAmountTxtv;

	// 下单时间
	@BindView(R.id.fee_addtime_txtv)
	TextView buyTimeTxtv;

	// 赠送积分
	@BindView(R.id.fee_getpoint_txtv)
	TextView giveIntegralTxtv;

	// 产品详情包裹
	@BindView(R.id.order_detail_rl)
	RelativeLayout orderDetailRl;

	@BindView(R.id.confirm_scrollv) ScrollView scrollView;

	@BindView(R.id.title_shopping_txtv)
	TextView titleShoppingTxtv;

	@BindView(R.id.title_coupon_txtv)
	TextView titleCouponTxtv;

	// 该商品可获得的积分
	@BindView(R.id.title_getpoint_txtv)
	TextView tvJifenFlage;

	/**
	 * Hidden, together with the phone value, for every order whose type is not 5.
	 */
	@BindView(R.id.title_getphone_txtv)
	TextView titleGetphoneTxtv;

	/**
	 * Shown only when the order has a taxpayer number, and hidden together with its value
	 * otherwise.
	 */
	@BindView(R.id.title_code_txtv)
	TextView titleCodeTv;

	// 状态或者操作的容器
	@BindView(R.id.order_button_gallery_lyaout)
	LinearLayout mButtonGallery;

	/**
	 * The coupon and shipping rows are hidden for virtual orders and shown for all others on each
	 * redraw.
	 */
	@BindView(R.id.csl_title_coupon_txtv_layout)
	ConstraintLayout cslTitleCouponTxtvLayout;

	@BindView(R.id.csl_title_shopping_txtv)
	ConstraintLayout cslTitleShoppingTxtvLayout;

	/**
	 * Made visible only for group orders; the click opens the group detail page.
	 */
	@BindView(R.id.look_group_btn)
	Button lookGroupBtn;

	private String mOrderId;
	/**
	 * Stays null until the first successful response, and is replaced on every refresh; click
	 * handlers read it and assume it has loaded.
	 */
	private SPOrder mOrder;
	private CommentChangeReceiver mReceiver;

	private String detailAddress;

	/**
	 * Both flags come only from intent extras, so they stay false when the id comes from the
	 * application fallback.
	 */
	private boolean isVirtual = false;
	private boolean isGroup = false;
	/**
	 * Created lazily in initSubViews; refreshView needs it for the countdown text and the pickup
	 * time.
	 */
	private TimeUtil timeUtil;
	// 开放功能
	private OpenfunctionalModel openfunctionalModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title is set before super.onCreate runs.
		setCustomerTitle(true,true,getString(R.string.title_detail));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_order_detail);
		// Views are bound and the receiver is registered before super.init() is called, and
		// onDestroy unregisters the same receiver instance.
		ButterKnife.bind(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.valvitor.malls.order_change");
		filter.addAction("com.valvitor.malls.comment_change");
		mReceiver = new CommentChangeReceiver();
		registerReceiver(mReceiver, filter);
		super.init();
	}

	/**
	 * Both actions lead to a full refreshData. clickOk sends order_change itself, so after a
	 * cancel or a confirmed receipt this page refreshes once directly and once more through this
	 * receiver.
	 */
	class CommentChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.valvitor.malls.order_change")
					|| intent.getAction().equals("com.valvitor.malls.comment_change")) {
				refreshData();
			}
		}
	}

	@Override
	public void initSubViews() {
		// The intent path is used only when it carries a non-null orderId. The other path reads
		// the application field and closes the page, with a toast, when that field is null too.
		if (getIntent() != null && getIntent().getStringExtra("orderId") != null) {
			isVirtual = getIntent().getBooleanExtra("isVirtual", false);
			isGroup = getIntent().getBooleanExtra("isGroup", false);
			mOrderId = getIntent().getStringExtra("orderId");
		} else {
			mOrderId = SPMobileApplication.getInstance().orderId;
			if (mOrderId == null)
			{
				showToast(getString(R.string.toast_no_ordersn_data));
				finish();
				// Returning here skips the text and timer setup below, because the page is already
				// finishing.
				return;
			}
		}
		// The "gain" label combines a fixed prefix with the platform's configured name for points.
		tvJifenFlage.setText(String.format("获得%s",SPMobileApplication.getInstance().getSysPubTextModel().getPoint()));
		// The detail container stays hidden until a response has filled it.
		orderDetailRl.setVisibility(View.GONE);

		if(timeUtil == null){
			timeUtil = new TimeUtil();
		}
	}

	@Override
	public void initData() {
		// These settings are read before refreshData, because refreshView builds every money
		// string with getMoney_account and the cancel button depends on the feature settings.
		sysPubTextModel = SPMobileApplication.getInstance().getSysPubTextModel();
		openfunctionalModel = SPSaveData.getOpenfunctionalModel();
		refreshData();
	}

	/**
	 * Shows a loading toast and requests the order by mOrderId; both the success and the failure
	 * path hide that toast again.
	 */
	public void refreshData() {
		showLoadingSmallToast();
		SPPersonRequest.getOrderDetailByID(mOrderId,new SPSuccessListener() {
			@Override
			public void onRespone(String successMsg, Object object) {
				hideLoadingSmallToast();
				mOrder = (SPOrder)object;
				// The isDestroyed check keeps a late response from drawing into a page that has
				// already closed; a null order leaves the previous content as it was.
				if (mOrder != null && !isDestroyed()) {
					dealModel();
					refreshView();
					orderDetailRl.setVisibility(View.VISIBLE);
				}
			}
		},new SPFailuredListener(this) {
			@Override
			public void onRespone(String errMsg, int errCode) {
				hideLoadingSmallToast();
				showFailedToast(errMsg);
				// On failure the whole detail area is hidden rather than showing stale data.
				orderDetailRl.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void dealModel() {
		List<SPProduct> list = mOrder.getProducts();
		if (list != null && list.size() > 0) {
			for (SPProduct p : list) {
				p.setOrderStatusCode(mOrder.getOrderStatusCode());
				p.setOrderID(mOrder.getOrderID());
				p.setOrderSN(mOrder.getOrderSN());
			}
		}
		detailAddress = mOrder.getTotalAddress();
	}

	/**
	 * Rebuilds every section from mOrder. Containers that receive inflated rows are cleared first,
	 * so repeated refreshes do not stack duplicate rows.
	 */
	public void refreshView() {
		if(isVirtual){
			cslTitleShoppingTxtvLayout.setVisibility(View.GONE);
			cslTitleCouponTxtvLayout.setVisibility(View.GONE);
		}else{
			if(isGroup){
				lookGroupBtn.setVisibility(View.VISIBLE);
				orderInvoceTitle.setVisibility(View.GONE);
				orderInvoceRl.setVisibility(View.GONE);
			}else{
				orderInvoceTitle.setVisibility(View.VISIBLE);
				orderInvoceRl.setVisibility(View.VISIBLE);
			}

			cslTitleShoppingTxtvLayout.setVisibility(View.VISIBLE);
			cslTitleCouponTxtvLayout.setVisibility(View.VISIBLE);
		}
		// The pickup block runs only when the order has pickup data; its JSON is turned into a
		// DeliveryModel by Gson.
		if (mOrder.getPickupMsgObject() != null) {
			JSONObject returnMsg = mOrder.getPickupMsgObject();
			DeliveryModel model = new Gson().fromJson(returnMsg.toString(), DeliveryModel.class);
			// A pay status of 0 shows "not ordered" and hides the QR code. Any other value shows
			// the code and uses pickup_status (0 means waiting, anything else means picked up).
			if (mOrder.getPayStatus() == 0) {
				tvOrderFrom.setText("未下单");
				frlQrCode.setVisibility(View.GONE);
			} else {
				tvOrderFrom.setText("已下单");
				frlQrCode.setVisibility(View.VISIBLE);
				if (model.getPickup_status() == 0) {
					tvCommodityStatusDesc.setText("商品待提货");
					tvDeliveryStatus.setText("待提货");
				} else {
					tvCommodityStatusDesc.setText("商品已提货");
					tvDeliveryStatus.setText("已提货");
				}
			}
			// The countdown starts only for a positive remaining time. Each tick multiplies the
			// seconds by 1000 before formatting, so 90 seconds becomes 90000 before it reaches
			// DateHourMin.
			if (model.getPickup_time_remain() > 0) {
				SPUtils.timeCountTime(new OnCountTimeFinishListener() {
					@Override
					public void onCountTimeFinish(long millisUntilFinished, long secondsUntilFinished) {
						tvDetailTime.setText(String.format("剩余:%s", timeUtil.DateHourMin(secondsUntilFinished * 1000)));
					}
				}, model.getPickup_time_remain());
			}
			Glide.with(this).load(SPUtils.returnHaveHttpoHttps(model.getQr_code())).asBitmap().into(ivErqrcode);
			storeName.setText(StringUtils.getInstance().isEmptyValue(model.getAgency_name()));
			tvLocation.setText(StringUtils.getInstance().isEmptyValue(model.getAddress()));//取货点地址
			// The pickup time is formatted with the pattern yyyy-MM-dd HH:mm, and isEmptyValue
			// wraps each text before display.
			tvTakingTime.setText(StringUtils.getInstance().isEmptyValue(timeUtil.convertFullTimeFromPhpTime(model.getPickup_time(),"yyyy-MM-dd HH:mm")));
			tvPhone.setText(StringUtils.getInstance().isEmptyValue(model.getPickup_mobile()));
		}
		// Each deduction gets its own inflated row showing its name and a money-prefixed price
		// from subZeroAndDot. The price view is stored as the row's tag.
		llDeduction.removeAllViews();
		if (mOrder.getDeduction() != null && mOrder.getDeduction().size() > 0) {
			for (DeductionInfoDeductionModel deductionBean : mOrder.getDeduction()) {
				View deductionView = getLayoutInflater().inflate(R.layout.view_order_confirm_order_footer_deduction, llDeduction, false);
				TextView tvDedutionTitle = deductionView.findViewById(R.id.title_point_txtv);
				TextView tvDedutionMoneyFee = deductionView.findViewById(R.id.fee_point_txtv);
				tvDedutionTitle.setText(StringUtils.getInstance().isEmptyValue(deductionBean.getName()));
				tvDedutionMoneyFee.setText(String.format("%s%s", sysPubTextModel.getMoney_account(), PriceTextFormatUtil.subZeroAndDot(String.valueOf(deductionBean.getPrice()))));
				deductionView.setTag(tvDedutionMoneyFee);
				llDeduction.addView(deductionView);
			}
		}
		// 订单编号
		orderSnTxtv.setText(mOrder.getOrderSN());

		// 订单支付方式
		String payType = SPStringUtils.isEmpty(mOrder.getPayName()) ? "无" : mOrder.getPayName();
		// An empty pay name is shown as the placeholder "无".
		payTypeTxtv.setText(payType);

		// 手机号
		if (mOrder.getOrderType() == 5) {
			// Only type-5 orders show the phone number and the redemption code list; every other
			// type hides the phone title, the value and the codes.
			phoneNumberTxtv.setText(mOrder.getMobile());
			if (mOrder.getVrorders() != null && mOrder.getVrorders().size() > 0) {
				codeLl.removeAllViews();
				for (int i = 0; i < mOrder.getVrorders().size(); i++) {
					// Inflated without a parent, so layout params from the row's XML root are not
					// applied when it is added to codeLl.
					View view = LayoutInflater.from(this).inflate(R.layout.virtual_order_vrorder, null);
					TextView tvCode = view.findViewById(R.id.title_getcode_txtv);
					TextView tvCodeStatus = view.findViewById(R.id.title_getcode_status);
					SPVrorder vr = mOrder.getVrorders().get(i);
					// States 0, 1 and 2 label a code as unused, used or expired, each followed by
					// its validity date. Any other state leaves that row's texts as inflated.
					if (vr.getState() == 0) {
						tvCode.setText(vr.getCode());
						tvCodeStatus.setText("未使用,有效期至" + getDate(vr.getIndate()));
					} else if (vr.getState() == 1) {
						tvCode.setText(vr.getCode());
						tvCodeStatus.setText("已使用,有效期至" + getDate(vr.getIndate()));
					} else if (vr.getState() == 2) {
						tvCode.setText(vr.getCode());
						tvCodeStatus.setText("已过期,有效期至" + getDate(vr.getIndate()));
					}
					codeLl.addView(view);
				}
			} else {
				// With no codes the container is hidden; it is never made visible again here once
				// hidden.
				codeLl.setVisibility(View.GONE);
			}
		} else {
			titleGetphoneTxtv.setVisibility(View.GONE);
			phoneNumberTxtv.setVisibility(View.GONE);
			codeLl.setVisibility(View.GONE);
		}
		// 订单状态
		if(!SPStringUtils.isEmpty(mOrder.getOrderStatusDesc())){
			orderStatusTxtv.setText(mOrder.getOrderStatusDesc());
		}


		// 店铺名称
		if (mOrder != null && !SPStringUtils.isEmpty(mOrder.getStore()
				.getStoreName())) {
			// The store name is replaced only when it is non-empty, so an empty name keeps
			// whatever the view already shows.
			storeNameTxtv.setText(mOrder.getStore().getStoreName());
		}

		// 商品总价
		String goodsFee = SPStringUtils.isEmpty(mOrder.getGoodsPrice()) ? "0.00"
				: mOrder.getGoodsPrice();
		// Empty money fields fall back to "0.00", and each amount is prefixed with the platform
		// money text.
		feeGoodsFeeTxtv
				.setText(sysPubTextModel.getMoney_account() + goodsFee);


		// 运费钱数
		String shipFee = SPStringUtils.isEmpty(mOrder.getShippingPrice()) ? "0.00"
				: mOrder.getShippingPrice();
		feeShoppingTxtv.setText(sysPubTextModel.getMoney_account() + shipFee);

		// 优惠券
		String couponFee = SPStringUtils.isEmpty(mOrder.getCouponPrice()) ? "0.00"
				: mOrder.getCouponPrice();
		feeCouponTxtv.setText(sysPubTextModel.getMoney_account() + couponFee);

		// 用户使用积分抵用的金额
		if (!SPStringUtils.isEmpty(mOrder.getIntegralMoney())) {
			String integralMoney = mOrder.getIntegralMoney();
		}

		// 订单优惠金额
		String groupFee =  SPStringUtils.isEmpty(mOrder.getOrderPromAmount()) ? "0.00"
				: mOrder.getOrderPromAmount();
		feePromTxtv.setText(sysPubTextModel.getMoney_account() + groupFee);
		// 发票抬头
		String invoiceTitle = SPStringUtils.isEmpty(mOrder.getInvoiceTitle()) ? "无"
				: mOrder.getInvoiceTitle();
		orderInvoceTv.setText(invoiceTitle);

		// 发票编码
		if (!SPStringUtils.isEmpty(mOrder.getTaxpayer())) {
			String code = mOrder.getTaxpayer();
			invoceCodeTv.setText(code);
			titleCodeTv.setVisibility(View.VISIBLE);
			invoceCodeTv.setVisibility(View.VISIBLE);
		} else {
			titleCodeTv.setVisibility(View.GONE);
			invoceCodeTv.setVisibility(View.GONE);
		}
		// 实付款
		if (!SPStringUtils.isEmpty(mOrder.getOrderAmount())) {
			// Only the amount after the money prefix is colored. With a one-character prefix and
			// amount "12.50", the text is six characters long and the span covers positions 1 to
			// 6, the digits only.
			String price = sysPubTextModel.getMoney_account() + mOrder.getOrderAmount();
			int feePriceLength = price.length();
			SpannableString feePricess = new SpannableString(price);
			feePricess.setSpan(new ForegroundColorSpan(getResources()
							.getColor(R.color.light_red)), sysPubTextModel.getMoney_account().length(), feePriceLength,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			feeAmountTxtv.setText(feePricess);
		}

		//下单时间
		if(!SPStringUtils.isEmpty(mOrder.getAddTime())){
			// The add time must be a numeric string, since Long.valueOf throws on anything else.
			String buyTime = SPUtils.convertFullTimeFromPhpTime(Long.valueOf(mOrder.getAddTime()));
			buyTimeTxtv.setText(buyTime);
		}

		//按钮集合
		List<OrderButtonModel> buttonModels = getOrderButtonModelByOrder(mOrder);
		// The gallery is rebuilt from the button list on each refresh; an empty list produces the
		// single contact-service button.
		buildProductButtonGallery(mButtonGallery, buttonModels);
		int giveIntegralNumber = 0;
		List<SPProduct> list = mOrder.getProducts();
		// Sums the points each product gives; for example, products giving 10 and 5 points show
		// 15.
		for (SPProduct model : list) {
			giveIntegralNumber += model.getGiveIntegral();
		}
		giveIntegralTxtv.setText(String.valueOf(giveIntegralNumber));

		// A new adapter over the same product list is set on each refresh, and this activity
		// receives the adapter's product callbacks.
		SPOrderDetailAdaper orderAdapter = new SPOrderDetailAdaper(this,mOrder,list,this);
		mProductListVeiw.setAdapter(orderAdapter);

	}

	/**
	 * Takes a time in seconds and multiplies it by 1000 for Date. For example, 86400 becomes
	 * 86400000 ms, one day after the epoch, shown as yyyy-MM-dd in the device's default time zone.
	 */
	public String getDate(long currentTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(new Date(currentTime * 1000));
	}

	@OnClick({2131298081, R.id.contact_customer_btn,R.id.look_group_btn ,R.id.call_phone_btn})
	public void onViewClick(View view) {
		switch (view.getId())
		{
			case R.id.store_name_txtv:
				// The store id is parsed with Integer.parseInt, so it must be a numeric string.
				startActivity(new Intent(this, SPStoreHomeActivity.class).putExtra("storeId", Integer.parseInt(mOrder.getStoreId())));
				break;
			case R.id.contact_customer_btn:
				if (!SPStringUtils.isEmpty(mOrder.getStore()
						.getStoreQQ())) {
					// The store's contact value is passed to connectCustomer only when it is
					// non-empty; otherwise a toast reports that no seller contact exists.
					connectCustomer(mOrder.getStore().getStoreQQ());
				} else {
					showToast("暂无卖家联系方式");
				}
				break;
			case R.id.call_phone_btn:
				if (!SPStringUtils.isEmpty(mOrder.getStore().getSellerTel())) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + mOrder.getStore().getSellerTel()));
					// The dialer is started only if some activity can handle ACTION_DIAL;
					// otherwise the tap does nothing.
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivity(intent);
					}
				} else {
					showToast("暂无卖家联系电话");
				}
				break;
			case R.id.look_group_btn:
				Intent intent = new Intent(this, SPGroupOrderDetailActivity.class);
				// found_id is added only when the order has a founder, so the group page may open
				// without it.
				if(mOrder.getFounder() != null){
					intent.putExtra("found_id",mOrder.getFounder().getFoundId());
				}
				startActivity(intent);
				break;
		}
	}

	/**
	 * 构建底部操作页面
	 * @param contanerView
	 * @param items
	 */
	private void buildProductButtonGallery(LinearLayout contanerView, List<OrderButtonModel> items) {
		// Clears the old buttons first, because this runs on every refresh. Every button shares
		// orderButtonClickListener, which tells them apart only by their tag.
		contanerView.removeAllViews();
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				OrderButtonModel buttonModel = items.get(i);
				View view = LayoutInflater.from(this).inflate(
						R.layout.order_button_gallery_item, contanerView, false);
				Button button = (Button) view.findViewById(R.id.id_index_gallery_item_button);

				button.setText(buttonModel.getText());
				button.setTag(buttonModel.getTag());
				// Highlighted buttons get the red border and red text; all others get the white
				// border and black text.
				if (buttonModel.isLight()) {// 是否为朱红色
					button.setBackgroundResource(R.drawable.button_border_r_selector);
					button.setTextColor(getResources().getColor(R.color.light_red));
				} else {
					button.setBackgroundResource(R.drawable.button_border_w_selector);
					button.setTextColor(getResources().getColor(R.color.black));
				}
				button.setOnClickListener(orderButtonClickListener);
				contanerView.addView(view);
			}
		} else {
			View view = LayoutInflater.from(this).inflate(
					R.layout.order_button_gallery_item, contanerView, false);
			Button button = (Button) view.findViewById(R.id.id_index_gallery_item_button);

			button.setText("联系客服");
			// Tag 701 sends this fallback button to the contact-service case of the shared
			// listener.
			button.setTag(701);
			button.setBackgroundResource(R.drawable.button_border_w_selector);
			button.setTextColor(getResources().getColor(R.color.black));
			button.setOnClickListener(orderButtonClickListener);
			contanerView.addView(view);
		}
	}

	/**
	 * 根据订单的按钮状态生成底部操作按钮
	 */
	public List<OrderButtonModel> getOrderButtonModelByOrder(SPOrder order) {
		// The buttons appear in the order they are added. For example, pay flag 1, cancel flag 1
		// and cancell_order "1" give [pay (667), cancel (666)].
		List<OrderButtonModel> buttonModels = new ArrayList<>();
		if (order.getButtom().getPayBtn() == 1) {
			buttonModels.add(new OrderButtonModel("支付", 667, true));
		}
		if (order.getButtom().getCancelBtn() == 1) {
			// The cancel button also needs the feature settings to be loaded and their
			// cancel-order switch to equal "1".
			if (openfunctionalModel != null && openfunctionalModel.getCancell_order().equals("1")) {
				buttonModels.add(new OrderButtonModel("取消订单", 666, false));
			}
		}
		if (order.getButtom().getReceiveBtn() == 1) {
			buttonModels.add(new OrderButtonModel("确认收货", 668, true));
		}
		if (order.getButtom().getShippingBtn() == 1) {
			buttonModels.add(new OrderButtonModel("查看物流", 669, true));
		}
		// Since && binds tighter than ||, this adds the cancel-details button when the order
		// status is 3 and pay status is 1, or whenever the pay status is 3.
		if (order.getOrderStatus() == 3 && order.getPayStatus() == 1 || order.getPayStatus() == 3) {
			buttonModels.add(new OrderButtonModel("取消详情", 703, true));
		}
		return buttonModels;
	}


	public View.OnClickListener orderButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The first branch matches row or count ids rather than the gallery button id. It
			// publishes the product list through the application object before opening the list
			// page.
			if (v.getId() == R.id.id_index_gallery_item_rlayout || v.getId() == R.id.order_product_count_txtv) {
				// 查看商品清单
				Intent intent = new Intent(StoreOrderDetailActivity.this, SPProductShowListActivity.class);
				SPMobileApplication.getInstance().list = mOrder.getProducts();
				startActivity(intent);
			} else if (v.getId() == R.id.id_index_gallery_item_button) {
				// The tag is read through toString, so both Integer tags and numeric string tags
				// parse.
				int tag = Integer.valueOf(v.getTag().toString());
				switch (tag) {
					case 666:
						// A paid order that is not a group order goes to the refund page with the
						// whole order; every other case asks for cancel confirmation through a
						// dialog.
						if(!isGroup && mOrder.getPayStatus() == 1){
							Intent intent = new Intent(StoreOrderDetailActivity.this, SPRefundOrderActivity.class);
							intent.putExtra("order",mOrder);
							startActivity(intent);
						}else{
							cancelOrder();
						}
						break;
					case 667:
						// Group orders pay through the group confirm page by order serial number.
						// Other orders set the application fellBack flag to 1 before gotoPay.
						if(isGroup){
							Intent intent = new Intent(StoreOrderDetailActivity.this, SPGroupConfirmOrderActivity.class);
							intent.putExtra("group_pay",true);
							intent.putExtra("order_sn",mOrder.getOrderSN());
							startActivity(intent);
						}else{
							SPMobileApplication.getInstance().fellBack = 1;
							gotoPay(mOrder);
						}

						break;
					case 668:
						confirmReceive();
						break;
					case 669:
						// 查看物流
						lookShopping(mOrder);
						break;
					case 701:
						// 联系客服
						connectCustomer();
						break;
					case 703:
						//取消详情
						checkTokenPastDue();
						break;
				}
			}
		}
	};

	/**
	 * 判断token是否过期,过期跳转登录页,不过期跳转web页面
	 */
	public void checkTokenPastDue() {
		// Checks the token before opening the cancel-details web page; an expired token goes to
		// login with the source key "OrderDetail".
		SPUserRequest.getTokenStatus(new SPSuccessListener() {
			@Override
			public void onRespone(String successMsg,Object object) {
				//不过期跳转页面
				toExchange();
			}
		}, new SPFailuredListener() {
			@Override
			public void onRespone(String errMsg, int errCode) {
				//过期
				if(SPUtils.isTokenExpire(errCode)){
					toLoginPage("OrderDetail");
				}else{
					// Other failures show their message, and the page is not opened.
					showFailedToast(errMsg);
				}

			}
		});

	}

	public void toExchange() {
		// The base host is joined to a fixed query path, and the order id fills the placeholder of
		// the URL that the shared web page loads.
		String url = String.format(SPMobileConstants.getBaseHost() + "/index.php?m=api&c=Order&a=cancel_order_info&order_id=%s",mOrder.getOrderID());
		Intent intent = new Intent(this, SPCommonWebActivity.class);
		intent.putExtra("web_title", "取消详情");
		intent.putExtra("web_url",url);
		startActivity(intent);
	}


	public void confirmReceive() {
		String title = "确定收货?";
		// The dialog tag 668 is handed back to clickOk when the user confirms.
		showConfirmDialog(title, "订单提醒",
				StoreOrderDetailActivity.this, 668);
	}

	public void cancelOrder() {
		String title = "确定取消订单?";
		// The dialog tag 666 selects the cancel branch in clickOk.
		showConfirmDialog(title, "订单提醒",
				StoreOrderDetailActivity.this, 666);
	}

	@Override
	public void clickOk(int tag) {
		// Tags other than 666 and 668 are ignored. After a successful cancel or receipt
		// confirmation, the page reloads and broadcasts order_change so other pages can refresh
		// too.
		if (tag == 666) {
			showLoadingSmallToast();
			// This calls the base-class cancelOrder overload with the order id, not the
			// no-argument dialog method above.
			cancelOrder(mOrder.getOrderID(), new SPSuccessListener() {
				@Override
				public void onRespone(String successMsg, Object object) {
					hideLoadingSmallToast();
					showSuccessToast(successMsg);
					refreshData();
					Intent cancelIntent = new Intent("com.valvitor.malls.order_change");
					sendBroadcast(cancelIntent);
				}
			}, new SPFailuredListener(this) {
				@Override
				public void onRespone(String errMsg, int errCode) {
					hideLoadingSmallToast();
					showFailedToast(errMsg);
				}
			});
		} else if (tag == 668) {
			showLoadingSmallToast();
			confirmOrderWithOrderID(mOrder.getOrderID(), new SPSuccessListener() {
				@Override
				public void onRespone(String successMsg, Object object) {
					hideLoadingSmallToast();
					showSuccessToast(successMsg);
					refreshData();
					Intent confirmIntent = new Intent("com.valvitor.malls.order_change");
					sendBroadcast(confirmIntent);
				}
			}, new SPFailuredListener(this)  {
				@Override
				public void onRespone(String errMsg, int errCode) {
					hideLoadingSmallToast();
					showFailedToast(errMsg);
				}
			});
		}
	}

	@Override
	public void applyReturn(SPProduct product) {
		// 申请售后
		SPPersonRequest.getApplyStatus(product.getRecId(),new SPSuccessListener() {
			@Override
			public void onRespone(String successMsg, Object object) {
				// 状态为-1时跳转web售后页面
				int status = (int)object;
				if(status == -1){
					String url = String.format(SPMobileConstants.getBaseHost() + "/index.php?m=api&c=order&a=return_error&store_id=%s",mOrder.getStoreId());
					// 跳转售后服务
					Intent intent = new Intent(StoreOrderDetailActivity.this, SPCommonWebActivity.class);
					intent.putExtra("web_title", "售后客服");
					intent.putExtra("web_url",url);
					startActivity(intent);
				}else{
					Intent intent = new Intent(StoreOrderDetailActivity.this, SPApplySeriverActivity.class);
					intent.putExtra("rec_id", product.getRecId() + "");
					// The form is started with request code 101; onActivityResult refreshes on
					// RESULT_OK for any request code.
					startActivityForResult(intent, 101);
				}
			}
		},new SPFailuredListener(this) {
			@Override
			public void onRespone(String errMsg, int errCode) {
				showFailedToast(errMsg);
			}
		});



	}

	@Override
	public void checkReturn(SPProduct product) {
		// A return id of 0 or less means there is no return to show, so nothing happens.
		if(product.getReturnId() > 0){
			String url = String.format(SPMobileConstants.getBaseHost() + "/index.php?m=api&c=order&a=return_goods_info&id=%s",product.getReturnId());
			Intent intent = new Intent(this, SPCommonWebActivity.class);
			intent.putExtra("web_title", "退款进度");
			intent.putExtra("web_url",url);
			startActivity(intent);
		}
	}

	@Override
	public void commentProduct(SPProduct product) {
		// The comment data is built from fields that dealModel copied onto the product, including
		// the order id.
		SPCommentData data = new SPCommentData();
		data.setRecId(product.getRecId());
		data.setGoodsId(product.getGoodsID());
		data.setOrderId(product.getOrderID());
		data.setGoodsName(product.getGoodsName());
		Intent intent = new Intent(this, SPCommentOrderActivity.class);
		intent.putExtra("comment", data);
		startActivity(intent);
	}

	@Override
	public void buyAgain(SPProduct product) {
		// The group and normal detail pages take different extra keys, and team_id is sent only
		// when the order has a founder.
		if(isGroup){
			Intent intent = new Intent(this, SPGroupProductDetailActivity.class);
			if(mOrder.getFounder() != null){
				intent.putExtra("team_id",mOrder.getFounder().getTeamId());
			}
			intent.putExtra("goods_id",product.getGoodsID());
			intent.putExtra("item_id",product.getItemId() + "");
			startActivity(intent);
		}else{
			Intent intent = new Intent(this, SPProductDetailActivity.class);
			intent.putExtra("goodsID",product.getGoodsID());
			intent.putExtra("itemID",product.getItemId() + "");
			startActivity(intent);
		}

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any successful result, such as a completed after-sales application, triggers a fresh
		// load of the order.
		if (resultCode == Activity.RESULT_OK) {
			refreshData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate, so no broadcast reaches a destroyed
		// page.
		unregisterReceiver(mReceiver);
	}

	@Override
	public void initEvent() {

	}
}
