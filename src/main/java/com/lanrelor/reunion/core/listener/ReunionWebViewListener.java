/*
 * Three exits; only onBack carries data, the extras JSON object, and only onFailed carries a
 * message.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * Web page opened, closed with the header back button (with the caller's extras), or failed to open.
 */
public interface ReunionWebViewListener {

    void onSuccess();

    void onBack(JSONObject extras);

    void onFailed(String msg);
}
