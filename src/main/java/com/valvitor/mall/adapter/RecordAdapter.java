/*
 * Lists application records with theme, start and end time, and a status whose text and colour
 * come from the apply status. The Activity supplies both the layout inflater and the colours.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.entity.RecordModel;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {
    private List<RecordModel> recordModelList;
    private Activity mActivity;

    public RecordAdapter(Activity mActivity, List<RecordModel> recordModelList) {
        this.mActivity = mActivity;
        this.recordModelList = recordModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecordModel recordModel = recordModelList.get(position);
        holder.tvTheme.setText(StringUtils.getInstance().isEmptyValue(recordModel.getTheme()));
        holder.tvStartEndTime.setText(recordModel.getStart_time() + " " + recordModel.getEnd_time());
        // Zero and positive statuses use the theme colour: 0 reads as pending, and any positive
        // value, e.g. 1 or 2, reads as approved. A negative value, e.g. -1, gets gray with the
        // not-approved text. Both branches set the colour because row views are reused.
        if (recordModel.getApply_status() >= 0) {
            holder.tvStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color_sysm));
            if (recordModel.getApply_status() == 0) {
                holder.tvStatus.setText("申请中");
            } else {
                holder.tvStatus.setText("已通过");
            }
        } else {
            holder.tvStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999999));
            holder.tvStatus.setText("审核未通过");
        }
    }

    @Override
    public int getItemCount() {
        return recordModelList.size();
    }

    /**
     * Holds the three text views found once per created row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTheme;
        TextView tvStartEndTime;
        TextView tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTheme = itemView.findViewById(R.id.tv_record_theme);
            tvStartEndTime = itemView.findViewById(R.id.tv_record_theme_starttime_endtime);
            tvStatus = itemView.findViewById(R.id.tv_record_theme_status);
        }
    }
}
