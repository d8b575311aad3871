/*
 * Finds a channel's adapter factory at run time by turning the channel name into a class name,
 * then loading and instantiating that class by reflection.
 */
package com.lanrelor.reunion.apiadapter;

import com.lanrelor.reunion.utils.ReunionLog;

public class AdapterFactoryRegistry {
    /**
     * The channel name is a subpackage, so "xiaomi" loads
     * com.lanrelor.reunion.apiadapter.xiaomi.AdapterFactory. That class needs a public no-arg
     * constructor. Any failure is logged and null is returned, so callers must check.
     */
    public static IAdapterFactory get(String channelName) {
        try {
            final Class clazz = Class.forName("com.lanrelor.reunion.apiadapter." + channelName + ".AdapterFactory");
            // A class that does not implement IAdapterFactory fails this cast with
            // ClassCastException, which the catch below also handles.
            return (IAdapterFactory) clazz.newInstance();
        } catch (Exception e) {
            ReunionLog.error("getAdapterFactory error, error:" + e.getMessage());
        }

        return null;
    }
}
