/*
 * ListView adapter over the goods of one order. The static bindProduct inflates
 * item_order_product, fills in the picture, name, spec and price line, and sets the two
 * after-sales buttons. getView adds the comment and buy-again buttons and wires all four to the
 * OnProductClickListener for that row's goods. SPOrderListAdapter also uses bindProduct, so a
 * change there affects both lists.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvitor.mall.R;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.model.SPProduct;
import com.valvitor.mall.model.order.SPOrder;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

/**
 * The goods rows of one order, each with what the order allows for it: after-sales once received,
 * refund progress once a return exists, a comment while the order waits for one, buying again from
 * receipt on (order status 2 and above).
 */
public class SPOrderDetailAdaper extends BaseAdapter {

    private Activity mActivity;
    private SPOrder mOrder;
    /**
     * May be null; getCount then reports 0.
     */
    private List<SPProduct> mProducts;
    private OnProductClickListener mListener;

    /**
     * Each callback receives the goods of the tapped row.
     */
    public interface OnProductClickListener {
        void applyReturn(SPProduct product);

        void checkReturn(SPProduct product);

        void commentProduct(SPProduct product);

        void buyAgain(SPProduct product);
    }

    public SPOrderDetailAdaper(Activity activity, SPOrder order, List<SPProduct> products, OnProductClickListener listener) {
        this.mActivity = activity;
        this.mOrder = order;
        this.mProducts = products;
        this.mListener = listener;
    }

    /** A goods row of the order; its after-sales (status 2 received, 4 finished) and refund buttons shown as allowed, comment and buy-again hidden (getView shows them). */
    static View bindProduct(Activity activity, SPOrder order, SPProduct product, ViewGroup parent) {
        // A fresh row each time, inflated with attachToRoot false; the caller adds it or returns
        // it.
        View row = LayoutInflater.from(activity).inflate(R.layout.item_order_product, parent, false);
        Glide.with(activity).load(SPUtils.getImageUrl(product.getOriginalImg())).placeholder(R.drawable.icon_nopic)
                .into((ImageView) row.findViewById(R.id.iv_order_product_img));
        ((TextView) row.findViewById(R.id.tv_order_product_name)).setText(StringUtils.getInstance().isEmptyValue(product.getGoodsName()));
        ((TextView) row.findViewById(R.id.tv_order_product_spec)).setText(StringUtils.getInstance().isEmptyValue(product.getSpecKeyName()));
        ((TextView) row.findViewById(R.id.tv_order_product_price)).setText(String.format("%s%s x%d",
                SPMobileApplication.getInstance().getSysPubTextModel().getMoney_account(), product.getGoodsPrice(), product.getGoodsNum()));
        // Order statuses 2 and 4 count as received.
        boolean received = order.getOrderStatus() == 2 || order.getOrderStatus() == 4;
        // Apply-return shows only when the order is received and no return exists yet. Status 4
        // with return id 0 shows it; status 4 with return id 7 hides it.
        row.findViewById(R.id.btn_order_product_apply_return).setVisibility(received && product.getReturnId() == 0 ? View.VISIBLE : View.GONE);
        // Check-return shows whenever the return id is positive, whatever the order status.
        row.findViewById(R.id.btn_order_product_check_return).setVisibility(product.getReturnId() > 0 ? View.VISIBLE : View.GONE);
        return row;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mProducts == null ? 0 : mProducts.size();
    }

    @Override
    public SPProduct getItem(int position) {
        // ListView asks only for positions below getCount, so a null list is never read here.
        return mProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow positions rather than goods.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SPProduct product = getItem(position);
        // bindProduct builds a new row on each call, so the row starts fresh before the two extra
        // buttons are decided.
        View row = bindProduct(mActivity, mOrder, product, parent);
        View comment = row.findViewById(R.id.btn_order_product_comment);
        View buyAgain = row.findViewById(R.id.btn_order_product_buy_again);
        // Comment shows only at status 2, buy-again from status 2 upward; status 4 shows buy-again
        // without comment.
        comment.setVisibility(mOrder.getOrderStatus() == 2 ? View.VISIBLE : View.GONE);
        buyAgain.setVisibility(mOrder.getOrderStatus() >= 2 ? View.VISIBLE : View.GONE);
        // Each lambda captures this row's goods; listeners on hidden buttons get no taps.
        row.findViewById(R.id.btn_order_product_apply_return).setOnClickListener(v -> mListener.applyReturn(product));
        row.findViewById(R.id.btn_order_product_check_return).setOnClickListener(v -> mListener.checkReturn(product));
        comment.setOnClickListener(v -> mListener.commentProduct(product));
        buyAgain.setOnClickListener(v -> mListener.buyAgain(product));
        return row;
    }
}
