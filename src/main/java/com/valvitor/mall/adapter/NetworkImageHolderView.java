/*
 * ConvenientBanner holder. createView builds one ImageView that stretches to fill its page with
 * FIT_XY. UpdateUI loads each page's picture into that same view through Glide, with icon_nopic as
 * placeholder and error image.
 */
package com.valvitor.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.valvitor.mall.R;
import com.valvitor.mall.utils.SPUtils;

/**
 * One banner page: the picture at its URL (or server path).
 */
public class NetworkImageHolderView implements Holder<String> {

    /**
     * One view per holder instance; UpdateUI relies on createView having run first.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(SPUtils.returnHaveHttpoHttps(data)).placeholder(R.drawable.icon_nopic).error(R.drawable.icon_nopic).into(imageView);
    }
}
