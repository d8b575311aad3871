/*
 * The system property wins unless com.xiaomi.gaia.hx.q0.a.a accepts its value and external storage
 * is mounted, which c.a checks; only then is the file read.
 */
package com.xiaomi.gaia.hx.g;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Reads the text stored for a section: the system property of that name, else the file
 * .SystemConfig/section under external storage. Null when neither holds any.
 */
public final class b {
    public static String a(String section) {
        String value = null;
        try {
            // A failing property lookup leaves value as null.
            value = System.getProperty(section);
        } catch (Throwable t) {
        }
        if (!com.xiaomi.gaia.hx.q0.a.a(value) || !c.a()) {
            return value;
        }
        File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig" + File.separator + section);
        if (!file.isFile()) {
            // A missing file gives null, even though the property lookup may have returned
            // something.
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so a file holding "ab", a newline and "cd" reads
                // as "abcd".
                builder.append(line);
            }
            reader.close();
        } catch (Throwable t) {
            // Any read error gives null, not partial text.
            return null;
        }
        return builder.toString();
    }
}
