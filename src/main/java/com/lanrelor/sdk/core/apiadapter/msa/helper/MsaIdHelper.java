/*
 * Returns the device-identifier JSON produced by MsaHelper and caches the first non-empty result
 * under one preferences key, so later calls skip the SDK. Each entry point first calls checkCache,
 * which also makes SPUtil open its preferences, and queries the SDK only on a miss. The async path
 * hands the result to a listener, while the sync path blocks a worker thread on a latch for up to
 * five seconds. getOAID then pulls the support flag and the OAID out of that JSON.
 */
package com.lanrelor.sdk.core.apiadapter.msa.helper;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrelor.sdk.core.listener.MsaIdsListener;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MsaIdHelper {
    private static final String KEY_MSA_INFO = "msaInfo";

    /**
     * Must run before any other SPUtil call here: it opens the preferences, and until then
     * contains reports false and put writes nothing.
     */
    private static boolean checkCache(Context context) {
        SPUtil.checkSharedPreferences(context);

        return SPUtil.contains(KEY_MSA_INFO);
    }

    private static String readCache() {
        String deviceIdsStr = SPUtil.getString(KEY_MSA_INFO, "");

        ReunionLog.info("msaIds's cache is exists!");

        return deviceIdsStr;
    }

    /**
     * With useCache set, the first non-empty result is stored; an empty one is not, so a later
     * call asks again. If a value is already cached, it replaces the new result.
     */
    private static String handleMsaIdsResult(boolean useCache, String deviceIdsStr, MsaIdsListener deviceIdsListener) {
        if (deviceIdsStr == null) {
            deviceIdsStr = "";
        }

        if (useCache) {
            if (SPUtil.contains(KEY_MSA_INFO)) {
                deviceIdsStr = readCache();
            } else if (!TextUtils.isEmpty(deviceIdsStr)) {
                ReunionLog.info("write to cache'msaIds!");
                SPUtil.put(KEY_MSA_INFO, deviceIdsStr);
            }
        }

        if (deviceIdsListener != null) {
            deviceIdsListener.OnIdsAvalid(deviceIdsStr);
        }

        return deviceIdsStr;
    }

    public static void getMsaIdInfoAsync(Context context, final MsaIdsListener appIdsUpdater) {
        if (context == null || appIdsUpdater == null) {
            ReunionLog.error("param error! getMsaIdInfoAsync context is null");

            return;
        }

        // A cached value answers the listener at once, on the caller's thread.
        if (checkCache(context)) {
            appIdsUpdater.OnIdsAvalid(readCache());

            return;
        }

        try {
            new MsaHelper(new MsaIdsListener() {
                @Override
                public void OnIdsAvalid(String ids) {
                    handleMsaIdsResult(true, ids, appIdsUpdater);
                }
            }).getDeviceIds(context);
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            // A failed request still answers the listener, with "", and caches nothing.
            handleMsaIdsResult(true, null, appIdsUpdater);
        }
    }

    public static String getMsaIdInfoSync(Context context) {
        if (context == null) {
            ReunionLog.error("param error! getMsaIdInfoSync context is null");

            return "";
        }

        if (checkCache(context)) {
            return readCache();
        }

        // The main-thread check comes after the cache read, so a cached value can still be read on
        // the main thread; a miss there throws IllegalStateException.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("getMsaIdInfoSync() 不能在主线程调用");
        }

        // StringBuffer's synchronized methods let the callback append from whatever thread the SDK
        // uses while this thread waits.
        final StringBuffer idInfo = new StringBuffer();

        try {
            final CountDownLatch latch = new CountDownLatch(1);

            new MsaHelper(new MsaIdsListener() {
                @Override
                public void OnIdsAvalid(String ids) {
                    // An empty result still releases the latch, so the waiter returns an empty
                    // string at once instead of after five seconds.
                    if (TextUtils.isEmpty(ids)) {
                        latch.countDown();

                        return;
                    }
                    idInfo.append(ids);
                    latch.countDown();
                }
            }).getDeviceIds(context);

            try {
                // On timeout or interrupt, idInfo may still be empty; that empty value is returned
                // but not cached.
                latch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                ReunionLog.printStackTrace(e);
                Thread.currentThread().interrupt();
            }
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }

        return handleMsaIdsResult(true, idInfo.toString(), null);
    }

    /**
     * Returns {Boolean support, String OAID}, which defaults to {false, ""} for empty or
     * unparsable input; {"support":true,"OAID":"ab"} gives {true, "ab"}, and a missing key keeps
     * its default.
     */
    public static Object[] getOAID(String msaIdInfo) {
        Object[] ret = new Object[]{false, ""};

        if (TextUtils.isEmpty(msaIdInfo)) return ret;

        JSONObject ids;
        try {
            ids = new JSONObject(msaIdInfo);
            ret[0] = ids.optBoolean("support", false);
            ret[1] = ids.optString("OAID", "");
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        return ret;
    }
}
