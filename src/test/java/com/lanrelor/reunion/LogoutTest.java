/*
 * Checks ReunionSDK.logout before and after a login, and that the page's own logout leaves the
 * SDK's session alone. Logout answers success even with nobody logged in. After a real login it
 * clears isLogin and the openId and posts one #logout report with clearTokenFlag 1.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The page's logout, and the SDK's logout with its login state calls. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    /**
     * Copy-on-write, so listener callbacks can append while the test reads.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    @Test
    public void logoutClearsUserAndReportsOnlyWhenLoggedIn() throws Exception {
        AppStart app = new AppStart().init();
        assertFalse(ReunionSDK.isLogin());
        assertEquals("", ReunionSDK.getUserOpenId());
        logout(app);
        assertEquals("[success]", answers.toString());

        String openId = app.login().getJSONObject("reqData").getString("openId");
        assertTrue(ReunionSDK.isLogin());
        assertEquals(openId, ReunionSDK.getUserOpenId());
        assertFalse(ReunionSDK.hasGaiaLoginCache());
        // the page's logout leaves the SDK's user logged in
        assertEquals("{\"value\":false}", app.page.call("logout", "{}").getString("params"));
        assertTrue(ReunionSDK.isLogin());

        logout(app);
        assertEquals("[success, success]", answers.toString());
        assertFalse(ReunionSDK.isLogin());
        assertEquals("", ReunionSDK.getUserOpenId());
        // Waits for the report, then sleeps so that any duplicate has time to arrive. Still
        // exactly one remains, so the first logout, made while logged out, sent none.
        AppStart.waitFor(() -> AppStart.events("#logout", "clearTokenFlag", "1").size() == 1);
        Thread.sleep(500);
        assertEquals(1, AppStart.events("#logout", "clearTokenFlag", "1").size());
    }

    private void logout(AppStart app) {
        // The trailing 1 matches the clearTokenFlag 1 the report is found by.
        ReunionSDK.logout(app.activity, new AppStart.Heard(answers), 1);
    }
}
