/*
 * Converts maps with JsonSerializer and JsonDeserializer. Write turns every key into its string
 * and encodes every value, and read turns a JSON object into a map whose values are converted to
 * the map's value type. Both directions build a TreeMap.
 */
package com.xiaomi.gaia.hx.convert;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keys are written as strings and values encoded one by one; read builds a map from a JSON object.
 */
public final class MapConverter implements JsonReader, JsonWriter {
    @Override
    public final Object write(Object value) {
        // The TreeMap orders keys as strings, so the keys b, a and 10 come out as 10, a, b.
        Map<String, Object> map = new TreeMap<String, Object>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object object = JsonSerializer.encodeValue(entry.getValue());
            // Entries are dropped when the key is null or the encoded value is null. Keys whose
            // strings match, such as Integer 1 and "1", collapse into one entry, and the one met
            // last wins.
            if (entry.getKey() != null && object != null) {
                map.put(entry.getKey().toString(), object);
            }
        }
        return map;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return Map.class.isAssignableFrom(clazz);
    }

    @Override
    public final Object read(Object value, Type type) {
        // Only a plain JSONObject is read; any other value gives null.
        if (!value.getClass().equals(JSONObject.class)) {
            return null;
        }

        final JSONObject object = (JSONObject) value;
        final Map<String, Object> map = new TreeMap<String, Object>();
        // A raw Map has no type arguments, so its values are converted as Object.
        Type subType = Object.class;
        if (type instanceof ParameterizedType) {
            // The second type argument is taken, so Map<String, Integer> converts values as
            // Integer; the key type is ignored and keys stay Strings.
            subType = ((ParameterizedType) type).getActualTypeArguments()[1];
        }

        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, JsonDeserializer.convert(object.opt(key), subType));
        }

        return map;
    }
}
