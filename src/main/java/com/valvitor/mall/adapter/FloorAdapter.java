/*
 * Binds the goods cards of one floor through GoodsCardAdapter, using the home tab's card layout. A
 * model with no goods id becomes an invisible cell that ignores taps. Every other card binds
 * normally, and its click goes to the listener set by setOnFloorItemClickListener, if there is
 * one.
 */
package com.valvitor.mall.adapter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.valvitor.mall.R;
import com.valvitor.mall.entity.HomeactiveGoodsModel;
import com.valvitor.mall.fragment.WJFragmentOne;

import java.util.List;

/**
 * The goods row of one activity floor. The blank model WJFragmentOne appends last is drawn as an
 * empty cell that does nothing.
 */
public class FloorAdapter extends GoodsCardAdapter<HomeactiveGoodsModel> {

    private OnFloorItemClickListener onFloorItemClickListener;

    public FloorAdapter(List<HomeactiveGoodsModel> goodsList, WJFragmentOne wjFragmentOne) {
        // Glide.with on the fragment ties image loading to the fragment's lifecycle.
        super(goodsList, wjFragmentOne.getActivity(), Glide.with(wjFragmentOne), R.layout.item_wjfragmentone_goods_card);
    }

    public void setOnFloorItemClickListener(OnFloorItemClickListener onFloorItemClickListener) {
        this.onFloorItemClickListener = onFloorItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean blank = goodsList.get(position).getGoods_id() == null;
        // INVISIBLE rather than GONE keeps the blank cell's space, so the row keeps its layout.
        holder.itemView.setVisibility(blank ? View.INVISIBLE : View.VISIBLE);
        if (blank) {
            // Removes the listener that a recycled holder may still carry from a real card.
            holder.itemView.setOnClickListener(null);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    void onGoods(HomeactiveGoodsModel homeactiveGoodsModel) {
        // Taps that arrive before a listener is set are dropped.
        if (onFloorItemClickListener != null) {
            onFloorItemClickListener.onFloorItem(homeactiveGoodsModel);
        }
    }

    public interface OnFloorItemClickListener {
        void onFloorItem(HomeactiveGoodsModel homeactiveGoodsModel);
    }
}
