/*
 * Value type built from device traits: isMiui, days online, launch orientation, device type, OS
 * and a network JSON object.
 */
package com.xiaomi.gaia.hx.model;

import org.json.JSONObject;

public class DeviceRecord {
    public DeviceRecord(String isMiui, int historyDayOnline, String orientationOnLaunchApp, String deviceType, String os, JSONObject networkWrapper) {
    }
}
