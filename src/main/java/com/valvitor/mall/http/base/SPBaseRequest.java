package com.valvitor.mall.http.base;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.valvitor.mall.common.SPMobileConstants;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.model.person.SPUser;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Posts to the shop server. The answer is {"status":1,"msg":..,"result":..}; any other status
 * goes to the failure listener as errorNo.
 */
public class SPBaseRequest {

    private static final AsyncHttpClient client = new AsyncHttpClient() {
        // Each request keeps its connection in a context of its own: in the one shared context,
        // requests running at the same time took each other's connection.
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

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
