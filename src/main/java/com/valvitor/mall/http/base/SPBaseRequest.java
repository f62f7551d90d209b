package com.valvitor.mall.http.base;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.common.SPMobileConstants;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.model.person.SPUser;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Posts to the shop server. The answer is {"status":1,"msg":..,"result":..}; any other status
 * goes to the failure listener as errorNo.
 */
public class SPBaseRequest {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        // A post may change state on the server, so it is never sent twice.
        client.setMaxRetriesAndTimeout(0, 0);
    }

    public static void postRequest(String url, RequestParams params, final SPSuccessListener successListener,
                                   final SPFailuredListener failuredListener) {
        SPUser user = SPMobileApplication.getInstance().getLoginUser();
        if (user != null) {
            params.put("user_id", user.getUserID());
            params.put("token", user.getToken());
        }
        // Bound to the main looper, so callbacks reach the views even when called off it.
        client.post(url, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                JSONObject response;
                try {
                    response = new JSONObject(new String(body, "UTF-8"));
                } catch (JSONException | java.io.UnsupportedEncodingException e) {
                    failuredListener.onRespone("数据解析失败", SPMobileConstants.NETWORK_ERROR);
                    return;
                }
                String msg = response.optString("msg", null);
                int status = response.optInt("status", SPMobileConstants.NETWORK_ERROR);
                if (status == 1) {
                    Object data = response.opt("result");
                    successListener.onRespone(msg, data == JSONObject.NULL ? null : data);
                } else {
                    failuredListener.onRespone(msg, status);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                failuredListener.onRespone("网络连接失败，请稍后重试", SPMobileConstants.NETWORK_ERROR);
            }
        });
    }
}
