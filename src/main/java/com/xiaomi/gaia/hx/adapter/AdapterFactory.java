package com.xiaomi.gaia.hx.adapter;

import com.xiaomi.gaia.hx.reflect.TypeToken;

/**
 * Supplies a value adapter for each requested type under the given configuration.
 */
public interface AdapterFactory {

    /**
     * Returns a value adapter for {@code type}.
     */
    <T> ValueAdapter<T> create(JsonConfig config, TypeToken<T> type);
}
