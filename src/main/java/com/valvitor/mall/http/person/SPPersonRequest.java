/*
 * Sends the order and own-store requests and converts each result into a typed model before the
 * caller's listener runs. Every method wraps the caller's success listener with parsing, which
 * keeps the target type and runs Gson on the result's JSON text. Failures pass straight through to
 * the caller's failure listener. The order list and store goods requests take the caller's own
 * RequestParams; the other methods build their own.
 */
package com.valvitor.mall.http.person;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.distribute.SPStoreGood;
import com.valvitor.mall.model.distribute.SPStoreInfo;
import com.valvitor.mall.model.order.SPOrder;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 个人中心请求: orders and the user's own shop
 */
public class SPPersonRequest {

    /** Answers the model of type, parsed from the result, or null for none. */
    private static SPSuccessListener parsing(final Type type, final SPSuccessListener successListener) {
        return new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                // A null result skips Gson and is passed on as null. Otherwise the text of the
                // JSONObject or JSONArray, or of a number such as -1 read as "-1", is parsed into
                // the requested type.
                successListener.onRespone(msg, data == null ? null : new Gson().fromJson(data.toString(), type));
            }
        };
    }

    /** data: ArrayList of SPOrder. */
    public static void getOrderListWithParams(RequestParams params, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        // The caller's params object is sent as it is. When a user is logged in, postRequest adds
        // user_id and token to that same object.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Order", "order_list"), params,
                parsing(new TypeToken<ArrayList<SPOrder>>() {
                }.getType(), successListener), failuredListener);
    }

    /** data: SPOrder. */
    public static void getOrderDetailByID(String orderId, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("id", orderId);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Order", "order_detail"), params,
                parsing(SPOrder.class, successListener), failuredListener);
    }

    /** data: Integer, -1 when the goods can only be returned through the store's service. */
    public static void getApplyStatus(String recId, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("rec_id", recId);
        // Integer.class makes Gson read the plain numeric result, so the listener receives an
        // Integer such as -1.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Order", "return_goods_status"), params,
                parsing(Integer.class, successListener), failuredListener);
    }

    /** data: SPStoreInfo. */
    public static void getDistributionStore(SPSuccessListener successListener, SPFailuredListener failuredListener) {
        // Sends no fields of its own, only the user_id and token that postRequest adds when a user
        // is logged in.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Distribut", "store_info"), new RequestParams(),
                parsing(SPStoreInfo.class, successListener), failuredListener);
    }

    /** data: ArrayList of SPStoreGood, or null. */
    public static void getDistributionStoreGoods(RequestParams params, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        // A null result reaches the listener as null instead of an empty list, because parsing
        // skips Gson for null.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Distribut", "store_goods"), params,
                parsing(new TypeToken<ArrayList<SPStoreGood>>() {
                }.getType(), successListener), failuredListener);
    }
}
