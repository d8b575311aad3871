/*
 * Produces the IMsaAdapter; AdapterFactoryRegistry loads implementations of it by subpackage name.
 */
package com.lanrelor.sdk.core.apiadapter;

public interface IAdapterFactory {
    IMsaAdapter adtMsa();
}
