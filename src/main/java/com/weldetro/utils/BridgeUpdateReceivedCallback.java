/*
 * One no-argument callback method, onBridgeUpdate, that an implementing class runs when it is
 * notified.
 */
package com.weldetro.utils;

public interface BridgeUpdateReceivedCallback {
    void onBridgeUpdate();
}
