/*
 * Holds one app permission entry (icon name, name and description) and builds it from JSON text.
 * parse reads the three string fields and returns null unless isValid accepts them, so callers get
 * either a checked object or null. It implements Serializable, which lets SdkConfig, itself
 * Serializable, keep a list of these.
 */
package com.lanrelor.reunion.core.bean;

import android.text.TextUtils;

import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPermission implements Serializable {

    private String iconName;

    private String name;

    private String description;

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 是否有效
     */
    public boolean isValid() {
       return CommonUtil.isNoneBlank(this.iconName, this.name, this.description);
    }

    /**
     * Returns null for null or empty input, for text that is not a JSON object, or when isValid
     * rejects the fields. A missing key reads as an empty string through optString.
     */
    public static AppPermission parse(String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        AppPermission appPermission = new AppPermission();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            appPermission.setIconName(jsonObject.optString("iconName"));
            appPermission.setName(jsonObject.optString("name"));
            appPermission.setDescription(jsonObject.optString("description"));

            if (!appPermission.isValid()) {
                return null;
            }

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
            return null;
        }

        return appPermission;
    }


}
