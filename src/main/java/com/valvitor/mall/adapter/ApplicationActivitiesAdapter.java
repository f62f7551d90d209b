/*
 * Lists selectable activity goods in a RecyclerView, each row showing an image, an optional
 * experience-value button, a name, a price and a checked or unchecked icon. The adapter is itself
 * the click listener for every row: binding tags the row with its ActivityModel, and onClick reads
 * that tag back and hands the model to the registered OnApplicationItemClickListener. The adapter
 * never changes a model's checked state; the icon follows isChecked only when a row is bound
 * again.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvitor.mall.R;
import com.valvitor.mall.model.ActivityModel;
import com.valvitor.mall.utils.PriceTextFormatUtil;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.FilletImageViewV2;

import java.util.List;

public class ApplicationActivitiesAdapter extends RecyclerView.Adapter<ApplicationActivitiesAdapter.ViewHolder> implements View.OnClickListener {
    private Activity mActivity;
    private List<ActivityModel> activityModelList;
    private OnApplicationItemClickListener onApplicationItemClickListener;
    public void setOnApplicationItemClickListener(OnApplicationItemClickListener onApplicationItemClickListener) {
        this.onApplicationItemClickListener = onApplicationItemClickListener;
    }
    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is set are ignored.
        if(onApplicationItemClickListener!=null) {
            ActivityModel activityModel = (ActivityModel) view.getTag();
            onApplicationItemClickListener.onApplicationItem(activityModel);
        }
    }
    public interface OnApplicationItemClickListener{
        void onApplicationItem(ActivityModel activityModel);
    }
    public ApplicationActivitiesAdapter(Activity mActivity, List<ActivityModel> activityModelList) {
        this.mActivity=mActivity;
        this.activityModelList=activityModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the row layout params from the
        // RecyclerView and leaves attaching the row to the RecyclerView.
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_application_activities, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActivityModel model = activityModelList.get(position);
        Glide.with(mActivity).load(SPUtils.returnHaveHttpoHttps(model.getOriginal_img())).asBitmap().into(holder.filletImageViewV2);
        // The button shows only for a pv that is non-empty and above zero: "0" or "-1" hide it,
        // and "12.5" shows it with the text "12.5". A pv that is not a number makes parseDouble
        // throw.
        if(StringUtils.getInstance().isEmpty(model.getPv())){
            holder.btExp.setVisibility(View.GONE);
        }else{
            if(Double.parseDouble(model.getPv())<=0){
                holder.btExp.setVisibility(View.GONE);
            }else{
                holder.btExp.setVisibility(View.VISIBLE);
                holder.btExp.setText(model.getPv());
            }
        }
        holder.tvShopname.setText(StringUtils.getInstance().isEmptyValue(model.getGoods_name()));
        // This price carries a fixed yuan sign rather than a configured currency text.
        holder.tvMoney.setText(String.format("￥%s", PriceTextFormatUtil.subZeroAndDot(model.getPrice())));
        if(model.isChecked()){
            holder.ivChecked.setImageResource(R.drawable.icon_appthemecolor_gougou);
        }else{
            holder.ivChecked.setImageResource(R.drawable.icon_not_checked);
        }
        // The tag is reset on every bind, so a recycled row reports the model it now shows, not
        // the one it showed before.
        holder.itemView.setTag(model);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // Size of the list passed to the constructor; the adapter keeps that same reference, so
        // changes to it show up after a notify.
        return activityModelList.size();
    }

    /**
     * Looks each view up once per holder, so binding a row does not search its view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        /** 活动详情 */
        FilletImageViewV2 filletImageViewV2;
        /** 体验价 */
        Button btExp;
        /** 商品名 */
        TextView tvShopname;
        /** 商品价钱 */
        TextView tvMoney;
        /** 是否选中图标 */
        ImageView ivChecked;
        public ViewHolder(View itemView) {
            super(itemView);
            filletImageViewV2=itemView.findViewById(R.id.iv_item_application_activities_detail);
            btExp=itemView.findViewById(R.id.bt_item_application_activities_detail_exp);
            tvShopname=itemView.findViewById(R.id.tv_item_application_activities_detail_shopname);
            tvMoney=itemView.findViewById(R.id.tv_item_application_activities_detail_moneyflage);
            ivChecked=itemView.findViewById(R.id.iv_item_application_activityes);
        }
    }
}
