/*
 * Implements the activity lifecycle adapter for the mini channel without any channel SDK. The
 * privacy and splash steps finish at once by calling their listener on the caller's thread. Every
 * other lifecycle, device-info, event and game-report hook has an empty body, so these calls have
 * no effect.
 */
package com.lanrelor.reunion.apiadapter.mini;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lanrelor.reunion.apiadapter.IActivityAdapter;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;

import org.json.JSONObject;

public class ActivityAdapter implements IActivityAdapter {

    @Override public void onApplicationInit(Context context) {

    }

    /**
     * Privacy is accepted at once: onAgree is called before this method returns, without showing
     * any UI and without checking the activity.
     */
    @Override public void onPrivacyInit(Activity activity, ReunionPrivacyListener listener) {
        listener.onAgree();
    }

    /**
     * The splash step does no work and completes at once, so the caller goes straight to whatever
     * follows onFinish.
     */
    @Override public void onSplashInit(Activity activity, ReunionCommonListener listener) {
        listener.onFinish();
    }

    @Override public void onActivityInit(Context context) {

    }

    @Override public void onStart(Activity activity) {

    }

    @Override public void onRestart(Activity activity, PlayerState state, JSONObject playerInfo) {

    }

    @Override public void onStop(Activity activity, PlayerState state, JSONObject playerInfo) {

    }

    @Override public void onDestroy(Activity activity) {

    }

    @Override public void onPause(Activity activity) {

    }

    @Override public void onResume(Activity activity) {

    }

    @Override public void onNewIntent(Intent intent) {

    }

    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                           Intent data) {

    }

    @Override public void onCreate(Activity activity) {

    }

    @Override public void onDeviceInfoCallback(String deviceInfo) {

    }

    @Override public void onEventCallback(Handler.Callback callback) {

    }

    @Override public void reportGameStart(Activity activity, long startTime, JSONObject gameInfo) {

    }

    @Override public void reportGameEnd(Activity activity, long endTime, JSONObject gameInfo) {

    }
}
