/*
 * Shows spending-ranking entries in item_ranking rows. The nested ViewHolder looks up the head
 * picture and three text views once per row, and onBindViewHolder fills them from the entry at
 * that position. ShareRankingAdapter reuses this ViewHolder and layout, so renaming these views or
 * fields affects both lists.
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
import com.valvitor.mall.model.SpendRankingModel;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

/**
 * 消费达人 below the top three: picture, nickname, the amount spent and the points it earned.
 */
public class SpendRankingAdapter extends RecyclerView.Adapter<SpendRankingAdapter.ViewHolder> {
    private List<SpendRankingModel> list;
    private Activity activity;

    public SpendRankingAdapter(List<SpendRankingModel> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    /**
     * The static nesting and package-visible fields let ShareRankingAdapter build and fill this
     * same holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name, num, integral;

        public ViewHolder(View view) {
            super(view);
            head = view.findViewById(R.id.iv_item_ranking_head);
            name = view.findViewById(R.id.tv_item_ranking_name);
            num = view.findViewById(R.id.tv_item_ranking_num);
            integral = view.findViewById(R.id.tv_item_ranking_integral);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for its layout parameters but not attached, since
        // RecyclerView attaches it itself.
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_ranking, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SpendRankingModel model = list.get(position);
        // The head picture address goes through SPUtils.returnHaveHttpoHttps, and a failed load
        // shows icon_logo.
        Glide.with(activity).load(SPUtils.returnHaveHttpoHttps(model.getHead_pic())).asBitmap().error(R.drawable.icon_logo).into(holder.head);
        holder.name.setText(StringUtils.getInstance().isEmptyValue(model.getNickname()));
        // Amount and points are joined as text. For example, an amount of 12.5 and a spend of 30
        // show as "￥12.5" and "30积分".
        holder.num.setText("￥" + model.getAmount());
        holder.integral.setText(model.getSpend() + "积分");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
