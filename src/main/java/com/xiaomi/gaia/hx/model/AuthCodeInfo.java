/*
 * After super.parseJson, copies authCode from the nested data object, exposed through getAuthCode;
 * a null argument returns before the base class runs.
 */
package com.xiaomi.gaia.hx.model;

import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.base.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCodeInfo extends ApiResponse {
    public String authCode;

    @Override
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        super.parseJson(jsonObject);

        try {
            // Missing or non-object data throws JSONException, caught below, leaving authCode
            // unchanged.
            JSONObject data = jsonObject.getJSONObject("data");

            this.authCode = data.optString("authCode");
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    public String getAuthCode() {
        return authCode;
    }
}
