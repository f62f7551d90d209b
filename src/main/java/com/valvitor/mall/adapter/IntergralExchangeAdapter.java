/*
 * Binds points-exchange goods to list rows: picture, name, points cost with the points label, an
 * optional cash price, and an exchange button. The money and points labels come from the
 * application's shared text model, fetched once in the constructor. The button carries its item as
 * a tag and is registered as a child click, so the adapter's child-click listener gets the tapped
 * item. Rows whose status isn't 1 get a disabled button, and the cash part is hidden when the shop
 * price is zero or less.
 */
package com.valvitor.mall.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.shop.IntegralExchangeActivity;
import com.valvitor.mall.entity.IntergralModel;
import com.valvitor.mall.entity.SysPubTextModel;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.utils.PriceTextFormatUtil;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.FilletImageViewV2;

import java.util.List;

public class IntergralExchangeAdapter extends BaseQuickAdapter<IntergralModel, BaseViewHolder> {
    private IntegralExchangeActivity mActivity;
    /**
     * Supplies the money sign and the points word. It is read once at construction and reused for
     * every row.
     */
    private SysPubTextModel sysPubTextModel;
    public IntergralExchangeAdapter(int layoutResId, @Nullable List<IntergralModel> data) {
        super(layoutResId, data);
        sysPubTextModel= SPMobileApplication.getInstance().getSysPubTextModel();
    }

    @Override
    protected void convert(BaseViewHolder helper, IntergralModel item) {
       FilletImageViewV2 imageView= helper.getView(R.id.item_intragral_exchange_filleimage);
        // The image URL goes through SPUtils.returnHaveHttpoHttps. The same no-picture drawable
        // shows while loading and on failure. Glide gets the application, so the request isn't
        // tied to an activity.
        Glide.with(SPMobileApplication.getInstance())
                .load(SPUtils.returnHaveHttpoHttps(item.getOriginal_img()))
                .asBitmap()
                .placeholder(R.drawable.icon_nopic).error(R.drawable.icon_nopic).into(imageView);

       TextView tv_item_intragral_exchange_qian= helper.getView(R.id.tv_item_intragral_exchange_qian);//￥
       TextView tv_item_intragral_exchange_shop_price= helper.getView(R.id.tv_item_intragral_exchange_shop_price);//原价
       TextView tv_item_intragral_exchange_shop_jiahao= helper.getView(R.id.tv_item_intragral_exchange_shop_jiahao);//+号

       TextView tv_item_intragral_exchange_title= helper.getView(R.id.tv_item_intragral_exchange_title);
        tv_item_intragral_exchange_title.setText(StringUtils.getInstance().isEmptyValue(item.getGoods_name()));
        TextView tv_item_intragral_exchange_jifennum= helper.getView(R.id.tv_item_intragral_exchange_jifennum);
        tv_item_intragral_exchange_jifennum.setText(PriceTextFormatUtil.subZeroAndDot(String.valueOf(item.getExchange_integral())));
        TextView tv_item_intragral_exchange_jifenflage= helper.getView(R.id.tv_item_intragral_exchange_jifenflage);
        tv_item_intragral_exchange_jifenflage.setText(sysPubTextModel.getPoint());//积分

        tv_item_intragral_exchange_qian.setText(sysPubTextModel.getMoney_account());
        tv_item_intragral_exchange_shop_price.setText(PriceTextFormatUtil.subZeroAndDot(item.getShop_price()));

       Button button= helper.getView(R.id.bt_item_intragral_exchange_duihuan);
        // Status 1 gives the themed background and an enabled button. Any other value, e.g. 0 or
        // 2, gives the faded background and the ended label, and disables the button so the row
        // can't start an exchange. Every branch sets all three properties because the row view is
        // reused for other items.
        if(item.getStatus()==1){//1立即兑换，否则已结束
            button.setBackgroundResource(R.drawable.shape_rectangle_solid_appthemecolor_corner50);
            button.setText("立即兑换");
            button.setEnabled(true);
        }else{
            button.setBackgroundResource(R.drawable.shape_rectangle_solid_appthemecolor_alphe50_corner50);
            button.setText("已结束");
            button.setEnabled(false);
        }
        // The tag lets the click handler read the item from the button view.
        button.setTag(item);
        //监听按钮事件
        helper.addOnClickListener(R.id.bt_item_intragral_exchange_duihuan);

        // The shop price must be numeric text, since it is parsed here. "0.00" parses to 0.0 and
        // hides the sign, the price and the plus, leaving only points; "9.90" shows all three.
        // Both branches set visibility so a reused row drops the previous item's state.
        if(Double.parseDouble(item.getShop_price())<=0){
            tv_item_intragral_exchange_qian.setVisibility(View.GONE);
            tv_item_intragral_exchange_shop_price.setVisibility(View.GONE);
            tv_item_intragral_exchange_shop_jiahao.setVisibility(View.GONE);
        }else{
            tv_item_intragral_exchange_qian.setVisibility(View.VISIBLE);
            tv_item_intragral_exchange_shop_price.setVisibility(View.VISIBLE);
            tv_item_intragral_exchange_shop_jiahao.setVisibility(View.VISIBLE);
        }

    }
}
