/*
 * Follows a first start. BokeSplashActivity, built as a launcher, shows the first image splash and
 * starts MainActivity. That intent starts AppStart, and checkPermission shows a PrivacyDialog.
 * agree() sends one native callback to the page, stores privacy flag 1 and causes one activation
 * request (command 275) to the stub server, with a non-empty oaid. The test then waits for the
 * onCreate report and the #appStart event. The second test rebuilds the splash with a video
 * fragment, recreates it, and checks that the video's end still starts MainActivity.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrelor.reunion.utils.ActivityUtil;
import com.lanrelor.reunion.view.dialog.PrivacyDialog;
import com.lanrelor.reunion.view.splashscreen.SplashVideoFragment;
import com.lorretec.ddxy.MainActivity;
import com.mirarix.ydxz.BokeSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.HostedApp;

/** The first start as the player sees it: splash, consent, SDK init through to the servers. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void launcherToInitFinished() throws Exception {
        // setup runs create through resume, so the splash has laid out its image and already asked
        // to start the next activity.
        ActivityController<BokeSplashActivity> splash = Robolectric.buildActivity(BokeSplashActivity.class,
            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ViewGroup content = splash.get().findViewById(android.R.id.content);
        // The first child of the content frame is the splash container, and its child 0 is the
        // image. The image is identified by the drawable resource it was created from.
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.rn_splash_img_0, shadowOf(image.getDrawable()).getCreatedFromResId());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // AppStart is built from the splash's own intent, so MainActivity starts the way the
        // launcher path would start it.
        AppStart app = new AppStart(next);
        app.checkPermission();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        // Nothing is sent to the page before the player answers the dialog.
        assertTrue(app.page.received.isEmpty());
        assertEquals("{\"id\":900}", app.agree().toString());
        // Exactly one callback reached the page, carrying the same {"id":900} that agree()
        // returned.
        assertEquals("[__nativeCallback__ {\"id\":900}]", app.page.received.toString());
        // The getInt default of 0 would mean the flag was never written, so 1 shows agree() stored
        // it.
        assertEquals(1, ActivityUtil.getInt("reunionPrivacyFlag3", 0));
        // requests(275) lists the bodies the stub server got for that command. One entry means the
        // activation went out exactly once.
        assertEquals(1, HostedApp.server.requests(275).size());
        // the device activation carries the MSA ids the init collected
        assertFalse(HostedApp.server.requests(275).get(0).getJSONObject("data").optString("oaid").isEmpty());
        // Reports and events are recorded off the test thread, so waitFor polls for both instead
        // of checking once.
        AppStart.waitFor(() -> !AppStart.reports("onCreate").isEmpty() && !AppStart.events("#appStart").isEmpty());
    }

    @Test
    public void splashVideoPageIsRemadeAfterRotationAndGoesOnToTheGame() {
        ActivityController<BokeSplashActivity> splash = Robolectric.buildActivity(BokeSplashActivity.class).setup();
        // The index goes through arguments, which a fragment keeps across the recreate below.
        SplashVideoFragment video = new SplashVideoFragment(null);
        Bundle args = new Bundle();
        args.putInt("index", 1);
        video.setArguments(args);
        // commitNow adds the fragment synchronously, so it exists before the activity is
        // recreated.
        splash.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, video).commitNow();
        splash.recreate();
        // the re-made activity's own image splash starts the game again; then the video ends
        while (shadowOf(splash.get()).getNextStartedActivity() != null) { }
        SplashVideoFragment remade = (SplashVideoFragment) splash.get().getSupportFragmentManager().getFragments().get(0);
        // Completion is fired by hand through the shadow's stored listener, with null as the
        // player.
        shadowOf(remade.getVideoView()).getOnCompletionListener().onCompletion(null);
        // Idling runs any main-looper work left by the completion before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
