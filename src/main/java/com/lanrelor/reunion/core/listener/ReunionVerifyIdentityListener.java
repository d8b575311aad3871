/*
 * Three exits; onUnsupported is kept apart from onFailed, so a channel without verification is not
 * reported as an error.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * Outcome of real-name verification; success carries {adultFlag, age}.
 */
public interface ReunionVerifyIdentityListener {

    void onSuccess(JSONObject identityInfo);

    void onFailed(String msg);

    void onUnsupported();
}
