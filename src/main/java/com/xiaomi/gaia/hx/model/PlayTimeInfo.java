/*
 * After super.parseJson, copies daily and monthly amounts plus online and game times from the
 * nested data object into int fields behind getters. A null argument returns before the base class
 * runs.
 */
package com.xiaomi.gaia.hx.model;

import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.base.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayTimeInfo extends ApiResponse {
    public int onlineTime;
    public int gameTime;
    public int monthAmount;
    public int dailyAmount;

    @Override
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        super.parseJson(jsonObject);
        try {
            // The opt calls below do not throw, so only this lookup can fail; then all four fields
            // keep their earlier values.
            JSONObject data = jsonObject.getJSONObject("data");

            String onlineDate = data.optString("onlineDate");

            // optInt gives 0 for an absent or non-numeric key, so 0 cannot be told apart from a
            // missing value.
            dailyAmount = data.optInt("dailyInfullAmount");

            monthAmount = data.optInt("monthInfullAmount");

            onlineTime = data.optInt("onlineTime");

            gameTime = data.optInt("gameTime");



        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    public int getDailyAmount() {
        return dailyAmount;
    }

    public int getGameTime() {
        return gameTime;
    }

    public int getMonthAmount() {
        return monthAmount;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

}
