/*
 * Shows each online goods item as a row with its name, current price, struck-through market price,
 * optional monthly sales and picture, and passes taps on the add-to-cart area to a
 * SecondClickListener. The adapter keeps its own reference to the list it gives the base class, so
 * add and refresh change the shown data in place and then notify. The currency text and the
 * monthly-sales switch are read from the application once, in the constructor.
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

public class AllGoodsAdapter extends BaseQuickAdapter<OnlineRetailGoodsBean, BaseViewHolder> {
    private List<OnlineRetailGoodsBean> list;
    private SysPubTextModel sysPubTextModel;
    private SecondClickListener secondClickListener;
    private OpenfunctionalModel openfunctionalModel;

    public AllGoodsAdapter(int layoutResId, @Nullable List<OnlineRetailGoodsBean> data) {
        super(layoutResId, data);
        list = data;
        sysPubTextModel = SPMobileApplication.getInstance().getSysPubTextModel();
        openfunctionalModel = SPMobileApplication.getInstance().getOpenfunctionalModel();
    }

    public void add(List<OnlineRetailGoodsBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }


    public void refresh(List<OnlineRetailGoodsBean> data) {
        // Removing the list from itself empties it before the new items are added.
        list.removeAll(list);
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Removes each element of data from the list, but unlike add and refresh it does not notify,
     * so the rows on screen change only at the next notify.
     */
    public void clearAll(List<OnlineRetailGoodsBean> data) {
        list.removeAll(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineRetailGoodsBean item) {
        FilletImageViewV2 Goodspicture = helper.getView(R.id.iv_goodspic);
        RelativeLayout addshopcar = helper.getView(R.id.rl_addshopcar);
        helper.setText(R.id.tv_goodsname, StringUtils.getInstance().isEmptyValue(item.getGoods_name()));
        helper.setText(R.id.tv_presentprice, String.format("%s%s", sysPubTextModel.getMoney_account(), PriceTextFormatUtil.subZeroAndDot(item.getShop_price())));
        TextView oldTextView = helper.getView(R.id.tv_oldprice);
        // OR-ing keeps the paint's other flags and adds strike-through, so repeating it on a
        // recycled row changes nothing.
        oldTextView.getPaint().setFlags(oldTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        oldTextView.setText(String.format("%s%s", sysPubTextModel.getMoney_account(), PriceTextFormatUtil.subZeroAndDot(item.getMarket_price())));
        // Sales show only when the switch is exactly "1"; any other value, or an empty or null
        // one, sets empty text, which also clears a recycled row.
        if (!StringUtils.getInstance().isEmpty(openfunctionalModel.getIs_monthly_sales()) && openfunctionalModel.getIs_monthly_sales().equals("1")) {
            helper.setText(R.id.tv_monthlysales, String.format("月销 %s", String.valueOf(item.getSales_sum())));
        }else
            helper.setText(R.id.tv_monthlysales,"");

        Glide.with(SPMobileApplication.getInstance()).load(SPUtils.getImageUrl(item.getOriginal_img())).asBitmap()
                .placeholder(R.drawable.icon_nopic).into(Goodspicture);
        //添加到购物车
        addshopcar.setTag(item);
        addshopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setSecondClickListener must be called before any
                // row can be tapped.
                secondClickListener.onItem(v);

            }
        });
        // A tap on the row container is handled by the base adapter's child-click callback, not by
        // a listener set here.
        helper.addOnClickListener(R.id.ll_item_online_retail_shopgoods_item);
    }

    //接口
    public interface SecondClickListener {
        public void onItem(View view);

    }

    public void setSecondClickListener(SecondClickListener secondClickListener) {
        this.secondClickListener = secondClickListener;
    }

}
