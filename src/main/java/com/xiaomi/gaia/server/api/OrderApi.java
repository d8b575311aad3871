/*
 * Posts the SDK app id to the game-server order endpoint and parses the JSON reply into an
 * OrderResponse. postOrderRequest itself splits replies by return code. Success goes to onSuccess,
 * and any other code goes to onFail with the server's code and message. Null replies, parse errors
 * and transport failures go to onFail with the request-error code. createGameServerOrder only
 * supplies the URL and request and forwards the outcome to an OrderListener; nothing is stored.
 */
package com.xiaomi.gaia.server.api;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.constant.ResultCode;
import com.lanrelor.sdk.core.http.HttpMethod;
import com.xiaomi.gaia.hx.http.HttpRequest;
import com.xiaomi.gaia.hx.http.HttpTask;
import com.xiaomi.gaia.hx.listener.OrderListener;
import com.lanrelor.reunion.utils.ReunionLog;
import com.xiaomi.gaia.hx.model.DeviceRecord;
import com.xiaomi.gaia.hx.auth.AppId;
import com.xiaomi.gaia.hx.response.OrderResponse;

import org.json.JSONObject;

public class OrderApi {
    /**
     * Yields null rather than throwing when the text is not valid order JSON.
     */
    public static OrderResponse parseOrder(String json) {
        return tryParseOrder(json);
    }

    // Intentionally does nothing.
    public static void handleOrderResult(DeviceRecord deviceRecord) {
    }

    /**
     * send request to Server
     *
     * @param url      server url
     * @param request  request object
     * @param callback call back
     */
    public static void postOrderRequest(String url, final AppId request, final OrderCallback callback) {
        HttpRequest.RequestBuilder requestBuilder = new HttpRequest.RequestBuilder(HttpMethod.POST, url);
        requestBuilder.setBody(request.toJsonString());
        requestBuilder.setCallback(new HttpTask.ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    ReunionLog.log("response is null or body is null, request:" + request.toJsonString());
                } else {
                    try {
                        // A null parse result makes the return-code read throw, so it ends in the
                        // catch block and the generic failure below.
                        OrderResponse orderResponse = parseOrder(response.toString());
                        // Because this comparison happens here, OrderCallback.onSuccess never sees
                        // a failed order.
                        if (ResultCode.SUCCESS.getCode() == orderResponse.getReturnCode()) {
                            callback.onSuccess(orderResponse);
                            return;
                        } else {
                            callback.onFail(orderResponse.getReturnCode(), orderResponse.getMessage());
                            return;
                        }
                    } catch (Exception e) {
                        ReunionLog.log(String.format("getResponse exception, request:%s, response body: %s", request.toJsonString(), response.toString()));
                        e.printStackTrace();
                    }
                }
                // Shared fallback for a null response or for any exception thrown while parsing or
                // inside the callbacks; the server's own code is not passed on here.
                callback.onFail(ResultCode.REQUEST_ERROR.getCode(), ResultCode.REQUEST_ERROR.getMessage());
            }

            @Override
            public void onFailure(int code, String message) {
                ReunionLog.log("response onFailure, request:" + request.toJsonString());
                // Transport failures are reported with the request-error pair, and the transport's
                // code and message go unused.
                callback.onFail(ResultCode.REQUEST_ERROR.getCode(), ResultCode.REQUEST_ERROR.getMessage());
            }
        });
        requestBuilder.execute();
    }

    /**
     * obtain game server order
     *
     * @param appId    not used; the request is built from the SDK app id
     * @param callBack callback
     */
    public static void createGameServerOrder(final AppId appId, final OrderListener callBack) {
        // Uses the account API's server-URL property and default base, with the order-create path
        // appended.
        postOrderRequest(
                System.getProperty(AccountApi.SERVER_URL_PROPERTY, "http://203.0.113.10:9099") + "/api/game/order/gameServer/create/",
                new AppId(ReunionSDK.getAppId()),
                new OrderCallback() {
                    @Override
                    public void onSuccess(OrderResponse result) {
                        // Only success return codes reach here, since postOrderRequest filters out
                        // the rest.
                        callBack.onSuccess(result);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (callBack != null) {
                            callBack.onFail(code, message);
                        }
                    }
                });
    }

    /**
     * Fills a fresh OrderResponse from the parsed JSON. Any exception from parsing or fromJson is
     * printed and null is returned.
     */
    public static OrderResponse tryParseOrder(String json) {
        try {
            OrderResponse orderResponse = new OrderResponse();
            orderResponse.fromJson(new JSONObject(json));
            return orderResponse;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * onSuccess gets only success-coded replies, and onFail gets either the server's code and
     * message or the request-error pair.
     */
    public interface OrderCallback {
        void onSuccess(OrderResponse response);

        void onFail(int returnCode, String message);
    }
}
