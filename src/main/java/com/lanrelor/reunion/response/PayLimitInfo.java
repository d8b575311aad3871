/*
 * Reads the allowed amount from the response's "data" object, after the superclass parse.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLimitInfo extends ApiResponse {


    private int allowInfullAmount;

    public int getAllowInfullAmount() {
        return allowInfullAmount;
    }


    @Override
    public void parseJson(JSONObject jsonObject) {
        // On null input, or when "data" is missing, allowInfullAmount stays 0, the same as an
        // explicit zero.
        if (jsonObject == null) return;
        super.parseJson(jsonObject);
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            allowInfullAmount = data.optInt("allowInfullAmount");
        }
        catch (JSONException exception) {
            ReunionLog.printStackTrace(exception);
        }
    }
}
