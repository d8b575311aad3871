/*
 * Game-facing counterpart of ChannelUserExtraListener; failure drops the numeric code and keeps
 * the message.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.UserExtraInfo;

/**
 * Game-side result of getUserExtraInfo.
 */
public interface ReunionUserExtraListener {

    void onSuccess(UserExtraInfo userExtraInfo);

    void onFailed(String msg);
}
