/*
 * Binds the home entrances to grid cells and reports taps on them. Each bound cell is tagged with
 * its GoodsItemModel and given this adapter as its one shared click listener. onClick reads the
 * tag back and hands the model to the registered OnGlidItemClickListener. Layout inflation and
 * image loading both go through the owning fragment.
 */
package com.valvitor.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvitor.mall.R;
import com.valvitor.mall.entity.GoodsItemModel;
import com.valvitor.mall.fragment.WJFragmentOne;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

/**
 * 首页入口: one logo and name per entrance of the home grid.
 */
public class WJFragmentOneGlidAdapter extends RecyclerView.Adapter<WJFragmentOneGlidAdapter.ViewHolder> implements View.OnClickListener {

    private List<GoodsItemModel> goodsItemModelList;
    /**
     * The fragment's activity must be present whenever rows are created, because inflation goes
     * through getActivity().
     */
    private WJFragmentOne wjFragmentOne;
    private OnGlidItemClickListener onGlidItemClickListener;

    public WJFragmentOneGlidAdapter(List<GoodsItemModel> goodsItemModelList, WJFragmentOne wjFragmentOne) {
        this.goodsItemModelList = goodsItemModelList;
        this.wjFragmentOne = wjFragmentOne;
    }

    public void setOnGlidItemClickListener(OnGlidItemClickListener onGlidItemClickListener) {
        this.onGlidItemClickListener = onGlidItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;

        public ViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.iv_item_wjfragmentone_glid_logo);
            name = view.findViewById(R.id.tv_item_wjfragmentone_glid_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated but not attached, because RecyclerView attaches it itself.
        View view = wjFragmentOne.getActivity().getLayoutInflater().inflate(R.layout.item_wjfragmentone_glid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsItemModel goodsItemModel = goodsItemModelList.get(position);
        // Glide.with on the fragment ties the request to that fragment's lifecycle. icon_nopic
        // shows both while loading and on failure.
        Glide.with(wjFragmentOne).load(goodsItemModel.getLogo()).placeholder(R.drawable.icon_nopic).error(R.drawable.icon_nopic).into(holder.logo);
        holder.name.setText(StringUtils.getInstance().isEmptyValue(goodsItemModel.getName()));
        holder.itemView.setOnClickListener(this);
        // The tag is set again on every bind, so a recycled cell points at its current model
        // rather than the one it showed before.
        holder.itemView.setTag(goodsItemModel);
    }

    @Override
    public int getItemCount() {
        return goodsItemModelList.size();
    }

    @Override
    public void onClick(View v) {
        // Taps that come before a listener is set are ignored.
        if (onGlidItemClickListener != null) {
            onGlidItemClickListener.onGlidItem((GoodsItemModel) v.getTag());
        }
    }

    public interface OnGlidItemClickListener {
        void onGlidItem(GoodsItemModel goodsItemModel);
    }
}
