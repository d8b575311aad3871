/*
 * Crash-reporting calls BuglyHelper makes: one init with the app config, three test crashes, and
 * setters that tag reports with a user id, a scene tag or key-value data.
 */
package com.lanrelor.reunion.thirdparty.apiadapter;

import android.content.Context;

import com.lanrelor.reunion.core.config.ReunionConfig;

/**
 * Crash reporting as BuglyHelper uses it; the implementation is loaded by name.
 */
public interface IBuglyAdapter {

    void init(Context context, ReunionConfig config);

    void testJavaCrash();

    void testAnrCrash();

    void testNativeCrash();

    void setUserId(String userId);

    void setUserSceneTag(Context context, int userSceneTag);

    void putUserData(Context context, String key, String value);
}
