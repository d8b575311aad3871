/*
 * Maps each ad event constant to the fixed string that getName returns, set once in the
 * constructor.
 */
package com.lanrelor.orion.sdk.core.constant;

/**
 * Ad event names the event SDK reports through GaiaOrion.reportAdEvent(AdEventName, ...).
 */
public enum AdEventName {
    MEDIA_EFFECTIVE("#mediaEffective");

    private final String name;

    AdEventName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
