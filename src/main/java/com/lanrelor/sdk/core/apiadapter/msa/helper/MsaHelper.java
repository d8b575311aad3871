/*
 * Asks the MdidSdkHelper SDK for device identifiers and turns its answer into a JSON string for
 * one MsaIdsListener. getDeviceIds starts the SDK with this object as its callback. Either the SDK
 * or, on an immediate failure code, getDeviceIds itself then calls OnSupport, which builds the
 * JSON and hands it to the listener.
 */
package com.lanrelor.sdk.core.apiadapter.msa.helper;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.lanrelor.sdk.core.listener.MsaIdsListener;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MsaHelper implements IIdentifierListener {
    private MsaIdsListener listener;

    public MsaHelper(MsaIdsListener listener) {
        this.listener = listener;
    }

    /**
     * 计算后的结果回调
     *
     * @param isSupport 是否支持
     * @param idSupplier 返回的 ID 提供者
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // A missing supplier, as in the failure paths of getDeviceIds, gives the listener an empty
        // string instead of JSON.
        if (idSupplier == null) {
            if (listener != null) {
                listener.OnIdsAvalid("");
            }
            return;
        }

        // Produces text with the keys support, OAID, VAID and AAID; if a put throws, the keys
        // added before it are still sent.
        JSONObject supportData = new JSONObject();
        try {
            supportData.put("support",isSupport)
                    .put("OAID", idSupplier.getOAID())
                    .put("VAID", idSupplier.getVAID())
                    .put("AAID", idSupplier.getAAID());
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        if (listener != null) {
            listener.OnIdsAvalid(supportData.toString());
        }
    }

    public void getDeviceIds(Context context) {
        // The timing covers only the InitSdk call, so a delayed result arrives after this
        // measurement.
        long startTime = System.currentTimeMillis();

        int errCode = initSdk(context);

        long cost = System.currentTimeMillis() - startTime;

        // Only the four failure codes below call the listener here. On the delayed-result code
        // the SDK calls OnSupport later. The unknown-code branch makes no callback, so a
        // synchronous caller waits out its timeout.
        if (errCode == 1008612) {
            ReunionLog.warn("device not supported");
            OnSupport(false, null);
        } else if (errCode == 1008613) {
            ReunionLog.warn("failed to load config file");
            OnSupport(false, null);
        } else if (errCode == 1008611) {
            ReunionLog.warn("manufacturer not supported");
            OnSupport(false, null);
        } else if (errCode == 1008614) {
            ReunionLog.info("result delay (async)");
        } else if (errCode == 1008615) {
            ReunionLog.warn("init helper call error");
            OnSupport(false, null);
        } else {
            ReunionLog.warn("getDeviceIds: unknown code: " + errCode);
        }

        ReunionLog.i(String.format(Locale.getDefault(), "OAID1.0.25. getDeviceIds code: %d, cost time:%s", errCode, cost));
    }

    private int initSdk(Context context) {
        // Passing this registers OnSupport as the SDK's result callback.
        return MdidSdkHelper.InitSdk(context, true, this);
    }
}
