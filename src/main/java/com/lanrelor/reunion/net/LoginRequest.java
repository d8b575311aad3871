/*
 * Wraps one RequestPayload in the full envelope RequestSender posts: app and device identity at
 * the top level and the payload's own fields under data. setRequest must be called before getUriId
 * or toJson, since both read the payload without a check.
 */
package com.lanrelor.reunion.net;

import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.HandlerRegistry;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.BaseInfoHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One SDK server request, carrying one payload.
 */
public class LoginRequest {

    private RequestPayload request;

    public void setRequest(RequestPayload request) {
        this.request = request;
    }

    public int getUriId() {
        return request.getUriId();
    }

    /**
     * {uriId, packageName, appVersion, signature, deviceId, data}. User-auth ids also carry the
     * logged-in user's openId and token; unset values are left out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uriId", request.getUriId());
        jsonObject.put("packageName", AppInfoHelper.getPackageName());
        jsonObject.put("appVersion", AppInfoHelper.getAppVersion());
        jsonObject.put("signature", AppInfoHelper.getSignatureSha1());
        jsonObject.put("deviceId", BaseInfoHelper.getDeviceId());
        // Read for every request, but its openId and token are sent only when the id needs user
        // auth and a valid user exists.
        UserAuthInfo authInfo = UserAuthHelper.getValidUserAuthInfo();
        if (HandlerRegistry.needsUserAuth(request.getUriId()) && authInfo != null) {
            jsonObject.put("openId", authInfo.getOpenId());
            jsonObject.put("token", authInfo.getOpenToken());
        }
        // The payload's toJson may throw JSONException, which reaches RequestSender.send and ends
        // as REQUEST_ERROR.
        jsonObject.put("data", request.toJson());
        return jsonObject;
    }
}
