/*
 * BaseQuickAdapter for group-buying rows. convert fills in the name, the currency-prefixed team
 * price, the headcount and the picture. It then tags three views with the model and registers them
 * as child click ids. The adapter's item-child-click listener therefore receives the tapped view
 * and can read the model from its tag.
 */
package com.valvitor.mall.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvitor.mall.R;
import com.valvitor.mall.entity.GroupBuyingTeamModel;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

/**
 * One group-buying goods per row: the row and its left half open the goods, the right half the
 * group buy. Each of the three carries the model as its tag.
 */
public class GroupBuyingPageAdapter extends BaseQuickAdapter<GroupBuyingTeamModel, BaseViewHolder> {

    public GroupBuyingPageAdapter(int layoutResId, @Nullable List<GroupBuyingTeamModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBuyingTeamModel item) {
        // The name goes through isEmptyValue before it is shown.
        helper.setText(R.id.tv_item_group_buying_page_name, StringUtils.getInstance().isEmptyValue(item.getGoods_name()));
        helper.setText(R.id.tv_item_group_buying_page_price, SPMobileApplication.getInstance().getSysPubTextModel().getMoney_account() + item.getTeam_price());
        // A needer of 3 shows as "3人团".
        helper.setText(R.id.tv_item_group_buying_page_needer, String.format("%s人团", item.getNeeder()));
        // Glide is bound to the application context, so loads are not tied to any screen's
        // lifecycle; asBitmap decodes the picture as a still bitmap.
        Glide.with(SPMobileApplication.getInstance()).load(SPUtils.getImageUrl(item.getOriginal_img())).asBitmap()
                .placeholder(R.drawable.icon_nopic).into((ImageView) helper.getView(R.id.iv_item_group_buying_page));
        for (int id : new int[]{R.id.ll_item_group_buying_page, R.id.ll_item_group_buying_page_left, R.id.ll_item_group_buying_page_right}) {
            helper.getView(id).setTag(item);
            // addOnClickListener sends taps on this id to the adapter's child click listener,
            // rather than to a listener on each view.
            helper.addOnClickListener(id);
        }
    }
}
