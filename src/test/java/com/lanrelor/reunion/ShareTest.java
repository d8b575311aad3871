package com.lanrelor.reunion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lorretec.ddxy.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.PageSide;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void explore() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("GaiaReunion", Context.MODE_PRIVATE).edit()
                .putInt("reunionPrivacyFlag3", 1).commit();
        PageSide page = new PageSide();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("ANSWER " + page.call("check_permission", "{}"));
        for (int i = 0; i < 500 && !ReunionSDK.isSdkInited(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ReunionSDK.isSdkInited());
    }
}
