package com.weldetro.utils;

/**
 * Callback fired when a message update is received.
 */
public interface MessageUpdateReceivedCallback
{
	/**
	 * Called when a message update was received.
	 */
	void onMessageUpdateRecieved();
}
