/*
 * Shows and edits the pairing state of a connected headset: two mobiles, up to three intercom
 * channels, buddies 1 to 8 and, when isPacktalk is set, a riders group. Each time the view is
 * built, onCreateView sets the isPacktalk and isCardoGateway flags from the connected device type,
 * inflates the matching layout, and lets initViews fill every label from ServiceStructures
 * getters. Most buttons open a confirmation dialog, and a confirmed dialog sends a control command
 * through Packetier. The shown dialog is kept in the static activeAlertDialog, and pairing choices
 * are kept in static fields that later dialog callbacks read. The screen reads its values once per
 * view creation and has no refresh path of its own.
 */
package com.weldetro.settingsfragments;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.PPFModel;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.structures.ControlCommandsStructures;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

public class FragmentSettingsConnectivity extends Fragment {

	/**
	 * Tag for every log call here, including the unconditional screen-name log in
	 * updateGoogleAnalytics.
	 */
	private static final String TAG = "Fragment Settings Connectivity";
	/**
	 * Gates the debug logs: when false, each if(D) Log.d call is skipped and no other behaviour
	 * changes.
	 */
	private static final boolean D = Debug.DEBUG_FRAGMENT_SETTINGS_CONNECTIVITY;
	/**
	 * Set by onSaveInstanceState and cleared by the next onCreateView. Because it is static, a
	 * save in one instance is seen by whichever instance builds its view next.
	 */
	public static boolean oriantaion_happened = false;
	/**
	 * Sentinel channel id: when pairingStartIcDialog receives it, the universal message is shown
	 * and the positive button takes the branch that maps chooseChannel to a channel argument.
	 */
	public static final int UNIVERSAL_PAIRING_CONSTANT = 100;
	/**
	 * Holds the one dialog this screen has open. Each dialog method overwrites it and each button
	 * handler sets it to null. It is static, so it outlives the fragment instance and keeps a
	 * reference to the activity the dialog was built on until it is cleared.
	 */
	public static AlertDialog activeAlertDialog;

	private Button buttonMobileIcDelAll, buttonIntercomPairA, buttonIntercomPairB, buttonIntercomPairC, buttonBuddiePairNew, buttonBuddieDelAll, buttonRidersDelAll;
	private RelativeLayout layoutIntercomA, layoutIntercomB, layoutIntercomC;
	private ToggleButton buttonPriorityMobile1, buttonPriorityMobile2;
	/**
	 * chooseChannel holds 1, 2 or 3, for intercom A, B or C, and chooseUniversal holds 0 or 1.
	 * They are static, so the anonymous dialog listeners read whatever the most recent
	 * chooseMethodDialog or pairingStartIcDialog call stored.
	 */
	private static int chooseUniversal, chooseChannel; //<----This value to tell if to pair with channels or universal pair button is pressed.
	/**
	 * Decides which layout is inflated and whether buttonRidersDelAll is looked up at all. It is
	 * set only by isCardoGatewayAndIsPacktalk, which must run before screenSetup.
	 */
	private boolean isPacktalk = false;
	/**
	 * When true and DMC mode is off, the intercom pair buttons first ask for the method (channel
	 * or universal) through chooseMethodDialog.
	 */
	private boolean isCardoGateway = false;
	/**
	 * Compared with the PPFModel rider flags in setLayoutsByConnectedDevice: a value equal to 1
	 * shows the rider rows.
	 */
	private int has_rider_A = 1, has_riders_B_C = 1, dont_have_riders_B_C = 0;

	//Riders and Mobiles Names Text
	private TextView textMobile1, textMobile2, textIntercomA, textIntercomB, textIntercomC, textBuddie1, textBuddie2, textBuddie3, 
	textBuddie4, textBuddie5, textBuddie6, textBuddie7, textBuddie8;
	/**
	 * layoutRiders is made visible only when isPacktalk is set, and FREECOM1 can hide it again.
	 */
	private LinearLayout layoutRiders, layoutBuddies;

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(D)Log.d(TAG, "onCreate +++");
		// A retained instance keeps its fields and skips onCreate and onDestroy across a
		// configuration change. The view is still rebuilt through onCreateView, so every view
		// field is reassigned there.
		setRetainInstance(true);
	}

	@Override 
	public void onStart() {
		// onStart, onResume and onPause only log and call through to the superclass.
		if(D)Log.d(TAG, "onStart +++");
		super.onStart();
	}

	@Override 
	public void onResume() {
		if(D)Log.d(TAG, "onResume +++");
		super.onResume();
	}

	@Override  
	public void onPause() {
		if(D)Log.d(TAG, "onPause ---");
		super.onPause();
	}

	@Override  
	public void onStop() {
		// Runs on every stop, including the one before a configuration change, so no dialog window
		// stays attached to an activity that is about to be destroyed.
		if(D)Log.d(TAG, "onStop ---");
		// Dismisses the window but keeps the reference; onCreateView drops it after recreation.
		if (activeAlertDialog!=null){	
			activeAlertDialog.dismiss();
		}
		super.onStop();
	}

	@Override 
	public void onDestroy() {
		if(D)Log.d(TAG, "onDestroy ---");
		if (activeAlertDialog!=null){	
			// Drops the static reference to the dialog and the activity behind it. With a retained
			// instance this is not reached during a configuration change; onCreateView drops the
			// reference then.
			activeAlertDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(D)Log.d(TAG, "onSaveInstanceState ---");
		// Tells the next onCreateView that it follows a recreation, so it can drop the dialog
		// dismissed in onStop. The flag is static and shared by all instances.
		oriantaion_happened = true;
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(D)Log.d(TAG, "onCreateView +++");
		// Records this screen as the active general fragment in SettersAndGetters before any view
		// work.
		SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_CONNECTIVITY);
		// Must run before screenSetup and initViews: the layout choice, the lookup of
		// buttonRidersDelAll and the listeners registered for it all depend on isPacktalk.
		isCardoGatewayAndIsPacktalk();
		View rootView = screenSetup(inflater, container);
		// Passes the stored app language to AppUtils.setAppLangLocal before initViews sets texts
		// from string resources, and before setParamsInitState reads the same language to scale
		// button fonts.
		AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());
		initViews(rootView);

		// Drops the dialog kept from before recreation, since it was built on the previous
		// activity, then clears the flag.
		if (oriantaion_happened){
			activeAlertDialog = null;
			oriantaion_happened = false;
		}
		// Runs on each view creation, so it logs once per rotation as well as on first entry.
		updateGoogleAnalytics();
		return rootView;
	}

	private void updateGoogleAnalytics() {
		// Casts the application context to AnalyticsApplication and logs the screen name together
		// with the display name. The cast fails with ClassCastException if the context is of
		// another type.
		AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();
		Log.i(TAG, "Setting screen name: " + TAG + " " + SettersAndGetters.getDisplayName());

	}

	private View screenSetup(LayoutInflater inflater, ViewGroup container) {
		if(D)Log.d(TAG, "screenSetup");
		// The inflater is cloned with a ContextThemeWrapper so that the views are inflated with
		// R.style.AppTheme rather than with the theme of the inflater it was handed.
		LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
		// Both orientation branches make the same choice: isPacktalk selects the packtalk layout,
		// otherwise the standard one. Orientation only changes the log line. attachToRoot is false
		// because the fragment framework attaches the returned view.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			if(D)Log.d(TAG, "---> ORIENTATION_LANDSCAPE");	
			if(isPacktalk)
				return localInflater.inflate(R.layout.fragment_settings_connectivity_layout_packtalk, container, false);
			else
				return localInflater.inflate(R.layout.fragment_settings_connectivity_layout, container, false);
		} else{
			if(D)Log.d(TAG, "---> ORIENTATION_PORTRAIT");
			if(isPacktalk)
				return localInflater.inflate(R.layout.fragment_settings_connectivity_layout_packtalk, container, false);
			else
				return localInflater.inflate(R.layout.fragment_settings_connectivity_layout, container, false);
		}
	}

	private void initViews(View rootView) {
		if(D)Log.d(TAG, "initViews");

		//Init Id's
		textMobile1 = (TextView) rootView.findViewById(R.id.connectivity_mobile_1_name);
		textMobile2 = (TextView) rootView.findViewById(R.id.connectivity_mobile_2_name);
		textIntercomA = (TextView) rootView.findViewById(R.id.connectivity_intercom_1_name);
		textIntercomB = (TextView) rootView.findViewById(R.id.connectivity_intercom_2_name);
		textIntercomC = (TextView) rootView.findViewById(R.id.connectivity_intercom_3_name);
		textBuddie1 = (TextView) rootView.findViewById(R.id.rider_1_name_text);
		textBuddie2 = (TextView) rootView.findViewById(R.id.rider_2_name_text);
		textBuddie3 = (TextView) rootView.findViewById(R.id.rider_3_name_text);
		textBuddie4 = (TextView) rootView.findViewById(R.id.rider_4_name_text);
		textBuddie5 = (TextView) rootView.findViewById(R.id.rider_5_name_text);
		textBuddie6 = (TextView) rootView.findViewById(R.id.rider_6_name_text);
		textBuddie7 = (TextView) rootView.findViewById(R.id.rider_7_name_text);
		textBuddie8 = (TextView) rootView.findViewById(R.id.rider_8_name_text);
		buttonPriorityMobile1 = (ToggleButton) rootView.findViewById(R.id.connectivity_mobile_1_priority_button);
		buttonPriorityMobile2 = (ToggleButton) rootView.findViewById(R.id.connectivity_mobile_2_priority_button);
		buttonIntercomPairA = (Button) rootView.findViewById(R.id.connectivity_intercom_1_button);
		buttonIntercomPairB = (Button) rootView.findViewById(R.id.connectivity_intercom_2_button);
		buttonIntercomPairC = (Button) rootView.findViewById(R.id.connectivity_intercom_3_button);
		buttonBuddiePairNew = (Button) rootView.findViewById(R.id.rider_add_button);
		buttonMobileIcDelAll = (Button) rootView.findViewById(R.id.up_catogry_del_all_button);
		buttonBuddieDelAll = (Button) rootView.findViewById(R.id.riders_catogry_del_all_button);
		// Without isPacktalk, buttonRidersDelAll keeps its previous value, which is null on a
		// fresh instance. Every later use is guarded by isPacktalk, or sits in the FREECOM1 case,
		// which isCardoGatewayAndIsPacktalk always pairs with isPacktalk true.
		if(isPacktalk)
			buttonRidersDelAll = (Button) rootView.findViewById(R.id.riders_del_all_button);
		layoutIntercomA = (RelativeLayout) rootView.findViewById(R.id.connectivity_intercom_1_layout);
		layoutIntercomB = (RelativeLayout) rootView.findViewById(R.id.connectivity_intercom_2_layout);
		layoutIntercomC = (RelativeLayout) rootView.findViewById(R.id.connectivity_intercom_3_layout);
		layoutBuddies = (LinearLayout) rootView.findViewById(R.id.down_category_layout);
		layoutRiders = (LinearLayout) rootView.findViewById(R.id.riders_category_layout);

		//Init values
		setParamsInitState();
		setLayoutsByConnectedDevice();

		// A ToggleButton flips its own checked state before onClick runs. Tapping an unchecked
		// mobile 1 arrives as checked, so the command is sent and mobile 2 is unchecked. Tapping
		// an already checked mobile 1 arrives as unchecked, and the else branch re-checks it
		// without sending anything. The pair therefore acts as a radio group. The command carries
		// only zeros, so it does not say which mobile was chosen.
		buttonPriorityMobile1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (buttonPriorityMobile1.isChecked()){
					if(D)Log.d(TAG, "Send priority change");
					buttonPriorityMobile1.setChecked(true);
					buttonPriorityMobile2.setChecked(false);
					Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PRIORITY_CHANGE, 0, 0, 0, 0);
				}else{
					if(D)Log.d(TAG, "NO Change");
					buttonPriorityMobile1.setChecked(true);
					buttonPriorityMobile2.setChecked(false);
				}
			}
		});

		// Mirror of the mobile 1 listener: only a tap that moves priority to mobile 2 sends
		// CC_EVENT_CONNECTIVITY_PRIORITY_CHANGE.
		buttonPriorityMobile2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (buttonPriorityMobile2.isChecked()){
					if(D)Log.d(TAG, "Send priority change");
					buttonPriorityMobile2.setChecked(true);
					buttonPriorityMobile1.setChecked(false);
					Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PRIORITY_CHANGE, 0, 0, 0, 0);
				}else{
					if(D)Log.d(TAG, "NO Change");
					buttonPriorityMobile2.setChecked(true);
					buttonPriorityMobile1.setChecked(false);
				}
			}
		});

		//Buttons
		buttonIntercomPairA.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in a fixed order: DMC mode routes to the switch-to-Bluetooth dialog
				// first, then a gateway device asks for the method, and otherwise pairing starts
				// directly. Intercom A passes channelId 0 and channelPaired 1. B uses (1, 2) and C
				// uses (2, 3): channelId is zero-based and channelPaired is one-based.
				if(D)Log.d(TAG, "Start IC B Pairing");
				if(isDmcMode()){
					chooseSwitchToBluetoothDialog();
				}
				else if (isCardoGateway){
					chooseMethodDialog(1);
				} 
				else{
					pairingStartIcDialog(0, 1, 0);
				}
			}
		});

		buttonIntercomPairB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(D)Log.d(TAG, "Start IC B Pairing");
				if(isDmcMode()){
					chooseSwitchToBluetoothDialog();
				}
				else if (isCardoGateway){
					// chooseMethodDialog stores 2 in chooseChannel, and its buttons turn that back
					// into pairingStartIcDialog(1, 2, 0 or 1).
					chooseMethodDialog(2);
				} 
				else {
					pairingStartIcDialog(1, 2, 0);
				}
			}
		});

		buttonIntercomPairC.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(D)Log.d(TAG, "Start IC B Pairing");
				if(isDmcMode()){
					chooseSwitchToBluetoothDialog();
				}
				else if (isCardoGateway){
					chooseMethodDialog(3);
				}
				else{
					// Direct path for C: channelId 2 makes the positive button send
					// CC_EVENT_CONNECTIVITY_PAIRING_IC with argument 2.
					pairingStartIcDialog(2, 3, 0);
				}
			}
		});

		buttonMobileIcDelAll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false on ACTION_DOWN lets the button keep its normal pressed handling
				// while the text is greyed.
				if (event.getAction() == MotionEvent.ACTION_DOWN){ 
					buttonMobileIcDelAll.setTextColor(Color.GRAY);
					return false;
				}else if (event.getAction() == MotionEvent.ACTION_UP){
					buttonMobileIcDelAll.setTextColor(Color.WHITE);
					return v.performClick();
				}else if (event.getAction() == MotionEvent.ACTION_CANCEL){
					buttonMobileIcDelAll.setTextColor(Color.WHITE);
					return v.performClick();
				}
				return false;
			}
		});


		buttonMobileIcDelAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(D)Log.d(TAG, "Mobile IC Delete Pairing Clicked");
				// Unlike the other buttons, DMC mode does not route to the switch dialog here:
				// both branches open delAllIcMobileDialog.
				if (isDmcMode()){
					delAllIcMobileDialog();
				} else {
					delAllIcMobileDialog();
				}
			}
		});

		// Same grey-while-pressed touch handling as the mobile delete-all button, with an extra
		// debug log of each action code.
		buttonBuddieDelAll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(D)Log.d(TAG, "event.getAction() " + event.getAction());
				if (event.getAction() == MotionEvent.ACTION_DOWN){ 
					buttonBuddieDelAll.setTextColor(Color.GRAY);
					return false;
				}else if (event.getAction() == MotionEvent.ACTION_UP){
					buttonBuddieDelAll.setTextColor(Color.WHITE);
					return v.performClick();
				}else if (event.getAction() == MotionEvent.ACTION_CANCEL){
					buttonBuddieDelAll.setTextColor(Color.WHITE);
					return v.performClick();
				}
				return false;
			}
		});

		buttonBuddieDelAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(D)Log.d(TAG, "buddies Delete Pairing Clicked");
				// In DMC mode the user is offered a mode switch instead of the buddies reset.
				if (isDmcMode()){
					chooseSwitchToBluetoothDialog();
				} else {
					delAllBuddiesDialog();
				}

			}
		});

		// Registered only when isPacktalk is set, because buttonRidersDelAll is looked up only in
		// that case.
		if(isPacktalk){
			buttonRidersDelAll.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(D)Log.d(TAG, "event.getAction() " + event.getAction());
					if (event.getAction() == MotionEvent.ACTION_DOWN){ 
						buttonRidersDelAll.setTextColor(Color.GRAY);
						return false;
					}else if (event.getAction() == MotionEvent.ACTION_UP){
						buttonRidersDelAll.setTextColor(Color.WHITE);
						return v.performClick();
					}else if (event.getAction() == MotionEvent.ACTION_CANCEL){
						buttonRidersDelAll.setTextColor(Color.WHITE);
						return v.performClick();
					}
					return false;
				}
			});

			buttonRidersDelAll.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					if(D)Log.d(TAG, "Riders Delete Pairing Clicked");
					if (isDmcMode()){
						chooseSwitchToBluetoothDialog();
					} else {
						delAllRidersDialog();
					}
				}
			});
		}

		// Passes the O2O channel number as channelId, so pairingStartIcDialog shows the buddies
		// message and its positive button takes the O2O branch. Because that branch is tested
		// before the 0, 1 and 2 cases, it wins even if the O2O number equals one of them. The
		// channelPaired value 2 is stored but not read on this path.
		buttonBuddiePairNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(D)Log.d(TAG, "buddies Pairing Clicked");
				if (isDmcMode()){
					chooseSwitchToBluetoothDialog();
				} else{
					pairingStartIcDialog(ServiceStructures.getConnectivityO2oChannelNum(), 2, 0);
				}

			}
		});
	}

	//Edit Text font to fix individual places.
	private void setParamsInitState() {

		// Each label compares a value from ServiceStructures with a placeholder string through
		// isTextDefualt. A placeholder friendly name plus a placeholder address gives a grey
		// "none" text. A placeholder name with a real address gives a generic name. Any other
		// friendly name is shown as it is.
		if(D) Log.d(TAG, "setParamsInitState");

		// getTextSize returns pixels, which is why the new sizes are set with COMPLEX_UNIT_PX. The
		// views are freshly inflated on each onCreateView, so the reduction applies once and does
		// not compound across rotations.
		float buttonA = buttonMobileIcDelAll.getTextSize();
		float buttonC = buttonBuddiePairNew.getTextSize();

		switch (SettersAndGetters.getAppLanguage()) {
		case SettersAndGetters.FRENCH: 
			if(D)Log.d(TAG, "---> FRENCH");

			// Shrinks the delete-all texts to 80 percent: a 40 px size becomes 40 - 8 = 32 px.
			buttonMobileIcDelAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonA - (float) (buttonA*0.2));
			buttonBuddieDelAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonA - (float) (buttonA*0.2));

			break;
		case SettersAndGetters.ITALIAN: 
			if(D)Log.d(TAG, "---> ITALIAN");

			buttonMobileIcDelAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonA - (float) (buttonA*0.2));
			buttonBuddieDelAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonA - (float) (buttonA*0.2));

			break;
		case SettersAndGetters.GERMAN: 
			if(D)Log.d(TAG, "---> GERMAN");

			buttonMobileIcDelAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonA - (float) (buttonA*0.2));
			buttonBuddieDelAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonA - (float) (buttonA*0.2));
			// Example: with buttonA at 40 px and buttonC at 30 px, the buddie pair text becomes 40
			// - 9 = 31 px.
			buttonBuddiePairNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonA - (float) (buttonC*0.3));

			break;
		default: 
			if(D)Log.d(TAG, "---> default");
			break;
		}

		//Mobiles priority.
		if(isTextDefualt(ServiceStructures.getConnectivityHfpBdaddr(0),"default bdaddres") && 
				isTextDefualt(ServiceStructures.getConnectivityHfpBdaddr(1), "default bdaddres")){
			buttonPriorityMobile1.setEnabled(false);
			buttonPriorityMobile2.setEnabled(false);
		}
		else if (isTextDefualt(ServiceStructures.getConnectivityHfpBdaddr(0),"default bdaddres")){
			buttonPriorityMobile1.setEnabled(false);
			buttonPriorityMobile2.setChecked(true);
		} else if (isTextDefualt(ServiceStructures.getConnectivityHfpBdaddr(1), "default bdaddres")){
			buttonPriorityMobile2.setEnabled(false);
			buttonPriorityMobile1.setChecked(true);
		}
		else if (ServiceStructures.getConnectivityHfpPriority()==0){
			buttonPriorityMobile1.setChecked(true);
			buttonPriorityMobile2.setChecked(false);
		} else {
			buttonPriorityMobile1.setChecked(false);
			buttonPriorityMobile2.setChecked(true);
		}
		//Mobile A Name
		if(isTextDefualt(ServiceStructures.getConnectivityHfpFriendlyName(0), "friendly name mobile")){
			if(isTextDefualt(ServiceStructures.getConnectivityHfpBdaddr(0), "default bdaddres")){	
				textMobile1.setText(R.string.no_mobile_defualt_name);
				textMobile1.setTextColor(Color.GRAY);
			}
			else{
				if(D) Log.d(TAG, "---> " + ServiceStructures.getConnectivityHfpBdaddr(0));
				if(D) Log.d(TAG, "---> " + SettersAndGetters.getBluetoothAdapter().getAddress());
				if (isTextDefualt(ServiceStructures.getConnectivityHfpBdaddr(0), SettersAndGetters.getBluetoothAdapter().getAddress())){
					if(D) Log.d(TAG, "---> " + SettersAndGetters.getBluetoothAdapter().getName());
					textMobile1.setText(SettersAndGetters.getBluetoothAdapter().getName());
					textMobile1.setTextColor(Color.WHITE);
				} else if(SettersAndGetters.getBluetoothAdapter().getName() != null){
					textMobile1.setText(SettersAndGetters.getBluetoothAdapter().getName());
					textMobile1.setTextColor(Color.WHITE);
				} else {
					textMobile1.setText(R.string.mobile_defualt_name);
					textMobile1.setTextColor(Color.WHITE);
				}
			}
		} else{
			textMobile1.setText(ServiceStructures.getConnectivityHfpFriendlyName(0));
			textMobile1.setTextColor(Color.WHITE);
		}

		// Mobile 2 Name
		if(isTextDefualt(ServiceStructures.getConnectivityHfpFriendlyName(1), "friendly name mobile")){
			if(isTextDefualt(ServiceStructures.getConnectivityHfpBdaddr(1), "default bdaddres")){	
				textMobile2.setText(R.string.no_mobile_defualt_name);
				textMobile2.setTextColor(Color.GRAY);
			}
			else{
				if(D) Log.d(TAG, "---> " + ServiceStructures.getConnectivityHfpBdaddr(1));
				if(D) Log.d(TAG, "---> " + SettersAndGetters.getBluetoothAdapter().getAddress());
				if (isTextDefualt(ServiceStructures.getConnectivityHfpBdaddr(1), SettersAndGetters.getBluetoothAdapter().getAddress())){
					textMobile2.setText(SettersAndGetters.getBluetoothAdapter().getName());
					textMobile2.setTextColor(Color.WHITE);
				} else{
					textMobile2.setText(R.string.mobile_defualt_name);
					textMobile2.setTextColor(Color.WHITE);
				}
			}
		} else{
			textMobile2.setText(ServiceStructures.getConnectivityHfpFriendlyName(1));
			textMobile2.setTextColor(Color.WHITE);
		}
		// Intercom A Name
		if(isTextDefualt(ServiceStructures.getConnectivityIcFriendlyName(0), "friendly name intercom")){
			if(isTextDefualt(ServiceStructures.getConnectivityIcBdaddr(0), "default bdaddres")){	
				textIntercomA.setText(R.string.no_intercom_defualt_name);
				textIntercomA.setTextColor(Color.GRAY);
				buttonIntercomPairA.setText(R.string.add_connectivity_rider);
			}
			else{
				textIntercomA.setText(R.string.intercom_defualt_name);
				textIntercomA.setTextColor(Color.WHITE);
				buttonIntercomPairA.setText(R.string.change_connectivity_name);
			}
		} else{
			textIntercomA.setText(ServiceStructures.getConnectivityIcFriendlyName(0));
			textIntercomA.setTextColor(Color.WHITE);
			buttonIntercomPairA.setText(R.string.change_connectivity_name);
		}

		// Intercom B Name
		if(isTextDefualt(ServiceStructures.getConnectivityIcFriendlyName(1), "friendly name intercom")){
			if(isTextDefualt(ServiceStructures.getConnectivityIcBdaddr(1), "default bdaddres")){	
				textIntercomB.setText(R.string.no_intercom_defualt_name);
				textIntercomB.setTextColor(Color.GRAY);
				buttonIntercomPairB.setText(R.string.add_connectivity_rider);
			}
			else{
				textIntercomB.setText(R.string.intercom_defualt_name);
				textIntercomB.setTextColor(Color.WHITE);
				buttonIntercomPairB.setText(R.string.change_connectivity_name);
			}
		} else{
			textIntercomB.setText(ServiceStructures.getConnectivityIcFriendlyName(1));
			textIntercomB.setTextColor(Color.WHITE);
			buttonIntercomPairB.setText(R.string.change_connectivity_name);
		}
		// Intercom C Name
		if(isTextDefualt(ServiceStructures.getConnectivityIcFriendlyName(2), "friendly name intercom")){
			if(isTextDefualt(ServiceStructures.getConnectivityIcBdaddr(2), "default bdaddres")){	
				textIntercomC.setText(R.string.no_intercom_defualt_name);
				textIntercomC.setTextColor(Color.GRAY);
				buttonIntercomPairC.setText(R.string.add_connectivity_rider);
			}
			else{
				textIntercomC.setText(R.string.intercom_defualt_name);
				textIntercomC.setTextColor(Color.WHITE);
				buttonIntercomPairC.setText(R.string.change_connectivity_name);
			}
		} else{
			textIntercomC.setText(ServiceStructures.getConnectivityIcFriendlyName(2));
			textIntercomC.setTextColor(Color.WHITE);
			buttonIntercomPairC.setText(R.string.change_connectivity_name);
		}

		// Buddies ( 1 - 8 )
		if(isTextDefualt(ServiceStructures.getConnectivityO2oFriendlyName(1), "friendly name rider")){
			if(isTextDefualt(ServiceStructures.getConnectivityO2oBdaddr(1), "default bdaddres")){	
				textBuddie1.setText(R.string.no_buddie_defualt_name);
				textBuddie1.setTextColor(Color.GRAY);
			}
			else{
				textBuddie1.setText(R.string.buddie_defualt_name);
				textBuddie1.setTextColor(Color.WHITE);
			}
		} else {
			textBuddie1.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(1)));
			textBuddie1.setTextColor(Color.WHITE);
		}

		if(isTextDefualt(ServiceStructures.getConnectivityO2oFriendlyName(2), "friendly name rider")){
			if(isTextDefualt(ServiceStructures.getConnectivityO2oBdaddr(2), "default bdaddres")){	
				textBuddie2.setText(R.string.no_buddie_defualt_name);
				textBuddie2.setTextColor(Color.GRAY);
			}
			else{
				textBuddie2.setText(R.string.buddie_defualt_name);
				textBuddie2.setTextColor(Color.WHITE);
			}
		} else {
			textBuddie2.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(2)));
			textBuddie2.setTextColor(Color.WHITE);
		}

		if(isTextDefualt(ServiceStructures.getConnectivityO2oFriendlyName(3), "friendly name rider")){
			if(isTextDefualt(ServiceStructures.getConnectivityO2oBdaddr(3), "default bdaddres")){	
				textBuddie3.setText(R.string.no_buddie_defualt_name);
				textBuddie3.setTextColor(Color.GRAY);
			}
			else{
				textBuddie3.setText(R.string.buddie_defualt_name);
				textBuddie3.setTextColor(Color.WHITE);
			}
		} else {
			textBuddie3.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(3)));
			textBuddie3.setTextColor(Color.WHITE);
		}

		if(isTextDefualt(ServiceStructures.getConnectivityO2oFriendlyName(4), "friendly name rider")){
			if(isTextDefualt(ServiceStructures.getConnectivityO2oBdaddr(4), "default bdaddres")){	
				textBuddie4.setText(R.string.no_buddie_defualt_name);
				textBuddie4.setTextColor(Color.GRAY);
			}
			else{
				textBuddie4.setText(R.string.buddie_defualt_name);
				textBuddie4.setTextColor(Color.WHITE);
			}
		} else {
			textBuddie4.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(4)));
			textBuddie4.setTextColor(Color.WHITE);
		}

		if(isTextDefualt(ServiceStructures.getConnectivityO2oFriendlyName(5), "friendly name rider")){
			if(isTextDefualt(ServiceStructures.getConnectivityO2oBdaddr(5), "default bdaddres")){	
				textBuddie5.setText(R.string.no_buddie_defualt_name);
				textBuddie5.setTextColor(Color.GRAY);
			}
			else{
				textBuddie5.setText(R.string.buddie_defualt_name);
				textBuddie5.setTextColor(Color.WHITE);
			}
		} else {
			textBuddie5.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(5)));
			textBuddie5.setTextColor(Color.WHITE);
		}

		if(isTextDefualt(ServiceStructures.getConnectivityO2oFriendlyName(6), "friendly name rider")){
			if(isTextDefualt(ServiceStructures.getConnectivityO2oBdaddr(6), "default bdaddres")){	
				textBuddie6.setText(R.string.no_buddie_defualt_name);
				textBuddie6.setTextColor(Color.GRAY);
			}
			else{
				textBuddie6.setText(R.string.buddie_defualt_name);
				textBuddie6.setTextColor(Color.WHITE);
			}
		} else {
			textBuddie6.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(6)));
			textBuddie6.setTextColor(Color.WHITE);
		}

		if(isTextDefualt(ServiceStructures.getConnectivityO2oFriendlyName(7), "friendly name rider")){
			if(isTextDefualt(ServiceStructures.getConnectivityO2oBdaddr(7), "default bdaddres")){	
				textBuddie7.setText(R.string.no_buddie_defualt_name);
				textBuddie7.setTextColor(Color.GRAY);
			}
			else{
				textBuddie7.setText(R.string.buddie_defualt_name);
				textBuddie7.setTextColor(Color.WHITE);
			}
		} else {
			textBuddie7.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(7)));
			textBuddie7.setTextColor(Color.WHITE);
		}

		if(isTextDefualt(ServiceStructures.getConnectivityO2oFriendlyName(8), "friendly name rider")){
			if(isTextDefualt(ServiceStructures.getConnectivityO2oBdaddr(8), "default bdaddres")){	
				textBuddie8.setText(R.string.no_buddie_defualt_name);
				textBuddie8.setTextColor(Color.GRAY);
			}
			else{
				textBuddie8.setText(R.string.buddie_defualt_name);
				textBuddie8.setTextColor(Color.WHITE);
			}
		} else {
			textBuddie8.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(8)));
			textBuddie8.setTextColor(Color.WHITE);
		}

		//Del All Buttons
		if(isPacktalk){
			// The enabled state and the background drawable change together, so a disabled button
			// also looks disabled. Riders count as present when any intercom address 0 to 2 is not
			// the placeholder.
			if(!isThereAreRiders()){
				buttonRidersDelAll.setEnabled(false);
				buttonRidersDelAll.setBackgroundResource(R.drawable.connectivity_del_all_button_disabled);
			} else{
				buttonRidersDelAll.setEnabled(true);
				buttonRidersDelAll.setBackgroundResource(R.drawable.connectivity_del_all_button);
			}
		}

		// Buddies count as present only by friendly name: isThereAreBuddies ignores the addresses.
		if(!isThereAreBuddies()){
			buttonBuddieDelAll.setEnabled(false);
			buttonBuddieDelAll.setBackgroundResource(R.drawable.connectivity_del_all_button_disabled);
		} else{
			buttonBuddieDelAll.setEnabled(true);
			buttonBuddieDelAll.setBackgroundResource(R.drawable.connectivity_del_all_button);
		}

		// Must run last, so that outside standby its disabling overrides any enabling done above.
		workOnlyInStandBy();
	}

	// Work only in standby.
	private void workOnlyInStandBy() {

		// Acts only outside standby, and then only disables. In standby nothing is re-enabled
		// here, so the states set by setParamsInitState stand. Since views are re-inflated on each
		// onCreateView, an earlier disabled state does not carry over.
		if(D)Log.d(TAG, "workOnlyInStandBy");
		if(SettersAndGetters.getHsState() != FragmentManagerLogic.HS_STATE_STANDBY){
			if(D)Log.d(TAG, "---> Not Standby");
			buttonPriorityMobile1.setEnabled(false);
			buttonPriorityMobile2.setEnabled(false);
			// Outside standby the intercom A pair button is left enabled, unlike the other
			// controls listed, but its text is greyed along with B, C and the buddie pair button.
			buttonIntercomPairA.setEnabled(true);
			buttonIntercomPairB.setEnabled(false);
			buttonIntercomPairC.setEnabled(false);
			buttonBuddiePairNew.setEnabled(false);
			buttonMobileIcDelAll.setEnabled(false);
			buttonBuddieDelAll.setEnabled(false);
			if(isPacktalk)
				buttonRidersDelAll.setEnabled(false);

			buttonIntercomPairA.setTextColor(Color.GRAY);
			buttonIntercomPairB.setTextColor(Color.GRAY);
			buttonIntercomPairC.setTextColor(Color.GRAY);
			buttonBuddiePairNew.setTextColor(Color.GRAY);
		}
	}

	//DMC mode is only possible on a PackTalk device.
	private boolean isDmcMode() {
		// Returns true only when isPacktalk is set and SettersAndGetters reports the DMC state.
		// Every other device returns false without reading that state.
		if (isPacktalk){
			if (SettersAndGetters.getPackTalkDmcState()){
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	//Compare 2 Strings to find if the second is the default 1. 
	private boolean isTextDefualt(String checkSubject, String toCheckWith) {
		// Case-insensitive equality. It serves both as the placeholder test and, in
		// setParamsInitState, as the address comparison with the local adapter. The first argument
		// must be non-null or equalsIgnoreCase throws NullPointerException, while a null second
		// argument simply yields false.
		return checkSubject.equalsIgnoreCase(toCheckWith); //True = is defualt.

	}

	//DIALOG-- Check if the user wants to pair Universal or Pair using the channel pairing menu.
	private void chooseMethodDialog(int chooseChannelMetod) {

		if(D)Log.d(TAG, "chooseMethodDialog");
		// Stored in the static field because the channel and universal listeners run later and
		// read it from there, not from the parameter.
		chooseChannel = chooseChannelMetod;

		AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View d = inflater.inflate(R.layout.dialog_title, null);
		TextView title = (TextView) d.findViewById(R.id.textView_title);
		title.setText(R.string.universal_title);
		db.setCustomTitle(d);
		// The positive slot is labelled cancel and only clears activeAlertDialog. The method
		// choice comes from the two buttons inside the custom view.
		db.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if(D)Log.d(TAG, " ---> onClick pairMethodAlert" + id);
				activeAlertDialog = null;
			}
		});

		//Inflate the dialog layout and link to buttons
		ViewGroup viewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		// The decor view is passed only so that the root layout parameters resolve. attachToRoot
		// is false, so the view is attached only by setView.
		View dialogView = inflater.inflate(R.layout.dialog_universal_pair, viewGroup, false);
		Button channel = (Button) dialogView.findViewById(R.id.button_channel);
		Button universal = (Button) dialogView.findViewById(R.id.button_universal);

		// Custom Buttons on Click Listener.
		channel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// These are plain view buttons, so the dialog does not close by itself and is
				// dismissed here. This relies on activeAlertDialog still being this dialog: if it
				// had been cleared, the call throws NullPointerException.
				activeAlertDialog.dismiss();
				activeAlertDialog = null;
				// chooseChannel 1, 2 and 3 map to channel ids 0, 1 and 2 with the universal flag
				// 0. The universal button below passes 1 instead. Example: intercom C, then
				// universal, calls pairingStartIcDialog(2, 3, 1), and its positive button sends
				// command 200 with argument 2.
				if (chooseChannel == 2){
					pairingStartIcDialog(1, 2, 0);
				} else if (chooseChannel == 1) {
					pairingStartIcDialog(0, 1, 0);
				} else if (chooseChannel == 3) {
					pairingStartIcDialog(2, 3, 0);
				}
			}
		});

		universal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activeAlertDialog.dismiss();
				activeAlertDialog = null;
				if (chooseChannel == 2){
					pairingStartIcDialog(1, 2, 1);
				} else if (chooseChannel == 1) {
					pairingStartIcDialog(0, 1, 1);
				} else if (chooseChannel == 3) {
					pairingStartIcDialog(2, 3, 1);
				}
			}
		});

		//Set custom view
		db.setView(dialogView);

		// show must come before getButton, since AlertDialog creates its buttons only when shown,
		// and getButton returns null before that.
		activeAlertDialog = db.create();
		activeAlertDialog.show();
		//set accent text color to the button
		activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}

	//Switch to BT mode dialog for DMC mode
	private void chooseSwitchToBluetoothDialog() { 

		// Continue sends CC_EVENT_PACKTALK_TOGGLE_MODE with zero arguments and changes nothing
		// locally. The screen keeps its current state until its view is rebuilt.
		if(D)Log.d(TAG, "chooseSwitchToBluetoothDialog");
		AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View d = inflater.inflate(R.layout.dialog_title, null);
		TextView title = (TextView) d.findViewById(R.id.textView_title);
		title.setText(R.string.connectivity_switch_mode_dialog_title);
		db.setCustomTitle(d);
		db.setMessage(getResources().getString(R.string.connectivity_switch_mode_dialog_contex));
		db.setPositiveButton(getResources().getString(R.string.Continue), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if(D)Log.d(TAG, " ---> onClick PositiveButton" + id);
				Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_PACKTALK_TOGGLE_MODE, 0, 0, 0, 0);
				activeAlertDialog = null;
			}
		});
		db.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if(D)Log.d(TAG, " ---> onClick NegativeButton" + id);
				activeAlertDialog = null;
			}
		});
		activeAlertDialog = db.create();
		activeAlertDialog.show();
		activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
		activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}

	//DIALOG-- Pairing Start
	private void pairingStartIcDialog(final int channelId, int channelPaired, int universalPair) { 

		if(D)Log.d(TAG, "pairingStartIcDialog");
		// Both values go into the static fields read by the positive button. chooseUniversal 1
		// makes the handler send command 200 in place of CC_EVENT_CONNECTIVITY_PAIRING_IC, with
		// the same channel argument.
		chooseChannel = channelPaired;
		chooseUniversal = universalPair;
		AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View d = inflater.inflate(R.layout.dialog_title, null);
		TextView title = (TextView) d.findViewById(R.id.textView_title);
		title.setText(R.string.connectivity_add_pair_ic);
		db.setCustomTitle(d);

		//If o2o
		if (channelId == ServiceStructures.getConnectivityO2oChannelNum()){
			db.setMessage(getResources().getString(R.string.connectivity_enter_buddies_pairing_text));
		} 
		else if (channelId == UNIVERSAL_PAIRING_CONSTANT){
			db.setMessage(getResources().getString(R.string.connectivity_enter_universal_pairing_text));
		}
		//All other
		else {
			db.setMessage(getResources().getString(R.string.connectivity_enter_intercom_pairing_text));
		}
		db.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				//If universal
				if (channelId == UNIVERSAL_PAIRING_CONSTANT) {
					if(D)Log.d(TAG, "---> CHANNEL UNIVERSAL");
					if (chooseChannel == 2){
						if (chooseUniversal ==1){
							Packetier.packetCreatorControlCommand(200, 1, 0, 0, 0);
						} else {
							Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PAIRING_IC, 1, 0, 0, 0);
						}
					} 
					else if (chooseChannel == 1) {
						if (chooseUniversal ==1){
							Packetier.packetCreatorControlCommand(200, 0, 0, 0, 0);
						} else {
							Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PAIRING_IC, 0, 0, 0, 0);
						}
					} 
					else if (chooseChannel == 3) {
						if (chooseUniversal ==1){
							Packetier.packetCreatorControlCommand(200, 2, 0, 0, 0);
						} else {
							Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PAIRING_IC, 2, 0, 0, 0);
						}
					}
					// Send for universal pairing, six seconds later
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							Packetier.packetCreatorControlCommand(200, 0, 0, 0, 0);
						}
					}, 6000L);
				} 
				else if (channelId == ServiceStructures.getConnectivityO2oChannelNum()){
					if(D)Log.d(TAG, "---> CHANNEL O2O");
					// PACKTALK, SMARTPACK and SMARTH get
					// CC_EVENT_CONNECTIVITY_PAIRING_BUDDIES_NEW, and every other device type gets
					// CC_EVENT_CONNECTIVITY_PAIRING_BUDDIES. Both are sent with zero arguments.
					if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK || 
							SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK || 
							SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH){
						Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PAIRING_BUDDIES_NEW, 0, 0, 0, 0);
					} else 	
						Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PAIRING_BUDDIES, 0, 0, 0, 0);
				} 
				else {			
					//If all other
					if (channelId == 0){
						if(D)Log.d(TAG, "---> CHANNEL_A");
						if (chooseUniversal ==1){
							Packetier.packetCreatorControlCommand(200, 0, 0, 0, 0);
						} else {
							Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PAIRING_IC, 0, 0, 0, 0);
						}
						// Only channel A adds a second command, and only when the device serial
						// starts with Q in either case. A null serial would throw here, after the
						// first command has already been sent.
						if(SettersAndGetters.getDeviceSerial().startsWith("Q")||SettersAndGetters.getDeviceSerial().startsWith("q"))
							Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_START_PAIRING_INQUIRY_TOGGLE, 0, 0, 0, 0);
					} 
					else if (channelId == 1) {
						if(D)Log.d(TAG, "---> CHANNEL_B");
						if (chooseUniversal ==1){
							Packetier.packetCreatorControlCommand(200, 1, 0, 0, 0);
						} else {
							Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PAIRING_IC, 1, 0, 0, 0);
						}
					} 
					else if (channelId == 2) {
						if(D)Log.d(TAG, "---> CHANNEL_C");
						if (chooseUniversal ==1){
							Packetier.packetCreatorControlCommand(200, 2, 0, 0, 0);
						} else {
							Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PAIRING_IC, 2, 0, 0, 0);
						}
					}
				}
				// Cleared on every path through the positive button, so the next dialog method
				// starts with no stale reference.
				activeAlertDialog = null;
			}
		});

		db.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				activeAlertDialog = null;
			}
		});

		activeAlertDialog = db.create();
		activeAlertDialog.show();
		activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
		activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}

	//DIALOG-- Delete All Mobile and Intercom
	private void delAllIcMobileDialog() { 

		if(D)Log.d(TAG, "delAllIcMobileDialog");
		AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View d = inflater.inflate(R.layout.dialog_title, null);
		TextView title = (TextView) d.findViewById(R.id.textView_title);
		title.setText(R.string.connectivity_delete_all_title);
		db.setCustomTitle(d);
		// The message and the confirmed command agree. With isPacktalk, argument 1 goes with the
		// mobile-only text. Otherwise argument 0 goes with the intercom-and-mobile text. The
		// riders dialog uses 2.
		if(isPacktalk){
			db.setMessage(getResources().getString(R.string.connectivity_del_all_mobile_text));
		}
		else{
			db.setMessage(getResources().getString(R.string.connectivity_del_all_ic_mobile_text));
		}
		db.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				if(isPacktalk){
					Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_RESET_HFP_IC, 1, 0, 0, 0);
					// Records the same scope value sent in the command in ServiceStructures.
					ServiceStructures.setResetPairingResource(1);
				}
					
				else{
					Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_RESET_HFP_IC, 0, 0, 0, 0);
					ServiceStructures.setResetPairingResource(0);
				}

				activeAlertDialog = null;
			}
		});

		db.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				activeAlertDialog = null;
			}
		});

		activeAlertDialog = db.create();
		activeAlertDialog.show();
		activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
		activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}

	//DIALOG-- Delete All Buddies
	private void delAllBuddiesDialog() { 
		if(D)Log.d(TAG, "delAllBuddiesDialog");
		AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View d = inflater.inflate(R.layout.dialog_title, null);
		TextView title = (TextView) d.findViewById(R.id.textView_title);
		title.setText(R.string.connectivity_delete_all_title);
		db.setCustomTitle(d);
		db.setMessage(getResources().getString(R.string.connectivity_del_all_buddied_text));
		db.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Sends the buddies reset with zero arguments. Unlike the other delete-all
				// dialogs, it sets no reset resource.
				Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_RESET_BUDDIES, 0, 0, 0, 0);
				activeAlertDialog = null;
			}
		});

		db.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				activeAlertDialog = null;
			}
		});

		activeAlertDialog = db.create();
		activeAlertDialog.show();
		activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
		activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}

	//DIALOG-- Delete All Riders
	private void delAllRidersDialog() { 

		if(D)Log.d(TAG, "delAllRidersDialog");
		AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View d = inflater.inflate(R.layout.dialog_title, null);
		TextView title = (TextView) d.findViewById(R.id.textView_title);
		title.setText(R.string.connectivity_delete_all_title);
		db.setCustomTitle(d);
		// This is the riders scope of the same reset command used by delAllIcMobileDialog:
		// argument 2, recorded through setResetPairingResource(2).
		db.setMessage(getResources().getString(R.string.connectivity_del_all_ic_text_new));
		db.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_RESET_HFP_IC, 2, 0, 0, 0);
				ServiceStructures.setResetPairingResource(2);
				activeAlertDialog = null;
			}
		});

		db.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				activeAlertDialog = null;
			}
		});

		activeAlertDialog = db.create();
		activeAlertDialog.show();
		activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
		activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

	}

	private void isCardoGatewayAndIsPacktalk(){
		if(D) Log.d(TAG, "isCardoGatewayAndIsPacktalk");
		// Six device types set both flags. isPacktalk therefore covers FREECOM1 as well, which
		// setLayoutsByConnectedDevice relies on when it touches buttonRidersDelAll.
		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK ||
				SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK ||
				SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH ||
				SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2 ||
				SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4 || 
				SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1){
			isPacktalk = true;
			isCardoGateway = true;
		}
		else if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SRC_PRO){
			// Gateway only from software version 6.0.53 and up
			if (SettersAndGetters.getSwVersion()>6){
				isCardoGateway = true;
			} else if (SettersAndGetters.getSwVersion()==6){
				if (SettersAndGetters.getSwSubversion()>0){
					isCardoGateway = true;
				} else if (SettersAndGetters.getSwSubversion()==0){
					if (SettersAndGetters.getSwRevision()>52){
						isCardoGateway = true;
					} else if (SettersAndGetters.getSwRevision()==52){
						isCardoGateway = false;
					} else {
						isCardoGateway = false;
					}
				} else {
					isCardoGateway = false;
				}
			} else {
				isCardoGateway = false;
			}
		}
		else {
			isPacktalk = false;
			isCardoGateway = false;
		}
	}

	private void setLayoutsByConnectedDevice() {
		if(D) Log.d(TAG, "setLayoutsByConnectedDevice");
		// Every row is made visible first, so each case below only needs to hide what that device
		// lacks.
		layoutIntercomA.setVisibility(View.VISIBLE);
		layoutIntercomB.setVisibility(View.VISIBLE);
		layoutIntercomC.setVisibility(View.VISIBLE);
		layoutBuddies.setVisibility(View.VISIBLE);
		buttonBuddieDelAll.setVisibility(View.VISIBLE);
		if(isPacktalk){
			buttonRidersDelAll.setVisibility(View.VISIBLE);
			layoutRiders.setVisibility(View.VISIBLE);
		}

		// SHUBERT and QZ keep every row. G9, SHOEI, G9X, PACKTALK and SRC_PRO hide intercom C. Q1
		// and URBAN hide B, C and the buddies. Q3 hides the buddies. LOUIS hides the buddies and
		// C. Any unlisted type hides C.
		switch (SettersAndGetters.getDeviceConnected()){
		case SettersAndGetters.DEVICE_CONNECTED_SHUBERT:
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_SHUBERT");

			break;	 			 
		case SettersAndGetters.DEVICE_CONNECTED_G9:
		case SettersAndGetters.DEVICE_CONNECTED_SHOEI:
		case SettersAndGetters.DEVICE_CONNECTED_G9X:
		case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:
		case SettersAndGetters.DEVICE_CONNECTED_SRC_PRO:

			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_G9_G9x_PACK_SHOEI_SRC_PRO");
			layoutIntercomC.setVisibility(View.GONE);

			break;  
		case SettersAndGetters.DEVICE_CONNECTED_Q1:
		case SettersAndGetters.DEVICE_CONNECTED_URBAN:
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_Q1_URBAN");
			layoutIntercomB.setVisibility(View.GONE);
			layoutIntercomC.setVisibility(View.GONE);
			layoutBuddies.setVisibility(View.GONE);
			buttonBuddieDelAll.setVisibility(View.GONE);

			break;			 		
		case SettersAndGetters.DEVICE_CONNECTED_Q3:
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_Q3");
			layoutBuddies.setVisibility(View.GONE);
			buttonBuddieDelAll.setVisibility(View.GONE);

			break; 
		case SettersAndGetters.DEVICE_CONNECTED_QZ:
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_QZ");

			break;
		case SettersAndGetters.DEVICE_CONNECTED_LOUIS:
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_LOUIS");
			layoutBuddies.setVisibility(View.GONE);
			buttonBuddieDelAll.setVisibility(View.GONE);
			layoutIntercomC.setVisibility(View.GONE);

			break;
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM1:
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_FREECOM1");
			// FREECOM1 always hides the buddies, B and C. Intercom A, the riders layout and its
			// delete-all button appear only when PPFModel reports rider A active as 1, so the hide
			// calls just above are overridden in that case.
			layoutBuddies.setVisibility(View.GONE);
			buttonBuddieDelAll.setVisibility(View.GONE);
			layoutIntercomA.setVisibility(View.GONE);
			buttonRidersDelAll.setVisibility(View.GONE);
			layoutRiders.setVisibility(View.GONE);
			if (PPFModel.getInstance().getRider_A_active() == has_rider_A) {

				layoutIntercomA.setVisibility(View.VISIBLE);
				buttonRidersDelAll.setVisibility(View.VISIBLE);
				layoutRiders.setVisibility(View.VISIBLE);

			} else {
				layoutIntercomA.setVisibility(View.GONE);
				buttonRidersDelAll.setVisibility(View.GONE);
				layoutRiders.setVisibility(View.GONE);

			}
			layoutIntercomB.setVisibility(View.GONE);
			layoutIntercomC.setVisibility(View.GONE);
			break;

		case SettersAndGetters.DEVICE_CONNECTED_FREECOM2:
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_FREECOM2");
			// FREECOM2 always hides the buddies. Intercom B and C reappear only when PPFModel
			// reports riders B and C active as 1. Intercom A stays visible.
			layoutBuddies.setVisibility(View.GONE);
			buttonBuddieDelAll.setVisibility(View.GONE);
			layoutIntercomB.setVisibility(View.GONE);
			layoutIntercomC.setVisibility(View.GONE);
			if (PPFModel.getInstance().getRiders_B_C_active() == has_riders_B_C){
				layoutIntercomB.setVisibility(View.VISIBLE);
				layoutIntercomC.setVisibility(View.VISIBLE);
			} else {
				layoutIntercomB.setVisibility(View.GONE);
				layoutIntercomC.setVisibility(View.GONE);
			}
			break;

		case SettersAndGetters.DEVICE_CONNECTED_FREECOM4:
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_FREECOM4");
			// FREECOM4 hides only the buddies, so all three intercom rows and the riders group
			// stay visible.
			layoutBuddies.setVisibility(View.GONE);
			buttonBuddieDelAll.setVisibility(View.GONE);
			break;

		//Default
		default:
			if(D) Log.d(TAG, "---> setLayoutsByConnectedDevice default");
			layoutIntercomC.setVisibility(View.GONE);
			break;
		}
	}

	public boolean isThereAreBuddies(){
		boolean flag = false;
		// Scans O2O indices 0 to 8 inclusive, nine entries, and stops at the first friendly name
		// that is not the placeholder. Reset to false in the else branch leaves the result false
		// only when all nine match.
		for (int i = 0; i<=8; i++){
			if (!isTextDefualt(ServiceStructures.getConnectivityO2oFriendlyName(i), "friendly name rider")){
				flag = true;
				break;
			} else {
				flag = false;
			}
		}
		return flag;
	}
	public boolean isThereAreRiders(){
		boolean flag = false;
		// Scans intercom addresses 0 to 2 and returns true at the first one that is not the
		// placeholder. Friendly names are not checked here.
		for (int i = 0; i<=2; i++){
			if (!isTextDefualt(ServiceStructures.getConnectivityIcBdaddr(i), "default bdaddres")){
				flag = true;
				break;
			} else {
				flag = false;
			}
		}
		return flag;
	}
}
