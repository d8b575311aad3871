/*
 * After super.parseJson, reads allowInfullAmount from the nested data object into allowedAmount,
 * exposed through getAllowedAmount. A null argument returns at once, so the base class never sees
 * it.
 */
package com.xiaomi.gaia.hx.model;

import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.base.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllowanceInfo extends ApiResponse {
    public int allowedAmount;

    @Override
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        super.parseJson(jsonObject);

        try {
            // Missing or non-object data makes getJSONObject throw JSONException, caught below,
            // and allowedAmount keeps its earlier value.
            JSONObject data = jsonObject.getJSONObject("data");

            JSONArray nextStepList = data.optJSONArray("nextStepList");

            int allowOnlineMinute = data.optInt("allowOnlineMinute");

            // optInt gives 0 when the key is absent or not numeric.
            allowedAmount = data.optInt("allowInfullAmount");

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    public int getAllowedAmount() {
        return allowedAmount;
    }
}
