/*
 * Turns JSON text or parsed org.json values into Java objects of a requested type. parse trims the
 * text, builds a JSONArray or JSONObject when it is bracketed or braced, and hands the result to
 * convert, which asks the registered readers in order. Readers call back into convert for nested
 * values, so the registry order decides which converter handles each level.
 */
package com.xiaomi.gaia.hx.convert;

import com.xiaomi.gaia.hx.util.TypeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class JsonDeserializer {
    public static List<JsonReader> readers = new ArrayList<JsonReader>();


    static {
        readers.add(new PrimitiveConverter());
        readers.add(new EnumConverter());
        readers.add(new DateConverter());
        readers.add(new StringConverter());
        readers.add(new SetConverter());
        readers.add(new MapConverter());
        readers.add(new ArrayConverter());
        readers.add(new BeanConverter());
    }

    @SuppressWarnings("unchecked")
    public static final <T> T convert(Object value, Type type) {
        // A reader that declines, through supports or a null result, lets the loop move on; if
        // every reader declines, convert returns null.
        for (final JsonReader reader : readers) {
            if (reader.supports(TypeHelper.toClass(type))) {

                final Object object = reader.read(value, type);

                if (object != null) {
                    return (T) object;
                }
            }

        }

        return null;
    }


    // =============================================
    // Deserialization
    // =============================================

    public static final Object parse(String json, Type type) throws JSONException {
        if (json == null || json.length() == 0) {
            return null;
        }

        final String jsonText = json.trim();
        Object value = null;

        // Both ends must match, so unbalanced text such as "[1,2" skips array parsing and goes to
        // convert as a plain string.
        if (jsonText.startsWith("[") && jsonText.endsWith("]")) {
            value = new JSONArray(jsonText);
        } else if (jsonText.startsWith("{") && jsonText.endsWith("}")) {
            value = new JSONObject(jsonText);
        } else {
            return convert(jsonText, type);
        }

        return convert(value, type);
    }


}
