/*
 * Consecutive int codes 1 through 6, one for each share target named by its constant, kept as
 * plain compile-time constants with no lookup or check attached.
 */
package com.lanrelor.reunion.core.constant;

public class ShareWay {
    // 微信好友
    public static final int WECHAT_FRIEND = 1;

    // 微信朋友圈
    public static final int WECHAT_PYQ = 2;

    // qq好友
    public static final int QQ_FRIEND = 3;

    // qq空间
    public static final int QQ_ZONE = 4;

    // 微博
    public static final int SINA_WB = 5;

    // 抖音发布
    public static final int DY_PUBLISH = 6;
}
