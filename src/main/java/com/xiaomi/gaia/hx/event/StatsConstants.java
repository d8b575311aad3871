package com.xiaomi.gaia.hx.event;

/**
 * 统计相关常量定义
 */
public class StatsConstants {

    /**
     * The string form of the -500 that nextEventTime holds while no time is set for the next event.
     */
    public static final String INVALID_VALUE=String.valueOf(-500);
    public static long nextEventTime = -500;

    public static class BaseConstants{
        public BaseConstants(){}
    }

    public static class HeartbeatConstants extends BaseConstants{
        /**
         * The tag form of the heartbeat type, "#heartbeat".
         */
        public static final String HEARTBEAT_TAG=EventType.HEARTBEAT.toTag();
    }

    /**
     * 退出类型:正常退出/崩溃退出
     */
    public enum ExitReason{
        NORMAL,
        CRASH
    }

    /**
     * 切入/切出状态
     */
    public enum SwitchState{
        IN,
        OUT;
    }


}
