/*
 * Mutable holder with no constructor; all three fields start null.
 */
package com.alipay.apmobilesecuritysdk.e;

/**
 * The three device strings that i.a(b) copies into i.
 */
public final class b {
    public String a;
    public String b;
    public String c;
}
