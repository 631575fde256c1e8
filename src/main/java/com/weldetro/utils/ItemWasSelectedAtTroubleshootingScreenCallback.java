package com.weldetro.utils;

/**
 * Callback fired when an entry on the troubleshooting screen is selected.
 */
public interface ItemWasSelectedAtTroubleshootingScreenCallback
{
	/**
	 * Called when an item was selected at the troubleshooting screen.
	 */
	void onItemWasSelectedAtTroubleshootingScreen();
}
