/*
 * Event report body: name, time and value, sent under interface id 0.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.net.RequestPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An SDK event report. Its id has no response type registered, so the default response parses
 * the reply. A null value is left out.
 */
public class EventReportRequest implements RequestPayload {

    private String eventName;

    private long eventTime;

    private String eventValue;

    public EventReportRequest(String eventName, long eventTime, String eventValue) {
        this.eventName = eventName;
        this.eventTime = eventTime;
        this.eventValue = eventValue;
    }

    @Override
    public int getUriId() {
        // Id 0 is what LoginRequest puts in uriId and what RequestSender uses to look up a
        // response class.
        return 0;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // eventTime is sent as a JSON number in whatever unit the caller used; this class does not
        // convert it.
        return new JSONObject().put("eventName", eventName).put("eventTime", eventTime).put("eventValue", eventValue);
    }
}
