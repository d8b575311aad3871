/*
 * closeSplash sent from the page removes the adviceImg overlay from MainActivity. The command is
 * handled on the main looper, so the test idles it before checking the view is gone.
 */
package com.lorretec.ddxy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrelor.reunion.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start's page call closeSplash (consent and permissions: StartPathTest; leaving with Back: ExitTest). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void closeSplashRemovesOverlay() throws Exception {
        AppStart app = new AppStart();
        assertNotNull(app.activity.findViewById(com.lorretec.ddxy.main.R.id.adviceImg));
        app.page.send("closeSplash", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.activity.findViewById(com.lorretec.ddxy.main.R.id.adviceImg));
    }
}
