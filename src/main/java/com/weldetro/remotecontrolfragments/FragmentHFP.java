/*
 * Drives the phone and intercom control screen for the connected headset: it turns the headset's
 * screen-state number and some service values into per-button states, draws the buttons from those
 * states, and sends control packets through Packetier when they are pressed. onCreateView reads
 * the stored speed-dial numbers, names and photos, registers for unicast, bridge and incoming-call
 * updates, and computes the button states. Only then does it inflate a layout and call initViews
 * to draw the buttons and attach their listeners. Each update callback re-runs the same compute,
 * draw and bind steps through refreshTheView. An edit dialog, which can be filled from the
 * contacts picker, writes new numbers back through SettersAndGetters, and on some firmware builds
 * onResume runs a one-time dial sequence with a timed call hang-up.
 */
package com.weldetro.remotecontrolfragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.PPFModel;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customobjects.UnicastRider;
import com.weldetro.dialogs.SavingProgressDialogFragment;
import com.weldetro.structures.ControlCommandsStructures;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.BridgeUpdateReceivedCallback;
import com.weldetro.utils.Debug;
import com.weldetro.utils.HfpIncomingCallUpdateReceivedCallback;
import com.weldetro.utils.UpdateScreenRegardingUnicastUpdateCallback;
import com.cardoapps.smartset.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

/**
 * The three interfaces are the callbacks registered in onCreateView and removed in onDestroyView.
 * Each of them ends in refreshTheView or a move to the DMC fragment.
 */
public class FragmentHFP extends RemoteControlFragment implements
        UpdateScreenRegardingUnicastUpdateCallback, BridgeUpdateReceivedCallback,
        HfpIncomingCallUpdateReceivedCallback
{

    /**
     * Request code passed to requestPermissions in makeCall and matched again in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_PHONE_CALL = 1003;
    /**
     * Static, so it outlives any one instance. It is set to the screen view in onCreateView, then
     * replaced by the dialog view each time editHotDialDialog runs.
     */
    private static View staticv1;
    /**
     * Built at the end of onCreateView but only attached to tm in onResume, and only on the
     * one-time dial path.
     */
    PhoneStateListener listener;
    /**
     * Assigned in onResume just before the listener is registered. The listener's own code later
     * calls listen on it to detach itself.
     */
    TelephonyManager tm;
    /**
     * The host activity, cast in onAttach. The back button reports to it.
     */
    private RemoteControlFragment.OnBackButtonPushedListener mCallback;
    /**
     * Container handed to onCreateView, kept by screenSetup so the edit dialog layout can be
     * inflated with the same parent.
     */
    private ViewGroup viewGroup;
    private final static String TAG = "Fragment HFP";
    /**
     * Gates every debug log in this class.
     */
    private final static boolean D = Debug.DEBUG_FRAGMENT_HFP_SCREEN;
    private Button localeBackButton;
    private Button buttonRedial;
    private Button buttonHotDial;
    private Button buttonVoiceDial;
    private Button buttonRiderC;
    private ImageButton buttonExtraHotDial1;
    private ImageButton buttonExtraHotDial2;
    private ImageButton buttonExtraHotDial3;
    private TextView buttonExtraHotDial1Text;
    private TextView buttonExtraHotDial2Text;
    private TextView buttonExtraHotDial3Text;
    /**
     * Retained fragment found or created by tag in initViews. Its start() is called when fast-dial
     * numbers are saved.
     */
    private SavingProgressDialogFragment saving_dialog_frag;
    private RelativeLayout relativeLayout;
    /**
     * Static copy of the last screen view made by onCreateView.
     */
    private static View vRef = null;
    /**
     * Recomputed in initViews from the device serial and firmware numbers. When true, a hot-dial
     * press also places the call from the phone, and beginSavingDialog updates the button instead
     * of starting the saving dialog.
     */
    private static boolean flagDisableTemp = false;

    /**
     * Three states shared by every button. FADED draws it grey or disabled. OFF means the action
     * is in progress, so a press stops it. ON means it is available to start.
     */
    private final int BUTTON_STATE_FADED = 0;
    private final int BUTTON_STATE_OFF = 1;
    private final int BUTTON_STATE_ON = 2;

    /**
     * Written by setScreenByConfigurationSet from the headset screen state, and read both by
     * setViewsInitState for drawing and by the click listeners to choose which packet to send.
     */
    private int redial_button_state = BUTTON_STATE_FADED;
    private int hotdial_button_state = BUTTON_STATE_FADED;
    private int voice_dial_button_state = BUTTON_STATE_FADED;
    private int extra_hot_dial_button_state = BUTTON_STATE_FADED;

    /**
     * Intercom channel states for riders A, B and C. Each one decides whether the shared hot-dial,
     * voice-dial or rider-C button starts or stops that channel.
     */
    private int ic_a_button_state = BUTTON_STATE_FADED;
    private int ic_b_button_state = BUTTON_STATE_FADED;
    private int ic_c_button_state = BUTTON_STATE_FADED;
    private int end_call_button_state = BUTTON_STATE_FADED;
    /**
     * Set by unicastUpdate, and overwritten by screen states 7 and 8. It drives the voice-dial
     * button in DMC mode.
     */
    private int unicast_state = BUTTON_STATE_FADED;
    /**
     * Set by bridgeUpdate, and overwritten by screen states 7 and 8. It drives the hot-dial button
     * in DMC mode.
     */
    private int bridge_state = BUTTON_STATE_FADED;

    /**
     * Set by isHas3Buttons. Together with a non-zero screen state it makes screenSetup pick the
     * three-button layout and skips the fast-dial setup.
     */
    private boolean isHas3Buttons = false;
    /**
     * Compared against the PPFModel active flags, where 1 marks a rider slot as active and 0 as
     * inactive.
     */
    private int has_rider_A = 1;
    private int has_riders_B_C = 1;
    private int dont_have_riders_B_C = 0;

    /**
     * Static and public. It is set when a contact is picked, and tells the dialog's OK handler to
     * store the contact name instead of reusing the number as the name.
     */
    public static boolean isFromContact = false;

    /**
     * Index values passed to editHotDialDialog. The dialog titles number the three fast-dial slots
     * 2, 3 and 4, after the hot-dial slot.
     */
    private final int INDEX_HOT_DIAL = 0;
    private final int INDEX_FAST_DIAL_1 = 1;
    private final int INDEX_FAST_DIAL_2 = 2;
    private final int INDEX_FAST_DIAL_3 = 3;

    static ProgressDialog progress; // not in use

    /**
     * Working copies edited through the dialog. isChangesMade compares them with the stored
     * values, and beginSavingDialog writes them back.
     */
    private String hot_dial_temp_num = "";
    private String fast_dial_1_temp_num = "";
    private String fast_dial_2_temp_num = "";
    private String fast_dial_3_temp_num = "";

    /**
     * Number and name taken from the last picked contact. The OK handler sets both to null after a
     * legal save.
     */
    private String add_contact_temp_number = "";
    private String add_contact_temp_name = "";
    private String fast_dial_1_temp_name = "";
    private String fast_dial_2_temp_name = "";
    private String fast_dial_3_temp_name = "";

    /**
     * Static and public, so onStop and the Cancel handler can dismiss whichever dialog instance is
     * showing.
     */
    public static AlertDialog editHotDialAlert;

    /**
     * Edit field of the most recently built dialog. onPause and onActivityResult read and write
     * it, so it must exist before a contact result arrives.
     */
    private EditText hotDialText;

    /**
     * Reset to true in every onCreateView. The hot-dial click handler acts only while it is true.
     */
    static boolean flagDoNothing = true;

    static WindowManager wm;

    static View oView;

    /**
     * 1 while the one-time dial sequence from onResume is armed. onStop takes one screenshot and
     * resets it to 0.
     */
    static int doItOneTime;

    /**
     * Bundle keys that let the dialog's index and typed number survive a recreated instance.
     */
    private final String HOT_DIAL_INDEX_KEY = "hot dial index key";
    /**
     * Default for getInt when the key is missing. It lies outside the valid indexes 0 to 3, so
     * onActivityCreated can tell that no index was saved.
     */
    private final int invalidValue = 4;
    /**
     * Which dialog the user last opened. onStart reopens that one.
     */
    private int hotDialIndexButtonUserPressed = 0;
    /**
     * Number typed or picked but not yet saved. It takes priority over the slot's stored number
     * when the dialog is filled.
     */
    private String hotDialNumberThatTheUserJustChose = "";
    private final String HOT_DIAL_NUMBER_KEY = "hot dial number key";

    /**
     * One timestamp shared by all buttons, so a press on any button blocks the others too. Example
     * with the 4000 ms gate: redial at 10000 ms, then hot dial at 12000 ms, gives 2000 < 4000, so
     * the hot-dial press is dropped.
     */
    private long mLastClickTime = 0;
    /**
     * Called when the Fragment is first created. The instance is retained across configuration changes.
     */

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Because the instance survives, fields such as the temp numbers and
        // hotDialIndexButtonUserPressed keep their values while onCreateView runs again for the
        // new configuration.
        setRetainInstance(true);
        if (D)
        {
            Log.d(TAG, "onCreate +++");
        }

    }

    @Override
    public void onStart()
    {
        if (D)
        {
            Log.d(TAG, "onStart +++");
        }
        super.onStart();

        // onStop dismisses the dialog but leaves this flag set, so a return to the screen rebuilds
        // the same dialog for the saved index.
        if (MyModel.getInstance().isEditHotDiaLDialogAppear())
        {
            editHotDialDialog(hotDialIndexButtonUserPressed);
        }
    }

    @Override
    public void onResume()
    {
        if (D)
        {
            Log.d(TAG, "onResume +++");
        }
        super.onResume();

        // Marks this screen as showing for the unicast model. onPause clears the flag again.
        MyModel.getInstance().setIsUnicastScreen(true);

        // Serial and the three firmware numbers decide below whether this device takes part in the
        // one-time dial.
        String SerialNumber = SettersAndGetters.getDeviceSerial();
        int swVersion = SettersAndGetters.getSwVersion();
        int swSubversion = SettersAndGetters.getSwSubversion();
        int swRevision = SettersAndGetters.getSwRevision();

        // serial prefixes and firmware revisions that take part in the one-time dial
        boolean flagContinue = false;

        // A serial prefix must match, the version and subversion must be at least the given
        // values, and the revision must match exactly. Example: a serial starting "F" with 8.0 and
        // revision 929 passes, while the same device with revision 928 does not.
        if (SerialNumber.startsWith("F") && swVersion >= 8 && swSubversion >= 0 && swRevision == 929)
        {
            flagContinue = true;
        }
        else if (SerialNumber.startsWith("HC") && swVersion >= 7 && swSubversion >= 3 && swRevision == 929)
        {
            flagContinue = true;
        }
        else if (SerialNumber.startsWith("L") && swVersion >= 7 && swSubversion >= 3 && swRevision == 1003)
        {
            flagContinue = true;
        }

        // Cleared on every resume, so only a resume that arms the sequence leaves it at 1 for
        // onStop.
        doItOneTime = 0;
        // Registers the call-state listener built in onCreateView, so phone call changes during
        // the sequence reach it.
        if (SettersAndGetters.oneTimedial && flagContinue)
        {
            doItOneTime = 1;
            tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // Second check of the same condition. By now the listener is registered, and here the
        // static flag is consumed.
        if (SettersAndGetters.oneTimedial && flagContinue)
        {
            // Cleared first, so later resumes do not repeat the sequence.
            SettersAndGetters.oneTimedial = false;
            // First toggle of OverlayService. The delayed task toggles it a second time, so the
            // service ends up back in its starting state.
            toggleService();
            // The Handler uses the looper of the thread calling onResume. The task runs 5000 ms
            // later on that same thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        TelephonyManager tm = (TelephonyManager) SettersAndGetters.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                        // Reflection reaches the telephony service's hidden getITelephony and then
                        // its endCall method to hang up the current phone call.
                        Class c = Class.forName(tm.getClass().getName());
                        Method m = c.getDeclaredMethod("getITelephony");
                        m.setAccessible(true);
                        Object telephonyService = m.invoke(tm); // Get the internal ITelephony object
                        c = Class.forName(telephonyService.getClass().getName()); // Get its class
                        m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method
                        m.invoke(telephonyService); // invoke endCall()
                    }
                    catch (Exception e)
                    { // Many things can go wrong with reflection calls
                        // If any reflection step fails, the exception is only printed and the task
                        // still goes on to the second toggle.
                        e.printStackTrace();
                    }

                    try
                    {
                        // Runs on the Handler's thread, so this second-long pause holds that
                        // thread before the service is toggled back.
                        Thread.sleep(1000, 0);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    // Second toggle, paired with the one before the Handler was created.
                    toggleService();
                }
            }, 5000);

            // Sent at once, before the delayed task runs. It asks the headset to dial its stored
            // number.
            Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_HFP_DIAL_STORED_NUMBER, 0, 0, 0, 0);
        }
    }//======================================================onResume=======================================

    @Override
    public void onPause()
    {
        if (D)
        {
            Log.d(TAG, "onPause ---");
        }
        super.onPause();
        // Counterpart of the flag set in onResume.
        MyModel.getInstance().setIsUnicastScreen(false);
        // Keeps the number typed in an open dialog, so onSaveInstanceState can store it and the
        // rebuilt dialog shows it again.
        if (hotDialText != null && hotDialText.getText().length() > 0)
        {
            hotDialNumberThatTheUserJustChose = hotDialText.getText().toString();
        }
    }

    @Override
    public void onStop()
    {
        if (D)
        {
            Log.d(TAG, "onStop ---");
        }
        super.onStop();

        // Only a stop that follows an armed one-time dial takes the screenshot, and the reset
        // makes it happen once.
        if (doItOneTime == 1)
        {
            doItOneTime = 0;

            takeScreenshot();
        }

        // The dialog is dismissed so it is not left attached to a stopped screen. The appear flag
        // stays true so onStart rebuilds it.
        if (MyModel.getInstance().isEditHotDiaLDialogAppear())
        {
            if (editHotDialAlert != null)
            {
                editHotDialAlert.dismiss();
            }
            // Cleared even when it was already null, so later code sees no dialog.
            editHotDialAlert = null;
        }
    }

    @Override
    public void onDestroy()
    {
        if (D)
        {
            Log.d(TAG, "onDestroy ---");
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        // Matches the three registrations in onCreateView, so no callback reaches this fragment
        // once its views are gone.
        MyModel.getInstance().unregisterToUnicastUpdates(this);
        ServiceStructures.unregisterToBridgeUpdates(null);
        ServiceStructures.unregisterToHfpIncomingCallUpdate(null);
        super.onDestroyView();
    }

    private void toggleService()
    {
        Intent intent = new Intent(SettersAndGetters.getApplicationContext(), OverlayService.class);

        // stopService returns false when the service was not running. In that case it is started,
        // so each call flips the service between running and stopped.
        if (!SettersAndGetters.getApplicationContext().stopService(intent))
        {
            SettersAndGetters.getApplicationContext().startService(intent);
        }
    }

    private void takeScreenshot()
    {

        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try
        {
            // image naming and path  to include sd card  appending name you choose for file
            String mPath = Environment.getExternalStorageDirectory().toString() + "/hfp_screenshot.jpg";

            // create bitmap screen capture
            View v1 = getActivity().getWindow().getDecorView().getRootView();
            // The drawing cache must be on for getDrawingCache to return the window's bitmap.
            // createBitmap copies it before the cache is turned off again.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            // Each screenshot uses the same fixed file name, so an older file is deleted and
            // replaced.
            if (imageFile.exists())
            {
                boolean success = imageFile.delete();
                imageFile = new File(mPath);
            }

            // The stream is closed in the finally block even if compression fails. Any error is
            // caught by the Throwable handler below and only printed.
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            try
            {
                // 100 is the top JPEG quality value accepted by compress.
                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            }
            finally
            {
                // Closed after flush, so the JPEG bytes are on disk before the method returns.
                outputStream.close();
            }

        }
        catch (Throwable e)
        {
            // Several error may come out with file handling or DOM
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the open dialog's index and its pending number for onActivityCreated.
        savedInstanceState.putInt(HOT_DIAL_INDEX_KEY, hotDialIndexButtonUserPressed);
        savedInstanceState.putString(HOT_DIAL_NUMBER_KEY, hotDialNumberThatTheUserJustChose);
        savedInstanceState.putAll(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The Bundle is null on a first creation, so nothing is restored then.
        if (savedInstanceState != null)
        {
            int value;
            try
            {
                // A missing key returns invalidValue (4), which leaves the field at its current
                // value. A stored 2, for example, restores INDEX_FAST_DIAL_2.
                value = savedInstanceState.getInt(HOT_DIAL_INDEX_KEY, invalidValue);
                if (value != invalidValue)
                    hotDialIndexButtonUserPressed = value;
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
            // An empty or missing number leaves the field as it was.
            String hotDialNumber = savedInstanceState.getString(HOT_DIAL_NUMBER_KEY, "");
            if (!hotDialNumber.equals(""))
                hotDialNumberThatTheUserJustChose = hotDialNumber;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (D)
        {
            Log.d(TAG, "onCreateView +++");
        }

        // Enables the hot-dial click handler for this new view.
        flagDoNothing = true;

        Context context = SettersAndGetters.getApplicationContext();
        // Number and name keys end with the device serial, so each headset keeps its own fast-dial
        // slots. The photo keys read below have no serial suffix.
        SharedPreferences sharedPreferences = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        String fast_dial_1_num = sharedPreferences.getString("fast_dial_1_key" + SettersAndGetters.getDeviceSerial(), "");
        String fast_dial_2_num = sharedPreferences.getString("fast_dial_2_key" + SettersAndGetters.getDeviceSerial(), "");
        String fast_dial_3_num = sharedPreferences.getString("fast_dial_3_key" + SettersAndGetters.getDeviceSerial(), "");
        String fast_dial_1_name = sharedPreferences.getString("fast_dial_1_name_key" + SettersAndGetters.getDeviceSerial(), "");
        String fast_dial_2_name = sharedPreferences.getString("fast_dial_2_name_key" + SettersAndGetters.getDeviceSerial(), "");
        String fast_dial_3_name = sharedPreferences.getString("fast_dial_3_name_key" + SettersAndGetters.getDeviceSerial(), "");

        fast_dial_1_temp_num = fast_dial_1_num;
        fast_dial_1_temp_name = fast_dial_1_name;

        fast_dial_2_temp_num = fast_dial_2_num;
        fast_dial_2_temp_name = fast_dial_2_name;
        Log.e(TAG, fast_dial_2_temp_name);
        fast_dial_3_temp_num = fast_dial_3_num;
        fast_dial_3_temp_name = fast_dial_3_name;

        // Photos are stored as Base64 text of image bytes, and each is decoded into a Bitmap.
        String base64_EncodedByteArrayOutputStream_Fast_Dial_1 = sharedPreferences.getString("fast_dial_1_photo_key", "");
        String base64_EncodedByteArrayOutputStream_Fast_Dial_2 = sharedPreferences.getString("fast_dial_2_photo_key", "");
        String base64_EncodedByteArrayOutputStream_Fast_Dial_3 = sharedPreferences.getString("fast_dial_3_photo_key", "");

        // An empty string means no photo is stored for the slot, so its bitmap is left as it is.
        if (!base64_EncodedByteArrayOutputStream_Fast_Dial_1.equalsIgnoreCase(""))
        {
            // Base64.DEFAULT matches the flags used by the default encoder. BitmapFactory then
            // decodes the full byte array.
            byte[] b = Base64.decode(base64_EncodedByteArrayOutputStream_Fast_Dial_1, Base64.DEFAULT);
            Bitmap bitmapBackgroundImage = BitmapFactory.decodeByteArray(b, 0, b.length);
            SettersAndGetters.setFastDialBitmap1(null, false, bitmapBackgroundImage);
        }
        if (!base64_EncodedByteArrayOutputStream_Fast_Dial_2.equalsIgnoreCase(""))
        {
            byte[] b = Base64.decode(base64_EncodedByteArrayOutputStream_Fast_Dial_2, Base64.DEFAULT);
            Bitmap bitmapBackgroundImage = BitmapFactory.decodeByteArray(b, 0, b.length);
            SettersAndGetters.setFastDialBitmap2(null, false, bitmapBackgroundImage);
        }
        if (!base64_EncodedByteArrayOutputStream_Fast_Dial_3.equalsIgnoreCase(""))
        {
            byte[] b = Base64.decode(base64_EncodedByteArrayOutputStream_Fast_Dial_3, Base64.DEFAULT);
            Bitmap bitmapBackgroundImage = BitmapFactory.decodeByteArray(b, 0, b.length);
            SettersAndGetters.setFastDialBitmap3(null, false, bitmapBackgroundImage);
        }

        // Loads the stored numbers and names into SettersAndGetters. The button setup and
        // isChangesMade read them from there.
        SettersAndGetters.setFastDialNum1(SettersAndGetters.getApplicationContext(), false, fast_dial_1_num);
        SettersAndGetters.setFastDialNum2(SettersAndGetters.getApplicationContext(), false, fast_dial_2_num);
        SettersAndGetters.setFastDialNum3(SettersAndGetters.getApplicationContext(), false, fast_dial_3_num);

        SettersAndGetters.setFastDialName1(SettersAndGetters.getApplicationContext(), false, fast_dial_1_name);
        SettersAndGetters.setFastDialName2(SettersAndGetters.getApplicationContext(), false, fast_dial_2_name);
        Log.e(TAG, fast_dial_2_name);
        SettersAndGetters.setFastDialName3(SettersAndGetters.getApplicationContext(), false, fast_dial_3_name);
        // Records this screen as the active remote and general fragment.
        SettersAndGetters.setCurrentActiveRemoteFragment(FragmentManagerLogic.FRAGMENT_HFP);
        SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_HFP);

        // Callbacks start here. onDestroyView removes them, and each callback ends in
        // refreshTheView or a fragment change.
        MyModel.getInstance().registerToUnicastUpdates(this);
        ServiceStructures.registerToBridgeUpdates(this);
        ServiceStructures.registerToHfpIncomingCallUpdate(this);

        // The layout choice and the button drawing both read isHas3Buttons and the button states.
        // Both must therefore be computed before screenSetup and initViews.
        isHas3Buttons();
        setScreenByConfigurationSet(SettersAndGetters.getHfpScreenState());

        // The layout is chosen and inflated, the app language is applied, and the buttons are
        // found and drawn.
        View view = screenSetup(inflater, container);
        // Applied before initViews, so the text set on the buttons there uses the chosen language.
        AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());
        initViews(view);
        setBackgroundImage();
        updateGoogleAnalytics();

        // Keeps static references to the new screen view.
        vRef = view;
        staticv1 = view;

        // Created on each new view, so its button references belong to the current layout.
        // onResume registers it only during the one-time dial.
        listener = new PhoneStateListener()
        {

            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
                super.onCallStateChanged(state, incomingNumber);

                // Every call-state change first clears the stored hot-dial number and the pending
                // number, and greys the hot-dial button.
                SettersAndGetters.setParamHotDialForce("");
                buttonHotDial.setBackgroundResource(R.drawable.hfp_screen_hot_dial_button_disabled);
                setHotDialOrSpeedDialText();
                buttonHotDial.setTextColor(Color.parseColor("#9f9f9f"));
                hotDialNumberThatTheUserJustChose = "";
                hot_dial_temp_num = "";

                // When the phone goes off-hook, the phone call is ended through reflection, and
                // the headset is told to cancel and reject.
                if (state == TelephonyManager.CALL_STATE_OFFHOOK)
                {
                    try
                    {
                        // Same hidden endCall route as in onResume. A failure is only printed.
                        TelephonyManager tm = (TelephonyManager) SettersAndGetters.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                        Class c = Class.forName(tm.getClass().getName());
                        Method m = c.getDeclaredMethod("getITelephony");
                        m.setAccessible(true);
                        Object telephonyService = m.invoke(tm); // Get the internal ITelephony object
                        c = Class.forName(telephonyService.getClass().getName()); // Get its class
                        m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method
                        m.invoke(telephonyService); // invoke endCall()
                    }
                    catch (Exception e)
                    { // Many things can go wrong with reflection calls
                        e.printStackTrace();
                    }

                    // The two control commands go to the headset after the phone-side hang-up
                    // attempt.
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_HFP_CANCEL_END, 0, 0, 0, 0);
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_HFP_REJECT, 0, 0, 0, 0);

                    // The number from the call state becomes the new hot-dial number, and the
                    // button is redrawn enabled below.
                    SettersAndGetters.setParamHotDial(incomingNumber);
                    // Uses the tm field that onResume sets before registering this listener, so it
                    // is not null here. LISTEN_NONE detaches this listener, not the listener field
                    // that a new view replaces, so later calls no longer touch the hot dial.
                    tm.listen(this, PhoneStateListener.LISTEN_NONE);

                    // Restores the enabled hot-dial look that was greyed at the start of this
                    // callback.
                    buttonHotDial.setBackgroundResource(R.drawable.button_state_hfp_hot_dial_button);
                    setHotDialOrSpeedDialText();
                    buttonHotDial.setTextColor(Color.WHITE);
                }
            }

        };
        return view;
    }

    private void setBackgroundImage()
    {
        // A non-empty value under this key means the user picked a background. The image itself is
        // read from a fixed file on external storage.
        String history = getContext().getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE).getString("background image", "");

        if (!history.equalsIgnoreCase(""))
        {
            // A missing or unreadable file gives a null bitmap, which the drawable is still built
            // from.
            String path = Environment.getExternalStorageDirectory() + "/selectedImageByUser.png";
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 8 decodes each side at one eighth, a sixty-fourth of the pixels.
            // For example, a 4000x3000 image decodes to 500x375.
            options.inSampleSize = 8;
            Bitmap bitmapBackgroundImage = BitmapFactory.decodeFile(path, options);
            BitmapDrawable image = new BitmapDrawable(getResources(), bitmapBackgroundImage);

            // setBackground exists from API 16. Older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16)
                relativeLayout.setBackground(image);
            else
                relativeLayout.setBackgroundDrawable(image);
        }
    }

    private void updateGoogleAnalytics()
    {
        // Builds the screen name from the tag and the display name and logs it. Nothing else is
        // sent from here.
        AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();
        final String screenName = TAG + " " + SettersAndGetters.getDisplayName();
        Log.i(TAG, "Setting screen name: " + screenName);
    }

    private void isHas3Buttons()
    {
        // Compares the rider flags against 1, meaning A active and B/C active.
        isHas3Buttons = PPFModel.getInstance().getRider_A_active() == has_rider_A && PPFModel.getInstance().getRiders_B_C_active() == has_riders_B_C;
        // The field keeps this second result, so it ends up true only when getDeviceConnected
        // returns 23.
        isHas3Buttons = SettersAndGetters.getDeviceConnected() == 23;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (D)
        {
            Log.d(TAG, "onAttach");
        }
        try
        {
            // The host activity must implement OnBackButtonPushedListener, because the back button
            // calls it.
            mCallback = (RemoteControlFragment.OnBackButtonPushedListener) activity;
        }
        catch (ClassCastException e)
        {

            // Rethrown with the activity's name, so a host that lacks the interface fails right at
            // attach time.
            throw new ClassCastException(activity.toString() + " must implement OnBackButtonPushedListener");
        }
    }

    private View screenSetup(LayoutInflater inflater, ViewGroup container)
    {
        if (D)
        {
            Log.d(TAG, "screenSetup");
        }
        View view = null;
        // Kept for editHotDialDialog, which inflates its layout against the same container.
        viewGroup = container;

        // Clones the inflater with the app theme, so the layout is styled by the app theme
        // whatever the host's context.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        Packetier.packetCreatorSettings(5, false, null);

        // Layout choice: in landscape, isHas3Buttons with a non-zero screen state picks the
        // three-button layout, and anything else picks the standard one. Portrait does the same
        // unless G9XisSet is on.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if (D)
            {
                Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
            }
            // A screen state of 0 is the idle state in setScreenByConfigurationSet, so the
            // three-button layout appears only when state is not idle.
            if (isHas3Buttons && SettersAndGetters.getHfpScreenState() != 0)
            {
                view = inflater.inflate(R.layout.fragment_remote_control_hfp_freecom_layout, container, false);
            }
            else
            {
                view = inflater.inflate(R.layout.fragment_remote_control_hfp_layout, container, false);
            }

        }
        else
        {

            if (D)
            {
                Log.d(TAG, "---> ORIENTATION_PORTRAIT");
            }
            // In portrait, G9XisSet takes priority over both choices and inflates the phone-edit
            // dialog layout as the screen.
            if (isHas3Buttons && SettersAndGetters.getHfpScreenState() != 0)
            {
                // The layout inflated here may lack the HFP buttons. setButtonsInitState and
                // setViewsInitState therefore skip their work when G9XisSet is on.
                if (SettersAndGetters.G9XisSet)
                {
                    view = inflater.inflate(R.layout.dialog_mobile_edit_phone, container, false);
                }
                else
                {
                    view = inflater.inflate(R.layout.fragment_remote_control_hfp_freecom_layout, container, false);
                }
            }
            else
            {
                if (SettersAndGetters.G9XisSet)
                {
                    view = inflater.inflate(R.layout.dialog_mobile_edit_phone, container, false);
                }
                else
                {
                    view = inflater.inflate(R.layout.fragment_remote_control_hfp_layout, container, false);
                }
            }
        }
        return view;
    }

    /**
     * initiate views.
     *
     * @param view
     */
    private void initViews(View view)
    {
        if (D)
        {
            Log.d(TAG, "initViews");
        }
        // Any of these lookups returns null when the chosen layout lacks that id. buttonsOnClick
        // checks each button before attaching a listener.
        localeBackButton = (Button) view.findViewById(R.id.hfp_back_button);
        buttonRedial = (Button) view.findViewById(R.id.hfp_redial_button);
        buttonHotDial = (Button) view.findViewById(R.id.hfp_hot_dial_button);

        // on these firmware builds the hot dial call is also placed from the phone
        String SerialNumber = SettersAndGetters.getDeviceSerial();
        int swVersion = SettersAndGetters.getSwVersion();
        int swSubversion = SettersAndGetters.getSwSubversion();
        int swRevision = SettersAndGetters.getSwRevision();

        // Defaults to false, and only the two later branches set it true. For example, serial "HC"
        // with 7.3 and revision 926 gives true, while revision 929 gives false.
        flagDisableTemp = false;
        // These checks run in order, so for a serial starting "F" with revision 929 the first
        // branch ends the chain.
        if (SerialNumber.startsWith("F") && swVersion >= 8 && swSubversion >= 0 && swRevision == 929)
        {
            flagDisableTemp = false;
        }
        else if (SerialNumber.startsWith("HC") && swVersion >= 7 && swSubversion >= 3 && swRevision == 929)
        {
            flagDisableTemp = false;
        }
        else if (SerialNumber.startsWith("F") && swVersion >= 8 && swSubversion >= 0 && (swRevision == 928 || swRevision == 918))
        {
            flagDisableTemp = true;
        }
        else if (SerialNumber.startsWith("HC") && swVersion >= 7 && swSubversion >= 3 && swRevision == 926)
        {
            flagDisableTemp = true;
        }

        // Logs the headset state that picks the branches used throughout the click and draw code.
        Log.d("CCCCCC", "ServiceStructures.getStateHSState() =" + ServiceStructures.getStateHSState());

        buttonVoiceDial = (Button) view.findViewById(R.id.hfp_voice_dial_button);
        buttonRiderC = (Button) view.findViewById(R.id.hfp_rider_c_button);

        // Fast-dial buttons and their captions exist only in layouts that show them.
        buttonExtraHotDial1 = (ImageButton) view.findViewById(R.id.hfp_hot_dial_contact_1_button);
        buttonExtraHotDial2 = (ImageButton) view.findViewById(R.id.hfp_hot_dial_contact_2_button);
        buttonExtraHotDial3 = (ImageButton) view.findViewById(R.id.hfp_hot_dial_contact_3_button);

        buttonExtraHotDial1Text = (TextView) view.findViewById(R.id.hfp_hot_dial_contact_1_text);
        buttonExtraHotDial2Text = (TextView) view.findViewById(R.id.hfp_hot_dial_contact_2_text);
        buttonExtraHotDial3Text = (TextView) view.findViewById(R.id.hfp_hot_dial_contact_3_text);

        relativeLayout = (RelativeLayout) view.findViewById(R.id.RelativeLayout1);

        // Looks the dialog fragment up by tag, so recreated views reuse the one already added to
        // the activity's manager instead of adding another.
        saving_dialog_frag = (SavingProgressDialogFragment) MainActivity.fm.findFragmentByTag("task_saving_dialog");
        if (saving_dialog_frag == null)
        {
            saving_dialog_frag = new SavingProgressDialogFragment();
            // commit() is asynchronous, so the fragment is added after this method returns.
            MainActivity.fm.beginTransaction().add(saving_dialog_frag, "task_saving_dialog").commit();
        }

        // Order: load the hot-dial working copy, draw the buttons, hide buttons per device, then
        // attach listeners that read the drawn states.
        setParamsInitState();
        setButtonsInitState();
        setButtonInitStateByDevice();
        buttonsOnClick();
    }

    /**
     * set onClick listeners to the buttons
     */
    private void buttonsOnClick()
    {
        // Called again from refreshTheView. Each setOnClickListener replaces the earlier listener,
        // so a refresh re-chooses every handler from the current states.
        if (localeBackButton != null)
            localeBackButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_REMOTE_CONTROL, FragmentManagerLogic.FRAGMENT_HFP);
                }
            });

        // Default redial handler. For some devices the branch further down replaces it.
        if (buttonRedial != null)
            buttonRedial.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Presses within 4000 ms of the last accepted press on any button are dropped.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 4000)
                    {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // One button serves two roles: it redials when idle, and it ends the call when
                    // end call is on.
                    if (redial_button_state == BUTTON_STATE_ON)
                    {
                        Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_HFP_LAST_NUMBER_REDIAL, 0, 0, 0, 0);
                    }
                    else if (end_call_button_state == BUTTON_STATE_ON)
                    {
                        Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_HFP_CANCEL_END, 0, 0, 0, 0);
                    }
                }
            });

        // The hot-dial button's meaning depends on the headset state: bridge control, intercom B,
        // end call or stored-number dial.
        if (buttonHotDial != null)
            buttonHotDial.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Acts only while the flag is true. onCreateView sets it, and nothing shown
                    // here clears it.
                    if (flagDoNothing)
                    {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 4000)
                        {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // DMC path, for a state of 6 with the DEVICE_CONNECTED_PACKTALK device
                        // where getIsPacktalk20 is true.
                        if (ServiceStructures.getStateHSState() == 6
                                && SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK
                                && SettersAndGetters.getIsPacktalk20())
                        {
                            // In DMC mode the button toggles the bridge. ON asks for status 1 and
                            // OFF asks for status 0.
                            if (SettersAndGetters.getPackTalkDmcState())
                            {
                                if (bridge_state == BUTTON_STATE_ON)
                                {
                                    if (D)
                                    {
                                        Log.d(TAG, "buttonHotDial onClick BUTTON_STATE_ON");
                                    }
                                    // The acknowledgement flag is cleared before sending, so
                                    // onBridgeUpdate refreshes only after the headset confirms.
                                    ServiceStructures.setBridgeAcknowledgeReceivedFromHS(false);
                                    ServiceStructures.setBridgeStatus(1);
                                    Packetier.packetCreatorBridgeSet();
                                }
                                else if (bridge_state == BUTTON_STATE_OFF)
                                {
                                    if (D)
                                    {
                                        Log.d(TAG, "buttonHotDial onClick BUTTON_STATE_OFF");
                                    }
                                    ServiceStructures.setBridgeAcknowledgeReceivedFromHS(false);
                                    ServiceStructures.setBridgeStatus(0);
                                    Packetier.packetCreatorBridgeSet();
                                }
                            }
                            else
                            {
                                // Without DMC the button dials the stored number, or starts or
                                // stops intercom B by its state. Stop sends 1 as the first
                                // argument.
                                if (redial_button_state == BUTTON_STATE_ON)
                                {
                                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_HFP_DIAL_STORED_NUMBER, 0, 0, 0, 0);
                                }
                                else if (ic_b_button_state == BUTTON_STATE_ON)
                                {
                                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_HFP_START_INTERCOM_B, 0, 0, 0, 0);
                                }
                                else if (ic_b_button_state == BUTTON_STATE_OFF)
                                {
                                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_STOP_INTERCOM, 1, 0, 0, 0);
                                }
                            }
                        }
                        else if (ServiceStructures.getStateHSState() == 6 &&
                                PPFModel.getInstance().getRider_A_active() == has_rider_A && PPFModel.getInstance().getRiders_B_C_active() == dont_have_riders_B_C)
                        {
                            // Only an active call is acted on here. The same command value is used
                            // by the device-specific redial handler to end a call.
                            if (end_call_button_state == BUTTON_STATE_ON)
                            {
                                Packetier.packetCreatorControlCommand(24584, 0, 0, 0, 0);
                            }
                        }
                        else
                        {
                            // Idle with redial available: an empty hot-dial number opens the
                            // editor, and otherwise the stored number is dialed.
                            if (redial_button_state == BUTTON_STATE_ON)
                            {
                                // The editor opens first and the index is stored after it. onStart
                                // and onSaveInstanceState read the index.
                                if (SettersAndGetters.getParamHotDial().equals(""))
                                {
                                    editHotDialDialog(INDEX_HOT_DIAL);
                                    hotDialIndexButtonUserPressed = INDEX_HOT_DIAL;
                                }
                                else
                                {
                                    // On builds flagged in initViews the number is also dialed
                                    // from the phone, and the headset command still follows.
                                    if (flagDisableTemp)
                                    {
                                        makeCall(SettersAndGetters.getParamHotDial());
                                    }

                                    // Asks the headset to dial the hot-dial number it has stored.
                                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_HFP_DIAL_STORED_NUMBER, 0, 0, 0, 0);
                                }
                            }
                            else
                            {
                                // When redial is not available, the button starts intercom B if it
                                // is ON and stops it if it is OFF. FADED sends nothing.
                                if (ic_b_button_state == BUTTON_STATE_ON)
                                {
                                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_HFP_START_INTERCOM_B, 0, 0, 0, 0);
                                }
                                else if (ic_b_button_state == BUTTON_STATE_OFF)
                                {
                                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_STOP_INTERCOM, 1, 0, 0, 0);
                                }
                            }
                        }
                    }
                }
            });

        // Voice dial is shared with intercom A and, in DMC mode, with unicast private chat.
        if (buttonVoiceDial != null)
            buttonVoiceDial.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 4000)
                    {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Same DMC condition as the hot-dial handler. Inside it, DMC state picks
                    // unicast control, and otherwise intercom A or voice dial.
                    if (ServiceStructures.getStateHSState() == 6
                            && SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIsPacktalk20())
                    {
                        if (SettersAndGetters.getPackTalkDmcState())
                        {
                            // ON tries to start a private call, and only if the chosen rider is in
                            // a group and in range.
                            if (unicast_state == BUTTON_STATE_ON)
                            {
                                if (D)
                                {
                                    Log.d(TAG, "buttonVoiceDial onClick BUTTON_STATE_START");
                                }
                                tryToStartUnicastCall();
                            }
                            else if (unicast_state == BUTTON_STATE_OFF)
                            {
                                if (D)
                                {
                                    Log.d(TAG, "buttonVoiceDial onClick BUTTON_STATE_STOP");
                                }
                                // Both acknowledgement flags are cleared before status 2 is sent,
                                // so the update callbacks wait for the headset's answer.
                                ServiceStructures.setUnicastAcknowledgeReceivedFromHS(false);
                                ServiceStructures.setBridgeAcknowledgeReceivedFromHS(false);
                                ServiceStructures.setUnicastStatus(2);
                                Packetier.packetCreatorUnicastSet(MyModel.getInstance().getUnicastRider());
                            }
                        }
                        else
                        {
                            // Voice dial when idle, otherwise intercom A start or stop. Stop sends
                            // 0 as the first argument, where rider B's stop uses 1.
                            if (redial_button_state == BUTTON_STATE_ON)
                            {
                                Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_HFP_INITATE_VOICE_DIAL, 0, 0, 0, 0);
                            }
                            else if (ic_a_button_state == BUTTON_STATE_ON)
                            {
                                Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_HFP_START_INTERCOM_A, 0, 0, 0, 0);
                            }
                            else if (ic_a_button_state == BUTTON_STATE_OFF)
                            {
                                Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_STOP_INTERCOM, 0, 0, 0, 0);
                            }
                        }
                    }
                    else
                    {
                        // Same choice as the non-DMC branch above, used whenever the DMC condition
                        // fails.
                        if (redial_button_state == BUTTON_STATE_ON)
                        {
                            Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_HFP_INITATE_VOICE_DIAL, 0, 0, 0, 0);
                        }
                        else if (ic_a_button_state == BUTTON_STATE_ON)
                        {
                            Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_HFP_START_INTERCOM_A, 0, 0, 0, 0);
                        }
                        else if (ic_a_button_state == BUTTON_STATE_OFF)
                        {
                            Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_STOP_INTERCOM, 0, 0, 0, 0);
                        }
                    }
                }
            });

        // The rider-C listener is attached only in state 6 with riders A and B/C active, and for
        // device codes other than 16, 19 and 24.
        if (ServiceStructures.getStateHSState() == 6
                && PPFModel.getInstance().getRider_A_active() == has_rider_A
                && PPFModel.getInstance().getRiders_B_C_active() == has_riders_B_C && SettersAndGetters.getDeviceConnected() != 16
                && SettersAndGetters.getDeviceConnected() != 19 && SettersAndGetters.getDeviceConnected() != 24)
        {
            if (buttonRiderC != null)
                buttonRiderC.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 4000)
                        {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // ON sends one command and OFF sends the other with 2 as its first
                        // argument. FADED sends nothing.
                        if (ic_c_button_state == BUTTON_STATE_ON)
                        {
                            Packetier.packetCreatorControlCommand(0x13, 0, 0, 0, 0);
                        }
                        else if (ic_c_button_state == BUTTON_STATE_OFF)
                        {
                            Packetier.packetCreatorControlCommand(0x17, 2, 0, 0, 0);
                        }
                    }
                });
        }
        else if (SettersAndGetters.getDeviceConnected() == 23 || SettersAndGetters.getDeviceConnected() == 22 && PPFModel.getInstance().getRiders_B_C_active() == has_riders_B_C)
        {
            // && binds tighter than ||, so this branch runs for device 23, or for device 22 with
            // riders B/C active. It replaces the redial listener set earlier.
            if (buttonRedial != null)
                buttonRedial.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 4000)
                        {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Uses literal command values for redial and end call instead of the
                        // ControlCommandsStructures names used above.
                        if (redial_button_state == BUTTON_STATE_ON)
                        {
                            Packetier.packetCreatorControlCommand(24581, 0, 0, 0, 0);
                        }
                        else if (end_call_button_state == BUTTON_STATE_ON)
                        {
                            Packetier.packetCreatorControlCommand(24584, 0, 0, 0, 0);
                        }
                    }
                });

        }

        // Long press always opens the hot-dial editor, whatever the headset state.
        if (buttonHotDial != null) // long press on hot dial or speed dial button
        {

            // A long-press listener returning false is not consumed, so the click is then
            // delivered too. The click handler's own 4000 ms check drops it.
            buttonHotDial.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // Uses the same shared timestamp and gate as the clicks.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 4000)
                    {
                        return false;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    editHotDialDialog(INDEX_HOT_DIAL);
                    hotDialIndexButtonUserPressed = INDEX_HOT_DIAL;
                    return true;
                }
            });
        }

        // In states 6, 11 and 5 the fast-dial buttons get no listeners, and neither do their long
        // presses.
        if (ServiceStructures.getStateHSState() == 6 || ServiceStructures.getStateHSState() == 11
                || ServiceStructures.getStateHSState() == 5)
        {
            return;
        }

        // A tap on a fast-dial slot calls its number from the phone, or opens the editor when the
        // slot is empty.
        if (buttonExtraHotDial1 != null)
            buttonExtraHotDial1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Fast-dial buttons use a shorter 500 ms gate. Example: a press at 1000 ms
                    // followed by one at 1400 ms drops the second.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                    {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (D)
                    {
                        Log.d(TAG, "---> Fast Dial 1 make call");
                    }

                    // The number is read from SettersAndGetters at click time, so a value saved in
                    // the dialog takes effect without rebinding.
                    if (SettersAndGetters.getFastDialNum1(getActivity().getApplicationContext()).equals(""))
                    {
                        editHotDialDialog(INDEX_FAST_DIAL_1);
                        hotDialIndexButtonUserPressed = INDEX_FAST_DIAL_1;
                    }
                    else
                    {
                        makeCall(SettersAndGetters.getFastDialNum1(getActivity().getApplicationContext()));
                    }

                }
            });

        if (buttonExtraHotDial2 != null)
            buttonExtraHotDial2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                    {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (D)
                    {
                        Log.d(TAG, "---> Fast Dial 2 make call");
                    }
                    if (SettersAndGetters.getFastDialNum2(getActivity().getApplicationContext()).equals(""))
                    {
                        editHotDialDialog(INDEX_FAST_DIAL_2);
                        hotDialIndexButtonUserPressed = INDEX_FAST_DIAL_2;
                    }
                    else
                    {
                        makeCall(SettersAndGetters.getFastDialNum2(getActivity().getApplicationContext()));
                    }
                }
            });

        if (buttonExtraHotDial3 != null)
            buttonExtraHotDial3.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                    {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (D)
                    {
                        Log.d(TAG, "---> Fast Dial 3 make call");
                    }
                    if (SettersAndGetters.getFastDialNum3(getActivity().getApplicationContext()).equals(""))
                    {
                        editHotDialDialog(INDEX_FAST_DIAL_3);
                        hotDialIndexButtonUserPressed = INDEX_FAST_DIAL_3;
                    }
                    else
                    {
                        makeCall(SettersAndGetters.getFastDialNum3(getActivity().getApplicationContext()));
                    }
                }
            });

        // Long press on each fast-dial slot opens its editor even when a number is already set.
        if (buttonExtraHotDial1 != null) // long press on extra hot dial button
        {
            buttonExtraHotDial1.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // Returning false here lets the click be delivered, and the click handler's
                    // own 500 ms check then drops it.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                    {
                        return false;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    editHotDialDialog(INDEX_FAST_DIAL_1);
                    hotDialIndexButtonUserPressed = INDEX_FAST_DIAL_1;
                    return true;
                }
            });
        }

        if (buttonExtraHotDial2 != null) // long press on extra hot dial button
        {
            buttonExtraHotDial2.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                    {
                        return false;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    editHotDialDialog(INDEX_FAST_DIAL_2);
                    hotDialIndexButtonUserPressed = INDEX_FAST_DIAL_2;
                    return true;
                }
            });
        }

        if (buttonExtraHotDial3 != null) // long press on extra hot dial button
        {
            buttonExtraHotDial3.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                    {
                        return false;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    editHotDialDialog(INDEX_FAST_DIAL_3);
                    hotDialIndexButtonUserPressed = INDEX_FAST_DIAL_3;
                    return true;
                }
            });
        }
    }

    /**
     * set different button, textview, imageview text, color, size etc accrding to different conditions
     */
    private void setButtonsInitState()
    {
        if (D)
        {
            Log.d(TAG, "setButtonsInitState");
        }

        // With G9XisSet on, the inflated layout is the dialog layout, so none of the HFP buttons
        // are styled.
        if (!SettersAndGetters.G9XisSet)
        {
            // Base button text size in pixels, reduced for languages with longer labels.
            float f = getResources().getDimension(R.dimen.hfp_button_text_size);

            // Most listed languages shrink the three texts by 20% and Portuguese by 30%. For
            // example, with f = 40 px, Spanish gives 32 px and Portuguese 28 px.
            switch (SettersAndGetters.getAppLanguage())
            {
                case SettersAndGetters.SPANISH:
                    if (D)
                    {
                        Log.d(TAG, "---> SPANISH");
                    }
                    double spanish = f;
                    buttonRedial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (spanish * 0.2)));
                    buttonHotDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (spanish * 0.2)));
                    buttonVoiceDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (spanish * 0.2)));
                    break;
                case SettersAndGetters.FRENCH:
                    if (D)
                    {
                        Log.d(TAG, "---> FRENCH");
                    }

                    double french = f;
                    buttonRedial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (french * 0.2)));
                    buttonHotDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (french * 0.2)));
                    buttonVoiceDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (french * 0.2)));
                    break;
                case SettersAndGetters.GERMAN:
                    if (D)
                    {
                        Log.d(TAG, "---> GERMAN");
                    }
                    double german = f;
                    buttonRedial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (german * 0.2)));
                    buttonHotDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (german * 0.2)));
                    buttonVoiceDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (german * 0.2)));
                    break;
                case SettersAndGetters.ITALIAN:
                    if (D)
                    {
                        Log.d(TAG, "---> ITALIAN");
                    }
                    double italian = f;
                    buttonRedial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (italian * 0.2)));
                    buttonHotDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (italian * 0.2)));
                    buttonVoiceDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (italian * 0.2)));
                    break;
                case SettersAndGetters.PORTUGUESE:
                    if (D)
                    {
                        Log.d(TAG, "---> PORTUGUESE");
                    }
                    double portuguese = f;
                    // 30% here, against 20% for the other listed languages.
                    buttonRedial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (portuguese * 0.3)));
                    buttonHotDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (portuguese * 0.3)));
                    buttonVoiceDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (portuguese * 0.3)));
                    break;
                case SettersAndGetters.RUSSIAN:
                    if (D)
                    {
                        Log.d(TAG, "---> RUSSIAN");
                    }
                    double russian = f;
                    buttonRedial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (russian * 0.2)));
                    buttonHotDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (russian * 0.2)));
                    buttonVoiceDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (russian * 0.2)));
                    break;
                case SettersAndGetters.JAPANESE:
                    if (D)
                    {
                        Log.d(TAG, "---> JAPANESE");
                    }
                    double japanese = f;
                    buttonRedial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (japanese * 0.2)));
                    buttonHotDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (japanese * 0.2)));
                    buttonVoiceDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (japanese * 0.2)));
                    break;
                case SettersAndGetters.CHINESE:
                    if (D)
                    {
                        Log.d(TAG, "---> CHINESE");
                    }
                    double chinese = f;
                    buttonRedial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (chinese * 0.2)));
                    buttonHotDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (chinese * 0.2)));
                    buttonVoiceDial.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f - (float) (chinese * 0.2)));
                    break;
                default:
                    if (D)
                    {
                        Log.d(TAG, "---> Default NO changes");
                    }
                    break;
            }

            // Drawn after the language sizing. setViewsInitState may call changeTextSize, which
            // resizes the redial text again for German.
            setViewsInitState();

            // Fast dials are set up only for layouts that show them: the standard layout, or any
            // layout while the screen state is idle.
            if (!isHas3Buttons || SettersAndGetters.getHfpScreenState() == 0)
            {
                SetFastDialButtons();
            }

        }
    }

    private void SetFastDialButtons()
    {
        // A slot has a photo when SettersAndGetters holds a bitmap for it, as decoded in
        // onCreateView.
        boolean isFastDial1Photo = SettersAndGetters.getFastDialBitmap1() != null;
        boolean isFastDial2Photo = SettersAndGetters.getFastDialBitmap2() != null;
        boolean isFastDial3Photo = SettersAndGetters.getFastDialBitmap3() != null;

        boolean isFastDial1IsSet = false;
        boolean isFastDial1NameIsSet = false;
        boolean isFastDial2IsSet = false;
        boolean isFastDial2NameIsSet = false;
        boolean isFastDial3IsSet = false;
        boolean isFastDial3NameIsSet = false;

        // A slot counts as set only when its name is non-empty. A null name is replaced with an
        // empty one, and the slot is drawn as not set.
        if (SettersAndGetters.getFastDialName1(getActivity().getApplicationContext()) != null)
        {
            if (!SettersAndGetters.getFastDialName1(getActivity().getApplicationContext()).equals(""))
            {
                isFastDial1IsSet = true;
                isFastDial1NameIsSet = true;
            }
        }
        else
            SettersAndGetters.setFastDialName1(getActivity().getApplicationContext(), true, "");

        if (SettersAndGetters.getFastDialName2(getActivity().getApplicationContext()) != null)
        {
            if (D)
            {
                Log.d(TAG, "---> 1 " + SettersAndGetters.getFastDialName2(getActivity().getApplicationContext()));
            }
            if (!SettersAndGetters.getFastDialName2(getActivity().getApplicationContext()).equals(""))
            {
                isFastDial2IsSet = true;
                isFastDial2NameIsSet = true;
            }
        }
        else
            SettersAndGetters.setFastDialName2(getActivity().getApplicationContext(), true, "");

        if (SettersAndGetters.getFastDialName3(getActivity().getApplicationContext()) != null)
        {
            if (!SettersAndGetters.getFastDialName3(getActivity().getApplicationContext()).equals(""))
            {
                isFastDial3IsSet = true;
                isFastDial3NameIsSet = true;
            }
        }
        else
            SettersAndGetters.setFastDialName3(getActivity().getApplicationContext(), true, "");

        // In every non-idle screen state all three fast dials are disabled and greyed, whatever
        // they hold.
        if (extra_hot_dial_button_state == BUTTON_STATE_FADED)
        {
            buttonExtraHotDial1.setEnabled(false);
            buttonExtraHotDial2.setEnabled(false);
            buttonExtraHotDial3.setEnabled(false);
            buttonExtraHotDial1Text.setTextColor(Color.parseColor("#9f9f9f"));
            buttonExtraHotDial2Text.setTextColor(Color.parseColor("#9f9f9f"));
            buttonExtraHotDial3Text.setTextColor(Color.parseColor("#9f9f9f"));
        }
        else
        {
            // A set slot shows the contact name in white. Its photo is shown only when a bitmap is
            // present.
            if (isFastDial1IsSet) // if fast dial 1 is set
            {
                if (isFastDial1NameIsSet) // if fast dial 1 name is set
                {
                    buttonExtraHotDial1Text.setTextColor(Color.WHITE); // fast dial 1 set theme with white text
                    buttonExtraHotDial1Text.setText(SettersAndGetters.getFastDialName1(getActivity().getApplicationContext())); // fast dial 1 text = contact name
                    buttonExtraHotDial1.setEnabled(true);
                    // Without a bitmap the button keeps the image from the layout.
                    if (isFastDial1Photo) // if there is a photo
                    {
                        buttonExtraHotDial1.setImageBitmap(SettersAndGetters.getFastDialBitmap1()); // set photo to button
                        buttonExtraHotDial1.setEnabled(true);
                    }
                }
                else // if fast dial 1 name is not set
                {
                    buttonExtraHotDial1Text.setText(SettersAndGetters.getFastDialNum1(getActivity().getApplicationContext())); // fast dial 1 text = fast dial 1 phone number
                    buttonExtraHotDial1.setEnabled(true);
                    buttonExtraHotDial1Text.setTextColor(Color.WHITE); // fast dial 1 set theme with white text
                }
            }
            else // if fast dial 1 in not set
            {
                // An unset slot gets grey text and the disabled background, but setEnabled is not
                // called. Its click handler opens the editor because the number is empty.
                buttonExtraHotDial1Text.setTextColor(Color.parseColor("#9f9f9f"));
                buttonExtraHotDial1.setBackgroundResource(R.drawable.hfp_screen_hot_dial_contact_button_disabled);
            }

            if (isFastDial2IsSet) // if fast dial 2 is set
            {
                if (isFastDial2NameIsSet) // if fast dial 2 name is set
                {
                    buttonExtraHotDial2Text.setTextColor(Color.WHITE); // fast dial 2 set theme with white text
                    buttonExtraHotDial2Text.setText(SettersAndGetters.getFastDialName2(getActivity().getApplicationContext())); // fast dial 2 text = contact name
                    buttonExtraHotDial2.setEnabled(true);
                    if (isFastDial2Photo) // if there is a photo
                    {
                        buttonExtraHotDial2.setImageBitmap(SettersAndGetters.getFastDialBitmap2()); // set photo to button
                        buttonExtraHotDial2.setEnabled(true);
                    }
                }
                else // if fast dial 2 name is not set
                {
                    buttonExtraHotDial2Text.setText(SettersAndGetters.getFastDialNum2(getActivity().getApplicationContext())); // fast dial 2 text = fast dial 2 phone number
                    buttonExtraHotDial2.setEnabled(true);
                    buttonExtraHotDial2Text.setTextColor(Color.WHITE); // fast dial 2 set theme with white text
                }
            }
            else // if fast dial 2 in not set
            {
                buttonExtraHotDial2Text.setTextColor(Color.parseColor("#9f9f9f"));
                buttonExtraHotDial2.setBackgroundResource(R.drawable.hfp_screen_hot_dial_contact_button_disabled);
            }

            if (isFastDial3IsSet) // if fast dial 3 is set
            {
                if (isFastDial3NameIsSet) // if fast dial 3 name is set
                {
                    buttonExtraHotDial3Text.setTextColor(Color.WHITE); // fast dial 3 set theme with white text
                    buttonExtraHotDial3Text.setText(SettersAndGetters.getFastDialName3(getActivity().getApplicationContext())); // fast dial 3 text = contact name
                    buttonExtraHotDial3.setEnabled(true);
                    if (isFastDial3Photo) // if there is a photo
                    {
                        buttonExtraHotDial3.setImageBitmap(SettersAndGetters.getFastDialBitmap3()); // set photo to button
                        buttonExtraHotDial3.setEnabled(true);
                    }
                }
                else // if fast dial 3 name is not set
                {
                    buttonExtraHotDial3Text.setText(SettersAndGetters.getFastDialNum3(getActivity().getApplicationContext())); // fast dial 3 text = fast dial 3 phone number
                    buttonExtraHotDial3.setEnabled(true);
                    buttonExtraHotDial3Text.setTextColor(Color.WHITE); // fast dial 3 set theme with white text
                }
            }
            else // if fast dial 3 in not set
            {
                buttonExtraHotDial3Text.setTextColor(Color.parseColor("#9f9f9f"));
                buttonExtraHotDial3.setBackgroundResource(R.drawable.hfp_screen_hot_dial_contact_button_disabled);
            }
        }
    }

    private void setViewsInitState()
    {
        if (!SettersAndGetters.G9XisSet)
        {

            // Redial is drawn enabled in both ON and OFF. When redial is FADED and end call is ON,
            // the same button becomes End call.
            if (redial_button_state == BUTTON_STATE_ON)
            {
                buttonRedial.setBackgroundResource(R.drawable.button_state_hfp_redial_button);
                buttonRedial.setText(R.string.hfp_screen_redial_title);
                buttonRedial.setEnabled(true);
                buttonRedial.setTextColor(Color.WHITE);
                changeTextSize(.5);
            }
            else if (redial_button_state == BUTTON_STATE_OFF)
            {
                buttonRedial.setBackgroundResource(R.drawable.button_state_hfp_redial_button);
                buttonRedial.setText(R.string.hfp_screen_redial_title);
                buttonRedial.setEnabled(true);
                buttonRedial.setTextColor(Color.WHITE);
                changeTextSize(.5);
            }
            else if (end_call_button_state == BUTTON_STATE_ON)
            {
                // The end-call label uses a smaller shrink factor, 0.2 instead of 0.5, in
                // changeTextSize.
                buttonRedial.setBackgroundResource(R.drawable.button_state_hfp_end_call_button);
                buttonRedial.setText(R.string.hfp_screen_End_call_title);
                buttonRedial.setEnabled(true);
                buttonRedial.setTextColor(Color.WHITE);
                changeTextSize(.2);
            }
            else
            {
                // Neither redial nor end call is available, so the button is drawn greyed and
                // disabled.
                buttonRedial.setBackgroundResource(R.drawable.button_state_hfp_redial_button);
                buttonRedial.setText(R.string.hfp_screen_redial_title);
                buttonRedial.setEnabled(false);
                buttonRedial.setTextColor(Color.parseColor("#9f9f9f"));
                changeTextSize(.5);
            }

            // In state 4 with a conference-capable headset the hot-dial button is hidden
            // altogether.
            if (ServiceStructures.getStateHSState() == 4
                    && isHsHasConferenceOption())
            {
                buttonHotDial.setVisibility(View.GONE);
            }
            else
            {
                buttonHotDial.setVisibility(View.VISIBLE);

                // Same DMC condition as the click handler, so the drawing matches what a press
                // does.
                if (ServiceStructures.getStateHSState() == 6
                        && SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIsPacktalk20())
                {
                    if (SettersAndGetters.getPackTalkDmcState())
                    {
                        // In landscape the button's margins are set in raw pixels: 25 on the left
                        // and 45 at the bottom.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        {
                            if (D)
                            {
                                Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
                            }
                            // Keeps only the bottom padding and zeroes the left, top and right.
                            int paddingPixel = buttonHotDial.getPaddingBottom();
                            buttonHotDial.setPadding(0, 0, 0, paddingPixel);

                            // The cast holds because the button's parent supplies margin-capable
                            // layout params.
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) buttonHotDial.getLayoutParams();
                            params.setMargins(25, 0, 0, 45);
                            buttonHotDial.setLayoutParams(params);

                            params = (ViewGroup.MarginLayoutParams) buttonRedial.getLayoutParams();
                            params.setMargins(0, 20, 0, 0);
                        }
                        // Bridge ON shows the add label, and OFF shows the end label with the
                        // pressed background, matching the start and stop actions in the click
                        // handler.
                        if (bridge_state == BUTTON_STATE_ON)
                        {
                            buttonHotDial.setBackgroundResource(R.drawable.hfp_screen_add_channel_button_not_pressed);
                            buttonHotDial.setText(R.string.hfp_screen_add_dmc_bridge);
                            buttonHotDial.setTextColor(Color.WHITE);
                        }
                        else if (bridge_state == BUTTON_STATE_OFF)
                        {
                            buttonHotDial.setBackgroundResource(R.drawable.hfp_screen_add_channel_button_pressed);
                            buttonHotDial.setText(R.string.hfp_screen_end_dmc_bridge);
                            buttonHotDial.setTextColor(Color.WHITE);
                        }
                        else
                        {
                            buttonHotDial.setBackgroundResource(R.drawable.hfp_screen_add_channel_button_disabled);
                            buttonHotDial.setText(R.string.hfp_screen_dmc_group);
                            buttonHotDial.setTextColor(Color.parseColor("#9f9f9f"));
                        }
                    }
                    else
                    {
                        // Without DMC, the button mirrors intercom B: add when ON, end when OFF,
                        // and greyed when FADED.
                        if (ic_b_button_state == BUTTON_STATE_ON)
                        {
                            buttonHotDial.setBackgroundResource(R.drawable.button_state_hfp_add_channel_b_button);
                            buttonHotDial.setText(R.string.hfp_screen_add_channel_title);
                            buttonHotDial.setTextColor(Color.WHITE);
                        }
                        else if (ic_b_button_state == BUTTON_STATE_OFF)
                        {
                            buttonHotDial.setBackgroundResource(R.drawable.hfp_screen_add_b_channel_button_pressed);
                            buttonHotDial.setText(R.string.end_title);
                            buttonHotDial.setTextColor(Color.WHITE);
                        }
                        else
                        {
                            buttonHotDial.setBackgroundResource(R.drawable.hfp_screen_add_b_channel_button_disabled);
                            buttonHotDial.setText(R.string.hfp_screen_add_channel_title);
                            buttonHotDial.setTextColor(Color.parseColor("#9f9f9f"));
                        }
                    }
                }
                else if (ServiceStructures.getStateHSState() == 6 &&
                        PPFModel.getInstance().getRider_A_active() == has_rider_A && PPFModel.getInstance().getRiders_B_C_active() == dont_have_riders_B_C)
                {
                    // With only rider A active, the hot-dial button takes the end-call role, so
                    // the redial button is hidden below.
                    if (end_call_button_state == BUTTON_STATE_ON)
                    {
                        buttonHotDial.setBackgroundResource(R.drawable.button_state_hfp_end_call_button_new);
                        buttonHotDial.setText(R.string.hfp_screen_End_call_title);
                        buttonHotDial.setTextColor(Color.WHITE);
                    }
                    else
                    {
                        buttonHotDial.setBackgroundResource(R.drawable.button_state_hfp_redial_button);
                        buttonHotDial.setText(R.string.hfp_screen_redial_title);
                        buttonHotDial.setTextColor(Color.parseColor("#9f9f9f"));
                        changeTextSize(.5);
                    }
                    // Hidden here because the hot-dial button above already carries the end-call
                    // action.
                    buttonRedial.setVisibility(View.GONE);
                }
                else
                {
                    // hot dial / speed dial is shown enabled only when a number is stored
                    if (hotdial_button_state == BUTTON_STATE_ON)
                    {
                        // ON and OFF draw alike. The button is enabled-looking only when a
                        // hot-dial number is stored, and greyed when it is empty.
                        if (!SettersAndGetters.getParamHotDial().equals(""))
                        {
                            buttonHotDial.setBackgroundResource(R.drawable.button_state_hfp_hot_dial_button);
                            setHotDialOrSpeedDialText();
                            buttonHotDial.setTextColor(Color.WHITE);
                        }
                        else
                        {
                            buttonHotDial.setBackgroundResource(R.drawable.hfp_screen_hot_dial_button_disabled);
                            setHotDialOrSpeedDialText();
                            buttonHotDial.setTextColor(Color.parseColor("#9f9f9f"));
                        }
                    }
                    else if (hotdial_button_state == BUTTON_STATE_OFF)
                    {
                        if (!SettersAndGetters.getParamHotDial().equals(""))
                        {
                            buttonHotDial.setBackgroundResource(R.drawable.button_state_hfp_hot_dial_button);
                            setHotDialOrSpeedDialText();
                            buttonHotDial.setTextColor(Color.WHITE);
                        }
                        else
                        {
                            buttonHotDial.setBackgroundResource(R.drawable.hfp_screen_hot_dial_button_disabled);
                            setHotDialOrSpeedDialText();
                            buttonHotDial.setTextColor(Color.parseColor("#9f9f9f"));
                        }
                    }
                    else
                    {
                        // For a FADED hot dial, DMC mode wins and disables the button. Otherwise
                        // the button shows intercom B's state.
                        if (SettersAndGetters.getPackTalkDmcState())
                        {
                            buttonHotDial.setBackgroundResource(R.drawable.button_state_hfp_hot_dial_button);
                            setHotDialOrSpeedDialText();
                            buttonHotDial.setTextColor(Color.parseColor("#9f9f9f"));
                            buttonHotDial.setEnabled(false);
                        }
                        else if (ic_b_button_state == BUTTON_STATE_ON)
                        {

                            buttonHotDial.setBackgroundResource(R.drawable.button_state_hfp_add_channel_b_button);
                            buttonHotDial.setText(R.string.hfp_screen_add_channel_title);
                            buttonHotDial.setTextColor(Color.WHITE);
                        }
                        else if (ic_b_button_state == BUTTON_STATE_OFF)
                        {

                            buttonHotDial.setBackgroundResource(R.drawable.hfp_screen_add_b_channel_button_pressed);
                            buttonHotDial.setText(R.string.end_title);
                            buttonHotDial.setTextColor(Color.WHITE);
                        }
                        else if (ic_b_button_state == BUTTON_STATE_FADED)
                        {

                            buttonHotDial.setBackgroundResource(R.drawable.hfp_screen_add_b_channel_button_disabled);
                            buttonHotDial.setText(R.string.hfp_screen_add_channel_title);
                            buttonHotDial.setTextColor(Color.parseColor("#9f9f9f"));
                        }

                    }
                }
            }

            // Hidden in state 4 on conference-capable headsets, the same as the hot-dial button.
            if (ServiceStructures.getStateHSState() == 4
                    && isHsHasConferenceOption())
            {
                buttonVoiceDial.setVisibility(View.GONE);
            }
            else
            {
                buttonVoiceDial.setVisibility(View.VISIBLE);

                // Same DMC condition as the voice-dial click handler.
                if (ServiceStructures.getStateHSState() == 6
                        && SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIsPacktalk20())
                {
                    if (SettersAndGetters.getPackTalkDmcState())
                    {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        {
                            if (D)
                            {
                                Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
                            }
                            // The landscape margins are adjusted only when the app language is
                            // Japanese.
                            if (SettersAndGetters.getAppLanguage() == SettersAndGetters.JAPANESE)
                            {
                                int paddingPixel = buttonHotDial.getPaddingBottom();
                                buttonVoiceDial.setPadding(0, 0, 0, paddingPixel);

                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) buttonVoiceDial.getLayoutParams();
                                params.setMargins(0, 45, 25, 0);
                                buttonVoiceDial.setLayoutParams(params);
                                params = (ViewGroup.MarginLayoutParams) buttonRedial.getLayoutParams();
                                params.setMargins(0, 20, 0, 0);
                            }
                        }
                        // Unicast ON offers private chat, and OFF offers to end it. FADED disables
                        // the button with the group label.
                        if (unicast_state == BUTTON_STATE_ON)
                        {
                            buttonVoiceDial.setBackgroundResource(R.drawable.hfp_screen_add_channel_button_not_pressed);
                            buttonVoiceDial.setText(R.string.hfp_screen_add_private_chat);
                            buttonVoiceDial.setEnabled(true);
                            buttonVoiceDial.setTextColor(Color.WHITE);
                        }
                        else if (unicast_state == BUTTON_STATE_OFF)
                        {
                            buttonVoiceDial.setBackgroundResource(R.drawable.hfp_screen_add_channel_button_pressed);
                            buttonVoiceDial.setText(R.string.group_end_private_chat);
                            buttonVoiceDial.setEnabled(true);
                            buttonVoiceDial.setTextColor(Color.WHITE);
                        }
                        else if (unicast_state == BUTTON_STATE_FADED)
                        {
                            buttonVoiceDial.setBackgroundResource(R.drawable.hfp_screen_add_channel_button_disabled);
                            buttonVoiceDial.setText(R.string.group_private_chat);
                            buttonVoiceDial.setEnabled(false);
                            buttonVoiceDial.setTextColor(Color.parseColor("#9f9f9f"));
                        }
                        else
                        {
                            if (D)
                            {
                                Log.d(TAG, "---> Not suppported state");
                            }
                        }
                    }
                    else
                    {
                        if (ic_a_button_state == BUTTON_STATE_ON)
                        {
                            buttonVoiceDial.setBackgroundResource(R.drawable.button_state_hfp_add_channel_a_button);
                            buttonVoiceDial.setText(R.string.hfp_screen_add_channel_title);
                            buttonVoiceDial.setEnabled(true);
                            buttonVoiceDial.setTextColor(Color.WHITE);
                        }
                        else if (ic_a_button_state == BUTTON_STATE_OFF)
                        {
                            buttonVoiceDial.setBackgroundResource(R.drawable.hfp_screen_add_a_channel_button_pressed);
                            buttonVoiceDial.setText(R.string.end_title);
                            buttonVoiceDial.setEnabled(true);
                            buttonVoiceDial.setTextColor(Color.WHITE);
                        }
                        else
                        {
                            buttonVoiceDial.setBackgroundResource(R.drawable.button_state_hfp_add_channel_a_button);
                            buttonVoiceDial.setText(R.string.hfp_screen_add_channel_title);
                            buttonVoiceDial.setEnabled(false);
                            buttonVoiceDial.setTextColor(Color.parseColor("#9f9f9f"));
                        }
                    }
                }
                else if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIsPacktalk20())
                {
                    // For that device outside state 6, only ic_a ON changes the button, to voice
                    // dial. In other states the layout defaults are kept.
                    if (ic_a_button_state == BUTTON_STATE_ON)
                    {
                        buttonVoiceDial.setBackgroundResource(R.drawable.button_state_hfp_voice_dial_button);
                        buttonVoiceDial.setText(R.string.hfp_screen_voice_dial_title);
                        buttonVoiceDial.setEnabled(true);
                        buttonVoiceDial.setTextColor(Color.WHITE);

                    }
                }
                else
                {
                    // ON and OFF both show voice dial enabled. When FADED, DMC state or intercom A
                    // decides the look.
                    if (voice_dial_button_state == BUTTON_STATE_ON)
                    {
                        buttonVoiceDial.setBackgroundResource(R.drawable.button_state_hfp_voice_dial_button);
                        buttonVoiceDial.setText(R.string.hfp_screen_voice_dial_title);
                        buttonVoiceDial.setEnabled(true);
                        buttonVoiceDial.setTextColor(Color.WHITE);
                    }
                    else if (voice_dial_button_state == BUTTON_STATE_OFF)
                    {
                        buttonVoiceDial.setBackgroundResource(R.drawable.button_state_hfp_voice_dial_button);
                        buttonVoiceDial.setText(R.string.hfp_screen_voice_dial_title);
                        buttonVoiceDial.setEnabled(true);
                        buttonVoiceDial.setTextColor(Color.WHITE);
                    }
                    else
                    {
                        // DMC mode disables voice dial before intercom A is considered.
                        if (SettersAndGetters.getPackTalkDmcState())
                        {
                            buttonVoiceDial.setBackgroundResource(R.drawable.button_state_hfp_voice_dial_button);
                            buttonVoiceDial.setText(R.string.hfp_screen_voice_dial_title);
                            buttonVoiceDial.setTextColor(Color.parseColor("#9f9f9f"));
                            buttonVoiceDial.setEnabled(false);
                        }
                        else if (ic_a_button_state == BUTTON_STATE_ON)
                        {
                            buttonVoiceDial.setBackgroundResource(R.drawable.button_state_hfp_add_channel_a_button);
                            buttonVoiceDial.setText(R.string.hfp_screen_add_channel_title);
                            buttonVoiceDial.setEnabled(true);
                            buttonVoiceDial.setTextColor(Color.WHITE);
                        }
                        else if (ic_a_button_state == BUTTON_STATE_OFF)
                        {

                            buttonVoiceDial.setBackgroundResource(R.drawable.hfp_screen_add_a_channel_button_pressed);
                            buttonVoiceDial.setText(R.string.end_title);
                            buttonVoiceDial.setEnabled(true);
                            buttonVoiceDial.setTextColor(Color.WHITE);
                        }
                        else
                        {
                            buttonVoiceDial.setBackgroundResource(R.drawable.button_state_hfp_add_channel_a_button);
                            buttonVoiceDial.setText(R.string.hfp_screen_add_channel_title);
                            buttonVoiceDial.setEnabled(false);
                            buttonVoiceDial.setTextColor(Color.parseColor("#9f9f9f"));
                        }

                    }
                }
            }

            // Rider C is hidden in state 4 on the three-button layout. Otherwise that layout shows
            // it.
            if (ServiceStructures.getStateHSState() == 4 && isHas3Buttons && SettersAndGetters.getHfpScreenState() != 0)
            {
                buttonRiderC.setVisibility(View.GONE);
            }
            else
            {
                // Only the three-button layout is made visible here, and other layouts keep their
                // own visibility.
                if (isHas3Buttons && SettersAndGetters.getHfpScreenState() != 0)
                    buttonRiderC.setVisibility(View.VISIBLE);

                // Same condition as the rider-C listener in buttonsOnClick, so the button is
                // styled only where a press does something.
                if (ServiceStructures.getStateHSState() == 6
                        && PPFModel.getInstance().getRider_A_active() == has_rider_A && PPFModel.getInstance().getRiders_B_C_active() == has_riders_B_C
                        && SettersAndGetters.getDeviceConnected() != 16
                        && SettersAndGetters.getDeviceConnected() != 19 && SettersAndGetters.getDeviceConnected() != 24)
                {

                    if (ic_c_button_state == BUTTON_STATE_ON)
                    {
                        buttonRiderC.setBackgroundResource(R.drawable.button_state_hfp_add_channel_c_button);
                        buttonRiderC.setText(R.string.hfp_screen_add_channel_title);
                        buttonRiderC.setEnabled(true);
                        buttonRiderC.setTextColor(Color.WHITE);
                    }
                    else if (ic_c_button_state == BUTTON_STATE_OFF)
                    {
                        buttonRiderC.setBackgroundResource(R.drawable.hfp_screen_add_c_channel_button_pressed);
                        buttonRiderC.setText(R.string.end_title);
                        buttonRiderC.setEnabled(true);
                        buttonRiderC.setTextColor(Color.WHITE);
                    }
                    else
                    {
                        buttonRiderC.setBackgroundResource(R.drawable.button_state_hfp_add_channel_c_button);
                        buttonRiderC.setText(R.string.hfp_screen_add_channel_title);
                        buttonRiderC.setEnabled(false);
                        buttonRiderC.setTextColor(Color.parseColor("#9f9f9f"));
                    }
                }
            }
        }
    }

    private void setHotDialOrSpeedDialText()
    {
        // Firmware 7.3 or later, or any version 8 or above, shows speed dial, and anything older
        // shows hot dial. Examples: 7.2 shows hot dial, 7.3 shows speed dial, and 8.0 shows speed
        // dial.
        if (SettersAndGetters.getSwVersion() == 7)
        {
            if (SettersAndGetters.getSwSubversion() >= 3)
                buttonHotDial.setText(R.string.hfp_screen_speed_dial_title);
            else
                buttonHotDial.setText(R.string.hfp_screen_hot_dial_title);
        }
        else if (SettersAndGetters.getSwVersion() >= 8)
            buttonHotDial.setText(R.string.hfp_screen_speed_dial_title);
        else
            buttonHotDial.setText(R.string.hfp_screen_hot_dial_title);
    }

    private void changeTextSize(double d)
    {
        // Only German changes the redial text. Its size becomes f minus f times d, so with f = 40
        // px, d = 0.5 gives 20 px and d = 0.2 gives 32 px.
        float f = getResources().getDimension(R.dimen.hfp_button_text_size);

        switch (SettersAndGetters.getAppLanguage())
        {
            case SettersAndGetters.GERMAN:
            {
                if (D)
                {
                    Log.d(TAG, "---> GERMAN");
                }
                // Pixel units, so the value is used as computed without rescaling.
                buttonRedial.setTextSize(TypedValue.COMPLEX_UNIT_PX, f - (float) (f * d));
                break;
            }
        }
    }

    /**
     * @return true if the connected headset supports a conference call
     */
    private boolean isHsHasConferenceOption()
    {
        // True for device 16 with getIsPacktalk20, for device 19, or whenever rider A is active,
        // for any device.
        return (SettersAndGetters.getDeviceConnected() == 16 && SettersAndGetters.getIsPacktalk20())
                || SettersAndGetters.getDeviceConnected() == 19
                || PPFModel.getInstance().getRider_A_active() == has_rider_A;
    }

    /**
     * Disables/Enables buttons according to the screen state received from the headset.
     *
     * @param screenState
     */
    private void setScreenByConfigurationSet(int screenState)
    {

        if (D)
        {
            Log.d(TAG, "setScreenByConfigurationSet " + screenState);
        }
        // Bridge and unicast states are updated first. Screen states 7 and 8 below overwrite them,
        // while other states leave them as updated here.
        bridgeUpdate();
        unicastUpdate();

        // Each case assigns a fixed set of states. A state a case does not name keeps its last
        // value. Example: state 2 leaves ic_c_button_state as before, and the default case changes
        // nothing.
        switch (screenState)
        {

            // Idle: dialing actions are on and the intercoms and end call are faded.
            // ic_c_button_state is not touched.
            case 0:// redial, hot dial, voice dial and fast dials enabled
                redial_button_state = BUTTON_STATE_ON;
                hotdial_button_state = BUTTON_STATE_ON;
                voice_dial_button_state = BUTTON_STATE_ON;
                extra_hot_dial_button_state = BUTTON_STATE_ON;
                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                end_call_button_state = BUTTON_STATE_FADED;

                break;

            // Unlike cases 2 to 4, this case also fades rider C.
            case 1:// end call only

                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                ic_c_button_state = BUTTON_STATE_FADED;
                end_call_button_state = BUTTON_STATE_ON;
                break;

            case 2:// end call and intercom A enabled
                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_FADED;
                end_call_button_state = BUTTON_STATE_ON;

                break;

            case 3:// end call and intercom B enabled
                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_ON;
                end_call_button_state = BUTTON_STATE_ON;

                break;

            case 4:// end call and intercom A, B enabled

                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_ON;
                end_call_button_state = BUTTON_STATE_ON;

                break;

            case 5:// end call, intercom A in progress
                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                ic_a_button_state = BUTTON_STATE_OFF;
                ic_b_button_state = BUTTON_STATE_FADED;
                ic_c_button_state = BUTTON_STATE_FADED;
                end_call_button_state = BUTTON_STATE_ON;
                break;

            case 6:// end call, intercom B in progress
                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_OFF;
                ic_c_button_state = BUTTON_STATE_FADED;
                end_call_button_state = BUTTON_STATE_ON;
                break;

            // Here the unicast and bridge states are forced, while the intercom states keep their
            // last values.
            case 7: // end call, packtalk unicast in progress
                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                unicast_state = BUTTON_STATE_OFF;
                bridge_state = BUTTON_STATE_FADED;
                end_call_button_state = BUTTON_STATE_ON;
                break;
            case 8: // end call, packtalk bridge in progress
                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                unicast_state = BUTTON_STATE_FADED;
                bridge_state = BUTTON_STATE_OFF;
                end_call_button_state = BUTTON_STATE_ON;
                break;
            case 9:// end call, intercom C in progress
                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                ic_c_button_state = BUTTON_STATE_OFF;
                end_call_button_state = BUTTON_STATE_ON;
                break;

            case 10: // end call and intercom A, B, C enabled
                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_ON;
                ic_c_button_state = BUTTON_STATE_ON;
                end_call_button_state = BUTTON_STATE_ON;
                break;

            case 11:// end call and intercom A, B enabled
                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_ON;
                ic_c_button_state = BUTTON_STATE_FADED;
                end_call_button_state = BUTTON_STATE_ON;
                break;

            case 12:// end call and intercom A, C enabled
                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_FADED;
                ic_c_button_state = BUTTON_STATE_ON;
                end_call_button_state = BUTTON_STATE_ON;
                break;

            case 13:// end call and intercom A enabled
                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_FADED;
                ic_c_button_state = BUTTON_STATE_FADED;
                end_call_button_state = BUTTON_STATE_ON;
                break;

            case 14:// end call and intercom B, C enabled
                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_ON;
                ic_c_button_state = BUTTON_STATE_ON;
                end_call_button_state = BUTTON_STATE_ON;
                break;

            case 15:// end call and intercom B enabled
                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_ON;
                ic_c_button_state = BUTTON_STATE_FADED;
                end_call_button_state = BUTTON_STATE_ON;
                break;

            case 16:// end call and intercom C enabled
                redial_button_state = BUTTON_STATE_FADED;
                hotdial_button_state = BUTTON_STATE_FADED;
                voice_dial_button_state = BUTTON_STATE_FADED;
                extra_hot_dial_button_state = BUTTON_STATE_FADED;
                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                ic_c_button_state = BUTTON_STATE_ON;
                end_call_button_state = BUTTON_STATE_ON;
                break;

            // An unknown state keeps every button state from the previous call.
            default:
                if (D)
                {
                    Log.d(TAG, "---> configurationSet default");
                }
                break;

        }// end switch

    }

    private void makeCall(String phoneNumber)
    {
        // Kept in a field, so onRequestPermissionsResult can dial it once the permission is
        // granted.
        this.phoneNumber = phoneNumber;
        if (D)
        {
            Log.d(TAG, "makeCall");
        }

        // With the permission held, the call is placed at once. Otherwise the permission is
        // requested, unless the system reports that a rationale should be shown, in which case no
        // call is placed.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {

            // The fragment's requestPermissions is used, so the result is delivered to this
            // fragment's onRequestPermissionsResult.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE))
            {
                //ask for permission
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_PHONE_CALL);
            }
        }
        else
        {
            // Uses the field just set, the same value the permission callback would use.
            makePhoneCall(this.phoneNumber);
        }
    }

    /**
     * Number waiting for the permission result. Each makeCall overwrites it.
     */
    private String phoneNumber;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

        switch (requestCode)
        {
            case MY_PERMISSIONS_REQUEST_PHONE_CALL:
            {
                // An empty result array, which happens when the request is cancelled, counts as a
                // denial and no call is placed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    makePhoneCall(phoneNumber);
                }
                break;
            }
        }
    }

    private void makePhoneCall(String phoneNumber)
    {
        // ACTION_CALL dials immediately without a confirming dial screen, which is why CALL_PHONE
        // is checked before this is reached.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().getApplicationContext().startActivity(callIntent);
    }

    /**
     * set different button, textview, imageview text, color, size etc according to different conditions
     */
    private void setButtonInitStateByDevice()
    {
        if (D)
        {
            Log.d(TAG, "setButtonInitStateByDevice");
        }

        // Per-device visibility, applied after setButtonsInitState. For several devices, hot dial
        // and voice dial are hidden unless the screen state equals the default configuration
        // constant.
        switch (SettersAndGetters.getDeviceConnected())
        {
            case SettersAndGetters.DEVICE_CONNECTED_SHUBERT: // Shubert
                if (D)
                {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_SHUBERT");
                }
                break;

            case SettersAndGetters.DEVICE_CONNECTED_G9: // G9
                if (D)
                {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_G9");
                }
                break;

            case SettersAndGetters.DEVICE_CONNECTED_G9X: // G9X
                if (D)
                {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_G9X");
                }
                break;

            case SettersAndGetters.DEVICE_CONNECTED_URBAN: // Urban
                if (D)
                {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_URBAN");
                }
                // Outside the default screen state these devices show no hot-dial or voice-dial
                // button.
                if (SettersAndGetters.getHfpScreenState() != FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_DEFULT)
                {
                    buttonHotDial.setVisibility(View.GONE);
                    buttonVoiceDial.setVisibility(View.GONE);
                }
                break;

            case SettersAndGetters.DEVICE_CONNECTED_LOUIS: // Louis
                if (D)
                {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_LOUIS");
                }
                if (SettersAndGetters.getHfpScreenState() != FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_DEFULT)
                {
                    buttonHotDial.setVisibility(View.GONE);
                    buttonVoiceDial.setVisibility(View.GONE);
                }
                break;

            case SettersAndGetters.DEVICE_CONNECTED_QZ: // QZ
                if (D)
                {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_QZ");
                }
                if (SettersAndGetters.getHfpScreenState() != FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_DEFULT)
                {
                    buttonHotDial.setVisibility(View.GONE);
                    buttonVoiceDial.setVisibility(View.GONE);
                }
                break;

            case SettersAndGetters.DEVICE_CONNECTED_SHOEI: // Shoei
            case SettersAndGetters.DEVICE_CONNECTED_SRC_PRO: // SRC Pro
                if (D)
                {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_SHOEI , DEVICE_CONNECTED_SRC_PRO");
                }
                break;

            case SettersAndGetters.DEVICE_CONNECTED_Q1: // Q1
                if (D)
                {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_Q1");
                }
                if (SettersAndGetters.getHfpScreenState() != FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_DEFULT)
                {
                    buttonHotDial.setVisibility(View.GONE);
                    buttonVoiceDial.setVisibility(View.GONE);
                }
                break;

            case SettersAndGetters.DEVICE_CONNECTED_Q3: // Q3
                if (D)
                {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_Q3");
                }
                if (SettersAndGetters.getHfpScreenState() != FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_DEFULT)
                {
                    buttonHotDial.setVisibility(View.GONE);
                    buttonVoiceDial.setVisibility(View.GONE);
                }
                break;

            case SettersAndGetters.DEVICE_CONNECTED_FREECOM1: // Freecom 1
                if (D)
                {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_FREECOM1");
                }
                // Outside the default state this device shows the two buttons only while rider A
                // is active.
                if (SettersAndGetters.getHfpScreenState() != FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_DEFULT)
                {
                    if (PPFModel.getInstance().getRider_A_active() == has_rider_A)
                    {
                        buttonHotDial.setVisibility(View.VISIBLE);
                        buttonVoiceDial.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        buttonHotDial.setVisibility(View.GONE);
                        buttonVoiceDial.setVisibility(View.GONE);
                    }
                }
                break;
            case SettersAndGetters.DEVICE_CONNECTED_FREECOM2: // Freecom 2
                if (D)
                {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_FREECOM2");
                }
                break;
            case SettersAndGetters.DEVICE_CONNECTED_PACKTALK: // Packtalk
                if (D)
                {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_PACKTALK");
                }
                break;

            case SettersAndGetters.DEVICE_CONNECTED_FREECOM4: // Freecom 4
                if (D)
                {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_FREECOM4");
                }
                break;

            case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK: // Smartpack
                if (D)
                {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_SMARTPACK");
                }
                break;
            case SettersAndGetters.DEVICE_CONNECTED_SMARTH: // Smart H
                if (D)
                {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_SMARTH");
                }
                break;

            default:
                if (D)
                {
                    Log.d(TAG, "---> setButtonInitStateByDevice default");
                }

                // Unlisted devices always follow rider A, in any screen state.
                if (PPFModel.getInstance().getRider_A_active() == has_rider_A)
                {
                    buttonHotDial.setVisibility(View.VISIBLE);
                    buttonVoiceDial.setVisibility(View.VISIBLE);
                }
                else
                {
                    buttonHotDial.setVisibility(View.GONE);
                    buttonVoiceDial.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Updates the bridge button state from the headset bridge status.
     */
    private void bridgeUpdate()
    {

        // Changes bridge_state only in the DMC condition, and leaves it untouched otherwise.
        if (ServiceStructures.getStateHSState() == 6
                && SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIsPacktalk20())
        {
            int value = ServiceStructures.getBridgeStatus();
            // Without an active group the bridge button is always faded, whatever the status.
            if (SettersAndGetters.getIsActiveGroup())
            {
                // Status 1 means the bridge runs, so the button offers to end it (OFF). Status 0
                // offers to start it (ON), and any other value fades it.
                if (value == 1)
                {
                    bridge_state = BUTTON_STATE_OFF;
                }
                else if (value == 0)
                {
                    bridge_state = BUTTON_STATE_ON;
                }
                else
                {
                    bridge_state = BUTTON_STATE_FADED;
                }
            }
            else
            {
                bridge_state = BUTTON_STATE_FADED;
            }
        }
    }

    /**
     * Updates the unicast button state from the headset unicast status.
     */
    private void unicastUpdate()
    {

        // Also requires DMC state, unlike bridgeUpdate. When the condition fails, unicast_state is
        // left as it was.
        if (ServiceStructures.getStateHSState() == 6
                && SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK
                && SettersAndGetters.getIsPacktalk20() && SettersAndGetters.getPackTalkDmcState())
        {
            // DMC version 0 has no unicast, version 1 uses the unicast status, and any other
            // version only logs.
            if (ServiceStructures.getDMCVersion() == 0)
            {
                unicast_state = BUTTON_STATE_FADED;
            }
            else if (ServiceStructures.getDMCVersion() == 1)
            {
                // A chosen unicast rider is required before the status is read, and without one
                // the button is faded.
                if (isUnicastAviable() != null)
                { // unicast rider is set
                    int value = ServiceStructures.getUnicast_status();
                    if (value == 1)
                    {
                        unicast_state = BUTTON_STATE_OFF;
                        bridge_state = BUTTON_STATE_FADED;
                    }
                    else if (value == 0)
                    {
                        unicast_state = BUTTON_STATE_ON;
                    }
                    else
                    {
                        if (D)
                        {
                            Log.d(TAG, "---> Bug -> illegal unicast state");
                        }
                    }
                }
                else
                { // unicast rider is null
                    unicast_state = BUTTON_STATE_FADED;
                }
            }
            else
            {
                if (D)
                {
                    Log.d(TAG, "---> Bug -> DMC version has illegal value");
                }
            }
        }
    }

    private void dmcGroupUpdate()
    {
        // Sets bridge_state from group activity alone: ON with an active group and OFF without
        // one, under the same conditions as unicastUpdate.
        if (ServiceStructures.getStateHSState() == 6
                && SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK
                && SettersAndGetters.getIsPacktalk20() && SettersAndGetters.getPackTalkDmcState())
        {
            if (SettersAndGetters.getIsActiveGroup())
            {
                bridge_state = BUTTON_STATE_ON;
            }
            else
            {
                bridge_state = BUTTON_STATE_OFF;
            }
        }
    }

    /**
     * check if there is a unicast rider choosed.
     */
    private UnicastRider isUnicastAviable()
    {
        // Returns the model's chosen rider, or null when none is chosen.
        if (MyModel.getInstance().getUnicastRider() != null)
        {
            return MyModel.getInstance().getUnicastRider();
        }
        else
        {
            if (MyModel.getInstance().getUnicastRider() == null)
                return null;
            if (D)
            {
                Log.d(TAG, "---> Bug -> illegal unicast rider object");
            }
        }
        return null;
    }

    /**
     * check if the MemberId pressed is in the groups
     * check if the unicast rider is in range
     * start unicast call if he does
     */
    private void tryToStartUnicastCall()
    {

        // The in-range list is indexed by member id, and checkIfRiderIsInRange reads it.
        UnicastRider unicastRider = MyModel.getInstance().getUnicastRider();
        ArrayList<Integer> list = ServiceStructures.getRidersMemberIdInRangeList();

        // Member id 15 never starts a call.
        if (unicastRider.getRiderUnicastMemberId() != 15)
        {
            // Grouping type 0 checks the group object's member list, and type 1 the member group
            // object's. Any other type starts nothing.
            switch (MyModel.getInstance().getGrouping2Type())
            {
                case 0:
                    if (MyModel.getInstance().getGroupObject().getRidersMemberIdList().contains(unicastRider.getRiderUnicastMemberId()))
                    {
                        checkIfRiderIsInRange(unicastRider, list);
                    }
                    break;

                case 1:
                    if (MyModel.getInstance().getMemberGroupObject().getRidersMemberIdList().contains(unicastRider.getRiderUnicastMemberId()))
                    {
                        checkIfRiderIsInRange(unicastRider, list);
                    }
                    break;
            }
        }
    }

    /**
     * check if the unicast rider is in range.
     * start call if he does
     */
    private void checkIfRiderIsInRange(UnicastRider unicastRider, ArrayList<Integer> list)
    {
        // Only lists of 1 to 15 entries are accepted.
        if (list.size() > 0 && list.size() <= 15)
        {
            // The entry at the rider's member id must equal 1. Example: with list [0, 1, 0], id 1
            // starts the call, and id 3 is skipped because 3 is not less than the size 3.
            if (unicastRider.getRiderUnicastMemberId() < list.size() && list.get(unicastRider.getRiderUnicastMemberId()) == 1)
            {
                ServiceStructures.setUnicastAcknowledgeReceivedFromHS(false);
                ServiceStructures.setBridgeAcknowledgeReceivedFromHS(false);
                ServiceStructures.setUnicastStatus(1);
                Packetier.packetCreatorUnicastSet(unicastRider);
            }
        }
    }

    /**
     * call the the hfp callback to update the screen regarding unicast update.
     * jump from the screen to the DMC screen
     */
    @Override
    public void onUpdateScreenRegardingUnicastUpdate()
    {
        // In state 6, the screen refreshes only after the headset has acknowledged unicast, bridge
        // and incoming call. In other states an active unicast leaves for the DMC screen.
        if (ServiceStructures.getStateHSState() == 6)
        {
            // Any missing acknowledgement leaves the screen as drawn, and a later update retries.
            if (ServiceStructures.isUnicastAcknowledgeReceivedFromHS() &&
                    ServiceStructures.isBridgeAcknowledgeReceivedFromHS() && ServiceStructures.isHfpIncomingCallAcknowledgeReceivedFromHS())
            {
                refreshTheView();
            }
        }
        else
        {
            // Status 1 is the value checkIfRiderIsInRange sets when starting a call.
            if (ServiceStructures.getUnicast_status() == 1)
            {
                moveToDmcFragment();
            }
        }
    }

    /**
     * move to dmc screen
     */
    private void moveToDmcFragment()
    {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FragmentDMC fragment = new FragmentDMC();
        Bundle bundle = new Bundle();
        // The arguments from goToFragment are what the new fragment receives.
        bundle = FragmentManagerLogic.goToFragment(0, 7);
        fragment.setArguments(bundle);
        // Replaces this fragment in content_frame. It is not added to the back stack.
        ft.replace(R.id.content_frame, fragment);
        ft.commit();
    }

    /**
     * call the the hfp callback to update the screen regarding bridge update.
     */
    @Override
    public void onBridgeUpdate()
    {
        // Refreshes only when both the bridge and the incoming-call acknowledgements have arrived.
        if (ServiceStructures.isBridgeAcknowledgeReceivedFromHS() && ServiceStructures.isHfpIncomingCallAcknowledgeReceivedFromHS())
            refreshTheView();
    }

    /**
     * recompute the button states and rebind the views.
     */
    private void refreshTheView()
    {
        // Recomputes the states from the current screen state, redraws, then rebinds listeners, so
        // the handlers read the new states.
        setScreenByConfigurationSet(SettersAndGetters.getHfpScreenState());
        setViewsInitState();
        buttonsOnClick();
    }

    @Override
    public void onIncomingCallUpdate()
    {
        // Acts only in DMC state. Both conditions below need the bridge and incoming-call
        // acknowledgements, so the unicast acknowledgement does not change the outcome.
        if (SettersAndGetters.getPackTalkDmcState())
        {
            // Either branch refreshes, and neither has any other effect.
            if (ServiceStructures.isUnicastAcknowledgeReceivedFromHS() && ServiceStructures.isBridgeAcknowledgeReceivedFromHS()
                    && ServiceStructures.isHfpIncomingCallAcknowledgeReceivedFromHS())
                refreshTheView();
            else if (ServiceStructures.isBridgeAcknowledgeReceivedFromHS() && ServiceStructures.isHfpIncomingCallAcknowledgeReceivedFromHS())
                refreshTheView();
        }
    }

    /**
     * handle the contact the user picked for a dial number
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 50 is the contact pick request, -1 is RESULT_OK
        if (requestCode == 50 && resultCode == -1)
        {
            // Static, so it is still set when the OK handler runs. It is cleared there after a
            // legal save, and by Cancel.
            isFromContact = true;
            // The picked contact's URI is queried in full. Only the first row is read.
            Uri contactData = data.getData();
            Cursor cursorPhone = getActivity().getContentResolver().query(contactData, null, null, null, null);
            // No rows means nothing is taken and the dialog keeps its text.
            if (cursorPhone.moveToFirst())
            {
                String contactName = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String phoneNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Spaces and brackets are removed first, and hyphens further down. Example: "(012)
                // 345-6789" becomes "0123456789".
                phoneNumber = phoneNumber.replaceAll(" ", "");
                phoneNumber = phoneNumber.replaceAll("\\)", "");
                phoneNumber = phoneNumber.replaceAll("\\(", "");
                String contactId = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                if (D)
                {
                    Log.d(TAG, "---> Returned Contact from OS Name :  " + contactName);
                }
                if (D)
                {
                    Log.d(TAG, "---> Returned Contact from OS Phone : " + phoneNumber);
                }
                if (D)
                {
                    Log.d(TAG, "---> Returned Contact from OS Phone : " + contactId);
                }

                // A null name or number becomes an empty string.
                if (contactName != null)
                {
                    add_contact_temp_name = contactName;
                }
                else
                {
                    add_contact_temp_name = "";
                }

                if (phoneNumber != null)
                {
                    add_contact_temp_number = phoneNumber.replaceAll("-", "");
                    add_contact_temp_number = add_contact_temp_number.replaceAll("\\(", "");
                    add_contact_temp_number = add_contact_temp_number.replaceAll("\\)", "");
                }
                else
                {
                    add_contact_temp_number = "";
                }

                Log.d(TAG, "phoneNumberFixed : " + add_contact_temp_number);

                // Only a legal number fills the dialog and becomes the pending number. Otherwise a
                // toast is shown and the dialog keeps its text.
                if (AppUtils.isPhoneNumberLegal(add_contact_temp_number))
                {
                    hotDialText.setText(add_contact_temp_number);
                    hotDialNumberThatTheUserJustChose = add_contact_temp_number;
                }
                else
                {
                    Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.pad_invalid_phone), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                }
            }
            // The cursor is closed whether or not a row was found.
            cursorPhone.close();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isValidMobile(String phone)
    {
        // matches() tests the whole string against the platform phone pattern, not just a part of
        // it.
        return Patterns.PHONE.matcher(phone).matches();

    }

    /**
     * set the different arguments for dialog according to the Speed and Hot dial and also
     * rebuild dialogs for different cases according to the button pressed event
     * and save the new information as user choice.
     *
     * @param index = different dialog / button pressed
     */
    private void editHotDialDialog(final int index)
    {
        if (D)
        {
            Log.d(TAG, "editHotDialDialog - " + (index + 1));
        }

        // Set before building, so onStart can rebuild the dialog if the screen is stopped while it
        // shows.
        MyModel.getInstance().setEditHotDiaLDialogAppear(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated against the screen's container for layout params, but not attached to it.
        View view = inflater.inflate(R.layout.dialog_mobile_edit_phone, viewGroup, false);
        staticv1 = view;
        // Stored in a field so onActivityResult and onPause can reach the current dialog's text.
        hotDialText = (EditText) view.findViewById(R.id.hot_dial_edit_text);

        ImageButton imageButtonAddContact = (ImageButton) view.findViewById(R.id.imageButton_addContact);
        // Opens the contacts picker with request code 50. onActivityResult handles the result and
        // fills this dialog's field.
        imageButtonAddContact.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (D)
                {
                    Log.d(TAG, " ---> Add Contact button");
                }
                // ACTION_PICK on contacts filtered to phone entries returns a URI that includes
                // the number column read later.
                Intent callOsContacts = new Intent(Intent.ACTION_PICK);
                callOsContacts.setDataAndType(ContactsContract.Contacts.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(callOsContacts, 50);
                MainActivity.not_main_activity_started = true;
            }
        });

        // The view is set before any early return, so even with G9XisSet on the builder holds the
        // edit layout, although no dialog is shown.
        builder.setView(view);

        // With G9XisSet on, no dialog is built or shown, though the appear flag has already been
        // set.
        if (!SettersAndGetters.G9XisSet)
        {
            String title = "";
            String tempNumber = "";

            // Title and starting number come from the slot index. An unknown index falls back to
            // hot dial.
            if (index == INDEX_HOT_DIAL) // hot dial / speed dial
            {
                title = AppUtils.isSupportSpeedDial() ? getResources().getString(R.string.mobile_settings_edit_speed_dialog_title)
                        : getResources().getString(R.string.mobile_settings_edit_hot_dialog_title);
                tempNumber = hot_dial_temp_num;
            }
            else if (index == INDEX_FAST_DIAL_1) // extra button 1
            {
                // Fast-dial slots 1 to 3 are titled 2 to 4, because the hot dial is number 1.
                title = AppUtils.isSupportSpeedDial() ? (getResources().getString(R.string.mobile_settings_edit_fast_speed_dialog_title) + " " + "2")
                        : (getResources().getString(R.string.mobile_settings_edit_fast_dialog_title) + " " + "2");
                tempNumber = fast_dial_1_temp_num;
            }
            else if (index == INDEX_FAST_DIAL_2) // extra button 2
            {
                title = AppUtils.isSupportSpeedDial() ? (getResources().getString(R.string.mobile_settings_edit_fast_speed_dialog_title) + " " + "3")
                        : (getResources().getString(R.string.mobile_settings_edit_fast_dialog_title) + " " + "3");
                tempNumber = fast_dial_2_temp_num;
            }
            else if (index == INDEX_FAST_DIAL_3) // extra button 3
            {
                title = AppUtils.isSupportSpeedDial() ? (getResources().getString(R.string.mobile_settings_edit_fast_speed_dialog_title) + " " + "4")
                        : (getResources().getString(R.string.mobile_settings_edit_fast_dialog_title) + " " + "4");
                tempNumber = fast_dial_3_temp_num;
            }
            else
            {
                if (D)
                {
                    Log.d(TAG, "---> Error in Index");
                }
                title = AppUtils.isSupportSpeedDial() ? getResources().getString(R.string.mobile_settings_edit_speed_dialog_title)
                        : getResources().getString(R.string.mobile_settings_edit_hot_dialog_title);
                tempNumber = hot_dial_temp_num;
            }

            // A pending number from a picked contact or a rebuilt dialog wins over the slot's
            // stored number.
            if (!hotDialNumberThatTheUserJustChose.equals(""))
            {
                hotDialText.setText(hotDialNumberThatTheUserJustChose);
            }
            else
            {
                hotDialText.setText(tempNumber);
            }

            // The custom title view replaces the default title, so the title text uses this
            // layout.
            view = inflater.inflate(R.layout.dialog_title, null);
            TextView titleTextView = (TextView) view.findViewById(R.id.textView_title);
            titleTextView.setText(title);
            builder.setCustomTitle(view);

            // The listener given to the builder only logs. The real OK handling is set after
            // show().
            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    if (D)
                    {
                        Log.d(TAG, " ---> onClick OK");
                    }
                }
            });
            // Cancel drops the pending number and the contact flag, so the next dialog starts from
            // the stored number.
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    MyModel.getInstance().setEditHotDiaLDialogAppear(false);
                    isFromContact = false;
                    hotDialNumberThatTheUserJustChose = "";
                    if (editHotDialAlert != null)
                    {
                        editHotDialAlert.dismiss();
                    }
                    editHotDialAlert = null;

                }
            });

            // show() must run before getButton, which returns null until the dialog is shown.
            editHotDialAlert = builder.create();
            editHotDialAlert.show();
            // Both buttons take the accent color after showing.
            editHotDialAlert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            editHotDialAlert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

            // Remembered so an illegal entry can be reset to the number the dialog started with.
            final String tempNumberToOverride = tempNumber;

            // A listener set directly on the button replaces the dialog's own, so the dialog no
            // longer closes by itself. It stays open on an illegal number and is dismissed
            // explicitly after a legal save.
            editHotDialAlert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // 500 ms gate shared with the other buttons through mLastClickTime.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                    {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Spaces and brackets are removed and written back into the field before the
                    // legality check reads it.
                    String hotDialNumberFixed = hotDialText.getText().toString();
                    hotDialNumberFixed = hotDialNumberFixed.replaceAll(" ", "");
                    hotDialNumberFixed = hotDialNumberFixed.replaceAll("\\)", "");
                    hotDialNumberFixed = hotDialNumberFixed.replaceAll("\\(", "");
                    hotDialText.setText(hotDialNumberFixed);

                    String hotDialNumber = hotDialText.getText().toString();
                    Log.d(TAG, " ---> onClick OK @Override - " + hotDialText.getText().toString());
                    // Legal numbers go to the working copy of their slot. Illegal ones reset the
                    // field and show a toast, and the dialog stays open.
                    if (AppUtils.isPhoneNumberLegal(hotDialText.getText().toString()))
                    {
                        if (D)
                        {
                            Log.d(TAG, " ---> Legel");
                        }

                        // Hyphens are removed only for the hot-dial slot. The fast-dial slots
                        // store the text as it stands after the space and bracket removal.
                        if (index == INDEX_HOT_DIAL) // hot dial / speed dial
                        {
                            if (D)
                            {
                                Log.d(TAG, " ---> INDEX_HOT_DIAL");
                            }
                            // Example: "012-345" becomes "012345" for hot dial, while a fast-dial
                            // slot keeps "012-345".
                            String phoneNumberFixed = removeHyphenFromHotDialNumber(hotDialText.getText().toString());
                            hot_dial_temp_num = phoneNumberFixed;
                        }
                        else if (index == INDEX_FAST_DIAL_1) // extra button 1
                        {
                            Log.d(TAG, " ---> INDEX_FAST_DIAL_1");

                            // The slot's working number is taken from the cleaned field.
                            fast_dial_1_temp_num = hotDialText.getText().toString();
                            // A picked contact supplies the name. Without one, the number doubles
                            // as the name and is saved and started at once.
                            if (isFromContact)
                            {
                                fast_dial_1_temp_name = add_contact_temp_name;
                            }
                            else
                            {
                                // Saves number and name with true as the second argument and
                                // starts the saving dialog right away, before the isChangesMade
                                // check below.
                                fast_dial_1_temp_name = fast_dial_1_temp_num;
                                SettersAndGetters.setFastDialName1(SettersAndGetters.getApplicationContext(), true, fast_dial_1_temp_num);
                                SettersAndGetters.setFastDialNum1(SettersAndGetters.getApplicationContext(), true, fast_dial_1_temp_num);
                                SettersAndGetters.setIsSaveChangesMade(true);
                                saving_dialog_frag.start();
                                MyModel.getInstance().setEditHotDiaLDialogAppear(false);
                            }
                        }
                        else if (index == INDEX_FAST_DIAL_2) // extra button 2
                        {
                            Log.d(TAG, " ---> INDEX_FAST_DIAL_2");
                            fast_dial_2_temp_num = hotDialText.getText().toString();
                            if (isFromContact)
                            {
                                fast_dial_2_temp_name = add_contact_temp_name;
                            }
                            else
                            {
                                fast_dial_2_temp_name = fast_dial_2_temp_num;
                                SettersAndGetters.setFastDialName2(SettersAndGetters.getApplicationContext(), true, fast_dial_2_temp_num);
                                SettersAndGetters.setFastDialNum2(SettersAndGetters.getApplicationContext(), true, fast_dial_2_temp_num);
                                SettersAndGetters.setIsSaveChangesMade(true);
                                saving_dialog_frag.start();
                                MyModel.getInstance().setEditHotDiaLDialogAppear(false);
                            }
                        }
                        else if (index == INDEX_FAST_DIAL_3) // extra button 3
                        {
                            Log.d(TAG, " ---> INDEX_FAST_DIAL_3");
                            fast_dial_3_temp_num = hotDialText.getText().toString();
                            if (isFromContact)
                            {
                                fast_dial_3_temp_name = add_contact_temp_name;
                            }
                            else
                            {
                                fast_dial_3_temp_name = fast_dial_3_temp_num;
                                SettersAndGetters.setFastDialName3(SettersAndGetters.getApplicationContext(), true, fast_dial_3_temp_num);
                                SettersAndGetters.setFastDialNum3(SettersAndGetters.getApplicationContext(), true, fast_dial_3_temp_num);
                                SettersAndGetters.setIsSaveChangesMade(true);
                                saving_dialog_frag.start();
                                MyModel.getInstance().setEditHotDiaLDialogAppear(false);
                            }
                        }
                        else
                        {
                            Log.d(TAG, " ---> Defualt");
                            Log.d(TAG, "---> Error in Index 2");
                            // The fallback index takes the picked contact's number as the hot-dial
                            // number.
                            hot_dial_temp_num = add_contact_temp_number;
                        }

                        // Any difference between a working copy and the stored value saves all
                        // slots through beginSavingDialog.
                        if (isChangesMade())
                        {
                            if (isChangesMade())
                            {
                                beginSavingDialog();
                                MyModel.getInstance().setEditHotDiaLDialogAppear(false);
                            }
                        }
                        // Contact data is cleared only after a legal save, so an illegal entry
                        // keeps the picked contact for a retry.
                        isFromContact = false;
                        add_contact_temp_number = null;
                        add_contact_temp_name = null;
                        // Dismissed explicitly, because this button listener replaced the default
                        // one.
                        if (editHotDialAlert != null)
                        {
                            editHotDialAlert.dismiss();
                        }
                        editHotDialAlert = null;
                    }
                    else
                    {
                        if (D)
                        {
                            Log.d(TAG, " ---> Not Legel");
                        }
                        // Restores the number the dialog opened with. The toast is placed at the
                        // top center of the screen.
                        hotDialText.setText(tempNumberToOverride);
                        Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.pad_invalid_phone), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }
    }

    private String removeHyphenFromHotDialNumber(String phoneNumber)
    {
        // Removes every hyphen, as in "01-23-45" to "012345".
        return phoneNumber.replaceAll(String.valueOf('-'), "");
    }

    /**
     * check if the user did any changes.
     */
    private boolean isChangesMade()
    {
        // Checks hot dial first, then each fast-dial number and name. The first difference sets
        // the save flag and returns true. A null name skips its check.
        if (!hot_dial_temp_num.equals(SettersAndGetters.getParamHotDial()))
        {
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        else if (!fast_dial_1_temp_num.equals(SettersAndGetters.getFastDialNum1(getActivity().getApplicationContext())))
        {
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        else if (fast_dial_1_temp_name != null && !fast_dial_1_temp_name.equals(SettersAndGetters.getFastDialName1(getActivity().getApplicationContext())))
        {
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        else if (!fast_dial_2_temp_num.equals(SettersAndGetters.getFastDialNum2(getActivity().getApplicationContext())))
        {
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        else if (fast_dial_2_temp_name != null && !fast_dial_2_temp_name.equals(SettersAndGetters.getFastDialName2(getActivity().getApplicationContext())))
        {
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        else if (!fast_dial_3_temp_num.equals(SettersAndGetters.getFastDialNum3(getActivity().getApplicationContext())))
        {
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        else if (fast_dial_3_temp_name != null && !fast_dial_3_temp_name.equals(SettersAndGetters.getFastDialName3(getActivity().getApplicationContext())))
        {
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        // No difference clears the save flag.
        SettersAndGetters.setIsSaveChangesMade(false);
        return false;
    }

    private void setParamsInitState()
    {
        if (D)
        {
            Log.d(TAG, "setParamsInitState");
        }
        // Working copy starts from the stored hot-dial number, and isChangesMade compares it
        // later.
        hot_dial_temp_num = SettersAndGetters.getParamHotDial();
    }

    private void beginSavingDialog()
    {
        if (D)
        {
            Log.d(TAG, "beginSavingDialog");
        }

        // The hot-dial number is written even without an attached activity. The fast-dial values
        // need the activity's context.
        SettersAndGetters.setParamHotDial(hot_dial_temp_num);
        // Without an activity, the fast-dial working copies are not written back.
        if (getActivity() != null)
        {
            SettersAndGetters.setFastDialNum1(getActivity().getApplicationContext(), true, fast_dial_1_temp_num);
            SettersAndGetters.setFastDialNum2(getActivity().getApplicationContext(), true, fast_dial_2_temp_num);
            SettersAndGetters.setFastDialNum3(getActivity().getApplicationContext(), true, fast_dial_3_temp_num);
            SettersAndGetters.setFastDialName1(getActivity().getApplicationContext(), true, fast_dial_1_temp_name);
            SettersAndGetters.setFastDialName2(getActivity().getApplicationContext(), true, fast_dial_2_temp_name);
            SettersAndGetters.setFastDialName3(getActivity().getApplicationContext(), true, fast_dial_3_temp_name);
        }
        // Builds flagged in initViews skip the saving dialog and instead redraw the hot-dial
        // button enabled with the new number.
        if (!flagDisableTemp) saving_dialog_frag.start();
        else
        {
            // Marks hot dial ON, so later draws also show it enabled while the stored number is
            // non-empty.
            hotdial_button_state = BUTTON_STATE_ON;
            buttonHotDial.setBackgroundResource(R.drawable.button_state_hfp_hot_dial_button);
            setHotDialOrSpeedDialText();
            buttonHotDial.setTextColor(Color.WHITE);
        }
    }

}
