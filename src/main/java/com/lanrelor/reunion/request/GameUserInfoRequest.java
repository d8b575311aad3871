/*
 * Body for interface 4: six values fixed at construction and copied into same-named JSON keys.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.net.RequestPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报角色信息 (4): the game's user id and registration.
 */
public class GameUserInfoRequest implements RequestPayload {

    private int apcId;

    private int cpUserId;

    private String gameId;

    private int regType;

    /**
     * registerTime and registerDate are both longs passed through untouched; their units are the
     * caller's, and nothing here keeps them consistent.
     */
    private long registerTime;

    private long registerDate;

    public GameUserInfoRequest(int apcId, int cpUserId, String gameId, int regType, long registerTime, long registerDate) {
        this.apcId = apcId;
        this.cpUserId = cpUserId;
        this.gameId = gameId;
        this.regType = regType;
        this.registerTime = registerTime;
        this.registerDate = registerDate;
    }

    @Override
    public int getUriId() {
        return 4;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // gameId is the only string field, so it is the only key that a null value can remove.
        return new JSONObject().put("apcId", apcId)
                .put("cpUserId", cpUserId)
                .put("gameId", gameId)
                .put("regType", regType)
                .put("registerTime", registerTime)
                .put("registerDate", registerDate);
    }
}
