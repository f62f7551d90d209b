/*
 * Holds app-wide state for the process: the signed-in user, the feature switches, the shared
 * texts, and a few public hand-off fields. onCreate stores the singleton first, then initializes
 * Fresco and the WeChat API, reads the switches and texts from the raw settings resource, and
 * restores the user saved under login_user. It also registers lifecycle callbacks that add and
 * remove each activity in AppActivityManager and, when an activity is destroyed, notify a listener
 * held only weakly.
 */
package com.valvitor.mall.global;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.AppActivityManager;
import com.valvitor.mall.common.SPMobileConstants;
import com.valvitor.mall.entity.SysPubTextModel;
import com.valvitor.mall.model.OpenfunctionalModel;
import com.valvitor.mall.model.SPProduct;
import com.valvitor.mall.model.person.SPUser;

import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class SPMobileApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null if it is called before the application is created.
     */
    private static SPMobileApplication instance;

    private SPUser loginUser;
    private OpenfunctionalModel openfunctionalModel;
    private SysPubTextModel sysPubTextModel;
    /**
     * Held weakly so the application does not keep the listener alive; once the listener is
     * collected, get returns null and notifications stop.
     */
    private WeakReference<OnActivityLifeListener> lifeListenerWeakReference;

    /**
     * Created and registered with the configured app id in onCreate, so it is ready for any later
     * screen.
     */
    public IWXAPI weixinAPI;
    public String orderId;//订单详情的备用订单号
    public List<SPProduct> list;//交给商品清单页的商品
    public int fellBack;//支付从哪里发起

    public interface OnActivityLifeListener {
        void onActivityLife(Activity activity, String typeName);
    }

    public static SPMobileApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other setup steps, so anything they trigger that calls getInstance
        // already sees this object.
        instance = this;
        Fresco.initialize(this);
        weixinAPI = WXAPIFactory.createWXAPI(this, SPMobileConstants.pluginWeixinAppid, true);
        weixinAPI.registerApp(SPMobileConstants.pluginWeixinAppid);

        Gson gson = new Gson();
        JsonObject settings = gson.fromJson(new InputStreamReader(getResources().openRawResource(R.raw.settings), StandardCharsets.UTF_8), JsonObject.class);
        openfunctionalModel = gson.fromJson(settings.get("openfunctional"), OpenfunctionalModel.class);
        sysPubTextModel = gson.fromJson(settings.get("sys_pub_text"), SysPubTextModel.class);
        // Restores the user saved by setLoginUser in an earlier run, so the app stays signed in
        // across restarts.
        loginUser = gson.fromJson(SPSaveData.getString(this, "login_user"), SPUser.class);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppActivityManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppActivityManager.getInstance().removeActivity(activity);
                // The null check covers both a listener that was never set and one that has been
                // collected.
                OnActivityLifeListener listener = lifeListenerWeakReference == null ? null : lifeListenerWeakReference.get();
                if (listener != null) {
                    // Only destruction is reported, always with the type name "onDestroy".
                    listener.onActivityLife(activity, "onDestroy");
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public SPUser getLoginUser() {
        return loginUser;
    }

    /** Stored at once and kept across starts; null logs out. */
    public void setLoginUser(SPUser user) {
        loginUser = user;
        // A null user stores an empty string and a non-null user stores its JSON, under the same
        // key that onCreate reads.
        SPSaveData.putValue(this, "login_user", user == null ? "" : new Gson().toJson(user));
    }

    public boolean isLogined() {
        return loginUser != null;
    }

    public OpenfunctionalModel getOpenfunctionalModel() {
        return openfunctionalModel;
    }

    public SysPubTextModel getSysPubTextModel() {
        return sysPubTextModel;
    }

    public void setLifeListenerWeakReference(OnActivityLifeListener listener) {
        // Each call replaces the previous listener, so only one listener is notified at a time.
        lifeListenerWeakReference = new WeakReference<>(listener);
    }
}
