/*
 * Hooks SDK start-up into application creation: after the framework's own onCreate, it initialises
 * ReunionSDK for this package and then hands the application to GaiaOrion.
 */
package com.lanrelor.reunion;

import android.app.Application;

import com.lanrelor.orion.sdk.main.GaiaOrion;

/**
 * Application base for games on the SDK: loads the SDK config and channel adapter, and hands the
 * application to the event SDK, before the game's own onCreate code runs.
 */
public class ReunionSdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Resources are looked up by name in this package's R class, which aapt generates.
        ReunionSDK.initApplication(this, "com.lanrelor.reunion");
        // Runs after ReunionSDK.initApplication, so the SDK config is loaded before the event SDK
        // starts.
        GaiaOrion.onApplicationCreate(this);
    }
}
