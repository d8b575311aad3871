/*
 * Writes an enum constant as its name and reads it with Enum.valueOf, so RED round-trips as "RED";
 * an unknown name throws IllegalArgumentException.
 */
package com.xiaomi.gaia.hx.convert;

import java.lang.reflect.Type;

public final class EnumConverter implements JsonReader, JsonWriter {
    @Override
    public final Object write(Object value) {
        return ((Enum) value).name();
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return Enum.class.isAssignableFrom(clazz);
    }

    @Override
    public final Object read(Object value, Type type) {
        return Enum.valueOf((Class) type, value.toString());
    }
}
