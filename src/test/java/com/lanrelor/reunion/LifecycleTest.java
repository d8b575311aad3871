package com.lanrelor.reunion;

import static com.lanrelor.reunion.StartPathTest.agree;
import static com.lanrelor.reunion.StartPathTest.checkPermission;
import static com.lanrelor.reunion.StartPathTest.collected;
import static com.lanrelor.reunion.StartPathTest.reported;
import static com.lanrelor.reunion.StartPathTest.waitFor;

import com.lorretec.ddxy.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.host.PageSide;

/** Pause, stop, restart and resume reach the SDK, which reports them as switch out and in. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void leavingAndComingBackAreReportedAsSwitchOutAndIn() throws Exception {
        PageSide page = new PageSide();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        checkPermission(page);
        agree(page);

        main.pause().stop();
        waitFor(() -> reported("onStop") && collected("#switchOut"));
        main.restart().start().resume();
        waitFor(() -> reported("onRestart") && collected("#switchIn"));
    }
}
