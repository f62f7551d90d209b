/*
 * Fills item_ranking rows from ShareRankingModel entries, one row per entry in list order, by
 * reusing SpendRankingAdapter's ViewHolder and layout. Only the head picture, the nickname and the
 * share count are set here.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.valvitor.mall.R;
import com.valvitor.mall.model.ShareRankingModel;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

/**
 * 分享达人 below the top three: picture, nickname and the number of members brought in.
 */
public class ShareRankingAdapter extends RecyclerView.Adapter<SpendRankingAdapter.ViewHolder> {
    private List<ShareRankingModel> list;
    private Activity activity;

    public ShareRankingAdapter(List<ShareRankingModel> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public SpendRankingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpendRankingAdapter.ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_ranking, parent, false));
    }

    @Override
    public void onBindViewHolder(SpendRankingAdapter.ViewHolder holder, int position) {
        ShareRankingModel model = list.get(position);
        // The head picture address goes through SPUtils.returnHaveHttpoHttps, and a failed load
        // shows icon_logo instead.
        Glide.with(activity).load(SPUtils.returnHaveHttpoHttps(model.getHead_pic())).asBitmap().error(R.drawable.icon_logo).into(holder.head);
        holder.name.setText(StringUtils.getInstance().isEmptyValue(model.getNickname()));
        // The share count is turned into text with String.valueOf. The integral view of the shared
        // holder is not set by this adapter.
        holder.num.setText(String.valueOf(model.getShare_num()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
