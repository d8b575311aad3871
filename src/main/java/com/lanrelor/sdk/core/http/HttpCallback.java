package com.lanrelor.sdk.core.http;

/**
 * Result of a RequestHelper request, called on the request's worker thread.
 */
public interface HttpCallback {

    /**
     * @param response the response body parsed as a JSONObject
     */
    void onResponse(Object response);

    /**
     * @param code HTTP status, or -1 when the request failed, -2 when the reply is not JSON
     */
    void onFailure(int code, String message);

    /**
     * Callback whose onResponse receives a JSONObject.
     */
    abstract class JsonCallback implements HttpCallback {
    }
}
