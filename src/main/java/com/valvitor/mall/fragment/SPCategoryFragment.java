/*
 * Shows categories in a three-column grid and opens the product list for the one tapped.
 * initSubView binds the adapter to categoryList, and initData requests categories with argument 0.
 * Each returned SPCategory's id and name are copied into a GoodsThirdCategoryModel, because that
 * is the type the adapter and its click callback take. A tap passes that id as category_id to
 * SPProductListActivity.
 */
package com.valvitor.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.shop.SPProductListActivity;
import com.valvitor.mall.adapter.WJFragmentSmlTitleAdapter;
import com.valvitor.mall.entity.GoodsThirdCategoryModel;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.http.category.SPCategoryRequest;
import com.valvitor.mall.model.SPCategory;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类: the top categories; tapping one lists its goods.
 */
public class SPCategoryFragment extends SPBaseFragment implements WJFragmentSmlTitleAdapter.OnSmlTitleClickListener {

    private List<GoodsThirdCategoryModel> categoryList = new ArrayList<>();
    private WJFragmentSmlTitleAdapter adapter;

    public static SPCategoryFragment newInstance() {
        return new SPCategoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        init(view);
        return view;
    }

    @Override
    public void initSubView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_fragment_category);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // categoryList is refilled in place rather than replaced, so the list instance given to
        // the adapter here stays the one that gets filled.
        adapter = new WJFragmentSmlTitleAdapter(categoryList, mActivity);
        adapter.setOnSmlTitleClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
        SPCategoryRequest.getCategory(0, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                // Cleared first so that a repeated load replaces the categories instead of
                // duplicating them.
                categoryList.clear();
                // Expects data to be a JSONObject whose "categorys" value is a List of SPCategory;
                // a response of any other shape fails these casts.
                for (SPCategory category : (List<SPCategory>) ((JSONObject) data).opt("categorys")) {
                    GoodsThirdCategoryModel model = new GoodsThirdCategoryModel();
                    model.setId(category.getId());
                    model.setMobile_name(category.getName());
                    categoryList.add(model);
                }
                // A single notify after the loop redraws the whole grid once, not once per
                // category.
                adapter.notifyDataSetChanged();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorNo) {
                // On failure the grid keeps whatever it showed before, and only a toast appears.
                showFailedToast(msg);
            }
        });
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onSmlTitleClickListener(GoodsThirdCategoryModel goodsThirdCategoryModel) {
        Intent intent = new Intent(getActivity(), SPProductListActivity.class);
        // The id comes from the SPCategory copied in initData, so the product list receives the
        // server's category id.
        intent.putExtra("category_id", goodsThirdCategoryModel.getId());
        startActivity(intent);
    }
}
