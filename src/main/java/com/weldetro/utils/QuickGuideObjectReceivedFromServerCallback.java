/*
 * One-method listener notified after a quick-guide object arrives from the server.
 */
package com.weldetro.utils;

public interface QuickGuideObjectReceivedFromServerCallback {

    void onQuickGuideObjectReceivedFromServer();
}
