/*
 * OTHER is the only value, so callers cannot tell limit reasons apart.
 */
package com.lanrelor.reunion.core.constant;

/**
 * Reason an anti-addiction limit stopped a login or a pay.
 */
public enum AddictLimitType {
    OTHER
}
