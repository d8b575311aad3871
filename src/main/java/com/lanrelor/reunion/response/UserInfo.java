/*
 * Holds a user record taken from the response's "data" object after the superclass parses the
 * envelope. parseJson sets every field in one pass.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends ApiResponse {

    private int userId;

    private String openId;

    private String openToken;

    private String userName;

    private String nickName;

    private String mobile;

    private int identityType;

    private int age;

    private int pwdFlag;

    private int regType;

    private int behaveType;

    private JSONObject channelUserInfo;

    public int getUserId() {
        return userId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenToken() {
        return openToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public int getIdentityType() {
        return identityType;
    }

    public int getAge() {
        return age;
    }

    public int getPwdFlag() {
        return pwdFlag;
    }

    public int getRegType() {
        return regType;
    }

    public int getBehaveType() {
        return behaveType;
    }

    public JSONObject getChannelUserInfo() {
        return channelUserInfo;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }

        super.parseJson(jsonObject);

        try {
            // Only this call can throw. If "data" is missing or is not an object, no field below
            // is set and the previous values remain.
            JSONObject data = jsonObject.getJSONObject("data");
            // The optInt reads give 0 for missing or non-numeric values. A numeric string still
            // converts, so "age":"18" gives 18 but "age":"abc" gives 0.
            userId = data.optInt("userId");
            // The optString reads give an empty string for a missing key, so an absent value reads
            // as empty here.
            openId = data.optString("openId");
            openToken = data.optString("openToken");
            userName = data.optString("userName");
            nickName = data.optString("nickName");
            mobile = data.optString("mobile");
            identityType = data.optInt("identityType");
            age = data.optInt("age");
            pwdFlag = data.optInt("pwdFlag");
            regType = data.optInt("regType");
            behaveType = data.optInt("behaveType");
            // Null when the key is absent or is not a JSON object, so callers must check before
            // use.
            channelUserInfo = data.optJSONObject("channelUserInfo");
        }
        catch (JSONException exception){
            ReunionLog.printStackTrace(exception);
        }
    }
}
