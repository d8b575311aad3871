/*
 * Read returns the text of whatever value arrives, whatever Type is asked for, so the number 5
 * comes back as "5".
 */
package com.xiaomi.gaia.hx.convert;

import java.lang.reflect.Type;

/**
 * Writes any other character sequence as its text; read gives the value's text.
 */
public final class StringConverter implements JsonReader, JsonWriter {
    @Override
    public final Object write(Object value) {
        return value.toString();
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return CharSequence.class.isAssignableFrom(clazz);
    }

    @Override
    public final Object read(Object value, Type type) {
        return value.toString();
    }
}
