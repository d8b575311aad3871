/*
 * Stand-in for the MSA device-id SDK's id holder (com.bun.miitmdid.interfaces), which no registry
 * serves: the three advertising ids of the device.
 */
package com.bun.miitmdid.interfaces;

/**
 * Lacks the SDK's isSupported(), so nothing here tells whether the ids are available.
 */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
