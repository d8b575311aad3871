/*
 * Unlike ChannelLoginListener, success arrives as a parsed JSON object rather than text, and
 * failure keeps its numeric code.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

import org.json.JSONObject;

/**
 * Game-side login result; success carries {authCode, openId}.
 */
public interface ReunionLoginListener {

    void onSuccess(JSONObject result);

    void onFailed(int code, String msg);

    void onAddictLimit(AddictLimitType type);
}
