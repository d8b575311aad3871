/*
 * Reports whether the server accepted the channel login data, giving the user auth info or a code
 * and message.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;

/**
 * Result of the server login that turns channel data into a cached user.
 */
public interface ChannelAuthListener {

    void onSuccess(UserAuthInfo userAuthInfo);

    void onFailed(int code, String msg);
}
