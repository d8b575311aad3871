/*
 * String keys for auth, custom data, agreement links and share fields, plus two int channel ids: 1
 * for the default channel and 9999 for the mini-game package. All are compile-time constants with
 * no logic attached.
 */
package com.lanrelor.reunion.core.constant;

public class Constants {
    public static final String HAS_AUTH = "hasAuth";
    public static final String HAS_AUTH_CODE = "hasAuthCode";

    // 开发者可自定义字段
    public static final String EXPAND_DATA = "expandData";
    public static final String TAP_ADDICT_TOKEN = "tapAddictToken";

    public static final String KEY_USER_AGREEMENT = "userAgreement";
    public static final String KEY_PRIVACY_POLICY = "privacyPolicy";
    public static final String KEY_CHILD_PROTECT_URL = "childProtectUrl";
    public static final String KEY_SHARE_SDK_URL = "shareSdkUrl";

    public static final String SHARE_WAY_LIST = "shareWayList";
    public static final String SHARE_IMG_PATH = "imgPath";
    public static final String SHARE_TITLE = "title";
    public static final String SHARE_CONTENT = "content";
    public static final String SHARE_TARGET_URL = "targetUrl";
    public static final String SHARE_IF_SYSTEM_FLAG = "ifSystem";

    public static final int GAIA_CHANNEL_ID = 1; // Gaia默认为Gaia渠道
    public static final int MINI_CHANNEL_ID = 9999; // 小游戏包内渠道
}
