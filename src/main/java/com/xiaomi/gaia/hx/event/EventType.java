/*
 * Lists the preset analytics event types, each holding a string value, and offers two checks on
 * whether a name is one of them. isEventName compares a candidate with every constant's value and
 * with its tag form, which toTag builds by adding a # prefix. isInvalidEventName rejects empty
 * names and any such match, so custom events cannot reuse a preset name.
 */
package com.xiaomi.gaia.hx.event;

import android.text.TextUtils;

import com.lanrelor.reunion.utils.ReunionLog;

/**
 * 统一所有事件类型定义
 * 1)所有事件标记在代码里的方式：该类型的字符串前加#，例如:{@link EventType#APP_START}->"#appStart"
 */
public enum EventType {
    /**
     * 启动
     */
    APP_START("appStart"),
    /**
     * 注册
     */
    REGISTER("register"),
   /**
    * 登录
    */
    LOGIN("login"),
    /***
     * 登出
     */
    LOGOUT("logout"),
    /**
     * 身份认证
     */
    IDENTITY_AUTH("identityAuth"),
    INFULL_REQUEST("infullReq"),
    INFULL_SUCCESS("infullSuccess"),
    INFULL_CANCEL("infullCancel"),
    /***
     * 游戏退出
     */
    APP_EXIT("exit"),
    /**
     * 心跳
     */
    HEARTBEAT("heartbeat"),

    /**
     * 绑定手机号
     */
    BIND_PHONE("bindPhone"),

    /**
     * 用户设置
     */
    USER_SET("userSet"),

    /**
     * 切入
     */
    SWITCH_IN("switchIn"),

    /**
     * 切出
     */
    SWITCH_OUT("switchOut"),

    /**
     * 创建角色
     */
    CREATE_ROLE("createRole"),

    /**
     * 角色登录
     */
    ROLE_LOGIN("roleLogin"),

    /**
     * 角色登出
     */
    ROLE_LOGOUT("roleLogout"),

    /**
     * 角色设置
     */
    ROLE_SET("roleSet");

    EventType(String value){
        this.value=value;
    }

    /**
     * 判断事件类型是否正确
     */
    public static boolean isEventName(String eventType){
        // Null or empty input is rejected before the loop.
        if(TextUtils.isEmpty(eventType)){
            return false;
        }

        try{
            for(EventType et:EventType.values()){
                // Matching is exact and case-sensitive: for LOGIN, both login and #login return
                // true, while Login does not.
                if(et.value.equals(eventType)||
                        et.toTag().equals(eventType)){
                    return true;
                }
            }
        }catch (Exception e){
            ReunionLog.logException(e);
        }
        return false;
    }

    /**
     * Empty names and the preset names or tags cannot be used for custom events.
     */
    public static boolean isInvalidEventName(String eventName){
        // For example, #heartbeat is rejected as a custom name, while heartbeat2 is accepted.
        return TextUtils.isEmpty(eventName) || isEventName(eventName);
    }

    public String value;

    /**
     * 加"#"后的类型
     * @return #type
     */
    public String toTag(){
        return "#"+value;
    }
}
