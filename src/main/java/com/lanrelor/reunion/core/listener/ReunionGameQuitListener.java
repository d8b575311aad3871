/*
 * Handed to the game by ReunionSwitchAccountListener.onSwitch; onQuit takes no arguments.
 */
package com.lanrelor.reunion.core.listener;

/**
 * The game calls onQuit once it has left the current account.
 */
public interface ReunionGameQuitListener {

    void onQuit();
}
