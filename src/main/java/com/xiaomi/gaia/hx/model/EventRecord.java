package com.xiaomi.gaia.hx.model;

import org.json.JSONObject;

public class EventRecord {
    public EventRecord(String flag, String subFlag, int installTime, int lastOnlineTime, int lastUpdateTime, int translateFrom, int translateTo, String orionToken, JSONObject params) {
    }
}
