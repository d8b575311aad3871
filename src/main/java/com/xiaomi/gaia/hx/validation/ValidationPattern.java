/*
 * Regular expressions for IMEI and MAC checks; each constant keeps its pattern text, which callers
 * compile.
 */
package com.xiaomi.gaia.hx.validation;

public enum ValidationPattern {
    IMEI("^[0-9]{15}$"),
    MAC("^[A-Za-z0-9]{12}$");

    public String pattern;

    ValidationPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }
}
