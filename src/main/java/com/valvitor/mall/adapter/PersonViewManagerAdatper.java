/*
 * Fills rows of menu entries with an icon and a label. Each icon is loaded from a drawable
 * resource id onto the theme-coloured background.
 */
package com.valvitor.mall.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvitor.mall.R;
import com.valvitor.mall.entity.PersonManagerModel;

import java.util.List;

public class PersonViewManagerAdatper extends BaseQuickAdapter<PersonManagerModel, BaseViewHolder> {
    private Fragment fragment;
    /**
     * The fragment must be attached to an activity whenever rows bind, because convert reads
     * resources through getActivity().
     */
    public PersonViewManagerAdatper(int layoutResId, @Nullable List<PersonManagerModel> data, Fragment fragment) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonManagerModel item) {
        ImageView imageView= helper.getView(R.id.iv_frame_img);
        imageView.setBackground(fragment.getActivity().getResources().getDrawable(R.drawable.shape_rectangle_solid_appthemecolor));
        TextView textView= helper.getView(R.id.tv_frame_text);
        // Converting getIvId to an Integer makes Glide load it as a drawable resource id. The
        // request follows the fragment's lifecycle.
        Glide.with(fragment).load(Integer.valueOf(item.getIvId())).into(imageView);
        textView.setText(item.getName());
    }
}
