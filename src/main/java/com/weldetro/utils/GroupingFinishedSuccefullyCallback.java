/*
 * One no-argument callback method, onGroupingFinished, that an implementing class runs when it is
 * notified.
 */
package com.weldetro.utils;

public interface GroupingFinishedSuccefullyCallback {
    void onGroupingFinished();
}
