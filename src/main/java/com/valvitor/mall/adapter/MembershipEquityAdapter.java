/*
 * Shows membership benefits as rows of logo and name through a plain RecyclerView adapter. The
 * list passed in is read on every bind and count, so changes to it appear once the caller notifies
 * the adapter.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvitor.mall.R;
import com.valvitor.mall.model.MembershipCenterBean;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

public class MembershipEquityAdapter extends RecyclerView.Adapter<MembershipEquityAdapter.ViewHolder> {
    private Context context;
    private List<MembershipCenterBean.UserEquityBean> userEquityBeanList;
    /**
     * The context must be an Activity, because onCreateViewHolder casts it to get the layout
     * inflater.
     */
    public MembershipEquityAdapter(Context context, List<MembershipCenterBean.UserEquityBean> userEquityBeanList) {
        this.context = context;
        this.userEquityBeanList = userEquityBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.item_member_equity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MembershipCenterBean.UserEquityBean userEquityBean = userEquityBeanList.get(position);
        // The logo URL goes through SPUtils.getImageUrl, and the app logo shows while it loads.
        // The request is bound to the given context.
        Glide.with(context)
                // 加载地址
                .load(SPUtils.getImageUrl(userEquityBean.getLogo()))
                // 加载中的图片
                .placeholder(R.drawable.icon_logo)
                .into(holder.imageView);
        String name = StringUtils.getInstance().isEmptyValue(userEquityBean.getName());
        holder.textView.setText(name);
    }

    @Override
    public int getItemCount() {
        return userEquityBeanList.size();
    }
    /**
     * Finds the two views once per created row, so binding doesn't search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_equity_pic);
            textView = itemView.findViewById(R.id.tv_equity_reward);
        }
    }
}
