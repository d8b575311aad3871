package com.xiaomi.gaia.hx.adapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Supplies a value adapter for each requested type under the given configuration.
 */
public interface AdapterFactory {

    /**
     * Returns a value adapter for {@code type}.
     */
    <T> ValueAdapter<T> create(Gson config, TypeToken<T> type);
}
