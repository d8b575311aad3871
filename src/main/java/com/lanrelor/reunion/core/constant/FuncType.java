package com.lanrelor.reunion.core.constant;

/**
 * Constants are referenced by name; appending new ones at the end keeps existing ordinal values
 * unchanged.
 */
public enum FuncType {
    /**展示悬浮球*/
    FLOAT_VIEW,
    /**隐藏悬浮球*/
    FLOAT_HIDE,
    /**打开个人中心*/
    OPEN_PERSONAL_CENTER,

    /**删除账号*/
    DEL_ACCOUNT,
    /**登录带返回/快速注册*/
    REGISTER_ACCOUNT,
    /**账号切换*/
    EXCHANGE_ACCOUNT,
    /**微博关注接口*/
    FOLLOW_WB_ACCOUNT,
    /**跳转qq群聊天*/
    JOIN_QQ_GROUP,
    /**tap支付限额判断*/
    CHECK_TAP_PAY_LIMIT,
    /**绑定activity base context*/
    INIT_ATTACH_BASE_CONTEXT,
}
