/*
 * Holds an app id and code and serializes them into a JSON object or its string form, building a
 * fresh object on every call.
 */
package com.xiaomi.gaia.hx.auth;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppAuth implements Serializable {
    public String appId;

    public String code;


    public AppAuth(String appId, String code)
    {
        this.appId = appId;
        this.code = code;
    }

    /**
     * Null fields are left out, because org.json removes a key that is put with null. A
     * JSONException is only printed, and the object built so far is returned.
     */
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try{
            json.put("appId",appId);
            json.put("code",code);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return json;
    }

    public String toJsonString()
    {
        return toJson().toString();
    }

}
