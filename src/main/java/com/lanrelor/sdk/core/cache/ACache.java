/*
 * Persists strings, JSON arrays and serializable objects as byte files in the app cache directory.
 * Every typed put reduces to putBytes, which writes an 8-byte expiry header and then the payload.
 * Every getter goes through getBytes, which checks that header. Instances are shared per
 * directory, and their synchronized byte methods serialize file access within the process.
 */
package com.lanrelor.sdk.core.cache;

import android.content.Context;

import com.lanrelor.reunion.utils.ReunionLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Small file cache: one file per key under cacheDir/dir. Each file holds the expiry time in
 * milliseconds (0 = never) and then the value; an expired entry reads as null and is deleted.
 */
public class ACache {

    /**
     * Keyed by absolute directory path, so two get calls for the same dir return one instance and
     * share its lock.
     */
    private static final Map<String, ACache> instances = new HashMap<>();

    private final File cacheDir;

    /**
     * Synchronized on the class so concurrent first calls cannot create two instances for one
     * directory.
     */
    public static synchronized ACache get(Context context, String dir) {
        File cacheDir = new File(context.getCacheDir(), dir);
        ACache cache = instances.get(cacheDir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(cacheDir);
            instances.put(cacheDir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            // A failed mkdirs is only logged; putBytes tries mkdirs again before each write.
            ReunionLog.warn("ACache can't make dir " + cacheDir);
        }
    }

    public void put(String key, String value) {
        // Saved with time 0, so the entry never expires.
        putBytes(key, value.getBytes(StandardCharsets.UTF_8), 0);
    }

    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    /**
     * @param saveTime seconds the value stays valid
     */
    public void put(String key, JSONArray value, int saveTime) {
        putBytes(key, value.toString().getBytes(StandardCharsets.UTF_8), saveTime);
    }

    /**
     * @param saveTime seconds the value stays valid
     */
    public void put(String key, Serializable value, int saveTime) {
        // A serialization error is logged and nothing is written, leaving any older value under
        // the key.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            putBytes(key, bytes.toByteArray(), saveTime);
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
    }

    public String getAsString(String key) {
        byte[] data = getBytes(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public JSONArray getAsJSONArray(String key) {
        String value = getAsString(key);
        if (value == null) {
            return null;
        }
        try {
            return new JSONArray(value);
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
        return null;
    }

    public Object getAsObject(String key) {
        byte[] data = getBytes(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
        return null;
    }

    private File getFile(String key) {
        // Files are named by the key's decimal hash code; for example, key "a" is stored in the
        // file "97".
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private synchronized void putBytes(String key, byte[] value, int saveTime) {
        File file = getFile(key);
        // The value is written to a temp file and then renamed over the target, so an interrupted
        // write leaves the previous file intact rather than a truncated one.
        File tmp = new File(cacheDir, file.getName() + ".tmp");
        try {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp));
            try {
                // Example: saveTime 60 stores now + 60000 ms. The 1000L keeps the multiply in
                // long, so large second counts do not overflow int.
                out.writeLong(saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0L);
                out.write(value);
            } finally {
                out.close();
            }
            if (!tmp.renameTo(file)) {
                ReunionLog.warn("ACache can't write " + file);
            }
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
    }

    private synchronized byte[] getBytes(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                long expiry = in.readLong();
                // An entry is still valid at exactly its expiry millisecond and expires just after
                // it.
                if (expiry != 0 && System.currentTimeMillis() > expiry) {
                    // Closed before delete so the open stream does not hold the file; the close in
                    // finally then runs again on a stream that is already closed.
                    in.close();
                    file.delete();
                    return null;
                }
                // The payload is the file length minus the 8-byte header. A file shorter than 8
                // bytes fails readLong with EOFException and reads as null.
                byte[] data = new byte[(int) file.length() - 8];
                in.readFully(data);
                return data;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
        return null;
    }
}
