/*
 * One no-argument callback method that an implementing class runs when it is notified.
 */
package com.weldetro.utils;

public interface ActiveGroupDefinedCallback {
    void onActiveGroupDefinedCallback();
}
