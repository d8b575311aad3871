/*
 * Result constants, each pairing a numeric code with a message: 1000 for success, 1001 for a
 * network request error, and 2009 for an expired login.
 */
package com.lanrelor.reunion.core.constant;

public enum ResultCode {

    SUCCESS(1000,"success"),

    REQUEST_ERROR(1001,"网络异常，请稍候重试！"),
    ACCOUNT_NEED_LOGIN(2009,"登录失效");
    private int code;
    private String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
