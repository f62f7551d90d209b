/*
 * Shows warehouse goods rows with picture, name, current price, struck-through market price and
 * optional monthly sales. Callers can append to, replace or remove from the list the rows come
 * from. Money text and the monthly-sales switch come from application-wide models read once in the
 * constructor. A tap on the whole row goes to the adapter's child-click listener. A tap on the
 * add-to-cart area calls the SecondClickListener, which must be set before that area is tapped.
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

public class JDWarehouseGoodsAdapter extends BaseQuickAdapter<OnlineRetailGoodsBean, BaseViewHolder> {
    private List<OnlineRetailGoodsBean> list;
    /**
     * Receives taps on the add-to-cart area. It is set through setSecondClickListener.
     */
    private SecondClickListener secondClickListener;
    private SysPubTextModel sysPubTextModel;
    private OpenfunctionalModel openfunctionalModel;
    public JDWarehouseGoodsAdapter(int layoutResId,@Nullable List<OnlineRetailGoodsBean> data) {
        super(layoutResId, data);
        // add, refresh and clearAll all work on the list the rows are shown from: the one passed
        // to the constructor, or the base class's own when none is.
        list=getData();
        sysPubTextModel= SPMobileApplication.getInstance().getSysPubTextModel();
        openfunctionalModel=SPMobileApplication.getInstance().getOpenfunctionalModel();
    }
    /**
     * Appends the new items after the current ones and redraws every row.
     */
    public void add(List<OnlineRetailGoodsBean> datas) {
        list.addAll(datas);
        notifyDataSetChanged();
    }
    public void refresh(List<OnlineRetailGoodsBean> resource) {
        // Removing the list from itself empties it, and then the new items are copied in. The list
        // object the adapter reads stays the same.
        list.removeAll(list);
        list.addAll(resource);
        notifyDataSetChanged();
    }

    /**
     * Removes the given items but does not notify the adapter, so the screen changes only after a
     * later notify call.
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
        // Sales show only when the switch is exactly "1". Any other or empty value writes empty
        // text, so a reused row doesn't keep an earlier count.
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


        // The item goes on the view as a tag, and the listener gets only that view. A new click
        // listener replaces the old one on each bind.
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
