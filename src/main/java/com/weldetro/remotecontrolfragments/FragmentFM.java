/*
 * Runs an FM radio control screen for a connected device. A configuration number from
 * SettersAndGetters sets each control to faded, off or on. setButtonsInitState paints the controls
 * from those states and from six stored preset frequencies, and the click handlers send control
 * packets through Packetier. A tap plays a filled preset or opens an editor for an empty one, and
 * a long press right after a seek stores the seek value in that slot. Selection, seek and
 * auto-tune progress live in static fields and in SettersAndGetters, so they outlast view
 * recreation, and refreshTheView repaints and rebinds the controls after each change.
 */
package com.weldetro.remotecontrolfragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.dialogs.SavingProgressDialogFragment;
import com.weldetro.structures.ControlCommandsStructures;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.weldetro.utils.FmSharingUpdateReceivedCallback;
import com.weldetro.utils.Glog;
import com.cardoapps.smartset.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Implements FmSharingUpdateReceivedCallback so ServiceStructures can call onFmSharingUpdate
 * between the register in onCreateView and the unregister in onDestroyView.
 */
public class FragmentFM extends RemoteControlFragment implements FmSharingUpdateReceivedCallback{

	private final static String TAG = "Fragment FM";
	/**
	 * Gates the Log.d calls; the Glog calls in the countdown timer and the Log.i in
	 * updateGoogleAnalytics run whatever its value.
	 */
	private final static boolean D = Debug.DEBUG_FRAGMENT_FM_SCREEN;
	/**
	 * One debounce timestamp shared by every handler here. A press on any control within 300 ms of
	 * the last accepted press on any control is dropped, so a preset tap 200 ms after a seek tap
	 * does nothing beyond its highlight.
	 */
	private long mLastClickTime = 0;
	/**
	 * Compared with the 1-based slot number in updateFmStationBackgroundAndFmPress, where a match
	 * skips that slot's repaint. It starts at -1, which matches no slot.
	 */
	private static int updateFmStationBackgroundAndFmPress =-1;
	/**
	 * Set to 1 by the seek handlers; setButtonsInitState clears it on its next run.
	 */
	private static int seekDone= 0;
	/**
	 * Scratch frequency read by saveStation. Every caller of checkFmStationValidation sets it to
	 * the same value first, because saveStation stores fm_station and not the validated argument.
	 */
	private static double fm_station;
	private Button buttonFmStation1,buttonFmStation2,buttonFmStation3,buttonFmStation4,buttonFmStation5,
	               buttonFmStation6,buttonPlayStop,buttonSeekUp,buttonSeekDown,buttonAutoTune,
	               buttonFmSharing,buttonRDS,buttonWorldwideBand,buttonJapanBand,localeBackButton;
	private TextView textViewFmCurrentFreq,textViewFmStation;
	/**
	 * Zero-based preset slot that a seek result belongs to, or -1 when no seek is pending. It is
	 * static so it survives view recreation, and a long press on that slot stores fmSeekvalue
	 * there.
	 */
	static int tempIndexSeek = -1;
	private RelativeLayout relativeLayout;
	private double currentFreq = 0;
	/**
	 * Set by screenSetup when the orientation differs from the last recorded one; initViews
	 * replays saved preset selections only while it is false.
	 */
	static boolean flagOrientationChange = false;
	/**
	 * Auto-tune progress. -1 means idle, 0..5 is the slot initViews highlights on its next run,
	 * and 6 is the final step that clicks preset 1 and returns to -1. Any value other than -1
	 * blocks another auto-tune tap.
	 */
	static int counterAutoTune = -1;
	/**
	 * Kept so that a new message can cancel the one still on screen instead of queueing behind it.
	 */
	private static Toast activeToast;
	/**
	 * The dialog currently open from this screen, or null; the dialog buttons dismiss through this
	 * reference.
	 */
	public static AlertDialog activeAlertDialog;
	private OnBackButtonPushedListener mCallback;
	private SavingProgressDialogFragment saving_dialog_frag;
	/**
	 * Activity stored statically in onAttach; setButtonsInitState reads its display density.
	 */
	static Activity mActivity;
	private CountDownTimer countDownTimer;
	/**
	 * When false, preset taps update the screen but send no play packet. initViews lowers it while
	 * it replays clicks programmatically.
	 */
	private static boolean flagDontDo = true;
	/**
	 * setButtonsInitState paints nothing unless this is true. onCreate sets it when no station
	 * index is saved, and the play/stop tap sets it.
	 */
	static boolean buttonPlayStopFlag = false;
	
	/**
	 * Auto-tune text size in px, captured from the freshly inflated button. The language shrink in
	 * setButtonsInitState therefore starts from the layout size each time and does not compound
	 * across repaints.
	 */
	static float AutotuneSizeInit;

	/**
	 * Preset frequencies rounded to two places by setParamsFmStationsInitState. A value of 0 means
	 * an empty slot and sends a tap to the edit dialog.
	 */
	private static float fmStation1Value,fmStation2Value,fmStation3Value,fmStation4Value,
	fmStation5Value,fmStation6Value;

	/**
	 * Per-control states. FADED disables a control, and what OFF and ON mean depends on the
	 * control: for play/stop, ON shows the play image and a tap sends FM on, while OFF shows the
	 * stop image and a tap sends FM off.
	 */
	private final int BUTTON_STATE_FADED = 0;
	private final int BUTTON_STATE_OFF = 1;
	private final int BUTTON_STATE_ON = 2;

	private int fm_button_state = BUTTON_STATE_FADED;
	private int seek_up_button_state = BUTTON_STATE_FADED;
	private int seek_down_button_state = BUTTON_STATE_FADED;
	private int auto_tune_button_state = BUTTON_STATE_FADED;
	private int specific_station_button_state = BUTTON_STATE_FADED;
	/**
	 * For sharing, ON means a tap requests status 1 and OFF means a tap requests status 0;
	 * fmSharingUpdate sets it from the device status.
	 */
	private int fm_sharing_state = BUTTON_STATE_FADED;
	/**
	 * Mixes both constant sets. 0 (FADED, also TOGGLE_STATE_OFF) disables RDS, 1 (TOGGLE_STATE_ON)
	 * means enabled with RDS on, and 2 (BUTTON_STATE_ON) means enabled with RDS off.
	 */
	private int rds_param_state = BUTTON_STATE_FADED;
	static Bundle savedInstanceStateRef;
	/**
	 * Selectors passed to openOptionsHelpDialog.
	 */
	private final int RDS_DIALOG = 0;
	private final int FM_BAND_DIALOG = 1;

	/**
	 * Values of the stored RDS setting from getParamRDS. They equal BUTTON_STATE_FADED and
	 * BUTTON_STATE_OFF numerically, and rds_param_state relies on that overlap.
	 */
	private  int TOGGLE_STATE_OFF = 0;
	private  int TOGGLE_STATE_ON = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a static so it outlives this instance.
		savedInstanceStateRef = savedInstanceState;
		// With no saved station index, any pending seek slot and seek value are cleared, and
		// setButtonsInitState is allowed to paint the first view.
		if (SettersAndGetters.loadindex()==-1) {
			tempIndexSeek = -1;
			SettersAndGetters.fmSeekvalue=0;
			buttonPlayStopFlag = true;
		}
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
		// Runs once per setting of doItFirstTime. The flag is cleared first, then each of the six
		// slots' stored channels is rewritten from readTheFmStateRef for that slot.
		if (SettersAndGetters.doItFirstTime == 1){
			SettersAndGetters.doItFirstTime = 0;
			SettersAndGetters.saveFmChannel(SettersAndGetters.readTheFmStateRef(0),0);
			SettersAndGetters.saveFmChannel(SettersAndGetters.readTheFmStateRef(1),1);
			SettersAndGetters.saveFmChannel(SettersAndGetters.readTheFmStateRef(2),2);
			SettersAndGetters.saveFmChannel(SettersAndGetters.readTheFmStateRef(3),3);
			SettersAndGetters.saveFmChannel(SettersAndGetters.readTheFmStateRef(4),4);
			SettersAndGetters.saveFmChannel(SettersAndGetters.readTheFmStateRef(5),5);
		}
	}

	@Override
	public void onPause() {
		if(D) Log.d(TAG, "onPause ---");
		super.onPause();
	}

	@Override
	public void onStop() {
		if(D) Log.d(TAG, "onStop ---");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if(D) Log.d(TAG, "onDestroy ---");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Balances the register in onCreateView, so sharing updates stop once the views this
		// fragment paints are gone.
		ServiceStructures.unregisterToFmSharingUpdates(null);
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (D) Log.d(TAG, "onCreateView +++");

		SettersAndGetters.setCurrentActiveRemoteFragment(FragmentManagerLogic.FRAGMENT_FM);
		SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_FM);
		
		// From here on, sharing updates may call onFmSharingUpdate and repaint this screen.
		ServiceStructures.registerToFmSharingUpdates(this);

		// The control states must be computed before initViews, because both the painting in
		// setButtonsInitState and the handlers bound in buttonsOnClick read them.
		setScreenByConfigurationSet(SettersAndGetters.getFmScreenState());
		View rootView = screenSetup(inflater, container);
		// Applies the app language before initViews; setButtonsInitState also reads getAppLanguage
		// to size the auto-tune label.
		AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());
		initViews(rootView);
		setBackgroundImage();
		updateGoogleAnalytics();
		return rootView;
	}

	private void updateGoogleAnalytics(){
		// Only logs the screen name together with the device display name. The cast requires the
		// application context to be an AnalyticsApplication, or it throws ClassCastException.
		AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();

		Log.i(TAG, "Setting screen name: " + TAG + " " + SettersAndGetters.getDisplayName());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (D) Log.d(TAG, "onAttach");

		// Stored statically for the density lookup in setButtonsInitState.
		mActivity =activity;

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// The back button calls mCallback, so an activity without OnBackButtonPushedListener
			// fails here at attach time instead of on the first back tap.
			mCallback = (OnBackButtonPushedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()	+ " must implement OnBackButtonPushedListener");
		}

	}

	private View screenSetup(LayoutInflater inflater, ViewGroup container) {

		if (D) Log.d(TAG, "screenSetup");
		View v;
		// Inflates through a clone themed with AppTheme, so the layout gets that theme whatever
		// the container's context is.
		LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));

		// orietationbefore stores 1 while in landscape and 2 while in portrait
		Configuration config= getResources().getConfiguration();
		// Both branches inflate the same layout and differ only in recording the orientation and
		// flagging a switch. For example, portrait followed by landscape leaves orietationbefore
		// at 1 and flagOrientationChange true.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (D) Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
			if (SettersAndGetters.orietationbefore == 2) {
				flagOrientationChange = true;
			}
			SettersAndGetters.orietationbefore = 1;
			v = localInflater.inflate(R.layout.fragment_remote_control_fm_layout, container, false);

		} else {
			if (D) Log.d(TAG, "---> ORIENTATION_PORTRAIT");
			if (SettersAndGetters.orietationbefore == 1) {
				flagOrientationChange = true;
			}
			SettersAndGetters.orietationbefore = 2;
			v = localInflater.inflate(R.layout.fragment_remote_control_fm_layout, container, false);
		}

		return v;
	}

	/* (non-Javadoc)
	 * Find Views, and set BUTTONS on ALL STATE
	 */
	private void initViews(View rootView) {
		if (D) Log.d(TAG, "initViews");

		localeBackButton = (Button) rootView.findViewById(R.id.fm_back_button);
		buttonPlayStop = (Button) rootView.findViewById(R.id.fm_on_off_button);
		buttonSeekUp = (Button) rootView.findViewById(R.id.fm_seek_up_button);
		buttonSeekDown = (Button) rootView.findViewById(R.id.fm_seek_down_button);
		buttonAutoTune = (Button) rootView.findViewById(R.id.fm_auto_tune_button);
		AutotuneSizeInit = buttonAutoTune.getTextSize();
		buttonFmSharing = (Button) rootView.findViewById(R.id.fm_sharing_button);
		buttonRDS = (Button) rootView.findViewById(R.id.fm_rds_button);
		buttonFmStation1 = (Button) rootView.findViewById(R.id.fm_station1_button);
		buttonFmStation2 = (Button) rootView.findViewById(R.id.fm_station2_button);
		buttonFmStation3 = (Button) rootView.findViewById(R.id.fm_station3_button);
		buttonFmStation4 = (Button) rootView.findViewById(R.id.fm_station4_button);
		buttonFmStation5 = (Button) rootView.findViewById(R.id.fm_station5_button);
		buttonFmStation6 = (Button) rootView.findViewById(R.id.fm_station6_button);
		textViewFmCurrentFreq = (TextView) rootView.findViewById(R.id.fm_freq_textview);
		textViewFmStation = (TextView) rootView.findViewById(R.id.fm_selected_station_textview);
		relativeLayout = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout1);
		
		// The saving dialog fragment is looked up by tag in MainActivity.fm, and a new one is
		// added under task_saving only when none exists. After this block saving_dialog_frag is
		// non-null, so beginSavingDialog has one to start.
		saving_dialog_frag = (SavingProgressDialogFragment) MainActivity.fm.findFragmentByTag("task_saving");
		flagDontDo = true;

		// If the Fragment is non-null, then it is currently being
		// retained across a configuration change.
		if (saving_dialog_frag == null) {
			saving_dialog_frag = new SavingProgressDialogFragment();
			MainActivity.fm.beginTransaction().add(saving_dialog_frag, "task_saving").commit();
		}

		// A 30 s timer that ticks every second. Each tick raises the typing-timer flag in
		// ServiceStructures, and finishing lowers the flag and sends FM on.
		countDownTimer = new CountDownTimer(30000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				ServiceStructures.setTimerIsWorkingAfterTypingFmStation(1);
				if (D) Log.d(TAG, "seconds remaining: " + millisUntilFinished / 1000);
				Glog.log(TAG, "seconds remaining: " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				if (D) Log.d(TAG, "done!");
				Glog.log(TAG, "done!");
				ServiceStructures.setTimerIsWorkingAfterTypingFmStation(0);
				Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_ON,0, 0, 0, 0.0);
			}
		};

		// Setting the screen layout
		setParamsFmStationsInitState();
		setLayoutsByConnectedDevice();
		setButtonsInitState();

		buttonsOnClick();

		// The replays run only when no orientation switch has been flagged.
		if (flagOrientationChange == false) {
			flagOrientationChange = false;
			// When loadindextempforcestop reports 1, the marker is cleared and the filled presets
			// are clicked with flagDontDo false, so the screen is repainted but no play packets go
			// out. Slot 1 is clicked last, so when it is filled its index 0 is the one left saved;
			// empty slots just get their normal drawable back.
			if (SettersAndGetters.loadindextempforcestop()==1) {
				SettersAndGetters.saveindextempforcestop(-1);
				flagDontDo = false;

				if (checkIfDel(buttonFmStation2))
				{
					buttonFmStation2.performClick();
				}
				else
				{
					buttonFmStation2.setSelected(false);
					buttonFmStation2.setBackgroundResource(R.drawable.button_state_fm_station_2_button);
				}

				// Clearing mLastClickTime keeps the next performClick outside the 300 ms window
				// that every click handler checks against it; without it the next press would be
				// dropped after only its highlight.
				mLastClickTime = 0;
				if (checkIfDel(buttonFmStation3))
				{

					buttonFmStation3.performClick();
				}
				else
				{
					buttonFmStation3.setSelected(false);
					buttonFmStation3.setBackgroundResource(R.drawable.button_state_fm_station_3_button);
				}

				mLastClickTime = 0;
				if (checkIfDel(buttonFmStation4))
					buttonFmStation4.performClick();
				else 
				{
					buttonFmStation4.setSelected(false);
					buttonFmStation4.setBackgroundResource(R.drawable.button_state_fm_station_4_button);
				}

				mLastClickTime = 0;
				if (checkIfDel(buttonFmStation5))
					buttonFmStation5.performClick();
				else
				{
					buttonFmStation5.setSelected(false);
					buttonFmStation5.setBackgroundResource(R.drawable.button_state_fm_station_5_button);
				}

				mLastClickTime = 0;
				if (checkIfDel(buttonFmStation6))
					buttonFmStation6.performClick();
				else
				{
					buttonFmStation6.setSelected(false);
					buttonFmStation6.setBackgroundResource(R.drawable.button_state_fm_station_6_button);
				}
				mLastClickTime = 0;
				if(checkIfDel(buttonFmStation1))
					buttonFmStation1.performClick();
				else
				{
					buttonFmStation1.setSelected(false);
					buttonFmStation1.setBackgroundResource(R.drawable.button_state_fm_station_1_button);
				}

				flagDontDo = true;

			}


			// A goTheMusicFm value of 1..6 picks one preset to select without a play packet, then
			// pauses the calling thread for 1000 ms. The pause runs even when the slot is empty
			// and no click happens.
			if ((SettersAndGetters.goTheMusicFm > 0) && (SettersAndGetters.goTheMusicFm < 7)) {
				flagDontDo = false;

				if (SettersAndGetters.goTheMusicFm == 1) {
					if (checkIfDel(buttonFmStation1))
						buttonFmStation1.performClick();
					try {
						Thread.sleep(1000, 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else if (SettersAndGetters.goTheMusicFm == 2) {
					if (checkIfDel(buttonFmStation2))
						buttonFmStation2.performClick();
					try {
						Thread.sleep(1000, 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else if (SettersAndGetters.goTheMusicFm == 3) {
					if (checkIfDel(buttonFmStation3))
						buttonFmStation3.performClick();
					try {
						Thread.sleep(1000, 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else if (SettersAndGetters.goTheMusicFm == 4) {
					if (checkIfDel(buttonFmStation4))
						buttonFmStation4.performClick();
					try {
						Thread.sleep(1000, 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else if (SettersAndGetters.goTheMusicFm == 5) {
					if (checkIfDel(buttonFmStation5))
						buttonFmStation5.performClick();
					try {
						Thread.sleep(1000, 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else if (SettersAndGetters.goTheMusicFm == 6) {
					if (checkIfDel(buttonFmStation6))
						buttonFmStation6.performClick();
					try {
						Thread.sleep(1000, 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				flagDontDo = true;
			}
		}
		// Each view creation advances a running auto-tune by one slot. Counter 0 highlights preset
		// 1 and becomes 1, and so on until 5 highlights preset 6 and becomes 6. At 6 the counter
		// returns to -1 and preset 1 is clicked if it holds a station.
		if ((counterAutoTune != -1) && (counterAutoTune < 6))
		{
			updateFmStationBackgroundAndFmPress(counterAutoTune);
			counterAutoTune++;
		}
		else if (counterAutoTune == 6)
		{
			counterAutoTune = -1;
			if (checkIfDel(buttonFmStation1)) {
				buttonFmStation1.performClick();
			}
			counterAutoTune  = -1;
		}
		else
		{
			counterAutoTune  = -1;
		}
		
		// Runs last so that empty slots show the + label and the disabled image after all the
		// highlighting and replays above.
		setStateDel(buttonFmStation1,1);
		setStateDel(buttonFmStation2,2);
		setStateDel(buttonFmStation3,3);
		setStateDel(buttonFmStation4,4);
		setStateDel(buttonFmStation5,5);
		setStateDel(buttonFmStation6,6);
	}
	/**
	 * Repaints an empty slot as a + button with the disabled image for its 1-based position; a
	 * filled slot is left unchanged.
	 */
	private void setStateDel(Button button, int step)
	{
		if (!checkIfDel(button))
		{
			button.setSelected(false);
			button.setText("+");
			if (step == 1)
				button.setBackgroundResource(R.drawable.fm_screen_station_1_disabled);
			else if (step == 2)
				button.setBackgroundResource(R.drawable.fm_screen_station_2_disabled);
			else if (step == 3)
				button.setBackgroundResource(R.drawable.fm_screen_station_3_disabled);		
			else if (step == 4)
				button.setBackgroundResource(R.drawable.fm_screen_station_4_disabled);			
			else if (step == 5)
				button.setBackgroundResource(R.drawable.fm_screen_station_5_disabled);
			else if (step == 6)
				button.setBackgroundResource(R.drawable.fm_screen_station_6_disabled);
		}
		
	}
	/**
	 * Returns true when the button holds a station. The labels + and 0.0 mark an empty slot and
	 * are compared ignoring case, while a label such as 98.1 returns true.
	 */
	private boolean checkIfDel(Button button)
	{
		if (button.getText().toString().equalsIgnoreCase("+"))
			return false;
		else if (button.getText().toString().equalsIgnoreCase("0.0"))
			return false;
		else
			return true;
	}
	/**
	 * Maps a zero-based slot to its button and forwards the value and the same slot to
	 * setButtonText; any other index does nothing.
	 */
	private void setTheGoodButton(int index,float myFloat)
	{
		switch (index) {
		case 0:
			setButtonText(buttonFmStation1, myFloat, 0);
			break;
		case 1:
			setButtonText(buttonFmStation2, myFloat, 1);
			break;
		case 2:
			setButtonText(buttonFmStation3, myFloat, 2);
			break;
		case 3:
			setButtonText(buttonFmStation4, myFloat, 3);
			break;
		case 4:
			setButtonText(buttonFmStation5, myFloat, 4);
			break;
		case 5:
			setButtonText(buttonFmStation6, myFloat, 5);
			break;
		default:
			break;
		}
	}
	private void buttonsOnClick() {

		/*
		 * Click handlers
		 */
		localeBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				// Hands the back press to the activity together with this screen's category and
				// id.
				mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_REMOTE_CONTROL, FragmentManagerLogic.FRAGMENT_FM);

			}
		});

		buttonPlayStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the debounce check, so even a dropped tap lets the next
				// setButtonsInitState paint.
				buttonPlayStopFlag = true;

				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				// The alternate path needs three things at once: the device is one of the four
				// kinds named here (two of them only in their 2.5 variant), the button is in the
				// OFF (stop) state, and the headset state reads 17. FM is then turned off and the
				// content frame is replaced by FragmentIC; every other combination takes the
				// normal toggle.
				if (((SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_FREECOM2)&&
						(SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_FREECOM4)&&
						(!((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK)&&
								(SettersAndGetters.getIs_packtalk_2_5())))&&
								(!((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK&&
								(SettersAndGetters.getIs_smartpack_2_5())))))||
								((fm_button_state != BUTTON_STATE_OFF)||
										(ServiceStructures.getStateHSState() != 17))){

					// ON means FM is stopped and the play image shows. The tap sends FM on plus a
					// station store, repaints, and restores the index stashed when FM was last
					// turned off, unless that stash is -1.
					if (fm_button_state == BUTTON_STATE_ON){
						Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_ON,0, 0, 0, 0.0);
						Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_STATION_STORE,0, 0, 0, 0.0);
						refreshTheView();
						int flag = SettersAndGetters.loadindextemp();
						if (flag != -1){
							SettersAndGetters. saveindex(flag);
						}
					}
					else if (fm_button_state == BUTTON_STATE_OFF){
						// OFF means FM is playing. The tap sends FM off, disables and unhighlights
						// all presets, stashes the current index in the temp slot and clears it to
						// -1, so no preset stays selected.
						Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_OFF,0, 0, 0, 0.0);

						buttonFmStation1.setEnabled(false);
						buttonFmStation2.setEnabled(false);
						buttonFmStation3.setEnabled(false);
						buttonFmStation4.setEnabled(false);
						buttonFmStation5.setEnabled(false);
						buttonFmStation6.setEnabled(false);

						buttonFmStation1.setSelected(false);
						buttonFmStation2.setSelected(false);
						buttonFmStation3.setSelected(false);
						buttonFmStation4.setSelected(false);
						buttonFmStation5.setSelected(false);
						buttonFmStation6.setSelected(false);

						buttonFmStation1.setBackgroundResource(R.drawable.button_state_fm_station_1_button);
						buttonFmStation2.setBackgroundResource(R.drawable.button_state_fm_station_2_button);
						buttonFmStation3.setBackgroundResource(R.drawable.button_state_fm_station_3_button);
						buttonFmStation4.setBackgroundResource(R.drawable.button_state_fm_station_4_button);
						buttonFmStation5.setBackgroundResource(R.drawable.button_state_fm_station_5_button);
						buttonFmStation6.setBackgroundResource(R.drawable.button_state_fm_station_6_button);

						SettersAndGetters.saveindextemp(SettersAndGetters.loadindex());
						SettersAndGetters.saveindex(-1);
						tempIndexSeek = -1;
					}
				}
				else {
					Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_OFF,0, 0, 0, 0.0);
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.content_frame, new FragmentIC());
					transaction.commit();
				}
			}
		});

		buttonSeekUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				// Only the ON state sends anything; setButtonsInitState also disables a faded seek
				// button.
				if (seek_up_button_state == BUTTON_STATE_ON){

					Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_SEEK_UP,0, 0, 0, 0.0);

					// The Handler binds to the calling thread's looper, which is the UI thread
					// here, so the runnable may touch views. 5000 ms later it stores whatever
					// fmSeekvalue holds at that moment into the seek slot and repaints again.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable(){

						@Override
						public void run() {

							textViewFmCurrentFreq.setText("" + SettersAndGetters.fmSeekvalue);
							SettersAndGetters.setParamFmStation(SettersAndGetters.fmSeekvalue,tempIndexSeek);

							seekDone=1;

							SettersAndGetters.saveFmChannel((float)(SettersAndGetters.fmSeekvalue), tempIndexSeek);
							setSelectedFmStation(tempIndexSeek);
							refreshTheView();
							Log.d("AAAAAA", "10 = " + tempIndexSeek);
						}	      	
					} 
							, 5000);

					// Shows and stores the current fmSeekvalue at once. If a preset index is
					// saved, that index becomes the seek slot; otherwise tempIndexSeek keeps its
					// previous value.
					textViewFmCurrentFreq.setText("" + SettersAndGetters.fmSeekvalue);
					if (SettersAndGetters.loadindex() != -1) {
						tempIndexSeek = SettersAndGetters.loadindex();
					}
					Log.d("AAAAAA", "9 = " + tempIndexSeek);
					SettersAndGetters.setParamFmStation(SettersAndGetters.fmSeekvalue, tempIndexSeek);

					SettersAndGetters.saveFmChannel((float) (SettersAndGetters.fmSeekvalue), tempIndexSeek);
					refreshTheView();
					seekDone=1;
				}
			}
		});

		buttonSeekDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (seek_down_button_state == BUTTON_STATE_ON){
					Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_SEEK_DOWN,0, 0, 0, 0.0);

					Handler handler = new Handler();
					handler.postDelayed(new Runnable(){

						@Override
						public void run() {

							textViewFmCurrentFreq.setText("" + SettersAndGetters.fmSeekvalue);
							SettersAndGetters.setParamFmStation(SettersAndGetters.fmSeekvalue,tempIndexSeek);

							seekDone=1;

							SettersAndGetters.saveFmChannel((float)(SettersAndGetters.fmSeekvalue), tempIndexSeek);
							setSelectedFmStation(tempIndexSeek);
							refreshTheView();
							Log.d("AAAAAA", "12 = " + tempIndexSeek);

						}	      	
					} 
							, 5000);

					// Same immediate store as seek up, into the slot taken from the saved index.
					textViewFmCurrentFreq.setText("" + SettersAndGetters.fmSeekvalue);
					if (SettersAndGetters.loadindex() != -1) {
						tempIndexSeek = SettersAndGetters.loadindex();
					}
					SettersAndGetters.setParamFmStation(SettersAndGetters.fmSeekvalue, tempIndexSeek);

					SettersAndGetters.saveFmChannel((float) (SettersAndGetters.fmSeekvalue), tempIndexSeek);

					refreshTheView();
					Log.d("AAAAAA", "11 = " + tempIndexSeek);

					seekDone=1;
				}
			}
		});

		buttonAutoTune.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return;
				}
				// A running sequence (counter not -1) blocks new requests. The counter is set to 0
				// before the button state is checked below.
				if (counterAutoTune != -1)
					return;
				else
				{
					counterAutoTune  = 0;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (auto_tune_button_state == BUTTON_STATE_ON){
					// Clears the seek slot and the saved index before the auto-tune request, so no
					// preset stays selected.
					tempIndexSeek = -1;
					SettersAndGetters.saveindex(tempIndexSeek);
					Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_AUTO_TUN,0, 0, 0, 0.0);
				}
			}
		});

		buttonFmSharing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				// Clears the acknowledgement before sending, so onFmSharingUpdate ignores updates
				// until the flag is set again. ON requests status 1 and OFF requests status 0.
				if (fm_sharing_state == BUTTON_STATE_ON){
					if (D) Log.d(TAG, "buttonFmSharing onClick BUTTON_STATE_ON");
					ServiceStructures.setFmSharingAcknowledgeReceivedFromHS(false);
					ServiceStructures.setFmSharingStatus(1);
					Packetier.packetCreatorFmSharingSet();
				}
				else if (fm_sharing_state == BUTTON_STATE_OFF){
					if (D) Log.d(TAG, "buttonFmSharing onClick BUTTON_STATE_OFF");
					ServiceStructures.setFmSharingAcknowledgeReceivedFromHS(false);
					ServiceStructures.setFmSharingStatus(0);
					Packetier.packetCreatorFmSharingSet();
				}
			}
		});

		buttonRDS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (D) Log.d(TAG, "---> buttonRDS clicked");
				// Flips between 2 (enabled, RDS off) and 1 (enabled, RDS on) and swaps the image.
				// isChangesMade then compares the result with the stored setting: if the stored
				// setting is off and the state is now 1, that counts as a change and the saving
				// dialog starts.
				if (rds_param_state == BUTTON_STATE_ON){
					rds_param_state = TOGGLE_STATE_ON;
					buttonRDS.setBackgroundResource(R.drawable.fm_screen_rds_button_pressed);
				}
				else{
					rds_param_state = BUTTON_STATE_ON;
					buttonRDS.setBackgroundResource(R.drawable.fm_screen_rds_button_not_pressed);
				}
				if (isChangesMade())
				{
					if (D) Log.d(TAG, "---> Change Was made");
					beginSavingDialog();
				}
				else
				{
					if (D) Log.d(TAG, "---> Change Wasn't made");
				}
			}

		});

		buttonRDS.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					// Returning false leaves the long press unconsumed when it falls inside the
					// debounce window.
					return false;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				openOptionsHelpDialog(RDS_DIALOG);

				return true;
			}
		});

		buttonFmStation1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The highlight runs before the debounce check, so even a dropped tap moves the
				// highlight to this slot.
				updateFmStationBackgroundAndFmPress(0);

				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				// A filled slot becomes saved index 0 and clears the seek slot. The play packet
				// carries the 1-based slot 1 and is sent only when presets are enabled and no
				// replay is running. An empty slot opens the editor, where round(0.0, 2) gives the
				// default text 0.0, which hides the delete button.
				if (fmStation1Value != 0)
				{
					setSelectedFmStation(1);
					tempIndexSeek = -1;
					SettersAndGetters.saveindex(0);
					textViewFmCurrentFreq.setText("" + SettersAndGetters.loadFmChannel(0));
					if (specific_station_button_state == BUTTON_STATE_ON){
						if (flagDontDo == true)
						Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_PLAY_STATION_I,0, 0, 1, 0.0);
					}
				}
				else{
					ChangeFmStationDialog(String.valueOf(round(fmStation1Value,2)),0);
				}
			}
		});
		buttonFmStation1.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				
				// Right after a seek that targets this slot, a long press stores fmSeekvalue here
				// without the debounce check. fm_station is set for saveStation, the value is
				// validated and saved, and then the scratch value and the seek slot are reset.
				if (tempIndexSeek == 0)
				{
					fm_station = SettersAndGetters.fmSeekvalue;
					setSelectedFmStation(1);
					checkFmStationValidation(SettersAndGetters.fmSeekvalue,tempIndexSeek);
					fm_station = Double.valueOf("0");
					tempIndexSeek = -1;
					return true;
				}
				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return false;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				// Otherwise a long press on enabled presets opens the editor with the current
				// value.
				if (specific_station_button_state == BUTTON_STATE_ON){
					ChangeFmStationDialog(String.valueOf(round(fmStation1Value,2)),0);
				}
				return true;
			}
		});

		buttonFmStation2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateFmStationBackgroundAndFmPress(1);
				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (fmStation2Value != 0)
				{
					tempIndexSeek = -1;
					
					SettersAndGetters.saveindex(1);
					
					setSelectedFmStation(2);
					textViewFmCurrentFreq.setText("" + SettersAndGetters.loadFmChannel(1));
					if (specific_station_button_state == BUTTON_STATE_ON){
						if (flagDontDo == true)
						Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_PLAY_STATION_I,0, 0, 2, 0.0);
					}
				}
					else {
						// The slot-2 editor gets String.valueOf of the float, which is also 0.0
						// for an empty slot, so the delete button stays hidden on this path.
						ChangeFmStationDialog(String.valueOf((fmStation2Value)), 1);
					}
				}
			});
		buttonFmStation2.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				
				if (tempIndexSeek == 1)
				{
					fm_station = SettersAndGetters.fmSeekvalue;
					setSelectedFmStation(2);
					checkFmStationValidation(SettersAndGetters.fmSeekvalue,tempIndexSeek);
					fm_station = Double.valueOf("0");
					tempIndexSeek = -1;
					return true;
				}
				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return false;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (specific_station_button_state == BUTTON_STATE_ON){
					// Slots 2 to 6 pass the selection through setSelectedFmStation before opening
					// the editor; that method only logs.
					setSelectedFmStation(2);	
					ChangeFmStationDialog(String.valueOf(fmStation2Value),1);
				}
				return true;
			}
		});

		buttonFmStation3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateFmStationBackgroundAndFmPress(2);
				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (fmStation3Value != 0)
				{
					
					tempIndexSeek = -1;
					SettersAndGetters.saveindex(2);
					setSelectedFmStation(3);
					textViewFmCurrentFreq.setText("" + SettersAndGetters.loadFmChannel(2));
					if (specific_station_button_state == BUTTON_STATE_ON){
						if (flagDontDo == true)
							Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_PLAY_STATION_I,0, 0, 3, 0.0);
					}
				}
				else {
					ChangeFmStationDialog(String.valueOf((fmStation3Value)),2);
				}
			}
		});
		buttonFmStation3.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				
				if (tempIndexSeek == 2)
				{
					fm_station = SettersAndGetters.fmSeekvalue;
					setSelectedFmStation(3);
					checkFmStationValidation(SettersAndGetters.fmSeekvalue,tempIndexSeek);
					fm_station = Double.valueOf("0");
					tempIndexSeek = -1;
					return true;
				}
				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return false;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (specific_station_button_state == BUTTON_STATE_ON){
					setSelectedFmStation(3);	
					ChangeFmStationDialog(String.valueOf(fmStation3Value),2);
				}
				return true;
			}
		});

		buttonFmStation4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateFmStationBackgroundAndFmPress(3);
				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (fmStation4Value != 0)
				{
					
					tempIndexSeek = -1;
					SettersAndGetters.saveindex(3);
					setSelectedFmStation(4);
					textViewFmCurrentFreq.setText("" + SettersAndGetters.loadFmChannel(3));

					if (specific_station_button_state == BUTTON_STATE_ON){
						if (flagDontDo == true)
							Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_PLAY_STATION_I,0, 0, 4, 0.0);
					}
				}					else {
					ChangeFmStationDialog(String.valueOf((fmStation4Value)),3);
				}
			}
		});
		buttonFmStation4.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (tempIndexSeek == 3)
				{
					fm_station = SettersAndGetters.fmSeekvalue;
					setSelectedFmStation(4);
					checkFmStationValidation(SettersAndGetters.fmSeekvalue,tempIndexSeek);
					fm_station = Double.valueOf("0");
					tempIndexSeek = -1;
					return true;
				}
				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return false;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (specific_station_button_state == BUTTON_STATE_ON){
					setSelectedFmStation(4);
					ChangeFmStationDialog(String.valueOf(fmStation4Value),3);			
				}
				return true;
			}
		});

		buttonFmStation5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateFmStationBackgroundAndFmPress(4);
				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (fmStation5Value != 0)
				{
					
					tempIndexSeek = -1;
					SettersAndGetters.saveindex(4);
					setSelectedFmStation(5);
					textViewFmCurrentFreq.setText("" + SettersAndGetters.loadFmChannel(4));

					if (specific_station_button_state == BUTTON_STATE_ON){
						if (flagDontDo == true)
							Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_PLAY_STATION_I,0, 0, 5, 0.0);
					}
				}						else {
					ChangeFmStationDialog(String.valueOf((fmStation5Value)),4);
				}
			}
		});
		buttonFmStation5.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (tempIndexSeek == 4)
				{
					fm_station = SettersAndGetters.fmSeekvalue;
					setSelectedFmStation(5);
					checkFmStationValidation(SettersAndGetters.fmSeekvalue,tempIndexSeek);
					fm_station = Double.valueOf("0");
					tempIndexSeek = -1;
					return true;
				}
				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return false;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (specific_station_button_state == BUTTON_STATE_ON){
					setSelectedFmStation(5);
					ChangeFmStationDialog(String.valueOf(fmStation5Value),4);			
				}
				return true;
			}
		});

		buttonFmStation6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateFmStationBackgroundAndFmPress(5);
				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (fmStation6Value != 0)
				{
					
					tempIndexSeek = -1;
					SettersAndGetters.saveindex(5);
					setSelectedFmStation(6);
					textViewFmCurrentFreq.setText("" + SettersAndGetters.loadFmChannel(5));
					if (specific_station_button_state == BUTTON_STATE_ON){
						// Stations 3 to 6 repeat the station 2 pattern, each with its own 1-based
						// number in the play packet (here 6).
						if (flagDontDo == true)
							Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_PLAY_STATION_I,0, 0, 6, 0.0);
					}
				}						else {	
					ChangeFmStationDialog(String.valueOf((fmStation6Value)),5);							
				}
			}
		});
		buttonFmStation6.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				
				if (tempIndexSeek == 5)
				{
					fm_station = SettersAndGetters.fmSeekvalue;
					setSelectedFmStation(6);
					checkFmStationValidation(SettersAndGetters.fmSeekvalue,tempIndexSeek);
					fm_station = Double.valueOf("0");
					tempIndexSeek = -1;
					return true;
				}
				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return false;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (specific_station_button_state == BUTTON_STATE_ON){
					setSelectedFmStation(6);
					ChangeFmStationDialog(String.valueOf(fmStation6Value),5);			
				}
				return true;
			}
		});
	}


	/**
	 * @param dialogNumber the number of the wanted dialog
	 * This function is called when user chooses to open an options/help dialog from this screen and creates
	 * the needed dialog.
	 */
	private void openOptionsHelpDialog(int dialogNumber){

		if (D) Log.d(TAG, "openOptionsHelpDialog dialog number - " + dialogNumber);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

		LayoutInflater dialogInflater = getActivity().getLayoutInflater();
		View dialogTitle = dialogInflater.inflate(R.layout.dialog_title, null);
		TextView titleTextView = (TextView) dialogTitle.findViewById(R.id.textView_title);
		// This title is replaced by titleText below, so only the selected help title is shown.
		titleTextView.setText(R.string.sure_save_title);

		// Set the title
		alertDialogBuilder.setCustomTitle(dialogTitle);

		String titleText;


		// FM_BAND_DIALOG shows the band help; RDS_DIALOG and any unknown number show the RDS help.
		switch(dialogNumber){

		case RDS_DIALOG:
			titleText = getResources().getString(R.string.rds_HelpTitle);
			alertDialogBuilder.setMessage(R.string.rds_HelpContex) ;
			break;

		case FM_BAND_DIALOG:
			titleText = getResources().getString(R.string.fm_band_HelpTitle);
			alertDialogBuilder.setMessage(R.string.fm_band_HelpContex) ;
			break;

		default:
			if (D) Log.d(TAG, "---> default");
			titleText = getResources().getString(R.string.rds_HelpTitle);
			alertDialogBuilder.setMessage(R.string.rds_HelpContex) ;
		}

		// Set the title
		titleTextView.setText(titleText);

		// Set the title
		alertDialogBuilder.setCustomTitle(dialogTitle);

		alertDialogBuilder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (D) Log.d(TAG, " ---> onClick Save Changes" + which);
				activeAlertDialog = null;
			}
		});

		// AlertDialog buttons exist only after show(), so the button colour is applied after it.
		activeAlertDialog = alertDialogBuilder.create();

		activeAlertDialog.show();

		// Changing text color for the button inside active dialog
		activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

	}


	/**
	 * General initialization of all controls in screen
	 */
	private void setButtonsInitState() {
		if (D) Log.d(TAG, "setButtonsInitState");
		// Everything below runs only while buttonPlayStopFlag is true; otherwise the screen keeps
		// its current look.
		if (!buttonPlayStopFlag){
			buttonPlayStopFlag = false;
		}else{
			// Device-reported station value, shown when no preset index is saved.
			double currentStationValue = ServiceStructures.getFmInfoStationValue();

			int savedStationIndex = SettersAndGetters.loadindex();
			float autoTuneTextSize = AutotuneSizeInit;
			int autoTuneTextLength = buttonAutoTune.length();
			float density = 1;
			float shiftText = 1;
			// A pending seekDone is cleared here; the density lookup runs only when none was
			// pending.
			if (seekDone != 0){
				seekDone = 0;
			}else{
				if (mActivity != null){
					if (mActivity.getResources() !=  null){
						density = mActivity.getResources().getDisplayMetrics().density;
					}
				}
			}
			// The shift is 30% of the initial text size. A 40 px auto-tune label is set to 40 - 12
			// = 28 px in the language branches below.
			double doubleValue = autoTuneTextSize;
			doubleValue = doubleValue * 0.3;
			shiftText = 0 + (float)doubleValue;

			// Languages with longer labels get a smaller auto tune text
			switch (SettersAndGetters.getAppLanguage()) {
			case SettersAndGetters.ITALIAN:
				if (D) Log.d(TAG, "---> ITALIAN");
				buttonAutoTune.setAlpha((float)(0)); //make text invisible

				buttonFmSharing.setSingleLine(true);
				buttonRDS.setSingleLine(true);
				buttonAutoTune.setSingleLine(true);
				buttonAutoTune.setTextSize(TypedValue.COMPLEX_UNIT_PX, autoTuneTextSize - shiftText);
				
				if (auto_tune_button_state == BUTTON_STATE_FADED){
					// The grey #9f9f9f marks disabled text throughout this screen, and white marks
					// active text.
					buttonAutoTune.setTextColor(Color.parseColor("#9f9f9f"));
					buttonAutoTune.setEnabled(false);
				}
				else {
					buttonAutoTune.setTextColor(Color.WHITE);
					buttonAutoTune.setEnabled(true);
				}


				buttonAutoTune.setAlpha((float)(1)); //make text visible
				break;
			case SettersAndGetters.RUSSIAN:
				if (D) Log.d(TAG, "---> RUSSIAN");
				buttonAutoTune.setAlpha((float)(0)); //make text invisible
				buttonFmSharing.setSingleLine(true);
				buttonRDS.setSingleLine(true);
				buttonAutoTune.setSingleLine(true);
				buttonAutoTune.setTextSize(TypedValue.COMPLEX_UNIT_PX, autoTuneTextSize - shiftText);
				if (auto_tune_button_state == BUTTON_STATE_FADED){
					buttonAutoTune.setTextColor(Color.parseColor("#9f9f9f"));
					buttonAutoTune.setEnabled(false);
				}
				else {
					buttonAutoTune.setTextColor(Color.WHITE);
					buttonAutoTune.setEnabled(true);
				}	
				
				buttonAutoTune.setAlpha((float)(1)); //make text visible
				
				break;
			case SettersAndGetters.PORTUGUESE:
				buttonAutoTune.setAlpha((float)(0)); //make text invisible
				buttonFmSharing.setSingleLine(true);
				buttonRDS.setSingleLine(true);
				buttonAutoTune.setSingleLine(true);
				if (D) Log.d(TAG, "---> PORTUGUESE");
				buttonAutoTune.setTextSize(TypedValue.COMPLEX_UNIT_PX, autoTuneTextSize - shiftText);
				
				if (auto_tune_button_state == BUTTON_STATE_FADED){
					buttonAutoTune.setTextColor(Color.parseColor("#9f9f9f"));
					buttonAutoTune.setEnabled(false);
				}
				else {
					buttonAutoTune.setTextColor(Color.WHITE);
					buttonAutoTune.setEnabled(true);
				}	
				
				buttonAutoTune.setAlpha((float)(1)); //make text visible
				
				break;
			case SettersAndGetters.GERMAN:
				if (D) Log.d(TAG, "---> GERMAN");
				buttonAutoTune.setAlpha((float)(0)); //make text invisible

				buttonFmSharing.setSingleLine(true);
				buttonRDS.setSingleLine(true);
				buttonAutoTune.setSingleLine(true);
				buttonAutoTune.setTextSize(TypedValue.COMPLEX_UNIT_PX, autoTuneTextSize - shiftText);
				
				if (auto_tune_button_state == BUTTON_STATE_FADED){
					buttonAutoTune.setTextColor(Color.parseColor("#9f9f9f"));
					buttonAutoTune.setEnabled(false);
				}
				else {
					buttonAutoTune.setTextColor(Color.WHITE);
					buttonAutoTune.setEnabled(true);
				}	

				buttonAutoTune.setAlpha((float)(1)); //make text visible

				break;
			case SettersAndGetters.FRENCH:
				if (D) Log.d(TAG, "---> FRENCH");
				buttonAutoTune.setAlpha((float)(0)); //make text invisible
				buttonFmSharing.setSingleLine(true);
				buttonRDS.setSingleLine(true);
				buttonAutoTune.setSingleLine(true);
				buttonAutoTune.setTextSize(TypedValue.COMPLEX_UNIT_PX, autoTuneTextSize - shiftText);
				
				if (auto_tune_button_state == BUTTON_STATE_FADED){
					buttonAutoTune.setTextColor(Color.parseColor("#9f9f9f"));
					buttonAutoTune.setEnabled(false);
				}
				else {
					buttonAutoTune.setTextColor(Color.WHITE);
					buttonAutoTune.setEnabled(true);
				}	
				
				buttonAutoTune.setAlpha((float)(1)); //make text visible
				
				break;

			case SettersAndGetters.SPANISH:
				buttonAutoTune.setAlpha((float)(0)); //make text invisible
				buttonFmSharing.setSingleLine(true);
				buttonRDS.setSingleLine(true);
				buttonAutoTune.setSingleLine(true);

				if (D) Log.d(TAG, "---> SPANISH");
				buttonAutoTune.setTextSize(TypedValue.COMPLEX_UNIT_PX, autoTuneTextSize - shiftText);
				
				if (auto_tune_button_state == BUTTON_STATE_FADED){
					buttonAutoTune.setTextColor(Color.parseColor("#9f9f9f"));
					buttonAutoTune.setEnabled(false);
				}
				else {
					buttonAutoTune.setTextColor(Color.WHITE);
					buttonAutoTune.setEnabled(true);
				}	
				
				buttonAutoTune.setAlpha((float)(1)); //make text visible
				
				break;

			default:
				if (D) Log.d(TAG, "---> Default NO changes");
				buttonAutoTune.setTextSize(TypedValue.COMPLEX_UNIT_PX, autoTuneTextSize);
				
				
				if (auto_tune_button_state == BUTTON_STATE_FADED){
					buttonAutoTune.setTextColor(Color.parseColor("#9f9f9f"));
					buttonAutoTune.setEnabled(false);
				}
				else {
					buttonAutoTune.setTextColor(Color.WHITE);
					buttonAutoTune.setEnabled(true);
				}	
				
				
				break;
			}

			// ON shows the play image with grey frequency text, OFF shows the stop image with
			// white text, and FADED shows the play image on a disabled button.
			if(fm_button_state == BUTTON_STATE_ON){
				buttonPlayStop.setBackgroundResource(R.drawable.button_state_fm_play_button);
				buttonPlayStop.setEnabled(true);
				textViewFmCurrentFreq.setTextColor(Color.parseColor("#9f9f9f"));
			}
			else if(fm_button_state == BUTTON_STATE_OFF){
				buttonPlayStop.setBackgroundResource(R.drawable.button_state_fm_stop_button);
				buttonPlayStop.setEnabled(true);
				textViewFmCurrentFreq.setTextColor(Color.WHITE);
			}
			else {  //fm_button_state == BUTTON_STATE_FADED
				buttonPlayStop.setBackgroundResource(R.drawable.button_state_fm_play_button);
				buttonPlayStop.setEnabled(false);
				textViewFmCurrentFreq.setTextColor(Color.parseColor("#9f9f9f"));
			}
			// loadindex()+1 != 0 means a preset index is saved.
			if((SettersAndGetters.loadindex()+1) != 0) {
				// When the saved slot's temp value is 0 but MyModel holds an active station, that
				// station is copied into ServiceStructures and highlighted. MyModel's index is
				// 1-based, so an active index of 3 highlights the third preset by passing 2.
				if ((SettersAndGetters.getParamTempFmStation(SettersAndGetters.loadindex()) == 0)&&(MyModel.getActiveFmStationIndex() != -1)&&(MyModel.getActiveFmStationValue() != 0)){
					ServiceStructures.setFmInfoStationValue(MyModel.getActiveFmStationValue());
					ServiceStructures.setFmInfoStationIndex(MyModel.getActiveFmStationIndex());
					textViewFmCurrentFreq.setText("" + SettersAndGetters.loadFmChannel(0));
					currentFreq = MyModel.getActiveFmStationIndex();
					updateFmStationBackgroundAndFmPress(MyModel.getActiveFmStationIndex() - 1);
				}
				else {
					if (seekDone==1) {
						textViewFmCurrentFreq.setText("" + SettersAndGetters.fmSeekvalue);
						setSelectedFmStation(0);
						return;
					}
					else {
						// Shows the saved slot's stored channel and selects it when presets are
						// enabled.
						textViewFmCurrentFreq.setText("" + SettersAndGetters.loadFmChannel(savedStationIndex));
						currentFreq = SettersAndGetters.getParamTempFmStation(savedStationIndex);
						
						if (specific_station_button_state == BUTTON_STATE_ON){
							setSelectedFmStation(savedStationIndex+1);
						}
					}
				}
			}
			else {
				// With no saved index, the device-reported value is shown instead.
				textViewFmCurrentFreq.setText("" + currentStationValue);
				currentFreq = currentStationValue;
				if (specific_station_button_state == BUTTON_STATE_ON){
					setSelectedFmStation(savedStationIndex+1);
				}
			}
			if (seek_up_button_state == BUTTON_STATE_FADED){
				buttonSeekUp.setEnabled(false);
			}
			else {
				buttonSeekUp.setEnabled(true);
			}
			if (seek_down_button_state == BUTTON_STATE_FADED){
				buttonSeekDown.setEnabled(false);
			}
			else {
				buttonSeekDown.setEnabled(true);
			}
			// An rds_param_state of 0 disables RDS; otherwise the stored setting picks the image,
			// pressed for on and not pressed for off.
			if(rds_param_state == TOGGLE_STATE_OFF){
				buttonRDS.setTextColor(Color.parseColor("#9f9f9f"));
				buttonRDS.setEnabled(false);
				buttonRDS.setBackgroundResource(R.drawable.fm_screen_rds_button_disabled);
			}
			else {
				if (SettersAndGetters.getParamRDS() == TOGGLE_STATE_OFF){
					buttonRDS.setBackgroundResource(R.drawable.fm_screen_rds_button_not_pressed);
					buttonRDS.setEnabled(true);
					buttonRDS.setTextColor(Color.WHITE);
				}
				else if(SettersAndGetters.getParamRDS() == TOGGLE_STATE_ON){
					buttonRDS.setBackgroundResource(R.drawable.fm_screen_rds_button_pressed);		
					buttonRDS.setEnabled(true);
					buttonRDS.setTextColor(Color.WHITE);
				}
			}		

			// Sharing is painted only for these four device kinds. When getPackTalkDmcState is
			// true the button is greyed out whatever fm_sharing_state says, and OFF (status 1)
			// uses the pressed image.
			if((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4)||
					(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2)||
					(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH)||
					(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK)){
				if (SettersAndGetters.getPackTalkDmcState() == false){

					if (fm_sharing_state == BUTTON_STATE_FADED){
						buttonFmSharing.setTextColor(Color.parseColor("#9f9f9f"));
						buttonFmSharing.setEnabled(false);
						buttonFmSharing.setBackgroundResource(R.drawable.fm_screen_fm_sharing_button_disabled3);
					}
					else if (fm_sharing_state == BUTTON_STATE_OFF){
						buttonFmSharing.setTextColor(Color.WHITE);
						buttonFmSharing.setEnabled(true);
						buttonFmSharing.setBackgroundResource(R.drawable.fm_screen_fm_sharing_button_pressed3);
					}
					else{
						buttonFmSharing.setTextColor(Color.WHITE);
						buttonFmSharing.setEnabled(true);
						buttonFmSharing.setBackgroundResource(R.drawable.fm_screen_fm_sharing_button_not_pressed3);		
					}
				}
				else {
					buttonFmSharing.setTextColor(Color.parseColor("#9f9f9f"));
					buttonFmSharing.setEnabled(false);
					buttonFmSharing.setBackgroundResource(R.drawable.fm_screen_fm_sharing_button_disabled3);
				}				
			}
			// Preset labels are rewritten in both cases; disabled presets also get grey text and
			// are switched off.
			if (specific_station_button_state == BUTTON_STATE_ON){

				setParamsFmStationsText();

				buttonFmStation1.setTextColor(Color.WHITE);
				buttonFmStation2.setTextColor(Color.WHITE);
				buttonFmStation3.setTextColor(Color.WHITE);
				buttonFmStation4.setTextColor(Color.WHITE);
				buttonFmStation5.setTextColor(Color.WHITE);
				buttonFmStation6.setTextColor(Color.WHITE);

			}
			else {
				setParamsFmStationsText();
				buttonFmStation1.setTextColor(Color.parseColor("#9f9f9f"));
				buttonFmStation2.setTextColor(Color.parseColor("#9f9f9f"));
				buttonFmStation3.setTextColor(Color.parseColor("#9f9f9f"));
				buttonFmStation4.setTextColor(Color.parseColor("#9f9f9f"));
				buttonFmStation5.setTextColor(Color.parseColor("#9f9f9f"));
				buttonFmStation6.setTextColor(Color.parseColor("#9f9f9f"));

				buttonFmStation1.setEnabled(false);
				buttonFmStation2.setEnabled(false);
				buttonFmStation3.setEnabled(false);
				buttonFmStation4.setEnabled(false);
				buttonFmStation5.setEnabled(false);
				buttonFmStation6.setEnabled(false);
			}
		}}

	/**
	 * @param index index of the station reported as selected
	 * Logs the selected station index
	 */
	private void setSelectedFmStation(int index) {
		if (D) Log.d(TAG, "setSelectedFmStation , index : " + index);

	}

	/**
	 * Takes a zero-based slot. -1 resets the station title, 0..5 highlight that slot and title it
	 * with its 1-based number (2 shows the title plus 3), and other values only log. While no seek
	 * is pending, fmSeekvalue is reset to the highlighted slot's stored channel.
	 */
	private void updateFmStationBackgroundAndFmPress(int index){
		switch (index+1){
		case 0:
			textViewFmStation.setText(R.string.fm_selected_station_title);
			break;
		case 1:
			if (updateFmStationBackgroundAndFmPress != 1)
			{
				if (tempIndexSeek == -1)
				{
					SettersAndGetters.fmSeekvalue=SettersAndGetters.loadFmChannel(0);
				}
				buttonFmStation1.setBackgroundResource(R.drawable.fm_screen_station_1_pressed);
				buttonFmStation2.setBackgroundResource(R.drawable.fm_screen_station_2_not_pressed);
				buttonFmStation3.setBackgroundResource(R.drawable.fm_screen_station_3_not_pressed);
				buttonFmStation4.setBackgroundResource(R.drawable.fm_screen_station_4_not_pressed);
				buttonFmStation5.setBackgroundResource(R.drawable.fm_screen_station_5_not_pressed);
				buttonFmStation6.setBackgroundResource(R.drawable.fm_screen_station_6_not_pressed);
				textViewFmStation.setText(SettersAndGetters.getApplicationContext().getResources().getString(R.string.fm_selected_station_title) + String.valueOf(1));
			}
			break;
		case 2:
			if (updateFmStationBackgroundAndFmPress != 2)
			{
				if (tempIndexSeek == -1)
				{
					SettersAndGetters.fmSeekvalue=SettersAndGetters.loadFmChannel(1);
				}
				buttonFmStation1.setBackgroundResource(R.drawable.fm_screen_station_1_not_pressed);
				buttonFmStation2.setBackgroundResource(R.drawable.fm_screen_station_2_pressed);
				buttonFmStation3.setBackgroundResource(R.drawable.fm_screen_station_3_not_pressed);
				buttonFmStation4.setBackgroundResource(R.drawable.fm_screen_station_4_not_pressed);
				buttonFmStation5.setBackgroundResource(R.drawable.fm_screen_station_5_not_pressed);
				buttonFmStation6.setBackgroundResource(R.drawable.fm_screen_station_6_not_pressed);
				textViewFmStation.setText(SettersAndGetters.getApplicationContext().getResources().getString(R.string.fm_selected_station_title) + String.valueOf(2));
			}
			break;
		case 3:
			if (updateFmStationBackgroundAndFmPress != 3)
			{
				if (tempIndexSeek == -1)
				{
					SettersAndGetters.fmSeekvalue=SettersAndGetters.loadFmChannel(2);
				}

				buttonFmStation1.setBackgroundResource(R.drawable.fm_screen_station_1_not_pressed);
				buttonFmStation2.setBackgroundResource(R.drawable.fm_screen_station_2_not_pressed);
				buttonFmStation3.setBackgroundResource(R.drawable.fm_screen_station_3_pressed);
				buttonFmStation4.setBackgroundResource(R.drawable.fm_screen_station_4_not_pressed);
				buttonFmStation5.setBackgroundResource(R.drawable.fm_screen_station_5_not_pressed);
				buttonFmStation6.setBackgroundResource(R.drawable.fm_screen_station_6_not_pressed);
				textViewFmStation.setText(SettersAndGetters.getApplicationContext().getResources().getString(R.string.fm_selected_station_title) + String.valueOf(3));
			}
			break;
		case 4:
			if (updateFmStationBackgroundAndFmPress != 4)
			{
				if (tempIndexSeek == -1)
				{
					SettersAndGetters.fmSeekvalue=SettersAndGetters.loadFmChannel(3);
				}
				buttonFmStation1.setBackgroundResource(R.drawable.fm_screen_station_1_not_pressed);
				buttonFmStation2.setBackgroundResource(R.drawable.fm_screen_station_2_not_pressed);
				buttonFmStation3.setBackgroundResource(R.drawable.fm_screen_station_3_not_pressed);
				buttonFmStation4.setBackgroundResource(R.drawable.fm_screen_station_4_pressed);
				buttonFmStation5.setBackgroundResource(R.drawable.fm_screen_station_5_not_pressed);
				buttonFmStation6.setBackgroundResource(R.drawable.fm_screen_station_6_not_pressed);
				textViewFmStation.setText(SettersAndGetters.getApplicationContext().getResources().getString(R.string.fm_selected_station_title) + String.valueOf(4));
			}
			break;
		case 5:
			if (updateFmStationBackgroundAndFmPress != 5)
			{
				if (tempIndexSeek == -1)
				{
					SettersAndGetters.fmSeekvalue=SettersAndGetters.loadFmChannel(4);
				}
				buttonFmStation1.setBackgroundResource(R.drawable.fm_screen_station_1_not_pressed);
				buttonFmStation2.setBackgroundResource(R.drawable.fm_screen_station_2_not_pressed);
				buttonFmStation3.setBackgroundResource(R.drawable.fm_screen_station_3_not_pressed);
				buttonFmStation4.setBackgroundResource(R.drawable.fm_screen_station_4_not_pressed);
				buttonFmStation5.setBackgroundResource(R.drawable.fm_screen_station_5_pressed);
				buttonFmStation6.setBackgroundResource(R.drawable.fm_screen_station_6_not_pressed);
				textViewFmStation.setText(SettersAndGetters.getApplicationContext().getResources().getString(R.string.fm_selected_station_title) + String.valueOf(5));
			}
			break;
		case 6:
			if (updateFmStationBackgroundAndFmPress != 6)
			{
				if (tempIndexSeek == -1)
				{
					SettersAndGetters.fmSeekvalue=SettersAndGetters.loadFmChannel(5);
				}
				buttonFmStation1.setBackgroundResource(R.drawable.fm_screen_station_1_not_pressed);
				buttonFmStation2.setBackgroundResource(R.drawable.fm_screen_station_2_not_pressed);
				buttonFmStation3.setBackgroundResource(R.drawable.fm_screen_station_3_not_pressed);
				buttonFmStation4.setBackgroundResource(R.drawable.fm_screen_station_4_not_pressed);
				buttonFmStation5.setBackgroundResource(R.drawable.fm_screen_station_5_not_pressed);
				buttonFmStation6.setBackgroundResource(R.drawable.fm_screen_station_6_pressed);
				textViewFmStation.setText(SettersAndGetters.getApplicationContext().getResources().getString(R.string.fm_selected_station_title) + String.valueOf(6));
			}
			break;
		default:
			if (D) Log.d(TAG, "---> default - not known index");
			break;
		}
	}

	/**
	 * Rounds half up at the given decimal places, working from the exact binary value.
	 * round(101.125, 2) gives 101.13, and 98.1f widened to 98.0999984... gives 98.1, which is why
	 * preset floats pass through here before display. Negative places throw
	 * IllegalArgumentException.
	 */
	public static double round(double value, int places) {
		if (places < 0) throw new IllegalArgumentException();

		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(places, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}


	/**
	 * Initialization of parameters array of fmStations at start time
	 */
	private void setParamsFmStationsInitState() {
		// First copies each raw stored channel into the station params, then overwrites them with
		// the value rounded to two places and narrowed to float. That value is also cached in
		// fmStation1Value..fmStation6Value, and saveStation calls this method to refresh those
		// caches.
		double fmStationValueTemp;
		if (D) Log.d(TAG, "setParamsInitState");
		fmStationValueTemp = SettersAndGetters.loadFmChannel(0);
		SettersAndGetters.setParamFmStation(fmStationValueTemp,0);

		fmStationValueTemp = SettersAndGetters.loadFmChannel(1);
		SettersAndGetters.setParamFmStation(fmStationValueTemp,1);

		fmStationValueTemp = SettersAndGetters.loadFmChannel(2);
		SettersAndGetters.setParamFmStation(fmStationValueTemp,2);

		fmStationValueTemp = SettersAndGetters.loadFmChannel(3);
		SettersAndGetters.setParamFmStation(fmStationValueTemp,3);

		fmStationValueTemp = SettersAndGetters.loadFmChannel(4);
		SettersAndGetters.setParamFmStation(fmStationValueTemp,4);

		fmStationValueTemp = SettersAndGetters.loadFmChannel(5);
		SettersAndGetters.setParamFmStation(fmStationValueTemp,5);
		DecimalFormat df = new DecimalFormat("0.##");
		fmStationValueTemp = (float) round(SettersAndGetters.loadFmChannel(0),2);
		fmStation1Value = (float) fmStationValueTemp;
		SettersAndGetters.setParamFmStation(fmStationValueTemp,0);

		fmStationValueTemp = (float) round(SettersAndGetters.loadFmChannel(1),2); 
		fmStation2Value = (float) fmStationValueTemp;
		SettersAndGetters.setParamFmStation(fmStationValueTemp,1);

		fmStationValueTemp =(float) round(SettersAndGetters.loadFmChannel(2),2);
		fmStation3Value = (float) fmStationValueTemp;
		SettersAndGetters.setParamFmStation(fmStationValueTemp,2);

		fmStationValueTemp =(float) round(SettersAndGetters.loadFmChannel(3),2);
		fmStation4Value = (float) fmStationValueTemp;
		SettersAndGetters.setParamFmStation(fmStationValueTemp,3);

		fmStationValueTemp =(float) round(SettersAndGetters.loadFmChannel(4),2);
		fmStation5Value = (float) fmStationValueTemp;
		SettersAndGetters.setParamFmStation(fmStationValueTemp,4);

		fmStationValueTemp =(float) round(SettersAndGetters.loadFmChannel(5),2);
		fmStation6Value = (float) fmStationValueTemp;
		SettersAndGetters.setParamFmStation(fmStationValueTemp,5);


	}

	/**
	 * Setup the texts presented on the screen buttons according to the stored station parameters
	 */
	private void setParamsFmStationsText() {
		if (D) Log.d(TAG, "setParamsFmStationsText");
		// For each slot, a pending seek overrides the label, the frequency view and the highlight
		// with fmSeekvalue. Otherwise the cached value is shown, and the saved slot is highlighted
		// with its value in the frequency view.
		if (tempIndexSeek==0)
		{
			buttonFmStation1.setText(""+round( SettersAndGetters.fmSeekvalue,2));
			textViewFmCurrentFreq.setText(""+round( SettersAndGetters.fmSeekvalue,2));
			updateFmStationBackgroundAndFmPress(tempIndexSeek);
		}
		else
		{
			buttonFmStation1.setText(""+ round(fmStation1Value,2));
			if (SettersAndGetters.loadindex() == 0)
			{
				updateFmStationBackgroundAndFmPress(0);
				textViewFmCurrentFreq.setText("" + round(fmStation1Value,2));
			}
		}

		if (tempIndexSeek==1)
		{
			buttonFmStation2.setText(""+round( SettersAndGetters.fmSeekvalue,2));
			textViewFmCurrentFreq.setText(""+round( SettersAndGetters.fmSeekvalue,2));
			updateFmStationBackgroundAndFmPress(tempIndexSeek);
		}
		else
		{
			buttonFmStation2.setText("" + round(fmStation2Value,2));
			if (SettersAndGetters.loadindex() == 1)
			{
				updateFmStationBackgroundAndFmPress(1);
				textViewFmCurrentFreq.setText("" + round(fmStation2Value,2));
			}
		}
		if (tempIndexSeek==2)
		{
			buttonFmStation3.setText(""+round( SettersAndGetters.fmSeekvalue,2));
			textViewFmCurrentFreq.setText(""+round( SettersAndGetters.fmSeekvalue,2));
			updateFmStationBackgroundAndFmPress(tempIndexSeek);
		}
		else
		{
			buttonFmStation3.setText("" + round(fmStation3Value,2));
			if (SettersAndGetters.loadindex() == 2)
			{
				updateFmStationBackgroundAndFmPress(2);
				textViewFmCurrentFreq.setText("" + round(fmStation3Value,2));
			}
		}
		if (tempIndexSeek==3)
		{
			buttonFmStation4.setText(""+round( SettersAndGetters.fmSeekvalue,2));
			textViewFmCurrentFreq.setText(""+round( SettersAndGetters.fmSeekvalue,2));
			updateFmStationBackgroundAndFmPress(tempIndexSeek);
		}
		else
		{
			buttonFmStation4.setText("" + round(fmStation4Value,2));
			if (SettersAndGetters.loadindex() == 3)
			{
				updateFmStationBackgroundAndFmPress(3);
				textViewFmCurrentFreq.setText("" + round(fmStation4Value,2));
			}
		}
		if (tempIndexSeek==4)
		{
			buttonFmStation5.setText(""+round( SettersAndGetters.fmSeekvalue,2));
			textViewFmCurrentFreq.setText(""+round( SettersAndGetters.fmSeekvalue,2));
			updateFmStationBackgroundAndFmPress(tempIndexSeek);
		}
		else
		{
			buttonFmStation5.setText("" + round(fmStation5Value,2));
			if (SettersAndGetters.loadindex() == 4)
			{
				updateFmStationBackgroundAndFmPress(4);
				textViewFmCurrentFreq.setText("" + round(fmStation5Value,2));
			}
		}
		if (tempIndexSeek==5)
		{
			buttonFmStation6.setText(""+round( SettersAndGetters.fmSeekvalue,2));
			textViewFmCurrentFreq.setText(""+round( SettersAndGetters.fmSeekvalue,2));
			updateFmStationBackgroundAndFmPress(tempIndexSeek);
		}
		else
		{
			buttonFmStation6.setText("" + round(fmStation6Value,2));
			if (SettersAndGetters.loadindex() == 5)
			{
				updateFmStationBackgroundAndFmPress(5);
				textViewFmCurrentFreq.setText("" + round(fmStation6Value,2));
			}
		}

	}

	/**
	 * Shows the rounded value first. If this slot is the seek target, the label is replaced with
	 * fmSeekvalue and the slot is highlighted.
	 */
	private void setButtonText(Button button, double myFloat, int index)
	{
		Log.d("AAAAAA", "7 = " + myFloat);
		Log.d("AAAAAA", "8 = " + tempIndexSeek);
		button.setText("" + round(myFloat,2));
		if (index == tempIndexSeek)
		{
			myFloat = SettersAndGetters.fmSeekvalue;
			updateFmStationBackgroundAndFmPress(tempIndexSeek);
			button.setText("" + round(myFloat,2));
		}
		Log.d("AAAAAA", "77 = " + myFloat);
	}

	/**
	 * Setup of parameters of fm radio stations
	 */
	private void setTempArrayToConstantArray() {
		if (D) Log.d(TAG, "setTempArrayToConstantArray");
		// Copies the six station params into the temp station params, slot by slot.
		SettersAndGetters.setParamTempFmStation(SettersAndGetters.getParamFmStation(0),0);
		SettersAndGetters.setParamTempFmStation(SettersAndGetters.getParamFmStation(1),1);
		SettersAndGetters.setParamTempFmStation(SettersAndGetters.getParamFmStation(2),2);
		SettersAndGetters.setParamTempFmStation(SettersAndGetters.getParamFmStation(3),3);
		SettersAndGetters.setParamTempFmStation(SettersAndGetters.getParamFmStation(4),4);
		SettersAndGetters.setParamTempFmStation(SettersAndGetters.getParamFmStation(5),5);
	}

	/**
	 * @param configurationSet the device configuration set
	 * This function manages the screen according to the configuration set
	 */
	private void setScreenByConfigurationSet(int configurationSet) {
		if (D) Log.d(TAG, "setScreenByConfigurationSet");


		// Reads the device sharing status first. Cases 0, 3 and 4 then overwrite fm_sharing_state,
		// case 1 reads it again after setting ON, and case 2 or any other number leaves every
		// state as it was.
		fmSharingUpdate();

		switch (configurationSet) {
		// Case 0 makes only play available and fades every other control.
		case 0:
			fm_button_state = BUTTON_STATE_ON;
			seek_up_button_state = BUTTON_STATE_FADED;
			seek_down_button_state = BUTTON_STATE_FADED;
			auto_tune_button_state = BUTTON_STATE_FADED;
			specific_station_button_state = BUTTON_STATE_FADED;
			fm_sharing_state = BUTTON_STATE_FADED;
			rds_param_state = BUTTON_STATE_FADED;
			break;
		// Case 3 enables all controls with FM in the OFF (stop) state and sharing OFF.
		case 3:
			fm_button_state = BUTTON_STATE_OFF;
			seek_up_button_state = BUTTON_STATE_ON;
			seek_down_button_state = BUTTON_STATE_ON;
			auto_tune_button_state = BUTTON_STATE_ON;
			specific_station_button_state = BUTTON_STATE_ON;
			fm_sharing_state = BUTTON_STATE_OFF;
			rds_param_state = BUTTON_STATE_ON;
			break;
		case 1:
			fm_button_state = BUTTON_STATE_OFF;
			seek_up_button_state = BUTTON_STATE_ON;
			seek_down_button_state = BUTTON_STATE_ON;
			auto_tune_button_state = BUTTON_STATE_ON;
			specific_station_button_state = BUTTON_STATE_ON;
			fm_sharing_state = BUTTON_STATE_ON;
			rds_param_state = BUTTON_STATE_ON;
			fmSharingUpdate();

			break;
		case 2:
			if (D) Log.d(TAG, "---> FM_CONFIGURATION_SET_NO_ACCESS");
			break;
		// Case 4 is like case 3 but fades sharing.
		case 4:
			fm_button_state = BUTTON_STATE_OFF;
			seek_up_button_state = BUTTON_STATE_ON;
			seek_down_button_state = BUTTON_STATE_ON;
			auto_tune_button_state = BUTTON_STATE_ON;
			specific_station_button_state = BUTTON_STATE_ON;
			fm_sharing_state = BUTTON_STATE_FADED;
			rds_param_state = BUTTON_STATE_ON;
			break;

		default:
			if (D) Log.d(TAG, "---> configurationSet default");
			break;
		}	
		// An enabled RDS button starts from the stored setting, so the first tap changes it.
		if ((rds_param_state == BUTTON_STATE_ON)&&(SettersAndGetters.getParamRDS() == TOGGLE_STATE_ON)){
			rds_param_state = TOGGLE_STATE_ON;
		}
	}

	// Update fm sharing button from HS data
	private void fmSharingUpdate() {
		// Applies only to the four device kinds checked here: status 1 maps to OFF, 0 maps to ON,
		// and any other value fades the button. For other devices fm_sharing_state is left
		// unchanged.
		if((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2)||
				(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4)||
				(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIs_packtalk_2_5())||
				(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK && SettersAndGetters.getIs_smartpack_2_5())){

			int fmSharingStatus = ServiceStructures.getFmSharingStatus();

			if (fmSharingStatus == 1) {
				fm_sharing_state = BUTTON_STATE_OFF;
			}
			else if (fmSharingStatus == 0) {
				fm_sharing_state = BUTTON_STATE_ON;
			}
			else {
				fm_sharing_state = BUTTON_STATE_FADED;
			}
		}
	}

	/**
	 * Opens the frequency editor for a zero-based slot number, prefilled with defualt.
	 */
	public void ChangeFmStationDialog(String defualt,final int number) {
		if (D) Log.d(TAG, "SaveChangesDialog");
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

		LayoutInflater dialogInflater = getActivity().getLayoutInflater();
		View dialogTitle = dialogInflater.inflate(R.layout.dialog_title, null);
		TextView titleTextView = (TextView) dialogTitle.findViewById(R.id.textView_title);

		titleTextView.setText(R.string.fm_edit_dialog_title1);
		alertDialogBuilder.setCustomTitle(dialogTitle);

		alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (D) Log.d(TAG, " ---> onClick Positive" + which);
				refreshTheView();
			}
		});

		alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (D) Log.d(TAG, " ---> onClick Save Changes" + which);
				activeAlertDialog = null;
			}
		});

		LayoutInflater inflater = getActivity().getLayoutInflater();
		final View view = inflater.inflate(R.layout.dialog_grouping_new_group, (ViewGroup) getActivity().getWindow().getDecorView(), false);
		final EditText editTextStation = (EditText) view.findViewById(R.id.dialog_new_group_name_edit_text);

		// Uses a numeric keyboard with decimal point and sign, and places the cursor after the
		// prefilled value.
		editTextStation.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		editTextStation.setText(defualt);

		editTextStation.setSelection(editTextStation.getText().length());

		InputMethodManager imm = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open for the text field.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		final AudioManager audioManager = (AudioManager) SettersAndGetters.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		// System sounds are muted while the editor is open. The dismiss listener restores the
		// captured volume whichever path closes the dialog.
		final int systemVolumeBefore = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		audioManager.setStreamVolume( AudioManager.STREAM_SYSTEM, 0, 0 );

		alertDialogBuilder.setView(view);

		// The delete button is offered only for these device kinds, and only for a slot other than
		// the first whose value is not 0.0.
		if ((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2)||
				(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4)||
				(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH)||
				((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK)&&
						(SettersAndGetters.getIs_packtalk_2_5()))||
						((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK)&&
						(SettersAndGetters.getIs_smartpack_2_5())))
		{
			if ((number != 0)&&(!defualt.equals("0.0")))
				alertDialogBuilder.setNeutralButton(getResources().getString(R.string.grouping_main_group_delete_title), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Resets MyModel's active station to what the device reports, then
						// validates and saves 0 for this slot. The 0 is accepted because this slot
						// is never the first.
						MyModel.setActiveFmStationIndex(-1);
						MyModel.setActiveFmStationValue(0);
						MyModel.setActiveFmStationValue(ServiceStructures.getFmInfoStationValue());
						MyModel.setActiveFmStationIndex(ServiceStructures.getFmInfoStationIndex());

						InputMethodManager imm = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						fm_station = Double.valueOf("0");
						checkFmStationValidation(fm_station,number);
						imm = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);  
					}
				});
		}

		activeAlertDialog = alertDialogBuilder.create();
		activeAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, systemVolumeBefore, 0);
			}
		});
		activeAlertDialog.show();

		//prevent closing dialog, only close it when string correctly
		activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
		activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

		
		if ((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2)||
				(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4)||
				(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH)||
				((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK)&&
						(SettersAndGetters.getIs_packtalk_2_5()))||
						((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK)&&
						(SettersAndGetters.getIs_smartpack_2_5())))
		{
			if ((number != 0)&&(!defualt.equals("0.0")))
				activeAlertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
		}
		// Cancel hides the keyboard, dismisses the dialog, clears the reference and repaints empty
		// slots as +. Like the OK handler, it replaces the default handler after show(), when
		// getButton can return the button.
		activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View dialog) {

				if(dialog != null) {
					InputMethodManager imm = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(dialog.getWindowToken(), 0);
				}
				if (activeAlertDialog != null) {
					activeAlertDialog.dismiss();
				}
				activeAlertDialog = null;
				
				setStateDel(buttonFmStation1,1);
				setStateDel(buttonFmStation2,2);
				setStateDel(buttonFmStation3,3);
				setStateDel(buttonFmStation4,4);
				setStateDel(buttonFmStation5,5);
				setStateDel(buttonFmStation6,6);

			}
		});

		// OK dismisses the dialog only when a station is saved; invalid input leaves it open with
		// a toast.
		activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View dialog) {

				// Prevent too fast clicks
				if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				InputMethodManager imm = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				boolean flag_valid = true;
				boolean flag_delete = false;
				boolean flag_bad_length = false;
				int length = editTextStation.getText().length();
				String checkString = editTextStation.getText().toString();
				
				// + is the empty-slot label, so submitting it unchanged does nothing.
				if (checkString.equalsIgnoreCase("+"))
					return;

				SettersAndGetters.getSwVersion();
				SettersAndGetters.getSwSubversion();
				int swReVersion = SettersAndGetters.getSwRevision();
				boolean NewVersion = false;

				// Three device kinds always allow delete-by-zero input; the other two allow it
				// only from revision 908.
				if ((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2)
						||(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4)
						||(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH)
						||((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK)&&(swReVersion >= 908))
						||((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK)&&(swReVersion >= 908)))
				{
					NewVersion = true;
				} 		

				// On newer devices an empty entry or one made only of zeros and dots deletes the station
				if ((NewVersion)&&((checkString.contains("0")
						&&(checkString.replace("."  , "").replace("0"  , "").length() == 0))
						||(checkString.length() == 0)))
				{
					editTextStation.setText("0.0");
					flag_delete = true;
				}
				else if (editTextStation != null) { 
					// Outside the delete case the text must be 2 to 5 characters long. 98.1 has 4
					// and passes, while 9 and 108.00 fail with the invalid-number toast.
					if ((length < 2)||(length > 5)) {
						flag_valid = false;
						flag_bad_length = true;
					}
				}
				else {
					flag_valid = false;
				}

				if (flag_valid) {
					if (D) Log.d(TAG, " ---> valid lenght");		
					// Only digits, spaces and dots pass this check before parsing.
					if (Pattern.compile("^[0-9 .]+$").matcher(editTextStation.getText().toString()).matches()) {
						fm_station = Double.valueOf(editTextStation.getText().toString());
						// A parsed 0 is saved only on the delete path and never in slot 0; "00" on
						// an older device or in slot 0 shows the cannot-delete message.
						if (fm_station == 0)
						{
							if (flag_delete && number != 0) {
								if (activeAlertDialog != null) {
									activeAlertDialog.dismiss();
								}
								activeAlertDialog = null;
								saveStation(number);
								SettersAndGetters.saveindex(number);
								SettersAndGetters.saveFmChannel((float) (fm_station),number);
								refreshTheView();			
							}
							else {
								activeToast = Toast.makeText(SettersAndGetters.getApplicationContext(), SettersAndGetters.getApplicationContext().getResources().getString(R.string.fm_can_not_delete_station), Toast.LENGTH_SHORT);  
								activeToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
								activeToast.show();
							}
						}
						else {
							// A non-zero value goes through range validation, which saves and
							// dismisses only when the value fits the region band.
							if (!flag_delete) {
								checkFmStationValidation(fm_station,number);
							}
							refreshTheView();			
						}
					}
					else if(Pattern.compile("^[0-9]+$").matcher(editTextStation.getText().toString()).matches()){
						fm_station = Double.valueOf(editTextStation.getText().toString() + ".0");

						checkFmStationValidation(fm_station,number);
					}
					else {
						if (D) Log.d(TAG, " ---> invalid char");
						// Cancels the previous toast so the new message replaces it.
						if(activeToast != null){
							activeToast.cancel();  
						}

						activeToast = Toast.makeText(SettersAndGetters.getApplicationContext(), SettersAndGetters.getApplicationContext().getResources().getString(R.string.my_device_invalid_error_msg_lang), Toast.LENGTH_SHORT);  
						activeToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
						activeToast.show();
					}
				}else{		
					if(activeToast != null){
						activeToast.cancel();  
					}
					if (!checkString.equalsIgnoreCase("+")) {
						// A bad length shows pad_invalid_num; any other invalid state shows the
						// empty-entry message.
						if(flag_bad_length) {
							activeToast = Toast.makeText(SettersAndGetters.getApplicationContext(), SettersAndGetters.getApplicationContext().getResources().getString(R.string.pad_invalid_num), Toast.LENGTH_SHORT);  
						}
						else {
							activeToast = Toast.makeText(SettersAndGetters.getApplicationContext(), SettersAndGetters.getApplicationContext().getResources().getString(R.string.my_device_invalid_error_msg_empty), Toast.LENGTH_SHORT);  
						}
						activeToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
						activeToast.show();
					}
				}

			}
		});

	}
	/**
	 * @param indext chosen button index number
	 * This function adds/changes station values
	 */
	private void checkFmStationValidation(double result, int indext)	{
		// Accepts a value inside the region band, or 0 for any slot except the first; any other
		// region setting accepts nothing. In the worldwide band 87.5 and 108.0 both pass, while
		// 108.1 fails. fm_station must already hold the same value, because saveStation stores
		// fm_station.
		boolean flag_out = false;

		if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_WORLDWIDE)
		{
			if(((result >= 87.5)&&(result <= 108.0))||((result==0)&&(indext!=0))){
				flag_out = true;	
			}
		}
		else if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_JAPAN)
		{
			if(((result >= SettersAndGetters.FM_MIN_JAPAN_VALUE)&&(result <= SettersAndGetters.FM_MAX_JAPAN_VALUE))||((result==0)&&(indext!=0))){
				flag_out = true;	
			}
		}

		if (flag_out)
		{
			// On success the editor is closed, the slot is saved and selected, and its channel is
			// stored from result before a repaint.
			if (activeAlertDialog != null) {
				activeAlertDialog.dismiss();
			}
			activeAlertDialog = null;	
			saveStation(indext);
			SettersAndGetters.saveindex(indext);

			SettersAndGetters.saveFmChannel((float) (result),indext);
			refreshTheView();	
		}
		else
		{
			if(activeToast != null){
				activeToast.cancel();  	
			}

			activeToast = Toast.makeText(SettersAndGetters.getApplicationContext(), getResources().getString(R.string.pad_invalid_num), Toast.LENGTH_SHORT);  
			activeToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
			activeToast.show();
		}
	}

	private void saveStation(int indexPressed) {
		// Stores fm_station in the channel and in both param sets. It then sends save-frequency
		// with the 1-based slot and that value, waits 500 ms on the calling thread, and sends play
		// for the same slot; indexPressed 2 saves and plays station 3.
		SettersAndGetters.saveFmChannel((float) (fm_station),indexPressed);
		SettersAndGetters.setParamFmStation(fm_station,indexPressed);
		SettersAndGetters.setParamTempFmStation(fm_station, indexPressed);

		double dval = SettersAndGetters.getParamTempFmStation(indexPressed);
		Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_SAVE_FREQ_IN_STATION,0, 0, indexPressed+ 1, dval);
		try {
			Thread.sleep(500, 0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_PLAY_STATION_I,0, 0, indexPressed+ 1, 0.0);
		tempIndexSeek = -1;
		// The saved index ends up as indexPressed, because the second saveindex call overwrites
		// this one.
		SettersAndGetters.saveindex(1);
		setSelectedFmStation(indexPressed+1);
		SettersAndGetters.saveindex(indexPressed);
		// Refreshes the cached preset values and labels so that the new frequency is shown.
		setParamsFmStationsInitState();
		setParamsFmStationsText();
		
		// Converts to the 1-based number for setSelectedFmStation, which only logs; anything
		// outside 0..5 becomes -1.
		switch (indexPressed) {
		
		case 0:
			indexPressed = 1;
			break;
		case 1:
			indexPressed = 2;
			break;
		case 2:
			indexPressed = 3;
			break;
		case 3:
			indexPressed = 4;
			break;
		case 4:
			indexPressed = 5;
			break;
		case 5:
			indexPressed = 6;
			break;
	
		default:
			if (D) Log.d(TAG, "---> default - not known index");
			indexPressed = -1;
			break;
		}
		 
		setSelectedFmStation(indexPressed);
		
		refreshTheView();

	}

	private void setLayoutsByConnectedDevice(){

		if(D) Log.d(TAG, "setLayoutsByConnectedDevice");

		// Sharing is hidden by default and shown only for the device kinds below; two of them also
		// need 3.0 in the display name.
		buttonFmSharing.setVisibility(View.GONE);

		switch (SettersAndGetters.getDeviceConnected()) {

		case SettersAndGetters.DEVICE_CONNECTED_FREECOM2:
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM4:
			buttonFmSharing.setVisibility(View.VISIBLE);
			break;
		case SettersAndGetters.DEVICE_CONNECTED_SMARTH:
			buttonFmSharing.setVisibility(View.VISIBLE);
			break;
		case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:
			if (SettersAndGetters.getDisplayName().contains("3.0")) {
				buttonFmSharing.setVisibility(View.VISIBLE);
			} 
			break;
		case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:
			if (SettersAndGetters.getDisplayName().contains("3.0")) {
				buttonFmSharing.setVisibility(View.VISIBLE);
			} 
			break;
		default:
			if (D) Log.d(TAG, "---> setLayoutsByConnectedDevice default");
			break;
		}
	}

	@Override
	public void onFmSharingUpdate() {

		// Repaints only once the acknowledgement flag is true; the sharing tap clears that flag
		// before each request.
		if (ServiceStructures.isFmSharingAcknowledgeReceivedFromHS()){
			refreshTheView();
		}

	}

	private void refreshTheView() {

		// Re-reads the sharing status, repaints every control and rebinds all listeners. Setting a
		// listener replaces the previous one, so rebinding does not stack handlers.
		fmSharingUpdate();
		setButtonsInitState();
		buttonsOnClick();

	}

	private boolean isChangesMade(){

		// Compares the RDS button state with the stored setting and records the result in the
		// global save-changes flag. A stored on with a state other than 1, or a stored off with a
		// state other than 2, counts as a change.
		if (SettersAndGetters.getParamRDS() == TOGGLE_STATE_ON){
			if (rds_param_state != TOGGLE_STATE_ON){
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		}
		else if(SettersAndGetters.getParamRDS() == TOGGLE_STATE_OFF){
			if (rds_param_state != BUTTON_STATE_ON){
				SettersAndGetters.setIsSaveChangesMade(true);
				return true;
			}
		}

		SettersAndGetters.setIsSaveChangesMade(false);
		return false;
	}


	/**
	 * Show the dialog with indeterminate progress bar
	 */
	private void beginSavingDialog(){
		if (D) Log.d(TAG, "beginSavingDialog");

		// Writes state 1 as RDS on and any other state as off, then starts the progress dialog
		// fragment set up in initViews.
		if (rds_param_state== TOGGLE_STATE_ON) {
			SettersAndGetters.setParamRDS(TOGGLE_STATE_ON);
		}
		else {
			SettersAndGetters.setParamRDS(TOGGLE_STATE_OFF);
		}
		saving_dialog_frag.start();

	}

	private void setBackgroundImage() {
		SharedPreferences prefs = getContext().getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		// Any non-empty preference value selects the user image, read from the fixed file on
		// external storage; otherwise the layout's background stays.
		if (!prefs.getString("background image", "").equalsIgnoreCase("")) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// An inSampleSize of 8 decodes at one eighth of each side, so a 1080 x 1920 image
			// becomes 135 x 240, one sixty-fourth of the pixels.
			options.inSampleSize = 8;
			Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/selectedImageByUser.png", options);
			relativeLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
		}
	}
}
