/*
 * Two player states, each with an int code (LOBBY 0, PLAYING 1); getParamName returns the fixed
 * key "playerState" whatever the state.
 */
package com.lanrelor.reunion.core.constant;

public enum PlayerState {
    LOBBY(0),
    PLAYING(1);

    private int state;

    PlayerState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public static String getParamName() {
        return "playerState";
    }
}
