/*
 * Shows a list of goods as cards, each with an image, a name, a price prefixed with the yuan sign
 * and an optional badge driven by the item's pv value. onCreateViewHolder inflates the card layout
 * through the activity, and onBindViewHolder fills it from the model at that position and stores
 * the model as the view tag. The adapter is itself the click listener for both the whole card and
 * the buy button, so a tap on either reads the tag back and forwards the same model to the
 * registered OnStoreDetailClickListener.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvitor.mall.R;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.model.AgencyGoodsModel;
import com.valvitor.mall.utils.PriceTextFormatUtil;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.FilletImageViewV2;

import java.util.List;

public class StoreDetailAdapter extends RecyclerView.Adapter<StoreDetailAdapter.ViewHolder> implements View.OnClickListener {

    Activity mActivity;
    List<AgencyGoodsModel> agencyGoodsModelList;

    public void setOnStoreDetailClickListener(OnStoreDetailClickListener onStoreDetailClickListener) {
        this.onStoreDetailClickListener = onStoreDetailClickListener;
    }

    /**
     * May stay null, in which case taps are dropped silently; register it before users can tap a
     * card.
     */
    private OnStoreDetailClickListener onStoreDetailClickListener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        FilletImageViewV2 filletImageViewV2;
        Button btExp;
        TextView tvShopname;
        TextView tvPrice;
        Button buyNow;

        public ViewHolder(View view) {
            super(view);
            filletImageViewV2 = view.findViewById(R.id.iv_item_store_detail);
            btExp = view.findViewById(R.id.bt_item_store_detail_exp);
            tvShopname = view.findViewById(R.id.tv_item_store_detail_shopname);
            tvPrice = view.findViewById(R.id.tv_item_store_detail_moneyflage);
            buyNow = view.findViewById(R.id.bt_item_store_detail_buynow);
        }
    }

    public StoreDetailAdapter(List<AgencyGoodsModel> agencyGoodsModelList, Activity mActivity) {
        this.agencyGoodsModelList = agencyGoodsModelList;
        this.mActivity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_store_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AgencyGoodsModel agencyGoodsModel = agencyGoodsModelList.get(position);

        // The badge is hidden when the pv string is empty or parses to zero or less, e.g. "0" or
        // "-1"; a value such as "12.5" shows the badge with that text. A non-empty pv must be
        // numeric, because it goes straight to parseDouble.
        if (StringUtils.getInstance().isEmpty(agencyGoodsModel.getPv()) || Double.parseDouble(agencyGoodsModel.getPv()) <= 0) {
            holder.btExp.setVisibility(View.GONE);
        } else {
            holder.btExp.setVisibility(View.VISIBLE);
            holder.btExp.setText(StringUtils.getInstance().isEmptyValue(agencyGoodsModel.getPv()));
        }
        holder.tvShopname.setText(StringUtils.getInstance().isEmptyValue(agencyGoodsModel.getGoods_name()));
        // The raw price string goes through PriceTextFormatUtil first, and only then is the yuan
        // sign put in front.
        holder.tvPrice.setText(String.format("￥%s", PriceTextFormatUtil.subZeroAndDot(agencyGoodsModel.getPrice())));
        // Glide is bound to the application context here, so the load is not tied to the
        // activity's lifecycle; icon_nopic shows until the bitmap arrives.
        Glide.with(SPMobileApplication.getInstance()).load(SPUtils.returnHaveHttpoHttps(agencyGoodsModel.getOriginal_img())).asBitmap().placeholder(R.drawable.icon_nopic).into(holder.filletImageViewV2);
        holder.buyNow.setOnClickListener(this);
        holder.itemView.setOnClickListener(this);
        // Tags are set again on every bind because recycled holders are reused for other
        // positions, and onClick relies on the tag matching the item currently shown.
        holder.buyNow.setTag(agencyGoodsModel);
        holder.itemView.setTag(agencyGoodsModel);

    }

    @Override
    public int getItemCount() {
        return agencyGoodsModelList.size();
    }

    @Override
    public void onClick(View view) {
        // The card and the buy button both arrive here with the same model, so the listener cannot
        // tell which of the two was tapped.
        AgencyGoodsModel agencyGoodsModel = (AgencyGoodsModel) view.getTag();
        if (onStoreDetailClickListener != null) {
            onStoreDetailClickListener.onStoreBuyClick(agencyGoodsModel);
        }
    }

    public interface OnStoreDetailClickListener {
        void onStoreBuyClick(AgencyGoodsModel agencyGoodsModel);
    }
}
