/*
 * Lists red-envelope records, one row per UserRecoderChildModel, showing the name, reward and add
 * time. The list is held as given, and the activity supplies the inflater. Rows have no click
 * handling.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.entity.UserRecoderChildModel;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

/**
 * Red envelope records: name, reward and time.
 */
public class RedEnvelopesReocderAdapter extends RecyclerView.Adapter<RedEnvelopesReocderAdapter.ViewHolder> {
    /**
     * Held by reference; changes the owner makes show once the owner notifies the adapter.
     */
    private List<UserRecoderChildModel> list;
    private Activity activity;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, reward, time;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_item_red_envelopes_recoder_name);
            reward = view.findViewById(R.id.tv_item_red_envelopes_recoder_reward);
            time = view.findViewById(R.id.tv_item_red_envelopes_recoder_time);
        }
    }

    public RedEnvelopesReocderAdapter(List<UserRecoderChildModel> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView does the attaching.
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_red_envelopes_recoder, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserRecoderChildModel model = list.get(position);
        // Each field goes through isEmptyValue instead of being set directly.
        holder.name.setText(StringUtils.getInstance().isEmptyValue(model.getName()));
        holder.reward.setText(StringUtils.getInstance().isEmptyValue(model.getReward()));
        holder.time.setText(StringUtils.getInstance().isEmptyValue(model.getAddtime()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
