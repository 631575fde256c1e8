/*
 * One no-argument callback method, onFmSharingUpdate, that an implementing class runs when it is
 * notified.
 */
package com.weldetro.utils;

public interface FmSharingUpdateReceivedCallback {
    void onFmSharingUpdate();
}
