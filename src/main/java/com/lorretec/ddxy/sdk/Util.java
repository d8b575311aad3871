/*
 * Static device and data helpers: the app version code, the top cutout inset, zlib compression of
 * a byte array and the wlan0 MAC address. Each read that can fail falls back to 0 or "" rather
 * than throwing.
 */
package com.lorretec.ddxy.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.io.ByteArrayOutputStream;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.zip.Deflater;

public class Util {
    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Height in pixels of the display cutout at the top of the screen, 0 without one.
     */
    public static int getNotchHeight(Activity activity) {
        // Display cutouts exist only from Android P, so older devices always report 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        // getRootWindowInsets is null until the decor view is attached, so an early call gives 0.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    /**
     * zlib (deflate) compression.
     */
    public static byte[] compress(byte[] data) {
        // The default Deflater writes the zlib header and trailer, and even empty input produces a
        // few bytes.
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        byte[] buf = new byte[4096];
        // Output is drained in 4096-byte chunks until the whole input, including the trailer, has
        // been written out.
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        // end releases the Deflater's native memory.
        deflater.end();
        return out.toByteArray();
    }

    /**
     * The MAC address of wlan0 as "aa:bb:..", or "" when it can't be read.
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Only the interface named wlan0 with a readable address counts; if none is found,
                // the method falls through to "".
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Formatter prints a negative byte as two unsigned hex digits, so -1 gives
                    // "ff:".
                    sb.append(String.format("%02x:", b));
                }
                // Drops the trailing colon.
                return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
