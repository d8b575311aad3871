/*
 * Static entry point that a game calls to start the SDK, forward Application and Activity
 * lifecycle callbacks, read ad and client identifiers, and report analytics events such as
 * registration, login, roles, orders, ads and custom events. Most report methods follow the same
 * path: a guard on the shared ApiEndpoints.initialized flag, then argument checks that log through
 * ReunionLog and return silently on the first failure, then setEventTime, and finally a call on
 * the SdkCore singleton. A successful init must come first, or every guarded report is dropped.
 * Lifecycle forwarding and some getters skip the guard.
 */
package com.lanrelor.orion.sdk.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.gaia.hx.event.StatsConstants;
import com.lanrelor.orion.sdk.core.constant.AdEventName;
import com.xiaomi.gaia.hx.event.EventType;
import com.lanrelor.orion.sdk.core.module.ad.AdHelper;
import com.lanrelor.orion.sdk.core.module.ad.AdServingCallback;
import com.lanrelor.reunion.utils.ReunionLog;
import com.xiaomi.gaia.hx.config.SdkConfig;
import com.xiaomi.gaia.hx.config.ApiEndpoints;
import com.lanrelor.sdk.core.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.sdk.core.apiadapter.IAdapterFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields. The state it depends on lives in ApiEndpoints (the init flag and the server
 * URL) and in the SdkCore singleton, so every member is static and calls can come from anywhere.
 */
public class GaiaOrion {

    /**
     * 预置事件上报需要检查参数
     */
    private static void reportInfullEvent(final EventType infullEventType, final String cpOrderNo, final long time, final String productId, final String productName, final int infullType, final int currencyType, final int productCount, final int productAmount, final JSONObject event) {
        // The init guard runs before any argument check, so an uninitialized SDK logs only the
        // init error and none of the parameter errors.
        if (isSdkUninitialized()) return;
        if (TextUtils.isEmpty(cpOrderNo)) {
            ReunionLog.error("params error! cpOrderNo is empty.");
            return;
        }
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(productName)) {
            ReunionLog.error("params error! productId or productName is empty.");
            return;
        }
        // Only count and amount must be at least 1. The infull type and the currency type are
        // forwarded unchecked, so 0 or negative values go through.
        if (productCount < 1) {
            ReunionLog.error("params error! count is less than 1.");
            return;
        }
        if (productAmount < 1) {
            ReunionLog.error("params error! amount is less than 1.");
            return;
        }
        // The time is checked last, after the cheaper string and count checks. A seconds-based
        // value such as 1000000000 is rejected here because it has only 10 digits.
        if (isInvalidTime(time)) {
            ReunionLog.error("params error! time is invalid.");
            return;
        }

        // The event time is stored on SdkCore before the report call, and the same value is also
        // passed explicitly in the call below.
        setEventTime(time);
        SdkCore.getInstance().reportInfullEvent(
                infullEventType,
                cpOrderNo,
                time,
                productId,
                productName,
                infullType,
                currencyType,
                productCount,
                productAmount,
                event
        );
    }

    /**
     * 检查SDK是否已初始化
     */
    private static boolean isSdkUninitialized() {
        // The return value is inverted on purpose so callers can write an early return: true means
        // stop. Each true result logs the same init error, so a game that reports before init sees
        // one log line per dropped event.
        if (!ApiEndpoints.initialized) {
            ReunionLog.error("error! SDK need init.");
            return true;
        }
        return false;
    }

    /**
     * 检查游戏内的账号id是否有效
     */
    private static boolean isInvalidCpUserId(final int cpUserId) {
        if (cpUserId < 1) {
            ReunionLog.error("params error! cpUserId is less than 1.");
            return true;
        }
        return false;
    }

    /**
     * 检查游戏内的角色信息参数
     *
     * @return true无效 false有效
     */
    private static boolean isInvalidUserInfo(int cpUserId, String authUserId, int platformUserId, String userName) {
        // Fields are checked in a fixed order and only the first failure is logged. For example,
        // cpUserId 5, authUserId "" and platformUserId 0 logs only the authUserId message.
        if (isInvalidCpUserId(cpUserId)) return true;
        // Starts as invalid, so only the final else branch, reached when all three fields pass,
        // clears it.
        boolean invalid = true;
        String reason = "";
        if (TextUtils.isEmpty(authUserId)) {
            reason = "params error! authUserId is invalid.";
        } else if (platformUserId < 1) {
            reason = "params error! platformUserId is invalid.";
        } else if (TextUtils.isEmpty(userName)) {
            reason = "params error! userName is invalid.";
        } else {
            invalid = false;
        }
        if (invalid) {
            ReunionLog.error(reason);
        }
        return invalid;
    }

    /**
     * 非标准时间无效
     * 标准时间是指13位数(毫秒)
     *
     * @return true 无效 false 有效
     */
    private static boolean isInvalidTime(final long time) {
        // Valid means at least one and at least 13 decimal digits, with no upper bound.
        // 1000000000000 (13 digits) passes and 999999999999 (12 digits) fails. The time < 1 test
        // is what rejects negatives, because -1000000000000 has 14 characters including the sign
        // and would otherwise pass the length test.
        return time < 1 || String.valueOf(time).length() < 13;
    }

    /**
     * 检查init的参数
     */
    private static boolean checkInitParams(Context context, SdkConfig initOptions, String appId, String appVersion, int cpChannelId) {
        // A second init call is turned away here, so the first successful init stays in effect
        // until ApiEndpoints.initialized is cleared.
        if (ApiEndpoints.initialized) {
            ReunionLog.error("注意！请勿重复初始化SDK");
            return false;
        }

        // The context is checked before any string field, because the Toast below needs it.
        if (context == null) {
            ReunionLog.error("param error! context can't be null");
            return false;
        }

        if (TextUtils.isEmpty(appId)) {
            ReunionLog.error("param error! appId is empty");
            return false;
        }

        if (TextUtils.isEmpty(appVersion)) {
            ReunionLog.error("param error! appVersion is empty");
            return false;
        }

        // Only negative channel ids are rejected, so 0 is accepted.
        if (cpChannelId < 0) {
            ReunionLog.error("params error! cpChannelId is invalid.");
            return false;
        }

        // initOptions may be null, and the four-argument init always passes null, so this warning
        // is never shown on that path.
        if (initOptions != null){
            // Debug mode without a test config only warns, in the log and with a long Toast, and
            // init still goes ahead with true returned.
            if (initOptions.isDebugMode() && initOptions.getTestConfig() == null) {
                String err = "注意！您打开了ORION-SDK的测试模式，请上线前一定关闭测试模式";
                ReunionLog.error(err);
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }

    /**
     * 设置上报事件的时间信息
     */
    private static void setEventTime(long time) {
        // Repeats the init and time checks itself, so it can be called from paths that did not
        // validate. On paths that already validated, both checks pass without logging again.
        if (isSdkUninitialized()) {
            return;
        }
        if (isInvalidTime(time)) {
            ReunionLog.error("params error! eventTime is valid.");
            return;
        }
        // Each report method calls this right before its SdkCore report call, so the time stored
        // on SdkCore belongs to the event sent next.
        SdkCore.getInstance().setTime(time);
    }

    /**
     * 清除预置属性
     */
    public static void clearSuperProperties() {
        if (isSdkUninitialized()) {
            return;
        }
        SdkCore.getInstance().clearSuperProperties();
    }

    /**
     * 注册应用更新的回调<br/>
     * 用于获取服务器配置的应用更新的下载链接
     * @param callback 注册应用更新的回调，用于返回服务器的应用更新的下载链接
     */
    public static void getAdAppUpdateUrl(final AdServingCallback callback) {
        if (isSdkUninitialized()){
            return;
        }
        // A null callback is rejected so the Handler.Callback wrapper below never calls into null.
        if (callback == null){
            ReunionLog.error("error! callback is null.");
            return;
        }
        // The message carries the result: arg1 == 0 means success, with msg.obj turned into the
        // URL string; any other arg1 is passed to onFail as the error code, with msg.obj as the
        // message. String.valueOf turns a null obj into the text "null".
        AdHelper.registerAppUpdateCallback(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.arg1 == 0){
                    callback.onSuccess(String.valueOf(msg.obj));
                }else {
                    callback.onFail(msg.arg1, String.valueOf(msg.obj));
                }
                // Returning false tells Handler the message was not consumed, so the Handler's own
                // handleMessage still runs after this callback.
                return false;
            }
        });
    }

    /**
     * 获取广告id，SDK未初始化时返回0
     */
    public static int getAdId() {
        // Returns 0 before init, so 0 cannot be told apart from a real id of 0.
        if (isSdkUninitialized()) return 0;
        return AdHelper.getAdId();
    }

    /**
     * 获取广告媒体id
     */
    public static int getAdMediaId(Context context) {
        // No init guard, so this and the other context-based AdHelper lookups below work before
        // init.
        return AdHelper.getAdMediaId(context);
    }

    /**渠道id，固定为1*/
    public static int getChannelId() {
        // A constant, unrelated to the cpChannelId given to init.
        return 1;
    }
    /**获取本地媒体id*/
    public static int getLocalMediaId(Context context){
        return AdHelper.getLocalMediaId(context);
    }

    /**
     * @return 客户端id，SDK未初始化时返回null
     */
    public static String getClientId() {
        // Returns null before init, so callers must handle null.
        if (isSdkUninitialized()){
            return null;
        }
        return SdkCore.getInstance().getClientId();
    }

    /**
     * 获取子渠道id
     */
    public static String getSubChannelId(Context context) {
        return AdHelper.getSubChannelId(context);
    }

    /**
     * Returns null before init, like getSuperProperties.
     */
    public static JSONObject getDefaultProperties() {
        if (isSdkUninitialized()){
            return null;
        }
        return SdkCore.getInstance().getDefaultProperties();
    }

    /**获取预置属性*/
    public static JSONObject getSuperProperties() {
        if (isSdkUninitialized()){
            return null;
        }
        return SdkCore.getInstance().getSuperProperties();
    }

    /**
     * 初始化SDK<br/>
     * 切记不能重复初始化<br/>
     *
     * @param context 初始化的传递环境
     * @param appId 游戏内申请到的AppId
     * @param appVersion 游戏内自定义的APP版本号
     * @param cpChannelId 游戏对应的渠道ID号
     * @return 返回true表示init调用成功 false表示失败
     */
    public static boolean init(Context context, String appId, String appVersion, int cpChannelId) {
        // Passes null options, which skips the debug-mode warning in checkInitParams.
        return init(context, null, appId, appVersion, cpChannelId);
    }
    /**
     * 初始化SDK<br/>
     * 切记不能重复初始化<br/>
     *
     * @param context     初始化的传递环境
     * @param initOptions 初始化选项
     * @param appId       游戏内申请到的AppId
     * @param appVersion  游戏内自定义的APP版本号
     * @param cpChannelId  游戏对应的渠道ID号
     * @return 返回true表示init调用成功 false表示失败
     */
    public static boolean init(Context context, SdkConfig initOptions, String appId, String appVersion, int cpChannelId) {
        // Logged on every call, including calls that checkInitParams then rejects.
        ReunionLog.info("VERSION: 1.3.3");

        // checkInitParams only validates. The result returned to the caller comes from
        // SdkCore.init, so init can still fail after all checks pass.
        if (!checkInitParams(context, initOptions, appId, appVersion, cpChannelId)) {
            return false;
        }
        return SdkCore.getInstance().init(context, initOptions, appId, appVersion, cpChannelId);
    }

    /**
     * 使用自定义服务器地址初始化SDK，其余同{@link GaiaOrion#init(Context, SdkConfig, String, String, int)}
     */
    public static boolean init(Context context, SdkConfig initOptions, String serverUrl, String appId, String appVersion, int cpChannelId) {
        // Only emptiness is checked. The URL's format is not validated here.
        if (TextUtils.isEmpty(serverUrl)) {
            ReunionLog.error("init param error! serverUrl is empty");
            return false;
        }
        // The server URL is set before the other parameters are checked, so a call that then
        // fails, for example as a repeat init, has still replaced the URL stored in ApiEndpoints.
        ApiEndpoints.setServerUrl(serverUrl);
        return init(context, initOptions, appId, appVersion, cpChannelId);
    }

    /**
     * 初始化msa证书<br/>
     *
     * @param context     初始化的传递环境
     * @param cert       证书
     * @return 返回true表示init调用成功 false表示失败
     */
    public static boolean initCert(Context context, String cert) {
        // Looks up the adapter registered under "msa". There is no init guard, and a missing
        // adapter gives false rather than an exception.
        IAdapterFactory factory = AdapterFactoryRegistry.get("msa");
        if (factory == null) {
            ReunionLog.error("msaAdapterFactory is not exists!");
            return false;
        }
        return factory.adtMsa().initCert(context, cert);
    }

    /**
     * 在Application创建时调用
     */
    public static void onApplicationCreate(Application app) {
        // Lifecycle calls are forwarded with no init guard, so they reach SdkCore whether or not
        // init has run.
        SdkCore.getInstance().onApplicationCreate(app);
    }

    public static void onCreate(Activity activity) {
        SdkCore.getInstance().onCreate(activity);
    }

    public static void onDestroy(Activity activity) {
        SdkCore.getInstance().onDestroy(activity);
    }

    public static void onPause(Activity activity) {
        SdkCore.getInstance().onPause(activity);
    }

    public static void onRestart(Activity activity) {
        SdkCore.getInstance().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        SdkCore.getInstance().onResume(activity);
    }

    public static void onStart(Activity activity) {
        SdkCore.getInstance().onStart(activity);
    }

    public static void onStop(Activity activity) {
        SdkCore.getInstance().onStop(activity);
    }

    /**
     * 上报广告相关事件<br/>
     *
     * @param eventName 广告相关事件名称{@link AdEventName}
     * @param time      事件发生时间
     * @param event     上报事件的参数{@link JSONObject}
     */
    public static void reportAdEvent(AdEventName eventName, long time, JSONObject event) {
        if (isSdkUninitialized()){
            return;
        }
        if (isInvalidTime(time)) {
            ReunionLog.error("params error! eventTime is invalid.");
            return;
        }
        // This path rejects a null event, unlike exit, logout and login, which pass null through.
        if (event == null) {
            ReunionLog.error("param error! event is null.");
            return;
        }
        setEventTime(time);

        // Enum overloads pass false as the last flag, and string overloads pass true, so SdkCore
        // can tell a predefined ad event from a name the game supplied.
        SdkCore.getInstance().reportAdEvent(eventName.getName(), event, false);
    }

    /**
     * <p>上报广告相关事件</p>
     *
     * @param eventName 广告相关事件名称{@link AdEventName}
     * @param event     上报事件的参数{@link JSONObject}
     */
    @Deprecated
    public static void reportAdEvent(AdEventName eventName, JSONObject event) {
        // No time argument, so setEventTime is not called and SdkCore keeps whatever time was
        // stored by an earlier call.
        if (isSdkUninitialized()){
            return;
        }
        if (event == null) {
            ReunionLog.error("param error! event is null.");
            return;
        }
        SdkCore.getInstance().reportAdEvent(eventName.getName(), event, false);
    }

    /**
     * <p>上报广告相关事件</p>
     *
     * @param eventName 广告相关事件名称
     * @param time      事件发生时间
     * @param event     上报事件的参数{@link JSONObject}
     */
    public static void reportAdEvent(String eventName, long time, JSONObject event) {
        if (isSdkUninitialized()){
            return;
        }
        // The MEDIA_EFFECTIVE name is refused on string overloads, so that event can only be sent
        // through the AdEventName overloads.
        if (EventType.isInvalidEventName(eventName) || eventName.equals(AdEventName.MEDIA_EFFECTIVE.getName())) {
            ReunionLog.error("param error! eventName(" + eventName + ") is invalid.");
            return;
        }
        if (isInvalidTime(time)) {
            ReunionLog.error("params error! eventTime is invalid.");
            return;
        }
        if (event == null) {
            ReunionLog.error("param error! event is null.");
            return;
        }
        setEventTime(time);

        SdkCore.getInstance().reportAdEvent(eventName, event, true);
    }

    /**
     * <p>上报广告相关事件</p>
     *
     * @param eventName 广告相关事件名称
     * @param event     上报事件的参数
     */
    @Deprecated
    public static void reportAdEvent(String eventName, JSONObject event) {
        if (isSdkUninitialized()){
            return;
        }
        // Same name rules as the timed string overload, but with no time check and no
        // setEventTime.
        if (EventType.isInvalidEventName(eventName) || eventName.equals(AdEventName.MEDIA_EFFECTIVE.getName())) {
            ReunionLog.error("param error! eventName(" + eventName + ") is invalid.");
            return;
        }
        if (event == null) {
            ReunionLog.error("param error! event is null.");
            return;
        }

        SdkCore.getInstance().reportAdEvent(eventName, event, true);
    }

    /**
     * 上报游戏退出事件
     *
     * @param time      事件发生时间
     * @param event     上报事件的参数{@link JSONObject}
     */
    public static void reportEventAppExit(long time, JSONObject event) {
        // The event may be null here, because only the time is validated.
        if (isSdkUninitialized()){
            return;
        }
        if (isInvalidTime(time)) {
            ReunionLog.error("params error! exitTime is invalid.");
            return;
        }
        setEventTime(time);
        SdkCore.getInstance().reportEventAppExit(time, event);
    }

    /**
     * 上报游戏绑定手机号事件
     *
     * @param mobile    手机号
     * @param time      手机号绑定时间
     * @param event     上报事件的参数{@link JSONObject}
     */
    public static void reportEventBindMobile(String mobile, long time, JSONObject event) {
        if (isSdkUninitialized()){
            return;
        }
        // Only emptiness is checked. The mobile number's format is not validated.
        if (TextUtils.isEmpty(mobile)) {
            ReunionLog.error("params error! mobile is invalid.");
            return;
        }
        if (isInvalidTime(time)) {
            ReunionLog.error("params error! bindTime is invalid.");
            return;
        }
        setEventTime(time);
        SdkCore.getInstance().reportEventBindMobile(mobile, time, event);
    }

    /**
     * 上报创建角色事件
     *
     * @param roleId 角色ID
     * @param roleName 角色名称
     * @param time      创建角色时间
     * @param event     上报事件的参数{@link JSONObject}
     */
    public static void reportEventCreateRole(String roleId, String roleName, long time, JSONObject event) {
        if (isSdkUninitialized()){
            return;
        }
        // roleName is not checked and may be empty or null.
        if (TextUtils.isEmpty(roleId)) {
            ReunionLog.error("reportEventCreateRole params error! roleId is invalid.");
            return;
        }
        if (isInvalidTime(time)) {
            ReunionLog.error("reportEventCreateRole params error! createTime is invalid.");
            return;
        }
        setEventTime(time);
        // The time reaches SdkCore only through setEventTime, because this call takes no time
        // argument.
        SdkCore.getInstance().reportEventCreateRole(roleId, roleName, event);
    }

    /**
     * 上报游戏内自定义事件
     *
     * @param eventName 自定义事件名
     * @param time      事件发生时间
     * @param event     上报事件的参数{@link JSONObject}
     */
    public static void reportEventCustom(String eventName, long time, JSONObject event) {
        if (isSdkUninitialized()){
            return;
        }
        // Custom names pass the same EventType check as ad names, but MEDIA_EFFECTIVE is not
        // excluded here.
        if (EventType.isInvalidEventName(eventName)) {
            ReunionLog.error("param error! eventName(" + eventName + ") is invalid.");
            return;
        }
        if (isInvalidTime(time)) {
            ReunionLog.error("params error! eventTime is invalid.");
            return;
        }
        if (event == null) {
            ReunionLog.error("param error! event is null.");
            return;
        }
        setEventTime(time);
        SdkCore.getInstance().reportEvent(eventName, event);
    }

    /**
     * 上报游戏内自定义事件
     *
     * @param eventName 自定义事件名
     * @param event     上报自定义事件的参数
     */
    @Deprecated
    public static void reportEventCustom(String eventName, JSONObject event) {
        if (isSdkUninitialized()){
            return;
        }
        if (EventType.isInvalidEventName(eventName)) {
            ReunionLog.error("param error! eventName(" + eventName + ") is invalid.");
            return;
        }
        if (event == null) {
            ReunionLog.error("param error! event is null.");
            return;
        }
        // Untimed variant: setEventTime is not called, so the stored event time is left unchanged.
        SdkCore.getInstance().reportEvent(eventName, event);
    }

    /**
     * 上报游戏身份证信息事件
     *
     * @param idCard     身份证号
     * @param time       身份证信息上报时间
     * @param event      上报事件的参数{@link JSONObject}
     */
    public static void reportEventIdentity(String idCard, long time, JSONObject event) {
        if (isSdkUninitialized()){
            return;
        }
        // idCard is forwarded with no check at all, so null or empty values reach SdkCore.
        if (isInvalidTime(time)) {
            ReunionLog.error("params error! identityTime is invalid.");
            return;
        }
        setEventTime(time);
        SdkCore.getInstance().reportEventIdentity(idCard, time, event);
    }

    /**
     * All three order events share the same checks, in reportInfullEvent, which sends the infull
     * type and the currency type unchecked.
     */
    public static void reportEventInfullCancel(String cpOrderNo, long time, String productId, String productName, int infullType, int currencyType, int count, int amount, JSONObject event){
        // Each of these three wrappers differs only in the EventType it passes.
        reportInfullEvent(EventType.INFULL_CANCEL, cpOrderNo, time, productId, productName, infullType, currencyType, count, amount, event);
    }

    public static void reportEventInfullRequest(String cpOrderNo, long time, String productId, String productName, int infullType, int currencyType, int count, int amount, JSONObject event){
        reportInfullEvent(EventType.INFULL_REQUEST, cpOrderNo, time, productId, productName, infullType, currencyType, count, amount, event);
    }

    public static void reportEventInfullSuccess(String cpOrderNo, long time, String productId, String productName, int infullType, int currencyType, int count, int amount, JSONObject event){
        reportInfullEvent(EventType.INFULL_SUCCESS, cpOrderNo, time, productId, productName, infullType, currencyType, count, amount, event);
    }

    /**
     * 上报游戏登录事件
     *
     * @param cpUserId 游戏内角色ID
     * @param userName 游戏内角色名
     * @param loginType 游戏内角色登录的类型
     * @param loginTime 游戏内角色登录时间
     * @param identity 标记是否已实名认证
     * @param adult  标记是否已成年
     * @param customProps      上报事件的参数{@link JSONObject}
     */
    @Deprecated
    public static void reportEventLogin(int cpUserId, String userName, int loginType, long loginTime, boolean identity, boolean adult, int age, JSONObject customProps) {
        if (isSdkUninitialized()){
            return;
        }
        if (isInvalidCpUserId(cpUserId)) {
            return;
        }
        // This overload has no account fields, so the call below sends an empty authUserId and
        // platformUserId 0.
        if (TextUtils.isEmpty(userName)) {
            ReunionLog.error("params error! userName is invalid.");
            return;
        }
        // loginType must be at least 1. Zero and negatives are rejected.
        if (loginType < 1) {
            ReunionLog.error("params error! loginType is invalid.");
            return;
        }
        if (isInvalidTime(loginTime)) {
            ReunionLog.error("params error! loginTime is invalid.");
            return;
        }
        setEventTime(loginTime);

        SdkCore.getInstance().reportEventLogin(cpUserId, "", 0, userName, loginType, loginTime, identity, adult, age, customProps);
    }

    /**
     * 上报游戏登录事件
     *
     * @param cpUserId 游戏内角色ID
     * @param userName 游戏内角色名
     * @param loginType 游戏内角色登录的类型
     * @param loginTime 游戏内角色登录时间
     * @param identity 标记是否已实名认证
     * @param adult  标记是否已成年
     * @param lastGameLoginTime 上次的游戏登录时间
     * @param gameRegTime 游戏注册时间
     * @param customProps      上报事件的参数{@link JSONObject}
     */
    public static void reportEventLogin(int cpUserId, String userName, int loginType, long loginTime, boolean identity, boolean adult, int age, long lastGameLoginTime, long gameRegTime, JSONObject customProps) {
        if (isSdkUninitialized()){
            return;
        }
        if (isInvalidCpUserId(cpUserId)) {
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            ReunionLog.error("params error! userName is invalid.");
            return;
        }
        if (loginType < 1) {
            ReunionLog.error("params error! loginType is invalid.");
            return;
        }
        if (isInvalidTime(loginTime)) {
            ReunionLog.error("params error! loginTime is invalid.");
            return;
        }
        // In this overload both extra times must pass the 13-digit rule, unlike the authUserId
        // overload below, which adds them unchecked.
        if (isInvalidTime(lastGameLoginTime)) {
            ReunionLog.error("params error! lastGameLoginTime is invalid.");
            return;
        }
        if (isInvalidTime(gameRegTime)) {
            ReunionLog.error("params error! gameRegTime is invalid.");
            return;
        }

        setEventTime(loginTime);
        try {
            // A null customProps is replaced so the two keys can still be added. A non-null object
            // from the caller is changed in place, so the caller's object gains both keys.
            if (customProps == null) {
                customProps = new JSONObject();
            }
            // put overwrites any keys of the same name the caller had already set in customProps.
            customProps.put("lastGameLoginTime", lastGameLoginTime)
                    .put("gameRegTime", gameRegTime);
        } catch (JSONException e) {
            // A failure to add the keys is only logged. The login is still reported, possibly
            // without them.
            ReunionLog.printException(e);
        }

        SdkCore.getInstance().reportEventLogin(cpUserId, "", 0, userName, loginType, loginTime, identity, adult, age, customProps);
    }

    /**
     * 上报游戏登录事件
     *
     * @param cpUserId 游戏内角色ID
     * @param authUserId 游戏内权限Id
     * @param platformUserId 平台id
     * @param userName 游戏内角色名
     * @param loginType 游戏内角色登录的类型
     * @param loginTime 游戏内角色登录时间
     * @param identity 标记是否已实名认证
     * @param adult  标记是否已成年
     * @param customProps      上报事件的参数{@link JSONObject}
     */
    @Deprecated
    public static void reportEventLogin(int cpUserId, String authUserId, int platformUserId, String userName, int loginType, long loginTime, boolean identity, boolean adult, int age, JSONObject customProps) {
        if (isSdkUninitialized()){
            return;
        }
        // isInvalidUserInfo logs its own message, so the caller returns silently here.
        if (isInvalidUserInfo(cpUserId, authUserId, platformUserId, userName)) return;
        if (loginType < 1) {
            ReunionLog.error("params error! loginType is invalid.");
            return;
        }
        if (isInvalidTime(loginTime)) {
            ReunionLog.error("params error! loginTime is invalid.");
            return;
        }
        setEventTime(loginTime);

        // Forwards the caller's authUserId and platformUserId, which passed isInvalidUserInfo,
        // instead of the empty defaults used by the overloads without them.
        SdkCore.getInstance().reportEventLogin(cpUserId, authUserId, platformUserId, userName, loginType, loginTime, identity, adult, age, customProps);
    }

    /**
     * 上报游戏登录事件
     *
     * @param cpUserId 游戏内角色ID
     * @param authUserId 游戏内权限Id
     * @param platformUserId 平台id
     * @param userName 游戏内角色名
     * @param loginType 游戏内角色登录的类型
     * @param loginTime 游戏内角色登录时间
     * @param identity 标记是否已实名认证
     * @param adult  标记是否已成年
     * @param lastGameLoginTime 上次的游戏登录时间
     * @param gameRegTime 游戏注册时间
     * @param customProps      上报事件的参数{@link JSONObject}
     */
    public static void reportEventLogin(int cpUserId, String authUserId, int platformUserId, String userName, int loginType, long loginTime, boolean identity, boolean adult, int age, long lastGameLoginTime, long gameRegTime,JSONObject customProps ) {
        if (isSdkUninitialized()){
            return;
        }
        if (isInvalidUserInfo(cpUserId, authUserId, platformUserId, userName)) return;
        if (loginType < 1) {
            ReunionLog.error("params error! loginType is invalid.");
            return;
        }
        if (isInvalidTime(loginTime)) {
            ReunionLog.error("params error! loginTime is invalid.");
            return;
        }
        setEventTime(loginTime);

        // lastGameLoginTime and gameRegTime are not validated in this overload, so 0 or negative
        // values are written into customProps.
        try {
            if (customProps == null) {
                customProps = new JSONObject();
            }
            customProps.put("lastGameLoginTime", lastGameLoginTime)
                    .put("gameRegTime", gameRegTime);
        } catch (JSONException e) {
            ReunionLog.printException(e);
        }
        SdkCore.getInstance().reportEventLogin(cpUserId, authUserId, platformUserId, userName, loginType, loginTime, identity, adult, age, customProps);
    }
    /**
     * 上报游戏退出登录事件
     *
     * @param logoutTime 游戏内角色退出登录时间
     * @param event      上报事件的参数{@link JSONObject}
     */
    public static void reportEventLogout(long logoutTime, JSONObject event) {
        if (isSdkUninitialized()){
            return;
        }
        // The event object is not checked and may be null.
        if (isInvalidTime(logoutTime)) {
            ReunionLog.error("params error! logoutTime is invalid.");
            return;
        }
        setEventTime(logoutTime);
        SdkCore.getInstance().reportEventLogout(logoutTime, event);
    }

    /**
     * 上报游戏注册事件
     *
     * @param cpUserId 游戏内角色ID
     * @param userName 游戏内角色名
     * @param accountType 游戏内角色注册的类型
     * @param registerTime 游戏内角色注册的时间
     * @param event      上报事件的参数{@link JSONObject}
     */
    public static void reportEventRegister(int cpUserId, String userName, int accountType, long registerTime, JSONObject event) {
        if (isSdkUninitialized()){
            return;
        }
        if (isInvalidCpUserId(cpUserId)) return;
        if (TextUtils.isEmpty(userName)) {
            ReunionLog.error("params error! userName is invalid.");
            return;
        }
        // accountType 0 or below is rejected, like loginType.
        if (accountType < 1) {
            ReunionLog.error("params error! regType is invalid.");
            return;
        }
        if (isInvalidTime(registerTime)) {
            ReunionLog.error("params error! regTime is invalid.");
            return;
        }
        setEventTime(registerTime);
        // Sends an empty authUserId and platformUserId 0, as the login overloads without account
        // fields do.
        SdkCore.getInstance().reportEventRegister(cpUserId, "", 0, userName, accountType, registerTime, event);
    }

    /**
     * 上报游戏注册事件
     *
     * @param cpUserId 游戏内角色ID
     * @param authUserId 游戏内权限Id
     * @param platformUserId 特殊账号id
     * @param userName 游戏内角色名
     * @param accountType 游戏内角色注册的类型
     * @param registerTime 游戏内角色注册的时间
     * @param event      上报事件的参数{@link JSONObject}
     */
    public static void reportEventRegister(int cpUserId, String authUserId, int platformUserId, String userName, int accountType, long registerTime, JSONObject event) {
        if (isSdkUninitialized()){
            return;
        }
        // Requires a non-empty authUserId and a platformUserId of at least 1, on top of the
        // cpUserId rule.
        if (isInvalidUserInfo(cpUserId, authUserId, platformUserId, userName)) return;
        if (accountType < 1) {
            ReunionLog.error("params error! regType is invalid.");
            return;
        }
        if (isInvalidTime(registerTime)) {
            ReunionLog.error("params error! regTime is invalid.");
            return;
        }
        setEventTime(registerTime);
        SdkCore.getInstance().reportEventRegister(cpUserId, authUserId, platformUserId, userName, accountType, registerTime, event);
    }


    /**
     * 角色登录
     * @param roleId 角色ID
     * @param roleName 角色名称
     * @param loginTime 登录时间
     * @param customProps 自定义属性
     */
    public static void reportEventRoleLogin(String roleId, String roleName, long loginTime, JSONObject customProps) {
        if (isSdkUninitialized()){
            return;
        }
        if (TextUtils.isEmpty(roleId)) {
            ReunionLog.error("reportEventRoleLogin params error! roleId is invalid.");
            return;
        }
        // roleName is not checked, and the time reaches SdkCore only through setEventTime.
        if (isInvalidTime(loginTime)) {
            ReunionLog.error("reportEventRoleLogin params error! loginTime is invalid.");
            return;
        }
        setEventTime(loginTime);
        SdkCore.getInstance().reportEventRoleLogin(roleId, roleName, customProps);
    }

    /**
     * 角色登出
     *
     * @param logoutTime 登出时间
     * @param customProps 自定义属性
     */
    public static void reportEventRoleLogout(long logoutTime, JSONObject customProps) {
        if (isSdkUninitialized()){
            return;
        }
        if (isInvalidTime(logoutTime)) {
            ReunionLog.error("reportEventRoleLogout params error! logoutTime is invalid.");
            return;
        }
        setEventTime(logoutTime);
        // customProps is forwarded unchecked and may be null.
        SdkCore.getInstance().reportEventRoleLogout(customProps);
    }

    /**
     * 更新角色属性
     *
     * @param roleAttributes 角色属性
     * @param updateTime 更新时间
     */
    public static void reportEventRoleSet(JSONObject roleAttributes, long updateTime) {
        if (isSdkUninitialized()){
            return;
        }
        // An empty object is rejected here as well as null. reportEventUserSet accepts an empty
        // object.
        if (roleAttributes == null || roleAttributes.length() == 0) {
            ReunionLog.error("reportEventRoleSet params error! roleAttributes is invalid.");
            return;
        }
        if (isInvalidTime(updateTime)) {
            ReunionLog.error("reportEventRoleSet params error! eventTime is invalid.");
            return;
        }
        setEventTime(updateTime);
        SdkCore.getInstance().reportEventRoleSet(roleAttributes);
    }

    /**
     * 上报游戏切入事件
     *
     * @param description 游戏切入事件描述
     */
    public static void reportEventSwitchIn(String description, JSONObject event) {
        // Reads the flag directly, so an uninitialized call returns without logging. No time is
        // stored, and description and event are not checked.
        if (!ApiEndpoints.initialized) return;
        SdkCore.getInstance().reportSwitch(StatsConstants.SwitchState.IN, description, event);
    }

    /**
     * 上报游戏切出事件
     *
     * @param description 游戏切出事件描述
     */
    public static void reportEventSwitchOut(String description, JSONObject event) {
        if (!ApiEndpoints.initialized) return;
        SdkCore.getInstance().reportSwitch(StatsConstants.SwitchState.OUT, description, event);
    }

    /**
     * 上报设置用户属性事件
     *
     * @param event 用户属性
     */
    @Deprecated
    public static void reportEventUserSet(JSONObject event) {
        if (isSdkUninitialized()){
            return;
        }
        if (event == null) {
            ReunionLog.error("param error! event is null.");
            return;
        }
        // Untimed variant: the stored event time is not updated.
        SdkCore.getInstance().reportEventUserSet(event);
    }

    /**
     * 上报设置用户属性事件
     *
     * @param userAttributes 用户属性
     * @param updateTime 属性更新时间
     */
    public static void reportEventUserSet(JSONObject userAttributes, long updateTime) {
        if (isSdkUninitialized()){
            return;
        }
        // The time is checked before the attributes, so a call with both bad only logs the time
        // error. An empty object is accepted.
        if (isInvalidTime(updateTime)) {
            ReunionLog.error("params error! eventTime is invalid.");
            return;
        }
        if (userAttributes == null) {
            ReunionLog.error("param error! event is null.");
            return;
        }
        setEventTime(updateTime);
        SdkCore.getInstance().reportEventUserSet(userAttributes);
    }

    /**
     * 设置游戏内角色Id
     *
     * @param cpUserId 游戏角色Id
     */
    public static void setCpUserId(int cpUserId) {
        // No init guard and no range check, unlike the report methods, which require a cpUserId of
        // at least 1.
        SdkCore.getInstance().setCpUserId(cpUserId);
    }

    /**
     * 设置账户用户id和特殊账户id
     *
     * @param authUserId     账户用户id
     * @param platformUserId 特殊账户id
     */
    public static void setPlatformUserId(String authUserId, int platformUserId) {
        // Neither value is validated or guarded by init, so an empty id or 0 reaches SdkCore.
        SdkCore.getInstance().setPlatformUserId(authUserId, platformUserId);
    }

    /**
     * 设置预置属性，供所有事件使用
     *
     * @param superProperties 预置内容
     */
    public static void setSuperProperties(JSONObject superProperties) {
        if (isSdkUninitialized()){
            return;
        }
        // Only null is rejected. An empty object is passed on to saveSuperProperties.
        if (superProperties == null) {
            ReunionLog.error("params error! superProperties is invalid.");
            return;
        }
        SdkCore.getInstance().saveSuperProperties(superProperties);
    }

    /**
     * 删除预置属性
     *
     * @param superPropertyName 需要删除的属性名
     */
    public static void unsetSuperProperties(String superPropertyName) {
        if (isSdkUninitialized()){
            return;
        }
        // Only null is rejected. An empty name passes, because this check does not use
        // TextUtils.isEmpty as the other string checks do.
        if (superPropertyName == null) {
            ReunionLog.error("params error! key is invalid.");
            return;
        }
        SdkCore.getInstance().unsetSuperProperties(superPropertyName);
    }
}
