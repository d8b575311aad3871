/*
 * Mirrors CheckPrivacyListener: hasAgreed for earlier consent, onAgree for consent given now.
 */
package com.lanrelor.reunion.core.listener;

/**
 * Permission check: already granted earlier, granted now, or refused.
 */
public interface ReunionPermissionListener {

    void hasAgreed();

    void onAgree();

    void onRefuse();
}
