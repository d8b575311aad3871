/*
 * Failure carries only a message text; there is no numeric error code here.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * Outcome of binding a mobile number; success carries {mobile}.
 */
public interface ReunionBindMobileListener {

    void onSuccess(JSONObject ext);

    void onFailed(String msg);
}
