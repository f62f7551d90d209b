/*
 * Supplies GoodsCardAdapter with the recommend list, a Glide request manager tied to the activity,
 * and the item_wjfragmentone_goods layout. Each goods that the base class hands to onGoods is
 * passed on to an optional listener.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.valvitor.mall.R;
import com.valvitor.mall.model.RecommendModel;

import java.util.List;

/**
 * 为你推荐: the goods grid below the home header.
 */
public class WJFragmentOneAdapter extends GoodsCardAdapter<RecommendModel> {

    private OnForYouRecommendListener onForYouRecommendListener;

    public WJFragmentOneAdapter(List<RecommendModel> recommendModelList, Activity activity) {
        super(recommendModelList, activity, Glide.with(activity), R.layout.item_wjfragmentone_goods);
    }

    public void setOnForYouRecommendListener(OnForYouRecommendListener onForYouRecommendListener) {
        this.onForYouRecommendListener = onForYouRecommendListener;
    }

    @Override
    void onGoods(RecommendModel goods) {
        // With no listener registered, the goods is dropped silently.
        if (onForYouRecommendListener != null) {
            onForYouRecommendListener.onForYouRecommend(goods);
        }
    }

    public interface OnForYouRecommendListener {
        void onForYouRecommend(RecommendModel goods);
    }
}
