/*
 * Three kinds of deliberate crash: Java exception, app not responding, and native.
 */
package com.lanrelor.reunion.core.constant;

/**
 * Kind of test crash BuglyHelper.testCrash raises.
 */
public enum CrashType {
    JAVA_CRASH,
    ANR_CRASH,
    NATIVE_CRASH
}
