package com.lanrelor.orion;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.constant.CrashType;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.crash.BuglyHelper;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Test
    public void explore() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ReunionSDK.setBuglyUserId(5);
        CrashReport.setServerUrl("http://127.0.0.1:9/bugly");
        AppInfoHelper.getAppInfo().setBuglyAppId("0123456789");
        BuglyHelper.initBugly(context, new ReunionConfig.builder().initLogMode(1).build());
        ReunionSDK.setBuglyUserId(42);
        ReunionSDK.putBuglyUserData(context, "level", "12");
        ReunionSDK.setBuglyUserSceneTag(context, 77);
        System.out.println("uid " + CrashReport.getUserId() + " data " + CrashReport.getUserData(context, "level") + " tag " + CrashReport.getUserSceneTagId(context) + " app " + CrashReport.getAppID());
        try { ReunionSDK.testCrashReport(CrashType.JAVA_CRASH); System.out.println("no throw"); } catch (Throwable t) { System.out.println("threw " + t); }
    }
}
