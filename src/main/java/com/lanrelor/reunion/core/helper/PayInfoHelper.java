/*
 * Holds payment state for the SDK between a game's pay request and its result. startPay stores one
 * pending payment (an order copy plus listener), which a later step claims with takePendingPay.
 * cacheOrderInfo and removeOrderInfo keep orders keyed by app order number. checkAndRecordOrder
 * persists a bounded history of order numbers, so a caller can tell whether one was already
 * recorded. checkPayLimit decides whether an amount may be paid, either through the channel
 * adapter, whose answer returns via channelCheckInfullCallback, or through a server request.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.constant.Constants;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.listener.ApiCallback;
import com.lanrelor.reunion.core.listener.FlagExtraListener;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.net.LoginRequest;
import com.lanrelor.reunion.net.RequestSender;
import com.lanrelor.reunion.param.AppRequestParam;
import com.lanrelor.reunion.response.PayLimitInfo;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ActivityUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoHelper {
	/**
	 * 待支付订单
	 */
	private static PendingPay pendingPay;
	/**
	 * 缓存的订单Map
	 */
	private static Map<String, OrderInfo> pendingOrders = new HashMap<>();
	/**
	 * 支付成功订单历史记录
	 */
	private static List<String> historyReportedOrders;
	/**
	 * 历史成功支付订单是否已读取完毕
	 */
	private static boolean historyLoaded = false;
	/**
	 * 历史成功支付订单最大记录数
	 */
	private static int maxHistorySize = 30;
	
	/**
	 * Set before the channel adapter is asked to check the limit; the adapter side reads it
	 * through getChannelCheckInfullCallback to deliver its answer.
	 */
	private static FlagExtraListener channelCheckInfullCallback;
	/**
	 * The amount of the most recent channel limit check, exposed through
	 * getChannelCheckInfullAmount.
	 */
	private static int checkAmount;
	/**
	 * Keeps its previous value when a channel answer carries no extraInfo.
	 */
	private static String tapAddictToken;
	
	public static void startPay(OrderInfo info, ReunionPayListener payListener) {
		try {
			JSONObject extraInfo = null;
			JSONObject givenExtraInfo = info.getExtraInfo();
			if (givenExtraInfo != null) {
				// extraInfo is re-parsed from its string form so later changes to the caller's
				// JSONObject do not reach the pending order.
				extraInfo = new JSONObject(givenExtraInfo.toString());
			}
			OrderInfo copy = new OrderInfo(info.getAppOrderNo()
					, info.getPlatformOrderNo()
					, info.getCenterOrderNo()
					, info.getAmount()
					, info.getProductId()
					, info.getProductName()
					, info.getProductType()
					, info.getProductDesc()
					, info.getInfullType()
					, info.getInfullData()
					, info.getCurrencyType()
					, info.getCount()
					, info.getPrePage()
					, extraInfo
					, info.getProduct()
					, info.getAddictLimitFlag()
                    , info.getCpUserId());
			// Only one payment is pending at a time; a new startPay replaces any earlier one, and
			// a JSON failure leaves the previous one in place.
			pendingPay = new PendingPay(copy, payListener);
		} catch (JSONException e) {
			ReunionLog.printStackTrace(e);
		}
	}
	
	public static PendingPay getPendingPay() {
		return pendingPay;
	}
	
	public static void clearPendingPay() {
		pendingPay = null;
	}
	
	public static PendingPay takePendingPay() {
		if (pendingPay == null) return null;
		// Returns the same order and listener in a new holder and clears the slot, so a second
		// call returns null.
		PendingPay taken = new PendingPay(pendingPay.getOrderInfo(), pendingPay.getPayListener());
		clearPendingPay();
		return taken;
	}
	
	public static void cacheOrderInfo(OrderInfo info) {
		OrderInfo copy = new OrderInfo(info.getAppOrderNo()
				, info.getPlatformOrderNo()
				, info.getCenterOrderNo()
				, info.getAmount()
				, info.getProductId()
				, info.getProductName()
				, info.getProductType()
				, info.getProductDesc()
				, info.getInfullType()
				, info.getInfullData()
				, info.getCurrencyType()
				, info.getCount()
				, info.getPrePage()
				, info.getExtraInfo()
				, info.getProduct()
				, info.getAddictLimitFlag()
				, info.getCpUserId());
		// Keyed by app order number, so caching an order with the same number replaces the earlier
		// one.
		pendingOrders.put(copy.getAppOrderNo(), copy);
	}
	
	public static OrderInfo removeOrderInfo(String appOrderNo) {
		return pendingOrders.remove(appOrderNo);
	}
	
	private static void loadHistoryOrders() {
		// History is read from storage once per process; later calls use the in-memory list.
		if (historyLoaded) return;
		// Reset on every attempt, so a failed parse leaves an empty list and historyLoaded false,
		// and the next call retries.
		historyReportedOrders = new ArrayList<>();
		String serialized = ActivityUtil.get("historyReportSuccessOrders", "");
		// A blank stored value means no history, which counts as loaded.
		if (CommonUtil.isBlank(serialized)) {
			historyLoaded = true;
			return;
		}
		try {
			JSONArray orderArray = new JSONArray(serialized);
			if (orderArray.length() == 0) {
				historyLoaded = true;
				return;
			}
			for (int idx = 0; idx < orderArray.length(); idx++) {
				String orderId = orderArray.getString(idx);
				// Blank entries in the stored array are skipped.
				if (!CommonUtil.isBlank(orderId)) {
					historyReportedOrders.add(orderId);
				}
			}
			historyLoaded = true;
		} catch (Exception e) {
			ReunionLog.printStackTrace(e);
		}
	}
	
	private static void saveHistoryOrders() {
		// An empty history removes the stored key instead of saving "[]".
		if (historyReportedOrders == null || historyReportedOrders.size() == 0) {
			ActivityUtil.remove("historyReportSuccessOrders");
			return;
		}
		JSONArray orderArray = new JSONArray();
		for (String order : historyReportedOrders) {
			orderArray.put(order);
		}
		ActivityUtil.put("historyReportSuccessOrders", orderArray.toString());
	}
	
	public static boolean checkAndRecordOrder(String appOrderNo) {
		loadHistoryOrders();
		// Returns true for an already recorded number without saving anything.
		if (historyReportedOrders.size() != 0
				&& historyReportedOrders.contains(appOrderNo)) {
			return true;
		}
		// Keeps at most maxHistorySize entries by dropping the oldest; with 30 stored, the first
		// is removed and the new one added, leaving 30.
		if (maxHistorySize <= historyReportedOrders.size()) {
			historyReportedOrders.remove(0);
		}
		historyReportedOrders.add(appOrderNo);
		saveHistoryOrders();
		return false;
	}
	
	public static void checkPayLimit(final Activity activity, final int amount, final FlagListener listener) {
		// With no logged-in user the payment is allowed without any check.
		if (!UserAuthHelper.checkLogin()) {
			listener.onFinish(true);
			return;
		}
		checkAmountLimit(activity, amount, listener);
	}
	
	public static FlagExtraListener getChannelCheckInfullCallback() {
		return channelCheckInfullCallback;
	}

	public static int getChannelCheckInfullAmount() {
		return checkAmount;
	}

	public static String getTapAddictToken() {
		return tapAddictToken;
	}

	private static void checkAmountLimit(final Activity activity, final int amount, final FlagListener listener) {
		// Assumes a logged-in user, which checkPayLimit has checked before calling here.
		if (6 == UserAuthHelper.getValidUserAuthInfo().getRealNameType()) {			/*TAP 支付限制*/
			ReunionLog.debug("checkAmountLimit taptap realnameType !!!!");
			checkAmount = amount;
			// The channel answer arrives asynchronously through this callback, which stores the
			// token and passes the flag to the caller's listener.
			channelCheckInfullCallback = new FlagExtraListener() {
				@Override
				public void onFinish(boolean flag, JSONObject extraInfo) {
					if(null!=extraInfo) {
						tapAddictToken=extraInfo.optString(Constants.TAP_ADDICT_TOKEN);
					}else{
						ReunionLog.error(String.format("checkTapInfullLimit error, extraInfo is null !"));
					}
                    if(CommonUtil.isBlank(tapAddictToken)){
                        ReunionLog.error(String.format("checkTapInfullLimit error, tapAddictToken is null !"));
					}
					listener.onFinish(flag);
				}
			};
			// Returns right away; the listener is called only when the adapter invokes
			// channelCheckInfullCallback.
			ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, FuncType.CHECK_TAP_PAY_LIMIT);
			return;
		}

		/*GAIA 支付限制*/
		ReunionLog.debug("checkAmountLimit gaia realnameType !!!!");
		//若请求不到，肯定让支付
		LoginRequest request = new LoginRequest();
		request.setRequest(new AppRequestParam(AppInfoHelper.getAppInfo().getAppId(), 3));
		RequestSender.send(request, new ApiCallback() {
			@Override
			public void onFinish() {
			}
			@Override
			public void onSuccess(ApiResponse response) {
				// A negative allowance means no limit, so for example allowance 100 with amount
				// 648 is refused, while allowance -1 allows it.
				int allowAmount = ((PayLimitInfo)response).getAllowInfullAmount();
				listener.onFinish(allowAmount < 0 || amount <= allowAmount);
			}
			@Override
			public void onFail(int ret, String msg) {
				ReunionLog.error(String.format("checkInfullAmountLimit fail, request fail, ret : %d, msg : %s", ret, msg));
				// A failed request allows the payment.
				listener.onFinish(true);
			}
		});
	}

	public static class PendingPay {
		private OrderInfo orderInfo;
		private ReunionPayListener payListener;
		
		public PendingPay(OrderInfo orderInfo, ReunionPayListener payListener) {
			this.orderInfo = orderInfo;
			this.payListener = payListener;
		}
		
		public OrderInfo getOrderInfo() {
			return orderInfo;
		}
		
		public ReunionPayListener getPayListener() {
			return payListener;
		}
	}
}
