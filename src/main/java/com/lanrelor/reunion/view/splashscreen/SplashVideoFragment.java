/*
 * Hosts the single splash video page. onCreateView builds a SplashVideoView, plays a raw video
 * resource from the app package, and passes in the finish listener. That listener comes from the
 * constructor, or, after the framework re-creates the fragment through the no-argument
 * constructor, it is built to call the hosting ReunionSplashActivity's onSplashVideoStop.
 * onDestroy stops playback.
 */
package com.lanrelor.reunion.view.splashscreen;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanrelor.reunion.R;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;

public class SplashVideoFragment extends Fragment {

    private SplashVideoView videoView;
    private ReunionCommonListener finishListener;

    public SplashVideoFragment(ReunionCommonListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Used by the framework when it re-creates the fragment; onCreateView then takes the listener
     * from the splash activity.
     */
    public SplashVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new SplashVideoView(getContext());
        // Requires arguments to have been set, as initVideoData does before adding the fragment.
        int videoIndex = getArguments().getInt("index");
        if (finishListener == null && getActivity() instanceof ReunionSplashActivity) {
            final ReunionSplashActivity splashActivity = (ReunionSplashActivity) getActivity();
            finishListener = new ReunionCommonListener() {
                @Override
                public void onFinish() {
                    splashActivity.onSplashVideoStop();
                }
            };
        }
        // Builds an android.resource URI from the package name and the raw resource id.
        Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.rn_splash_video_0);
        videoView.playVideo(uri, finishListener);
        return videoView;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(videoView != null){
            videoView.stopPlayback();
        }
    }

    public SplashVideoView getVideoView() {
        return videoView;
    }
}
