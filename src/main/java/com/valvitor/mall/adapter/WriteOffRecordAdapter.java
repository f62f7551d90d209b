/*
 * Lists write-off records, each with a picture from head_pic, the goods name, and a line joining
 * the recommend id and pickup date with the suffix "到店". Tapping a row opens
 * SPProductDetailActivity for that record's goods id, marked as shop goods and carrying the
 * record's agency user. The model reaches onClick through the row's tag, which every bind sets.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvitor.mall.R;
import com.valvitor.mall.SPMainActivity;
import com.valvitor.mall.activity.shop.SPProductDetailActivity;
import com.valvitor.mall.entity.WriteOffRecordModel;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

public class WriteOffRecordAdapter extends RecyclerView.Adapter<WriteOffRecordAdapter.ViewHolder> implements View.OnClickListener {

    private List<WriteOffRecordModel> writeOffRecordModelList;
    private Activity activity;

    public WriteOffRecordAdapter(List<WriteOffRecordModel> writeOffRecordModelList, Activity activity) {
        this.writeOffRecordModelList = writeOffRecordModelList;
        this.activity = activity;
    }

    @Override
    public WriteOffRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_write_off_record, parent, false);
        return new WriteOffRecordAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WriteOffRecordAdapter.ViewHolder holder, int position) {
        WriteOffRecordModel writeOffRecordModel = writeOffRecordModelList.get(position);
        // The load is tied to the activity's lifecycle. There is no placeholder or error image.
        Glide.with(activity).load(SPUtils.returnHaveHttpoHttps(writeOffRecordModel.getHead_pic())).asBitmap().into(holder.ivRecord);
        holder.tvTitle.setText(StringUtils.getInstance().isEmptyValue(writeOffRecordModel.getGoods_name()));
        // Two spaces separate the fields, so values "A" and "B" give "A  B到店".
        holder.tvUserTime.setText(String.format("%s  %s到店", StringUtils.getInstance().isEmptyValue(writeOffRecordModel.getRecommend_id()), StringUtils.getInstance().isEmptyValue(writeOffRecordModel.getPickup_date())));
        holder.itemView.setOnClickListener(this);
        // The tag lets the single shared listener know which record was tapped.
        holder.itemView.setTag(writeOffRecordModel);
    }

    @Override
    public int getItemCount() {
        return writeOffRecordModelList.size();
    }

    @Override
    public void onClick(View v) {
        WriteOffRecordModel writeOffRecordModel = (WriteOffRecordModel) v.getTag();
        // The intent is built with SPMainActivity's stored instance as its context but started
        // from this adapter's activity. The goods id is always passed as a String.
        Intent intent = new Intent(SPMainActivity.getmInstance(), SPProductDetailActivity.class);
        intent.putExtra("goodsID", String.valueOf(writeOffRecordModel.getGoods_id()));
        intent.putExtra("isShopGoods", true);
        intent.putExtra("agencyUser", writeOffRecordModel.getAgency_user());
        activity.startActivity(intent);
    }

    /**
     * Looks up its three views once, when it is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivRecord;
        TextView tvTitle;
        TextView tvUserTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ivRecord = itemView.findViewById(R.id.iv_item_write_off_record);
            tvTitle = itemView.findViewById(R.id.tv_item_write_off_record_shop_title);
            tvUserTime = itemView.findViewById(R.id.tv_write_off_record_user_time);
        }
    }
}
