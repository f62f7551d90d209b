/*
 * Shows membership upgrade goods as rows with a title, a picture, a price with a currency label,
 * and a points part shown only when the item has exchange points. The buy area in each row is
 * registered for the base adapter's child-click callback, and its shape background is filled with
 * the colour given to the constructor, or white when none is given. The currency and points labels
 * are read from the application once, when the adapter is built.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvitor.mall.R;
import com.valvitor.mall.entity.MemberShipUpgradeModel;
import com.valvitor.mall.entity.SysPubTextModel;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.utils.PriceTextFormatUtil;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.FilletImageViewV2;

import java.util.List;

public class DeclarationformAdapter extends BaseQuickAdapter<MemberShipUpgradeModel, BaseViewHolder> {
    private Activity activity;
    private SysPubTextModel sysPubTextModel;
    private String bgcolor;
    public DeclarationformAdapter(int layoutResId, @Nullable List<MemberShipUpgradeModel> data,Activity activity,String bgcolor) {
        super(layoutResId, data);
        this.activity=activity;
        sysPubTextModel=SPMobileApplication.getInstance().getSysPubTextModel();
        this.bgcolor=bgcolor;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberShipUpgradeModel item) {
        FilletImageViewV2 filletImageViewV2= helper.getView(R.id.item_membershippupgrade_filletimageview);
        helper.setText(R.id.tv_item_membershippupgrade_title, StringUtils.getInstance().isEmptyValue(item.getGoods_name()));
        Glide.with(activity).load(SPUtils.getImageUrl(item.getOriginal_img())).asBitmap()
                .placeholder(R.drawable.icon_nopic).into(filletImageViewV2);
        helper.setText(R.id.tv_item_membershipupgrade_money, PriceTextFormatUtil.subZeroAndDot(item.getShop_price()));
        helper.setText(R.id.tv_item_membershipupgrade_qianflag,sysPubTextModel.getMoney_account());
        // setGone's flag means visible here: an item with 50 exchange points shows all three
        // points views, with the amount reading "50", while 0 or less hides all three.
        if(item.getExchange_integral()>0){
            helper.setGone(R.id.tv_item_membershipupgrade_jiaflag,true);
            helper.setGone(R.id.tv_item_membershipupgrade_jifen,true);
            helper.setGone(R.id.tv_item_membershipupgrade_jifenflag,true);
        }else{
            helper.setGone(R.id.tv_item_membershipupgrade_jiaflag,false);
            helper.setGone(R.id.tv_item_membershipupgrade_jifen,false);
            helper.setGone(R.id.tv_item_membershipupgrade_jifenflag,false);
        }
        helper.setText(R.id.tv_item_membershipupgrade_jifenflag,StringUtils.getInstance().isEmptyValue(sysPubTextModel.getPoint()));
        helper.setText(R.id.tv_item_membershipupgrade_jifen,String.valueOf( item.getExchange_integral()));
        helper.addOnClickListener(R.id.item_membershipupgrade_framelayout_togobuy);
        // The cast needs the buy area's background to be a GradientDrawable, such as a shape
        // drawable; any other kind of background throws here.
        GradientDrawable myGrad = (GradientDrawable) helper.getView(R.id.item_membershipupgrade_framelayout_togobuy).getBackground();
        // A null or empty bgcolor falls back to white; otherwise bgcolor must be a colour string
        // such as "#FF5500", or parseColor throws.
        if (StringUtils.getInstance().isEmpty(bgcolor)) {
            myGrad.setColor(activity.getResources().getColor(R.color.white));
        } else {
            myGrad.setColor(Color.parseColor(bgcolor));
        }
    }
}
