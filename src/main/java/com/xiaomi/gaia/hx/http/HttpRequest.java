/*
 * The request is an immutable snapshot that can only be made through RequestBuilder.
 */
package com.xiaomi.gaia.hx.http;

import com.lanrelor.sdk.core.http.HttpMethod;

/**
 * One HTTP request with a text body; RequestBuilder.execute runs it on a worker thread.
 */
public class HttpRequest {
    public final HttpMethod method;
    public final String url;
    public final String body;
    public final HttpTask.ResponseCallback callback;

    /**
     * Private, so every request comes from RequestBuilder.execute.
     */
    private HttpRequest(RequestBuilder builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.body = builder.body;
        this.callback = builder.callback;
    }

    public static class RequestBuilder {
        private final HttpMethod method;
        private final String url;
        /**
         * The body is optional; left null, no bytes are sent.
         */
        private String body;
        private HttpTask.ResponseCallback callback;

        public RequestBuilder(HttpMethod method, String url) {
            this.method = method;
            this.url = url;
        }

        public RequestBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * The callback is optional; left null, the results are dropped.
         */
        public RequestBuilder setCallback(HttpTask.ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each call makes a new HttpRequest, so the builder can send again, and later setters
         * change only later requests.
         */
        public void execute() {
            HttpTask.execute(new HttpRequest(this));
        }
    }
}
