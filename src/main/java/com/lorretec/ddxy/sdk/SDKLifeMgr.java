/*
 * Fans each app and activity lifecycle call out to every registered ISDKLife, in registration
 * order, through one lazily created singleton. Callers register listeners once, then forward each
 * hook to this manager instead of to each SDK.
 */
package com.lorretec.ddxy.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SDKLifeMgr implements ISDKLife {
    private static final String TAG = "SDKLifeMgr";
    private static SDKLifeMgr _instance;
    private List<ISDKLife> mList = new ArrayList<>();
    /**
     * Creates the instance on the first call, and later calls return the same one.
     */
    public static SDKLifeMgr getInstance() {
        if(_instance == null)
            _instance = new SDKLifeMgr();
        return _instance;
    }
    private SDKLifeMgr() {
    }
    /**
     * Null is ignored. An item registered twice is kept twice and receives every call twice.
     */
    public void register(ISDKLife item) {
        if(item != null) {
            mList.add(item);
        }
    }
    /**
     * Removes only one occurrence, so an item registered twice stays registered once.
     */
    public void unregister(ISDKLife item) {
        if(item != null) {
            mList.remove(item);
        }
    }
    /////////////////////////////////////////////////////////////
    @Override
    public void onAppCreate(Application application) {
        // Registering or unregistering from inside a callback during this loop makes the ArrayList
        // iterator throw ConcurrentModificationException. The same holds for every broadcast
        // below.
        for(ISDKLife item : mList) {
            item.onAppCreate(application);
        }
    }

    @Override
    public void onAppTerminate() {
        for(ISDKLife item : mList) {
            item.onAppTerminate();
        }
    }

    @Override
    public void onCreateBase(Activity activity) {
        // For SDKCommon items this stores the activity they later use for JS messages and exit.
        for(ISDKLife item : mList) {
            item.onCreateBase(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for(ISDKLife item : mList) {
            item.onCreate(savedInstanceState);
        }
    }
    @Override
    public void onDestroy() {
        for(ISDKLife item : mList) {
            item.onDestroy();
        }
    }
    @Override
    public void onPause() {
        for(ISDKLife item : mList) {
            item.onPause();
        }
    }
    @Override
    public void onResume() {
        for(ISDKLife item : mList) {
            item.onResume();
        }
    }
    @Override
    public void onStart() {
        for(ISDKLife item : mList) {
            item.onStart();
        }
    }
    @Override
    public void onStop() {
        for(ISDKLife item : mList) {
            item.onStop();
        }
    }
    @Override
    public void onRestart() {
        for(ISDKLife item : mList) {
            item.onRestart();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for(ISDKLife item : mList) {
            item.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onNewIntent(Intent intent) {
        for(ISDKLife item : mList) {
            item.onNewIntent(intent);
        }
    }
    @Override
    public void onPermissionReqFinish() {
        for(ISDKLife item : mList) {
            item.onPermissionReqFinish();
        }
    }
    @Override
    public void onGameEvent(String event, JSONObject params) {
        Log.d(TAG, "onGameEvent:" + event);
        // Null params are replaced with an empty object, so listeners never receive null.
        if(params == null)
            params = new JSONObject();
        Log.d(TAG, params.toString());
        for(ISDKLife item : mList) {
            item.onGameEvent(event, params);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for(ISDKLife item : mList) {
            item.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for(ISDKLife item : mList) {
            item.onConfigurationChanged(newConfig);
        }
    }
}
