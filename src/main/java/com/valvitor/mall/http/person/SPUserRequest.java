/*
 * Sends account requests: the update check, SMS codes, login by password or by SMS code, and the
 * token check. Most methods hand the caller's listeners straight to SPBaseRequest, so their data
 * is the raw result. getUpdateInfo alone converts its result, to SPAppData, with Gson.
 * toLoginFromUser hashes the password before posting and can fail before any request is made.
 */
package com.valvitor.mall.http.person;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.common.SPMobileConstants;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.SPAppData;
import com.valvitor.mall.utils.SPUtils;

/**
 * 用户相关请求
 */
public class SPUserRequest {

    /** data: SPAppData of the newest version. */
    public static void getUpdateInfo(String versionName, final SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("version", versionName);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Index", "update_info"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                // The result is turned back into JSON text for Gson. A null result gives "null"
                // and so a null SPAppData.
                successListener.onRespone(msg, new Gson().fromJson(String.valueOf(data), SPAppData.class));
            }
        }, failuredListener);
    }

    /** Sends an SMS code; checkReg "1" fails with -2 when the mobile is registered already. */
    public static void toSendCode(String type, String scene, String mobile, String checkReg,
                                  SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("scene", scene);
        params.put("mobile", mobile);
        params.put("check_reg", checkReg);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "user", "send_validate_code"), params, successListener, failuredListener);
    }

    public static void toSendCodeCheckReg(String type, String scene, String mobile, String checkReg,
                                          SPSuccessListener successListener, SPFailuredListener failuredListener) {
        // Takes the same parameters and sends the same request as toSendCode. checkReg still comes
        // from the caller and is not fixed here.
        toSendCode(type, scene, mobile, checkReg, successListener, failuredListener);
    }

    /** The password is sent hashed. data: the login JSONObject. */
    public static void toLoginFromUser(String account, String password, String verifyCode, String pushId,
                                       SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("username", account);
        try {
            params.put("password", SPUtils.md5WithAuthCode(password));
        } catch (Exception e) {
            // If hashing throws, the failure listener is called at once, on the calling thread,
            // with the exception's message, and no request is sent.
            failuredListener.onRespone(e.getMessage(), SPMobileConstants.NETWORK_ERROR);
            return;
        }
        params.put("verify_code", verifyCode);
        // verifyCode and pushId are added as given, with no check here.
        params.put("push_id", pushId);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "user", "login"), params, successListener, failuredListener);
    }

    /** Logs in with an SMS code. data: the login JSONObject. */
    public static void toLoginFromPhone(String mobile, String code, String verifyCode, String pushId,
                                        SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("verify_code", verifyCode);
        params.put("push_id", pushId);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "user", "mobile_login"), params, successListener, failuredListener);
    }

    /** Succeeds while the stored token is valid; fails with the token-expired status otherwise. */
    public static void getTokenStatus(SPSuccessListener successListener, SPFailuredListener failuredListener) {
        // Posts empty params. postRequest adds user_id and token only when a user is logged in;
        // with no login user, neither is sent.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "user", "token_status"), new RequestParams(), successListener, failuredListener);
    }
}
