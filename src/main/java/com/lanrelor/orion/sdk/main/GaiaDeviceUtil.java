/*
 * Looks up an optional MSA adapter by key on every call. When no factory is registered it falls
 * back to empty or false values instead of throwing. The other ids are passed straight through to
 * DeviceUtil.
 */
package com.lanrelor.orion.sdk.main;

import android.content.Context;

import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.sdk.core.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.sdk.core.apiadapter.IAdapterFactory;
import com.lanrelor.sdk.core.apiadapter.IMsaAdapter;
import com.lanrelor.sdk.core.listener.MsaIdsListener;
import com.lanrelor.sdk.core.utils.DeviceUtil;

/**
 * Device ids for the SDK: MSA ids (OAID) through the "msa" adapter, the rest from DeviceUtil.
 * Without the adapter the MSA ids are "".
 */
public class GaiaDeviceUtil {

    private static IMsaAdapter getMsaAdapter() {
        // Looked up on every call, not cached, so a factory registered later is found by the next
        // call; each miss logs an error.
        IAdapterFactory factory = AdapterFactoryRegistry.get("msa");
        if (factory == null) {
            ReunionLog.error("msaAdapterFactory is not exists!");
            return null;
        }
        return factory.adtMsa();
    }

    public static void getMsaIdInfoAsync(Context context, MsaIdsListener listener) {
        IMsaAdapter msa = getMsaAdapter();
        if (msa == null) {
            if (listener != null) {
                // The listener is still called with an empty string, so async callers always get
                // an answer; a null listener is skipped.
                listener.OnIdsAvalid("");
            }
            return;
        }
        msa.getMsaIdInfoAsync(context, listener);
    }

    /**
     * Blocks up to 5 s on a first query, so it throws on the main thread unless the ids are cached.
     */
    public static String getMsaIdInfoSync(Context context) {
        IMsaAdapter msa = getMsaAdapter();
        return msa == null ? "" : msa.getMsaIdInfoSync(context);
    }

    /**
     * @return {Boolean support, String OAID}
     */
    public static Object[] getOAID(String msaIdInfo) {
        IMsaAdapter msa = getMsaAdapter();
        // Without an adapter the result keeps the same two-slot shape, so callers can read index 1
        // without a null check.
        return msa == null ? new Object[]{false, ""} : msa.getOAID(msaIdInfo);
    }

    public static String[] getIMEI(Context context) {
        return DeviceUtil.getIMEI(context);
    }

    public static String getMac(Context context) {
        return DeviceUtil.getMac(context);
    }

    public static String getAndroidId(Context context) {
        return DeviceUtil.getAndroidId(context);
    }
}
