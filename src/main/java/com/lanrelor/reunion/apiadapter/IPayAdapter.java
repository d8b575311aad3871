/*
 * Declares the two pay steps a channel adapter provides, each reporting its outcome through its
 * own listener type.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;

import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;

/**
 * Channel side of a pay: choosing the pay type (orderInfo may be null), then paying the order.
 */
public interface IPayAdapter {

    void openPayPage(Activity activity, OrderInfo orderInfo, ChannelSelectPayListener listener);

    /**
     * The outcome comes back through the listener, not a return value.
     */
    void pay(Activity activity, OrderInfo orderInfo, ReunionPayListener listener);
}
