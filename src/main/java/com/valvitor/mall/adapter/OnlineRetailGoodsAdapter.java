/*
 * Shows online-retail goods rows with picture, name, current price, struck-through market price
 * and optional monthly sales. Callers can append to, replace or remove from the caller's list.
 * Money text and the monthly-sales switch are read once from application-wide models. A row tap
 * goes to the adapter's child-click listener. A tap on the add-to-cart area calls the
 * SecondClickListener, which must be set first.
 */
package com.valvitor.mall.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvitor.mall.R;
import com.valvitor.mall.entity.SysPubTextModel;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.model.OnlineRetailGoodsBean;
import com.valvitor.mall.model.OpenfunctionalModel;
import com.valvitor.mall.utils.PriceTextFormatUtil;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.FilletImageViewV2;

import java.util.List;

public class OnlineRetailGoodsAdapter extends BaseQuickAdapter<OnlineRetailGoodsBean, BaseViewHolder> {
    private List<OnlineRetailGoodsBean> list;
    private SecondClickListener secondClickListener;
    private SysPubTextModel sysPubTextModel;
    private OpenfunctionalModel openfunctionalModel;
    public OnlineRetailGoodsAdapter(int layoutResId,@Nullable List<OnlineRetailGoodsBean> data) {
        super(layoutResId, data);
        // This keeps the caller's list, which was also handed to the base class. When a list is
        // given, add and refresh change the rows the adapter draws.
        list=data;
        sysPubTextModel= SPMobileApplication.getInstance().getSysPubTextModel();
        openfunctionalModel=SPMobileApplication.getInstance().getOpenfunctionalModel();
    }
    public void add(List<OnlineRetailGoodsBean> datas) {
        list.addAll(datas);
        notifyDataSetChanged();
    }
    /**
     * Empties the list by removing it from itself, then copies the new items in and redraws.
     */
    public void refresh(List<OnlineRetailGoodsBean> resource) {
        list.removeAll(list);
        list.addAll(resource);
        notifyDataSetChanged();
    }

    /**
     * Removes the given items without notifying the adapter. The screen updates only on a later
     * notify.
     */
    public void clearAll(List<OnlineRetailGoodsBean> resource) {
        list.removeAll(resource);
    }
    @Override
    protected void convert(BaseViewHolder helper, OnlineRetailGoodsBean item) {
        FilletImageViewV2 imageView = helper.getView(R.id.iv_goodspic);
        RelativeLayout rl_addshopcar = helper.getView(R.id.rl_addshopcar);

        helper.setText(R.id.tv_goodsname, StringUtils.getInstance().isEmptyValue(item.getGoods_name()));
        helper.setText(R.id.tv_presentprice,String.format("%s%s",sysPubTextModel.getMoney_account(),PriceTextFormatUtil.subZeroAndDot(item.getShop_price())));
        TextView textview=helper.getView(R.id.tv_oldprice);
        // Adds strike-through to the paint's flags, keeping the others such as anti-aliasing.
        textview.getPaint().setFlags(textview.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间划线
        textview.setText(String.format("%s%s",sysPubTextModel.getMoney_account(),PriceTextFormatUtil.subZeroAndDot(item.getMarket_price())));
        // Monthly sales show only when the switch is "1". Otherwise the text is cleared so a
        // reused row drops an old count.
        if (!StringUtils.getInstance().isEmpty(openfunctionalModel.getIs_monthly_sales()) && openfunctionalModel.getIs_monthly_sales().equals("1")) {
            helper.setText(R.id.tv_monthlysales,String.format("月销 %s",String.valueOf(item.getSales_sum())));
        } else {
            helper.setText(R.id.tv_monthlysales, "");
        }
        Glide.with(SPMobileApplication.getInstance())
                .load(SPUtils.getImageUrl(item.getOriginal_img()))
                .asBitmap()
                .placeholder(R.drawable.icon_nopic)
                .into(imageView);


        // The listener receives only the view, so the item travels in its tag.
        // setSecondClickListener must have been called before this area is tapped.
        rl_addshopcar.setTag(item);
        rl_addshopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondClickListener.onItem(v);
            }
        });

        //监听整个条目的点击
       helper.addOnClickListener(R.id.ll_item_online_retail_shopgoods_item);
    }
    public void setSecondClickListener(SecondClickListener listener) {
        this.secondClickListener = listener;
    }
    public interface SecondClickListener {
        void onItem(View view);
    }

}
