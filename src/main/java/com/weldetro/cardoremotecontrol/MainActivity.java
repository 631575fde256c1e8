/*
 * Hosts one content area, R.id.content_frame, and swaps screens into it. Drawer clicks, back
 * presses, fragment callbacks and broadcasts all end in callFragment: FragmentManagerLogic turns a
 * category and button id into a bundle, and showFragment maps that bundle's fragment id to a new
 * fragment, which replaces the current one. The static flag activity_running is set in onResume
 * and cleared in onPause. It gates every screen change and the update button, and the three
 * broadcast receivers are registered only inside that same window. The action bar and drawer are
 * rebuilt from SettersAndGetters whenever headset, link or language state may have changed.
 */
package com.weldetro.cardoremotecontrol;

import android.app.SearchManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldetro.bluetooth.BluetoothConnectionService;
import com.weldetro.bluetooth.BluetoothHeadSetUtils;
import com.weldetro.customviews.AdapterClass;
import com.weldetro.customviews.CustomDrawerLayout;
import com.weldetro.dialogs.BuddiesDialogFragment;
import com.weldetro.dialogs.ConnectingProgressDialogFragment;
import com.weldetro.dialogs.GroupingProgressDialogFragment;
import com.weldetro.dialogs.SavingProgressDialogFragment;
import com.weldetro.remotecontrolfragments.FragmentA2DP;
import com.weldetro.remotecontrolfragments.FragmentDMC;
import com.weldetro.remotecontrolfragments.FragmentFM;
import com.weldetro.remotecontrolfragments.FragmentHFP;
import com.weldetro.remotecontrolfragments.FragmentIC;
import com.weldetro.remotecontrolfragments.FragmentMainManu;
import com.weldetro.remotecontrolfragments.FragmentNotConnected;
import com.weldetro.remotecontrolfragments.RemoteControlFragment;
import com.weldetro.server.ServerUtils;
import com.weldetro.services.PacketierService;
import com.weldetro.settingsfragments.FragmentPackStatus;
import com.weldetro.settingsfragments.FragmentSettingsApp;
import com.weldetro.settingsfragments.FragmentSettingsAppNew;
import com.weldetro.settingsfragments.FragmentSettingsConnectivity;
import com.weldetro.settingsfragments.FragmentSettingsDevice;
import com.weldetro.settingsfragments.FragmentSettingsFAQ;
import com.weldetro.settingsfragments.FragmentSettingsFM;
import com.weldetro.settingsfragments.FragmentSettingsFeedback;
import com.weldetro.settingsfragments.FragmentSettingsGrouping;
import com.weldetro.settingsfragments.FragmentSettingsGroupingAdminOrJoinGroup;
import com.weldetro.settingsfragments.FragmentSettingsMobile;
import com.weldetro.settingsfragments.FragmentSettingsQuickGuide;
import com.weldetro.settingsfragments.FragmentSettingsSearchResults;
import com.weldetro.settingsfragments.FragmentSettingsTroubleshooting;
import com.weldetro.settingsfragments.FragmentSettingsVolume;
import com.weldetro.settingsfragments.FragmentSettingsVolumeNew;
import com.weldetro.settingsfragments.OnAddGroupResultPass;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.Debug;
import com.weldetro.utils.DeviceConfiguration;
import com.weldetro.utils.FragmentSettingsFAQScreenLunchedCallback;
import com.weldetro.utils.MainActivityHelper;
import com.cardoapps.smartset.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The main window after the splash screen: action bar with the connected device, the drawer menu,
 * and R.id.content_frame, where FragmentManagerLogic's fragment ids are shown. It refreshes on the
 * PacketierService and BluetoothConnectionService broadcasts.
 */
public class MainActivity extends AppCompatActivity implements RemoteControlFragment.OnBackButtonPushedListener,
		FragmentMainManu.OnFragmentPass, FragmentNotConnected.OnReconnectPass,
		ConnectingProgressDialogFragment.OnConnetionResultPass, SavingProgressDialogFragment.OnSavingResultPass,
		GroupingProgressDialogFragment.OnGroupingResultPass, OnAddGroupResultPass, FragmentSettingsApp.OnLanguagePass,
		FragmentSettingsFAQScreenLunchedCallback {

	// TAG
	private static final String TAG = "Main Activity";
	private static final boolean DEBUG = Debug.DEBUG_MAIN_ACTIVITY;

	/**
	 * Tag under which the connecting dialog is added, so connect finds the same instance again
	 * instead of adding a second one.
	 */
	private static final String TASK_CONNECTING = "task_connecting";

	//fragment manager
	public static FragmentManager fm;

	// Set before a contact picker is launched, so onStop of the caller can tell it apart
	public static boolean not_main_activity_started = false;

	// Activity Running
	private static boolean activity_running = false;

	// Drawer
	private CustomDrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	/**
	 * Replaced by initDrawer; onDrawerItemClicked reads the clicked label from here, so it must
	 * stay the same list that was given to the adapter.
	 */
	private ArrayList<String> mDrawerItems = new ArrayList<>();

	// Action bar
	private TextView mDeviceNameTextView;
	private TextView mSerialTextView;
	private ImageView mBatteryImageView;
	/**
	 * Static so the static updateLayoutsAwaerness can reach it; it holds the button found by the
	 * last initActionBar call.
	 */
	private static Button mbuttonAlert;
	/**
	 * Set once OK is pressed in the update dialog; being static, it keeps the alert button hidden
	 * for the rest of the process, across activity instances.
	 */
	private static boolean is_update_dfu_showen = false;

	private BluetoothHelper mBluetoothHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (DEBUG)
			Log.d(TAG, "onCreate +++");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Static reference that connect and showFragment use; it is replaced each time the
		// activity is created.
		fm = getSupportFragmentManager();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		// The custom layout holds the device name, serial, battery and alert views that
		// initActionBar looks up.
		actionBar.setCustomView(R.layout.action_bar_layout);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

		mDrawerLayout = (CustomDrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
		mDrawerLayout.addDrawerListener(drawerToggle);
		// Called after the listener is added, so the toolbar indicator matches the drawer's
		// current open or closed state.
		drawerToggle.syncState();
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onDrawerItemClicked(position);
			}
		});

		// Filled here so the bar and drawer show the headset state before any broadcast arrives.
		initActionBar();
		initDrawer();

		// Started here and stopped only in onDestroy, so it keeps running while the activity is
		// paused.
		mBluetoothHelper = new BluetoothHelper(this);
		mBluetoothHelper.start();
		ServerUtils.checkNetworkBeforeSendingToServerSoftwareVerison(this);

		// Only on first creation: after re-creation the fragment manager restores the screen that
		// was showing. showFragment is called directly because activity_running is still false
		// here, and callFragment would drop the request.
		if (savedInstanceState == null)
			showFragment(FragmentManagerLogic.goToFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_ID_BACK));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set first, so callFragment commits screen changes for broadcasts from here on.
		activity_running = true;
		not_main_activity_started = false;
		registerReceiver(hsBroadcastReceiver, new IntentFilter(PacketierService.INTENT_NAME));
		registerReceiver(connectionStatusReceiver, new IntentFilter(BluetoothConnectionService.INTENT_NAME));
		registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		ServiceStructures.registerToFragmentSettingsFAQScreenLunchedCallback(this);
		// Rebuilt because the receivers were unregistered while paused, so headset, link or
		// language changes made during that time were never shown.
		initActionBar();
		initDrawer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared first, so callFragment stops committing transactions once the state may be
		// saved.
		activity_running = false;
		unregisterReceiver(hsBroadcastReceiver);
		unregisterReceiver(connectionStatusReceiver);
		unregisterReceiver(bluetoothStateReceiver);
		ServiceStructures.unregisterToFragmentSettingsFAQScreenLunchedCallback(null);
	}

	/**
	 * The FAQ screen offers a search of its entries, which SearchableActivity shows.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Runs again whenever supportInvalidateOptionsMenu is called, in showFragment and when the
		// FAQ screen reports it was launched, so the search view appears and disappears with the
		// FAQ screen.
		if (SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_SETTINGS_FAQ) {
			SearchView search = new SearchView(getSupportActionBar().getThemedContext());
			search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					// The query travels in the standard SearchManager.QUERY extra of an
					// ACTION_SEARCH intent.
					startActivity(new Intent(MainActivity.this, SearchableActivity.class)
							.setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
					return true;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					// Returning false leaves typing to the view's default handling; only a
					// submitted query is acted on.
					return false;
				}
			});
			menu.add(android.R.string.search_go).setActionView(search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onFragmentSettingsFAQScreenLunched() {
		// Makes onCreateOptionsMenu run again, now with the FAQ as the current screen.
		supportInvalidateOptionsMenu();
	}

	@Override
	protected void onDestroy() {
		// Stopped before the activity is torn down, so the helper's callbacks no longer reach it.
		mBluetoothHelper.stop();
		super.onDestroy();
	}

	public static BluetoothAdapter getmBtAdapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Headset state updates: the battery only changes the action bar; every other update rebuilds
	 * the action bar and the drawer and re-creates the remote control screen, which reads its
	 * screen state when its view is created.
	 */
	private final BroadcastReceiver hsBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives -1, which takes the full refresh path below.
			int service = intent.getIntExtra(PacketierService.HS_SERVICE, -1);
			if (DEBUG)
				Log.d(TAG, "hsBroadcastReceiver - " + service);
			initActionBar();
			if (service == 2)
				return;
			initDrawer();
			int current = SettersAndGetters.getCurrentActiveGeneralFragment();
			// Switches screens only when connected and the current screen is a remote control
			// screen whose id is not above FRAGMENT_NOT_CONNECTED. The settings back id lets
			// FragmentManagerLogic choose the screen again, and the chosen screen is a new
			// instance.
			if (SettersAndGetters.getHsConneted() && current <= FragmentManagerLogic.FRAGMENT_NOT_CONNECTED
					&& FragmentManagerLogic.isCurrentFragmentRemoteControl(current))
				callFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_ID_BACK);
		}
	};

	/**
	 * Link changes: a lost link shows the not connected screen.
	 */
	private final BroadcastReceiver connectionStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// May be null; calling equals on the constant below handles that case.
			String status = intent.getStringExtra(BluetoothConnectionService.CONNECTION_STATUS_STATUS);
			if (DEBUG)
				Log.d(TAG, "connectionStatusReceiver - " + status);
			initActionBar();
			initDrawer();
			// Skipped while the status is connecting or when the not connected screen is already
			// current. As a result, repeated broadcasts during one outage do not replace that
			// screen each time.
			if (!SettersAndGetters.getHsConneted() && !BluetoothConnectionService.CONNECTION_STATUS_CONNECTING.equals(status)
					&& SettersAndGetters.getCurrentActiveGeneralFragment() != FragmentManagerLogic.FRAGMENT_NOT_CONNECTED)
				callFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_ID_BACK);
		}
	};

	/**
	 * Bluetooth turned on again: the headset profile is looked up anew, and a headset connected on
	 * it is connected to (BluetoothHelper.onHeadsetConnected).
	 */
	private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as BluetoothAdapter.ERROR and is ignored, as are the turning
			// on, turning off and off states.
			if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON)
				restartBluetoothHelper();
		}
	};

	private void initActionBar() {
		// Looked up again on every call rather than kept from onCreate.
		mDeviceNameTextView = (TextView) findViewById(R.id.textView_deviceName);
		mSerialTextView = (TextView) findViewById(R.id.textView_serial);
		mBatteryImageView = (ImageView) findViewById(R.id.ImageView_battery);
		mbuttonAlert = (Button) findViewById(R.id.alert_button);

		if (SettersAndGetters.getHsConneted()) {
			mSerialTextView.setVisibility(View.VISIBLE);
			mDeviceNameTextView.setTextSize(20);
			mBatteryImageView.setVisibility(View.VISIBLE);
			// The serial is appended directly to the localized prefix string.
			mSerialTextView.setText(getResources().getString(R.string.serial_device) + SettersAndGetters.getDeviceSerial());
			mDeviceNameTextView.setText(getResources().getString(DeviceConfiguration.DEVICE_DISPLAY_NAME));
			mBatteryImageView.setImageResource(SettersAndGetters.BATTERY_CURRENT_IMAGE);
		} else {
			mDeviceNameTextView.setText(getResources().getString(R.string.not_connected));
			mDeviceNameTextView.setTextSize(13);
			mSerialTextView.setVisibility(View.GONE);
			mBatteryImageView.setVisibility(View.GONE);
		}
		// A new listener is set on each call and replaces the previous one.
		mbuttonAlert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				availableUpdateDialog();
			}
		});
		// Runs last, so the alert button follows the connection state just shown.
		updateLayoutsAwaerness();
	}

	private void initDrawer() {
		// A new list on each call, built for the connected or not connected state, so the drawer
		// entries follow both the headset state and the current language.
		mDrawerItems = new ArrayList<>(Arrays.asList(MainActivityHelper.initDataLista(getResources(), SettersAndGetters.getHsConneted())));
		mDrawerList.setAdapter(new AdapterClass(this, mDrawerItems));
	}

	/**
	 * The first entry relabelled "Mobile" opens the mobile settings; the list without FM settings
	 * is shifted by SettersAndGetters.setShift from its fourth entry on.
	 */
	private void onDrawerItemClicked(int position) {
		if (DEBUG)
			Log.d(TAG, "onDrawerItemClicked - " + position);
		// Closes the drawer without animation (false) before the screen is switched.
		mDrawerLayout.closeDrawer(GravityCompat.START, false);
		// Matched by label, case-insensitively, and before the shift below, because this entry
		// does not go through MainActivityHelper's position mapping.
		if ("Mobile".equalsIgnoreCase(mDrawerItems.get(position))) {
			callFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_MOBILE_CLICKED);
			return;
		}
		// Example: with setShift 1, the fourth entry (position 3) is decided as position 4;
		// positions 0 to 2 are never shifted.
		if (position >= 3)
			position += SettersAndGetters.setShift;
		int category = MainActivityHelper.onDrawerItemClickedDecideCatagory(position);
		// A category of 0 means the helper has no screen for this position, so the click only
		// closes the drawer.
		if (category != 0)
			callFragment(category, MainActivityHelper.onDrawerItemClickedDecideID(position));
	}

	/**
	 * Only between onResume and onPause, as commit throws once the state is saved.
	 */
	private void callFragment(int ContainerFragment, int ButtonIdentifier) {
		if (DEBUG)
			Log.d(TAG, "callFragment " + ContainerFragment + " " + ButtonIdentifier);
		// While paused, the request is dropped rather than queued; onResume does not replay it.
		if (activity_running)
			showFragment(FragmentManagerLogic.goToFragment(ContainerFragment, ButtonIdentifier));
	}

	private void showFragment(Bundle args) {
		Fragment fragment;
		// The same bundle from FragmentManagerLogic is then handed to the new fragment as its
		// arguments.
		switch (args.getInt(FragmentManagerLogic.BUNDLE_NEW_FRAGMENT_ID)) {
			case FragmentManagerLogic.FRAGMENT_MAIN_MENU: fragment = new FragmentMainManu(); break;
			case FragmentManagerLogic.FRAGMENT_A2DP: fragment = new FragmentA2DP(); break;
			case FragmentManagerLogic.FRAGMENT_FM: fragment = new FragmentFM(); break;
			case FragmentManagerLogic.FRAGMENT_IC: fragment = new FragmentIC(); break;
			case FragmentManagerLogic.FRAGMENT_HFP: fragment = new FragmentHFP(); break;
			case FragmentManagerLogic.FRAGMENT_DMC: fragment = new FragmentDMC(); break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_DEVICE: fragment = new FragmentSettingsDevice(); break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_CONNECTIVITY: fragment = new FragmentSettingsConnectivity(); break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_MOBILE: fragment = new FragmentSettingsMobile(); break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_FM: fragment = new FragmentSettingsFM(); break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_VOLUME: // below API 16 the older screen, with its Save
				fragment = FragmentManagerLogic.isCurrentFragmentIsSaveFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_VOLUME)
						? new FragmentSettingsVolume() : new FragmentSettingsVolumeNew();
				break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_APP: fragment = new FragmentSettingsAppNew(); break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_GROUPING: fragment = new FragmentSettingsGrouping(); break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_NEW_GROUP: fragment = new FragmentSettingsGroupingAdminOrJoinGroup(); break;
			case FragmentManagerLogic.FRAGMENT_NOT_CONNECTED: fragment = new FragmentNotConnected(); break;
			case FragmentManagerLogic.FRAGMENT_DIALOG_O2O: fragment = new BuddiesDialogFragment(); break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_PACK_STATUS: fragment = new FragmentPackStatus(); break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_TROUBLESHOOTING: fragment = new FragmentSettingsTroubleshooting(); break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_FEEDBACK: fragment = new FragmentSettingsFeedback(); break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_FAQ: fragment = new FragmentSettingsFAQ(); break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_QUICK_GUIDE: fragment = new FragmentSettingsQuickGuide(); break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_SEARCH_RESULT: fragment = new FragmentSettingsSearchResults(); break;
			// For an unknown id, nothing is replaced and the menu is not refreshed.
			default:
				if (DEBUG)
					Log.d(TAG, "---> FRAGMENT_ERROR");
				return;
		}
		fragment.setArguments(args);
		FragmentTransaction fr = fm.beginTransaction();
		// Replaced without addToBackStack, so back navigation between these screens is done by
		// onBackPressed and OnBackButtonPushed.
		fr.replace(R.id.content_frame, fragment);
		try {
			fr.commit();
		} catch (Exception e) {
			if (DEBUG)
				Log.d(TAG, "commit - catch");
		}
		// the search the FAQ screen offers goes with it
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onBackPressed() {
		// Routing follows the current id kept in SettersAndGetters, not the fragment manager's
		// contents.
		switch (SettersAndGetters.getCurrentActiveGeneralFragment()) {
			case FragmentManagerLogic.FRAGMENT_MAIN_MENU:
			case FragmentManagerLogic.FRAGMENT_NOT_CONNECTED:
				// Only these two screens fall through to the platform's default back handling.
				super.onBackPressed();
				break;
			case FragmentManagerLogic.FRAGMENT_A2DP:
			case FragmentManagerLogic.FRAGMENT_FM:
			case FragmentManagerLogic.FRAGMENT_IC:
			case FragmentManagerLogic.FRAGMENT_HFP:
			case FragmentManagerLogic.FRAGMENT_DMC:
				OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_REMOTE_CONTROL, FragmentManagerLogic.FRAGMENT_REMOTE_CONTROL_ID_BACK);
				break;
			case FragmentManagerLogic.FRAGMENT_DIALOG_O2O:
				OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_DIALOGS, FragmentManagerLogic.FRAGMENT_DIALOG_O2O);
				break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_NEW_GROUP:
				// These screens handle back through their own static backPressed methods.
				FragmentSettingsGroupingAdminOrJoinGroup.backPressed();
				break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_PACK_STATUS:
				FragmentPackStatus.backPressed();
				break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_FEEDBACK:
				FragmentSettingsFeedback.backPressed();
				break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_FAQ:
				FragmentSettingsFAQ.backPressed();
				break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_QUICK_GUIDE:
				FragmentSettingsQuickGuide.backPressed();
				break;
			case FragmentManagerLogic.FRAGMENT_SETTINGS_SEARCH_RESULT:
				FragmentSettingsSearchResults.backPressed();
				break;
			default:
				// Any other screen takes the settings back id, and FragmentManagerLogic picks the
				// target.
				callFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_ID_BACK);
				break;
		}
	}

	/**
	 * Remote screens pass their own id, and all of them go back to the main menu. Pack status goes
	 * back to the screen that opened it, feedback and quick guide to troubleshooting, FAQ to the
	 * screen that opened it, and search results to the FAQ.
	 */
	@Override
	public void OnBackButtonPushed(int ContainerFragment, int ButtonIdentifier) {
		if (DEBUG)
			Log.d(TAG, "OnBackButtonPushed " + ContainerFragment + " " + ButtonIdentifier);
		switch (ContainerFragment) {
			case FragmentManagerLogic.FRAGMENT_CATEGORY_REMOTE_CONTROL:
				// ButtonIdentifier is ignored for this category; every remote screen takes the
				// same back id.
				callFragment(ContainerFragment, FragmentManagerLogic.FRAGMENT_REMOTE_CONTROL_ID_BACK);
				break;
			case FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS:
				if (ButtonIdentifier == FragmentManagerLogic.FRAGMENT_SETTINGS_PACK_STATUS) {
					// MyModel remembers which screen opened pack status. From DMC it returns
					// through the DMC button id; from anywhere else it returns to grouping.
					if (MyModel.getInstance().getLastFragmentBeforePackStatusWasLunched() == FragmentManagerLogic.FRAGMENT_DMC)
						callFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_REMOTE_CONTROL, FragmentManagerLogic.FRAGMENT_REMOTE_CONTROL_DMC_BUTTON_CLICKED);
					else
						callFragment(ContainerFragment, FragmentManagerLogic.FRAGMENT_SETTINGS_GROUPING_CLICKED);
				} else if (ButtonIdentifier == FragmentManagerLogic.FRAGMENT_SETTINGS_FAQ
						&& MyModel.getInstance().getLastFragmentBeforeFAQWasLunched() == FragmentManagerLogic.FRAGMENT_SETTINGS_FEEDBACK) {
					// Example: an FAQ opened from feedback returns to feedback, while an FAQ
					// opened from elsewhere falls to the next branch and returns to
					// troubleshooting.
					callFragment(ContainerFragment, FragmentManagerLogic.FRAGMENT_SETTINGS_FEEDBACK_CLICKED);
				} else if (ButtonIdentifier == FragmentManagerLogic.FRAGMENT_SETTINGS_FAQ
						|| ButtonIdentifier == FragmentManagerLogic.FRAGMENT_SETTINGS_FEEDBACK) {
					callFragment(ContainerFragment, FragmentManagerLogic.FRAGMENT_SETTINGS_TROUBLESHOOTING_CLICKED);
				} else {
					// Other settings ids take the settings back id.
					callFragment(ContainerFragment, FragmentManagerLogic.FRAGMENT_SETTINGS_ID_BACK);
				}
				break;
			case FragmentManagerLogic.FRAGMENT_CATEGORY_DIALOGS:
				// Dialog ids pass through unchanged, as onBackPressed does with
				// FRAGMENT_DIALOG_O2O.
				callFragment(ContainerFragment, ButtonIdentifier);
				break;
			// Here a fragment id is used as the category value, and it leads back to the FAQ.
			// Categories with no case do nothing.
			case FragmentManagerLogic.FRAGMENT_SETTINGS_SEARCH_RESULT:
				callFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_FAQ_CLICKED);
				break;
		}
	}

	@Override
	public void onFragmentPass(int value) {
		// The value is used as the remote control button id.
		callFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_REMOTE_CONTROL, value);
	}

	/**
	 * A lost link forgets the headset (AppUtils.resetAllParams): while connecting, it is looked up
	 * again on the headset profile, which connects to it (BluetoothHelper.onHeadsetConnected).
	 */
	@Override
	public void onReconnectPass(boolean reconnect) {
		// False does nothing at all.
		if (!reconnect)
			return;
		// The connecting dialog is started first, then the headset profile lookup is restarted.
		connect();
		restartBluetoothHelper();
	}

	private void restartBluetoothHelper() {
		mBluetoothHelper.stop();
		mBluetoothHelper.start();
	}

	private void connect() {
		// Found again by its tag, so repeated calls share one dialog.
		ConnectingProgressDialogFragment connecting = (ConnectingProgressDialogFragment) fm.findFragmentByTag(TASK_CONNECTING);
		if (connecting == null) {
			connecting = new ConnectingProgressDialogFragment();
			// commitNow rather than commit, so the dialog is attached before isRunning or start is
			// called on it below.
			fm.beginTransaction().add(connecting, TASK_CONNECTING).commitNow();
		}
		// If the dialog is already running, only the connection service is started; otherwise its
		// start is called.
		if (connecting.isRunning())
			startService(new Intent(this, BluetoothConnectionService.class));
		else
			connecting.start();
	}

	@Override
	public void onConnetionResultPass() {
		// Refreshes the bar and drawer, then shows whatever screen FragmentManagerLogic picks for
		// the settings back id.
		initActionBar();
		initDrawer();
		callFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_ID_BACK);
	}

	@Override
	public void onSavingResultPass(boolean isSucces) {
		// Only a failed save takes the same refresh path as a connection result.
		if (!isSucces)
			onConnetionResultPass();
	}

	@Override
	public void onGroupingResultPass() {
		// Acts only if grouping is still the current screen, which is then shown again as a new
		// instance.
		if (SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_SETTINGS_GROUPING)
			callFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_GROUPING_CLICKED);
	}

	@Override
	public void onAddGroupResultPass() {
		callFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_GROUPING_CLICKED);
	}

	@Override
	public void onLanguagePass(int param) {
		// Rebuilt so their strings come from the newly chosen language.
		initActionBar();
		initDrawer();
	}

	/**
	 * Shows the blinking update button while connected in remote control mode, when the server
	 * versions say the headset needs an update and the dialog has not been acknowledged.
	 */
	public static void updateLayoutsAwaerness() {
		// Static, so it can be called from outside the activity. It does nothing while paused or
		// before initActionBar has found the button.
		if (!activity_running || mbuttonAlert == null)
			return;
		// All five must hold: connected, server versions received, an update needed, the dialog
		// not yet acknowledged, and the remote control application mode.
		if (SettersAndGetters.getHsConneted() && ServerUtils.getIsVersionsGot() && SearchableActivity.isNeededUpdate()
				&& !is_update_dfu_showen && SettersAndGetters.getApplicationMode() == SettersAndGetters.APPLCATION_CONNECTED_REMOTE_CONTROL) {
			// Alpha goes from 1 to 0 over 500 ms, then reverses and repeats forever, so the button
			// fades out and in once a second.
			Animation updateAnimation = new AlphaAnimation(1, 0);
			updateAnimation.setDuration(500);
			updateAnimation.setInterpolator(new LinearInterpolator());
			updateAnimation.setRepeatCount(Animation.INFINITE);
			updateAnimation.setRepeatMode(Animation.REVERSE);
			mbuttonAlert.setVisibility(View.VISIBLE);
			mbuttonAlert.startAnimation(updateAnimation);
		} else {
			// Ends the infinite animation started above before the button is hidden.
			mbuttonAlert.clearAnimation();
			mbuttonAlert.setVisibility(View.GONE);
		}
	}

	private void availableUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.update_available_dialog_msg);
		View v = getLayoutInflater().inflate(R.layout.dialog_title, null);
		((TextView) v.findViewById(R.id.textView_title)).setText(R.string.update_available_dialog_title);
		builder.setCustomTitle(v);
		// Not cancelable, so only OK closes it, and pressing OK is what hides the button.
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				is_update_dfu_showen = true;
				updateLayoutsAwaerness();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		// Dialog buttons exist only after show, so the color is set afterwards.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
	}

	/**
	 * A headset that connects is connected to, one that disconnects leaves the not connected
	 * screen.
	 */
	private class BluetoothHelper extends BluetoothHeadSetUtils {

		public BluetoothHelper(Context context) {
			super(context);
		}

		@Override
		public void onHeadsetConnected() {
			if (DEBUG)
				Log.d(TAG, "onHeadsetConnected");
			// Ignored while paused or when already connected, so a headset reported again does not
			// start a second connection.
			if (activity_running && !SettersAndGetters.getHsConneted())
				connect();
		}

		@Override
		public void onHeadsetDisconnected() {
			if (DEBUG)
				Log.d(TAG, "onHeadsetDisconnected");
			// Only the action bar and drawer are refreshed here; no screen change is made.
			initActionBar();
			initDrawer();
		}
	}
}
