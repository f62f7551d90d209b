/*
 * Binds a store's goods list to grid cells. onCreateViewHolder inflates item_store_good, and the
 * holder looks up its three views once. onBindViewHolder then fills those views from the goods at
 * that position. The list is held by reference and can be swapped whole through updateData, which
 * redraws every cell.
 */
package com.valvitor.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvitor.mall.R;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.model.distribute.SPStoreGood;
import com.valvitor.mall.utils.SPUtils;

import java.util.List;

/**
 * The goods grid of a store: picture, name and price.
 */
public class SPStoreGoodAdapter extends RecyclerView.Adapter<SPStoreGoodAdapter.ViewHolder> {

    private Context context;
    /**
     * Must not be null, since getItemCount and binding read it directly.
     */
    private List<SPStoreGood> goods;

    public SPStoreGoodAdapter(Context context, List<SPStoreGood> goods) {
        this.context = context;
        this.goods = goods;
    }

    /** Shows the given list from now on. */
    public void updateData(List<SPStoreGood> goods) {
        // The new list replaces the old reference and nothing is copied, so later changes to the
        // caller's list show up at the next redraw.
        this.goods = goods;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name;
        TextView price;

        public ViewHolder(View view) {
            super(view);
            pic = view.findViewById(R.id.iv_item_store_good_pic);
            name = view.findViewById(R.id.tv_item_store_good_name);
            price = view.findViewById(R.id.tv_item_store_good_price);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the cell the RecyclerView's layout
        // parameters and leaves attaching to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store_good, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SPStoreGood good = goods.get(position);
        // The image address goes through SPUtils.getImageUrl first, and icon_product_null shows
        // until Glide has loaded it.
        Glide.with(context).load(SPUtils.getImageUrl(good.getOriginalImg())).placeholder(R.drawable.icon_product_null).into(holder.pic);
        holder.name.setText(good.getGoodsName());
        // The price text is the application's money_account text followed by the shop price,
        // joined as strings.
        holder.price.setText(SPMobileApplication.getInstance().getSysPubTextModel().getMoney_account() + good.getShopPrice());
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }
}
