/*
 * Horizontal reward carousel with one card per account, showing its money and name. Each inflated
 * card is forced to the itemWidth given to the constructor, so the caller decides how many cards
 * fit. For example, a 1080 px list with itemWidth 360 shows three cards at once.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.entity.UserAccountRewardModel;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

/**
 * Reward carousel: each account with the envelope money gathered in it, itemWidth pixels wide.
 */
public class RedEnvelopesRewardRecoderAdapter extends RecyclerView.Adapter<RedEnvelopesRewardRecoderAdapter.ViewHolder> {
    private List<UserAccountRewardModel> list;
    private Activity activity;
    /**
     * In pixels, not dp; the same width applies to every card.
     */
    private int itemWidth;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView money, name;

        public ViewHolder(View view) {
            super(view);
            money = view.findViewById(R.id.tv_item_red_envelopes_reward_money);
            name = view.findViewById(R.id.tv_item_red_envelopes_reward_name);
        }
    }

    public RedEnvelopesRewardRecoderAdapter(List<UserAccountRewardModel> list, Activity activity, int itemWidth) {
        this.list = list;
        this.activity = activity;
        this.itemWidth = itemWidth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_red_envelopes_reward_recoder, parent, false);
        // Changes the inflated root's params in place. These exist because inflate was given a
        // parent, and the change lands before RecyclerView measures the card.
        view.getLayoutParams().width = itemWidth;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserAccountRewardModel model = list.get(position);
        // The money is shown as given, with no currency prefix.
        holder.money.setText(StringUtils.getInstance().isEmptyValue(model.getMoney()));
        holder.name.setText(StringUtils.getInstance().isEmptyValue(model.getName()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
