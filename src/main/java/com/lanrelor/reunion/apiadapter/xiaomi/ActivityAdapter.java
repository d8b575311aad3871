/*
 * Connects the activity lifecycle to the Xiaomi game center SDK. onActivityInit tells
 * MiCommplatform that the user agreed to privacy and then starts a one-second Timer. The timer
 * polls checkSdkInitState until the static initFinished flag is set or the check count reaches
 * CHECK_MAX_TIMES. It then reports a success or failure event through OrionHelper. The static
 * fields are shared by all instances and by the timer thread, and nothing here resets them between
 * runs. Privacy and splash complete at once, and the other hooks only log.
 */
package com.lanrelor.reunion.apiadapter.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lanrelor.reunion.apiadapter.IActivityAdapter;
import com.lanrelor.reunion.apiadapter.xiaomi.util.ChannelConstant;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAdapter implements IActivityAdapter {

    /**
     * Set to true by checkSdkInitState once MiCommplatform.getInstance returns non-null, and read
     * by the polling task on the Timer thread.
     */
    public static boolean initFinished = false;

    /**
     * Holds the message of the last exception from a check and becomes null after a successful
     * check. Its empty starting value means a timeout with no exception reports a blank reason.
     */
    public static String initFailMsg = "";

    /**
     * Counts checks made so far; it is incremented before each probe and compared against
     * CHECK_MAX_TIMES by the timer task.
     */
    public static int repeatCheckTimes = 0;

    public static final int CHECK_MAX_TIMES = 10;

    /**
     * Makes one probe. A null instance leaves both fields unchanged, while an exception clears
     * initFinished and records its message for the failure report.
     */
    public static void checkSdkInitState() {
        ReunionLog.debug(
            String.format("[channelSdk->checkSdkInitState, repeat check times-%s]",
                repeatCheckTimes));
        ActivityAdapter.repeatCheckTimes++;
        try {
            if (MiCommplatform.getInstance() != null) {
                initFinished = true;
                initFailMsg = null;
            }
        } catch (Exception e) {
            initFinished = false;
            initFailMsg = e.getMessage();
        }
    }

    private void handleChannelSdkInit() {
        ReunionLog.debug("[channelSdk->handleChannelSdkInit]");
        // 通过定时器每隔一秒检测是否初始化完成
        final Timer timer = new Timer();
        // Runs at once and then every 1000 ms on the Timer's own thread. Trace with no success:
        // checks run while the count is 0 through 9, ten in all. The eleventh tick, about ten
        // seconds in, sees count 10 and reports failure. If the first check succeeds, success is
        // reported on the next tick about one second later.
        timer.schedule(new TimerTask() {
            @Override public void run() {
                if (ActivityAdapter.initFinished) {
                    timer.cancel();
                    ActivityAdapter.reportEventInitResult(ChannelConstant.EVENT_NAME_SDK_INIT_SUCCESS, null);
                } else {
                    if (ActivityAdapter.repeatCheckTimes < ActivityAdapter.CHECK_MAX_TIMES) {
                        ActivityAdapter.checkSdkInitState();
                    } else {
                        timer.cancel();
                        ActivityAdapter.reportEventInitResult(ChannelConstant.EVENT_NAME_SDK_INIT_FAIL,
                            ActivityAdapter.initFailMsg);
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * params stays null unless failReason is non-blank. So the success call, which passes null,
     * and a timeout whose message is blank both send the event without parameters. A non-blank
     * reason adds fail type 0 and the reason.
     */
    public static void reportEventInitResult(String eventName, String failReason) {
        JSONObject params = null;
        if (CommonUtil.isNoneBlank(failReason)) {
            try {
                params = new JSONObject();
                params.put(ChannelConstant.EVENT_VALUE_FAIL_TYPE, 0);
                params.put(ChannelConstant.EVENT_VALUE_FAIL_REASON, failReason);
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }
        }
        OrionHelper.reportEvent(eventName, params);
    }

    @Override public void onSplashInit(Activity activity, ReunionCommonListener listener) {
        ReunionLog.i("[channelSdk->onSplashInit]");
        listener.onFinish();
    }

    @Override public void onPrivacyInit(Activity activity, ReunionPrivacyListener listener) {
        ReunionLog.i("[channelSdk->onPrivacyInit]");
        listener.onAgree();
    }

    @Override public void onActivityInit(Context context) {
        ReunionLog.debug("[channelSdk->onActivityInit]");
        // 调用用户同意隐私协议的接口
        MiCommplatform.getInstance().onUserAgreed(context);
        handleChannelSdkInit();
    }

    /**
     * Only logs; no SDK initialisation is done on this path.
     */
    @Override public void onApplicationInit(Context context) {
        ReunionLog.i("[channelSdk->onApplicationInit, call sdk init]");
    }

    @Override public void onStart(Activity activity) {
        ReunionLog.debug("[channelSdk->onStart]");
    }

    @Override public void onRestart(Activity activity, PlayerState state,
                                    JSONObject playerInfo) {
        ReunionLog.debug("[channelSdk->onRestart]");
    }

    @Override public void onStop(Activity activity, PlayerState state,
                                 JSONObject playerInfo) {
        ReunionLog.debug("[channelSdk->onStop]");
    }

    @Override public void onDestroy(Activity activity) {
        ReunionLog.debug("[channelSdk->onDestroy]");
    }

    @Override public void onPause(Activity activity) {
        ReunionLog.debug("[channelSdk->onPause]");
    }

    @Override public void onResume(Activity activity) {
        ReunionLog.debug("[channelSdk->onResume]");
    }

    @Override public void onNewIntent(Intent intent) {
        ReunionLog.debug("[channelSdk->onNewIntent]");
    }

    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                           Intent data) {
        ReunionLog.debug("[channelSdk->onActivityResult]");
    }

    @Override public void onCreate(Activity activity) {
        ReunionLog.debug("[channelSdk->onCreate]");
    }

    @Override public void onDeviceInfoCallback(String deviceInfo) {
        ReunionLog.debug(String.format("[channelSdk->onDeviceInfoCallback, deviceInfo-%s]",
            deviceInfo));
    }

    /**
     * The event callback is neither stored nor logged.
     */
    @Override public void onEventCallback(Handler.Callback callback) {
    }

    @Override public void reportGameStart(Activity activity, long startTime, JSONObject gameInfo) {
        ReunionLog
            .debug(String.format("[channelSdk->reportGameStart, startTime-%s]", startTime));
    }

    @Override public void reportGameEnd(Activity activity, long endTime, JSONObject gameInfo) {
        ReunionLog.debug(String.format("[channelSdk->reportGameEnd, endTime-%s]", endTime));
    }
}
