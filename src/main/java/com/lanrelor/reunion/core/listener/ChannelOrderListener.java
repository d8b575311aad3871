/*
 * Gives back the created order as OrderInfo2, or the failure code and message from the server.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.response.OrderInfo2;

/**
 * Result of creating the server order for a pay.
 */
public interface ChannelOrderListener {

    void onOrder(OrderInfo2 orderInfo2);

    void onFail(int code, String msg);
}
