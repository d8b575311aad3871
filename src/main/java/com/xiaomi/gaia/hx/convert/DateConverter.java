/*
 * Writes a Date or subclass as epoch milliseconds and reads it back; read needs a Long, e.g. 1000L
 * gives a Date one second after the epoch.
 */
package com.xiaomi.gaia.hx.convert;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateConverter implements JsonReader, JsonWriter {
    @Override
    public final Object write(Object value) {
        return ((Date) value).getTime();
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return Date.class.isAssignableFrom(clazz);
    }

    @Override
    public final Object read(Object value, Type type) {
        return new Date((Long) value);
    }
}
