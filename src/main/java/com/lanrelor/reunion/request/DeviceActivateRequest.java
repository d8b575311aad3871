/*
 * Body for interface 275 that copies seven device fields from a DeviceInfo into the JSON sent for
 * activation.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.core.helper.BaseInfoHelper;
import com.lanrelor.reunion.device.DeviceInfo;
import com.lanrelor.reunion.net.RequestPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备激活 (275): the device ids collected by BaseInfoHelper.
 */
public class DeviceActivateRequest implements RequestPayload {

    /**
     * The reference is taken when the request is constructed; toJson reads it without a null
     * check, so getDeviceInfo must return an object.
     */
    private DeviceInfo deviceInfo = BaseInfoHelper.getDeviceInfo();

    @Override
    public int getUriId() {
        return 275;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // userAgent is sent under the shorter key ua; a null id drops its key, while deviceType is
        // always sent.
        return new JSONObject().put("oaid", deviceInfo.getOaid())
                .put("muid", deviceInfo.getMuid())
                .put("mac", deviceInfo.getMac())
                .put("androidId", deviceInfo.getAndroidId())
                .put("clientId", deviceInfo.getClientId())
                .put("ua", deviceInfo.getUserAgent())
                .put("deviceType", deviceInfo.getDeviceType());
    }
}
