package com.weldetro.cardoremotecontrol;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.Debug;
import com.weldetro.utils.StateUtils;

/**
 * This class will controls the states of the BT device
 * will translate BT commands to user screen the point is 
 * to sync between the state and what the user will see 
 **/
public class FragmentManagerLogic {
	
	private final static String TAG = "Fragment Manager Logic"; // identifies file in log
	private final static boolean D = Debug.DEBUG_FRAGMENT_MANAGER_SCREEN; // D represents the state of debug mode
	public final static String BUNDLE_NEW_FRAGMENT_ID = "new_fragment_id"; // bundle identifier
	public final static String BUNDLE_EXTRA_INFO_ID = "extra information"; // bundle extra information identifier
	public static final int FRAGMENT_MAIN_MENU = 0; // main menu id
	public final static int FRAGMENT_A2DP = 1; // A2DP id
	public final static int FRAGMENT_FM = 2;  // FM id
	public final static int FRAGMENT_IC = 3; // IC id
	public final static int FRAGMENT_HFP = 4; // HFP id
	public final static int FRAGMENT_DMC = 5; // DMC id
	public final static int FRAGMENT_SETTINGS_DEVICE = 6; // Settings Device id
	public final static int FRAGMENT_SETTINGS_CONNECTIVITY = 7; // Settings Connectivity id
	public final static int FRAGMENT_SETTINGS_MOBILE = 8; // Settings Mobile id
	public final static int FRAGMENT_SETTINGS_FM = 9; // Settings Fm id
	public final static int FRAGMENT_SETTINGS_VOLUME = 10; // Settings Volume id
	public final static int FRAGMENT_SETTINGS_APP = 11; // Settings Application id
	/**
	 * Fragment ids are not declared in numeric order. The values in use cover 0 to 22 with no
	 * gaps, so a new fragment id has to take 23 or above to avoid a collision.
	 */
	public final static int FRAGMENT_DIALOG_O2O = 15; // O2O dialog id
	public final static int FRAGMENT_NOT_CONNECTED = 14;  // id for not connected
	public final static int FRAGMENT_ERROR = 16; // id for error
	public final static int FRAGMENT_SETTINGS_NEW_GROUP = 13; //ID's
	public final static int FRAGMENT_SETTINGS_GROUPING = 12; //ID's
	public final static int FRAGMENT_SETTINGS_PACK_STATUS = 17; //ID's
	public final static int FRAGMENT_SETTINGS_TROUBLESHOOTING = 18; //ID's
	public final static int FRAGMENT_SETTINGS_FEEDBACK=19;
	public final static int FRAGMENT_SETTINGS_QUICK_GUIDE=21;
	public final static int FRAGMENT_SETTINGS_FAQ = 20;
	
	public final static int FRAGMENT_SETTINGS_SEARCH_RESULT=22;
	
	
	/*
	 * Main menu control response 
	 */
	public final static int MAIN_MENU_G9x_CONFIGURATION_SET_DEFULT = 0;                  					// id for default buttons configuration
	/**
	 * Each control response group in this list numbers its sets from 0 again. A configuration
	 * value identifies a set only together with its group.
	 */
	public final static int MAIN_MENU_G9x_CONFIGURATION_SET_HFP_ACTIVE = 1;               					// id for default hfp configuration
	public final static int MAIN_MENU_G9x_CONFIGURATION_SET_A2DP_ACTIVE_A2DP_TRUE =2;     					// id for default main menu connecting configuration
	public final static int MAIN_MENU_G9x_CONFIGURATION_SET_A2DP_ACTIVE_A2DP_FALSE =3;    					// id for default main menu connecting configuration
	public final static int MAIN_MENU_G9x_CONFIGURATION_SET_MS_ACTIVE =4;                                   // id for MS main menu configuration
	public final static int MAIN_MENU_G9x_CONFIGURATION_SET_IC_ACTIVE_A2DP_TRUE = 5;                        // id for IC main menu configuration
	public final static int MAIN_MENU_G9x_CONFIGURATION_SET_IC_ACTIVE_A2DP_FALSE = 6;                       // id for IC main menu configuration
	public final static int MAIN_MENU_G9x_CONFIGURATION_SET_IC_ACTIVE_FM_AVIALABLE_A2DP_TRUE = 7;          // id for IC,FM main menu configuration
	public final static int MAIN_MENU_G9x_CONFIGURATION_SET_IC_ACTIVE_FM_AVIALABLE_A2DP_FALSE = 8;         // id for IC,FM main menu configuration
	public final static int MAIN_MENU_G9x_CONFIGURATION_SET_IC_ACTIVE_FM_AVIALABLE = 9;                     // id for IC,FM main menu configuration
	
	/*
	 * A2DP control response 
	 */
	public final static int A2DP_G9x_CONFIGURATION_SET_DEFULT = 0;        			                        // id for default remote buttons configuration
	public final static int A2DP_G9x_CONFIGURATION_SET_MS_ACTIVE = 1;      			                        // id for MS configuration
	public final static int A2DP_G9x_CONFIGURATION_SET_A2DP_ACTIVE = 2;    			                        // id for A2DP configuration
	public final static int A2DP_G9x_CONFIGURATION_SET_A2DP_ACTIVE_A = 3;  			                        // id for buttons configuration
	public final static int A2DP_G9x_CONFIGURATION_SET_A2DP_ACTIVE_MS = 4; 			                        // id for buttons configuration
	public static final int A2DP_G9x_CONFIGURATION_SET_NO_ACCESS = 5; 				                            // id for buttons configuration
	
	/*
	 * FM control response 
	 */
	public final static int FM_G9x_CONFIGURATION_SET_DEFULT = 0;        			                            // id for default remote buttons configuration
	public final static int FM_G9x_CONFIGURATION_SET_FM_ACTIVE = 1;    			                                // id for FM configuration
	public static final int FM_G9x_CONFIGURATION_SET_NO_ACCESS = 2;
	
	/**
	 * The FM sharing sets continue the FM numbering at 3 and 4 so they do not reuse 0 to 2.
	 */
	public static final int FM_FREECOM_CONFIGURATION_SET_FM_SHARING_ACTIVE = 3;                             // id for freecom FM sharing active config
	public static final int FM_FREECOM_CONFIGURATION_SET_FM_SHARING_DISABLED = 4;                           // id for freecom FM sharing disabled config
	
	/*
	 * HFP control response 
	 */
	public final static int HFP_G9x_CONFIGURATION_SET_DEFULT = 0;        		                             // id for default hfp configuration
	public final static int HFP_G9x_CONFIGURATION_SET_HFP = 1;          			                             // id for hfp configuration
	public final static int HFP_G9x_CONFIGURATION_SET_HFP_A = 2;         			                             // id for hfp configuration
	public final static int HFP_G9x_CONFIGURATION_SET_HFP_B = 3;         			                             // id for hfp configuration
	public final static int HFP_G9x_CONFIGURATION_SET_HFP_A_B = 4;       			                             // id for hfp configuration
	public final static int HFP_G9x_CONFIGURATION_SET_HFP_IC_A = 5;      			                             // id for hfp configuration
	public final static int HFP_G9x_CONFIGURATION_SET_HFP_IC_B = 6;      			                             // id for hfp configuration
	public static final int HFP_PT_CONFIGURATION_SET_HFP_DMC_UNICAST = 7;	                                 // id for hfp configuration ( DMC unicast only )
	public static final int HFP_PT_CONFIGURATION_SET_HFP_DMC_BRIDGE = 8;  	                                 // id for hfp configuration ( DMC unicast and bridge )
	
	/**
	 * These HFP sets continue at 9 to 16, after the DMC sets at 7 and 8.
	 */
	public static final int HFP_FREECOM_CONFIGURATION_SET_HFP_IC_C = 9;                                      // id for freecom hfp IC C active
	public static final int HFP_FREECOM_CONFIGURATION_SET_HFP_A_B_C = 10;                                    // id for freecom hfp configuration
	public static final int HFP_FREECOM_CONFIGURATION_SET_HFP_A_B_NO_C = 11;                                 // id for freecom hfp configuration
	public static final int HFP_FREECOM_CONFIGURATION_SET_HFP_A_C_NO_B = 12;                                 // id for freecom hfp configuration
	public static final int HFP_FREECOM_CONFIGURATION_SET_HFP_A_NO_B_C = 13;                                 // id for freecom hfp configuration
	public static final int HFP_FREECOM_CONFIGURATION_SET_HFP_B_C_NO_A = 14;                                 // id for freecom hfp configuration
	public static final int HFP_FREECOM_CONFIGURATION_SET_HFP_B_NO_A_C = 15;                                 // id for freecom hfp configuration
	public static final int HFP_FREECOM_CONFIGURATION_SET_HFP_C_NO_A_B = 16;                                 // id for freecom hfp configuration
	
	
	/*
	 * IC control response 
	 */
	public final static int IC_G9x_CONFIGURATION_SET_BUDDY_CTL = 0;        			                         // id for IC configuration
	/**
	 * IC configuration ids are unique across all three IC lists, running from 0 to 67 without
	 * gaps. A new IC set needs 68 or above.
	 */
	public final static int IC_G9x_CONFIGURATION_SET_BUDDY_CTL_CH_B = 1;    			                     // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_BUDDY_CTL_CH_A = 2;    			                     // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_BUDDY_CTL_CH_A_B = 3;  			                     // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_NO_BUDDY_CTL = 4; 	 			                         // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_NO_BUDDY_CTL_CH_B = 5;			                     // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_NO_BUDDY_CTL_CH_A = 6;			                     // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_NO_BUDDY_CTL_CH_A_B = 7;		                     // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_BUDDY_NO_CTL = 8;			                             // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_BUDDY_NO_CTL_CH_B = 9;			                         // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_BUDDY_NO_CTL_CH_A = 10; 			                     // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_BUDDY_NO_CTL_CH_A_B = 11; 			                     // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_NO_BUDDY_NO_CTL = 12; 			                         // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_NO_BUDDY_NO_CTL_CH_B = 13; 			                 // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_NO_BUDDY_NO_CTL_CH_A = 14; 			                 // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_NO_BUDDY_NO_CTL_CH_A_B = 15; 			                 // id for IC configuration
	/**
	 * These four ids are declared out of order. 16 and 17 are for channel A active, and 18 and 19
	 * are for channel B active.
	 */
	public final static int IC_G9x_CONFIGURATION_SET_IC_CH_B_ACTIVE_A_NOT_PAIRED = 18; 			         // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_IC_CH_B_ACTIVE_A_PAIRED = 19;			                 // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_IC_CH_A_ACTIVE_B_NOT_PAIRED = 16;			             // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_IC_CH_A_ACTIVE_B_PAIRED = 17; 			                 // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_CTL_INCOMING = 20; 			                         // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_CTL_ACTIVE = 21;			                             // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_O2O_ACTIVE = 22; 			                             // id for IC configuration
	public final static int IC_G9x_CONFIGURATION_SET_NO_ACCESS = 23;                                         // id for IC configuration
	
	/*
	 * Louis IC ID's
	 */
	public final static int IC_CONFIGURATION_SET_NO_BUDDY_CTL_CH_C = 24;
	public final static int IC_CONFIGURATION_SET_NO_BUDDY_CTL_CH_A_B_C = 25;
	public final static int IC_CONFIGURATION_SET_NO_BUDDY_CTL_CH_A_B_NO_C = 26;
	public final static int IC_CONFIGURATION_SET_NO_BUDDY_CTL_CH_A_NO_B_C = 27;
	public final static int IC_CONFIGURATION_SET_NO_BUDDY_CTL_CH_NO_A_B_C = 28;
	public final static int IC_CONFIGURATION_SET_NO_BUDDY_CTL_CH_NO_A_NO_B_C = 29;
	public final static int IC_CONFIGURATION_SET_NO_BUDDY_NO_CTL_CH_C = 30;
	public final static int IC_CONFIGURATION_SET_NO_BUDDY_NO_CTL_A_B_C = 31;
	public final static int IC_CONFIGURATION_SET_NO_BUDDY_NO_CTL_A_B_NO_C = 32;
	public final static int IC_CONFIGURATION_SET_NO_BUDDY_NO_CTL_A_NO_B_C = 33;
	public final static int IC_CONFIGURATION_SET_NO_BUDDY_NO_CTL_NO_A_B_C = 34;
	public final static int IC_CONFIGURATION_SET_NO_BUDDY_NO_CTL_NO_A_NO_B_C = 35;
	public final static int IC_CONFIGURATION_SET_IC_CH_A_ACTIVE = 36;
	public final static int IC_CONFIGURATION_SET_IC_CH_B_ACTIVE = 37;
	public final static int IC_CONFIGURATION_SET_IC_CH_C_ACTIVE = 38;
	public final static int IC_LOUIS_CONFIGURATION_SET_IC_CH_A_ACTIVE_B_PAIRED_NOT_ACTIVE = 39;
	public final static int IC_LOUIS_CONFIGURATION_SET_IC_CH_B_ACTIVE_A_PAIRED_NOT_ACTIVE = 40;
	
	/*
	 * Freecom 4 IC ID's
	 */
	public final static int IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_CTL_CH_C = 41;
	public final static int IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_CTL_CH_A_B = 42;
	public final static int IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_CTL_CH_A_C = 43;
	public final static int IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_CTL_CH_B_C = 44;
	public final static int IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_CTL_CH_A_B_C = 45;
	public final static int IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_NO_CTL_CH_C = 46;
	public final static int IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_NO_CTL_CH_A_B = 47;
	public final static int IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_NO_CTL_CH_A_C = 48;
	public final static int IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_NO_CTL_CH_B_C = 49;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_ACTIVE_B_C_NOT_PAIRED = 50;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_ACTIVE_B_C_PAIRED = 51;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_ACTIVE_B_PAIRED = 52;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_ACTIVE_C_PAIRED = 53;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_B_ACTIVE_A_C_NOT_PAIRED = 54;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_B_ACTIVE_A_C_PAIRED = 55;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_B_ACTIVE_A_PAIRED = 56;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_B_ACTIVE_C_PAIRED = 57;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_C_ACTIVE_A_B_NOT_PAIRED = 58;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_C_ACTIVE_A_B_PAIRED = 59;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_C_ACTIVE_B_PAIRED = 60;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_C_ACTIVE_A_PAIRED = 61;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_B_ACTIVE_C_NOT_PAIRED = 62;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_B_ACTIVE_C_PAIRED = 63;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_B_C_ACTIVE_A_NOT_PAIRED = 64;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_B_C_ACTIVE_A_PAIRED = 65;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_C_ACTIVE_B_NOT_PAIRED = 66;
	public final static int IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_C_ACTIVE_B_PAIRED = 67;
	
	/*
	 * NO CONTROLL SETTINGS
	 */
	public final static int SETTINGS_CONFIGURATION_SET_NULL = 0;
	
	/*
	 * Fragment State Changes
	 */
	public final static int FRAGMENT_REMOTE_CONTROL_ID_START = 0;
	public final static int FRAGMENT_REMOTE_CONTROL_ID_BACK = 1;
	
	public final static int FRAGMENT_REMOTE_CONTROL_A2DP_CLICKED = 2;
	public final static int FRAGMENT_REMOTE_CONTROL_IC_CLICKED = 3;
	public final static int FRAGMENT_REMOTE_CONTROL_HFP_CLICKED = 4;
	public final static int FRAGMENT_REMOTE_CONTROL_FM_CLICKED = 5;
	public final static int FRAGMENT_REMOTE_CONTROL_DMC_TOGGLE_CLICKED = 6;
	public final static int FRAGMENT_REMOTE_CONTROL_DMC_BUTTON_CLICKED = 7;
	
	/**
	 * Settings click ids share numbers with remote control click ids: 6 and 7 are used by both
	 * groups. An id has a meaning only together with the category passed to goToFragment.
	 */
	public final static int FRAGMENT_SETTINGS_ID_BACK = 6;
	public final static int FRAGMENT_SETTINGS_MAIN_MENU_CLICKED = 7;
	
	
	public final static int FRAGMENT_SETTINGS_DEVICE_CLICKED = 8;
	public final static int FRAGMENT_SETTINGS_CONNECTIVITY_CLICKED = 9;
	public final static int FRAGMENT_SETTINGS_FM_CLICKED = 11;
	public final static int FRAGMENT_SETTINGS_MOBILE_CLICKED = 10;
	public final static int FRAGMENT_SETTINGS_NEW_GROUP_CLICKED = 15;//add group
	public final static int FRAGMENT_SETTINGS_GROUPING_CLICKED = 14;//add group
	public final static int FRAGMENT_SETTINGS_VOLUME_CLICKED = 12;
	public final static int FRAGMENT_SETTINGS_APP_CLICKED = 13;
	public final static int FRAGMENT_SETTINGS_lANGUAGE_CHANGED=16;
	public final static int FRAGMENT_SETTINGS_TROUBLESHOOTING_CLICKED = 17;
	
	public final static int FRAGMENT_SETTINGS_FEEDBACK_CLICKED = 18;
	public final static int FRAGMENT_SETTINGS_QUICK_GUIDE_CLICKED = 19;
	public final static int FRAGMENT_SETTINGS_FAQ_CLICKED = 20;
	
	/**
	 * These are passed as the Category argument of goToFragment. Settings ids with no case of
	 * their own continue into the dialogs category.
	 */
	public final static int FRAGMENT_CATEGORY_REMOTE_CONTROL = 0;
	public final static int FRAGMENT_CATEGORY_SETTINGS = 1;
	public final static int FRAGMENT_CATEGORY_DIALOGS = 2;
	
	/*
	 * HS state 
	 */
	public final static int HS_STATE_STANDBY = 0;
	public final static int HS_STATE_A2DP = 1;
	public final static int HS_STATE_MS = 2;
	public final static int HS_STATE_HFP = 3;
	public final static int HS_STATE_IC = 4;
	public final static int HS_STATE_FM = 5;
	public final static int HS_STATE_AUX = 6;
	public final static int HS_STATE_IGNORE = 7;
	public final static int HS_STATE_DMC = 8;
	
	/*
	 * DMC state 
	 */
	public final static int DMC_NOT_ACTIVE = 0;
	public final static int DMC_UNICAST_STATE = 1;
	public final static int DMC_GROUP_CALL = 2;
	
	/*
	 * DMC config state 
	 */
	public final static int DMC_CONFIGURATION_SET_READY = 0;
	public final static int DMC_CONFIGURATION_SET_TALK = 1;
	public final static int DMC_CONFIGURATION_SET_MUTE = 2;
	public final static int DMC_CONFIGURATION_SET_NO_ACCESS = 3;
	

	public static final int FRAGMENT_DEVICE_SETTINGS_ID_SETTINGS = 0;                   // base settings fragment
	public static final int FRAGMENT_DEVICE_SETTINGS_ID_FM = 1;                         // FM settings fragment
	
	
	
	/**
	 * This function will manage transition from the remote control screen 
	 * @param Category Type of original caller
	 * @param fragmentId Type of the selected front
	 * @return Bundle with callers for fragment change and id changed
	 */
	public static Bundle goToFragment(int Category ,int fragmentId)
	{
		// Remote control ids lead to a remote screen or the main menu. Settings ids open a
		// settings screen or return to the active remote screen. The one dialog id leads back to
		// IC.
		if(D)Log.d(TAG, "goToFragment ");
		// One bundle is created per call, and each helper writes into it and returns the same
		// object. On every path the result holds BUNDLE_NEW_FRAGMENT_ID, set to FRAGMENT_ERROR
		// (16) when the category or id is not recognised.
		Bundle newBundle = new Bundle();
		
		switch (Category) 
		{
			case FRAGMENT_CATEGORY_REMOTE_CONTROL:			// fragment type will represent the remote control
			{
				if(D) Log.d(TAG, "---> Category : FRAGMENT_CATEGORY_REMOTE_CONTROL");
				switch (fragmentId) 						// switch by fragment id
				{
					case FRAGMENT_REMOTE_CONTROL_ID_START:	// start of remote control 	
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_REMOTE_CONTROL_ID_START");
						newBundle = appStartedProcess(newBundle);
					}
						break;
					case FRAGMENT_REMOTE_CONTROL_ID_BACK:	// back pressed
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_REMOTE_CONTROL_ID_BACK");
						newBundle = appBackPress(newBundle,0);
					}
						break;
					case FRAGMENT_REMOTE_CONTROL_A2DP_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_REMOTE_CONTROL_A2DP_CLICKED");
						newBundle = remoteControlA2dpPress(newBundle);
					}
						break;
					case FRAGMENT_REMOTE_CONTROL_IC_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_REMOTE_CONTROL_IC_CLICKED");
						newBundle = remoteControlIcPress(newBundle);
					}
						break;
					case FRAGMENT_REMOTE_CONTROL_HFP_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_REMOTE_CONTROL_HFP_CLICKED");
						newBundle = remoteControlHfpPress(newBundle);
					}
						break;
					case FRAGMENT_REMOTE_CONTROL_FM_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_REMOTE_CONTROL_FM_CLICKED");
						newBundle = remoteControlFmPress(newBundle);
					}
						break;
					case FRAGMENT_REMOTE_CONTROL_DMC_TOGGLE_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_REMOTE_CONTROL_DMC_TOGGLE_CLICKED");
						newBundle = remoteControlDmcTogglePress(newBundle);
					}
						break;
					case FRAGMENT_REMOTE_CONTROL_DMC_BUTTON_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_REMOTE_CONTROL_DMC_BUTTON_CLICKED");
						newBundle = remoteControlDmcButtonPress(newBundle);
					}
						break;
					default:
					{
						if(D)Log.d(TAG, "---> Category : FRAGMENT_CATEGORY_REMOTE_CONTROL default");
						// An unknown remote control id selects the error fragment, so the key is
						// never missing from the returned bundle.
						newBundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_ERROR);
					}
						break;
				}
			}
				break;
			case FRAGMENT_CATEGORY_SETTINGS:
			{
				if(D)Log.d(TAG, "---> Category : FRAGMENT_CATEGORY_SETTINGS");
				switch (fragmentId)
				{
					case FRAGMENT_SETTINGS_FEEDBACK_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_SETTINGS_FEEDBACK_CLICKED");
						newBundle = settingsFeedbackPress(newBundle);
					}
						// Settings branches return instead of break. A break here would leave the
						// inner switch and fall into the dialogs category below, whose default
						// would overwrite the chosen fragment id with FRAGMENT_ERROR.
						return newBundle;
						
					case FRAGMENT_SETTINGS_TROUBLESHOOTING_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_SETTINGS_TROUBLESHOOTING_CLICKED");
						newBundle = settingsTroubleshootingPress(newBundle);
					}
						return newBundle;
					
					case FRAGMENT_SETTINGS_ID_BACK:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_SETTINGS_ID_BACK");
						newBundle = settingsBackPress(newBundle);
					}
						return newBundle;
					
					case FRAGMENT_SETTINGS_MAIN_MENU_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_SETTINGS_MAIN_MENU_CLICKED");
						newBundle = settingsMainMenuPress(newBundle);
					}
						return newBundle;
								
					case FRAGMENT_SETTINGS_DEVICE_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_SETTINGS_DEVICE_CLICKED");
						newBundle = settingsDevicePress(newBundle);
					}
						return newBundle;
					
					case FRAGMENT_SETTINGS_MOBILE_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_SETTINGS_MOBILE_CLICKED");
						newBundle = settingsMobilePress(newBundle);
					}
						return newBundle;
					case FRAGMENT_SETTINGS_FM_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_SETTINGS_FM_CLICKED");
						newBundle = settingsFmPress(newBundle);
					}
						return newBundle;
					case FRAGMENT_SETTINGS_CONNECTIVITY_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_SETTINGS_CONNECTIVITY_CLICKED");
						newBundle = settingsConnectivityPress(newBundle);
					}
						return newBundle;
					case FRAGMENT_SETTINGS_VOLUME_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_SETTINGS_VOLUME_CLICKED");
						newBundle = settingsVolumePress(newBundle);
					}
						return newBundle;
					case FRAGMENT_SETTINGS_APP_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_SETTINGS_APP_CLICKED");
						newBundle = settingsAppPress(newBundle);
					}
						return newBundle;
					case FRAGMENT_SETTINGS_GROUPING_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_SETTINGS_GROUPING_CLICKED");
						newBundle = settingsGroupingPress(newBundle);
					}
						return newBundle;
					case FRAGMENT_SETTINGS_NEW_GROUP_CLICKED:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_SETTINGS_NEW_GROUP_CLICKED");
						newBundle = settingsNewGroupPress(newBundle);
					}
						return newBundle;

                    case FRAGMENT_SETTINGS_QUICK_GUIDE_CLICKED:
                    {
                        if(D)Log.d(TAG, "---> id : FRAGMENT_SETTINGS_QUICK_GUIDE_CLICKED");
                        newBundle = settingsQuickGuidePress(newBundle);
                    }
                        return newBundle;

                    case FRAGMENT_SETTINGS_FAQ_CLICKED:
                    {
                        if(D)Log.d(TAG, "---> id : FRAGMENT_SETTINGS_FAQ_CLICKED");
                        newBundle = settingsFAQPress(newBundle);
                    }
                        return newBundle;

                    default:
					{
						if(D)Log.d(TAG, "---> Category : FRAGMENT_CATEGORY_SETTINGS default");
					}
						break;

				}
			}
				// unmatched settings ids continue into the dialogs handling
			case FRAGMENT_CATEGORY_DIALOGS:
			{
				// From the settings category, only ids with no settings case reach this switch.
				// FRAGMENT_SETTINGS_NEW_GROUP_CLICKED and FRAGMENT_DIALOG_O2O are both 15, and the
				// settings case takes that value first, so a settings caller never gets the O2O
				// result. An unmatched settings id such as FRAGMENT_SETTINGS_lANGUAGE_CHANGED (16)
				// ends here as FRAGMENT_ERROR.
				if(D)Log.d(TAG, "---> Category : FRAGMENT_CATEGORY_DIALOGS");
				switch (fragmentId)
				{
					case FRAGMENT_DIALOG_O2O:
					{
						if(D)Log.d(TAG, "---> id : FRAGMENT_DIALOG_O2O");
						newBundle = dialogO2oBackPress(newBundle);
					}
						break;
					default:
					{
						if(D)Log.d(TAG, "---> FRAGMENT_CATEGORY_DIALOGS  default");
						newBundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_ERROR);
					}
						break;
				}
			}
				break;
			default:
			{
				if(D)Log.d(TAG, "---> Category default");
				// A category other than 0, 1 or 2 selects the error fragment without looking at
				// the id.
				newBundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_ERROR);
			}
				break;
		}
		
			
		return newBundle;
	}
	

	/**
	 * This function will manage the state of the app after
	 * a connection from headset was established 
	 */
	public static void stateChangeFromHS()
	{
		if(D)Log.d(TAG, "stateChangeFromHS");
		
		// The headset state is matched by raw numbers 0 to 24, each mapped to one StateUtils
		// configure call. These numbers are separate from the HS_STATE_ constants above, which
		// stop at 8. Any other value is only logged and no configure call is made.
		switch(ServiceStructures.getStateHSState())
		{
		case 0:
		{
			if(D)Log.d(TAG, "---> HS_STATES_headsetLimbo");
			StateUtils.configureStateHeadsetLimbo();
			
		}
		break;
		
		case 1:
		{
			if(D)Log.d(TAG, "---> HS_STATES_headsetConnectable");
			StateUtils.configureStateHeadsetConnectable();
			
		}
		break;
		
		case 2:
		{
			if(D)Log.d(TAG, "---> HS_STATES_headsetConnDiscoverable");
			StateUtils.configureStateHeadsetConnDiscoverable();
		}
		break;
		
		case 3:
		{
			if(D)Log.d(TAG, "---> HS_STATES_headsetConnected");
			StateUtils.configureStateHeadsetConnected();
		}
		break;
		
		case 4:
		{
			if(D)Log.d(TAG, "---> HS_STATES_headsetOutgoingCallEstablish");
			StateUtils.configureStateHeadsetOutgoingCallEstablish();
		}
		break;
		
		case 5:
		{
			if(D)Log.d(TAG, "---> HS_STATES_headsetIncomingCallEstablish");
			StateUtils.configureStateHeadsetIncomingCallEstablish();
		}
		break;
		
		case 6:
		{
			if(D)Log.d(TAG, "---> HS_STATES_headsetActiveCallSCO");
			StateUtils.configureStateHeadsetActiveCallSCO();
		}
		break;
		
		case 7:
		{
			if(D)Log.d(TAG, "---> HS_STATES_headsetThreeWayCallWaiting");
			StateUtils.configureStateHeadsetThreeWayCallWaiting();
		}
		break;
		
		case 8:
		{
			if(D)Log.d(TAG, "---> HS_STATES_headsetThreeWayCallOnHold");
			StateUtils.configureStateHeadsetThreeWayCallOnHold();
		}
		break;
		
		case 9:
		{
			if(D)Log.d(TAG, "---> HS_STATES_headsetThreeWayMulticall");
			StateUtils.configureStateHeadsetThreeWayMulticall();
		}
		break;
		
		case 10:
		{
			if(D)Log.d(TAG, "---> HS_STATES_headsetIncomingCallOnHold");
			StateUtils.configureStateHeadsetIncomingCallOnHold();
		}
		break;
		
		case 11:
		{
			if(D)Log.d(TAG, "---> HS_STATES_headsetActiveCallNoSCO");
			StateUtils.configureStateHeadsetActiveCallNoSCO();
		}
		break;
		
		case 12:
		{
			if(D)Log.d(TAG, "---> HS_STATES_headsetA2DPStreaming");
			// While the flag from getTimerIsWorkingAfterTypingFmStation equals 1, no configure
			// call is made for the A2DP streaming state. Any other value, including 0, applies it.
			if(ServiceStructures.getTimerIsWorkingAfterTypingFmStation() != 1)
			{
				StateUtils.configureStateHeadsetA2DPStreaming();
			}
		}
		break;
		
		case 13:
		{
			if(D)Log.d(TAG, "---> HS_STATES_headsetA2DPSharingPsgnr");
			StateUtils.configureStateHeadsetA2DPSharingPsgnr();
		}
		break;
		
		case 14:
		{
			if(D)Log.d(TAG, "---> HS_STATES_headsetStandAloneSCO");
			StateUtils.configureStateHeadsetStandAloneSCO();
		}
		break;
		
		case 15:
		{
			if(D)Log.d(TAG, "---> HS_STATES_ic_state_pairing");
			StateUtils.configureStateIcStatePairing();
		}
		break;
		
		case 16:
		{
			if(D)Log.d(TAG, "---> HS_STATES_ic_state_connecting");
			StateUtils.configureStateIcStateConnecting();
		}
		break;
		
		case 17:
		{
			if(D)Log.d(TAG, "---> HS_STATES_ic_state_active");
			StateUtils.configureStateIcStateActive();
		}
		break;
		
		case 18:
		{
			if(D)Log.d(TAG, "---> HS_STATES_ic_state_ctl_incoming");
			StateUtils.configureStateIcStateCtlIncoming();
		}
		break;
		
		case 19:
		{
			if(D)Log.d(TAG, "---> HS_STATES_ic_state_ctl_outgoing");
			StateUtils.configureStateIcStateCtlOutgoing();
		}
		break;
		
		case 20:
		{
			if(D)Log.d(TAG, "---> HS_STATES_ic_state_wait_triple");
			StateUtils.configureStateIcStateWaitTriple();
		}
		break;
		
		case 21:
		{
			if(D)Log.d(TAG, "---> HS_STATES_mb_state_wait_triple");
			StateUtils.configureStateMbStateWaitTriple();
		}
		break;
		
		case 22:
		{
			if(D)Log.d(TAG, "---> HS_STATES_fm_state_active");
			StateUtils.configureStateFmStateActive();
		}
		break;
		
		case 23:
		{
			if(D)Log.d(TAG, "---> HS_STATES_aux_state_active");
			StateUtils.configureStateAuxStateActive();
		}
		break;
		
		case 24:
		{
			if(D)Log.d(TAG, "---> HS_STATES_voice_menu_state");
			StateUtils.configureStateHeadsetVoiceMenuState();
		}
		break;
		
		default:
		{
			if(D)Log.d(TAG, "---> unknow state");
		}
		break;

		}
	}
	
	/**
	 * This function will be called after the app
	 * is started 
	 * @param bundle
	 * @return
	 */
	private static Bundle appStartedProcess(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> appStartedProcess");
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_MAIN_MENU);	
		
		return bundle;
	}
	
	/**
	 * This option will be called after
	 * back button pressed 
	 * @param bundle
	 * @return
	 */
	private static Bundle appBackPress(Bundle bundle,int Category)
	{
		if(D)Log.d(TAG, "---> appBackPress");
		// Back from any remote control screen always leads to the main menu.
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_MAIN_MENU);	
		
		return bundle;
	}
	
	/**
	 * This option will be called after
	 * further manipulation will be done by
	 * the different dialogs  
	 * @param bundle
	 * @return
	 */
	private static Bundle dialogO2oBackPress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> dialogBackPress");
		// Closing the O2O dialog returns to the IC fragment.
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_IC);	
		
		return bundle;
	}
	
	/**
	 * This function will move to A2DP fragment from remote control 
	 * fragment
	 * @param bundle
	 * @return
	 */
	private static Bundle remoteControlA2dpPress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> remoteControlA2dpPress");
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_A2DP);	
		return bundle;
	}
	
	/**
	 * This function will move to FM fragment from remote control fragment
	 * @param bundle
	 * @return
	 */
	private static Bundle remoteControlFmPress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> remoteControlFmPress");
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_FM);	
		return bundle;
	}
	
	/**
	 * This function will move to IC fragment from remote control fragment
	 * @param bundle
	 * @return
	 */
	private static Bundle remoteControlIcPress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> remoteControlIcPress");
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_IC);	
		return bundle;
	}
	
	/**
	 * This function will move to DMC fragment from remote control fragment
	 * @param bundle
	 * @return
	 */
	private static Bundle remoteControlDmcButtonPress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> remoteControlIcPress");
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_DMC);	
		return bundle;
	}
	
	/**
	 * This function will move to HFP fragment from remote control fragment
	 * @param bundle
	 * @return
	 */
	private static Bundle remoteControlHfpPress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> remoteControlHfpPress");
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_HFP);	
		
		return bundle;
	}
	
	/**
	 * This function will toggle the DMC state from remote control fragment 
	 * @param bundle
	 * @return
	 */
	private static Bundle remoteControlDmcTogglePress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> remoteControlDmcPress");
		// The DMC toggle leads to the main menu fragment. This method changes no DMC state itself.
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_MAIN_MENU);	
		return bundle;
	}
	
	/**
	 * This function will move back from settings fragment 
	 * @param bundle
	 * @return
	 */
	private static Bundle settingsBackPress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> settingsBackPress");
		// With the headset connected, leaving settings returns to the remote control screen
		// recorded as active. For example, if that is FRAGMENT_FM (2), the bundle gets 2. Anything
		// outside the six remote screens falls back to the main menu, and without a headset
		// connection the not connected screen is chosen instead.
		if(SettersAndGetters.getHsConneted() == true)
		{
			switch(SettersAndGetters.getCurrentActiveRemoteFragment())
			{
			case FRAGMENT_MAIN_MENU:
				{
					bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_MAIN_MENU);		
				}
				break;
			case FRAGMENT_A2DP:
				{
					bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_A2DP);
				}
				break;
			case FRAGMENT_FM:
			{
				bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_FM); 
			}
				break;
			case FRAGMENT_HFP:
			{
				bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_HFP);
			}
			break;
			case FRAGMENT_IC:
			{
				bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_IC);
			}
			break;
			
			case FRAGMENT_DMC:
			{
				bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_DMC);
			}
			break;
			
			default:
				{
					if(D)Log.d(TAG, "---> settingsBackPress unknown Fragment");
					bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_MAIN_MENU);	
				}
			}
		
		}
		else
		{
			bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_NOT_CONNECTED);	
		}
		
		return bundle;
	}
	
	/**
	 * This function will move back to main menu 
	 * @param bundle
	 * @return
	 */
	private static Bundle settingsMainMenuPress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> settingsMainMenuPress");
		if(SettersAndGetters.getHsConneted() == true)
		{
			// This mapping matches settingsBackPress, so both need the same change when a remote
			// screen is added.
			switch(SettersAndGetters.getCurrentActiveRemoteFragment())
			{
			case FRAGMENT_MAIN_MENU:
				{
					bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_MAIN_MENU);		
				}
				break;
			case FRAGMENT_A2DP:
				{
					bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_A2DP);
				}
				break;
			case FRAGMENT_FM:
			{
				bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_FM); 
			}
				break;
			case FRAGMENT_HFP:
			{
				bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_HFP);
			}
			break;
			case FRAGMENT_IC:
			{
				bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_IC);
			}
			break;
			case FRAGMENT_DMC:
			{
				bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_DMC);
			}
			break;
			
			default:
				{
					if(D)Log.d(TAG, "---> settingsBackPress unknown Fragment");
					bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_MAIN_MENU);	
				}
			}
		
		}
		else
		{
			bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_NOT_CONNECTED);	
		}
		
		// This is the only difference from settingsBackPress: the extra info key is set to 0 on
		// every path, whichever fragment was chosen above.
		bundle.putInt(BUNDLE_EXTRA_INFO_ID,0);
		
		return bundle;
	}
	
	
	/**
	 * 
	 * @param bundle
	 * @return
	 */
	private static Bundle settingsDevicePress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> settingsDevicePress");
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_SETTINGS_DEVICE);	
		
		return bundle;
	}
	
	
	/**
	 * 
	 * @param bundle
	 * @return
	 */
	private static Bundle settingsMobilePress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> settingsMobilePress");
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_SETTINGS_MOBILE);	
		
		return bundle;
	}
	
	/**
	 * 
	 * @param bundle
	 * @return
	 */
	private static Bundle settingsFmPress(Bundle bundle )
	{
		if(D)Log.d(TAG, "---> settingsFmPress");
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_SETTINGS_FM);	
		
		return bundle;
	}
	
	/**
	 * 
	 * @param bundle
	 * @return
	 */
	private static Bundle settingsVolumePress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> settingsVolumePress");
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_SETTINGS_VOLUME);	
		
		return bundle;
	}
	
	/**
	 * 
	 * @param bundle
	 * @return
	 */
	private static Bundle settingsConnectivityPress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> settingsConnectivityPress");
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_SETTINGS_CONNECTIVITY);	
		
		return bundle;
	}
	
	/**
	 * 
	 * @param bundle
	 * @return
	 */
	private static Bundle settingsAppPress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> settingsAppPress");
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_SETTINGS_APP);	
		
		return bundle;
	}
	
	/**
	 * 
	 * @param bundle
	 * @return
	 */
	private static Bundle settingsGroupingPress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> settingsGroupingPress");
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_SETTINGS_GROUPING);	
		
		return bundle;
	}
				
	/**
	 * 
	 * @param bundle
	 * @return
	 */
	private static Bundle settingsNewGroupPress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> settingsNewGroupPress");
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_SETTINGS_NEW_GROUP);	
		return bundle;
	}
	
	/**
	 * 
	 * @param bundle
	 * @return
	 */
	private static Bundle settingsTroubleshootingPress(Bundle bundle)
	{
		if(D)Log.d(TAG, "---> settingsAppPress");
		bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_SETTINGS_TROUBLESHOOTING);	
		
		return bundle;
	}

    /**
     *
     * @param bundle
     * @return
     */
    private static Bundle settingsFeedbackPress(Bundle bundle)
    {
        if(D)Log.d(TAG, "---> settingsAppPress");
        bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_SETTINGS_FEEDBACK);

        return bundle;
    }

    private static Bundle settingsQuickGuidePress(Bundle bundle)
    {
        if(D)Log.d(TAG, "---> settingsAppPress");
        bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_SETTINGS_QUICK_GUIDE);

        return bundle;
    }

    private static Bundle settingsFAQPress(Bundle bundle)
    {
        if(D)Log.d(TAG, "---> settingsAppPress");
        bundle.putInt(BUNDLE_NEW_FRAGMENT_ID, FRAGMENT_SETTINGS_FAQ);

        return bundle;
    }



    /**
	 * This function will check if save change needs to be performed 
	 * @param Fragment current fragment
	 * @return True save changes needed false otherwise 
	 */
	public static boolean isCurrentFragmentIsSaveFragment(final int Fragment)
	{
		switch (Fragment)
		{
		// At SDK JELLY_BEAN and above the volume screen needs no save. Below that level this case
		// has no return and continues into the device, mobile and FM cases, so it counts as a save
		// fragment.
		case FRAGMENT_SETTINGS_VOLUME:
		{
			// check sdk
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				return false;
			}
		}
		case FRAGMENT_SETTINGS_DEVICE:
		case FRAGMENT_SETTINGS_MOBILE:
		case FRAGMENT_SETTINGS_FM:
		{
			if(D)Log.d(TAG, "---> Save Changes MADE");
			return true;
		}
		// Every other fragment, including all remote control screens, needs no save.
		default:
		{
			return false; 
		}
		}
	}
	
	/**
	 * This function will decide if current fragment is the remote control.
	 * @param Fragment
	 * @return True if fragment is the remote control.
	 */
	public static boolean isCurrentFragmentRemoteControl(final int Fragment)
	{
		// Besides the five feature screens and the main menu, the not connected screen and the O2O
		// dialog also count as remote control fragments.
		return (Fragment == FragmentManagerLogic.FRAGMENT_A2DP ||
				Fragment == FragmentManagerLogic.FRAGMENT_DMC ||
				Fragment == FragmentManagerLogic.FRAGMENT_FM ||
				Fragment == FragmentManagerLogic.FRAGMENT_HFP ||
				Fragment == FragmentManagerLogic.FRAGMENT_IC ||
				Fragment == FragmentManagerLogic.FRAGMENT_MAIN_MENU ||
				Fragment == FragmentManagerLogic.FRAGMENT_NOT_CONNECTED ||
				Fragment == FragmentManagerLogic.FRAGMENT_DIALOG_O2O);
	}
}
