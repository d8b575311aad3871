/*
 * Holds the init options in public fields set by the constructor, with getters that read those
 * same fields.
 */
package com.xiaomi.gaia.hx.config;

import org.json.JSONObject;

/**
 * Init options of the event SDK, built by OrionConfigBuilder. serverMode is the test-server
 * (debug) switch; adId carries the local media id.
 */
public class SdkConfig {

    public boolean serverMode;
    public boolean printLog;
    public int mediaId;
    public int adId;
    public JSONObject publishInfo;
    /**
     * The constructor does not set testConfig, so it stays null until it is assigned directly.
     */
    public Object testConfig;

    public SdkConfig(boolean serverMode, boolean printLog, int mediaId, int adId, JSONObject publishInfo) {
        this.serverMode = serverMode;
        this.printLog = printLog;
        this.mediaId = mediaId;
        this.adId = adId;
        this.publishInfo = publishInfo;
    }

    /**
     * isDebugMode and getServerMode read the same field, so they always agree.
     */
    public boolean isDebugMode() {
        return serverMode;
    }

    public Object getTestConfig() {
        return testConfig;
    }

    public boolean getServerMode() {
        return serverMode;
    }

    public boolean getPrintLog() {
        return printLog;
    }

    public int getMediaId() {
        return mediaId;
    }

    public int getAdId() {
        return adId;
    }

    public JSONObject getPublishInfo() {
        return publishInfo;
    }
}
