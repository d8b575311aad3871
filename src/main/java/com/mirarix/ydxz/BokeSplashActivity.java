/*
 * Splash screen with a white background; when the inherited splash flow stops, it opens
 * MainActivity and finishes itself, so Back does not return to the splash.
 */
package com.mirarix.ydxz;

import android.content.Intent;
import android.graphics.Color;

import com.lanrelor.reunion.view.splashscreen.ReunionSplashActivity;
import com.lorretec.ddxy.MainActivity;

public class BokeSplashActivity extends ReunionSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }


    @Override
    public void onSplashStop() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
