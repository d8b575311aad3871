/*
 * Separates earlier consent (hasAgreed) from consent given during this check (onAgree).
 */
package com.lanrelor.reunion.core.listener;

/**
 * Privacy check: already agreed earlier, agreed now, or refused.
 */
public interface CheckPrivacyListener {

    void hasAgreed();

    void onAgree();

    void onRefuse();
}
