/*
 * Supplies the text of an OAID certificate, either from a file downloaded earlier or from the
 * app's assets, and downloads a new one on request. loadCertificate uses the local path stored in
 * AppInfoHelper when one is set and otherwise falls back to the asset named in the app config;
 * downloadCertificate is what stores that path after a successful download. Both readers end every
 * line with a newline and return an empty or partial string on I/O errors instead of throwing. The
 * download is asynchronous: a server request returns the name and URL, then the file is fetched
 * and the listener is told the outcome.
 */
package com.xiaomi.gaia.hx.reunion;

import android.app.Activity;
import android.content.Context;

import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.core.bean.cache.SdkConfig;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.listener.ApiCallback;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.FileUtils;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.net.LoginRequest;
import com.lanrelor.reunion.net.RequestSender;
import com.xiaomi.gaia.hx.param.OaidCertificateParam;
import com.lanrelor.reunion.response.OaidCertificate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 证书加载类，并提供加载接口与下载接口
 */
public class CertificateLoader {


    /**
     * 获取证书内容：优先读取本地已下载的证书，否则从assets中读取
     */
    public static String loadCertificate(Context context){
        // 如果本地有Oaid证书 则先读取本地证书
        String certificatePath = AppInfoHelper.getMsaCertFilePath();
        // A blank stored path means no download has succeeded yet, so the asset copy is used; a
        // stored path whose file is missing is still read and yields an empty string.
        if (!CommonUtil.isBlank(certificatePath)) {
            return readFile(certificatePath);
        }

        // 从assets包中读取证书文件
        return readAssetFile(context,AppInfoHelper.getAppInfo().getOaidCertificateName());

    }

    /**
     * 从Assets文件夹下 加载pem证书文件
     */
    public static String readAssetFile(Context context, String certificateName) {
        try {
            // A blank name returns an empty string without touching the assets, the same result
            // callers get on a read error.
            if (CommonUtil.isBlank(certificateName)) {
                return "";
            }

            try (InputStream is = context.getAssets().open(certificateName);
                 BufferedReader bf = new BufferedReader(new InputStreamReader(is))) {
                String line;
                StringBuilder builder = new StringBuilder();
                // Lines are rejoined with a newline whatever line endings the file used, so a
                // non-empty result always ends with a newline.
                while ((line = bf.readLine()) != null) {
                    builder.append(line);
                    builder.append('\n');
                }
                return builder.toString();
            }
        } catch (IOException e) {
            ReunionLog.error(String.format("loadPemFromAssetFile failed, errMsg : %s", e.getMessage()));
            return "";
        }
    }



    /**
     * 从本地文件路径读取证书内容
     */
    public static String readFile(String certificatePath){
        StringBuilder builder = new StringBuilder();
        // Unlike readAssetFile, a failure partway through keeps the lines read so far, so the
        // result may be a truncated certificate rather than empty.
        try (BufferedReader bis = new BufferedReader(new InputStreamReader(new FileInputStream(certificatePath)))) {
            String next = null;
            while ((next = bis.readLine()) != null) {
                builder.append(next);
                builder.append('\n');
            }

        } catch (IOException e) {
            ReunionLog.printStackTrace(e);
        }

        return builder.toString();
    }



    /**
     * 下载证书文件
     */
    public static void downloadCertificate(Activity activity, ReunionListener listener) {


        SdkConfig appInfo = AppInfoHelper.getAppInfo();

        // Fails at once through the listener when no app config is cached, since the request needs
        // its app id.
        if (appInfo == null) {
            ReunionLog.error("downloadOaidCertificate fail, local appInfo is null!");
            listener.onFailed("downloadOaidCertificate fail, local appInfo is null!");
            return;
        }

        LoginRequest reunionRequest = new LoginRequest();
        reunionRequest.setRequest(new OaidCertificateParam(appInfo.getAppId()));

        RequestSender.send(reunionRequest, new ApiCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(ApiResponse response) {
                ReunionLog.debug("initServerAppConfig onSuccess.");
                // The response is cast without a check, so this request must be answered with an
                // OaidCertificate.
                OaidCertificate oaidCertificate = (OaidCertificate) response;

                String certificateName = oaidCertificate.getOaidCertificateName();

                // 下载证书文件并保存在外部存储目录
                String rootPath = activity.getExternalFilesDir(null) + "";
                // The server-supplied name is joined onto the app's external files directory; the
                // empty-string concatenation above turns a null directory into the text null
                // instead of an exception.
                String certificatePath = String.format("%s/%s", rootPath, certificateName);

                // Because the name comes from the server, a name such as ../x, or an empty one,
                // resolves outside the root or to the root itself and is rejected before any
                // download starts.
                if (!isInsideDirectory(rootPath, certificatePath)) {
                    String errorMsg = String.format("invalid certificate name : %s", certificateName);
                    ReunionLog.error(errorMsg);
                    listener.onFailed(errorMsg);
                    return;
                }

                FileUtils.downloadFile(oaidCertificate.getOaidCertificateUrl(), certificatePath, new ReunionListener() {
                    @Override
                    public void onSuccess() {
                        // 存储证书文件路径
                        AppInfoHelper.setMsaCertFilePath(certificatePath);
                        // Runs after the path is saved, so a loadCertificate call made from the
                        // caller's onSuccess already reads the new file.
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        listener.onFailed(errorMsg);
                    }
                });
            }

            @Override
            public void onFail(int ret, String msg) {
                String errorMsg = String.format("ret : %d, msg : %s", ret, msg);
                ReunionLog.error(errorMsg);
                listener.onFailed(errorMsg);
            }
        });
    }

    private static boolean isInsideDirectory(String rootPath, String filePath) {
        try {
            // Both paths are canonicalised so that .. segments and symbolic links are resolved
            // before comparing.
            String base = new File(rootPath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            // The trailing separator stops a sibling such as files2 from matching a root named
            // files, and makes the root itself count as outside.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            ReunionLog.printStackTrace(e);
            // Any error resolving the paths counts as outside, so the download is refused.
            return false;
        }
    }
}
