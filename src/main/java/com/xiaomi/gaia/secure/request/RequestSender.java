/*
 * Posts a compressed request body to the endpoint from ApiEndpoints, with the app key as the appId
 * parameter, and turns the JSON reply into success or failure callbacks. send builds the
 * parameters and body and calls sendPost with no retries. sendPost drops empty input and hands
 * transport to RequestHelper. Errors while building or starting a request are logged and never
 * thrown to the caller.
 */
package com.xiaomi.gaia.secure.request;

import android.text.TextUtils;

import com.lanrelor.sdk.core.http.HttpCallback;
import com.lanrelor.sdk.core.http.HttpMethod;
import com.lanrelor.sdk.core.http.RequestHelper;
import com.xiaomi.gaia.hx.config.ApiEndpoints;
import com.lanrelor.reunion.utils.ReunionLog;
import com.xiaomi.gaia.hx.request.RequestMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类功能：数据发送
 */
public class RequestSender {

    /**
     * A null message is ignored without calling the callback.
     */
    public static void send(final RequestMessage requestMessage, final HttpCallback callback) {
        if (requestMessage == null) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("appId", requestMessage.getAppKey());
            byte[] bytes = requestMessage.getCompressed();
            String url = ApiEndpoints.getRequestUrl();
            sendPost(url, params, bytes, 0, callback);
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    public static void sendPost(String path, Map<String, String> params, byte[] bytes, int retryCount, final HttpCallback callback) {
        // An empty path or body returns after logging, without calling the callback.
        if (TextUtils.isEmpty(path) || bytes == null || bytes.length == 0) {
            ReunionLog.logError("handleLogic fail, params is error !");
            return;
        }
        try {
            new RequestHelper.Builder(HttpMethod.POST, path)
                    .params(params)
                    .byteData(bytes)
                    .retryCount(retryCount)
                    .callback(new HttpCallback.JsonCallback() {
                        @Override
                        public void onResponse(Object response) {
                            handleResponse((JSONObject) response);
                        }

                        // A reply counts as success only when its code field is 0. A missing or
                        // non-numeric code becomes -1 and is reported with the msg field, which is
                        // an empty string when absent.
                        public void handleResponse(JSONObject jsonObject) {
                            // With no callback the reply is dropped, although the request was
                            // still sent.
                            if (callback == null) {
                                return;
                            }
                            if (jsonObject == null) {
                                callback.onFailure(-1, "response jsonObject is null.");
                                return;
                            }
                            int code = jsonObject.optInt("code", -1);
                            if (code == 0) {
                                callback.onResponse(jsonObject);
                            } else {
                                String msg = jsonObject.optString("msg");
                                callback.onFailure(code, msg);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            if (callback == null) {
                                return;
                            }
                            callback.onFailure(code, message);
                        }
                    })
                    .execute();
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }
}
