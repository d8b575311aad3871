/*
 * Reads the auth code from the response's "data" object, after the superclass has parsed the
 * envelope.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCodeInfo extends ApiResponse {

    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        super.parseJson(jsonObject);

        try {
            JSONObject data = jsonObject.getJSONObject("data");
            // A missing key gives the empty string, not null; authCode stays null only if parsing
            // never reached this line.
            authCode = data.optString("authCode");
        } catch (JSONException exception) {
            ReunionLog.printStackTrace(exception);
        }
    }
}
