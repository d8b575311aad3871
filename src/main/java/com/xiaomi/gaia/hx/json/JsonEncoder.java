/*
 * Serializes the JSON object through JSONObject.toString and returns that text's UTF-8 bytes; a
 * null object throws.
 */
package com.xiaomi.gaia.hx.json;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Turns an event JSON into the UTF-8 bytes that are compressed for sending.
 */
public class JsonEncoder {

    public static byte[] encode(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
