package com.lanrelor.reunion;

import static com.lanrelor.reunion.StartPathTest.agree;
import static com.lanrelor.reunion.StartPathTest.checkPermission;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lorretec.ddxy.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.PageSide;

/** A start after the player agreed once (the flags the first start keeps) asks nothing again. */
@RunWith(RobolectricTestRunner.class)
public class SecondStartTest {

    @Test
    public void agreedBeforeSkipsPrivacyDialog() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("GaiaReunion", Context.MODE_PRIVATE).edit()
            .putInt("reunionPrivacyFlag2", 1).putInt("reunionPrivacyFlag3", 1).commit();
        PageSide page = new PageSide();
        Robolectric.buildActivity(MainActivity.class).setup();
        checkPermission(page);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("{\"id\":1}", agree(page).toString());
    }
}
