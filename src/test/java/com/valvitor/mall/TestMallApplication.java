package com.valvitor.mall;

import com.valvitor.mall.global.SPMobileApplication;

/**
 * The app under Robolectric, which leaves the native library folder unset; Fresco's loader
 * needs one to start.
 */
public class TestMallApplication extends SPMobileApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir;
        super.onCreate();
    }
}
