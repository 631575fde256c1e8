/*
 * Drives an intercom control screen. On each view creation it turns a numeric screen-state code
 * into per-button states, draws the buttons from those states, and then hides buttons according to
 * the connected device code and the rider flags in PPFModel. setScreenByConfigurationSet must run
 * before initViews, because setButtonsInitState, setButtonInitStateByDevice and every click
 * listener read the seven state fields it writes. Taps become control-command packets through
 * Packetier, chosen from the tapped button's state, the device code and the rider flags;
 * unavailable buttons open dialogs or other fragments instead. Static dialog fields and a static
 * orientation flag are shared across instances, so a dialog can be shown again after the fragment
 * is recreated.
 */
package com.weldetro.remotecontrolfragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.PPFModel;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.dialogs.BuddiesDialogFragment;
import com.weldetro.settingsfragments.FragmentSettingsConnectivity;
import com.weldetro.structures.ControlCommandsStructures;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

/**
 * Class definitions for Intercom channel.
 *
 */
public class FragmentIC extends RemoteControlFragment {

    private static final boolean D = Debug.DEBUG_FRAGMENT_IC_SCREEN;
    private static final String TAG = "Fragment IC";
    ViewGroup viewGroup;
    /**
     * Host activity, cast in onAttach. The back button reports through it, so every host must
     * implement OnBackButtonPushedListener.
     */
    private OnBackButtonPushedListener mCallback;
    /**
     * Static, so all instances share it. It holds the last rider or upgrade dialog built here and
     * is reset to null only when the user presses that dialog's cancel button.
     */
    public static AlertDialog activeAlertDialog;
    /**
     * Static dialog that onStop dismisses and that onCreateView shows again, when non-null, after
     * onSaveInstanceState has raised oriantaion_happened.
     */
    public static AlertDialog startO2OAlert;
    /**
     * Root layout looked up in initViews. setBackgroundImage writes its background, so it can only
     * run after initViews.
     */
    private RelativeLayout relativeLayout;

    private Button localeBackButton;
    private Button buttonIcA, buttonIcB, buttonConfrence, buttonO2O, buttonCtl, buttonProductUpgrade;

    /**
     * Button state values. ON means the button starts something: a call, CTL, or opening the
     * buddies list. OFF means something is running and the button ends it, usually drawn with the
     * end title. FADED means the function is unavailable, and a tap either does nothing or
     * explains why.
     */
    private final int BUTTON_STATE_FADED = 0, BUTTON_STATE_OFF = 1, BUTTON_STATE_ON = 2;

    /**
     *  Global FragmentIC Variables
     */
    private int ic_a_button_state = BUTTON_STATE_FADED,
            ic_b_button_state = BUTTON_STATE_FADED,
            confrence_button_state = BUTTON_STATE_FADED,
            ctl_button_state = BUTTON_STATE_FADED,
            o2o_button_state = BUTTON_STATE_FADED,
            answer_ctl_button_state = BUTTON_STATE_FADED,
            decline_ctl_button_state = BUTTON_STATE_FADED ;

    /**
     * Only configuration 20 sets this, and every setScreenByConfigurationSet call resets it first.
     * It keeps the one-to-one button visible on devices that would otherwise hide it, because in
     * that state the button carries the answer action.
     */
    private boolean isCtlIncomingState = false;

    /**
     * Static flag raised by onSaveInstanceState and cleared by the next onCreateView after it
     * reshows startO2OAlert. Being static, it outlives the fragment instance whose view is being
     * rebuilt.
     */
    public static boolean oriantaion_happened = false;

    /**
     * Reference values compared with the PPFModel rider flags. A flag equal to 1 counts as the
     * rider being present. A riders B/C flag equal to 0, together with device code 22, is the only
     * case that leads to the upgrade dialog.
     */
    private int has_rider_A = 1;
    private int has_riders_B_C = 1;
    private int dont_have_riders_B_C = 0;

    public FragmentIC() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (D) Log.d(TAG, "onCreate +++");
    }

    @Override
    public void onStart() {
        if (D) Log.d(TAG, "onStart +++");
        super.onStart();

        // ppfPopUpMessage sets this flag, and only the dialog's own buttons clear it. An upgrade
        // dialog left unanswered is therefore shown again every time the fragment starts.
        if (MyModel.getInstance().isPpfDialogAppear())
            ppfPopUpMessage();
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

        // Dismissing here keeps the dialog from outliving the visible screen. After a save-state
        // cycle, onCreateView shows the same object again.
        if(startO2OAlert!=null)
            startO2OAlert.dismiss();

        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (D) Log.d(TAG, "onDestroy ---");
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (D) Log.d(TAG, "onSaveInstanceState ---");

        // Marks that the view is about to be rebuilt, so onCreateView knows to reshow
        // startO2OAlert. The flag lives only in the static field, not in outState.
        oriantaion_happened = true;

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (D) Log.d(TAG, "onCreateView +++");

        this.viewGroup = container;

        // Set Current Active Fragment
        SettersAndGetters.setCurrentActiveRemoteFragment(FragmentManagerLogic.FRAGMENT_IC);
        // Set Global active Fragment by configuration
        SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_IC);

        // set the screen state by the actual state
        setScreenByConfigurationSet(SettersAndGetters.getIcScreenState());

        // setup the view for screen
        View rootView = screenSetup(inflater, container);

        // Applies the stored app language to the activity. This runs after the view has been
        // inflated.
        AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());

        // initViews reads the button states that setScreenByConfigurationSet just filled from
        // getIcScreenState. That call must stay before this one, or the buttons are drawn from
        // stale or default states.
        initViews(rootView);

        // Must follow initViews, which is where relativeLayout is looked up.
        setBackgroundImage();

        // After a save-state cycle, reshow the static dialog that onStop dismissed. Clearing the
        // flag afterwards stops an ordinary return to this screen from reshowing it.
        if(oriantaion_happened)
        {
            if(startO2OAlert!=null)
                startO2OAlert.show();

            oriantaion_happened = false;
        }

        // method handle Google Analytics
        updateGoogleAnalytics();

        return rootView;
    }

    /**
     * Chooses the screen background. A stored preference value selects an image file decoded from
     * external storage; an empty or absent value selects the bundled drawable.
     */
    private void setBackgroundImage() {
        SharedPreferences prefs = this.getContext().getApplicationContext().getSharedPreferences(
                "shared_preferences_file", android.content.Context.MODE_PRIVATE);
        // When the key is absent, the default is returned and the built-in background branch is
        // taken.
        String imagePath = prefs.getString("background image", "");
        if(!imagePath.equalsIgnoreCase("")) {
            // The path joins the external storage root directory with a fixed file name.
            String filePath = Environment.getExternalStorageDirectory() + "/selectedImageByUser.png";
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // An inSampleSize of 8 keeps every eighth pixel in each direction. A 2400x1600 image
            // decodes to 300x200, one sixty-fourth of the pixels.
            bounds.inSampleSize = 8;
            // decodeFile returns null when the file cannot be read or decoded.
            Bitmap bm = BitmapFactory.decodeFile(filePath, bounds);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bm);

            // setBackground exists from API 16; older versions need setBackgroundDrawable instead.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                relativeLayout.setBackground(bitmapDrawable);
            } else {
                relativeLayout.setBackgroundDrawable(bitmapDrawable);
            }
        }
        else
            relativeLayout.setBackgroundResource(R.drawable.ic_screen_background);
    }

    /**
     * This method handle Google Analytics
     */
    private void updateGoogleAnalytics() {
        // The application context must be an AnalyticsApplication or this cast throws
        // ClassCastException. Apart from the cast, the method only logs the screen name together
        // with the display name.
        AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();

        Log.i(TAG, "Setting screen name: " + TAG +" "+ SettersAndGetters.getDisplayName());

    }

    @Override
    public void onAttach(Activity activity) {
        // Casting here means a host without OnBackButtonPushedListener fails at attach time, with
        // a message naming the activity, rather than later when the back button is tapped.
        super.onAttach(activity);
        if (D) Log.d(TAG, "onAttach");
        try {
            mCallback = (OnBackButtonPushedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnBackButtonPushedListener");
        }
    }

    /**
     * This method will setup view for screen
     * @param inflater  Inflater
     * @param container This is the view group
     * @return  View.
     */
    private View screenSetup(LayoutInflater inflater, ViewGroup container) {
        if (D) Log.d(TAG, "screenSetup");

        View rootView = null;
        // The cloned inflater applies AppTheme to the inflated views, whatever theme the host
        // activity uses.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));

            // Both orientations inflate the same layout id, so this check changes only the log
            // line.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (D) Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                rootView = localInflater.inflate(R.layout.fragment_remote_control_ic_layout, container, false);
            } else {
                if (D) Log.d(TAG, "---> ORIENTATION_PORTRAIT");
                rootView = localInflater.inflate(R.layout.fragment_remote_control_ic_layout, container, false);
            }

        return rootView;
    }

    /**
     * This methid will initialize the views for screen
     * @param rootView Root view
     */
    private void initViews(View rootView) {
        if (D) Log.d(TAG, "initViews");

        localeBackButton = (Button)rootView.findViewById(R.id.ic_back_button);
        buttonIcA = (Button)rootView.findViewById(R.id.ic_channel_a_button);
        buttonIcB = (Button)rootView.findViewById(R.id.ic_channel_b_button);
        buttonConfrence = (Button)rootView.findViewById(R.id.ic_confrence_button);
        buttonO2O = (Button)rootView.findViewById(R.id.ic_o2o_button);
        buttonCtl = (Button)rootView.findViewById(R.id.ic_ctl_button);
        buttonProductUpgrade = (Button)rootView.findViewById(R.id.product_upgrade_button);
        relativeLayout = (RelativeLayout)rootView.findViewById(R.id.RelativeLayout1);


        // setButtonsInitState runs first and draws drawables and text from the states.
        // setButtonInitStateByDevice then changes only visibility, so device rules can hide any
        // button but never restyle one. Listeners are attached last and read the same state fields
        // at tap time.
        setButtonsInitState();
        setButtonInitStateByDevice();
        buttonsOnClick();

    }

    /**
     * This Method will execute on all buttons click
     */
    private void buttonsOnClick() {

        // Passes the remote-control category and this fragment's id to the host activity, which
        // decides where to navigate.
        localeBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_REMOTE_CONTROL, FragmentManagerLogic.FRAGMENT_IC);
            }
        });

        buttonIcA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Button A passes 0 as the second argument, button B passes 1, and the conference
                // button's channel path passes 2; the calls are otherwise the same. ON sends the
                // call command and OFF sends the stop command.
                if(ic_a_button_state == BUTTON_STATE_ON)
                {
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_CALL_INTERCOM, 0, 0, 0, 0.0);
                }
                else if(ic_a_button_state == BUTTON_STATE_OFF)
                {
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_STOP_INTERCOM, 0, 0, 0, 0.0);
                }
                else if(ic_a_button_state == BUTTON_STATE_FADED)
                {
                    // A faded A button stays enabled, so a tap reaches this dialog, which names
                    // rider A as not paired.
                    riderNotPairedPopUpMessage(R.string.rider_A);
                }

            }
        });

        buttonIcB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same mapping as button A, with 1 as the second argument and rider B named in the
                // dialog.
                if(ic_b_button_state == BUTTON_STATE_ON)
                {
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_CALL_INTERCOM, 1, 0, 0, 0.0);
                }
                else if(ic_b_button_state == BUTTON_STATE_OFF)
                {
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_STOP_INTERCOM, 1, 0, 0, 0.0);
                }
                else if(ic_b_button_state == BUTTON_STATE_FADED)
                {
                    riderNotPairedPopUpMessage(R.string.rider_B);
                }

            }
        });

        buttonConfrence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Two command families. A device code other than 11, together with a missing rider
                // or device code 16, 19 or 24, sends the raw commands 158 and 152; everything else
                // uses the channel-2 intercom commands. Example: device 16 with both riders
                // present takes the first path, because 16 satisfies the inner OR. Device 11
                // always takes the second.
                if(SettersAndGetters.getDeviceConnected() != 11 &&
                        (PPFModel.getInstance().getRider_A_active() != has_rider_A ||
                                PPFModel.getInstance().getRiders_B_C_active() != has_riders_B_C ||
                                SettersAndGetters.getDeviceConnected() ==  16
                                || SettersAndGetters.getDeviceConnected() ==  19
                                || SettersAndGetters.getDeviceConnected() ==  24) )
                {
                    // In this path a faded state matches no branch, so the tap sends nothing.
                    if(confrence_button_state == BUTTON_STATE_ON)
                    {
                        Packetier.packetCreatorControlCommand(158, 0, 1, 0, 0.0);
                    }
                    else if(confrence_button_state == BUTTON_STATE_OFF)
                    {
                        Packetier.packetCreatorControlCommand(152, 0, 0, 0, 0.0);
                    }
                }
                else
                {
                    if(confrence_button_state == BUTTON_STATE_ON)
                    {
                        Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_CALL_INTERCOM, 2, 0, 0, 0.0);
                    }
                    else if(confrence_button_state == BUTTON_STATE_OFF)
                    {
                        Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_STOP_INTERCOM, 2, 0, 0, 0.0);
                    }
                    else if(confrence_button_state == BUTTON_STATE_FADED)
                    {
                        // Only the channel path reports an unpaired rider, and it names rider C.
                        riderNotPairedPopUpMessage(R.string.rider_C);
                    }
                }


            }
        });

        buttonCtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Decline is checked first because configuration 20 sets ctl_button_state to OFF
                // together with decline ON. Checking CTL first would treat a tap on an incoming
                // CTL as stopping CTL instead of rejecting it.
                if (decline_ctl_button_state == BUTTON_STATE_ON)
                {
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_REJECT_CTL, 0, 0, 0, 0.0);
                }
                else if(ctl_button_state == BUTTON_STATE_ON)
                {
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_START_CTL, 0, 0, 0, 0.0);

                }
                else if(ctl_button_state == BUTTON_STATE_OFF)
                {
                    // With CTL OFF, the stop command depends on the service state read at tap
                    // time. A value of 19 sends stop CTL; any other value stops the intercom on
                    // the channel number returned by getConnectivityO2oChannelNum.
                    if(ServiceStructures.getStateHSState() == 19)
                        Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_STOP_CTL, 0, 0, 0, 0.0);
                    else
                        Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_STOP_INTERCOM,
                                ServiceStructures.getConnectivityO2oChannelNum(), 0, 0, 0.0);
                }

            }
        });


        buttonO2O.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Device code 23, or code 22 with riders B/C present, makes this button send the
                // same raw 158 and 152 commands as the conference button. A faded state then sends
                // nothing, and the answer and buddies branches below are never reached.
                if(SettersAndGetters.getDeviceConnected() == 23 ||
                        (SettersAndGetters.getDeviceConnected() == 22 &&
                                PPFModel.getInstance().getRiders_B_C_active() == has_riders_B_C))
                {
                    if(o2o_button_state == BUTTON_STATE_ON)
                    {
                        Packetier.packetCreatorControlCommand(158, 0, 1, 0, 0.0);
                    }
                    else if(o2o_button_state == BUTTON_STATE_OFF)
                    {
                        Packetier.packetCreatorControlCommand(152, 0, 0, 0, 0.0);
                    }
                }
                else if(answer_ctl_button_state == BUTTON_STATE_ON)
                {
                    // Answer is checked before the one-to-one state because configuration 20
                    // leaves o2o FADED with answer ON.
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_ANSWER, 0, 0, 0, 0.0);
                }
                else if(o2o_button_state == BUTTON_STATE_OFF)
                {
                    // An active one-to-one session is stopped on the channel number read from
                    // ServiceStructures at the moment of the tap.
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_STOP_INTERCOM,
                            ServiceStructures.getConnectivityO2oChannelNum(), 0,0, 0.0);
                }
                else
                {
                    // Every state not handled above, ON or FADED, reaches this branch. The buddies
                    // list replaces the content frame and is added to the back stack, so Back
                    // returns here, unlike the transaction in openConnectivityScreen.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, new BuddiesDialogFragment(), "o2o_dialog");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }

            }
        });

        buttonProductUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only device code 22 with riders B/C absent reacts to the tap; any other
                // combination ignores it.
                if(SettersAndGetters.getDeviceConnected() == 22 &&
                        PPFModel.getInstance().getRiders_B_C_active() == dont_have_riders_B_C)
                    ppfPopUpMessage();
            }
        });



    }

    /**
     * It will initialize the buttons state.
     */
    private void setButtonsInitState() {

        if (D) Log.d(TAG, "setButtonsInitState");

        // OFF draws the pressed drawable with the end title. FADED draws a grey disabled look but
        // leaves the button enabled, so the unpaired-rider dialog can open. ON uses the normal
        // selector with the channel title.
        if(ic_a_button_state == BUTTON_STATE_OFF)
        {
            buttonIcA.setBackgroundResource(R.drawable.ic_screen_channel_a_button_pressed);
            buttonIcA.setTextColor(Color.WHITE);
            buttonIcA.setText(R.string.end_title);
        }
        else if (ic_a_button_state == BUTTON_STATE_FADED)
        {
            buttonIcA.setBackgroundResource(R.drawable.ic_screen_channel_a_button_disabled);
            buttonIcA.setTextColor(Color.parseColor("#9f9f9f"));
            buttonIcA.setText(R.string.channel_title);
        }
        else
        {
            buttonIcA.setBackgroundResource(R.drawable.button_state_ic_channel_a_button);
            buttonIcA.setTextColor(Color.WHITE);
            buttonIcA.setText(R.string.channel_title);
        }

        // Same three-way mapping as button A, using the channel B drawables.
        if(ic_b_button_state == BUTTON_STATE_OFF)
        {
            buttonIcB.setBackgroundResource(R.drawable.ic_screen_channel_b_button_pressed);
            buttonIcB.setTextColor(Color.WHITE);
            buttonIcB.setText(R.string.end_title);
        }
        else if (ic_b_button_state == BUTTON_STATE_FADED)
        {
            buttonIcB.setBackgroundResource(R.drawable.ic_screen_channel_b_button_disabled);
            buttonIcB.setTextColor(Color.parseColor("#9f9f9f"));
            buttonIcB.setText(R.string.channel_title);
        }
        else
        {
            buttonIcB.setBackgroundResource(R.drawable.button_state_ic_channel_b_button);
            buttonIcB.setTextColor(Color.WHITE);
            buttonIcB.setText(R.string.channel_title);
        }


        // Chooses the conference button's look. It takes the icon style, with no text set, when
        // the device code is 16, 19 or 24, or when the device is not 11 and rider A or riders B/C
        // are missing; otherwise it takes the channel C style with text. Example: device 19 with
        // both riders present gets the icon style.
        if(SettersAndGetters.getDeviceConnected() != 11 &&
                (PPFModel.getInstance().getRider_A_active() != has_rider_A ||
                        PPFModel.getInstance().getRiders_B_C_active() != has_riders_B_C  )
                || SettersAndGetters.getDeviceConnected() ==  16
                || SettersAndGetters.getDeviceConnected() ==  19
                || SettersAndGetters.getDeviceConnected() ==  24)
        {
            if(confrence_button_state == BUTTON_STATE_OFF)
            {
                buttonConfrence.setBackgroundResource(R.drawable.ic_screen_channel_confrence_button_pressed);
                buttonConfrence.setTextColor(Color.WHITE);
            }
            else if(confrence_button_state == BUTTON_STATE_FADED)
            {
                buttonConfrence.setBackgroundResource(R.drawable.button_state_ic_confrence_button);
                // In the icon style a faded conference button is disabled, so taps no longer reach
                // the listener.
                buttonConfrence.setEnabled(false);
                buttonConfrence.setTextColor(Color.parseColor("#9f9f9f"));
            }
            else
            {
                buttonConfrence.setBackgroundResource(R.drawable.button_state_ic_confrence_button);
                buttonConfrence.setTextColor(Color.WHITE);
            }

        }
        else
        {
            // In the channel C style a faded button stays enabled, so a tap can show the rider C
            // dialog.
            if (confrence_button_state == BUTTON_STATE_OFF) {
                buttonConfrence.setBackgroundResource(R.drawable.ic_screen_channel_c_button_pressed);
                buttonConfrence.setTextColor(Color.WHITE);
                buttonConfrence.setText(R.string.end_title);
            } else if (confrence_button_state == BUTTON_STATE_FADED) {
                buttonConfrence.setBackgroundResource(R.drawable.ic_screen_channel_c_button_disabled);
                buttonConfrence.setTextColor(Color.parseColor("#9f9f9f"));
                buttonConfrence.setText(R.string.channel_title);
            } else {
                buttonConfrence.setBackgroundResource(R.drawable.button_state_ic_channel_c_button);
                buttonConfrence.setTextColor(Color.WHITE);
                buttonConfrence.setText(R.string.channel_title);
            }
        }

        // ON and FADED use the same selector drawable; FADED differs only in that the button is
        // disabled.
        if(ctl_button_state == BUTTON_STATE_ON)
        {
            buttonCtl.setBackgroundResource(R.drawable.button_state_ic_ctl_button);
            buttonCtl.setText("");
        }
        else if(ctl_button_state == BUTTON_STATE_OFF)
        {
            // With CTL OFF the button shows the decline title when an incoming CTL can be
            // answered, or the pressed drawable otherwise. An answer state of OFF matches neither
            // branch, and the button keeps its inflated look.
            if(answer_ctl_button_state == BUTTON_STATE_ON)
            {
                buttonCtl.setBackgroundResource(R.drawable.button_state_global_ic_ctl_button);
                buttonCtl.setText(R.string.ctl_decline_title);
                // getTextSize returns pixels, so the size is written back in COMPLEX_UNIT_PX at 90
                // percent of the current value; 40 px becomes 36 px. onCreateView inflates a fresh
                // view each time, so the reduction is applied once per view.
                buttonCtl.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (buttonCtl.getTextSize() - buttonCtl.getTextSize() * 0.1));
            }
            else if(answer_ctl_button_state == BUTTON_STATE_FADED)
            {
                buttonCtl.setBackgroundResource(R.drawable.ic_screen_ctl_button_pressed);
                buttonCtl.setText("");
            }
        }
        else
        {
            buttonCtl.setBackgroundResource(R.drawable.button_state_ic_ctl_button);
            buttonCtl.setEnabled(false);
            buttonCtl.setText("");
        }

        // Text style when both riders are present and the device code is not 16, 19 or 24. Any
        // other combination uses the icon style below, where the ON and FADED cases set no text.
        if(PPFModel.getInstance().getRider_A_active() == has_rider_A &&
                PPFModel.getInstance().getRiders_B_C_active() == has_riders_B_C
                && SettersAndGetters.getDeviceConnected() !=  16
                && SettersAndGetters.getDeviceConnected() !=  19
                && SettersAndGetters.getDeviceConnected() !=  24)
        {
            if(o2o_button_state == BUTTON_STATE_OFF)
            {
                buttonO2O.setBackgroundResource(R.drawable.ic_screen_channel_confrence_button_pressed_new);
                buttonO2O.setTextColor(Color.WHITE);
                buttonO2O.setText(R.string.end_title);
                // Scaled to 80 percent: 40 px becomes 32 px. Every branch in this text style
                // shrinks the text, by 10 or 20 percent depending on the branch.
                buttonO2O.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (buttonO2O.getTextSize() - buttonO2O.getTextSize() * 0.2));
            }
            else if(o2o_button_state == BUTTON_STATE_ON)
            {
                buttonO2O.setBackgroundResource(R.drawable.button_state_ic_confrence_button_new);
                buttonO2O.setTextColor(Color.WHITE);
                buttonO2O.setText(R.string.channel_title);
                buttonO2O.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (buttonO2O.getTextSize() - buttonO2O.getTextSize()*0.2));
            }
            else if(answer_ctl_button_state == BUTTON_STATE_ON)
            {
                // Reached only when o2o is FADED and answer is ON, as in configuration 20. The
                // button becomes the answer action, matching the listener's answer branch.
                buttonO2O.setBackgroundResource(R.drawable.button_state_global_ic_ctl_button);
                buttonO2O.setText(R.string.ctl_answer_title);
                buttonO2O.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (buttonO2O.getTextSize() - buttonO2O.getTextSize() * 0.1));
            }
            else
            {
                // A faded button is disabled here, so the buddies list cannot be opened from it.
                buttonO2O.setBackgroundResource(R.drawable.ic_screen_channel_confrence_button_disabled_new);
                buttonO2O.setEnabled(false);
                buttonO2O.setText(R.string.channel_title);
                buttonO2O.setTextColor(Color.parseColor("#9f9f9f"));
                buttonO2O.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (buttonO2O.getTextSize() - buttonO2O.getTextSize()*0.2));
            }

        }
        else
        {

            if(o2o_button_state == BUTTON_STATE_ON)
            {
                buttonO2O.setBackgroundResource(R.drawable.button_state_ic_o2o_button);
                buttonO2O.setText("");
            }
            else if(o2o_button_state == BUTTON_STATE_OFF)
            {
                // For OFF in the icon style only the drawable changes; the text keeps whatever the
                // layout set.
                buttonO2O.setBackgroundResource(R.drawable.ic_screen_o2o_button_pressed);
            }
            else if(answer_ctl_button_state == BUTTON_STATE_ON)
            {
                buttonO2O.setBackgroundResource(R.drawable.button_state_global_ic_ctl_button);
                buttonO2O.setText(R.string.ctl_answer_title);
                buttonO2O.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (buttonO2O.getTextSize() - buttonO2O.getTextSize() * 0.1));
            }
            else
            {
                // Disabling the faded icon-style button also keeps its taps from reaching the
                // buddies branch of the listener.
                buttonO2O.setBackgroundResource(R.drawable.button_state_ic_o2o_button);
                buttonO2O.setEnabled(false);
                buttonO2O.setText("");
            }

        }


        // Both branches hide the upgrade button, so this method never makes it visible.
        if(SettersAndGetters.getDeviceConnected() == 22 &&
                PPFModel.getInstance().getRiders_B_C_active() == dont_have_riders_B_C)
        {
            buttonProductUpgrade.setVisibility(View.GONE);
        }
        else
        {
            buttonProductUpgrade.setVisibility(View.GONE);
        }


    }

    /**
     * This Method will set all icons and buttons states by configuration.
     * @param configurationSet Configuration Set
     */
    private void setScreenByConfigurationSet(int configurationSet) {

        if (D) Log.d(TAG, "setScreenByConfigurationSet - " + configurationSet);

        // init to false
        isCtlIncomingState = false;

        // Maps the screen-state code to the seven button states. Code 23 and codes with no case
        // leave every field as it was. A new instance keeps its FADED defaults, while a reused
        // instance keeps the last mapped states.
        switch (configurationSet) {

            case 0:

                // Case 0 offers only CTL and one-to-one; channels A, B and conference are faded.
                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_ON;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 1:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_ON;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 2:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_ON;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 3:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_ON;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 4:

                // Cases 4 to 7 repeat cases 0 to 3 with the one-to-one button faded.
                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 5:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 6:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 7:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 8:

                // Cases 8 to 11 repeat cases 0 to 3 with CTL faded. Cases 12 to 15 repeat them
                // with both CTL and one-to-one faded.
                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_ON;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 9:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_ON;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 10:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_ON;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED;

                break;

            case 11:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_ON;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED;

                break;

            case 12:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED;

                break;

            case 13:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED;

                break;

            case 14:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED;

                break;

            case 15:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED;

                break;

            case 16:

                // Cases 16 to 19 put channel A or B in OFF, so that button shows the end title and
                // sends the stop command.
                ic_a_button_state = BUTTON_STATE_OFF;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED;

                break;

            case 17:

                ic_a_button_state = BUTTON_STATE_OFF;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED;

                break;

            case 18:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_OFF;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED;

                break;

            case 19:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_OFF;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED;

                break;

            case 20:

                // Case 20 is the only case with answer and decline ON and the only one that sets
                // isCtlIncomingState. Traced: the CTL button shows the decline title and sends
                // reject. The one-to-one button shows the answer title and sends answer, unless
                // device code 23, or 22 with riders B/C, takes the raw-command path first, where
                // FADED sends nothing.
                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_OFF;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_ON;
                decline_ctl_button_state = BUTTON_STATE_ON;

                isCtlIncomingState = true;

                break;

            case 21:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_FADED;
                // CTL OFF alone: a tap sends stop CTL or stops the one-to-one channel, depending
                // on the service state.
                ctl_button_state = BUTTON_STATE_OFF;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED;

                break;

            case 22:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                // One-to-one OFF alone: the button ends the session through the listener's stop
                // branch, unless device code 23 or 22 routes the tap to command 152.
                o2o_button_state = BUTTON_STATE_OFF;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED;

                break;

            case 23:

                // Leaves all states unchanged, like the default branch.
                if (D) Log.d(TAG, "---> IC_CONFIGURATION_SET_NO_ACCESS");

                break;

            case 24:

                // From case 24 onward the conference state varies separately from A and B. For
                // example, case 24 offers conference and CTL while both channels are faded.
                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 25:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 26:

                // A and B are offered without the conference button.
                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 27:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 28:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 29:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 30:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 31:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 32:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 33:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 34:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 35:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 36:

                ic_a_button_state = BUTTON_STATE_OFF;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 37:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_OFF;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 38:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                // Conference OFF. Depending on the device and rider test in the listener, a tap
                // either stops channel 2 or sends command 152.
                confrence_button_state = BUTTON_STATE_OFF;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 39:

                ic_a_button_state = BUTTON_STATE_OFF;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 40:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_OFF;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 41:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 42:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_ON;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 43:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 44:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 45:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_ON;
                o2o_button_state = BUTTON_STATE_ON;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 46:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 47:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_ON;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 48:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 49:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 50:

                ic_a_button_state = BUTTON_STATE_OFF;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 51:

                ic_a_button_state = BUTTON_STATE_OFF;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 52:

                ic_a_button_state = BUTTON_STATE_OFF;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_ON;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 53:

                ic_a_button_state = BUTTON_STATE_OFF;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 54:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_OFF;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 55:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_OFF;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 56:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_OFF;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_ON;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 57:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_OFF;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 58:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_OFF;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 59:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_OFF;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 60:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_OFF;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 61:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_OFF;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 62:

                // Cases 62 and 63 set A, B and one-to-one to OFF at once; case 63 also offers the
                // conference button.
                ic_a_button_state = BUTTON_STATE_OFF;
                ic_b_button_state = BUTTON_STATE_OFF;
                confrence_button_state = BUTTON_STATE_FADED;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_OFF;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 63:

                ic_a_button_state = BUTTON_STATE_OFF;
                ic_b_button_state = BUTTON_STATE_OFF;
                confrence_button_state = BUTTON_STATE_ON;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_OFF;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 64:

                ic_a_button_state = BUTTON_STATE_FADED;
                ic_b_button_state = BUTTON_STATE_OFF;
                confrence_button_state = BUTTON_STATE_OFF;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 65:

                ic_a_button_state = BUTTON_STATE_ON;
                ic_b_button_state = BUTTON_STATE_OFF;
                confrence_button_state = BUTTON_STATE_OFF;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 66:

                ic_a_button_state = BUTTON_STATE_OFF;
                ic_b_button_state = BUTTON_STATE_FADED;
                confrence_button_state = BUTTON_STATE_OFF;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            case 67:

                ic_a_button_state = BUTTON_STATE_OFF;
                ic_b_button_state = BUTTON_STATE_ON;
                confrence_button_state = BUTTON_STATE_OFF;
                ctl_button_state = BUTTON_STATE_FADED;
                o2o_button_state = BUTTON_STATE_FADED;
                answer_ctl_button_state = BUTTON_STATE_FADED;
                decline_ctl_button_state = BUTTON_STATE_FADED ;

                break;

            default:
                // Unknown codes only log. The states keep their previous values, as described at
                // the switch.
                if (D) Log.d(TAG, "---> configurationSet default");
                break;
        }

    }

    /**
     * This Method show popup-message in case user click on rider button but rider not paired.
     */
    private void riderNotPairedPopUpMessage(int RiderStringID) {
        // Builds a new dialog on every call. The message formats the display string for
        // RiderStringID into no_rider_paired, so the argument must be a string resource id.
        if (D) Log.d(TAG, "showPopUpMessage");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View titleView = inflater.inflate(R.layout.dialog_title, null);

        TextView textViewTitle = (TextView)titleView.findViewById(R.id.textView_title);

        textViewTitle.setText(R.string.group_limits_4_title);

        // The custom title view replaces the builder's default title, so the dialog shows only the
        // inflated title layout.
        builder.setCustomTitle(titleView);
        // Add the buttons
        // Set up the alert dialog message
        builder.setMessage(getResources().getString(R.string.no_rider_paired, getResources().getString(RiderStringID) ));

        // Confirming leaves activeAlertDialog pointing at this dialog and moves to the
        // connectivity settings screen.
        builder.setPositiveButton(getResources().getString(R.string.add_connectivity_rider), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (D) Log.d(TAG, " ---> onClick Save Changes" + id);

                openConnectivityScreen();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (D) Log.d(TAG, " ---> onClick Save Changes" + id);

                // Only cancel clears the static reference; a dialog closed any other way stays
                // referenced.
                activeAlertDialog = null;

            }
        });

        activeAlertDialog = builder.create();

        // Get the alert dialog buttons reference
        activeAlertDialog.show();
        // Buttons exist only after show() has created them, so the accent colour is applied after
        // that call; getButton would return null before it.
        Button positiveButton = activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        Button negativeButton = activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

    }

    /**
     * This Method load the fragment in case you went to fragment connectivity setting.
     */
    private void openConnectivityScreen()
    {
        if (D) Log.d(TAG, "---> FRAGMENT_SETTINGS_CONNECTIVITY");

        // getFragmentManager returns null when the fragment is not attached. In that case nothing
        // happens and the dialog simply closes.
        if (getFragmentManager() != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Replace whatever is in the fragment_container view with this fragment,
            FragmentSettingsConnectivity fragment = new FragmentSettingsConnectivity();
            new Bundle();
            fragment.setArguments(FragmentManagerLogic.goToFragment(1, 9));
            // This replacement is not added to the back stack, so Back does not return to this
            // screen through the transaction history.
            transaction.replace(R.id.content_frame, fragment);
            // Commit the transaction
            transaction.commit();
        }

    }

    /**
     * Shows the upgrade dialog and records in MyModel that it is open. onStart reopens the dialog
     * while that flag stays true.
     */
    private void ppfPopUpMessage() {
        if (D) Log.d(TAG, "showPopUpMessage");

        // The flag is set before the dialog is built, so it stays true if the dialog is closed
        // without pressing either button.
        MyModel.getInstance().setPpfDialogAppear(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View titleView = inflater.inflate(R.layout.dialog_title, null);

        TextView textViewTitle = (TextView)titleView.findViewById(R.id.textView_title);

        textViewTitle.setText(R.string.group_limits_4_title);

        builder.setCustomTitle(titleView);

        // Add the buttons
        // Set up the alert dialog message
        builder.setMessage(getResources().getString(R.string.paper_feature));

        builder.setPositiveButton(getResources().getString(R.string.upgrade), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (D) Log.d(TAG, " ---> onClick Save Changes" + id);

                // Opens the upgrade page in whichever app handles ACTION_VIEW for a web address.
                // startActivity throws ActivityNotFoundException if no app can.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://intercom-maker.example/community/"));
                startActivity(browserIntent);

                // Either button clears the flag, so the dialog does not reappear on the next
                // onStart.
                MyModel.getInstance().setPpfDialogAppear(false);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (D) Log.d(TAG, " ---> onClick Save Changes" + id);

                MyModel.getInstance().setPpfDialogAppear(false);
                // Cancel also drops the shared dialog reference, as in the rider dialog.
                activeAlertDialog = null;

            }
        });

        activeAlertDialog = builder.create();

        // Get the alert dialog buttons reference
        activeAlertDialog.show();
        // Same order as in riderNotPairedPopUpMessage: the colour is applied after show() has
        // created the buttons.
        Button positiveButton = activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        Button negativeButton = activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

    }

    /**
     * This method Set button init state by Device connected
     */
    private void setButtonInitStateByDevice() {
        if (D) Log.d(TAG, "setButtonInitStateByDevice");

        // Adjusts only visibility, after setButtonsInitState has drawn the buttons. Several device
        // cases only log and leave every button as inflated. The others hide buttons, and some of
        // them also depend on the rider flags.
        switch (SettersAndGetters.getDeviceConnected()) {
            case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:
                if (D) Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_SMARTPACK");

                break;
            case SettersAndGetters.DEVICE_CONNECTED_SHUBERT:
                if (D) Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_SHUBERT");

                break;
            case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:
                if (D) Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_PACKTALK");

                break;
            case SettersAndGetters.DEVICE_CONNECTED_SHOEI:
            case SettersAndGetters.DEVICE_CONNECTED_SRC_PRO:
                if (D) Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_SHOEI , DEVICE_CONNECTED_SRC_PRO");

                break;
            case SettersAndGetters.DEVICE_CONNECTED_G9:
                if (D) Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_G9");

                break;
            case SettersAndGetters.DEVICE_CONNECTED_G9X:
                if (D) Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_G9X");

                break;
            case SettersAndGetters.DEVICE_CONNECTED_Q1:

                if (D) Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_Q1");

                // B, conference and one-to-one are hidden, leaving channel A and CTL.
                buttonIcB.setVisibility(View.GONE);
                buttonConfrence.setVisibility(View.GONE);
                buttonO2O.setVisibility(View.GONE);

                break;

            case SettersAndGetters.DEVICE_CONNECTED_Q3:

                if (D) Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_Q3");

                // The one-to-one button stays visible during an incoming CTL because it then
                // carries the answer action.
                if(!isCtlIncomingState)
                    buttonO2O.setVisibility(View.GONE);

                break;
            case SettersAndGetters.DEVICE_CONNECTED_SMARTH:
                if (D) Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_SMARTH");

                break;
            case SettersAndGetters.DEVICE_CONNECTED_QZ:

                if (D) Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_QZ");

                buttonIcB.setVisibility(View.GONE);
                buttonConfrence.setVisibility(View.GONE);
                buttonO2O.setVisibility(View.GONE);

                break;
            case SettersAndGetters.DEVICE_CONNECTED_LOUIS:

                if (D) Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_LOUIS");

                // Conference is always hidden here. One-to-one follows the same incoming-CTL rule
                // as the previous case.
                buttonConfrence.setVisibility(View.GONE);

                if(!isCtlIncomingState)
                    buttonO2O.setVisibility(View.GONE);

                break;
            case SettersAndGetters.DEVICE_CONNECTED_URBAN:

                if (D) Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_URBAN");

                buttonIcB.setVisibility(View.GONE);
                buttonConfrence.setVisibility(View.GONE);
                buttonO2O.setVisibility(View.GONE);

                break;
            case SettersAndGetters.DEVICE_CONNECTED_FREECOM1:
                if (D) Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_FREECOM1");

                // All five buttons are hidden first. Channel A and CTL are then shown only when
                // rider A is present, while B, conference and one-to-one stay hidden whatever the
                // riders B/C flag.
                buttonIcA.setVisibility(View.GONE);
                buttonIcB.setVisibility(View.GONE);
                buttonConfrence.setVisibility(View.GONE);
                buttonO2O.setVisibility(View.GONE);
                buttonCtl.setVisibility(View.GONE);

                if(PPFModel.getInstance().getRider_A_active() == has_rider_A) {
                    buttonIcA.setVisibility(View.VISIBLE);
                    buttonCtl.setVisibility(View.VISIBLE);
                }
                else {
                    buttonIcA.setVisibility(View.GONE);
                    buttonCtl.setVisibility(View.GONE);
                }

                break;
            case SettersAndGetters.DEVICE_CONNECTED_FREECOM2:
                if (D) Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_FREECOM2");

                // Only B, conference and one-to-one depend on the riders B/C flag here; A and CTL
                // keep their inflated visibility.
                buttonIcB.setVisibility(View.GONE);
                buttonConfrence.setVisibility(View.GONE);
                buttonO2O.setVisibility(View.GONE);

                if (PPFModel.getInstance().getRiders_B_C_active() == has_riders_B_C) {
                    buttonIcB.setVisibility(View.VISIBLE);
                    buttonConfrence.setVisibility(View.VISIBLE);
                    buttonO2O.setVisibility(View.VISIBLE);
                }
                else {
                    buttonIcB.setVisibility(View.GONE);
                    buttonConfrence.setVisibility(View.GONE);
                    buttonO2O.setVisibility(View.GONE);
                }

                break;

            case SettersAndGetters.DEVICE_CONNECTED_FREECOM4:
                if (D) Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_FREECOM4");

                break;

            default:
                if (D) Log.d(TAG, "---> setButtonInitStateByDevice default");

                // Unlisted devices show A and CTL only when rider A is present, and B, conference
                // and one-to-one only when riders B/C are present. Example: a rider A flag of 1
                // and a riders B/C flag of 0 leaves A and CTL visible and hides the other three.
                if(PPFModel.getInstance().getRider_A_active() == has_rider_A) {
                    buttonIcA.setVisibility(View.VISIBLE);
                    buttonCtl.setVisibility(View.VISIBLE);
                }
                else {
                    buttonIcA.setVisibility(View.GONE);
                    buttonCtl.setVisibility(View.GONE);
                }

                if (PPFModel.getInstance().getRiders_B_C_active() == has_riders_B_C) {
                    buttonIcB.setVisibility(View.VISIBLE);
                    buttonConfrence.setVisibility(View.VISIBLE);
                    buttonO2O.setVisibility(View.VISIBLE);
                }
                else {
                    buttonIcB.setVisibility(View.GONE);
                    buttonConfrence.setVisibility(View.GONE);
                    buttonO2O.setVisibility(View.GONE);
                }

                break;
        }
    }

}
