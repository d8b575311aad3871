/*
 * Declares the callbacks that SDKLifeMgr forwards to a registered SDK: two application-level
 * calls, activity lifecycle and result calls that mirror Activity's own, and onPermissionReqFinish
 * and onGameEvent.
 */
package com.lorretec.ddxy.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

/**
 * The application and activity calls that SDKLifeMgr fans out to each SDK.
 */
public interface ISDKLife {
    void onAppCreate(Application application);
    void onAppTerminate();
    /**
     * This is the only method given the Activity itself; the later activity calls carry no
     * activity argument.
     */
    void onCreateBase(Activity activity);
    void onCreate(Bundle savedInstanceState);
    void onDestroy();
    void onPause();
    void onResume();
    void onStart();
    void onStop();
    void onRestart();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onNewIntent(Intent intent);
    void onPermissionReqFinish();
    /**
     * Game-side events arrive with their parameters as a fastjson JSONObject.
     */
    void onGameEvent(String event, JSONObject params);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onConfigurationChanged(Configuration newConfig);
}
