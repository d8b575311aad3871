/*
 * Delivers the user's extra info from the channel, or an int code and message when the lookup
 * fails.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.UserExtraInfo;

/**
 * Channel-side result of getUserExtraInfo, with the server's result code on failure.
 */
public interface ChannelUserExtraListener {

    void onSuccess(UserExtraInfo userExtraInfo);

    void onFailed(int code, String msg);
}
