/*
 * Stand-in for the Egret native engine (org.egret.egretnativeandroid), which no registry serves.
 * It renders nothing and loads no page: it keeps the interfaces the app registers, delivers to
 * them on the main thread what the game page would send (callFromPage), and hands what the app
 * sends to the page (callExternalInterface) to the page's player, set by whoever started it.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer.INativeInterface;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {
    /** Receives every call that the app makes to the game page. */
    public interface PagePlayer {
        void onPageCall(String name, String message);
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
    }

    /** The page's player; null drops the app's calls. */
    public static PagePlayer pagePlayer;
    private static EgretNativeAndroid sCurrent;

    public final Config config = new Config();
    private final Map<String, INativeInterface> interfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout rootLayout;

    public EgretNativeAndroid(Context context) {
        rootLayout = new FrameLayout(context);
        sCurrent = this;
    }

    /** The engine that the app made last. */
    public static EgretNativeAndroid current() {
        return sCurrent;
    }

    /**
     * Always true here, while Egret's engine checks that the device supports the OpenGL ES version
     * it renders with.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    /**
     * Ignores url and always reports success, while Egret's engine starts the game from that
     * address.
     */
    public boolean initialize(String url) {
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** The page calls the app's interface name with message, on the main thread. */
    public boolean callFromPage(final String name, final String message) {
        final INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.callback(message);
            }
        });
        return true;
    }

    public void callExternalInterface(String name, String message) {
        PagePlayer player = pagePlayer;
        if (player != null) {
            player.onPageCall(name, message);
        }
    }

    /**
     * Empty here, while Egret's engine pauses its runtime.
     */
    public void pause() {
    }

    /**
     * Empty here, while Egret's engine resumes its runtime.
     */
    public void resume() {
    }

    /**
     * Empty here, while Egret's engine shuts its game runtime down.
     */
    public void exitGame() {
    }
}
