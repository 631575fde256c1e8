/*
 * Drives a group screen that shows the active admin or member group, its size against a
 * device-dependent capacity and the private-chat rider, with up to four buttons whose labels and
 * actions depend on the connected device and on paid features. onCreateView registers for unicast,
 * bridge and topology callbacks, derives the button state fields from the model
 * (setScreenByConfigurationSet), inflates the layout and then draws the views and attaches click
 * listeners (initViews). Each acknowledged callback runs refreshTheView, which repeats the derive,
 * draw and listener steps on the existing views. Clicks send control packets through Packetier,
 * open the pack status or connectivity fragments, or show dialogs kept in the static
 * activeAlertDialog field.
 */
package com.weldetro.remotecontrolfragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.PPFModel;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customobjects.GroupObject;
import com.weldetro.customobjects.MemberGroupObject;
import com.weldetro.customobjects.UnicastRider;
import com.weldetro.settingsfragments.FragmentPackStatus;
import com.weldetro.settingsfragments.FragmentSettingsConnectivity;
import com.weldetro.structures.ControlCommandsStructures;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.BridgeUpdateReceivedCallback;
import com.weldetro.utils.Debug;
import com.weldetro.utils.GroupingUtils;
import com.weldetro.utils.StateUtils;
import com.weldetro.utils.TopologyUpdateReceivedCallback;
import com.weldetro.utils.UpdateScreenRegardingUnicastUpdateCallback;
import com.cardoapps.smartset.R;

import java.util.ArrayList;

/**
 * Implements three callback interfaces so that unicast, bridge and topology updates redraw the
 * screen. The int state fields below hold one of the BUTTON_STATE codes and are only turned into
 * views by the init*Button helpers.
 */
public class  FragmentDMC extends RemoteControlFragment implements UpdateScreenRegardingUnicastUpdateCallback, BridgeUpdateReceivedCallback, TopologyUpdateReceivedCallback{

	// General Fields
	private final static String TAG = "Fragment DMC";
	/**
	 * Gates every debug log call in this class; log lines without this check, such as the one in
	 * updateGoogleAnalytics, are written regardless.
	 */
	private final static boolean D = Debug.DEBUG_FRAGMENT_DMC_SCREEN;
	private static Toast activeToast;
	/**
	 * Static, so the reference outlives a fragment instance across rotation: onStop dismisses it
	 * and the next onCreateView shows it again when oriantaion_happened is set.
	 */
	public static AlertDialog activeAlert;
	/**
	 * Holds whichever popup this fragment built last; the dismiss buttons and onDestroy reset it
	 * to null, while the positive buttons that navigate away leave it set.
	 */
	public static AlertDialog activeAlertDialog; 
	/**
	 * Set by onSaveInstanceState and consumed once by the next onCreateView, which resets it to
	 * false after re-showing activeAlert.
	 */
	public static boolean oriantaion_happened = false;

	//Instance Fields 
	private Button localeBackButton;
	
	// Set GroupScreen
	private final int BUTTON_STATE_FADED =	0; 
	private final int BUTTON_STATE_OFF =	1;
	private final int BUTTON_STATE_ON =		2;
	private final int BUTTON_STATE_TALK =   0;
	private final int BUTTON_STATE_MUTE =   1;
	private RelativeLayout relativeLayout;
	/**
	 * Set by initCurrentGroupCapacity before views are drawn: 4 for SmartPack or SmartH, 10 for a
	 * Packtalk that is not 2.0, otherwise 15; it is the denominator of the admin capacity text,
	 * e.g. "3/15".
	 */
	private int current_group_capacity=10; // maximum is 15
	/**
	 * Mute, talk and new states come from the DMC screen state code in
	 * setScreenByConfigurationSet: 0 gives OFF/OFF/OFF, 1 gives OFF/ON/OFF, 2 gives ON/FADED/ON.
	 */
	private int mute_button_state=BUTTON_STATE_OFF;
	private int talk_button_state=BUTTON_STATE_OFF;
	/**
	 * Read only by initMuteGroupButton to draw buttonNew; forced to FADED when the active group
	 * has one member or fewer.
	 */
	private int new_packtalk_state=0;
	/**
	 * Derived by unicastUpdate from the service's unicast status; it decides whether the talk
	 * button starts a private chat, ends one or explains why it cannot.
	 */
	private int unicast_state=BUTTON_STATE_OFF;

	private TextView textType;
	private TextView textName;
	private TextView TextCapacityTitle;
	private TextView TextCapacity;
	private TextView textPrivateChatNameTitle;
	private TextView textPrivateChatName;
	private Button buttonMute;
	private Button buttonTalk;
	private Button buttonNew;
	private Button buttonInfo;
	private Button buttonProductUpgrade;
	
	/**
	 * Recomputed by bridgeUpdate only while a Packtalk 2.0 is connected; for other devices it
	 * keeps its earlier value, OFF at first.
	 */
	private int bridge_state=BUTTON_STATE_OFF;
	/**
	 * ON while the pack status screen was opened from here; the back button and the info button
	 * turn it OFF again before any navigation back.
	 */
	private int info_state=BUTTON_STATE_OFF;
	
	/**
	 * Both static group fields are overwritten by every isGroupSizeIsHigherThen1 call, so they
	 * hold the group found by the latest check.
	 */
	private static GroupObject newGroupObject;
	private static MemberGroupObject joinGroupObject;
	
	/**
	 * The paid-feature checks compare PPFModel values with these fields, so a PPFModel value equal
	 * to 0 counts as the feature being available.
	 */
	private int user_paid_for_bridge_functionality=0;
	private int user_paid_for_full_unicast_functionality=0;

	/**
	 * Assigned in onAttach and used by the back button to hand navigation back to the host
	 * activity.
	 */
	private OnBackButtonPushedListener mCallback;

	public FragmentDMC()
    {//constructor
	} 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(D) Log.d(TAG, "onCreate +++");
	}

	@Override
    public void onStart() {
		if(D) Log.d(TAG, "onStart +++");
		
        super.onStart();
    }
	
	@Override
	public void onResume() {
		if(D) Log.d(TAG, "onResume +++");
		
		super.onResume();
		// Tells the shared model the unicast screen is visible only while the fragment is resumed;
		// onPause clears the flag again.
		MyModel.getInstance().setIsUnicastScreen(true);
	}

	@Override
	public void onPause() {
		if(D) Log.d(TAG, "onPause ---");
		
		super.onPause();
		MyModel.getInstance().setIsUnicastScreen(false);
	}

	@Override
	public void onStop() {
		if(D) Log.d(TAG, "onStop ---");
		
		// Dismissed here but not cleared, so onCreateView can show the same dialog again after a
		// configuration change.
		if (activeAlert != null)
		{
			activeAlert.dismiss();
		}
		
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if(D) Log.d(TAG, "onDestroy ---");
		
		// Unlike activeAlert, this dialog is dropped for good when the fragment is destroyed.
		if (activeAlertDialog != null)
		{
			activeAlertDialog.dismiss();
			activeAlertDialog = null;
		}
		
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(D) Log.d(TAG, "onSaveInstanceState ---");
		// Any saved-state pass, not just a rotation, sets the flag that makes the next
		// onCreateView re-show activeAlert.
		oriantaion_happened = true;
		super.onSaveInstanceState(outState);
	}
	
	@Override
    public void onDestroyView() {
		// Pairs with the three registrations in onCreateView, since every callback path ends in
		// refreshTheView, which works on the views released here.
		MyModel.getInstance().unregisterToUnicastUpdates(this);
		ServiceStructures.unregisterToBridgeUpdates(null);
        ServiceStructures.unregisterToTopologyUpdates(null);
		
        super.onDestroyView();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(D) Log.d(TAG, "onCreateView +++");
		
		// Records this screen as both the current remote and the current general fragment for the
		// app's navigation logic.
		SettersAndGetters.setCurrentActiveRemoteFragment(FragmentManagerLogic.FRAGMENT_DMC);
		SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_DMC);
		MyModel.getInstance().registerToUnicastUpdates(this);
		ServiceStructures.registerToBridgeUpdates(this);
        ServiceStructures.registerToTopologyUpdates(this);
		
		// State fields are derived before inflation because setScreenByConfigurationSet only
		// writes ints; setViewsInitState inside initViews later turns them into button looks.
		setScreenByConfigurationSet(SettersAndGetters.getDmcScreenState());
		View v = screenSetup(inflater,container);
		
		AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());
		AppUtils.getVersionName(getActivity().getPackageManager(), getActivity().getPackageName());

		// Must run before setBackgroundImage, which uses relativeLayout found here, and before any
		// callback can reach refreshTheView.
		initViews(v);
		
		setBackgroundImage();
		// After a saved-state pass, the dialog dismissed in onStop is shown again once, then the
		// flag is reset.
		if (oriantaion_happened) 
		{
			if (activeAlert != null)
				activeAlert.show();	
			oriantaion_happened = false;
		}

		updateGoogleAnalytics();

		return v;
	}
	
	/**
	 * Only whether the stored "background image" preference is empty matters; when it is not, the
	 * image is read from a fixed file under external storage rather than from the stored value.
	 */
	private void setBackgroundImage() 
	{
		Context con = getContext().getApplicationContext();
		SharedPreferences prefs = con.getSharedPreferences("shared_preferences_file", 0); //0 = private mode
		String backImageeByUser = prefs.getString("background image", ""); 
		if(!backImageeByUser.equalsIgnoreCase(""))
		{
			String filePath = Environment.getExternalStorageDirectory() + "/selectedImageByUser.png";
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 8 divides each dimension by 8, e.g. a 4000x3000 image decodes as
			// 500x375, one sixty-fourth of the pixels.
			options.inSampleSize = 8;
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
			BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
			// setBackground exists from API 16 (Jelly Bean); older releases need the deprecated
			// setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
			{
				relativeLayout.setBackground(background);
			}
			else
			{
				relativeLayout.setBackgroundDrawable(background);
			}
		}
		
		else //  No user-selected background image
		{
			relativeLayout.setBackgroundResource(R.drawable.ic_screen_background);
		}
	}
	
	private void updateGoogleAnalytics()
	{
		// The cast throws ClassCastException unless the application context is an
		// AnalyticsApplication; the method otherwise only logs the screen name.
		AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();		
		Log.i(TAG, "Setting screen name: " + TAG + " " + SettersAndGetters.getDisplayName()); 
	}
	
	/**
	 * Returns true only when the active group is found and has two or more members; type 1 looks
	 * up an admin group and type 2 a member group, and any other type, a missing group or one
	 * member gives false. Its result fades buttonNew and the unicast state in
	 * setScreenByConfigurationSet and unicastUpdate.
	 */
	public boolean isGroupSizeIsHigherThen1(){
		int activeGroupType = SettersAndGetters.getActiveGroupType();
		int activeGroupIndex = SettersAndGetters.getActiveGroupIndex();
		MyModel.getInstance().getGrouping2Type();
		
		if (activeGroupType == 1){
			// Stores the looked-up group in the static field as a side effect of the check.
			newGroupObject = GroupingUtils.getAdminGroup(
					activeGroupIndex, SettersAndGetters.getApplicationContext());
			if (newGroupObject != null){
				if (newGroupObject.getGroupMembers().size() > 1){
					return true;
				} else { 
					return false;
				}
			}
			else {
				return false;
			}
		}
		else if (activeGroupType == 2){
			joinGroupObject = GroupingUtils.getMemberGroup(
					activeGroupIndex, SettersAndGetters.getApplicationContext());
			if (joinGroupObject != null){
				if (joinGroupObject.getGroup_members().size() > 1){
					return true;
				} else { 
					return false;
				}
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		if (D) Log.d(TAG,"onAttach");
		try{
			mCallback = (OnBackButtonPushedListener) activity;
		}
		catch (ClassCastException e){
			throw new ClassCastException(activity.toString() + " must implement OnBackButtonPushedListener");
		}
	}

	private View screenSetup(LayoutInflater inflater, ViewGroup container) {
		if (D) Log.d(TAG,"screenSetup");
		
		ContextThemeWrapper ctw;
		// Wrapping the inflater in AppTheme makes the inflated views use that theme whatever theme
		// the host activity has.
		ctw = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
		inflater = inflater.cloneInContext(ctw);
		
		// Both orientation branches inflate the same layout; only the debug log differs.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			if (D) Log.d(TAG,"---> ORIENTATION_LANDSCAPE");
			return (inflater.inflate(R.layout.fragment_remote_control_group_layout, container, false));
		}else{
			if (D) Log.d(TAG,"---> ORIENTATION_PORTRAIT");
			return (inflater.inflate(R.layout.fragment_remote_control_group_layout, container, false));
		}
	}

	private void initViews(View v) {
		if (D) Log.d(TAG,"initViews");
		
		textType = (TextView) v.findViewById(R.id.group_info_type);
		textName = (TextView) v.findViewById(R.id.group_info_name);
		TextCapacity = (TextView) v.findViewById(R.id.group_info_capacity);
		TextCapacityTitle = (TextView) v.findViewById(R.id.group_info_capacity_tittle);
		textPrivateChatNameTitle = (TextView) v.findViewById(R.id.group_info_private_chat_tittle);
		textPrivateChatName = (TextView) v.findViewById(R.id.group_info_private_chat);
		localeBackButton = (Button) v.findViewById(R.id.group_back_button);
		buttonMute = (Button) v.findViewById(R.id.group_mute_button);
		buttonTalk = (Button) v.findViewById(R.id.group_talk_button);
		buttonNew = (Button) v.findViewById(R.id.group_new_button);
		buttonInfo = (Button) v.findViewById(R.id.group_info_button);
		buttonProductUpgrade = (Button) v.findViewById(R.id.product_upgrade_button);
		relativeLayout = (RelativeLayout) v.findViewById(R.id.RelativeLayout1);

		// Capacity is set before setViewsInitState because the admin capacity text uses it;
		// listeners are attached last, once every button field is bound.
		initCurrentGroupCapacity();
		setViewsInitState();
		buttonsOnClick();
	}

	/**
	 * Called at creation and again from every refreshTheView; setOnClickListener replaces the
	 * previous listener, so each button keeps exactly one handler.
	 */
	private void buttonsOnClick() {
			
		localeBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){

				// With the pack status flag ON, SmartPack and SmartH only clear the flag, other
				// devices also restore the info button's label and visibility, and only with the
				// flag OFF does the host navigate back.
				if(info_state == BUTTON_STATE_ON && (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK 
								|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH)){
					info_state = BUTTON_STATE_OFF;
				}else if(info_state == BUTTON_STATE_ON){
					info_state = BUTTON_STATE_OFF;
					buttonInfo.setText(R.string.group_status_title);
					buttonInfo.setVisibility(View.VISIBLE);
				}else{
					mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_REMOTE_CONTROL, FragmentManagerLogic.FRAGMENT_DMC);
				}
				
			}
		});
		
		// The same button acts in three ways: a pre-2.0 Packtalk sends a mute toggle command;
		// SmartPack or SmartH open the pack status screen when it is not already marked open;
		// every other device toggles the bridge.
		buttonMute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){

				if(!SettersAndGetters.getIsPacktalk20() &&
						SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK){
					Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_PACKTALK_MUTE_TOGGLE, 0, 0, 0, 0.0);
				}else {
					if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK
							|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH){ 
						if(info_state == BUTTON_STATE_OFF){
							info_state = BUTTON_STATE_ON;
							MyModel.getInstance().setLastFragmentBeforePackStatusWasLunched(FragmentManagerLogic.FRAGMENT_DMC);
							openPackStatusScreen();
						}
					}else{
					if(D) Log.d(TAG,"buttonMute onClick packtalk2.0");

					if(bridge_state == BUTTON_STATE_ON){
						if(D) Log.d(TAG,"buttonMute onClick BUTTON_STATE_ON");

						// The acknowledgment flag is cleared before the request so that
						// onBridgeUpdate refreshes the screen only once the headset confirms; the
						// requested status is the opposite of the current one (ON asks for 0, OFF
						// asks for 1).
						ServiceStructures.setBridgeAcknowledgeReceivedFromHS(false);
						ServiceStructures.setBridgeStatus(0);
						Packetier.packetCreatorBridgeSet();
						
					}else if(bridge_state == BUTTON_STATE_OFF){
						if(D) Log.d(TAG,"buttonMute onClick BUTTON_STATE_OFF");
						
						ServiceStructures.setBridgeAcknowledgeReceivedFromHS(false);
						ServiceStructures.setBridgeStatus(1);
						Packetier.packetCreatorBridgeSet();
					}else if(bridge_state == BUTTON_STATE_FADED){
						addRiderBPopUpMessageNew(R.string.no_rider_B);
						}}				
				}
			}
		});
		
		// A pre-2.0 Packtalk sends a talk toggle; SmartPack or SmartH end an active private chat
		// or else send a mute toggle; every other device starts, ends or explains the private chat
		// depending on unicast_state.
		buttonTalk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){

				if(!SettersAndGetters.getIsPacktalk20() &&
						SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK){
					if(D) Log.d(TAG,"buttonTalk onClick");

					Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_PACKTALK_TALK_TOGGLE, 0, 0, 0, 0.0);

				}else {
					if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK
							|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH){
						if(unicast_state == BUTTON_STATE_ON){
							if(D) Log.d(TAG,"buttonTalk onClick BUTTON_STATE_STOP");

							// Ending a chat writes status 2 and sends the rider chosen by
							// getUnicastAviable, which prefers the temporary rider; the button's
							// new look comes later from the acknowledged unicast update, not from
							// this click.
							ServiceStructures.setUnicastStatus(2);
								Packetier.packetCreatorUnicastSet(getUnicastAviable());
						}else{
							if(D) Log.d(TAG,"buttonNew onClick BUTTON_STATE_MUTE");
							Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_PACKTALK_MUTE_TOGGLE, 0, 0, 0, 0.0);
						}
				}
				
					else{
					if(D) Log.d(TAG,"buttonTalk onClick packtalk2.0");

					if(unicast_state == BUTTON_STATE_OFF){
						if(D) Log.d(TAG,"buttonTalk onClick BUTTON_STATE_START");

						tryToStartUnicastCall();
					}else if(unicast_state == BUTTON_STATE_ON){
						if(D) Log.d(TAG,"buttonTalk onClick BUTTON_STATE_STOP");

						ServiceStructures.setUnicastStatus(2);
						// This path sends the model's stored rider, not the temporary one chosen
						// by getUnicastAviable.
						Packetier.packetCreatorUnicastSet(MyModel.getInstance().getUnicastRider());
					}else if(unicast_state == BUTTON_STATE_FADED){
						// DMC version 0 cannot do private chat at all, while version 1 with a
						// valid group type only lacks a chosen rider, so the user is offered the
						// pack status screen to pick one.
						if (ServiceStructures.getDMCVersion() == 0){
							showPopUpMessage(R.string.group_limit_while_dmc_version_downgrade_to_1);
						}
						else if (ServiceStructures.getDMCVersion() == 1){
							int activeGroupType = SettersAndGetters.getActiveGroupType();
							if (activeGroupType == 1 || activeGroupType == 2){
								showPopUpMessageNotifyUser(R.string.unicast_please_define_unicast);
							}
							else{
								if (D) Log.d(TAG,"---> Type Error");
							}
						}
						else {
							if (D) Log.d(TAG,"---> Bug -> illegal DMC version");
						}
					}
				}}
			}
		});
		
		buttonNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){

				if(D) Log.d(TAG,"buttonNew onClick BUTTON_STATE_MUTE");

				// Both device branches send control command 242 only when the full unicast feature
				// is available; only the first branch shows the upgrade popup when it is not, the
				// other does nothing.
				if (SettersAndGetters.getDeviceConnected() == 19
						|| SettersAndGetters.getDeviceConnected() == 24){

					if(PPFModel.getInstance().getIsFullUnicastFunctionality() == user_paid_for_full_unicast_functionality)
					{
						Packetier.packetCreatorControlCommand(242, 0, 0, 0, 0.0);

					}
					else{
						ppfPopUpMessage();
						SettersAndGetters.getDeviceConnected();
					}
				}
				
				else{
					if(PPFModel.getInstance().getIsFullUnicastFunctionality() == user_paid_for_full_unicast_functionality)
					{
						Packetier.packetCreatorControlCommand(242, 0, 0, 0, 0.0);
					}
				}
			}
		});
		

		buttonInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){

				if(D) Log.d(TAG,"buttonInfo onClick packtalk2.0");

				// Toggles the pack status flag; turning it ON also records this fragment as the
				// one to return to and replaces the screen with pack status.
				if(info_state == BUTTON_STATE_OFF){
					info_state = BUTTON_STATE_ON;
					MyModel.getInstance().setLastFragmentBeforePackStatusWasLunched(FragmentManagerLogic.FRAGMENT_DMC);
					openPackStatusScreen();
					
				}else{
					info_state = BUTTON_STATE_OFF;
					buttonInfo.setText(R.string.group_status_title);
				}
			}
		});
	}
	
	/**
	 * Same dialog layout as the other popups, but the positive button leads to the connectivity
	 * settings; the button colours are set after show because AlertDialog creates its buttons only
	 * when shown.
	 */
	private void addRiderBPopUpMessageNew(int message)
	{
		if (D) Log.d(TAG,"showPopUpMessage");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater title = getActivity().getLayoutInflater();
		View dialogTitle = title.inflate(R.layout.dialog_title, null);
		((TextView)dialogTitle.findViewById(R.id.textView_title)).setText(R.string.group_limits_4_title);

		builder.setCustomTitle(dialogTitle);
		builder.setMessage(message);

		builder.setPositiveButton(getResources().getString(R.string.add_connectivity_rider), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (D) Log.d(TAG, " ---> onClick Save Changes" + which);
				FragmentDMC.this.openConnectivityScreen();
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (D) Log.d(TAG, " ---> onClick Save Changes" + which);
				activeAlertDialog = null;
			}
		});

		activeAlertDialog = builder.create();
		activeAlertDialog.show();
		activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
		activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}
	
	/**
	 * Passes the active group type and index to the pack status fragment; for a type other than 1
	 * or 2 it returns before committing, so nothing changes on screen. The replace is not added to
	 * the back stack.
	 */
	private void openPackStatusScreen(){

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		FragmentPackStatus packStatus= new FragmentPackStatus();
		int activeGroupType = SettersAndGetters.getActiveGroupType();
		int activeGroupIndex = SettersAndGetters.getActiveGroupIndex();
		
		if (activeGroupType == 1){
			
			Bundle master = new Bundle();
			master.putInt("group_type", 1);
			master.putInt("group_index", activeGroupIndex);
			packStatus.setArguments(master);
		}
		else if (activeGroupType == 2){
			
			Bundle member = new Bundle();
			member.putInt("group_type", 2);
			member.putInt("group_index", activeGroupIndex);
			packStatus.setArguments(member);
		}
		else {
			if (D) Log.d(TAG,"---> Type Error");
			return;
		}
		fragmentTransaction.replace(R.id.content_frame, packStatus);
		fragmentTransaction.commit();
	}
	
	private void openConnectivityScreen(){

		if (D) Log.d(TAG,"---> FRAGMENT_SETTINGS_CONNECTIVITY");
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		FragmentSettingsConnectivity fragmentSettingsConnectivity = new FragmentSettingsConnectivity();
		Bundle args = new Bundle();

		// The arguments come entirely from FragmentManagerLogic.goToFragment, which replaces the
		// empty bundle created above.
		args = FragmentManagerLogic.goToFragment(1, 9);

		fragmentSettingsConnectivity.setArguments(args);
		fragmentTransaction.replace(R.id.content_frame, fragmentSettingsConnectivity);
		fragmentTransaction.commit();
	}
	
	/**
	 * A chat starts only when a rider is defined, that rider's member id is in the member id list
	 * of the model's current group, and checkIfRiderIsInRange finds the rider in range.
	 * grouping2Type 0 uses the admin group object and 1 the member group object; any other value
	 * silently does nothing.
	 */
	private void tryToStartUnicastCall() {

		UnicastRider currentUnicastAviable = MyModel.getInstance().getUnicastRider();
		ArrayList<Integer> ridersInRangeMemberID = ServiceStructures.getRidersMemberIdInRangeList();
		
		// member id 15 means no private chat rider is defined
		if (currentUnicastAviable == null || currentUnicastAviable.getRiderUnicastMemberId() == 15){
			showPopUpMessageNotifyUser(R.string.unicast_please_define_unicast);
		}
		else {
			int grouping2Type = MyModel.getInstance().getGrouping2Type();
			if (grouping2Type == 0) {
				if (MyModel.getInstance().getGroupObject().getRidersMemberIdList().contains(
						currentUnicastAviable.getRiderUnicastMemberId())) {
					checkIfRiderIsInRange(currentUnicastAviable, ridersInRangeMemberID);
				} else {

					showPopUpMessageNotifyUser(R.string.unicast_not_in_group);
				}
			}

			else if(grouping2Type == 1) {
				if (MyModel.getInstance().getMemberGroupObject().getRidersMemberIdList().contains(
						currentUnicastAviable.getRiderUnicastMemberId())) {
					checkIfRiderIsInRange(currentUnicastAviable, ridersInRangeMemberID);
				} else {

					showPopUpMessageNotifyUser(R.string.unicast_not_in_group);
				}
			}
		}
	}
	
	/**
	 * The in-range list is read by position. The entry at the rider's member id must equal 1. An
	 * empty list, one longer than 15 entries or one too short for the member id counts as out of
	 * range.
	 */
	private void checkIfRiderIsInRange(UnicastRider riderobj, ArrayList<Integer> ridersInRangeMemberID){
		
		// Example: list [0, 1, 1, 0] and member id 2 gives size 4, 2 < 4 and entry 1, so the chat
		// is requested; member id 3 reads 0 and member id 4 fails the index check, and both show
		// the not-in-range popup.
		if (ridersInRangeMemberID.size() > 0 && ridersInRangeMemberID.size() <= 15
				&& riderobj.getRiderUnicastMemberId() < ridersInRangeMemberID.size()) {

			int riderInRangeMemberId = ridersInRangeMemberID.get(riderobj.getRiderUnicastMemberId());
			if (riderInRangeMemberId == 1) {

				// Status 1 is the value unicastUpdate later maps to ON, set before the request
				// packet goes out.
				ServiceStructures.setUnicastStatus(1);

				Packetier.packetCreatorUnicastSet(riderobj);}
			else {
					showPopUpMessage(R.string.unicast_not_in_range);}
		}
		else {
				showPopUpMessage(R.string.unicast_not_in_range);}
	}
	
	/**
	 * Informational popup with a single OK button that clears the stored dialog reference.
	 */
	private void showPopUpMessage(int message){

		if (D) Log.d(TAG,"showPopUpMessage");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater title =getActivity().getLayoutInflater();
		View dialogTitle = title.inflate(R.layout.dialog_title, null);
		((TextView)dialogTitle.findViewById(R.id.textView_title)).setText(R.string.group_limits_4_title);

		builder.setCustomTitle(dialogTitle);
		builder.setMessage(message);

		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (D) Log.d(TAG, " ---> onClick Save Changes" + which);
				activeAlertDialog = null;
			}
		});

		activeAlertDialog = builder.create();
		activeAlertDialog.show();
		activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}
	
	/**
	 * The positive button records this fragment as the return point and opens pack status, where
	 * the rider can be chosen; cancel only clears the stored reference.
	 */
	private void showPopUpMessageNotifyUser(int message){

		if (D) Log.d(TAG,"showPopUpMessage");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater title = getActivity().getLayoutInflater();
		View dialogTitle = title.inflate(R.layout.dialog_title, null);
		((TextView)dialogTitle.findViewById(R.id.textView_title)).setText(R.string.group_limits_4_title);

		builder.setCustomTitle(dialogTitle);
		builder.setMessage(message);

		builder.setPositiveButton(getResources().getString(R.string.choose), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (D) Log.d(TAG, " ---> onClick Save Changes" + which);
				MyModel.getInstance().setLastFragmentBeforePackStatusWasLunched(FragmentManagerLogic.FRAGMENT_DMC);
				openPackStatusScreen();
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (D) Log.d(TAG, " ---> onClick Save Changes" + which);
				activeAlertDialog = null;
			}
		});

		activeAlertDialog = builder.create();
		activeAlertDialog.show();
		activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
		activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}
	
	/**
	 * Example: a Packtalk with the 2.0 flag set, or any device not matched above, gets 15.
	 */
	private void initCurrentGroupCapacity(){
		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK
				|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH){
			current_group_capacity = 4;
		}
		else{
			if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK &&
				!SettersAndGetters.getIsPacktalk20())
			{
				current_group_capacity = 10;
			}
			else{
				current_group_capacity = 15;
			}
		}
	}
	
	/**
	 * Fills the group texts for admin (type 1) or member (type 2) groups, then picks per device
	 * which init helper draws each button from the state fields; it only changes looks and
	 * visibility, never the state fields except info_state for an unknown group type.
	 */
	private void setViewsInitState() {

		if (D) Log.d(TAG,"setButtonsInitState");

		int activeGroupType = SettersAndGetters.getActiveGroupType();
		int activeGroupIndex = SettersAndGetters.getActiveGroupIndex();

		if (activeGroupType == 1){
			GroupObject groupObject = GroupingUtils.getAdminGroup(
					activeGroupIndex, SettersAndGetters.getApplicationContext());
			textType.setText(R.string.grouping_main_admin_title);
			textName.setText(groupObject.getGroupName());
			TextCapacityTitle.setText(R.string.grouping_main_group_capacity_title);
			// Example: an admin group with 3 members on a SmartPack shows "3/4".
			TextCapacity.setText(groupObject.getGroupMembers().size() + "/" + current_group_capacity);


			// && binds tighter than ||, so the condition reads (Packtalk and 2.0) or SmartPack or
			// SmartH; other devices hide the private chat row.
			if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK &&
						SettersAndGetters.getIsPacktalk20() ||
					SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK ||
						SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH){
				
				UnicastRider riderUnicast = MyModel.getInstance().getUnicastRider();
				if (riderUnicast != null){
					int riderMemberId = riderUnicast.getRiderUnicastMemberId();
					// The rider's member id is used as a list position; a null entry blanks the
					// name, and with no rider at all the text keeps its layout default.
					GroupObject.GroupMemberObject member = groupObject.getGroupMembers().get(riderMemberId);
					if (member != null){
						String name = member.getMemberName();
						textPrivateChatName.setText(name);
					}
					else{
						textPrivateChatName.setText("");
					}
				}
			}
			else{
				textPrivateChatName.setVisibility(View.GONE);
				textPrivateChatNameTitle.setVisibility(View.GONE);
			}
		}
		else if (activeGroupType == 2){
			MemberGroupObject memberObject = GroupingUtils.getMemberGroup(
					activeGroupIndex, SettersAndGetters.getApplicationContext());
			textType.setText(R.string.grouping_main_member_title);
			textName.setText(memberObject.getGroupName());
			
			if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK &&
					!SettersAndGetters.getIsPacktalk20()){
				// A pre-2.0 Packtalk member sees its own member id in place of the group size.
				TextCapacityTitle.setText(R.string.member_id_type_title);
				TextCapacity.setText(memberObject.getGroupMemberID() + "");
			}
			else{
				TextCapacityTitle.setText(R.string.grouping_main_group_capacity_title);
				TextCapacity.setText(memberObject.getGroup_members().size() + "");
			}


			if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK &&
					SettersAndGetters.getIsPacktalk20() ||
					SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK ||
						SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH){
				
				UnicastRider riderUnicast = MyModel.getInstance().getUnicastRider();
				if (riderUnicast != null){
					int riderMemberId = riderUnicast.getRiderUnicastMemberId();
					GroupObject.GroupMemberObject member = memberObject.getGroup_members().get(riderMemberId);
					if (member != null){
						String name = member.getMemberName();
						textPrivateChatName.setText(name);
					}
					else{
						textPrivateChatName.setText("");
					}
				}
			}
			else{
				textPrivateChatName.setVisibility(View.GONE);
				textPrivateChatNameTitle.setVisibility(View.GONE);
			}
		}
		else {
			if (D) Log.d(TAG,"---> Type Error");
			// 0 is the FADED code, so initInfoButton draws the info button greyed and disabled for
			// an unknown group type.
			info_state = 0;
		}
		
		switch (SettersAndGetters.getDeviceConnected()) {
		case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:

			if (D) Log.d(TAG,"setViewsInitState - DEVICE_CONNECTED_PACKTALK");

			// The product upgrade button is hidden in every device branch below.
			buttonProductUpgrade.setVisibility(View.GONE);
			if(!SettersAndGetters.getIsPacktalk20()){
				
				// A pre-2.0 Packtalk has only mute and talk, drawn straight from mute_button_state
				// and talk_button_state.
				buttonNew.setVisibility(View.GONE);
				buttonInfo.setVisibility(View.GONE);
				
				if (mute_button_state==BUTTON_STATE_OFF){	
					buttonMute.setBackgroundResource(R.drawable.button_state_group_mute_button);
					buttonMute.setText(R.string.group_mute_title);
					buttonMute.setTextColor(Color.WHITE);
					
				}else if(mute_button_state==BUTTON_STATE_ON){	
					buttonMute.setBackgroundResource(R.drawable.group_screen_mute_button_pressed);
					buttonMute.setText(R.string.group_unmute_title);
					buttonMute.setTextColor(Color.WHITE);
					
				}else if(mute_button_state==BUTTON_STATE_FADED){	
					buttonMute.setBackgroundResource(R.drawable.button_state_group_mute_button);
					buttonMute.setText(R.string.group_mute_title);
					buttonMute.setTextColor(Color.parseColor("#9f9f9f"));
				}else{
					if (D) Log.d(TAG,"---> Not suppported state");
				}

				if (talk_button_state==BUTTON_STATE_OFF){	
					buttonTalk.setBackgroundResource(R.drawable.button_state_group_mute_button);
					buttonTalk.setText(R.string.group_talk_title);
					buttonTalk.setTextColor(Color.WHITE);
					
				}else if(talk_button_state==BUTTON_STATE_ON){	
					buttonTalk.setBackgroundResource(R.drawable.group_screen_mute_button_pressed);
					buttonTalk.setText(R.string.group_stop_talk_title);
					buttonTalk.setTextColor(Color.WHITE);
					
				}else if(talk_button_state==BUTTON_STATE_FADED){	
					buttonTalk.setBackgroundResource(R.drawable.button_state_group_mute_button);
					buttonTalk.setText(R.string.group_talk_title);
					buttonTalk.setTextColor(Color.parseColor("#9f9f9f"));	
				}else{
					if (D) Log.d(TAG,"---> Not suppported state");
				}
			}else{
				// A Packtalk 2.0 gets the full set: group mute on buttonNew, private chat on
				// buttonTalk, bridge on buttonMute and the info button.
				initNewButton();
				initUnicastButtonFullFunctionality();
				initBridgeButton();
				initInfoButton();
			}
			break;
			
		case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:
		case SettersAndGetters.DEVICE_CONNECTED_SMARTH:

			if (D) Log.d(TAG,"setViewsInitState - DEVICE_CONNECTED_SMARTPACK");

			buttonProductUpgrade.setVisibility(View.GONE);
			
				// Without the 2.5 flag, mute becomes pack status and talk answers private chats
				// only; with it, the layout follows the same paid-feature gating as the default
				// branch.
				if(!SettersAndGetters.getIs_smartpack_2_5())
				{
					buttonNew.setVisibility(View.GONE);
					buttonInfo.setVisibility(View.GONE);
					initGroupStatusButton();
					initTalkButton();
				}
				else {

					// Both optional buttons are hidden first and made visible again only when the
					// matching feature is available.
					buttonInfo.setVisibility(View.GONE);
					buttonNew.setVisibility(View.GONE);
					
					if(PPFModel.getInstance().getBridge() == user_paid_for_bridge_functionality)
					{
						buttonInfo.setVisibility(View.VISIBLE);
						initInfoButton();
						initBridgeButton();
					}
					else{
						buttonInfo.setVisibility(View.GONE);
						initGroupStatusButton();
					}

					// With full unicast, buttonNew mutes the group and buttonTalk starts and ends
					// private chats; without it, buttonTalk only mirrors mute or ends a chat.
					if(PPFModel.getInstance().getIsFullUnicastFunctionality() == user_paid_for_full_unicast_functionality)
					{
						buttonNew.setVisibility(View.VISIBLE);
						initNewButton();
						initUnicastButtonFullFunctionality();
					}
					else{
						initTalkButton();
					}
				}
			break;
		default:

			if (D) Log.d(TAG,"---> setViewsInitState");
			
			buttonInfo.setVisibility(View.GONE);
			buttonNew.setVisibility(View.GONE);
			buttonProductUpgrade.setVisibility(View.GONE);
			
			if(PPFModel.getInstance().getBridge() == user_paid_for_bridge_functionality)
			{
				buttonInfo.setVisibility(View.VISIBLE);
				initInfoButton();
				initBridgeButton();
			}
			else{
				buttonInfo.setVisibility(View.GONE);
				initGroupStatusButton();
			}

			if(PPFModel.getInstance().getIsFullUnicastFunctionality() == user_paid_for_full_unicast_functionality)
			{
				buttonNew.setVisibility(View.VISIBLE);
				initNewButton();
				initUnicastButtonFullFunctionality();
			}
			else{
				initTalkButton();
			}

			break;
		}
	}

	/**
	 * With one member or fewer the group mute button gets a fixed greyed look; otherwise
	 * new_packtalk_state decides. grouping2Type values other than 0 and 1 leave the button
	 * unchanged.
	 */
	private void initNewButton(){
		int grouping2Type = MyModel.getInstance().getGrouping2Type();
		
		if (grouping2Type == 0) {
			if (MyModel.getInstance().getGroupObject().getGroupMembers().size() > 1){
				initMuteGroupButton();
			}
			else{
				buttonNew.setBackgroundResource(R.drawable.group_screen_mute_button_disabled);
				buttonNew.setText(R.string.group_mute_title);
				buttonNew.setTextColor(Color.parseColor("#9f9f9f"));
			}
		} 
		else if(grouping2Type == 1) {
			if (MyModel.getInstance().getMemberGroupObject().getGroup_members().size() > 1){
				initMuteGroupButton();
			}
			else{
				buttonNew.setBackgroundResource(R.drawable.group_screen_mute_button_disabled);
				buttonNew.setText(R.string.group_mute_title);
				buttonNew.setTextColor(Color.parseColor("#9f9f9f"));
			}
		}
	}
	
	/**
	 * Same gating as initNewButton, but applied to buttonTalk in its answer-only role.
	 */
	private void initTalkButton(){
		int grouping2Type = MyModel.getInstance().getGrouping2Type();
		
		if (grouping2Type == 0) {
			if (MyModel.getInstance().getGroupObject().getGroupMembers().size() > 1){
				initUnicastButtonForOnlyAnsweringUnicastCall();
			}
			else{
				buttonTalk.setBackgroundResource(R.drawable.group_screen_mute_button_disabled);
				buttonTalk.setText(R.string.group_mute_title);
				buttonTalk.setTextColor(Color.parseColor("#9f9f9f"));
			}
		} 
		
		else if(grouping2Type == 1) {
			if (MyModel.getInstance().getMemberGroupObject().getGroup_members().size() > 1){
				initUnicastButtonForOnlyAnsweringUnicastCall();
			}
			else{
				buttonTalk.setBackgroundResource(R.drawable.group_screen_mute_button_disabled);
				buttonTalk.setText(R.string.group_mute_title);
				buttonTalk.setTextColor(Color.parseColor("#9f9f9f"));
			}
		}
	}

	/**
	 * Draws buttonTalk as a start, end or greyed private chat button; the greyed look still reacts
	 * to clicks with an explanatory popup.
	 */
	private void initUnicastButtonFullFunctionality(){
		if (unicast_state==BUTTON_STATE_OFF){
			buttonTalk.setBackgroundResource(R.drawable.group_screen_mute_button_not_pressed);
			buttonTalk.setText(R.string.group_private_chat);
			buttonTalk.setTextColor(Color.WHITE);
		}else if(unicast_state==BUTTON_STATE_ON){
			buttonTalk.setBackgroundResource(R.drawable.group_screen_mute_button_pressed);
			buttonTalk.setText(R.string.group_end_private_chat);
			buttonTalk.setTextColor(Color.WHITE);
		}else if(unicast_state==BUTTON_STATE_FADED){
			buttonTalk.setBackgroundResource(R.drawable.group_screen_mute_button_disabled);
			buttonTalk.setText(R.string.group_private_chat);
			buttonTalk.setTextColor(Color.parseColor("#9f9f9f"));
		}else{
			if (D) Log.d(TAG,"---> Not suppported state");
		}
	}
	
	private void initMuteGroupButton(){
		if (new_packtalk_state == BUTTON_STATE_OFF){	
			buttonNew.setBackgroundResource(R.drawable.button_state_group_mute_button);
			buttonNew.setText(R.string.group_mute_title);
			buttonNew.setTextColor(Color.WHITE);
			
		}else if(new_packtalk_state == BUTTON_STATE_ON){	
			buttonNew.setBackgroundResource(R.drawable.group_screen_mute_button_pressed);
			buttonNew.setText(R.string.group_unmute_title);
			buttonNew.setTextColor(Color.WHITE);
			
		}else if(new_packtalk_state == BUTTON_STATE_FADED){	
			buttonNew.setBackgroundResource(R.drawable.group_screen_mute_button_disabled);
			buttonNew.setText(R.string.group_mute_title);
			buttonNew.setTextColor(Color.parseColor("#9f9f9f"));
		}else{
			if (D) Log.d(TAG,"---> Not suppported state");
		}
	}
	
	private void initPPFButton(){
		float sizeOfText = buttonNew.getTextSize();
		float newSizeOfText = sizeOfText - (float) (sizeOfText*0.2);
		buttonNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSizeOfText);
		buttonNew.setBackgroundResource(R.drawable.button_state_group_product_upgrade_button);
		buttonNew.setTextColor(Color.WHITE);
		buttonNew.setText(R.string.product_upgrade);
		buttonNew.setPadding(0,120, 0, 0);
	}
	
	/**
	 * While a private chat is ON the button offers to end it whatever the mute state; otherwise it
	 * mirrors mute_button_state.
	 */
	private void initUnicastButtonForOnlyAnsweringUnicastCall(){
		if (unicast_state!=BUTTON_STATE_ON){	
			if (mute_button_state==BUTTON_STATE_OFF){	
				buttonTalk.setBackgroundResource(R.drawable.button_state_group_mute_button);
				buttonTalk.setText(R.string.group_mute_title);
				buttonTalk.setTextColor(Color.WHITE);
				
			}else if(mute_button_state==BUTTON_STATE_ON){	
				buttonTalk.setBackgroundResource(R.drawable.group_screen_mute_button_pressed);
				buttonTalk.setText(R.string.group_unmute_title);
				buttonTalk.setTextColor(Color.WHITE);
				
			}else if(mute_button_state==BUTTON_STATE_FADED){	
				buttonTalk.setBackgroundResource(R.drawable.button_state_group_mute_button);
				buttonTalk.setText(R.string.group_mute_title);
				buttonTalk.setTextColor(Color.parseColor("#9f9f9f"));
			}else{
				if (D) Log.d(TAG,"---> Not suppported state");
			}
		}
		else{
			buttonTalk.setBackgroundResource(R.drawable.group_screen_mute_button_pressed);
			buttonTalk.setText(R.string.group_end_private_chat);
			buttonTalk.setTextColor(Color.WHITE);
		}
	}
	
	/**
	 * Only OFF and ON are drawn; the label is pack status in both and only the background shows
	 * whether the screen is open.
	 */
	private void initGroupStatusButton(){
		if (info_state==BUTTON_STATE_OFF){	
			buttonMute.setBackgroundResource(R.drawable.button_state_group_mute_button);
			buttonMute.setText(R.string.group_pack_status);
			buttonMute.setTextColor(Color.WHITE);
			
		}else if(info_state==BUTTON_STATE_ON){
			buttonMute.setBackgroundResource(R.drawable.group_screen_mute_button_pressed);
			buttonMute.setText(R.string.group_pack_status);
			buttonMute.setTextColor(Color.WHITE);
			
		}else{
			if (D) Log.d(TAG,"---> Not suppported state");
		}
	}
	
	/**
	 * Any value other than OFF or ON, in practice FADED, gets the greyed bridge look.
	 */
	private void initBridgeButton(){
		if (bridge_state==BUTTON_STATE_OFF){
			buttonMute.setBackgroundResource(R.drawable.group_screen_mute_button_not_pressed);
			buttonMute.setText(R.string.group_dmc_bridge);
			buttonMute.setTextColor(Color.WHITE);
		}
		else if(bridge_state==BUTTON_STATE_ON){
			buttonMute.setBackgroundResource(R.drawable.group_screen_mute_button_pressed);
			buttonMute.setText(R.string.hfp_screen_end_dmc_bridge);
			buttonMute.setTextColor(Color.WHITE);
		}
		else{
			buttonMute.setBackgroundResource(R.drawable.group_screen_mute_button_disabled);
			buttonMute.setText(R.string.group_dmc_bridge);
			buttonMute.setTextColor(Color.parseColor("#9f9f9f"));
		}
	}
	
	/**
	 * The third branch also disables the button, so the info click handler cannot run from that
	 * look.
	 */
	private void initInfoButton(){
		if (info_state==BUTTON_STATE_OFF){
			buttonInfo.setBackgroundResource(R.drawable.button_state_group_info_button);
			buttonInfo.setText(R.string.group_status_title);
			buttonInfo.setTextColor(Color.WHITE);
		}else if(info_state==BUTTON_STATE_ON){
			buttonInfo.setBackgroundResource(R.drawable.button_state_group_info_button);
			buttonInfo.setText(R.string.group_status_close_title);
			buttonInfo.setTextColor(Color.WHITE);

		}else{
			buttonInfo.setBackgroundResource(R.drawable.button_state_group_info_button);
			buttonInfo.setText(R.string.group_status_title);
			buttonInfo.setTextColor(Color.parseColor("#9f9f9f"));
			buttonInfo.setEnabled(false);
		}
	}
	
	/**
	 * The order matters: info is reset, bridge and unicast are recomputed from the service, then
	 * mute, talk and new come from the screen state code, and last buttonNew is faded for a
	 * one-member group. Example: code 2 with a two-member group gives mute ON, talk FADED, new ON;
	 * with one member new becomes FADED. Unknown codes keep the previous mute, talk and new
	 * values.
	 */
	private void setScreenByConfigurationSet(int settings){

		if (D) Log.d(TAG,"setScreenByConfigurationSet - " + settings);
		
		info_state = BUTTON_STATE_OFF;
		bridgeUpdate();
		unicastUpdate();
		
		switch (settings) {
		case 0:
			mute_button_state = BUTTON_STATE_OFF;
			talk_button_state = BUTTON_STATE_OFF;
			new_packtalk_state = BUTTON_STATE_OFF;
			break;

		case 1:
			mute_button_state = BUTTON_STATE_OFF;
			talk_button_state = BUTTON_STATE_ON;
			new_packtalk_state = BUTTON_STATE_OFF;
			break;

		case 2:
			mute_button_state = BUTTON_STATE_ON;
			talk_button_state = BUTTON_STATE_FADED;
			new_packtalk_state = BUTTON_STATE_ON;
			break;

		default:
			if (D) Log.d(TAG,"---> configurationSet default");
			break;
		}
		
		if(!isGroupSizeIsHigherThen1()){
		new_packtalk_state = BUTTON_STATE_FADED;}
	}
	
	/**
	 * For a group of two or more, SmartPack and SmartH map unicast status 1 to ON, 0 to OFF and
	 * anything else to FADED; a Packtalk 2.0 fades on DMC version 0 or with no rider, and
	 * otherwise maps 1 and 0 the same way. Other devices, and unexpected status or version values,
	 * keep the previous unicast_state.
	 */
	private void unicastUpdate(){
		
		if (isGroupSizeIsHigherThen1()){
			
			if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK
					|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH){

				int unicast = ServiceStructures.getUnicast_status();
				if(unicast == 1){
					unicast_state = BUTTON_STATE_ON;
				}else if(unicast == 0){
					unicast_state = BUTTON_STATE_OFF;
				}else{
					unicast_state = BUTTON_STATE_FADED;
				}
			}
			else {
				if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK &&
						SettersAndGetters.getIsPacktalk20()){
					if (ServiceStructures.getDMCVersion() == 0){ // DMC version 0
						unicast_state = BUTTON_STATE_FADED;
					}
					else if (ServiceStructures.getDMCVersion() == 1){
						if (getUnicastAviable() != null){
							int unicast = ServiceStructures.getUnicast_status();
							if(unicast == 1){
								unicast_state = BUTTON_STATE_ON;
							}else if(unicast == 0){
								unicast_state = BUTTON_STATE_OFF;
							}else{
								if (D) Log.d(TAG,"---> Bug -> illegal unicast state");
							}
						}
						else{
							unicast_state = BUTTON_STATE_FADED;
						}
					}
					else{
						if (D) Log.d(TAG,"---> Bug -> DMC version has illegal value");
					}
				}
			}
		}
		else{
					unicast_state = BUTTON_STATE_FADED;
		}
	}
	
	/**
	 * Returns the temporary rider whenever one exists, otherwise the stored rider, and null when
	 * neither is set.
	 */
	private UnicastRider getUnicastAviable(){
		
		if (MyModel.getInstance().getUnicastRider()!=null && 
				MyModel.getInstance().getTempUnicastRider()!=null)
		{
			return MyModel.getInstance().getTempUnicastRider();
		}	
		else if(MyModel.getInstance().getUnicastRider()!=null && 
				MyModel.getInstance().getTempUnicastRider()==null)
		{
			return MyModel.getInstance().getUnicastRider();
		}
		else if(MyModel.getInstance().getUnicastRider()==null && 
				MyModel.getInstance().getTempUnicastRider()==null)
		{
			return null;
		}
		else if(MyModel.getInstance().getUnicastRider()==null && 
				MyModel.getInstance().getTempUnicastRider()!=null)
		{
			return MyModel.getInstance().getTempUnicastRider();
		}
		else{
			if (D) Log.d(TAG,"---> Bug -> illegal unicast rider object");
			return null;
		}
	}
	
	/**
	 * Only a Packtalk 2.0 updates the bridge state: without channel B paired it is FADED, and with
	 * it status 1 gives ON, 0 gives OFF and any other value FADED.
	 */
	private void bridgeUpdate(){
		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK &&
				SettersAndGetters.getIsPacktalk20()){
			int bridge = ServiceStructures.getBridgeStatus();

			if(StateUtils.isIcChannelBpaired())
			{
				if(bridge == 1){
					bridge_state = BUTTON_STATE_ON;
				}else if(bridge == 0){
					bridge_state = BUTTON_STATE_OFF;
				}else{
					bridge_state = BUTTON_STATE_FADED;
				}
			}else{
				bridge_state = BUTTON_STATE_FADED;
			}
		}
	}

	@Override
	public void onUpdateScreenRegardingUnicastUpdate() {
		// The acknowledgment flag filters out updates that the headset has not yet confirmed, so
		// the screen is redrawn only from confirmed state.
		if(ServiceStructures.isUnicastAcknowledgeReceivedFromHS())
        {
            refreshTheView();
        }
	}
	
	@Override
    public void onBridgeUpdate() {
		// The mute button clears this flag before each bridge request, so the redraw waits for the
		// headset's acknowledgment.
		if(ServiceStructures.isBridgeAcknowledgeReceivedFromHS())
        {
            refreshTheView();
        }
    }

    /**
     * Repeats the creation steps on the existing views without inflating again: derive states,
     * draw them, reattach listeners.
     */
    private void refreshTheView()
    {
        setScreenByConfigurationSet(SettersAndGetters.getDmcScreenState());
        setViewsInitState();
        buttonsOnClick();
    }

    @Override
    public void onTopologyUpdateReceived() {
            // Topology changes redraw unconditionally, since group membership and rider ranges can
            // change the faded states.
            refreshTheView();
    }
    
    /**
     * Shown when full unicast is not available; the upgrade button opens a web page in a browser
     * only while the fragment is still attached to an activity.
     */
    private void ppfPopUpMessage(){
		
		if (D) Log.d(TAG,"showPopUpMessage");

		AlertDialog.Builder builder =	new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogTitle = inflater.inflate(R.layout.dialog_title, null);
		((TextView) dialogTitle.findViewById(R.id.textView_title)).setText(R.string.group_limits_4_title);

		builder.setCustomTitle(dialogTitle);
		builder.setMessage(getResources().getString(R.string.paper_feature));

		builder.setPositiveButton(getResources().getString(R.string.upgrade), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (D) Log.d(TAG, " ---> onClick Save Changes" + which);

				FragmentActivity fa = getActivity();
				if (isAdded() && fa != null){

					String url = "http://vendor.example/community/";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (D) Log.d(TAG, " ---> onClick Save Changes" + which);
				activeAlertDialog = null;
			}
		});

		activeAlertDialog = builder.create();
		activeAlertDialog.show();
		activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
				ContextCompat.getColor(getActivity(), R.color.colorAccent));
		activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
				ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}
    
}
