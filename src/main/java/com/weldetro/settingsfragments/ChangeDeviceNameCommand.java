package com.weldetro.settingsfragments;

import android.app.Activity;

/**
 * Command object that shows the change-device-name dialog.
 */
public interface ChangeDeviceNameCommand {
	/**
	 * This method is used as a command, to show the "Change device name" dialog.
	 * @param activity the activity the dialog is shown in
	 */
	public void execute(Activity activity);
}
