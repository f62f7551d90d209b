package com.valvitor.mall.http.base;

/**
 * data is the answer's "result": a JSONObject, a JSONArray, null, or the model a typed request
 * made from it. Called on the main thread.
 */
public abstract class SPSuccessListener {

    public abstract void onRespone(String msg, Object data);
}
