/*
 * Value type built from account fields: user name, openId, regType, channel, identity type, age,
 * allowed online minutes, mobile and channel user JSON.
 */
package com.xiaomi.gaia.hx.model;

import org.json.JSONObject;

public class EventRecord {
    public EventRecord(String userName, String openId, int regType, int channelId, int identityType, int age, int allowOnlineMinute, String mobile, JSONObject channelUserInfo) {
    }
}
