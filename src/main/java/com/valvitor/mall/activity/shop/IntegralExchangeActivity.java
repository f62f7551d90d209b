/*
 * Lists the integral_area goods on JDWarehouseActivity's screen, but with its own model list and
 * adapter. The parent calls the hooks sign, createAdapter and goodsId. readOnlineGoods posts one
 * page of the keyword search to All_area, together with the inherited sign value, and refills
 * intergralList. The adapter shows that same list, so a notify is enough to redraw it.
 */
package com.valvitor.mall.activity.shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.adapter.IntergralExchangeAdapter;
import com.valvitor.mall.entity.IntergralModel;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换: the integral_area goods with their points price; "立即兑换" opens the goods.
 */
public class IntegralExchangeActivity extends JDWarehouseActivity {
    /**
     * The adapter holds this very list, so it is changed in place and never replaced.
     */
    private List<IntergralModel> intergralList = new ArrayList<>();
    private IntergralExchangeAdapter adapter;

    @Override
    String sign() {
        return "integral_area";
    }

    @Override
    BaseQuickAdapter createAdapter() {
        // Kept in the field so readOnlineGoods can notify this adapter directly once a page
        // arrives.
        adapter = new IntergralExchangeAdapter(R.layout.item_intergral_exchange, intergralList);
        return adapter;
    }

    @Override
    String goodsId(int position) {
        // position indexes intergralList, the list this adapter displays, so a tapped row maps to
        // its own goods.
        return intergralList.get(position).getGoods_id();
    }

    @Override
    public void readOnlineGoods(final int page, int type, String key) {
        RequestParams params = new RequestParams();
        params.put("key_word", key);
        params.put("signv", sign);
        params.put("p", "" + page);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "All_area", "all_area"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object object) {
                hideLoadingSmallToast();
                // Page 1 starts a new listing and drops earlier results; later pages append, so
                // page 2's items follow page 1's.
                if (page == 1) {
                    intergralList.clear();
                }
                List<IntergralModel> list = GsonUtil.jsonToList(object.toString(), IntergralModel.class);
                // A null parse adds nothing, but the adapter is still refreshed, which on page 1
                // shows an empty list.
                if (list != null) {
                    intergralList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorNo) {
                // On failure the list keeps whatever it already held.
                hideLoadingSmallToast();
            }
        });
    }
}
