/*
 * One-method listener asking implementers to update the screen after a unicast update.
 */
package com.weldetro.utils;

public interface UpdateScreenRegardingUnicastUpdateCallback
{
	public void onUpdateScreenRegardingUnicastUpdate();
}
