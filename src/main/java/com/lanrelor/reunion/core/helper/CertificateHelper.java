/*
 * Gets certificate text for the SDK. downloadOaidCertificate sends the app config's apcId to the
 * server and gets back a certificate name and URL. It downloads the file into the activity's
 * external files directory and records the saved path through AppInfoHelper.setMsaCertFilePath.
 * loadCertificate reads that recorded path when one is set, so a finished download takes priority
 * over the asset fallback. Both readers join lines with '\n'.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;
import android.content.Context;

import com.lanrelor.reunion.core.bean.cache.SdkConfig;
import com.lanrelor.reunion.core.listener.ApiCallback;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.net.LoginRequest;
import com.lanrelor.reunion.net.RequestSender;
import com.lanrelor.reunion.request.OaidCertificateRequest;
import com.lanrelor.reunion.response.OaidCertificate;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.FileUtils;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CertificateHelper {


    public static void downloadOaidCertificate(final Activity activity, final ReunionListener listener){
        // Reads the cached app config; with none loaded, the listener fails at once and no request
        // is sent.
        final SdkConfig appInfo = AppInfoHelper.getAppInfo();

        if(appInfo == null){
            ReunionLog.error("downloadOaidCertificate fail, local appInfo is null!");
            listener.onFailed("downloadOaidCertificate fail, local appInfo is null!");
            return;
        }

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setRequest(new OaidCertificateRequest(appInfo.getApcId()));
        RequestSender.send(loginRequest, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                ReunionLog.debug("initServerAppConfig onSuccess.");
                // The cast relies on the response to an OaidCertificateRequest being an
                // OaidCertificate.
                OaidCertificate oaidCertificate = (OaidCertificate)response;

                // The path is "<external files dir>/<certificate name>", so a name of cert.pem
                // becomes <dir>/cert.pem.
                final String certificatePath = String.format("%s/%s", activity.getExternalFilesDir(null)+"",  oaidCertificate.getOaidCertificateName());
                FileUtils.downloadFile(oaidCertificate.getOaidCertificateUrl(), certificatePath, new ReunionListener() {
                    @Override
                    public void onSuccess() {
                        // The path is recorded before the listener hears success, so a
                        // loadCertificate call made from the listener already reads the downloaded
                        // file.
                        AppInfoHelper.setMsaCertFilePath(certificatePath);

                        listener.onSuccess();
                    }

                    @Override
                    public void onFailed(String message) {
                        listener.onFailed(message);
                    }
                });
            }

            @Override
            public void onFail(int retCode, String errorMsg) {
                // The failure text is "ret : <code>, msg : <message>". For example, code 500 and
                // "busy" give "ret : 500, msg : busy", and the same text is both logged and passed
                // to the listener.
                String errorTxt = String.format("ret : %d, msg : %s", retCode, errorMsg);
                ReunionLog.error(errorTxt);
                listener.onFailed(errorTxt);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * A recorded download path wins. Otherwise the asset named in the app config is read; "" when
     * no app config is loaded.
     */
    public static String loadCertificate(Context context){
        String msaCertPath = AppInfoHelper.getMsaCertFilePath();
        if(! CommonUtil.isBlank(msaCertPath)){
            return readFileToString(msaCertPath);
        }
        SdkConfig appInfo = AppInfoHelper.getAppInfo();
        return readAssetFile(context, appInfo == null ? "" : appInfo.getOaidCertificateName());
    }

    private static String readAssetFile(Context appContext, String certificateAssetFileName) {
        try {
            // A blank name, including the "" that loadCertificate passes when no app config is
            // loaded, returns "" without opening any asset.
            if(CommonUtil.isBlank(certificateAssetFileName)) {
                return "";
            }

            InputStream pemInputStream = appContext.getAssets().open(certificateAssetFileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(pemInputStream));
            StringBuilder pemStrBuilder = new StringBuilder();

            String line;
            // Each line gets a trailing '\n', so an asset holding "a\r\nb" comes back as "a\nb\n".
            // Line endings are normalized, and non-empty content always ends with a newline.
            while ((line = br.readLine()) != null) {
                pemStrBuilder.append(line);
                pemStrBuilder.append('\n');
            }
            br.close();
            return pemStrBuilder.toString();

        } catch (IOException e) {
            ReunionLog.error(String.format("loadPemFromAssetFile failed, errMsg : %s", e.getMessage()));
            return "";
        }
    }

    public static String readFileToString(String filePath) {
        String line;
        StringBuilder sb = new StringBuilder();
        // try-with-resources closes the reader on both success and failure.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)))) {
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }

        } catch (IOException e) {
            // On a read failure the stack trace is only printed. The lines read so far are
            // returned, or "" if the file could not be opened.
            ReunionLog.printStackTrace(e);
        }

        return sb.toString();
    }
}
