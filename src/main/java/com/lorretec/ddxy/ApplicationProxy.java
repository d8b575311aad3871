/*
 * Holds a single shared instance that the application forwards its create and terminate calls to,
 * and it sets up shared state in a fixed order before any SDK is reached.
 */
package com.lorretec.ddxy;

import android.app.Application;
import android.content.Context;

import com.lorretec.ddxy.sdk.SDKBase;
import com.lorretec.ddxy.sdk.SDKCommon;
import com.lorretec.ddxy.sdk.SDKLifeMgr;

/**
 * Joins the application to the app shell: settings, shared preferences and the SDK named by
 * sdk_impl, which SDKLifeMgr then hands the activity and every lifecycle call.
 */
public class ApplicationProxy {
    private static ApplicationProxy _instance;

    public static ApplicationProxy getInstance() {
        if (_instance == null)
            _instance = new ApplicationProxy();
        return _instance;
    }

    /**
     * AppConfig.init must come first, since the SDK's loading reads sdk_impl from the meta-data.
     */
    public void onCreate(Application application) {
        // Runs on the main thread, so the handlers of SDKCommon and Promise bind to its looper.
        AppConfig.init(application);
        // Shared preferences go to SDKCommon under the private file "SDKCommon" before any SDK
        // runs.
        SDKCommon.initSharedPreferences(application.getSharedPreferences("SDKCommon", Context.MODE_PRIVATE));
        Promise.Resolve(null);
        // Registering before onAppCreate ensures that SDKBase receives this first call.
        SDKLifeMgr.getInstance().register(SDKBase.getInstance());
        SDKLifeMgr.getInstance().onAppCreate(application);
    }

    public void onTerminate() {
        // Only forwards the call; nothing set up in onCreate is torn down here.
        SDKLifeMgr.getInstance().onAppTerminate();
    }
}
