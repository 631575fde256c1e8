/*
 * Takes a search intent, filters the shared model's FAQ items by the query and shows the matches
 * in a results fragment inside the content frame. onCreate first builds a custom toolbar whose
 * device name, serial, battery icon and alert button reflect whether a headset is connected. It
 * then runs the search and only afterwards swaps in the results fragment. Back presses reported by
 * hosted fragments go through FragmentManagerLogic, which turns a container code and a button code
 * into a bundle naming the next fragment. Static state (the running flag, the alert button, the
 * dialog) lets updateLayoutsAwaerness show or hide the update alert without an instance reference.
 */
package com.weldetro.cardoremotecontrol;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetro.customobjects.FAQItem;
import com.weldetro.remotecontrolfragments.FragmentNotConnected;
import com.weldetro.remotecontrolfragments.RemoteControlFragment;
import com.weldetro.server.ServerUtils;
import com.weldetro.settingsfragments.FragmentSettingsSearchResults;
import com.weldetro.utils.Debug;
import com.weldetro.utils.DeviceConfiguration;
import com.cardoapps.smartset.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the back-button callback so that settings fragments hosted here can ask this activity
 * to change the fragment in the content frame.
 */
public class SearchableActivity extends AppCompatActivity implements RemoteControlFragment.OnBackButtonPushedListener {

	// TAG
	private static final String TAG = "Searchable Activity";
	/**
	 * Compile-time switch taken from Debug; when it is false, every Log.d call in this class is
	 * skipped.
	 */
	private static final boolean DEBUG = Debug.DEBUG_SEARCHABLE_ACTIVITY;

	//ORIANTAION
	public static boolean oriantaion_happened = false;

	// Activity Running
	private static boolean activity_running = true;

	// Drawer
	private ActionBarDrawerToggle mDrawerToggle;

	// TEXT TYPE
	private TextView mDeviceNameTextView;
	/**
	 * Shown with the connected device's serial after a localized label, and hidden when no headset
	 * is connected.
	 */
	private TextView mSerialTextView;

	// IMAGE TYPE
	private ImageView mBatteryImageView;

	// Alert
	private static Button mbuttonAlert;
	/**
	 * Recreated on each updateLayoutsAwaerness call while connected. It fades from alpha 1 to 0
	 * over 500 ms, then reverses, and repeats without end, so the button fades out and back in
	 * once per second.
	 */
	private static Animation UpdateAnimation;
	/**
	 * Holds the update dialog while it is on screen and is set back to null when its only button
	 * is pressed; being public and static, it can be reached without an activity reference.
	 */
	public static AlertDialog activeAlertDialog;
	/**
	 * Set once the update dialog has been acknowledged, after which updateLayoutsAwaerness keeps
	 * the alert button hidden. Nothing in this class clears it, and because it is static it
	 * outlives this activity instance.
	 */
	private static boolean is_update_dfu_showen = false;


	private final int BUTTON_STATE_FADED = 0;
	private final int BUTTON_STATE_OFF = 1;
	private final int BUTTON_STATE_ON = 2;
	// DMC
	private int dmc_button_state = BUTTON_STATE_OFF;

	//fragment manager
	public static FragmentManager fm;

	//Res of query in settings
	private List<FAQItem> itemsWithQuery = new ArrayList<>();

	private Toolbar toolbar;
	/**
	 * Both are kept from onCreate; after setDisplayOptions the action bar shows only the custom
	 * layout.
	 */
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (DEBUG)
			Log.d(TAG, "onCreate +++");
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call here or in initActionBar, since all
		// of them look views up in it.
		setContentView(R.layout.searchable_activity_layout);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// getSupportActionBar returns the toolbar's bar only after setSupportActionBar, so these
		// two calls must stay in this order.
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.action_bar_layout);
		// setDisplayOptions with a single flag replaces all other display options, so the title
		// and home icon are dropped and only the custom view is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// The header depends only on the connection state, not on the intent, so it is set up on
		// every launch before the intent is examined.
		initActionBar();

		Intent intent = getIntent();
		// ACTION_SEARCH carries the typed text in the SearchManager.QUERY extra, while ACTION_VIEW
		// carries it as the intent's data string. For any other action no search is run and no
		// results fragment is added.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			doMySearch(query);
			// The model is filled before the transaction is created, so the results and the query
			// are already stored when the fragment is attached.
			openSearchResultsScreen();
		} else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			String query = intent.getDataString();
			doMySearch(query);
			openSearchResultsScreen();
		}
	}

	/**
	 * Replaces whatever occupies content_frame with a new results fragment. commit is
	 * asynchronous, so the fragment is attached on a later pass of the main thread, not during
	 * this call.
	 */
	private void openSearchResultsScreen() {
		FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
		tr.replace(R.id.content_frame, new FragmentSettingsSearchResults());
		tr.commit();
	}

	/**
	 * Matches the query case-insensitively as a substring of each FAQ item's question title and
	 * answer title, in model order. The two tests are independent, so an item matching both is
	 * appended twice, and the flag becomes 1 only through an answer match. Example: query "Pair"
	 * against question titles "How to pair" and "Reset" selects only the first item; an empty
	 * query is contained in every title, so each item is added twice and the flag ends at 1.
	 */
	private void doMySearch(String query) {
		// Reset before the loop so the flag reflects only the current query.
		SettersAndGetters.searchResponseExist = 0;
		for (int i = 0; i < MyModel.getInstance().getFaqItems().size(); i++) {
			if (MyModel.getInstance().getFaqItems().get(i).getQuestionTitle().toLowerCase().contains(query.toLowerCase())) {
				itemsWithQuery.add(MyModel.getInstance().getFaqItems().get(i));
			}

			if (MyModel.getInstance().getFaqItems().get(i).getAnswerTitle().toLowerCase().contains(query.toLowerCase())) {
				SettersAndGetters.searchResponseExist = 1;
				itemsWithQuery.add(MyModel.getInstance().getFaqItems().get(i));
			}
		}
		// itemsWithQuery starts empty for each activity instance and this method runs once per
		// onCreate, so the stored list holds only this query's matches. The query is stored with
		// it.
		MyModel.getInstance().setItemsWithQuery(itemsWithQuery);
		MyModel.getInstance().setQuery(query);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared on pause so that callFragment and updateLayoutsAwaerness stop changing fragments
		// and views while the activity is in the background. The flag is static, so it reflects
		// whichever instance of this activity last paused or resumed.
		activity_running = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		activity_running = true;
	}

	/**
	 * Only the settings container is handled. From the FAQ screen, back returns to the screen the
	 * model recorded as having launched it, either troubleshooting or feedback; any other recorded
	 * value makes the press do nothing. From search results the FAQ screen is requested, and every
	 * other settings button maps to the generic settings back code.
	 */
	@Override
	public void OnBackButtonPushed(int ContainerFragment, int ButtonIdentifier) {
		if (DEBUG)
			Log.d(TAG, "OnBackButtonPushed");

		switch (ContainerFragment) {
			case FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS:
				if (ButtonIdentifier == FragmentManagerLogic.FRAGMENT_SETTINGS_FAQ) {
					switch (MyModel.getInstance().getLastFragmentBeforeFAQWasLunched()) {
						case FragmentManagerLogic.FRAGMENT_SETTINGS_TROUBLESHOOTING:
							callFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_TROUBLESHOOTING_CLICKED);
							break;
						case FragmentManagerLogic.FRAGMENT_SETTINGS_FEEDBACK:
							callFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_FEEDBACK_CLICKED);
							break;
					}
				} else if (ButtonIdentifier == FragmentManagerLogic.FRAGMENT_SETTINGS_SEARCH_RESULT) {
					callFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_FAQ_CLICKED);
				} else {
					callFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_ID_BACK);
				}
				break;
			default:
				if (DEBUG)
					Log.d(TAG, "---> default");
				break;
		}
	}

	/**
	 * Asks FragmentManagerLogic which fragment follows the given codes and reads its choice from
	 * the "new_fragment_id" entry of the returned bundle, which is also passed on as the new
	 * fragment's arguments. Only the not-connected and search-results ids lead to a transaction
	 * here. The error id and any other id are logged and ignored, leaving the current fragment in
	 * place. Nothing happens while the activity is paused.
	 */
	private void callFragment(int ContainerFragment, int ButtonIdentifier) {
		if (DEBUG)
			Log.d(TAG, "callFragment");

		if (activity_running) {
			FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
			// This empty bundle is overwritten by the one goToFragment returns two lines below.
			Bundle args = new Bundle();
			int fragment_id;
			args = FragmentManagerLogic.goToFragment(ContainerFragment, ButtonIdentifier);
			fragment_id = args.getInt("new_fragment_id");                                         // Get the new fragment id.
			switch (fragment_id) {
				case FragmentManagerLogic.FRAGMENT_ERROR:
					if (DEBUG)
						Log.d(TAG, "---> FRAGMENT_ERROR");
					break;

				case FragmentManagerLogic.FRAGMENT_NOT_CONNECTED:
					if (DEBUG)
						Log.d(TAG, "---> FRAGMENT_NOT_CONNECTED");
					FragmentNotConnected fragmentNotConnected = new FragmentNotConnected();
					fragmentNotConnected.setArguments(args);
					fr.replace(R.id.content_frame, fragmentNotConnected);
					commitFunction(fr);
					break;

				case FragmentManagerLogic.FRAGMENT_SETTINGS_SEARCH_RESULT:
					if (DEBUG)
						Log.d(TAG, "---> FRAGMENT_SETTINGS_SEARCH_RESULT");
					FragmentSettingsSearchResults fragmentSettingsSearchResults = new FragmentSettingsSearchResults();
					fragmentSettingsSearchResults.setArguments(args);
					fr.replace(R.id.content_frame, fragmentSettingsSearchResults);
					commitFunction(fr);
					break;

				default:
					if (DEBUG)
						Log.d(TAG, "---> default");
					break;
			}
		} else {
			if (DEBUG)
				Log.d(TAG, "---> Activity not running");
		}
	}

	/**
	 * Any exception thrown by commit is caught and discarded. A transaction that cannot be
	 * committed, for example after the activity state has been saved, is therefore lost instead of
	 * crashing the app.
	 */
	private void commitFunction(FragmentTransaction fr) {
		if (DEBUG)
			Log.d(TAG, "commitFunction");

		try {
			fr.commit();
		} catch (Exception e) {
			if (DEBUG)
				Log.d(TAG, "commitFunction - catch");
		}
	}

	/**
	 * Fills the toolbar header from the shared connection state. When connected, it shows the
	 * device name at text size 20, the serial line and the current battery image, then leaves the
	 * alert button to updateLayoutsAwaerness. Otherwise it shows a not-connected label at size 13
	 * and hides the serial, battery and alert button. The click listener is attached in both
	 * cases, since the button can be shown later through the static refresh.
	 */
	private void initActionBar() {
		if (DEBUG)
			Log.d(TAG, "initActionBar");

		mDeviceNameTextView = (TextView) findViewById(R.id.textView_deviceName);
		mSerialTextView = (TextView) findViewById(R.id.textView_serial);

		// Battery
		mBatteryImageView = (ImageView) findViewById(R.id.ImageView_battery);

		mbuttonAlert = (Button) findViewById(R.id.alert_button);

		// The connection state is read only once here; later changes reach this screen only
		// through updateLayoutsAwaerness, which touches the alert button alone.
		if (SettersAndGetters.getHsConneted()) {
			mSerialTextView.setVisibility(View.VISIBLE);
			mDeviceNameTextView.setTextSize(20);
			mBatteryImageView.setVisibility(View.VISIBLE);
			// The serial line is the localized label followed directly by the serial, with no
			// separator added here.
			mSerialTextView.setText(getResources().getString(R.string.serial_device) + SettersAndGetters.getDeviceSerial());
			mDeviceNameTextView.setText(getResources().getString(DeviceConfiguration.DEVICE_DISPLAY_NAME));
			// BATTERY_CURRENT_IMAGE is used as a drawable resource id kept in SettersAndGetters.
			mBatteryImageView.setImageResource(SettersAndGetters.BATTERY_CURRENT_IMAGE);
			updateLayoutsAwaerness();
		} else {
			// Unlike the other header views, the alert button is null-checked everywhere, so a
			// layout without it still works.
			if (mbuttonAlert != null)
				mbuttonAlert.setVisibility(View.GONE);

			mDeviceNameTextView.setText(getResources().getString(R.string.not_connected));
			mDeviceNameTextView.setTextSize(13);
			mSerialTextView.setVisibility(View.GONE);
			mBatteryImageView.setVisibility(View.GONE);
		}

		if (mbuttonAlert != null) {
			mbuttonAlert.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (DEBUG)
						Log.d(TAG, "---> mbuttonAlert - onClick");
					availableUpdateDialog();
				}
			});
		}
	}

	/**
	 * Static so it can be called without a reference to the activity; it works on the static
	 * button saved by initActionBar and changes nothing while paused. The blinking animation
	 * starts whenever a headset is connected, even on paths that then hide the button. The button
	 * becomes visible only when server versions have been fetched, isNeededUpdate reports a newer
	 * server version, the dialog has not been acknowledged and the app is in connected
	 * remote-control mode. Every other combination sets it to GONE.
	 */
	public static void updateLayoutsAwaerness() {

		if (DEBUG)
			Log.d(TAG, "updateLayoutsAwaerness");

		if (activity_running) {
			if (mbuttonAlert != null) {
				if (SettersAndGetters.getHsConneted() == true) {
					UpdateAnimation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
					UpdateAnimation.setDuration(500); // duration - half a second
					UpdateAnimation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
					UpdateAnimation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
					UpdateAnimation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
					mbuttonAlert.startAnimation(UpdateAnimation);
					if (ServerUtils.getIsVersionsGot() == true) {
						if (isNeededUpdate() == true) {
							if (is_update_dfu_showen == false) {
								if (SettersAndGetters.getApplicationMode() == SettersAndGetters.APPLCATION_CONNECTED_REMOTE_CONTROL) {
									mbuttonAlert.setVisibility(View.VISIBLE);
								} else {
									mbuttonAlert.setVisibility(View.GONE);
								}
							} else {
								mbuttonAlert.setVisibility(View.GONE);
							}
						} else {
							mbuttonAlert.setVisibility(View.GONE);
						}
					} else {
						mbuttonAlert.setVisibility(View.GONE);
					}
				} else {
					mbuttonAlert.setVisibility(View.GONE);
				}
			} else {
				if (DEBUG)
					Log.d(TAG, "mbuttonAlert NULL");
			}
		}
	}

	/**
	 * Shows a non-cancelable message dialog with an inflated custom title, so pressing OK is the
	 * only way to close it. OK marks versions as fetched, records the dialog as acknowledged and
	 * reruns updateLayoutsAwaerness, which then hides the alert button.
	 */
	private void availableUpdateDialog() {
		if (DEBUG)
			Log.d(TAG, "availableUpdateDialog");

		AlertDialog.Builder builder = new AlertDialog.Builder(SearchableActivity.this);
		builder.setMessage(R.string.update_available_dialog_msg);
		// Inflated with a null parent because the view is handed to the builder as a title, not
		// added to a layout here.
		View v = getLayoutInflater().inflate(R.layout.dialog_title, null);
		((TextView) v.findViewById(R.id.textView_title)).setText(R.string.update_available_dialog_title);
		builder.setCustomTitle(v);
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (DEBUG)
					Log.d(TAG, " ---> onClick Save Changes" + which);

				ServerUtils.setIsVersionsGot(true);
				is_update_dfu_showen = true;
				updateLayoutsAwaerness();
				activeAlertDialog = null;
			}
		});

		// Stored in the static field before showing, so static code can reach the dialog while it
		// is open.
		activeAlertDialog = builder.create();
		activeAlertDialog.show();


		// AlertDialog creates its buttons during show, so getButton returns the positive button
		// only after the call above.
		activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SearchableActivity.this, R.color.colorAccent));

	}

	/**
	 * Compares the device's software version, held as three integers in SettersAndGetters, with
	 * the server's version string for the connected model, read as major.minor.revision. The parts
	 * are compared in order and the first difference decides; the result is true only when that
	 * server part is larger. Equal versions, unlisted device types and strings that do not split
	 * into exactly three parts give false. Example: device 2.1.5 against "2.3.0" ties on major,
	 * then 1 < 3 gives true; against "2.1.5" every part ties, so false.
	 */
	static boolean isNeededUpdate() {
		if (DEBUG)
			Log.d(TAG, "isNeededUpdate");

		int device_connected = SettersAndGetters.getDeviceConnected();
		String[] parts;
		int s_version;
		int s_subversion;
		int s_revision;

		switch (device_connected) {
			// Both models are checked against the same server string.
			case SettersAndGetters.DEVICE_CONNECTED_Q1:
			case SettersAndGetters.DEVICE_CONNECTED_Q3:
				if (DEBUG)
					Log.d(TAG, "isNeededUpdate - DEVICE_CONNECTED_Q1 or Q3");
				// split takes a regular expression, so the dot has to be escaped; an unescaped "."
				// would match every character. Parts are compared as numbers, so "1.10.2" has
				// minor 10, which counts as greater than 9.
				parts = ServerUtils.getQ1Q3Version().split("\\.");
				if (DEBUG)
					Log.d(TAG, "---> parts " + Arrays.toString(parts));

				if (parts.length == 3) {
					s_version = Integer.valueOf(parts[0]);
					s_subversion = Integer.valueOf(parts[1]);
					s_revision = Integer.valueOf(parts[2]);
					if (SettersAndGetters.getSwVersion() < s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() < version");
						return true;
					} else if (SettersAndGetters.getSwVersion() > s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() > version");
						return false;
					} else {
						if (SettersAndGetters.getSwSubversion() < s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() < subversion");
							return true;
						} else if (SettersAndGetters.getSwSubversion() > s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() > subversion");
							return false;
						} else {
							if (SettersAndGetters.getSwRevision() < s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() < reversion");
								return true;
							} else if (SettersAndGetters.getSwRevision() > s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() > reversion");
								return false;
							} else
								return false;
						}
					}
				} else {
					// A string without exactly three dot-separated parts, such as "2.1", is
					// treated as no update.
					if (DEBUG)
						Log.d(TAG, "---> parts.length Error");
					return false;
				}

			case SettersAndGetters.DEVICE_CONNECTED_QZ:
				if (DEBUG)
					Log.d(TAG, "isNeededUpdate - DEVICE_CONNECTED_QZ");
				parts = ServerUtils.getQzVersion().split("\\.");
				if (DEBUG)
					Log.d(TAG, "---> parts " + Arrays.toString(parts));

				if (parts.length == 3) {
					s_version = Integer.valueOf(parts[0]);
					s_subversion = Integer.valueOf(parts[1]);
					s_revision = Integer.valueOf(parts[2]);
					if (SettersAndGetters.getSwVersion() < s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() < version");
						return true;
					} else if (SettersAndGetters.getSwVersion() > s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() > version");
						return false;
					} else {
						if (SettersAndGetters.getSwSubversion() < s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() < subversion");
							return true;
						} else if (SettersAndGetters.getSwSubversion() > s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() > subversion");
							return false;
						} else {
							if (SettersAndGetters.getSwRevision() < s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() < reversion");
								return true;
							} else if (SettersAndGetters.getSwRevision() > s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() > reversion");
								return false;
							} else
								return false;
						}
					}
				} else {
					if (DEBUG)
						Log.d(TAG, "---> parts.length Error");
					return false;
				}

			case SettersAndGetters.DEVICE_CONNECTED_G9:
				if (DEBUG)
					Log.d(TAG, "isNeededUpdate - DEVICE_CONNECTED_G9");
				parts = ServerUtils.getG9Version().split("\\.");
				if (DEBUG)
					Log.d(TAG, "---> parts " + Arrays.toString(parts));

				if (parts.length == 3) {
					s_version = Integer.valueOf(parts[0]);
					s_subversion = Integer.valueOf(parts[1]);
					s_revision = Integer.valueOf(parts[2]);
					if (SettersAndGetters.getSwVersion() < s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() < version");
						return true;
					} else if (SettersAndGetters.getSwVersion() > s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() > version");
						return false;
					} else {
						if (SettersAndGetters.getSwSubversion() < s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() < subversion");
							return true;
						} else if (SettersAndGetters.getSwSubversion() > s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() > subversion");
							return false;
						} else {
							if (SettersAndGetters.getSwRevision() < s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() < reversion");
								return true;
							} else if (SettersAndGetters.getSwRevision() > s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() > reversion");
								return false;
							} else
								return false;
						}
					}
				} else {
					if (DEBUG)
						Log.d(TAG, "---> parts.length Error");
					return false;
				}

			case SettersAndGetters.DEVICE_CONNECTED_G9X:
				if (DEBUG)
					Log.d(TAG, "isNeededUpdate - DEVICE_CONNECTED_G9X");
				parts = ServerUtils.getG9xVersion().split("\\.");
				if (DEBUG)
					Log.d(TAG, "---> parts " + Arrays.toString(parts));

				if (parts.length == 3) {
					s_version = Integer.valueOf(parts[0]);
					s_subversion = Integer.valueOf(parts[1]);
					s_revision = Integer.valueOf(parts[2]);
					if (SettersAndGetters.getSwVersion() < s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() < version");
						return true;
					} else if (SettersAndGetters.getSwVersion() > s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() > version");
						return false;
					} else {
						if (SettersAndGetters.getSwSubversion() < s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() < subversion");
							return true;
						} else if (SettersAndGetters.getSwSubversion() > s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() > subversion");
							return false;
						} else {
							if (SettersAndGetters.getSwRevision() < s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() < reversion");
								return true;
							} else if (SettersAndGetters.getSwRevision() > s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() > reversion");
								return false;
							} else
								return false;
						}
					}
				} else {
					if (DEBUG)
						Log.d(TAG, "---> parts.length Error");
					return false;
				}

			case SettersAndGetters.DEVICE_CONNECTED_URBAN:
				if (DEBUG)
					Log.d(TAG, "isNeededUpdate - DEVICE_CONNECTED_URBAN");
				parts = ServerUtils.getUrbanVersion().split("\\.");
				if (DEBUG)
					Log.d(TAG, "---> parts " + Arrays.toString(parts));

				if (parts.length == 3) {
					s_version = Integer.valueOf(parts[0]);
					s_subversion = Integer.valueOf(parts[1]);
					s_revision = Integer.valueOf(parts[2]);
					if (SettersAndGetters.getSwVersion() < s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() < version");
						return true;
					} else if (SettersAndGetters.getSwVersion() > s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() > version");
						return false;
					} else {
						if (SettersAndGetters.getSwSubversion() < s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() < subversion");
							return true;
						} else if (SettersAndGetters.getSwSubversion() > s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() > subversion");
							return false;
						} else {
							if (SettersAndGetters.getSwRevision() < s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() < reversion");
								return true;
							} else if (SettersAndGetters.getSwRevision() > s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() > reversion");
								return false;
							} else
								return false;
						}
					}
				} else {
					if (DEBUG)
						Log.d(TAG, "---> parts.length Error");
					return false;
				}

			case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:
				if (DEBUG)
					Log.d(TAG, "isNeededUpdate - DEVICE_CONNECTED_PACKTALK");
				parts = ServerUtils.getPacktalkVersion().split("\\.");
				if (DEBUG)
					Log.d(TAG, "---> parts " + Arrays.toString(parts));

				// Besides three parts, this test also admits the literal text "null" (any case) as
				// the first part. That text returns true, meaning an update is shown whatever the
				// other parts are. Otherwise parsing and comparison continue as in the earlier
				// cases.
				if (parts.length == 3 || parts[0].equalsIgnoreCase("null")) {
					if (parts[0].equalsIgnoreCase("null")) {
						return true;
					}

					s_version = Integer.valueOf(parts[0]);
					s_subversion = Integer.valueOf(parts[1]);
					s_revision = Integer.valueOf(parts[2]);
					if (SettersAndGetters.getSwVersion() < s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() < version");
						return true;
					} else if (SettersAndGetters.getSwVersion() > s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() > version");
						return false;
					} else {
						if (SettersAndGetters.getSwSubversion() < s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() < subversion");
							return true;
						} else if (SettersAndGetters.getSwSubversion() > s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() > subversion");
							return false;
						} else {
							if (SettersAndGetters.getSwRevision() < s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() < reversion");
								return true;
							} else if (SettersAndGetters.getSwRevision() > s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() > reversion");
								return false;
							} else
								return false;
						}
					}
				} else {
					if (DEBUG)
						Log.d(TAG, "---> parts.length Error");
					return false;
				}

			// All three models are compared against the getFreecom1Version string.
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM1:
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM2:
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM4:
				if (DEBUG)
					Log.d(TAG, "isNeededUpdate - DEVICE_CONNECTED_FREECOM1 or FREECOM2 or FREECOM4");
				parts = ServerUtils.getFreecom1Version().split("\\.");
				if (DEBUG)
					Log.d(TAG, "---> parts " + Arrays.toString(parts));

				if (parts.length == 3) {
					s_version = Integer.valueOf(parts[0]);
					s_subversion = Integer.valueOf(parts[1]);
					s_revision = Integer.valueOf(parts[2]);
					if (SettersAndGetters.getSwVersion() < s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() < version");
						return true;
					} else if (SettersAndGetters.getSwVersion() > s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() > version");
						return false;
					} else {
						if (SettersAndGetters.getSwSubversion() < s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() < subversion");
							return true;
						} else if (SettersAndGetters.getSwSubversion() > s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() > subversion");
							return false;
						} else {
							if (SettersAndGetters.getSwRevision() < s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() < reversion");
								return true;
							} else if (SettersAndGetters.getSwRevision() > s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() > reversion");
								return false;
							} else
								return false;
						}
					}
				} else {
					if (DEBUG)
						Log.d(TAG, "---> parts.length Error");
					return false;
				}

			// Written as a flat else-if chain, but it gives the same results as the nested cases:
			// true only when the first differing part is larger on the server.
			case SettersAndGetters.DEVICE_CONNECTED_SHOEI:
				if (DEBUG)
					Log.d(TAG, "isNeededUpdate - DEVICE_CONNECTED_SHOEI");
				parts = ServerUtils.getShoeiVersion().split("\\.");
				if (DEBUG)
					Log.d(TAG, "---> parts " + Arrays.toString(parts));

				if (parts.length == 3) {
					s_version = Integer.valueOf(parts[0]);
					s_subversion = Integer.valueOf(parts[1]);
					s_revision = Integer.valueOf(parts[2]);
					if (SettersAndGetters.getSwVersion() < s_version) {
						return true;
					} else if (SettersAndGetters.getSwVersion() > s_version) {
						return false;
					} else if (SettersAndGetters.getSwSubversion() < s_subversion) {
						return true;
					} else if (SettersAndGetters.getSwSubversion() > s_subversion) {
						return false;
					} else {
						if (SettersAndGetters.getSwRevision() < s_revision) {
							return true;
						} else
							return false;
					}
				} else {
					if (DEBUG)
						Log.d(TAG, "---> parts.length Error");
					return false;
				}

			// Same flat chain as the previous case, against this model's server string.
			case SettersAndGetters.DEVICE_CONNECTED_SRC_PRO:
				if (DEBUG)
					Log.d(TAG, "isNeededUpdate - DEVICE_CONNECTED_SRC_PRO");
				parts = ServerUtils.getSrcProVersion().split("\\.");
				if (DEBUG)
					Log.d(TAG, "---> parts " + Arrays.toString(parts));

				if (parts.length == 3) {
					s_version = Integer.valueOf(parts[0]);
					s_subversion = Integer.valueOf(parts[1]);
					s_revision = Integer.valueOf(parts[2]);
					if (SettersAndGetters.getSwVersion() < s_version) {
						return true;
					} else if (SettersAndGetters.getSwVersion() > s_version) {
						return false;
					} else if (SettersAndGetters.getSwSubversion() < s_subversion) {
						return true;
					} else if (SettersAndGetters.getSwSubversion() > s_subversion) {
						return false;
					} else {
						if (SettersAndGetters.getSwRevision() < s_revision) {
							return true;
						} else
							return false;
					}
				} else {
					if (DEBUG)
						Log.d(TAG, "---> parts.length Error");
					return false;
				}

			case SettersAndGetters.DEVICE_CONNECTED_SMARTH:
				if (DEBUG)
					Log.d(TAG, "isNeededUpdate - DEVICE_CONNECTED_SMARTH");
				parts = ServerUtils.getSmarthVersion().split("\\.");
				if (DEBUG)
					Log.d(TAG, "---> parts " + Arrays.toString(parts));

				if (parts.length == 3 || parts[0].equalsIgnoreCase("null")) {
					if (parts[0].equalsIgnoreCase("null")) {
						return true;
					}

					s_version = Integer.valueOf(parts[0]);
					s_subversion = Integer.valueOf(parts[1]);
					s_revision = Integer.valueOf(parts[2]);

					// After parsing, a value of 100 in any of the three parts makes the result
					// false before any comparison, so for example "2.100.0" never reports an
					// update.
					if (s_version == 100 || s_subversion == 100 || s_revision == 100) {
						if (DEBUG)
							Log.d(TAG, "---> parts value Error");
						return false;
					}

					if (SettersAndGetters.getSwVersion() < s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() < version");
						return true;
					} else if (SettersAndGetters.getSwVersion() > s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() > version");
						return false;
					} else {
						if (SettersAndGetters.getSwSubversion() < s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() < subversion");
							return true;
						} else if (SettersAndGetters.getSwSubversion() > s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() > subversion");
							return false;
						} else {
							if (SettersAndGetters.getSwRevision() < s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() < reversion");
								return true;
							} else if (SettersAndGetters.getSwRevision() > s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() > reversion");
								return false;
							} else
								return false;
						}
					}
				} else {
					if (DEBUG)
						Log.d(TAG, "---> parts.length Error");
					return false;
				}

			// Handled like the previous case, including the "null" text and the check for 100, but
			// against this model's server string.
			case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:
				if (DEBUG)
					Log.d(TAG, "isNeededUpdate - DEVICE_CONNECTED_SMARTPACK");
				parts = ServerUtils.getSmartPackVersion().split("\\.");
				if (DEBUG)
					Log.d(TAG, "---> parts " + Arrays.toString(parts));

				if (parts.length == 3 || parts[0].equalsIgnoreCase("null")) {
					if (parts[0].equalsIgnoreCase("null")) {
						return true;
					}

					s_version = Integer.valueOf(parts[0]);
					s_subversion = Integer.valueOf(parts[1]);
					s_revision = Integer.valueOf(parts[2]);

					if (s_version == 100 || s_subversion == 100 || s_revision == 100) {
						if (DEBUG)
							Log.d(TAG, "---> parts value Error");
						return false;
					}

					if (SettersAndGetters.getSwVersion() < s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() < version");
						return true;
					} else if (SettersAndGetters.getSwVersion() > s_version) {
						if (DEBUG)
							Log.d(TAG, "---> getSwVersion() > version");
						return false;
					} else {
						if (SettersAndGetters.getSwSubversion() < s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() < subversion");
							return true;
						} else if (SettersAndGetters.getSwSubversion() > s_subversion) {
							if (DEBUG)
								Log.d(TAG, "---> getSwSubversion() > subversion");
							return false;
						} else {
							if (SettersAndGetters.getSwRevision() < s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() < reversion");
								return true;
							} else if (SettersAndGetters.getSwRevision() > s_revision) {
								if (DEBUG)
									Log.d(TAG, "---> getSwRevision() > reversion");
								return false;
							} else
								return false;
						}
					}

				} else {
					if (DEBUG)
						Log.d(TAG, "---> parts.length Error");
					return false;
				}

			// Any device type not listed above never reports an update, so the alert button stays
			// hidden for it.
			default:
				if (DEBUG)
					Log.d(TAG, "---> isNeededUpdate default");
				return false;
		}
	}

}
