package com.weldetro.utils;

/**
 * Callback fired when an entry on the volume screen is selected.
 */
public interface ItemWasSelectedAtVolumeScreenCallback
{
	/**
	 * Called when an item was selected at the volume screen.
	 */
	void onItemWasSElectedAtVolumeScreen();
}
