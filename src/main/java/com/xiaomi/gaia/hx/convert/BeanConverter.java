/*
 * Converts between plain objects and JSON by reflection over declared instance fields, walking
 * from the runtime class up through each superclass until Object. write builds a map from field
 * name to value, encoding each non-null value recursively through JsonSerializer.encodeValue. read
 * creates an instance and fills each field whose name is a key in a JSONObject, converting the
 * value through JsonDeserializer.convert with the field's generic type. Because supports accepts
 * every class, both registries list it last as the fallback.
 */
package com.xiaomi.gaia.hx.convert;

import com.xiaomi.gaia.hx.util.TypeHelper;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public final class BeanConverter implements JsonReader, JsonWriter {
    @Override
    public final Object write(Object value) {
        // A TreeMap sorts entries by field name; when a subclass and a superclass declare the same
        // name, the superclass is visited later and its value overwrites the subclass's entry.
        Map<String, Object> map = new TreeMap<String, Object>();
        Class clazz = value.getClass();

        while (true) {
            final Field[] fields = clazz.getDeclaredFields();
            if (clazz.equals(Object.class)) {
                return map;
            }
            if (fields != null && fields.length > 0) {
                String name = null;
                Object encoded = null;

                for (Field field : fields) {
                    // Reset for each field so a skipped field cannot put the previous field's name
                    // and value again at the end of the loop.
                    encoded = null;
                    name = null;

                    // this$0 is the hidden reference from an inner class to its enclosing
                    // instance. Skipping it keeps the outer object out of the map; static fields
                    // belong to the class, not the bean, and are skipped too.
                    if (field != null && value != null && !"this$0".equals(field.getName()) && !Modifier.isStatic(field.getModifiers())) {
                        name = field.getName();
                        final boolean wasAccessible = field.isAccessible();

                        field.setAccessible(true);

                        Object object = null;
                        try {
                            object = field.get(value);
                        } catch (IllegalAccessException e) {
                            throw sneakyThrow(e);
                        }

                        // Null field values are left out of the map instead of being written as
                        // JSON null.
                        if (object != null) {
                            field.setAccessible(wasAccessible);
                            encoded = JsonSerializer.encodeValue(object);
                        }

                    }


                    if (encoded != null) {
                        map.put(name, encoded);
                    }
                }
            }
            // Moves up one level; the check against Object at the top ends the walk, so Object's
            // own fields are never read.
            clazz = clazz.getSuperclass();
        }

    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return true;
    }

    @Override
    public final Object read(Object value, Type type) {
        // Only an exact JSONObject is handled. Anything else returns null, so convert tries the
        // next reader.
        if (!value.getClass().equals(JSONObject.class)) {
            return null;
        }

        final JSONObject object = (JSONObject) value;

        final Class clazz = TypeHelper.toClass(type);
        Object bean = null;
        try {
            // Needs a no-argument constructor that newInstance can call; a failure is rethrown
            // unchecked. Fields absent from the JSON keep whatever that constructor set.
            bean = clazz.newInstance();
        } catch (InstantiationException e) {
            throw sneakyThrow(e);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
        String name = null;
        Type fieldType = null;

        Class subClazz = clazz;
        while (!subClazz.equals(Object.class)) {
            final Field[] fields = subClazz.getDeclaredFields();

            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    name = field.getName();
                    // The generic type, not the raw class, is passed on so a reader such as
                    // SetConverter can see type arguments, e.g. String in Set<String>.
                    fieldType = field.getGenericType();
                    if (object.has(name) && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        try {
                            // If convert returns null for a primitive field, Field.set throws
                            // IllegalArgumentException. A name declared in both a subclass and a
                            // superclass sets both fields from the same JSON value.
                            field.set(bean, JsonDeserializer.convert(object.opt(name), fieldType));
                        } catch (IllegalAccessException e) {
                            throw sneakyThrow(e);
                        }
                    }
                }
            }

            subClazz = subClazz.getSuperclass();

        }

        return bean;
    }

    // Rethrows a checked reflection exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast hides the checked type from the compiler; the RuntimeException return
        // type only lets callers write throw sneakyThrow(e), so the compiler sees that path end.
        throw (T) thrown;
    }
}
