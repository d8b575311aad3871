/*
 * Saves and loads values encrypted with p0.c.a and the key from p0.c.a(), in two stores: a JSON
 * object per section obtained from g.b.a, and a named key/value store reached through g.e.a. Each
 * method first checks its string arguments with q0.a.a, and returns null or does nothing when that
 * check matches. The methods catch Throwable internally, so callers see null or nothing rather
 * than an exception.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import com.xiaomi.gaia.hx.g.e;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a {
    public static synchronized void a(String section, String key, String plain) {
        if (com.xiaomi.gaia.hx.q0.a.a(section) || com.xiaomi.gaia.hx.q0.a.a(key)) return;
        try {
            String stored = com.xiaomi.gaia.hx.g.b.a(section);
            JSONObject root;
            // Stored text that fails the q0.a.b check or cannot be parsed is replaced by an empty
            // object, so any earlier keys in that section are dropped from the built JSON.
            if (!com.xiaomi.gaia.hx.q0.a.b(stored)) {
                root = new JSONObject();
            } else {
                try {
                    root = new JSONObject(stored);
                } catch (Exception e) {
                    root = new JSONObject();
                }
            }
            String encrypted = com.xiaomi.gaia.hx.p0.c.a(com.xiaomi.gaia.hx.p0.c.a(), plain);
            root.put(key, encrypted);
            String serialized = root.toString();
            try {
                // After the updated JSON is built, this clears the system property named by the
                // section and, when g.c.a() allows, deletes the matching file under .SystemConfig
                // on external storage.
                System.clearProperty(section);
            } catch (Throwable t) {
            }
            if (com.xiaomi.gaia.hx.g.c.a()) {
                String filePath = ".SystemConfig" + File.separator + section;
                try {
                    if (com.xiaomi.gaia.hx.g.c.a()) {
                        File file = new File(Environment.getExternalStorageDirectory(), filePath);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Throwable t) {
        }
    }

    public static synchronized String a(String section, String key) {
        if (com.xiaomi.gaia.hx.q0.a.a(section) || com.xiaomi.gaia.hx.q0.a.a(key)) return null;
        try {
            String stored = com.xiaomi.gaia.hx.g.b.a(section);
            if (com.xiaomi.gaia.hx.q0.a.a(stored)) return null;
            JSONObject root = new JSONObject(stored);
            // getString throws when the key is absent, and the catch below turns that into null.
            String value = root.getString(key);
            if (com.xiaomi.gaia.hx.q0.a.a(value)) return null;

            return com.xiaomi.gaia.hx.p0.c.b(com.xiaomi.gaia.hx.p0.c.a(), value);
        } catch (Throwable t) {
            return null;
        }
    }

    public static void a(Context ctx, String storeName, String key, String value) {
        // Unlike the section methods, this one also needs a non-null Context, because the named
        // store is reached through it.
        if (com.xiaomi.gaia.hx.q0.a.a(storeName) || com.xiaomi.gaia.hx.q0.a.a(key) || ctx == null) return;
        try {
            String encrypted = com.xiaomi.gaia.hx.p0.c.a(com.xiaomi.gaia.hx.p0.c.a(), value);
            Map<String, String> entry = new HashMap<String, String>();
            entry.put(key, encrypted);
            // The single pair is wrapped in a map because g.e.a takes a map of entries.
            e.a(ctx, storeName, entry);
        } catch (Throwable t) {
        }
    }

    public static String a(Context ctx, String storeName, String key) {
        if (ctx == null || com.xiaomi.gaia.hx.q0.a.a(storeName) || com.xiaomi.gaia.hx.q0.a.a(key)) return null;
        try {
            String value = e.a(ctx, storeName, key, "");
            if (com.xiaomi.gaia.hx.q0.a.a(value)) return null;
            return com.xiaomi.gaia.hx.p0.c.b(com.xiaomi.gaia.hx.p0.c.a(), value);
        } catch (Throwable t) {
            return null;
        }
    }
}
