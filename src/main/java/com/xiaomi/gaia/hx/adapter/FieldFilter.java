/*
 * Decides, per field accessor and per class, whether each one matches.
 */
package com.xiaomi.gaia.hx.adapter;

public interface FieldFilter {

    boolean matchesAccessor(FieldAccessor fieldAccessor);

    boolean matchesClass(Class<?> cls);
}
