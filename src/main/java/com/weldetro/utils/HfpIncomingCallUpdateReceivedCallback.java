package com.weldetro.utils;

/**
 * Callback for incoming call updates from the hands-free link.
 */
public interface HfpIncomingCallUpdateReceivedCallback
{
	/**
	 * Called when an incoming call update was received.
	 */
	void onIncomingCallUpdate();
}
