/*
 * Holds the ret code and msg text common to every SDK server reply; RequestSender fills it through
 * parseJson and checks ret against the success code.
 */
package com.lanrelor.reunion.base;

import org.json.JSONObject;

/**
 * Base of the SDK server responses: ret and msg sit at the top level, subclasses read "data".
 */
public class ApiResponse {

    private int ret;

    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public void parseJson(JSONObject jsonObject) {
        // A null object leaves ret at 0 and msg null; missing keys give ret 0 and an empty msg
        // instead of an exception.
        if (jsonObject == null) {
            return;
        }
        ret = jsonObject.optInt("ret");
        msg = jsonObject.optString("msg");
    }
}
