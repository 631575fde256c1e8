/*
 * Runs the startup screen: it loads the app language and registration settings, starts a
 * background connection attempt through a retained task fragment, and shows an email registration
 * dialog before opening MainActivity. The fragment reports back through onPreExecute,
 * onProgressUpdate, onCancelled and onPostExecute. onPreExecute starts the dots animation and
 * BluetoothConnectionService, and a check at progress value 2 cancels the attempt if no headset is
 * connected. MainActivity opens only after two gates close: the connection phase
 * (startMainActivity) and the dialog phase (dialog accepted, cancelled, skipped or turned off).
 * Static flags hold this gate state so it survives the activity being recreated on rotation, and
 * whichever path launches MainActivity clears them.
 */
package com.weldetro.cardoremotecontrol;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldetro.bluetooth.BluetoothConnectionService;
import com.weldetro.bluetooth.BluetoothHeadSetUtils;
import com.weldetro.customviews.DotsProgressBar;
import com.weldetro.server.ServerUtils;
import com.weldetro.services.PacketierService;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.weldetro.utils.Glog;
import com.cardoapps.smartset.R;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * En este Activity se inicia la conexion Bluetooth !
 */

public class SplashScreen extends FragmentActivity implements SplashScreenTaskFragment.TaskCallbacks {

    /**
     * Compile-time switch read from Debug; when it is false, every "if (D)" log call is skipped.
     */
    private static final boolean D = Debug.DEBUG_SPLASH_SCREEN;

    private static final String TAG = "SPLASH SCREEN ACTIVITY";

    /**
     * Public and static, so other code can reach the application context stored in onCreate
     * without holding an activity instance.
     */
    public static Context mApplicationContext;

    private DotsProgressBar progressBar;

    private static Intent bluetoothConnectionServiceStart;

    /**
     * Guards onResume so the connection branch runs once per splash run. It is set in onResume and
     * cleared by either launch method. Because it is static, an activity recreated after rotation
     * sees it and does not start a second attempt.
     */
    public static boolean isScreenRunningAllready = false;

    /**
     * Set once the registration dialog has been built in this run. It is cleared after
     * MainActivity launches, or in onDestroy while a dialog is held, so a later onResume builds a
     * new one.
     */
    public static boolean isDialogAllrdyStarted = false;

    /**
     * Connection-side gate. startMainActivity sets it, and startMainActivityAfterDialog launches
     * only when it is true.
     */
    public static boolean isStartMainActivityReached = false;

    /**
     * Dialog-side gate. It is set when the dialog is accepted, cancelled, turned off or already
     * closed, and startMainActivity launches only when it is true.
     */
    public static boolean isDialogAllrdyFinished = false;

    /**
     * Loaded from preferences in splashAppLangAndAppInfoCheck. When true, the dialog is skipped
     * and the dialog gate closes at once.
     */
    public static boolean dontShowDialogAtStart = false;

    private static Intent packetierServiceStart;

    /**
     * Static, so a dialog built before rotation can be shown again by onResume. onPause and onStop
     * dismiss it without clearing it; it is nulled when a button closes it or in onDestroy.
     */
    public static android.support.v7.app.AlertDialog activeAlertDialog = null;

    /**
     * Kept so each new validation toast cancels the previous one instead of stacking.
     */
    private static Toast activeToast;

    /**
     * Email field of the current dialog; onPause copies its text so a rebuilt dialog can be
     * refilled.
     */
    EditText mailEditText;

    private final String DOTS_ACTIVATED_PROGRESS = "dots_activated";

    private final String EMAIL_REGISTRATION_KEY = "email_registration_key";

    /**
     * Text typed into the dialog, kept across pause and saved instance state. When it is
     * non-empty, it takes priority over the stored registered email when the field is filled.
     */
    private String userEmailThatTheUserJustChose = "";

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_BLUETOOTH_STATE= 1002;

    /**
     * Progress value (logged as seconds) at which onProgressUpdate checks the headset connection.
     */
    private final int SEC_TO_CHECK_IF_CONNECTED = 2; // check time

    /**
     * Read from the saved state in onCreate and written back in onSaveInstanceState; nothing else
     * here reads it.
     */
    private int state_save_orientation;

    private String bundleStateSaveKey = "state_save_orientation";

    /**
     * Retained fragment that runs the connection attempt and calls the TaskCallbacks methods of
     * this activity.
     */
    private SplashScreenTaskFragment mTaskFragment;


    /**
     * Headset listener, started in onStart or after a permission grant and stopped in onPause.
     */
    private BluetoothHelper mBluetoothHelper;


    private Tracker mTracker; // GA


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (D) Log.d(TAG, "onCreate +++");

        // Must run before findViewById below, because it sets the content view.
        screenSetup();

        // The default adapter and its enabled state are stored in SettersAndGetters for use
        // outside this activity.
        SettersAndGetters.setBluetoothAdapter(BluetoothAdapter.getDefaultAdapter());
        if (SettersAndGetters.getBluetoothAdapter().isEnabled()) {
            SettersAndGetters.setBluetoothState(true);
        } else {
            SettersAndGetters.setBluetoothState(false);
        }

        mBluetoothHelper = new BluetoothHelper(SplashScreen.this);

        SettersAndGetters.setApplicationContext(mApplicationContext = this.getApplicationContext());
        SettersAndGetters.setApplicationResources(this.getResources());

        // The fast-dial photos load 10 seconds later. Language and registration flags load now,
        // before onResume reads dontShowDialogAtStart.
        splashFastDialCheck();
        splashAppLangAndAppInfoCheck();


        // TouchSound
        AppUtils.currentTouchSoundCheck(getContentResolver());
        AppUtils.setTouchSoundCheck(getContentResolver(), true);


        // Check if ScreenOrientationChanged
        state_save_orientation = AppUtils.BundleStateSave(savedInstanceState, bundleStateSaveKey);

        progressBar = (DotsProgressBar) findViewById(R.id.dotsProgressBar);
        // Four dots, kept stopped until onPreExecute or a saved running state starts them.
        progressBar.setDotsCount(4);
        progressBar.stop();

        FragmentManager fm = getSupportFragmentManager();

        // Looking up the "task" tag finds a fragment kept across a configuration change, so the
        // attempt is not restarted on rotation.
        mTaskFragment = (SplashScreenTaskFragment) fm.findFragmentByTag("task");

        // If the Fragment is non-null, then it is currently being
        // retained across a configuration change.
        if (mTaskFragment == null) {
            mTaskFragment = new SplashScreenTaskFragment();

            fm.beginTransaction().add(mTaskFragment, "task").commit();
        }

        // Restores the dots animation saved by onSaveInstanceState. On a first launch the bundle
        // is null and the bar stays stopped.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(DOTS_ACTIVATED_PROGRESS)) {
                progressBar.start();
            } else {
                progressBar.stop();
            }
        }

        //GA
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Glog.init(this, "Splash Screen");
    }

    @Override
    protected void onStart() {
        if (D) Log.d(TAG, "onStart +++");

        // From Android 12 (API 31), Bluetooth connect and scan are runtime permissions. The helper
        // then starts only after onRequestPermissionsResult reports a grant; older versions start
        // it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(SplashScreen.this, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SplashScreen.this,
                        new String[]{android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN},
                        MY_PERMISSIONS_REQUEST_BLUETOOTH_STATE);
            } else {
                mBluetoothHelper.start();
            }
        } else {
            mBluetoothHelper.start();
        }

        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which belongs to BLUETOOTH_CONNECT. A denial or an
        // empty result leaves the helper unstarted until the next onStart asks again.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_BLUETOOTH_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mBluetoothHelper.start();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        if (D) Log.d(TAG, "onResume +++");

        // onPause dismissed the held dialog without clearing it, so it is shown again here.
        if (activeAlertDialog != null) {
            activeAlertDialog.show();
        }

        // The dialog check runs before the connection branch, so the dialog gate may already be
        // closed when startMainActivity runs below.
        startAppRegistrationDialogCheck();

        // Register Broadcats
        registerReceiver(PacketierServiceBroadcastReceiver, new IntentFilter(PacketierService.INTENT_NAME));

        // Set up intent for PacketierService
        packetierServiceStart = new Intent(SplashScreen.this, PacketierService.class);
        // The packet service is started on every resume; its broadcasts reach the receiver
        // registered just above.
        startService(packetierServiceStart);


        // Three cases. With a headset already connected, MainActivity is requested at once. If the
        // connection service is already running, the fragment is skipped and onPostExecute is
        // called directly. Otherwise the fragment starts the attempt and reports back through the
        // callbacks.
        if (!isScreenRunningAllready) {
            isScreenRunningAllready = true;

            if (SettersAndGetters.getHsConneted()) {
                startMainActivity();
            } else {
                if (isMyServiceRunning(BluetoothConnectionService.class)) {
                    if (D) Log.d(TAG, "---> isMyServiceRunning True");
                    onPostExecute();
                } else {
                    if (D) Log.d(TAG, "---> isMyServiceRunning False");
                    mTaskFragment.start();
                }
            }
        } else {
            if (D) Log.d(TAG, "---> Splash Screen Allreadt started !!!");
        }

        super.onResume();
    }

    // #######################################################################################################
    // ToDo - Check if need onSaveInstanceState at all
    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Save the current state in case onStop() is called
        outState.putInt(bundleStateSaveKey, state_save_orientation);
        super.onSaveInstanceState(outState);

        // Records whether the dots were animating, so onCreate can resume them after recreation.
        if (progressBar.isRunning())
            outState.putBoolean(DOTS_ACTIVATED_PROGRESS, true);
        else
            outState.putBoolean(DOTS_ACTIVATED_PROGRESS, false);

        // Save instance of the email the user JUST choosed (if Choosed)
        outState.putString(EMAIL_REGISTRATION_KEY, userEmailThatTheUserJustChose);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Register Email That The User JUST Choosed in the EmailReg Dialog
        String stateEmailReg = savedInstanceState.getString(EMAIL_REGISTRATION_KEY, "");
        // An empty saved value leaves the field as it is.
        if (!stateEmailReg.equals("")) {
            userEmailThatTheUserJustChose = stateEmailReg;
        }
    }

    // #######################################################################################################

    @Override
    protected void onPause() {
        if (D) Log.d(TAG, "onPause ---");

        if (activeAlertDialog != null) {
            // Dismissed but kept in activeAlertDialog so onResume can show the same dialog again.
            activeAlertDialog.dismiss();
        }

        if (mailEditText != null) {
            // Keeps the typed text so a dialog rebuilt after recreation is refilled with it.
            if (mailEditText.getText().length() > 0)
                userEmailThatTheUserJustChose = mailEditText.getText().toString();
        }

        mBluetoothHelper.stop();

        super.onPause();
    }

    @Override
    protected void onStop() {
        if (D) Log.d(TAG, "onStop ---");

        if (activeAlertDialog != null) {
            activeAlertDialog.dismiss();
        }


        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (D) Log.d(TAG, "onDestroy ---");

        if (activeAlertDialog != null) {
            // Clearing both lets the next onResume build a fresh dialog, because the held one was
            // created with this destroyed activity.
            activeAlertDialog = null;
            isDialogAllrdyStarted = false;
        }
        // Unregister PacketierServiceBroadcast
        unregisterReceiver(PacketierServiceBroadcastReceiver);

        super.onDestroy();
    }


    private void splashFastDialCheck() {
        if (D) Log.d(TAG, "splashFastDialCheck");

        // Created on the thread running onCreate, so the delayed work runs on the main thread's
        // looper.
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                SharedPreferences prefs = getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);

                // Numbers and names are keyed per device serial, while the photo keys below are
                // fixed and carry no serial.
                String phone1 = prefs.getString("fast_dial_1_key" + SettersAndGetters.getDeviceSerial(), "");
                String phone2 = prefs.getString("fast_dial_2_key" + SettersAndGetters.getDeviceSerial(), "");
                String phone3 = prefs.getString("fast_dial_3_key" + SettersAndGetters.getDeviceSerial(), "");

                String phoneName1 = prefs.getString("fast_dial_1_name_key" + SettersAndGetters.getDeviceSerial(), "");
                String phoneName2 = prefs.getString("fast_dial_2_name_key" + SettersAndGetters.getDeviceSerial(), "");
                String phoneName3 = prefs.getString("fast_dial_3_name_key" + SettersAndGetters.getDeviceSerial(), "");

                String contactBitmap1 = prefs.getString("fast_dial_1_photo_key", "");
                String contactBitmap2 = prefs.getString("fast_dial_2_photo_key", "");
                String contactBitmap3 = prefs.getString("fast_dial_3_photo_key", "");


                // Each photo is stored as a Base64 string. A non-empty one is decoded to bytes,
                // then to a Bitmap, and passed to SettersAndGetters. An empty string leaves that
                // slot untouched.
                if (!contactBitmap1.equalsIgnoreCase("")) {
                    byte[] encodeByte = Base64.decode(contactBitmap1, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                    SettersAndGetters.setFastDialBitmap1(null, false, bitmap);
                }

                if (!contactBitmap2.equalsIgnoreCase("")) {
                    byte[] encodeByte = Base64.decode(contactBitmap2, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                    SettersAndGetters.setFastDialBitmap2(null, false, bitmap);
                }

                if (!contactBitmap3.equalsIgnoreCase("")) {
                    byte[] encodeByte = Base64.decode(contactBitmap3, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                    SettersAndGetters.setFastDialBitmap3(null, false, bitmap);
                }


            }
        }, 10000L);

    }

    private void splashAppLangAndAppInfoCheck() {
        if (D) Log.d(TAG, "splashAppLangAndAppInfoCheck");

        // Get Saved App lang from SharedPreferences
        SharedPreferences prefs = getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        int appLang = prefs.getInt("app_lang_key", SettersAndGetters.APP_LANGUAGE_DEFUALT);
        // The registered email (empty when none was saved) and the dialog opt-out are read here,
        // before onResume checks dontShowDialogAtStart.
        SettersAndGetters.setRegisteredEmail(prefs.getString("user_email_key", ""));
        dontShowDialogAtStart = prefs.getBoolean("reg_dialog_dont_show_key", false);


        if (appLang != SettersAndGetters.APP_LANGUAGE_DEFUALT) { // 500 - Default noying return but I need a value thaa allways is diferent then what is possible
            // A saved choice is applied both to the shared setting and to the activity locale.
            SettersAndGetters.setAppLanguage(appLang);
            AppUtils.setAppLangLocal(this, appLang);
        } else {
            // No saved language: use the device default
            String deviceDefaultLanguage = Locale.getDefault().getLanguage();
            languageChangerByDeviceDefault(deviceDefaultLanguage);
        }
    }

    private void languageChangerByDeviceDefault(String deviceDefaultLanguage) {
        if (D) Log.d(TAG, "languageChangerByDeviceDefault");

        int setAppLang;

        // Maps the two-letter device language code to an app language constant. For example, "de"
        // gives GERMAN, while "ko", which is not listed, falls to ENGLISH.
        switch (deviceDefaultLanguage) {
            case "en": // English
                setAppLang = SettersAndGetters.ENGLISH;
                break;
            case "es": // Spanish
                setAppLang = SettersAndGetters.SPANISH;
                break;
            case "fr": // French
                setAppLang = SettersAndGetters.FRENCH;
                break;
            case "de": // German
                setAppLang = SettersAndGetters.GERMAN;
                break;
            case "it": // Italian
                setAppLang = SettersAndGetters.ITALIAN;
                break;
            case "pt": // Portuguese
                setAppLang = SettersAndGetters.PORTUGUESE;
                break;
            case "ja": // Japanese
                setAppLang = SettersAndGetters.JAPANESE;
                break;
            case "ru": // Russian
                setAppLang = SettersAndGetters.RUSSIAN;
                break;
            case "zh": // Chinese
                setAppLang = SettersAndGetters.CHINESE;
                break;
            default:
                setAppLang = SettersAndGetters.ENGLISH;
                if (D) Log.d(TAG, "---> default - " + deviceDefaultLanguage);
                break;
        }


        // Nothing is written to preferences here, so the device language is looked up again on the
        // next start.
        SettersAndGetters.setAppLanguage(setAppLang);
        AppUtils.setAppLangLocal(this, setAppLang);
    }

    @Override
    public void onPreExecute() {
        if (D) Log.d(TAG, "onPreExecute()");

        // Called by the task fragment as the attempt begins; the dots run until onCancelled or
        // onPostExecute stops them.
        progressBar.start();

        if (D) Log.d(TAG, "---> Start BT Connection Service");
        bluetoothConnectionServiceStart = new Intent(this, BluetoothConnectionService.class);
        startService(bluetoothConnectionServiceStart);
    }

    @Override
    public void onProgressUpdate(int percent) {
        if (D) Log.d(TAG, "onProgressUpdate - sec " + percent);


        // Every other progress value is only logged. At value 2, the connection flag decides
        // whether the fragment's cancel is called.
        if (percent == SEC_TO_CHECK_IF_CONNECTED) {
            if (SettersAndGetters.getHsConneted()) {
                if (D)
                    Log.d(TAG, "------ >  getConneted - TRUE : Start Packet transfer");
            } else // Not connected: cancel the task without waiting for the timeout
            {
                if (D)
                    Log.d(TAG, "------ >  getConneted - FALSE");

                mTaskFragment.cancel();

            }
        }
    }

    @Override
    public void onCancelled() {
        if (D) Log.d(TAG, "onCancelled()");
        // Stop Background Task
        progressBar.stop();
        // A cancelled attempt still requests MainActivity, just without a headset connection.
        startMainActivity();
    }

    @Override
    public void onPostExecute() {
        if (D) Log.d(TAG, "onPostExecute()");
        // onResume can call onPostExecute directly when the service is already running, and then
        // the dots were never started, so the bar is stopped only if it is running.
        if (progressBar.isRunning()) {
            progressBar.stop();
        }
        startMainActivity();
    }

    /**
     * Both callbacks only log. The splash flow itself reads the connection state from
     * SettersAndGetters.getHsConneted.
     */
    private class BluetoothHelper extends BluetoothHeadSetUtils {

        public BluetoothHelper(Context context) {
            super(context);
        }

        @Override
        public void onHeadsetDisconnected() {
            if (D)
                Log.d(TAG, "onHeadsetDisconnected");
        }

        @Override
        public void onHeadsetConnected() {
            if (D)
                Log.d(TAG, "onHeadsetConnected");
        }
    }


    //######################################################################################
    //ScreenSetup

    private void screenSetup() {
        // Both orientations inflate the same layout; the branch only changes the log line.
        if (D) Log.d(TAG, "screenSetup");
        // Set orientation by screen type
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_splash_screen);
            if (D) Log.d(TAG, "-----> Screen type : activity_splash_screen_landscape");
        } else {
            setContentView(R.layout.activity_splash_screen);
            if (D) Log.d(TAG, "-----> Screen type : activity_splash_screen");
        }
    }

    //############################################################

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. The loop returns true at the first
        // class-name match and false when none matches.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is one half of a two-gate start. It marks the connection phase as reached, but
     * MainActivity opens here only if the registration dialog has already finished. Otherwise
     * startMainActivityAfterDialog opens it later. Whichever side finishes last launches
     * MainActivity, and the flags are then cleared for the next run.
     */
    private void startMainActivity() {
        if (D) Log.d(TAG, "startMainActivity");

        // Clearing this lets a later onResume start a new connection round.
        isScreenRunningAllready = false;

        isStartMainActivityReached = true;

        // If the dialog was already closed, isDialogAllrdyFinished is true and MainActivity
        // launches here. If the dialog is still open, only isStartMainActivityReached stays set,
        // and the OK or Cancel handler launches later through startMainActivityAfterDialog.
        if (isDialogAllrdyFinished) {
            startActivity(new Intent(SplashScreen.this, MainActivity.class));
            isStartMainActivityReached = false;
            isDialogAllrdyFinished = false;
            isDialogAllrdyStarted = false;
        }
    }

    //#############################################################
    //Start Reg Dialog
    private void startAppRegistrationDialogCheck() {

        if (D) Log.d(TAG, "startAppRegistrationDialogCheck");

        // When the dialog is turned off or was already closed in this run, the dialog gate is
        // marked done at once, so startMainActivity alone can open MainActivity. A dialog still
        // open is shown again by onResume, not built a second time.
        if (!dontShowDialogAtStart) {
            // A dialog built earlier in this run is not built again; if it was already closed
            // (activeAlertDialog null), only the gate is marked.
            if (!isDialogAllrdyStarted) {
                isDialogAllrdyStarted = true;
                startAppRegistrationDialog();
            } else if (activeAlertDialog == null) {
                isDialogAllrdyFinished = true;
            }
        } else {
            isDialogAllrdyFinished = true;
        }
    }


    private void startAppRegistrationDialog() {
        if (D) Log.d(TAG, "startAppRegistrationDialog");

        /// Startup dialog custom layour --if user has not already ignored it
        SharedPreferences prefs = getSharedPreferences("shared_preferences_file", MODE_PRIVATE);

        final String savedEmail = prefs.getString("user_email_key", "");

        // Inflate the custom registration dialog layout
        LayoutInflater inflater = getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.dialog_splash_registration, (ViewGroup) getWindow().getDecorView(), false);

        mailEditText = (EditText) dialogLayout.findViewById(R.id.mail_editText);

        final CheckBox mailCheckbox = (CheckBox) dialogLayout.findViewById(R.id.mail_checkBox);
        mailCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (D) Log.d(TAG, "---> mailCheckbox Checked");
                } else {
                    if (D) Log.d(TAG, "---> mailCheckbox not Checked");
                }
            }
        });

        // Text kept from before recreation wins over the saved registered email; with neither, the
        // field starts empty.
        if (!userEmailThatTheUserJustChose.equals(""))
            mailEditText.setText(userEmailThatTheUserJustChose);
        else
            mailEditText.setText(savedEmail); // setText existing registered email variant

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        // This listener only logs. The OK button's click handler is replaced after show below.
        builder.setPositiveButton(getResources().getString(R.string.email_reg_button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                if (D) Log.d(TAG, " ---> onClick emailReg" + id);
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Clicked Cancle
                if (D) Log.d(TAG, " ---> onClick emailReg" + id);

                // The checkbox state is saved as the opt-out. A checked box hides the dialog on
                // later starts, and an unchecked one turns it back on.
                if (mailCheckbox.isChecked()) {
                    AppRegDontShowAgainProcess(true);
                } else {
                    AppRegDontShowAgainProcess(false);
                }

                if (activeAlertDialog != null)
                    activeAlertDialog.dismiss();

                activeAlertDialog = null;

                // The dialog gate must close before startMainActivityAfterDialog, which launches
                // only if the connection side is done too.
                isDialogAllrdyFinished = true;
                startMainActivityAfterDialog();
            }
        });

        builder.setView(dialogLayout);
        // Custom Title with FONT TYPE & SIZE
        View title = inflater.inflate(R.layout.dialog_title, null);
        TextView titleText = (TextView) title.findViewById(R.id.textView_title);
        titleText.setText(R.string.email_reg_dialog_title);
        builder.setCustomTitle(title);
        // Continue
        builder.setCancelable(false);
        activeAlertDialog = builder.create();
        // Dialog buttons exist only after show, so their colors and the OK handler are set after
        // it.
        activeAlertDialog.show();

        // Set Dialog Colors After show
        activeAlertDialog.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        activeAlertDialog.getButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));

        // Replacing the button listener bypasses the built-in dismiss, so the dialog stays open
        // after an empty or invalid entry.
        activeAlertDialog.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User Clicked OK
                if (D) Log.d(TAG, " ---> onClick OK @Override");

                boolean emailTextPresent = false;

                if (mailEditText != null) {
                    if (mailEditText.getText().length() > 0)
                        emailTextPresent = true;
                }

                // The two booleans pick one outcome. An empty field shows the "no email" toast.
                // Text that fails isEmailValid, such as "user@mail", shows the "invalid" toast. A
                // valid entry registers and closes.
                boolean emailEnteredIsValid = AppRegValidemailEntered(mailEditText);

                if (emailTextPresent) {
                    if (emailEnteredIsValid) {
                        // A valid entry also sets the opt-out so the dialog does not return. The
                        // gate is closed before startMainActivityAfterDialog checks it.
                        isDialogAllrdyFinished = true;
                        AppRegDontShowAgainProcess(true);
                        ServerUtils.appRegistrationCheckAfterEmailEntered(getApplicationContext(), mailEditText.getText().toString());
                        startMainActivityAfterDialog();

                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden using the field's window token before the dialog
                        // goes away.
                        inputManager.hideSoftInputFromWindow(mailEditText.getWindowToken(), 0);

                        if (activeAlertDialog != null)
                            activeAlertDialog.dismiss();

                        activeAlertDialog = null;
                    } else {
                        // Invalid email entered !
                        if (activeToast != null)
                            activeToast.cancel();  // Cancel any active toast

                        activeToast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.email_reg_invalid_email), Toast.LENGTH_SHORT);
                        activeToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                        activeToast.show();

                    }
                } else {
                    // Not entered email !
                    if (activeToast != null)
                        activeToast.cancel();  // Cancel any active toast

                    activeToast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.email_reg_no_email), Toast.LENGTH_SHORT);
                    activeToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    activeToast.show();
                }

            }
        });
    }

    private void AppRegDontShowAgainProcess(boolean dontShowAgain) {
        if (D) Log.d(TAG, "AppRegDontShowAgainProcess");

        Context context = getApplicationContext();
        // commit writes synchronously, so the opt-out is stored before this method returns and
        // before any launch that follows.
        final SharedPreferences prefs = context.getSharedPreferences(
                "shared_preferences_file",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (dontShowAgain) {
            editor.putBoolean("reg_dialog_dont_show_key", true);
            editor.commit();
        } else {
            editor.putBoolean("reg_dialog_dont_show_key", false);
            editor.commit();
        }
    }

    /**
     * Returns false for a null or empty field; otherwise it returns the regex result of
     * isEmailValid.
     */
    private boolean AppRegValidemailEntered(EditText mailEditText) {
        if (D) Log.d(TAG, "ValidemailEntered");

        String email;

        if (mailEditText != null) {
            if (mailEditText.getText().length() > 0) {
                email = mailEditText.getText().toString();

                if (!isEmailValid(email)) {
                    return false;
                } else {
                    return true;
                }

            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        // matches() requires the whole string to fit, so leading or trailing spaces make an entry
        // invalid.
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    private void startMainActivityAfterDialog() {
        if (D) Log.d(TAG, "startMainActivityAfterDialog");

        // Clearing this lets a later onResume start a new connection round.
        isScreenRunningAllready = false;

        // Mirror of startMainActivity: it launches only if the connection side has already reached
        // its gate, then clears all three flags for the next run.
        if (isStartMainActivityReached) {

            startActivity(new Intent(SplashScreen.this, MainActivity.class));
            isStartMainActivityReached = false;
            isDialogAllrdyFinished = false;
            isDialogAllrdyStarted = false;
        }

    }

    //#######################################################################################################
    // Packetier Service Broadcastreceiver
    private BroadcastReceiver PacketierServiceBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // 100 is the fallback when the broadcast carries no HS_SERVICE extra; the value is
            // only logged.
            int headSet = intent.getIntExtra(PacketierService.HS_SERVICE, 100);

            if (D) Log.d(TAG, "PacketierServiceBroadcastReceiver - " + headSet);
        }
    };


    //######################################################################################
    //back press damp

    @Override
    public void onBackPressed() {
        // super is not called, so Back does nothing here and the screen cannot be left before
        // MainActivity opens.
        if (D) Log.d(TAG, "onBackPressed");
    }
}
