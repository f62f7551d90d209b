/*
 * Binds PromoteModel items as goods cards through GoodsCardAdapter, using the same card layout as
 * the floors and a Glide manager tied to the activity. Taps go to the OnHotSellingInterface set on
 * the adapter.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.valvitor.mall.R;
import com.valvitor.mall.entity.PromoteModel;

import java.util.List;

/**
 * 热销好货: the hot-selling carousel; every card has the same size, as the scaling layout
 * manager needs.
 */
public class HotSellingGoodsAdapter extends GoodsCardAdapter<PromoteModel> {

    private OnHotSellingInterface onHotSellingInterface;

    public HotSellingGoodsAdapter(List<PromoteModel> promoteModelList, Activity activity) {
        super(promoteModelList, activity, Glide.with(activity), R.layout.item_wjfragmentone_goods_card);
    }

    public void setOnHotSellingInterface(OnHotSellingInterface onHotSellingInterface) {
        this.onHotSellingInterface = onHotSellingInterface;
    }

    @Override
    void onGoods(PromoteModel promoteModel) {
        // Taps that arrive before an interface is set are dropped.
        if (onHotSellingInterface != null) {
            onHotSellingInterface.onHotSellingItem(promoteModel);
        }
    }

    public interface OnHotSellingInterface {
        void onHotSellingItem(PromoteModel promoteModel);
    }
}
