/*
 * Receiver for JPush callbacks. When a notification arrives or is opened, the message is passed to
 * OrionHelper. On a successful connection, the registration id is stored in the shared app info.
 * On registration, only a log line and a broadcast are sent. Custom messages, dismissals,
 * multi-action clicks and command results are ignored, and the tag, alias, mobile-number and
 * settings-check results fall through to the superclass.
 */
package com.lanrelor.reunion.thirdparty.jpush;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.utils.ReunionLog;

/**
 * 极光推送消息接收，主要功能：<br/>
 * <ul>
 *     <li>1. 同步JG给的registrationId</li>
 *     <li>2. 通知点击/弹出时交给OrionHelper处理</li>
 * </ul>
 */

public class PushMessageReceiver extends JPushMessageReceiver {

    // 消息点击后，消息打开的回调
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        OrionHelper.reportNotificationOpened(message);
    }

    // 消息弹出后，消息弹出的回调
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        OrionHelper.reportNotificationArrived(message);
    }

    // 极光注册回调，发送注册广播
    @Override
    public void onRegister(Context context, String registrationId) {
        ReunionLog.debug(String.format("Jiguang SDK onRegister, registrationId : %s", registrationId));
        // The broadcast carries no extras, so a listener must get the registration id some other
        // way.
        context.sendBroadcast(new Intent("com.jiguang.demo.register"));
    }

    // 连接成功后，获取并保存registrationId值
    @Override
    public void onConnected(Context context, boolean isConnected) {
        // Nothing is stored on a disconnect, so the last saved registration id is kept.
        if (isConnected) {
            String registrationID = JPushInterface.getRegistrationID(context);
            ReunionLog.debug(String.format("init registrationId : %s", registrationID));
            AppInfoHelper.getAppInfo().setRegistrationId(registrationID);
        }
    }

    /**
     * Custom messages get no handling here.
     */
    @Override
    public void onMessage(Context context, CustomMessage message) {

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {

    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {

    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {

    }
}
