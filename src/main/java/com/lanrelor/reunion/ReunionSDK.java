/*
 * Acts as the single static entry point a game calls for a channel-specific adapter and an
 * analytics client: startup, privacy checks, login, payment, account actions, sharing, lifecycle
 * forwarding and event reporting. Startup has two phases. initApplication loads the local config
 * and picks the adapter factory by channel name. init then loads a certificate, starts GaiaOrion
 * and JPush, and waits for device ids before marking the SDK ready. Most public operations first
 * pass checkInit, then delegate to adapterFactory, wrapping the caller's listener so results also
 * update the cached user or get reported. All state is static, so a new login or pay call replaces
 * the listeners of the previous one.
 */
package com.lanrelor.reunion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lanrelor.orion.sdk.core.constant.AdEventName;
import com.lanrelor.orion.sdk.core.module.ad.AdServingCallback;
import com.lanrelor.orion.sdk.main.GaiaOrion;
import com.lanrelor.reunion.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.reunion.apiadapter.IAdapterFactory;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.bean.cache.SdkConfig;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.config.ServerMode;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.Constants;
import com.lanrelor.reunion.core.constant.CrashType;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.constant.ResultCode;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.BaseInfoHelper;
import com.lanrelor.reunion.core.helper.CertificateHelper;
import com.lanrelor.reunion.core.helper.ConfigLoader;
import com.lanrelor.reunion.core.helper.LoginHelper;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.helper.PayInfoHelper;
import com.lanrelor.reunion.core.helper.PermissionFlagHelper;
import com.lanrelor.reunion.core.helper.PrivacyFlagHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.helper.ReportHelper;
import com.lanrelor.reunion.core.helper.ShareHelper;
import com.lanrelor.reunion.core.helper.SubmitHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.ChannelLoginListener;
import com.lanrelor.reunion.core.listener.ChannelOrderListener;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.core.listener.RandomLoginListener;
import com.lanrelor.reunion.core.listener.ReunionBindCpUserListener;
import com.lanrelor.reunion.core.listener.ReunionBindMobileListener;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionExchangeAccountListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameQuitListener;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionOrderListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionResetPasswordListener;
import com.lanrelor.reunion.core.listener.ReunionSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;
import com.lanrelor.reunion.core.listener.ReunionUserExtraListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.lanrelor.reunion.core.listener.ReunionWbFollowListener;
import com.lanrelor.reunion.core.listener.ReunionWebViewListener;
import com.lanrelor.reunion.core.listener.UserOperateListener;
import com.lanrelor.reunion.crash.BuglyHelper;
import com.lanrelor.reunion.orion.config.OrionConfigBuilder;
import com.lanrelor.reunion.response.OrderInfo2;
import com.lanrelor.reunion.utils.ActivityUtil;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.utils.ToastUtil;
import com.lanrelor.reunion.view.dialog.AddictLimitDialog;
import com.lanrelor.reunion.view.dialog.BaseDialog;
import com.lanrelor.reunion.view.dialog.PayConfirmDialog;
import com.lanrelor.reunion.view.dialog.PermissionDialog;
import com.lanrelor.reunion.view.dialog.PrivacyNormalDialog;
import com.lanrelor.reunion.view.webview.WebViewOpener;
import com.lanrelor.sdk.core.listener.MsaIdsListener;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and shares process-wide state, so calls made from different activities
 * see the same flags, listeners and stored login context.
 */
public class ReunionSDK {

    /**
     * These two flags guard init. sdkIniting is set once init passes its argument checks, and
     * sdkInited only when the completion listener fires, so a second init while either is true is
     * logged and ignored. checkInit reads sdkInited alone.
     */
    private static boolean sdkIniting = false;
    private static boolean sdkInited = false;
    /**
     * Assigned by loadLocalAppInfo from the registry lookup on the configured channel name and
     * null until then. initApplication has to succeed before init, checkPrivacy or any lifecycle
     * forwarding, because those methods dereference it directly.
     */
    private static IAdapterFactory adapterFactory;
    /**
     * Application context taken from the first init activity. getAdMediaId and getAdLocalMediaId
     * prefer it and fall back to appContext when init has not run.
     */
    private static Context activityContext;

    public static IAdapterFactory getAdapterFactory() {
        return adapterFactory;
    }

    public static boolean isSdkInited() {
        return sdkInited;
    }

    /**
     * Optional hook notified from onSdkInitSuccess. Setting it after that point means it is not
     * called for the current run.
     */
    private static ReunionCommonListener sdkInitListener;

    public static void setSdkInitListener(ReunionCommonListener sdkInitListener) {
        ReunionSDK.sdkInitListener = sdkInitListener;
    }

    /**
     * Guards for initApplication, kept separate from the activity-phase flags so the two phases
     * are tracked independently.
     */
    private static boolean appIniting = false;
    private static boolean appInited = false;
    private static Context appContext;

    /**
     * Only the in-progress flag changes here. sdkInited stays false through the asynchronous
     * certificate and device-id steps, so checkInit keeps rejecting calls until the completion
     * listener runs.
     */
    private static void markInitStarted() {
        sdkIniting = true;
        Log.i("GaiaReunion", "ReunionSDK has init start!");
    }

    /**
     * Sets sdkInited and clears sdkIniting before notifying sdkInitListener. A listener that
     * immediately calls login or the report methods therefore already passes checkInit.
     */
    private static void onSdkInitSuccess() {
        sdkInited = true;
        sdkIniting = false;
        ReunionLog.debug("ReunionSDK has init success!");
        if (null != sdkInitListener) {
            sdkInitListener.onFinish();
        }
    }

    //初始化Application
    public static void initApplication(Application application, String rStringName) {
        // A finished run and a run in progress are both rejected with a log message, not an
        // exception, making initApplication effectively one-shot.
        if (appInited) {
            ReunionLog.error("SDK application has init success, can not reInit!");
            return;
        }

        if (appIniting) {
            ReunionLog.error("SDK application has init start, can not reInit!");
            return;
        }

        appIniting = true;

        if (application == null ) {
            ReunionLog.error("Sdk application init fail, param application is null.");
            return;
        }
        // Only the first application context is kept. getAdMediaId and getAdLocalMediaId fall back
        // to it when init has not yet supplied activityContext.
        if (appContext == null) {
            appContext = application.getApplicationContext();
        }

        //RView初始化
        RViewHelper.setRPackageName(rStringName);

        //加载本地配置
        SdkConfig appInfo = loadLocalAppInfo(application);
        // Null means the config was missing, its channel name was empty, no adapter was registered
        // for that channel, or parsing threw. In each case the adapter is not told about the
        // application and appInited stays false.
        if (appInfo == null) {
            ReunionLog.error("initAppConfig fial appInfo is null !");
            return;
        }
        // Reached only when loadLocalAppInfo returned a config, which also guarantees
        // adapterFactory has been assigned before this dereference.
        adapterFactory.adtActivity().onApplicationInit(application);

        appInited = true;
        appIniting = false;
    }

    /**
     * Parses the local config, builds the SdkConfig, pushes server settings into SDKConfig,
     * resolves the channel adapter and hands it the analytics message callback. Any failure,
     * including a thrown exception, is logged and turned into null, so the caller needs only a
     * null check.
     */
    private static SdkConfig loadLocalAppInfo(Context context) {
        try {
            //解析本地元数据
            JSONObject configInfo = ConfigLoader.loadServerConfig(context);
            // A config object whose string form is empty is treated the same as a missing one.
            if (configInfo == null || TextUtils.isEmpty(configInfo.toString())) {
                ReunionLog.error("initAppConfig fail, configInfo is empty !");
                return null;
            }
            // 解析出sdk信息
            SdkConfig sdkConfig = AppInfoHelper.initAppInfo(context, configInfo);
            if (sdkConfig == null) {
                ReunionLog.error("initLocalAppConfig fail, appInfo is null!");
                return null;
            }
            // Server settings are applied before the channel-name check, so SDKConfig is already
            // populated even when the method then returns null for a missing channel.
            SDKConfig.initServerConfig(configInfo);
            // 校验渠道
            String channelName = sdkConfig.getChannelName();
            if (TextUtils.isEmpty(channelName)) {
                ReunionLog.error("initLocalAppConfig fail, appInfo'channelName is null!");
                return null;
            }
            // The channel name from config selects the adapter implementation. A name with no
            // registered factory yields null and startup stops here.
            adapterFactory = AdapterFactoryRegistry.get(sdkConfig.getChannelName());
            if (adapterFactory == null) {
                ReunionLog.error(String.format("adapterFactory is null! channelName : %s", sdkConfig.getChannelName()));
                return null;
            }
            // The adapter gets the analytics message callback as soon as it is resolved, before
            // either startup phase finishes.
            adapterFactory.adtActivity().onEventCallback(OrionHelper.getMessageCallback());//初始化星云的消息回调
            return sdkConfig;
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * areaNo is accepted only for source compatibility and is dropped. The media ids end up as 0
     * through the two-argument overload.
     */
    @Deprecated
    public static void init(Activity activity, ReunionConfig reunionConfig, int areaNo) {
        init(activity,reunionConfig);
    }

    /**
     * Passes 0 for both media ids. initOrion treats 0 as "not set" because it applies only
     * positive values.
     */
    public static void init(Activity activity, ReunionConfig reunionConfig) {
        init(activity,reunionConfig,0,0);
    }
    //参数保留为了兼容老接口
    @Deprecated
    public static void init(Activity activity, ReunionConfig reunionConfig, int areaNo,int mediaId, int localMediaId) {
        // areaNo is discarded; only mediaId and localMediaId are forwarded to the main overload.
        init(activity,reunionConfig,mediaId,localMediaId);
    }

    /**
     * Starts the asynchronous activity phase: applies server mode and logging, records the
     * activity, loads or downloads the certificate, starts analytics and push, and waits for
     * device ids. It returns before any of that completes. Callers should use setSdkInitListener
     * or isSdkInited rather than assume readiness on return.
     */
    public static void init(final Activity activity, final ReunionConfig reunionConfig,final int mediaId,final int localMediaId) {
        if (sdkInited) {
            ReunionLog.error("SDK activity has init success, can not reInit!");
            return;
        }

        if (sdkIniting) {
            ReunionLog.error("SDK activity has init start, can not reInit!");
            return;
        }
        if (activity == null) {
            ReunionLog.error("Sdk activity init fail, param activity is null.");
            return;
        }
        // Marked after the null check, so a call with a null activity does not block a later init.
        markInitStarted();

        // Only the first init fills activityContext. A later init with a different activity keeps
        // the earlier application context.
        if (activityContext == null) {
            activityContext = activity.getApplicationContext();
        }

        // Runs before the certificate step so SDKConfig.serverMode and log printing are already
        // set when initOrion and initJPush read the configuration.
        showServerModeToast(activity,reunionConfig);
        ActivityUtil.setActivity(activity);

        //初始化完成回调
        final FlagListener flagListener = new FlagListener() {
            @Override
            public void onFinish(boolean initSuccess) {
                adapterFactory.adtActivity().onActivityInit(activity);
                onSdkInitSuccess();
                // Device activation and the onCreate event are reported after onSdkInitSuccess, so
                // they are sent while sdkInited is already true.
                ReportHelper.reportDeviceActivate();
                ReportHelper.reportEventNow("onCreate", null);
                // Flushes custom events that reportEventCustom cached while sdkInited was false.
                // This listener is the only place in the class that flushes them.
                if (OrionHelper.hasCachedEvents()) {
                    OrionHelper.flushCachedEvents();
                }
            }
        };

        //加载证书
        initCert(activity, new ReunionCommonListener() {
            @Override
            public void onFinish() {
                initGaiaSdk(activity, reunionConfig,mediaId,localMediaId, getCpChannelId(), flagListener);
            }
        });
    }


    /**
     * Tries the locally stored certificate first. If GaiaOrion rejects it, a fresh one is
     * downloaded and reloaded. Each of the three paths ends in one call to listener.onFinish, so a
     * download failure still lets startup continue without a usable certificate.
     */
    private static void initCert(final Activity activity, final ReunionCommonListener listener) {
        //加载使用证书
        final String certData = CertificateHelper.loadCertificate(activity);
        if (GaiaOrion.initCert(activity, certData)) {//证书可用，直接执行回调动作，初始化SDK
            listener.onFinish();
            return;
        }
        //证书不可用，更新证书后再初始化
        CertificateHelper.downloadOaidCertificate(activity, new ReunionListener() {
            @Override
            public void onSuccess() {
                String updateCert = CertificateHelper.loadCertificate(activity);
                // The result of this second initCert is not checked; startup proceeds either way.
                GaiaOrion.initCert(activity, updateCert);
                listener.onFinish();
            }

            @Override
            public void onFailed(String errMsg) {
                ReunionLog.debug(String.format("has updateOaidCert fail, errorMsg : %s !", errMsg));
                listener.onFinish();
            }
        });
    }

    /**
     * Besides the toast, this copies serverDebug into SDKConfig.serverMode and sets log printing.
     * A null config skips all three, leaving those settings at their current values.
     */
    private static void showServerModeToast(Context context,ReunionConfig reunionConfig){
        if (reunionConfig == null) {
            return;
        }
        SDKConfig.serverMode = reunionConfig.serverDebug();
        ReunionLog.setPrintLog(reunionConfig.printLog());

        // Only TEST and DIRECT modes produce a long toast; any other server mode is silent.
        if (ServerMode.TEST == reunionConfig.serverDebug()) {
            String alertMsg = "注意！您打开了发行SDK的测试模式，请上线前一定关闭测试模式！";
            Toast.makeText(context, alertMsg, Toast.LENGTH_LONG).show();
        } else if (ServerMode.DIRECT == reunionConfig.serverDebug()) {
            String alertMsg = "注意！您打开了发行SDK的定向模式，请上线前一定关闭定向模式！";
            Toast.makeText(context, alertMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts analytics and push synchronously, then collects device ids. flagListener fires from
     * the ids callback, so readiness depends on that callback arriving. A synchronous exception
     * from any of these steps is caught and reported as onFinish(false).
     */
    private static void initGaiaSdk(final Context context, final ReunionConfig reunionConfig,final int mediaId,final int localMediaId, final int cpChannelId, final FlagListener flagListener) {
        try {
            initOrion(context, reunionConfig,AppInfoHelper.getAppInfo(),mediaId,localMediaId, cpChannelId);
            initJPush(context,reunionConfig);

            //设备标志符
            BaseInfoHelper.collectDeviceIds(context, new MsaIdsListener() {
                @Override
                public void OnIdsAvalid(String idsJson) {
                    // Device ids go to the adapter first, then crash reporting starts, and only
                    // then is the SDK marked ready.
                    adapterFactory.adtActivity().onDeviceInfoCallback(idsJson);
                    // BUGLY初始化
                    BuglyHelper.initBugly(context, reunionConfig);
                    flagListener.onFinish(true);
                }
            });
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            flagListener.onFinish(false);
        }
    }

    private static void initJPush(Context context,ReunionConfig reunionConfig){
        // JPush debug output follows TEST server mode. reunionConfig must be non-null here;
        // otherwise the resulting exception is caught by initGaiaSdk.
        JPushInterface.setDebugMode(ServerMode.TEST == reunionConfig.serverDebug());
        JPushInterface.init(context);
    }

    /**
     * Builds the analytics client configuration from the caller's flags and the loaded SdkConfig,
     * then starts GaiaOrion with the app id, app version and cp channel id.
     */
    private static void initOrion(Context context, ReunionConfig reunionConfig, SdkConfig sdkConfig, int mediaId, int localMediaId, int cpChannelId) {
        OrionConfigBuilder configBuilder = new OrionConfigBuilder();
        // The test server is selected either by TEST mode or when the configured channel id equals
        // Constants.MINI_CHANNEL_ID, whatever the server mode.
        if (ServerMode.TEST == reunionConfig.serverDebug() || Constants.MINI_CHANNEL_ID == getChannelId()) {
            configBuilder.enableTestServer();
        }
        if (reunionConfig.printLog()) {
            configBuilder.enableLog();
        }
        // These super properties are attached to analytics events: channel id, secondary channel
        // id as a string (0 becomes "0"), channel SDK version and reunion SDK version. A
        // JSONException is logged and the partly filled object is still used.
        JSONObject superProperties = new JSONObject();
        try {
            superProperties.put("channelId", sdkConfig.getChannelId());
            superProperties.put("subChannelId", String.valueOf(sdkConfig.getSecondaryChannelId()));
            superProperties.put("sdkVer", sdkConfig.getChannelSdkVersion());
            superProperties.put("reunionSdkVer", sdkConfig.getReunionSdkVersion());
        } catch (JSONException exp) {
            ReunionLog.printStackTrace(exp);
        }
        configBuilder.setSuperProperties(superProperties);
        // Non-positive ids are left unset, so the 0 passed by the shorter init overloads keeps the
        // builder's defaults.
        if (mediaId > 0) {
            configBuilder.setMediaId(mediaId);
        }
        if (localMediaId > 0) {
            configBuilder.setLocalMediaId(localMediaId);
        }
        GaiaOrion.init(context, configBuilder.build(), sdkConfig.getAppId(), sdkConfig.getAppVersion(), cpChannelId);
    }

    /**
     * Gate used by most public methods. It logs the calling method's name when the SDK is not
     * ready and returns the flag so callers can return early. It does not look at appInited or
     * adapterFactory.
     */
    private static boolean checkInit(String methodName) {
        //验证 SDK是否初始化
        if (!sdkInited) {
            ReunionLog.error(String.format("%s operate fail, SDK has not init, please init Gaia-SDK first.", methodName));
        }
        return sdkInited;
    }

    /**
     * Set only when checkPrivacy finds the stored agreement flag already present. An agreement
     * given through the prompt in the same session leaves it false, so checkPermission then
     * depends on PermissionFlagHelper alone.
     */
    private static boolean privacyAgreed;

    //隐私检查，同意之后才能进行其他操作
    public static void checkPrivacy(final Activity activity, final CheckPrivacyListener listener) {
        ActivityUtil.setActivity(activity);
        if (PrivacyFlagHelper.isPrivacyFlag3Agreed()) {
            privacyAgreed = true;
            listener.hasAgreed();
            return;
        }
        adapterFactory.adtUser().privacy(activity, new ReunionPrivacyListener() {
            @Override
            public void onAgree() {
                PrivacyFlagHelper.agreePrivacy();
                listener.onAgree();
            }

            @Override
            public void onRefuse() {
                listener.onRefuse();
            }
        });

    }

    /**
     * Returns the whole app config object from AppInfoHelper, not a privacy-only subset.
     */
    public static JSONObject getPrivacyConfig() {
        return AppInfoHelper.getAppConfig();
    }

    //权限检查，同意之后才能进行其他操作
    @Deprecated
    public static void checkPermission(Activity activity, final ReunionPermissionListener listener) {
        ActivityUtil.setActivity(activity);
        if (PermissionFlagHelper.isPermissionGranted() || privacyAgreed) {//已经同意，再次获取
            listener.hasAgreed();
            return;
        }
        listener.onAgree();
    }

    //打开渠道隐私详情页
    public static void openChannelPrivacy(Activity activity, ReunionPrivacyListener listener) {
        ActivityUtil.setActivity(activity);
        adapterFactory.adtActivity().onPrivacyInit(activity,listener);
    }

    //打开隐私协议
    public static void openPrivacy(Activity activity, final UserOperateListener listener) {
        PrivacyNormalDialog dialog = new PrivacyNormalDialog(activity, new ReunionPrivacyListener() {
            @Override
            public void onAgree() {
                listener.onAgree();
            }

            @Override
            public void onRefuse() {
                listener.onRefuse();
            }
        });

        dialog.show();
    }

    //打开权限申请
    public static void openPermission(Activity activity, final UserOperateListener listener) {
        PermissionDialog dialog = new PermissionDialog(activity, new ReunionPermissionListener() {
            @Override
            public void hasAgreed() {
                listener.onAgree();
            }

            @Override
            public void onAgree() {
                listener.onAgree();
            }

            @Override
            public void onRefuse() {
                listener.onRefuse();
            }
        });

        dialog.show();
    }

    /**
     * These two switches only set state in LoginHelper and do not require init.
     */
    public static void setShowChildAddictNotice() {
        LoginHelper.setShowChildAddictNotice(true);
    }

    public static void cancelVerifyIdCheck() {
        LoginHelper.disableVerifyIdAtLogin();
    }

    /**
     * Convenience overload with no expand data, so the adapter receives null instead of an extra
     * JSON object.
     */
    public static void bindCpUser(Activity activity, ReunionBindCpUserListener reunionBindCpUserListener, int cpUserId, String cpUserToken) {
        bindCpUser(activity, reunionBindCpUserListener, cpUserId, cpUserToken, null);
    }

    /**
     * 绑定CP游戏用户
     *
     * @param activity               游戏当前activity对象
     * @param reunionBindCpUserListener 绑定cp用户账号方法回调监听
     * @param cpUserId               cp用户id
     * @param cpUserToken            cp用户登录token
     */
    public static void bindCpUser(Activity activity, ReunionBindCpUserListener reunionBindCpUserListener, int cpUserId, String cpUserToken, String expandData) {
        //验证sdk是否初始化成功
        if (!checkInit("bindCpUser")) {
            return;
        }
        // Validation failures here only log. The listener is not called, so the caller gets no
        // callback for a missing activity, a non-positive cpUserId or a blank token.
        if (activity == null) {
            ReunionLog.error("bindCpUser fail, activity is null!");
            return;
        }
        if (reunionBindCpUserListener == null) {
            ReunionLog.error("bindCpUser fail, bindCpUserListener is null!");
            return;
        }
        if (cpUserId <= 0) {
            ReunionLog.error("bindCpUser fail, cpUserId can not be less than or equal to 0!");
            return;
        }
        if (CommonUtil.isBlank(cpUserToken)) {
            ReunionLog.error("bindCpUser fail, cpUserToken can not be null!");
            return;
        }
        // A non-blank expandData is wrapped as {"expandData": value}. A blank one sends null
        // instead of an empty object.
        JSONObject bindCpUserExpandData = null;
        if (!CommonUtil.isBlank(expandData)) {
            try {
                bindCpUserExpandData = new JSONObject();
                bindCpUserExpandData.put("expandData", expandData);
            } catch (JSONException exp) {
                ReunionLog.printStackTrace(exp);
            }
        }
        adapterFactory.adtUser().bindCpUser(activity, reunionBindCpUserListener, cpUserId, cpUserToken, bindCpUserExpandData);
    }

    /**
     * The latest login or register call's activity and listener are kept here. The channel login
     * listener, pay-order failures and getUserExtraInfo use them to restart login with the same
     * callback.
     */
    private static ReunionLoginListener loginCallback;//SDK全局的玩家登录回调方法
    private static Activity loginActivity;//全局保留登录的activity
    private static ChannelLoginListener channelLoginListener;//渠道SDK登录回调方法

    public static Activity getLoginActivity() {
        return loginActivity;
    }

    public static ReunionLoginListener getReunionLoginListener() {
        return loginCallback;
    }

    public static ChannelLoginListener getChannelLoginListener() {
        return channelLoginListener;
    }

    /**
     * Builds the adapter-facing login listener from the stored activity and callback, so it must
     * run after both are stored, as login and register do. The listener looks up the current
     * loginCallback each time it fires, so a later login call redirects the results of an earlier
     * pending one.
     */
    public static void initChannelLoginListener() {
        if (getLoginActivity() == null || getReunionLoginListener() == null) {
            ReunionLog.error("initChannelLoginListener fail, loginListener or channelLoginListener is null!");
            return;
        }
        channelLoginListener = new ChannelLoginListener() {
            @Override
            public void onSuccess(int loginType, String loginInfo) {
                try {
                    // A non-positive login type or an empty payload is dropped silently; the
                    // game's listener gets neither success nor failure.
                    if (loginType <= 0 || TextUtils.isEmpty(loginInfo)) {
                        return;
                    }
                    final JSONObject loginObj = new JSONObject(loginInfo);
                    int hasAuthCode = loginObj.optInt("hasAuthCode", 0);
                    // Type 1, or any payload with a nonzero hasAuthCode, goes straight to the game
                    // as authCode plus the cached open id. Otherwise hasAuth 1 triggers quickAuth
                    // and any other value a third-party login with the whole payload. For example,
                    // type 2 with {"hasAuth":1} goes to quickAuth.
                    if (1 == loginType || 0 != hasAuthCode) {
                        JSONObject result = new JSONObject()
                                .put("authCode", loginObj.optString("authCode"))
                                .put("openId", UserAuthHelper.getUserOpenId());
                        getReunionLoginListener().onSuccess(result);
                    } else {
                        if (1 == loginObj.optInt("hasAuth", 0)) {
                            LoginHelper.quickAuth(getReunionLoginListener());
                        } else {
                            LoginHelper.thirdPartyLogin(loginObj, getReunionLoginListener());
                        }
                    }
                } catch (Exception e) {
                    ReunionLog.printStackTrace(e);
                    // A malformed JSON payload or any other exception becomes onFailed with code
                    // -1 and the exception message.
                    getReunionLoginListener().onFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // ACCOUNT_NEED_LOGIN restarts login with the stored activity and listener instead
                // of reporting a failure. That call builds a fresh channelLoginListener.
                if (code == ResultCode.ACCOUNT_NEED_LOGIN.getCode()) {
                    ReunionSDK.login(getLoginActivity(), getReunionLoginListener());
                } else {
                    getReunionLoginListener().onFailed(code, msg);
                }
            }

            @Override
            public void onAddictLimit(AddictLimitType type) {
                getReunionLoginListener().onAddictLimit(type);
            }
        };
    }

    /**
     * Filled by exchangeAccount and exposed through its getter; null until exchangeAccount has
     * been called.
     */
    private static ReunionExchangeAccountListener channelExchangeAccountListener;

    public static ReunionExchangeAccountListener getChannelExchangeAccountListener() {
        return channelExchangeAccountListener;
    }

    private static ReunionSwitchAccountListener switchAccountListener;

    public static ReunionSwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    @Deprecated
    public static void setSwitchAccuntListener(final ReunionSwitchAccountListener originalListener){
        setSwitchAccountListener(originalListener);
    }

    /**
     * Wraps the game's listener so that quitting the game also clears the cached login and reports
     * a logout event. Each setter call replaces the previous wrapper.
     */
    public static void setSwitchAccountListener(final ReunionSwitchAccountListener originalListener) {
        ReunionSDK.switchAccountListener = new ReunionSwitchAccountListener() {
            @Override
            public void onSwitch(final ReunionGameQuitListener reunionGameQuitListener) {
                originalListener.onSwitch(new ReunionGameQuitListener() {
                    @Override
                    public void onQuit() {
                        // The game's own quit handler runs before the cache is cleared, so it
                        // still sees the current user while it quits.
                        reunionGameQuitListener.onQuit();
                        if (Constants.GAIA_CHANNEL_ID != ReunionSDK.getChannelId() && UserAuthHelper.getValidUserAuthInfo() != null) {//官包不需要进行cache清除
                            UserAuthHelper.clearUserAuthInfo();
                            GaiaOrion.reportEventLogout(System.currentTimeMillis(), null);
                        }
                    }

                });
            }
        };
    }

    /**
     * Stores the login context and builds the channel login listener exactly as login does. It
     * then asks the adapter to run REGISTER_ACCOUNT through callFunction instead of handing the
     * listener over directly; the listener stays reachable through getChannelLoginListener.
     */
    public static void register(Activity activity, ReunionLoginListener reunionLoginListener) {
        //验证 SDK是否初始化
        if (!checkInit("register")) {
            return;
        }
        if (activity == null) {
            ReunionLog.error("register fail, activity is null!");
            return;
        }
        if (reunionLoginListener == null) {
            ReunionLog.error("register fail, reunionLoginListener is null!");
            return;
        }
        loginActivity = activity;
        loginCallback = reunionLoginListener;
        initChannelLoginListener();
        adapterFactory.adtUser().callFunction(activity, FuncType.REGISTER_ACCOUNT);
    }
    /**
     * 登陆
     *
     * @param activity              游戏入口Activity对象
     * @param reunionLoginListener 结果返回回调函数
     */
    public static void login(Activity activity, final ReunionLoginListener reunionLoginListener) {
        //验证 SDK是否初始化
        if (!checkInit("login")) {
            return;
        }
        if (activity == null) {
            ReunionLog.error("login fail, activity is null!");
            return;
        }
        if (reunionLoginListener == null) {
            ReunionLog.error("login fail, reunionLoginListener is null!");
            return;
        }
        // The activity and callback must be stored before initChannelLoginListener, which refuses
        // to build the listener when either is null.
        loginActivity = activity;
        loginCallback = reunionLoginListener;
        initChannelLoginListener();
        adapterFactory.adtUser().login(activity, getChannelLoginListener());
    }

    /**
     * 登陆
     *
     * @param activity              游戏入口Activity对象
     * @param reunionLoginListener 结果返回回调函数
     */
    public static void randomLogin(Activity activity, final ReunionLoginListener reunionLoginListener) {
        //验证 SDK是否初始化
        if (!checkInit("randomLogin")) {
            return;
        }
        if (activity == null) {
            ReunionLog.error("randomLogin fail, activity is null!");
            return;
        }
        if (reunionLoginListener == null) {
            ReunionLog.error("randomLogin fail, reunionLoginListener is null!");
            return;
        }
        loginActivity = activity;
        loginCallback = reunionLoginListener;
        // Bypasses channelLoginListener. Any non-empty result becomes authCode plus open id
        // without the type and hasAuth branching, and ACCOUNT_NEED_LOGIN is passed on as an
        // ordinary failure. An empty result is dropped with no callback.
        adapterFactory.adtUser().randomLogin(activity, new RandomLoginListener() {
            @Override
            public void onSuccess(String dataStr) {
                try {
                    if (TextUtils.isEmpty(dataStr)) {
                        return;
                    }
                    final JSONObject loginObj = new JSONObject(dataStr);
                    JSONObject result = new JSONObject()
                            .put("authCode", loginObj.optString("authCode"))
                            .put("openId", UserAuthHelper.getUserOpenId());
                    reunionLoginListener.onSuccess(result);
                } catch (Exception e) {
                    ReunionLog.printStackTrace(e);
                    reunionLoginListener.onFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                reunionLoginListener.onFailed(code, msg);
            }

            @Override
            public void onAddictLimit(AddictLimitType type) {
                reunionLoginListener.onAddictLimit(type);
            }
        });
    }

    /**
     * For the channel whose id equals Constants.GAIA_CHANNEL_ID, it confirms immediately with
     * infullType 0 and never calls the adapter. Other channels open the adapter's pay page without
     * an order. Cancel becomes onFailed with a fixed message, and every addict-limit type is
     * reported as OTHER.
     */
    @Deprecated
    public static void openPayPage(final Activity activity, final ReunionSelectPayListener listener) {
        if (!checkInit("openPayPage")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("openPayPage fail, activity can not be null!");
            return;
        }
        if (listener == null) {
            ReunionLog.error("openPayPage fail, listener can not be null!");
            return;
        }

        JSONObject packageData = new JSONObject();
        try {
            if (Constants.GAIA_CHANNEL_ID == getChannelId()) {//官包直接确认
                packageData.put("infullType", 0);
                listener.onConfirm(packageData);
                return;
            }
        } catch (JSONException exp) {
            ReunionLog.printStackTrace(exp);
        }

        adapterFactory.adtPay().openPayPage(activity, null, new ChannelSelectPayListener() {
            @Override
            public void onConfirm(JSONObject packageData) {
                listener.onConfirm(packageData);
            }

            @Override
            public void onCancel() {
                listener.onFailed("用户取消支付!");
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }

            @Override
            public void onAddictLimit(AddictLimitType type) {
                listener.onAddictLimit(AddictLimitType.OTHER);
            }
        });
    }

    /**
     * Takes cpUserId from the cached login. Without a login it logs and returns without calling
     * the listener, unlike the validation failures of the full overload, which call onError.
     */
    public static void pay(Activity activity, ReunionPayListener listener,
                           String appOrderNo, int amount, String productId,
                           String productName, String productType,
                           String productDesc, String prePage, JSONObject extraInfo,
                           String notifyUrl, String returnUrl, String expandData,int addictLimitFlag) {
        if (!checkInit("pay")) {
            return;
        }

        if (!UserAuthHelper.checkLogin()) {
            ReunionLog.error("Gaia SDK has not login, please login first!");
            return;
        }

        pay(activity, listener, appOrderNo, amount, productId, productName, productType, productDesc, prePage, extraInfo, notifyUrl, returnUrl, expandData,addictLimitFlag,UserAuthHelper.getValidUserAuthInfo().getCpUserId());
    }

    /**
     * Validates the order, asks PayInfoHelper whether the amount is within the play limit, then
     * opens the channel pay page. The next steps chain through channelSelectPayListener,
     * SubmitHelper and channelOrderListener to startPay. Amounts are integers that must be
     * positive multiples of 100: 600 passes, while 650 and 0 fail with onError.
     */
    public static void pay(final Activity activity, final ReunionPayListener listener,
                           final String appOrderNo, final int amount, final String productId,
                           final String productName, final String productType,
                           final String productDesc, final String prePage, final JSONObject extraInfo,
                           final String notifyUrl, final String returnUrl, final String expandData,final int addictLimitFlag,final int cpUserId) {

        if (!checkInit("pay")) {
            return;
        }
        if (activity == null) {
            failPay("activity can not be null!", listener);
            return;
        }
        // With a null listener, failPay only logs, because it skips the callback for a null
        // listener.
        if (listener == null) {
            failPay("reunionPayListener can not be null!", listener);
            return;
        }
        if (CommonUtil.isBlank(appOrderNo)) {
            failPay("appOrderNo can not be null!", listener);
            return;
        }
        if (amount <= 0 || amount % 100 != 0) {
            failPay("amount(支付金额) 必须是100的倍数!", listener);
            return;
        }
        if (CommonUtil.isBlank(productId)) {
            failPay("productId can not be null!", listener);
            return;
        }
        if (CommonUtil.isBlank(productName)) {
            failPay("productName can not be null!", listener);
            return;
        }

        // A false result means the limit check blocked the payment. An AddictLimitDialog is shown
        // with the game listener and no order is built.
        PayInfoHelper.checkPayLimit(activity, amount, new FlagListener() {
            @Override
            public void onFinish(boolean openPayConfirmDialog) {
                if (!openPayConfirmDialog) {
                    AddictLimitDialog dialog = new AddictLimitDialog(activity, listener);
                    dialog.show();
                    return;
                }

                // This OrderInfo is the single object carried through channel confirmation, server
                // order creation and startPay. Later steps fill in the infull type and the server
                // order numbers on it.
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setAppOrderNo(appOrderNo);
                orderInfo.setAmount(amount);
                orderInfo.setProductId(productId);
                orderInfo.setProductName(productName);
                orderInfo.setProductDesc(productDesc);
                orderInfo.setProductType(productType);
                orderInfo.setPrePage(prePage);
                orderInfo.setExtraInfo(extraInfo);
                orderInfo.setNotifyUrl(notifyUrl);
                orderInfo.setReturnUrl(returnUrl);
                orderInfo.setExpandData(expandData);
                orderInfo.setAddictLimitFlag(addictLimitFlag);
                orderInfo.setCpUserId(cpUserId);
                //打开支付渠道选择页
                initChannelPayConfirm(activity, orderInfo, listener);
                adapterFactory.adtPay().openPayPage(activity, orderInfo, channelSelectPayListener);
            }
        });
    }

    private static void failPay(String failReason, ReunionPayListener reunionPayListener) {
        String failMsg = String.format("pay fail, %s", failReason);
        ReunionLog.error(failMsg);
        if (reunionPayListener != null) {
            reunionPayListener.onError(failMsg);
        }
    }

    /**
     * Rebuilt on every pay call, bound to that call's activity, order and game listener.
     */
    private static ChannelSelectPayListener channelSelectPayListener;

    /**
     * When the channel confirms a pay method, the chosen infullType and packageData are recorded
     * and the order is submitted to the server with channelOrderListener, which is rebuilt just
     * before for the same order. Cancel, failure and addict limit go straight to the game
     * listener, the last always as OTHER.
     */
    private static void initChannelPayConfirm(final Activity payActivity, final OrderInfo orderInfo, final ReunionPayListener payListener) {
        channelSelectPayListener = new ChannelSelectPayListener() {
            @Override
            public void onConfirm(JSONObject packageData) {
                //上传渠道信息
                orderInfo.setInfullType(packageData.optInt("infullType"));
                String infullData = packageData.optString("packageData");
                // Has to come before the submit call, because the static channelOrderListener
                // field is read when that call's arguments are evaluated.
                initChannelOrderListener(payActivity, orderInfo, payListener);
                SubmitHelper.submitGameLogin(channelOrderListener, orderInfo.getInfullType(), infullData,
                        orderInfo.getAppOrderNo(), orderInfo.getProductId(), orderInfo.getProductName(), orderInfo.getAmount(),
                        orderInfo.getNotifyUrl(), orderInfo.getReturnUrl(), orderInfo.getExpandData(),
                          orderInfo.getAddictLimitFlag(),orderInfo.getCpUserId());
            }

            @Override
            public void onCancel() {
                payListener.onCancel();
            }

            @Override
            public void onFailed(String msg) {
                payListener.onError(msg);
            }

            @Override
            public void onAddictLimit(AddictLimitType type) {
                payListener.onAddictLimit(AddictLimitType.OTHER);
            }
        };
    }

    private static ChannelOrderListener channelOrderListener;

    /**
     * On success, the server's platform and center order numbers, extra data and product are
     * copied onto the order, and payment starts. ACCOUNT_NEED_LOGIN restarts login with the stored
     * login context, going through switchAccountListener first when one is set so the game can
     * quit its session. Other failures go to the game's onError.
     */
    private static void initChannelOrderListener(final Activity payActivity, final OrderInfo orderInfo, final ReunionPayListener payListener) {
        channelOrderListener = new ChannelOrderListener() {
            @Override
            public void onOrder(OrderInfo2 serverOrder) {
                orderInfo.setPlatformOrderNo(serverOrder.getPlatformOrderNo());
                orderInfo.setCenterOrderNo(serverOrder.getCenterOrderNo());
                orderInfo.setInfullData(serverOrder.getExtraData());
                orderInfo.setProduct(serverOrder.getProduct());
                //发起支付
                startPay(payActivity, orderInfo, payListener);

            }

            @Override
            public void onFail(int code, String msg) {
                if (code == ResultCode.ACCOUNT_NEED_LOGIN.getCode()) {
                    if (null == ReunionSDK.switchAccountListener) {
                        ReunionSDK.login(loginActivity, loginCallback);
                    } else {
                        switchAccountListener.onSwitch(new ReunionGameQuitListener() {
                            @Override
                            public void onQuit() {
                                ReunionSDK.login(loginActivity, loginCallback);
                            }
                        });
                    }
                } else {
                    payListener.onError(msg);
                }
            }
        };
    }

    /**
     * One listener handed to the adapter for every payment, created lazily by startPay. It finds
     * the order and the game listener through PayInfoHelper's pending pay, not through captured
     * variables.
     */
    private static ReunionPayListener channelPayCallback;

    public static ReunionPayListener getReunionPayListener() {
        return channelPayCallback;
    }

    private static void initPayListener() {
        // Each outcome fetches the pending pay through takePendingPay. When that returns null, the
        // result is only logged and nothing reaches the game. Otherwise the confirm dialog is
        // dismissed, the game listener is notified, and an analytics event is reported.
        channelPayCallback = new ReunionPayListener() {
            @Override
            public void onSuccess() {
                PayInfoHelper.PendingPay pendingPay = PayInfoHelper.takePendingPay();
                if (pendingPay == null) {
                    ReunionLog.error("Channel pay onSuccess fail, currPayInfo is null!");
                    return;
                }
                PayConfirmDialog.dismissCurrent();
                pendingPay.getPayListener().onSuccess();

                //缓存订单
                OrderInfo orderInfo = pendingPay.getOrderInfo();
                // The order is cached after the game is told of success. The cp-order-number
                // variant of reportEventInfullSuccess later retrieves it with removeOrderInfo to
                // add the platform order number.
                PayInfoHelper.cacheOrderInfo(orderInfo);

                // The success, dealing, failure, cancel and addict-limit events all pass 0 for the
                // two numeric arguments after prePage. Only the failure and addict-limit events
                // pass a message.
                OrionHelper.reportInfullEvent("InfullSuccess", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(),orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(),orderInfo.getPrePage(), 0, 0, null);
            }

            @Override
            public void onDealing() {
                PayInfoHelper.PendingPay pendingPay = PayInfoHelper.takePendingPay();
                if (pendingPay == null) {
                    ReunionLog.error("Channel pay onDealing fail, currPayInfo is null!");
                    return;
                }
                PayConfirmDialog.dismissCurrent();

                pendingPay.getPayListener().onDealing();

                OrderInfo orderInfo = pendingPay.getOrderInfo();
                OrionHelper.reportInfullEvent("InfullDeal", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(),orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(),orderInfo.getPrePage(), 0, 0, null);
            }

            @Override
            public void onError(String msg) {
                PayInfoHelper.PendingPay pendingPay = PayInfoHelper.takePendingPay();
                if (pendingPay == null) {
                    ReunionLog.error(String.format("Channel pay onError fail, currPayInfo is null! msg : %s", msg));
                    return;
                }

                PayConfirmDialog.dismissCurrent();

                pendingPay.getPayListener().onError(msg);

                OrderInfo orderInfo = pendingPay.getOrderInfo();
                OrionHelper.reportInfullEvent("InfullFail", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(),orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(),orderInfo.getPrePage(), 0, 0, msg);
            }

            @Override
            public void onCancel() {
                PayInfoHelper.PendingPay pendingPay = PayInfoHelper.takePendingPay();
                if (pendingPay == null) {
                    ReunionLog.error("Channel pay onCancel fail, currPayInfo is null!");
                    return;
                }

                PayConfirmDialog.dismissCurrent();
                pendingPay.getPayListener().onCancel();

                OrderInfo orderInfo = pendingPay.getOrderInfo();
                // Cancel is the one outcome that also reports straight to GaiaOrion, with the
                // platform order number in props, alongside the OrionHelper event.
                long cancelTime = System.currentTimeMillis();
                JSONObject props = new JSONObject();
                try {
                    props.put("platformOrderNo", orderInfo.getPlatformOrderNo());
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                //上报支付取消事件
                GaiaOrion.reportEventInfullCancel(orderInfo.getAppOrderNo(), cancelTime, orderInfo.getProductId(), orderInfo.getProductName(),
                        orderInfo.getInfullType(), orderInfo.getCurrencyType(), orderInfo.getCount(), orderInfo.getAmount(), props);
                OrionHelper.reportInfullEvent("InfullCancel", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(),orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(),orderInfo.getPrePage(), 0, 0, null);
            }

            @Override
            public void onAddictLimit(AddictLimitType type) {
                PayInfoHelper.PendingPay pendingPay = PayInfoHelper.takePendingPay();
                if (pendingPay == null) {
                    ReunionLog.error("Channel pay onAddictLimit fail, currPayInfo is null!");
                    return;
                }
                PayConfirmDialog.dismissCurrent();
                pendingPay.getPayListener().onAddictLimit(type);

                OrderInfo orderInfo = pendingPay.getOrderInfo();
                // An addict limit is reported under the same InfullFail event name as onError,
                // with a fixed message.
                OrionHelper.reportInfullEvent("InfullFail", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(),orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(),orderInfo.getPrePage(), 0, 0, "防沉迷限制不能充值");
            }
        };
    }

    /**
     * Clears any leftover pending pay, records the new one, then hands the order to the adapter
     * and reports the request. The pending pay is recorded before adapter.pay, because a result
     * delivered synchronously to channelPayCallback reads it.
     */
    private static void startPay(Activity activity, OrderInfo orderInfo, ReunionPayListener listener) {
        //设置支付订单
        PayInfoHelper.clearPendingPay();
        if (channelPayCallback == null) {//首次使用，初始化支付回调结果
            initPayListener();
        }
        PayInfoHelper.startPay(orderInfo, listener);
        adapterFactory.adtPay().pay(activity, orderInfo, channelPayCallback);

        //上报支付请求事件
        long requestTime = System.currentTimeMillis();
        JSONObject props = new JSONObject();
        try {
            props.put("platformOrderNo", orderInfo.getPlatformOrderNo());
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        GaiaOrion.reportEventInfullRequest(orderInfo.getAppOrderNo(), requestTime, orderInfo.getProductId(), orderInfo.getProductName(),
                orderInfo.getInfullType(), orderInfo.getCurrencyType(), orderInfo.getCount(), orderInfo.getAmount(), props);
    }

    private static ReunionOrderListener reunionOrderListener;

    public static void setReunionOrderListener(ReunionOrderListener reunionOrderListener) {
        ReunionSDK.reunionOrderListener = reunionOrderListener;
    }

    public static ReunionOrderListener getReunionOrderListener() {
        return reunionOrderListener;
    }

    /**
     * Without a logged-in user, a toast is shown and no callback is made. If the cached identity
     * flag is 1, the stored adult flag and age are returned at once. Otherwise the adapter runs
     * verification, and the returned adultFlag and age are saved before the game hears of success.
     */
    public static void verifyIdentity(Activity activity, final ReunionVerifyIdentityListener listener) {
        //验证 SDK是否初始化
        if (!checkInit("verifyIdentity")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("verifyIdentity fail, activity is null!");
            return;
        }

        if (listener == null) {
            ReunionLog.error("verifyIdentity fail, reunionVerifyIdentityListener is null!");
            return;
        }

        try {
            UserAuthInfo authInfo = UserAuthHelper.getValidUserAuthInfo();
            if (authInfo == null) {
                ToastUtil.show(activity, RViewHelper.getStringIdByName("rn_login_tips_need_login"));
                return;
            }
            if (1 != authInfo.getIdentityFlag()) {
                adapterFactory.adtUser().verifyRealNameInfo(activity, new ReunionVerifyIdentityListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        int adultFlag = jsonObject.optInt("adultFlag");
                        int age = jsonObject.optInt("age");
                        UserAuthHelper.updateIdentityInfo(adultFlag, age);
                        listener.onSuccess(jsonObject);
                    }

                    @Override
                    public void onFailed(String msg) {
                        listener.onFailed(msg);
                    }

                    @Override
                    public void onUnsupported() {
                        listener.onUnsupported();
                    }
                });
            } else {
                JSONObject identifyInfo = new JSONObject();
                try {
                    identifyInfo.put("adultFlag", authInfo.getAdultFlag());
                    identifyInfo.put("age", authInfo.getAge());
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                listener.onSuccess(identifyInfo);
            }
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            // Any exception from the steps above, including a failed resource lookup for the
            // toast, becomes onFailed with a localized message.
            listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("rn_msg_error_open_failed")));
        }
    }

    /**
     * 获取手机号绑定接口
     *
     * @param activity             游戏当前activity对象
     * @param bindMobileListener 获绑定手机号接口回调监听
     */
    @Deprecated
    public static void bindMobile(Activity activity, final ReunionBindMobileListener bindMobileListener) {
        //验证sdk是否初始化成功
        if (!checkInit("bindMobile")) {
            return;
        }
        if (activity == null) {
            ReunionLog.error("login error! activity is null.");
            return;
        }
        if (bindMobileListener == null) {
            ReunionLog.error("login error! reunionBindMobileListener is null.");
            return;
        }
        // A non-blank cached mobile is returned directly as {"mobile": value} without contacting
        // the channel. Otherwise the number returned by the adapter is saved to the cached user
        // before the game is notified.
        try {
            UserAuthInfo authInfo = UserAuthHelper.getValidUserAuthInfo();
            if (authInfo == null) {
                ToastUtil.show(activity, RViewHelper.getStringIdByName("rn_login_tips_need_login"));
                return;
            }

            if (!CommonUtil.isBlank(authInfo.getMobile())) {
                JSONObject mobile = new JSONObject();
                mobile.put("mobile", authInfo.getMobile());
                bindMobileListener.onSuccess(mobile);
            } else {
                adapterFactory.adtUser().bindMobile(activity, new ReunionBindMobileListener() {
                    @Override
                    public void onSuccess(JSONObject ext) {
                        String mobile = ext.optString("mobile");
                        UserAuthHelper.updateMobile(mobile);
                        bindMobileListener.onSuccess(ext);
                    }

                    @Override
                    public void onFailed(String msg) {
                        bindMobileListener.onFailed(msg);
                    }
                });
            }
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            bindMobileListener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("rn_msg_error_open_failed")));
        }
    }

    public static void resetPassword(Activity activity, ReunionResetPasswordListener resetPasswordListener) {
        //验证sdk是否初始化成功
        if (!checkInit("resetPassword")) {
            return;
        }
        if (activity == null) {
            ReunionLog.error("resetPassword error! activity is null.");
            return;
        }
        if (resetPasswordListener == null) {
            ReunionLog.error("resetPassword error! resetPasswordListener is null.");
            return;
        }
        try {
            // Only exceptions thrown synchronously by this adapter call become onFailed. Later
            // results reach the game through the listener it was given.
            adapterFactory.adtUser().resetPassword(activity, resetPasswordListener);
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            resetPasswordListener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("rn_msg_error_open_failed")));
        }
    }

    @Deprecated
    public static void logout(final Activity activity, final ReunionLogoutListener logoutCallback) {
        // The deprecated overload always passes clearTokenFlag 0.
        logout(activity,logoutCallback, 0);
    }
    /**
     * 退出登陆
     *
     * @param activity 游戏当前activity
     * @param logoutCallback 退出结果回调接口
     * @param clearTokenFlag 是否清空令牌
     */
    public static void logout(final Activity activity, final ReunionLogoutListener logoutCallback, final int clearTokenFlag) {
        //验证 SDK是否初始化
        if (!checkInit("logout")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("logout fail, activity is null!");
            return;
        }
        if (logoutCallback == null) {
            ReunionLog.error("logout fail, reunionLogoutListener is null!");
            return;
        }

        // Logging out with nobody logged in counts as success, so the game's flow can continue.
        if (!UserAuthHelper.checkLogin()) {
            ReunionLog.warn("logout fail, user has not login!");
            logoutCallback.onSuccess();
            return;
        }

        // On success the game is notified first; then the cached login is cleared and a logout
        // event carrying clearTokenFlag is reported. A failure leaves the cache untouched.
        ReunionLogoutListener listener = new ReunionLogoutListener() {
            @Override
            public void onSuccess() {
                logoutCallback.onSuccess();
                UserAuthHelper.clearUserAuthInfo();
                JSONObject params = new JSONObject();
                try {
                    params.put("clearTokenFlag",clearTokenFlag);
                }catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                GaiaOrion.reportEventLogout(System.currentTimeMillis(), params);
            }

            @Override
            public void onFailed(String msg) {
                logoutCallback.onFailed(msg);
            }
        };
        adapterFactory.adtUser().logout(activity, listener, clearTokenFlag);
    }

    /**
     * 切换账号，由渠道完成登出并调起登录
     *
     * @param activity                     游戏当前activity
     * @param exchangeAccountCallbackListener 切换账号结果回调对象
     */
    public static void exchangeAccount(Activity activity, ReunionExchangeAccountListener exchangeAccountCallbackListener) {
        //验证 SDK是否初始化
        if (!checkInit("exchangeAccount")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("logout fail, activity is null!");
            return;
        }
        if (exchangeAccountCallbackListener == null) {
            ReunionLog.error("logout fail, exchangeAccountListener is null!");
            return;
        }
        // Success and cancel both clear a still-valid cached login and report a logout with empty
        // props, so a cancelled exchange also ends the session. Failure leaves it in place. The
        // adapter is only asked to run EXCHANGE_ACCOUNT; the wrapper is exposed through
        // getChannelExchangeAccountListener.
        channelExchangeAccountListener = new ReunionExchangeAccountListener() {
            @Override
            public void onSuccess() {
                exchangeAccountCallbackListener.onSuccess();
                if (UserAuthHelper.checkLogin()) {
                    UserAuthHelper.clearUserAuthInfo();
                    GaiaOrion.reportEventLogout(System.currentTimeMillis(), new JSONObject());
                }
            }

            @Override
            public void onCancel() {
                exchangeAccountCallbackListener.onCancel();
                if (UserAuthHelper.checkLogin()) {
                    UserAuthHelper.clearUserAuthInfo();
                    GaiaOrion.reportEventLogout(System.currentTimeMillis(), new JSONObject());
                }
            }

            @Override
            public void onFailed(String msg) {
                exchangeAccountCallbackListener.onFailed(msg);
            }
        };
        adapterFactory.adtUser().callFunction(activity, FuncType.EXCHANGE_ACCOUNT);
    }

    /**
     * 退出游戏接口
     *
     * @param activity       游戏当前activity
     * @param exitGameListener 退出游戏回调接口
     */
    public static void exitGame(Activity activity, ReunionExitGameListener exitGameListener) {
        //验证 SDK是否初始化
        if (!checkInit("exitGame")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("exitGame fail, activity is null!");
            return;
        }
        if (exitGameListener == null) {
            ReunionLog.error("exitGame fail, exitGameListener is null!");
            return;
        }

        adapterFactory.adtUser().exitGame(activity, exitGameListener);
    }

    /**
     * Unlike most methods here, this does not require init; it checks only the activity, the
     * listener and a non-blank URL.
     */
    @Deprecated
    public static void openCallCenter(Activity activity, String callCenterUrl, ReunionListener customListener) {
        if (activity == null) {
            ReunionLog.error("exitGame fail, activity is null!");
            return;
        }

        if (customListener == null) {
            ReunionLog.error("openCallCenter fail, reunionListener is null!");
            return;
        }

        if (CommonUtil.isBlank(callCenterUrl)) {
            ReunionLog.error("openCallCenter fail, customUrl is null!");
            return;
        }

        WebViewOpener.open(activity, callCenterUrl, customListener);
    }

    /**
     * Needs no init and accepts a null listener; only the activity and a non-blank URL are
     * checked.
     */
    public static void openWebView(Activity activity, String url, ReunionWebViewListener webViewListener, JSONObject extras) {
        if (activity == null) {
            ReunionLog.error("exitGame fail, activity is null!");
            return;
        }

        if (CommonUtil.isBlank(url)) {
            ReunionLog.error("openWebView fail, customUrl is null!");
            return;
        }

        WebViewOpener.open(activity, url, webViewListener, extras);
    }

    /**
     * 获取用户信息，必须是登录成功之后方可以调用
     *
     * @param activity                      游戏入口Activity对象
     * @param reunionUserExtraListener 获取用户信息回调对象
     */
    public static void getUserExtraInfo(final Activity activity, ReunionUserExtraListener reunionUserExtraListener) {
        //验证 SDK是否初始化
        if (!checkInit("getUserExtraInfo")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("getUserExtraInfo fail, activity is null!");
            return;
        }
        if (reunionUserExtraListener == null) {
            ReunionLog.error("getUserExtraInfo fail, userExtraListener is null!");
            return;
        }
        // Without a login, the listener fails at once with a fixed message rather than asking the
        // channel.
        if (!UserAuthHelper.checkLogin()) {
            ReunionLog.warn("getUserExtraInfo fail, user has not login!");
            reunionUserExtraListener.onFailed("用户未登录");
            return;
        }
        adapterFactory.adtUser().getUserExtraInfo(activity, new ChannelUserExtraListener() {
            @Override
            public void onSuccess(UserExtraInfo userExtraInfo) {
                reunionUserExtraListener.onSuccess(userExtraInfo);
            }

            @Override
            public void onFailed(int code, String msg) {
                // ACCOUNT_NEED_LOGIN restarts login the same way channelOrderListener does. Other
                // failures carry the code in brackets; for example, message "timeout" with code 5
                // becomes "timeout[5]".
                if (code == ResultCode.ACCOUNT_NEED_LOGIN.getCode()) {
                    if (null == ReunionSDK.switchAccountListener) {
                        ReunionSDK.login(loginActivity, loginCallback);
                    } else {
                        switchAccountListener.onSwitch(new ReunionGameQuitListener() {
                            @Override
                            public void onQuit() {
                                ReunionSDK.login(loginActivity, loginCallback);
                            }
                        });
                    }
                } else {
                    reunionUserExtraListener.onFailed(String.format("%s[%s]", msg, code));
                }
            }
        });
    }

    /**
     * 判断用户是否登陆
     *
     * @return 是否登录
     */
    public static boolean isLogin() {
        return UserAuthHelper.checkLogin();
    }

    /**
     * True when at least one history entry exists; zero entries gives false.
     */
    public static boolean hasGaiaLoginCache() {
        return UserAuthHelper.getGaiaHistorySize() > 0;
    }

    //    调用渠道SDK相关功能
    public static void callFunction(final Activity activity, FuncType funcType) {

        //验证 SDK是否初始化
        if (!checkInit(String.format("callFunction(%d)", funcType == null ? null : funcType.ordinal()))) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("callFunction fail, activity can not be null!");
            return;
        }

        if (funcType == null) {
            ReunionLog.error("callFunction fail, funcType can not be null!");
            return;
        }

        // Only function types declared before REGISTER_ACCOUNT can be invoked here.
        // REGISTER_ACCOUNT and any constant declared after it are rejected with a log message that
        // includes the ordinal.
        if (funcType.ordinal() >= FuncType.REGISTER_ACCOUNT.ordinal()) {
            ReunionLog.error(String.format("callFunction fail, funcType is not support, ordinal : %d !", funcType.ordinal()));
            return;
        }

        adapterFactory.adtUser().callFunction(activity, funcType);
    }

    /**
     * Packs ifSystem as 1 or 0, the share ways as converted by ShareHelper, and the text, then
     * sends a WORD share. A null listener is only logged, because failRequest skips the callback
     * in that case.
     */
    public static void shareWord(Activity activity, ReunionListener listener, boolean ifSystem, List<Integer> shareWays, String content) {
        if (!checkInit("shareWord")) {
            return;
        }

        if (activity == null) {
            failRequest("shareWord fail, activity can not be null!", listener);
            return;
        }

        if (listener == null) {
            failRequest("shareWord fail, reunionListener can not be null!", listener);
            return;
        }
        if (CommonUtil.isBlank(content)) {
            failRequest("shareWord fail, content can not be null!", listener);
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("ifSystem", ifSystem ? 1 : 0);
            params.put("shareWayList", ShareHelper.shareWayToString(shareWays));
            params.put("content", content);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        adapterFactory.adtUser().share(activity, listener, ShareType.WORD, params);
    }

    /**
     * Checks the image path, then delegates to shareImgText with no content. That method repeats
     * the same checks and sends an IMAGE share.
     */
    public static void shareImg(Activity activity, ReunionListener listener, boolean ifSystem, List<Integer> shareWays, String imgUrl) {
        if (!checkInit("shareImg")) {
            return;
        }

        if (activity == null) {
            failRequest("shareImg fail, activity can not be null!", listener);
            return;
        }
        if (listener == null) {
            failRequest("shareImg fail, reunionListener can not be null!", listener);
            return;
        }
        if (CommonUtil.isBlank(imgUrl)) {
            failRequest("shareImg fail, imgPath can not be null!", listener);
            return;
        }

        shareImgText(activity, listener, ifSystem, shareWays, imgUrl, null);
    }

    public static void shareImgText(Activity activity, ReunionListener listener, boolean ifSystem, List<Integer> shareWays, String imgPath, String content) {
        if (!checkInit("shareImgText")) {
            return;
        }
        if (activity == null) {
            failRequest("shareImgText fail, activity can not be null!", listener);
            return;
        }

        if (listener == null) {
            failRequest("shareImgText fail, reunionListener can not be null!", listener);
            return;
        }
        if (CommonUtil.isBlank(imgPath)) {
            failRequest("shareImgText fail, imgPath can not be null!", listener);
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("imgPath", imgPath);
            params.put("ifSystem", ifSystem ? 1 : 0);
            params.put("shareWayList", ShareHelper.shareWayToString(shareWays));
            // Content is added only when non-blank, so image shares with and without text use the
            // same share type.
            if (!CommonUtil.isBlank(content)) {
                params.put("content", content);
            }
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        adapterFactory.adtUser().share(activity, listener, ShareType.IMAGE, params);
    }

    /**
     * Title and URL are required. Image path and content are put as given; a null value leaves its
     * key out, because JSONObject.put with null removes the mapping.
     */
    public static void shareUrl(Activity activity, ReunionListener listener, List<Integer> shareWays, String title, String url, String imgPath, String content) {

        if (!checkInit("shareUrl")) {
            return;
        }

        if (activity == null) {
            failRequest("shareUrl fail, activity can not be null!", listener);
            return;
        }
        if (listener == null) {
            failRequest("shareUrl fail, reunionListener can not be null!", listener);
            return;
        }
        if (CommonUtil.isBlank(title)) {
            failRequest("shareUrl fail, title can not be null!", listener);
            return;
        }
        if (CommonUtil.isBlank(url)) {
            failRequest("shareUrl fail, url can not be null!", listener);
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("shareWayList", ShareHelper.shareWayToString(shareWays));
            params.put("title", title);
            params.put("targetUrl", url);
            params.put("imgPath", imgPath);
            params.put("content", content);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        adapterFactory.adtUser().share(activity, listener, ShareType.URL, params);
    }

    /**
     * Prefixes the message so the listener receives, for example, "request fail, shareWord fail,
     * content can not be null!".
     */
    private static void failRequest(String failMsg, ReunionListener listener) {
        String errorMsg = String.format("request fail, %s", failMsg);
        ReunionLog.error(errorMsg);
        if (listener != null) {
            listener.onFailed(errorMsg);
        }
    }

    /**
     * The adapter is only given a FuncType for the follow and group functions, so their target and
     * listener are parked here. Each call replaces the previous values, and the getters expose
     * them.
     */
    private static ReunionWbFollowListener wbFollowListener;
    private static String targetWbUid;
    private static FlagListener joinQqGroupListener;
    private static String joinQqGroupKey;

    public static ReunionWbFollowListener getWbFollowListener() {
        return wbFollowListener;
    }

    public static String getTargetWbUid() {
        return targetWbUid;
    }

    public static FlagListener getJoinQqGroupListener() {
        return joinQqGroupListener;
    }

    public static String getJoinQqGroupKey() {
        return joinQqGroupKey;
    }

    public static void followWbAccount(Activity activity, ReunionWbFollowListener listener, String targetUid) {
        if (!checkInit("followWbAccount")) {
            return;
        }
        if (activity == null) {
            ReunionLog.error("followWbAccount fail, activity can not be null!");
            return;
        }
        if (listener == null) {
            ReunionLog.error("followWbAccount fail, wbFollowListener can not be null!");
            return;
        }
        wbFollowListener = listener;
        // targetUid is stored without validation, so a null or blank id is passed along as is;
        // joinQqGroup treats joinKey the same way.
        targetWbUid = targetUid;

        adapterFactory.adtUser().callFunction(activity, FuncType.FOLLOW_WB_ACCOUNT);
    }

    public static void joinQqGroup(Activity activity, FlagListener listener, String joinKey) {
        if (!checkInit("joinQqGroup")) {
            return;
        }
        if (activity == null) {
            ReunionLog.error("joinQqGroup fail, activity can not be null!");
            return;
        }
        if (listener == null) {
            ReunionLog.error("joinQqGroup fail, joinQqGroupListener can not be null!");
            return;
        }
        joinQqGroupListener = listener;
        joinQqGroupKey = joinKey;

        adapterFactory.adtUser().callFunction(activity, FuncType.JOIN_QQ_GROUP);
    }

    /**
     * The lifecycle forwarders call GaiaOrion before the adapter and do not check init.
     * adapterFactory must therefore be set by initApplication before the activity's first
     * lifecycle callback.
     */
    public static void onCreate(Activity activity) {
        ReunionLog.debug("ReunionSDK onCreate!");
        GaiaOrion.onCreate(activity);
        adapterFactory.adtActivity().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        ReunionLog.debug("ReunionSDK onStart!");
        GaiaOrion.onStart(activity);
        adapterFactory.adtActivity().onStart(activity);
    }

    public static void onResume(Activity activity) {
        ReunionLog.debug("ReunionSDK onResume!");
        GaiaOrion.onResume(activity);
        adapterFactory.adtActivity().onResume(activity);
        // After init, the switch-in event and the onRestart report are sent from here only when
        // BaseDialog reports 0 as the current dialog.
        if(sdkInited) {
            if (BaseDialog.getCurrentDialog() == 0) {
                GaiaOrion.reportEventSwitchIn("onResume", null);
                ReportHelper.reportEventNow("onRestart", null);
            }
        }
    }

    public static void onRestart(Activity activity, PlayerState player, JSONObject params) {
        ReunionLog.debug("ReunionSDK onRestart!");
        // With a payment still pending, the confirm dialog is recreated when the player returns,
        // so they see the pending payment again.
        if (PayInfoHelper.getPendingPay() != null) {
            PayConfirmDialog.dismissCurrent();
            PayConfirmDialog confirmDialog = new PayConfirmDialog(activity);
            confirmDialog.show();
        }

        GaiaOrion.onRestart(activity);
        adapterFactory.adtActivity().onRestart(activity, player, params);

        // After init, switch-in is reported from here only when BaseDialog's current dialog is
        // nonzero. The player state is added to params, and null params are first replaced by an
        // empty object.
        if(sdkInited) {
            if (BaseDialog.getCurrentDialog() != 0) {
                if (null == params) {
                    params = new JSONObject();
                }
                if (null != player) {
                    try {
                        params.put(PlayerState.getParamName(), player.getState());
                    }catch (JSONException e) {
                        ReunionLog.printStackTrace(e);
                    }
                }
                GaiaOrion.reportEventSwitchIn("onRestart", params);
                ReportHelper.reportEventNow("onRestart", params.toString());
            }
        }
    }

    public static void onPause(Activity activity) {
        ReunionLog.debug("ReunionSDK onPause!");
        GaiaOrion.onPause(activity);
        adapterFactory.adtActivity().onPause(activity);

        // Mirrors onResume: after init, the switch-out event and the onStop report are sent when
        // the current dialog value is 0.
        if(sdkInited) {
            if (BaseDialog.getCurrentDialog() == 0) {
                GaiaOrion.reportEventSwitchOut("onPause", null);
                ReportHelper.reportEventNow("onStop", null);
            }
        }
    }

    public static void onStop(Activity activity, PlayerState player, JSONObject params) {
        ReunionLog.debug("ReunionSDK onStop!");

        // Any pay confirm dialog is dismissed before the activity stops; onRestart recreates it
        // while a payment is still pending.
        PayConfirmDialog.dismissCurrent();
        GaiaOrion.onStop(activity);
        adapterFactory.adtActivity().onStop(activity, player, params);

        // After init, switch-out with the player state is reported from here when the current
        // dialog value is nonzero, mirroring onRestart.
        if(sdkInited) {
            if (BaseDialog.getCurrentDialog() != 0) {
                if (null == params) {
                    params = new JSONObject();
                }
                if (null != player) {
                    try {
                        params.put(PlayerState.getParamName(), player.getState());
                    }catch (JSONException e) {
                        ReunionLog.printStackTrace(e);
                    }
                }
                GaiaOrion.reportEventSwitchOut("onStop", params);
                ReportHelper.reportEventNow("onStop", params.toString());
            }
        }
    }

    public static void onDestroy(Activity activity) {
        ReunionLog.debug("ReunionSDK onDestroy!");
        GaiaOrion.onDestroy(activity);
        adapterFactory.adtActivity().onDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReunionLog.debug("ReunionSDK onActivityResult!");
        adapterFactory.adtActivity().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * These config getters return 0, or null for the app id, when initApplication has not loaded a
     * config, instead of throwing.
     */
    public static int getApcId() {
        SdkConfig appInfo = AppInfoHelper.getAppInfo();
        return appInfo != null ? appInfo.getApcId() : 0;
    }

    public static String getAppId() {
        SdkConfig appInfo = AppInfoHelper.getAppInfo();
        return appInfo != null ? appInfo.getAppId() : null;
    }

    public static int getChannelId() {
        SdkConfig appInfo = AppInfoHelper.getAppInfo();
        return appInfo != null ? appInfo.getChannelId() : 0;
    }

    /**
     * The value passed into GaiaOrion.init during startup is read through this same getter when
     * the certificate step completes.
     */
    public static int getCpChannelId() {
        return AppInfoHelper.getCpChannelId();
    }

    @Deprecated
    public static int getSecondaryChannelId() {
        SdkConfig appInfo = AppInfoHelper.getAppInfo();
        return appInfo != null ? appInfo.getSecondaryChannelId() : 0;
    }

    /**
     * String form of the secondary channel id; for example, 12 becomes "12", and an unloaded
     * config gives "0".
     */
    public static String getSubChannelId() {
        return String.valueOf(getSecondaryChannelId());
    }

    public static String getUserOpenId() {
        return UserAuthHelper.getUserOpenId();
    }

    /**
     * Returns null when checkInit fails instead of asking GaiaOrion.
     */
    public static String getClientId() {
        if (!checkInit("getClientId")) {
            return null;
        }

        return GaiaOrion.getClientId();
    }

    public static int getAdMediaId() {
        // Uses the context from init when present, otherwise the one from initApplication. Both
        // are null if neither phase has run.
        Context context = ReunionSDK.activityContext == null ? ReunionSDK.appContext : ReunionSDK.activityContext;
        return GaiaOrion.getAdMediaId(context);
    }

    public static int getAdLocalMediaId() {
        Context context = ReunionSDK.activityContext == null ? ReunionSDK.appContext : ReunionSDK.activityContext;
        return GaiaOrion.getLocalMediaId(context);
    }
    /**
     * Returns -1 when checkInit fails.
     */
    public static int getAdsenseId() {
        if (!checkInit("getAdsenseId")) {
            return -1;
        }
        return GaiaOrion.getAdId();
    }

    public static void getAdAppUpdateUrl(AdServingCallback callback) {
        if (!checkInit("getAdAppUpdateUrl")) {
            return;
        }
        GaiaOrion.getAdAppUpdateUrl(callback);
    }

    /**
     * The four reportAdEvent overloads differ only in taking an enum or string event name and an
     * optional request time; all of them require init.
     */
    @Deprecated
    public static void reportAdEvent(AdEventName eventName, JSONObject params) {
        if (!checkInit("reportAdEvent")) {
            return;
        }

        GaiaOrion.reportAdEvent(eventName, params);
    }

    public static void reportAdEvent(AdEventName eventName, long requestTime, JSONObject params) {
        if (!checkInit("reportAdEvent")) {
            return;
        }
        GaiaOrion.reportAdEvent(eventName, requestTime, params);
    }

    @Deprecated
    public static void reportAdEvent(String eventName, JSONObject params) {
        if (!checkInit("reportAdEvent")) {
            return;
        }

        GaiaOrion.reportAdEvent(eventName, params);
    }

    public static void reportAdEvent(String eventName, long requestTime, JSONObject params) {
        if (!checkInit("reportAdEvent")) {
            return;
        }

        GaiaOrion.reportAdEvent(eventName, requestTime, params);
    }


    public static void reportGameShowStart(JSONObject params) {
        if (!checkInit("reportGameShowStart")) {
            return;
        }
        ReunionLog.debug("ReunionSDK reportGameShowStart!");
        OrionHelper.reportEvent("GameShowStart",params);
    }

    public static void reportGameStart(Activity activity, long startTime, JSONObject params) {
        if (!checkInit("reportGameStart")) {
            return;
        }
        // startTime must be positive. The adapter receives params as a JSON object, while the
        // internal report receives its string form, or null when params is null.
        if (0 >= startTime) {
            ReunionLog.error("reportGameStart fail! startTime is invalid.");
            return;
        }

        final String eventValue = params == null ? null : params.toString();
        adapterFactory.adtActivity().reportGameStart(activity,startTime,params);
        if (sdkInited) {
            ReportHelper.reportEventAt("gameStart",startTime,eventValue);
        }
    }

    public static void reportGameEnd(Activity activity, long endTime, JSONObject params) {
        if (!checkInit("reportGameEnd")) {
            return;
        }
        // Follows the same rules as reportGameStart, with endTime and the gameEnd event name.
        if (0 >= endTime) {
            ReunionLog.error("reportGameEnd fail! endTime is invalid.");
            return;
        }

        final String eventValue = params == null ? null : params.toString();

        adapterFactory.adtActivity().reportGameEnd(activity,endTime,params);

        if (sdkInited) {
            ReportHelper.reportEventAt("gameEnd",endTime,eventValue);
        }
    }
    public static void reportEventAppExit(long currentTimeMillis, JSONObject properties) {
        if(!checkInit("reportEventAppExit")){
            return;
        }
        GaiaOrion.reportEventAppExit(currentTimeMillis,properties);
    }

    public static void reportEventJPushClick(Context context, String msgExtra) {
        // Needs no init; only a context and a non-blank message extra are required.
        if (null == context) {
            ReunionLog.error("reportEventJPushClick fail, context can not be null!");
            return;
        }
        if (CommonUtil.isBlank(msgExtra)) {
            ReunionLog.error("reportEventJPushClick fail, jMessageExtra can not be null!");
            return;
        }
        ReportHelper.reportEventJPushClick(context, msgExtra);
    }

    //    设置游戏玩家角色相关信息
    @Deprecated
    public static void reportGameRoleInfo(Activity activity, final ReunionGameRoleListener listener, final RoleEvent event,
                                          String roleId,String roleName, int roleLevel, String serverId, String serverName, String accountName,
                                          long roleEventTime,long createTime,int vipLevel) {
        doReportGameRoleInfo(activity,listener,event,roleId,roleName,roleLevel,serverId,serverName,accountName,roleEventTime,createTime,vipLevel,null);
    }
    /**
     * Shared validator for all role events. A missing listener is replaced by one that only logs,
     * and validation failures go to that listener. Role id, role name and a positive event time
     * are required; level, server and account fields are not checked. Both the adapter and
     * OrionHelper receive the event, but only OrionHelper gets params.
     */
    private static void doReportGameRoleInfo(Activity activity, final ReunionGameRoleListener listener, final RoleEvent event,
                                             String roleId,String roleName, int roleLevel, String serverId, String serverName, String accountName,
                                             long roleEventTime,long createTime,int vipLevel,JSONObject params) {
        if (!checkInit("reportGameRoleInfo")) {
            return;
        }
        ReunionGameRoleListener roleListener = listener;
        if (null == roleListener) {
            roleListener = newRoleListener("reportGameRoleInfo");
        }
        if (activity == null) {
            failRoleReport("activity is null!", roleListener);
            return;
        }

        if (event == null) {
            failRoleReport("roleEvent is null!", roleListener);
            return;
        }

        if (CommonUtil.isBlank(roleId)) {
            failRoleReport("roleId is null!", roleListener);
            return;
        }

        if (CommonUtil.isBlank(roleName)) {
            failRoleReport("roleName is null!", roleListener);
            return;
        }


        // This positive-time rule applies to every role event type, not only role creation.
        if (0 >= roleEventTime) {
            failRoleReport("roleEventTime can not be less than or equal to 0, when report a event of createRole!", roleListener);
            return;
        }

        adapterFactory.adtUser().reportGameRoleInfo(activity, roleListener, event, roleId, roleName, roleLevel, serverId,
                serverName, accountName,roleEventTime,createTime,vipLevel);

        OrionHelper.reportRoleEvent(event, roleId,roleName, roleLevel, serverId, serverName, accountName, roleEventTime, createTime, vipLevel,params);
    }

    /**
     * Log-only listener tagged with the calling method's name. It is used when the game passes no
     * listener, and by every public reportEvent role wrapper.
     */
    private static ReunionGameRoleListener newRoleListener(final String name) {
        return new ReunionGameRoleListener() {
            @Override
            public void onSuccess() {
                ReunionLog.debug(String.format("report event of ReunionGameRole sucess, event： %s",name));
            }

            @Override
            public void onFailed(String errorMsg) {
                ReunionLog.debug(String.format("report event of ReunionGameRole fail, event： %s, errorMsg : %s",name,errorMsg));
            }
        };
    }
    /**
     * The role wrappers each fix one RoleEvent and pass params through. The game gets no callback
     * from them, because the listener they supply only logs.
     */
    public static void reportEventCreateRole(Activity activity,String roleId,String roleName, int roleLevel, String serverId, String serverName, String accountName,
                                             long roleEventTime,long createTime,int vipLevel,JSONObject params) {
        if (!checkInit("reportEventCreateRole")) {
            return;
        }
        doReportGameRoleInfo(activity,newRoleListener("reportEventCreateRole"),RoleEvent.CREATE_ROLE,roleId,roleName,roleLevel,serverId,serverName,accountName,roleEventTime,createTime,vipLevel,params);
    }
    public static void reportEventRoleLogin(Activity activity,String roleId,String roleName, int roleLevel, String serverId, String serverName, String accountName,
                                            long roleEventTime,long createTime,int vipLevel,JSONObject params) {
        if (!checkInit("reportEventRoleLogin")) {
            return;
        }
        doReportGameRoleInfo(activity,newRoleListener("reportEventRoleLogin"),RoleEvent.LOGIN,roleId,roleName,roleLevel,serverId,serverName,accountName,roleEventTime,createTime,vipLevel,params);
    }
    public static void reportEventRoleLogout(Activity activity,String roleId,String roleName, int roleLevel, String serverId, String serverName, String accountName,
                                             long roleEventTime,long createTime,int vipLevel,JSONObject params) {
        if (!checkInit("reportEventRoleLogout")) {
            return;
        }
        doReportGameRoleInfo(activity,newRoleListener("reportEventRoleLogout"),RoleEvent.LOGOUT,roleId,roleName,roleLevel,serverId,serverName,accountName,roleEventTime,createTime,vipLevel,params);

    }
    //设置角色即上报升级事件
    public static void reportEventRoleSet(Activity activity,String roleId,String roleName, int roleLevel, String serverId, String serverName, String accountName,
                                            long roleEventTime,long createTime,int vipLevel,JSONObject params) {
        if (!checkInit("reportEventRoleSet")) {
            return;
        }
        doReportGameRoleInfo(activity,newRoleListener("reportEventRoleSet"),RoleEvent.LEVEL_UP,roleId,roleName,roleLevel,serverId,serverName,accountName,roleEventTime,createTime,vipLevel,params);
    }

    private static void failRoleReport(String failMsg, ReunionGameRoleListener reunionGameRoleListener) {
        String errorMsg = String.format("reportGameRoleInfo fail, %s", failMsg);
        ReunionLog.error(errorMsg);
        if (reunionGameRoleListener != null) {
            reunionGameRoleListener.onFailed(errorMsg);
        }
    }

    @Deprecated
    public static void reportEventCustom(String eventName, JSONObject props) {
        // Uses the current time as the event time.
        reportEventCustom(eventName,System.currentTimeMillis(),props);
    }
    /**
     * 事件上报接口，SDK未初始化时先缓存事件
     * @param eventName 自定义事件名称
     * @param eventTime 事件发生的时间(毫秒)
     * @param props 自定义事件属性
     */
    public static void reportEventCustom(String eventName,long eventTime,JSONObject props) {
        // Unlike the other reporters, this does not drop events before init. Events are cached
        // with their own event time and flushed by the init completion listener once the SDK is
        // ready.
        if (!sdkInited) {
            ReunionLog.debug(String.format("custom event of %s will be report when the SDK of gaia init success !", eventName));
            OrionHelper.cacheEvent(eventName,eventTime,props);
            return;
        }
        GaiaOrion.reportEventCustom(eventName,eventTime,props);
    }

    /**
     * 用户属性设置接口
     * @param userProperties 用户属性
     * @param eventTime 发生的时间
     */
    public static void reportEventUserSet(JSONObject userProperties,long eventTime) {
        if (!checkInit("reportEventUserSet")) {
            return;
        }
        GaiaOrion.reportEventUserSet(userProperties,eventTime);
    }

    //  设置用户CP用户id
    @Deprecated
    public static void setLoginCpUserId(int cpUserId) {
        updateLoginCpUserId(cpUserId,0,0,0);
    }

    /**
     * Attaches the game's user id to the cached login. It rejects non-positive ids, a missing
     * login, and an id equal to the stored one, which makes repeat calls no-ops. Otherwise it
     * saves a copy of the auth info with only cpUserId changed, then informs GaiaOrion, crash
     * reporting, the game user report and the adapter, in that order.
     */
    private static void updateLoginCpUserId(int cpUserId, int regType,long registerTime,long registerDate) {
        if (!checkInit("setLoginCpUserId")) {
            return;
        }

        if (0 >= cpUserId) {
            ReunionLog.error(String.format("setLoginCpUserId fail, cpUserId is less than or equal to 0, cpUserId : %d",
                    cpUserId));
            return;
        }
        UserAuthInfo authInfo = UserAuthHelper.getValidUserAuthInfo();
        if (authInfo == null) {
            ReunionLog.error("setLoginCpUserId fail, user has not login!");
            return;
        }

        if (authInfo.getCpUserId() == cpUserId) {
            ReunionLog.debug("setLoginCpUserId fail, user has set!");
            return;
        }

        //更新cache对象
        UserAuthInfo updatedAuthInfo = new UserAuthInfo(authInfo.getUserId(), authInfo.getOpenId(), authInfo.getOpenToken(), authInfo.getUserName(),
                authInfo.getNickName(), authInfo.getMobile(), authInfo.getIdentityFlag(), authInfo.getAdultFlag(), authInfo.getAge(),
                authInfo.getPwdFlag(), authInfo.getRegType(), authInfo.getLoginType(), authInfo.getLastAuthDate(), authInfo.getAuthType(), authInfo.getChannelUserInfo(),cpUserId,
                authInfo.getRealNameType());
        UserAuthHelper.save(updatedAuthInfo, 0);

        GaiaOrion.setCpUserId(cpUserId);
        // 设置bugly用户id
        setBuglyUserId(cpUserId);

        //上报cp用户信息
        SdkConfig appInfo = AppInfoHelper.getAppInfo();
        ReportHelper.reportGameUserInfo(cpUserId, appInfo.getAppId(),regType,registerTime,registerDate);

        //通知渠道cp用户id
        adapterFactory.adtUser().setLoginCpUserId(cpUserId);
    }

    @Deprecated
    public static void reportEventRegister(long eventTime,JSONObject props) {
        if (!checkInit("reportEventRegister")) {
            return;
        }

        UserAuthInfo userAuthInfo = UserAuthHelper.getValidUserAuthInfo();
        if (userAuthInfo == null) {
            ReunionLog.error("reportEventRegister fail, user has not login!");
            return;
        }

        GaiaOrion.reportEventRegister(userAuthInfo.getCpUserId(), userAuthInfo.getOpenId(), userAuthInfo.getUserId(),userAuthInfo.getUserName(), userAuthInfo.getRegType(), eventTime, props);
    }
    @Deprecated
    public static void reportEventRegister(int cpUserId,long regTime,JSONObject props) {
        if (!checkInit("reportEventRegister")) {
            return;
        }
        // Passes regType 1 and regTime as both registration times, then the older register report
        // reads the cached user that now carries the new id.
        updateLoginCpUserId(cpUserId,1,regTime,regTime);
        reportEventRegister(regTime,props);
    }

    public static void reportEventRegister(int cpUserId,String openId,long regTime,JSONObject props) {
        if (!checkInit("reportEventRegister")) {
            return;
        }
        // This variant also requires openId to match the cached login. A mismatch stops before the
        // cp user id is stored.
        if (CommonUtil.isBlank(openId) || !openId.equals(UserAuthHelper.getUserOpenId())) {
            ReunionLog.error("reportEventRegister fail, param openId is null or not equals to current openId!");
            return;
        }
        updateLoginCpUserId(cpUserId,1,regTime,regTime);
        reportEventRegister(regTime,props);
    }

    @Deprecated
    public static void reportEventLogin(long fillTime,JSONObject props) {
        if (!checkInit("reportEventLogin")) {
            return;
        }

        UserAuthInfo userAuthInfo = UserAuthHelper.getValidUserAuthInfo();
        if (userAuthInfo == null) {
            ReunionLog.error("reportEventLogin fail, user has not login!");
            return;
        }

        // identity and adult are derived as flag == 1, so a flag of 0 or any other value reports
        // false.
        GaiaOrion.reportEventLogin(userAuthInfo.getCpUserId(),userAuthInfo.getOpenId(),userAuthInfo.getUserId(),userAuthInfo.getUserName(),userAuthInfo.getLoginType(),fillTime,1 == userAuthInfo.getIdentityFlag(),1 == userAuthInfo.getAdultFlag(),userAuthInfo.getAge(),props);
    }
    @Deprecated
    public static void reportEventLogin(int cpUserId,long fillTime,JSONObject props) {
        if (!checkInit("reportEventLogin")) {
            return;
        }
        // Delegates to the deprecated setter, so regType and both registration times reach the
        // game user report as 0.
        setLoginCpUserId(cpUserId);
        reportEventLogin(fillTime,props);
    }

    @Deprecated
    public static void reportEventLogin(int cpUserId,String openId,long fillTime,JSONObject props) {
        if (!checkInit("reportEventLogin")) {
            return;
        }
        if (CommonUtil.isBlank(openId) || !openId.equals(UserAuthHelper.getUserOpenId())) {
            ReunionLog.error("reportEventLogin fail, param openId is null or not equals to current openId!");
            return;
        }

        setLoginCpUserId(cpUserId);
        reportEventLogin(fillTime,props);
    }

    /**
     * 游戏主动上报登录事件，openId需与当前登录用户一致
     * @param cpUserId
     * @param openId
     */
    public static void reportEventLogin(int cpUserId,String openId,long fillTime,long roleEventTime,long roleCreateTime,JSONObject props) {
       if (!checkInit("reportEventLogin")) {
            return;
        }

        UserAuthInfo userAuthInfo = UserAuthHelper.getValidUserAuthInfo();
        if (userAuthInfo == null) {
            ReunionLog.error("reportEventLogin fail, user has not login!");
            return;
        }

        if (CommonUtil.isBlank(openId) || !openId.equals(UserAuthHelper.getUserOpenId())) {
            ReunionLog.error("reportEventLogin fail, param openId is null or not equals to current openId!");
            return;
        }
        // Here the role event and role creation times fill the register time and register date
        // slots of the game user report, with regType 0.
        updateLoginCpUserId(cpUserId,0,roleEventTime,roleCreateTime);

        // Auth info is read again because updateLoginCpUserId saved a new object carrying the new
        // cpUserId; the earlier reference still holds the previous id.
        userAuthInfo = UserAuthHelper.getValidUserAuthInfo();
        GaiaOrion.reportEventLogin(userAuthInfo.getCpUserId(),userAuthInfo.getOpenId(),userAuthInfo.getUserId(),userAuthInfo.getUserName(),userAuthInfo.getLoginType(),fillTime,1 == userAuthInfo.getIdentityFlag(),1 == userAuthInfo.getAdultFlag(),userAuthInfo.getAge(),roleEventTime,roleCreateTime,props);
    }

    @Deprecated
    public static void reportEventInfullSuccess(String cpOrderNo,long fillTime,String productId,String productName,int amount,JSONObject props) {
        if (!checkInit("reportEventInfullSuccess")) {
            return;
        }
        if (CommonUtil.isBlank(cpOrderNo)) {
            ReunionLog.error("reportEventInfullSuccess fail, cpOrderNo can not be null !");
            return;
        }
        if (CommonUtil.isBlank(productId)) {
            ReunionLog.error("reportEventInfullSuccess fail, productId can not be null !");
            return;
        }
        if (CommonUtil.isBlank(productName)) {
            ReunionLog.error("reportEventInfullSuccess fail, productId can not be null !");
            return;
        }

        // Examples: 100 and 9900 pass, while 150 and 0 fail.
        if (amount <= 0 || amount % 100 != 0) {
            ReunionLog.error("reportEventInfullSuccess fail, amount has to be a multiple of 100 !");
            return;
        }
        // Guards against duplicate success reports: a true result means the order number was
        // already reported, and reporting stops here.
        if (PayInfoHelper.checkAndRecordOrder(cpOrderNo)) {
            ReunionLog.error(String.format("reportEventInfullSuccess fail, this order has report event of infullSuccess, cpOrderNo is : %s !",cpOrderNo));
            return;
        }

        if (props == null) {
            props = new JSONObject();
        }

        // An order cached by the pay flow supplies the platform order number, infull type,
        // currency and count. Without one, an empty OrderInfo supplies default values and an error
        // is logged.
        OrderInfo orderInfo = PayInfoHelper.removeOrderInfo(cpOrderNo);
        if(orderInfo == null){
            ReunionLog.error(String.format("successOrder not found, cpOrderNo : %s",cpOrderNo));
            orderInfo = new OrderInfo();
        }

        try {
            props.put("platformOrderNo", orderInfo.getPlatformOrderNo());
        }catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        GaiaOrion.reportEventInfullSuccess(cpOrderNo,fillTime,productId,productName,orderInfo.getInfullType(),orderInfo.getCurrencyType(),orderInfo.getCount(),amount,props);
    }

    /**
     * Creates props when null, adds payIndex as channelPayType when non-blank, then applies the
     * same checks and duplicate guard as the overload it calls.
     */
    public static void reportEventInfullSuccess(String cpOrderNo,long fillTime,String productId,String productName,int amount,String payIndex,JSONObject props) {
        try{
            if (props == null) {
                props = new JSONObject();
            }
            if (!CommonUtil.isBlank(payIndex)) {
                props.put("channelPayType",payIndex);
            }
        }catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        reportEventInfullSuccess(cpOrderNo,fillTime,productId,productName,amount,props);
    }

    public static void reportEventRegister(int cpUserId,String openId,int regType,long fillTime,JSONObject props) {
        if (!checkInit("reportEventRegister")) {
            return;
        }

        GaiaOrion.reportEventRegister(cpUserId,openId,regType,fillTime,props);
    }

    @Deprecated
    public static void reportEventLogin(int cpUserId,String openId,int userType,long fillTime,boolean identity, boolean adult, int age,JSONObject props) {
        if (!checkInit("reportEventLogin")) {
            return;
        }

        GaiaOrion.reportEventLogin(cpUserId,openId,userType,fillTime,identity,adult,age,props);
    }
    public static void reportEventLogin(int cpUserId,String openId,int userType,long fillTime,boolean identity, boolean adult, int age,long roleEventTime,long roleCreateTime,JSONObject props) {
        if (!checkInit("reportEventLogin")) {
            return;
        }

        GaiaOrion.reportEventLogin(cpUserId,openId,userType,fillTime,identity,adult,age,roleEventTime,roleCreateTime,props);
    }

    public static void reportEventLogout(long fillTime,JSONObject props) {
        if (!checkInit("reportEventLogout")) {
            return;
        }

        GaiaOrion.reportEventLogout(fillTime,props);
    }

    public static void reportEventBindMobile(String phone,long fillTime,JSONObject props) {
        if (!checkInit("reportEventBindMobile")) {
            return;
        }

        GaiaOrion.reportEventBindMobile(phone,fillTime,props);
    }

    public static void reportEventIdentity(String identity,long fillTime,JSONObject props) {
        if (!checkInit("reportEventIdentity")) {
            return;
        }

        GaiaOrion.reportEventIdentity(identity,fillTime,props);
    }
    public static void reportEventInfullRequest(String cpOrderNo,long fillTime,String productId,String productName, int payIndex,int paySubIndex,int coinNum,int amount,JSONObject props) {
        if (!checkInit("reportEventInfullRequest")) {
            return;
        }
        GaiaOrion.reportEventInfullRequest(cpOrderNo,fillTime,productId,productName,payIndex,paySubIndex,coinNum,amount,props);
    }
    public static void reportEventInfullCancel(String cpOrderNo,long fillTime,String productId,String productName, int payIndex,int paySubIndex,int coinNum,int amount,JSONObject props) {
        if (!checkInit("reportEventInfullCancel")) {
            return;
        }

        GaiaOrion.reportEventInfullCancel(cpOrderNo,fillTime,productId,productName,payIndex,paySubIndex,coinNum,amount,props);
    }
    @Deprecated
    public static void reportEventInfullSuccess(String cpOrderNo,long fillTime,String productId,String productName, int payIndex,int paySubIndex,int coinNum,int amount,JSONObject props) {
        if (!checkInit("reportEventInfullSuccess")) {
            return;
        }
        if (CommonUtil.isBlank(cpOrderNo)) {
            ReunionLog.error("reportEventInfullSuccess fail, cpOrderNo can not be null !");
            return;
        }
        // This variant validates only the order number but applies the same duplicate guard before
        // reporting.
        if (PayInfoHelper.checkAndRecordOrder(cpOrderNo)) {
            ReunionLog.error(String.format("reportEventInfullSuccess fail, this order has report event of infullSuccess, cpOrderNo is : %s !",cpOrderNo));
            return;
        }
        GaiaOrion.reportEventInfullSuccess(cpOrderNo,fillTime,productId,productName,payIndex,paySubIndex,coinNum,amount,props);
    }
    /**
     * Same wrapping as the payIndex variant, adding channelPayType to props before the
     * duplicate-guarded report.
     */
    public static void reportEventInfullSuccess(String cpOrderNo,long fillTime,String productId,String productName, int payIndex,int paySubIndex,int coinNum,int amount,String channelPayType,JSONObject props) {
        try{
            if (props == null) {
                props = new JSONObject();
            }
            if (!CommonUtil.isBlank(channelPayType)) {
                props.put("channelPayType",channelPayType);
            }
        }catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        reportEventInfullSuccess(cpOrderNo,fillTime,productId,productName,payIndex,paySubIndex,coinNum,amount,props);
    }

    /**
     * Returns null when checkInit fails.
     */
    public static JSONObject getSuperProperties() {
        if(!checkInit("getSuperProperties")){
            return null;
        }
        return GaiaOrion.getSuperProperties();
    }
    public static void setSuperProperties(JSONObject superProperties) {
        if(!checkInit("setSuperProperties")){
            return;
        }
        GaiaOrion.setSuperProperties(superProperties);
    }
    /**
     * Merges key by key into the current super properties instead of replacing them. For example,
     * existing {a:1,b:2} updated with {b:3,c:4} becomes {a:1,b:3,c:4}. When no properties exist
     * yet, the update object itself is set.
     */
    public static void updateSuperProperties(JSONObject updateProperties) {
        if(!checkInit("setSuperProperties")){
            return;
        }
        if (null == updateProperties) {
            ReunionLog.error("updateSuperProperties fail! updateProperties can not be null.");
            return;
        }

        try{
            JSONObject props = GaiaOrion.getSuperProperties();
            if (null == props) {
                GaiaOrion.setSuperProperties(updateProperties);
                return;
            }
            Iterator<String> iterator = updateProperties.keys();
            while(iterator.hasNext()) {
                String key = iterator.next();
                props.put(key,updateProperties.opt(key));
            }
            GaiaOrion.setSuperProperties(props);
       }catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }
    public static void unsetSuperProperties(String property) {
        if(!checkInit("unsetSuperProperties")){
            return;
        }

        GaiaOrion.unsetSuperProperties(property);
    }
    public static void clearSuperProperties() {
        if(!checkInit("clearSuperProperties")){
            return;
        }
        GaiaOrion.clearSuperProperties();
    }
    public static JSONObject getDefaultProperties() {
        if(!checkInit("getDefaultProperties")){
            return null;
        }
        return GaiaOrion.getDefaultProperties();
    }

    /////////////////////////////////////////BUGLY///////////////////////////
    /**
     * 测试闪退
     * @param crashType
     */
    public static void testCrashReport(CrashType crashType) {
        // Needs no init; only a non-null crash type is required.
        if (null == crashType) {
            ReunionLog.error("testCrashReport fail, crashType can not be null !");
            return;
        }
        BuglyHelper.testCrash(crashType);
    }

    /**
     * 设置bugly用户cpuserId
     * @param cpUserId
     */
    public static void setBuglyUserId(int cpUserId) {
        // Also called from updateLoginCpUserId whenever a new cp user id is stored on the cached
        // login.
        BuglyHelper.setUserId(cpUserId);
    }

    /**
     * 设置bugly用户场景
     * @param context
     * @param value
     */
    public static void setBuglyUserSceneTag(Context context,int value) {
        BuglyHelper.setUserSceneTag(context, value);
    }

    /**
     * 添加数据到bugly
     * @param context
     * @param key
     * @param value
     */
    public static void putBuglyUserData(Context context,String key,String value) {
        BuglyHelper.putUserData(context,key,value);
    }
}
