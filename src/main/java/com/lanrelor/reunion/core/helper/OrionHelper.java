/*
 * Turns SDK analytics events into custom reports for GaiaOrion, and mirrors some login, mobile,
 * identity and dialog events into local state. Every generic report goes through reportEvent. It
 * chains each event to the previous one by id, fills in the current dialog page, and prefixes the
 * event name with "#pub" and every key with "pub". It then sends the event at once, or queues it
 * in cachedEvents until flushCachedEvents runs if the SDK is not yet initialised. Events that
 * arrive as JSON strings through the Handler callback are dispatched by eventName, and
 * unrecognised names fall through to reportEvent. lastEventId, eventSerial and the cache are
 * static and shared by every caller.
 */
package com.lanrelor.reunion.core.helper;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.NotificationMessage;

import com.lanrelor.orion.sdk.main.GaiaOrion;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.BaseDialog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrionHelper {
	/**
	 * 上一个事件Id
	 */
	private static String lastEventId = "-500";
	/**
	 * 事件流水
	 */
	private static int eventSerial = 0;
	
	/**
	 * Passed to a Handler by whoever calls getMessageCallback; each Message is expected to carry
	 * the event as a JSON string in obj.
	 */
	private static final Handler.Callback messageCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Object evtObj = msg.obj;
			// Returning false on a null obj lets the Handler fall back to its own handleMessage
			// instead of treating the message as consumed.
			if (evtObj == null) return false;
			handleEventMessage((String)evtObj);
			return true;
		}
	};
	
	public static Handler.Callback getMessageCallback() {
		return messageCallback;
	}
	
	/**
	 * Parse or dispatch failures are only logged, so a malformed event string is silently dropped.
	 */
	private static void handleEventMessage(String eventJson) {
		try {
			JSONObject event = new JSONObject(eventJson);
			String eventName = event.optString("eventName");
            switch (eventName) {
                /**
                 * 事件：渠道登录成功
                 * 参数：
                 * openId			渠道登录的openId，可能是渠道自己转换了的新的id
                 * platformUserId	平台生成的用户Id
                 * cpUserId			开发商设置的用户Id
                 */
                case "ChannelLoginSuccess":
                    // Updates the identity that GaiaOrion attaches to later reports; it is cleared
                    // again only by the ChannelLogout case.
                    GaiaOrion.setPlatformUserId(event.optString("openId"), event.optInt("platformUserId"));
                    GaiaOrion.setCpUserId(event.optInt("cpUserId"));
                    break;
                /**
                 * 事件：渠道登出
                 */
                case "ChannelLogout":
                    // Resets both ids to null and 0, the same values optString and optInt would
                    // not produce for a real login.
                    GaiaOrion.setPlatformUserId(null, 0);
                    GaiaOrion.setCpUserId(0);
                    break;
                /**
                 * 事件：平台登出
                 */
                case "Logout":
                    // Logout is reported and auth info cleared only when a valid login exists, so
                    // a second Logout event does nothing.
                    if (UserAuthHelper.getValidUserAuthInfo() != null) {
                        UserAuthHelper.clearUserAuthInfo();
                        GaiaOrion.reportEventLogout(System.currentTimeMillis(), null);
                    }
                /**
                 * 事件：绑定手机号
                 * 参数：
                 * mobile
                 * extraInfo
                 */
                    break;
                case "bindMobile":
                    // The local auth info takes the mobile from inside extraInfo, while the report
                    // below uses the top-level "mobile" field.
                    JSONObject mobileExtra = event.optJSONObject("extraInfo");
                    if (mobileExtra != null) {
                        String mobile = mobileExtra.optString("mobile");
                        UserAuthHelper.updateMobile(mobile);
                    }
                    GaiaOrion.reportEventBindMobile(event.optString("mobile"), event.optLong("bindTime"),
                            event.optJSONObject("extraInfo"));
                    break;
                /**
                 * 事件：实名登记
                 * 参数：
                 * idCard
                 * extraInfo
                 */
                case "identity":
                    // adult and age default to 0 through optInt when missing from extraInfo.
                    JSONObject identityExtra = event.optJSONObject("extraInfo");
                    if (identityExtra != null) {
                        int adult = identityExtra.optInt("adult");
                        int age = identityExtra.optInt("age");
                        UserAuthHelper.updateIdentityInfo(adult, age);
                    }
                    GaiaOrion.reportEventIdentity(event.optString("idCard"), event.optLong("identityTime"),
                            event.optJSONObject("extraInfo"));
                    break;
                /**
                 * 关闭弹窗事件，用于特殊弹窗关闭的上报
                 */
                case "key_refresh_dialog":
                    int currentPage = event.optInt("CurrentPage", 0);
                    int preCurrentPage = event.optInt("PrePage", 0);
                    int closeType = event.optInt("CloseType", 0);
                    // A CurrentPage of 0 means the dialog closed, so only closeType is used; any
                    // other page is reported as shown with its previous page.
                    if (currentPage == 0) {
                        BaseDialog.resetCurrentDialog(closeType);
                    } else {
                        BaseDialog.reportDialogShow(currentPage, preCurrentPage);
                    }
                    break;
                default:
                    // The whole incoming event is forwarded, so its own "eventName" key is also
                    // reported, prefixed as "pubeventName".
                    reportEvent(eventName, event);
            }
		} catch (Exception e) {
			ReunionLog.printStackTrace(e);
		}
	}
	
	public static void reportInfullEvent(String eventName, int infullType, String productType, String productName
			, String productId, int count, int amount, int currencyType, String prePage, int currentPage
			, int failReasonType, String failReason) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("InfullType", infullType);
			jo.put("ProductType", productType);
			jo.put("ProductName", productName);
			jo.put("ProductId", productId);
			jo.put("ProductCount", count);
			jo.put("Amount", amount);
			jo.put("CurrencyType", currencyType);
			jo.put("GamePrePage", prePage);
			// The key "PrePage" carries currentPage and "GamePrePage" carries prePage.
			jo.put("PrePage", currentPage);
			// Fail reason fields are added only for the "InfullFail" event name; other names
			// ignore failReasonType and failReason.
			if ("InfullFail".equals(eventName)) {
				jo.put("FailReasonType", failReasonType);
				jo.put("FailReason", failReason);
			}
			reportEvent(eventName, jo);
		} catch (Exception e) {
			ReunionLog.printStackTrace(e);
		}
	}
	
	public static void reportGameLoginSuccess(int loginType, int bindMobile) {
		JSONObject eventInfo = new JSONObject();
		try {
			eventInfo.put("LoginType", loginType);
			eventInfo.put("HasMobile", bindMobile);
		} catch (JSONException e) {
			ReunionLog.printStackTrace(e);
		}
		// Reports even if building the JSON failed, with whatever fields were put before the
		// failure.
		reportEvent("GameLoginSuccess", eventInfo);
	}
	/**
	 * 游戏登录失败
	 * @param loginType
	 * @param failReasonType
	 * @param msg
	 */
	public static void reportGameLoginFail(int loginType, int failReasonType, String msg) {
		JSONObject eventInfo = new JSONObject();
		try {
			eventInfo.put("LoginType", loginType);
			eventInfo.put("FailReasonType", failReasonType);
			eventInfo.put("FailReason", msg);
		} catch (JSONException e) {
			ReunionLog.printStackTrace(e);
		}
		reportEvent("GameLoginFail", eventInfo);
	}
	/**
	 * 登录成功事件
	 * @param loginType
	 * @param registerCase
	 * @param currentPage
	 * @param bindMobile
	 */
	public static void reportLoginSuccess(int loginType, int registerCase, int currentPage, int bindMobile) {
		JSONObject eventInfo = new JSONObject();
		try {
			eventInfo.put("LoginType", loginType);
			eventInfo.put("AuthType", registerCase);
			eventInfo.put("CurrentPage", currentPage);
			eventInfo.put("HasMobile", bindMobile);
		} catch (JSONException e) {
			ReunionLog.printStackTrace(e);
		}
		reportEvent("LoginSuccess", eventInfo);
	}
	/**
	 * 登录失败事件
	 * @param loginType
	 * @param currentPage
	 * @param failReasonType
	 * @param msg
	 */
	public static void reportLoginFail(int loginType, int currentPage, int failReasonType, String msg) {
		JSONObject eventInfo = new JSONObject();
		try {
			eventInfo.put("LoginType", loginType);
			eventInfo.put("CurrentPage", currentPage);
			eventInfo.put("FailReasonType", failReasonType);
			eventInfo.put("FailReason", msg);
		} catch (JSONException e) {
			ReunionLog.printStackTrace(e);
		}
		reportEvent("LoginFail", eventInfo);
	}
	/**
	 * 登录点击事件
	 * @param loginType
	 * @param currentPage
	 */
	public static void reportLoginClick(int loginType, int currentPage) {
		JSONObject eventInfo = new JSONObject();
		try {
			eventInfo.put("LoginType", loginType);
			eventInfo.put("CurrentPage", currentPage);
		} catch (JSONException e) {
			ReunionLog.printStackTrace(e);
		}
		reportEvent("LoginClick", eventInfo);
	}
	/**
	 * 上传事件，事件无参数
	 * @param eventName
	 */
	public static void reportEvent(String eventName) {
		reportEvent(eventName, null);
	}
	/**
	 * 上传事件
	 * @param eventName
	 * @param eventInfo
	 */
	public static void reportEvent(String eventName, JSONObject eventInfo) {
		// A null eventInfo becomes an empty object, so every report still carries the chain ids
		// and CurrentPage.
		if (eventInfo == null) {
			eventInfo = new JSONObject();
		}
		try {
			// The caller's object is modified here before prefixKeys builds a new one, so the
			// passed JSONObject keeps these unprefixed keys afterwards.
			eventInfo.put("GaiaPreEventId", lastEventId);
			// The id advances even when the event is cached, so cached and sent events form one
			// chain; the first event links back to the initial lastEventId.
			lastEventId = buildEventId();
			eventInfo.put("GaiaEventId", lastEventId);
			// A missing or zero CurrentPage is replaced by the dialog BaseDialog currently tracks.
			if (eventInfo.optInt("CurrentPage", 0) == 0) {
				eventInfo.put("CurrentPage", BaseDialog.getCurrentDialog());
			}
			// For example, "LoginClick" becomes "#pubLoginClick", and through prefixKeys
			// "LoginType" becomes "pubLoginType".
			eventName = String.format("%s%s", "#pub", eventName);
			eventInfo = prefixKeys(eventInfo, "pub");
		} catch (JSONException e) {
			ReunionLog.printStackTrace(e);
		}
		if (!ReunionSDK.isSdkInited()) {
			ReunionLog.debug(String.format("custom event of %s will be report when the SDK of gaia init success !", eventName));
			// The event is stored already prefixed, with the current time, so flushCachedEvents
			// can send it later with its original timestamp.
			cacheEvent(eventName, System.currentTimeMillis(), eventInfo);
		} else {
			GaiaOrion.reportEventCustom(eventName, eventInfo);
		}
	}
	
	private static JSONObject prefixKeys(JSONObject source, String prefix) {
		// An empty, null or unprefixed source is returned as the same object, not a copy.
		if (source == null || source.length() == 0 || CommonUtil.isBlank(prefix)) return source;
		try {
			JSONObject ret = new JSONObject();
			Iterator<String> keys = source.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				ret.put(String.format("%s%s", prefix, key), source.get(key));
			}
			return ret;
		} catch (JSONException e) {
			ReunionLog.printStackTrace(e);
		}
		// Reached only after a JSONException, in which case the original keys are reported
		// unprefixed.
		return source;
	}
	
	
	/**
	 * 获取事件流水
	 * 
	 * @return
	 */
	private static int nextEventSerial() {
		// Keeps serials in 1..10000: at 10000 the value wraps to 0 and the increment returns 1.
		if (eventSerial >= 10000) {
			eventSerial = eventSerial % 10000;
		}
		return ++eventSerial;
	}
	/**
	 * 生成事件Id, 格式为 appId-渠道号-本次游戏启动内事件流水-当前时间戳
	 * @return
	 */
	private static String buildEventId() {
		// For example, serial 7 at channel 12 gives "<appId>-12-7-<millis>".
		return String.format("%s-%d-%d-%d", ReunionSDK.getAppId(), ReunionSDK.getChannelId(), nextEventSerial(), System.currentTimeMillis());
	}
	
	/**
	 * 上报到达事件
	 * @param message
	 */
	public static void reportNotificationArrived(NotificationMessage message) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("MsgId", message.msgId);
			jo.put("NotificationId", message.notificationId);
			jo.put("NotificationTitle", message.notificationTitle);
			jo.put("NotificationContent", message.notificationContent);
			jo.put("NotificationType", message.notificationType);
			jo.put("NotificationChannelId", message.notificationChannelId);
			reportEvent("NotificationArrived", jo);
		} catch (Exception e) {
			ReunionLog.printStackTrace(e);
		}
	}
	/**
	 * 上报打开事件
	 * @param message
	 */
	public static void reportNotificationOpened(NotificationMessage message) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("MsgId", message.msgId);
			jo.put("NotificationId", message.notificationId);
			jo.put("NotificationTitle", message.notificationTitle);
			jo.put("NotificationContent", message.notificationContent);
			jo.put("NotificationType", message.notificationType);
			jo.put("NotificationChannelId", message.notificationChannelId);
			reportEvent("NotificationOpened", jo);
		} catch (Exception e) {
			ReunionLog.printStackTrace(e);
		}
	}
	/**
	 * 上报角色相关事件
	 * @param evtType
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
	 * @param serverId
	 * @param serverName
	 * @param stage
	 * @param eventTime
	 * @param fightingCapacity
	 * @param vipLevel
	 * @param rvExtraInfo
	 */
	public static void reportRoleEvent(RoleEvent evtType, String roleId, String roleName, int roleLevel
			, String serverId, String serverName, String stage, long eventTime, long fightingCapacity, int vipLevel
			, JSONObject rvExtraInfo) {
		try {
			// The caller's rvExtraInfo is filled in place, so the role fields stay in that object
			// after the call.
			if (rvExtraInfo == null) rvExtraInfo = new JSONObject();
			rvExtraInfo.put("RoleEvent", evtType.getEventName());
			
			rvExtraInfo.put("RoleId", roleId);
			rvExtraInfo.put("RoleName", roleName);
			rvExtraInfo.put("RoleLevel", roleLevel);
			rvExtraInfo.put("ServerId", serverId);
			rvExtraInfo.put("ServerName", serverName);
			rvExtraInfo.put("Stage", stage);
			rvExtraInfo.put("RoleEventTime", eventTime);
			rvExtraInfo.put("FightingCapacity", fightingCapacity);
			rvExtraInfo.put("VipLevel", vipLevel);
			// These four event types go straight to dedicated GaiaOrion calls, bypassing
			// reportEvent's id chain, key prefixing and pre-init cache.
			if (RoleEvent.CREATE_ROLE == evtType) {
				GaiaOrion.reportEventCreateRole(roleId, roleName, eventTime, rvExtraInfo);
			} else if (RoleEvent.LOGIN == evtType) {
				GaiaOrion.reportEventRoleLogin(roleId, roleName, eventTime, rvExtraInfo);
			} else if (RoleEvent.LOGOUT == evtType) {
				GaiaOrion.reportEventRoleLogout(eventTime, rvExtraInfo);
			} else if (RoleEvent.LEVEL_UP == evtType) {
				GaiaOrion.reportEventRoleSet(rvExtraInfo, eventTime);
			} else {
				// Any other role event type is reported generically as "#pubRoleEvent".
				reportEvent("RoleEvent", rvExtraInfo);
			}
		} catch (Exception e) {
			ReunionLog.printStackTrace(e);
		}
	}
	/**
	 * 渠道登录失败事件
	 * @param failReasonType
	 * @param msg
	 * @param eventExtraInfo
	 */
	public static void reportChannelLoginFail(int failReasonType, String msg, JSONObject eventExtraInfo) {
		// A non-null eventExtraInfo is modified in place with the fail fields.
		JSONObject extra = eventExtraInfo;
		if (extra == null) extra = new JSONObject();
		try {
			extra.put("FailReasonType", failReasonType);
			extra.put("FailReason", msg);
		} catch (JSONException e) {
			ReunionLog.printStackTrace(e);
		}
		reportEvent("ChannelLoginFail", extra);
	}
	/**
	 * 渠道登录成功事件
	 * @param eventExtraInfo
	 */
	public static void reportChannelLoginSuccess(JSONObject eventExtraInfo) {
		JSONObject extra = eventExtraInfo;
		if (extra == null) extra = new JSONObject();
		reportEvent("ChannelLoginSuccess", extra);
	}
	/**
	 * 渠道登录调用渠道登录Sdk事件
	 * @param eventExtraInfo
	 */
	public static void reportChannelLoginCallSdk(JSONObject eventExtraInfo) {
		JSONObject extra = eventExtraInfo;
		if (extra == null) extra = new JSONObject();
		reportEvent("ChannelLoginCallSdk", extra);
	}
	/**
	 * 渠道登录提交authCode成功事件
	 */
	public static void reportChannelLoginSubmitAuthCodeSuccess() {
		reportEvent("ChannelLoginSubmitAuthCodeSuccess");
	}
	/**
	 * 渠道登录提交authCode失败事件
	 * @param failReasonType
	 * @param msg
	 */
	public static void reportChannelLoginSubmitAuthCodeFail(int failReasonType, String msg) {
		JSONObject extra = new JSONObject();
		try {
			extra.put("FailReasonType", failReasonType);
			extra.put("FailReason", msg);
		} catch (JSONException e) {
			ReunionLog.printStackTrace(e);
		}
		reportEvent("ChannelLoginSubmitAuthCodeFail", extra);
	}
	/**
	 * 渠道登录获取AuthCode校验成功事件
	 */
	public static void reportChannelLoginAuthCodeVerifySuccess() {
		reportEvent("ChannelLoginAuthCodeVerifySuccess");
	}
	/**
	 * 渠道登录获取AuthCode校验失败事件
	 * @param failReasonType
	 * @param msg
	 */
	public static void reportChannelLoginAuthCodeVerifyFail(int failReasonType, String msg) {
		JSONObject extra = new JSONObject();
		try {
			extra.put("FailReasonType", failReasonType);
			extra.put("FailReason", msg);
		} catch (JSONException e) {
			ReunionLog.printStackTrace(e);
		}
		reportEvent("ChannelLoginAuthCodeVerifyFail", extra);
	}
	
	/**
	 * Lazily created by cacheEvent and reset to null by flushCachedEvents, so null and empty both
	 * mean nothing is queued.
	 */
	private static List<CachedEvent> cachedEvents = null;
	
	public static class CachedEvent {
		private String eventName;
		private long eventTime;
		private JSONObject extraInfo;
		
		public CachedEvent(String eventName, long eventTime, JSONObject extraInfo) {
			this.eventName = eventName;
			this.eventTime = eventTime;
			this.extraInfo = extraInfo;
		}
		
		public String getEventName() {
			return eventName;
		}
		
		public long getEventTime() {
			return eventTime;
		}
		
		public JSONObject getExtraInfo() {
			return extraInfo;
		}
	}

	/**
	 * Callers outside reportEvent must pass an already prefixed name and keys if they want the
	 * same format.
	 */
	public static void cacheEvent(String eventName, long eventTime, JSONObject extraInfo) {
		if (cachedEvents == null) {
			cachedEvents = new LinkedList<>();
		}
		cachedEvents.add(new CachedEvent(eventName, eventTime, extraInfo));
	}
	
	public static boolean hasCachedEvents() {
		return cachedEvents != null && cachedEvents.size() != 0;
	}
	
	/**
	 * Should run after the SDK is initialised; events are sent in the order they were cached.
	 */
	public static void flushCachedEvents() {
		if (cachedEvents == null || cachedEvents.size() == 0) return;
		// The list is detached before sending, so events cached while the loop runs start a new
		// list and are not lost or sent twice.
		List<CachedEvent> copy = new LinkedList<>(cachedEvents);
		cachedEvents = null;
		for (CachedEvent evt : copy) {
			// Uses the time stored at cache time rather than the send time.
			GaiaOrion.reportEventCustom(evt.getEventName(), evt.getEventTime(), evt.getExtraInfo());
		}
	}
}
