/*
 * Body for interface 261 carrying one int, authFlag, fixed at construction; any user openId and
 * token come from the LoginRequest envelope, not from this body.
 */
package com.lanrelor.reunion.params;

import com.lanrelor.reunion.net.RequestPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证authCode (261): trades the logged-in user's token for an auth code.
 */
public class QuickAuthParams implements RequestPayload {

    private int authFlag;

    public QuickAuthParams(int authFlag) {
        this.authFlag = authFlag;
    }

    @Override
    public int getUriId() {
        return 261;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("authFlag", authFlag);
    }
}
