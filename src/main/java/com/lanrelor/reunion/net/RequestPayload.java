/*
 * Each request class gives a constant interface id and its JSON fields; LoginRequest places the
 * fields under data.
 */
package com.lanrelor.reunion.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of one SDK server request: its interface id and its fields.
 */
public interface RequestPayload {

    int getUriId();

    JSONObject toJson() throws JSONException;
}
