package com.xiaomi.gaia.hx.adapter;

import java.lang.reflect.Field;

import com.xiaomi.gaia.hx.util.FieldChecker;

public final class FieldAccessor {
    public FieldAccessor(Field field) {
        FieldChecker.check(field);
    }
}
