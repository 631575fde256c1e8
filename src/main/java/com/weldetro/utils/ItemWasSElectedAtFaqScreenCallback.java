package com.weldetro.utils;

/**
 * Callback fired when an entry on the FAQ screen is selected.
 */
public interface ItemWasSElectedAtFaqScreenCallback
{
	/**
	 * Called when an item was selected at the FAQ screen.
	 */
	void onItemWasSelectedAtFaqScreen();
}
