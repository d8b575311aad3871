/*
 * Two exits, agree or refuse, with no earlier-consent case as in CheckPrivacyListener.
 */
package com.lanrelor.reunion.core.listener;

/**
 * The user's answer to a privacy dialog.
 */
public interface ReunionPrivacyListener {

    void onAgree();

    void onRefuse();
}
