/*
 * Reads an exact JSONArray into a HashSet, converting each element through
 * JsonDeserializer.convert; it has no write side, so sets are encoded by other writers.
 */
package com.xiaomi.gaia.hx.convert;

import org.json.JSONArray;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

public final class SetConverter implements JsonReader {
    @Override
    public final Object read(Object value, Type type) {
        if (!value.getClass().equals(JSONArray.class)) {
            return null;
        }

        final JSONArray array = (JSONArray) value;
        final Set<Object> set = new HashSet<Object>();
        // Without type arguments, as for a raw Set, each element is converted to Object.
        Type subType = Object.class;
        if (type instanceof ParameterizedType) {
            subType = ((ParameterizedType) type).getActualTypeArguments()[0];
        }

        Object object;
        for (int i = 0; i < array.length(); i++) {
            object = JsonDeserializer.convert(array.opt(i), subType);
            // HashSet drops equal elements, so a three-item array holding two equal converted
            // values gives a two-element set; a null from convert is kept as one null entry.
            set.add(object);
        }

        return set;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return Set.class.isAssignableFrom(clazz);
    }
}
