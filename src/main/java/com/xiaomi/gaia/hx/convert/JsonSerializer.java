/*
 * Turns Java objects into JSON text. encodeValue asks the registered writers in order and returns
 * the first non-null result, with BeanConverter recursing into fields; toJson then renders that
 * result as a quoted string, a JSONArray or a JSONObject depending on its class. SetConverter only
 * reads, so it is not registered here.
 */
package com.xiaomi.gaia.hx.convert;

import com.xiaomi.gaia.hx.util.TypeHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class JsonSerializer {
    public static List<JsonWriter> writers = new ArrayList<JsonWriter>();


    static {
        writers.add(new PrimitiveConverter());
        writers.add(new EnumConverter());
        writers.add(new DateConverter());
        writers.add(new StringConverter());
        writers.add(new MapConverter());
        writers.add(new ArrayConverter());
        writers.add(new BeanConverter());
    }

    public static String toJson(Object data) {
        if (data == null) {
            return null;
        }

        Object value = encodeValue(data);
        if (TypeHelper.isPrimitive(value.getClass())) {

            // JSONObject.quote wraps the text form in quotes, so if TypeHelper.isPrimitive accepts
            // Integer, an input of 42 yields the JSON string "42" rather than a number.
            return JSONObject.quote(value.toString());
        }

        if (Collection.class.isAssignableFrom(value.getClass())) {
            final List<Object> list = (List<Object>) value;
            return new JSONArray(list).toString();
        }

        if (Map.class.isAssignableFrom(value.getClass())) {
            final Map<Object, Object> map = (Map<Object, Object>) value;
            return new JSONObject(map).toString();
        }

        throw new IllegalArgumentException("Unsupported Class : " + value.getClass());
    }

    @SuppressWarnings("unchecked")
    public static Object encodeValue(final Object value) {
        if (value == null) {
            return null;
        }

        // The first writer that supports the runtime class and returns non-null wins;
        // BeanConverter, last and accepting every class, takes whatever the others decline.
        for (final JsonWriter writer : writers) {
            if (writer.supports(value.getClass())) {
                final Object object = writer.write(value);

                if (object != null) {
                    return object;
                }
            }
        }

        throw new IllegalArgumentException("Unsupported Class : " + value.getClass());
    }
}
