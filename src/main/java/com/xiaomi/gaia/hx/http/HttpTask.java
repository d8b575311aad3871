/*
 * Adapts RequestHelper's HttpCallback to HttpRequest's ResponseCallback. The body is encoded as
 * UTF-8 under a JSON content type, and each result is posted to a handler on the main looper
 * before the request's callback is called.
 */
package com.xiaomi.gaia.hx.http;

import android.os.Handler;
import android.os.Looper;

import com.lanrelor.sdk.core.http.HttpCallback;
import com.lanrelor.sdk.core.http.RequestHelper;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Sends one HttpRequest through RequestHelper and answers its callback on the main thread: an HTTP
 * 200 with a JSON body gives onResponse; another status, a transport or a parse error gives
 * onFailure.
 */
public class HttpTask {
    /**
     * The handler is bound to the main looper whichever thread loads this class, so callbacks
     * always run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static void execute(final HttpRequest request) {
        new RequestHelper.Builder(request.method, request.url)
                .byteData(request.body == null ? null : request.body.getBytes(StandardCharsets.UTF_8))
                .contentType("application/json;charset=utf-8")
                .callback(new HttpCallback() {
                    @Override
                    public void onResponse(final Object response) {
                        // Reposting moves the result off whatever thread RequestHelper answers on.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The null check runs at delivery, so a request without a callback
                                // still runs and its result is discarded.
                                if (request.callback != null) {
                                    // The response object is cast to org.json's JSONObject.
                                    request.callback.onResponse((JSONObject) response);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String message) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (request.callback != null) {
                                    request.callback.onFailure(code, message);
                                }
                            }
                        });
                    }
                })
                .execute();
    }

    /**
     * Callers implement this to receive the result on the main thread: onResponse with the JSON
     * body, or onFailure with the code and message from RequestHelper.
     */
    public interface ResponseCallback {
        void onResponse(JSONObject response);

        void onFailure(int code, String message);
    }
}
