/*
 * RecyclerView adapter of order cards, driven by a Handler. Each bind fills in the store and
 * status, rebuilds the goods rows with SPOrderDetailAdaper.bindProduct, and sums the goods count
 * for the total line. It then rebuilds the buttons from SPOrderUtils.getOrderButtons. The return
 * buttons go to the OnProductClickListener. Other taps are posted to the handler with an action
 * code as what, and the order or store id as obj, so the owning screen decides what each code
 * does.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.global.SPSaveData;
import com.valvitor.mall.model.OrderButtonModel;
import com.valvitor.mall.model.SPProduct;
import com.valvitor.mall.model.order.SPOrder;
import com.valvitor.mall.utils.SPOrderUtils;
import com.valvitor.mall.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Order cards: store, status, goods rows, total and the order's buttons. Taps go to the handler as
 * messages with the order: 11 the card, the button tags 666/667/668/669/703, 701 contact the
 * seller; 140 the store name, with the store id.
 */
public class SPOrderListAdapter extends RecyclerView.Adapter<SPOrderListAdapter.ViewHolder> {

    private Activity mActivity;
    private Handler mHandler;
    private OnProductClickListener mListener;
    /**
     * Starts empty so getItemCount works before updateData; updateData replaces it with the
     * caller's list.
     */
    private List<SPOrder> orders = new ArrayList<>();

    /**
     * Unlike the detail adapter's listener, applyReturn also receives the order.
     */
    public interface OnProductClickListener {
        void applyReturn(SPOrder order, SPProduct product);

        void checkReturn(SPProduct product);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStore;
        TextView tvStatus;
        LinearLayout llProducts;
        TextView tvCount;
        LinearLayout llButtons;

        ViewHolder(View view) {
            super(view);
            tvStore = view.findViewById(R.id.tv_order_list_store);
            tvStatus = view.findViewById(R.id.tv_order_list_status);
            llProducts = view.findViewById(R.id.ll_order_list_products);
            tvCount = view.findViewById(R.id.order_product_count_txtv);
            llButtons = view.findViewById(R.id.ll_order_list_buttons);
        }
    }

    public SPOrderListAdapter(Activity activity, Handler handler, OnProductClickListener listener) {
        this.mActivity = activity;
        this.mHandler = handler;
        this.mListener = listener;
    }

    public void updateData(List<SPOrder> orders) {
        // The caller's list is held as given; later changes to it show only after another notify.
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SPOrder order = orders.get(position);
        // A card tap sends code 11 with the order; child views with their own listeners take their
        // own taps.
        holder.itemView.setOnClickListener(v -> send(11, order));
        holder.tvStore.setText(StringUtils.getInstance().isEmptyValue(order.getStore().getStoreName()));
        // A tap on the store name sends code 140 with the store id rather than the order.
        holder.tvStore.setOnClickListener(v -> send(140, order.getStoreId()));
        holder.tvStatus.setText(StringUtils.getInstance().isEmptyValue(order.getOrderStatusDesc()));

        // Rows and buttons are rebuilt on every bind, because a recycled holder still holds views
        // from its previous order.
        holder.llProducts.removeAllViews();
        int count = 0;
        for (final SPProduct product : order.getProducts()) {
            View row = SPOrderDetailAdaper.bindProduct(mActivity, order, product, holder.llProducts);
            row.findViewById(R.id.btn_order_product_apply_return).setOnClickListener(v -> mListener.applyReturn(order, product));
            row.findViewById(R.id.btn_order_product_check_return).setOnClickListener(v -> mListener.checkReturn(product));
            holder.llProducts.addView(row);
            // Adds up quantities, not rows: two rows with quantities 1 and 3 give "共4件商品".
            count += product.getGoodsNum();
        }
        holder.tvCount.setText(String.format("共%d件商品 合计：%s%s", count,
                SPMobileApplication.getInstance().getSysPubTextModel().getMoney_account(), order.getOrderAmount()));

        holder.llButtons.removeAllViews();
        // Which buttons appear depends on the order and on the saved open-function settings.
        List<OrderButtonModel> buttons = SPOrderUtils.getOrderButtons(order, SPSaveData.getOpenfunctionalModel());
        if (buttons.isEmpty()) {
            // When no button applies, a single 联系卖家 button with code 701 is added to the returned
            // list, so every card has at least one button.
            buttons.add(new OrderButtonModel("联系卖家", 701, false));
        }
        for (final OrderButtonModel model : buttons) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.order_button_gallery_item, holder.llButtons, false);
            Button button = view.findViewById(R.id.id_index_gallery_item_button);
            button.setText(model.getText());
            // isLight picks the red-border background and light_red text; otherwise the other
            // selector and black text.
            button.setBackgroundResource(model.isLight() ? R.drawable.button_border_r_selector : R.drawable.button_border_w_selector);
            button.setTextColor(mActivity.getResources().getColor(model.isLight() ? R.color.light_red : R.color.black));
            // The button's tag becomes the message code, sent with the order.
            button.setOnClickListener(v -> send(model.getTag(), order));
            holder.llButtons.addView(view);
        }
    }

    /**
     * obtainMessage sets what and obj and targets mHandler. sendToTarget queues the message, so it
     * is handled later on the handler's thread, not inside the click.
     */
    private void send(int what, Object obj) {
        mHandler.obtainMessage(what, obj).sendToTarget();
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
