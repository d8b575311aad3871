package com.xiaomi.gaia.hx.convert;

import org.json.alipay.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

/**
 * Read-only. Builds a HashSet, so duplicates collapse after conversion and element order is lost.
 */
public final class SetConverter implements JsonReader {
    @Override
    public final Object read(Object value, Type type) {
        if (!value.getClass().equals(a.class)) {
            return null;
        }

        final a array = (a) value;
        final Set<Object> set = new HashSet<Object>();
        // A raw Set has no type argument, so its elements are converted as Object.
        Type subType = Object.class;
        if (type instanceof ParameterizedType) {
            subType = ((ParameterizedType) type).getActualTypeArguments()[0];
        }

        Object object;
        for (int i = 0; i < array.a(); i++) {
            object = JsonDeserializer.convert(array.a(i), subType);
            set.add(object);
        }

        return set;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return Set.class.isAssignableFrom(clazz);
    }
}
