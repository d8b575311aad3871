package com.lanrelor.sdk.core.apiadapter;

import com.lanrelor.reunion.utils.ReunionLog;

public class AdapterFactoryRegistry {
    /**
     * The name is a subpackage, so "msa" loads com.lanrelor.sdk.core.apiadapter.msa.AdapterFactory.
     * That class needs a public no-arg constructor. Any failure is logged and null is returned, so
     * callers must check.
     */
    public static IAdapterFactory get(String name) {
        try {
            final Class clazz = Class.forName("com.lanrelor.sdk.core.apiadapter." + name + ".AdapterFactory");
            return (IAdapterFactory) clazz.newInstance();
        } catch (Exception e) {
            ReunionLog.error("getAdapterFactory error, error:" + e.getMessage());
        }

        return null;
    }
}
