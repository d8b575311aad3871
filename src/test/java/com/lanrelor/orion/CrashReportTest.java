/*
 * Robolectric test that exercises the SDK's Bugly calls twice. First it starts normally with no
 * Bugly app id and checks that each call only logs an error under the GaiaReunion tag. Then it
 * sets an id, calls BuglyHelper.initBugly directly and checks that the values reach CrashReport
 * and that the test crash really throws. errors reads the shadow log between these steps.
 */
package com.lanrelor.orion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.lanrelor.reunion.AppStart;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.constant.CrashType;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.crash.BuglyHelper;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Crash reporting goes to Bugly only when the config names a Bugly app id. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /**
     * Collects only ERROR-level messages logged under the GaiaReunion tag from the shadow log.
     */
    private static List<String> errors() {
        List<String> errors = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GaiaReunion")) {
            if (item.type == Log.ERROR) {
                errors.add(item.msg);
            }
        }
        return errors;
    }

    @Test
    public void buglyCallsNeedTheConfigsAppId() throws Exception {
        // the shipped config has no Bugly app id: SDK init leaves Bugly out and each call logs
        Activity activity = AppStart.agreedBefore().init().activity;
        ReunionSDK.testCrashReport(CrashType.JAVA_CRASH);
        ReunionSDK.setBuglyUserId(5);
        ReunionSDK.setBuglyUserSceneTag(activity, 6);
        ReunionSDK.putBuglyUserData(activity, "k", "v");
        for (String call : new String[] {"testCrash", "setUserId", "setUserSceneTag", "putUserData"}) {
            // Each call name is prefixed to the same error text, so this one check covers all four
            // entry points. The name is also the assert message, so a failure shows which call it
            // was.
            assertTrue(call, errors().contains(call + " fail, buglyAdapter is not exists, please init sdk first !"));
        }

        // a config with an id: Bugly's CrashReport gets each call (its uploads go nowhere)
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        // Set before initBugly so that init has an id; the next assertion confirms that
        // CrashReport received it.
        AppInfoHelper.getAppInfo().setBuglyAppId("0123456789");
        BuglyHelper.initBugly(activity, new ReunionConfig.builder().build());
        assertEquals("0123456789", CrashReport.getAppID());
        ReunionSDK.setBuglyUserId(42);
        ReunionSDK.setBuglyUserSceneTag(activity, 77);
        ReunionSDK.putBuglyUserData(activity, "level", "12");
        assertEquals("42 77 12", CrashReport.getUserId() + " " + CrashReport.getUserSceneTagId(activity) + " "
            + CrashReport.getUserData(activity, "level"));
        try {
            ReunionSDK.testCrashReport(CrashType.JAVA_CRASH);
            // Reached only if no crash was thrown. AssertionError is an Error, not a
            // RuntimeException, so the catch below cannot swallow it.
            throw new AssertionError("no test crash");
        } catch (RuntimeException crash) {
            assertTrue(crash.getMessage(), crash.getMessage().contains("Crash create for Test"));
        }
    }
}
