/*
 * Wraps a reflected field, throwing NullPointerException on null; stores nothing.
 */
package com.xiaomi.gaia.hx.adapter;

import java.lang.reflect.Field;

import java.util.Objects;

public final class FieldAccessor {
    public FieldAccessor(Field field) {
        // The null check is the constructor's only effect; the field is not retained.
        Objects.requireNonNull(field);
    }
}
