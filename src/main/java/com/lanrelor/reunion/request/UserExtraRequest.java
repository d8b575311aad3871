/*
 * Body for interface 5 with an empty data object; all it needs is the envelope LoginRequest adds.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.net.RequestPayload;

import org.json.JSONObject;

/**
 * 防沉迷信息 (5). No fields of its own: the id needs user auth, so the request carries the user's token.
 */
public class UserExtraRequest implements RequestPayload {

    @Override
    public int getUriId() {
        return 5;
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }
}
