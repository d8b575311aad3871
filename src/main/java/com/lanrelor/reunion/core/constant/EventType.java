/*
 * Groups event keys and values as constants in nested classes, reached by path such as
 * EventType.OrionCustom.CommonLogin.LOGIN_SUCCESS. The nested classes are inner classes, but every
 * member is a static final constant, so no instance is needed. The top-level JPush holds
 * snake_case keys, while OrionCustom holds PascalCase event names, parameter names and int failure
 * reasons. Two different classes are named JPush, EventType.JPush and EventType.OrionCustom.JPush,
 * and their keys differ, so the full path decides which one a caller gets.
 */
package com.lanrelor.reunion.core.constant;

/**
 * 事件类型
 */
public class EventType {

    /**
     * 极光推送
     */
    public class JPush {
        //渠道支持的消息推送类型
        public static final String KEY_WHICH_PUSH_SDK = "rom_type";

        /**极光推送嵌入参数*/
        public static final String KEY_CONTENT = "n_content";
        /**
         * KEY_CONTENT, KEY_EXTRAS and KEY_TITLE share the "n_" prefix, while KEY_MSGID and
         * KEY_WHICH_PUSH_SDK do not; each value is the literal key string, so changing a single
         * letter changes the key itself.
         */
        public static final String KEY_EXTRAS = "n_extras";
        public static final String KEY_MSGID = "msg_id";
        public static final String KEY_TITLE = "n_title";
    }

    /**
     * 猎鹰自定义事件
     */
    public class OrionCustom {
        /**
         * Both prefixes hold the same letters, but only the event-name one starts with "#", so
         * swapping them gives a different string.
         */
        public static final String CUSTOM_EVENT_NAME_PREFIX = "#pub";
        public static final String CUSTOM_EVENT_PARAM_NAME_PREFIX = "pub";

        /**游戏显示开始*/
        public static final String GAME_SHOW_START = "GameShowStart";

        /**
         * 通用参数
         */
        public class CommonParam {
            //是否成功
            public static final String IS_SUCCESS = "IsSuccess";

            //登录方式
            public static final String LOGIN_TYPE = "LoginType";
            //授权方式
            public static final String AUTH_TYPE = "AuthType";

            //猎鹰事件Id: 功能:sdk_shanyan::功能页面:flash_login
            public static final String GAIA_EVENT_ID = "GaiaEventId";
            //猎鹰事件Id: 前一个跳转点
            public static final String GAIA_PRE_EVENT_ID = "GaiaPreEventId";
            // 当前页
            public static final String CURRENT_PAGE = "CurrentPage";
            //前一个功能页
            public static final String PRE_PAGE = "PrePage";
            //前一个游戏页面
            public static final String GAME_PRE_PAGE = "GamePrePage";
            //是否有手机
            public static final String HAS_MOBILE = "HasMobile";
            //是否首次登录
            public static final String IS_FIRST = "IsFirst";
            //弹窗关闭方式
            public static final String CLOSE_TYPE = "CloseType";
            //失败原因
            public static final String FAIL_REASON = "FailReason";
            //失败原因类型
            public static final String FAIL_REASON_TYPE = "FailReasonType";



        }

        /**
         * 失败原因类型
         */
        public class FailReasonType {
            //其他
            public static final int OTHER = 0;
            //网络问题
            public static final int NETWORK_ERROR = 1;
            //手机号格式错误
            public static final int MOBILE_FORMAT_ERROR = 2;
            //发送短信失败
            public static final int SEND_MESSAGE_FAIL = 3;
            //验证码格式错误
            public static final int VCODE_FORMAT_ERROR = 4;
            //密码格式错误
            public static final int PWD_FORMAT_ERROR = 5;
            //确认密码错误
            public static final int CONFIRM_PWD_ERROR = 6;
            //实名信息不合法
            public static final int IDENTITY_INFO_FORMAT_ERROR = 7;
            //用户取消
            public static final int USER_CANCEL = 8;
            //账号格式错误
            public static final int ACCOUNT_FORMAT_ERROR = 9;
        }

        /**
         * 弹窗操作
         */
        public class DialogOperate {
            /**弹窗显示/点击*/
            public static final String SHOW = "DialogShow";
            /**弹窗关闭*/
            public static final String CLOSE = "DialogClose";

            /**
             * These three keys hold the same strings as CURRENT_PAGE, PRE_PAGE and CLOSE_TYPE in
             * CommonParam, so a value put under either class's constant lands under the same key.
             */
            public class Params {
                //当前页
                public static final String CURRENT_PAGE = "CurrentPage";
                //上一页
                public static final String PRE_PAGE = "PrePage";
                //关闭方式
                public static final String CLOSE_TYPE = "CloseType";
            }
        }

        /**
         * 全局登录
         */
        public class CommonLogin {
            /**登录点击*/
            public static final String LOGIN_CLICK = "LoginClick";
            /**登录成功*/
            public static final String LOGIN_SUCCESS = "LoginSuccess";
            /**登录失败*/
            public static final String LOGIN_FAIL = "LoginFail";
            /**游戏内登录成功*/
            public static final String GAME_LOGIN_SUCCESS = "GameLoginSuccess";
            /**游戏内登录失败*/
            public static final String GAME_LOGIN_FAIL = "GameLoginFail";
            /**退出*/
            public static final String LOGOUT = "Logout";
        }

        /**
         * 渠道登录
         */
        public class ChannelLogin {
            /**渠道登录事件*/
            public static final String CHANNEL_LOGIN_SUCCESS = "ChannelLoginSuccess";
            /**渠道登录失败事件*/
            public static final String CHANNEL_LOGIN_FAIL = "ChannelLoginFail";
            /**渠道退出事件*/
            public static final String CHANNEL_LOGOUT = "ChannelLogout";
            /**短信验证码提交成功*/
            public static final String SUBMIT_AUTH_CODE_SUCCESS = "ChannelLoginSubmitAuthCodeSuccess";
            /**短信验证码提交失败*/
            public static final String SUBMIT_AUTH_CODE_FAIL = "ChannelLoginSubmitAuthCodeFail";
            /**短信验证码验证成功*/
            public static final String AUTH_CODE_VERIFY_SUCCESS = "ChannelLoginAuthCodeVerifySuccess";
            /**短信验证码验证失败*/
            public static final String AUTH_CODE_VERIFY_FAIL = "ChannelLoginAuthCodeVerifyFail";
            /**调用sdk*/
            public static final String CALL_SDK = "ChannelLoginCallSdk";

            /**
             * These keys are lowerCamelCase ("openId"), unlike the PascalCase keys elsewhere in
             * OrionCustom, so copying the casing of a neighbouring class would give a different
             * key.
             */
            public class Params {
                //openId
                public static final String OPEN_ID = "openId";
                //platformUserId
                public static final String PLATFORM_USER_ID = "platformUserId";
                //CpUserId
                public static final String CP_USER_ID = "cpUserId";
            }
        }

        /**
         * Every event name here starts with "Infull"; SHOW and CLOSE are distinct from
         * DialogOperate.SHOW and CLOSE, which are "DialogShow" and "DialogClose".
         */
        public class Infull {
            /** 显示 */
            public static final String SHOW = "InfullShow";
            /** 确认 */
            public static final String CONFIRM = "InfullConfirm";
            /** 关闭 */
            public static final String CLOSE = "InfullClose";
            /** 处理 */
            public static final String INFULL_DEALING = "InfullDeal";
            /**支付处理成功*/
            public static final String INFULL_SUCCESS = "InfullSuccess";
            /**支付处理失败*/
            public static final String INFULL_FAIL = "InfullFail";
            /**支付处理用户取消*/
            public static final String INFULL_CANCEL = "InfullCancel";

            /**
             * AMOUNT is only a key name, and nothing here checks the value against its note, for
             * example that six and a half yuan be given as 6.5 rather than in smaller units.
             */
            public class Params {
                /**商品标示*/
                public static final String PRODUCT_ID = "ProductId";
                /**商品名称*/
                public static final String PRODUCT_NAME = "ProductName";
                /**商品货币单位*/
                public static final String CURRENCY_TYPE = "CurrencyType";
                /**金额
                 * 注:按照元的单位显示，最多两位小数位
                 */
                public static final String AMOUNT = "Amount";
                /**商品数量*/
                public static final String PRODUCT_COUNT = "ProductCount";
                /**充值类型*/
                public static final String INFULL_TYPE = "InfullType";

                /**商品类型*/
                public static final String PRODUCT_TYPE = "ProductType";
            }
        }

        /**
         * This class holds role parameter names, while the enum
         * com.lanrelor.reunion.core.constant.RoleEvent holds event values such as "login"; both share
         * the name RoleEvent, so imports must pick the right one.
         */
        public class RoleEvent {
            /**
             * 角色事件
             * 注：RoleEvent 事件为角色事件目名，包括：创建角色、登录、等级提升、登出、其他事件
             * */
            public static final String ROLE_EVENT = "RoleEvent";
            /**角色时间
             * 注：角色事件具体发生时间，例如：2019年4月12日 17:00:18
             * */
            public static final String ROLE_EVENT_TIME = "RoleEventTime";

            /**
             * 战斗力
             * 注：若有则填，无则可不填
             *  */
            public static final String FIGHTING_CAPACITY = "FightingCapacity";

            /**角色层级
             *可选字段，如果游戏内没有可以不传
             */
            public static final String STAGE = "Stage";

            /**
             * 服务器ID
             * 登录及升级即必传，如果没有就传null
             */
            public static final String SERVER_ID = "ServerId";

            /**
             * 服务器名字
             * 登录及升级即必传，如果没有就传null
             */
            public static final String SERVER_NAME = "ServerName";

            /**角色等级
             * 注:若角色等级超过1000，则切片为4位数
             * */
            public static final String ROLE_LEVEL = "RoleLevel";
            /**角色ID
             * 注：填写游戏内角色ID
             * */
            public static final String ROLE_ID = "RoleId";
            /**角色昵称
             * 注：填写游戏内角色昵称
             * */
            public static final String ROLE_NAME = "RoleName";

            /**VIP等级
             * 注: 若游戏中没有VIP等级，字段可不传，若有但用户没有，则填写VIP0
             * */
            public static final String VIP_LEVEL = "VipLevel";

        }

        /**
         * 极光推送
         */
        public class JPush {
            /**极光消息是否到达*/
            public static final String NOTIFICATION_ARRIVED = "NotificationArrived";
            /**通知是否开启*/
            public static final String NOTIFICATION_OPENED = "NotificationOpened";
            /**消息id*/
            public static final String MSG_ID = "MsgId";
            /**消息类型*/
            public static final String NOTIFICATION_TYPE = "NotificationType";
            /**通知id*/
            public static final String NOTIFICATION_ID = "NotificationId";
            /**通知标题*/
            public static final String NOTIFICATION_TITLE = "NotificationTitle";
            /**通知渠道id*/
            public static final String NOTIFICATION_CHANNEL_ID = "NotificationChannelId";
            /**通知内容*/
            public static final String NOTIFICATION_CONTENT = "NotificationContent";
        }

    }


}
