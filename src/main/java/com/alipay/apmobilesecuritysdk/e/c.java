/*
 * Holder of five public, writable strings; the constructor assigns its arguments to fields a to e
 * in the order given, with no checks.
 */
package com.alipay.apmobilesecuritysdk.e;

/**
 * The five strings held by i, in the order i.g() passes them.
 */
public final class c {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;

    public c(String a, String b, String c, String d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
