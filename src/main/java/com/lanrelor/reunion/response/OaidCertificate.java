/*
 * Reads a certificate name and URL from the response's "data" object, after the superclass parse.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidCertificate extends ApiResponse {

    private String oaidCertificateName;

    private String oaidCertificateUrl;

    public String getOaidCertificateName() {
        return oaidCertificateName;
    }

    public String getOaidCertificateUrl() {
        return oaidCertificateUrl;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parseJson(jsonObject);
        try {
            // If "data" is missing or is not an object, the exception is logged and both fields
            // stay null. If it is present, missing keys give empty strings.
            JSONObject data = jsonObject.getJSONObject("data");
            oaidCertificateName = data.optString("oaidCertificateName");
            oaidCertificateUrl = data.optString("oaidCertificateUrl");
        }
        catch (JSONException exception){
            ReunionLog.printStackTrace(exception);
        }
    }
}
