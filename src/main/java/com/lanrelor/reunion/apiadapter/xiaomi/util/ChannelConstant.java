/*
 * Holds the Xiaomi channel's shared constants: listener result codes, JSON keys for the login
 * payload, parameter names, default server info, and event names and keys used for reporting.
 */
package com.lanrelor.reunion.apiadapter.xiaomi.util;

public class ChannelConstant {
    /**
     * UserAdapter passes LOGIN_CANCEL to onFailed when the player cancels login and LOGIN_FAIL for
     * every other failure.
     */
    public static final int LOGIN_CANCEL = 0;
    public static final int LOGIN_FAIL = -1;

    /** 小米渠道账号id和token的key */
    public static final String CHANNEL_UID_KEY = "uid";
    /**
     * The Xiaomi session id is stored under this key in the login payload, next to the uid.
     */
    public static final String LOGIN_TOKEN_KEY = "session";

    /** 小米渠道用户昵称 */
    public static final String CHANNEL_USER_NAME = "nikeName";

    /* 小米渠道appid参数名 */
    public static final String APP_ID_PARAM = "AppID";

    /* 小米渠道appkey参数名 */
    public static final String APP_KEY_PARAM = "AppKey";

    /** 默认区服信息 */
    public static final String GAME_SERVER_ID_DEFAULT = "104";
    /**
     * Default server id and name, paired with each other.
     */
    public static final String GAME_SERVER_NAME_DEFAULT = "小米服";

    /** 数数上报新版本相关key */
    public static final String EVENT_VALUE_APP_NEW_VERSION = "AppNewVersion";

    /** 数数上报失败事件相关key */
    public static final String EVENT_VALUE_FAIL_REASON = "FailReason";
    public static final String EVENT_VALUE_FAIL_TYPE = "FailReasonType";

    /** 数数上报相关eventName */
    public static final String EVENT_NAME_FIND_NEW_VERSION = "ChannelSdkFindNewVersion";
    public static final String EVENT_NAME_SWITCH_USER = "ChannelSdkSwitchAccountCallback";

    /** 数数上报eventName相关 */
    public static final String EVENT_NAME_SDK_INIT_SUCCESS = "ChannelSdkInitSuccess";
    public static final String EVENT_NAME_SDK_INIT_FAIL = "ChannelSdkInitFail";

    /** 渠道产品id */
    public static final String CHANNEL_PRODUCT_ID_KEY = "channelProductId";

    /** infull类型及数据包相关key */
    public static final String INFULL_TYPE_NAME = "infullType";
    /**
     * INFULL_TYPE is the numeric value that goes with the INFULL_TYPE_NAME key.
     */
    public static final int INFULL_TYPE = 80124;
    public static final String INFULL_PACKAGE_DATA = "packageData";

    /** 渠道用户id的key */
    public static final String USER_OPEN_ID = "channelUserId";
}
