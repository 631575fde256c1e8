/*
 * Shows up to six admin groups and six member groups, stored as Gson JSON lists in the
 * "shared_preferences_file" preferences, and lets the user create, join, open, delete and activate
 * them. Each list is drawn by reading preferences into fixed row fields, so after any change the
 * code rewrites the JSON and calls setParamsInitState to redraw. Create and open actions replace
 * this screen with a detail fragment that receives a "group_type"/"group_index" argument bundle.
 * Activate and delete send packets through Packetier and track the active group through
 * SettersAndGetters. Static fields (the open alert dialog, the selected group type and index)
 * outlive a single instance, and SettersAndGetters callbacks registered in onCreateView and
 * removed in onDestroyView close the progress dialog and set which buttons are enabled.
 */
package com.weldetro.settingsfragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.PPFModel;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customobjects.GroupObject;
import com.weldetro.customobjects.MemberGroupObject;
import com.weldetro.dialogs.GroupingProgressDialogFragment;
import com.weldetro.dialogs.SaveSettingProgressDialogFragment;
import com.weldetro.remotecontrolfragments.RemoteControlFragment;
import com.weldetro.structures.ControlCommandsStructures;
import com.weldetro.utils.ActiveGroupDefinedCallback;
import com.weldetro.utils.Debug;
import com.weldetro.utils.Glog;
import com.weldetro.utils.GroupingUtils;
import com.weldetro.utils.RefreshDmcButtonCallback;
import com.cardoapps.smartset.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements two SettersAndGetters callbacks: one closes the save progress dialog once an active
 * group is confirmed, the other reapplies the enabled state of the grouping buttons.
 */
public class FragmentSettingsGrouping extends Fragment implements ActiveGroupDefinedCallback,RefreshDmcButtonCallback {


    private static final String TAG = "Fragment Settings Grouping";
    /**
     * Flag read from Debug; when it is false most Log.d calls in this class are skipped, though a
     * few log lines run either way.
     */
    private final static boolean D = Debug.DEBUG_FRAGMENT_SETTINGS_GROUPING;

    private static RemoteControlFragment.OnBackButtonPushedListener mCallback;


    /**
     * Row containers for the six admin slots and the six member slots; a row is visible only while
     * the stored list has an entry at that position.
     */
    private LinearLayout layoutAdminGroup1,layoutAdminGroup2,layoutAdminGroup3,layoutAdminGroup4,layoutAdminGroup5,layoutAdminGroup6;
    private LinearLayout layoutMemeberGroup1,layoutMemeberGroup2,layoutMemeberGroup3,layoutMemeberGroup4,layoutMemeberGroup5,layoutMemeberGroup6;

    /**
     * Per-row delete buttons; the listener for slot N passes index N-1 (GROUP_ID_N) to
     * isSureDeleteDialog, with type 1 for admin rows and type 2 for member rows.
     */
    private Button buttonDeleteAdmin1,buttonDeleteAdmin2,buttonDeleteAdmin3,buttonDeleteAdmin4,buttonDeleteAdmin5,buttonDeleteAdmin6;
    private Button buttonDeleteMemeber1,buttonDeleteMemeber2,buttonDeleteMemeber3,buttonDeleteMemeber4,buttonDeleteMemeber5,buttonDeleteMemeber6;

    /**
     * Per-row activation toggles; the activation paths in this class call toggleOffOthers so that
     * the chosen toggle is the only checked one.
     */
    private ToggleButton buttonActiveAdmin1,buttonActiveAdmin2,buttonActiveAdmin3,buttonActiveAdmin4,buttonActiveAdmin5,buttonActiveAdmin6;
    private ToggleButton buttonActiveMemeber1,buttonActiveMemeber2,buttonActiveMemeber3,buttonActiveMemeber4,buttonActiveMemeber5,buttonActiveMemeber6;

    /**
     * Name buttons show the stored group name and open that group's detail screen through
     * existingGroupFragmentLoad.
     */
    private Button buttonAdminName1,buttonAdminName2,buttonAdminName3,buttonAdminName4,buttonAdminName5,buttonAdminName6;
    private Button buttonMemberName1,buttonMemberName2,buttonMemberName3,buttonMemberName4,buttonMemberName5,buttonMemberName6;

    /**
     * New opens the name dialog for an admin group; Join starts the member group flow directly,
     * without a dialog.
     */
    private Button buttonNewGropup,buttonJoinGropup;

    /**
     * Static so the reference survives fragment recreation; every dialog this class shows is
     * stored here, so lifecycle methods can dismiss it and listeners can close it.
     */
    public static AlertDialog activeAlertDialog ;
    /**
     * Holds the last toast so that a new validation message cancels the previous one instead of
     * queuing behind it.
     */
    private static Toast activeToast;

    /**
     * Progress shown while an activation request is pending; onActiveGroupDefinedCallback cancels
     * it.
     */
    private SaveSettingProgressDialogFragment saveSettingProgressDialogFragment;
    /**
     * Progress fragment started by the Join button.
     */
    private GroupingProgressDialogFragment grouping_dialog;

    /**
     * Argument bundle built for a new admin group; the member branch of newGroupFragmentLoad
     * declares a local Bundle with the same name instead.
     */
    private Bundle data;

    /**
     * Cached copies of the rows currently shown, filled while the stored lists are drawn; slot N
     * holds list element N-1.
     */
    private MemberGroupObject memberGroupObject1,memberGroupObject2,memberGroupObject3,memberGroupObject4,memberGroupObject5,memberGroupObject6;
    private GroupObject adminGroupObject1,adminGroupObject2,adminGroupObject3,adminGroupObject4,adminGroupObject5,adminGroupObject6;
    /**
     * Filled by isIncomingObjectsDifferentFromNull from the stored list at current_group_index.
     */
    private static MemberGroupObject joinGroupObject;
    private static GroupObject newGroupObject;
    /**
     * Set in onSaveInstanceState and consumed once by oriantaionCheck during the next
     * onCreateView.
     */
    public static boolean oriantaion_happened = false ;

    /**
     * Static selection read from the incoming arguments: 1 means an admin group and any other
     * value is treated as a member group; when no arguments arrive it keeps its last value.
     */
    public static int current_group_type = 1;
    /**
     * Position of the selected group inside its stored list; it defaults to 0.
     */
    public static int current_group_index = 0;


    /**
     * Three-second timer started after the active group is deleted; see initCountDownTimer.
     */
    private CountDownTimer disableButtonsTimer;

    /**
     * Slot constants: slot N is list index N-1, so they serve as switch labels for list positions
     * and as the indexes passed to the delete, activate and open helpers.
     */
    private final int GROUP_ID_1 = 0;
    private final int GROUP_ID_2 = 1;
    private final int GROUP_ID_3 = 2;
    private final int GROUP_ID_4 = 3;
    private final int GROUP_ID_5 = 4;
    private final int GROUP_ID_6 = 5;

    /**
     * Limit of rows per list; reaching it disables the matching New or Join button.
     */
    private final int MAX_GROUPS =6;

    /**
     * Passed to GroupingUtils when a new group is stored; this class assigns it only its initial
     * 0.
     */
    private int addOrEditGroupIndex = 0;
    /**
     * Time of the last accepted OK or Cancel tap in the name dialog; it is compared with
     * SystemClock.elapsedRealtime so that repeat taps within 4000 ms are ignored.
     */
    private long mLastClickTime = 0;

    /**
     * Title view of the last name dialog; onSaveInstanceState uses its window token to hide the
     * keyboard.
     */
    View refView ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(D){
            Log.d(TAG, "onCreate +++");
        }
        // Retaining the instance keeps field values across configuration changes, while
        // onCreateView still rebuilds the views and binds every listener again.
        setRetainInstance(true);
    }
    @Override
    public void onStart() {
        if(D){
            Log.d(TAG, "onStart +++");
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        if(D){
            Log.d(TAG, "onResume +++");
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if(D){
            Log.d(TAG, "onPause ---");
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if(D){
            Log.d(TAG, "onStop ---");
        }
        // Closes and clears any dialog this screen left open before the fragment stops; onDestroy
        // repeats the same check.
        activeAlertCheck();
        super.onStop();
    }
    @Override
    public void onDestroy() {
        if(D){
            Log.d(TAG, "onDestroy ---");
        }
        activeAlertCheck();
        super.onDestroy();
    }

    /**
     * Dismisses the shared dialog if one is open and clears the field, so later null checks see no
     * dialog.
     */
    private void activeAlertCheck(){
        if(activeAlertDialog != null){
            activeAlertDialog.dismiss();
            activeAlertDialog =null;
        }
    }
    /**
     * Runs once per recorded save: it shows the static dialog again if the field is still set,
     * then clears the flag. A dialog that was showing at save time was already nulled by
     * onSaveInstanceState, so this only shows a dialog that was left set while hidden.
     */
    private void oriantaionCheck(){
        if(oriantaion_happened){
            if(activeAlertDialog != null){
                activeAlertDialog.show();
            }
            oriantaion_happened = false;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(D){
            Log.d(TAG, "onSaveInstanceState ---");
        }
        // Marks that a save happened, so the next onCreateView runs the restore step in
        // oriantaionCheck.
        oriantaion_happened = true;
        if(FragmentSettingsGrouping.activeAlertDialog!=null){
            if(FragmentSettingsGrouping.activeAlertDialog.isShowing()){
                // The keyboard is hidden only when a dialog is showing; the dialog title view and
                // the currently focused view supply the window tokens.
                InputMethodManager inputManager = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if(refView!=null){
                    inputManager.hideSoftInputFromWindow(refView.getWindowToken(), 0);
                    View focusedView = getActivity().getCurrentFocus();
                    if(focusedView != null){
                        inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                    }
                }
                // toggleSoftInput flips keyboard visibility; it is called once with SHOW_IMPLICIT
                // and once more through a second manager reference with hide flag 1.
                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                InputMethodManager inputMethodManager=(InputMethodManager)SettersAndGetters.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputMethodManager.toggleSoftInput(0, 1);
                // The showing dialog is closed and the static field cleared before the state is
                // saved, so no dialog reference carries over to the recreated view.
                FragmentSettingsGrouping.activeAlertDialog.dismiss();
                FragmentSettingsGrouping.activeAlertDialog = null;
            }
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the callbacks added in onCreateView so they no longer reach views that have
        // been torn down.
        SettersAndGetters.unregisterToActiveGroupDefined(this);
        SettersAndGetters.unregisterToRefreshDmcButton(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if(D){
            Log.d(TAG, "onCreateView +++");
        }

        // Records this screen as the active general fragment before any other setup.
        SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_GROUPING);

        // These registrations pair with the unregister calls in onDestroyView; each onCreateView
        // registers again.
        SettersAndGetters.registerToActiveGroupDefined(this);
        SettersAndGetters.registerToRefreshDmcButton(this);

        // Order below matters: checkDmcState runs last, so its enable or disable of all buttons
        // overrides the count-based states that initViews has just set.
        View view = screenSetup(inflater, container);

        // Deals with a dialog left over from a previous instance before the new views are wired.
        oriantaionCheck();
        // Updates the static current_group_type and current_group_index from the arguments;
        // without arguments they keep their previous values.
        checkForIncomingObjects(this.getArguments());

        initViews(view);

        // When getPackTalkDmcState is true every grouping button is enabled, including one that
        // the six-group limit disabled a moment earlier; otherwise all of them are disabled.
        checkDmcState();

        updateGoogleAnalytics();
        return view;
    }

    private void updateGoogleAnalytics(){
        // The cast throws ClassCastException if the application context is not an
        // AnalyticsApplication; after it the method only logs the screen name and display name at
        // info level.
        AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();

        String screenName = "Fragment Settings Grouping";
        Log.i(TAG, "Setting screen name: " + screenName + " " + SettersAndGetters.getDisplayName());
    }

    private View screenSetup(LayoutInflater inflater, ViewGroup container){
        if(D){
            Log.d(TAG, "screenSetup");
        }

        // The theme wrapper makes the inflated layout use R.style.AppTheme whatever the theme of
        // the inflater's own context.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View view ;
        // Both orientation branches inflate the same layout and differ only in their debug log
        // line.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(D){
                Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
            }
            view = localInflater.inflate(R.layout.fragment_settings_grouping_layout, container, false);
        }
        else {
            if(D){
                Log.d(TAG, "---> ORIENTATION_PORTRAIT");
            }
            view = localInflater.inflate(R.layout.fragment_settings_grouping_layout, container, false);
        }
        return view;
    }
    private void initViews(View view){
        if(D){
            Log.d(TAG, "initViews");
        }

        // Each field is found by id; a missing id would leave the field null, and the later
        // setVisibility or setOnClickListener call would throw.
        layoutAdminGroup1   = (LinearLayout)view.findViewById(R.id.admin_group_1);
        layoutAdminGroup2   = (LinearLayout)view.findViewById(R.id.admin_group_2);
        layoutAdminGroup3   = (LinearLayout)view.findViewById(R.id.admin_group_3);
        layoutAdminGroup4   = (LinearLayout)view.findViewById(R.id.admin_group_4);
        layoutAdminGroup5   = (LinearLayout)view.findViewById(R.id.admin_group_5);
        layoutAdminGroup6   = (LinearLayout)view.findViewById(R.id.admin_group_6);

        layoutMemeberGroup1 = (LinearLayout)view.findViewById(R.id.member_group_1);
        layoutMemeberGroup2 = (LinearLayout)view.findViewById(R.id.member_group_2);
        layoutMemeberGroup3 = (LinearLayout)view.findViewById(R.id.member_group_3);
        layoutMemeberGroup4 = (LinearLayout)view.findViewById(R.id.member_group_4);
        layoutMemeberGroup5 = (LinearLayout)view.findViewById(R.id.member_group_5);
        layoutMemeberGroup6 = (LinearLayout)view.findViewById(R.id.member_group_6);


        buttonDeleteAdmin1  = (Button)view.findViewById(R.id.admin_group_delete_button_1);
        buttonDeleteAdmin2  = (Button)view.findViewById(R.id.admin_group_delete_button_2);
        buttonDeleteAdmin3  = (Button)view.findViewById(R.id.admin_group_delete_button_3);
        buttonDeleteAdmin4  = (Button)view.findViewById(R.id.admin_group_delete_button_4);
        buttonDeleteAdmin5  = (Button)view.findViewById(R.id.admin_group_delete_button_5);
        buttonDeleteAdmin6  = (Button)view.findViewById(R.id.admin_group_delete_button_6);

        buttonDeleteMemeber1 = (Button)view.findViewById(R.id.member_group_delete_button_1);
        buttonDeleteMemeber2 = (Button)view.findViewById(R.id.member_group_delete_button_2);
        buttonDeleteMemeber3 = (Button)view.findViewById(R.id.member_group_delete_button_3);
        buttonDeleteMemeber4 = (Button)view.findViewById(R.id.member_group_delete_button_4);
        buttonDeleteMemeber5 = (Button)view.findViewById(R.id.member_group_delete_button_5);
        buttonDeleteMemeber6 = (Button)view.findViewById(R.id.member_group_delete_button_6);

        buttonActiveAdmin1  = (ToggleButton)view.findViewById(R.id.admin_group_active_button_1);
        buttonActiveAdmin2  = (ToggleButton)view.findViewById(R.id.admin_group_active_button_2);
        buttonActiveAdmin3  = (ToggleButton)view.findViewById(R.id.admin_group_active_button_3);
        buttonActiveAdmin4  = (ToggleButton)view.findViewById(R.id.admin_group_active_button_4);
        buttonActiveAdmin5  = (ToggleButton)view.findViewById(R.id.admin_group_active_button_5);
        buttonActiveAdmin6  = (ToggleButton)view.findViewById(R.id.admin_group_active_button_6);

        buttonActiveMemeber1 = (ToggleButton)view.findViewById(R.id.member_group_active_button_1);
        buttonActiveMemeber2 = (ToggleButton)view.findViewById(R.id.member_group_active_button_2);
        buttonActiveMemeber3 = (ToggleButton)view.findViewById(R.id.member_group_active_button_3);
        buttonActiveMemeber4 = (ToggleButton)view.findViewById(R.id.member_group_active_button_4);
        buttonActiveMemeber5 = (ToggleButton)view.findViewById(R.id.member_group_active_button_5);
        buttonActiveMemeber6 = (ToggleButton)view.findViewById(R.id.member_group_active_button_6);

        buttonAdminName1  = (Button)view.findViewById(R.id.admin_group_name_1);
        buttonAdminName2  = (Button)view.findViewById(R.id.admin_group_name_2);
        buttonAdminName3  = (Button)view.findViewById(R.id.admin_group_name_3);
        buttonAdminName4  = (Button)view.findViewById(R.id.admin_group_name_4);
        buttonAdminName5  = (Button)view.findViewById(R.id.admin_group_name_5);
        buttonAdminName6  = (Button)view.findViewById(R.id.admin_group_name_6);

        buttonMemberName1 = (Button)view.findViewById(R.id.member_group_name_1);
        buttonMemberName2 = (Button)view.findViewById(R.id.member_group_name_2);
        buttonMemberName3 = (Button)view.findViewById(R.id.member_group_name_3);
        buttonMemberName4 = (Button)view.findViewById(R.id.member_group_name_4);
        buttonMemberName5 = (Button)view.findViewById(R.id.member_group_name_5);
        buttonMemberName6 = (Button)view.findViewById(R.id.member_group_name_6);

        buttonNewGropup = (Button)view.findViewById(R.id.grouping_new_group_button);
        buttonJoinGropup = (Button)view.findViewById(R.id.grouping_join_group_button);

        // Reuses the progress fragment that MainActivity.fm.findFragmentByTag returns for this tag
        // and only creates and adds a new one when it returns null, so recreated views do not add
        // a second copy.
        saveSettingProgressDialogFragment =
                (SaveSettingProgressDialogFragment) MainActivity.fm.findFragmentByTag("task_active_group");

        if(saveSettingProgressDialogFragment==null){
            saveSettingProgressDialogFragment=new SaveSettingProgressDialogFragment();

            // Adding the fragment with a tag.
            MainActivity.fm.beginTransaction().add(saveSettingProgressDialogFragment, "task_active_group").commit();
        }

        // Same reuse-or-add step for the Join progress fragment under its own tag.
        grouping_dialog =
                (GroupingProgressDialogFragment) MainActivity.fm.findFragmentByTag("task_eli_group");

        if(grouping_dialog==null){
            grouping_dialog=new GroupingProgressDialogFragment();
            MainActivity.fm.beginTransaction().add(grouping_dialog, "task_eli_group").commit();
        }

        // Draws both lists and sets the button states before the listeners are attached; the timer
        // is created here because the delete helpers start it.
        setParamsInitState();
        initCountDownTimer();

        // Delete listeners share one pattern: they open the confirmation dialog for (type, slot
        // index) and then recompute the New or Join button from the stored count. The recompute
        // runs as soon as the dialog is shown, not after the user answers, so it reflects the list
        // before deletion.
        buttonDeleteAdmin1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonDeleteAdmin1 click");
                }
                isSureDeleteDialog(1,GROUP_ID_1);
                updateButtonNewGroupState();
            }
        });

        buttonDeleteAdmin2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonDeleteAdmin2 click");
                }
                isSureDeleteDialog(1,GROUP_ID_2);
                updateButtonNewGroupState();
            }
        });


        buttonDeleteAdmin3.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonDeleteAdmin3 click");
                }
                isSureDeleteDialog(1,GROUP_ID_3);
                updateButtonNewGroupState();
            }
        });


        buttonDeleteAdmin4.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonDeleteAdmin4 click");
                }
                isSureDeleteDialog(1,GROUP_ID_4);
                updateButtonNewGroupState();
            }
        });

        buttonDeleteAdmin5.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonDeleteAdmin5 click");
                }
                isSureDeleteDialog(1,GROUP_ID_5);
                updateButtonNewGroupState();
            }
        });

        buttonDeleteAdmin6.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonDeleteAdmin6 click");
                }
                isSureDeleteDialog(1,GROUP_ID_6);
                updateButtonNewGroupState();
            }
        });


        // Member rows pass type 2 and recompute the Join button instead of New.
        buttonDeleteMemeber1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonDeleteMemeber1 click");
                }
                isSureDeleteDialog(2,GROUP_ID_1);
                updateButtonJoinGroupState();
            }
        });

        buttonDeleteMemeber2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonDeleteMemeber2 click");
                }
                isSureDeleteDialog(2,GROUP_ID_2);
                updateButtonJoinGroupState();
            }
        });


        buttonDeleteMemeber3.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonDeleteMemeber3 click");
                }
                isSureDeleteDialog(2,GROUP_ID_3);
                updateButtonJoinGroupState();
            }
        });


        buttonDeleteMemeber4.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonDeleteMemeber4 click");
                }
                isSureDeleteDialog(2,GROUP_ID_4);
                updateButtonJoinGroupState();
            }
        });


        buttonDeleteMemeber5.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonDeleteMemeber5 click");
                }
                isSureDeleteDialog(2,GROUP_ID_5);
                updateButtonJoinGroupState();
            }
        });

        buttonDeleteMemeber6.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonDeleteMemeber6 click");
                }
                isSureDeleteDialog(2,GROUP_ID_6);
                updateButtonJoinGroupState();
            }
        });


        // Activation listeners share one pattern. When either SettersAndGetters flag tested here
        // is true, the toggle only gets the off background and no request is sent. Otherwise it is
        // forced back to checked, the other eleven toggles are unchecked, the save progress dialog
        // starts and the activation request goes out.
        buttonActiveAdmin1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                if(SettersAndGetters.getIsPacktalk_7_2_10() || SettersAndGetters.getIsSmartpack_7_2_11()){
                    buttonActiveAdmin1.setBackgroundResource(R.drawable.device_setting_toggle_off);
                }
                else {
                    if(D){
                        Log.d(TAG, "---> buttonActiveAdmin1 click");
                    }

                    // The tap itself unchecks a toggle that was already checked before this
                    // listener runs; setChecked(true) undoes that, so tapping the active toggle
                    // sends the same request again instead of turning it off.
                    buttonActiveAdmin1.setChecked(true);
                    toggleOffOthers(buttonActiveAdmin1);
                    // The progress dialog stays up until onActiveGroupDefinedCallback cancels it.
                    saveSettingProgressDialogFragment.start();
                    // Type 1 with GROUP_ID_1 selects element 0 of the stored admin list.
                    setGroupActive(1, GROUP_ID_1);
                }
            }
        });

        buttonActiveAdmin2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                if(SettersAndGetters.getIsPacktalk_7_2_10() || SettersAndGetters.getIsSmartpack_7_2_11()){
                    buttonActiveAdmin2.setBackgroundResource(R.drawable.device_setting_toggle_off);
                }
                else{
                    if(D){
                        Log.d(TAG, "---> buttonActiveAdmin2 click");
                    }

                    buttonActiveAdmin2.setChecked(true);
                    toggleOffOthers(buttonActiveAdmin2);
                    saveSettingProgressDialogFragment.start();
                    setGroupActive(1,GROUP_ID_2);

                }


            }
        });


        buttonActiveAdmin3.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {


                if(SettersAndGetters.getIsPacktalk_7_2_10() || SettersAndGetters.getIsSmartpack_7_2_11()){
                    buttonActiveAdmin3.setBackgroundResource(R.drawable.device_setting_toggle_off);
                }
                else{
                    if(D){
                        Log.d(TAG, "---> buttonActiveAdmin3 click");
                    }

                    buttonActiveAdmin3.setChecked(true);
                    toggleOffOthers(buttonActiveAdmin3);
                    saveSettingProgressDialogFragment.start();
                    setGroupActive(1,GROUP_ID_3);
                }
            }
        });


        buttonActiveAdmin4.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {


                if(SettersAndGetters.getIsPacktalk_7_2_10() || SettersAndGetters.getIsSmartpack_7_2_11()){
                    buttonActiveAdmin4.setBackgroundResource(R.drawable.device_setting_toggle_off);
                }
                else{
                    if(D){
                        Log.d(TAG, "---> buttonActiveAdmin4 click");
                    }

                    buttonActiveAdmin4.setChecked(true);
                    toggleOffOthers(buttonActiveAdmin4);
                    saveSettingProgressDialogFragment.start();
                    setGroupActive(1,GROUP_ID_4);
                }
            }
        });

        buttonActiveAdmin5.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {


                if(SettersAndGetters.getIsPacktalk_7_2_10() || SettersAndGetters.getIsSmartpack_7_2_11()){
                    buttonActiveAdmin5.setBackgroundResource(R.drawable.device_setting_toggle_off);
                }
                else{
                    if(D){
                        Log.d(TAG, "---> buttonActiveAdmin5 click");
                    }

                    buttonActiveAdmin5.setChecked(true);
                    toggleOffOthers(buttonActiveAdmin5);
                    saveSettingProgressDialogFragment.start();
                    setGroupActive(1,GROUP_ID_5);
                }
            }
        });

        buttonActiveAdmin6.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {


                if(SettersAndGetters.getIsPacktalk_7_2_10() || SettersAndGetters.getIsSmartpack_7_2_11()){
                    buttonActiveAdmin6.setBackgroundResource(R.drawable.device_setting_toggle_off);
                }
                else{
                    if(D){
                        Log.d(TAG, "---> buttonActiveAdmin6 click");
                    }

                    buttonActiveAdmin6.setChecked(true);
                    toggleOffOthers(buttonActiveAdmin6);
                    saveSettingProgressDialogFragment.start();
                    setGroupActive(1,GROUP_ID_6);
                }
            }
        });



        // Member toggles repeat the admin pattern with type 2, which setMemberGroupActive resolves
        // against the member list.
        buttonActiveMemeber1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {


                if(SettersAndGetters.getIsPacktalk_7_2_10() || SettersAndGetters.getIsSmartpack_7_2_11()){
                    buttonActiveMemeber1.setBackgroundResource(R.drawable.device_setting_toggle_off);
                }
                else{
                    if(D){
                        Log.d(TAG, "---> buttonActiveMemeber1 click");
                    }

                    buttonActiveMemeber1.setChecked(true);
                    toggleOffOthers(buttonActiveMemeber1);
                    saveSettingProgressDialogFragment.start();
                    setGroupActive(2, GROUP_ID_1);
                }
            }
        });

        buttonActiveMemeber2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {


                if(SettersAndGetters.getIsPacktalk_7_2_10() || SettersAndGetters.getIsSmartpack_7_2_11()){
                    buttonActiveMemeber2.setBackgroundResource(R.drawable.device_setting_toggle_off);
                }
                else{
                    if(D){
                        Log.d(TAG, "---> buttonActiveMemeber2 click");
                    }

                    buttonActiveMemeber2.setChecked(true);
                    toggleOffOthers(buttonActiveMemeber2);
                    saveSettingProgressDialogFragment.start();
                    setGroupActive(2,GROUP_ID_2);
                }
            }
        });


        buttonActiveMemeber3.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {


                if(SettersAndGetters.getIsPacktalk_7_2_10() || SettersAndGetters.getIsSmartpack_7_2_11()){
                    buttonActiveMemeber3.setBackgroundResource(R.drawable.device_setting_toggle_off);
                }
                else{
                    if(D){
                        Log.d(TAG, "---> buttonActiveMemeber3 click");
                    }

                    buttonActiveMemeber3.setChecked(true);
                    toggleOffOthers(buttonActiveMemeber3);
                    saveSettingProgressDialogFragment.start();
                    setGroupActive(2, GROUP_ID_3);
                }
            }
        });

        buttonActiveMemeber4.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {


                if(SettersAndGetters.getIsPacktalk_7_2_10() || SettersAndGetters.getIsSmartpack_7_2_11()){
                    buttonActiveMemeber4.setBackgroundResource(R.drawable.device_setting_toggle_off);
                }
                else{
                    if(D){
                        Log.d(TAG, "---> buttonActiveMemeber4 click");
                    }

                    buttonActiveMemeber4.setChecked(true);
                    toggleOffOthers(buttonActiveMemeber4);
                    saveSettingProgressDialogFragment.start();
                    setGroupActive(2,GROUP_ID_4);
                }
            }
        });


        buttonActiveMemeber5.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {


                if(SettersAndGetters.getIsPacktalk_7_2_10() || SettersAndGetters.getIsSmartpack_7_2_11()){
                    buttonActiveMemeber5.setBackgroundResource(R.drawable.device_setting_toggle_off);
                }
                else{
                    if(D){
                        Log.d(TAG, "---> buttonActiveMemeber5 click");
                    }

                    buttonActiveMemeber5.setChecked(true);
                    toggleOffOthers(buttonActiveMemeber5);
                    saveSettingProgressDialogFragment.start();
                    setGroupActive(2,GROUP_ID_5);
                }
            }
        });


        buttonActiveMemeber6.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {


                if(SettersAndGetters.getIsPacktalk_7_2_10() || SettersAndGetters.getIsSmartpack_7_2_11()){
                    buttonActiveMemeber6.setBackgroundResource(R.drawable.device_setting_toggle_off);
                }
                else{
                    if(D){
                        Log.d(TAG, "---> buttonActiveMemeber6 click");
                    }

                    buttonActiveMemeber6.setChecked(true);
                    toggleOffOthers(buttonActiveMemeber6);
                    saveSettingProgressDialogFragment.start();
                    setGroupActive(2,GROUP_ID_6);
                }
            }
        });



        // Name buttons open the stored group at the row's index; admin rows pass type 1 and member
        // rows pass type 2.
        buttonAdminName1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonAdminName1 click");
                }

                existingGroupFragmentLoad(1, GROUP_ID_1);
            }
        });


        buttonAdminName2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonAdminName2 click");
                }

                existingGroupFragmentLoad(1, GROUP_ID_2);
            }
        });


        buttonAdminName3.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonAdminName3 click");
                }

                existingGroupFragmentLoad(1, GROUP_ID_3);
            }
        });

        buttonAdminName4.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonAdminName4 click");
                }

                existingGroupFragmentLoad(1, GROUP_ID_4);
            }
        });

        buttonAdminName5.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonAdminName5 click");
                }

                existingGroupFragmentLoad(1, GROUP_ID_5);
            }
        });

        buttonAdminName6.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonAdminName6 click");
                }

                existingGroupFragmentLoad(1, GROUP_ID_6);
            }
        });


        buttonMemberName1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonMemberName1 click");
                }
                existingGroupFragmentLoad(2, GROUP_ID_1);
            }
        });


        buttonMemberName2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonMemberName2 click");
                }

                existingGroupFragmentLoad(2, GROUP_ID_2);
            }
        });

        buttonMemberName3.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonMemberName3 click");
                }

                existingGroupFragmentLoad(2, GROUP_ID_3);
            }
        });


        buttonMemberName4.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonMemberName4 click");
                }

                existingGroupFragmentLoad(2, GROUP_ID_4);
            }
        });

        buttonMemberName5.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonMemberName5 click");
                }

                existingGroupFragmentLoad(2, GROUP_ID_5);
            }
        });

        buttonMemberName6.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonMemberName6 click");
                }

                existingGroupFragmentLoad(2, GROUP_ID_6);
            }
        });

        // Id 1 gives the dialog the new-group title; it then creates an admin group in
        // newGroupFragmentLoad.
        buttonNewGropup.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonNewGropup click");
                }
                newOrJoinGroupDialog(1);

            }
        });

        buttonJoinGropup.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(D){
                    Log.d(TAG, "---> buttonJoinGropup click");
                }
                if(D){
                    Log.d(TAG, "buttonJoinPressed");
                }
                // GroupingUtils supplies the index for the new member slot, which is then passed
                // to SettersAndGetters.setIndexOfGroupSearchActive.
                int index = GroupingUtils.getNewMemberGroupIndex( getActivity() );
                MyModel.getInstance().setGrouping2Type(1);
                // Sets the static selection to member, so later readers of current_group_type see
                // type 2.
                current_group_type = 2;

                SettersAndGetters.setIndexOfGroupSearchActive(index);
                grouping_dialog.start();
                SettersAndGetters.setGroupingWindowActive(true);
                // setClickable(false) is separate from the enabled state, so the setEnabled calls
                // in refreshTheFrag and the other button helpers do not make these buttons
                // clickable again.
                buttonJoinGropup.setClickable(false);
                buttonNewGropup.setClickable(false);
                // Draws the member rows again so that the Join button's enabled state follows the
                // current stored count.
                refreshTheFrag();
            }
        });
    }
    /**
     * Returns true only on the first call for this preferences file: a missing "count_keyonetime"
     * (read as -1) is replaced by 5 and committed synchronously, and every later call finds 5 and
     * returns false.
     */
    boolean onetime(){
        SharedPreferences preferences = getActivity().getSharedPreferences("shared_preferences_file", 0);
        if(preferences.getInt("count_keyonetime",-1) ==-1){
            preferences.edit().putInt("count_keyonetime",5).commit();
            return true;
        }
        else return false;
    }
    /**
     * Draws the member rows, then recomputes Join; the rows are drawn twice because
     * updateButtonJoinGroupState draws them again to get the count.
     */
    private void refreshTheFrag(){
        setMemberGroupsInitState();
        updateButtonJoinGroupState();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
            }
        }, 4000);




    }





    /**
     * True only when the connected-device constant matches and the three version numbers are
     * exactly 7, 2 and 10.
     */
    private boolean isPacktalkVersion7_2_10(){
        return SettersAndGetters.getDeviceConnected()==SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getSwVersion() == 7
                && SettersAndGetters.getSwSubversion() == 2 && SettersAndGetters.getSwRevision() == 10;
    }

    /**
     * Same test against the other device constant, with revision 11.
     */
    private boolean isSmartpackVersion7_2_11(){
        return SettersAndGetters.getDeviceConnected()== SettersAndGetters.DEVICE_CONNECTED_SMARTPACK && SettersAndGetters.getSwVersion() == 7
                && SettersAndGetters.getSwSubversion() == 2 && SettersAndGetters.getSwRevision() == 11;
    }
    /**
     * Redraw order: first everything is disabled if setButtonInitStateByState's checks fail, then
     * both lists are drawn and New and Join are set from their counts, and finally the stored
     * active group's toggle is checked. Because the counts are applied after the first step, the
     * New and Join states depend on the counts alone.
     */
    private void setParamsInitState(){
        if(D){
            Log.d(TAG, "setParamsInitState");
        }

        setButtonInitStateByState();

        updateButtonNewGroupState();
        updateButtonJoinGroupState();

        setCurrentActiveGroup();
    }

    /**
     * Draws the member rows and uses the returned member count, whatever the variable is called: 6
     * stored members disable Join, and 5 leave it enabled.
     */
    private void updateButtonJoinGroupState(){
        int admin_groups_size = setMemberGroupsInitState();

        if (admin_groups_size >= MAX_GROUPS){
            if(D){
                Log.d(TAG, "---> Max size of Member groups");
            }
            buttonJoinGropup.setEnabled(false);
        }else {
            buttonJoinGropup.setEnabled(true);
        }
    }


    /**
     * Same rule for the admin list and the New button; 7 stored admin entries return a count of 7,
     * so New is disabled.
     */
    private void updateButtonNewGroupState(){
        int admin_groups_size = setAdminGroupsInitState();

        if (admin_groups_size >= MAX_GROUPS){
            if(D){
                Log.d(TAG, "---> Max size of admin groups");
            }
            buttonNewGropup.setEnabled(false);
        }else {
            buttonNewGropup.setEnabled(true);
        }
    }

    /**
     * Hides all six rows first so that slots whose entries are gone stay hidden, then shows one
     * row per stored entry from position 0 upward and returns the number of entries processed.
     */
    private int setAdminGroupsInitState(){
		if(D){
			Log.d(TAG, "setAdminGroupsInitState");
		}
		
		int groups_count = 0;

        layoutAdminGroup1.setVisibility(View.GONE);
        layoutAdminGroup2.setVisibility(View.GONE);
        layoutAdminGroup3.setVisibility(View.GONE);
        layoutAdminGroup4.setVisibility(View.GONE);
        layoutAdminGroup5.setVisibility(View.GONE);
        layoutAdminGroup6.setVisibility(View.GONE);

        SharedPreferences preferences = getActivity().getSharedPreferences("shared_preferences_file", 0);
        String installed_apps_json = preferences.getString("admin_groups_array", "");
        Gson gson = new Gson();
        // An empty string means nothing has been stored, so the count stays 0 and every row stays
        // hidden.
        if(!installed_apps_json.equals("")){
			Type listType = new TypeToken<ArrayList<GroupObject>>(){}.getType();
			List<GroupObject> list_of_admin_groups = gson.fromJson(installed_apps_json, listType);

            // An entry at position 0 whose name equals "sss", ignoring case, is removed from this
            // in-memory copy only; the rows and the count skip it while the stored JSON keeps it.
            if(list_of_admin_groups.size() > 0 && list_of_admin_groups.get(0).getGroupName().equalsIgnoreCase("sss")){
                list_of_admin_groups.remove(0);
            }

			int list_size = list_of_admin_groups.size();
			if(D){
				Log.d(TAG, "---> list_of_admin_groups size - " + list_size);
			}
			
			// Positions 0 to 5 fill rows 1 to 6. Positions beyond 5 reach the default branch,
			// which still counts them, so 8 stored entries return 8 while only six rows are shown.
			for(int i = 0 ; i < list_size ; i++){
                switch (i) {
                    case GROUP_ID_1:
                        layoutAdminGroup1.setVisibility(View.VISIBLE);
                        adminGroupObject1 = list_of_admin_groups.get(i);
                        buttonAdminName1.setText(adminGroupObject1.getGroupName());
                        groups_count++;
                        break;
                    case GROUP_ID_2:
                        layoutAdminGroup2.setVisibility(View.VISIBLE);
                        adminGroupObject2 = list_of_admin_groups.get(i);
                        buttonAdminName2.setText(adminGroupObject2.getGroupName());
                        groups_count++;
                        break;
                    case GROUP_ID_3:
                        layoutAdminGroup3.setVisibility(View.VISIBLE);
                        adminGroupObject3 = list_of_admin_groups.get(i);
                        buttonAdminName3.setText(adminGroupObject3.getGroupName());
                        groups_count++;
                        break;
                    case GROUP_ID_4:
                        layoutAdminGroup4.setVisibility(View.VISIBLE);
                        adminGroupObject4 = list_of_admin_groups.get(i);
                        buttonAdminName4.setText(adminGroupObject4.getGroupName());
                        groups_count++;
                        break;
                    case GROUP_ID_5:
                        layoutAdminGroup5.setVisibility(View.VISIBLE);
                        adminGroupObject5 = list_of_admin_groups.get(i);
                        buttonAdminName5.setText(adminGroupObject5.getGroupName());
                        groups_count++;
                        break;
                    case GROUP_ID_6:
                        layoutAdminGroup6.setVisibility(View.VISIBLE);
                        adminGroupObject6 = list_of_admin_groups.get(i);
                        buttonAdminName6.setText(adminGroupObject6.getGroupName());
                        groups_count++;
                        break;

                    default:
                        if(D){
                            Log.d(TAG, "---> EROOR, Invalid Group admin Index");
                        }
                        groups_count++;
                        break;
                }
			}
		}
		else {
			if(D){
				Log.d(TAG, "---> Admin List is empty");
			}
		}
		
		// This count feeds the six-group limit in updateButtonNewGroupState.
		return groups_count;

	}
	
	
    /**
     * Member counterpart of setAdminGroupsInitState, reading "member_groups_array"; it removes no
     * first entry by name, so every stored member entry maps to its own position.
     */
    private int setMemberGroupsInitState(){
		if(D){
			Log.d(TAG, "setAdminGroupsInitState");
		}
		
		int groups_count = 0;
		
        layoutMemeberGroup1.setVisibility(View.GONE);
        layoutMemeberGroup2.setVisibility(View.GONE);
        layoutMemeberGroup3.setVisibility(View.GONE);
        layoutMemeberGroup4.setVisibility(View.GONE);
        layoutMemeberGroup5.setVisibility(View.GONE);
        layoutMemeberGroup6.setVisibility(View.GONE);

        SharedPreferences preferences = getActivity().getSharedPreferences("shared_preferences_file", 0);
        String installed_apps_json = preferences.getString("member_groups_array", "");
        Gson gson = new Gson();
        if(!installed_apps_json.equals("")){
			Type listType = new TypeToken<ArrayList<MemberGroupObject>>(){}.getType();
			List<MemberGroupObject> list_of_member_groups = gson.fromJson(installed_apps_json, listType);
			
			int list_size = list_of_member_groups.size();

            if(D){
				Log.d(TAG, "---> list_of_member_groups size - " + list_size);
			}

			for(int i = 0 ; i < list_size ; i++){
                switch (i) {
                    case GROUP_ID_1:
                        layoutMemeberGroup1.setVisibility(View.VISIBLE);
                        memberGroupObject1 = list_of_member_groups.get(i);
                        buttonMemberName1.setText(memberGroupObject1.getGroupName());

                        groups_count++;
                        break;
                    case GROUP_ID_2:
                        layoutMemeberGroup2.setVisibility(View.VISIBLE);
                        memberGroupObject2 = list_of_member_groups.get(i);
                        buttonMemberName2.setText(memberGroupObject2.getGroupName());

                        groups_count++;
                        break;
                    case GROUP_ID_3:
                        layoutMemeberGroup3.setVisibility(View.VISIBLE);
                        memberGroupObject3 = list_of_member_groups.get(i);
                        buttonMemberName3.setText(memberGroupObject3.getGroupName());

                        groups_count++;
                        break;
                    case GROUP_ID_4:
                        layoutMemeberGroup4.setVisibility(View.VISIBLE);
                        memberGroupObject4 = list_of_member_groups.get(i);
                        buttonMemberName4.setText(memberGroupObject4.getGroupName());

                        groups_count++;
                        break;
                    case GROUP_ID_5:
                        layoutMemeberGroup5.setVisibility(View.VISIBLE);
                        memberGroupObject5 = list_of_member_groups.get(i);
                        buttonMemberName5.setText(memberGroupObject5.getGroupName());

                        groups_count++;
                        break;
                    case GROUP_ID_6:
                        layoutMemeberGroup6.setVisibility(View.VISIBLE);
                        memberGroupObject6 = list_of_member_groups.get(i);
                        buttonMemberName6.setText(memberGroupObject6.getGroupName());

                        groups_count++;
                        break;
                    default:
                        if(D){
                            Log.d(TAG, "---> EROOR, Invalid Group Member Index");
                        }
                        groups_count++;
                        break;
                }
			}
		}
		else {
			if(D){
				Log.d(TAG, "---> Member List is empty");
			}
		}
		
		return groups_count;

	}

    /**
     * When SettersAndGetters reports an active group, checks that group's toggle and unchecks the
     * others; type 1 selects the admin toggles and any other type the member toggles. An index
     * outside 0 to 5 only logs and leaves every toggle as it was.
     */
    private void setCurrentActiveGroup(){
        if(D){
            Log.d(TAG, "setCurrentActiveGroup");
        }

        // With no active group nothing here unchecks the toggles, so they keep their current
        // state.
        if(SettersAndGetters.getIsActiveGroup()){
			int active_group_index = SettersAndGetters.getActiveGroupIndex();

            if(D){
				Log.d(TAG, "---> there is an active group , index - " + active_group_index);
			}
			
			if(SettersAndGetters.getActiveGroupType() == 1){
                switch (active_group_index){
                    case GROUP_ID_1:
                        buttonActiveAdmin1.setChecked(true);
                        toggleOffOthers(buttonActiveAdmin1);
                        break;
                    case GROUP_ID_2:
                        buttonActiveAdmin2.setChecked(true);
                        toggleOffOthers(buttonActiveAdmin2);
                        break;
                    case GROUP_ID_3:
                        buttonActiveAdmin3.setChecked(true);
                        toggleOffOthers(buttonActiveAdmin3);
                        break;
                    case GROUP_ID_4:
                        buttonActiveAdmin4.setChecked(true);
                        toggleOffOthers(buttonActiveAdmin4);
                        break;
                    case GROUP_ID_5:
                        buttonActiveAdmin5.setChecked(true);
                        toggleOffOthers(buttonActiveAdmin5);
                        break;
                    case GROUP_ID_6:
                        buttonActiveAdmin6.setChecked(true);
                        toggleOffOthers(buttonActiveAdmin6);
                        break;
                    default:
                        if(D){
                            Log.d(TAG, "---> Invalid admin group");
                        }
                }
			}
			else {
                switch (active_group_index){
                    case GROUP_ID_1:
                        buttonActiveMemeber1.setChecked(true);
                        toggleOffOthers(buttonActiveMemeber1);
                        break;
                    case GROUP_ID_2:
                        buttonActiveMemeber2.setChecked(true);
                        toggleOffOthers(buttonActiveMemeber2);
                        break;
                    case GROUP_ID_3:
                        buttonActiveMemeber3.setChecked(true);
                        toggleOffOthers(buttonActiveMemeber3);
                        break;
                    case GROUP_ID_4:
                        buttonActiveMemeber4.setChecked(true);
                        toggleOffOthers(buttonActiveMemeber4);
                        break;
                    case GROUP_ID_5:
                        buttonActiveMemeber5.setChecked(true);
                        toggleOffOthers(buttonActiveMemeber5);
                        break;
                    case GROUP_ID_6:
                        buttonActiveMemeber6.setChecked(true);
                        toggleOffOthers(buttonActiveMemeber6);
                        break;
                    default:
                        if(D){
                            Log.d(TAG, "---> Invalid member group");
                        }
                }
			}			
		}
		else {
			if(D){
				Log.d(TAG, "---> no active group");
			}
		}
	}
	/**
	 * Disables every grouping button when getPackTalkDmcState is false or getHsState is not
	 * HS_STATE_STANDBY; it never enables anything, so passing both checks leaves the current
	 * states unchanged.
	 */
	private void setButtonInitStateByState(){
		if(D){
			Log.d(TAG, "setButtonInitStateByState");
		}
		
		if(!SettersAndGetters.getPackTalkDmcState() || SettersAndGetters.getHsState() != FragmentManagerLogic.HS_STATE_STANDBY){
            if(D){
				Log.d(TAG, "---> NOT STANDBY OR NOT DMC MODE");
			}
            enableAllButtons(false);
        }
	}

    /**
     * Applies one enabled state to New, Join and the twenty-four row delete and activate controls;
     * the name buttons are not touched, so rows can still be opened while everything else is
     * disabled.
     */
    private void enableAllButtons(boolean state){
        buttonNewGropup.setEnabled(state);
        buttonJoinGropup.setEnabled(state);

        buttonDeleteAdmin1.setEnabled(state);
        buttonDeleteAdmin2.setEnabled(state);
        buttonDeleteAdmin3.setEnabled(state);
        buttonDeleteAdmin4.setEnabled(state);
        buttonDeleteAdmin5.setEnabled(state);
        buttonDeleteAdmin6.setEnabled(state);

        buttonDeleteMemeber1.setEnabled(state);
        buttonDeleteMemeber2.setEnabled(state);
        buttonDeleteMemeber3.setEnabled(state);
        buttonDeleteMemeber4.setEnabled(state);
        buttonDeleteMemeber5.setEnabled(state);
        buttonDeleteMemeber6.setEnabled(state);

        buttonActiveAdmin1.setEnabled(state);
        buttonActiveAdmin2.setEnabled(state);
        buttonActiveAdmin3.setEnabled(state);
        buttonActiveAdmin4.setEnabled(state);
        buttonActiveAdmin5.setEnabled(state);
        buttonActiveAdmin6.setEnabled(state);

        buttonActiveMemeber1.setEnabled(state);
        buttonActiveMemeber2.setEnabled(state);
        buttonActiveMemeber3.setEnabled(state);
        buttonActiveMemeber4.setEnabled(state);
        buttonActiveMemeber5.setEnabled(state);
        buttonActiveMemeber6.setEnabled(state);
    }

    /**
     * Leaves only New and Join usable while the name dialog is open; the dialog's Cancel, or
     * initNewGroupObject on one creation path, enables everything again.
     */
    private void enableNewGroupButton(){
        buttonNewGropup.setEnabled(true);
        buttonJoinGropup.setEnabled(true);

        buttonDeleteAdmin1.setEnabled(false);
        buttonDeleteAdmin2.setEnabled(false);
        buttonDeleteAdmin3.setEnabled(false);
        buttonDeleteAdmin4.setEnabled(false);
        buttonDeleteAdmin5.setEnabled(false);
        buttonDeleteAdmin6.setEnabled(false);

        buttonDeleteMemeber1.setEnabled(false);
        buttonDeleteMemeber2.setEnabled(false);
        buttonDeleteMemeber3.setEnabled(false);
        buttonDeleteMemeber4.setEnabled(false);
        buttonDeleteMemeber5.setEnabled(false);
        buttonDeleteMemeber6.setEnabled(false);

        buttonActiveAdmin1.setEnabled(false);
        buttonActiveAdmin2.setEnabled(false);
        buttonActiveAdmin3.setEnabled(false);
        buttonActiveAdmin4.setEnabled(false);
        buttonActiveAdmin5.setEnabled(false);
        buttonActiveAdmin6.setEnabled(false);

        buttonActiveMemeber1.setEnabled(false);
        buttonActiveMemeber2.setEnabled(false);
        buttonActiveMemeber3.setEnabled(false);
        buttonActiveMemeber4.setEnabled(false);
        buttonActiveMemeber5.setEnabled(false);
        buttonActiveMemeber6.setEnabled(false);
    }

    /**
     * Leaves only the row delete buttons usable while the delete confirmation is open; answering
     * No enables everything again.
     */
    private void enableDeleteButton(){
        buttonNewGropup.setEnabled(false);
        buttonJoinGropup.setEnabled(false);

        buttonDeleteAdmin1.setEnabled(true);
        buttonDeleteAdmin2.setEnabled(true);
        buttonDeleteAdmin3.setEnabled(true);
        buttonDeleteAdmin4.setEnabled(true);
        buttonDeleteAdmin5.setEnabled(true);
        buttonDeleteAdmin6.setEnabled(true);

        buttonDeleteMemeber1.setEnabled(true);
        buttonDeleteMemeber2.setEnabled(true);
        buttonDeleteMemeber3.setEnabled(true);
        buttonDeleteMemeber4.setEnabled(true);
        buttonDeleteMemeber5.setEnabled(true);
        buttonDeleteMemeber6.setEnabled(true);

        buttonActiveAdmin1.setEnabled(false);
        buttonActiveAdmin2.setEnabled(false);
        buttonActiveAdmin3.setEnabled(false);
        buttonActiveAdmin4.setEnabled(false);
        buttonActiveAdmin5.setEnabled(false);
        buttonActiveAdmin6.setEnabled(false);

        buttonActiveMemeber1.setEnabled(false);
        buttonActiveMemeber2.setEnabled(false);
        buttonActiveMemeber3.setEnabled(false);
        buttonActiveMemeber4.setEnabled(false);
        buttonActiveMemeber5.setEnabled(false);
        buttonActiveMemeber6.setEnabled(false);
    }

    /**
     * Leaves only the activation toggles usable while an activation request is pending.
     */
    private void enableActiveButton(){
        buttonNewGropup.setEnabled(false);
        buttonJoinGropup.setEnabled(false);

        buttonDeleteAdmin1.setEnabled(false);
        buttonDeleteAdmin2.setEnabled(false);
        buttonDeleteAdmin3.setEnabled(false);
        buttonDeleteAdmin4.setEnabled(false);
        buttonDeleteAdmin5.setEnabled(false);
        buttonDeleteAdmin6.setEnabled(false);

        buttonDeleteMemeber1.setEnabled(false);
        buttonDeleteMemeber2.setEnabled(false);
        buttonDeleteMemeber3.setEnabled(false);
        buttonDeleteMemeber4.setEnabled(false);
        buttonDeleteMemeber5.setEnabled(false);
        buttonDeleteMemeber6.setEnabled(false);

        buttonActiveAdmin1.setEnabled(true);
        buttonActiveAdmin2.setEnabled(true);
        buttonActiveAdmin3.setEnabled(true);
        buttonActiveAdmin4.setEnabled(true);
        buttonActiveAdmin5.setEnabled(true);
        buttonActiveAdmin6.setEnabled(true);

        buttonActiveMemeber1.setEnabled(true);
        buttonActiveMemeber2.setEnabled(true);
        buttonActiveMemeber3.setEnabled(true);
        buttonActiveMemeber4.setEnabled(true);
        buttonActiveMemeber5.setEnabled(true);
        buttonActiveMemeber6.setEnabled(true);
    }

    /**
     * Asks for confirmation before deleting the group at index in the list chosen by type (1
     * admin, otherwise member). The dialog is kept in activeAlertDialog so that the lifecycle
     * methods can close it.
     */
    private void isSureDeleteDialog(final int type, final int index){
        if(D){
            Log.d(TAG, "isSureDeleteDialog");
        }

        enableDeleteButton();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        View titleView = getActivity().getLayoutInflater().inflate(R.layout.dialog_title, null);
        TextView title = (TextView) titleView.findViewById(R.id.textView_title);
        title.setText(R.string.sure_delete_title);
        alertDialogBuilder.setCustomTitle(titleView);

        alertDialogBuilder.setMessage(R.string.sure_delete_msg);

        // Yes deletes through deleteGroupFromMemory, whose redraw resets the New and Join states,
        // and then clears the stored dialog.
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if(D){
                            Log.d(TAG, " ---> onClick Save Changes" + id);
                        }
                        deleteGroupFromMemory(type, index);
                        activeAlertDialog.dismiss();
                        activeAlertDialog =null;

                    }
                });

        // No enables every grouping button again before the dialog closes.
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        enableAllButtons(true);
                        if(D){
                            Log.d(TAG, " ---> onClick Save Changes" + id);
                        }
                        activeAlertDialog.dismiss();
                        activeAlertDialog =null;
                    }
                });


        // getButton returns the dialog's buttons only after show(), which is why the text colors
        // are applied after these calls.
        activeAlertDialog = alertDialogBuilder.create();
        activeAlertDialog.show();

        Button btnOK = activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnOK.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        Button btnCancel = activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnCancel.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
    }

    /**
     * Sends type 1 to the admin delete and every other type to the member delete.
     */
    private void deleteGroupFromMemory(int type, int index){
        if(D){
            Log.d(TAG, "deleteGroupFromMemory - type : " + type + " - index : " + index);
        }

        if(type == 1){
            deleteAdminGroupFromMemory(index);
        }
        else {
            deleteMemberGroupFromMemory(index);
        }
	}

    /**
     * Has the same body as deleteAdminGroupFromMemory: read the admin list, handle the active or
     * inactive case, write the list back and redraw.
     */
    private void deleteAdminGroupFromMemoryNew(int index){
        if(D){
            Log.d(TAG, "deleteAdminGroupFromMemory - index : " + index);
        }

        SharedPreferences preferences = getActivity().getSharedPreferences("shared_preferences_file", 0);
        SharedPreferences.Editor editor = preferences.edit();

        Gson gson = new Gson();
        String  admin_groups_string = preferences.getString("admin_groups_array", "");
        Type type = new TypeToken<ArrayList<GroupObject>>(){}.getType();
        List<GroupObject> list_of_admin_groups  = gson.fromJson(admin_groups_string , type);

        // Gson returns null for an empty stored string, so a missing list means there is nothing
        // to delete and the method returns without writing anything.
        if(list_of_admin_groups == null){
            if(D){
                Log.d(TAG, "---> list_of_admin_groups - Empty list nothing no delete");
            }
            return;
        }

        int list_size = list_of_admin_groups.size();

        if(D){
            Log.d(TAG, "---> list_of_admin_groups size - " + list_size);
        }
        try{
            if(SettersAndGetters.getActiveGroupIndex() == index && SettersAndGetters.getActiveGroupType() == 1){
                // When deleting an active group we have to inform the HS about that
                if(D){
                    Log.d(TAG, "---> Delete active group");
                }
                Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_GROUPING_DELETE, 0, 0, 0, 0.0);
                // remove the group from memory...
                list_of_admin_groups.remove(index);
                // if there are any admin groups...
                if(list_of_admin_groups.size() > 0){
                    // get the last group from the list
                    if(list_of_admin_groups.get(list_of_admin_groups.size() - 1 ) != null){
                        // set the last group in list as new active group (update SharePreferences)
                        SettersAndGetters.setActiveGroup(1, (list_of_admin_groups.size() - 1));
                    }
                }
                else {
                    setLastMemberGroupAsActive(preferences, gson);
                }
                // activate a countdown timer so the user can't interact with groups deleted
                // for dynamic change...
                disableButtonsTimer.start();
            }
            else {
                if(D){
                    Log.d(TAG, "---> Delete non active group");
                }
                if(SettersAndGetters.getActiveGroupType() == 1){
                    if(SettersAndGetters.getActiveGroupIndex() > index){
                        if(D){
                            Log.d(TAG, "---> change active group index");
                        }
                        SettersAndGetters.setActiveGroup(
                                1, (SettersAndGetters.getActiveGroupIndex() - 1));
                    }
                }
                list_of_admin_groups.remove(index);
            }
        }
        catch (IndexOutOfBoundsException e){
            if(D){
                Log.d(TAG, "---> list_of_admin_groups - IndexOutOfBoundsException");
            }
        }
        editor.putString("admin_groups_array", gson.toJson(list_of_admin_groups));
        editor.commit();

        setParamsInitState();
    }

    /**
     * Removes the admin group at index from the stored list, keeps the active-group record
     * consistent with the shift, writes the list back and redraws.
     */
    private void deleteAdminGroupFromMemory(int index){
        if(D){
            Log.d(TAG, "deleteAdminGroupFromMemory - index : " + index);
        }

        SharedPreferences preferences = getActivity().getSharedPreferences("shared_preferences_file", 0);
        SharedPreferences.Editor editor = preferences.edit();

        Gson gson = new Gson();
        String  admin_groups_string = preferences.getString("admin_groups_array", "");
        Type type = new TypeToken<ArrayList<GroupObject>>(){}.getType();
        List<GroupObject> list_of_admin_groups  = gson.fromJson(admin_groups_string , type);

        // Gson yields null for an empty stored string; in that case the method returns before any
        // packet is sent or anything is written.
        if(list_of_admin_groups == null){
            if(D){
                Log.d(TAG, "---> list_of_admin_groups - Empty list nothing no delete");
            }
            return;
        }

        int list_size = list_of_admin_groups.size();

        if(D){
            Log.d(TAG, "---> list_of_admin_groups size - " + list_size);
        }
        try{
            // Deleting the active admin group sends CC_EVENT_GROUPING_DELETE and removes the
            // entry. It then makes the last remaining admin group active, falling back to the last
            // member group and then to no active group. Example: with 3 admin groups and index 0
            // active, deleting index 0 leaves 2 and sets admin index 1 active.
            if(SettersAndGetters.getActiveGroupIndex() == index && SettersAndGetters.getActiveGroupType() == 1){
                // When deleting an active group we have to inform the HS about that
                if(D){
                    Log.d(TAG, "---> Delete active group");
                }
                // The delete packet is sent before the entry is removed from the list.
                Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_GROUPING_DELETE, 0, 0, 0, 0.0);
                // remove the group from memory...
                list_of_admin_groups.remove(index);
                // if there are any admin groups...
                if(list_of_admin_groups.size() > 0){
                    // get the last group from the list
                    if(list_of_admin_groups.get(list_of_admin_groups.size() - 1 ) != null){
                        // set the last group in list as new active group (update SharePreferences)
                        SettersAndGetters.setActiveGroup(1, (list_of_admin_groups.size() - 1));
                    }
                }
                else {
                    // With no admin groups left, setLastMemberGroupAsActive picks the active group
                    // from the member list.
                    setLastMemberGroupAsActive(preferences, gson);
                }
                // activate a countdown timer so the user can't interact with groups deleted
                // for dynamic change...
                disableButtonsTimer.start();
            }
            else {
                if(D){
                    Log.d(TAG, "---> Delete non active group");
                }
                // Deleting any other group: if an admin group after the deleted one is active, its
                // index is lowered by one to follow the shift caused by remove. Example: with
                // admin 3 active, deleting admin 1 makes the active index 2. An active member
                // group keeps its index.
                if(SettersAndGetters.getActiveGroupType() == 1){
                    if(SettersAndGetters.getActiveGroupIndex() > index){
                        if(D){
                            Log.d(TAG, "---> change active group index");
                        }
                        SettersAndGetters.setActiveGroup(
                                1, (SettersAndGetters.getActiveGroupIndex() - 1));
                    }
                }
                // List.remove(int) moves later entries down by one, which keeps the stored list
                // without gaps, so rows always fill from position 0.
                list_of_admin_groups.remove(index);
            }
        }
        catch (IndexOutOfBoundsException e){
            // An index past the end of the list lands here; the list is still written back below.
            if(D){
                Log.d(TAG, "---> list_of_admin_groups - IndexOutOfBoundsException");
            }
        }
        // The list is written back whether or not the removal succeeded, and setParamsInitState
        // then redraws the rows and toggles from the new stored state.
        editor.putString("admin_groups_array", gson.toJson(list_of_admin_groups));
        editor.commit();

        setParamsInitState();
    }

    /**
     * Builds the lockout timer: 3000 ms in total with a 1000 ms tick. Each tick disables every
     * grouping button and onFinish only logs, so the buttons stay disabled until something else
     * enables them, such as checkDmcState or a dialog cancel.
     */
    private void initCountDownTimer(){
        disableButtonsTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {

                if(D){
                    // Integer division truncates the remaining time: 2997 ms left is logged as 2
                    // seconds.
                    Log.d(TAG, "seconds remaining: " + millisUntilFinished / 1000);
                }

                Glog.log("Fragment Settings Grouping","seconds remaining: " + millisUntilFinished / 1000);
                // Disabling on every tick also undoes any enable made between ticks during the
                // three seconds.
                enableAllButtons(false);

            }

            public void onFinish() {

                if(D){
                    Log.d(TAG, "done!");
                }
                Glog.log("Fragment Settings Grouping","done!");

            }
        };
    }

    /**
     * Runs after the last admin group was removed: makes the last member group active as type 2,
     * or clears the active group with setActiveGroup(0, 0) when the member list is missing or
     * empty. Example: 4 stored members give setActiveGroup(2, 3).
     */
    private void setLastMemberGroupAsActive(SharedPreferences preferences, Gson gson){

		String members_groups_string = preferences.getString("member_groups_array", "");
		Type type = new TypeToken<ArrayList<MemberGroupObject>>(){}.getType();
		List<MemberGroupObject> list_of_members_groups  = gson.fromJson(members_groups_string , type);
		
		if(list_of_members_groups == null){
			if(D){
				Log.d(TAG, "---> list_of_member_groups - Empty list nothing no delete");
			}
			SettersAndGetters.setActiveGroup(0, 0);
			return;
		}
		
		int list_size = list_of_members_groups.size();
		
		if(D){
			Log.d(TAG, "---> list_of_member_groups size - " + list_size);
		}
		// this function is called after admin group deleted
		// if there are any member groups...
		if(list_of_members_groups.size() > 0){
			// get the last group from the list
			if(list_of_members_groups.get(list_of_members_groups.size() - 1 ) != null){
				// set the last group in list as new active group (update SharePreferences
				SettersAndGetters.setActiveGroup(2, (list_of_members_groups.size() - 1));
			}
		}
		else {
			// if there are no member groups no other groups turn the active field off in SharePreferences
			SettersAndGetters.setActiveGroup(0, 0);
		}

	}

    /**
     * Member counterpart of deleteAdminGroupFromMemory, using "member_groups_array" and type 2;
     * when the active member group is deleted and no member groups remain, the fallback looks in
     * the admin list.
     */
    private void deleteMemberGroupFromMemory(int index){
        if(D){
            Log.d(TAG, "deleteMemberGroupFromMemory - index : " + index);
        }

        SharedPreferences preferences = getActivity().getSharedPreferences("shared_preferences_file", 0);
        SharedPreferences.Editor editor = preferences.edit();

        Gson gson = new Gson();

        String  members_groups_string = preferences.getString("member_groups_array", "");
        Type type = new TypeToken<ArrayList<MemberGroupObject>>(){}.getType();
        List<MemberGroupObject> list_of_members_groups  = gson.fromJson(members_groups_string , type);

        if(list_of_members_groups == null){
            if(D){
                Log.d(TAG, "---> list_of_member_groups - Empty list nothing no delete");
            }
            return;
        }

        int list_size = list_of_members_groups.size();

        if(D){
            Log.d(TAG, "---> list_of_member_groups size - " + list_size);
        }
        try {
            // Example: with 2 members and index 1 active, deleting index 1 leaves one member and
            // sets member index 0 active.
            if(SettersAndGetters.getActiveGroupIndex() == index && SettersAndGetters.getActiveGroupType() == 2){
                // When deleting an active group we have to inform the HS about that
                if(D){
                    Log.d(TAG, "---> Delete active group");
                }
                Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_GROUPING_DELETE, 0, 0, 0, 0.0);
                // remove the group from memory...
                list_of_members_groups.remove(index);
                // if there are any member groups...
                if(list_of_members_groups.size() > 0){
                    // get the last group from the list
                    if(list_of_members_groups.get(list_of_members_groups.size() - 1 ) != null){
                        // set the last group in list as new active group (update SharePreferences)
                        SettersAndGetters.setActiveGroup(2, (list_of_members_groups.size() - 1));
                    }
                }
                else {
                    setLastAdminGroupAsActive(preferences, gson);
                }
                // activate a countdown timer so the user can't interact with groups deleted
                // for dynamic change...
                disableButtonsTimer.start();
            }
            else {
                if(D){
                    Log.d(TAG, "---> Delete non active group");
                }
                // Only an active member index can shift here; an active admin group keeps its
                // index.
                if(SettersAndGetters.getActiveGroupType() == 2){
                    if(SettersAndGetters.getActiveGroupIndex() > index){
                        if(D){
                            Log.d(TAG, "---> change active group index");
                        }
                        SettersAndGetters.setActiveGroup(
                                2, (SettersAndGetters.getActiveGroupIndex() - 1));
                    }
                }
                list_of_members_groups.remove(index);
            }
        }
        catch (IndexOutOfBoundsException e){
            if(D){
                Log.d(TAG, "---> list_of_member_groups - IndexOutOfBoundsException");
            }
        }
        // Written back and redrawn the same way as in the admin case.
        editor.putString("member_groups_array", gson.toJson(list_of_members_groups));
        editor.commit();

        setParamsInitState();
    }

    /**
     * First clears the active group, then makes the last admin group active as type 1 if there is
     * one; with none, the cleared state remains. Example: 2 admin groups give setActiveGroup(1,
     * 1).
     */
    private void setLastAdminGroupAsActive(SharedPreferences preferences, Gson gson){
        SettersAndGetters.setActiveGroup(0, 0);
        // get admin groups list.
		String admin_groups_string = preferences.getString("admin_groups_array", "");
		Type type = new TypeToken<ArrayList<GroupObject>>(){}.getType();
		List<GroupObject> list_of_admin_groups  = gson.fromJson(admin_groups_string , type);
		
		if(list_of_admin_groups == null){
			if(D){
				Log.d(TAG, "---> list_of_admin_groups - Empty list nothing no delete");
			}
			SettersAndGetters.setActiveGroup(0, 0);
			return;
		}
		
		int list_size = list_of_admin_groups.size();
		
		if(D){
			Log.d(TAG, "---> list_of_admin_groups size - " + list_size);
		}

		// if there are any admin groups...
		if(list_of_admin_groups.size() > 0){
			// get the last group from the list
			if(list_of_admin_groups.get(list_of_admin_groups.size() - 1 ) != null){
				// set the last group in list as new active group (update SharePreferences)
				SettersAndGetters.setActiveGroup(1, (list_of_admin_groups.size() - 1));
			}
		}
		else {
			// if there no member groups in the list as well...
			// now there's no groups at all turn the active field off in SharePreferences
			SettersAndGetters.setActiveGroup(0, 0);
		}
	}

    /**
     * Compares by reference, so only the toggle passed in is skipped and the other eleven are
     * unchecked; passing null unchecks all twelve.
     */
    private void toggleOffOthers(ToggleButton current){
        if(D){
            Log.d(TAG, "toggleOffOthers");
        }

        if(current != buttonActiveAdmin1){
            buttonActiveAdmin1.setChecked(false);
        }

        if(current != buttonActiveAdmin2){
            buttonActiveAdmin2.setChecked(false);

        }

        if(current != buttonActiveAdmin3){
            buttonActiveAdmin3.setChecked(false);

        }

        if(current != buttonActiveAdmin4){
            buttonActiveAdmin4.setChecked(false);

        }

        if(current != buttonActiveAdmin5){
            buttonActiveAdmin5.setChecked(false);

        }

        if(current != buttonActiveAdmin6){
            buttonActiveAdmin6.setChecked(false);

        }

        if(current != buttonActiveMemeber1){
            buttonActiveMemeber1.setChecked(false);

        }

        if(current != buttonActiveMemeber2){
            buttonActiveMemeber2.setChecked(false);

        }

        if(current != buttonActiveMemeber3){
            buttonActiveMemeber3.setChecked(false);

        }

        if(current != buttonActiveMemeber4){
            buttonActiveMemeber4.setChecked(false);

        }

        if(current != buttonActiveMemeber5){
            buttonActiveMemeber5.setChecked(false);

        }

        if(current != buttonActiveMemeber6){
            buttonActiveMemeber6.setChecked(false);

        }
    }

    /**
     * Shows the name dialog: id 1 gets the new-group title and any other id the join title. The OK
     * and Cancel handlers are replaced after show(), so tapping OK does not close the dialog by
     * itself, and an invalid name leaves it open with a toast.
     */
    private void newOrJoinGroupDialog(final int id){
        // Limits interaction to New and Join until the dialog closes.
        enableNewGroupButton();

         if(D){
            Log.d(TAG, "newOrJoinGroupDialog");
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        if(id == 1){

            View titleView = getActivity().getLayoutInflater().inflate(R.layout.dialog_title, null);
            // The title view is kept in refView for the keyboard hiding in onSaveInstanceState.
            refView = titleView;
            TextView title = (TextView) titleView.findViewById(R.id.textView_title);
            title.setText(R.string.grouping_main_new_group_button_title);
            alertDialogBuilder.setCustomTitle(titleView);

        }
        else {

            View titleView = getActivity().getLayoutInflater().inflate(R.layout.dialog_title, null);
            refView = titleView;
            TextView title = (TextView) titleView.findViewById(R.id.textView_title);
            title.setText(R.string.grouping_main_join_group_button_title);
            alertDialogBuilder.setCustomTitle(titleView);
        }

        // The listeners set on the Button objects after show() replace these builder listeners, so
        // the builder listeners do not run on a tap.
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if(D){
                            Log.d(TAG, "---> onClick Positive");
                        }
                    }
                });

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if(D){
                            Log.d(TAG, "---> onClick Negative");
                        }
                        activeAlertDialog.dismiss();
                        activeAlertDialog =null;
                    }
                });


        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated with the decor view as parent for its layout parameters, but not attached to
        // it, because attachToRoot is false.
        View view = inflater.inflate(R.layout.dialog_grouping_new_group,
                (ViewGroup) getActivity().getWindow().getDecorView(), false);

        final EditText nameEditText = (EditText) view.findViewById(R.id.dialog_new_group_name_edit_text);
        nameEditText.setHint(R.string.grouping_main_new_group_button_dialog_hint);

        // show the keyboard
        InputMethodManager inputManager = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Forces the soft keyboard up before the dialog opens, so the name can be typed at once.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

        alertDialogBuilder.setView(view);

        // Not cancelable, so Back and taps outside do not close it; only Cancel and a successful
        // OK dismiss it.
        alertDialogBuilder.setCancelable(false);

        activeAlertDialog = alertDialogBuilder.create();
        activeAlertDialog.show();

        Button btnOK = activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnOK.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        Button btnCancel = activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnCancel.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));



        // Cancel handler: ignores taps within 4000 ms of the last accepted OK or Cancel tap, then
        // enables all buttons again, hides the keyboard and closes the dialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // prevent multiple clicking
                if (SystemClock.elapsedRealtime() - mLastClickTime < 4000){
                    return;
                }
                // mLastClickTime is shared with OK, so a Cancel tap within 4 s of an accepted OK
                // tap is ignored too.
                mLastClickTime = SystemClock.elapsedRealtime();

                enableAllButtons(true);

                if(view != null){
                    InputMethodManager inputManager = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if(activeAlertDialog!=null){
                    activeAlertDialog.dismiss();
                    activeAlertDialog =null ;
                }

            }
        });

        // OK handler: the same 4000 ms guard applies, then the name is checked. A name of 1 to 10
        // characters passes, a longer one shows the long-name toast, and an empty field shows the
        // general error toast.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // prevent multiple clicking
                if (SystemClock.elapsedRealtime() - mLastClickTime < 4000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if(D){
                    Log.d(TAG, " ---> onClick OK @Override");
                }
                boolean validity = false;
                boolean lengthvalidity = false;

                InputMethodManager inputManager = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden on every accepted OK tap, whether or not the name is
                // valid.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (nameEditText != null){
                    // Length counts the chars of the edited text: "Alpha" (5) passes, and an
                    // 11-character name sets lengthvalidity.
                    if(nameEditText.getText().length() > 0 && nameEditText.getText().length() <= 10){
                        validity = true;
                    }
                    else if(nameEditText.getText().length() > 10){
                        lengthvalidity = true;
                    }
                }

                if(validity){
                    if(D){
                        Log.d(TAG, " ---> valid");
                    }
                    String group_name = nameEditText.getText().toString();

                    // A name made only of characters that Character.isSpaceChar accepts is
                    // rejected: "   " counts 3 spaces out of 3 and stays invalid, while "a b"
                    // counts 1 of 3 and passes.
                    boolean flag=false;
                    // reject names made only of spaces
                    char[] letters=group_name.toCharArray();
                    int count=0;
                    for(char c:letters){
                        if(Character.isSpaceChar(c))
                            count++;
                    }
                    if(!(count==group_name.length()))
                        flag=true;

                    if(flag == true){
                        // Any Throwable from creating the group is printed and swallowed, and the
                        // dialog stays open because dismiss is skipped.
                        try{
                            // The raw text, with any surrounding spaces, becomes the group name.
                            newGroupFragmentLoad(nameEditText.getText().toString(), id);
                            activeAlertDialog.dismiss();
                            activeAlertDialog =null;
                        }
                        catch (Throwable e){
                            e.printStackTrace();
                        }
                        
                        
                    }

                    else {
                        // Cancels the previous toast so that repeated invalid taps show only the
                        // latest message.
                        if(activeToast != null){
                            activeToast.cancel();
                        }
                        activeToast = Toast.makeText(getActivity(), getResources().getString(R.string.grouping_main_new_group_button_dialog_error), Toast.LENGTH_SHORT);
                        activeToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                        activeToast.show();
                    }
                }
                else{

                    if(activeToast != null){
                        activeToast.cancel();
                    }

                    // lengthvalidity is true only for names over 10 characters; an empty name gets
                    // the general error text.
                    if(lengthvalidity){
                        activeToast = Toast.makeText(getActivity(),
                                SettersAndGetters.getApplicationContext().getResources().getString(
                                        R.string.pack_status_change_group_name_invalid_error_msg_long), Toast.LENGTH_SHORT);
                    }
                    else {
                        activeToast = Toast.makeText(getActivity(), getResources().getString(R.string.grouping_main_new_group_button_dialog_error), Toast.LENGTH_SHORT);
                    }
                    activeToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    activeToast.show();
                }
            }
        });

    }

    /**
     * Stores a new group of the given type, builds the detail fragment's arguments, sends the
     * setup packet for admin groups and replaces this screen with the detail fragment in
     * R.id.content_frame.
     */
    private void newGroupFragmentLoad(String group_name, int type){
        if(D){
            Log.d(TAG, "newGroupFragmentLoad");
        }
        Log.d(TAG,"david :" + getActivity().getSupportFragmentManager());
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment newFragmentSettingsGroupingAdminOrJoinGroup = null;

        // The detail fragment depends on the device test here:
        // FragmentSettingsGroupingAdminOrJoinGroup when it holds, otherwise FragmentPackStatus,
        // with this screen recorded as the one to return to.
        if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK  && !SettersAndGetters.getIsPacktalk20()){
			newFragmentSettingsGroupingAdminOrJoinGroup = new FragmentSettingsGroupingAdminOrJoinGroup();
		}
		else {
            MyModel.getInstance().setLastFragmentBeforePackStatusWasLunched(FragmentManagerLogic.FRAGMENT_SETTINGS_GROUPING);
            newFragmentSettingsGroupingAdminOrJoinGroup = new FragmentPackStatus();
		}

        // Type 1 builds an admin group; any other type builds a member group.
        if(type == 1){

            GroupObject new_group = new GroupObject();

            // get the random mask a & b
            Random r = new Random();
            // nextInt(253) returns 0 to 252, so each mask lies in 1 to 253; Integer.toHexString
            // gives lowercase hex without padding, so 10 becomes "a" and 253 becomes "fd".
            int  int_mask_a = r.nextInt((253 - 1) + 1) + 1;
            int  int_mask_b = r.nextInt((253 - 1) + 1) + 1;


            String mask_a = Integer.toHexString(int_mask_a);
            String mask_b = Integer.toHexString(int_mask_b);
            // set the group name object
            new_group.setGroupName(group_name);
            // set the group mask a random
            new_group.setGroupMaskA(mask_a);
            // set the group mask b random
            new_group.setGroupMaskB(mask_b);
            // The group is then stored with addOrEditGroupIndex, and the index GroupingUtils
            // returns becomes the "group_index" argument that the detail fragment reads.
            new_group.setGroupCapacity(0);


            // adding the group in the list using SharedPreferences
            int group_index = GroupingUtils.addNewAdminGroupToMemory( new_group, true, addOrEditGroupIndex, getActivity());



            // create the arguments bundle
            data = new Bundle();
            data.putInt("group_type", 1);
            data.putInt("group_index", group_index);

            // On the first path a grouping set packet of type 1 is sent. On the other path the
            // group first goes into MyModel with grouping type 0, its member fields are filled,
            // and then a header packet is sent.
            if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && !SettersAndGetters.getIsPacktalk20() ){
                Packetier.packetCreatorGroupingSet(1, new_group, null);
            }
            else {

                MyModel.getInstance().setGroupObject(new_group);
                MyModel.getInstance().setGrouping2Type(0);

                // Sets member id 0, capacity 0 and the member limit, and enables every grouping
                // button again.
                initNewGroupObject(new_group);

                Packetier.packetCreatorSetHeader(new_group, null);
            }

            newFragmentSettingsGroupingAdminOrJoinGroup.setArguments(data);
        }
        else {

            // A member group starts with only its name and member id 0; no packet is sent for it
            // here.
            MemberGroupObject new_group = new MemberGroupObject();
            // set the group name object
            new_group.setGroupName(group_name);

            new_group.setGroupMemberID(0);

            // adding the join group (member group) into list in memory
            int group_index = GroupingUtils.addNewMemberGroupToMemory(new_group, true, addOrEditGroupIndex, getActivity());

            // create the arguments bundle
            Bundle data = new Bundle();
            // This Bundle is a local variable and shadows the data field.
            data.putInt("group_type", 2);
            data.putInt("group_index", group_index);
            // MyModel receives the member group and grouping type 1 only for the device types
            // listed in this condition; for other devices the group is only stored.
            if((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIsPacktalk20() ) || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK ||  SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH){
                MyModel.getInstance().setMemberGroupObject(new_group);
                MyModel.getInstance().setGrouping2Type(1);
            }

            newFragmentSettingsGroupingAdminOrJoinGroup.setArguments(data);
        }

        // replace actual_fragment with created_group_fragment

        ft.replace(R.id.content_frame, newFragmentSettingsGroupingAdminOrJoinGroup);
        // The replace into R.id.content_frame is committed without an addToBackStack call, so Back
        // does not undo this transaction.
        ft.commit();
    }


    /**
     * Performs the same storing, argument and packet steps as newGroupFragmentLoad; its
     * transaction is committed without a replace call, so this screen stays in place.
     */
    private void newGroupFragmentLoadNew(String group_name, int type){
        if(D){
            Log.d(TAG, "newGroupFragmentLoad");
        }
        Log.d(TAG,"david :" + getActivity().getSupportFragmentManager());
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment newFragmentSettingsGroupingAdminOrJoinGroup = null;

        if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK  && !SettersAndGetters.getIsPacktalk20()){
            newFragmentSettingsGroupingAdminOrJoinGroup = new FragmentSettingsGroupingAdminOrJoinGroup();
        }
        else {
            MyModel.getInstance().setLastFragmentBeforePackStatusWasLunched(FragmentManagerLogic.FRAGMENT_SETTINGS_GROUPING);
            newFragmentSettingsGroupingAdminOrJoinGroup = new FragmentPackStatus();
        }

        if(type == 1){

            GroupObject new_group = new GroupObject();

            // get the random mask a & b
            Random r = new Random();
            int  int_mask_a = r.nextInt((253 - 1) + 1) + 1;
            int  int_mask_b = r.nextInt((253 - 1) + 1) + 1;


            String mask_a = Integer.toHexString(int_mask_a);
            String mask_b = Integer.toHexString(int_mask_b);
            // set the group name object
            new_group.setGroupName(group_name);
            // set the group mask a random
            new_group.setGroupMaskA(mask_a);
            // set the group mask b random
            new_group.setGroupMaskB(mask_b);
            new_group.setGroupCapacity(0);


            // adding the group in the list using SharedPreferences
            int group_index = GroupingUtils.addNewAdminGroupToMemory( new_group, true, addOrEditGroupIndex, getActivity());



            // create the arguments bundle
            data = new Bundle();
            data.putInt("group_type", 1);
            data.putInt("group_index", group_index);

            if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && !SettersAndGetters.getIsPacktalk20() ){
                Packetier.packetCreatorGroupingSet(1, new_group, null);
            }
            else {

                MyModel.getInstance().setGroupObject(new_group);
                MyModel.getInstance().setGrouping2Type(0);

                initNewGroupObject(new_group);

                Packetier.packetCreatorSetHeader(new_group, null);
            }

            newFragmentSettingsGroupingAdminOrJoinGroup.setArguments(data);
        }
        else {

            MemberGroupObject new_group = new MemberGroupObject();
            // set the group name object
            new_group.setGroupName(group_name);

            new_group.setGroupMemberID(0);

            // adding the join group (member group) into list in memory
            int group_index = GroupingUtils.addNewMemberGroupToMemory(new_group, true, addOrEditGroupIndex, getActivity());

            // create the arguments bundle
            Bundle data = new Bundle();
            data.putInt("group_type", 2);
            data.putInt("group_index", group_index);
            if((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIsPacktalk20() ) || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK ||  SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH){
                MyModel.getInstance().setMemberGroupObject(new_group);
                MyModel.getInstance().setGrouping2Type(1);
            }

            newFragmentSettingsGroupingAdminOrJoinGroup.setArguments(data);
        }

        ft.commit();
    }



    /**
     * Fills the fields the header path needs. The member limit comes from the first matching rule:
     * 15 for device code 16 with getIsPacktalk20 true or when PPFModel reports 15 units, 10 for
     * code 16 otherwise, and 4 for code 19 or 4 units. Example: code 19 with 15 units gets 15,
     * because the first rule matches first. When no rule matches, the limit stays as the object
     * had it.
     */
    private void initNewGroupObject(GroupObject new_group){
        enableAllButtons(true);
        new_group.setMember_id(0);
        new_group.setGroupCapacity(0);

        if((SettersAndGetters.getDeviceConnected() == 16 && SettersAndGetters.getIsPacktalk20()) || PPFModel.getInstance().getNumber_units() == 15){
            new_group.setMax_members(15);
        }
        else if(SettersAndGetters.getDeviceConnected() == 16 && !SettersAndGetters.getIsPacktalk20()){
            new_group.setMax_members(10);
        }
        else if(SettersAndGetters.getDeviceConnected() == 19 || PPFModel.getInstance().getNumber_units() == 4){
            new_group.setMax_members(4);
        }
        else {
            if(D){
                Log.d(TAG, "Bug -> HS not recognize");
            }
        }
    }

    /**
     * Opens the detail screen for a stored group: it chooses the fragment the same way as
     * newGroupFragmentLoad, passes type (1 admin, else 2) and the row index as arguments, and
     * commits a replace of R.id.content_frame.
     */
    private void existingGroupFragmentLoad(int type, int index){
        if(D){
            Log.d(TAG, "existingGroupFragmentLoad");
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment newFragmentSettingsGroupingAdminOrJoinGroup = null;
        if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK  && !SettersAndGetters.getIsPacktalk20()){
            newFragmentSettingsGroupingAdminOrJoinGroup = new FragmentSettingsGroupingAdminOrJoinGroup();
        }
        else {
            MyModel.getInstance().setLastFragmentBeforePackStatusWasLunched(FragmentManagerLogic.FRAGMENT_SETTINGS_GROUPING);
            newFragmentSettingsGroupingAdminOrJoinGroup = new FragmentPackStatus();
        }


        if(type == 1) {
            Bundle data = new Bundle();
            data.putInt("group_type", 1);
            data.putInt("group_index", index);
            newFragmentSettingsGroupingAdminOrJoinGroup.setArguments(data);
        }
        else{
            Bundle data = new Bundle();
            data.putInt("group_type", 2);
            data.putInt("group_index", index);
            newFragmentSettingsGroupingAdminOrJoinGroup.setArguments(data);
        }
        ft.replace(R.id.content_frame, newFragmentSettingsGroupingAdminOrJoinGroup);
        ft.commit();
    }

    /**
     * Sends the activation request for the group at index; the caller has already updated the
     * toggles. Only the activation toggles stay enabled until another step changes the button
     * states.
     */
    private void setGroupActive(int type, int index){
        enableActiveButton();

        if(D){
            Log.d(TAG, "setGroupActive type -" + type + " index - " + index);
        }
        if(type == 1){
            setAdminGroupActive(index);

        }
        else {
            setMemberGroupActive(index);
        }
    }

    /**
     * Reads the admin list and sends the chosen group either as a grouping set packet or through
     * MyModel and a header packet, using the same device test as elsewhere. This method does not
     * change the stored active group.
     */
    private void setAdminGroupActive(int index){
        enableActiveButton();
        if(D){
            Log.d(TAG, "setAdminGroupActive index - " + index);
        }
        SharedPreferences preferences = getActivity().getSharedPreferences("shared_preferences_file", 0);
        // get admin groups list.
        String admin_groups_string = preferences.getString("admin_groups_array", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<GroupObject>>(){}.getType();
        List<GroupObject> list_of_admin_groups  = gson.fromJson(admin_groups_string , type);

        // An empty stored string makes Gson return null, and in that case no packet is sent.
        if(list_of_admin_groups == null){

            if(D){
                Log.d(TAG, "---> list_of_admin_groups - Empty list nothing to activate");
            }

            return;
        }

        // get(index) throws IndexOutOfBoundsException if the row index lies beyond the stored
        // list.
        GroupObject groupObject = list_of_admin_groups.get(index);

        if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && !SettersAndGetters.getIsPacktalk20() ){
            Packetier.packetCreatorGroupingSet(1, groupObject, null);
        }
        else {
            MyModel.getInstance().setGroupObject(groupObject);
            MyModel.getInstance().setGrouping2Type(0);

            Packetier.packetCreatorSetHeader(groupObject, null);
        }

    }

    /**
     * Member counterpart: sends type 2 in the grouping set packet, or stores the group in MyModel
     * with grouping type 1 and sends a header packet with the member object as the second
     * argument.
     */
    private void setMemberGroupActive(int index){
        if(D){
            Log.d(TAG, "setMemberGroupActive index - " + index);
        }


        SharedPreferences preferences = getActivity().getSharedPreferences("shared_preferences_file", 0);
        // get member groups list.
        String members_groups_string = preferences.getString("member_groups_array", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<MemberGroupObject>>(){}.getType();
        List<MemberGroupObject> list_of_members_groups  = gson.fromJson(members_groups_string , type);

        if(list_of_members_groups == null){


            if(D){
                Log.d(TAG, "---> list_of_member_groups - Empty list nothing to activate");
            }

            return;
        }

        MemberGroupObject memberGroupObject = list_of_members_groups.get(index);

        if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && !SettersAndGetters.getIsPacktalk20()){
            Packetier.packetCreatorGroupingSet(2, null, memberGroupObject);
        }
        else {

            MyModel.getInstance().setMemberGroupObject(memberGroupObject);
            MyModel.getInstance().setGrouping2Type(1);

            Packetier.packetCreatorSetHeader(null, memberGroupObject);
        }

    }

    /**
     * Copies the argument type and index into the statics, then loads the matching stored group
     * into newGroupObject (type 1) or joinGroupObject (any other type) and returns whether it was
     * found. A bundle without "group_type" gives 0 from getInt, which takes the member branch.
     */
    private boolean isIncomingObjectsDifferentFromNull(Bundle bundle){

        if(D){
            Log.d(TAG, "isIncomingObjectsDifferentFromNull " + "current_group_type - " + FragmentSettingsGrouping.current_group_type + " current_group_index - " + FragmentSettingsGrouping.current_group_index);
        }


        if(bundle != null){
            current_group_type = bundle.getInt("group_type");
            current_group_index = bundle.getInt("group_index", 0);
        }

        if(FragmentSettingsGrouping.current_group_type == 1) {
            if(D){
                Log.d(TAG, "---> NEW_GROUP_DIALOG");
            }

            // GroupingUtils looks the group up by the static index; a null result makes the method
            // return false.
            newGroupObject = GroupingUtils.getAdminGroup(current_group_index, getActivity());

            if(newGroupObject != null){
                return true;
            }
            else {
                return false;
            }
        }
        else {
            if(D){
                Log.d(TAG, "---> JOIN_GROUP_DIALOG");
            }
            joinGroupObject = GroupingUtils.getMemberGroup(current_group_index, getActivity());

            if(joinGroupObject != null){
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Called through SettersAndGetters once an active group is defined; closes the save progress
     * dialog that the activation tap started.
     */
    @Override
    public void onActiveGroupDefinedCallback() {
        saveSettingProgressDialogFragment.cancel();
    }

    /**
     * Applies the current state again each time SettersAndGetters signals a refresh.
     */
    @Override
    public void onRefreshDmcButtonCallback(){
        checkDmcState();
    }

    /**
     * All or nothing: every grouping button is enabled when getPackTalkDmcState is true and every
     * one is disabled otherwise; neither the six-group limit nor the standby check is applied
     * here.
     */
    private void checkDmcState(){
        
        if(SettersAndGetters.getPackTalkDmcState()){
            enableAllButtons(true);
        }
        else {
            enableAllButtons(false);
        }
    }

    /**
     * Copies "group_type" and "group_index" from the arguments into the statics without loading
     * any group. A missing "group_type" becomes 0 and a missing index 0; with no bundle both keep
     * their earlier values, initially 1 and 0.
     */
    private void checkForIncomingObjects(Bundle bundle){
        if(D){
            Log.d(TAG, "checkForIncomingObjects current_group_type - " + current_group_type + " current_group_index - " + current_group_index);
        }
        if(bundle != null){
            current_group_type = bundle.getInt("group_type");
            current_group_index = bundle.getInt("group_index", 0);
        }
    }
}
