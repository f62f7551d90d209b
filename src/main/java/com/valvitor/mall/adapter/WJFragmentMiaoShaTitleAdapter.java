/*
 * Renders flash-sale title tabs, each with a time line and a description line, and after a tap
 * only the tapped tab stays highlighted. The fragment supplies the inflater and resources through
 * getActivity(), so binding needs the fragment to be attached. onBindViewHolder picks the colours
 * and background from the item's click flag first and from its type second. onClick rewrites the
 * click flags across the whole list, refreshes every row and then tells the registered listener
 * which title was chosen. setItemWidth lets the caller force a fixed width on each tab.
 */
package com.valvitor.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.entity.FlashSaleTitle;
import com.valvitor.mall.fragment.WJFragmentOne;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

public class WJFragmentMiaoShaTitleAdapter extends RecyclerView.Adapter<WJFragmentMiaoShaTitleAdapter.ViewHolder> implements View.OnClickListener {

    private WJFragmentOne wjFragmentOne;

    public void setOnWJFragmentMiaoShaTitleListener(OnWJFragmentMiaoShaTitleListener onWJFragmentMiaoShaTitleListener) {
        this.onWJFragmentMiaoShaTitleListener = onWJFragmentMiaoShaTitleListener;
    }

    private OnWJFragmentMiaoShaTitleListener onWJFragmentMiaoShaTitleListener;

    List<FlashSaleTitle> flashSaleTitleList;
    /**
     * Type codes compared with FlashSaleTitle.getType() in onBindViewHolder; types 2 and 3 share
     * one style.
     */
    private int STATUS1 = 1;

    private int STATUS2 = 2;

    private int STATUS3 = 3;

    /**
     * 0 keeps the width from the item layout; a positive value is applied in pixels to each bound
     * tab. Set it before binding or refresh afterwards, because rows already on screen keep their
     * old width.
     */
    private int itemWidth = 0;

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public WJFragmentMiaoShaTitleAdapter(WJFragmentOne wjFragmentOne, List<FlashSaleTitle> flashSaleTitleList) {
        this.wjFragmentOne = wjFragmentOne;
        this.flashSaleTitleList = flashSaleTitleList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView itemTitleTime;
        TextView itemTitleDesc;

        public ViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.ll_recycler_wj_fragmentone_qianggou_one);
            itemTitleTime = view.findViewById(R.id.item_wjfragment_miaosha_title_time);
            itemTitleDesc = view.findViewById(R.id.item_wjfragment_miaosha_title_desc);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = wjFragmentOne.getActivity().getLayoutInflater().inflate(R.layout.item_wjfragment_miaosha_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (itemWidth > 0) {
            // The params are cast to RecyclerView.LayoutParams, which holds only while the
            // LinearLayout is the item's root view attached to the RecyclerView.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.linearLayout.getLayoutParams();
            layoutParams.width = itemWidth;
            holder.linearLayout.setLayoutParams(layoutParams);
        }
        FlashSaleTitle flashSaleTitle = flashSaleTitleList.get(position);
        holder.itemTitleTime.setText(StringUtils.getInstance().isEmptyValue(flashSaleTitle.getFont()));
        holder.itemTitleDesc.setText(StringUtils.getInstance().isEmptyValue(flashSaleTitle.getMsg()));
        if (flashSaleTitle.isClick()) {//如果被点中选择了--
            holder.itemTitleTime.setTextColor(wjFragmentOne.getActivity().getResources().getColor(R.color.white));
            holder.itemTitleDesc.setTextColor(wjFragmentOne.getActivity().getResources().getColor(R.color.white));
            holder.linearLayout.setBackground(wjFragmentOne.getActivity().getResources().getDrawable(R.drawable.shape_rectangle_solid_appthemecolor_corner10));
        } else {//没有点击---
            // An unselected tab of type 1 gets half-transparent white text on a translucent theme
            // background, while types 2 and 3 get a white bordered background with theme-coloured
            // text; any other type sets neither colours nor background here.
            if (flashSaleTitle.getType() == STATUS1) {
                holder.itemTitleTime.setTextColor(wjFragmentOne.getActivity().getResources().getColor(R.color.white_alpha50));
                holder.itemTitleDesc.setTextColor(wjFragmentOne.getActivity().getResources().getColor(R.color.white_alpha50));
                holder.linearLayout.setBackground(wjFragmentOne.getActivity().getResources().getDrawable(R.drawable.shape_rectangle_solid_appthemecolor_alphe20_corner10));
            } else if (flashSaleTitle.getType() == STATUS2 || flashSaleTitle.getType() == STATUS3) {
                holder.linearLayout.setBackground(wjFragmentOne.getActivity().getResources().getDrawable(R.drawable.shape_rectangle_solid_white_border_fb4c7f_corner10));
                holder.itemTitleTime.setTextColor(wjFragmentOne.getActivity().getResources().getColor(R.color.app_theme_color_sysm));
                holder.itemTitleDesc.setTextColor(wjFragmentOne.getActivity().getResources().getColor(R.color.app_theme_color_sysm_alpha50));
            }
        }
        holder.linearLayout.setOnClickListener(this);

        // The tag is the FlashSaleTitle instance itself, so onClick changes the very objects held
        // in flashSaleTitleList.
        holder.linearLayout.setTag(flashSaleTitle);
    }

    @Override
    public int getItemCount() {
        return flashSaleTitleList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_recycler_wj_fragmentone_qianggou_one:
                FlashSaleTitle flashSaleTitle = (FlashSaleTitle) v.getTag();
                //重新点击之前首先第初始化
                for (FlashSaleTitle title : flashSaleTitleList) {
                    // Clearing every flag before setting the tapped one keeps at most one tab
                    // highlighted; without it, earlier selections would stay white.
                    title.setClick(false);
                }
                flashSaleTitle.setClick(true);
                // A full refresh rebinds all visible tabs, so both the old and the new selection
                // redraw.
                notifyDataSetChanged();
                // The listener fires only after the list state has changed, so it sees the new
                // selection even if it reads the list again.
                if (onWJFragmentMiaoShaTitleListener != null) {
                    onWJFragmentMiaoShaTitleListener.onWJMiaoShaTitle(flashSaleTitle);
                }

                break;
        }

    }


    public interface OnWJFragmentMiaoShaTitleListener {
        void onWJMiaoShaTitle(FlashSaleTitle flashSaleTitle);
    }


}
