/*
 * Static facade whose state is one process-wide config object set by init. getAdId and getAdInfo
 * read that object, while getAdMediaId and getLocalMediaId read the preference copy written by
 * init. Only after init has run in the current process do both views hold the same ids. Every
 * member is static, so all callers share the same state.
 */
package com.lanrelor.orion.sdk.core.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad side of the event SDK. The ad server it would talk to is not part of this code, so this is a
 * plain local implementation: it keeps the ids of its init JSON (also in the preferences file
 * "OrionAd", so the media ids can be read before init), answers app update callbacks that no
 * update URL is known, and reports events to nothing remote. Lifecycle calls need no local work.
 */
public class AdHelper {

    private static final String PREF_NAME = "OrionAd";

    /**
     * Null until init, and getAdId and getAdInfo answer 0 and null while it is null. Only the
     * reference is stored, so later changes to the caller's JSONObject show up here.
     */
    private static JSONObject config;

    public static void init(Context context, JSONObject sdkConfig) {
        config = sdkConfig;
        // optInt writes 0 for a missing or non-numeric id. apply writes asynchronously, and a
        // later init overwrites both values.
        getPrefs(context).edit()
                .putInt("mediaId", sdkConfig.optInt("mediaId", 0))
                .putInt("adId", sdkConfig.optInt("adId", 0))
                .apply();
        ReunionLog.debug("AdHelper init: " + sdkConfig);
    }

    /**
     * No update URL is known locally, so the callback is answered on the main thread with arg1 -1
     * and the reason in obj.
     */
    public static void registerAppUpdateCallback(Handler.Callback callback) {
        // A new Handler is made for each call. sendMessage only queues, so the callback runs later
        // on the main thread, not inside this call.
        Message msg = Message.obtain();
        msg.arg1 = -1;
        msg.obj = "no app update url configured";
        new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }

    public static int getAdId() {
        return config == null ? 0 : config.optInt("adId", 0);
    }

    public static int getAdMediaId(Context context) {
        // Gives the stored mediaId, or 0 when it was never stored.
        return context == null ? 0 : getPrefs(context).getInt("mediaId", 0);
    }

    public static int getLocalMediaId(Context context) {
        // Gives the stored adId value under this name, or 0 when the context is null or nothing
        // was stored.
        return context == null ? 0 : getPrefs(context).getInt("adId", 0);
    }

    /**
     * Sub-channels are assigned by the ad server; none is known locally.
     */
    public static String getSubChannelId(Context context) {
        return "";
    }

    /**
     * The ad ids given to init and the (unknown, empty) ad sub-channel, or null before init or
     * when neither id is set. The empty sub-channel leaves the publish sub-channel as configured.
     */
    public static JSONObject getAdInfo() {
        // Example: mediaId 0 and adId 5 still returns an object, because null is returned only
        // when both ids are 0 or below.
        if (config == null || (config.optInt("mediaId", 0) <= 0 && config.optInt("adId", 0) <= 0)) {
            return null;
        }
        try {
            return new JSONObject()
                    .put("mediaId", config.optInt("mediaId", 0))
                    .put("adId", config.optInt("adId", 0))
                    .put("secondaryChannelId", getSubChannelId(null));
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return null;
    }

    public static void reportEvent(int cpUserId, String eventName, JSONObject eventInfo, boolean purgeCache) {
        // Only logs; eventInfo and purgeCache are not used.
        ReunionLog.debug(String.format("AdHelper event %s cpUserId:%s kept local.", eventName, cpUserId));
    }

    public static void attachApplication(Application app) {
    }

    public static void onActivityCreated(Activity activity) {
    }

    public static void onActivityStarted(Activity activity) {
    }

    public static void onActivityResumed(Activity activity) {
    }

    public static void onActivityPaused(Activity activity) {
    }

    public static void onActivityStopped(Activity activity) {
    }

    public static void onActivityDestroyed(Activity activity) {
    }

    public static void onActivityRestarted(Activity activity) {
    }

    /**
     * MODE_PRIVATE keeps the file to this app; the context must be non-null, and init does not
     * check it.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
