/*
 * Shared RecyclerView adapter for goods cards. Subclasses supply the list, the card layout, the
 * activity used for inflating and a Glide request manager, and implement onGoods. Each bind loads
 * the picture, sets the name and the currency-prefixed price, and stores the goods as the item
 * view's tag. The adapter is itself the single click listener for all cards: onClick reads the tag
 * back and passes it to onGoods.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.valvitor.mall.R;
import com.valvitor.mall.entity.HomeactiveGoodsModel;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.utils.PriceTextFormatUtil;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

/**
 * Goods cards of the home tab (picture, name, price); a click hands the goods to onGoods.
 */
public abstract class GoodsCardAdapter<T extends HomeactiveGoodsModel> extends RecyclerView.Adapter<GoodsCardAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Package-visible so that subclasses such as FloorAdapter can inspect the model at a position.
     */
    final List<T> goodsList;
    private Activity activity;
    private RequestManager glide;
    /**
     * The layout resource inflated for every card; it must contain the three ids that ViewHolder
     * looks up.
     */
    private int layout;

    GoodsCardAdapter(List<T> goodsList, Activity activity, RequestManager glide, int layout) {
        this.goodsList = goodsList;
        this.activity = activity;
        this.glide = glide;
        this.layout = layout;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name;
        TextView price;

        public ViewHolder(View view) {
            super(view);
            pic = view.findViewById(R.id.iv_item_wjfragmentone_goods_pic);
            name = view.findViewById(R.id.tv_item_wjfragmentone_goods_name);
            price = view.findViewById(R.id.tv_item_wjfragmentone_goods_price);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the root layout params from the parent and
        // leaves attaching to RecyclerView.
        return new ViewHolder(activity.getLayoutInflater().inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T goods = goodsList.get(position);
        // The picture path goes through SPUtils.returnHaveHttpoHttps before loading; icon_nopic
        // shows while loading and on failure.
        glide.load(SPUtils.returnHaveHttpoHttps(goods.getOriginal_img())).placeholder(R.drawable.icon_nopic).error(R.drawable.icon_nopic).into(holder.pic);
        holder.name.setText(StringUtils.getInstance().isEmptyValue(goods.getGoods_name()));
        // The price text is the currency string from the app-wide text model, followed by the
        // price after PriceTextFormatUtil.subZeroAndDot.
        holder.price.setText(SPMobileApplication.getInstance().getSysPubTextModel().getMoney_account() + PriceTextFormatUtil.subZeroAndDot(goods.getShop_price()));
        holder.itemView.setOnClickListener(this);
        // The tag is set on every bind, so a recycled view always carries the goods it currently
        // shows; onClick depends on this.
        holder.itemView.setTag(goods);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        // The cast holds because onBindViewHolder tags each card with an element of goodsList,
        // which is a List<T>.
        onGoods((T) v.getTag());
    }

    abstract void onGoods(T goods);
}
