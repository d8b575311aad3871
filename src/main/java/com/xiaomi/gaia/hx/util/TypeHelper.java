/*
 * Reflection helpers that map a declared type to its raw class and decide which classes count as
 * JSON primitives.
 */
package com.xiaomi.gaia.hx.util;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeHelper {

    // The raw class of a declared type; type variables and wildcards fall back to Object.
    public static Class toClass(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return toClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            // For a generic array such as List<String>[], the component resolves recursively to
            // List. A zero-length array of that class then supplies the array class List[].
            return Array.newInstance(toClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    // JSON primitives: Java primitives, their boxes and String.
    public static boolean isPrimitive(Class clazz) {
        // Number also covers BigDecimal and AtomicInteger, so these count as primitive here too.
        return clazz.isPrimitive() || clazz.equals(String.class) || clazz.equals(Boolean.class)
                || clazz.equals(Character.class) || Number.class.isAssignableFrom(clazz);
    }
}
