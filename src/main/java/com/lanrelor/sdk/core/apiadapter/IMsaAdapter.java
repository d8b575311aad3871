/*
 * Contract for reading device identifiers either by callback or by blocking call, and for
 * extracting the OAID from the returned text.
 */
package com.lanrelor.sdk.core.apiadapter;

import android.content.Context;

import com.lanrelor.sdk.core.listener.MsaIdsListener;

public interface IMsaAdapter {
    boolean initCert(Context anchor, String configGaia);

    void getMsaIdInfoAsync(Context context, MsaIdsListener appIdsUpdater);

    String getMsaIdInfoSync(Context context);

    Object[] getOAID(String msaIdInfo);
}
