/*
 * Loads the home page data with an empty post and converts the result to SPCommonListModel before
 * the caller's listener sees it.
 */
package com.valvitor.mall.http.home;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.entity.SPCommonListModel;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;

public class SPHomeRequest {

    /** data: SPCommonListModel with the home banners. */
    public static void getHomePageData(final SPSuccessListener successListener, SPFailuredListener failuredListener) {
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Index", "home"), new RequestParams(), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                // String.valueOf turns the result back into JSON text for Gson. A null result
                // gives "null", so the caller receives a null model.
                successListener.onRespone(msg, new Gson().fromJson(String.valueOf(data), SPCommonListModel.class));
            }
        }, failuredListener);
    }
}
