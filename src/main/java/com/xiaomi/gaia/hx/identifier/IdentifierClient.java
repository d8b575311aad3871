/*
 * Keeps the latest identifier reported for each integer type in a concurrent map. The map lives in
 * one lazily made instance, and type 0 is read back for getIdentifier and the tracking-limited
 * check.
 */
package com.xiaomi.gaia.hx.identifier;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the identifiers reported through IdentifierObserver, one per id type (0 = the OAID).
 */
public class IdentifierClient {
    public static final int TYPE_OAID = 0;
    private static IdentifierClient instance;

    private final Map<Integer, String> identifiers = new ConcurrentHashMap<>();

    /**
     * The context argument is never read, so all callers share one instance and one map whatever
     * context they pass.
     */
    public static synchronized IdentifierClient getInstance(Context context) {
        if (instance == null) {
            instance = new IdentifierClient();
        }
        return instance;
    }

    public String getIdentifier() {
        return identifiers.get(TYPE_OAID);
    }

    // No identifier, or one of only zeros and dashes (the form given when ad tracking is limited).
    public boolean isTrackingLimited() {
        String identifier = getIdentifier();
        return TextUtils.isEmpty(identifier) || identifier.replace("0", "").replace("-", "").isEmpty();
    }

    public void onIdentifierChanged(int type, String value) {
        if (value == null) {
            // A null value removes the entry instead of storing it, because ConcurrentHashMap
            // refuses null values. getIdentifier then returns null, which isTrackingLimited counts
            // as limited.
            identifiers.remove(type);
        } else {
            identifiers.put(type, value);
        }
    }
}
