/*
 * Fills the four amount and time fields from the response's "data" object, after the superclass
 * has parsed the envelope.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiAddictionInfo extends ApiResponse {

    private int dailyInfullAmount;

    private int monthInfullAmount;

    private int onlineTime;

    private int gameTime;

    public int getDailyInfullAmount() {
        return dailyInfullAmount;
    }

    public int getMonthInfullAmount() {
        return monthInfullAmount;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public int getGameTime() {
        return gameTime;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        // On null input even the superclass parse is skipped, and all fields stay 0.
        if (jsonObject == null) {
            return;
        }
        super.parseJson(jsonObject);
        try {
            // If "data" is missing or is not an object, a JSONException is thrown, logged, and
            // every field keeps its previous value.
            JSONObject data = jsonObject.getJSONObject("data");
            // optInt gives 0 for a missing key or a value that cannot be read as a number, so 0
            // can mean either absent or a real zero.
            dailyInfullAmount = data.optInt("dailyInfullAmount");
            monthInfullAmount = data.optInt("monthInfullAmount");
            onlineTime = data.optInt("onlineTime");
            gameTime = data.optInt("gameTime");
        } catch (JSONException exception){
            ReunionLog.printStackTrace(exception);
        }
    }
}
