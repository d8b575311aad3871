/*
 * Fluent builder for the event SDK's config: each setter stores one value and returns the builder,
 * and build passes all five values to SdkConfig's constructor in a fixed order.
 */
package com.lanrelor.reunion.orion.config;

import com.xiaomi.gaia.hx.config.SdkConfig;

import org.json.JSONObject;

/**
 * Builds the event SDK's init options. The super properties become its publishInfo, the local
 * media id its adId, the test server its server (debug) mode.
 */
public class OrionConfigBuilder {

    /**
     * Both switches start off and can only be turned on; the builder has no way to turn them off
     * again.
     */
    private boolean testServer = false;
    private boolean printLog = false;
    private JSONObject superProperties;
    private int mediaId;
    private int localMediaId;

    public OrionConfigBuilder enableTestServer() {
        this.testServer = true;
        return this;
    }

    public OrionConfigBuilder enableLog() {
        this.printLog = true;
        return this;
    }

    public OrionConfigBuilder setSuperProperties(JSONObject superProperties) {
        this.superProperties = superProperties;
        return this;
    }

    public OrionConfigBuilder setMediaId(int mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public OrionConfigBuilder setLocalMediaId(int localMediaId) {
        this.localMediaId = localMediaId;
        return this;
    }

    public SdkConfig build() {
        // Unset ids go in as 0 and an unset superProperties as null; each call makes a new
        // SdkConfig from the current values.
        return new SdkConfig(testServer, printLog, mediaId, localMediaId, superProperties);
    }
}
