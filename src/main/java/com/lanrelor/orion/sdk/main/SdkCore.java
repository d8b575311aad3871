/*
 * Callers reach a lazily created singleton that holds the session state: sdkParams, userInfo,
 * roleInfo, sessionId and the logRn counter. The public report methods fill an ext JSONObject and
 * call reportEvent, which goes through enqueueEvent. enqueueEvent snapshots user and role info
 * into a Bundle and posts it to ReportHandler. ReportHandler builds the final JSON with buildLog
 * and buildEventJson and sends it with RequestSender; when it is offline or the send fails, it
 * pushes the JSON into RequestCache through saveEventJson. CacheHandler loops without end, popping
 * cached JSON and resending it through parseLogFromJson. init must run first, because most methods
 * dereference sdkParams, userInfo, roleInfo or reportHandler.
 */
package com.lanrelor.orion.sdk.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrelor.orion.sdk.core.module.ad.AdHelper;
import com.lanrelor.sdk.core.http.HttpCallback;
import com.lanrelor.sdk.core.utils.DeviceUtil;
import com.lanrelor.sdk.core.utils.IdCardUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.sdk.core.utils.Md5Helper;
import com.lanrelor.sdk.core.utils.NetUtil;
import com.lanrelor.sdk.core.utils.RSAUtil;

import com.xiaomi.gaia.hx.cache.PreferenceStore;
import com.xiaomi.gaia.hx.cache.RequestCache;
import com.xiaomi.gaia.hx.config.ApiEndpoints;
import com.xiaomi.gaia.hx.config.SdkConfig;
import com.xiaomi.gaia.hx.device.DeviceIdManager;
import com.xiaomi.gaia.hx.event.EventType;
import com.xiaomi.gaia.hx.event.StatsConstants;
import com.xiaomi.gaia.secure.request.RequestSender;
import com.xiaomi.gaia.hx.request.RequestMessage;
import com.xiaomi.gaia.hx.util.PackageInfoUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that builds analytics events and sends them from a background HandlerThread. Events
 * that cannot be sent are cached, and a second thread resends them. It also forwards lifecycle
 * calls and every event to AdHelper.
 */
public class SdkCore {

    /**
     * Public, so any code can read or replace it; getInstance creates it on first use.
     */
    public static SdkCore instance = null;

    /**
     * Replaced on every init. reportAppStart calls contextRef.get() directly, so if the context is
     * already gone that call throws, and the heartbeat is not scheduled.
     */
    public WeakReference<Context> contextRef;

    /**
     * The report and cache threads are started once in startThreads, and nothing in this class
     * quits them.
     */
    public HandlerThread reportThread;
    public ReportHandler reportHandler; // 事件生成和发送message handler
    public HandlerThread cacheThread;
    public CacheHandler cacheHandler;//读取缓存的事件的message handler

    /**
     * Replaced as a whole by resetUserInfo rather than cleared. Keys written here are cpUserId,
     * authUserId, platformUserId, userName, loginType and loginTime.
     */
    public JSONObject userInfo;
    /**
     * Holds roleId and roleName. It is empty after resetRoleInfo, and updateRoleName then does
     * nothing.
     */
    public JSONObject roleInfo;

    /**
     * Keys are appId, appVer, cpChannelId, publishInfo (a JSONObject, present only when
     * configured) and msaIdInfo; ConcurrentHashMap refuses null values.
     */
    public ConcurrentHashMap<String, Object> sdkParams; // 保存常用参数

    /**
     * Milliseconds taken in storeInitParams; all events built between two inits share it.
     */
    public long sessionId; // 游戏运行期会话id
    /**
     * Incremented only inside the synchronized enqueueEvent, so concurrent reports get distinct
     * values.
     */
    public int logCounter;// 客户端自增事件的顺序，从0开始，每进行一次上报logRn自增1
    /**
     * Written by lifecycle callbacks and reportSwitch on the caller's thread, and read by
     * reportHeartbeat on the Timer thread.
     */
    public int appState; // 当前前后台状态（SwitchState 序号）
    /**
     * Only the latest Timer is kept; its own thread runs reportHeartbeat.
     */
    private Timer heartbeatTimer;

    /**
     * 构造JSON正文
     *
     * @param bundle    事件字段
     * @param eventInfo 附加事件信息 JSONObject 对象
     */
    public final String buildEventJson(Bundle bundle, JSONObject eventInfo) throws Exception {
        // Runs on the report thread through buildLog. The Bundle keys read below must match the
        // ones enqueueEvent writes.
        JSONObject data = new JSONObject();
        Context context = getAppContext();

        String eventName = bundle.getString("eventName");
        long eventTime = bundle.getLong("eventTime");
        int logRn = bundle.getInt("logRn");

        // These are the snapshots taken when the event was queued, while the live objects may have
        // been reset since. An empty string would make the constructor throw, but enqueueEvent
        // always stores both.
        JSONObject userInfo = new JSONObject(bundle.getString("userInfo", ""));
        JSONObject roleInfo = new JSONObject(bundle.getString("roleInfo", ""));

        // 公参
        data.put("logId", generateLogId());
        // sessionId is read at build time, not when the event was queued, so an event queued
        // before a re-init but built after it carries the new session. logId is made fresh for
        // each build.
        data.put("logSessionId", sessionId);
        data.put("logRn", logRn); //添加logRn字段
        // parseLogFromJson overwrites this on each resend, so it records the latest send attempt,
        // while eventTime keeps the first value.
        data.put("logFlushTime", System.currentTimeMillis());
        data.put("orionVer", "1.3.3");//sdk版本号
        data.put("debug", DeviceUtil.booleanToInt(ApiEndpoints.serverMode));
        data.put("eventName", eventName);
        //eventTime字段
        data.put("eventTime", eventTime);
        // Merged here on the report thread, so super properties saved after the report call but
        // before this build still apply.
        mergeSuperProperties(eventInfo);
        data.put("event", eventInfo);

        // cp 字段
        JSONObject cpObj = new JSONObject();
        // -500 and INVALID_VALUE mark a missing numeric or string id. packageName and signature
        // use getContext, which is null once the weak reference is cleared.
        cpObj.put("#cpUserId", userInfo.optInt("cpUserId", -500))
                .put("roleId", roleInfo.optString("roleId", StatsConstants.INVALID_VALUE))
                .put("#appId", sdkParams.get("appId"))
                .put("#appVer", sdkParams.get("appVer"))
                .put("#cpChannelId", sdkParams.get("cpChannelId"))
                .put("packageName", PackageInfoUtil.getPackageName(getContext()))
                .put("signature", PackageInfoUtil.getSignature(getContext()));
        data.put("cp", cpObj);

        // publish 字段
        JSONObject pubObj = (JSONObject) sdkParams.get("publishInfo");
        // pubObj is the JSONObject stored in sdkParams, not a copy. The auth fields are written
        // into that stored object on every build, and getDefaultProperties writes into the same
        // object.
        if (pubObj != null) {
            pubObj.put("authUserId", userInfo.optString("authUserId", StatsConstants.INVALID_VALUE))
                    .put("platformUserId", userInfo.optInt("platformUserId", -500));
            data.put("publish", pubObj);
        }

        // This is null when AdHelper has no config or no positive id, and the publish object then
        // stays as built above.
        JSONObject adObj = AdHelper.getAdInfo();
        if (adObj != null) {
            data.put("ad", adObj);
            // Ad info adds a publish object even when no publishInfo was configured.
            if (pubObj == null)
                pubObj = new JSONObject();
            // Example: with mediaId 3 and no publishInfo, the event gets an ad block and an empty
            // publish object, because the sub-channel from AdHelper is empty.
            if (!TextUtils.isEmpty(adObj.optString("secondaryChannelId", StatsConstants.INVALID_VALUE)))
                pubObj.put("subChannelId", adObj.optString("secondaryChannelId", StatsConstants.INVALID_VALUE));
            data.put("publish", pubObj);
        }
        //device字段
        data.put("device", buildDeviceInfo(context, eventName));
        // This compact string becomes the message data, and it is the same string that gets cached
        // if the send fails.
        return data.toString();
    }

    /**
     * Returns either the cached or a freshly collected device object, and updates the cache.
     * getDefaultProperties also calls it, passing an empty name.
     */
    public final JSONObject buildDeviceInfo(Context context, String eventName) throws Exception {
        JSONObject deviceInfo = null;

        // 有缓存的设备信息且非心跳事件时复用缓存，否则重新采集
        String deviceInfoJson = PreferenceStore.getPref("deviceInfo", "");
        boolean needSave = false;
        // Cached device info is reused for every event except heartbeats, which always collect
        // afresh and overwrite the stored copy.
        if (!TextUtils.isEmpty(deviceInfoJson)
                && !eventName.equals(EventType.HEARTBEAT.toTag())) {
            // The cached string must be valid JSON. A parse failure throws up through
            // buildEventJson, and ReportHandler's catch logs it, so that event is neither sent nor
            // cached.
            deviceInfo = new JSONObject(deviceInfoJson);
            //imei
            if (TextUtils.isEmpty(deviceInfo.optString("imei"))) {
                // Indexes 0 and 1 are read, so an array with fewer than two entries throws here.
                String[] imei = DeviceUtil.getIMEI(context);
                deviceInfo.put("imei", imei[0])
                        .put("imei2", imei[1]);
                needSave = true;
            }
            //mac
            if (TextUtils.isEmpty(deviceInfo.optString("mac"))) {
                // Refilled fields set needSave, so the next event finds them in the cache and
                // skips this refill.
                deviceInfo.put("mac", DeviceUtil.getMac(context));
                needSave = true;
            }
        } else {
            needSave = true;
            // This path runs when nothing is cached and on every heartbeat, so while in the
            // foreground it runs about once a minute.
            deviceInfo = new JSONObject();
            deviceInfo.put("platform", 1);
            deviceInfo.put("osVer", DeviceUtil.getOsVersion());
            deviceInfo.put("brand", DeviceUtil.getBrand());
            deviceInfo.put("model", DeviceUtil.getModel());
            deviceInfo.put("abis", DeviceUtil.getSupportAbis());
            String[] imei = DeviceUtil.getIMEI(context);
            deviceInfo.put("imei", imei[0]);
            deviceInfo.put("imei2", imei[1]);
            // The synchronous query below runs on the report thread, so every event queued behind
            // this one waits while it blocks.
            String oaidJson = getMsaIdInfo();

            // The MSA id info is fetched once synchronously and kept in sdkParams, so later full
            // collections reuse it.
            if (oaidJson == null) {
                // 获取到的msaJson为空则去sdk获取一次
                oaidJson = GaiaDeviceUtil.getMsaIdInfoSync(context);
                setMsaIdInfo(oaidJson);
            }
            // Slot 1 of the two-slot result is the OAID string; the support flag in slot 0 is not
            // stored.
            deviceInfo.put("oaid", GaiaDeviceUtil.getOAID(oaidJson)[1]);
            deviceInfo.put("mac", DeviceUtil.getMac(context));
            deviceInfo.put("androidId", DeviceUtil.getAndroidId(context));
            Point screenSize = DeviceUtil.getScreenSize(context);
            deviceInfo.put("scrWidth", screenSize.x);
            deviceInfo.put("scrHeight", screenSize.y);
            deviceInfo.put("signal", NetUtil.isWifiConnect(context)?NetUtil.getWifiSignalLevel(context):-1);//-1表示非wifi
            deviceInfo.put("carrier", DeviceUtil.getCarrier(context));//运营商
            deviceInfo.put("networkType", NetUtil.getNetworkType(context));
            deviceInfo.put("timezone", DeviceUtil.getTimezoneOffset());
            deviceInfo.put("language", DeviceUtil.getLanguage(context));
            deviceInfo.put("battery", DeviceUtil.getBattery(context));
            // The raw totals are divided by 1024 twice, so 4294967296 is stored as 4096.
            deviceInfo.put("totalRam", DeviceUtil.getMemoryInfo(context)[1] / 1024 / 1024);
            deviceInfo.put("totalRom", DeviceUtil.getInternalDiskInfo()[1] / 1024 / 1024);
            deviceInfo.put("gyro", DeviceUtil.getSensorInfoOnce(context));
            // Each full collection asks DeviceIdManager again, so a changed client id reaches the
            // cache on the next heartbeat.
            deviceInfo.put("clientId", DeviceIdManager.getInstance().getClientId(context));
            deviceInfo.put("ua", DeviceUtil.getUserAgent(context));
            deviceInfo.put("emulator", DeviceUtil.detectEmulator());
            deviceInfo.put("ifRoot", DeviceUtil.booleanToInt(DeviceUtil.ifRoot()));
            deviceInfo.put("ifAdb", DeviceUtil.booleanToInt(DeviceUtil.ifAdbEnable(context)));
            deviceInfo.put("ifHook", DeviceUtil.booleanToInt(DeviceUtil.ifHook(context)));
        }
        // Saved only after a full collection or a refill, so a cache hit with imei and mac present
        // writes nothing.
        if (needSave) {
            PreferenceStore.putPref("deviceInfo", deviceInfo.toString());
        }
        // The cache holds a string copy, so changes a caller makes to the returned object do not
        // alter what is stored.
        return deviceInfo;
    }

    /**
     * Removes the whole stored set, so events merge no keys until saveSuperProperties is called
     * again.
     */
    public void clearSuperProperties() {
        PreferenceStore.removePref("superProperties");//清理常规超级属性
    }

    /**
     * 0 is stored as -500, the value used across this class for a missing numeric id.
     */
    public synchronized void setCpUserId(int cpUserId) {
        try {
            if (cpUserId == 0)
                cpUserId = -500;
            userInfo.put("cpUserId", cpUserId);
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * Synchronized on the same monitor as enqueueEvent, so an event snapshot never sees half of
     * these puts.
     */
    public final synchronized void saveUserInfo(int cpUserId,
                                   String authUserId,
                                   int platformUserId,
                                   String account,
                                   int loginType) {
        try {
            // authUserId and platformUserId are replaced only when both are valid; otherwise the
            // earlier values stay. cpUserId is stored as given, 0 included, unlike in setCpUserId.
            // loginTime is in seconds, while event times are in milliseconds.
            if (!TextUtils.isEmpty(authUserId) && platformUserId > 0)
                userInfo.put("authUserId", authUserId)
                        .put("platformUserId", platformUserId);
            userInfo.put("cpUserId", cpUserId)
                    .put("userName", account)
                    .put("loginType", loginType)
                    .put("loginTime", System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * 注册事件上报
     */
    public void reportEventRegister(int cpUserId,
                               String authUserId,
                               int platformUserId,
                               String account,
                               int regType,
                               long regTime,
                               JSONObject ext) {
        // User info is saved before the event is queued, so the snapshot in enqueueEvent already
        // carries the new ids; regType is stored as loginType.
        try {
            // 更新用户信息
            saveUserInfo(cpUserId, authUserId, platformUserId, account, regType);

            if (ext == null)
                ext = new JSONObject();
            // ext is changed in place and becomes the event payload, and it is not copied. These
            // puts overwrite same-named keys the caller set.
            ext.put("userName", account)
                    .put("regType", regType)
                    .put("regTime", regTime);
            reportEvent(EventType.REGISTER.toTag(), ext);

        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * 登录事件上报
     */
    public void reportEventLogin(int cpUserId,
                            String authUserId,
                            int platformUserId,
                            String account,
                            int loginType,
                            long loginTime,
                            boolean identity,
                            boolean adult,
                            int age,
                            JSONObject ext) {
        // User info is saved first, then the event is queued, so the login event carries its own
        // ids. ext gets the caller's loginTime, while userInfo stores the current second.
        try {
            saveUserInfo(cpUserId, authUserId, platformUserId, account, loginType);

            if (ext == null)
                ext = new JSONObject();
            // identity and adult go out as ints through booleanToInt, and age is passed through
            // unchecked.
            ext.put("userName", account)
                    .put("identity", DeviceUtil.booleanToInt(identity))
                    .put("adult", DeviceUtil.booleanToInt(adult))
                    .put("age", age)
                    .put("loginType", loginType)
                    .put("loginTime", loginTime);
            reportEvent(EventType.LOGIN.toTag(), ext);

        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }


    /**
     * 修改事件上报EventTime数值
     *
     * @param eventTime
     */
    public void setTime(long eventTime) {
        // Sets the time for the next queued event only; enqueueEvent uses it when positive and
        // then clears it.
        StatsConstants.nextEventTime = eventTime;
    }


    /**
     * 游戏退出事件上报
     */
    public void reportEventAppExit(long time, JSONObject ext) {
        try {
            if (ext == null)
                ext = new JSONObject();
            // exitType is always the NORMAL ordinal whatever the caller intends; only the time
            // comes from the argument.
            ext.put("exitType", StatsConstants.ExitReason.NORMAL.ordinal())
                    .put("exitTime", time);
            reportEvent(EventType.APP_EXIT.toTag(), ext);
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    public void onCreate(Activity activity) {
        AdHelper.onActivityCreated(activity);
    }

    /**
     * Only forwards and touches no SDK state, so it can run before init.
     */
    public void onApplicationCreate(Application app) {
        AdHelper.attachApplication(app);
    }

    /**
     * Created lazily on first call.
     */
    public static SdkCore getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when every step completes. A throw from any step sets initialized to
     * false, even after an earlier success, and whatever the earlier steps did stays in place.
     */
    public boolean init(final Context context,
                        final SdkConfig sdkConfig,
                        final String appId,
                        final String appVersion,
                        final int cpChannelId) {
        // Order matters. Config comes first so server mode and logging apply to every later step.
        // storeInitParams creates sdkParams, userInfo and roleInfo, which every report uses. The
        // stores must exist before the threads, since the cache loop reads RequestCache. The
        // threads must be running before reportAppStart queues its event.
        try {
            // Replaces any earlier context, keeping only a weak reference to it.
            contextRef = new WeakReference<>(context);
            applyConfig(sdkConfig);
            storeInitParams(appId, appVersion, cpChannelId, sdkConfig);
            initStores(context);
            DeviceIdManager.getInstance().syncClientId(context);
            startThreads();
            initAdHelper(context, sdkConfig, appId, appVersion);
            // reportAppStart catches its own errors, so init still reports success when APP_START
            // fails. initialized becomes true only after this call, and onPause and onResume send
            // no switch events until then.
            reportAppStart();
            // 初始化完成
            ApiEndpoints.initialized = true;
            ReunionLog.info("SDK init success.");
        } catch (Exception e) {
            ReunionLog.info("SDK init error.");
            e.printStackTrace();
            // Clearing the flag makes lifecycle callbacks stop sending switch events after a
            // failed re-init.
            ApiEndpoints.initialized = false;
        }
        return ApiEndpoints.initialized;
    }

    /**
     * Must run before anything reads PreferenceStore or RequestCache, including buildDeviceInfo,
     * the super-property methods and the cache loop.
     */
    public final void initStores(Context context) {
        PreferenceStore.initPrefs(context);
        RequestCache.initCache(context);//缓存发送失败的事件
    }

    /**
     * Errors are caught here, so a bad ad config never fails init.
     */
    public final void initAdHelper(Context context, SdkConfig sdkConfig, String appId, String appVersion) {
        try {
            JSONObject adConfig = new JSONObject();
            adConfig.put("appId", appId)
                    .put("appVersion", appVersion);
            // Without sdkConfig, AdHelper still gets appId and appVersion, but its ids read as 0,
            // so getAdInfo returns null and events carry no ad block.
            if (sdkConfig != null) {
                adConfig.put("serverMode", sdkConfig.getServerMode())
                        .put("printLog", sdkConfig.getPrintLog())
                        .put("mediaId", sdkConfig.getMediaId())
                        .put("adId", sdkConfig.getAdId());
            }
            AdHelper.init(context, adConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each part is created only once, so a second init reuses both threads and does not start a
     * second cache retry loop. getLooper waits until the started thread has its looper.
     */
    public final void startThreads() {
        // Each piece is checked on its own, so a call that stopped partway is completed by the
        // next call, not restarted.
        if (reportThread == null) {
            reportThread = new HandlerThread("orionHandlerThread");
            reportThread.start();
        }
        if (reportHandler == null) {
            reportHandler = new ReportHandler(reportThread.getLooper());
        }
        if (cacheThread == null) {
            cacheThread = new HandlerThread("orionCacheHandlerThread");
            cacheThread.start();
        }
        // The retry message is posted only when the handler is first created, so exactly one cache
        // loop ever runs.
        if (cacheHandler == null) {
            cacheHandler = new CacheHandler(cacheThread.getLooper());
            //这里延迟10s,重试发送失败的记录
            cacheHandler.sendEmptyMessageDelayed(0, 10 * 1000);
        }
    }

    /**
     * Runs on every init: it takes a new sessionId from the current millisecond and sets logRn
     * back to 0, while existing user and role info are kept.
     */
    public final void storeInitParams(String appId, String appVersion, int cpChannelId, SdkConfig sdkConfig) {
        // Because these are created lazily, the same map and objects are kept across inits.
        // msaIdInfo survives a re-init, and so does a publishInfo set earlier when the new config
        // has none.
        if (sdkParams == null)
            sdkParams = new ConcurrentHashMap<>();
        if (userInfo == null)
            userInfo = new JSONObject();
        if (roleInfo == null)
            roleInfo = new JSONObject();
        // ConcurrentHashMap rejects null values, so a null appId or appVersion makes init fail.
        // publishInfo is stored only when present, because its presence decides how switch events
        // are sent.
        sdkParams.put("appId", appId);
        sdkParams.put("appVer", appVersion);
        sdkParams.put("cpChannelId", cpChannelId);
        if (sdkConfig != null && sdkConfig.getPublishInfo() != null) {
            sdkParams.put("publishInfo", sdkConfig.getPublishInfo());
        }
        this.sessionId = System.currentTimeMillis();
        this.logCounter = 0;
    }

    /**
     * A null config changes nothing, so serverMode and logging keep their earlier values or
     * defaults.
     */
    public final void applyConfig(SdkConfig sdkConfig) {
        if (sdkConfig == null)
            return;
        ApiEndpoints.serverMode = sdkConfig.getServerMode();
        ReunionLog.setDebug(sdkConfig.getPrintLog());
    }

    /**
     * 创建角色事件上报
     */
    public void reportEventCreateRole(String roleId,
                                 String roleName,
                                 JSONObject ext) {
        try {
            // Role info is set before queuing, so this event's snapshot already carries the new
            // roleId.
            setRoleInfo(roleId, roleName);

            if (ext == null)
                ext = new JSONObject();
            // These puts overwrite any roleId or roleName the caller put in ext.
            ext.put("roleId", roleId)
                    .put("roleName", roleName);
            reportEvent(EventType.CREATE_ROLE.toTag(), ext);

        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * 事件上报
     */
    public void reportEvent(String eventName, JSONObject eventInfo) {
        // Nothing is sent from here; enqueueEvent posts to the report thread, and ReportHandler
        // drops a null eventInfo there.
        enqueueEvent(eventName, eventInfo, false);
    }

    /**
     * 事件上报，标志位透传给 AdHelper
     */
    public void reportAdEvent(String eventName, JSONObject eventInfo, boolean purgeAdCache) {
        // purgeAdCache reaches only AdHelper.reportEvent, which only logs it.
        enqueueEvent(eventName, eventInfo, purgeAdCache);
    }

    /**
     * 角色退出事件
     */
    public void reportEventRoleLogout(JSONObject ext) {
        // The role is read from the cache and cleared only after queuing, so the logout event
        // names the role that is leaving. Without a current role, both fields are INVALID_VALUE.
        try {
            if (ext == null)
                ext = new JSONObject();
            //注意先从roleInfo 缓存中取角色信息
            ext.put("roleId", roleInfo.optString("roleId", StatsConstants.INVALID_VALUE))
                    .put("roleName", roleInfo.optString("roleName", StatsConstants.INVALID_VALUE));
            reportEvent(EventType.ROLE_LOGOUT.toTag(), ext);
            resetRoleInfo();
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * 角色登录
     *
     * @param roleId
     * @param roleName
     */
    public void reportEventRoleLogin(String roleId, String roleName, JSONObject ext) {
        // Same order as reportEventCreateRole: the role is set first, then the event is queued.
        try {
            setRoleInfo(roleId, roleName);

            if (ext == null)
                ext = new JSONObject();
            ext.put("roleId", roleId)
                    .put("roleName", roleName);
            reportEvent(EventType.ROLE_LOGIN.toTag(), ext);

        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * Asks DeviceIdManager on each call, passing the weak context, which may be null.
     */
    public String getClientId() {
        return DeviceIdManager.getInstance().getClientId(getContext());
    }

    /**
     * 游戏退出(登出)事件上报
     */
    public void reportEventLogout(long time, JSONObject ext) {
        // userName and loginType come from saveUserInfo. Without a prior login or register they
        // fall back to INVALID_VALUE and -500.
        try {
            if (ext == null)
                ext = new JSONObject();

            //注意从userInfo缓存中取账号和登录方式
            String account = userInfo.optString("userName", StatsConstants.INVALID_VALUE);//账号 注意这里先从缓存中获取
            int loginType = userInfo.optInt("loginType", -500);//注意这里单独转成int类型
            ext.put("userName", account)
                    .put("loginType", loginType)//注意这里单独转成int类型
                    .put("logoutTime", time);

            // The event is queued while userInfo still holds the account, so the event keeps the
            // logged-out user's ids.
            reportEvent(EventType.LOGOUT.toTag(), ext);

            // Reset after queuing; the queued event already holds a copy of userInfo.
            resetUserInfo();
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * 游戏切换切进事件上报
     */
    public void reportSwitch(StatsConstants.SwitchState state,
                             String method,
                             JSONObject ext) {
        try {
            // Switch events come from one source only. This explicit call sends them when
            // publishInfo was configured, and the activity callbacks send them through
            // reportSwitchIfReady when it was not. Without publishInfo this call does nothing, not
            // even update appState.
            if (sdkParams.get("publishInfo") == null)
                return;

            // appState is set before sending, so once an OUT switch is reported, heartbeats stop
            // until an IN.
            appState = state.ordinal();
            reportSwitchEvent(state, method, ext);
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * 创建/取消/完成订单事件上报
     */
    public void reportInfullEvent(EventType eventType,
                                  String cpOrderNo,
                                  long time,
                                  String productId,
                                  String productName,
                                  int infullType,
                                  int currencyType,
                                  int count,
                                  int amount,
                                  JSONObject ext) {
        // Example: INFULL_CANCEL with time 1000 writes cancelTime 1000 and no createTime or
        // successTime.
        try {
            if (ext == null)
                ext = new JSONObject();

            // Only these three types get a time field; for any other type, time is not written.
            if (eventType == EventType.INFULL_REQUEST)
                ext.put("createTime", time);
            else if (eventType == EventType.INFULL_CANCEL)
                ext.put("cancelTime", time);
            else if (eventType == EventType.INFULL_SUCCESS)
                ext.put("successTime", time);

            // These are written after the time field and overwrite same-named keys the caller put
            // in ext. amount and count are passed through unchecked.
            ext.put("cpOrderNo", cpOrderNo)
                    .put("productId", productId)
                    .put("productName", productName)
                    .put("infullType", infullType)
                    .put("currencyType", currencyType)
                    .put("count", count)
                    .put("amount", amount);
            reportEvent(eventType.toTag(), ext);

        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * ConcurrentHashMap rejects null values, so info must not be null.
     */
    public void setMsaIdInfo(String info) {
        // Creates sdkParams when it is missing, so this can run before init, and the value
        // survives storeInitParams.
        if (sdkParams == null)
            sdkParams = new ConcurrentHashMap<>();

        sdkParams.put("msaIdInfo", info);
    }

    /**
     * Synchronized on this like the other user setters. Example: setPlatformUserId("", 0) stores
     * INVALID_VALUE and -500.
     */
    public synchronized void setPlatformUserId(String authUserId, int platformUserId) {
        try {
            // An empty authUserId becomes INVALID_VALUE and a platformUserId of 0 becomes -500, so
            // both fields are always set after this call.
            if (TextUtils.isEmpty(authUserId))
                authUserId = StatsConstants.INVALID_VALUE;
            if (platformUserId == 0)
                platformUserId = -500;
            userInfo.put("authUserId", authUserId)
                    .put("platformUserId", platformUserId);
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * 绑定手机事件上报
     */
    public void reportEventBindMobile(String mobile,
                                long time,
                                JSONObject ext) {
        try {
            if (ext == null)
                ext = new JSONObject();
            // Only the result of RSAUtil.encrypt is put into ext, never the plain argument. If
            // encrypt throws, the catch logs it and no event is queued.
            ext.put("mobile", RSAUtil.encrypt(mobile))
                    .put("bindTime", time);
            reportEvent(EventType.BIND_PHONE.toTag(), ext);
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    @Nullable
    public Context getContext() {
        // The context is held weakly, so this returns null before init or once the context is
        // collected.
        return contextRef == null ? null : contextRef.get();
    }

    /**
     * 用户属性上报
     */
    public void reportEventUserSet(JSONObject userInfo) {
        // The parameter shadows the userInfo field. This event does not change the cached user
        // info; its payload is the argument itself, which gains super properties when built.
        try {
            reportEvent(EventType.USER_SET.toTag(), userInfo);
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * 角色属性上报，同时更新缓存中的角色名
     */
    public void reportEventRoleSet(JSONObject roleInfo) {
        try {
            // The name is updated first, so the ROLE_SET snapshot already holds the new name.
            updateRoleName(roleInfo);
            reportEvent(EventType.ROLE_SET.toTag(), roleInfo);
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * A reduced copy of the event header: no logId, logRn or event, and a device object limited to
     * the fields below. Returns null on any failure.
     */
    @Nullable
    public JSONObject getDefaultProperties() {
        // Built on the caller's thread, unlike buildEventJson. Super properties are not merged,
        // logFlushTime, orionVer, eventName and eventTime are absent, and cp has no packageName or
        // signature.
        try {
            JSONObject data = new JSONObject();
            // 公参
            data.put("logSessionId", sessionId);
            data.put("debug", ApiEndpoints.serverMode ? 1 : 0);

            // cp 字段
            JSONObject cpObj = new JSONObject();
            // Uses the same missing-id markers as buildEventJson, read from the live objects
            // rather than from a snapshot.
            cpObj.put("#cpUserId", userInfo.optInt("cpUserId", -500))
                    .put("roleId", roleInfo.optString("roleId", StatsConstants.INVALID_VALUE))
                    .put("#appId", sdkParams.get("appId"))
                    .put("#appVer", sdkParams.get("appVer"))
                    .put("#cpChannelId", sdkParams.get("cpChannelId"));
            data.put("cp", cpObj);

            // publish 字段
            JSONObject pubObj = (JSONObject) sdkParams.get("publishInfo");
            // This writes the auth fields into the shared publishInfo object, as buildEventJson
            // does.
            if (pubObj != null) {
                pubObj.put("authUserId", userInfo.optString("authUserId", StatsConstants.INVALID_VALUE))
                        .put("platformUserId", userInfo.optInt("platformUserId", -500));
                data.put("publish", pubObj);
            }

            JSONObject adObj = AdHelper.getAdInfo();
            if (adObj != null) {
                data.put("ad", adObj);
                if (pubObj == null)
                    pubObj = new JSONObject();
                if (!TextUtils.isEmpty(adObj.optString("secondaryChannelId", StatsConstants.INVALID_VALUE)))
                    pubObj.put("subChannelId", adObj.optString("secondaryChannelId", StatsConstants.INVALID_VALUE));
                data.put("publish", pubObj);
            }

            // An empty name means cached device info is used when present. When there is none, a
            // full collection runs and is saved.
            JSONObject deviceObj = buildDeviceInfo(getContext(), "");
            // Missing numbers read through optInt become 0, and missing strings read through
            // optString become empty. totalRam, totalRom, signal and the detection flags are left
            // out.
            JSONObject reducedDeviceObj = new JSONObject();
            reducedDeviceObj.put("platform", 1);
            reducedDeviceObj.put("osVer", deviceObj.optString("osVer"));
            reducedDeviceObj.put("brand", deviceObj.optString("brand"));
            reducedDeviceObj.put("model", deviceObj.optString("model"));
            reducedDeviceObj.put("imei", deviceObj.optString("imei"));
            reducedDeviceObj.put("imei2", deviceObj.optString("imei2"));
            reducedDeviceObj.put("oaid", deviceObj.optString("oaid"));
            reducedDeviceObj.put("mac", deviceObj.optString("mac"));
            reducedDeviceObj.put("androidId", deviceObj.optString("androidId"));
            reducedDeviceObj.put("scrWidth", deviceObj.optInt("scrWidth"));
            reducedDeviceObj.put("scrHeight", deviceObj.optInt("scrHeight"));
            reducedDeviceObj.put("carrier", deviceObj.optInt("carrier"));
            reducedDeviceObj.put("networkType", deviceObj.optInt("networkType"));
            reducedDeviceObj.put("timezone", deviceObj.optInt("timezone"));
            reducedDeviceObj.put("language", deviceObj.optString("language"));
            reducedDeviceObj.put("battery", deviceObj.optInt("battery"));
            reducedDeviceObj.put("gyro", deviceObj.optString("gyro"));
            reducedDeviceObj.put("clientId", deviceObj.optString("clientId"));
            reducedDeviceObj.put("ua", deviceObj.optString("ua"));

            data.put("device", reducedDeviceObj);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Example: an empty idCard sends idCard, idr and idb as INVALID_VALUE and ida as -1. The plain
     * card number is never put into ext.
     */
    public void reportEventIdentity(String idCard, long time, JSONObject ext) {
        try {
            if (ext == null)
                ext = new JSONObject();

            // These defaults are used when no card is given or parsing fails. idr, idb and ida
            // come from positions 0, 1 and 2 of the parsed result.
            Object[] info = new Object[]{StatsConstants.INVALID_VALUE, StatsConstants.INVALID_VALUE, -1};
            String encryptedIdCard = StatsConstants.INVALID_VALUE;
            // An empty card leaves idCard as INVALID_VALUE. A card that fails to parse is still
            // encrypted and sent, with the default parse fields.
            if (!TextUtils.isEmpty(idCard)) {
                // Indexes 0 to 2 are read below, so a result shorter than three throws, and the
                // catch drops the event.
                info = IdCardUtil.getIdCardInfo(idCard);
                if (info == null) {
                    ReunionLog.warn("reportEventIdentity idCard parse error.");
                    info = new Object[]{StatsConstants.INVALID_VALUE, StatsConstants.INVALID_VALUE, -1};
                }
                //卡片字段用RSA加密
                encryptedIdCard = RSAUtil.encrypt(idCard);
            }
            // These puts overwrite same-named keys the caller put in ext.
            ext.put("idCard", encryptedIdCard)
                    .put("idr", info[0])
                    .put("idb", info[1])
                    .put("ida", info[2])
                    .put("identityTime", time);//认证时间
            reportEvent(EventType.IDENTITY_AUTH.toTag(), ext);

        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * Removing an absent key still rewrites the stored value; when nothing is stored, nothing is
     * written.
     */
    public void unsetSuperProperties(String key) {
        JSONObject superProperties = getSuperProperties();
        if (superProperties == null)
            return;

        superProperties.remove(key);
        saveSuperProperties(superProperties);
    }

    /**
     * Replaces the whole stored set. To add one key, read it with getSuperProperties, put the key,
     * then save. A null argument throws NullPointerException.
     */
    public void saveSuperProperties(JSONObject jsonObject) {
        PreferenceStore.putPref("superProperties", jsonObject.toString());
    }

    /**
     * A null roleId or roleName removes that key, since JSONObject.put with a null value removes
     * the mapping.
     */
    public final void setRoleInfo(String roleId, String roleName) {
        try {
            roleInfo.put("roleId", roleId)
                    .put("roleName", roleName);
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * Null before init or before any MSA query, and buildDeviceInfo takes null to mean that no
     * query has been made yet.
     */
    public String getMsaIdInfo() {
        return sdkParams == null ? null : (String) sdkParams.get("msaIdInfo");
    }

    /**
     * 更新缓存中的角色名（rolename）
     */
    public final void updateRoleName(JSONObject roleAttributes) {
        // A null argument throws inside has() and is logged. reportEventRoleSet then queues a null
        // payload, which ReportHandler drops.
        try {
            // Without a current role nothing is updated, but reportEventRoleSet still sends its
            // event.
            if (roleInfo == null || roleInfo.length() == 0) {
                ReunionLog.warn("updateRoleInfo fail, current roleInfo is not exists!");
                return;
            }
            // When the input has no roleName, the cached name is kept.
            if (roleAttributes.has("roleName"))
                roleInfo.put("roleName", roleAttributes.optString("roleName"));
            else
                roleInfo.put("roleName", roleInfo.optString("roleName"));//防止为空，再次赋原始值
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * Copies stored super properties into eventInfo in place. A key is copied only when eventInfo
     * lacks it or holds JSON null, so values set on the event win. Nothing happens when no super
     * properties are stored.
     */
    public final void mergeSuperProperties(JSONObject eventInfo) {
        // A null eventInfo throws NullPointerException, which this catch does not handle;
        // ReportHandler drops null payloads before building.
        try {
            JSONObject superProperties = getSuperProperties();
            if (superProperties == null)
                return;

            // Iterates the stored keys, so keys that only the event has are left untouched.
            for (Iterator<String> iterator = superProperties.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                if (eventInfo.isNull(key)) {
                    eventInfo.put(key, superProperties.opt(key));
                }
            }
        } catch (JSONException e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * -500L marks that no override is set.
     */
    public void resetEventTime() {
        StatsConstants.nextEventTime = -500L;
    }

    /**
     * 由事件字段构造待发送的msg
     * @param bundle
     * @param eventInfo
     * @return
     * @throws Exception
     */
    public final RequestMessage buildLog(Bundle bundle, JSONObject eventInfo) throws Exception {
        // appId is read from sdkParams when the message is built, so after a re-init even events
        // queued earlier use the new app key.
        RequestMessage msg = new RequestMessage();
        msg.setAppKey(String.valueOf(sdkParams.get("appId")));
        msg.setData(buildEventJson(bundle, eventInfo));
        // The event name is used as the message signature.
        msg.setSignature(bundle.getString("eventName"));
        return msg;
    }

    /**
     * 从重试中的数据重构msg
     * @param json
     * @return
     * @throws Exception
     */
    public final RequestMessage parseLogFromJson(String json) throws Exception {
        RequestMessage msg = new RequestMessage();
        // The app key comes from the current init, not from the cached JSON, so an event cached
        // before a restart is resent with the current appId.
        msg.setAppKey(String.valueOf(sdkParams.get("appId")));
        // Cached JSON that fails to parse throws; CacheHandler's catch logs it, and that entry,
        // already popped, is not put back.
        JSONObject data = new JSONObject(json);
        // Only logFlushTime changes on a resend; logId, logRn and eventTime stay as first built.
        data.put("logFlushTime", System.currentTimeMillis());
        msg.setData(data.toString());
        msg.setSignature(data.optString("eventName"));
        return msg;
    }

    /**
     * Runs inside init on the caller's thread, after the threads start. If contextRef.get()
     * returns null, the call throws and both the event and the heartbeat are skipped.
     */
    public final void reportAppStart() {
        try {
            JSONObject ext = new JSONObject();
            ext.put("openTime", System.currentTimeMillis())
                    .put("appCacheDir", contextRef.get().getCacheDir());
            // getWifiInfo must return a JSON object string; anything else throws here and
            // APP_START is not queued.
            JSONObject wifiInfo = new JSONObject(DeviceUtil.getWifiInfo(contextRef.get()));
            ext.put("wifiUsed", wifiInfo.optString("used", StatsConstants.INVALID_VALUE))
                    .put("wifiLIst", wifiInfo.optString("list", StatsConstants.INVALID_VALUE))
                    .put("arch", DeviceUtil.getArch());
            reportEvent(EventType.APP_START.toTag(), ext);
            // The heartbeat timer starts only if the start event was queued without error.
            scheduleHeartbeat();
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * Runs on the Timer thread, not the report thread; reportEvent hands the event over to the
     * report thread.
     */
    public final void reportHeartbeat() {
        try {
            //后台不发送心跳
            if (appState == StatsConstants.SwitchState.OUT.ordinal()) {
                return;
            }
            //没有网络的情况不发送心跳
            if (!NetUtil.isNetworkConnected(getInstance().getContext())) {
                return;
            }
            // A heartbeat passes a heartbeat name to buildDeviceInfo later, which forces a full
            // device collection and a cache rewrite.
            JSONObject ext = new JSONObject();
            // isBackground carries the appState ordinal.
            ext.put("isBackground", appState);
            reportEvent(EventType.HEARTBEAT.toTag(), ext);
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * Each call cancels the previous Timer and starts a new one. The first beat comes 60 s after
     * scheduling, then one every 60 s. reportAppStart calls this on every successful init.
     */
    public final void scheduleHeartbeat() {
        // Timer.cancel stops future runs of the old timer, though a run already in progress may
        // still finish.
        if (heartbeatTimer != null)
            heartbeatTimer.cancel();
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                reportHeartbeat();
            }
        }, 60000L, 60000L);
    }

    /**
     * switchTime is always the current time, not a caller value. method is the caller's label,
     * such as onPause or onResume on the lifecycle path.
     */
    public final void reportSwitchEvent(StatsConstants.SwitchState state,
                                        String method,
                                        JSONObject ext) {
        try {
            EventType eventType = null;

            // Only IN and OUT produce an event; any other state is ignored.
            if (state == StatsConstants.SwitchState.IN)
                eventType = EventType.SWITCH_IN;
            else if (state == StatsConstants.SwitchState.OUT)
                eventType = EventType.SWITCH_OUT;
            else
                return;

            String eventName = eventType.toTag();
            if (ext == null)
                ext = new JSONObject();

            // Read once and used only for switchTime; eventTime is set separately in enqueueEvent.
            long time = System.currentTimeMillis();
            ext.put("switchMethod", method)
                    .put("switchTime", time);

            reportEvent(eventName, ext);
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * Returns null when the preference is missing, empty or not valid JSON, so callers treat all
     * three cases as no super properties.
     */
    @Nullable
    public JSONObject getSuperProperties() {
        if (!PreferenceStore.containsPref("superProperties")) {
            return null;
        }
        // An empty stored string is treated like a missing one.
        String superPropStr = PreferenceStore.getPref("superProperties", "");
        if (TextUtils.isEmpty(superPropStr)) {
            return null;
        }
        try {
            return new JSONObject(superPropStr);
        } catch (JSONException e) {
            ReunionLog.logException(e);
            return null;
        }
    }

    /**
     * A new empty object, so updateRoleName afterwards sees length 0 and skips its update.
     */
    public final void resetRoleInfo() {
        roleInfo = new JSONObject();
    }

    /**
     * After this, events carry cpUserId -500 until the next saveUserInfo or setCpUserId.
     */
    public final void resetUserInfo() {
        userInfo = new JSONObject();
    }

    /**
     * MD5 over the fingerprint, the current time and a random UUID. On failure the id is left
     * empty and the event is still sent.
     */
    public final String generateLogId() {
        String logId = "";
        try {
            // The timestamp and random UUID make ids differ even for two events built in the same
            // millisecond.
            logId = Md5Helper.encrypt(DeviceUtil.getFingerprint() + System.currentTimeMillis() + UUID.randomUUID().toString());
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
        return logId;
    }

    /**
     * @return 当前 Context 的 ApplicationContext
     */
    @Nullable
    public final Context getAppContext() {
        // buildEventJson passes this application context to buildDeviceInfo; it is null once the
        // weak reference is cleared.
        Context context = getContext();
        return context == null ? null : context.getApplicationContext();
    }

    public void onPause(Activity activity) {
        AdHelper.onActivityPaused(activity);
        // appState is updated before the init check, so the heartbeat gate follows foreground
        // state even before init finishes.
        appState = StatsConstants.SwitchState.OUT.ordinal();
        // Before init, only appState changes; no switch event is sent.
        if (!ApiEndpoints.initialized)
            return;

        reportSwitchIfReady(StatsConstants.SwitchState.OUT, "onPause");
    }

    /**
     * Only forwards to AdHelper. Stop, start, destroy and restart leave appState unchanged.
     */
    public void onStop(Activity activity) {
        AdHelper.onActivityStopped(activity);
    }

    public void onStart(Activity activity) {
        AdHelper.onActivityStarted(activity);
    }

    public void onResume(Activity activity) {
        AdHelper.onActivityResumed(activity);
        // appState is set before the init check, as in onPause.
        appState = StatsConstants.SwitchState.IN.ordinal();
        if (!ApiEndpoints.initialized)
            return;

        // Sends only when publishInfo is absent; when it is present, switch events come from
        // reportSwitch.
        reportSwitchIfReady(StatsConstants.SwitchState.IN, "onResume");
    }

    public void onDestroy(Activity activity) {
        AdHelper.onActivityDestroyed(activity);
    }

    public void onRestart(Activity activity) {
        AdHelper.onActivityRestarted(activity);
    }

    /**
     * Called only after the init check in onPause and onResume, so sdkParams exists by then.
     */
    public final void reportSwitchIfReady(StatsConstants.SwitchState state, String method) {
        try {
            // This is the counterpart of reportSwitch: lifecycle-driven switch events are sent
            // only when no publishInfo is configured.
            if (sdkParams.get("publishInfo") == null)
                reportSwitchEvent(state, method, null);
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * Synchronized on this, so logRn values are unique and follow queue order, and the user
     * snapshot stays consistent with the synchronized user setters.
     */
    public final synchronized void enqueueEvent(String eventName, JSONObject eventInfo, boolean purgeCache) {
        try {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("eventName", eventName);
            //eventTime 字段
            if (0 < StatsConstants.nextEventTime) {
                // Example: after setTime(5000), the next report gets eventTime 5000 and the one
                // after it the current time, since the override is cleared after one use. A value
                // of 0 or below is ignored.
                bundle.putLong("eventTime", StatsConstants.nextEventTime);
                resetEventTime();
            } else {
                bundle.putLong("eventTime", System.currentTimeMillis());
            }

            // userInfo and roleInfo are copied as strings at queue time. reportEventLogout and
            // reportEventRoleLogout reset these objects right after queuing, and the queued event
            // must still carry the old user and role.
            bundle.putString("userInfo", userInfo.toString());
            bundle.putString("roleInfo", roleInfo.toString());

            // logRn is assigned when the event is queued, not when it is sent, so it follows call
            // order. It restarts at 0 whenever storeInitParams runs and counts every queued event,
            // heartbeats included. For example, APP_START right after init gets 0 and the next
            // event gets 1.
            bundle.putInt("logRn", logCounter++);//添加logRn字段

            // Only the Bundle fields read by buildEventJson are set; what stays 0 and is unused.
            message.setData(bundle);
            message.obj = eventInfo;
            // eventInfo travels by reference, so a change the caller makes before the report
            // thread reads it shows up in the built event.
            reportHandler.sendMessage(message);
        } catch (Exception e) {
            ReunionLog.logException(e);
        } finally {
            // This runs in finally so AdHelper sees the event even when queuing threw.
            AdHelper.reportEvent(userInfo.optInt("cpUserId", -500), eventName, eventInfo, purgeCache);
        }
    }

    /**
     * Both handlers send offline or failed events here; it only delegates.
     */
    public static void reportEventJson(String json) {
        saveEventJson(json);
    }

    public static void saveEventJson(String json) {
        // Empty input is ignored; JSON that fails to parse is logged and dropped.
        if (TextUtils.isEmpty(json))
            return;
        try {
            // A payload that is not a JSON object throws here, and the entry is logged and
            // dropped.
            String eventName = new JSONObject(json).optString("eventName");//区分心跳包，不缓存
            // Heartbeats are never cached, so a heartbeat that fails to send is lost.
            if (eventName.equals(StatsConstants.HeartbeatConstants.HEARTBEAT_TAG))
                return;
            // A CacheHandler resend pops an entry and pushes it back only on failure, so a failing
            // event keeps one entry and is not duplicated.
            RequestCache.pushRequest(json);
        } catch (Exception e) {
            ReunionLog.logException(e);
        }
    }

    /**
     * 从msg正文中取出日志标识字段，用于打印
     */
    public static JSONObject buildLogInfo(RequestMessage msg) {
        // Returns null only for a null message; data that fails to parse gives an empty object.
        if (msg == null)
            return null;
        JSONObject logInfo = new JSONObject();
        try {
            String data = msg.getData();
            if (!TextUtils.isEmpty(data)) {
                JSONObject dataObj = new JSONObject(data);
                logInfo.put("logId", dataObj.optString("logId"));
                logInfo.put("logSessionId", dataObj.optString("logSessionId"));
                // Values are read with optString, so logRn 3 is logged as the string "3".
                logInfo.put("logRn", dataObj.optString("logRn"));
                logInfo.put("logFlushTime", dataObj.optString("logFlushTime"));
            }
        } catch (JSONException e) {
            ReunionLog.logException(e);
        }
        return logInfo;
    }

    /**
     * 读取缓存的事件并重新发送
     */
    public static class CacheHandler extends Handler {
        public CacheHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            // The base handleMessage does nothing. The message's what is ignored, since every
            // message here means one cycle.
            super.handleMessage(message);
            try {
                //没有网络时稍后再试
                if (!NetUtil.isNetworkConnected(SdkCore.getInstance().getContext())) {
                    // When offline, check again in 60 s without touching the cache.
                    sendEmptyMessageDelayed(0, 60000L);
                    return;
                }
                // The entry is removed before sending; a failed send puts it back through
                // reportEventJson.
                String json = RequestCache.popRequest();
                //缓存为空时延长间隔
                if (TextUtils.isEmpty(json)) {
                    // When the cache is empty, wait 300000 ms (5 minutes) before looking again.
                    sendEmptyMessageDelayed(0, 300000L);
                    return;
                }
                RequestMessage msg = SdkCore.getInstance().parseLogFromJson(json);
                // The next tick below is scheduled whatever the send outcome, so the loop does not
                // wait for the callback.
                RequestSender.send(msg, new HttpCallback.JsonCallback() {
                    public void onSuccess(JSONObject response) {
                        if (!ReunionLog.isDebug())
                            return;
                        JSONObject logInfo = buildLogInfo(msg);
                        ReunionLog.debug(logInfo == null
                                ? String.format("reportEventCache:%s success. response:%s. logInfo:null", msg.getSignature(),
                                response.toString())
                                : String.format("reportEventCache:%s success. response:%s. logInfo:%s", msg.getSignature(),
                                response.toString(), logInfo.toString()));
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        ReunionLog.debug(String.format("reportEventCache:%s fail. ret:%s msg:%s.", msg.getSignature(),
                                code, errorMsg));
                        // A failed resend goes back into the cache through saveEventJson and comes
                        // round again in this loop.
                        reportEventJson(msg.getData());
                    }

                    @Override
                    public void onResponse(Object response) {
                        // Passes the generic response to onSuccess, which logs only in debug mode.
                        onSuccess((JSONObject) response);
                    }
                });
            } catch (Exception e) {
                ReunionLog.logException(e);
            }
            // Every path posts exactly one follow-up message, so the single loop started in
            // startThreads never stops and never doubles. While online with cached entries it
            // sends one entry every 500 ms, so 120 entries take about a minute.
            sendEmptyMessageDelayed(0, 500L);
        }
    }

    /**
     * 生成事件并发送，无网络时写入缓存
     */
    public static class ReportHandler extends Handler {
        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            try {
                // This is the eventInfo passed to reportEvent; buildEventJson merges super
                // properties into it.
                JSONObject eventInfo = (JSONObject) message.obj;
                // Events queued with a null payload are dropped here, neither sent nor cached.
                if (eventInfo == null)
                    return;
                // Kept for the callbacks' log lines.
                String eventName = message.getData().getString("eventName");
                // The build runs before the network check, so device collection and any MSA query
                // happen even when offline.
                RequestMessage msg = SdkCore.getInstance().buildLog(message.getData(), eventInfo);
                // Offline events are built first and cached as their final JSON, so a later resend
                // carries the same logId and user fields as now.
                if (!NetUtil.isNetworkConnected(SdkCore.getInstance().getContext())) {
                    reportEventJson(msg.getData());
                    return;
                }
                // Sent only when a network is reported; the callbacks run wherever RequestSender
                // delivers them.
                RequestSender.send(msg, new HttpCallback.JsonCallback() {
                    public void onSuccess(JSONObject response) {
                        if (!ReunionLog.isDebug())
                            return;
                        JSONObject logInfo = buildLogInfo(msg);
                        ReunionLog.debug(logInfo == null
                                ? String.format("reportEvent:%s success. response:%s. logInfo:null", eventName,
                                response.toString())
                                : String.format("reportEvent:%s success. response:%s. logInfo:%s", eventName,
                                response.toString(), logInfo.toString()));
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        ReunionLog.debug(String.format("reportEvent:%s fail. ret:%s msg:%s.", eventName,
                                code, errorMsg));
                        // Only a non-negative status is changed to -2; a status that is already
                        // negative is kept.
                        if (msg.getStatus() >= 0) {
                            msg.setStatus(-2);
                        }
                        // Failed sends go to the cache for CacheHandler to retry, except
                        // heartbeats, which saveEventJson drops.
                        reportEventJson(msg.getData());
                    }

                    @Override
                    public void onResponse(Object response) {
                        onSuccess((JSONObject) response);
                    }
                });
            } catch (Exception e) {
                ReunionLog.logException(e);
            }
        }
    }
}
