/*
 * Turns an OrderInfo into a MiBuyInfo and runs Xiaomi's miUniPay, mapping its result code onto
 * ReunionPayListener callbacks. pay picks payByProductCode when the product JSON has a non-blank
 * channel product id, and payByAmount otherwise. Each builder validates its input, throwing
 * IllegalArgumentException, and leaves its result in the static miBuyInfo. pay then hands that to
 * the SDK, so a builder must run immediately before the SDK call within the same pay invocation.
 * openPayPage shows nothing and confirms at once.
 */
package com.lanrelor.reunion.apiadapter.xiaomi;

import android.app.Activity;
import android.os.Bundle;

import com.lanrelor.reunion.apiadapter.IPayAdapter;
import com.lanrelor.reunion.apiadapter.xiaomi.util.ChannelConstant;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAdapter implements IPayAdapter {

    /**
     * Handoff from the builder methods to pay; cleared at the start of each pay call.
     */
    public static MiBuyInfo miBuyInfo = null;

    /**
     * Preconditions: a non-blank centre order number, an amount of at least 100 cents, and cached
     * channel user info with a non-blank open id. Each failure throws with its own message.
     */
    public static void payByAmount(OrderInfo orderInfo) throws IllegalArgumentException {
        //若是productCode为空则走这里
        if (CommonUtil.isBlank(orderInfo.getCenterOrderNo())) {
            throw new IllegalArgumentException("payByAmount centerOrderNo isEmpty");
        }
        // The amount is in cents and the division is on integers. 150 gives 1 and passes, while 99
        // gives 0 and is rejected.
        if (orderInfo.getAmount() / 100 < 1) {
            throw new IllegalArgumentException("payByAmount amount is less than 100 cent");
        }
        JSONObject channelUserInfo = UserAuthHelper.getChannelUserInfo();
        if (channelUserInfo == null) {
            throw new IllegalArgumentException("payByAmount channelUserInfo isNull");
        }
        // 存入channelUserId
        String channelUserId = channelUserInfo.optString(ChannelConstant.USER_OPEN_ID);
        if (CommonUtil.isBlank(channelUserId)) {
            throw new IllegalArgumentException(
                "payByAmount channelUserInfo.channelUserId isEmpty");
        }

        miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(orderInfo.getCenterOrderNo());
        miBuyInfo.setCpUserInfo(channelUserId);
        // The extra bundle carries the same channel user id under the key cpId.
        Bundle bundle=new Bundle();
        bundle.putCharSequence("cpId",channelUserId);
        miBuyInfo.setExtraInfo(bundle);

        // Truncating division: 250 cents becomes 2, and the remaining 50 cents are not charged.
        // Count is 0 on the amount path.
        miBuyInfo.setAmount(orderInfo.getAmount() / 100);
        miBuyInfo.setCount(0);
        ReunionLog.debug(String.format(
            "[channelSdk->payByAmount params, cpOrderId-%s, cpUserInfo-%s, amount-%s]",
            miBuyInfo.getCpOrderId(), miBuyInfo.getCpUserInfo(),
            miBuyInfo.getAmount()));
    }

    /**
     * Throws when orderInfo or its product is null, when the centre order number is blank, or when
     * the product has no non-blank channel product id.
     */
    public static void payByProductCode(OrderInfo orderInfo) throws IllegalArgumentException {
        //若productCode不为空，则走非金额支付
        if (orderInfo == null || orderInfo.getProduct() == null) {
            throw new IllegalArgumentException(
                "payByProductCode orderInfo or productInfo isNull");
        }
        if (CommonUtil.isBlank(orderInfo.getCenterOrderNo())) {
            throw new IllegalArgumentException(
                "payByProductCode orderInfo.centerOrderNo isEmpty");
        }
        String productCode = orderInfo.getProduct()
            .optString(ChannelConstant.CHANNEL_PRODUCT_ID_KEY);
        if (CommonUtil.isBlank(productCode)) {
            throw new IllegalArgumentException(
                "payByProductCode productInfo.channelProductId isEmpty");
        }

        miBuyInfo = new MiBuyInfo();
        miBuyInfo.setProductCode(productCode);
        miBuyInfo.setCpOrderId(orderInfo.getCenterOrderNo());
        // Product-code orders always buy a count of one; no amount is set on this path.
        miBuyInfo.setCount(1);
        ReunionLog.debug(String.format(
            "[channelSdk->payByProductCode params, productInfo-%s, cpOrderId-%s, count-%s]",
            miBuyInfo.getProductCode(), miBuyInfo.getCpOrderId(),
            miBuyInfo.getCount()));
    }

    /**
     * Confirms at once with a JSON object holding only the infull type entry. If the put throws,
     * the listener still receives the object, possibly empty.
     */
    @Override public void openPayPage(Activity activity, OrderInfo orderInfo,
                                      ChannelSelectPayListener listener) {
        JSONObject data = new JSONObject();
        try {
            // INFULL_TYPE is sent as is. The listener is confirmed at once and no page is shown.
            data.put(ChannelConstant.INFULL_TYPE_NAME, ChannelConstant.INFULL_TYPE);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        ReunionLog.debug(String.format("[channelSdk->openPayPage, data-%s]", data.toString()));
        listener.onConfirm(data);
    }

    @Override
    public void pay(final Activity activity, OrderInfo orderInfo, final ReunionPayListener payListener) {
        // Every builder path that does not throw reassigns this before the SDK call, and a
        // throwing path returns early.
        miBuyInfo = null;
        JSONObject product = orderInfo.getProduct();
        try {
            // Example: a product whose channel product id key holds a non-blank value takes the
            // product-code path. A null product, or a missing or blank id, falls back to the
            // amount path.
            if (product != null
                && CommonUtil.isNoneBlank(
                product.optString(ChannelConstant.CHANNEL_PRODUCT_ID_KEY))) {
                PayAdapter.payByProductCode(orderInfo);
            } else {
                PayAdapter.payByAmount(orderInfo);
            }
        } catch (IllegalArgumentException e) {
            ReunionLog.error(String.format("[channelSdk->pay param exception, msg-%s]",
                e.getMessage()));
            ReunionLog.printStackTrace(e);
            payListener.onError("下单失败，支付参数异常！");
            return;
        }
        try {
            MiCommplatform.getInstance().miUniPay(activity,
                miBuyInfo, new OnPayProcessListener() {

                    @Override public void finishPayProcess(int code) {
                        ReunionLog
                            .debug(String.format("[channelSdk->pay finished, code-%s]",
                                code));
                        // Mapping: 0 gives onSuccess, -18006 gives onDealing and -18003 gives
                        // onCancel. -18004, -18005 and any other code give onError with the code
                        // in the text, and -18005 uses a duplicate-order message.
                        switch (code) {
                            case 0:
                                ReunionLog.debug("[channelSdk->pay success]");
                                payListener.onSuccess();
                                break;
                            case -18006:
                                ReunionLog.error(String.format(
                                    "[channelSdk->pay dealing, code-%s]", code));
                                payListener.onDealing();
                                break;
                            case -18004:
                                ReunionLog.error(String.format(
                                    "[channelSdk->pay fail, code-%s]", code));
                                payListener.onError(String.format("支付失败(%s)", code));
                                break;
                            case -18003:
                                ReunionLog.debug(String.format(
                                    "[channelSdk->pay cancel, code-%s]", code));
                                payListener.onCancel();
                                break;
                            case -18005:
                                ReunionLog.error(String.format(
                                    "[channelSdk->pay error pay repeat, code-%s]", code));
                                payListener.onError(
                                    String.format("支付失败，重复下单(%s)",
                                        code));
                                break;
                            default: // 支付失败
                                ReunionLog.error(String.format(
                                    "[channelSdk->pay other error, code-%s]", code));
                                payListener.onError(String.format("支付失败(%s)", code));
                                break;
                        }
                    }
                });
        } catch (Exception e) {
            ReunionLog.error(String.format("[channelSdk->pay exception, msg-%s]", e.getMessage()));
            ReunionLog.printStackTrace(e);
            payListener.onError("下单异常，请稍后重试！");
        }
    }

}
