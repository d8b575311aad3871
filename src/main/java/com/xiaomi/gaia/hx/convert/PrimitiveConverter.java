/*
 * Passes values through unchanged in both directions for every class TypeHelper.isPrimitive
 * accepts; it is first in both registries, so it claims those values before any other converter.
 */
package com.xiaomi.gaia.hx.convert;

import com.xiaomi.gaia.hx.util.TypeHelper;

import java.lang.reflect.Type;

public final class PrimitiveConverter implements JsonReader, JsonWriter {

    @Override
    public final Object write(Object value) {
        return value;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return TypeHelper.isPrimitive(clazz);
    }

    @Override
    public final Object read(Object value, Type type) {
        return value;
    }
}
