/*
 * Fetches a remote file to local storage on its own thread and reports back on the main thread.
 * The worker keeps a single failure message. It stays null on success and is set by a non-200
 * status or by any exception. That one value decides which listener method the posted runnable
 * calls.
 */
package com.lanrelor.reunion.utils;

import android.os.Handler;
import android.os.Looper;

import com.lanrelor.reunion.core.listener.ReunionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

    /**
     * Downloads url with an HTTP GET into the file at path (parent folders are made) on a worker
     * thread. The listener is called once on the main thread: onSuccess when the whole body is
     * written, otherwise onFailed with the reason.
     */
    public static void downloadFile(final String url, final String path, final ReunionListener listener) {
        // Each call starts a fresh thread, with no queue and no limit on concurrent downloads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String failMsg = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    // Ten seconds for connecting and ten for each read; a timeout throws and is
                    // reported through the catch.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    // For a non-200 status no file is opened, so an existing file at path is left
                    // as it was.
                    if (code != HttpURLConnection.HTTP_OK) {
                        failMsg = String.format("downloadFile fail, http code : %d", code);
                    } else {
                        File file = new File(path);
                        // getParentFile is null for a bare file name, and then no folders are
                        // made.
                        if (file.getParentFile() != null) {
                            file.getParentFile().mkdirs();
                        }
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            // Both streams are closed even when a read or write throws; that
                            // exception then reaches the outer catch.
                            out.close();
                            in.close();
                        }
                    }
                } catch (Exception e) {
                    ReunionLog.printStackTrace(e);
                    failMsg = String.format("downloadFile fail, %s", e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Copied into a final local so the anonymous runnable can read it.
                final String result = failMsg;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onSuccess();
                        } else {
                            ReunionLog.error(result);
                            listener.onFailed(result);
                        }
                    }
                });
            }
        }).start();
    }
}
