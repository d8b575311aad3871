/*
 * Lists what a channel must handle around the game activity: the splash and privacy steps at
 * start-up, init with a Context, each Activity lifecycle callback, device info, events and
 * game-session reports.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;

import org.json.JSONObject;

/**
 * Channel side of the start-up steps and of the game activity's lifecycle.
 */
public interface IActivityAdapter {

    void onSplashInit(Activity activity, ReunionCommonListener listener);

    void onPrivacyInit(Activity activity, ReunionPrivacyListener listener);

    void onActivityInit(Context context);

    void onApplicationInit(Context context);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    /**
     * Stop and restart are the only lifecycle hooks that also receive the player's state and info,
     * so a channel can act on them when the game leaves or returns to the foreground.
     */
    void onStop(Activity activity, PlayerState state, JSONObject playerInfo);

    void onRestart(Activity activity, PlayerState state, JSONObject playerInfo);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDeviceInfoCallback(String deviceInfo);

    /**
     * Events reach the channel through the callback's handleMessage as android.os.Message objects.
     */
    void onEventCallback(Handler.Callback callback);

    /**
     * gameInfo is a JSONObject whose keys this interface does not fix.
     */
    void reportGameStart(Activity activity, long startTime, JSONObject gameInfo);

    void reportGameEnd(Activity activity, long endTime, JSONObject gameInfo);
}
