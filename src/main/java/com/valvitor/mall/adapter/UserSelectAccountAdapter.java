/*
 * Binds each UserRecommend to a row showing an avatar, a nickname, an "ID:" line and a check mark;
 * BaseQuickAdapter calls convert for each row it binds, with that row's item. The check mark
 * follows item.isSelected(), so any code that changes that flag must refresh the adapter for the
 * mark to move.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvitor.mall.R;
import com.valvitor.mall.entity.UserRecommend;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

public class UserSelectAccountAdapter extends BaseQuickAdapter<UserRecommend, BaseViewHolder> {
    private Activity activity;

    public UserSelectAccountAdapter(Activity activity, int layoutResId, @Nullable List<UserRecommend> data) {
        super(layoutResId, data);
        this.activity = activity;
    }


    @Override
    protected void convert(BaseViewHolder helper, UserRecommend item) {

        ImageView ivHead = helper.getView(R.id.iv_user_select_account);
        TextView tvUsername = helper.getView(R.id.tv_user_select_account_username);
        TextView tvUserId = helper.getView(R.id.tv_user_select_account_userid);
        ImageView ivCheck = helper.getView(R.id.iv_item_user_select_account_gougou);

        // The avatar URL is built through SPUtils.getImageUrl, and icon_logo shows until the image
        // loads.
        Glide.with(activity).load(SPUtils.getImageUrl(item.getHead_pic())).placeholder(R.drawable.icon_logo).into(ivHead);
        tvUsername.setText(StringUtils.getInstance().isEmptyValue(item.getNickname()));
        tvUserId.setText(String.format("ID:%s", StringUtils.getInstance().isEmptyValue(item.getRecommend_id())));
        // Both branches set the visibility because rows are recycled, so a check mark left visible
        // from an earlier item has to be hidden again.
        if (item.isSelected()) {
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.GONE);

        }

    }
}
