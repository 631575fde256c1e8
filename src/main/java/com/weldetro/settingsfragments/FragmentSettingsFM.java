/*
 * Shows and edits FM radio settings: an RDS on/off toggle, a worldwide or Japan band choice, and
 * six preset station frequencies. When the view is built, stored values are copied from
 * SettersAndGetters into private working fields. Every edit changes only those fields, and
 * isChangesMade compares them with the stored values to set the shared save-pending flag. Save
 * asks for confirmation, then beginSavingDialog writes the fields back, swaps preset lists through
 * JSON in SharedPreferences when the band changed, and starts the saving progress fragment.
 * Dialogs and the toast are kept in static fields that lifecycle callbacks dismiss and clear.
 */
package com.weldetro.settingsfragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customviews.MyScrollView;
import com.weldetro.dialogs.SavingProgressDialogFragment;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragmentSettingsFM extends Fragment {
    //Debug
    private static final String TAG = "Fragment Settings FM";
    /**
     * Gates the debug logging in this class on Debug.DEBUG_FRAGMENT_SETTINGS_FM; when it is false,
     * every Log.d call guarded by it is skipped and only the unguarded log lines run.
     */
    private static final boolean D = Debug.DEBUG_FRAGMENT_SETTINGS_FM;

    /**
     * Static, so one value is shared by every instance: onSaveInstanceState sets it and
     * onCreateView reads it and clears it, so dialogs built before recreation are forgotten once.
     */
    public static boolean oriantaion_happened = false;
    /**
     * The container passed to onCreateView; setupSeekerInDialog inflates the seek-bar layout
     * against it with attachToRoot false, so the container only supplies layout parameters.
     */
    ViewGroup viewGroup;

    //General
    private int TOGGLE_STATE_OFF = 0;
    /**
     * Values held by rds_param_status; isChangesMade and beginSavingDialog compare these numbers,
     * not the ToggleButton's checked state.
     */
    private int TOGGLE_STATE_ON = 1;
    /**
     * Values held by fm_band_param_status; they match FM_BAND_OPERATION_STATE_WORLDWIDE and _JAPAN
     * (1 and 2), which openFmBandSettingsDialog assigns, so both pairs can be compared against the
     * same field.
     */
    private int FM_BAND_REGION_STATE_WORLDWIDE = 1;
    private int FM_BAND_REGION_STATE_JAPAN = 2;
    /**
     * Working RDS state, TOGGLE_STATE_ON or TOGGLE_STATE_OFF; beginSavingDialog stores 1 for ON
     * and 0 for anything else.
     */
    private int rds_param_status;
    /**
     * Working band choice, one of the two region states; it becomes a stored region only in
     * beginSavingDialog.
     */
    private int fm_band_param_status;
    /**
     * Working copies of preset slots 0 to 5 in SettersAndGetters, changed by the manual entry
     * dialog and the seek-bar dialog and compared with exact double equality in isChangesMade.
     */
    private double fmStation1Value;
    private double fmStation2Value;
    private double fmStation3Value;
    private double fmStation4Value;
    private double fmStation5Value;
    private double fmStation6Value;

    private MyScrollView scrollview;
    /**
     * Set true when a touch starts on the scroll view and false when MyScrollView reports that
     * scrolling stopped; while true, taps on the help texts are ignored, so a scroll gesture does
     * not open a help dialog.
     */
    private boolean disable_view = false;

    //Dialog
    private final int TOTAL_TICKS_NORMAL = 206;
    /**
     * Seek-bar tick counts; max progress is the count minus one, so worldwide spans 205 × 0.1 =
     * 20.5 above the region minimum and Japan spans 139 × 0.1 = 13.9.
     */
    private final int TOTAL_TICKS_JAPAN = 140;
    private final double TICK_TO_FREQ_DIFF = 0.1;
    /**
     * Frequency picked in the seek-bar dialog; setupSeekerInDialog seeds it with the station's
     * current value, each progress change replaces it, and that dialog's OK button reads it.
     */
    private double seeker_result = 0;
    /**
     * Static value parsed by the manual entry dialog; it is set just before
     * checkFmStationValidation, and saveStation reads this field rather than a parameter.
     */
    private static double fm_station;
    private int FM_BAND_OPERATION_STATE_WORLDWIDE = 1;
    private int FM_BAND_OPERATION_STATE_JAPAN = 2;

    //Dialogs
    public static AlertDialog activeAlertDialog;
    /**
     * Static slots for open dialogs: activeAlertDialog holds the last save, help, band or
     * manual-entry dialog shown, and edtiStationAlert holds the seek-bar dialog. Each show
     * overwrites its slot, and the button handlers null it after closing.
     */
    public static AlertDialog edtiStationAlert;

    //Toast
    private static Toast activeToast;

    //Help Dialogs
    private final int RDS_DIALOG = 0;
    /**
     * Arguments for openOptionsHelpDialog that choose which help text appears; any other value
     * falls back to the RDS text.
     */
    private final int FM_BAND_DIALOG = 1;

    //Button States
    private final int BUTTON_STATE_FADED = 0;
    private final int BUTTON_STATE_OFF = 1;
    private final int BUTTON_STATE_ON = 2;


    //Layouts
    private RelativeLayout layoutFmBand;


    private int specific_station_button_state = BUTTON_STATE_FADED;

    //Progress Dialog
    private SavingProgressDialogFragment saving_dialog_frag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (D) Log.d(TAG, "onCreate +++");
        // Retaining the instance keeps these fields across configuration changes; onCreateView
        // still rebuilds the views and reloads the working values from SettersAndGetters.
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
        // Dialogs are only dismissed here, not cleared; onCreateView drops them after a rotation.
        if (edtiStationAlert != null) {
            edtiStationAlert.dismiss();
        }
        if (activeAlertDialog != null) {
            activeAlertDialog.dismiss();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (D) Log.d(TAG, "onDestroy ---");
        // References are dropped when the fragment itself is destroyed or, after a rotation, in
        // onCreateView; onStop keeps them.
        if (edtiStationAlert != null) {
            edtiStationAlert = null;
        }
        if (activeAlertDialog != null) {
            activeAlertDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (D) Log.d(TAG, "onSaveInstanceState ---");
        // Read by onCreateView to drop a dialog that onStop dismissed. The flag is static, so
        // every instance of this fragment shares it.
        oriantaion_happened = true;

        super.onSaveInstanceState(outState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (D) Log.d(TAG, "onCreateView +++");
        viewGroup = container;
        // Records this screen as the active general fragment in SettersAndGetters before its
        // layout is built.
        SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_FM);

        /*
         *Create Screen
         */
        // Generate the layout to be used for this fragment
        View view = screenSetup(inflater, container);
        // Applies the language stored in SettersAndGetters to the host activity through AppUtils.
        AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());

        /*
         *Create Layout
         */
        initViews(view);

        // After recreation the dialogs that onStop dismissed are dropped, since they were built on
        // the previous activity. The flag is then cleared.
        if (oriantaion_happened) {
            activeAlertDialog = null;
            edtiStationAlert = null;
            oriantaion_happened = false;
        }

        /*
         * Log the screen name for analytics
         */
        updateGoogleAnalytics();

        return view;
    }

    /**
     * Writes the screen tag and the display name from SettersAndGetters to the info log;
     * onCreateView calls it last, so it runs on every view rebuild.
     */
    private void updateGoogleAnalytics(){
        AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();
        Log.i(TAG, "Setting screen name: " + TAG + " " + SettersAndGetters.getDisplayName());
    }

    /**
     * Choose the screen layout according to device screen size and screen orientation
     * @return View to be used for the Fragment
     */
    private View screenSetup(LayoutInflater inflater, ViewGroup container){
        if (D) Log.d(TAG, "screenSetup");

        // Cloning the inflater with a ContextThemeWrapper makes every view inflated here use
        // R.style.AppTheme, whatever theme the host uses.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        // Both orientation branches inflate the same layout, so the orientation check only changes
        // which debug line is logged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            if (D) Log.d(TAG, "---> ORIENTATION_LANDSCAPE");

            return localInflater.inflate(R.layout.fragment_settings_fm_layout, container, false);

        }else {
            //Config.ORIENTATION_PORTRAIT
            if (D) Log.d(TAG, "---> ORIENTATION_PORTRAIT");

            return localInflater.inflate(R.layout.fragment_settings_fm_layout, container, false);

        }




    }

    /**
     * Binds views, finds or creates the progress fragment, loads stored values, sets the panel's
     * visibility and then attaches listeners. setParamsInitState needs the views bound above it,
     * and isChangesMade needs the working fields it fills.
     */
    private void initViews(View rootView) {
        if (D) Log.d(TAG, "initViews");

        buttonRDS = (ToggleButton) rootView.findViewById(R.id.fm_settings_rds_button);

        buttonFmBand = (Button) rootView.findViewById(R.id.fm_settings_fm_band_button);

        buttonFmStation1Edit = (Button) rootView.findViewById(R.id.fm_settings_station_1_button);

        buttonFmStation2Edit = (Button) rootView.findViewById(R.id.fm_settings_station_2_button);

        buttonFmStation3Edit = (Button) rootView.findViewById(R.id.fm_settings_station_3_button);

        buttonFmStation4Edit = (Button) rootView.findViewById(R.id.fm_settings_station_4_button);

        buttonFmStation5Edit = (Button) rootView.findViewById(R.id.fm_settings_station_5_button);

        buttonFmStation6Edit = (Button) rootView.findViewById(R.id.fm_settings_station_6_button);


        TextFmStation1 = (TextView) rootView.findViewById(R.id.fm_settings_station_1_text);
        TextFmStation2 = (TextView) rootView.findViewById(R.id.fm_settings_station_2_text);
        TextFmStation3 = (TextView) rootView.findViewById(R.id.fm_settings_station_3_text);
        TextFmStation4 = (TextView) rootView.findViewById(R.id.fm_settings_station_4_text);
        TextFmStation5 = (TextView) rootView.findViewById(R.id.fm_settings_station_5_text);
        TextFmStation6 = (TextView) rootView.findViewById(R.id.fm_settings_station_6_text);

        buttonSave = (Button) rootView.findViewById(R.id.fm_settings_save_button);


        //Progress Dialog
        saving_dialog_frag = (SavingProgressDialogFragment) MainActivity.fm.findFragmentByTag("task_eli");


        layoutFmBand = (RelativeLayout) rootView.findViewById(R.id.fm_settings_fm_band_layout);

        // The progress fragment is looked up by the tag "task_eli" through MainActivity.fm and
        // added under that tag only when none is found, so after recreation the existing one is
        // reused rather than a second being added.
        if (saving_dialog_frag == null) {
            saving_dialog_frag = new SavingProgressDialogFragment();
            MainActivity.fm.beginTransaction().add(saving_dialog_frag, "task_eli").commit();
        }

        initHelpLayoutsAndListeners(rootView);

        // Replaces the working fields with the stored values each time the view is built, so edits
        // not yet saved give way to stored values after recreation.
        setParamsInitState();

        setLayoutsByConnectedDevice();


        // Called for its side effect: it sets the save-pending flag in SettersAndGetters to match
        // the freshly loaded fields, which normally gives false.
        isChangesMade();


        buttonSave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The text turns gray on press and white on release; returning performClick's
                // result on ACTION_UP consumes the release, so the click listener runs once,
                // through that call.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    buttonSave.setTextColor(Color.GRAY);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    buttonSave.setTextColor(Color.WHITE);

                    return v.performClick();
                }
                return false;
            }
        });
        // The Save button only opens a dialog; the values are stored only after the user confirms
        // with Yes.
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (D) Log.d(TAG, "Save Button Clicked");
                // isChangesMade chooses between the confirm-and-save dialog and the
                // nothing-to-save notice, and refreshes the save-pending flag as it does so.
                if (isChangesMade()) {
                    if (D) Log.d(TAG, "---> Change Was made");
                    isSureSaveDialog(true);
                } else {
                    if (D) Log.d(TAG, "---> Change Wasn't made");

                    isSureSaveDialog(false);
                }
            }
        });

        buttonRDS.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (D) Log.d(TAG, "---> buttonRDS clicked");
                // Flips the working RDS state and shows it in both the toggle's checked state and
                // its background; nothing is stored until Save, and the flag refresh below tracks
                // whether it now differs.
                if (rds_param_status == TOGGLE_STATE_ON){
                    rds_param_status = TOGGLE_STATE_OFF;
                    buttonRDS.setChecked(false);
                    AppUtils.changeBackgroungToggle(buttonRDS, false);
                }else {
                    rds_param_status = TOGGLE_STATE_ON;
                    buttonRDS.setChecked(true);
                    AppUtils.changeBackgroungToggle(buttonRDS, true);
                }
                isChangesMade();
            }
        });

        // The band button opens the single-choice dialog; the working band changes there, when an
        // item is picked.
        buttonFmBand.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (D) Log.d(TAG, "---> buttonFmBand clicked");
                openFmBandSettingsDialog();
            }
        });

        buttonFmStation1Edit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (D) Log.d(TAG, "---> buttonFmStation1Edit clicked");
                // Each edit button opens the manual entry dialog prefilled with its slot's current
                // working value, so 98.5 appears as "98.5", and passes the slot index, 0 to 5.
                ChangeFmStationDialog(String.valueOf(fmStation1Value), 0);
            }
        });

        buttonFmStation2Edit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (D) Log.d(TAG, "---> buttonFmStation2Edit clicked");
                ChangeFmStationDialog(String.valueOf(fmStation2Value), 1);
            }
        });

        buttonFmStation3Edit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (D) Log.d(TAG, "---> buttonFmStation3Edit clicked");
                ChangeFmStationDialog(String.valueOf(fmStation3Value), 2);
            }
        });

        buttonFmStation4Edit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (D) Log.d(TAG, "---> buttonFmStation4Edit clicked");
                ChangeFmStationDialog(String.valueOf(fmStation4Value), 3);
            }
        });

        buttonFmStation5Edit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (D) Log.d(TAG, "---> buttonFmStation5Edit clicked");
                ChangeFmStationDialog(String.valueOf(fmStation5Value), 4);
            }
        });

        buttonFmStation6Edit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (D) Log.d(TAG, "---> buttonFmStation6Edit clicked");
                ChangeFmStationDialog(String.valueOf(fmStation6Value), 5);
            }
        });



    }

    /**
     * Set all "params" to their initial state according to "SettersAndGetters" data
     */
    private void setParamsInitState(){
        if (D) Log.d(TAG, "setParamsInitState");

        /*
         * Set all the "stations" views according to SettersAndGetters's values
         */
        setFmStationView();

        /*
         * Set "rds" state according to SettersAndGetters's values
         */
        if (SettersAndGetters.getParamRDS() == 1){
            // A stored 1 becomes ON and 0 becomes OFF; any other stored value reaches the last
            // branch and is shown and kept as OFF.
            rds_param_status = TOGGLE_STATE_ON;
            buttonRDS.setChecked(true);
            AppUtils.changeBackgroungToggle(buttonRDS, true);
        }else if (SettersAndGetters.getParamRDS() == 0){
            rds_param_status = TOGGLE_STATE_OFF;
            buttonRDS.setChecked(false);
            AppUtils.changeBackgroungToggle(buttonRDS, false);
        }else {
            //Wrong input
            if (D) Log.d(TAG, "---> RDS WRONG INPUT DELIVERED !!!");

            rds_param_status = TOGGLE_STATE_OFF;
            buttonRDS.setChecked(false);
            AppUtils.changeBackgroungToggle(buttonRDS, false);
        }

        // An unrecognized stored region is treated as worldwide in both the working state and the
        // button text.
        if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_WORLDWIDE){
            fm_band_param_status = FM_BAND_REGION_STATE_WORLDWIDE;
            buttonFmBand.setText(R.string.fm_band_open_worldwide);
        }else if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_JAPAN){
            fm_band_param_status = FM_BAND_REGION_STATE_JAPAN;
            buttonFmBand.setText(R.string.fm_band_open_japan);
        }else{
            //Wrong input
            if (D) Log.d(TAG, "---> FM BAND WRONG INPUT DELIVERED !!!");

            fm_band_param_status = FM_BAND_REGION_STATE_WORLDWIDE;
            buttonFmBand.setText(R.string.fm_band_open_worldwide);
        }


    }

    /**
     * Set all station's texts(TextViews) according to SettersAndGetters FM Station Frequencies values
     * and Initialize the BackUp FM Station Frequencies values session
     */
    private void setFmStationView(){
        // Reloads all six working values from SettersAndGetters; the region loaders call this
        // method after replacing the stored presets, so the screen shows the new band's list.
        fmStation1Value = SettersAndGetters.getParamFmStation(0);
        fmStation2Value = SettersAndGetters.getParamFmStation(1);
        fmStation3Value = SettersAndGetters.getParamFmStation(2);
        fmStation4Value = SettersAndGetters.getParamFmStation(3);
        fmStation5Value = SettersAndGetters.getParamFmStation(4);
        fmStation6Value = SettersAndGetters.getParamFmStation(5);


        // Concatenating with "" prints Java's double form, so a stored 98.0 appears as "98.0" and
        // 100.1 as "100.1".
        TextFmStation1.setText(""+fmStation1Value);
        TextFmStation2.setText(""+fmStation2Value);
        TextFmStation3.setText(""+fmStation3Value);
        TextFmStation4.setText(""+fmStation4Value);
        TextFmStation5.setText(""+fmStation5Value);
        TextFmStation6.setText(""+fmStation6Value);

    }

    /**
     * Check for any changes that were made from when the layout was entered to the
     * Update of 'SettersAndGetters.setIsSaveChangesMade'
     * Called when the views are initialized, and every change in all the layout's views
     * @return true if any change was made , false if no changes were made
     */
    private boolean isChangesMade(){

        // The checks run in order (RDS, region, then slots 0 to 5), and the first difference sets
        // the flag and returns true. For example, stored RDS 1 with working OFF returns true at
        // once. A stored RDS other than 0 or 1, or an unknown stored region, is not compared at
        // all.
        if (SettersAndGetters.getParamRDS() == 1){
            if (rds_param_status != TOGGLE_STATE_ON){
                SettersAndGetters.setIsSaveChangesMade(true);
                return true;
            }
        }else if (SettersAndGetters.getParamRDS() == 0){
            if (rds_param_status != TOGGLE_STATE_OFF){
                SettersAndGetters.setIsSaveChangesMade(true);
                return true;
            }
        }

        if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_WORLDWIDE){
            if (fm_band_param_status != FM_BAND_REGION_STATE_WORLDWIDE){
                SettersAndGetters.setIsSaveChangesMade(true);
                return true;
            }
        }else if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_JAPAN){
            if (fm_band_param_status != FM_BAND_REGION_STATE_JAPAN){
                SettersAndGetters.setIsSaveChangesMade(true);
                return true;
            }
        }

        // Station values are compared with exact double equality, so typing 98.5 over a stored
        // 98.5 records no change.
        if (fmStation1Value != SettersAndGetters.getParamFmStation(0)){
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }

        if (fmStation2Value != SettersAndGetters.getParamFmStation(1)){
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }

        if (fmStation3Value != SettersAndGetters.getParamFmStation(2)){
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }

        if (fmStation4Value != SettersAndGetters.getParamFmStation(3)){
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }

        if (fmStation5Value != SettersAndGetters.getParamFmStation(4)){
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }

        if (fmStation6Value != SettersAndGetters.getParamFmStation(5)){
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }

        // Reached only when nothing differs, so it also clears a flag left true by an earlier edit
        // that was later reverted.
        SettersAndGetters.setIsSaveChangesMade(false);
        return false;
    }

    /**
     * A dialog that pops when 'Save' Button is clicked
     * @param changes true for save changes, false for already saved"
     */
    private void isSureSaveDialog(final boolean changes){
        if (D) Log.d(TAG, "isSureSaveDialog - "+changes);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_title, null);
        TextView mTitle = (TextView) view.findViewById(R.id.textView_title);
        mTitle.setText(R.string.sure_save_title);
        builder.setCustomTitle(view);



        // With changes, Yes runs beginSavingDialog and No only clears the static slot; without
        // changes, a single OK button closes the notice.
        if(changes) {
            builder.setMessage(R.string.sure_save_msg);
            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (D) Log.d(TAG, " ---> onClick Save Changes" + id);

                    beginSavingDialog();
                    activeAlertDialog = null;
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (D) Log.d(TAG, " ---> onClick Save Changes" + id);

                    activeAlertDialog = null;
                }
            });
            activeAlertDialog = builder.create();
            activeAlertDialog.show();
            // getButton returns the buttons only after the dialog is shown, so their text colors
            // are set after show().
            activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        }else{
            builder.setMessage(R.string.no_save_needed_msg);

            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (D) Log.d(TAG, " ---> onClick Save Changes" + id);

                    activeAlertDialog = null;
                }
            });
            activeAlertDialog = builder.create();
            activeAlertDialog.show();
            activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        }




    }

    /**
     * Stores all params values in SettersAndGetters and starts the saving progress
     */
    private void beginSavingDialog(){
        if (D) Log.d(TAG, "beginSavingDialog");

        //RDS
        if (rds_param_status == TOGGLE_STATE_ON){
            // RDS is written on every save, 1 for ON and 0 otherwise, whether or not it changed.
            SettersAndGetters.setParamRDS(1);
        }else{
            SettersAndGetters.setParamRDS(0);
        }

        // Records whether the band is switched below; when it is, the edited station fields are
        // not written, because the new band's presets replace them.
        boolean region_changed = false;

        //Region
        if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_WORLDWIDE){//Worldwide setup
            // Switching away from worldwide stores Japan as the region first, then saves the
            // presets still stored in SettersAndGetters (not the edited working values) as the
            // worldwide list. It then loads the Japan list, which also refreshes the working
            // fields and texts.
            if (fm_band_param_status == FM_BAND_REGION_STATE_WORLDWIDE){
                region_changed = false;
            }else{
                SettersAndGetters.setParamFmRegion(SettersAndGetters.FM_REGION_JAPAN);
                region_changed = true;
                saveWorldwideStations();
                setJapanFavoriteOrDefaultStations();
            }
        }else if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_JAPAN){//Japan setup
            // The same steps in the other direction: the stored Japan presets are saved and the
            // worldwide favorites or defaults are loaded into slots 0 to 5.
            if (fm_band_param_status == FM_BAND_REGION_STATE_JAPAN){
                region_changed = false;
            }else{
                SettersAndGetters.setParamFmRegion(SettersAndGetters.FM_REGION_WORLDWIDE);
                region_changed = true;
                saveJapanStations();
                setWorldwideFavoriteOrDefaultStations();
            }
        }

        // Without a band switch, the six working frequencies are copied into slots 0 to 5 in
        // order.
        if (!region_changed) {
            //Station
            SettersAndGetters.setParamFmStation(fmStation1Value, 0);
            SettersAndGetters.setParamFmStation(fmStation2Value, 1);
            SettersAndGetters.setParamFmStation(fmStation3Value, 2);
            SettersAndGetters.setParamFmStation(fmStation4Value, 3);
            SettersAndGetters.setParamFmStation(fmStation5Value, 4);
            SettersAndGetters.setParamFmStation(fmStation6Value, 5);
        }


        // Calls start() on the progress fragment found or created in initViews, after every stored
        // value above has been set.
        saving_dialog_frag.start();
    }

    /**
     * Loads the Japan preset list into slots 0 to 5 of SettersAndGetters, or fills all six with
     * FM_STATION_JAPAN_DEFAULT when the key is missing or its list is empty, then refreshes the
     * working fields and texts.
     */
    private void setJapanFavoriteOrDefaultStations(){
        // Reads the application's private "shared_preferences_file", the same file the two save
        // methods write.
        SharedPreferences sharedPreferences = getContext().getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        String stations_list_as_string = sharedPreferences.getString("japan_station_array", "");
        Gson gson = new Gson();
        // A missing key comes back as "" and is caught before parsing; saveJapanStations can store
        // "[]" when its range check fails with nothing stored yet, and that list has size 0, so it
        // takes the default branch below.
        if (stations_list_as_string.equals("")){

            SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 0);
            SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 1);
            SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 2);
            SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 3);
            SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 4);
            SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 5);

            setFmStationView();
        }else {
            // The TypeToken gives Gson the full ArrayList<Double> type, which a plain class
            // literal cannot express, so the elements parse as Double.
            Type stations_array_type = new TypeToken<ArrayList<Double>>(){}.getType();
            List<Double> stations = gson.fromJson(stations_list_as_string, stations_array_type);
            if (stations.size() > 0) {
                // A non-empty list is read at indexes 0 to 5, so it must hold at least six values;
                // the save methods write exactly six whenever they add values to an empty list.
                for (int i = 0; i < 6; i++) {
                    SettersAndGetters.setParamFmStation(stations.get(i), i);
                }
                setFmStationView();
            }else {
                SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 0);
                SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 1);
                SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 2);
                SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 3);
                SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 4);
                SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_JAPAN_DEFAULT, 5);

                setFmStationView();
            }
        }
    }

    /**
     * Mirrors the Japan loader for the "worldwide_station_array" key and
     * FM_STATION_WORLDWIDE_DEFAULT: a missing key or "[]" gives six defaults, and a six-value list
     * is copied slot by slot.
     */
    private void setWorldwideFavoriteOrDefaultStations(){
        SharedPreferences sharedPreferences = getContext().getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        String stations_list_as_string = sharedPreferences.getString("worldwide_station_array", "");
        Gson gson = new Gson();


        // The empty-string check is needed because parsing "" yields no list and would leave
        // nothing to size-check.
        if (stations_list_as_string.equals("")){

            SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 0);
            SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 1);
            SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 2);
            SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 3);
            SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 4);
            SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 5);

            setFmStationView();

        }else {
            Type stations_array_type = new TypeToken<ArrayList<Double>>(){}.getType();
            List<Double> stations = gson.fromJson(stations_list_as_string, stations_array_type);
            if (stations.size() > 0) {
                for (int i = 0; i < 6; i++) {
                    SettersAndGetters.setParamFmStation(stations.get(i), i);
                }
                setFmStationView();
            }else {
                SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 0);
                SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 1);
                SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 2);
                SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 3);
                SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 4);
                SettersAndGetters.setParamFmStation(SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT, 5);

                setFmStationView();
            }
        }

    }

    /**
     * Stores the six presets now in SettersAndGetters as a JSON list under
     * "worldwide_station_array", but only when all six lie in 87.5 to 108.0 inclusive; otherwise
     * the previously stored list is written back unchanged.
     */
    private void saveWorldwideStations(){
        SharedPreferences sharedPreferences = getContext().getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        Type stations_array_type = new TypeToken<ArrayList<Double>>(){}.getType();

        String stations_list_as_string = sharedPreferences.getString("worldwide_station_array", "");
        List<Double> stations = gson.fromJson(stations_list_as_string, stations_array_type);
        // Gson returns null for the empty string that getString gives when the key is missing, so
        // an empty ArrayList is used in that case.
        if (stations == null){
            stations = new ArrayList<>();
        }
        boolean can_save = false;

        // The loop stops at the first station out of range with can_save false; for example 88.0,
        // 95.2, 100.1, 104.3, 107.9, 80.0 fails on the sixth value, and nothing is updated.
        for (int i = 0; i < 6; i++){
            double paramStationIn = SettersAndGetters.getParamFmStation(i);
            if (paramStationIn >= 87.5 && paramStationIn <= 108.0){
                can_save = true;
            }else{
                can_save = false;
                break;
            }
        }

        if (can_save) {


            // An empty list gets six values appended; an existing list is overwritten at indexes 0
            // to 5, so any entries past the sixth stay as they were.
            if (stations.size() == 0) {
                for (int i = 0; i < 6; i++) {
                    stations.add(SettersAndGetters.getParamFmStation(i));
                }
            } else {
                for (int i = 0; i < 6; i++) {
                    stations.set(i, SettersAndGetters.getParamFmStation(i));
                }
            }


        }
        // Written even when can_save is false, so a missing key becomes "[]"; commit() writes
        // synchronously, so the list is stored before the loader that follows reads the file.
        String stations_array_as_string_to_save = gson.toJson(stations);
        editor.putString("worldwide_station_array", stations_array_as_string_to_save);
        editor.commit();
    }

    /**
     * Same as saveWorldwideStations, but for "japan_station_array" and the range 76 to 90
     * inclusive; for example 76.0 and 90.0 pass and 90.1 blocks the update.
     */
    private void saveJapanStations(){
        SharedPreferences sharedPreferences = getContext().getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        Type stations_array_type = new TypeToken<ArrayList<Double>>(){}.getType();

        String stations_list_as_string = sharedPreferences.getString("japan_station_array", "");
        List<Double> stations = gson.fromJson(stations_list_as_string, stations_array_type);
        if (stations == null){
            stations = new ArrayList<>();
        }
        boolean can_save = false;

        for (int i = 0; i < 6; i++){
            double paramStationIn = SettersAndGetters.getParamFmStation(i);
            if (paramStationIn >= 76 && paramStationIn <= 90){
                can_save = true;
            }else{
                can_save = false;
                break;
            }
        }

        if (can_save) {


            if (stations.size() == 0) {
                for (int i = 0; i < 6; i++) {
                    stations.add(SettersAndGetters.getParamFmStation(i));
                }
            } else {
                for (int i = 0; i < 6; i++) {
                    stations.set(i, SettersAndGetters.getParamFmStation(i));
                }
            }


        }
        String stations_array_as_string_to_save = gson.toJson(stations);
        editor.putString("japan_station_array", stations_array_as_string_to_save);
        editor.commit();

    }

    /**
     * A manager that passes the correct frequency tick count according to Normal/Japan setting
     * plus the correct frequency value that corresponds to tick count
     * @param station "0-5" the station number to change
     */
    private void editFmStationDialog(final int station){
        if (D) Log.d(TAG, "editFmStation - "+(station+1));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // setupSeekerInDialog builds both bars for the stored region and wires them to
        // seeker_result, which the OK handler below reads.
        builder.setView(setupSeekerInDialog(station));

        // The title is the localized prefix plus the one-based station number, so index 2 shows as
        // "… 3".
        String headline = getResources().getString(R.string.fm_edit_dialog_title1)+" "+(station+1);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_title, null);
        TextView mTitle = (TextView) view.findViewById(R.id.textView_title);
        mTitle.setText(headline);
        builder.setCustomTitle(view);

        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (D) Log.d(TAG, " ---> onClick OK");

                // Copies the chosen frequency into the matching working slot and its text, then
                // refreshes the save-pending flag; nothing is stored until Save.
                double result = seeker_result;
                switch (station){
                    case 0:{
                        fmStation1Value = result;
                        TextFmStation1.setText(""+fmStation1Value);
                        break;
                    }
                    case 1:{
                        fmStation2Value = result;
                        TextFmStation2.setText(""+fmStation2Value);
                        break;
                    }
                    case 2:{
                        fmStation3Value = result;
                        TextFmStation3.setText(""+fmStation3Value);
                        break;
                    }
                    case 3:{
                        fmStation4Value = result;
                        TextFmStation4.setText(""+fmStation4Value);
                        break;
                    }
                    case 4:{
                        fmStation5Value = result;
                        TextFmStation5.setText(""+fmStation5Value);
                        break;
                    }
                    case 5:{
                        fmStation6Value = result;
                        TextFmStation6.setText(""+fmStation6Value);
                        break;
                    }
                }

                isChangesMade();

                // The static slot is cleared after dismissing, so onStop and onDestroy find no
                // dialog to handle.
                edtiStationAlert.dismiss();
                edtiStationAlert = null;
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                edtiStationAlert.dismiss();
                edtiStationAlert = null;
            }
        });

        edtiStationAlert = builder.create();
        edtiStationAlert.show();
        edtiStationAlert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        edtiStationAlert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
    }

    /**
     * A real handler of the alert builder, here the amount of ticks and result frequencies values are made
     * @param station "0-5" the station number to change
     * @return SeekBar View that was modified
     */
    private View setupSeekerInDialog(int station){
        if (D) Log.d(TAG, "setupSeekerInDialog");

        // Inflated against the container saved in onCreateView with attachToRoot false, so only
        // the dialog places the view.
        View seekbar_dialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_fm_edit_station, viewGroup, false);
        final TextView textFreq = (TextView) seekbar_dialog.findViewById(R.id.textView_freq);
        final SeekBar seekBarBack = (SeekBar) seekbar_dialog.findViewById(R.id.tickCountSeek_back);
        final SeekBar functionalBar = (SeekBar) seekbar_dialog.findViewById(R.id.tickCountSeek_functional);

        /*
         * Based on Fm Region setting, the amount of ticks will change(depicting the frequency range)
         */
        final int total_ticks;
        // The range comes from the stored region, not the working band choice, so an unsaved band
        // change does not alter the ticks offered here.
        if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_WORLDWIDE){
            total_ticks = TOTAL_TICKS_NORMAL;
            seekBarBack.setBackgroundResource(R.drawable.fm_seeker_background_normal);
        }else {
            total_ticks = TOTAL_TICKS_JAPAN;
            seekBarBack.setBackgroundResource(R.drawable.fm_seeker_background_japan);
        }

        /*
         * Based on station number chosen, the current frequency will change
         * No need to change "FM Station Backup" values
         */
        final double seekerCurrentValue;

        // Takes the working value of the chosen slot; an index outside 0 to 5 uses slot 0.
        switch (station){
            case 0:{
                seekerCurrentValue = fmStation1Value;
                break;
            }
            case 1:{
                seekerCurrentValue = fmStation2Value;
                break;
            }
            case 2:{
                seekerCurrentValue = fmStation3Value;
                break;
            }
            case 3:{
                seekerCurrentValue = fmStation4Value;
                break;
            }
            case 4:{
                seekerCurrentValue = fmStation5Value;
                break;
            }
            case 5:{
                seekerCurrentValue = fmStation6Value;
                break;
            }
            default:{
                if (D) Log.d(TAG, "---> default ERROR");
                seekerCurrentValue = fmStation1Value;
                break;
            }
        }

        //Set max ticks amount according to fm region
        seekBarBack.setMax(total_ticks - 1);
        functionalBar.setMax(total_ticks - 1);

        //Set the first value according to the current frequency relevant to the station chosen
        textFreq.setText(""+seekerCurrentValue);
        //Initialize the "seekerResult" value so confirming without moving any ticks keeps the station's frequency
        seeker_result = seekerCurrentValue;

        //Move the ticks according to the current frequency relevant to the station chosen
        int currentTick = (int) ((seekerCurrentValue - SettersAndGetters.getParamFmRegionMin())/TICK_TO_FREQ_DIFF);
        // The tick is the distance from the region minimum in steps of 0.1, truncated by the int
        // cast; with a minimum of 87.5, a station at 98.5 gives (98.5 − 87.5) / 0.1 = 110.
        seekBarBack.setProgress(currentTick);
        functionalBar.setProgress(currentTick);
        /*
         * Disable movement for background SeekBar invisible in the front
         */
        seekBarBack.setEnabled(false);

        /*
         * A triggered event that reassess the frequency value after each movement of the tick SeekBar
         */
        functionalBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The disabled background bar copies the front bar's progress, so both show the
                // same position while only the front one takes touches.
                seekBarBack.setProgress(progress);

                // Each tick adds 0.1 to the region minimum: progress 0 gives the minimum itself,
                // and the worldwide top of 205 gives the minimum plus 20.5.
                double freqResult = SettersAndGetters.getParamFmRegionMin() + (progress * TICK_TO_FREQ_DIFF);
                textFreq.setText(""+freqResult);
                seeker_result = freqResult;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        return seekbar_dialog;
    }

    /**
     * View references bound in initViews; each onCreateView rebinds them, so the handlers below
     * write to the views of the current layout.
     */
    private ToggleButton buttonRDS;

    private Button buttonFmBand;

    private Button buttonFmStation1Edit;

    private Button buttonFmStation2Edit;

    private Button buttonFmStation3Edit;

    private Button buttonFmStation4Edit;

    private Button buttonFmStation5Edit;

    private Button buttonFmStation6Edit;

    private TextView TextFmStation1;
    private TextView TextFmStation2;
    private TextView TextFmStation3;
    private TextView TextFmStation4;
    private TextView TextFmStation5;
    private TextView TextFmStation6;

    private Button buttonSave;

    private TextView layoutHelpRds;
    private TextView layoutHelpFmBand;

    /**
     * Sets the help texts dialogs
     */
    private void initHelpLayoutsAndListeners(View view){
        if (D) Log.d(TAG, "initHelpLayoutsAndListeners");

        layoutHelpRds = (TextView) view.findViewById(R.id.fm_settings_rds_text);
        layoutHelpFmBand = (TextView) view.findViewById(R.id.fm_settings_fm_band_text);

        scrollview = (MyScrollView) view.findViewById(R.id.fm_settings_scroll);
        // Returning false leaves the touch to the scroll view itself, so scrolling still works
        // while the flag marks a gesture in progress.
        scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d(TAG, "Start_scroll");
                    disable_view = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release the MyScrollView scroller task starts; disable_view is cleared
                    // only by the stop listener set below.
                    scrollview.startScrollerTask();
                }

                return false;
            }
        });

        // This callback is the only place that resets disable_view, so help taps stay blocked
        // until the scroll view reports that it stopped.
        scrollview.setOnScrollStoppedListener(new MyScrollView.OnScrollStoppedListener() {

            @Override
            public void onScrollStopped() {
                disable_view = false;
                Log.d(TAG, "Stop_scroll");

            }
        });


        layoutHelpRds.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A tap that arrives while a scroll is in progress is dropped instead of opening
                // the help dialog.
                if (!disable_view) {
                    openOptionsHelpDialog(RDS_DIALOG);
                }
            }
        });
        layoutHelpFmBand.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (!disable_view) {
                    openOptionsHelpDialog(FM_BAND_DIALOG);
                }
            }
        });

    }

    /**
     * A dialog with information on each setting in FM panel
     * @param dialog_num "RDS_DIALOG" or "FM_BAND_DIALOG" text to show
     */
    private void openOptionsHelpDialog(int dialog_num){
        if (D) Log.d(TAG, "openOptionsHelpDialog dialog number - " + dialog_num);

        String messageTitle = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_title, null);
        TextView mTitle = (TextView) view.findViewById(R.id.textView_title);
        // This title is replaced further down by the help title chosen in the switch.
        mTitle.setText(R.string.sure_save_title);
        builder.setCustomTitle(view);
        switch (dialog_num){
            case RDS_DIALOG:{
                messageTitle = getResources().getString(R.string.rds_HelpTitle);
                builder.setMessage(R.string.rds_HelpContex);
                break;
            }
            case FM_BAND_DIALOG:{
                messageTitle = getResources().getString(R.string.fm_band_HelpTitle);
                builder.setMessage(R.string.fm_band_HelpContex);
                break;
            }
            default:{
                if (D) Log.d(TAG, "---> default");
                messageTitle = getResources().getString(R.string.rds_HelpTitle);
                builder.setMessage(R.string.rds_HelpContex);
                break;
            }
        }

        mTitle.setText(messageTitle);
        builder.setCustomTitle(view);

        // The only button is OK, which clears the static slot; the help text is set through
        // setMessage in the switch.
        builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (D) Log.d(TAG, " ---> onClick Save Changes" + id);
                activeAlertDialog = null;
            }
        });
        activeAlertDialog = builder.create();
        activeAlertDialog.show();
        activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
    }

    /**
     * A dialog that passes the current region "Worldwide" or "Japan"
     */
    private void openFmBandSettingsDialog(){
        if (D) Log.d(TAG, "openFmBandSettingsDialog");

        // The two items use the same strings as the band button's text, so the chosen item's label
        // can be copied straight onto the button.
        final CharSequence[] FmBandStringDecide = {getResources().getString(R.string.fm_band_open_worldwide), getResources().getString(R.string.fm_band_open_japan)};
        int fmBandDecide;
        // Preselects item 1 (Japan) for any state other than worldwide, and item 0 otherwise.
        if (fm_band_param_status != FM_BAND_OPERATION_STATE_WORLDWIDE)
            fmBandDecide = 1;
        else
            fmBandDecide = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_title, null);
        TextView mTitle = (TextView) view.findViewById(R.id.textView_title);
        mTitle.setText(R.string.fm_band_HelpTitle);
        builder.setCustomTitle(view);
        builder.setSingleChoiceItems(FmBandStringDecide, fmBandDecide, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 maps to worldwide and item 1 to Japan; only the working state, the button
                // text and the save-pending flag change, and the dialog closes on the first pick.
                switch (which){
                    case 0:{
                        fm_band_param_status = FM_BAND_OPERATION_STATE_WORLDWIDE;
                        break;
                    }
                    case 1:{
                        fm_band_param_status = FM_BAND_OPERATION_STATE_JAPAN;
                        break;
                    }
                    default:{
                        fm_band_param_status = FM_BAND_OPERATION_STATE_WORLDWIDE;
                        break;
                    }
                }
                buttonFmBand.setText(FmBandStringDecide[which]);
                isChangesMade();
                dialog.cancel();
                activeAlertDialog = null;
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activeAlertDialog = null;
            }
        });

        activeAlertDialog = builder.create();
        activeAlertDialog.show();
        activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
    }

    /**
     * A dialog that is used to enter a station frequency manually
     *  @param c The string containing the current frequency
     * @param position The station number "0-5" to change
     */
    private void ChangeFmStationDialog(String c, final int position){
        if (D) Log.d(TAG, "SaveChangesDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        View title_view = inflater.inflate(R.layout.dialog_title, null);
        TextView mTitle = (TextView) title_view.findViewById(R.id.textView_title);
        mTitle.setText(R.string.fm_edit_dialog_title1);
        builder.setCustomTitle(title_view);
        // These builder listeners are replaced after show() by listeners set directly on the
        // buttons, which lets the dialog stay open when input is rejected instead of closing on
        // every press.
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (D) Log.d(TAG, " ---> onClick Positive" + id);

            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (D) Log.d(TAG, " ---> onClick Save Changes" + id);
                activeAlertDialog = null;

            }
        });

        // The EditText comes from the dialog_grouping_new_group layout, inflated against the
        // window's decor view with attachToRoot false.
        View view = inflater.inflate(R.layout.dialog_grouping_new_group, (ViewGroup) getActivity().getWindow().getDecorView(), false);
        final EditText editTextStation = (EditText)view.findViewById(R.id.dialog_new_group_name_edit_text);
        // Opens a numeric keyboard with decimal point and sign; the field starts with the current
        // value, such as "98.5".
        editTextStation.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        editTextStation.setText(c);

        InputMethodManager imm = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard up; both button handlers below hide it again using the clicked
        // button's window token.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        editTextStation.setSoundEffectsEnabled(false);
        builder.setView(view);
        activeAlertDialog = builder.create();
        activeAlertDialog.show();
        activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        // Replacing the button's listener removes AlertDialog's automatic close, so this handler
        // hides the keyboard and closes the dialog itself.
        activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                }
                // Dismisses and clears the static slot, as the builder's negative listener would
                // have done.
                activeAlertDialog.dismiss();
                activeAlertDialog = null;

            }
        });

        activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Accepted lengths are 2 to 5 characters, enough for "76" up to "108.0"; any other
                // length shows the pad_invalid_num toast.
                int string_length = editTextStation.getText().length();
                boolean string_length_valid = false;
                boolean empty_string = false;
                if (editTextStation != null) {
                    if (string_length >= 2 && string_length <= 5){
                        string_length_valid = true;
                    }else {
                        string_length_valid = false;
                        empty_string = true;
                    }
                }else {
                    string_length_valid = false;
                    empty_string = false;
                }

                if (string_length_valid) {
                    if (D) Log.d(TAG, " ---> valid lenght");
                    Matcher matcher;
                    // Only digits, spaces and dots reach parsing; "98.5" becomes 98.5 and is
                    // checked against the stored region, while "98,5" gets the invalid-character
                    // toast.
                    final Pattern REGX_PASSWORD_CHECK_PATTERN = Pattern.compile("^[0-9 .]+$");
                    matcher = REGX_PASSWORD_CHECK_PATTERN.matcher(editTextStation.getText().toString());
                    if (matcher.matches()) {
                        // The whole text goes through Double.valueOf, so "100" becomes 100.0 and
                        // "98.5" becomes 98.5.
                        fm_station = Double.valueOf(editTextStation.getText().toString());
                        checkFmStationValidation(fm_station, position);
                    } else {
                        final Pattern REGX_DIGITS_CHECK_PATTERN = Pattern.compile("^[0-9]+$");
                        matcher = REGX_DIGITS_CHECK_PATTERN.matcher(editTextStation.getText().toString());
                        if(matcher.matches()) {
                            fm_station = Double.valueOf(editTextStation.getText().toString() + ".0");
                            checkFmStationValidation(fm_station, position);
                        }else{
                            if (D) Log.d(TAG, " ---> invalid char");
                            // Any earlier toast is cancelled first, so messages replace each other
                            // instead of queuing.
                            if (activeToast != null) {
                                activeToast.cancel();
                            }
                            activeToast = Toast.makeText(SettersAndGetters.getApplicationContext(), SettersAndGetters.getApplicationContext().getResources().getString(R.string.my_device_invalid_error_msg_lang), Toast.LENGTH_SHORT);
                            activeToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP,0,0);
                            activeToast.show();
                        }
                    }

                } else {
                    if (activeToast != null) {
                        activeToast.cancel();
                    }
                    if (empty_string) {
                        activeToast = Toast.makeText(SettersAndGetters.getApplicationContext(), SettersAndGetters.getApplicationContext().getResources().getString(R.string.pad_invalid_num), Toast.LENGTH_SHORT);
                    }else{
                        activeToast = Toast.makeText(SettersAndGetters.getApplicationContext(), SettersAndGetters.getApplicationContext().getResources().getString(R.string.my_device_invalid_error_msg_empty), Toast.LENGTH_SHORT);
                    }
                    activeToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP,0,0);
                    activeToast.show();
                }
            }
        });

    }

    /**
     * Accepts 87.5 to 108.0 for the stored worldwide region and 76 to 90 for Japan, inclusive;
     * with any other stored region nothing is accepted. A valid value closes the entry dialog and
     * goes to saveStation; an invalid one keeps the dialog open and shows a toast.
     */
    private void checkFmStationValidation(double fm_station, int position){
        boolean valid_station = false;
        if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_WORLDWIDE){
            if (fm_station >= 87.5 && fm_station <= 108.0){
                valid_station = true;
            }else{
                valid_station = false;
            }
        }else if (SettersAndGetters.getParamFmRegion() == SettersAndGetters.FM_REGION_JAPAN){
            if (fm_station >= 76 && fm_station <= 90){
                valid_station = true;
            }else{
                valid_station = false;
            }
        }

        if (valid_station){
            // The entry dialog is closed only once the value passes, and saveStation then reads
            // the static fm_station the caller set.
            activeAlertDialog.dismiss();
            activeAlertDialog = null;
            saveStation(position);
        }else {
            if (activeToast != null) {
                activeToast.cancel();
            }
            activeToast = Toast.makeText(SettersAndGetters.getApplicationContext(), getResources().getString(R.string.pad_invalid_num), Toast.LENGTH_SHORT);
            activeToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP,0,0);
            activeToast.show();
        }
    }

    /**
     * Writes the static fm_station into the working slot picked by the parameter and updates its
     * text; an index outside 0 to 5 changes nothing before the flag refresh.
     */
    private void saveStation(int station){
        switch (station){
            case 0:{
                fmStation1Value = fm_station;
                TextFmStation1.setText(""+fmStation1Value);
                break;
            }
            case 1:{
                fmStation2Value = fm_station;
                TextFmStation2.setText(""+fmStation2Value);
                break;
            }
            case 2:{
                fmStation3Value = fm_station;
                TextFmStation3.setText(""+fmStation3Value);
                break;
            }
            case 3:{
                fmStation4Value = fm_station;
                TextFmStation4.setText(""+fmStation4Value);
                break;
            }
            case 4:{
                fmStation5Value = fm_station;
                TextFmStation5.setText(""+fmStation5Value);

                break;
            }
            case 5:{
                fmStation6Value = fm_station;
                TextFmStation6.setText(""+fmStation6Value);
                break;
            }
        }

        isChangesMade();
    }

    /**
     * Examines the connected device and assigns FM Band panel according to the status.
     */
    private void setLayoutsByConnectedDevice(){
        if (D) Log.d(TAG, "setLayoutsByConnectedDevice");

        // Hidden first, so any device not matched below leaves the band panel hidden.
        layoutFmBand.setVisibility(View.GONE);

        switch (SettersAndGetters.getDeviceConnected()){
            case SettersAndGetters.DEVICE_CONNECTED_PACKTALK: // Packtalk
            case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:{ // Smartpack
                // For the first two device constants, the panel appears only when the version flag
                // getter for that same device is true; && binds tighter than ||, so each device
                // and flag pair is tested on its own.
                if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK &&
                        SettersAndGetters.getIs_packtalk_2_5() ||
                        SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK &&
                                SettersAndGetters.getIs_smartpack_2_5()){
                    if (D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_PACKTALK, DEVICE_CONNECTED_SMARTPACK");

                    layoutFmBand.setVisibility(View.VISIBLE);
                }
                break;
            }
            // The other three device constants always show the band panel, with no version check.
            case SettersAndGetters.DEVICE_CONNECTED_FREECOM2: // Freecom devices
            case SettersAndGetters.DEVICE_CONNECTED_FREECOM4:
            case SettersAndGetters.DEVICE_CONNECTED_SMARTH:{
                if (D) Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_FREECOM2, DEVICE_CONNECTED_FREECOM4");

                layoutFmBand.setVisibility(View.VISIBLE);
                break;
            }
            default:{
                if (D) Log.d(TAG, "---> setLayoutsByConnectedDevice default");
                break;
            }
        }
    }
}
