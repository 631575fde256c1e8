/*
 * Shows and edits the connected headset's device settings through toggles, three-way sensitivity
 * switches and choice dialogs, with rows shown or hidden by the device type that SettersAndGetters
 * reports. onCreateView inflates the layout, and initViews binds every view, wires the listeners,
 * applies the device-specific visibility and calls setParamsInitState, which copies the stored
 * values into the *_param_status fields and the widgets. Each click changes only those fields and
 * then calls isChangesMade, which compares them with the stored values and updates the
 * save-changes flag in SettersAndGetters. On a confirmed save, beginSavingDialog writes the fields
 * back, swaps FM presets through SharedPreferences when the region changes, requests a name change
 * on some devices and starts the saving progress fragment. All dialogs share the static
 * activeAlertDialog reference, which the lifecycle callbacks dismiss or drop.
 */
package com.weldetro.settingsfragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.PPFModel;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.cardoremotecontrol.SplashScreen;
import com.weldetro.customviews.MyScrollView;
import com.weldetro.dialogs.SavingProgressDialogFragment;
import com.weldetro.structures.ControlCommandsStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.weldetro.utils.Glog;
import com.cardoapps.smartset.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Retained fragment that keeps an editable copy of each device setting in int fields, apart from
 * the values held in SettersAndGetters. The widgets show the copies, and the stored values change
 * only in beginSavingDialog. When the view is rebuilt, setParamsInitState reloads the copies from
 * the stored values, so unsaved edits are replaced.
 */
public class FragmentSettingsDevice extends Fragment
{
	public static final int CAIP_RC_GET_PSKEY = 3;
	private static final String TAG = "Fragment Settings Device";
	
	/**
	 * Compile-time switch taken from Debug. The if(D) log lines run only when it is true, while
	 * the few unguarded Log calls always run.
	 */
	private static final boolean D = Debug.DEBUG_FRAGMENT_SETTINGS_DEVICE;
	/**
	 * Public and static, so other classes can reach it without an instance. initViews reassigns it
	 * on every view rebuild, and isChangesMade and beginSavingDialog read the proposed device name
	 * from its text.
	 */
	public static Button buttonMyDevice;
	/**
	 * Progress fragment found or added under the tag "task_eli" in MainActivity.fm.
	 * beginSavingDialog calls its start() as the last step of a save.
	 */
	private SavingProgressDialogFragment saving_dialog_frag;
	
	/**
	 * The low, medium and high ToggleButtons for AGC and VOX sensitivity are driven as radio
	 * groups by their listeners, so exactly one of each three is checked.
	 */
	private ToggleButton buttonSpokenStatus, buttonCTL, buttonAGC_low, buttonAGC_med, buttonAGC_high, buttonAgcActi,
						 buttonVoxSens_low, buttonVoxSens_med, buttonVoxSens_high, buttonVoxActi, buttonIcToPhone, buttonParllelAudio;
	private Button buttonHsLanguage, buttonVoxOperation, buttonVoxPriority, buttonA2dpOverIc;
	private Button buttonResetFactory, buttonFmBand;
	private Button buttonSave;
	
	/**
	 * Help labels. Tapping one opens its explanation dialog, unless a scroll of the settings list
	 * is in progress.
	 */
	private TextView layoutHelpSpokenStatus, layoutHelpCTL, layoutHelpAgcSens, layoutHelpAgcActi, layoutHelpVoxSens, layoutHelpVoxActi,
					 layoutHelpIcToPhone, layoutHelpParllelAudio, layoutHelpHsLanguage, layoutHelpResetFactory;
	private TextView layoutHelpMyDevice, layoutHelpVoxOperation, layoutHelpA2dpOverIc, layoutHelpVoxPriority;
	private RelativeLayout layoutVoxPriority, layoutA2dpOverIc, layoutIcToPhone, layoutAgcActi, layoutParllelAudio, layoutCTL,
							layoutVoxActi, layoutVoxOperation, layoutMyDevice, layoutResetFactory, layoutFmBand;
	private LinearLayout layoutMyDeviceTitle, layoutFeaturesTitle;
	
	/**
	 * Codes passed to openOptionsHelpDialog to pick the help title and message. Each help label in
	 * initHelpLayoutsAndListeners sends one fixed code, and any other code falls back to the VCM
	 * text.
	 */
	private final int VCM_DIALOG = 0, CTL_DIALOG = 1, AGC_DIALOG = 2, IC_TO_PHONE_DIALOG = 3, VOX_SENS_DIALOG = 4,
						VOX_ACTI_DIALOG = 5,DEVICE_LANGUAGE_DIALOG = 6, VOX_OPEN_IC_DIALOG = 7, VOX_PRIORITY_DIALOG = 8,
						A2DP_IC_DIALOG = 9, PARALLEL_AUDIO_DIALOG = 10, RESET_FACTORY_DIALOG = 11, MY_DEVICE_DIALOG = 12,
						AGC_ACTI_DIALOG = 13;
	
	/**
	 * The upper-case names are local encodings of widget state, and the lower-case *_param_status
	 * fields hold the unsaved choice for each setting. Local and stored encodings do not always
	 * match: VCM stores 0 for on while TOGGLE_STATE_ON is 1, and VOX sensitivity stores 1 for low,
	 * 0 for medium and 2 for high. So setParamsInitState and beginSavingDialog translate in both
	 * directions. The FM_BAND OPERATION and REGION pairs hold the same numbers, 1 and 2, so either
	 * pair can be compared with fm_band_param_status.
	 */
	private int TOGGLE_STATE_OFF   = 0,  TOGGLE_STATE_ON   = 1,
				SWITCH_STATE_LOW   = 0,  SWITCH_STATE_MEDIUM = 1,  SWITCH_STATE_HIGH = 2,
				VOX_OPERATION_STATE_VC = 0,  VOX_OPERATION_STATE_IC = 1, A2DP_OVER_IC_STATE_IC = 0,  A2DP_OVER_IC_STATE_A2DP = 1,
				VOX_PRIO_STATE_CH_A = 0,  VOX_PRIO_STATE_CH_B = 1,  VOX_PRIO_STATE_CH_C = 2,
				FM_BAND_OPERATION_STATE_WORLDWIDE = 1, FM_BAND_OPERATION_STATE_JAPAN = 2,
				FM_BAND_REGION_STATE_WORLDWIDE = 1, FM_BAND_REGION_STATE_JAPAN = 2,
				spoken_status_param_status, ctl_param_status, vox_acti_param_status,a2dp_over_ic_param_status,
				ic_to_phone_param_status, parllel_audio_param_status, agc_sens_param_status, vox_sens_param_status, vox_priority_param_status,
				agc_acti_param_status,
				vox_open_ic_param_status, hs_language_param_status, fm_band_param_status;
	
	/**
	 * Value of PPFModel's rider A flag that means rider A is active. For FREECOM1,
	 * setLayoutsByConnectedDevice shows the rider A rows only when the model reports exactly this
	 * value.
	 */
	private int has_rider_A = 1;
	
	private boolean disable_view = false;		//true while the settings list is scrolling
	private MyScrollView scrollview;
	
	/**
	 * Static so the open dialog outlives the view. onStop dismisses it, onCreateView drops it
	 * after a state save, and every dialog button sets it back to null.
	 */
	public static AlertDialog activeAlertDialog;
	
	/**
	 * oriantaion_happened is raised in onSaveInstanceState and consumed in the next onCreateView.
	 * flagRestartMusicOnParallelSetting is public, is cleared on each initViews, and is raised
	 * when parallel audio is switched on, or switched off on a FREECOM1.
	 */
	public static boolean oriantaion_happened = false,flagRestartMusicOnParallelSetting = false;
	/**
	 * True only while parallel audio is off. The A2DP-over-intercom button is always clickable,
	 * but its listener opens the choice dialog only while this is set.
	 */
	private static boolean flagButtonA2dpOverIcEnable = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(D) Log.d(TAG, "onCreate +++");
		// Keeps this instance, and so its fields, across configuration changes. The views are
		// still rebuilt in onCreateView, and setParamsInitState then reloads every *_param_status
		// field from SettersAndGetters.
		setRetainInstance(true);
		
		
    }
	
	public void onStart()
	{
		if(D) Log.d(TAG, "onStart +++");
		super.onStart();
	}
	
	public void onResume()
	{
		if(D) Log.d(TAG, "onResume +++");
		super.onResume();
	}
	
	public void onPause()
	{
		if(D) Log.d(TAG, "onPause ---");
		super.onPause();
	}
	
	/**
	 * Dismisses any dialog still on screen when the fragment stops. The static reference is not
	 * cleared here, so onCreateView or a dialog button must drop it later.
	 */
	public void onStop()
	{
		if(D) Log.d(TAG, "onStop ---");
		
		//close dialog if open
		if (activeAlertDialog != null) {
			activeAlertDialog.dismiss();
		}	
		
		super.onStop();
	}
	
	public void onDestroy()
	{
		if(D) Log.d(TAG, "onDestroy ---");
		
		//close dialog if open
		if (activeAlertDialog != null) {
			// A retained fragment is not destroyed on rotation; there onCreateView drops the
			// reference instead.
			activeAlertDialog = null; //zeroing reference to dialog
		}	
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(D) Log.d(TAG, "onSaveInstanceState ---");
		// Tells the next onCreateView to drop the dialog that onStop dismissed.
		oriantaion_happened = true;
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Runs on every view rebuild, including after rotation of the retained instance. The steps run
	 * in this order: mark this fragment as the active general fragment, inflate, apply the app
	 * language, bind and initialise the views, drop a stale dialog reference, then log the screen.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if(D) Log.d(TAG, "onCreateView +++");
		
		SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_DEVICE);
		
		View rootView = screenSetup(inflater, container);
		AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());
		
		initViews(rootView);
		
		 //check if there is an open alert dialog and drop it, since it was built on the previous activity.
        if (oriantaion_happened) {
            if (activeAlertDialog != null) {
                activeAlertDialog = null;
            }
            
            // Consumed once, so later view rebuilds without a state save do not drop a dialog.
            oriantaion_happened = false;
        }
        
        // Runs after all views are ready and only writes a log line, so it has no effect on the
        // returned view.
        updateGoogleAnalytics();
		
		return rootView;
	}
	
	
	/**
	 * Logs the screen name for analytics
	 */
	private void updateGoogleAnalytics() {
        String name = "Fragment Settings Device";
        // The cast requires the application context held by SettersAndGetters to be an
        // AnalyticsApplication, or a ClassCastException is thrown. After it, the method only
        // writes an info log with the screen name and display name.
        AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();
		Log.i(TAG, "Setting screen name: " + name + " " + SettersAndGetters.getDisplayName());
	}
	
	/**
	 * Inflates the settings layout through an inflater cloned with AppTheme, so the views take
	 * that theme whatever theme the activity uses. Both orientations inflate the same layout; the
	 * orientation check only picks the debug message. attachToRoot is false because the fragment
	 * manager attaches the returned view itself.
	 */
	private View screenSetup(LayoutInflater inflater, ViewGroup container)
	{
		if(D) Log.d(TAG, "screenSetup");
		
		ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
		LayoutInflater localInflater = inflater.cloneInContext(ctw);
		
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			if(D) Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
			return localInflater.inflate(R.layout.fragment_settings_device_layout, container, false);
		}
		else
		{
			if(D) Log.d(TAG, "---> ORIENTATION_PORTRAIT");
			return localInflater.inflate(R.layout.fragment_settings_device_layout, container, false);
		}
	}
	
	/**
	 * Binds every view by id and wires every listener, so it must finish before any handler runs.
	 * The order matters: the layouts must be bound before initHelpLayoutsAndListeners and
	 * setLayoutsByConnectedDevice touch them. setParamsInitState writes into the buttons, so it
	 * runs only after they are all found.
	 */
	private void initViews(View rootview)
	{
		if(D) Log.d(TAG, "initViews");
		
		buttonSpokenStatus = (ToggleButton) rootview.findViewById(R.id.device_settings_vcm_button);
		buttonCTL = (ToggleButton) rootview.findViewById(R.id.device_settings_ctl_button);
		buttonAGC_low = (ToggleButton) rootview.findViewById(R.id.device_settings_agc_sens_l_button);
		buttonAGC_med = (ToggleButton) rootview.findViewById(R.id.device_settings_agc_sens_m_button);
		buttonAGC_high = (ToggleButton) rootview.findViewById(R.id.device_settings_agc_sens_h_button);
		buttonAgcActi = (ToggleButton) rootview.findViewById(R.id.device_settings_agc_button);
		buttonVoxSens_low = (ToggleButton) rootview.findViewById(R.id.device_settings_vox_sens_l_button);
		buttonVoxSens_med = (ToggleButton) rootview.findViewById(R.id.device_settings_vox_sens_m_button);
		buttonVoxSens_high = (ToggleButton) rootview.findViewById(R.id.device_settings_vox_sens_h_button);
		buttonVoxActi = (ToggleButton) rootview.findViewById(R.id.device_settings_vox_acti_button);
		buttonIcToPhone = (ToggleButton) rootview.findViewById(R.id.device_settings_ic_to_phone_button);
		buttonParllelAudio = (ToggleButton) rootview.findViewById(R.id.device_settings_parallel_audio_button);
		buttonHsLanguage = (Button) rootview.findViewById(R.id.device_settings_lang_button);
		buttonVoxOperation = (Button) rootview.findViewById(R.id.device_settings_vox_operation_button);
		buttonVoxPriority = (Button) rootview.findViewById(R.id.device_settings_vox_priority_button);
		buttonA2dpOverIc = (Button) rootview.findViewById(R.id.device_settings_a2dp_ic_button);
		buttonMyDevice = (Button) rootview.findViewById(R.id.device_settings_my_device_button);
		buttonResetFactory = (Button) rootview.findViewById(R.id.device_settings_reset_factory_button);
		buttonFmBand = (Button)rootview.findViewById(R.id.fm_settings_fm_band_button);
		buttonSave = (Button) rootview.findViewById(R.id.device_settings_save_button);
		
		layoutVoxPriority = (RelativeLayout) rootview.findViewById(R.id.device_settings_vox_priority_layout);
		layoutA2dpOverIc = (RelativeLayout) rootview.findViewById(R.id.device_settings_a2dp_ic_layout);
		layoutIcToPhone = (RelativeLayout) rootview.findViewById(R.id.device_settings_ic_to_phone_layout);
		layoutAgcActi = (RelativeLayout) rootview.findViewById(R.id.device_settings_agc_layout);
		layoutParllelAudio = (RelativeLayout) rootview.findViewById(R.id.device_settings_parallel_audio_layout);
		layoutCTL = (RelativeLayout) rootview.findViewById(R.id.device_settings_ctl_layout);
		layoutVoxActi = (RelativeLayout) rootview.findViewById(R.id.device_settings_vox_acti_layout);
		layoutVoxOperation = (RelativeLayout) rootview.findViewById(R.id.device_settings_vox_operation_layout);
		layoutMyDevice = (RelativeLayout) rootview.findViewById(R.id.device_settings_my_device_layout);
		layoutResetFactory = (RelativeLayout) rootview.findViewById(R.id.device_settings_reset_factory_layout);
		layoutFeaturesTitle = (LinearLayout) rootview.findViewById(R.id.LinearLayout03);
		layoutMyDeviceTitle = (LinearLayout) rootview.findViewById(R.id.device_settings_catagory_my_device_layout);
		layoutFmBand = (RelativeLayout)rootview.findViewById(R.id.fm_settings_fm_band_layout);
		
		
		//init all help layouts and theres listeners
		initHelpLayoutsAndListeners(rootview);
		
		// First visibility pass. setParamsInitState runs a second one at its end, after it has set
		// the A2DP-over-intercom row for the parallel-audio state.
		setLayoutsByConnectedDevice();
		
		//saving dialog fragment	
		saving_dialog_frag = (SavingProgressDialogFragment) MainActivity.fm.findFragmentByTag("task_eli"); 
		
    	// Cleared on every view rebuild, so only a toggle made on the current screen raises it.
    	flagRestartMusicOnParallelSetting = false ;
		
		//If the fragment is null.
    	if (saving_dialog_frag == null) 
    	{
    		// Added by tag with no container, so it has no place in this layout. On later
    		// rebuilds, the lookup above returns this same instance for beginSavingDialog to
    		// start.
    		saving_dialog_frag = new SavingProgressDialogFragment();
			MainActivity.fm.beginTransaction().add(saving_dialog_frag, "task_eli").commit();
    	}
    	
		
		//set params state from saved params (but dont saved new params)
		setParamsInitState();
		// Called only for its side effect on the SettersAndGetters flags. Right after loading,
		// each setting matches unless a stored value had no direct mapping; for example, an
		// unknown headset language id is reset to 0 and so reports a change at once.
		isChangesMade();	//find if un-saved changes made
		
		// Gives the Save button a pressed look by graying its text on ACTION_DOWN and restoring
		// white on ACTION_UP. Returning false on ACTION_DOWN lets the button's own touch handling
		// continue. On ACTION_UP it returns performClick's result, which consumes the event, so
		// the button does not also run its own click and the save listener fires once.
		buttonSave.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					buttonSave.setTextColor(Color.GRAY);

				}
				else if (event.getAction() == MotionEvent.ACTION_UP){
					buttonSave.setTextColor(Color.WHITE);
					return v.performClick();
				}
				return false;	
			}
		});
		
		
		// Both branches open a dialog. isChangesMade decides whether it is a save confirmation or
		// a plain notice that nothing needs saving.
		buttonSave.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(D) Log.d(TAG, "Save Button Clicked");
				
				if ( isChangesMade() ) {
					if(D) Log.d(TAG, "---> Change Was made");
					
					isSureSaveDialog(true);
				} else {
					if(D) Log.d(TAG, "---> Change Wasn't made");
					
					isSureSaveDialog(false);
				}
			}
		});
		
		//buttons listeners
		buttonSpokenStatus.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				
				// ToggleButton flips its own checked state before this listener runs, so the field
				// drives the result rather than the widget. The field is flipped, then the widget
				// and its background are set to match it. Every toggle below follows the same
				// pattern.
				if (spoken_status_param_status == TOGGLE_STATE_ON) {
					spoken_status_param_status = TOGGLE_STATE_OFF;
					buttonSpokenStatus.setChecked(false);
					AppUtils.changeBackgroungToggle( buttonSpokenStatus, false );
				} else {
					spoken_status_param_status = TOGGLE_STATE_ON;
					buttonSpokenStatus.setChecked(true);
					AppUtils.changeBackgroungToggle( buttonSpokenStatus, true );
				}
				
				isChangesMade();
			}
		});
		
		buttonCTL.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{				
				if (ctl_param_status == TOGGLE_STATE_ON) {
					ctl_param_status = TOGGLE_STATE_OFF;
					buttonCTL.setChecked(false);
					AppUtils.changeBackgroungToggle( buttonCTL, false );
				} else {
					ctl_param_status = TOGGLE_STATE_ON;
					buttonCTL.setChecked(true);
					AppUtils.changeBackgroungToggle( buttonCTL, true );
				}
				isChangesMade();
			}
		});
		
		buttonAGC_low.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{				
				// The three AGC sensitivity buttons act as a radio group. The guard passes for any
				// of the three legal states, the clicked button's level becomes the state, and all
				// three widgets are reset so only it is checked. An out-of-range state is only
				// logged and left as it is.
				if (agc_sens_param_status == SWITCH_STATE_LOW || agc_sens_param_status == SWITCH_STATE_MEDIUM || agc_sens_param_status == SWITCH_STATE_HIGH) {
					agc_sens_param_status = SWITCH_STATE_LOW;
					buttonAGC_low.setChecked(true);
					buttonAGC_med.setChecked(false);
					buttonAGC_high.setChecked(false);
					AppUtils.changeBackgroungToggle( buttonAGC_low, true );
					AppUtils.changeBackgroungToggle( buttonAGC_med, false );
					AppUtils.changeBackgroungToggle( buttonAGC_high, false );
				} else {
					if(D) Log.d(TAG, "---> WRONG STATUS PARAM !!!");					
				}
				isChangesMade();
			}
		});
		
		buttonAGC_med.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Same radio pattern as the low button, with medium as the chosen level.
				if (agc_sens_param_status == SWITCH_STATE_LOW || agc_sens_param_status == SWITCH_STATE_MEDIUM || agc_sens_param_status == SWITCH_STATE_HIGH) {
					agc_sens_param_status = SWITCH_STATE_MEDIUM;
					buttonAGC_low.setChecked(false);
					buttonAGC_med.setChecked(true);
					buttonAGC_high.setChecked(false);
					AppUtils.changeBackgroungToggle( buttonAGC_low, false );
					AppUtils.changeBackgroungToggle( buttonAGC_med, true );
					AppUtils.changeBackgroungToggle( buttonAGC_high, false );
				} else {
					if(D) Log.d(TAG, "---> WRONG STATUS PARAM !!!");	
				}
				isChangesMade();
			}
		});
		
		buttonAGC_high.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Same radio pattern, with high as the chosen level.
				if (agc_sens_param_status == SWITCH_STATE_LOW || agc_sens_param_status == SWITCH_STATE_MEDIUM || agc_sens_param_status == SWITCH_STATE_HIGH) {
					agc_sens_param_status = SWITCH_STATE_HIGH;
					buttonAGC_low.setChecked(false);
					buttonAGC_med.setChecked(false);
					buttonAGC_high.setChecked(true);
					AppUtils.changeBackgroungToggle( buttonAGC_low, false );
					AppUtils.changeBackgroungToggle( buttonAGC_med, false );
					AppUtils.changeBackgroungToggle( buttonAGC_high, true );
				} else {
					if(D) Log.d(TAG, "---> WRONG STATUS PARAM !!!");
				}
				isChangesMade();
			}
		});
		
		// Activation is kept apart from sensitivity here, but both are folded into one stored AGC
		// value on save: off is stored as 7 whatever sensitivity is chosen.
		buttonAgcActi.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{				
				if (agc_acti_param_status == TOGGLE_STATE_ON) {
					agc_acti_param_status = TOGGLE_STATE_OFF;
					buttonAgcActi.setChecked(false);
					AppUtils.changeBackgroungToggle( buttonAgcActi, false );
				} else {
					agc_acti_param_status = TOGGLE_STATE_ON;
					buttonAgcActi.setChecked(true);
					AppUtils.changeBackgroungToggle( buttonAgcActi, true );
				}
				isChangesMade();
			}
		});
			
		buttonVoxSens_low.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{		
				
				// VOX sensitivity uses the same radio pattern as AGC. The local LOW, MEDIUM and
				// HIGH values 0, 1 and 2 are translated to the stored 1, 0 and 2 only when saving.
				if (vox_sens_param_status == SWITCH_STATE_LOW || vox_sens_param_status == SWITCH_STATE_MEDIUM || vox_sens_param_status == SWITCH_STATE_HIGH) {
					vox_sens_param_status = SWITCH_STATE_LOW;
					buttonVoxSens_low.setChecked(true);
					buttonVoxSens_med.setChecked(false);
					buttonVoxSens_high.setChecked(false);
					AppUtils.changeBackgroungToggle( buttonVoxSens_low, true );
					AppUtils.changeBackgroungToggle( buttonVoxSens_med, false );
					AppUtils.changeBackgroungToggle( buttonVoxSens_high, false );
				} else {
					if(D) Log.d(TAG, "---> WRONG STATUS PARAM !!!");
				}
				isChangesMade();
			}
		});
		
		buttonVoxSens_med.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Same radio pattern, with medium as the chosen VOX level.
				if (vox_sens_param_status == SWITCH_STATE_LOW || vox_sens_param_status == SWITCH_STATE_MEDIUM || vox_sens_param_status == SWITCH_STATE_HIGH) {
					vox_sens_param_status = SWITCH_STATE_MEDIUM;
					buttonVoxSens_low.setChecked(false);
					buttonVoxSens_med.setChecked(true);
					buttonVoxSens_high.setChecked(false);
					AppUtils.changeBackgroungToggle( buttonVoxSens_low, false );
					AppUtils.changeBackgroungToggle( buttonVoxSens_med, true );
					AppUtils.changeBackgroungToggle( buttonVoxSens_high, false );
				} else {
					if(D) Log.d(TAG, "---> WRONG STATUS PARAM !!!");
				}
				isChangesMade();
			}
		});
		
		buttonVoxSens_high.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
			
				// Same radio pattern, with high as the chosen VOX level.
				if (vox_sens_param_status == SWITCH_STATE_LOW || vox_sens_param_status == SWITCH_STATE_MEDIUM || vox_sens_param_status == SWITCH_STATE_HIGH) {
					vox_sens_param_status = SWITCH_STATE_HIGH;
					buttonVoxSens_low.setChecked(false);
					buttonVoxSens_med.setChecked(false);
					buttonVoxSens_high.setChecked(true);
					AppUtils.changeBackgroungToggle( buttonVoxSens_low, false );
					AppUtils.changeBackgroungToggle( buttonVoxSens_med, false );
					AppUtils.changeBackgroungToggle( buttonVoxSens_high, true );
					
				} else {
					if(D) Log.d(TAG, "---> WRONG STATUS PARAM !!!");
				}
				isChangesMade();
			}
		});
		
		buttonVoxActi.setOnClickListener(new OnClickListener() 
		{	//toggle on - press off
			@Override
			public void onClick(View v) 
			{				
				// Plain flip of the local field. setParamsInitState reads a stored 0 as on and 1
				// as off, and beginSavingDialog writes the same inverse mapping back.
				if (vox_acti_param_status == TOGGLE_STATE_ON) {
					vox_acti_param_status = TOGGLE_STATE_OFF;
					buttonVoxActi.setChecked(false);
					AppUtils.changeBackgroungToggle( buttonVoxActi, false );
				} else {
					vox_acti_param_status = TOGGLE_STATE_ON;
					buttonVoxActi.setChecked(true);
					AppUtils.changeBackgroungToggle( buttonVoxActi, true );
				}
				isChangesMade();
			}
		});
			
		buttonIcToPhone.setOnClickListener(new OnClickListener() 
		{	//toggle on - press off
			@Override
			public void onClick(View v) 
			{
				// For this setting a stored 1 means on, unlike VCM and VOX activation. The
				// translation happens only when loading and saving.
				if (ic_to_phone_param_status == TOGGLE_STATE_ON) {
					ic_to_phone_param_status = TOGGLE_STATE_OFF;
					buttonIcToPhone.setChecked(false);
					AppUtils.changeBackgroungToggle( buttonIcToPhone, false );
				} else {
					ic_to_phone_param_status = TOGGLE_STATE_ON;
					buttonIcToPhone.setChecked(true);
					AppUtils.changeBackgroungToggle( buttonIcToPhone, true );
				}
				isChangesMade();
			}
		});
		
		buttonParllelAudio.setOnClickListener(new OnClickListener() 
		{	//toggle on - press off
			@Override
			public void onClick(View v) 
			{	
				// Switching parallel audio off behaves differently by device. On a FREECOM1, the
				// A2DP-over-intercom row stays hidden, its button stays disabled, and the restart
				// flag is raised. On other devices, the row becomes visible and opaque, its button
				// is enabled, and the restart flag is cleared.
				if (parllel_audio_param_status == TOGGLE_STATE_ON)
				{
					//freecom1 keeps the a2dp over IC option hidden
					if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1 )
					{
						flagRestartMusicOnParallelSetting = true ;
						AudioManager audio_mgr = (AudioManager)SplashScreen.mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
					
						flagButtonA2dpOverIcEnable = false ;
						
						// The row is hidden two ways, with alpha 0 and INVISIBLE, so it keeps its
						// space in the layout but neither shows nor takes taps.
						buttonA2dpOverIc.setActivated(false);
						layoutA2dpOverIc.setAlpha(0);
						layoutA2dpOverIc.setVisibility(View.INVISIBLE);
			    		buttonA2dpOverIc.setBackgroundColor(Color.BLACK);
			    		
			    		parllel_audio_param_status = TOGGLE_STATE_OFF;
						buttonParllelAudio.setChecked(false);
						AppUtils.changeBackgroungToggle( buttonParllelAudio, false);
		
					}
					else
					{
							parllel_audio_param_status = TOGGLE_STATE_OFF;
							layoutA2dpOverIc.setAlpha(1);
							layoutA2dpOverIc.setVisibility(View.VISIBLE);
							buttonParllelAudio.setChecked(false);
							AppUtils.changeBackgroungToggle( buttonParllelAudio, false);
							
							buttonA2dpOverIc.setActivated(true);
							buttonA2dpOverIc.setBackgroundColor(Color.BLACK);
					    	
							flagButtonA2dpOverIcEnable = true ;
							flagRestartMusicOnParallelSetting = false ;
					}
					
				} else {
						
					// Switching parallel audio on raises the restart flag. It checks the phone's
					// AudioManager for active music and, only then, builds the AVRCP stop control
					// command through Packetier with all numeric arguments zero.
					flagRestartMusicOnParallelSetting = true ;
					AudioManager audio_mgr = (AudioManager)SplashScreen.mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
					if (audio_mgr.isMusicActive())
						Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_A2DP_AVRCP_STOP, 0, 0, 0, 0.0); //sent only while music is active
					
		    		//set buttons appropriately - disable a2dp over ic button again
					flagButtonA2dpOverIcEnable = false ;
					buttonA2dpOverIc.setActivated(false);
					layoutA2dpOverIc.setAlpha(0);
					layoutA2dpOverIc.setVisibility(View.INVISIBLE);
		    		buttonA2dpOverIc.setBackgroundColor(Color.LTGRAY);
		    		
					parllel_audio_param_status = TOGGLE_STATE_ON;
					buttonParllelAudio.setChecked(true);
					AppUtils.changeBackgroungToggle( buttonParllelAudio, true );
				}
				
				isChangesMade();
			}
		});
		
		buttonMyDevice.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{		
				// Starts the ChangeDeviceName task with the activity. isChangesMade runs straight
				// after, so it sees the name text as it stands at that moment; a later change to
				// the button text is picked up only by the next isChangesMade call.
				new ChangeDeviceName().execute(getActivity());
				
				isChangesMade();
			}
		});
		
		buttonResetFactory.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{		
				// Only opens the confirmation. The reset command is built only when the user picks
				// yes.
				openResetFactoryDialog();
			}
		});
		
		buttonHsLanguage.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{		
				openDeviceLangSettingsDialog();
			}
		});
		
		buttonVoxOperation.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{		
				openVoxOpenIcSettingsDialog();
			}
		});
		
		buttonA2dpOverIc.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{		
				if(flagButtonA2dpOverIcEnable) //enabled only while parallel audio is off
					openA2dpIcSettingsDialog();
			}
		});
		
		buttonVoxPriority.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{		
				openVoxPrioritySettingsDialog();
			}
		});
		
		// setLayoutsByConnectedDevice shows the FM band row only for some devices, so this
		// listener can be reached only on those.
		buttonFmBand.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(D) Log.d(TAG, "---> buttonFmBand clicked");
				openFmBandSettingsDialog();
			}
		});
	}
	
	/**
	 * Loads each stored value from SettersAndGetters into its *_param_status field and widget.
	 * Each setting has an explicit mapping and a fallback for any other stored value, logged in
	 * debug builds. It ends with a second setLayoutsByConnectedDevice pass, which overrides any
	 * visibility set here but leaves alpha untouched.
	 */
	private void setParamsInitState()
	{
		if(D) Log.d(TAG, "setParamsInitState");
		
		//init of all params
		//VCM - 0 -> on , 1 -> off
		if (SettersAndGetters.getParamVCM() == 0) {
			spoken_status_param_status = TOGGLE_STATE_ON;
			buttonSpokenStatus.setChecked(true);
			AppUtils.changeBackgroungToggle( buttonSpokenStatus, true );
		} else if (SettersAndGetters.getParamVCM() == 1) {
			spoken_status_param_status = TOGGLE_STATE_OFF;
			buttonSpokenStatus.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonSpokenStatus, false );
		} else {
			// Any other stored VCM value shows as off. isChangesMade compares only the stored
			// values 0 and 1, so with such a value no VCM edit is reported as a change.
			if(D) Log.d(TAG, "---> VCM WRONG INPUT DELIVERED !!!");
			spoken_status_param_status = TOGGLE_STATE_OFF;
			buttonSpokenStatus.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonSpokenStatus, false );
		}
		
		//CTL - 1 -> on , 0 -> off
		if (SettersAndGetters.getParamCTL() == 1) {
			ctl_param_status = TOGGLE_STATE_ON;
			buttonCTL.setChecked(true);
			AppUtils.changeBackgroungToggle( buttonCTL, true );
		} else if (SettersAndGetters.getParamCTL() == 0) {
			ctl_param_status = TOGGLE_STATE_OFF;
			buttonCTL.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonCTL, false );
		} else {
			// Same fallback as VCM: shown as off. isChangesMade skips CTL for any stored value
			// other than 0 or 1.
			if(D) Log.d(TAG, "---> CTL WRONG INPUT DELIVERED !!!");	
			ctl_param_status = TOGGLE_STATE_OFF;
			buttonCTL.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonCTL, false );
		}
		
		//VoxActi - 0 -> on , 1 -> off
		if (SettersAndGetters.getParamVoxActi() == 0) {
			vox_acti_param_status = TOGGLE_STATE_ON;
			buttonVoxActi.setChecked(true);
			AppUtils.changeBackgroungToggle( buttonVoxActi, true );
		} else if (SettersAndGetters.getParamVoxActi() == 1) {
			vox_acti_param_status = TOGGLE_STATE_OFF;
			buttonVoxActi.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonVoxActi, false );
		} else {
			if(D) Log.d(TAG, "---> VOX_ACTI WRONG INPUT DELIVERED !!!");	
			vox_acti_param_status = TOGGLE_STATE_OFF;
			buttonVoxActi.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonVoxActi, false );
		}
		
		//ICtoPhone - 1 -> on , 0 -> off
		if (SettersAndGetters.getParamIcToPhone() == 1) {
			ic_to_phone_param_status = TOGGLE_STATE_ON;
			buttonIcToPhone.setChecked(true);
			AppUtils.changeBackgroungToggle( buttonIcToPhone, true );
		} else if (SettersAndGetters.getParamIcToPhone() == 0) {
			ic_to_phone_param_status = TOGGLE_STATE_OFF;
			buttonIcToPhone.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonIcToPhone, false );
		} else {
			if(D) Log.d(TAG, "---> IC TO PHONE WRONG INPUT DELIVERED !!!");	
			ic_to_phone_param_status = TOGGLE_STATE_OFF;
			buttonIcToPhone.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonIcToPhone, false );
		}
		
		//parllel_audio - 1 -> on , 0 -> off
		if (SettersAndGetters.getParamParallelAudio() == 1) {
			// With parallel audio on, the A2DP-over-intercom row is made transparent but left
			// VISIBLE, so it keeps its place and still receives taps. The cleared flag keeps the
			// A2DP dialog from opening. Example: a stored 1 gives alpha 0, a gray deactivated
			// button and flagButtonA2dpOverIcEnable false.
			parllel_audio_param_status = TOGGLE_STATE_ON;
			
			flagButtonA2dpOverIcEnable = false ;
			buttonA2dpOverIc.setActivated(false);
			buttonA2dpOverIc.setBackgroundColor(Color.LTGRAY);
			layoutA2dpOverIc.setAlpha(0);
			layoutA2dpOverIc.setAlpha(0);
			layoutA2dpOverIc.setVisibility(View.VISIBLE);
			
			buttonParllelAudio.setChecked(true);
			AppUtils.changeBackgroungToggle( buttonParllelAudio, true );
		} else if (SettersAndGetters.getParamParallelAudio() == 0) {
			// Parallel audio off: the row is opaque, the button is active and black, and the flag
			// lets the A2DP dialog open.
			parllel_audio_param_status = TOGGLE_STATE_OFF;
			
			buttonA2dpOverIc.setActivated(true);
			buttonA2dpOverIc.setBackgroundColor(Color.BLACK);
			
			flagButtonA2dpOverIcEnable = true ;
			
			layoutA2dpOverIc.setAlpha(1);
			layoutA2dpOverIc.setAlpha(1);
			layoutA2dpOverIc.setVisibility(View.VISIBLE);
			
			buttonParllelAudio.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonParllelAudio, false );
		} else {
			// Unknown stored values take the same path as 0, so the A2DP row is usable.
			if(D) Log.d(TAG, "---> PARALLEL AUDIO WRONG INPUT DELIVERED !!!");	
			parllel_audio_param_status = TOGGLE_STATE_OFF;
			
			buttonA2dpOverIc.setActivated(true);
			buttonA2dpOverIc.setBackgroundColor(Color.BLACK);
			
			flagButtonA2dpOverIcEnable = true ;
			
			layoutA2dpOverIc.setAlpha(1);
			
			layoutA2dpOverIc.setVisibility(View.VISIBLE);
				
			buttonParllelAudio.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonParllelAudio, false );
		}
		
		// Stored VOX sensitivity: 1 is low, 0 is medium, 2 is high, and any other value shows
		// medium. Example: a stored 2 checks only the high button and sets vox_sens_param_status
		// to 2.
		if (SettersAndGetters.getParamVoxSens() == 1) {
			vox_sens_param_status = SWITCH_STATE_LOW;
			buttonVoxSens_low.setChecked(true);
			buttonVoxSens_med.setChecked(false);
			buttonVoxSens_high.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonVoxSens_low, true );
			AppUtils.changeBackgroungToggle( buttonVoxSens_med, false );
			AppUtils.changeBackgroungToggle( buttonVoxSens_high, false );
		} else if (SettersAndGetters.getParamVoxSens() == 0) {
			vox_sens_param_status = SWITCH_STATE_MEDIUM;
			buttonVoxSens_low.setChecked(false);
			buttonVoxSens_med.setChecked(true);
			buttonVoxSens_high.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonVoxSens_low, false );
			AppUtils.changeBackgroungToggle( buttonVoxSens_med, true );
			AppUtils.changeBackgroungToggle( buttonVoxSens_high, false );
		} else if (SettersAndGetters.getParamVoxSens() == 2) {
			vox_sens_param_status = SWITCH_STATE_HIGH;
			buttonVoxSens_low.setChecked(false);
			buttonVoxSens_med.setChecked(false);
			buttonVoxSens_high.setChecked(true);	
			AppUtils.changeBackgroungToggle( buttonVoxSens_low, false );
			AppUtils.changeBackgroungToggle( buttonVoxSens_med, false );
			AppUtils.changeBackgroungToggle( buttonVoxSens_high, true );
		} else {
			if(D) Log.d(TAG, "---> VOX SENS WRONG INPUT DELIVERED !!!");
			vox_sens_param_status = SWITCH_STATE_MEDIUM;
			buttonVoxSens_low.setChecked(false);
			buttonVoxSens_med.setChecked(true);
			buttonVoxSens_high.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonVoxSens_low, false );
			AppUtils.changeBackgroungToggle( buttonVoxSens_med, true );
			AppUtils.changeBackgroungToggle( buttonVoxSens_high, false );
		}
		
		// One stored AGC value carries both activation and sensitivity. The values 1, 0 and 2 mean
		// on with low, medium and high, and 7 means off, shown with medium selected. Any other
		// value is shown as on with medium.
		if (SettersAndGetters.getParamAGC() == 1) {
			agc_sens_param_status = SWITCH_STATE_LOW;
			agc_acti_param_status = TOGGLE_STATE_ON;
			buttonAGC_low.setChecked(true);
			buttonAGC_med.setChecked(false);
			buttonAGC_high.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonAGC_low, true );
			AppUtils.changeBackgroungToggle( buttonAGC_med, false );
			AppUtils.changeBackgroungToggle( buttonAGC_high, false );
			
			buttonAgcActi.setChecked(true);
			AppUtils.changeBackgroungToggle( buttonAgcActi, true );
		} else if (SettersAndGetters.getParamAGC() == 0) {
			agc_sens_param_status = SWITCH_STATE_MEDIUM;
			agc_acti_param_status = TOGGLE_STATE_ON;
			buttonAGC_low.setChecked(false);
			buttonAGC_med.setChecked(true);
			buttonAGC_high.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonAGC_low, false );
			AppUtils.changeBackgroungToggle( buttonAGC_med, true );
			AppUtils.changeBackgroungToggle( buttonAGC_high, false );
			
			buttonAgcActi.setChecked(true);
			AppUtils.changeBackgroungToggle( buttonAgcActi, true );
		} else if (SettersAndGetters.getParamAGC() == 2) {
			agc_sens_param_status = SWITCH_STATE_HIGH;
			agc_acti_param_status = TOGGLE_STATE_ON;
			buttonAGC_low.setChecked(false);
			buttonAGC_med.setChecked(false);
			buttonAGC_high.setChecked(true);	
			AppUtils.changeBackgroungToggle( buttonAGC_low, false );
			AppUtils.changeBackgroungToggle( buttonAGC_med, false );
			AppUtils.changeBackgroungToggle( buttonAGC_high, true );
			
			buttonAgcActi.setChecked(true);
			AppUtils.changeBackgroungToggle( buttonAgcActi, true );
		} else if (SettersAndGetters.getParamAGC() == 7) {

			// With AGC off the sensitivity buttons still show medium. isChangesMade then ignores
			// sensitivity, so changing it alone while AGC stays off is not a change.
			agc_sens_param_status = SWITCH_STATE_MEDIUM;
			agc_acti_param_status = TOGGLE_STATE_OFF;
			buttonAGC_low.setChecked(false);
			buttonAGC_med.setChecked(true);
			buttonAGC_high.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonAGC_low, false );
			AppUtils.changeBackgroungToggle( buttonAGC_med, true );
			AppUtils.changeBackgroungToggle( buttonAGC_high, false );
			
			buttonAgcActi.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonAgcActi, false );
		} else {
			if(D) Log.d(TAG, "---> AGC WRONG INPUT DELIVERED !!!");
			agc_sens_param_status = SWITCH_STATE_MEDIUM;
			agc_acti_param_status = TOGGLE_STATE_ON;
			buttonAGC_low.setChecked(false);
			buttonAGC_med.setChecked(true);
			buttonAGC_high.setChecked(false);
			AppUtils.changeBackgroungToggle( buttonAGC_low, false );
			AppUtils.changeBackgroungToggle( buttonAGC_med, true );
			AppUtils.changeBackgroungToggle( buttonAGC_high, false );
			
			buttonAgcActi.setChecked(true);
			AppUtils.changeBackgroungToggle( buttonAgcActi, true );
		}
		
		//vox_open_ic_param_status
		if (SettersAndGetters.getParamVoxOpenIC() == 0) {
			// Stored 0 selects voice-command operation and 1 selects intercom. The same text
			// resources label the choices in openVoxOpenIcSettingsDialog.
			vox_open_ic_param_status = VOX_OPERATION_STATE_VC;
			buttonVoxOperation.setText(R.string.vox_open_ic_vc);
		} else if (SettersAndGetters.getParamVoxOpenIC() == 1) {
			vox_open_ic_param_status = VOX_OPERATION_STATE_IC;
			buttonVoxOperation.setText(R.string.vox_open_ic_ic);
		} else {
			if(D) Log.d(TAG, "---> VOX OPEN IC WRONG INPUT DELIVERED !!!");	
			vox_open_ic_param_status = VOX_OPERATION_STATE_VC;
			buttonVoxOperation.setText(R.string.vox_open_ic_vc);
		}
		
		//a2dp_over_ic_param_status
		if (SettersAndGetters.getParamA2dpOverIC() == 0) {
			// Stored 0 is intercom and 1 is A2DP. The choice dialog lists A2DP first, so its index
			// order is the reverse of these stored values.
			a2dp_over_ic_param_status = A2DP_OVER_IC_STATE_IC;
			buttonA2dpOverIc.setText(R.string.a2dp_ic_select_ic);
		} else if (SettersAndGetters.getParamA2dpOverIC() == 1) {
			a2dp_over_ic_param_status = A2DP_OVER_IC_STATE_A2DP;
			buttonA2dpOverIc.setText(R.string.a2dp_ic_select_a2dp);
		} else {
			if(D) Log.d(TAG, "---> A2DP OVER IC WRONG INPUT DELIVERED !!!");	
			a2dp_over_ic_param_status = A2DP_OVER_IC_STATE_IC;
			buttonA2dpOverIc.setText(R.string.a2dp_ic_select_ic);
		}
		
		//vox_priority_param_status
		if (SettersAndGetters.getParamVoxPriority() == 0) {
			// Stored 0, 1 and 2 map to channels A, B and C, which equal the local values, so this
			// mapping is one to one.
			vox_priority_param_status = VOX_PRIO_STATE_CH_A;
			buttonVoxPriority.setText(R.string.ic_vox_select_ch_a);
		} else if (SettersAndGetters.getParamVoxPriority() == 1) {
			vox_priority_param_status = VOX_PRIO_STATE_CH_B;
			buttonVoxPriority.setText(R.string.ic_vox_select_ch_b);
		} else if (SettersAndGetters.getParamVoxPriority() == 2) {
			vox_priority_param_status = VOX_PRIO_STATE_CH_C;
			buttonVoxPriority.setText(R.string.ic_vox_select_ch_c);
		} else {
			if(D) Log.d(TAG, "---> VOX PRIORATY WRONG INPUT DELIVERED !!!");	
			vox_priority_param_status = VOX_PRIO_STATE_CH_A;
			buttonVoxPriority.setText(R.string.ic_vox_select_ch_a);
		}	
		
		// The region is compared with SettersAndGetters' own constants, while the local field uses
		// 1 for worldwide and 2 for Japan. An unknown region shows as worldwide.
		if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_WORLDWIDE) {
			fm_band_param_status = FM_BAND_REGION_STATE_WORLDWIDE;
			buttonFmBand.setText(R.string.fm_band_open_worldwide);
		} else if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_JAPAN) {
			fm_band_param_status = FM_BAND_REGION_STATE_JAPAN;
			buttonFmBand.setText(R.string.fm_band_open_japan);
		} else {
			if(D) Log.d(TAG, "---> FM BAND WRONG INPUT DELIVERED !!!");	
			fm_band_param_status = FM_BAND_REGION_STATE_WORLDWIDE;
			buttonFmBand.setText(R.string.fm_band_open_worldwide);
		}
		
		// The button text doubles as the edited name. isChangesMade compares it, ignoring case,
		// with the stored name, and beginSavingDialog saves it.
		buttonMyDevice.setText(SettersAndGetters.getDeviceName());
		
		//hs language
		switch ( SettersAndGetters.getParamHsLanguage() ) {
			
		// Headset language ids are multiples of 20, from 0 for English to 180 for Chinese, with
		// Dutch at 120. A known id is copied as is.
		case 0: //english
			hs_language_param_status = SettersAndGetters.getParamHsLanguage();
			buttonHsLanguage.setText(R.string.lang_english);
			break;
				
		case 20: //spanish
			hs_language_param_status = SettersAndGetters.getParamHsLanguage();
			buttonHsLanguage.setText(R.string.lang_spanish);
			break;
			
		case 40: //french
			hs_language_param_status = SettersAndGetters.getParamHsLanguage();
			buttonHsLanguage.setText(R.string.lang_french);
			break;
			
		case 60: //german
			hs_language_param_status = SettersAndGetters.getParamHsLanguage();
			buttonHsLanguage.setText(R.string.lang_german);
			break;
			
		case 80: //italian
			hs_language_param_status = SettersAndGetters.getParamHsLanguage();
			buttonHsLanguage.setText(R.string.lang_italian);
			break;
			
		case 100: //portuguese
			hs_language_param_status = SettersAndGetters.getParamHsLanguage();
			buttonHsLanguage.setText(R.string.lang_portuguese);
			break;
			
		case 160: //japanese
			hs_language_param_status = SettersAndGetters.getParamHsLanguage();
			buttonHsLanguage.setText(R.string.lang_japanese);
			break;
			
		case 140: //russian
			hs_language_param_status = SettersAndGetters.getParamHsLanguage();
			buttonHsLanguage.setText(R.string.lang_russian);
			break;
			
		case 120: //dutch
			hs_language_param_status = SettersAndGetters.getParamHsLanguage();
			buttonHsLanguage.setText(R.string.lang_dutch);
			break;
			
		case 180: //chinese
			hs_language_param_status = SettersAndGetters.getParamHsLanguage();
			buttonHsLanguage.setText(R.string.lang_chinese);
			break;
			
		// An unknown id sets the field to 0 but leaves the button text unchanged. isChangesMade
		// compares the ids directly, so a stored 200 reports a change straight away.
		default:
			if(D) Log.d(TAG, "---> HS LANGUAGE WRONG INPUT DELIVERED !!! - " + SettersAndGetters.getParamHsLanguage() );
			hs_language_param_status = 0;
			break;
	    }
		
		
		// Second visibility pass. It resets each row's visibility by device, so on a device that
		// hides the A2DP row the parallel-audio branch above cannot show it, while the alpha set
		// there remains.
		setLayoutsByConnectedDevice();
	}
	
	/**
	 * Decides whether the local choices differ from the stored values. It checks the name first,
	 * then each setting in a fixed order, and returns at the first difference. Every exit also
	 * writes the result to SettersAndGetters.setIsSaveChangesMade. A setting whose stored value
	 * matches none of its listed cases is skipped rather than treated as changed.
	 */
	private boolean isChangesMade()
	{
		//change name - priority over other changes
		if ( !buttonMyDevice.getText().toString().equalsIgnoreCase(SettersAndGetters.getDeviceName()) ) {
			// A name difference also raises the name-changed flag that beginSavingDialog reads.
			// This method never lowers that flag, so it stays raised even if the text is edited
			// back; only beginSavingDialog clears it, after sending a name request.
			SettersAndGetters.setIsSaveChangesMade(true);
			SettersAndGetters.setIsHsNameChanged(true);
			return true;
		}
		
		//VCM
		if (SettersAndGetters.getParamVCM() == 0) {
			if (spoken_status_param_status != TOGGLE_STATE_ON) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} else if (SettersAndGetters.getParamVCM() == 1) {
			if (spoken_status_param_status != TOGGLE_STATE_OFF) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		}
		
		//CTL
		if (SettersAndGetters.getParamCTL() == 1) {
			if (ctl_param_status != TOGGLE_STATE_ON) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} else if (SettersAndGetters.getParamCTL() == 0) {
			if (ctl_param_status != TOGGLE_STATE_OFF) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} 
		
		//VoxActi
		if (SettersAndGetters.getParamVoxActi() == 0) {
			if (vox_acti_param_status != TOGGLE_STATE_ON) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} else if (SettersAndGetters.getParamVoxActi() == 1) {
			if (vox_acti_param_status != TOGGLE_STATE_OFF) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		}
		
		//ICtoPhone
		if (SettersAndGetters.getParamIcToPhone() == 1) {
			if (ic_to_phone_param_status != TOGGLE_STATE_ON) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} else if (SettersAndGetters.getParamIcToPhone() == 0) {
			if (ic_to_phone_param_status != TOGGLE_STATE_OFF) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		}
		
		////parallelaudio
		if (SettersAndGetters.getParamParallelAudio() == 1) {
			if (parllel_audio_param_status != TOGGLE_STATE_ON) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} else if (SettersAndGetters.getParamParallelAudio() == 0) {
			if (parllel_audio_param_status != TOGGLE_STATE_OFF) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		}
		
		//Sensitivity
		if (SettersAndGetters.getParamVoxSens() == 1) {
			if (vox_sens_param_status != SWITCH_STATE_LOW) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} else if (SettersAndGetters.getParamVoxSens() == 0) {
			if (vox_sens_param_status != SWITCH_STATE_MEDIUM) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} else if (SettersAndGetters.getParamVoxSens() == 2) {
			if (vox_sens_param_status != SWITCH_STATE_HIGH) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} 
		
		//AGC
		if (SettersAndGetters.getParamAGC() == 7) {
			// A stored 7 means off, so only activation is checked and the sensitivity choice is
			// ignored. For 0, 1 and 2, both activation and sensitivity must match. Example: a
			// stored 1 with activation on and sensitivity medium reports a change.
			if (agc_acti_param_status != TOGGLE_STATE_OFF) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} else if (SettersAndGetters.getParamAGC() == 1) {
			if (agc_acti_param_status != TOGGLE_STATE_ON) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
			if (agc_sens_param_status != SWITCH_STATE_LOW) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} else if (SettersAndGetters.getParamAGC() == 0) {
			if (agc_acti_param_status != TOGGLE_STATE_ON) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
			if (agc_sens_param_status != SWITCH_STATE_MEDIUM) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} else if (SettersAndGetters.getParamAGC() == 2) {
			if (agc_acti_param_status != TOGGLE_STATE_ON) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
			if (agc_sens_param_status != SWITCH_STATE_HIGH) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} 
		
		
		//VOX OPEN IC
		if (SettersAndGetters.getParamVoxOpenIC() == 0) {
			if (vox_open_ic_param_status != VOX_OPERATION_STATE_VC) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} else if (SettersAndGetters.getParamVoxOpenIC() == 1) {
			if (vox_open_ic_param_status != VOX_OPERATION_STATE_IC) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		}
		
		//A2DP OVER IC
		if (SettersAndGetters.getParamA2dpOverIC() == 0) {
			if (a2dp_over_ic_param_status != A2DP_OVER_IC_STATE_IC) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} else if (SettersAndGetters.getParamA2dpOverIC() == 1) {
			if (a2dp_over_ic_param_status != A2DP_OVER_IC_STATE_A2DP) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} 
			
		//VOX PRIORATY
		if (SettersAndGetters.getParamVoxPriority() == 0) {
			if (vox_priority_param_status != VOX_PRIO_STATE_CH_A) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} else if (SettersAndGetters.getParamVoxPriority() == 1) {
			if (vox_priority_param_status != VOX_PRIO_STATE_CH_B) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} else if (SettersAndGetters.getParamVoxPriority() == 2) {
			if (vox_priority_param_status != VOX_PRIO_STATE_CH_C) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} 
		
		//HS LANGUAGE
		if (SettersAndGetters.getParamHsLanguage() != hs_language_param_status) {
			// Language ids are kept as is in both places, so one direct comparison covers every
			// language, including the 0 set for an unknown stored id.
			SettersAndGetters.setIsSaveChangesMade(true);
			return true;
		}
		
		//fm band
		if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_WORLDWIDE) {
			// Only the region is compared; station presets are not part of the change check.
			if (fm_band_param_status != FM_BAND_REGION_STATE_WORLDWIDE) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} else if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_JAPAN) {
			if (fm_band_param_status != FM_BAND_REGION_STATE_JAPAN) {
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		} 
		
		// Reached only when every checked setting matches, so the shared flag is lowered.
		SettersAndGetters.setIsSaveChangesMade(false);
		return false;
	}
	
	
	/**
	 * Builds the Save dialog with the shared custom title layout. When changes exist, yes runs
	 * beginSavingDialog and no does nothing else. When none exist, a single OK button only closes
	 * it. Every button clears activeAlertDialog, so the lifecycle code does not act on a closed
	 * dialog.
	 */
	private void isSureSaveDialog(boolean is_save_needed)
	{
		if(D) Log.d(TAG, "isSureSaveDialog - " + is_save_needed);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		//crate a custom title
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View customTitleView = inflater.inflate(R.layout.dialog_title, null);
		TextView customTitleTextView = (TextView) customTitleView.findViewById(R.id.textView_title);
		customTitleTextView.setText(R.string.sure_save_title);
		builder.setCustomTitle(customTitleView);
		
		if(is_save_needed) {
		builder.setMessage(R.string.sure_save_msg);
		builder.setPositiveButton(getResources().getString(R.string.yes), new android.content.DialogInterface.OnClickListener() { 
	        @Override 
	        public void onClick(DialogInterface dialog, int which)
	        {
	        	if(D) Log.d(TAG, " ---> onClick Save Changes" + which);
	        	
	        	beginSavingDialog();
	        	activeAlertDialog = null;	//zeroing reference to dialog
	        }
	    }); 
		
		builder.setNegativeButton(getResources().getString(R.string.no), new android.content.DialogInterface.OnClickListener() { 
	        @Override 
	        public void onClick(DialogInterface dialog, int which)
	        {
	        	if(D) Log.d(TAG, " ---> onClick Save Changes" + which);
	        	
	        	
	        	activeAlertDialog = null;	//zeroing reference to dialog
	        }
	    }); 
		
		//create and show
		activeAlertDialog = builder.create();//save reference to dialog
	    activeAlertDialog.show(); 
	    // AlertDialog creates its buttons only when it is shown, so getButton is called after
	    // show(); before show() the lookup returns null.
	    Button yesBtn = activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
	    yesBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	    Button noBtn = activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	    noBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	    
		} else {
			builder.setMessage(R.string.no_save_needed_msg);
		
			builder.setNegativeButton(getResources().getString(R.string.ok), new android.content.DialogInterface.OnClickListener() { 
		        @Override 
		        public void onClick(DialogInterface dialog, int which)
		        {
		        	if(D) Log.d(TAG, " ---> onClick Save Changes" + which);
		        	activeAlertDialog = null;	//zeroing reference to dialog
		        }
		    }); 
			
			//create and show
			activeAlertDialog = builder.create();//save reference to dialog
		    activeAlertDialog.show(); 
		}
	}
	
	
	/**
	 * Writes each local choice back to SettersAndGetters, using the inverse of the mappings in
	 * setParamsInitState. It then handles the FM region and the device name, and finally calls the
	 * progress fragment's start() once every value is stored. The views must be bound, because it
	 * also updates the A2DP-over-intercom row.
	 */
	private void beginSavingDialog()
	{
		if(D) Log.d(TAG, "beginSavingDialog");
		
		//spoken status
		if (spoken_status_param_status == TOGGLE_STATE_ON) {
			// Local on becomes stored 0, matching how setParamsInitState reads VCM.
			SettersAndGetters.setParamVCM(0);
		} else {
			SettersAndGetters.setParamVCM(1);
		}
		
		//ctl
		if (ctl_param_status == TOGGLE_STATE_ON) {
			SettersAndGetters.setParamCTL(1);
		} else {
			SettersAndGetters.setParamCTL(0);
		}
		
		//vox activation
		if (vox_acti_param_status == TOGGLE_STATE_ON) {
			SettersAndGetters.setParamVoxActi(0);
		} else {
			SettersAndGetters.setParamVoxActi(1);
		}
		
		//ic to phone
		if (ic_to_phone_param_status == TOGGLE_STATE_ON) {
			SettersAndGetters.setParamIcToPhone(1);
		} else {
			SettersAndGetters.setParamIcToPhone(0);
		}
		
		//parallel audio
		if (parllel_audio_param_status == TOGGLE_STATE_ON) {
			// Besides storing 1 or 0, this refreshes the A2DP row. Here, on hides the row with
			// INVISIBLE as well as alpha 0, while setParamsInitState leaves it VISIBLE.
			SettersAndGetters.setParamParallelAudio(1);
			
			flagButtonA2dpOverIcEnable = false ;
			buttonA2dpOverIc.setActivated(false);
			buttonA2dpOverIc.setBackgroundColor(Color.LTGRAY);
			layoutA2dpOverIc.setAlpha(0);
			layoutA2dpOverIc.setVisibility(View.INVISIBLE);
			
		} else {
			buttonA2dpOverIc.setActivated(true);
			buttonA2dpOverIc.setBackgroundColor(Color.BLACK);
			
			flagButtonA2dpOverIcEnable = true ;
			
			layoutA2dpOverIc.setAlpha(1);
			layoutA2dpOverIc.setVisibility(View.VISIBLE);
			
			SettersAndGetters.setParamParallelAudio(0);
		}
		
		//vox sensitivity
		if (vox_sens_param_status == SWITCH_STATE_LOW) {
			// Inverse of the loading map: local 0, 1 and 2 become stored 1, 0 and 2. Any local
			// value other than LOW or MEDIUM is written as 2.
			SettersAndGetters.setParamVoxSens(1);
		} else if (vox_sens_param_status == SWITCH_STATE_MEDIUM) {
			SettersAndGetters.setParamVoxSens(0);
		} else {
			SettersAndGetters.setParamVoxSens(2);
		}
		
		//agc sensitivity
		if (agc_acti_param_status == TOGGLE_STATE_OFF) {
			// Off always writes 7, whatever sensitivity is selected. On writes 1, 0 or 2 for low,
			// medium and high.
			SettersAndGetters.setParamAGC(7);
		}
		else {
			if (agc_sens_param_status == SWITCH_STATE_LOW) {
				SettersAndGetters.setParamAGC(1);
				} else if (agc_sens_param_status == SWITCH_STATE_MEDIUM) {
				SettersAndGetters.setParamAGC(0);
				} else {
				SettersAndGetters.setParamAGC(2);
			}
		}
		
		//vox_open_ic_param_status
		if (vox_open_ic_param_status == VOX_OPERATION_STATE_VC) {
			SettersAndGetters.setParamVoxOpenIC(0);
		} else {
			SettersAndGetters.setParamVoxOpenIC(1);
		}
		
		//a2dp_over_ic_param_status
		if (a2dp_over_ic_param_status == A2DP_OVER_IC_STATE_IC) {
			SettersAndGetters.setParamA2dpOverIC(0);
		} else {
			SettersAndGetters.setParamA2dpOverIC(1);
		}
		
		//VOX prioraty
		if (vox_priority_param_status == VOX_PRIO_STATE_CH_A) {
			SettersAndGetters.setParamVoxPriority(0);
		} else if (vox_priority_param_status == VOX_PRIO_STATE_CH_B) {
			SettersAndGetters.setParamVoxPriority(1);
		} else {
			SettersAndGetters.setParamVoxPriority(2);
		}
		
		//HS language 
		
		SettersAndGetters.setParamHsLanguage(hs_language_param_status);
		
		//fm band
		if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_WORLDWIDE) {
			// The region changes only when the stored region differs from the choice. The outgoing
			// region's presets are saved from the current stations first, because the next call
			// overwrites all six stations with the incoming region's saved or default presets.
			// Example: with worldwide stored and Japan chosen, the region becomes Japan, the six
			// worldwide presets are kept if all lie in 87.5 to 108.0, and then the Japan list is
			// loaded.
			if (fm_band_param_status != FM_BAND_REGION_STATE_WORLDWIDE) {
				SettersAndGetters.setParamFmRegion(SettersAndGetters.FM_REGION_JAPAN);
				
				//init stations of new region
				saveWorldwideStations();
				setJapanFavoriteOrDefaultStations();
				
			}
		} else if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_JAPAN) {
			if (fm_band_param_status != FM_BAND_REGION_STATE_JAPAN) {
				SettersAndGetters.setParamFmRegion(SettersAndGetters.FM_REGION_WORLDWIDE);
				
				//init stations of new region
				saveJapanStations();
				setWorldwideFavoriteOrDefaultStations();
			}
		} 
		
		//hs device name
		if (SettersAndGetters.getIsHsNameChanged()) {
			
			// The new name is stored from the button text, but the request is built from MyModel's
			// name. Only the six listed devices get the request; for them the flag is cleared and
			// discovery starts on MainActivity's adapter. On other devices the flag stays raised.
			SettersAndGetters.setDeviceName(buttonMyDevice.getText().toString());
			
			String newDisplayName = MyModel.getInstance().getDeviceName();
			
			if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK || //packtalk
				  	SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK || //smartpack
					SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH || //smartH
		    		SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1 || //freecom1
		    		SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2 || //freecom2
		    		SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4) //freecom4
		    		
		    {
		    		if(D) Log.d(TAG, "---> startChangingDeviceName , changing device name !!"); 
		    		Packetier.packetCreatorFriendlyNameSetRequest(newDisplayName.toString());
		    	
		    		SettersAndGetters.setIsHsNameChanged(false);
		    		Glog.log("execute - request name");
		    		MainActivity.getmBtAdapter().startDiscovery();
		    }
		}
	    
	    //show the saving progress
	    saving_dialog_frag.start();
	}
	
	/**
	 * Asks for confirmation before a factory reset. Yes builds the
	 * CC_EVENT_CONNECTIVITY_RESET_FACTORY command through Packetier, and no only closes the
	 * dialog. No local field changes either way.
	 */
	private void openResetFactoryDialog() {
		if(D) Log.d(TAG, "openResetFactoryDialog");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		//create a custom title
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View customTitleView = inflater.inflate(R.layout.dialog_title, null);
		TextView customTitleTextView = (TextView) customTitleView.findViewById(R.id.textView_title);
		customTitleTextView.setText(R.string.reset_to_factory_settings_title);
		builder.setCustomTitle(customTitleView);
		
		builder.setMessage(R.string.reset_to_factory_settings_contex);
		builder.setPositiveButton(getResources().getString(R.string.yes), new android.content.DialogInterface.OnClickListener() { 
	        @Override 
	        public void onClick(DialogInterface dialog, int which)
	        {
	        	if(D) Log.d(TAG, " ---> onClick Save Changes" + which);
	        	
	        	//send the factory reset command
	        	Packetier.packetCreatorControlCommand( ControlCommandsStructures.CC_EVENT_CONNECTIVITY_RESET_FACTORY, 0, 0, 0, 0.0);
	        	
	        	activeAlertDialog = null;	//zeroing reference to dialog
	        }
	    }); 
		
		builder.setNegativeButton(getResources().getString(R.string.no), new android.content.DialogInterface.OnClickListener() { 
	        @Override 
	        public void onClick(DialogInterface dialog, int which)
	        {
	        	if(D) Log.d(TAG, " ---> onClick Save Changes" + which);
	        	
	        	
	        	activeAlertDialog = null;	//zeroing reference to dialog
	        }
	    }); 
		
		//create and show
		activeAlertDialog = builder.create();//save reference to dialog
	    activeAlertDialog.show();
	    Button yesBtn = activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
	    yesBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	    Button noBtn = activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	    noBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}
	
	private void languageChanger(int changed_lang_param_status)
	{
		if(D) Log.d(TAG, "languegeChanger - " + changed_lang_param_status);
		
		if (SettersAndGetters.getAppLanguage() != changed_lang_param_status) {	//language needed to be changed
			if(D) Log.d(TAG, "---> not current lang , CHANGE");
			
			SettersAndGetters.setAppLanguage(changed_lang_param_status);
			
			SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE); 
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("app_lang_key", changed_lang_param_status);
			editor.commit();
			
			//get the locale string
			String language_code = getLanguageIdString(changed_lang_param_status);
			if(D) Log.d(TAG, "---> language_code - " + language_code);
			
			//change the locale
			Resources res = getActivity().getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			android.content.res.Configuration conf = res.getConfiguration();
			conf.locale = new Locale(language_code.toLowerCase(Locale.ENGLISH));
			res.updateConfiguration(conf, dm);
			
		    //reload the app settings screen with the new language
	        FragmentTransaction transaction = getFragmentManager().beginTransaction();
	    	transaction.replace(R.id.content_frame, new FragmentSettingsApp());
	    	transaction.addToBackStack(null);
	        transaction.commit();    
		} else {
			if(D) Log.d(TAG, "---> current lang , NO CHANGE");
		}
	}
	
	/**
	 * Builds the headset language list for the connected device as two parallel arrays, labels and
	 * ids, where index i of one matches index i of the other. It also finds the index of the
	 * current id to preselect. A tap stores that id and label, rechecks changes and closes the
	 * dialog; Cancel leaves the choice unchanged.
	 */
	private void openDeviceLangSettingsDialog()
	{
		if(D) Log.d(TAG, "openDeviceLangSettingsDialog");
		
		// Every branch of the switch below reassigns this, so the initial value never reaches the
		// dialog.
		int selected = 3; //kept for german
		int software_version = SettersAndGetters.getSwVersion();
		int subversion = SettersAndGetters.getSwSubversion();
		int subversionRev = SettersAndGetters.getSwRevision();
		boolean is_relevant_texas_hs = false;
		// Newer-firmware test: a subversion above 3, or exactly 3 with a revision of 1003 or
		// higher. Example: 3 with 1002 fails, while 3 with 1003 and 4 with 0 pass.
		if ( subversion > 3 || ( subversion == 3 && subversionRev >= 1003 )  ) {
			is_relevant_texas_hs = true;
		}
			
		
		//Creates the list of items
		CharSequence[] hsLangStringDecide = null;
		int[] hsLangIntDecide = null;
		
		//check device connected and set hs language accordingly
		switch (SettersAndGetters.getDeviceConnected())
		{
			case SettersAndGetters.DEVICE_CONNECTED_G9: //G9
			case SettersAndGetters.DEVICE_CONNECTED_SHOEI:
			case SettersAndGetters.DEVICE_CONNECTED_G9X: //G9X
			case SettersAndGetters.DEVICE_CONNECTED_PACKTALK: //packtalk
			case SettersAndGetters.DEVICE_CONNECTED_SRC_PRO:
			case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK: //smartpack
			case SettersAndGetters.DEVICE_CONNECTED_SMARTH: //smartH
				if(D) Log.d(TAG, "---> G9X , G9 , PACKTALK , SMARTPACK , SMARTH , SHOEI , SRC PRO");//limited language list
				
				//relevant for texas hs
				if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && (SettersAndGetters.getIs_packtalk_7_2_23() || is_relevant_texas_hs) ||
					SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK && (SettersAndGetters.getIs_smartpack_7_2_23() || is_relevant_texas_hs) ||
					SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH && is_relevant_texas_hs) {
					
					// && binds tighter than ||, so each line of the condition is its own device
					// test. The tests are PACKTALK or SMARTPACK with either its 7.2.23 flag or the
					// newer firmware, or SMARTH with the newer firmware. These devices get the
					// nine-language list that adds Chinese.
					hsLangStringDecide = new String[]{ getResources().getString(R.string.lang_english), getResources().getString(R.string.lang_spanish), getResources().getString(R.string.lang_french), getResources().getString(R.string.lang_german), 
															  getResources().getString(R.string.lang_italian), getResources().getString(R.string.lang_portuguese), getResources().getString(R.string.lang_russian), getResources().getString(R.string.lang_japanese),getResources().getString(R.string.lang_chinese)};
					
					hsLangIntDecide = new int[]{0, 20, 
			        		  						 40, 60, 80, 
			        		  						 100, 140, 160, 180};
					
					// The preselect switch follows the array order, where Russian (140) comes
					// before Japanese (160). For example, id 160 selects index 7. Any other id
					// selects English.
					switch (hs_language_param_status) {
		        	case 0: //english
		        		selected = 0;
		        		break;
		       		case 20: //spanish
		        		selected = 1;
		        		break;
		        	case 40: //french
		        		selected = 2;
		        		break;
		        	case 60: //german
		        		selected = 3;
		        		break;
		        	case 80: //italian
		        		selected = 4;
		        		break;
		        	case 100: //portuguese
		        		selected = 5;
		        		break;	
		        	case 160: //japanese
		        		selected = 7;
		        		break;
		        	case 140: //russian
		        		selected = 6;
		        		break;
		        	case 180: //chinese
		        		selected = 8;
		        		break;
		        	default:
		        		selected = 0; //english
		        		break;
						}
					
					
				} else if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIs_packtalk_2_5() || 
						   SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK && SettersAndGetters.getIs_smartpack_2_5() ||
						   SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH
						   ) {
					// PACKTALK or SMARTPACK with the 2.5 flag, and any SMARTH that failed the test
					// above, use the languages the headset reported. The ids fill both arrays, and
					// the preselection is the id's position, or 0 when it is absent.
					if(D) Log.d(TAG, "---> PACKTALK , SMARTPACK");
					
					//show only language that exist in new protocol msg 
					ArrayList<Integer> arrayOfLanguages = SettersAndGetters.getParamLanguage();
					hsLangStringDecide = getLanguageStringArray(arrayOfLanguages);
					hsLangIntDecide = getLanguageIntArray(arrayOfLanguages);
					selected = getLanguagePosition(hs_language_param_status, arrayOfLanguages);
					

				} else {
					// Remaining devices in this group get the eight-language list without Chinese.
					hsLangStringDecide = new String[]{ getResources().getString(R.string.lang_english), getResources().getString(R.string.lang_spanish), getResources().getString(R.string.lang_french), getResources().getString(R.string.lang_german), 
	        		  getResources().getString(R.string.lang_italian), getResources().getString(R.string.lang_portuguese), getResources().getString(R.string.lang_russian), getResources().getString(R.string.lang_japanese)};
	
					
					hsLangIntDecide = new int[]{0, 20, 
	        		  40, 60, 80, 
	        		  100, 140, 160};
	
					switch (hs_language_param_status) {
		        	case 0: //english
		        		selected = 0;
		        		break;
		       		case 20: //spanish
		        		selected = 1;
		        		break;
		        	case 40: //french
		        		selected = 2;
		        		break;
		        	case 60: //german
		        		selected = 3;
		        		break;
		        	case 80: //italian
		        		selected = 4;
		        		break;
		        	case 100: //portuguese
		        		selected = 5;
		        		break;	
		        	case 160: //japanese
		        		selected = 7;
		        		break;
		        	case 140: //russian
		        		selected = 6;
		        		break;
		        	default:
		        		selected = 0; //english
		        		break;
						}
				}

				break;
			case SettersAndGetters.DEVICE_CONNECTED_Q3: //Q3
			case SettersAndGetters.DEVICE_CONNECTED_Q1: //Q1
			case SettersAndGetters.DEVICE_CONNECTED_QZ: //QZ
				if(D) Log.d(TAG, "---> Q3 , Q1 , Qz");//limited language list
				
				// Only a Q3 that passes isQ3VersionHigerThen5_1_106 gets Chinese. Every Q list has
				// Dutch (120) at index 7, after Russian (140) at index 6, and the preselect switch
				// follows that order.
				if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_Q3 && isQ3VersionHigerThen5_1_106() ) {
					
					//added dutch
					hsLangStringDecide = new String[]{ getResources().getString(R.string.lang_english), getResources().getString(R.string.lang_spanish), getResources().getString(R.string.lang_french), getResources().getString(R.string.lang_german), 
							  getResources().getString(R.string.lang_italian), getResources().getString(R.string.lang_portuguese), getResources().getString(R.string.lang_russian), getResources().getString(R.string.lang_dutch),getResources().getString(R.string.lang_chinese)};

					
					hsLangIntDecide = new int[]{0, 20, 
							  40, 60, 80, 
							  100, 140, 120, 180};
					
					switch (hs_language_param_status) {
					case 0: //english
						selected = 0;
						break;
					case 20: //spanish
						selected = 1;
						break;
					case 40: //french
						selected = 2;
						break;
					case 60: //german
						selected = 3;
						break;
					case 80: //italian
						selected = 4;
						break;
					case 100: //portuguese
						selected = 5;
						break;	
					case 120: //dutch
						selected = 7;
						break;
					case 140: //russian
						selected = 6;
						break;
					case 180: //chinese
		        		selected = 8;
		        		break;	
					default:
						selected = 0; //english
						break;
					}
					
					
				} else {
					hsLangStringDecide = new String[]{ getResources().getString(R.string.lang_english), getResources().getString(R.string.lang_spanish), getResources().getString(R.string.lang_french), getResources().getString(R.string.lang_german), 
							  getResources().getString(R.string.lang_italian), getResources().getString(R.string.lang_portuguese), getResources().getString(R.string.lang_russian), getResources().getString(R.string.lang_dutch)};

					
					hsLangIntDecide = new int[]{0, 20, 
							  40, 60, 80, 
							  100, 140, 120};
					
					switch (hs_language_param_status) {
					case 0: //english
						selected = 0;
						break;
					case 20: //spanish
						selected = 1;
						break;
					case 40: //french
						selected = 2;
						break;
					case 60: //german
						selected = 3;
						break;
					case 80: //italian
						selected = 4;
						break;
					case 100: //portuguese
						selected = 5;
						break;	
					case 120: //dutch
						selected = 7;
						break;
					case 140: //russian
						selected = 6;
						break;
					default:
						selected = 0; //english
						break;
					}
				}
			break;
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM1: //freecom1
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM2: //freecom2
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM4: //freecom4
				// FREECOM lists come from the headset-reported ids rather than from a fixed array.
				if(D) Log.d(TAG, "---> FREECOM1 , FREECOM2 , FREECOM4");//limited language list
				
				//show only language that exist in new protocol msg 
				ArrayList<Integer> arrayOfLanguages = SettersAndGetters.getParamLanguage();

				//drop the last language when dutch is in the list
				for (int c = 0 ; c< getLanguageStringArray(arrayOfLanguages).length ; c++){
					// The labels are rebuilt on each pass. If any label equals "Nederlands", the
					// last id in the list is removed. The check depends on the Dutch resource text
					// being exactly that string.
					if (getLanguageStringArray(arrayOfLanguages)[c].equals("Nederlands")){
						arrayOfLanguages.remove(arrayOfLanguages.size()-1);
						break;
					}
				}
				hsLangStringDecide = getLanguageStringArray(arrayOfLanguages); 
				
				for (int j = 0; j < hsLangStringDecide.length; j++)
				{
					// remove is called with an int, so it removes by index, not by value. Example:
					// ids 0, 20, 120, 40 with Dutch labelled so become 0, 20, 120 after the first
					// loop, then 0, 20 after this one.
					if (hsLangStringDecide[j].equals("Nederlands")){
						arrayOfLanguages.remove(j);
						hsLangStringDecide = getLanguageStringArray(arrayOfLanguages);
						break;
					}
				}
					
				hsLangIntDecide =  getLanguageIntArray(arrayOfLanguages);
				selected = getLanguagePosition(hs_language_param_status, arrayOfLanguages);
				
			break;
			// Urban gets the first five languages in id order.
			case SettersAndGetters.DEVICE_CONNECTED_URBAN: //urban
				if(D) Log.d(TAG, "---> URBAN");
				hsLangStringDecide = new String[]{ getResources().getString(R.string.lang_english), getResources().getString(R.string.lang_spanish), getResources().getString(R.string.lang_french), getResources().getString(R.string.lang_german), 
						  						   getResources().getString(R.string.lang_italian)};

				hsLangIntDecide = new int[]{0, 20, 
						  						   40, 60, 80};

				switch (hs_language_param_status) {
					case 0: //english
						selected = 0;
						break;
					case 20: //spanish
						selected = 1;
						break;
					case 40: //french
						selected = 2;
						break;
					case 60: //german
						selected = 3;
						break;
					case 80: //italian
						selected = 4;
						break;
					default:
						selected = 0; //english
						break;
				}
			break;
				// Louis has no Spanish, so French (40) sits at index 1 and each later index is one
				// lower than in the other lists.
				case SettersAndGetters.DEVICE_CONNECTED_LOUIS: //louis
				if(D) Log.d(TAG, "---> LOUIS");
				hsLangStringDecide = new String[]{ getResources().getString(R.string.lang_english), getResources().getString(R.string.lang_french), getResources().getString(R.string.lang_german), 
						  getResources().getString(R.string.lang_italian)};

	
				hsLangIntDecide = new int[]{0, 40, 
						  60, 80};
				
				switch (hs_language_param_status) {
					case 0: //english
						selected = 0;
						break;
					case 40: //french
						selected = 1;
						break;
					case 60: //german
						selected = 2;
						break;
					case 80: //italian
						selected = 3;
						break;
					default:
						selected = 0; //english
						break;
				}
			break;
			// Any other device gets the same eight-language list as the fallback in the first
			// group.
			default:
				if(D) Log.d(TAG, "---> default");
				hsLangStringDecide = new String[]{ getResources().getString(R.string.lang_english), getResources().getString(R.string.lang_spanish), getResources().getString(R.string.lang_french), getResources().getString(R.string.lang_german), 
														  getResources().getString(R.string.lang_italian), getResources().getString(R.string.lang_portuguese), getResources().getString(R.string.lang_russian), getResources().getString(R.string.lang_japanese)};

				
				hsLangIntDecide = new int[]{0, 20, 
						  40, 60, 80, 
						  100, 140, 160};
				
				switch (hs_language_param_status) {
					case 0: //english
						selected = 0;
						break;
					case 20: //spanish
						selected = 1;
						break;
					case 40: //french
						selected = 2;
						break;
					case 60: //german
						selected = 3;
						break;
					case 80: //italian
						selected = 4;
						break;
					case 100: //portuguese
						selected = 5;
						break;	
					case 160: //japanese
						selected = 7;
						break;
					case 140: //russian
						selected = 6;
						break;	
					default:
						selected = 0; //english
						break;
					}
			break;
		}
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		//crate a custom title
		LayoutInflater inflater2 = getActivity().getLayoutInflater();
		View customTitleView2 = inflater2.inflate(R.layout.dialog_title, null);
		TextView customTitleTextView2 = (TextView) customTitleView2.findViewById(R.id.textView_title);
		customTitleTextView2.setText(R.string.language_setting_title);
		builder.setCustomTitle(customTitleView2);
			
	    // The arrays are assigned in several branches, so they are not effectively final. These
	    // final copies let the listener below capture them.
	    final int[] hsLangIntDecideCopy = hsLangIntDecide;
	    final CharSequence[] hsLangStringDecideCopy = hsLangStringDecide;
		
		// A tap in the single-choice list applies at once and closes the dialog, so there is no
		// confirm button. which is the index into both copied arrays.
		builder.setSingleChoiceItems(hsLangStringDecide, selected, new android.content.DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	if(D) Log.d(TAG, "openDeviceLangSettingsDialog --> onClick - " + which);
	        	
	            hs_language_param_status = hsLangIntDecideCopy[which];
	            buttonHsLanguage.setText(hsLangStringDecideCopy[which]);
                isChangesMade();
	            dialog.cancel();
	            
	        	activeAlertDialog = null; //zeroing reference to dialog
	        }
	    }).setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() { 
	        @Override 
	        public void onClick(DialogInterface dialog, int which)
	        {
	        	activeAlertDialog = null; //zeroing reference to dialog
	        	
	        }
	    }); 
			
	    //create and show
		activeAlertDialog = builder.create();//save reference to dialog
		
	    activeAlertDialog.show(); 
	    Button noBtn = activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	    noBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}

	/**
	 * Returns the index of the first entry equal to the given id. It returns 0, the first entry,
	 * when the id is missing from the list or is not one of the ten known ids. Every case runs the
	 * same search, and the switch only limits it to known ids. The int is boxed, so equals
	 * compares values. Example: id 60 in 0, 40, 60 gives 2, and id 120 in 0, 20 gives 0.
	 */
	private int getLanguagePosition(int paramHsLanguage,
			ArrayList<Integer> paramList) {
		
		int position = 0;
			switch (paramHsLanguage) {
			
			case 0: //english
				for (int i = 0; i<paramList.size(); i++){
					if (paramList.get(i).equals(paramHsLanguage))
						return i;
				}
				break;
					
			case 20: //spanish
				for (int i = 0; i<paramList.size(); i++){
					if (paramList.get(i).equals(paramHsLanguage))
						return i;
				}
				break;
				
			case 40: //french
				for (int i = 0; i<paramList.size(); i++){
					if (paramList.get(i).equals(paramHsLanguage))
						return i;
				}
				break;
				
			case 60: //german
				for (int i = 0; i<paramList.size(); i++){
					if (paramList.get(i).equals(paramHsLanguage))
						return i;
				}
				break;
				
			case 80: //italian
				for (int i = 0; i<paramList.size(); i++){
					if (paramList.get(i).equals(paramHsLanguage))
						return i;
				}
				break;
				
			case 100: //portuguese
				for (int i = 0; i<paramList.size(); i++){
					if (paramList.get(i).equals(paramHsLanguage))
						return i;
				}
				break;
				
			case 160: //japanese
				for (int i = 0; i<paramList.size(); i++){
					if (paramList.get(i).equals(paramHsLanguage))
						return i;
				}
				break;
				
			case 140: //russian
				for (int i = 0; i<paramList.size(); i++){
					if (paramList.get(i).equals(paramHsLanguage))
						return i;
				}
				break;
				
			case 120: //dutch
				for (int i = 0; i<paramList.size(); i++){
					if (paramList.get(i).equals(paramHsLanguage))
						return i;
				}
				break;
				
			case 180: //chinese
				for (int i = 0; i<paramList.size(); i++){
					if (paramList.get(i).equals(paramHsLanguage))
						return i;
				}
				break;
			}
		return position;
	}

	/**
	 * Copies each known id into an int array of the same length. An unknown id has no case and
	 * stays 0 in its slot, so a list of 0, 999 gives 0, 0.
	 */
	private int[] getLanguageIntArray(ArrayList<Integer> paramList) {
		int[] intArray = new int[paramList.size()];
		
		for (int i = 0; i<paramList.size(); i++ ){
			switch(paramList.get(i)) {
			
			case 0: //english
				intArray[i] = 0;
				break;
					
			case 20: //spanish
				intArray[i] = 20;
				break;
				
			case 40: //french
				intArray[i] = 40;
				break;
				
			case 60: //german
				intArray[i] = 60;
				break;
				
			case 80: //italian
				intArray[i] = 80;
				break;
				
			case 100: //portuguese
				intArray[i] = 100;
				break;
				
			case 160: //japanese
				intArray[i] = 160;
				break;
				
			case 140: //russian
				intArray[i] = 140;
				break;
				
			case 120: //dutch
				intArray[i] = 120;
				break;
				
			case 180: //chinese
				intArray[i] = 180;
				break;
			}
		}
		return intArray;
	}

	/**
	 * Label array parallel to getLanguageIntArray, read from the current resources. An unknown id
	 * leaves its slot null.
	 */
	private String[] getLanguageStringArray(ArrayList<Integer> paramList) {
		String[] stringArray = new String[paramList.size()];
		
		for (int i = 0; i<paramList.size(); i++ ){
			switch(paramList.get(i)) {
			
			case 0: //english
				stringArray[i] = getResources().getString(R.string.lang_english);
				break;
					
			case 20: //spanish
				stringArray[i] =  getResources().getString(R.string.lang_spanish);
				break;
				
			case 40: //french
				stringArray[i] =  getResources().getString(R.string.lang_french);
				break;
				
			case 60: //german
				stringArray[i] =  getResources().getString(R.string.lang_german);
				break;
				
			case 80: //italian
				stringArray[i] =  getResources().getString(R.string.lang_italian);
				break;
				
			case 100: //portuguese
				stringArray[i] =  getResources().getString(R.string.lang_portuguese);
				break;
				
			case 160: //japanese
				stringArray[i] =  getResources().getString(R.string.lang_japanese);
				break;
				
			case 140: //russian
				stringArray[i] =  getResources().getString(R.string.lang_russian);
				break;
				
			case 120: //dutch
				stringArray[i] =  getResources().getString(R.string.lang_dutch);
				break;
				
			case 180: //chinese
				stringArray[i] =  getResources().getString(R.string.lang_chinese);
				break;
			}
		}
		return stringArray;
	}

	/**
	 * True only for a Q3 whose version is exactly 5 and subversion exactly 1, with a revision
	 * above 106. Example: 5.1.107 passes, while 5.1.106, 5.2.0 and 6.0.0 fail.
	 */
	private boolean isQ3VersionHigerThen5_1_106() {
		return (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_Q3  
				&&
				SettersAndGetters.getSwVersion() == 5 && 
				SettersAndGetters.getSwSubversion() == 1 && SettersAndGetters.getSwRevision() > 106 )
			? true : false;
	}

	private void openVoxOpenIcSettingsDialog()
	{
		if(D) Log.d(TAG, "openVoxOperationSettingsDialog");
		

		//Creates the list of items
		CharSequence[] VoxOpenICStringDecide = new String[]{ getResources().getString(R.string.vox_open_ic_vc), getResources().getString(R.string.vox_open_ic_ic) };

		// Index 0 is voice-command and index 1 is intercom, matching the local values 0 and 1. A
		// tap stores the state, relabels the button from the same array, rechecks changes and
		// closes the dialog.
		int selected = vox_open_ic_param_status == VOX_OPERATION_STATE_VC ? 0 : 1;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		//crate a custom title
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View customTitleView = inflater.inflate(R.layout.dialog_title, null);
		TextView customTitleTextView = (TextView) customTitleView.findViewById(R.id.textView_title);
		customTitleTextView.setText(R.string.vox_open_ic_setting_title);
		builder.setCustomTitle(customTitleView);
		
		builder.setSingleChoiceItems(VoxOpenICStringDecide, selected, new android.content.DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	
	        	switch (which) {
				case 0:
					vox_open_ic_param_status = VOX_OPERATION_STATE_VC;
					
					break;
					
				case 1:
					vox_open_ic_param_status = VOX_OPERATION_STATE_IC;
					
					break;
				default:
					vox_open_ic_param_status = VOX_OPERATION_STATE_VC;

					
					break;
					
				}
        	
            	buttonVoxOperation.setText(VoxOpenICStringDecide[which]);
                
                isChangesMade();
                
	            dialog.cancel();
	            
	        	activeAlertDialog = null; //zeroing reference to dialog
	        }
	    }).setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() { 
	        @Override 
	        public void onClick(DialogInterface dialog, int which)
	        {
	        	activeAlertDialog = null; //zeroing reference to dialog
	        	
	        }
	    }); 
			
	    //create and show
		activeAlertDialog = builder.create();//save reference to dialog
		
	    activeAlertDialog.show();
	    Button noBtn = activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	    noBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}
	
	private void openA2dpIcSettingsDialog()
	{
		if(D) Log.d(TAG, "openA2dpIcSettingsDialog");
		

		//Creates the list of items
		CharSequence[] A2dpIcStringDecide = new String[]{ getResources().getString(R.string.a2dp_ic_select_a2dp), getResources().getString(R.string.a2dp_ic_select_ic) };

		// The list puts A2DP at index 0 and intercom at 1, the reverse of the local values, where
		// intercom is 0 and A2DP is 1. So both the preselection and the tap handler translate
		// rather than use the index directly. Example: a2dp_over_ic_param_status 0 preselects
		// index 1.
		int selected = a2dp_over_ic_param_status == A2DP_OVER_IC_STATE_A2DP ? 0 : 1 ;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		//crate a custom title
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View customTitleView = inflater.inflate(R.layout.dialog_title, null);
		TextView customTitleTextView = (TextView) customTitleView.findViewById(R.id.textView_title);
		customTitleTextView.setText(R.string.A2dp_ic_priority_setting_title);
		builder.setCustomTitle(customTitleView);
		
		builder.setSingleChoiceItems(A2dpIcStringDecide, selected, new android.content.DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	
	        	switch (which){
				case 0:
					a2dp_over_ic_param_status = A2DP_OVER_IC_STATE_A2DP;
					
					break;
					
				case 1:
					a2dp_over_ic_param_status = A2DP_OVER_IC_STATE_IC;
					
					break;
					
				default:
					a2dp_over_ic_param_status = A2DP_OVER_IC_STATE_A2DP;

					
					break;
					
				}
        	
            	buttonA2dpOverIc.setText(A2dpIcStringDecide[which]);
                
                isChangesMade();
                
	            dialog.cancel();
	            
	        	activeAlertDialog = null; //zeroing reference to dialog
	        }
	    }).setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() { 
	        @Override 
	        public void onClick(DialogInterface dialog, int which)
	        {
	        	activeAlertDialog = null; //zeroing reference to dialog
	        	
	        }
	    }); 
			
	    //create and show
		activeAlertDialog = builder.create();//save reference to dialog
		
	    activeAlertDialog.show(); 
	    Button noBtn = activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	    noBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}
	
	private void openVoxPrioritySettingsDialog()
	{
		if(D) Log.d(TAG, "openVoxPrioritySettingsDialog");
		
		// Builds channels A and B, plus C for every device except Louis. The local values 0, 1 and
		// 2 equal the list indices.
		List<String> optionList = new ArrayList<String>();
			
		int selected = 0;

		//channels A and B always, channel C for all but louis
		optionList.add(0, getResources().getString(R.string.ic_vox_select_ch_a));//add channel A
		optionList.add(1, getResources().getString(R.string.ic_vox_select_ch_b));//add channel B
		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS)	;// DO NOT ADD channel C only for louis
		else optionList.add(2, getResources().getString(R.string.ic_vox_select_ch_c)); //add channel C 
			
		
		//Creates the list of items
		CharSequence[] voxPriorityStringDecide = optionList.toArray(new String[optionList.size()]);;

		
		// Any choice other than A or B preselects index 2.
		if (vox_priority_param_status == VOX_PRIO_STATE_CH_A) {
			selected = 0;
		} else if (vox_priority_param_status == VOX_PRIO_STATE_CH_B) {
			selected = 1;
		} else {
			selected = 2;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		//crate a custom title
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View customTitleView = inflater.inflate(R.layout.dialog_title, null);
		TextView customTitleTextView = (TextView) customTitleView.findViewById(R.id.textView_title);
		customTitleTextView.setText(R.string.vox_priority_setting_title);
		builder.setCustomTitle(customTitleView);
		
		builder.setSingleChoiceItems(voxPriorityStringDecide, selected, new android.content.DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	
	        	switch (which){
				case 0:
					vox_priority_param_status = VOX_PRIO_STATE_CH_A;
					
					break;
					
				case 1:
					vox_priority_param_status = VOX_PRIO_STATE_CH_B;
					
					break;
				case 2:
					vox_priority_param_status = VOX_PRIO_STATE_CH_C;
					
					break;
				default:
					vox_priority_param_status = VOX_PRIO_STATE_CH_A;

					
					break;
					
				}
        	
            	buttonVoxPriority.setText(voxPriorityStringDecide[which]);
                
                isChangesMade();
                
	            dialog.cancel();
	            
	        	activeAlertDialog = null; //zeroing reference to dialog
	        }
	    }).setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() { 
	        @Override 
	        public void onClick(DialogInterface dialog, int which)
	        {
	        	activeAlertDialog = null; //zeroing reference to dialog
	        	
	        }
	    }); 
			
	    //create and show
		activeAlertDialog = builder.create();//save reference to dialog
		
	    activeAlertDialog.show();
	    Button noBtn = activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	    noBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}
	
	/**
	 * Set layouts visibility by the connected device
	 */
	private void setLayoutsByConnectedDevice() {
		
		// All rows start visible and the FM band row starts hidden, so each call fully resets
		// visibility before the device case hides or shows rows. Repeated calls for the same
		// device give the same result.
		if(D) Log.d(TAG, "setLayoutsByConnectedDevice");
		
		//default visible
		layoutVoxPriority.setVisibility(View.VISIBLE);
		layoutA2dpOverIc.setVisibility(View.VISIBLE); //used for A2DP over Intercom
		layoutIcToPhone.setVisibility(View.VISIBLE);
		layoutAgcActi.setVisibility(View.VISIBLE);
		layoutParllelAudio.setVisibility(View.VISIBLE);
	
		layoutCTL.setVisibility(View.VISIBLE);
		layoutVoxActi.setVisibility(View.VISIBLE);
		
		layoutVoxOperation.setVisibility(View.VISIBLE);
		
		layoutMyDevice.setVisibility(View.VISIBLE);
		layoutResetFactory.setVisibility(View.VISIBLE);	
		
		layoutMyDeviceTitle.setVisibility(View.VISIBLE);
		
		layoutFeaturesTitle.setVisibility(View.VISIBLE);
		
		layoutFmBand.setVisibility(View.GONE);
		 
		switch (SettersAndGetters.getDeviceConnected()) {
		case SettersAndGetters.DEVICE_CONNECTED_SMARTH: //smartH
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_SMARTH");
			layoutVoxPriority.setVisibility(View.GONE);	//hide priority
			layoutFmBand.setVisibility(View.VISIBLE);
			break;
			
		case SettersAndGetters.DEVICE_CONNECTED_SHUBERT: //shubert
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_SHUBERT");
			layoutVoxPriority.setVisibility(View.GONE);
			layoutA2dpOverIc.setVisibility(View.GONE);
			layoutIcToPhone.setVisibility(View.GONE);
			layoutMyDevice.setVisibility(View.GONE);
			layoutMyDeviceTitle.setVisibility(View.GONE);
			layoutParllelAudio.setVisibility(View.GONE);
			layoutResetFactory.setVisibility(View.GONE);
			layoutAgcActi.setVisibility(View.GONE);
			break;
			
		case SettersAndGetters.DEVICE_CONNECTED_LOUIS: //louis
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_LOUIS");
			layoutVoxOperation.setVisibility(View.GONE);
			layoutIcToPhone.setVisibility(View.GONE);
			layoutMyDevice.setVisibility(View.GONE);
			layoutMyDeviceTitle.setVisibility(View.GONE);
			layoutParllelAudio.setVisibility(View.GONE);
			layoutResetFactory.setVisibility(View.GONE);
			layoutAgcActi.setVisibility(View.GONE);
			break;
			
		// FREECOM1 hides the rider A rows first and shows them again only when PPFModel reports
		// rider A active. Parallel audio stays shown either way.
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM1: //freecom1
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_FREECOM1");
			layoutVoxOperation.setVisibility(View.GONE);
			layoutIcToPhone.setVisibility(View.GONE);
			layoutVoxPriority.setVisibility(View.GONE);
			layoutA2dpOverIc.setVisibility(View.GONE);
			layoutCTL.setVisibility(View.GONE);
			layoutVoxActi.setVisibility(View.GONE);
			
			//rider A features shown only when rider A is active
			if (PPFModel.getInstance().getRider_A_active() == has_rider_A ) {
				layoutA2dpOverIc.setVisibility(View.VISIBLE);
				layoutCTL.setVisibility(View.VISIBLE);
				layoutVoxActi.setVisibility(View.VISIBLE);
			}
			else {
				layoutA2dpOverIc.setVisibility(View.GONE);
				layoutCTL.setVisibility(View.GONE);
				layoutVoxActi.setVisibility(View.GONE);

			}
			
			layoutParllelAudio.setVisibility(View.VISIBLE);
			
			break;
			
		// FREECOM2 and FREECOM4 keep the rider A rows and parallel audio, and add the FM band row.
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM2: //freecom2
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM4: //freecom4
				if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_FREECOM2, DEVICE_CONNECTED_FREECOM4");
				layoutVoxOperation.setVisibility(View.GONE);
				layoutIcToPhone.setVisibility(View.GONE);
				layoutVoxPriority.setVisibility(View.GONE);
				layoutFmBand.setVisibility(View.VISIBLE);
			
			
				break;
			
		// G9 depends on the application mode. In SmartSet mode, CAIP version 2 keeps the A2DP and
		// intercom-to-phone rows, while any other version hides them. In the other mode, the
		// hidden rows match the version 2 set.
		case SettersAndGetters.DEVICE_CONNECTED_G9: //G9
			if ( SettersAndGetters.getApplicationMode() == SettersAndGetters.APPLCATION_CONNECTED_SMARTSET) {
				if ( SettersAndGetters.getCaipHsVersion() == 2 ) {
					if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_G9 Adk 2.0");
					layoutVoxPriority.setVisibility(View.GONE);
					layoutMyDevice.setVisibility(View.GONE);
					layoutMyDeviceTitle.setVisibility(View.GONE);
					layoutParllelAudio.setVisibility(View.GONE);
					layoutResetFactory.setVisibility(View.GONE);
					layoutAgcActi.setVisibility(View.GONE);
				}
				else { 	//version 2008
					if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_G9 Adk 2008");
					layoutVoxPriority.setVisibility(View.GONE);
					layoutA2dpOverIc.setVisibility(View.GONE);
					layoutIcToPhone.setVisibility(View.GONE);
					layoutMyDevice.setVisibility(View.GONE);
					layoutMyDeviceTitle.setVisibility(View.GONE);
					layoutParllelAudio.setVisibility(View.GONE);
					layoutResetFactory.setVisibility(View.GONE);
					layoutAgcActi.setVisibility(View.GONE);
				}
			}
			else {
				if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_G9 new APP");
				layoutVoxPriority.setVisibility(View.GONE);
				layoutMyDevice.setVisibility(View.GONE);
				layoutMyDeviceTitle.setVisibility(View.GONE);
				layoutParllelAudio.setVisibility(View.GONE);
				layoutResetFactory.setVisibility(View.GONE);
				layoutAgcActi.setVisibility(View.GONE);
			}
			break;
					
		case SettersAndGetters.DEVICE_CONNECTED_URBAN: //urban
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_URBAN");
			layoutVoxPriority.setVisibility(View.GONE);
			layoutVoxOperation.setVisibility(View.GONE);
			layoutIcToPhone.setVisibility(View.GONE);
			layoutMyDevice.setVisibility(View.GONE);
			layoutMyDeviceTitle.setVisibility(View.GONE);
			layoutParllelAudio.setVisibility(View.GONE);
			layoutResetFactory.setVisibility(View.GONE);
			layoutAgcActi.setVisibility(View.GONE);
			break;
			
		// SHOEI and SRC PRO hide the intercom-to-phone row only in SmartSet mode.
		case SettersAndGetters.DEVICE_CONNECTED_SHOEI:
		case SettersAndGetters.DEVICE_CONNECTED_SRC_PRO:
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_SHOEI or DEVICE_CONNECTED_SRC_PRO");
			layoutVoxPriority.setVisibility(View.GONE);
			layoutMyDevice.setVisibility(View.GONE);
			layoutMyDeviceTitle.setVisibility(View.GONE);
			layoutParllelAudio.setVisibility(View.GONE);
			layoutAgcActi.setVisibility(View.GONE);
			if (SettersAndGetters.getApplicationMode() == SettersAndGetters.APPLCATION_CONNECTED_SMARTSET) {
				layoutIcToPhone.setVisibility(View.GONE);
			}
			layoutResetFactory.setVisibility(View.GONE);
			break;
			
		case SettersAndGetters.DEVICE_CONNECTED_G9X: //G9X
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_G9X");
			layoutVoxPriority.setVisibility(View.GONE);
			layoutMyDevice.setVisibility(View.GONE);
			layoutResetFactory.setVisibility(View.GONE);
			layoutMyDeviceTitle.setVisibility(View.GONE);
			layoutParllelAudio.setVisibility(View.GONE);
			layoutAgcActi.setVisibility(View.GONE);
			break;
			
		case SettersAndGetters.DEVICE_CONNECTED_Q3: //Q3
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_Q3");
			layoutVoxOperation.setVisibility(View.GONE);
			layoutIcToPhone.setVisibility(View.GONE);
			layoutMyDevice.setVisibility(View.GONE);
			layoutMyDeviceTitle.setVisibility(View.GONE);
			layoutParllelAudio.setVisibility(View.GONE);
			layoutResetFactory.setVisibility(View.GONE);
			layoutAgcActi.setVisibility(View.GONE);
			break;
			
		case SettersAndGetters.DEVICE_CONNECTED_Q1: //Q1
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_Q1");
			layoutVoxPriority.setVisibility(View.GONE);
			layoutVoxOperation.setVisibility(View.GONE);
			layoutIcToPhone.setVisibility(View.GONE);
			layoutMyDevice.setVisibility(View.GONE);
			layoutMyDeviceTitle.setVisibility(View.GONE);
			layoutParllelAudio.setVisibility(View.GONE);
			layoutResetFactory.setVisibility(View.GONE);
			layoutAgcActi.setVisibility(View.GONE);
			break;

		// QZ hides every row managed here, including the features title.
		case SettersAndGetters.DEVICE_CONNECTED_QZ: //QZ
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_QZ");
			layoutVoxPriority.setVisibility(View.GONE);
			layoutVoxOperation.setVisibility(View.GONE);
			layoutA2dpOverIc.setVisibility(View.GONE);	//used for A2DP over Intercom

			layoutCTL.setVisibility(View.GONE);
			layoutVoxActi.setVisibility(View.GONE);
			
			layoutIcToPhone.setVisibility(View.GONE);
			layoutFeaturesTitle.setVisibility(View.GONE);
			
			layoutMyDevice.setVisibility(View.GONE);
			layoutMyDeviceTitle.setVisibility(View.GONE);
			layoutParllelAudio.setVisibility(View.GONE);
			layoutResetFactory.setVisibility(View.GONE);
			layoutAgcActi.setVisibility(View.GONE);
			break;
			
		case SettersAndGetters.DEVICE_CONNECTED_PACKTALK: //packtalk
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_PACKTALK");
			layoutVoxPriority.setVisibility(View.GONE);
			// The device test repeats the case label, so only the 2.5 flag decides whether the FM
			// band row appears.
			if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIs_packtalk_2_5()) {
				if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_PACKTALK, DEVICE_CONNECTED_SMARTPACK");
				layoutFmBand.setVisibility(View.VISIBLE);
			}
			
			break;
			
		case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK: //smartpack
			if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_SMARTPACK");
			layoutVoxPriority.setVisibility(View.GONE);
			if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK && SettersAndGetters.getIs_smartpack_2_5() ) {
				if(D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_PACKTALK, DEVICE_CONNECTED_SMARTPACK");
				layoutFmBand.setVisibility(View.VISIBLE);
			}
			
			break;
			
		// Any other device keeps every row visible except the FM band row.
		default:	//other devices
			if(D) Log.d(TAG, "---> setLayoutsByConnectedDevice default");
			break;
		}
	}
	
	/**
	 * Binds the help labels, each of which opens a help dialog with its own code. It also tracks
	 * scrolling, so a touch that starts a scroll does not also open help. disable_view is raised
	 * on ACTION_DOWN on the scroll view and lowered when MyScrollView reports that the scroll
	 * stopped after ACTION_UP.
	 */
	private void initHelpLayoutsAndListeners(View rootview)
	{
		if(D) Log.d(TAG, "initHelpLayoutsAndListeners");
		
		//init all help layouts and theres listeners
		layoutHelpSpokenStatus = (TextView) rootview.findViewById(R.id.device_settings_vcm_text);
		layoutHelpCTL = (TextView) rootview.findViewById(R.id.device_settings_ctl_text);
		layoutHelpAgcSens = (TextView) rootview.findViewById(R.id.device_settings_agc_sens_text);
		layoutHelpAgcActi = (TextView) rootview.findViewById(R.id.device_settings_agc_text);
		layoutHelpVoxSens = (TextView) rootview.findViewById(R.id.device_settings_vox_sens_text);
		layoutHelpVoxActi = (TextView) rootview.findViewById(R.id.device_settings_vox_acti_text);
		layoutHelpIcToPhone = (TextView) rootview.findViewById(R.id.device_settings_ic_to_phone_text);
		layoutHelpParllelAudio = (TextView) rootview.findViewById(R.id.device_settings_parallel_audio_text);
		layoutHelpHsLanguage = (TextView) rootview.findViewById(R.id.device_settings_lang_text);
		layoutHelpResetFactory = (TextView) rootview.findViewById(R.id.device_settings_reset_factory_text);
		layoutHelpMyDevice = (TextView) rootview.findViewById(R.id.device_settings_my_device_text);
		layoutHelpVoxOperation = (TextView) rootview.findViewById(R.id.device_settings_vox_operation_text);
		layoutHelpVoxPriority = (TextView) rootview.findViewById(R.id.device_settings_vox_priority_text);
		layoutHelpA2dpOverIc = (TextView) rootview.findViewById(R.id.device_settings_a2dp_ic_text);
		
		//block help dialogs while the list is scrolling
		scrollview = (MyScrollView) rootview.findViewById(R.id.device_settings_scroll);
		scrollview.setOnTouchListener(new OnTouchListener() {
			    @Override
			    public boolean onTouch(View v, MotionEvent event) {

			        if(event.getAction() == MotionEvent.ACTION_DOWN)
			        {
			          Log.d(TAG, "Start_scroll");
			          disable_view = true;
			        }
			        if(event.getAction() == MotionEvent.ACTION_UP)
			        {
			        	scrollview.startScrollerTask();
			        }
			        // Returning false leaves the event to the scroll view, so scrolling works as
			        // usual.
			        return false;
			    }
		});
		
		scrollview.setOnScrollStoppedListener(new MyScrollView.OnScrollStoppedListener()
		{
		      public void onScrollStopped()
		      {
		    	  disable_view = false; 
		    	  Log.d(TAG, "Stop_scroll");
		      }
		});
		      
		layoutHelpSpokenStatus.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{		
				// Ignored while a scroll is in progress.
				if (!disable_view) openOptionsHelpDialog( VCM_DIALOG );
			}
		});
		
		layoutHelpCTL.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{		
				if (!disable_view) openOptionsHelpDialog( CTL_DIALOG );
			}
		});
		
		layoutHelpAgcSens.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{		
				if (!disable_view) openOptionsHelpDialog( AGC_DIALOG );
			}
		});
		
		layoutHelpAgcActi.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{		
				if (!disable_view) openOptionsHelpDialog( AGC_ACTI_DIALOG );
			}
		});
		
		layoutHelpVoxSens.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{		
				if (!disable_view) openOptionsHelpDialog( VOX_SENS_DIALOG );
			}
		});
		
		layoutHelpVoxActi.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{		
				if (!disable_view) openOptionsHelpDialog( VOX_ACTI_DIALOG );
			}
		});
		
		layoutHelpIcToPhone.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{		
				if (!disable_view) openOptionsHelpDialog( IC_TO_PHONE_DIALOG );
			}
		});
		
		layoutHelpParllelAudio.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{		
				if (!disable_view) openOptionsHelpDialog( PARALLEL_AUDIO_DIALOG );
			}
		});
		
		layoutHelpHsLanguage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{		
				if (!disable_view) openOptionsHelpDialog( DEVICE_LANGUAGE_DIALOG );
			}
		});
		
		layoutHelpMyDevice.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{		
				if (!disable_view) openOptionsHelpDialog( MY_DEVICE_DIALOG );
			}
		});
		
		layoutHelpResetFactory.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{		
				if (!disable_view) openOptionsHelpDialog( RESET_FACTORY_DIALOG );
			}
		});
		
		layoutHelpVoxOperation.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{		
				if (!disable_view) openOptionsHelpDialog( VOX_OPEN_IC_DIALOG );
			}
		});
		
		layoutHelpVoxPriority.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{		
				if (!disable_view) openOptionsHelpDialog( VOX_PRIORITY_DIALOG );
			}
		});
		
		layoutHelpA2dpOverIc.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{		
				if (!disable_view) openOptionsHelpDialog( A2DP_IC_DIALOG );
			}
		});
	}
	
	/**
	 * Shows one help text chosen by the code, with only an OK button. The title view is first set
	 * to the save title, then replaced by the chosen title before the dialog is built, so the save
	 * title never shows.
	 */
	private void openOptionsHelpDialog(int i)
	{
		if(D) Log.d(TAG, "openOptionsHelpDialog dialog number - " + i);
		
		String title = "";
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		//crate a custom title
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View customTitleView = inflater.inflate(R.layout.dialog_title, null);
		TextView customTitleTextView = (TextView) customTitleView.findViewById(R.id.textView_title);
		customTitleTextView.setText(R.string.sure_save_title);
		builder.setCustomTitle(customTitleView);
		
		switch (i) {
		
		case VCM_DIALOG:
		  	title = getResources().getString(R.string.spokenStatusAnnouncments_HelpTitle);
		  	builder.setMessage(R.string.spokenStatusAnnouncments_HelpContex);
			break;

		case CTL_DIALOG:
		  	title = getResources().getString(R.string.clickToLink_HelpTitle);
		  	builder.setMessage(R.string.clickToLink_HelpContex);
			break;
			
		case AGC_DIALOG:
		  	title = getResources().getString(R.string.agcSensitivity_HelpTitle);
		  	builder.setMessage(R.string.agcSensitivity_HelpContex);
			break;
			
		case VOX_SENS_DIALOG:
			title = getResources().getString(R.string.voxSensitivity_HelpTitle);
		  	builder.setMessage(R.string.voxSensitivity_HelpContex);
			break;
			
		case IC_TO_PHONE_DIALOG:
			title = getResources().getString(R.string.icToPhone_HelpTitle);
		  	builder.setMessage(R.string.icToPhones_HelpContex);
		  	break;
		  	
		  case PARALLEL_AUDIO_DIALOG:
			title = getResources().getString(R.string.parallel_audio_streaming_HelpTitle);
		  	builder.setMessage(R.string.parallel_audio_streaming_HelpContex);
		  	break;
		  	
		case DEVICE_LANGUAGE_DIALOG:
			title = getResources().getString(R.string.deviceLanguage_HelpTitle);
		  	builder.setMessage(R.string.deviceLanguage_HelpContex);
		  	break;
		  	
		case VOX_OPEN_IC_DIALOG:
			title = getResources().getString(R.string.vox_open_ic_HelpTitle);
		  	builder.setMessage(R.string.vox_open_ic_HelpContex);
		  	break;
		  	
		case VOX_PRIORITY_DIALOG:
			title = getResources().getString(R.string.vox_priority_HelpTitle);
		  	builder.setMessage(R.string.vox_priority_HelpContex);
		  	break;
		  
		case VOX_ACTI_DIALOG:
			title = getResources().getString(R.string.voxActivation_HelpTitle);
		  	builder.setMessage(R.string.voxActivation_HelpContex);
		  	break;
		  	
		case A2DP_IC_DIALOG:
			title = getResources().getString(R.string.A2dp_audio_HelpTitle);
		  	builder.setMessage(R.string.A2dp_audio_HelpContex);
		  	break;
		  	
		case RESET_FACTORY_DIALOG:
			title = getResources().getString(R.string.reset_factory_HelpTitle);
		  	builder.setMessage(R.string.reset_factory_HelpContex);
		  	break;
		  	
		case MY_DEVICE_DIALOG:
			title = getResources().getString(R.string.device_name_HelpTitle);
		  	builder.setMessage(R.string.device_name_HelpContex);
		  	break;
		  	
		case AGC_ACTI_DIALOG:
			title = getResources().getString(R.string.agcActivation_HelpTitle);
		  	builder.setMessage(R.string.agcActivation_HelpContex);
		  	break;
		  	
		default:
			if(D) Log.d(TAG, "---> default");
		  	title = getResources().getString(R.string.spokenStatusAnnouncments_HelpTitle);
		  	builder.setMessage(R.string.spokenStatusAnnouncments_HelpContex);
			break;
				
		}	
		
		customTitleTextView.setText(title);
	    builder.setCustomTitle(customTitleView);
			
		builder.setNegativeButton(getResources().getString(R.string.ok), new android.content.DialogInterface.OnClickListener() { 
	        @Override 
	        public void onClick(DialogInterface dialog, int which)
	        {
	        	if(D) Log.d(TAG, " ---> onClick Save Changes" + which);
	        	
	        	activeAlertDialog = null;	//zeroing reference to dialog
	        }
	    }); 
		
		//create and show
		activeAlertDialog = builder.create();//save reference to dialog
	    activeAlertDialog.show(); 
	    Button noBtn = activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	    noBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}
	
	private void openFmBandSettingsDialog()
	{
		if(D) Log.d(TAG, "openFmBandSettingsDialog");
		

		//Creates the list of items
		CharSequence[] FmBandStringDecide = new String[]{ getResources().getString(R.string.fm_band_open_worldwide), getResources().getString(R.string.fm_band_open_japan) };

		// Worldwide is index 0 and Japan is index 1. The OPERATION constants used here equal the
		// REGION constants, 1 and 2, so isChangesMade and beginSavingDialog can compare the choice
		// with the REGION values directly. The region and stations change only on save.
		int selected = fm_band_param_status == FM_BAND_OPERATION_STATE_WORLDWIDE ? 0 : 1 ;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		//crate a custom title
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View customTitleView = inflater.inflate(R.layout.dialog_title, null);
		TextView customTitleTextView = (TextView) customTitleView.findViewById(R.id.textView_title);
		customTitleTextView.setText(R.string.fm_band_HelpTitle);
		builder.setCustomTitle(customTitleView);
		
		builder.setSingleChoiceItems(FmBandStringDecide, selected, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				switch (which){
				case 0:
					fm_band_param_status = FM_BAND_OPERATION_STATE_WORLDWIDE;
					
					break;
					
				case 1:
					fm_band_param_status = FM_BAND_OPERATION_STATE_JAPAN;
					
					break;
					
				default:
					fm_band_param_status = FM_BAND_OPERATION_STATE_WORLDWIDE;
	
					
					break;
					
				}
				
				buttonFmBand.setText(FmBandStringDecide[which]);
				
				isChangesMade();
				
				dialog.cancel();
				
				activeAlertDialog = null; //zeroing reference to dialog
			}
		}).setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() { 
			@Override 
			public void onClick(DialogInterface dialog, int which)
			{
				activeAlertDialog = null; //zeroing reference to dialog
				
			}
		}); 
		
	    //create and show
		activeAlertDialog = builder.create();//save reference to dialog
		
	    activeAlertDialog.show(); 
	    Button noBtn = activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	    noBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
	}
	
	/**
	 * Keeps a JSON list of six worldwide presets under "worldwide_station_array" in the app's
	 * SharedPreferences. The current six presets go into the list only when every one lies in the
	 * worldwide band; otherwise the list is written back as it was read.
	 */
	private void saveWorldwideStations() {
		//saving worldwide stations to preferences
		Context context = getContext().getApplicationContext();
		SharedPreferences prefs = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson();
		
		//get current stations of worldwide
		String worldwideStationArray_Json = prefs.getString("worldwide_station_array", "");
		
		List<Double> worldwideFmStations;
		Type woarldwideType = new TypeToken<ArrayList<Double>>(){}.getType();
		worldwideFmStations = gson.fromJson(worldwideStationArray_Json, woarldwideType);
		// An empty stored string makes Gson return null, which becomes an empty list here.
		if (worldwideFmStations == null) {	//create empty station list for array - first case
			worldwideFmStations = new ArrayList<Double>();
		}
		
		//save the stations when they are all in the worldwide band
		boolean isWordlwide = false;
		// The flag ends true only when all six presets are within 87.5 to 108.0 MHz; a preset out
		// of range clears it and ends the loop. With 88.0 at slot 0 and 70.0 at slot 1 the list is
		// not updated.
		for (int s = 0; s < 6; s++) 
		{
            double stationFreq = SettersAndGetters.getParamFmStation(s);
            if ( (stationFreq >= 87.5) && (stationFreq <= 108.0)) {
            	isWordlwide = true;
            } else {
            	isWordlwide = false;
                break;
            }
        }
		if(isWordlwide) {
            // The first save appends six entries, and later saves overwrite slots 0 to 5 in place.
            // So every list this method writes holds either zero or six entries, which the load
            // methods rely on.
            if (worldwideFmStations.size() == 0) {
            	
            	//add the saved stations
            	for (int s = 0; s < 6; s++)
				{
                    double stationFreq = SettersAndGetters.getParamFmStation(s);
                    worldwideFmStations.add(stationFreq);
				}
            } else {
            	
            	//update the vars of the stations
            	for (int s = 0; s < 6; s++)
				{
                    worldwideFmStations.set(s, SettersAndGetters.getParamFmStation( s ));
				}
            }
		}
		// Written on every call, even when the band check failed. commit writes synchronously.
		String strWorldwidestationArray = gson.toJson(worldwideFmStations);
		editor.putString("worldwide_station_array", strWorldwidestationArray);
		editor.commit();
	}

	/**
	 * Japan counterpart of saveWorldwideStations, using the key "japan_station_array" and the 76.0
	 * to 90.0 band.
	 */
	private void saveJapanStations() {
		//saving japan stations to preferences
		Context context = getContext().getApplicationContext();
		SharedPreferences prefs = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson();
		
		//get current stations of japan
		String japanStationArray_Json = prefs.getString("japan_station_array", "");
		
		List<Double> japanFmStations;
		Type japanType = new TypeToken<ArrayList<Double>>(){}.getType();
		japanFmStations = gson.fromJson(japanStationArray_Json, japanType);
		if (japanFmStations == null) {	//create empty station list for array - first case
			japanFmStations = new ArrayList<Double>();
		}
		
		//save the stations when they are all in the japan band
		boolean isJapan = false;
		for (int s = 0; s < 6; s++) 
		{
            double stationFreq = SettersAndGetters.getParamFmStation(s);
            // The Japan band, 76.0 to 90.0 MHz, overlaps the worldwide band from 87.5 to 90.0, so
            // a preset at 88.0 passes both checks. As in saveWorldwideStations, the flag ends true
            // only when all six presets are in the band.
            if ( (stationFreq >= 76.0) && (stationFreq <= 90.0) ) {
            	isJapan = true;
            } else {
            	isJapan = false;
                break;
            }
        }
		if(isJapan) {
            if (japanFmStations.size() == 0) {
            	//add the saved stations
            	for (int s = 0; s < 6; s++)
				{
                    double stationFreq = SettersAndGetters.getParamFmStation(s);
                    japanFmStations.add(stationFreq);
				}
            } else {
            	//update the vars of the stations
            	for (int s = 0; s < 6; s++)
				{
                    japanFmStations.set(s, SettersAndGetters.getParamFmStation( s ));
				}
            }
		}
		String strJapanstationArray = gson.toJson(japanFmStations);
		editor.putString("japan_station_array", strJapanstationArray);
		editor.commit();
	}
	
	/**
	 * Loads the six Japan presets into SettersAndGetters. They come from the saved list when its
	 * JSON is non-empty and holds at least one entry; otherwise every slot gets
	 * FM_STATION_JAPAN_DEFAULT. Example: a saved "[]" parses to an empty list and gives the
	 * defaults.
	 */
	private void setJapanFavoriteOrDefaultStations() {
		Context context = getContext().getApplicationContext();
		SharedPreferences prefs = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE); 
		
		Gson gson = new Gson();
		
		String japanStationArray_Json = prefs.getString("japan_station_array", "");
		
		if ( !japanStationArray_Json.equals("") ) {
			Type type = new TypeToken<ArrayList<Double>>(){}.getType();
			List<Double> stationList = gson.fromJson(japanStationArray_Json, type);
			
			if (stationList.size() > 0) {
				//set saved stations
				for (int s = 0; s < 6; s++)
				{
					// Reads slots 0 to 5, so the saved list must hold at least six entries; lists
					// written by saveJapanStations hold zero or six.
					SettersAndGetters.setParamFmStation( stationList.get(s), s ); 
				}  
			} else {
				//no saved stations - set default
				SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 0 ); 
				SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 1 ); 
				SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 2 ); 
				SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 3 ); 
				SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 4 ); 
				SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 5 );
			}
		} else {
			//no saved stations - set default
			SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 0 ); 
			SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 1 ); 
			SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 2 ); 
			SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 3 ); 
			SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 4 ); 
			SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 5 );
		}
		
	}
	
	/**
	 * Worldwide counterpart. It reads "worldwide_station_array" and falls back to
	 * FM_STATION_WORLDWIDE_DEFAULT in all six slots.
	 */
	private void setWorldwideFavoriteOrDefaultStations() {
		Context context = getContext().getApplicationContext();
		SharedPreferences prefs = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE); 
		
		Gson gson = new Gson();
		
		String worldwideStationArray_Json = prefs.getString("worldwide_station_array", "");
		
		if ( !worldwideStationArray_Json.equals("") ) {
			Type type = new TypeToken<ArrayList<Double>>(){}.getType();
			List<Double> stationList = gson.fromJson(worldwideStationArray_Json, type);
			
			if (stationList.size() > 0) {
				//set saved stations
				for (int s = 0; s < 6; s++)
				{
					SettersAndGetters.setParamFmStation( stationList.get(s), s ); 
				}  
				
			} else {
				//no saved stations - set default
				SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 0 ); 
				SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 1 ); 
				SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 2 ); 
				SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 3 ); 
				SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 4 ); 
				SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 5 );
			}
		} else {
			//no saved stations - set default
			SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 0 ); 
			SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 1 ); 
			SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 2 ); 
			SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 3 ); 
			SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 4 ); 
			SettersAndGetters.setParamFmStation( SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 5 );
		}
	}
	
	/**
	 * Maps a headset language id to a two-letter locale code. Any id without a case, such as 120,
	 * gives "en".
	 */
	private String getLanguageIdString(int languageId) {
		
		String strLanguageId = "en";
		
		switch (languageId) {
		
		case 0: //english
			strLanguageId = "en";
			break;
			
		case 20: //spanish
			strLanguageId = "es";
			break;
			
		case 40: //french
			strLanguageId = "fr";
			break;
			
		case 60: //german
			strLanguageId = "de";
			break;
			
		case 80: //italian
			strLanguageId = "it";
			break;
			
		case 100: //portuguese
			strLanguageId = "pt";
			break;
			
		case 140: //russian
			strLanguageId = "ru";
			break;
			
		case 160: //japanese
			strLanguageId = "ja";
			break;
			
		case 180: //chinese
			strLanguageId = "zh";
			break;
		
		default:
			strLanguageId = "en";
			break;
		}
		return strLanguageId;
		
	}
}
