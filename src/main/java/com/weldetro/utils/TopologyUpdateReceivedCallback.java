/*
 * One-method listener whose implementers react to a received topology update.
 */
package com.weldetro.utils;

public interface TopologyUpdateReceivedCallback
{
	public void onTopologyUpdateReceived();
}
