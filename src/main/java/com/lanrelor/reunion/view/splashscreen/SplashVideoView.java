/*
 * Plays a splash video sized to exactly the space its parent offers. Completion and playback error
 * both go to the one finish listener. pausePlayback stores the position and resumePlayback seeks
 * back to it.
 */
package com.lanrelor.reunion.view.splashscreen;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.lanrelor.reunion.core.listener.ReunionCommonListener;

public class SplashVideoView extends VideoView{

    /**
     * Milliseconds from getCurrentPosition. It stays 0 until the first pause, so an earlier resume
     * seeks to the start.
     */
    private int savedPosition;

    public SplashVideoView(Context context) {
        super(context);
    }

    // 使用父布局给定的宽高作为开屏视频视图的宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Ignores the video's own size, so the view fills its given area whatever the video's
        // aspect ratio.
        setMeasuredDimension(width, height);
    }

    public void playVideo(Uri uri, final ReunionCommonListener finishListener) {
        if(uri == null){
            throw new IllegalArgumentException("uri can not be null");
        }

        setVideoURI(uri);
        // VideoView defers playback until the media is prepared, so calling start before
        // preparation finishes still begins playback.
        start();
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishListener.onFinish();
            }
        });

        // Returning true marks the error as handled, so the completion listener is not called;
        // the splash is finished here instead.
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finishListener.onFinish();
                return true;
            }
        });
    }

    public void resumePlayback(){
        // Seeking first restores the point where pausePlayback stopped. Without it, playback would
        // resume wherever the player happens to be.
        seekTo(savedPosition);
        start();
    }

    public void pausePlayback(){
        savedPosition = getCurrentPosition();
        pause();
    }

}
