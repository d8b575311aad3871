/*
 * Works with JsonSerializer and JsonDeserializer: write encodes each element through
 * JsonSerializer.encodeValue, and read converts each element of a JSON array to the element type
 * taken from the target Type through JsonDeserializer.convert. Arrays, including primitive ones,
 * are handled through java.lang.reflect.Array.
 */
package com.xiaomi.gaia.hx.convert;

import com.xiaomi.gaia.hx.util.TypeHelper;

import org.json.JSONArray;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Writes collections and arrays as lists of encoded elements; read builds a list, or an array when the
 * type is one, from a JSON array.
 */
public final class ArrayConverter implements JsonReader, JsonWriter {
    @Override
    public final Object write(Object value) {
        List<Object> list = new ArrayList<Object>();
        // supports admits only arrays and Collections, so anything that is not an array can be
        // cast to Collection.
        if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                // Array.get boxes primitive elements, so an int[] {1, 2} becomes a list of two
                // Integers before encoding.
                list.add(JsonSerializer.encodeValue(Array.get(value, i)));
            }
        } else {
            for (Object object : (Collection<?>) value) {
                list.add(JsonSerializer.encodeValue(object));
            }
        }
        return list;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz) || clazz.isArray();
    }

    @Override
    public final Object read(Object value, Type type) {
        // Exact class equality is used, so only a plain JSONArray is read; any other value,
        // including a subclass, gives null.
        if (!value.getClass().equals(JSONArray.class)) {
            return null;
        }

        final JSONArray array = (JSONArray) value;
        final Class clazz = TypeHelper.toClass(type);
        if (clazz.isArray()) {
            // A generic array type such as List<String>[] keeps List<String> as the element type,
            // while a plain int[] gives int.
            Type subType = type instanceof GenericArrayType
                    ? ((GenericArrayType) type).getGenericComponentType() : clazz.getComponentType();
            Object result = Array.newInstance(clazz.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, JsonDeserializer.convert(array.opt(i), subType));
            }
            return result;
        }

        // A raw List has no type argument, so its elements are converted as Object.
        Type subType = Object.class;
        if (type instanceof ParameterizedType) {
            // The first type argument is taken, so List<Integer> converts each element as Integer.
            subType = ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        final List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            list.add(JsonDeserializer.convert(array.opt(i), subType));
        }
        return list;
    }
}
