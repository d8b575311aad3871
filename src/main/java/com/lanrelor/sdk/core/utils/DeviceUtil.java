/*
 * Reads hardware, network, locale, storage and integrity facts through Android system services,
 * system properties and the file system. Each method is stateless and queries the platform once.
 * Most methods catch their own failures and return the fallback values given on the class, so
 * callers can collect fields without their own error handling. Reads that need a permission, such
 * as IMEI, the SIM operator or Wi-Fi scans, fall back the same way when the permission is missing.
 */
package com.lanrelor.sdk.core.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.lanrelor.reunion.utils.ReunionLog;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Device facts for the event SDK. Nothing throws: a value that cannot be read is "" (text), -1
 * (numbers) or 0 (flags).
 */
public class DeviceUtil {

    /**
     * Turns checks into the 1/0 flags this class returns, as in detectEmulator.
     */
    public static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * @return {imei of slot 0, imei of slot 1}; "" where not readable (no READ_PHONE_STATE, or
     * Android 10+ which keeps it from apps)
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String[] getIMEI(Context context) {
        // Both slots start as "", so a failed or partial read still returns two entries.
        String[] imei = new String[]{"", ""};
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return imei;
            }
            // getImei(slot) exists from API 26. Older versions use getDeviceId, which gives a
            // single id, so slot 1 stays "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei[0] = nullToEmpty(tm.getImei(0));
                imei[1] = nullToEmpty(tm.getImei(1));
            } else {
                imei[0] = nullToEmpty(tm.getDeviceId());
            }
        } catch (Exception e) {
            ReunionLog.debug("getIMEI fail: " + e);
        }
        return imei;
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the wlan0 interface is considered; all others are skipped.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] addr = ni.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    // An empty or missing hardware address ends the search and falls through to
                    // WifiManager.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : addr) {
                    // Each byte becomes two lowercase hex digits and a colon, and the last colon
                    // is cut off, so bytes 0x0a, 0x1b give "0a:1b".
                    sb.append(String.format("%02x:", b & 0xFF));
                }
                return sb.substring(0, sb.length() - 1);
            }
            // Reached when there is no wlan0 interface or it reports no address.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null && wm.getConnectionInfo() != null) {
                return nullToEmpty(wm.getConnectionInfo().getMacAddress());
            }
        } catch (Exception e) {
            ReunionLog.debug("getMac fail: " + e);
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            return nullToEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            ReunionLog.debug("getAndroidId fail: " + e);
        }
        return "";
    }

    public static Point getScreenSize(Context context) {
        Point point = new Point();
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // getRealSize includes the system bars. If the window service fails, DisplayMetrics
            // gives the app's usable size instead.
            wm.getDefaultDisplay().getRealSize(point);
        } catch (Exception e) {
            point.x = context.getResources().getDisplayMetrics().widthPixels;
            point.y = context.getResources().getDisplayMetrics().heightPixels;
        }
        return point;
    }

    /**
     * @return 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other, -1 no SIM operator
     */
    public static int getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service counts like an empty operator and returns -1.
            String operator = tm == null ? null : tm.getSimOperator();
            if (TextUtils.isEmpty(operator)) {
                return -1;
            }
            // Exact string match on the operator code; any unlisted code returns 0.
            switch (operator) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                    return 1;
                case "46001":
                case "46006":
                case "46009":
                    return 2;
                case "46003":
                case "46005":
                case "46011":
                    return 3;
                default:
                    return 0;
            }
        } catch (Exception e) {
            ReunionLog.debug("getCarrier fail: " + e);
        }
        return -1;
    }

    /**
     * @return language and country, like "zh-CN"
     */
    public static String getLanguage(Context context) {
        // If the configuration has no locale, the JVM default locale is used.
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // A locale with no country gives just the language, e.g. "en".
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * @return battery level in percent, -1 if unknown
     */
    public static int getBattery(Context context) {
        try {
            // Registering a null receiver for the sticky battery broadcast returns its last intent
            // without subscribing to updates.
            Intent intent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (intent != null) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (level >= 0 && scale > 0) {
                    // Scaled to a percent with integer division, e.g. level 45 of scale 50 gives
                    // 90.
                    return level * 100 / scale;
                }
            }
        } catch (Exception e) {
            ReunionLog.debug("getBattery fail: " + e);
        }
        return -1;
    }

    /**
     * @return {available RAM, total RAM} in bytes
     */
    public static long[] getMemoryInfo(Context context) {
        // Both values stay -1 if the activity service fails.
        long[] info = new long[]{-1, -1};
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            info[0] = mi.availMem;
            info[1] = mi.totalMem;
        } catch (Exception e) {
            ReunionLog.debug("getMemoryInfo fail: " + e);
        }
        return info;
    }

    /**
     * One gyroscope reading "x,y,z" (rad/s), waiting at most 500 ms for it; "" without a
     * gyroscope or reading.
     */
    public static String getSensorInfoOnce(Context context) {
        // Blocks the caller until the first reading arrives or 500 ms pass.
        final SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyro = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyro == null) {
            return "";
        }
        final StringBuilder value = new StringBuilder();
        final CountDownLatch latch = new CountDownLatch(1);
        // Sensor events are delivered on this separate thread's looper, so they can arrive while
        // the calling thread waits on the latch.
        HandlerThread thread = new HandlerThread("orionSensorThread");
        thread.start();
        SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                synchronized (value) {
                    // Only the first event with at least three values is recorded; the latch count
                    // serves as the taken flag.
                    if (latch.getCount() > 0 && event.values.length >= 3) {
                        // Locale.US keeps a dot as the decimal separator, e.g.
                        // "0.0012,-0.0034,0.0000".
                        value.append(String.format(Locale.US, "%.4f,%.4f,%.4f", event.values[0], event.values[1], event.values[2]));
                        latch.countDown();
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        try {
            sm.registerListener(listener, gyro, SensorManager.SENSOR_DELAY_NORMAL, new Handler(thread.getLooper()));
            latch.await(500, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            ReunionLog.debug("getSensorInfoOnce fail: " + e);
        } finally {
            // The listener is unregistered and the thread stopped whether or not a reading
            // arrived.
            sm.unregisterListener(listener);
            thread.quit();
        }
        synchronized (value) {
            // Counting down under the same lock marks the result as final, so an event still in
            // flight cannot append after the string is read.
            latch.countDown();
            return value.toString();
        }
    }

    public static String getUserAgent(Context context) {
        try {
            // Throwable is caught because the WebView stack can fail with errors, not only
            // exceptions; the fallback is the http.agent system property.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            ReunionLog.debug("getUserAgent fail: " + e);
        }
        return nullToEmpty(System.getProperty("http.agent"));
    }

    public static boolean ifAdbEnable(Context context) {
        try {
            // A missing setting counts as 0, so only a positive ADB_ENABLED value reports true.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when a hooking framework (Xposed, Substrate) is installed or loaded.
     */
    public static boolean ifHook(Context context) {
        // If any one of these packages is installed the answer is true; NameNotFoundException for
        // the others is ignored.
        String[] packages = {"de.robv.android.xposed.installer", "com.saurik.substrate", "org.lsposed.manager"};
        for (String pkg : packages) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (Exception ignored) {
            }
        }
        String[] classes = {"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS$2"};
        for (String cls : classes) {
            try {
                // A class that loads in this process means the framework is active, even if none
                // of its packages was found above.
                Class.forName(cls);
                return true;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    /**
     * @return JSON {"used": connected SSID, "list": JSON array of scanned SSIDs}
     */
    @SuppressLint("MissingPermission")
    public static String getWifiInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String used = "";
            JSONArray list = new JSONArray();
            if (wm != null) {
                WifiInfo info = wm.getConnectionInfo();
                if (info != null && info.getSSID() != null) {
                    // The connected SSID comes wrapped in quotes, which are stripped; scanned
                    // SSIDs are kept as reported.
                    used = info.getSSID().replace("\"", "");
                }
                List<ScanResult> results = wm.getScanResults();
                if (results != null) {
                    for (ScanResult result : results) {
                        list.put(result.SSID);
                    }
                }
            }
            // "list" is stored as the array's JSON text, so its value is a string holding an
            // array, not a nested array.
            json.put("used", used).put("list", list.toString());
        } catch (Exception e) {
            ReunionLog.debug("getWifiInfo fail: " + e);
        }
        // On failure the partly filled or empty object is still returned, at least "{}".
        return json.toString();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSupportAbis() {
        // Comma-separated in the platform's preference order, e.g. "arm64-v8a,armeabi-v7a".
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    /**
     * @return offset from UTC in hours, like 8
     */
    public static int getTimezoneOffset() {
        // Includes daylight saving at this moment. Integer division truncates, so a +5:30 zone
        // gives 5 and a -3:30 zone gives -3.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }

    /**
     * @return {available, total} bytes of the internal data partition
     */
    public static long[] getInternalDiskInfo() {
        long[] info = new long[]{-1, -1};
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Available bytes are those free to apps, which can be fewer than the raw free count.
            info[0] = stat.getAvailableBytes();
            info[1] = stat.getTotalBytes();
        } catch (Exception e) {
            ReunionLog.debug("getInternalDiskInfo fail: " + e);
        }
        return info;
    }

    /**
     * @return 1 when the build looks like an emulator, else 0
     */
    public static int detectEmulator() {
        String fingerprint = nullToEmpty(Build.FINGERPRINT);
        String model = nullToEmpty(Build.MODEL);
        String hardware = nullToEmpty(Build.HARDWARE);
        String product = nullToEmpty(Build.PRODUCT);
        // Any single match flags an emulator; the brand and device test needs both of them to
        // start with "generic".
        boolean emulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || product.startsWith("sdk") || product.contains("emulator")
                || (Build.BRAND != null && Build.BRAND.startsWith("generic") && Build.DEVICE != null && Build.DEVICE.startsWith("generic"));
        return booleanToInt(emulator);
    }

    public static boolean ifRoot() {
        // True when an su binary exists at any of these paths.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // Failing that, a build signed with test keys also counts as rooted.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public static String getArch() {
        // The JVM's architecture property, e.g. "aarch64", or "" if it is unset.
        return nullToEmpty(System.getProperty("os.arch"));
    }

    public static String getFingerprint() {
        return nullToEmpty(Build.FINGERPRINT);
    }

    /**
     * Gives the class's "" fallback for platform strings that may be null.
     */
    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
