/*
 * Shows one flash-sale slot's goods in a horizontal list, loaded from activity/flash_sale_list
 * using the slot's start and end times. The times are set through chained setters before the view
 * exists; initSubView builds the adapter and initData then loads. Each successful load replaces
 * the whole list and resets hisToryPercentArray to one zero per item. Tapping an item or its buy
 * action opens product detail with that item's goods id.
 */
package com.valvitor.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.shop.SPProductDetailActivity;
import com.valvitor.mall.adapter.HorizontalSpaceItemDecorationV2;
import com.valvitor.mall.adapter.WJMiaoShaShopFragmentAdapter;
import com.valvitor.mall.entity.FlashSaleShop;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页秒杀: the goods of one flash-sale slot, between its start and end time.
 */
public class WJMiaoShaFragment extends SPBaseFragment implements WJMiaoShaShopFragmentAdapter.OnWjMiaoShaItemClickListener {

    /** The percent each row's progress bar last reached, by position. */
    public float[] hisToryPercentArray = new float[0];
    /**
     * Sent as start_time with every load; it must be set before the view is created for the first
     * load to use it.
     */
    private String startTime;
    private String endTime;
    private List<FlashSaleShop> flashSaleShopList = new ArrayList<>();
    private WJMiaoShaShopFragmentAdapter adapter;

    /**
     * Returns this so that both times can be chained onto a new fragment.
     */
    public WJMiaoShaFragment setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public WJMiaoShaFragment setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wj_miaosha, container, false);
        init(view);
        return view;
    }

    @Override
    public void initSubView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.fragment_wj_miaosha_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalSpaceItemDecorationV2(10));
        // The adapter receives the fragment itself rather than only the list, so whatever it reads
        // from the fragment follows the fragment's current fields.
        adapter = new WJMiaoShaShopFragmentAdapter(flashSaleShopList, this);
        adapter.setOnWjMiaoShaItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        readFlashSaleList();
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    /**
     * Loads the goods of this slot. Before the view exists there is no list to fill; initData
     * loads it then.
     */
    public void readFlashSaleList() {
        if (adapter == null) {
            return;
        }
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "activity", "flash_sale_list");
        RequestParams requestParams = new RequestParams();
        requestParams.put("start_time", startTime);
        requestParams.put("end_time", endTime);
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                // The list is cleared even when obj is null, so an empty response leaves this slot
                // with no goods.
                flashSaleShopList.clear();
                if (obj != null) {
                    List<FlashSaleShop> tempList = new Gson().fromJson(obj.toString(), new TypeToken<List<FlashSaleShop>>() {
                    }.getType());
                    flashSaleShopList.addAll(tempList);
                }
                // A fresh array holds one 0.0f per row. For example, a load that returns 6 goods
                // gives six zeros, discarding any percents recorded for the previous list.
                hisToryPercentArray = new float[flashSaleShopList.size()];
                adapter.notifyDataSetChanged();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String result, int code) {
                // An empty error message shows no toast, so some failures leave the old list on
                // screen without any notice.
                if (!StringUtils.getInstance().isEmpty(result)) {
                    showFailedToast(result);
                }
            }
        });
    }

    @Override
    public void onItemClickListener(FlashSaleShop flashSaleShop) {
        Intent intent = new Intent(getActivity(), SPProductDetailActivity.class);
        intent.putExtra("goodsID", flashSaleShop.getGoods_id());
        startActivity(intent);
    }

    @Override
    public void onItemGoToBuyListener(FlashSaleShop flashSaleShop) {
        // The buy action goes to the same detail screen as a plain item tap.
        onItemClickListener(flashSaleShop);
    }
}
