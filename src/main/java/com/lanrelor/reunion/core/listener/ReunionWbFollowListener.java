package com.lanrelor.reunion.core.listener;

/**
 * Handed in with followWbAccount for the channel to keep; no channel reports through it yet.
 */
public interface ReunionWbFollowListener {
}
