/*
 * Writer contract: a null from write makes encodeValue try the next writer.
 */
package com.xiaomi.gaia.hx.convert;

public interface JsonWriter {
    public boolean supports(Class<?> rawClass);
    public Object write(Object value);
}
