/*
 * Shows a full-screen splash: an optional channel step, then one video page when the config asks
 * for videos, then a run of fading drawable images, ending in onSplashStop. handleStartSplash
 * builds the static adapter factory from the loaded server config, and that same load sets the
 * static image and video counts, so every instance of the activity shares them. When the video
 * ends, its fragment calls onSplashVideoStop, which starts the image pass. Each image's animation
 * end then shows the next index until the list runs out. onPause and onResume pause the video and
 * resume it at its saved position.
 */
package com.lanrelor.reunion.view.splashscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanrelor.reunion.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.reunion.apiadapter.IAdapterFactory;
import com.lanrelor.reunion.core.bean.cache.SdkConfig;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.ConfigLoader;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * reunion sdk splash
 */
public class ReunionSplashActivity extends AppCompatActivity {

    /**
     * The single video page. It stays null unless the video path runs, so onResume and onPause
     * skip the video calls on the image-only path.
     */
    private SplashVideoFragment mVideoFragment;
    private ViewPager mVideoViewPager;
    private ArrayList<Fragment> mVideoFragments;

    private ImageView mSpImgView;
    private RelativeLayout mSpImgLayout;
    /**
     * Holds only the drawable ids that resolved, in index order. Each image pass fills it anew.
     */
    private List<Integer> mSpImgList = new ArrayList<>();

    /**
     * Static, so it outlives this activity instance. Once it is set, handleStartSplash skips the
     * config load. While it is null, every call tries the load again.
     */
    private static IAdapterFactory adapterFactory;

    /**
     * Set only when initAdapterFactory reaches its end. An early return leaves both counts at 0,
     * so startSplash takes the image pass, which ends at once in onSplashStop.
     */
    private static int splashImgNum = 0;
    private static int splashVideoNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //增加1024状态 隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //android 4.4及以上 布局延伸到状态栏区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        //android 9.0 延伸到刘海屏区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams windowParams = getWindow().getAttributes();
            windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(windowParams);
        }
        // If the task already exists and the app is relaunched through the launcher,
        // finish this activity instead of showing the splash again.
        if (!isTaskRoot()) {
            ReunionLog.debug("ReunionSplashActivity is not taskRoot !");
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            // Only a launcher MAIN intent finishes a non-root instance. Any other intent reaching
            // a non-root instance still runs the splash.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                ReunionLog.debug("ReunionSplashActivity need to finish !");
                finish();
                return;
            }
        }
        handleStartSplash();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment's view is created after the fragment is added, so getVideoView can still be
        // null here even when the fragment exists.
        if (mVideoFragment != null && mVideoFragment.getVideoView() != null) {
            mVideoFragment.getVideoView().resumePlayback();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoFragment != null && mVideoFragment.getVideoView() != null) {
            mVideoFragment.getVideoView().pausePlayback();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its codes, reruns the whole flow. The channel step and a fresh
        // splash content view happen again.
        handleStartSplash();
    }

    /**
     * If no factory exists yet, it tries once to build one. With a factory, the activity is handed
     * to the channel's onSplashInit, and the splash starts only from that listener's onFinish.
     */
    public void handleStartSplash(){
        if (adapterFactory == null) {
            initAdapterFactory(this);
        }
        // Without a factory there is no channel step; the splash goes on by itself.
        if (adapterFactory == null) {
            startSplash();
            return;
        }
        // startSplash runs only when the channel calls onFinish. If it never calls back, no splash
        // content is set.
        adapterFactory.adtActivity().onSplashInit(this, new ReunionCommonListener() {
            @Override
            public void onFinish() {
                startSplash();
            }
        });
    }

    private void startSplash() {
        // 优先渲染视频，再渲染图片
        if (splashVideoNum > 0) {
            startSplashVideo();
        } else {
            startSplashImg();
        }
    }

    private void startSplashVideo() {
        setContentView(RViewHelper.getLayoutIdByName("rn_activity_splash"));
        initVideoData();
        initVideoView();
    }

    private void initVideoView() {
        mVideoViewPager = findViewById(RViewHelper.getViewIdByName("rn_sp_video_viewpager"));
        mVideoViewPager.setOffscreenPageLimit(3);
        mVideoViewPager.setAdapter(new VideoPagerAdapter(getSupportFragmentManager()));
        mVideoViewPager.addOnPageChangeListener(new PageChangeListener());
    }

    private void initVideoData() {
        mVideoFragments = new ArrayList<>();

        // Fired by both completion and playback error in SplashVideoView, so either way the image
        // pass follows the video.
        mVideoFragment = new SplashVideoFragment(new ReunionCommonListener() {
            @Override
            public void onFinish() {
                onSplashVideoStop();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putInt("index", 1);
        mVideoFragment.setArguments(bundle);
        mVideoFragments.add(mVideoFragment);
    }

    public void onSplashVideoStop(){
        startSplashImg();
    }

    private void startSplashImg() {
        /***************** 检查开屏类型是否支持 ********************/
        if(splashImgNum <= 0){
            ReunionLog.error(String.format("startSplash fail, splashImgNum is not supported, splashImgNum : %d", splashImgNum));
            onSplashImgStop();
            return;
        }

        // Image 0 must exist. Without it the pass ends at once, even if higher-numbered images are
        // present.
        int resId = getResources().getIdentifier("rn_splash_img_0", "drawable", getPackageName());
        if (resId <= 0) {
            onSplashImgStop();
            return;
        }

        //判断配置的splashImgNum是否和实际一致
        mSpImgList.clear();
        // Missing names are skipped, so positions close up. With splashImgNum 3 and only images 0
        // and 2 present, the list holds two ids, shown as steps 0 and 1.
        for(int i = 0; i < splashImgNum; i++) {
            String resName = String.format("rn_splash_img_%d", i);
            resId = getResources().getIdentifier(resName, "drawable", getPackageName());
            if (resId <= 0) {
                ReunionLog.error(String.format("get splashImg fail, splashImg is not found, splashImgNum : %d, resName : %s", splashImgNum, resName));
                continue;
            }
            mSpImgList.add(resId);
        }
        //初始化RelativeLayout布局
        mSpImgLayout = new RelativeLayout(this);
        mSpImgLayout.setBackgroundColor(getBackgroundColor());
        // Kept hidden until showSplashImg has attached the animation and made the layout visible.
        mSpImgLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //初始化图片布局
        mSpImgView = new ImageView(this);
        mSpImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mSpImgLayout.addView(mSpImgView, imageParams);
        // Replaces whatever content view is current, including the video pager when the video path
        // ran first.
        setContentView(mSpImgLayout, layoutParams);
        //显示图片
        showSplashImg(0);
    }

    /**
     * Shows list entry index, and its animation end calls this method again with index + 1. When
     * index reaches the list size, onSplashImgStop ends the pass. Timing per image: fade-in runs
     * from 0 to 500 ms and fade-out from 1500 to 2000 ms, so three images take about 6 s.
     */
    private void showSplashImg(final int index) {
        if(mSpImgList.size() > index){
            mSpImgView.setImageResource(mSpImgList.get(index));
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(500);
            AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setStartOffset(1500);
            fadeOut.setDuration(500);
            // false lets each fade keep its own interpolator: decelerating in, accelerating out.
            AnimationSet animation = new AnimationSet(false);
            animation.addAnimation(fadeIn);
            animation.addAnimation(fadeOut);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Without fillAfter the layout would return to full opacity when the set ends.
                    // Hiding it avoids that flash before the next image fades in.
                    mSpImgLayout.setVisibility(View.INVISIBLE);
                    showSplashImg(index + 1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mSpImgLayout.startAnimation(animation);
            mSpImgLayout.setVisibility(View.VISIBLE);
        } else {
            onSplashImgStop();
        }
    }

    /**
     * Also reached directly when the count is 0 or less or image 0 is missing, so every path ends
     * in onSplashStop.
     */
    public void onSplashImgStop(){
        onSplashStop();
    }

    /**
     * The final step of every path. It does nothing here, so the last screen stays up unless a
     * subclass overrides this.
     */
    public void onSplashStop(){
    }

    public int getBackgroundColor() {
        // Used behind images that CENTER_CROP does not fully cover.
        return Color.WHITE;
    }

    /**
     * Pages come straight from mVideoFragments, which initVideoData fills with exactly one
     * fragment.
     */
    class VideoPagerAdapter extends FragmentPagerAdapter {
        public VideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return mVideoFragments.get(position);
        }
        @Override
        public int getCount() {
            return mVideoFragments.size();
        }
    }

    /**
     * Every callback is empty, so page changes have no effect.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageSelected(int position) {}
        @Override
        public void onPageScrollStateChanged(int state) {}
    }

    /**
     * Every failed check returns early and leaves adapterFactory null. Exceptions are logged and
     * swallowed. The splash counts are read only after the factory lookup, so an early return
     * leaves them at 0.
     */
    private static void initAdapterFactory(Context context) {
        try {
            JSONObject configInfo = ConfigLoader.loadServerConfig(context);
            if (configInfo == null || TextUtils.isEmpty(configInfo.toString())) {
                ReunionLog.error("initAdapterFactory fail, configInfo is empty !");
                return;
            }

            SdkConfig appInfo = AppInfoHelper.getAppInfo();
            if (appInfo == null) {
                // The cached app info is used when present. Otherwise it is built from the config
                // just loaded.
                appInfo = AppInfoHelper.initAppInfo(configInfo);
            }
            if (appInfo == null) {
                ReunionLog.error("initAdapterFactory fail, appInfo is null!");
                return;
            }

            if(TextUtils.isEmpty(appInfo.getChannelName())){
                ReunionLog.error("initLocalAppConfig fail, appInfo'channelName is null!");
                return;
            }

            // A null factory is only logged. The method still reads the counts, so the splash
            // plays without a channel step.
            adapterFactory = AdapterFactoryRegistry.get(appInfo.getChannelName());
            if (adapterFactory == null) {
                ReunionLog.error(String.format("adapterFactory is null! channelName : %s",  appInfo.getChannelName()));
            }

            JSONObject appConfig = configInfo.optJSONObject("appConfig");
            if(appConfig == null || TextUtils.isEmpty(appConfig.toString())){
                ReunionLog.error("startSplash fail, appConfig is null!");
                return;
            }

            // optInt gives 0 for a missing or non-numeric key, which disables that splash type.
            splashImgNum = appConfig.optInt("splashImgNum");
            splashVideoNum = appConfig.optInt("splashVideoNum");
        }catch (Exception e){
            ReunionLog.printStackTrace(e);
        }
    }

}
