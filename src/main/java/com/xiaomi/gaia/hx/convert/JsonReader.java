/*
 * Reader contract: a null result from read lets convert try the next reader.
 */
package com.xiaomi.gaia.hx.convert;

import java.lang.reflect.Type;

public interface JsonReader {
    public boolean supports(Class<?> rawClass);
    public Object read(Object value, Type type);
}
