/*
 * Lists reward-pool ranking entries. Each row shows a rank, a nickname and a timestamp.
 */
package com.valvitor.mall.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvitor.mall.R;
import com.valvitor.mall.entity.HxJiangBean;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

public class MutualRewardPoolAdapter extends BaseQuickAdapter<HxJiangBean.HxRanking, BaseViewHolder> {

    public MutualRewardPoolAdapter(int layoutResId, @Nullable List<HxJiangBean.HxRanking> rankingList) {
        super(layoutResId, rankingList);
    }

    @Override
    protected void convert(BaseViewHolder helper, HxJiangBean.HxRanking item) {

        // The rank comes from the holder's layout position plus one, not from the item. Row 0
        // reads 1 and row 9 reads 10.
        helper.setText(R.id.tv_item_mutualrewardpool_postion, String.valueOf(helper.getLayoutPosition() + 1));
        helper.setText(R.id.tv_item_mutualrewardpool_name, StringUtils.getInstance().isEmptyValue(item.getNickname()));
        helper.setText(R.id.tv_item_mutualrewardpool_time,StringUtils.getInstance().isEmptyValue(item.getTimestamp()));

    }
}
