/*
 * Produces a client id that stays the same across calls and is mirrored in two places: the
 * RequestCache store and a "clientId" file in an "orion" folder on shared external storage.
 * getClientId tries memory, then the cache, then the file, and generates a new MD5-hashed id only
 * when all three are empty. syncClientId reconciles the two copies, and the cache copy wins when
 * both exist and differ. The file is read or written only when both storage permissions are
 * granted and external storage is mounted. RequestCache.initCache must have run, or cache reads
 * come back empty.
 */
package com.xiaomi.gaia.hx.device;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.lanrelor.sdk.core.utils.DeviceUtil;
import com.lanrelor.sdk.core.utils.Md5Helper;
import com.lanrelor.sdk.core.utils.PermissionsUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.xiaomi.gaia.hx.cache.RequestCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public class DeviceIdManager {

    /**
     * Created lazily by getInstance with double-checked locking.
     */
    public static DeviceIdManager instance;
    /**
     * Set by getClientId and syncClientId; once it is non-empty, getClientId returns it without
     * touching storage.
     */
    public String cachedClientId;
    /**
     * Both permissions must be granted before writeToSdcard or readFromSdcard touches the file.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    public final String readStoredClientId() {
        String clientId = "";
        try {
            // getCacheValue already catches its own errors and returns "" for an empty key.
            clientId = RequestCache.getCacheValue("clientId");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return clientId;
    }

    public String getClientId(Context context) {
        try {
            if (!TextUtils.isEmpty(cachedClientId)) {
                return cachedClientId;
            }
            cachedClientId = readStoredClientId();
            if (!TextUtils.isEmpty(cachedClientId)) {
                return cachedClientId;
            }
            // If the cache is empty but the file holds an id, that id is copied into the cache so
            // the next read finds it there.
            cachedClientId = readFromSdcard(context);
            if (TextUtils.isEmpty(cachedClientId)) {
                cachedClientId = generateClientId(context);
                // A newly generated id is written to both the cache and the file.
                saveClientId(context, cachedClientId);
            } else {
                storeClientId(cachedClientId);
            }
        } catch (Exception e) {
            ReunionLog.log(e);
        }
        // May still be empty or null if an exception cut the lookup short.
        return cachedClientId;
    }

    public final void saveClientId(Context context, String clientId) {
        storeClientId(clientId);
        writeToSdcard(context, clientId);
    }

    public final void storeClientId(String clientId) {
        try {
            RequestCache.putCacheValue("clientId", clientId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike getClientId, always reads both stores, even when an id is already in memory, so it
     * can restore whichever copy is missing or stale.
     */
    public void syncClientId(Context context) {
        try {
            String clientId = readStoredClientId();
            String sdcardClientId = readFromSdcard(context);
            ReunionLog.log("readFromSdcard, sdClientId : " + sdcardClientId);
            // Four cases. If both are empty, a new id is generated. If both are set, the cache
            // copy is kept and overwrites the file when they differ. If only the file is set, it
            // is copied into the cache. If only the cache is set, it is written to the file.
            if (TextUtils.isEmpty(clientId) && TextUtils.isEmpty(sdcardClientId)) {
                cachedClientId = generateClientId(context);
                saveClientId(context, cachedClientId);
                ReunionLog.log("saveClientId, clientId : " + cachedClientId);
            } else if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(sdcardClientId)) {
                cachedClientId = clientId;
                if (clientId.equals(sdcardClientId)) {
                    return;
                }
                writeToSdcard(context, clientId);
                ReunionLog.log("writeToSdcard, clientId : " + cachedClientId);
            } else if (TextUtils.isEmpty(clientId)) {
                cachedClientId = sdcardClientId;
                storeClientId(sdcardClientId);
            } else if (TextUtils.isEmpty(sdcardClientId)) {
                cachedClientId = clientId;
                writeToSdcard(context, clientId);
                ReunionLog.log("writeToSdcard, clientId : " + cachedClientId);
            }
        } catch (Exception e) {
            ReunionLog.log(e);
        }
    }

    public final boolean writeToSdcard(Context context, String clientId) {
        // Returns false without writing when the id is empty or either permission is missing.
        if (TextUtils.isEmpty(clientId) || !PermissionsUtil.checkPermissions(context, permissions)) {
            return false;
        }
        boolean written = false;
        try {
            boolean fileReady = true;
            // When storage is not mounted, nothing is written but the method still returns true.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                String sdcardDir = getSdcardDir(context);
                if (TextUtils.isEmpty(sdcardDir)) {
                    return false;
                }
                File file = new File(sdcardDir);
                if (!file.exists()) {
                    // fileReady holds the result of the latest of mkdirs or createNewFile that
                    // ran, and becomes the return value once the write succeeds.
                    fileReady = file.mkdirs();
                }
                File clientIdFile = new File(file, "clientId");
                if (!clientIdFile.exists()) {
                    fileReady = clientIdFile.createNewFile();
                }
                FileOutputStream fos = null;
                try {
                    // FileOutputStream truncates the file, so the new id replaces any old content.
                    fos = new FileOutputStream(clientIdFile);
                    // Encoded with the platform default charset, the same one the
                    // InputStreamReader in readFromSdcard uses.
                    fos.write(clientId.getBytes());
                    written = fileReady;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    written = false;
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            } else {
                written = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            written = false;
        }
        return written;
    }

    public final String generateClientId(Context context) {
        // The first IMEI slot is used unless it is empty, then the second. The result is joined
        // with the Android ID, a random UUID and the current time in milliseconds as "A&B&C&T"
        // before hashing. Because of the UUID and the time, two calls on the same device give
        // different ids, so the id stays stable only through the two stored copies.
        String[] imeis = DeviceUtil.getIMEI(context);
        String clientId = TextUtils.isEmpty(imeis[0]) ? imeis[1] : imeis[0];
        clientId += "&" + DeviceUtil.getAndroidId(context);
        clientId += "&" + UUID.randomUUID().toString();
        clientId += "&" + System.currentTimeMillis();
        clientId = Md5Helper.encrypt(clientId);
        return clientId;
    }

    public final String getSdcardDir(Context context) {
        String path = "";
        // Below Android 10 (Q), the folder sits at the root of external storage; from Q on, it
        // goes under the public Documents directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            path = Environment.getExternalStorageDirectory() + File.separator + "orion";
        } else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "orion";
        }
        return path;
    }

    public final String readFromSdcard(Context context) {
        if (!PermissionsUtil.checkPermissions(context, permissions)) {
            return "";
        }
        String clientId = "";
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                String sdcardClientDir = getSdcardDir(context);
                if (TextUtils.isEmpty(sdcardClientDir)) {
                    return "";
                }
                InputStream inputStream = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                try {
                    File file = new File(sdcardClientDir);
                    File clientIdFile = new File(file, "clientId");
                    if (!clientIdFile.exists()) {
                        return "";
                    }
                    inputStream = new FileInputStream(clientIdFile);
                    inputStreamReader = new InputStreamReader(inputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder result = new StringBuilder();
                    String line;
                    // readLine strips line breaks, so a file with several lines is joined into one
                    // string.
                    while ((line = bufferedReader.readLine()) != null) {
                        result.append(line);
                    }
                    // Assigned only after the whole file is read, so a failure part way through
                    // leaves the result empty.
                    clientId = result.toString();
                } catch (Exception e) {
                    ReunionLog.log(e);
                } finally {
                    if (inputStreamReader != null) {
                        try {
                            inputStreamReader.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                return clientId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when storage is not mounted or an outer exception was caught.
        return "";
    }
}
