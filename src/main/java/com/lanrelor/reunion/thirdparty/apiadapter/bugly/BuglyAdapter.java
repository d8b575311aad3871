/*
 * Implements each IBuglyAdapter method as one static call on Bugly's CrashReport, so it holds no
 * state and every instance behaves the same.
 */
package com.lanrelor.reunion.thirdparty.apiadapter.bugly;

import android.content.Context;

import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.thirdparty.apiadapter.IBuglyAdapter;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * IBuglyAdapter on Bugly's CrashReport, one call each. Bugly's own debug output follows the SDK
 * log switch.
 */
public class BuglyAdapter implements IBuglyAdapter {

    @Override
    public void init(Context context, ReunionConfig config) {
        // The app id comes from AppInfoHelper, not from config; a null config is allowed and turns
        // Bugly's debug output off.
        CrashReport.initCrashReport(context, AppInfoHelper.getBuglyAppId(), config != null && config.printLog());
    }

    @Override
    public void testJavaCrash() {
        // The three test methods crash the app on purpose, so they serve only to check that
        // reports arrive.
        CrashReport.testJavaCrash();
    }

    @Override
    public void testAnrCrash() {
        CrashReport.testANRCrash();
    }

    @Override
    public void testNativeCrash() {
        CrashReport.testNativeCrash();
    }

    @Override
    public void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    @Override
    public void setUserSceneTag(Context context, int userSceneTag) {
        CrashReport.setUserSceneTag(context, userSceneTag);
    }

    @Override
    public void putUserData(Context context, String key, String value) {
        CrashReport.putUserData(context, key, value);
    }
}
