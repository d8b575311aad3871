/*
 * After super.parseJson, copies oaidCertificateName and oaidCertificateUrl from the nested data
 * object into the two fields behind the getters. A null argument returns before the base class
 * runs.
 */
package com.xiaomi.gaia.hx.model;

import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.base.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidCertificate extends ApiResponse {

    public String certificateName;
    public String certificateUrl;

    @Override
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        super.parseJson(jsonObject);

        try {
            // The opt calls below do not throw, so this is the only failure point: both fields are
            // set or neither is.
            JSONObject data = jsonObject.getJSONObject("data");

            // optString gives a default string, not null, when a key is absent.
            certificateName = data.optString("oaidCertificateName");

            certificateUrl = data.optString("oaidCertificateUrl");

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    public String getCertificateName() {
        return certificateName;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }
}
