/*
 * Shows one volume tile per audio source in a grid, lets the user change the selected tile with a
 * seek bar, and writes changed levels back to the stored volume parameters before sending a
 * settings packet. onCreateView inflates the layout, wires the views and builds the tiles from
 * SettersAndGetters.getParamVolumeMode, then trims them for the connected device. A selection
 * callback registered with ServiceStructures repaints the icons, title and seek bar for the list
 * index that ServiceStructures.getCurrentVolume returns. The static volumeItemsList is the shared
 * state: a tile's list index is its grid slot, while its volume position names the parameter slot
 * it reads and writes.
 */
package com.weldetro.settingsfragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customobjects.VolumeItem;
import com.weldetro.customobjects.VolumeRecycleViewAdapter;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.weldetro.utils.Glog;
import com.weldetro.utils.ItemWasSelectedAtVolumeScreenCallback;
import com.cardoapps.smartset.R;
import com.github.lzyzsd.circleprogress.ArcProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the ItemWasSelectedAtVolumeScreenCallback from onCreateView until onDestroyView,
 * so tile selections made elsewhere arrive in onItemWasSElectedAtVolumeScreen while the views
 * exist.
 */
public class FragmentSettingsVolumeNew extends Fragment implements ItemWasSelectedAtVolumeScreenCallback {

	private final static String 	TAG		= "Fragment Settings Volume";
	private final static boolean	D = Debug.DEBUG_FRAGMENT_SETTINGS_VOLUME;

	public static final int 	ANY_VOLUME_MODE 	= 0;
	public static final int 	HFP_2_VOLUME_MODE 	= 1;

	/**
	 * Static, so it outlives the view: onStop dismisses it, onDestroy drops the reference, and
	 * onCreateView shows it again when a saved instance state preceded the new view.
	 */
	public static AlertDialog activeAlertDialog;
	/**
	 * Grid column count chosen in initViews: 6 in landscape, so a six-tile layout fits on one row,
	 * and 3 in portrait.
	 */
	private int spanCount;
	private TextView volumeText = null;
	/**
	 * Row holding the second mobile seek bar; checkHFPVolumeMode1And2 shows it only for the mobile
	 * tile when a second phone address is known.
	 */
	private LinearLayout layoutVolumeSecondery = null;

	private RecyclerView recyclerView 	= null;
	/**
	 * Tiles in display order. Static, so every instance and the runnable posted by initVolumeText
	 * read the same list; onCreate replaces it and initializeData clears and refills it. Index is
	 * the grid slot; getVolumePosition is the parameter slot, per the case labels 0 standby, 1
	 * intercom, 2 first mobile, 4 FM, 5 AUX, 6 first music, 8 audio mix.
	 */
	private static List<VolumeItem> volumeItemsList = new ArrayList<VolumeItem>(6);
	private VolumeRecycleViewAdapter adapter;

	/**
	 * Level for the selected tile; modifyProgressBarProgress sets its max to 9, so levels run 0 to
	 * 9.
	 */
	private SeekBar seekBar = null;
	/**
	 * Level for the second mobile connection, kept in HFP_2_volume_state rather than in a tile and
	 * saved to parameter slot 3.
	 */
	private SeekBar seekBarMobileSecond = null;
	/**
	 * Label over the primary seek bar, shown only while the mobile tile (position 2) is selected.
	 */
	private TextView primaryText = null;

	/**
	 * Per-source levels loaded in initializeData from the parameter slot of each source; they seed
	 * the tiles when the list is rebuilt.
	 */
	private int standby_volume_state;
	private int IC_volume_state;
	private int HFP_1_volume_state;
	/**
	 * Has no tile of its own; it is compared and saved against parameter slot 3 separately from
	 * the list.
	 */
	private int HFP_2_volume_state;
	private int FM_volume_state;
	private int AUX_volume_state;
	private int A2DP_1_volume_state;
	/**
	 * Loaded only when the device reports 9 volume modes; otherwise it keeps its previous value, 0
	 * on a new instance.
	 */
	private int audio_mix_volume_state;
	private static int mixDo;
	/**
	 * Set to the selected list index on every change of the primary seek bar.
	 */
	private static int mixVal;
	/**
	 * Mode handed to the runnable posted by initVolumeText; the runnable reads it when it runs.
	 */
	static int pendingTextMode;
	/**
	 * Set by onSaveInstanceState and cleared by onCreateView once activeAlertDialog has been shown
	 * again; static so it carries across the view being recreated.
	 */
	public static boolean oriantaion_happened = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh list for this instance. Because of setRetainInstance(true), onCreate runs once
		// for the instance across configuration changes, so this reset happens only on first
		// creation.
		volumeItemsList = new ArrayList<VolumeItem>(6);
		if (D) Log.d(TAG, "onCreate +++");
		// -1 means no tile touched yet; in initializeData and getCircleBackground, -1 takes the
		// branch that loads or draws every tile.
		SettersAndGetters.realPositionVolume = -1;
		SettersAndGetters.indexTouchOnVolume = -1;
		// Keeps this fragment instance, and so its level fields, when the activity is recreated,
		// for example on rotation.
		setRetainInstance(true);
	}

	@Override
	public void onStart() {
		if (D) Log.d(TAG, "onStart +++");
		super.onStart();
	}

	@Override
	public void onResume() {
		if (D) Log.d(TAG, "onResume +++");
		super.onResume();
	}

	@Override
	public void onPause() {
		if (D) Log.d(TAG, "onPause ---");
		super.onPause();
	}

	@Override
	public void onStop() {
		if (D) Log.d(TAG, "onStop ---");
		// A shown dialog is dismissed so it does not stay attached to a stopping window;
		// onCreateView shows it again after a saved state.
		if (activeAlertDialog != null) {
			activeAlertDialog.dismiss();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (D) Log.d(TAG, "onDestroy ---");
		// Only the static reference is dropped here; dismissal already happened in onStop.
		if (activeAlertDialog != null) {
			activeAlertDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (D) Log.d(TAG, "onSaveInstanceState ---");
		// Any saved state sets this, not only a rotation; onCreateView uses it to reshow
		// activeAlertDialog once.
		oriantaion_happened = true;
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView so selection events stop reaching a fragment
		// whose views are gone.
		ServiceStructures.unregisterToItemWasSelectedAtVolumeScreenCallback(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (D) Log.d(TAG, "onCreateView +++");
		// Records this screen as the active general fragment before any view is built.
		SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_VOLUME);
		// Registered on every view creation; onDestroyView undoes it.
		ServiceStructures.registerToItemWasSelectedAtVolumeScreenCallback(this);

		View v = screenSetup(inflater, container);
		// Runs before initViews, which fetches the tile titles with getString.
		AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());

		// Builds the grid, loads the levels, checks for unsaved changes and attaches the seek bar
		// listeners, in that order.
		initViews(v);
		// The flag is cleared right after, so the dialog is reshown only once per saved state.
		if (oriantaion_happened) {
			if (activeAlertDialog != null)
				activeAlertDialog.show();
			oriantaion_happened = false;
		}
		updateGoogleAnalytics();
		return v;
	}

	private void updateGoogleAnalytics() {
		// The cast requires the application object to be an AnalyticsApplication; only a log line
		// with the screen name and display name is written here.
		AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();
		Log.i(TAG, "Setting screen name: " + TAG + " " + SettersAndGetters.getDisplayName());
	}

	private View screenSetup(LayoutInflater inflater, ViewGroup container) {
		if (D) Log.d(TAG, "screenSetup");
		// Inflates with AppTheme applied over the activity theme, so the layout is themed
		// regardless of the host activity.
		ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
		inflater = inflater.cloneInContext(context);
		// Both orientations inflate the same layout; the difference between them is the grid
		// column count set in initViews.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (D) Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
			// Landscape inflate
			View v = inflater.inflate(R.layout.fragment_settings_volume_layout_new, container,
					false);
			// Each new view starts with no touched tile, so the initializeData call that follows
			// in initViews reloads every level.
			SettersAndGetters.indexTouchOnVolume = -1;
			SettersAndGetters.realPositionVolume = -1;
			return v;
		} else {
			if (D) Log.d(TAG, "---> ORIENTATION_PORTRAIT");
			// Portrait inflate
			View v = inflater.inflate(R.layout.fragment_settings_volume_layout_new, container,
					false);
			SettersAndGetters.indexTouchOnVolume = -1;
			SettersAndGetters.realPositionVolume = -1;
			return v;
		}
	}
	/**
	 * Finds the views, sets up the grid and fills it. The seek bar listeners are attached last, so
	 * the setProgress calls made while loading the data run without updateVolumeList animating
	 * tiles or storing levels.
	 */
	private void initViews(View v) {
		if (D) Log.d(TAG, "initViews");
		seekBar = (SeekBar) v.findViewById(R.id.volume_settings_seekBar);
		recyclerView = (RecyclerView) v.findViewById(R.id.volumeRecycleView);
		volumeText = (TextView) v.findViewById(R.id.volume_settings_category_text);
		layoutVolumeSecondery = (LinearLayout) v.findViewById(R.id.hfp_secondary_layout);
		seekBarMobileSecond = (SeekBar) v.findViewById(R.id.volume_settings_mobile_secondary_seekBar);

		primaryText = (TextView)v.findViewById(R.id.primary);
		// Number of grid columns depends on orientation
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			if (D) Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
			spanCount = 6;
		} else {
			if (D) Log.d(TAG, "---> ORIENTATION_PORTRAIT");
			spanCount = 3;
		}

		// Column count from the orientation check above; six tiles make one landscape row or two
		// portrait rows.
		GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount);
		recyclerView.setLayoutManager(manager);
		// The adapter is created over volumeItemsList before the data is loaded; initializeData
		// clears and refills that same list object unless it is null.
		initializeAdapter();
		initializeData();

		// In the path from onCreateView every compared level has just been loaded from its slot,
		// so this finds no difference and clears the save-changes flag.
		isChangesMade();

		// Attached after the data load; see the note on initViews.
		buttonsOnClick();
	}

	private void initializeAdapter() {
		adapter = new VolumeRecycleViewAdapter(volumeItemsList);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Rebuilds the tile list from the stored parameters. A level is reloaded when the touch index
	 * is the grid slot of its source or is -1; the mapping is not one to one, e.g. touch index 3
	 * reloads slot 4, 4 reloads slot 5 and 5 reloads slot 6. From onCreateView the touch index is
	 * always -1, so every level is reloaded.
	 */
	private void initializeData() {
		if (volumeItemsList == null) {
			volumeItemsList = new ArrayList<VolumeItem>();
		}
		// Clearing rather than replacing keeps the list object the adapter was given.
		volumeItemsList.clear();

		if (SettersAndGetters.indexTouchOnVolume == 0) {
			standby_volume_state 	= SettersAndGetters.getParamVolumeMode(0);
		}
		else if (SettersAndGetters.indexTouchOnVolume == -1) {
			standby_volume_state 	= SettersAndGetters.getParamVolumeMode(0);
		}
		if (SettersAndGetters.indexTouchOnVolume == 1) {
			IC_volume_state 		= SettersAndGetters.getParamVolumeMode(1);
		}
		else if (SettersAndGetters.indexTouchOnVolume == -1) {
			IC_volume_state 		= SettersAndGetters.getParamVolumeMode(1);
		}
		// Touch index 2 reloads both mobile levels, slot 2 for the tile and slot 3 for the second
		// connection.
		if (SettersAndGetters.indexTouchOnVolume == 2) {
			HFP_1_volume_state 		= SettersAndGetters.getParamVolumeMode(2);
			HFP_2_volume_state 		= SettersAndGetters.getParamVolumeMode(3);
		}
		else if (SettersAndGetters.indexTouchOnVolume == -1) {
			HFP_1_volume_state 		= SettersAndGetters.getParamVolumeMode(2);
			HFP_2_volume_state 		= SettersAndGetters.getParamVolumeMode(3);
		}
		if (SettersAndGetters.indexTouchOnVolume == 3) {
			FM_volume_state 		= SettersAndGetters.getParamVolumeMode(4);
		}
		else if (SettersAndGetters.indexTouchOnVolume == -1) {
			FM_volume_state 		= SettersAndGetters.getParamVolumeMode(4);
		}
		if (SettersAndGetters.indexTouchOnVolume == 4) {
			AUX_volume_state 		= SettersAndGetters.getParamVolumeMode(5);
		}
		else if (SettersAndGetters.indexTouchOnVolume == -1) {
			AUX_volume_state 		= SettersAndGetters.getParamVolumeMode(5);
		}
		if (SettersAndGetters.indexTouchOnVolume == 5) {
			A2DP_1_volume_state 	= SettersAndGetters.getParamVolumeMode(6);
		}
		else if (SettersAndGetters.indexTouchOnVolume == -1) {
			A2DP_1_volume_state 	= SettersAndGetters.getParamVolumeMode(6);
		}
		// Slot 8 is read only when the device reports 9 volume modes; with fewer, the audio mix
		// tile shows the level held in memory.
		if (SettersAndGetters.getVolumeModesTotal() == 9) {
			audio_mix_volume_state 	= SettersAndGetters.getParamVolumeMode(8);
		}

		// Refills the list cleared above, the one the adapter shows. Tiles are appended in position
		// order, so index matches insertion order until setLayoutsByConnectedDevice removes some.
		addArcProgress(standby_volume_state, 	0);
		// Tiles are appended in position order 0, 1, 2, 4, 6, then 8; AUX (position 5) is not
		// appended here, only by the default case of setLayoutsByConnectedDevice.
		addArcProgress(IC_volume_state, 		1);
		addArcProgress(HFP_1_volume_state, 		2);
		addArcProgress(FM_volume_state, 		4);
		addArcProgress(A2DP_1_volume_state, 	6);
		// LOUIS gets no audio mix tile, leaving five tiles at positions 0, 1, 2, 4 and 6.
		if(SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_LOUIS){ //LOUIS
			addArcProgress(audio_mix_volume_state, 	8);
		}
		volumeItemsList.size();
		// Trims the list for the device, e.g. QZ leaves positions 0, 2 and 6, so list indices
		// shift after this call.
		setLayoutsByConnectedDevice();
		// Runs after trimming, so the list index from getCurrentVolume points into the final list.
		initAnnouncementAsSelectedVolumeAsDefault();
		// LOUIS sets every tile's icon by list index, overriding the icons drawn so far; with
		// positions 0, 1, 2, 4, 6 at indices 0 to 4, the music tile at index 4 gets the audio mix
		// icon.
		if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS){ //LOUIS
			volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon);
			volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_intercom_icon);
			volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
			volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_radio_icon);
			volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);
		}
	}

	/**
	 * Applies the same steps as onItemWasSElectedAtVolumeScreen for the current list index: icons
	 * first, then the long title, the seek bar level and the second mobile row; the adapter is not
	 * notified here.
	 */
	private void initAnnouncementAsSelectedVolumeAsDefault() {
		int arcMode = ServiceStructures.getCurrentVolume();
		modifyBackgroundImage(arcMode);
		modifyBigTextView(arcMode);
		modifyProgressBarProgress(arcMode);
		checkHFPVolumeMode1And2(arcMode);
	}


	/**
	 * arcMode must be a valid list index, since the item is read without a range check. The row is
	 * decided by the tile's position, not its index, so the mobile tile is recognized in every
	 * device layout.
	 */
	private void checkHFPVolumeMode1And2(int arcMode) {
		VolumeItem item = volumeItemsList.get(arcMode);
		if (item.getVolumePosition() == 2) {
			primaryText.setVisibility(View.VISIBLE);
			// The address of the second HFP connection; the literal "default bdaddres", compared
			// ignoring case, is treated as no second phone and hides the row.
			String name = ServiceStructures.getConnectivityHfpBdaddr(1);
			if (name.equalsIgnoreCase("default bdaddres")) {
				if (D) Log.d(TAG, "---> 1 Mobile");
				layoutVolumeSecondery.setVisibility(View.GONE);
			} else {
				if (D) Log.d(TAG, "---> 2 Mobile");
				layoutVolumeSecondery.setVisibility(View.VISIBLE);
			}
		} else {
			primaryText.setVisibility(View.GONE);
			layoutVolumeSecondery.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a tile for the given level and parameter slot and appends it, so call order decides
	 * the grid order.
	 */
	private void addArcProgress(int volumeState, int volumePosition) {
		ArcProgress arcProgress 	= initArcProgress(volumeState, volumePosition);
		Glog.log("volume mode ", volumePosition, ", ",arcProgress.getProgress());
		VolumeItem vItem 			= new VolumeItem();
		String volumeTitle 			= initVolumeTitle(volumePosition);
		vItem.setArcProgress(arcProgress);
		vItem.setVolumeTitle(volumeTitle);
		vItem.setVolumeState(volumeState);
		vItem.setVolumePosition(volumePosition);
		volumeItemsList.add(vItem);
	}

	/**
	 * Same as addArcProgress but replaces the item at positionInList instead of appending; set
	 * throws if that index is outside the list.
	 */
	private void addArcProgressAfterInit(int volumeState, int volumePosition, int positionInList) {
		ArcProgress arcProgress 	= initArcProgress(volumeState, volumePosition);
		VolumeItem vItem 			= new VolumeItem();
		String volumeTitle 			= initVolumeTitle(volumePosition);
		vItem.setArcProgress(arcProgress);
		vItem.setVolumeTitle(volumeTitle);
		vItem.setVolumeState(volumeState);
		vItem.setVolumePosition(volumePosition);
		volumeItemsList.set(positionInList,vItem);
	}

	/**
	 * Each tile gets its own ArcProgress view, created with the activity, so getActivity must be
	 * non-null when the list is built.
	 */
	private ArcProgress initArcProgress(int arcMode, int volumePosition) {
		ArcProgress arcProgress = new ArcProgress(getActivity());
		try{
			// getCircleBackground also posts initVolumeText as a side effect; any exception while
			// choosing or setting the background is ignored and the tile is kept without it.
			int circleBackground = getCircleBackground(volumePosition);
			arcProgress.setBackgroundResource(circleBackground);
		}catch (Exception e){

		}
		// Level to arc percentage: level 0 gives 10 and level 9 gives 100, so a tile is never
		// drawn empty; updateVolumeList uses the same formula.
		arcProgress.setProgress(arcMode * 10 + 10);
		Glog.log("volume mode ", volumePosition, ", ", arcProgress.getProgress());
		return arcProgress;
	}

	/**
	 * Updates the category label, and for a touched tile the whole icon set, on the main looper.
	 * The mode is passed through the static pendingTextMode, which the runnable reads when it runs,
	 * not when it is posted. If several calls queue up before the first runs, all of them use the
	 * last mode. getContext() requires the fragment to be attached.
	 */
	private void initVolumeText(int modeIndex) {
		pendingTextMode = modeIndex;
		Handler handler = new Handler(getContext().getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The list indices below are hard-coded to the grid each device gets from
				// setLayoutsByConnectedDevice, e.g. FREECOM1 keeps positions 0, 2, 6, 8, so index
				// 1 is mobile, 2 music and 3 audio mix.
				switch (pendingTextMode) {
					case 0: //Standby
						// With touch index 0 the whole icon set is redrawn with the announcement
						// tile pressed; with -1 only the label changes.
						if (SettersAndGetters.indexTouchOnVolume == 0) {
							if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1){ //FREECOM1
								volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon_pressed);
								volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
								volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon);
								volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);
							}
							else if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_QZ){ //QZ
								volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon_pressed);
								volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
								volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon);
							}
							else if(SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_LOUIS && SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_URBAN){ //not LOUIS, not URBAN
								volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon_pressed);
								volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon);
								volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
								volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_radio_icon);
								volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_intercom_icon);
								if(!SettersAndGetters.getDisplayName().contains("PACKTALK v1")){
									volumeItemsList.get(5).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);
								}
							}
							else{
								// The branch left for LOUIS and URBAN; a device name containing
								// "SRC-System" shows a music icon at index 3 and leaves index 4
								// unchanged.
								volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon_pressed);
								volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_intercom_icon);
								volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
								if (!SettersAndGetters.getDeviceName().contains("SRC-System")) {
									volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_radio_icon);
								} else {
									volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon);
								}
								if(!SettersAndGetters.getDeviceName().contains("SRC-System")){
									volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);
								}
							}
							if (D) Log.d(TAG, "initCircle - VOLUME_MODE_STANDBY");
							volumeText.setText(R.string.volume_settings_category_announcement);
							volumeText.postInvalidate();

						} else if (SettersAndGetters.indexTouchOnVolume == -1) {
							if (D) Log.d(TAG, "initCircle - VOLUME_MODE_STANDBY");
							volumeText.setText(R.string.volume_settings_category_announcement);
							volumeText.postInvalidate();
						}
						break;
					case 1: //Intercom
						if (SettersAndGetters.indexTouchOnVolume == 1) {
							if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1){ //FREECOM1
								volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon_pressed);
								volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
								volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon);
								volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);

							}
							else if(SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_LOUIS && SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_URBAN ){ //not LOUIS, not URBAN
								volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon);
								volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
								volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_intercom_icon_pressed);
								volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_radio_icon);
								if(!SettersAndGetters.getDisplayName().contains("PACKTALK v1")) {
									volumeItemsList.get(5).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);
								}
								volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon);

							}
							else {
								volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon);
								volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_intercom_icon_pressed);
								volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
								if (!SettersAndGetters.getDeviceName().contains("SRC-System")) {
									volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_radio_icon);
								} else {
									volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon);
								}
								if(!SettersAndGetters.getDeviceName().contains("SRC-System")){
									volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);
								}
							}
							// When the DMC state is on, the intercom tile is labelled with the
							// literal "DMC" instead of the intercom string.
							if(SettersAndGetters.getPackTalkDmcState()){
								if (D) Log.d(TAG, "initCircle - VOLUME_MODE_IC");
								volumeText.setText("DMC");
								volumeText.postInvalidate();
							}
							else{
								if (D) Log.d(TAG, "initCircle - VOLUME_MODE_IC");
								volumeText.setText(R.string.volume_settings_category_intercom);
								volumeText.postInvalidate();
							}


						} else if (SettersAndGetters.indexTouchOnVolume == -1) {
							if(SettersAndGetters.getPackTalkDmcState()){
								if (D) Log.d(TAG, "initCircle - VOLUME_MODE_IC");
								volumeText.setText("DMC");
								volumeText.postInvalidate();
							}
							else{
								if (D) Log.d(TAG, "initCircle - VOLUME_MODE_IC");
								volumeText.setText(R.string.volume_settings_category_intercom);
								volumeText.postInvalidate();
							}
						}
						break;
					case 2: //H1
						// On FREECOM1 list index 2 is the music tile, so this branch draws it
						// pressed with the music label, the same as the FREECOM1 branch of case 6.
						if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1 && SettersAndGetters.indexTouchOnVolume == 2) { //FREECOM1
							volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon);
							volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
							volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon_pressed);
							volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);
							volumeText.setText(R.string.welcome_screen_a2dp_title);
							volumeText.postInvalidate();
						}
						else if(SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_LOUIS && SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_URBAN){ //not LOUIS, not URBAN
							if (SettersAndGetters.indexTouchOnVolume == 2) {
								if(SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_FREECOM1){
									volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon);
									volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon);
									volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon_pressed);
									volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_radio_icon);
									volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_intercom_icon);
									if(!SettersAndGetters.getDisplayName().contains("PACKTALK v1")){
										volumeItemsList.get(5).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);
									}
									if (D) Log.d(TAG, "initCircle - VOLUME_MODE_HFP_1");
									volumeText.setText(R.string.welcome_screen_mobile_title);
									volumeText.postInvalidate();
								}
							} else if (SettersAndGetters.indexTouchOnVolume == -1) {
								if (D) Log.d(TAG, "initCircle - VOLUME_MODE_HFP_1");
								volumeText.setText(R.string.welcome_screen_mobile_title);
								volumeText.postInvalidate();
							}
						}
						else{
							// The branch reached for LOUIS and URBAN: draws the mobile tile
							// pressed without checking the touch index.
							volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon);
							volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_intercom_icon);
							volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon_pressed);
							if (!SettersAndGetters.getDeviceName().contains("SRC-System")) {
								volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_radio_icon);
							} else {
								volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon);
							}
							if (!SettersAndGetters.getDeviceName().contains("SRC-System")) {
								volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);
							}
							volumeText.setText(R.string.welcome_screen_mobile_title);
							volumeText.postInvalidate();
						}
						break;
					case 4: //FM
						// FM is compared with touch index 3, its grid slot in the six-tile layout.
						if (SettersAndGetters.indexTouchOnVolume == 3) {
							volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon);
							volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_intercom_icon);
							volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
							volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_radio_icon_pressed);
							volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon);
							// Outside LOUIS, the audio mix icon goes to index 5, or to index 4
							// when the display name contains "PACKTALK v1", overriding the music
							// icon just set there.
							if (SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_LOUIS) { //LOUIS
								if (!SettersAndGetters.getDisplayName().contains("PACKTALK v1")) {
									volumeItemsList.get(5).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);
								} else {
									volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);
								}
							}
							if (D) Log.d(TAG, "initCircle - VOLUME_MODE_FM");
							volumeText.setText(R.string.welcome_screen_fm_title);
							volumeText.postInvalidate();
						} else if (SettersAndGetters.indexTouchOnVolume == -1) {
							if (D) Log.d(TAG, "initCircle - VOLUME_MODE_FM");
							volumeText.setText(R.string.welcome_screen_fm_title);
							volumeText.postInvalidate();
						}
						break;
					case 6: //A2DP 1
						// On FREECOM1 the music tile sits at list index 2, so touch index 2
						// selects it.
						if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1 && SettersAndGetters.indexTouchOnVolume == 2) { //FREECOM1
							volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon);
							volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
							volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon_pressed);
							volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);
							volumeText.setText(R.string.welcome_screen_a2dp_title);
							volumeText.postInvalidate();
						}
						else if(SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_LOUIS && SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_URBAN ){ //not LOUIS, not URBAN
							// In the six-tile layout the music tile sits at list index 4.
							if (SettersAndGetters.indexTouchOnVolume == 4) {
								volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon);
								volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_intercom_icon);
								volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
								volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_radio_icon);
								volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon_pressed);
								if (SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_LOUIS) {
									if(!SettersAndGetters.getDisplayName().contains("PACKTALK v1")){
										volumeItemsList.get(5).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);
									}
								}
								if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_1");
								volumeText.setText(R.string.welcome_screen_a2dp_title);
								volumeText.postInvalidate();
							} else if (SettersAndGetters.indexTouchOnVolume == -1) {
								if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_1");
								volumeText.setText(R.string.welcome_screen_a2dp_title);
								volumeText.postInvalidate();
							}
						}
						else{
							// The branch reached for LOUIS and URBAN: index 3 is drawn pressed
							// with the audio mix icon, or with the music icon when the device name
							// contains "SRC-System".
							volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon);
							volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_intercom_icon);
							volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
							if (!SettersAndGetters.getDeviceName().contains("SRC-System")) {
								volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon_pressed);
							} else {
								volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon_pressed);
							}
							if (!SettersAndGetters.getDeviceName().contains("SRC-System")) {
								volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);
							}
							volumeText.setText(R.string.welcome_screen_a2dp_title);
							volumeText.postInvalidate();
						}
						break;
					case 7: //A2DP 2
						// Mode 7 is posted only by getCircleBackground case 7; it uses the same
						// grid slot, 4, as the music tile.
						if (SettersAndGetters.indexTouchOnVolume == 4) {
							volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon);
							volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_intercom_icon);
							volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
							volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_radio_icon);
							volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon_pressed);
							if (SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_LOUIS) { //LOUIS
								if(!SettersAndGetters.getDisplayName().contains("PACKTALK v1")) {
									volumeItemsList.get(5).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon);
								} else {
									volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon_pressed);
								}
							}
							if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_2");
							// On LOUIS the label is AUX rather than the music title.
							if (SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_LOUIS) {
								volumeText.setText(R.string.welcome_screen_a2dp_title);
							}
							else{
								volumeText.setText(R.string.volume_settings_category_aux);
							}
							volumeText.postInvalidate();
						} else if (SettersAndGetters.indexTouchOnVolume == -1) {
							if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_2");
							volumeText.setText(R.string.welcome_screen_a2dp_title);
							volumeText.postInvalidate();
						}
						break;
					case 8: //Audio Mix
						// The FREECOM1 and LOUIS branches do not check the touch index; other
						// devices need touch index 5, the audio mix grid slot in the six-tile
						// layout.
						if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1){ //FREECOM1
							volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon);
							volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
							volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon);
							volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon_pressed);
							if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUDIO_MIX");
							volumeText.setText(R.string.volume_settings_category_background_audio_level);
							volumeText.postInvalidate();
						}
						else if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS){ //LOUIS
							volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon);
							volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_intercom_icon);
							volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
							volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon);
							volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon_pressed);
							if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUDIO_MIX");
							volumeText.setText(R.string.volume_settings_category_aux);
							volumeText.postInvalidate();
						}
						else if (SettersAndGetters.indexTouchOnVolume == 5) {
							volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon);
							volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_intercom_icon);
							volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon);
							volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_radio_icon);
							volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon);
							if(!SettersAndGetters.getDisplayName().contains("PACKTALK v1")){
								volumeItemsList.get(5).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon_pressed);
							}
							if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUDIO_MIX");
							volumeText.setText(R.string.volume_settings_category_background_audio_level);
							volumeText.postInvalidate();
						}
						else if (SettersAndGetters.indexTouchOnVolume == -1) {
							if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUDIO_MIX");
							volumeText.setText(R.string.volume_settings_category_background_audio_level);
							volumeText.postInvalidate();
						}
						break;
					default:
						if (D) Log.d(TAG, "---> initCircle default");
						break;
				}

			}
		});
		// Runs immediately, before the posted runnable has changed the text; the runnable's own
		// postInvalidate calls redraw the new label.
		volumeText.postInvalidate();

	}

	/**
	 * Short tile titles by parameter slot. The default case covers AUX (position 5) with the
	 * literal "AUX", which initLongVolumeTitle maps to the localized AUX string.
	 */
	private String initVolumeTitle(int volumeMode) {
		String volumeTitle;
		switch (volumeMode) {
			case 0: //Standby
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_STANDBY");
				volumeTitle = getString(R.string.volume_settings_category_announcement);
				break;
			case 1: //Intercom
				volumeTitle = getIntercomVolumeTitle();
				break;
			case 2: //H1
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_HFP_1");
				volumeTitle = getString(R.string.welcome_screen_mobile_title);
				break;
			case 4: //FM
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_FM");
				volumeTitle = getString(R.string.welcome_screen_fm_title);
				break;
			case 6: //A2DP 1
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_1");
				volumeTitle = getString(R.string.welcome_screen_a2dp_title);
				// On LOUIS the music tile is titled AUX, matching the audio mix icon
				// initializeData gives it.
				if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS) { //LOUIS
					volumeTitle = getString(R.string.volume_settings_category_aux);
				}
				break;
			case 7: //A2DP 2
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_2");
				volumeTitle = getString(R.string.welcome_screen_a2dp_title);
				break;
			case 8: //Audio Mix
				volumeTitle = getAudioMixVolumeTitle();
				break;
			default:
				if (D) Log.d(TAG, "---> initCircle default");
				volumeTitle = "AUX";
				break;
		}
		return volumeTitle;
	}

	/**
	 * LOUIS labels the audio mix slot AUX; other devices use the parallel audio string.
	 */
	private String getAudioMixVolumeTitle() {
		String volumeTitle;
		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS) { //LOUIS
			if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUDIO_MIX");
			volumeTitle = getString(R.string.volume_settings_category_aux);
		} else {
			if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUDIO_MIX");
			volumeTitle = getString(R.string.volume_settings_category_parallel_audio);
		}
		return volumeTitle;
	}

	/**
	 * Uses the literal "DMC" when the DMC state is on, the same choice initVolumeText makes for
	 * the label.
	 */
	private String getIntercomVolumeTitle() {
		String volumeTitle;
		if (SettersAndGetters.getPackTalkDmcState()) {
			if (D) Log.d(TAG, "initCircle - VOLUME_MODE_IC");
			volumeTitle = "DMC";
		} else {
			if (D) Log.d(TAG, "initCircle - VOLUME_MODE_IC");
			volumeTitle = getString(R.string.volume_settings_category_intercom);
		}
		return volumeTitle;
	}

	// Cases fall through to the next mode when the touched index does not match
	private int getCircleBackground(int modeIndex) {

		// Returns the unpressed icon for a parameter slot and posts initVolumeText with the
		// matched mode. Each branch checks the touch index against the tile's grid slot, or -1 for
		// all. Example: slot 4 with touch index -1 matches case 4, posts mode 4 and returns the
		// radio icon.
		switch (modeIndex) {
			case 0: //Standby
				if (SettersAndGetters.indexTouchOnVolume == 0) {
					if (D) Log.d(TAG, "initCircle - VOLUME_MODE_STANDBY");
					initVolumeText(0);
					return R.drawable.volume_setting_new_announcement_icon;
				} else if (SettersAndGetters.indexTouchOnVolume == -1) {
					if (D) Log.d(TAG, "initCircle - VOLUME_MODE_STANDBY");
					initVolumeText(0);
					return R.drawable.volume_setting_new_announcement_icon;
				}
			case 1: //Intercom
				if (SettersAndGetters.indexTouchOnVolume == 1) {
					if (D) Log.d(TAG, "initCircle - VOLUME_MODE_IC");
					initVolumeText(1);
					return R.drawable.volume_setting_new_intercom_icon;
				} else if (SettersAndGetters.indexTouchOnVolume == -1) {
					if (D) Log.d(TAG, "initCircle - VOLUME_MODE_IC");
					initVolumeText(1);
					return R.drawable.volume_setting_new_intercom_icon;
				}
			case 2: //H1
				// FREECOM1 puts the mobile tile at grid slot 1, so touch index 1 matches here;
				// other devices use slot 2.
				if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1) { //FREECOM1
					if (SettersAndGetters.indexTouchOnVolume == 1) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_HFP_1");
						initVolumeText(2);
						return R.drawable.volume_setting_new_mobile_icon;
					} else if (SettersAndGetters.indexTouchOnVolume == -1) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_HFP_1");
						initVolumeText(2);
						return R.drawable.volume_setting_new_mobile_icon;
					}
				}
				else if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS) //LOUIS
				{
					if (SettersAndGetters.indexTouchOnVolume == 2) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_HFP_1");
						initVolumeText(2);
						return R.drawable.volume_setting_new_mobile_icon;
					} else if (SettersAndGetters.indexTouchOnVolume == -1) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_HFP_1");
						initVolumeText(2);
						return R.drawable.volume_setting_new_mobile_icon;
					}
				}
				else{
					if (SettersAndGetters.indexTouchOnVolume == 2) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_HFP_1");
						initVolumeText(2);
						return R.drawable.volume_setting_new_mobile_icon;
					} else if (SettersAndGetters.indexTouchOnVolume == -1) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_HFP_1");
						initVolumeText(2);
						return R.drawable.volume_setting_new_mobile_icon;
					}
				}

			case 4: //FM
				if (SettersAndGetters.indexTouchOnVolume == 3) {
					if (D) Log.d(TAG, "initCircle - VOLUME_MODE_FM");
					initVolumeText(4);
					return R.drawable.volume_setting_new_radio_icon;
				} else if (SettersAndGetters.indexTouchOnVolume == -1) {
					if (D) Log.d(TAG, "initCircle - VOLUME_MODE_FM");
					initVolumeText(4);
					return R.drawable.volume_setting_new_radio_icon;
				}
			case 6: //A2DP 1
				// Music sits at grid slot 2 on FREECOM1, is checked at slot 3 on LOUIS and URBAN,
				// and sits at slot 4 on the other layouts.
				if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1) //FREECOM1
				{
					if(SettersAndGetters.indexTouchOnVolume == 2) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_1");
						initVolumeText(6);
						return R.drawable.volume_setting_new_music_icon;
					}
					else if (SettersAndGetters.indexTouchOnVolume == -1) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_1");
						initVolumeText(6);
						return R.drawable.volume_setting_new_music_icon;
					}
				}
				else if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_URBAN ) //LOUIS, URBAN
				{
					if(SettersAndGetters.indexTouchOnVolume == 3) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_1");
						initVolumeText(6);
						return R.drawable.volume_setting_new_music_icon;
					} else if (SettersAndGetters.indexTouchOnVolume == -1) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_1");
						initVolumeText(6);
						return R.drawable.volume_setting_new_music_icon;
					}
				}
				else {
					if(SettersAndGetters.indexTouchOnVolume == 4) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_1");
						initVolumeText(6);
						return R.drawable.volume_setting_new_music_icon;
					} else if (SettersAndGetters.indexTouchOnVolume == -1) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_1");
						initVolumeText(6);
						return R.drawable.volume_setting_new_music_icon;
					}
				}
			case 7: //A2DP 2
				if (SettersAndGetters.indexTouchOnVolume == 4) {
					if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_2");
					initVolumeText(7);
					return R.drawable.volume_setting_new_music_icon;
				} else if (SettersAndGetters.indexTouchOnVolume == -1) {
					if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_2");
					initVolumeText(7);
					return R.drawable.volume_setting_new_music_icon;
				}
			case 8: //Audio Mix
				// Audio mix sits at grid slot 3 on FREECOM1, is checked at slot 4 on LOUIS, and
				// sits at slot 5 on the other layouts.
				if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1) //FREECOM1
				{
					if(SettersAndGetters.indexTouchOnVolume == 3) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUDIO_MIX");
						initVolumeText(8);
						return R.drawable.volume_setting_new_audio_mix_icon;
					}
					else if (SettersAndGetters.indexTouchOnVolume == -1) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUDIO_MIX");
						initVolumeText(8);
						return R.drawable.volume_setting_new_audio_mix_icon;
					}
				}
				else if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS){ //LOUIS
					if(SettersAndGetters.indexTouchOnVolume == 4) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUDIO_MIX");
						initVolumeText(8);
						return R.drawable.volume_setting_new_audio_mix_icon;
					}
					else if (SettersAndGetters.indexTouchOnVolume == -1) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUDIO_MIX");
						initVolumeText(8);
						return R.drawable.volume_setting_new_audio_mix_icon;
					}
				}
				else{
					if(SettersAndGetters.indexTouchOnVolume == 5) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUDIO_MIX");
						initVolumeText(8);
						return R.drawable.volume_setting_new_audio_mix_icon;
					}
					else if (SettersAndGetters.indexTouchOnVolume == -1) {
						if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUDIO_MIX");
						initVolumeText(8);
						return R.drawable.volume_setting_new_audio_mix_icon;
					}
				}
		}
		if (D) Log.d(TAG, "---> initCircle default");
		// When no branch returns, modeIndex itself is returned; both callers wrap the call in a
		// try block that ignores exceptions.
		return modeIndex;
	}


	/**
	 * Listeners for both seek bars; each moves the tile at the selected list index while dragging
	 * and decides on release whether to save and send.
	 */
	private void buttonsOnClick() {
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (D)Log.d(TAG,"seekBar value - " +progress);
				final int KIND_FOR_MOBILE1			= 0;

				// The list index of the selected tile comes from ServiceStructures, not from a
				// field here.
				int arcMode = ServiceStructures.getCurrentVolume();
				mixVal=arcMode;
				updateVolumeList(progress,arcMode, KIND_FOR_MOBILE1);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress 				= seekBar.getProgress();
				final int KIND_FOR_MOBILE1 	= 0;

				int arcMode 			= ServiceStructures.getCurrentVolume();
				updateVolumeList(progress,arcMode, KIND_FOR_MOBILE1);
				// Pressed icons are chosen by list index, which assumes the six-tile layout; on
				// LOUIS index 4 gets the audio mix icon, matching initializeData.
				if(arcMode == 0){
					volumeItemsList.get(0).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon_pressed);        	}
				if(arcMode == 1){
					volumeItemsList.get(1).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_intercom_icon_pressed);        	}
				if(arcMode == 2){
					volumeItemsList.get(2).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon_pressed);        	}
				if(arcMode == 3){
					volumeItemsList.get(3).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_radio_icon_pressed);        	}
				if(arcMode == 4){
					if(SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_LOUIS) //LOUIS
					{volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon_pressed);}
					else{volumeItemsList.get(4).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon_pressed);}
				}
				if(arcMode == 5){
					volumeItemsList.get(5).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon_pressed);        	}

				// isChangesMade sets the save-changes flag itself; beginSavingDialog writes the
				// stored slots at once, and the packet follows 30 ms later on this thread's
				// looper.
				if (isChangesMade()) {
					beginSavingDialog();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Both seek bars make this same call; only the delay before it
							// differs.
							Packetier.packetCreatorSettings(2, true, null);
						}
					}, 30);
				}

			}
		});

		seekBarMobileSecond.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (D)Log.d(TAG,"seekBar value - " +progress);
				final int KIND_FOR_MOBILE2 = 1;

				int arcMode = ServiceStructures.getCurrentVolume();
				// updateVolumeList always animates the tile at the selected list index, so moving
				// the second bar also moves the selected tile's arc to the second level.
				updateVolumeList(progress,arcMode, KIND_FOR_MOBILE2);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress 				= seekBar.getProgress();
				final int KIND_FOR_MOBILE2 	= 1;

				int arcMode 			= ServiceStructures.getCurrentVolume();
				updateVolumeList(progress,arcMode, KIND_FOR_MOBILE2);

				// Only the second mobile level is compared; the flag is set directly because
				// isChangesMade is not consulted on this path.
				if (HFP_2_volume_state != SettersAndGetters.getParamVolumeMode(3)) {
					SettersAndGetters.setIsSaveChangesMade(true);
					beginSavingDialog();
					Handler handler = new Handler();
					// This path waits 4000 ms before sending, against 30 ms for the primary bar.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Packetier.packetCreatorSettings(2, true, null);
						}
					}, 4000);
				}

			}
		});
	}

	/**
	 * Animates the tile at list index arcMode from its current arc to progress * 10 + 10 over 1000
	 * ms, e.g. level 4 ends at 50. KIND 0 stores the level in that tile; any other value stores it
	 * as the second mobile level. arcMode must be a valid list index.
	 */
	private void updateVolumeList(int progress, int arcMode, final int KIND) {
		ArcProgress arcProgress 				= volumeItemsList.get(arcMode).getArcProgress();
		ObjectAnimator anim = ObjectAnimator.ofInt(arcProgress, "progress",
				(progress * 10) + 10);
		anim.setDuration(1000);
		anim.setInterpolator(new AccelerateInterpolator(1.0f));
		anim.start();
		// Logs the arc value as the animation starts, not the target.
		Glog.log("volume mode ", KIND, ", ", arcProgress.getProgress());
		volumeItemsList.get(arcMode).setArcProgress(arcProgress);

		// Only the stored level decides what is saved; the arc value is display only.
		if (KIND == 0) {
			volumeItemsList.get(arcMode).setVolumeState(progress);
		} else {// KIND_FOR_MOBILE2
			HFP_2_volume_state = progress;
		}
		synchronized (adapter) {
			// The tile on screen copies the item's progress when it is bound, so it is bound
			// again at each step of the animation.
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Removes tiles by parameter slot for the connected device. The resulting positions: QZ 0, 2,
	 * 6; URBAN 0, 1, 2, 6; FREECOM1 0, 2, 6, 8; PACKTALK 0, 1, 2, 4, 6, plus 8 when
	 * getIsPacktalk20; LOUIS keeps its five; the listed others keep six; unknown devices swap 8
	 * for AUX (5).
	 */
	private void setLayoutsByConnectedDevice() {
		if (D) Log.d(TAG, "setLayoutsByConnectedDevice");
		switch (SettersAndGetters.getDeviceConnected()) {
			case SettersAndGetters.DEVICE_CONNECTED_QZ: //QZ
				if (D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_QZ");
				// Removal matches by position, so the order of these calls does not change the
				// result.
				remove(4); //FM
				remove(8); //AUDIO_MIX
				remove(1); //IC
				break;
			case SettersAndGetters.DEVICE_CONNECTED_URBAN: //URBAN
				if (D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_URBAN");
				remove(4);//FM
				remove(8);//AUDIO_MIX
				break;
			case SettersAndGetters.DEVICE_CONNECTED_PACKTALK: //PACKTALK
				if (D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_PACKTALK");
				if(!SettersAndGetters.getIsPacktalk20()){
					remove(8); //AUDIO_MIX
				}
				break;
			case SettersAndGetters.DEVICE_CONNECTED_LOUIS: //LOUIS
				if (D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_LOUIS");
				break;
			case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK: //SMARTPACK
				if (D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_SMARTPACK");
				break;
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM1: //Freecom 1
				if (D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_FREECOM1");
				remove(4); //FM
				remove(1); //IC
				break;
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM2: //Freecom 2
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM4: //Freecom 4
				if (D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_FREECOM2, FREECOM4");
				break;
			case SettersAndGetters.DEVICE_CONNECTED_SMARTH: //SMARTH
				if (D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_SMARTH");
				break;
			default:
				if (D) Log.d(TAG, "---> setLayoutsByConnectedDevice default");
				remove(8); //AUDIO_MIX
				// AUX is appended last, at list index 5, with the level loaded from slot 5 in
				// initializeData.
				addArcProgress(AUX_volume_state, 5); //AUX
				break;
		}
	}

	/**
	 * Removes only the first tile whose position matches; a position not in the list leaves it
	 * unchanged. Breaking right after the removal avoids reading past indices that shifted.
	 */
	private void remove(int volumeModeToRemove) {
		for (int i = 0; i < volumeItemsList.size(); i++) {
			if (volumeItemsList.get(i).getVolumePosition() == volumeModeToRemove) {
				volumeItemsList.remove(i);
				break;
			}
		}
	}

	/**
	 * Stops at the first tile reporting a change; checkIfthereIsAnyChange then has already set the
	 * save-changes flag. The flag is cleared only when no tile differs.
	 */
	private boolean isChangesMade() {
		for (int i = 0; i < volumeItemsList.size(); i++) {
			VolumeItem vItem = volumeItemsList.get(i);
			if (checkIfthereIsAnyChange(vItem)) {
				return true;
			}
		}
		SettersAndGetters.setIsSaveChangesMade(false);
		return false;
	}

	/**
	 * Compares one tile's level with its stored slot and sets the save-changes flag on a
	 * difference. Example: slot 2 holds 5 and the mobile tile's level is 6, so the flag is set and
	 * true is returned.
	 */
	private boolean checkIfthereIsAnyChange(VolumeItem vItem) {
		int volumeMode = vItem.getVolumePosition();
		switch (volumeMode) {
			case 0: //Standby
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_STANDBY");
				if (vItem.getVolumeState() != SettersAndGetters.getParamVolumeMode(0)) {
					SettersAndGetters.setIsSaveChangesMade(true);
					return true;
				}

				break;
			case 1: //Intercom
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_IC");
				if (vItem.getVolumeState() != SettersAndGetters.getParamVolumeMode(1)) {
					SettersAndGetters.setIsSaveChangesMade(true);
					return true;
				}

				break;
			case 2: //H1
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_HFP_1");
				if (vItem.getVolumeState() != SettersAndGetters.getParamVolumeMode(2)) {
					SettersAndGetters.setIsSaveChangesMade(true);
					return true;
				}

				break;
			case 6: //A2DP 1
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_1");
				if (vItem.getVolumeState() != SettersAndGetters.getParamVolumeMode(6)) {
					SettersAndGetters.setIsSaveChangesMade(true);
					return true;
				}

				break;
			case 7: //A2DP 2
				// Position 7 is never compared; only the second mobile check below can make it
				// report a change.
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_2");
				break;
			case 4: //FM
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_FM");
				if (vItem.getVolumeState() != SettersAndGetters.getParamVolumeMode(4)) {
					SettersAndGetters.setIsSaveChangesMade(true);
					return true;
				}
				break;
			case 8: //Audio Mix
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUDIO_MIX");
				// Compared only when the device reports 9 volume modes.
				if (SettersAndGetters.getVolumeModesTotal() == 9) {
					// Audio mix is loaded and saved unscaled, so the tile level is compared as is.
					if (vItem.getVolumeState() != SettersAndGetters.getParamVolumeMode(8)) {
						SettersAndGetters.setIsSaveChangesMade(true);
						return true;
					}
				}
				// With 8 modes on LOUIS, touch index 4 counts as a change without comparing
				// levels.
				if (SettersAndGetters.getVolumeModesTotal() == 8) {
					if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS){ //LOUIS
						if (SettersAndGetters.indexTouchOnVolume == 4) {
							SettersAndGetters.setIsSaveChangesMade(true);
							return true;
						}
					}
				}
				break;
			case 5: //AUX
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUX");
				if (vItem.getVolumeState() != SettersAndGetters.getParamVolumeMode(5)) {
					SettersAndGetters.setIsSaveChangesMade(true);
					return true;
				}
				break;
			default:
				if (D) Log.d(TAG, "---> initCircle default");
				break;
		}

		// Checked for every tile, so a changed second mobile level makes the first tile examined
		// report a change even when its own level matches.
		if (HFP_2_volume_state != SettersAndGetters.getParamVolumeMode(3)) {
			SettersAndGetters.setIsSaveChangesMade(true);
			return true;
		}
		return false;
	}

	/**
	 * Copies each tile's level into the stored parameter for its volume position, and the second
	 * mobile level into slot 3. Nothing is shown here. On LOUIS, positions above 7 are written to
	 * slot 7. List index 4 also writes its level times 14 into slot 5: level 3 stores 42 in slot 5
	 * and 3 in its own slot.
	 */
	private void beginSavingDialog() {
		if (D) Log.d(TAG, "beginSavingDialog");
		if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS){ //LOUIS
			for (int i = 0; i < volumeItemsList.size(); i++) {
				int volumeState 		= volumeItemsList.get(i).getVolumeState();
				int volumePosition 		= volumeItemsList.get(i).getVolumePosition();
				if(volumePosition>7){
					volumePosition=7;
				}
				if(i == 4){
					SettersAndGetters.setParamVolumeMode(volumeState*14, 5);
					SettersAndGetters.setParamVolumeMode(volumeState, volumePosition);
				}
				else{
					SettersAndGetters.setParamVolumeMode(volumeState, volumePosition);
				}
			}
		}
		else {
			for (int i = 0; i < volumeItemsList.size(); i++) {
				int volumeState = volumeItemsList.get(i).getVolumeState();
				int volumePosition = volumeItemsList.get(i).getVolumePosition();
				SettersAndGetters.setParamVolumeMode(volumeState, volumePosition);
			}
		}
		// Written last on every device, so slot 3 always gets the in-memory second mobile level.
		SettersAndGetters.setParamVolumeMode(HFP_2_volume_state, 3);
	}

	@Override
	public void onItemWasSElectedAtVolumeScreen() {
		int arcMode = ServiceStructures.getCurrentVolume();
		modifyBackgroundImage(arcMode);
		modifyBigTextView(arcMode);
		modifyProgressBarProgress(arcMode);
		checkHFPVolumeMode1And2(arcMode); //update secondary
		adapter.notifyDataSetChanged();
	}

	private void modifyProgressBarProgress(int arcMode) {
		int volumeMode = -1;
		if (volumeItemsList.size() > arcMode) {
			volumeMode = volumeItemsList.get(arcMode).getVolumePosition();
		}
		int arcProgress = 10;
		// Max 9 matches the 0 to 9 level range used everywhere else.
		seekBar.setMax(9);
		// An index beyond the list shows level 0 instead of throwing.
		if (volumeItemsList.size() > arcMode) {
			arcProgress = volumeItemsList.get(arcMode).getVolumeState();
		} else {
			arcProgress = 0;
		}
		seekBar.setProgress(arcProgress);
		// The second bar always shows the in-memory second mobile level, whichever tile is
		// selected.
		seekBarMobileSecond.setProgress(HFP_2_volume_state);

	}

	private void modifyBigTextView(int arcMode) {
		// Out-of-range indices leave the label as it is.
		if (arcMode >= 0 && volumeItemsList.size() > arcMode) {
			String volumeMode = volumeItemsList.get(arcMode).getVolumeTitle();
			volumeMode = initLongVolumeTitle(volumeMode);
			volumeText.setText(volumeMode);
		}
	}

	/**
	 * Draws the tile at arcMode unpressed, then draws the current selection pressed, and records
	 * arcMode in MyModel; when arcMode is the current selection the pressed icon wins because it
	 * is drawn second.
	 */
	private void modifyBackgroundImage(int arcMode) {
		resetPreviousVolumePicture(arcMode);
		changeVolumePressedBackgroundImage();
		MyModel.getInstance().setVolumePressedIndex(arcMode);
	}

	private void resetPreviousVolumePicture(int arcModeChange) {
		// The index is stored before being read back, so the tile redrawn below is the one at
		// arcModeChange, not an earlier selection.
		MyModel.getInstance().setVolumePressedIndex(arcModeChange);
		int arcMode 			= MyModel.getInstance().getVolumePressedIndex();
		int volumePosition 		= -1;
		// An index outside the list leaves the position at -1; getCircleBackground then matches no
		// case, and the exception from using the result is ignored.
		if ((volumeItemsList.size() > arcMode) && (volumeItemsList.size() != 0))
			volumePosition 		= volumeItemsList.get(arcMode).getVolumePosition();
		try{
			// getCircleBackground also posts initVolumeText for this tile's mode, which may redraw
			// other icons once the runnable runs.
			int circleBackground = getCircleBackground(volumePosition);
			volumeItemsList.get(arcMode).getArcProgress().setBackgroundResource(circleBackground);
		}catch (Exception e){

		}

	}

	private void changeVolumePressedBackgroundImage() {
		int arcMode = ServiceStructures.getCurrentVolume();
		int volumeMode;
		// -10 stands for no valid selection and falls to the default case, so no icon changes.
		if (arcMode >= 0 && volumeItemsList.size() > arcMode) {
			volumeMode = volumeItemsList.get(arcMode).getVolumePosition();
		} else {
			volumeMode = -10;
		}
		switch (volumeMode) {
			case 0: //Standby
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_STANDBY");
				volumeItemsList.get(arcMode).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_announcement_icon_pressed);
				break;
			case 1: //Intercom
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_IC");
				volumeItemsList.get(arcMode).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_intercom_icon_pressed);
				break;
			case 2: //H1
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_HFP_1");
				volumeItemsList.get(arcMode).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_mobile_icon_pressed);
				break;
			case 6: //A2DP 1
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_1");
				// On LOUIS the music tile shows the audio mix pressed icon, matching its AUX
				// title.
				if (SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_LOUIS) { //LOUIS
					volumeItemsList.get(arcMode).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon_pressed);
				} else {
					volumeItemsList.get(arcMode).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon_pressed);
				}
				break;
			case 7: //A2DP 2
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_2");
				if (SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_LOUIS) { //LOUIS
					volumeItemsList.get(arcMode).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_music_icon_pressed);
				} else {
					volumeItemsList.get(arcMode).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon_pressed);
				}
				break;
			case 4: //FM
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_FM");
				volumeItemsList.get(arcMode).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_radio_icon_pressed);
				break;
			case 8: //Audio Mix
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUDIO_MIX");
				volumeItemsList.get(arcMode).getArcProgress().setBackgroundResource(R.drawable.volume_setting_new_audio_mix_icon_pressed);
				break;
			// AUX (position 5) has no case, so its tile gets no pressed icon.
			default:
				if (D) Log.d(TAG, "---> initCircle default");

				break;
		}
	}

	/**
	 * Maps a short tile title to the long label shown above the seek bar by matching fixed
	 * uppercase strings; a title that equals none of them yields the literal "AUX". Example: the
	 * AUX tile's title "AUX" matches its case and gives the localized AUX string.
	 */
	private String initLongVolumeTitle(String volumeTitle) {
		String strOut = "AUX";
		switch (volumeTitle) {
			case "ANNOUNCEMENT": //Standby
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_STANDBY");
				strOut = getString(R.string.volume_settings_category_standby);
				break;
			case "INTERCOM": //Intercom
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_IC");
				// PACKTALK, SMARTPACK and SMARTH show the combined intercom and DMC label; other
				// devices show plain intercom.
				if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH) { //PACKTALK, SMARTPACK, SMARTH
					strOut = getString(R.string.volume_settings_category_intercom_and_dmc);
				}
				else {
					strOut = getString(R.string.volume_settings_category_intercom);
				}
				break;
			case "PHONE": //H1
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_HFP_1");
				strOut = getString(R.string.volume_settings_category_mobile);
				break;
			case "PHONE2": //HFP2
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_HFP_2");
				strOut = getString(R.string.volume_settings_category_mobile_secondary);
				break;
			case "AUX":
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUX");
				strOut = getString(R.string.volume_settings_category_aux);
				break;
			case "PARALLEL AUDIO": //Audio Mix
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_AUDIO_MIX");
				strOut = getString(R.string.volume_settings_category_background_audio_level);
				break;
			case "MUSIC": //A2DP 1
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_A2DP_1");
				if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS) { //LOUIS
					strOut = getString(R.string.volume_settings_category_a2dp_primary);
				}
				else {
					strOut = getString(R.string.volume_settings_category_a2dp_primary);
				}
				break;
			case "FM":
				if (D) Log.d(TAG, "initCircle - VOLUME_MODE_FM");
				strOut = getString(R.string.volume_settings_category_radio);
				break;
			default:
				if (D) Log.d(TAG, "---> initCircle default");
		}
		return strOut;
	}

}
