/*
 * Passes any Throwable to ReunionLog's stack-trace printing.
 */
package com.alipay.apmobilesecuritysdk.c;

import com.lanrelor.reunion.utils.ReunionLog;

public final class a {
    public static void a(Throwable t) {
        ReunionLog.printStackTrace(t);
    }
}
