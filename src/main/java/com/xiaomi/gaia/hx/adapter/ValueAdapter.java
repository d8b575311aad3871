package com.xiaomi.gaia.hx.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Converts values of type T to and from JSON. Subclasses supply read and write; the final helpers
 * below build on them.
 */
public abstract class ValueAdapter<T> {

    /**
     * Reads one JSON value (an object, array, string, number, boolean or null)
     * and converts it to a Java object. Returns the converted object.
     *
     * @return the converted Java object. May be null.
     */
    public abstract T read(JsonReader jsonReader) throws IOException;

    /**
     * Writes {@code value} as a JSON value (an object, array, string, number,
     * boolean or null).
     */
    public abstract void write(JsonWriter jsonWriter, T value) throws IOException;

    /**
     * Converts {@code value} to a JSON tree.
     *
     * @return the converted JSON tree.
     */
    public final JsonElement toJsonTree(T value) {
        try {
            // The tree writer builds the JSON in memory instead of emitting text, and get returns
            // the result.
            JsonTreeWriter jsonWriter = new JsonTreeWriter();
            write(jsonWriter, value);
            return jsonWriter.get();
         } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so callers of toJsonTree need no
            // throws clause.
            throw new JsonIOException(e);
         }
    }

    /**
     * Returns a new type adapter that reads a JSON null as {@code null} and
     * writes a {@code null} value as a JSON null.
     */
    public final ValueAdapter<T> nullSafe() {
        return new ValueAdapter<T>() {
            @Override public T read(JsonReader json) throws IOException {
                if (json.peek() == JsonToken.NULL) {
                    // The NULL token must be consumed before returning, or the reader would still
                    // be positioned on it.
                    json.nextNull();
                    return null;
                }
                // The wrapped adapter never sees a JSON null here, and its write never receives a
                // null value.
                return ValueAdapter.this.read(json);
            }

            @Override public void write(JsonWriter writer, T value) throws IOException {
                if (value == null) {
                    writer.nullValue();
                } else {
                    ValueAdapter.this.write(writer, value);
                }
            }
        };
    }
}
