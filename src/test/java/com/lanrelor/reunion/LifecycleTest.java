/*
 * Checks that stopping and restarting the main activity reach the SDK. After pause and stop it
 * waits for an onStop report and a #switchOut event; after restart, start and resume it waits for
 * onRestart and #switchIn.
 */
package com.lanrelor.reunion;

import static com.lanrelor.reunion.AppStart.events;
import static com.lanrelor.reunion.AppStart.reports;
import static com.lanrelor.reunion.AppStart.waitFor;

import com.lorretec.ddxy.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Pause, stop, restart and resume reach the SDK, which reports them as switch out and in. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void leavingAndComingBackAreReportedAsSwitchOutAndIn() throws Exception {
        ActivityController<MainActivity> main = new AppStart().init().controller;

        main.pause().stop();
        waitFor(() -> !reports("onStop").isEmpty() && !events("#switchOut").isEmpty());
        // Restart comes after stop, following the Android lifecycle order the controller drives.
        main.restart().start().resume();
        waitFor(() -> !reports("onRestart").isEmpty() && !events("#switchIn").isEmpty());
    }
}
