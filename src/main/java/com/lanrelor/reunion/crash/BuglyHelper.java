/*
 * Static facade over a crash-reporting adapter that is created by reflection. initBugly must run
 * first: it skips setup when the configured Bugly app id is blank, and otherwise instantiates the
 * adapter class by name and initializes it. Every other method shares the static adapter field;
 * each checks isAdapterReady first and only logs an error while the adapter is unset.
 */
package com.lanrelor.reunion.crash;

import android.content.Context;

import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.constant.CrashType;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.thirdparty.apiadapter.IBuglyAdapter;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

/**
 * Bugly Helper
 *
 */

public class BuglyHelper {

    /**
     * Shared by all methods; it stays null until initBugly gets past the app-id check and the
     * class load.
     */
    private static IBuglyAdapter adapter;

    /**
     * 初始化Bugly sdk
     * @param context 上下文
     * @param config config
     * */
    public static void initBugly(Context context, ReunionConfig config){

        try {
            if(CommonUtil.isBlank(AppInfoHelper.getBuglyAppId())){
                return;
            }

            // Loading by name needs no compile-time reference to the implementation. If the class
            // cannot be found or created, the exception is caught below and adapter is not
            // assigned.
            Object adapterInstance = Class.forName("com.lanrelor.reunion.thirdparty.apiadapter.bugly.BuglyAdapter").newInstance();
            if(adapterInstance == null){
                ReunionLog.error("initBuglySDK fail, buglyAdapter is not exists!");
                return;
            }

            // The adapter is stored before init runs, so if init throws, later calls still find it
            // non-null.
            adapter = (IBuglyAdapter) adapterInstance;
            adapter.init(context, config);

        }catch (Exception e){
            // Every failure, including a missing class or a failing init, is only logged, so
            // startup never stops here.
            ReunionLog.error("initBuglySDK fail, error exception:" + e.getMessage());
        }
    }

    /**
     * 生成Crash测试
     * @param type 测试Crash类型
     * */
    public static void testCrash(CrashType type){
        if(!isAdapterReady("testCrash")){
            return;
        }

        // A null or unlisted type does nothing.
        if(CrashType.JAVA_CRASH == type){
            adapter.testJavaCrash();
        }else if(CrashType.ANR_CRASH == type){
            adapter.testAnrCrash();
        }else if(CrashType.NATIVE_CRASH == type){
            adapter.testNativeCrash();
        }
    }

    /**
     * 上传用户唯一标识 user id
     * @param userId userId
     * */
    public static void setUserId(int userId){
        if(!isAdapterReady("setUserId")){
            return;
        }
        // The int id is passed to the adapter as its decimal text, e.g. 42 becomes "42".
        adapter.setUserId(String.valueOf(userId));
    }

    /**
     * 设置用户场景标签 user scene tag
     * @param context 上下文
     * @param userSceneTag userSceneTag
     * */
    public static void setUserSceneTag(Context context, int userSceneTag){
        if(!isAdapterReady("setUserSceneTag")){
            return;
        }
        adapter.setUserSceneTag(context, userSceneTag);
    }

    /**
     * 添加用户自定义数据
     * @param context 上下文
     * @param key 键
     * @param value 值
     */
    public static void putUserData(Context context, String key, String value){
        if(!isAdapterReady("putUserData")){
            return;
        }
        adapter.putUserData(context, key, value);
    }

    /**
     * 判断Bugly Adapter是否就绪
     * @param methodName 方法名
     * @return 返回adapter状态，true 可用，反之不可用
     * */
    private static boolean isAdapterReady(String methodName){
        // The method name only labels the error log, so callers can tell which call ran before
        // initialization.
        if(adapter != null){
            return true;
        }
        ReunionLog.error(String.format("%s fail, buglyAdapter is not exists, please init sdk first !", methodName));
        return false;
    }
}
