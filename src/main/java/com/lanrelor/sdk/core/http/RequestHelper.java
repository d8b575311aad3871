/*
 * Builds and runs JSON-returning HTTP requests off the calling thread. A Builder collects the
 * method, URL, query params, body and callback. execute hands the Builder to a shared thread pool,
 * where request runs the attempt loop. The loop uses buildUrl for the query and readAll for the
 * reply. Outcomes go to onResponse or, through failure, to onFailure, and nothing is reported when
 * no callback is set.
 */
package com.lanrelor.sdk.core.http;

import com.lanrelor.reunion.utils.ReunionLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * HTTP requests on a worker thread with HttpURLConnection. params go in the URL query, byteData
 * is sent as the body (application/octet-stream unless contentType says otherwise); the reply must
 * be a JSON object, which is passed to the callback. A request that fails to connect or read is tried again up to retryCount times.
 */
public class RequestHelper {

    /**
     * A cached pool starts threads as needed and reuses idle ones, so many requests can run at
     * once.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MS = 15000;

    public static class Builder {
        private final HttpMethod method;
        private final String url;
        private Map<String, String> params;
        private byte[] byteData;
        /**
         * Sent only when byteData is set; requests without a body carry no Content-Type.
         */
        private String contentType = "application/octet-stream";
        /**
         * Defaults to 0, which still makes one attempt, because the loop runs retryCount + 1
         * times.
         */
        private int retryCount;
        private HttpCallback callback;

        public Builder(HttpMethod method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder byteData(byte[] byteData) {
            this.byteData = byteData;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder callback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Returns at once; the callback later runs on a pool thread, not on the caller's thread.
         */
        public void execute() {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    request(Builder.this);
                }
            });
        }
    }

    private static void request(Builder builder) {
        String error = "";
        for (int attempt = 0; attempt <= builder.retryCount; attempt++) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(buildUrl(builder.url, builder.params)).openConnection();
                // The method is passed by its enum name, so POST gives "POST".
                conn.setRequestMethod(builder.method.name());
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setUseCaches(false);
                if (builder.byteData != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", builder.contentType);
                    // Fixed-length streaming sends a Content-Length header and keeps
                    // HttpURLConnection from buffering the whole body itself.
                    conn.setFixedLengthStreamingMode(builder.byteData.length);
                    OutputStream out = conn.getOutputStream();
                    try {
                        out.write(builder.byteData);
                    } finally {
                        out.close();
                    }
                }
                int code = conn.getResponseCode();
                // For statuses of 400 and above the body is in the error stream. getErrorStream
                // may return null, which readAll turns into "".
                String body = readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                // Any status other than 200, including 201 or 204, is a failure and returns
                // without another attempt.
                if (code != HttpURLConnection.HTTP_OK) {
                    failure(builder.callback, code, "http " + code + " " + body);
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (Exception e) {
                    // A 200 reply that is not a JSON object fails with -2, also without a retry.
                    failure(builder.callback, -2, "response is not json: " + body);
                    return;
                }
                if (builder.callback != null) {
                    builder.callback.onResponse(json);
                }
                return;
            } catch (Exception e) {
                // Only thrown exceptions reach here, and they start the next attempt. error keeps
                // the last one for the final -1 failure.
                error = String.valueOf(e);
                ReunionLog.debug("request " + builder.url + " fail (" + attempt + "): " + error);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        failure(builder.callback, -1, error);
    }

    private static void failure(HttpCallback callback, int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }

    /**
     * Appends params to the URL, URL-encoded as UTF-8, in map iteration order. Example: "/p?a=1"
     * with {b: "x y"} gives "/p?a=1&b=x+y", and a null value gives "b=".
     */
    private static String buildUrl(String url, Map<String, String> params) throws Exception {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Reads the stream to its end as UTF-8 and always closes it; a null stream gives an empty
     * string.
     */
    private static String readAll(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
