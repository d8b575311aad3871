/*
 * Base for SDK implementations, holding the Activity they bridge to and giving empty defaults for
 * the ISDKLife hooks. The activity arrives through onCreateBase and is then used, cast to
 * MainActivity, for messages to the JS side, back-key prompts and exit. Those calls are skipped or
 * logged while the activity is null. It also offers a delayed-run helper, game event name
 * constants, permission list helpers and a static SharedPreferences holder.
 */
package com.lorretec.ddxy.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lorretec.ddxy.MainActivity;
import com.lorretec.ddxy.Promise;

public abstract class SDKCommon implements ISDKLife {
    private static final String TAG = "SDKCommon";
    /**
     * A separate Handler from the one Promise uses, created when this class loads, so delayed
     * tasks run on the looper of the thread that loaded it.
     */
    private static Handler s_handler = new Handler();
    /**
     * Null until onCreateBase runs. Every use below casts it to MainActivity, so the activity
     * passed in must be one.
     */
    protected Activity mActivity;

    public void sendToJS(String type, JSONObject parameters)
    {
        if(mActivity != null)
        {
            ((MainActivity)mActivity).sendToJS(type, parameters);
        }
        else
        {
            Log.e(TAG, "sendToJS function failed because mActivity is null");
        }
    }
    public void defaultClickBackToast() {
        if(mActivity != null)
        {
            ((MainActivity)mActivity).defaultClickBackToast();
        }
    }
    public void defaultClickBackAlert() {
        if(mActivity != null)
        {
            ((MainActivity)mActivity).defaultClickBackAlert();
        }
    }

    /**
     * delay is in milliseconds; SDKBase.startPayTimeout converts its seconds before calling here.
     */
    public void runDelay(Runnable r, long delay) {
        s_handler.postDelayed(r, delay);
    }

    ////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }
    @Override
    public void onAppCreate(Application application) {
    }
    @Override
    public void onAppTerminate() {
    }
    /**
     * Declared final, so subclasses cannot override it and mActivity is always stored; their own
     * setup goes in onCreate.
     */
    @Override
    public final void onCreateBase(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onDestroy() {
    }
    @Override
    public void onPause() {
    }
    @Override
    public void onResume() {
    }
    @Override
    public void onStart() {
    }
    @Override
    public void onStop() {
    }
    @Override
    public void onRestart() {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onGameEvent(String event, JSONObject params) {
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static final String EVENT_LOGIN = "EVENT_LOGIN";
    public static final String EVENT_LOGIN_SERVER = "EVENT_LOGIN_SERVER";
    public static final String EVENT_REGIST = "EVENT_REGIST";//注册
    public static final String EVENT_FACEBOOK_REPORT = "EVENT_FACEBOOK_REPORT";
    public static final String EVENT_LOGIN_GAMESERVER = "EVENT_LOGIN_GAMESERVER";
    public static final String EVENT_CREATE_ROLE = "EVENT_CREATE_ROLE";
    public static final String EVENT_PAY_START = "EVENT_PAY_START";
    public static final String EVENT_PAY = "EVENT_PAY";
    public static final String EVENT_ENTER_GAME = "EVENT_ENTER_GAME";
    public static final String EVENT_PAY_FAILED = "EVENT_PAY_FAILED";
    public static final String EVENT_LOGOUT = "EVENT_LOGOUT";
    public static final String EVENT_LEVEL_UP = "EVENT_LEVEL_UP";
    public static final String EVENT_EXIT = "EVENT_EXIT";
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public Promise onAskExit() {
        return Promise.Resolve(false);
    }
    public void doExit() {
        if (mActivity != null) {
            ((MainActivity) mActivity).doExit();
        }
        else {
            Log.e(TAG, " doExit failed because mActivity is null");
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    public String[] necessaryPermissions() {
        // Both lists are empty by default. Subclasses can join base lists with their own through
        // mergePermissions.
        return new String[0];
    }
    public String[] optionalPermissions() {
        return new String[0];
    }
    /**
     * Keeps first then second in order without removing duplicates, so lengths 2 and 3 give 5
     * entries. Neither array may be null.
     */
    protected static String[] mergePermissions(String []first, String []second) {
        String []merged = new String[first.length + second.length];
        int index = 0;
        for(String item : first) {
            merged[index] = item;
            index++;
        }
        for(String item : second) {
            merged[index] = item;
            index++;
        }
        return merged;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
    @Override
    public void onPermissionReqFinish() {
    }

    /**
     * Static and null until initSharedPreferences is called, so getSharedPref returns null before
     * that.
     */
    private static SharedPreferences sSharedPreferences;
    public static void initSharedPreferences(SharedPreferences sp) {
        sSharedPreferences = sp;
    }
    public static SharedPreferences getSharedPref() {
        return sSharedPreferences;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
