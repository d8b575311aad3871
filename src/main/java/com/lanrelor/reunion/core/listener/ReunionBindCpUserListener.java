/*
 * Success hands back a JSON object of extras; failure gives only a message, with no code.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * Outcome of binding the game's own user to the channel user.
 */
public interface ReunionBindCpUserListener {

    void onSuccess(JSONObject ext);

    void onFailed(String msg);
}
