/*
 * Factory that AdapterFactoryRegistry finds under the name msa; each adtMsa call returns a new
 * MsaAdapter.
 */
package com.lanrelor.sdk.core.apiadapter.msa;

import com.lanrelor.sdk.core.apiadapter.IAdapterFactory;
import com.lanrelor.sdk.core.apiadapter.IMsaAdapter;

public class AdapterFactory implements IAdapterFactory {

    @Override
    public IMsaAdapter adtMsa() {
        return new MsaAdapter();
    }
}
