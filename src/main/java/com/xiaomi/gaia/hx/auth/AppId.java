/*
 * Wraps a single app id and serializes it as a one-key JSON object or its string form.
 */
package com.xiaomi.gaia.hx.auth;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppId implements Serializable {
    public String appId;


    public AppId(String appId)
    {
        this.appId = appId;
    }

    /**
     * A null appId yields an empty object, because org.json removes a key that is put with null.
     */
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try{
            json.put("appId",appId);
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
