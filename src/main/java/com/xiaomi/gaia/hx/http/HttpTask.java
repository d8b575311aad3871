package com.xiaomi.gaia.hx.http;

import android.os.Handler;
import android.os.Looper;

import com.lanrelor.reunion.utils.ReunionLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends one HttpRequest and answers its callback on the main thread: an HTTP 200 gives onResponse
 * with the parsed JSON body (null when the body is empty); another status, a transport or a parse
 * error gives onFailure.
 */
public class HttpTask implements Runnable {
    private static final int TIMEOUT = 15000;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final HttpRequest request;

    public HttpTask(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(request.method.name());
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (request.body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                OutputStream os = connection.getOutputStream();
                os.write(request.body.getBytes("utf-8"));
                os.close();
            }

            final int httpCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK != httpCode) {
                fail(httpCode, String.format("httpCode : %d", httpCode));
                return;
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            ReunionLog.debug(String.format("response : %s", sb));
            final JSONObject response = sb.toString().trim().isEmpty() ? null : new JSONObject(sb.toString());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (request.callback != null) {
                        request.callback.onResponse(response);
                    }
                }
            });
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            fail(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.callback != null) {
                    request.callback.onFailure(code, message);
                }
            }
        });
    }

    public interface ResponseCallback {
        void onResponse(JSONObject response);

        void onFailure(int code, String message);
    }
}
