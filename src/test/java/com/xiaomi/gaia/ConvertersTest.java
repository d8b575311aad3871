/*
 * Checks the reflective converters in both directions on public-field beans: nested lists, sets,
 * maps, enums, a long past int range, null fields, fields the JSON lacks, and a field whose type
 * is a generic bean. It also checks the helpers ValueAdapter inherits, toJsonTree and nullSafe, on
 * an adapter that defines only read and write.
 */
package com.xiaomi.gaia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.xiaomi.gaia.hx.adapter.ValueAdapter;
import com.xiaomi.gaia.hx.convert.JsonDeserializer;
import com.xiaomi.gaia.hx.convert.JsonSerializer;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;

/** The reflective JSON converters (hx.convert) and the Gson value adapter's helpers (hx.adapter). */
public class ConvertersTest {
    /**
     * Enums are written by name, as "GEM", and read back from that name.
     */
    public enum Kind { GEM, COIN }

    public static class Item {
        public String id;
        public int count;
    }

    public static class Order {
        /**
         * The "none" default shows that a key absent from the JSON leaves the field as
         * constructed.
         */
        public String name = "none";
        public String note;
        public long amount;
        public Kind kind;
        public List<String> tags;
        public Set<String> flags;
        public Map<String, Integer> scores;
        public List<Item> items;
    }

    @Test
    public void beanWithListsAndMapsRoundTrips() throws Exception {
        Item item = new Item();
        item.id = "g1";
        item.count = 3;
        Order order = new Order();
        order.name = "A-42";
        // 6000000000 exceeds int range, so the round trip proves long values are not narrowed.
        order.amount = 6000000000L;
        order.kind = Kind.GEM;
        order.tags = Arrays.asList("new", "vip");
        order.flags = new HashSet<>(Collections.singleton("first"));
        // Set and Map are compared by equals, so the concrete types read back do not matter.
        order.scores = new TreeMap<>(Collections.singletonMap("east", 7));
        order.items = Collections.singletonList(item);

        String json = JsonSerializer.toJson(order);
        JSONObject tree = new JSONObject(json);
        // A null field is left out of the output rather than written as null.
        assertFalse(tree.has("note"));
        assertEquals("GEM", tree.getString("kind"));
        assertEquals("vip", tree.getJSONArray("tags").getString(1));
        assertEquals(3, tree.getJSONArray("items").getJSONObject(0).getInt("count"));

        // parse returns Object and needs a cast. items comes back as Item objects, which shows
        // List<Item>'s element type was resolved.
        Order back = (Order) JsonDeserializer.parse(json, Order.class);
        assertEquals("A-42", back.name);
        assertNull(back.note);
        assertEquals(6000000000L, back.amount);
        assertEquals(Kind.GEM, back.kind);
        assertEquals(order.tags, back.tags);
        assertEquals(order.flags, back.flags);
        assertEquals(order.scores, back.scores);
        assertEquals("g1", back.items.get(0).id);
        assertEquals(3, back.items.get(0).count);

        // A key the JSON lacks keeps the field's own value; a plain value is written quoted.
        assertEquals("none", ((Order) JsonDeserializer.parse("{\"amount\":5}", Order.class)).name);
        assertEquals("\"5\"", JsonSerializer.toJson(5));
        // A null input gives null rather than the text "null".
        assertNull(JsonSerializer.toJson(null));
    }

    /**
     * T is used by no field. The test only checks that a field typed Page<Item> still parses as a
     * plain bean.
     */
    public static class Page<T> {
        public int number;
    }

    public static class Shelf {
        public Page<Item> page;
    }

    @Test
    public void beanWithGenericBeanFieldReads() throws Exception {
        Shelf shelf = (Shelf) JsonDeserializer.parse("{\"page\":{\"number\":2}}", Shelf.class);
        assertEquals(2, shelf.page.number);
    }

    @Test
    public void valueAdapterNullSafeAndTree() throws IOException {
        // Only read and write are defined here, so toJsonTree and nullSafe come from ValueAdapter
        // itself.
        ValueAdapter<Integer> cents = new ValueAdapter<Integer>() {
            @Override
            public Integer read(JsonReader in) throws IOException {
                return in.nextInt();
            }

            @Override
            public void write(JsonWriter out, Integer value) throws IOException {
                out.value(value);
            }
        };
        assertEquals(new JsonPrimitive(600), cents.toJsonTree(600));
        JsonReader in = new JsonReader(new StringReader("[null,7]"));
        in.beginArray();
        // nullSafe consumes a JSON null and returns null, then reads 7. END_ARRAY shows both
        // elements were consumed.
        assertNull(cents.nullSafe().read(in));
        assertEquals(Integer.valueOf(7), cents.nullSafe().read(in));
        assertEquals(JsonToken.END_ARRAY, in.peek());
        StringWriter text = new StringWriter();
        // Writing null through nullSafe emits the JSON literal null.
        cents.nullSafe().write(new JsonWriter(text), null);
        assertEquals("null", text.toString());
    }
}
