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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a request as JSON to the SDK server on a worker thread and answers on the main thread.
 */
public class RequestSender {
    private static final int TIMEOUT = 15000;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * ret 1000 gives onSuccess, any other ret gives onFail(ret, msg), and a transport or parse
     * error gives onFail with REQUEST_ERROR. onFinish follows either.
     */
    public static void send(final LoginRequest request, final ApiCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = execute(request);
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
                        callback.onFinish();
                    }
                });
            }
        }).start();
    }

    private static ApiResponse execute(LoginRequest request) {
        HttpURLConnection connection = null;
        try {
            String body = request.toJson().toString();
            ReunionLog.debug(String.format("request : %s", body));
            connection = (HttpURLConnection) new URL(SDKConfig.getRequestUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream os = connection.getOutputStream();
            os.write(body.getBytes("utf-8"));
            os.close();

            int httpCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK != httpCode) {
                ReunionLog.error(String.format("request %d fail, httpCode : %d", request.getUriId(), httpCode));
                return null;
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            ReunionLog.debug(String.format("response : %s", sb));

            Class<? extends ApiResponse> responseClass = HandlerRegistry.getHandlerClass(request.getUriId());
            ApiResponse response = (responseClass != null ? responseClass : DefaultResponse.class).newInstance();
            response.parseJson(new JSONObject(sb.toString()));
            return response;
        } catch (Exception e) {
            ReunionLog.error(String.format("request fail, errMsg : %s", e.toString()));
            ReunionLog.printStackTrace(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
