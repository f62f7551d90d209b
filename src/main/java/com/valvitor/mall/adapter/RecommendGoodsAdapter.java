/*
 * Plain RecyclerView adapter over member-centre goods. It holds the list passed in, inflates
 * item_recommend_goods with the activity's inflater, and binds the picture, name and
 * currency-prefixed price; it does no click handling. add() writes into the held list, so that
 * list must be mutable.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvitor.mall.R;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.model.MembershipGoodsBean;
import com.valvitor.mall.utils.PriceTextFormatUtil;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

/**
 * 推荐商品 of the member centre: picture, name and price; add() appends a further page.
 */
public class RecommendGoodsAdapter extends RecyclerView.Adapter<RecommendGoodsAdapter.ViewHolder> {
    private Activity activity;
    private List<MembershipGoodsBean.GoodsBean> list;

    public RecommendGoodsAdapter(Activity activity, List<MembershipGoodsBean.GoodsBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * No notify call here: with 10 rows shown, adding 10 more needs the caller to call
     * notifyItemRangeInserted(10, 10) before the new rows appear.
     */
    public void add(List<MembershipGoodsBean.GoodsBean> more) {
        list.addAll(more);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name, price;

        public ViewHolder(View view) {
            super(view);
            pic = view.findViewById(R.id.iv_item_recommend_goods);
            name = view.findViewById(R.id.tv_item_recommend_goods_name);
            price = view.findViewById(R.id.tv_item_recommend_goods_price);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView does the attaching while the root still gets its
        // params from parent.
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_recommend_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MembershipGoodsBean.GoodsBean goods = list.get(position);
        // Glide is tied to the activity; the path goes through returnHaveHttpoHttps, and
        // icon_nopic covers loading and failure.
        Glide.with(activity).load(SPUtils.returnHaveHttpoHttps(goods.getOriginal_img())).placeholder(R.drawable.icon_nopic).error(R.drawable.icon_nopic).into(holder.pic);
        holder.name.setText(StringUtils.getInstance().isEmptyValue(goods.getGoods_name()));
        // Same price text as GoodsCardAdapter: the currency string, then the price after
        // subZeroAndDot.
        holder.price.setText(SPMobileApplication.getInstance().getSysPubTextModel().getMoney_account() + PriceTextFormatUtil.subZeroAndDot(goods.getShop_price()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
