/*
 * Passes a ReunionGameQuitListener in, so the game answers later through it rather than by a
 * return value.
 */
package com.lanrelor.reunion.core.listener;

/**
 * Asks the game to leave the current account; it answers through the given quit listener.
 */
public interface ReunionSwitchAccountListener {

    void onSwitch(ReunionGameQuitListener gameQuitListener);
}
