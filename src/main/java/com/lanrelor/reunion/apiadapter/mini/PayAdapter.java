/*
 * Mini-channel pay: openPayPage confirms at once with pay type 0 and shows nothing, while pay logs
 * the platform order number and reports onError with a fixed message, so every pay on this channel
 * ends unpaid.
 */
package com.lanrelor.reunion.apiadapter.mini;

import android.app.Activity;

import com.lanrelor.reunion.apiadapter.IPayAdapter;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay adapter for the mini channel. No channel SDK takes the money here, so the pay type is
 * confirmed at once and every pay ends unpaid through onError.
 */
public class PayAdapter implements IPayAdapter {

    @Override public void openPayPage(Activity activity, OrderInfo orderInfo,
                                      ChannelSelectPayListener listener) {
        JSONObject data = new JSONObject();
        try {
            // The mini channel has no pay type of its own; no page is shown.
            data.put("infullType", 0);
        } catch (JSONException e) {
            // A failed put only logs; onConfirm below still runs with whatever data holds.
            ReunionLog.printStackTrace(e);
        }
        // Runs on the caller's thread before openPayPage returns; the listener's cancel, failure
        // and addict-limit paths are never used here.
        listener.onConfirm(data);
    }

    @Override public void pay(Activity activity, OrderInfo orderInfo, ReunionPayListener listener) {
        // orderInfo must not be null, since its order number is read for this log line.
        ReunionLog.error(String.format("pay fail, mini渠道不支持支付, platformOrderNo : %s", orderInfo.getPlatformOrderNo()));
        listener.onError("支付失败，当前渠道不支持支付！");
    }
}
