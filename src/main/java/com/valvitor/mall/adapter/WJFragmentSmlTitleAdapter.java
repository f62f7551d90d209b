/*
 * Shows third-level category titles as text chips whose look follows each model's isClick flag:
 * theme-coloured with white text when set, white with pink text otherwise. A tap changes no flags
 * here; onClick only passes the tagged model to the registered OnSmlTitleClickListener. So the
 * listener has to update isClick and refresh the adapter for the highlight to move, unlike the
 * flash-sale title adapter, which does this itself.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.entity.GoodsThirdCategoryModel;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

public class WJFragmentSmlTitleAdapter extends RecyclerView.Adapter<WJFragmentSmlTitleAdapter.ViewHolder> implements View.OnClickListener {

    List<GoodsThirdCategoryModel> goodsThirdCategoryModelList;
    private Activity activity;

    public void setOnSmlTitleClickListener(OnSmlTitleClickListener onSmlTitleClickListener) {
        this.onSmlTitleClickListener = onSmlTitleClickListener;
    }

    /**
     * Public as well as settable through the setter; while it is null, taps are ignored.
     */
    public OnSmlTitleClickListener onSmlTitleClickListener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView smlTitle;

        public ViewHolder(View view) {
            super(view);
            smlTitle = view.findViewById(R.id.tv_item_wjfragmentone_sml_title);
        }
    }

    public WJFragmentSmlTitleAdapter(List<GoodsThirdCategoryModel> goodsThirdCategoryModelList, Activity activity) {
        this.goodsThirdCategoryModelList = goodsThirdCategoryModelList;
        this.activity = activity;
    }

    @Override
    public WJFragmentSmlTitleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_wjfragment_sml_title, parent, false);
        return new WJFragmentSmlTitleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WJFragmentSmlTitleAdapter.ViewHolder holder, int position) {
        GoodsThirdCategoryModel goodsThirdCategoryModel = goodsThirdCategoryModelList.get(position);
        holder.smlTitle.setText(StringUtils.getInstance().isEmptyValue(goodsThirdCategoryModel.getMobile_name()));
        // Both branches set the background and the text colour because holders are recycled
        // between selected and unselected items.
        if (goodsThirdCategoryModel.isClick()) {
            holder.smlTitle.setBackground(activity.getResources().getDrawable(R.drawable.shape_rectangle_solid_appthemecolor_corner5));
            holder.smlTitle.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            holder.smlTitle.setBackground(activity.getResources().getDrawable(R.drawable.shape_rectangle_solid_white_corner5));
            holder.smlTitle.setTextColor(activity.getResources().getColor(R.color.red_F79FB9));
        }
        holder.itemView.setOnClickListener(this);
        // The tag is set again on each bind so that onClick always gets the model at the holder's
        // current position.
        holder.itemView.setTag(goodsThirdCategoryModel);
    }

    @Override
    public int getItemCount() {
        return goodsThirdCategoryModelList.size();
    }

    @Override
    public void onClick(View v) {
        if (onSmlTitleClickListener != null) {
            // The tag is read only after the listener check, so the cast happens only when someone
            // will receive the model.
            GoodsThirdCategoryModel goodsThirdCategoryModel = (GoodsThirdCategoryModel) v.getTag();
            onSmlTitleClickListener.onSmlTitleClickListener(goodsThirdCategoryModel);
        }
    }

    public interface OnSmlTitleClickListener {
        void onSmlTitleClickListener(GoodsThirdCategoryModel goodsThirdCategoryModel);
    }
}
