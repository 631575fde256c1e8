/*
 * One-method listener whose implementers refresh the DMC button when called.
 */
package com.weldetro.utils;

public interface RefreshDmcButtonCallback
{
	public void onRefreshDmcButtonCallback();
}
