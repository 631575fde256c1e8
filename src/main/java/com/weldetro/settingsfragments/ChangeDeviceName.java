/*
 * Shows a modal dialog for renaming the connected headset, picking its log tag and debug flag from
 * whichever general fragment is active. The text field is prefilled with the current name minus a
 * two-letter type prefix and space. On OK the input must be 1 to SP_HS_NAME_MAX_DIGITS characters
 * of letters, digits or spaces, and an accepted name is stored in MyModel with the prefix for the
 * device type. Closing the dialog copies MyModel's name either to the settings screen's button or
 * into SettersAndGetters with change flags set.
 */
package com.weldetro.settingsfragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeDeviceName implements ChangeDeviceNameCommand {

	private static String TAG = "Fragment Settings Device";
	private static boolean D = Debug.DEBUG_FRAGMENT_SETTINGS_DEVICE;
	/**
	 * Holds the open dialog or null; it is set in execute and cleared by Cancel or by an accepted
	 * OK.
	 */
	public static AlertDialog activeAlertDialog;
	/**
	 * Only one error toast is kept, so a new message cancels the one still showing.
	 */
	private static Toast activeToast;
	public static final int CAIP_RC_GET_PSKEY = 3;
	
	@Override
	public void execute(final Activity activity) {
		// TAG and D are static, so every call rewrites them for all later log lines, including
		// those from listeners of earlier dialogs.
		if(SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_MAIN_MENU)
			TAG = "Fragment Main_Menu";
		else if (SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_SETTINGS_DEVICE)
			TAG = "Fragment Settings Device";
		else
			TAG = "Fragment";
		if(TAG.contentEquals("Fragment Main_Menu"))
			D = Debug.DEBUG_FRAGMENT_MAIN_MENU_SCREEN;
		else
			D = Debug.DEBUG_FRAGMENT_SETTINGS_DEVICE;
		if (D) Log.d(TAG, "beginSavingDialog");
		
		LayoutInflater inflater =(LayoutInflater)SettersAndGetters.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View alertLayout = inflater.inflate(R.layout.dialog_grouping_new_group,(ViewGroup)activity.getWindow().getDecorView(), false);

		// Seeding MyModel with the stored name means a Cancel still writes back the unchanged name
		// when onDismiss runs.
		MyModel.getInstance().setDeviceName(SettersAndGetters.getDeviceName());

		android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View titleView = inflater.inflate(R.layout.dialog_title, null);
		TextView title = (TextView) titleView.findViewById(R.id.textView_title);
		title.setText(R.string.device_name_HelpTitle);
		builder.setCustomTitle(titleView);

		// These builder listeners only log, because AlertDialog closes itself on any builder
		// button click; the real handlers are attached after show() so that OK can keep the dialog
		// open when validation fails.
		builder.setPositiveButton(SettersAndGetters.getApplicationContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if (D) Log.d(TAG, "---> onClick Positive");
			}
		});

		builder.setNegativeButton(SettersAndGetters.getApplicationContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if (D) Log.d(TAG, "---> onClick Negative");
				activeAlertDialog = null;
			}
		});

		final EditText nameEditText = (EditText) alertLayout.findViewById(R.id.dialog_new_group_name_edit_text);
		nameEditText.setHint(R.string.my_device_catagory_friendly_name_hint);
		String deviceName;
		// On the settings screen the name is read from the button's label; otherwise it comes from
		// SettersAndGetters.
		if(TAG.contentEquals("Fragment Settings Device"))
			deviceName = FragmentSettingsDevice.buttonMyDevice.getText().toString();
		else
			deviceName =  SettersAndGetters.getDeviceName();
		// The length check keeps substring(0, 3) in range, and the prefix match ignores case; for
		// example, "pt Rider" becomes "Rider", while "AB" is left as it is.
		if(deviceName.length()>=3){
			if (deviceName.substring(0, 3).equalsIgnoreCase("PT ")) {
				deviceName = deviceName.substring(3, deviceName.length());
			} else if (deviceName.substring(0, 3).equalsIgnoreCase("SP ")) {
				deviceName = deviceName.substring(3, deviceName.length());
			} else if (deviceName.substring(0, 3).equalsIgnoreCase("FC ")) {
				deviceName = deviceName.substring(3, deviceName.length());
			} else if (deviceName.substring(0, 3).equalsIgnoreCase("HC ")) {
				deviceName = deviceName.substring(3, deviceName.length());
			}
		}
		nameEditText.setText(deviceName);

		InputMethodManager imm = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is forced open as the dialog appears, and each button handler hides it
		// again.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		builder.setView(alertLayout);
		// Not cancelable, so Back or an outside tap cannot close the dialog; only the two buttons
		// can.
		builder.setCancelable(false);
		activeAlertDialog = builder.create();

		activeAlertDialog.show();
		
		// getButton returns the buttons only after show(); -1 is the positive button and -2 the
		// negative.
		activeAlertDialog.getButton(-1).setTextColor((ContextCompat.getColor(activity, R.color.colorAccent)));        
        activeAlertDialog.getButton(-2).setTextColor((ContextCompat.getColor(activity, R.color.colorAccent))); 

		activeAlertDialog.getButton(-2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				activeAlertDialog.dismiss();
				activeAlertDialog = null;
			}
		});
		activeAlertDialog.getButton(-1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (D) Log.d(TAG, " ---> onClick OK @Override");

				InputMethodManager imm = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

				int lenght = nameEditText.getText().length();
				boolean isLenghtValid = false;
				boolean isNameTooLong = false;

				// Length is checked only for the listed device types; for any other type both
				// flags stay false, so the empty-name toast is shown whatever was typed.
				if((nameEditText != null) && (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK ||
						SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK ||
						SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1 ||
						SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2 ||
						SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4 ||
						SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH)){
					if(lenght > 0 && lenght <= SettersAndGetters.SP_HS_NAME_MAX_DIGITS){
						isLenghtValid = true;
					}
					else if(lenght > SettersAndGetters.SP_HS_NAME_MAX_DIGITS){
						isNameTooLong = true;
					}
				}

				if(isLenghtValid){
					if (D) Log.d(TAG, " ---> valid lenght");
					boolean isInvalidChar = false;
					// Requires at least one character, all ASCII letters, digits or spaces; "Bike
					// 2" matches, while "Bike-2" fails.
					String regex = "^[a-zA-Z0-9 ]+$";
					Pattern patNum = Pattern.compile(regex);
					Matcher matcher = (patNum.matcher(nameEditText.getText().toString())); 
					isInvalidChar =! matcher.matches(); // not mached regex
					if(isInvalidChar){
						if (D) Log.d(TAG, " ---> invalid char");
						if (activeToast != null) {
							activeToast.cancel();
						}
						activeToast = Toast.makeText(activity, SettersAndGetters.getApplicationContext().getResources().getString(R.string.my_device_invalid_error_msg_lang), Toast.LENGTH_SHORT);
						activeToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
						activeToast.show();
					}
					else{
						// isLenghtValid can only be true for the listed types, so exactly one
						// branch runs; for example, SmartPack with "Bike 2" stores "SP Bike 2".
						if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK){
							MyModel.getInstance().setDeviceName("SP " + nameEditText.getText().toString());
						}
						else if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK){
							MyModel.getInstance().setDeviceName("PT " + nameEditText.getText().toString());
						}
						else if((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1) || 
								(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2) || 
								(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4)){
							MyModel.getInstance().setDeviceName("FC " + nameEditText.getText().toString());
						}
						else if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH){
							MyModel.getInstance().setDeviceName("HC " + nameEditText.getText().toString());

						}
						// Dismissing fires onDismiss, which passes the new name on.
						activeAlertDialog.dismiss();
						activeAlertDialog = null;
					}
				}
				else{
					// On an invalid length the dialog stays open so the user can correct the
					// input.
					if (activeToast != null) {
						activeToast.cancel();
					}
					if(isNameTooLong)
						activeToast = Toast.makeText(activity, SettersAndGetters.getApplicationContext().getResources().getString(R.string.my_device_invalid_error_msg_long), Toast.LENGTH_SHORT);
					else
						activeToast = Toast.makeText(activity, SettersAndGetters.getApplicationContext().getResources().getString(R.string.my_device_invalid_error_msg_empty), Toast.LENGTH_SHORT);
					activeToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
					activeToast.show();
				}
			}
		});
		
		activeAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// This also runs after Cancel, so on the main-menu path the save and name-changed
				// flags are set even when the name did not change.
				if(SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_SETTINGS_DEVICE)//FragmentSettingsDevice
					FragmentSettingsDevice.buttonMyDevice.setText(MyModel.getInstance().getDeviceName());
				else{ // FragmentMainMenu
					SettersAndGetters.setIsSaveChangesMade(true);
					SettersAndGetters.setIsHsNameChanged(true);
					SettersAndGetters.setDeviceName(MyModel.getInstance().getDeviceName());
				}
			}
		});
	}
}
