/*
 * Implements IMsaAdapter by passing each identifier call straight to the static MsaIdHelper
 * methods, so all adapter instances share one cache.
 */
package com.lanrelor.sdk.core.apiadapter.msa;

import android.content.Context;

import com.lanrelor.sdk.core.apiadapter.IMsaAdapter;
import com.lanrelor.sdk.core.apiadapter.msa.helper.MsaIdHelper;
import com.lanrelor.sdk.core.listener.MsaIdsListener;

public class MsaAdapter implements IMsaAdapter {

    /**
     * Ignores both arguments and always reports success; no certificate setup happens here.
     */
    @Override
    public boolean initCert(Context anchor, String configGaia) {
        return true;
    }

    @Override
    public void getMsaIdInfoAsync(Context context, MsaIdsListener appIdsUpdater) {
        MsaIdHelper.getMsaIdInfoAsync(context, appIdsUpdater);
    }

    @Override
    public String getMsaIdInfoSync(Context context) {
        return MsaIdHelper.getMsaIdInfoSync(context);
    }

    @Override
    public Object[] getOAID(String msaIdInfo) {
        return MsaIdHelper.getOAID(msaIdInfo);
    }
}
