/*
 * Turns one request into a UTF-8 JSON POST and its outcome into ApiCallback calls. send builds the
 * body from LoginRequest and hands it to RequestHelper; on a reply, parse picks the response class
 * for the interface id, and answer posts the verdict to the main looper. Every path, including a
 * body that fails to build, ends in answer, so the callback always sees one result followed by
 * onFinish.
 */
package com.lanrelor.reunion.net;

import android.os.Handler;
import android.os.Looper;

import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.constant.HandlerRegistry;
import com.lanrelor.reunion.core.constant.ResultCode;
import com.lanrelor.reunion.core.listener.ApiCallback;
import com.lanrelor.reunion.response.DefaultResponse;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.sdk.core.http.HttpCallback;
import com.lanrelor.sdk.core.http.HttpMethod;
import com.lanrelor.sdk.core.http.RequestHelper;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a request as JSON to the SDK server through RequestHelper and answers on the main thread.
 */
public class RequestSender {

    /**
     * Created when the class loads and bound to the main looper, so callbacks land on the UI
     * thread whatever thread RequestHelper replies on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * ret 1000 gives onSuccess, any other ret gives onFail(ret, msg), and a transport or parse
     * error gives onFail with REQUEST_ERROR. onFinish follows either.
     */
    public static void send(final LoginRequest request, final ApiCallback callback) {
        String body;
        try {
            body = request.toJson().toString();
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
            // Even this early failure is posted, not called directly, so the callback never runs
            // inside send itself.
            answer(null, callback);
            return;
        }
        ReunionLog.debug(String.format("request : %s", body));
        new RequestHelper.Builder(HttpMethod.POST, SDKConfig.getRequestUrl())
                .byteData(body.getBytes(StandardCharsets.UTF_8))
                .contentType("application/json;charset=utf-8")
                .callback(new HttpCallback() {
                    @Override
                    public void onResponse(Object response) {
                        ReunionLog.debug(String.format("response : %s", response));
                        // The id comes from the same request object, so the reply is parsed by the
                        // response class registered for that request's id.
                        answer(parse(request.getUriId(), (JSONObject) response), callback);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ReunionLog.error(String.format("request %d fail, code : %d, errMsg : %s", request.getUriId(), code, message));
                        // The HTTP code and message go no further than this log; the callback gets
                        // REQUEST_ERROR instead.
                        answer(null, callback);
                    }
                })
                .execute();
    }

    /**
     * The response class registered for the request's id, DefaultResponse without one; null when
     * the reply does not parse.
     */
    private static ApiResponse parse(int uriId, JSONObject json) {
        try {
            Class<? extends ApiResponse> responseClass = HandlerRegistry.getHandlerClass(uriId);
            ApiResponse response = (responseClass != null ? responseClass : DefaultResponse.class).newInstance();
            response.parseJson(json);
            return response;
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            return null;
        }
    }

    private static void answer(final ApiResponse response, final ApiCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (response == null) {
                    callback.onFail(ResultCode.REQUEST_ERROR.getCode(), ResultCode.REQUEST_ERROR.getMessage());
                } else if (ResultCode.SUCCESS.getCode() == response.getRet()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFail(response.getRet(), response.getMsg());
                }
                // Runs after every branch, REQUEST_ERROR included, in the same posted task, so
                // nothing on the main thread runs between the result and onFinish.
                callback.onFinish();
            }
        });
    }
}
