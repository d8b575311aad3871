/*
 * Collects device identifiers on a background thread into a static DeviceInfo and reports them to
 * a listener as a JSON string. collectDeviceIds first waits up to five seconds for the
 * asynchronous MSA result to supply the OAID. It then reads IMEI, MAC, Android ID, client ID and
 * user agent synchronously, and calls the listener from that same thread. getDeviceId and
 * getDeviceInfo read the same shared object, which is replaced on each collection.
 */
package com.lanrelor.reunion.core.helper;

import android.content.Context;

import com.lanrelor.orion.sdk.main.GaiaDeviceUtil;
import com.lanrelor.orion.sdk.main.GaiaOrion;
import com.xiaomi.gaia.hx.validation.ValidationUtils;
import com.lanrelor.reunion.device.DeviceInfo;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.sdk.core.listener.MsaIdsListener;
import com.lanrelor.sdk.core.utils.DeviceUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfoHelper {
    private static DeviceInfo deviceInfo;

    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId() {
        if (deviceInfo == null) return "";
        // Passes MAC, OAID and Android ID to ValidationUtils.pickFirstValid in that order; returns
        // empty before any collection has started.
        return ValidationUtils.pickFirstValid(deviceInfo.getMac(), deviceInfo.getOaid(), deviceInfo.getAndroidId());
    }

    /**
     * 获取设备标识
     */
    public static void collectDeviceIds(Context context, MsaIdsListener listener) {
        if (context == null || listener == null) return;
        // Replaced before the thread starts, so readers during collection see a new object whose
        // fields fill in over the following seconds.
        deviceInfo = new DeviceInfo();
        // Counted down once by the MSA callback, letting the worker thread wait for the OAID
        // before it reads the other ids.
        final CountDownLatch latch = new CountDownLatch(1);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取MSA标识
                GaiaDeviceUtil.getMsaIdInfoAsync(context, new MsaIdsListener() {
                    @Override
                    public void OnIdsAvalid(String idsJson) {
                        try {
                            JSONObject jsonObject = new JSONObject(idsJson);
                            // The OAID is kept only when "support" is present and true; a missing
                            // OAID then becomes an empty string. Bad JSON is logged and the latch
                            // is still released below.
                            boolean support = !jsonObject.isNull("support") && jsonObject.getBoolean("support");
                            if (support) {
                                String oaid = jsonObject.isNull("OAID") ? "" : jsonObject.getString("OAID");
                                deviceInfo.setOaid(oaid);
                            }
                        } catch (JSONException e) {
                            ReunionLog.printStackTrace(e);
                        }
                        latch.countDown();
                    }
                });
                try {
                    // The boolean result is ignored: after five seconds without a callback the
                    // thread goes on and builds the JSON without an OAID, while a later callback
                    // still sets it on deviceInfo.
                    latch.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    ReunionLog.printStackTrace(e);
                }
                // 获取Muid
                String imei[] = GaiaDeviceUtil.getIMEI(context);
                // Only the first entry of the returned array is stored as the muid.
                deviceInfo.setMuid(imei[0]);
                String mac = GaiaDeviceUtil.getMac(context);
                // The MAC is upper-cased only when it is not blank, so a blank value is stored
                // unchanged.
                if (!CommonUtil.isBlank(mac)) {
                    mac = mac.toUpperCase();
                }
                // 获取Mac
                deviceInfo.setMac(mac);
                // 获取Android_id
                deviceInfo.setAndroidId(GaiaDeviceUtil.getAndroidId(context));
                // 设置设备类型
                deviceInfo.setDeviceType(1);
                // 设置ClientId
                deviceInfo.setClientId(GaiaOrion.getClientId());
                // 设置UA
                deviceInfo.setUserAgent(DeviceUtil.getUserAgent(context));
                // The listener runs on this worker thread, not the caller's, and gets the device
                // JSON through the same MsaIdsListener interface.
                listener.OnIdsAvalid(buildDeviceInfoJson());
            }
        }).start();
    }

    /**
     * Device type is not part of the JSON. Returns empty when no DeviceInfo exists or a put
     * throws.
     */
    private static String buildDeviceInfoJson() {
        if (deviceInfo == null) return "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("muid", deviceInfo.getMuid())
                    .put("mac", deviceInfo.getMac())
                    .put("oaid", deviceInfo.getOaid())
                    .put("androidId", deviceInfo.getAndroidId())
                    .put("clientId", deviceInfo.getClientId())
                    .put("ua", deviceInfo.getUserAgent());
            return jsonObject.toString();
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return "";
    }
}
