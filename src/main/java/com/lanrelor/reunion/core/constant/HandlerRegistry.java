package com.lanrelor.reunion.core.constant;

import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.response.AntiAddictionInfo;
import com.lanrelor.reunion.response.AuthCodeInfo;
import com.lanrelor.reunion.response.DefaultResponse;
import com.lanrelor.reunion.response.OaidCertificate;
import com.lanrelor.reunion.response.OrderInfo2;
import com.lanrelor.reunion.response.PayLimitInfo;
import com.lanrelor.reunion.response.UserInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps each interface id to the response class used to parse it; userAuthTypes marks the ids whose
 * requests also carry the logged-in user's openId and token.
 */
public class HandlerRegistry {
    // 接口ID -> 响应类型
    private static Map<Integer, Class<? extends ApiResponse>> handlerTypes = new HashMap<>();
    /**
     * Both collections are filled once in the static block and never changed afterwards by this
     * class.
     */
    private static Set<Integer> userAuthTypes = new HashSet<>();
    static {
        // 获取oaid
        handlerTypes.put(1, OaidCertificate.class);
        // 验证authCode，返回openId
        handlerTypes.put(261, AuthCodeInfo.class);
        // 验证provider（验证token并获取用户信息）
        handlerTypes.put(270, UserInfo.class);
        // 登出
        handlerTypes.put(3, DefaultResponse.class);
        // 上报角色信息（登录）
        handlerTypes.put(4, DefaultResponse.class);
        // 防沉迷信息
        handlerTypes.put(5, AntiAddictionInfo.class);
        // 支付额度
        handlerTypes.put(268, PayLimitInfo.class);
        // 支付信息数据分析统计
        handlerTypes.put(266, DefaultResponse.class);
        // 渠道支付 微信/支付宝
        handlerTypes.put(274, OrderInfo2.class);
        // 激活测试玩家
        handlerTypes.put(275, DefaultResponse.class);

        // Every user-auth id is also registered above, but needsUserAuth does not check registration,
        // so an id can need the user's auth without a handler.
        userAuthTypes.add(261);
        userAuthTypes.add(5);
        userAuthTypes.add(268);
        userAuthTypes.add(275);
    }

    /**
     * An unregistered id returns null, so callers must handle a missing response type.
     */
    public static Class<? extends ApiResponse> getHandlerClass(int uriId) {
        if (handlerTypes.containsKey(uriId)) {
            return handlerTypes.get(uriId);
        }
        return null;
    }

    public static boolean needsUserAuth(int uriId){
        return userAuthTypes.contains(uriId);
    }
}
