/*
 * Channel SDK login outcome with three exits: success, failure with a code, or a stop by an
 * anti-addiction limit.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

/**
 * Channel login result: the login type and the channel's login data as JSON text.
 */
public interface ChannelLoginListener {

    void onSuccess(int loginType, String loginInfo);

    void onFailed(int code, String msg);

    void onAddictLimit(AddictLimitType type);
}
