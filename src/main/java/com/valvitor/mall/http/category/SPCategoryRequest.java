/*
 * Fetches the child categories of one parent category. It passes them on as a list of SPCategory
 * inside a JSONObject under "categorys", so the success listener gets an object rather than a raw
 * array. Failures from the post go straight to the caller's failure listener.
 */
package com.valvitor.mall.http.category;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.common.SPMobileConstants;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.SPCategory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class SPCategoryRequest {

    /** data: a JSONObject whose "categorys" holds the child categories as a List of SPCategory. */
    public static void getCategory(int parentId, final SPSuccessListener successListener, final SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("parent_id", parentId);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Goods", "goodsCategoryList"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                // The result is turned back into JSON text and parsed by Gson. A null result
                // becomes the text "null", which Gson parses to a null list.
                List<SPCategory> categorys = new Gson().fromJson(String.valueOf(data), new TypeToken<List<SPCategory>>() {
                }.getType());
                JSONObject result = new JSONObject();
                try {
                    result.put("categorys", categorys);
                } catch (JSONException e) {
                    // Reported as a failure and returned, so the success listener is not called as
                    // well.
                    failuredListener.onRespone(e.getMessage(), SPMobileConstants.NETWORK_ERROR);
                    return;
                }
                successListener.onRespone(msg, result);
            }
        }, failuredListener);
    }
}
