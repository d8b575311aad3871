/*
 * Does nothing for every SDK call: login and pay never report back, so their promises stay
 * pending, and getPrepayParam returns null.
 */
package com.lorretec.ddxy.sdk;

import com.alibaba.fastjson.JSONObject;
import com.lorretec.ddxy.Promise;

public class SDKNone extends SDKBase {
    @Override
    protected void loginInner(int iLoginSubType) {
    }
    @Override
    public Promise getPrepayParam(int payType, String productID, String productName) {
        return null;
    }
    @Override
    protected void payInner(int payType, String productID, String orderID, JSONObject serverExtra, JSONObject clientExtra) {
    }
}
