package com.lanrelor.reunion;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirarix.ydxz.BokeSplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        BokeSplashActivity a = Robolectric.buildActivity(BokeSplashActivity.class).setup().get();
        android.view.View content = ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("CONTENT " + content);
        if (content instanceof RelativeLayout) {
            ImageView iv = (ImageView) ((RelativeLayout) content).getChildAt(0);
            System.out.println("IMG " + shadowOf(iv.getDrawable()).getCreatedFromResId() + " vis " + content.getVisibility());
        }
        System.out.println("NEXT0 " + shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent i = shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT " + i + " finishing " + a.isFinishing());
    }
}
