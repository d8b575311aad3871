/*
 * Single-method callback that hands the ids over as one JSON string.
 */
package com.lanrelor.sdk.core.listener;

/**
 * Receives the MSA ids as JSON {"support","OAID","VAID","AAID"}, or "" when there are none.
 */
public interface MsaIdsListener {
    void OnIdsAvalid(String json);
}
