/*
 * Maps request ids to one-shot result callbacks. Callers put entries straight into the shared
 * concurrent map, and dispatchResult later removes and invokes the matching one.
 */
package com.xiaomi.gaia.hx.callback;

import android.os.Bundle;

import com.lanrelor.reunion.utils.ReunionLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallbackRegistry {

    public static final Map<String, ResultCallback> callbacks = new ConcurrentHashMap<>();

    /**
     * Removing before invoking means each callback runs at most once, even when dispatches race.
     * Unknown ids are ignored, and exceptions from a callback are logged, not thrown.
     */
    public static void dispatchResult(String requestId, int errorCode, String message, Bundle data) {
        ResultCallback callback = callbacks.remove(requestId);
        if (callback != null) {
            try {
                callback.onResult(errorCode, message, data);
            } catch (Throwable throwable) {
                ReunionLog.printStackTrace(throwable);
            }
        }
    }

    public interface ResultCallback {
        void onResult(int errorCode, String message, Bundle data);
    }

}
