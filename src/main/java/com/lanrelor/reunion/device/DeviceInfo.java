/*
 * Plain holder for one device's identifiers and type, filled through setters and read by
 * DeviceActivateRequest when it builds its payload. hasDeviceId is its only logic: it asks the
 * validation helper for the first usable id among three of the fields.
 */
package com.lanrelor.reunion.device;

import com.xiaomi.gaia.hx.validation.ValidationUtils;

/**
 * Device identifiers gathered by BaseInfoHelper.collectDeviceIds.
 */
public class DeviceInfo {

    private String oaid;

    private String muid;

    private String mac;

    private String androidId;

    private String clientId;

    private String userAgent;

    /**
     * Stays 0 until setDeviceType is called; the activation payload sends it as a number.
     */
    private int deviceType;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getMuid() {
        return muid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * True when BaseInfoHelper.getDeviceId can pick an id from the OAID, mac or Android id.
     */
    public boolean hasDeviceId() {
        // Passes mac, then oaid, then androidId; muid and clientId are never checked, so a device
        // with only those reports false.
        return ValidationUtils.pickFirstValid(mac, oaid, androidId) != null;
    }
}
