/*
 * Read-only snapshot of a user's daily and monthly indirect-payment totals and online and game
 * durations, optionally with the user's id, open id and name. There are no setters, so values come
 * only through the constructors and an instance never changes after it is built.
 */
package com.lanrelor.reunion.core.bean;

public class UserExtraInfo {

    /**
     * 当日间接支付（充值）的金额
     */
    private int dailyInfullAmount;

    /**
     * 当月间接支付（充值）的金额
     */
    private int monthInfullAmount;

    /**
     * 登录时长
     */
    private int onlineDuration;

    /**
     * 游戏时长
     */
    private int gameDuration;

    private int userId;
    private String openId;
    private String userName;

    /**
     * All counters read 0 and both strings read null.
     */
    public UserExtraInfo() {

    }

    /**
     * Leaves userId at 0 and openId and userName null; the seven-argument constructor is needed
     * when those values matter.
     */
    public UserExtraInfo(int dailyInfullAmount, int monthInfullAmount, int onlineDuration, int gameDuration) {
        this.dailyInfullAmount = dailyInfullAmount;
        this.monthInfullAmount = monthInfullAmount;
        this.onlineDuration = onlineDuration;
        this.gameDuration = gameDuration;
    }

    public UserExtraInfo(int dailyInfullAmount, int monthInfullAmount, int onlineDuration, int gameDuration,
                         int userId, String openId, String userName) {
        this.dailyInfullAmount = dailyInfullAmount;
        this.monthInfullAmount = monthInfullAmount;
        this.onlineDuration = onlineDuration;
        this.gameDuration = gameDuration;
        this.userId = userId;
        this.openId = openId;
        this.userName = userName;
    }

    public int getDailyInfullAmount() {
        return dailyInfullAmount;
    }

    public int getMonthInfullAmount() {
        return monthInfullAmount;
    }

    public int getOnlineDuration() {
        return onlineDuration;
    }

    public int getGameDuration() {
        return gameDuration;
    }

    public int getUserId() {
        return userId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserName() {
        return userName;
    }
}
