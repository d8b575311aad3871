/*
 * Maps a reflected field to a name string, one field per call.
 */
package com.xiaomi.gaia.hx.adapter;

import java.lang.reflect.Field;

public interface FieldNamer {

    String getFieldName(Field field);
}
