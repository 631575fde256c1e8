/*
 * Drives the main-menu screen of a headset remote control. onCreateView marks this screen as
 * active and registers for callbacks. It then turns the stored main-menu configuration set and the
 * DMC state into per-button states, inflates a layout chosen by device type and wires click
 * handlers. These handlers either send control commands through Packetier or pass
 * FragmentManagerLogic codes to the host activity through OnFragmentPass. Most device and headset
 * state is read from the static SettersAndGetters, while the button-state fields must be filled by
 * setScreenByConfigurationSet before initViews applies them to the views. The registered callbacks
 * later recompute the DMC state and reapply it, and a cleared statistics list makes every entry be
 * resubmitted on a worker pool.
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.PPFModel;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.cardoremotecontrol.StatisticsModel;
import com.weldetro.server.HeadSetStatistics;
import com.weldetro.settingsfragments.FragmentSettingsGrouping;
import com.weldetro.structures.ControlCommandsStructures;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.ActiveGroupDefinedCallback;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.weldetro.utils.Glog;
import com.weldetro.utils.HeadSetStatisticsCommand;
import com.weldetro.utils.RefreshDmcButtonCallback;
import com.weldetro.utils.StateUtils;
import com.weldetro.utils.StatisticsListIsClearedCallback;
import com.cardoapps.smartset.R;
import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Gets DMC-refresh, active-group and statistics-cleared notifications because onCreateView
 * registers it with SettersAndGetters and ServiceStructures. The active-group and DMC-refresh
 * registrations are dropped by passing this in onDestroyView.
 */
public class FragmentMainManu extends Fragment implements RefreshDmcButtonCallback, ActiveGroupDefinedCallback, StatisticsListIsClearedCallback
{
	private Tracker mTracker;
	
	private Button button_hfp;
	private Button button_a2dp;
	private Button button_fm;
	private Button button_product_upgrade;
	private Button button_ic;
	private ToggleButton button_dmc;
	
	private ImageView imageView;
	private TextView text_welcome;
	private TextView text_friendly_name;
	
    private static final String TAG = "Fragment Main Manu";
	private static final boolean D = Debug.DEBUG_FRAGMENT_MAIN_MENU_SCREEN;
	
	private RelativeLayout relativeLayout;
	/**
	 * Holds the dialog most recently built by either popup method; the Cancel button sets it back
	 * to null. Being static, it is shared by every instance of this fragment rather than owned by
	 * one view.
	 */
	public static AlertDialog activeAlertDialog;
	
	/**
	 * For the HFP, IC and A2DP buttons setButtonsInitState treats FADED and OFF alike, since both
	 * disable the button. Only ON enables it, while DMC uses all three values to pick different
	 * looks.
	 */
	private final int BUTTON_STATE_FADED = 0;
    private final int BUTTON_STATE_OFF = 1;
    private final int BUTTON_STATE_ON = 2;
	
	/**
	 * These start FADED so that a configuration set outside 0 to 9, which
	 * setScreenByConfigurationSet leaves unhandled, keeps these buttons disabled on a fresh
	 * instance. As instance fields, they keep earlier values if the same fragment rebuilds its
	 * view.
	 */
	private int hfp_button_state = BUTTON_STATE_FADED;
	private int ic_button_state = BUTTON_STATE_FADED;		
	private int a2dp_button_state = BUTTON_STATE_FADED;		
	private int fm_button_state = BUTTON_STATE_FADED;
	/**
	 * Always overwritten by setDMCState before use, so this starting value is never what gets
	 * applied.
	 */
	private int dmc_button_state = BUTTON_STATE_OFF;
	
	/**
	 * Compared with PPFModel's rider-A flag both when the upgrade button is clicked and when its
	 * visibility is set.
	 */
	private final int dont_have_rider_A = 0;

	/**
	 * Captured in pixels from the freshly inflated views in initViews. setButtonsInitState always
	 * scales from these originals, so the callbacks that call it again do not shrink the text a
	 * second time.
	 */
	private float icInitialTextSize;
	private float welcomeInitialTextSize;

    /**
     * The host activity must implement this interface; fragmentPass hands it FragmentManagerLogic
     * screen codes so the activity can switch screens.
     */
    public interface OnFragmentPass {
		void onFragmentPass(int value);
	}
	OnFragmentPass fragmentPasser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if(D) Log.d(TAG,"onCreate +++");
	}
	
	@Override
	public void onStart()
	{
		if(D) Log.d(TAG,"onStart +++");
		super.onStart();
	}
	
	@Override
	public void onResume()
	{
		if(D) Log.d(TAG,"onResume +++");
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		if(D) Log.d(TAG,"onPause ---");
		super.onPause();
	}
	
	@Override
	public void onStop()
	{
		if(D) Log.d(TAG,"onStop ---");
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		if(D) Log.d(TAG,"onDestroy ---");
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// The cast throws ClassCastException when the hosting activity does not implement
		// OnFragmentPass, so the failure shows up at attach time and not on the first click.
		fragmentPasser = (OnFragmentPass)activity;
	}
	
	/**
	 * Relies on onAttach having stored the host, so it only works while the fragment is attached;
	 * every navigation click in this screen goes through here.
	 */
	public void fragmentPass(int value)
	{
		fragmentPasser.onFragmentPass(value);
	}

	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		// Drops the registrations made in onCreateView so that the callbacks stop reaching this
		// fragment's destroyed views.
		SettersAndGetters.unregisterToActiveGroupDefined(this);
		SettersAndGetters.unregisterToRefreshDmcButton(this);
		ServiceStructures.unregisterToStatisticsListIsClearedUpdate(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		if(D) Log.d(TAG,"onCreateView +++");

		// Records this screen as both the active remote and the active general fragment, which
		// other code reads through SettersAndGetters.
		SettersAndGetters.setCurrentActiveRemoteFragment(FragmentManagerLogic.FRAGMENT_MAIN_MENU);
		SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_MAIN_MENU);
		SettersAndGetters.registerToActiveGroupDefined(this);
		SettersAndGetters.registerToRefreshDmcButton(this);
		ServiceStructures.registerToStatisticsListIsClearedUpdate(this);
		
		// Must run before initViews, because setButtonsInitState, which initViews calls, applies
		// the state fields this method fills.
		setScreenByConfigurationSet(SettersAndGetters.getMainMenuScreenState());
		View view = screenSetup(inflater, container);
		// Update the Language according user selection.
		AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());
		initViews(view);
		disableDmcWhileHeadsetIsNotInStandbyState();
		// Runs after initViews, because it draws into relativeLayout, which is only assigned
		// there.
		setBackgroundImage();
		updateGoogleAnalytics();
		return view;
	}
	
	private void disableDmcWhileHeadsetIsNotInStandbyState()
	{
		if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH)
		{
			SettersAndGetters.getHsState();
		}
	}
	
	/**
	 * Compares the default display's pixel width and height. For example, 1080x1920 gives
	 * ORIENTATION_PORTRAIT, 1920x1080 gives ORIENTATION_LANDSCAPE and equal sides give
	 * ORIENTATION_SQUARE.
	 */
	public int getScreenOrientation()
	{
		Display getOrient = getActivity().getWindowManager().getDefaultDisplay();
		int orientation = Configuration.ORIENTATION_UNDEFINED;
		if(getOrient.getWidth()==getOrient.getHeight())
			orientation = Configuration.ORIENTATION_SQUARE;
		else{
			if(getOrient.getWidth()<getOrient.getHeight())
				orientation = Configuration.ORIENTATION_PORTRAIT;
			else 
				orientation = Configuration.ORIENTATION_LANDSCAPE;
		}
		return orientation;
	}
	
	/**
	 * The larger of the two ratios is used, so the scaled image covers the whole target and the
	 * overflow is clipped by the destination bitmap. Example with source 100x400, width 1080 and
	 * height 1920: xScale is 10.8, yScale is 4.8 and scale is 10.8, giving 1080x4320 drawn at top
	 * -1200. Note that the height argument comes before the width.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) 
	{
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		float xScale = (float) newWidth / sourceWidth;
		float yScale = (float) newHeight / sourceHeight;
		float scale = Math.max(xScale, yScale);
		float scaledWidth = scale * sourceWidth;
		float scaledHeight = scale * sourceHeight;
		// Only the vertical offset is centered; the image stays aligned to the left edge
		float left = 0;
		float top = (newHeight - scaledHeight) / 2;
		RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
		// The canvas is the size of the destination, so anything in targetRect outside 0..newWidth
		// by 0..newHeight is cut off.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
		Canvas canvas = new Canvas(dest);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		canvas.drawBitmap(source, null, targetRect, paint);
	    return dest;	    
	}
	
	/**
	 * Rotates about the origin and lets createBitmap re-fit the result, so a 90-degree turn swaps
	 * width and height. It always returns a new bitmap and never changes the source.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle)
	{
	      Matrix matrix = new Matrix();
	      matrix.postRotate(angle);
	      return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
	
	/**
	 * The stored "background image" value only decides whether a custom image is used: any
	 * non-empty value triggers a decode of the fixed file name on external storage. An empty value
	 * or a failed decode falls back to the built-in main_menu_back drawable.
	 */
	private void setBackgroundImage()
	{
		int screenOrientation = getScreenOrientation();
		SharedPreferences sharedPreferences = getContext().getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		String filePath = sharedPreferences.getString("background image","");
		if(!filePath.equalsIgnoreCase("")){
			Bitmap imageBitmap = null;
			String IMG_FILE = Environment.getExternalStorageDirectory()+ "/selectedImageByUser.png";
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 8 decodes at 1/8 of the width and height, which is 1/64 of the
			// pixels. scaleCenterCrop then stretches the small bitmap back up to screen size.
			options.inSampleSize = 8;
			imageBitmap = BitmapFactory.decodeFile(IMG_FILE,options);
			// decodeFile returns null when the file is missing or cannot be decoded, so this is
			// the fallback path for both cases.
			if(imageBitmap == null){
				relativeLayout.setBackgroundResource(R.drawable.main_menu_back);
				return;
			}
			
			WindowManager wm = getActivity().getWindowManager();
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			// getSize gives the window's pixel size, which is the target size for the background
			// bitmap.
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			
			if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
				imageBitmap = scaleCenterCrop(imageBitmap, height, width);
			} else {
				// Outside portrait, the bitmap is first turned 180 degrees and then cropped to the
				// window size.
				Matrix matrix = new Matrix();
				matrix.postRotate(180);
				imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
				imageBitmap = scaleCenterCrop(imageBitmap, height, width);
			}
			Drawable d = new BitmapDrawable(getResources(), imageBitmap);
			// setBackground exists only from API 16; older releases use setBackgroundDrawable.
			// Both branches apply the same 180-degree layout rotation outside portrait.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				relativeLayout.setBackground(d);
				if(screenOrientation != Configuration.ORIENTATION_PORTRAIT)
					relativeLayout.setRotation(180);
			}else{
				relativeLayout.setBackgroundDrawable(d);
				if(screenOrientation != Configuration.ORIENTATION_PORTRAIT)
					relativeLayout.setRotation(180);
			}
		
		}else{
			relativeLayout.setBackgroundResource(R.drawable.main_menu_back);
		}
	}
	
	private void updateGoogleAnalytics() 
	{
		AnalyticsApplication application = (AnalyticsApplication)SettersAndGetters.getApplicationContext();
		Log.i(TAG, "Setting screen name: " + TAG + " " + SettersAndGetters.getDisplayName());
	}

	/**
	 * The inflater is cloned with AppTheme so that the inflated views take that theme. The layout
	 * depends only on whether the device type is FREECOM1; orientation changes nothing but the log
	 * line.
	 */
	private View screenSetup(LayoutInflater inflater, ViewGroup container) 
	{
		if(D) Log.d(TAG,"screenSetup");

		inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
		
		// A serial starting with F1 overrides the stored device type before any device checks run.
		// Every later check in this fragment, including the product-upgrade click test against 21,
		// therefore sees this value.
		if(SettersAndGetters.getDeviceSerial().startsWith("F1"))
			SettersAndGetters.setDeviceConnected(21);
		
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			if(D) Log.d(TAG,"---> ORIENTATION_LANDSCAPE");
			
			if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1)
			{
				return inflater.inflate(R.layout.fragment_remote_control_main_menu_layout_freecom1, container, false);
			}
		    else 
		    {
		        return inflater.inflate(R.layout.fragment_remote_control_main_menu_layout, container, false);
		    }
		}
		
		if(D) Log.d(TAG,"---> ORIENTATION_PORTRAIT");
		
		if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1)
		{
			return inflater.inflate(R.layout.fragment_remote_control_main_menu_layout_freecom1, container, false);
		}
		
	    return inflater.inflate(R.layout.fragment_remote_control_main_menu_layout, container, false);
		
	}
	
	/**
	 * The FREECOM1 layout yields only the product-upgrade button, while other layouts yield FM,
	 * DMC and IC. The unused set of fields stays null, and the code reaches the FM, DMC and IC
	 * fields only on non-FREECOM1 paths.
	 */
	private void initViews(View view) 
	{
		if(D) Log.d(TAG,"initViews");
		button_hfp = (Button)view.findViewById(R.id.welcome_scrren_mobile_button_id);
		button_a2dp = (Button)view.findViewById(R.id.welcome_scrren_a2dp_button_id);
		text_welcome = (TextView)view.findViewById(R.id.textView_welcome);
		// getTextSize returns pixels, which matches the COMPLEX_UNIT_PX used when
		// setButtonsInitState shrinks the text.
		welcomeInitialTextSize = text_welcome.getTextSize();
		text_friendly_name = (TextView)view.findViewById(R.id.textView_friendly_name);
		if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1){
			button_product_upgrade = (Button)view.findViewById(R.id.product_upgrade_button);
		} else {
			button_fm = (Button)view.findViewById(R.id.welcome_scrren_fm_button_id);
			button_dmc = (ToggleButton)view.findViewById(R.id.main_menu_packtalk_toggle);
			button_ic = (Button)view.findViewById(R.id.welcome_scrren_ic_button_id);
			icInitialTextSize = button_ic.getTextSize();
		}
		relativeLayout = (RelativeLayout)view.findViewById(R.id.RelativeLayout1);
		relativeLayout.setLeft(0);
		// Must come after the text sizes and buttons above are captured, because it reads them.
		setButtonsInitState();
		
		if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1)
		{
			// The upgrade popup is shown only when the device type equals the value screenSetup
			// sets for F1 serials and PPFModel reports no active rider A; otherwise the click does
			// nothing.
			button_product_upgrade.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) 
				{
					if((SettersAndGetters.getDeviceConnected() == 21) && (PPFModel.getInstance().getRider_A_active() == dont_have_rider_A)){
						Glog.log("IC button has been pressed by FREECOM 1");
						ppfPopUpMessage();
					}					
				}			
			});
		}
		else
		{
			// For the newer device group, meaning FREECOM2, FREECOM4, SMARTH and the 2.5 variants
			// of PACKTALK and SMARTPACK, FM always opens, stopping A2DP first if it is streaming.
			// Other devices act only when nothing streams: they open the FM screen if the headset
			// is already in FM, otherwise they just send FM_ON and stay here.
			button_fm.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2 || 
						SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4 || 
						SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH || 
						(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIs_packtalk_2_5()) || 
						(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK && SettersAndGetters.getIs_smartpack_2_5())){
						if(SettersAndGetters.getA2dpStreaming()){
							Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_A2DP_AVRCP_STOP, 0, 0 ,0 , 0);
							// The Handler posts to the thread it is created on, which here is the
							// UI thread. FM_ON and the navigation in startFm therefore happen five
							// seconds after the AVRCP stop command is sent.
							new Handler().postDelayed(new Runnable(){
	                        	@Override
	                        	public void run() {
	                        		startFm();
	                        	}
	                        }, 5000);

						} else {
							startFm();
						}
						
					} else if(!(SettersAndGetters.getA2dpStreaming())){
						if(SettersAndGetters.getHsState() == FragmentManagerLogic.HS_STATE_FM){
							fragmentPass(FragmentManagerLogic.FRAGMENT_REMOTE_CONTROL_FM_CLICKED);
						} else {
							Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_ON, 0, 0 ,0 , 0);
						}
					}
				}			
			});
			
			// Outside standby the toggle is greyed out and disabled and no command is sent. In
			// standby only the toggle-mode command goes to the headset, and the toggle's look is
			// updated later through the DMC refresh callback.
			button_dmc.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(SettersAndGetters.getHsState() != FragmentManagerLogic.HS_STATE_STANDBY){
				   		button_dmc.setEnabled(false);
				   		button_dmc.setBackgroundResource(R.drawable.main_menu_packtalk_toggle_grayed_out);
				   	}
				   	else{
				   		Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_PACKTALK_TOGGLE_MODE, 0, 0 ,0 , 0);
				   		SettersAndGetters.getPackTalkDmcState();
				   	}
				}			
			});
			
			// With DMC on, the IC button opens the DMC screen if a group is active or IC channel B
			// is active. The middle branch runs only when the first failed, so there channel B is
			// also inactive, and then grouping settings open instead. With DMC off or faded it
			// opens the plain IC screen.
			button_ic.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(dmc_button_state == BUTTON_STATE_ON && (SettersAndGetters.getIsActiveGroup() || StateUtils.isIcChannelBactive())){
						fragmentPass(FragmentManagerLogic.FRAGMENT_REMOTE_CONTROL_DMC_BUTTON_CLICKED);
					} else if(dmc_button_state == BUTTON_STATE_ON && !SettersAndGetters.getIsActiveGroup()){
						// This replaces content_frame directly instead of going through
						// fragmentPass, and the transaction is not added to the back stack.
						FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		                FragmentSettingsGrouping newFragment = new FragmentSettingsGrouping();
		                transaction.replace(R.id.content_frame, newFragment);
		                transaction.commit();
					} else {
						fragmentPass(FragmentManagerLogic.FRAGMENT_REMOTE_CONTROL_IC_CLICKED);	
					}
				}			
			});
		}
		
		button_hfp.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				fragmentPass(FragmentManagerLogic.FRAGMENT_REMOTE_CONTROL_HFP_CLICKED);
			}			
		});
		
		// For the newer device group, a click first turns FM off if the FM screen or FM sharing is
		// active. It then picks the A2DP screen state in priority order: streaming with music
		// sharing, then music sharing alone, then paired IC channel A, then plain A2DP, and opens
		// the A2DP screen. Other devices open that screen only in the A2DP or MS headset state,
		// otherwise they send play/pause.
		button_a2dp.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2 || 
					SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4 || 
					SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH || 
					(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIs_packtalk_2_5()) || 
					(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK && SettersAndGetters.getIs_smartpack_2_5())){
					if(SettersAndGetters.getFmScreenState() == FragmentManagerLogic.FM_G9x_CONFIGURATION_SET_FM_ACTIVE || ServiceStructures.getFmSharingStatus() == 1){
						Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_OFF, 0, 0 ,0 , 0);	
					}
					if(!(SettersAndGetters.getA2dpStreaming()) && PPFModel.getInstance().getMusic_sharing_active() != 1){
						Packetier.packetCreatorControlCommand(24723, 0, 0 ,0 , 0);
					}
					if(SettersAndGetters.getA2dpStreaming() && StateUtils.isMusicSharingStateIsOn()){
						SettersAndGetters.setA2dpScreenState(FragmentManagerLogic.A2DP_G9x_CONFIGURATION_SET_A2DP_ACTIVE_MS);
						if(PPFModel.getInstance().getMusic_sharing_active() != 1)
							Packetier.packetCreatorControlCommand(24723, 0, 0 ,0 , 0);
					}
					else if (StateUtils.isMusicSharingStateIsOn()){
						SettersAndGetters.setA2dpScreenState(FragmentManagerLogic.A2DP_G9x_CONFIGURATION_SET_MS_ACTIVE);
						if(PPFModel.getInstance().getMusic_sharing_active() != 1)
							Packetier.packetCreatorControlCommand(24723, 0, 0 ,0 , 0);
					}
					else if (StateUtils.isIcChannelApaired()){
						SettersAndGetters.setA2dpScreenState(FragmentManagerLogic.A2DP_G9x_CONFIGURATION_SET_A2DP_ACTIVE_A);
						if(PPFModel.getInstance().getMusic_sharing_active() != 1)
							Packetier.packetCreatorControlCommand(24723, 0, 0 ,0 , 0);
					} else {
						SettersAndGetters.setA2dpScreenState(FragmentManagerLogic.A2DP_G9x_CONFIGURATION_SET_A2DP_ACTIVE);
					}
					
					fragmentPass(FragmentManagerLogic.FRAGMENT_REMOTE_CONTROL_A2DP_CLICKED);
				} else if(SettersAndGetters.getHsState() == FragmentManagerLogic.HS_STATE_A2DP || SettersAndGetters.getHsState() == FragmentManagerLogic.HS_STATE_MS){
					fragmentPass(FragmentManagerLogic.FRAGMENT_REMOTE_CONTROL_A2DP_CLICKED);
				} else {
					Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_A2DP_AVRCP_PLAY_PAUSE, 0, 0 ,0 , 0);
				}
			}			
		});

		// Device-specific rules run after the generic states, so they win. For example, URBAN ends
		// with FM disabled even when the configuration set made FM ON.
		AddGreetingWithFriendlyName();
		setButtonInitStateByDevice();
		setButtonInitStateByState();
	}
	
	public void forceCrash(View view) {
        throw new RuntimeException("This is a crash");
    }
	
	/**
	 * FM_ON is sent before the screen state is chosen. Active FM sharing takes priority;
	 * otherwise, with no IC channel A, B or C active, paired channel A gives FM_ACTIVE and
	 * anything else gives SHARING_DISABLED. Any active channel gives FM_ACTIVE. Example: all
	 * channels idle with A paired gives FM_G9x_CONFIGURATION_SET_FM_ACTIVE.
	 */
	private void startFm(){
		Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_FM_ON, 0, 0 ,0 , 0);
		if(ServiceStructures.getFmSharingStatus() == 1){
			SettersAndGetters.setFmScreenState(FragmentManagerLogic.FM_FREECOM_CONFIGURATION_SET_FM_SHARING_ACTIVE);
		} 
		else if (!(StateUtils.isIcChannelAactive()) && !(StateUtils.isIcChannelBactive()) && !(StateUtils.isIcChannelCactive()))
		{
			if(StateUtils.isIcChannelApaired()){
				SettersAndGetters.setFmScreenState(FragmentManagerLogic.FM_G9x_CONFIGURATION_SET_FM_ACTIVE);
			} else {
				SettersAndGetters.setFmScreenState(FragmentManagerLogic.FM_FREECOM_CONFIGURATION_SET_FM_SHARING_DISABLED);
			}
		} else {
			SettersAndGetters.setFmScreenState(FragmentManagerLogic.FM_G9x_CONFIGURATION_SET_FM_ACTIVE);
		}
		fragmentPass(FragmentManagerLogic.FRAGMENT_REMOTE_CONTROL_FM_CLICKED);
	}
	
	/**
	 * A three-character prefix of PT, SP, FC or HC plus a space is stripped case-insensitively, so
	 * "pt Rider" shows as "Rider". The length check keeps substring from throwing on names shorter
	 * than three characters, and a name of exactly "PT " becomes an empty string.
	 */
	private void AddGreetingWithFriendlyName()
	{
		String deviceName;
		
		if(IsBtFriendlyNameDifferentFromDefault())
		{
			deviceName = SettersAndGetters.getDeviceName();
			
			if(deviceName.length()>= 3){
				if(deviceName.substring(0,3).equalsIgnoreCase("PT "))
					deviceName = deviceName.substring(3, deviceName.length());
				else if(deviceName.substring(0,3).equalsIgnoreCase("SP "))
					deviceName = deviceName.substring(3, deviceName.length());
				else if(deviceName.substring(0,3).equalsIgnoreCase("FC "))
					deviceName = deviceName.substring(3, deviceName.length());
				else if(deviceName.substring(0,3).equalsIgnoreCase("HC "))
					deviceName = deviceName.substring(3, deviceName.length());
			}
			
			text_friendly_name.setText(deviceName);
			text_friendly_name.setVisibility(View.VISIBLE);
		}
		else
			text_friendly_name.setVisibility(View.GONE);
	}
	
	/**
	 * True only for six device types whose name differs from their exact, case-sensitive default.
	 * For instance, PACKTALK named "Packtalk" counts as custom, while every other device type
	 * always hides the name line.
	 */
	private boolean IsBtFriendlyNameDifferentFromDefault()
	{
		return ((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && 
			!SettersAndGetters.getDeviceName().equals("PACKTALK")) || 
			(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK && 
			!SettersAndGetters.getDeviceName().equals("SMARTPACK")) ||
			(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1 && 
			!SettersAndGetters.getDeviceName().equals("FREECOM1")) || 
			(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2 && 
			!SettersAndGetters.getDeviceName().equals("FREECOM2")) ||
			(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4 && 
			!SettersAndGetters.getDeviceName().equals("FREECOM4")) ||
			(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH && 
			!SettersAndGetters.getDeviceName().equals("SMARTH")));
	}
	
	/**
	 * Applies language-specific text shrinking and then turns the state fields into enabled flags
	 * and backgrounds. Spanish and Portuguese cut the IC text by 20%, so 50 px becomes 40 px, and
	 * Russian cuts the welcome text by 10%, so 60 px becomes 54 px. The FREECOM1 layout skips
	 * everything but HFP and A2DP.
	 */
	private void setButtonsInitState()
	{
		if(D) Log.d(TAG,"setButtonsInitState");
		
		if(SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_FREECOM1)
		{
			float defaultTextSize = icInitialTextSize;
			float welcomeDefaultTextSize = welcomeInitialTextSize;
			
			switch(SettersAndGetters.getAppLanguage())
			{			
			case SettersAndGetters.SPANISH:
				if(D) Log.d(TAG,"---> SPANISH");
				button_ic.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize-((float) (defaultTextSize*0.2)));
				break;
			case SettersAndGetters.PORTUGUESE:
				if(D) Log.d(TAG,"---> PORTUGUESE");
				button_ic.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize-((float) (defaultTextSize*0.2)));
				break;
			case SettersAndGetters.RUSSIAN:
				if(D) Log.d(TAG,"---> RUSSIAN");
				text_welcome.setTextSize(TypedValue.COMPLEX_UNIT_PX, welcomeDefaultTextSize-((float) (welcomeDefaultTextSize*0.1)));
				break;
			default:
				if(D) Log.d(TAG,"---> Default NO changes");
				break;
			}
		}
		
		if(SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_FREECOM1){
			if(fm_button_state == BUTTON_STATE_FADED)
				button_fm.setEnabled(false);
			else if(fm_button_state == BUTTON_STATE_ON)
				button_fm.setEnabled(true);
			else
				button_a2dp.setEnabled(false);
			
			// With DMC ON, the IC button becomes an enabled white group button and the toggle is
			// drawn on. FADED gives the grey group look, disabled, with the toggle still drawn on.
			// OFF only swaps the toggle background, leaving the IC text and background as they
			// were.
			if(dmc_button_state == BUTTON_STATE_ON){
				button_ic.setBackgroundResource(R.drawable.button_state_welcome_group_button);
				button_ic.setText(R.string.welcome_screen_group_title);
				button_ic.setTextColor(Color.WHITE);
				button_ic.setEnabled(true);
				button_dmc.setChecked(true);
				button_dmc.setBackgroundResource(R.drawable.main_menu_packtalk_toggle_on);
			} else if (dmc_button_state == BUTTON_STATE_FADED){
				button_ic.setBackgroundResource(R.drawable.main_menu_group_button_faded);
				button_ic.setText(R.string.welcome_screen_group_title);
				button_ic.setTextColor(Color.parseColor("#9f9f9f"));
				button_ic.setEnabled(false);
				button_dmc.setChecked(true);
				button_dmc.setBackgroundResource(R.drawable.main_menu_packtalk_toggle_on);
			} else {
				button_dmc.setBackgroundResource(R.drawable.main_menu_packtalk_toggle_off);
			}
				
			// This runs after the DMC block and overrides its enabled flag. With DMC ON but
			// ic_button_state FADED, as in configuration set 2, the IC button ends up disabled.
			if(ic_button_state == BUTTON_STATE_FADED)
				button_ic.setEnabled(false);
			else if(ic_button_state == BUTTON_STATE_ON)
				button_ic.setEnabled(true);
			else
				button_ic.setEnabled(false);
		}
		
		// HFP and A2DP apply only their own state; OFF and FADED both leave them disabled.
		if(hfp_button_state == BUTTON_STATE_FADED)
			button_hfp.setEnabled(false);
		else if(hfp_button_state == BUTTON_STATE_ON)
			button_hfp.setEnabled(true);
		else
			button_hfp.setEnabled(false);
		
		if(a2dp_button_state == BUTTON_STATE_FADED)
			button_a2dp.setEnabled(false);
		else if(a2dp_button_state == BUTTON_STATE_ON)
			button_a2dp.setEnabled(true);
		else
			button_a2dp.setEnabled(false);
	}
	
	/**
	 * setDMCState runs first so that set 1 can override it: HFP-active fades DMC along with every
	 * button except HFP. Sets 0 to 9 each fix all four states; for example set 6 gives HFP and IC
	 * on with A2DP and FM faded. Any other value leaves the fields unchanged.
	 */
	private void setScreenByConfigurationSet(int configurationSet) 
	{
		if(D) Log.d(TAG,"setScreenByConfigurationSet");
		setDMCState();
		switch(configurationSet)
		{
		case 0:
			if(D) Log.d(TAG,"---> MAIN_MENU_CONFIGURATION_SET_DEFULT");
			hfp_button_state = BUTTON_STATE_ON;
			ic_button_state = BUTTON_STATE_ON;
			a2dp_button_state = BUTTON_STATE_ON;
			fm_button_state = BUTTON_STATE_ON;
			break;
		case 1:
			if(D) Log.d(TAG,"---> MAIN_MENU_CONFIGURATION_SET_HFP_ACTIVE");
			hfp_button_state = BUTTON_STATE_ON;
			ic_button_state = BUTTON_STATE_FADED;		
			a2dp_button_state = BUTTON_STATE_FADED;		
			fm_button_state = BUTTON_STATE_FADED;
			dmc_button_state = BUTTON_STATE_FADED;
			break;
		case 2:
			if(D) Log.d(TAG,"---> MAIN_MENU_CONFIGURATION_SET_A2DP_ACTIVE_A2DP_TRUE");
			hfp_button_state = BUTTON_STATE_ON;
			ic_button_state = BUTTON_STATE_FADED;		
			a2dp_button_state = BUTTON_STATE_ON;		
			fm_button_state = BUTTON_STATE_FADED;
			break;
		case 3:
			if(D) Log.d(TAG,"---> MAIN_MENU_CONFIGURATION_SET_A2DP_ACTIVE_A2DP_FALSE");
			hfp_button_state = BUTTON_STATE_ON;
			ic_button_state = BUTTON_STATE_ON;		
			a2dp_button_state = BUTTON_STATE_ON;		
			fm_button_state = BUTTON_STATE_FADED;
			break;
		case 4:
			if(D) Log.d(TAG,"---> MAIN_MENU_CONFIGURATION_SET_MS_ACTIVE");
			hfp_button_state = BUTTON_STATE_ON;
			ic_button_state = BUTTON_STATE_ON;		
			a2dp_button_state = BUTTON_STATE_ON;		
			fm_button_state = BUTTON_STATE_FADED;
			break;
		case 5:
			if(D) Log.d(TAG,"---> MAIN_MENU_CONFIGURATION_SET_IC_ACTIVE_A2DP_TRUE");
			hfp_button_state = BUTTON_STATE_ON;
			ic_button_state = BUTTON_STATE_ON;	
			a2dp_button_state = BUTTON_STATE_ON;
			fm_button_state = BUTTON_STATE_FADED;
			break;
		case 6:
			if(D) Log.d(TAG,"---> MAIN_MENU_CONFIGURATION_SET_IC_ACTIVE_A2DP_FALSE");
			hfp_button_state = BUTTON_STATE_ON;
			ic_button_state = BUTTON_STATE_ON;	
			a2dp_button_state = BUTTON_STATE_FADED;
			fm_button_state = BUTTON_STATE_FADED;
			break;
		case 7:
			if(D) Log.d(TAG,"---> MAIN_MENU_G9x_CONFIGURATION_SET_IC_ACTIVE_FM_AVIALABLE_A2DP_TRUE");
			hfp_button_state = BUTTON_STATE_ON;
			ic_button_state = BUTTON_STATE_ON;
			a2dp_button_state = BUTTON_STATE_ON;
			fm_button_state = BUTTON_STATE_ON;
			break;
		case 8:
			if(D) Log.d(TAG,"---> MAIN_MENU_G9x_CONFIGURATION_SET_IC_ACTIVE_FM_AVIALABLE_A2DP_FALSE");
			hfp_button_state = BUTTON_STATE_ON;
			ic_button_state = BUTTON_STATE_ON;
			a2dp_button_state = BUTTON_STATE_FADED;
			fm_button_state = BUTTON_STATE_ON;
			break;
		case 9:
			if(D) Log.d(TAG,"---> MAIN_MENU_G9x_CONFIGURATION_SET_IC_ACTIVE_FM_AVIALABLE");
			hfp_button_state = BUTTON_STATE_ON;
			ic_button_state = BUTTON_STATE_ON;
			a2dp_button_state = BUTTON_STATE_ON;
			fm_button_state = BUTTON_STATE_ON;
			break;
		default:
			if(D) Log.d(TAG,"---> configurationSet default");
			break;
		}
	}

	/**
	 * Recomputes only the DMC state and reapplies it. The configuration set is not re-read, so the
	 * other buttons keep the states from onCreateView, and a DMC faded by set 1 returns to ON or
	 * OFF here.
	 */
	@Override
	public void onRefreshDmcButtonCallback() {
		setDMCState();
		setButtonsInitState();
		setButtonInitStateByState();
	}

	/**
	 * Same refresh as the DMC callback but without the headset-state pass; an active-group change
	 * matters because the IC click handler reads getIsActiveGroup.
	 */
	@Override
	public void onActiveGroupDefinedCallback() {
		setDMCState();
		setButtonsInitState();
		
	}
	
	/**
	 * Only PACKTALK, SMARTPACK and SMARTH can yield ON, and only when getPackTalkDmcState is true.
	 * Every other device type is set to OFF, which leaves the toggle background as off.
	 */
	private void setDMCState()
	{
		switch (SettersAndGetters.getDeviceConnected()) {
		case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:
			if(D) Log.d(TAG,"---> DEVICE_CONNECTED_PACKTALK");
			if(SettersAndGetters.getPackTalkDmcState())
				dmc_button_state = BUTTON_STATE_ON;
			else 
				dmc_button_state = BUTTON_STATE_OFF;
			break;
			
		case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:
		case SettersAndGetters.DEVICE_CONNECTED_SMARTH:
			if(D) Log.d(TAG,"---> DEVICE_CONNECTED_SMARTPACK, DEVICE_CONNECTED_SMARTH");
			if(SettersAndGetters.getPackTalkDmcState())
				dmc_button_state = BUTTON_STATE_ON;
			else 
				dmc_button_state = BUTTON_STATE_OFF;
			break;

		default:
			if(D) Log.d(TAG,"---> setButtonInitStateByDevice default");
			dmc_button_state = BUTTON_STATE_OFF;
		}
	}
	
	/**
	 * For every non-FREECOM1 device the DMC toggle is hidden first and then shown again only for
	 * PACKTALK, SMARTPACK and SMARTH. FM is disabled for URBAN, QZ and LOUIS, and QZ also loses
	 * IC, overriding setButtonsInitState.
	 */
	private void setButtonInitStateByDevice()
	{
		if(D) Log.d(TAG,"setButtonInitStateByDevice");
		if(SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_FREECOM1)
		{
			button_dmc.setVisibility(View.GONE);
		}
		
		switch (SettersAndGetters.getDeviceConnected()) {
		case SettersAndGetters.DEVICE_CONNECTED_SHUBERT:
			if(D) Log.d(TAG,"setButtonInitStateByDevice - DEVICE_CONNECTED_SHUBERT");
			break;
		case SettersAndGetters.DEVICE_CONNECTED_G9:
			if(D) Log.d(TAG,"setButtonInitStateByDevice - DEVICE_CONNECTED_G9");
			break;
		case SettersAndGetters.DEVICE_CONNECTED_Q3:
			if(D) Log.d(TAG,"setButtonInitStateByDevice - DEVICE_CONNECTED_Q3");
			break;
		case SettersAndGetters.DEVICE_CONNECTED_Q1:
			if(D) Log.d(TAG,"setButtonInitStateByDevice - DEVICE_CONNECTED_Q1");
			break;
		case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:
			if(D) Log.d(TAG,"setButtonInitStateByDevice - DEVICE_CONNECTED_PACKTALK");
			button_dmc.setVisibility(View.VISIBLE);
			break;
		case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:
		case SettersAndGetters.DEVICE_CONNECTED_SMARTH:
			if(D) Log.d(TAG,"setButtonInitStateByDevice - DEVICE_CONNECTED_SMARTPACK, DEVICE_CONNECTED_SMARTH");
			button_dmc.setVisibility(View.VISIBLE);
			break;
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM1:
			if(D) Log.d(TAG,"setButtonInitStateByDevice - DEVICE_CONNECTED_FREECOM1");
			if(PPFModel.getInstance().getRider_A_active() == dont_have_rider_A){
				button_product_upgrade.setVisibility(View.GONE);
			} else {
				button_product_upgrade.setVisibility(View.GONE);
			}
			break;
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM2:
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM4:
			if(D) Log.d(TAG,"setButtonInitStateByDevice - DEVICE_CONNECTED_FREECOM2 , DEVICE_CONNECTED_FREECOM4");
			break;
		case SettersAndGetters.DEVICE_CONNECTED_URBAN:
			if(D) Log.d(TAG,"setButtonInitStateByDevice - DEVICE_CONNECTED_URBAN");
			button_fm.setEnabled(false);
			break;
		case SettersAndGetters.DEVICE_CONNECTED_QZ:
			if(D) Log.d(TAG,"setButtonInitStateByDevice - DEVICE_CONNECTED_QZ");
			button_fm.setEnabled(false);
			button_ic.setEnabled(false);
			break;
		case SettersAndGetters.DEVICE_CONNECTED_LOUIS:
			if(D) Log.d(TAG,"setButtonInitStateByDevice - DEVICE_CONNECTED_LOUIS");
			button_fm.setEnabled(false);
			break;
		case SettersAndGetters.DEVICE_CONNECTED_G9X:
			if(D) Log.d(TAG,"setButtonInitStateByDevice - DEVICE_CONNECTED_G9X");
			break;
		case SettersAndGetters.DEVICE_CONNECTED_SHOEI:
		case SettersAndGetters.DEVICE_CONNECTED_SRC_PRO:
			if(D) Log.d(TAG,"setButtonInitStateByDevice - DEVICE_CONNECTED_SHOEI , DEVICE_CONNECTED_SRC_PRO");
			break;
		default:
			if(D) Log.d(TAG,"---> setButtonInitStateByDevice default");
			break;
		}
	}
	
	private void setButtonInitStateByState()
	{
		if(D) Log.d(TAG,"setButtonInitStateByState");
		if(SettersAndGetters.getHsState() != FragmentManagerLogic.HS_STATE_STANDBY)
		{
			if(D) Log.d(TAG,"---> NOT STANDBY");
		}	
	}
	
	private void optionNotAvailableMessage()
    {
    	if(D) Log.d(TAG , "showPopUpMessage");
    	        	
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		LayoutInflater layoutInflaterAndroid = getActivity().getLayoutInflater();
    	View parent = layoutInflaterAndroid.inflate(R.layout.dialog_title, null);
    	TextView textView_title = (TextView)parent.findViewById(R.id.textView_title);
    	textView_title.setText(R.string.group_limits_4_title);
    	alertDialogBuilder.setCustomTitle(parent);  
    	    	
    	alertDialogBuilder.setMessage(R.string.button_is_grayed_out);
		alertDialogBuilder.setPositiveButton(getResources().getString(R.string.add_connectivity_rider),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				if(D) Log.d(TAG," ---> onClick Save Changes" + id);
			}
		});
		alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				// ***** Close the DA ***** ///
				if(D) Log.d(TAG," ---> onClick Save Changes" + id);
				activeAlertDialog = null;				
			}
		});
		
		activeAlertDialog = alertDialogBuilder.create();
		// displays the dialog
		activeAlertDialog.show();
		
		activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor
		(ContextCompat.getColor(getActivity(), R.color.colorAccent));
		activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor
		(ContextCompat.getColor(getActivity(), R.color.colorAccent));
    }
	
	/**
	 * Builds the dialog with the shared dialog_title layout as its title. Upgrade opens a browser
	 * through ACTION_VIEW, and Cancel clears activeAlertDialog; the dialog's own dismissal is left
	 * to the framework.
	 */
	private void ppfPopUpMessage()
    {
    	if(D) Log.d(TAG , "showPopUpMessage");
    	        	
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		LayoutInflater layoutInflaterAndroid = getActivity().getLayoutInflater();
    	View parent = layoutInflaterAndroid.inflate(R.layout.dialog_title, null);
    	TextView textView_title = (TextView)parent.findViewById(R.id.textView_title);
    	textView_title.setText(R.string.group_limits_4_title);
    	alertDialogBuilder.setCustomTitle(parent);  
    	    	
    	alertDialogBuilder.setMessage(getResources().getString(R.string.main_menu_ppf));
		alertDialogBuilder.setPositiveButton(getResources().getString(R.string.upgrade),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				if(D) Log.d(TAG," ---> onClick Save Changes" + id);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://upgrade.example/"));
				// startActivity throws ActivityNotFoundException when no installed app can handle
				// the view intent.
				startActivity(browserIntent);
			}
		});
		alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				// ***** Close the DA ***** ///
				if(D) Log.d(TAG," ---> onClick Save Changes" + id);
				activeAlertDialog = null;				
			}
		});
		
		activeAlertDialog = alertDialogBuilder.create();
		// displays the dialog
		activeAlertDialog.show();
		
		// getButton returns null until show has built the dialog's views, so the accent colours
		// can only be set after show.
		activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor
		(ContextCompat.getColor(getActivity(), R.color.colorAccent));
		activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor
		(ContextCompat.getColor(getActivity(), R.color.colorAccent));
    }

	/**
	 * Each non-null entry from the statistics model is copied into a new HeadSetStatistics wrapper
	 * and sent as a HeadSetStatisticsCommand on a pool of six threads. The index passed is the
	 * entry's original list position, so with the list [a, null, b] the commands get indices 0 and
	 * 2.
	 */
	@Override
	public void onStatisticsListCleared() {
		List<HeadSetStatistics.DeviceStatistics> oldList = StatisticsModel.getStatisticsModel().getHsStatisticsList();
		
		
		ExecutorService threads = Executors.newFixedThreadPool(6);
		for(int j = 0; j < oldList.size(); j++){
			HeadSetStatistics.DeviceStatistics oldDs = oldList.get(j);
			if(oldDs != null){
				HeadSetStatistics headsetStatistics = new HeadSetStatistics();
				// DeviceStatistics and Data are inner classes, so they are created through the
				// same outer HeadSetStatistics instance that later carries them.
				HeadSetStatistics.DeviceStatistics ds = headsetStatistics.new DeviceStatistics();
				ds.setApp_ver(oldDs.getApp_ver());
				ds.setApp_sig(oldDs.getApp_sig());
				ds.setSerial_number(oldDs.getSerial_number());
				ds.setFw_csr_ver(oldDs.getFw_csr_ver());
				ds.setDevice_type(oldDs.getDevice_type());
				ds.setStats_date(oldDs.getStats_date());
				ds.setStats_time(oldDs.getStats_time());
				ds.setStats_data(oldDs.getStats_data());
				
				HeadSetStatistics.Data data = headsetStatistics.new Data();
				data.setDeviceStatistics(ds);
				headsetStatistics.setData(data);
				HeadSetStatisticsCommand commandToExecute = new HeadSetStatisticsCommand();
				commandToExecute.init(headsetStatistics, j);
				threads.execute(commandToExecute);
			}
		}
		// shutdown lets the queued commands finish but accepts no new ones. It returns at once, so
		// this callback never waits for the uploads.
		threads.shutdown();
	}
}
