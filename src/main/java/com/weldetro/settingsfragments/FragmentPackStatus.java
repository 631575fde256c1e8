/*
 * Shows the riders of one group in a RecyclerView, with the group's name, size and capacity, and
 * lets the user rename the group or start adding or joining riders through a progress dialog
 * fragment. Type 1 is an admin group held in MyModel's group object, and any other type is a
 * joined group held in MyModel's member group object. onCreateView registers five callbacks, loads
 * the group chosen by the arguments into MyModel, builds the views and fills riderList through
 * initializeData. Each callback then edits the Rider entries in place (in range, unicast button
 * state, clickable, private chat) and notifies the adapter. Static fields keep the group
 * selection, the open dialog, the toast and the back listener across instances, and onDestroyView
 * undoes the registrations.
 */
package com.weldetro.settingsfragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.PPFModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customobjects.GroupObject;
import com.weldetro.customobjects.MemberGroupObject;
import com.weldetro.customobjects.RecycleViewAdapter;
import com.weldetro.customobjects.Rider;
import com.weldetro.customobjects.UnicastRider;
import com.weldetro.dialogs.GroupingProgressDialogFragment;
import com.weldetro.remotecontrolfragments.RemoteControlFragment;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.Debug;
import com.weldetro.utils.Glog;
import com.weldetro.utils.GroupingFinishedSuccefullyCallback;
import com.weldetro.utils.GroupingUtils;
import com.weldetro.utils.MessageUpdateReceivedCallback;
import com.weldetro.utils.RefreshDmcButtonCallback;
import com.weldetro.utils.TopologyUpdateReceivedCallback;
import com.weldetro.utils.UpdateScreenRegardingUnicastUpdateCallback;
import com.cardoapps.smartset.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentPackStatus extends Fragment implements TopologyUpdateReceivedCallback,
        UpdateScreenRegardingUnicastUpdateCallback, MessageUpdateReceivedCallback,
        GroupingFinishedSuccefullyCallback, RefreshDmcButtonCallback {

    private static final String TAG = "Fragment Pack Status";
    /**
     * Every `if (D)` guard in this class depends on this flag, so debug logging for this screen
     * follows the grouping-settings debug switch and nothing else.
     */
    private static final boolean D = Debug.DEBUG_FRAGMENT_SETTINGS_GROUPING;

    // Set when the instance state is saved (e.g. on orientation change)
    public static boolean oriantaion_happened = false;

    // Data configuration
    public static int current_group_type = 1;
    /**
     * Together with current_group_type (1 selects the admin group, any other value the joined
     * group), this picks the stored group to show. Both are static, so when a later instance gets
     * no arguments it reuses the values from the last bundle that was read.
     */
    public static int current_group_index = 0;
    /**
     * The last admin group and the last joined group loaded by checkForIncomingObjects. They are
     * static and outlive the instance. setParamsInitStateNewGroup reads the capacity of the admin
     * group, setParamsInitStateJoinGroup reads the member count of the joined group, and a
     * successful rename makes each point at MyModel's object again.
     */
    private static GroupObject newGroupObject;
    private static MemberGroupObject joinGroupObject;

    // Unicast button states
    private final int BUTTON_STATE_FADED = 0;
    /**
     * Values written into each Rider's unicast state. FADED (0) is used for riders out of range or
     * when the DMC version is 0, OFF (1) for an available rider, and ON (2) for the rider whose
     * unicast status is 1.
     */
    private final int BUTTON_STATE_OFF = 1;
    private final int BUTTON_STATE_ON = 2;

    private Button buttonAddMember;
    private RecyclerView recyclerView;
    /**
     * Created in initializeAdapter over riderList. initializeData and every callback change the
     * entries first and then call notifyDataSetChanged so the rows redraw.
     */
    private RecycleViewAdapter adapter;
    /**
     * Rows shown by the adapter. initializeData clears and refills it, and the callbacks mutate
     * its Rider objects in place.
     */
    private List<Rider> riderList = new ArrayList<>();
    /**
     * Found by tag in initViews, or created and added under that tag. buttonAddPressed and
     * buttonJoinPressed call its start().
     */
    private GroupingProgressDialogFragment grouping_dialog;

    // Logics
    private int unicast_state = BUTTON_STATE_OFF;
    /**
     * Member id of the active unicast rider. It is -1 until isUnicastAviable finds an available
     * rider and stores that rider's id. unicastUpdate and updateRiderListClickable compare rider
     * ids against it.
     */
    private int activeUnicastMemberId = -1;
    /**
     * Capacity of the shown group. It starts at 10 until setParamsInitStateNewGroup or
     * setParamsInitStateJoinGroup overwrites it.
     */
    private int current_group_capacity = 10;

    // Inflator
    private RelativeLayout relativeLayout;
    private TextView groupName;
    private TextView groupSize;
    private TextView groupMaxSize;
    private View groupNameLayout;
    /**
     * Text field of the rename dialog. It stays null until changeGroupNameDialog first runs, which
     * is why onPause and the OK handler check it for null.
     */
    private EditText nameEditText;
    /**
     * Unsaved text from the rename dialog. onPause copies it from the field, onSaveInstanceState
     * stores it and onActivityCreated restores it. changeGroupNameDialog prefills the field with
     * it. Cancel resets it to empty, which makes the next dialog show the current name only as a
     * hint.
     */
    private String groupNameThatTheUserJustChose = "";
    private static final String GROUP_NAME_STRING_KEY = "group name string key";

    // Toasts
    private static Toast activeToast;

    // Alert Dialog
    public static AlertDialog activeAlertDialog;
    /**
     * One of three views whose click opens the rename dialog. The other two are the name text and
     * the name row.
     */
    private ImageView changeGroupNameImage;

    /**
     * The activity from the latest onAttach, cast to the back-button listener. It is static so
     * that the static backPressed can call it without an instance.
     */
    private static RemoteControlFragment.OnBackButtonPushedListener mCallback;
    private Button localeBackButton;

    /**
     * Static receiver that addGroupPass notifies.
     */
    static OnAddGroupResultPass resultsPasser;

    /**
     * Default Data Constructor
     */
    public FragmentPackStatus() {
    }

    /**
     * -------------------------------------------------------------------------------------
     * Android Lifecycle Functions
     * -------------------------------------------------------------------------------------
     */

    // Fragment Attachment
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (D) Log.d(TAG, "onCreate +++");
        // Retaining the instance keeps non-static fields such as riderList, adapter,
        // groupNameThatTheUserJustChose and activeUnicastMemberId across configuration changes.
        // The view itself is still rebuilt in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        if (D) Log.d(TAG, "onStart +++");
        super.onStart();
        // MyModel's "appear" flag is set when the rename dialog opens and cleared only by Cancel
        // or a valid OK. If the dialog was dismissed in onStop, it is rebuilt here, and the text
        // saved in onPause prefills it.
        if (MyModel.getInstance().isChangeGroupNameDialogAppear())
            changeGroupNameDialog();
    }

    @Override
    public void onResume() {
        if (D) Log.d(TAG, "onResume +++");
        super.onResume();
        // Tells MyModel this screen is visible; onPause clears the flag again.
        MyModel.getInstance().setIsUnicastScreen(true);
    }

    @Override
    public void onPause() {
        if (D) Log.d(TAG, "onPause ---");
        super.onPause();
        MyModel.getInstance().setIsUnicastScreen(false);
        // Only non-empty text is kept, so a field emptied by the user does not erase a value saved
        // earlier. A null field means the dialog was never opened.
        if(nameEditText != null) {
            if (nameEditText.getText().length() > 0)
                groupNameThatTheUserJustChose = nameEditText.getText().toString();
        }
    }

    @Override
    public void onStop() {
        if (D) Log.d(TAG, "onStop ---");
        super.onStop();
        // While the rename dialog is flagged as open, it is dismissed and its reference dropped.
        // The flag itself stays true, so onStart recreates the dialog.
        if (MyModel.getInstance().isChangeGroupNameDialogAppear()) {
            if (activeAlertDialog != null)
                activeAlertDialog.dismiss();
            activeAlertDialog = null;
        }
        // Drops any static dialog reference that remains, for example one from a message popup,
        // without dismissing it.
        activeAlertCheck();
    }

    @Override
    public void onDestroy() {
        if (D) Log.d(TAG, "onDestroy ---");
        // The reference is cleared before super.onDestroy, so the static field does not hold this
        // screen's dialog after destruction.
        activeAlertCheck();
        super.onDestroy();
    }

    /**
     * Only nulls the static reference. The dialog, if still showing, is not dismissed here.
     */
    private void activeAlertCheck() {
        if (activeAlertDialog != null)
            activeAlertDialog = null;
    }

    /**
     * Called from onCreateView. If a state save happened since the last call, it shows whatever
     * dialog activeAlertDialog still holds, then clears the flag so this happens once per save.
     */
    private void oriantaionCheck() {
        if (oriantaion_happened) {
            if (activeAlertDialog != null)
                activeAlertDialog.show();
            oriantaion_happened = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (D) Log.d(TAG, "onSaveInstanceState ---");
        // Android also calls this when the screen goes to the background, not only on rotation, so
        // the flag means "state was saved" rather than strictly an orientation change.
        oriantaion_happened = true;
        super.onSaveInstanceState(outState);
        // Saves the unsaved rename text so it survives process or activity recreation.
        outState.putString(GROUP_NAME_STRING_KEY, groupNameThatTheUserJustChose);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            String restoredText = savedInstanceState.getString(GROUP_NAME_STRING_KEY, "");
            // An empty restored value is ignored, so it cannot overwrite text already kept by the
            // retained instance.
            if (!restoredText.equals("")) {
                groupNameThatTheUserJustChose = restoredText;
            }
        }
    }


    // Fragment Interface
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (D) Log.d(TAG, "onAttach");

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // Fails fast with a clear message if the host activity lacks the listener that the
            // back button and backPressed rely on.
            mCallback = (RemoteControlFragment.OnBackButtonPushedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnBackButtonPushedListener");
        }
    }

    /**
     * -------------------------------------------------------------------------------------
     * onCreateView()
     * -------------------------------------------------------------------------------------
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These mirror the five registrations made in onCreateView, so the callbacks, which touch
        // the add button and other views, stop once the view is gone.
        ServiceStructures.unregisterToTopologyUpdates(null);
        MyModel.getInstance().unregisterToUnicastUpdates(this);
        ServiceStructures.unregisterToMessageUpdates(null);
        MyModel.getInstance().unregisterToGrpoupingFinished(null);
        SettersAndGetters.unregisterToRefreshDmcButton(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (D) Log.d(TAG, "onCreateView +++");

        // Records this screen as the active general fragment before any callback is registered.
        SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_PACK_STATUS);
        // Registering here and unregistering in onDestroyView ties the callbacks to the lifetime
        // of the view.
        ServiceStructures.registerToTopologyUpdates(this);
        MyModel.getInstance().registerToUnicastUpdates(this);
        ServiceStructures.registerToMessageUpdates(this);
        MyModel.getInstance().registerToGrpoupingFinished(this);
        SettersAndGetters.registerToRefreshDmcButton(this);

        View v = screenSetup(inflater, container);
        // This must run before initViews. It puts the selected group into MyModel and the static
        // group fields, which setParamsInitState and initializeData read.
        checkForIncomingObjects(getArguments());
        // Reshows a dialog that was still referenced when state was saved.
        oriantaionCheck();

        // init
        initViews(v);

        // Google Analytics
        updateGoogleAnalytics();

        // The returned view already has its adapter, listeners and button states in place.
        return v;
    }

    /**
     * Casts the application context to AnalyticsApplication, which throws ClassCastException if
     * the application is another class. It reads the display name and only logs it with the screen
     * name.
     */
    private void updateGoogleAnalytics() {
        // Google Analytics
        AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();
        String screenName = "Fragment Pack Status";
        String style = SettersAndGetters.getDisplayName();
        Log.i(TAG, "Setting screen name: " + screenName + " " + style);
    }

    /**
     * Selects the group to show and makes MyModel hold it. Arguments, when present, overwrite the
     * static type and index. Otherwise the previous values stay.
     */
    private void checkForIncomingObjects(Bundle bundle) {
        if (D) Log.d(TAG, "checkForIncomingObjects current_group_type - "+current_group_type+" current_group_index - " + current_group_index);

        if(bundle != null){
            // Bundle.getInt returns 0 when the key is missing, so arguments without group_type
            // take the joined-group branch below. A missing index falls back to 0.
            current_group_type = bundle.getInt("group_type");
            current_group_index = bundle.getInt("group_index", 0);
        }

        if (current_group_type == 1) {
            if (D) Log.d(TAG, "---> NEW_GROUP_DIALOG");

            // Set data group object
            newGroupObject = GroupingUtils.getAdminGroup(current_group_index, getActivity());
            // An empty group id means MyModel holds no admin group yet, so the stored one is taken
            // as it is.
            if (!MyModel.getInstance().getGroupObject().getGroupID().equals("")) {
                // With a group already present, it is replaced only when mask A or mask B differs.
                // Matching masks keep MyModel's object and whatever runtime state it carries.
                if (!MyModel.getInstance().getGroupObject().getGroupMaskA().equals(newGroupObject.getGroupMaskA()) ||
                        !MyModel.getInstance().getGroupObject().getGroupMaskB().equals(newGroupObject.getGroupMaskB())) {
                    MyModel.getInstance().setGroupObject(newGroupObject);
                }
            } else {
                MyModel.getInstance().setGroupObject(newGroupObject);
            }

        } else {
            if (D) Log.d(TAG, "---> JOIN_GROUP_DIALOG");
            // Set data group object
            joinGroupObject = GroupingUtils.getMemberGroup(current_group_index, getActivity());
            // Same selection for the joined group: an empty id in MyModel means the stored group
            // is taken directly.
            if (!MyModel.getInstance().getMemberGroupObject().getGroupID().equals("")) {
                // While a group search is active, MyModel's member group object is kept, and at
                // most its name is changed.
                if (SettersAndGetters.getIsGroupSearchActive()) {
                    // If MyModel's name is still just its group id as text and the stored name
                    // differs, the stored name is copied over. Example: id "7" named "7" with a
                    // stored name "Road" becomes "Road".
                    if (MyModel.getInstance().getMemberGroupObject().getGroupName().equals(String.valueOf(MyModel.getInstance().getMemberGroupObject().getGroupID()))
                            && !joinGroupObject.getGroupName().equals(MyModel.getInstance().getMemberGroupObject().getGroupName()))
                        MyModel.getInstance().getMemberGroupObject().setGroupName(joinGroupObject.getGroupName());
                    else if (!MyModel.getInstance().getMemberGroupObject().getGroupName().equals(String.valueOf(MyModel.getInstance().getMemberGroupObject().getGroupID()))
                            && !joinGroupObject.getGroupName().equals(MyModel.getInstance().getMemberGroupObject().getGroupName())) {
                        // A real name in MyModel that differs from the stored one is kept as it
                        // is. When the two names already match, neither branch changes anything.
                        return;
                    }
                } else {
                    // Without an active search, the stored member group replaces MyModel's object
                    // whenever MyModel already holds one.
                    MyModel.getInstance().setMemberGroupObject(joinGroupObject);
                }
            } else {
                MyModel.getInstance().setMemberGroupObject(joinGroupObject);
            }
        }
    }

    /**
     * --------------------------------
     * Set up
     * --------------------------------
     */
    private View screenSetup(LayoutInflater inflater, ViewGroup container) {

        // Clones the inflater with AppTheme so this view is styled by that theme whatever the
        // activity uses.
        if (D) Log.d(TAG, "screenSetup");

        // Theme
        final LayoutInflater theme_inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        // Both orientations inflate the same layout. Only the debug message differs.
        View v;

        // Set Layout
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (D) Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            v = theme_inflater.inflate(R.layout.fragment_pack_status_layout, container, false);

        } else {
            if (D) Log.d(TAG, "---> ORIENTATION_PORTRAIT");
            v = theme_inflater.inflate(R.layout.fragment_pack_status_layout, container, false);
        }

        return v;
    }

    /**
     * Binds the widgets, sets up the progress dialog and the list, then runs setParamsInitState,
     * initializeData, initializeAdapter and buttonsOnClick in that order. The button state is set
     * first so that initializeData can still grey the add button for a full group. riderList is
     * filled before the adapter is attached.
     */
    private void initViews(View v) {
        groupName = (TextView) v.findViewById(R.id.group_name);
        groupSize = (TextView) v.findViewById(R.id.group_size);
        groupMaxSize = (TextView) v.findViewById(R.id.group_max_size);
        localeBackButton = (Button) v.findViewById(R.id.group_back_button);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycleView);
        buttonAddMember = (Button) v.findViewById(R.id.group_add_button);
        changeGroupNameImage = (ImageView) v.findViewById(R.id.edit_group_name);
        groupNameLayout = v.findViewById(R.id.group_name_layout);
        relativeLayout = (RelativeLayout) v.findViewById(R.id.upperPage);

        // init group dialog
        grouping_dialog = (GroupingProgressDialogFragment) MainActivity.fm.findFragmentByTag("task_eli_group");

        // If the Fragment is non-null, then it is currently being retained on a configuration change.
        if (grouping_dialog == null) {
            // A new dialog fragment is added only when none with this tag exists in MainActivity's
            // fragment manager, so rebuilding the view does not stack duplicates.
            grouping_dialog = new GroupingProgressDialogFragment();
            MainActivity.fm.beginTransaction().add(grouping_dialog, "task_eli_group").commit();
        }

        // The application context is used for the layout manager, so it does not hold the
        // activity.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        // Starts the list at its first row with no offset.
        linearLayoutManager.scrollToPositionWithOffset(0, 0);
        recyclerView.setLayoutManager(linearLayoutManager);
        // In landscape the upper header is hidden on every scroll-state change and shown again
        // only while row 0 is fully visible, which gives the list more height. In portrait the
        // header is never touched.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    relativeLayout.setVisibility(View.GONE);
                    // The method returns -1 when no row is completely visible, and in that case
                    // the header stays hidden.
                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Each of these steps needs the widgets bound above, and initializeData needs the button
        // state set first.
        setParamsInitState();
        initializeData();
        initializeAdapter();
        buttonsOnClick();

    }

    /**
     * Set init state of each object
     */
    private void setParamsInitState() {
        // Chooses the admin or join setup by group type, then applies the DMC and headset check.
        // That check can only grey the add button, never enable it.
        if (D) Log.d(TAG, "setParamsInitState");
        if (current_group_type == 1) {
            setParamsInitStateNewGroup();
        } else {
            setParamsInitStateJoinGroup();
        }
        setButtonInitStateByState();
    }

    private void setParamsInitStateNewGroup() {
        // The add button is shown for admin groups. It is enabled only when SettersAndGetters'
        // active group is also type 1 with the same index as this screen. Example: active index 2
        // with screen index 2 enables it, and screen index 3 greys it.
        buttonAddMember.setVisibility(View.VISIBLE);
        buttonAddMember.setText(R.string.grouping_main_admin_add_button);

        // For an admin group, the capacity is the stored group's max members.
        current_group_capacity = newGroupObject.getMax_members();

        if (SettersAndGetters.getActiveGroupType() == 1) {
            if (SettersAndGetters.getActiveGroupIndex() == current_group_index) {
                if (D) Log.d(TAG, "setParamsInitStateNewGroup buttonAddMember.setEnabled(true)");
                buttonAddMember.setEnabled(true);
                buttonAddMember.setTextColor(Color.WHITE);
            } else {
                if (D)
                    Log.d(TAG, "setParamsInitStateNewGroup buttonAddMember.setEnabled(false)");
                buttonAddMember.setEnabled(false);
                buttonAddMember.setTextColor(Color.GRAY);
            }
        } else {
            buttonAddMember.setEnabled(false);
            buttonAddMember.setTextColor(Color.GRAY);
        }
    }

    private void setParamsInitStateJoinGroup() {
        // A joined group hides the add button entirely, so buttonJoinPressed has no visible
        // trigger from this screen.
        buttonAddMember.setVisibility(View.GONE);

        // The stored copy decides whether the group has members, but the capacity is read from
        // MyModel's member group. The own member id must be a key in its member map, otherwise the
        // device default is used.
        if (joinGroupObject.getGroup_members().size() > 0) {
            MemberGroupObject mgo = MyModel.getInstance().getMemberGroupObject();

            // take the max group size from this rider's capabilities
            if (mgo.getGroup_members().containsKey(mgo.getGroupMemberID())) {
                current_group_capacity = mgo.getGroup_members().get(mgo.getGroupMemberID()).getRiderCapabilities().getMaxGroupMembers();
            } else {
                current_group_capacity = getDefaultDeviceMaxSize();
            }
        } else {
            current_group_capacity = getDefaultDeviceMaxSize();
        }
    }

    /**
     * Branches are checked in order. Device code 16 with getIsPacktalk20() false gives 10. Code 16
     * with that flag, or a PPF unit count of 15, gives 15. Code 19, or a unit count of 4, gives 4.
     * Anything else gives 0. Because `&&` binds tighter than `||`, device 16 without the flag
     * returns 10 even when the unit count is 15.
     */
    private int getDefaultDeviceMaxSize() {
        // Get Max group size via device type or PPF
        int maxSize = 0;
        if (SettersAndGetters.getDeviceConnected() == 16 && !SettersAndGetters.getIsPacktalk20()) {
            maxSize = 10;
        } else if (SettersAndGetters.getDeviceConnected() == 16 && SettersAndGetters.getIsPacktalk20() ||
                PPFModel.getInstance().getNumber_units() == 15) {
            maxSize = 15;
        } else if (SettersAndGetters.getDeviceConnected() == 19 ||
                PPFModel.getInstance().getNumber_units() == 4) {
            maxSize = 4;
        } else {
            if (D)
                Log.d(TAG, "Bug -> Device Type not supported");
        }
        return maxSize;
    }

    /**
     * Greys the add button unless the headset state is HS_STATE_IGNORE, or DMC is on and the state
     * is standby. Example: DMC off in standby greys it. A state equal to HS_STATE_IGNORE leaves
     * the button as earlier steps set it, whatever DMC is.
     */
    private void setButtonInitStateByState() {
        if (D) Log.d(TAG, "setButtonInitStateByState");
        if ((SettersAndGetters.getPackTalkDmcState() == false || SettersAndGetters.getHsState() != FragmentManagerLogic.HS_STATE_STANDBY) &&
                SettersAndGetters.getHsState() != FragmentManagerLogic.HS_STATE_IGNORE) {
            if (D)
                Log.d(TAG, "---> NOT STANDBY OR NOT DMC MODE - getHsState() : " + SettersAndGetters.getHsState());
            if (D) Log.d(TAG, "setButtonInitStateByState buttonAddMember.setEnabled(false)");
            buttonAddMember.setEnabled(false);
            buttonAddMember.setTextColor(Color.GRAY);
        }
    }

    private void buttonsOnClick() {

        localeBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports this screen and its settings category to the activity. backPressed sends
                // the same call for system back.
                mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_PACK_STATUS);
            }
        });

        buttonAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the group type current at the moment of the click, not at setup
                // time.
                buttonAddOrJoinPressed();
            }
        });

        changeGroupNameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pencil image, the name text and the whole name row each open the same rename
                // dialog.
                changeGroupNameDialog();
            }
        });

        groupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeGroupNameDialog();
            }
        });

        groupNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeGroupNameDialog();
            }
        });

    }

    /**
     * Builds the rename dialog and keeps it in static activeAlertDialog. MyModel's "pressed" flag
     * is cleared only after a valid OK. The "appear" flag is cleared after a valid OK or Cancel
     * and drives recreation in onStart.
     */
    private void changeGroupNameDialog() {
        if (D) Log.d(TAG, "newOrJoinGroupDialog");

        MyModel.getInstance().setIsChangeGroupNamePressed(true);
        MyModel.getInstance().setChangeGroupNameDialogAppear(true);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        LayoutInflater m_inflater = getActivity().getLayoutInflater();
        View view1 = m_inflater.inflate(R.layout.dialog_title, null);

        TextView title1 = (TextView) view1.findViewById(R.id.textView_title);
        title1.setText(R.string.grouping_main_group_name_title);
        builder1.setCustomTitle(view1);

        // This listener only logs. A builder button always closes the dialog, so the real handler
        // replaces it after show() and can keep the dialog open on invalid input.
        builder1.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (D) Log.d(TAG, "---> onClick Positive");
            }
        });
        // Cancel clears the "appear" flag and the saved text but leaves the "pressed" flag set.
        // The builder's button closes the dialog itself.
        builder1.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (D) Log.d(TAG, "---> onClick Negative");
                activeAlertDialog = null;

                MyModel.getInstance().setChangeGroupNameDialogAppear(false);
                groupNameThatTheUserJustChose = "";
            }
        });

        // The decor view serves only as the parent for layout parameters. attachToRoot is false,
        // so nothing is added to it.
        ViewGroup viewGroup = (ViewGroup) getActivity().getWindow().getDecorView(); //get the view group of the Activity

        View layout = m_inflater.inflate(R.layout.dialog_grouping_new_group, viewGroup, false);
        nameEditText = (EditText) layout.findViewById(R.id.dialog_new_group_name_edit_text);

        // Text kept from an earlier dialog or from saved state is restored. Otherwise the current
        // name appears only as a hint, so an untouched field is empty and OK rejects it.
        if (!groupNameThatTheUserJustChose.equals("")) {
            nameEditText.setText(groupNameThatTheUserJustChose);
        } else {
            nameEditText.setHint(groupName.getText());
        }

        builder1.setView(layout);
        // Back presses and outside taps do not close the dialog. Only OK and Cancel do.
        builder1.setCancelable(false);
        activeAlertDialog = builder1.create();
        // AlertDialog.getButton returns its buttons only once the dialog has been shown, so the
        // colors and the OK handler are set after show().
        activeAlertDialog.show();

        activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (D)
                    Log.d(TAG, " ---> onClick OK @Override");

                // A length from 1 to 10 is valid. More than 10 selects the long-name toast, and 0
                // gives the generic error. Example: a 12-character name shows the long-name toast
                // and keeps the dialog open.
                boolean isValid = false, showLongNameToast = false;

                if (nameEditText != null) {
                    if (nameEditText.getText().length() > 0 &&
                            nameEditText.getText().length() <= 10) {
                        isValid = true;
                    } else if (nameEditText.getText().length() > 10) {
                        showLongNameToast = true;
                    }
                }

                if (isValid) {
                    if (D) Log.d(TAG, " ---> valid");

                    String tempString = nameEditText.getText().toString();
                    int emptyCharCount = 0;
                    char[] chars = tempString.toCharArray();

                    // Character.isSpaceChar counts Unicode space separators. A name that is only
                    // such characters is rejected below. Example: three spaces give count 3, equal
                    // to length 3.
                    for (char ch : chars) {
                        if (Character.isSpaceChar(ch)) {
                            emptyCharCount++;
                        }
                    }

                    // At least one non-space character passes. The name is shown at once, then
                    // stored for the current group type.
                    if (emptyCharCount != tempString.length()) {
                        // ok!
                        groupName.setText(nameEditText.getText().toString());

                        if (current_group_type == 1) {
                            // Renames MyModel's admin group and persists that object at the index
                            // GroupingUtils computes for it. The static field is repointed to the
                            // same object.
                            MyModel.getInstance().getGroupObject().setGroupName(groupName.getText().toString());
                            newGroupObject = MyModel.getInstance().getGroupObject();

                            GroupingUtils.addNewAdminGroupToMemory(newGroupObject, false,
                                    GroupingUtils.indexOfGroupNewAdminGroup(newGroupObject,
                                            SettersAndGetters.getApplicationContext()),
                                    SettersAndGetters.getApplicationContext());

                            MyModel.getInstance().setIsChangeGroupNamePressed(false);
                        } else if (current_group_type == 2) {
                            // Same for the joined group: MyModel's member group is renamed, the
                            // static field is repointed, and the group is persisted at its
                            // computed index.
                            MyModel.getInstance().getMemberGroupObject().setGroupName(groupName.getText().toString());

                            joinGroupObject = MyModel.getInstance().getMemberGroupObject();

                            GroupingUtils.addNewMemberGroupToMemory(joinGroupObject, false,
                                    GroupingUtils.indexOfNewMemberGroup(joinGroupObject,
                                            SettersAndGetters.getApplicationContext()),
                                    getActivity());

                            MyModel.getInstance().setIsChangeGroupNamePressed(false);
                        } else {
                            // For any other type the name changes on screen only and is not
                            // stored, yet the dialog still closes below.
                            if (D) Log.d(TAG, "---> invalid group type");
                        }
                        // The dialog closes only on this path, that is, a valid and non-blank
                        // name.
                        MyModel.getInstance().setChangeGroupNameDialogAppear(false);
                        if (activeAlertDialog != null) {
                            activeAlertDialog.dismiss();
                            activeAlertDialog = null;
                        }
                    } else if (emptyCharCount == tempString.length()) {
                        // trying to set empty name
                        if (activeToast != null)
                            activeToast.cancel();
                        // The previous toast is cancelled first so repeated taps replace the
                        // message instead of queueing. The dialog stays open for another try.
                        activeToast = Toast.makeText(getActivity(), getResources().getString(R.string.grouping_main_new_group_button_dialog_error), Toast.LENGTH_SHORT);
                        activeToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                        activeToast.show();
                    }
                } else {
                    // This covers both too long and empty input. The dialog stays open in both
                    // cases.
                    if (activeToast != null)
                        activeToast.cancel();
                    // The long-name text is read through the application context's resources, and
                    // the generic error through the fragment's resources.
                    if (showLongNameToast) {
                        activeToast = Toast.makeText(getActivity(),
                                SettersAndGetters.getApplicationContext().getResources().getString(R.string.pack_status_change_group_name_invalid_error_msg_long),
                                Toast.LENGTH_SHORT);
                    } else {
                        activeToast = Toast.makeText(getActivity(), getResources().getString(R.string.grouping_main_new_group_button_dialog_error), Toast.LENGTH_SHORT);
                    }
                    activeToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    activeToast.show();
                }
            }
        });
    }

    /**
     * -------------------------------------------------------------------------------------
     * Button PopUp
     * -------------------------------------------------------------------------------------
     */
    /**
     * buttonAddOrJoinPressed - handle add button press
     */
    private void buttonAddOrJoinPressed() {
        // Type 1 takes the add path, and any other type the join path.
        if (D) Log.d(TAG, "buttonAddOrJoinPressed");
        if (current_group_type == 1) {
            buttonAddPressed();
        } else {
            buttonJoinPressed();
        }
    }

    /**
     * Starts the grouping progress dialog and marks the grouping window as active in
     * SettersAndGetters.
     */
    private void buttonAddPressed() {
        if (D) Log.d(TAG, "buttonAddPressed");
        grouping_dialog.start();
        SettersAndGetters.setGroupingWindowActive(true);
    }

    private void buttonJoinPressed() {
        if (D) Log.d(TAG, "buttonJoinPressed");

        // Records which stored member group the search is for before the dialog starts.
        SettersAndGetters.setIndexOfGroupSearchActive(current_group_index);
        grouping_dialog.start();
        SettersAndGetters.setGroupingWindowActive(true);
    }

    /**
     * -------------------------------------------------------------------------------------
     * RecycleView
     * -------------------------------------------------------------------------------------
     */

    private void initializeAdapter() {
        // On the very first build initializeData has already filled riderList, so the new adapter
        // starts with the current rows.
        adapter = new RecycleViewAdapter(riderList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds riderList and the header texts from MyModel's group for the current type. It then
     * applies the unicast state through unicastUpdate and notifies the adapter if one exists. On
     * the very first call from initViews the adapter is still null, because initializeAdapter runs
     * afterwards.
     */
    private void initializeData() {

        MyModel.getInstance().getGrouping2Type();

        if (current_group_type == 1) {

            GroupObject groupObject = MyModel.getInstance().getGroupObject();
            if (groupObject != null) {
                Rider rider;

                // Clear the list for the iteration
                riderList.clear();

                // init group details
                groupName.setText(groupObject.getGroupName());
                // The header shows the member count, then "/" and the stored maximum, for example
                // "3" and "/4".
                groupSize.setText(String.valueOf(groupObject.getGroupMembers().size()));
                groupMaxSize.setText("/" + String.valueOf(groupObject.getMax_members()));

                // add riders members
                for (int i = 0; i < groupObject.getGroupMembers().size(); i++) {
                    // Every pass logs the sizes both to Log under D and unconditionally to Glog.
                    if (D) Log.d(TAG, "initializeData - groupObject.getGroupMembers().size() " + groupObject.getGroupMembers().size());
                    if (D) Log.d(TAG, "initializeData - riderList " + riderList.size());
                    Glog.log("initializeData - groupObject.getGroupMembers().size() ", groupObject.getGroupMembers().size());
                    Glog.log("initializeData - riderList ", riderList.size());

                    GroupObject.GroupMemberObject memberObject = new GroupObject.GroupMemberObject();

                    // When the member-id list is shorter than the member collection, members are
                    // read by loop position. Otherwise they are read by the i-th id in the list,
                    // and only its first size entries are used. Example: ids [0, 3, 5] with three
                    // members reads members 0, 3 and 5. A null result skips that rider.
                    if (groupObject.getRidersMemberIdList().size() < groupObject.getGroupMembers().size()) {
                        memberObject = groupObject.getGroupMembers().get(i);
                    } else {
                        memberObject = groupObject.getGroupMembers().get(groupObject.getRidersMemberIdList().get(i));
                    }

                    if (memberObject != null) {
                        // init
                        boolean isClickable;

                        // Rider is clickable logic
                        if (memberObject.getMember_id() == 0 || ServiceStructures.getDMCVersion() == 0) {
                            isClickable = false;
                        } else {
                            isClickable = true;
                        }
                        rider = initRider(i, memberObject, isClickable);
                        riderList.add(rider);

                        // Group full logic
                        if (i == (groupObject.getMax_members()-1)) {
                            if (buttonAddMember.isEnabled()) {
                                if (D) Log.d(TAG, "setParamsInitStateNewGroup buttonAddMember.setEnabled(false) 2");
                                buttonAddMember.setEnabled(false);
                                buttonAddMember.setTextColor(Color.GRAY);
                            }
                        }
                    }
                }

                // clear the + button
                if (groupObject.getGroupMembers().size() == groupObject.getMax_members()) {
                    buttonAddMember.setEnabled(false);
                    buttonAddMember.setTextColor(Color.GRAY);
                }
            }

        } else if (current_group_type == 2) {

            // A joined group uses the same position-or-id lookup, but the non-clickable rider is
            // the local member id instead of 0.
            MemberGroupObject memberGroupObject = MyModel.getInstance().getMemberGroupObject();

            if (memberGroupObject != null) {
                Rider rider;

                // Clear the list for the iteration
                riderList.clear();

                // init group details
                groupName.setText(memberGroupObject.getGroupName());
                groupSize.setText(String.valueOf(memberGroupObject.getGroup_members().size()));

                if (memberGroupObject.getGroup_members().size() > 0) {
                    // With members present, the capacity part of the header is blanked with two
                    // spaces rather than showing a number.
                    groupMaxSize.setText("  ");

                    // add riders members
                    for (int i = 0; i < memberGroupObject.getGroup_members().size(); i++) {
                        if (D) Log.d(TAG, "initializeData - memberGroupObject.getGroup_members().size() " + memberGroupObject.getGroup_members().size());
                        if (D) Log.d(TAG, "initializeData - riderList " + riderList.size());
                        Glog.log("initializeData - memberGroupObject.getGroup_members().size() ", memberGroupObject.getGroup_members().size());
                        Glog.log("initializeData - riderList ", riderList.size());

                        GroupObject.GroupMemberObject memberObject = new GroupObject.GroupMemberObject();

                        if (memberGroupObject.getRidersMemberIdList().size() < memberGroupObject.getGroup_members().size()) {
                            memberObject = memberGroupObject.getGroup_members().get(i);
                        } else {
                            memberObject = memberGroupObject.getGroup_members().get(memberGroupObject.getRidersMemberIdList().get(i));
                        }

                        if (memberObject != null) {
                            // init
                            boolean isClickable;

                            // Rider is clickable logic
                            if (memberObject.getMember_id() == memberGroupObject.getGroupMemberID() ||
                                    ServiceStructures.getDMCVersion() == 0) {
                                isClickable = false;
                            } else {
                                isClickable = true;
                            }

                            rider = initRider(i, memberObject, isClickable);
                            riderList.add(rider);
                        }
                    }
                } else {
                    // Get max group size by device type
                    int maxSize = 0;

                    // With no members, the capacity shown comes from the connected device
                    // constant: 10, 15 when getIsPacktalk20() is true, or 4. Any other device
                    // shows "/0".
                    if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && !SettersAndGetters.getIsPacktalk20()) {
                        maxSize = 10;
                    } else if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIsPacktalk20()) {
                        maxSize = 15;
                    } else if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK) {
                        maxSize = 4;
                    } else {
                        if (D) Log.d(TAG, "Bug -> Device Type not supported");
                    }

                    groupMaxSize.setText("/" + String.valueOf(maxSize));
                }
            }
        }

        // This runs after the list is filled because it writes unicast states into those Rider
        // entries, and it may overwrite the in-range defaults set by initRider.
        unicastUpdate();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one row. An empty member name gets the default name string. The in-range list, read
     * at the member id, gives 1 for in range with state OFF and 0 for out of range with state
     * FADED. Any other value leaves the Rider's own defaults. The member id must be a valid
     * position in that list.
     */
    private Rider initRider(int i, GroupObject.GroupMemberObject memberObject, boolean isClickable) {
        Rider rider = new Rider();

        if (memberObject.getMemberName().equals("")) {
            rider.setFriendlyName(getResources().getString(R.string.packtalk_name));
        } else {
            rider.setFriendlyName(memberObject.getMemberName());
        }

        rider.setGroupSizeLimitation(memberObject.getRiderCapabilities().getMaxGroupMembers());

        if (ServiceStructures.getRidersMemberIdInRangeList().get(memberObject.getMember_id()) == 1) {
            rider.setInRange(true);
            rider.setRiderUnicastState(BUTTON_STATE_OFF);
        } else if (ServiceStructures.getRidersMemberIdInRangeList().get(memberObject.getMember_id()) == 0) {
            rider.setInRange(false);
            rider.setRiderUnicastState(BUTTON_STATE_FADED);
        }

        rider.setRiderMemberId(memberObject.getMember_id());
        // Private chat starts unset. isUnicastAviable later marks the configured rider.
        rider.setPrivateChatConfigured(false);
        rider.setRiderIsClickable(isClickable);

        return rider;
    }

    /**
     * Sets unicast_state from the DMC version and ServiceStructures' unicast status, writes
     * per-rider states and adjusts clickability. Only the SMARTPACK or SMARTH device constants, or
     * the PACKTALK constant with getIsPacktalk20() true, are handled. For any other device
     * riderList is left untouched.
     */
    private void unicastUpdate() {
        // --------------------------------------------------
        // DMC checked one by one and update UI accordingly
        // --------------------------------------------------


        if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK ||
                SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH) {
            // With DMC version 0 only the field is set to FADED. The rider entries keep their
            // states, which onTopologyUpdateReceived fades.
            if (ServiceStructures.getDMCVersion() == 0) {
                unicast_state = BUTTON_STATE_FADED;
            } else if (ServiceStructures.getDMCVersion() == 1) {

                // Get active unicast
                UnicastRider unicastRider = isUnicastAviable();
                // Status 0 maps to OFF and reopens clickability, status 1 maps to ON and closes it
                // for the other riders, and any other status maps to FADED with clickability
                // untouched.
                if (unicastRider != null) {

                    // Unicast button state machine
                    int unicastStatus = ServiceStructures.getUnicast_status();
                    switch (unicastStatus) {
                        case 0:
                            unicast_state = BUTTON_STATE_OFF;
                            updateRiderListClickableForSmartPack(true, unicastRider);
                            break;
                        case 1:
                            unicast_state = BUTTON_STATE_ON;
                            updateRiderListClickableForSmartPack(false, unicastRider);
                            break;
                        default:
                            unicast_state = BUTTON_STATE_FADED;
                            break;
                    }
                    int unicastMember = getActiveUnicastMemberId();

                    // init all members
                    for (int i = 0; i < riderList.size(); i++) {
                        if (riderList.get(i).getRiderMemberId() == unicastRider.getRiderUnicastMemberId()) {
                            riderList.get(i).setRiderUnicastState(unicast_state);
                        } else {
                            riderList.get(i).setRiderUnicastState(BUTTON_STATE_OFF);
                        }
                    }
                } else {
                    // init all members
                    for (int i = 0; i < riderList.size(); i++) {
                        // With no unicast rider, every row shows OFF.
                        riderList.get(i).setRiderUnicastState(BUTTON_STATE_OFF);
                    }
                }
            } else {
                // A DMC version other than 0 or 1 changes nothing.
                if (D)
                    Log.d(TAG, "---> Bug -> DMC version has illegal value");
            }

        } else if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIsPacktalk20()) {
            if (ServiceStructures.getDMCVersion() == 0) {
                // Here too, DMC version 0 only sets the field.
                unicast_state = BUTTON_STATE_FADED;
            } else if (ServiceStructures.getDMCVersion() == 1) {

                // Get active unicast
                UnicastRider unicastRider = isUnicastAviable();
                // This branch also requires the unicast rider to carry a non-empty group id.
                // Otherwise every rider is reset to OFF below.
                if (unicastRider != null && !unicastRider.getGroupId().equals("")) {

                    // Unicast button state machine
                    int unicastStatus = ServiceStructures.getUnicast_status();
                    // Read after isUnicastAviable, which may just have updated
                    // activeUnicastMemberId.
                    int unicastMember = getActiveUnicastMemberId();

                    switch (unicastStatus) {
                        case 0:
                            unicast_state = BUTTON_STATE_OFF;

                            for (int i = 0; i < riderList.size(); i++) {
                                if (i == unicastRider.getRiderUnicastMemberId()) {
                                    riderList.get(unicastRider.getRiderUnicastMemberId()).setRiderUnicastState(unicast_state);
                                } else {
                                    riderList.get(i).setRiderUnicastState(BUTTON_STATE_OFF);
                                }
                            }

                            // At status 0, every rider except the local one becomes clickable.
                            updateRiderListClickable(true);
                            break;
                        case 1:
                            unicast_state = BUTTON_STATE_ON;

                            // At status 1, the other riders become non-clickable. The active rider
                            // keeps its current clickability.
                            updateRiderListClickable(false);
                            break;
                        default:
                            // For any other status unicast_state keeps its previous value, and the
                            // loop below applies that value.
                            if (D) Log.d(TAG, "---> Bug -> illegal unicast state");
                            break;
                    }

                    // Applies the final state by member id, so the rider whose id equals the
                    // active unicast member gets it even when its position differs.
                    for (int i = 0; i < riderList.size(); i++) {
                        if (riderList.get(i).getRiderMemberId() == unicastMember) {
                            riderList.get(i).setRiderUnicastState(unicast_state);
                        }
                    }
                } else {
                    // A null unicast rider, or one with an empty group id, resets every row to
                    // OFF.
                    for (int i = 0; i < riderList.size(); i++) {
                        riderList.get(i).setRiderUnicastState(BUTTON_STATE_OFF);
                    }
                }
            } else {
                // A DMC version other than 0 or 1 leaves the rows unchanged.
                if (D) Log.d(TAG, "---> Bug -> DMC version has illegal value");
            }
        }

    }

    /**
     * Applies isClickable to riders other than the local one. The local rider is member 0 in an
     * admin group and the own member id in a joined group, and it is always made non-clickable.
     * Example: admin group, active id 3, status 1, isClickable false gives rider 0 false, rider 5
     * false, and rider 3 unchanged.
     */
    private void updateRiderListClickable(boolean isClickable) {
        int group_type = ServiceStructures.getUnicast_status();

        if (current_group_type == 1) {

            GroupObject groupObject = MyModel.getInstance().getGroupObject();
            if (groupObject != null) {
                for (int i = 0; i < riderList.size(); i++) {
                    if (riderList.get(i).getRiderMemberId() == 0) {
                        riderList.get(i).setRiderIsClickable(false);
                    } else if (riderList.get(i).getRiderMemberId() != getActiveUnicastMemberId()) {
                        riderList.get(i).setRiderIsClickable(isClickable);
                    } else {
                        // Compares the rider's member id with the active member id. The active rider's
                        // clickability changes only while unicast status (held in group_type) is
                        // 0; otherwise it keeps its current value.
                        if (riderList.get(i).getRiderMemberId() == getActiveUnicastMemberId() && group_type == 0) {
                            riderList.get(i).setRiderIsClickable(isClickable);
                        }
                    }
                }
            }

        } else if (current_group_type == 2) {

            MemberGroupObject memberGroupObject = MyModel.getInstance().getMemberGroupObject();
            if (memberGroupObject != null) {
                for (int i = 0; i < riderList.size(); i++) {
                    if (riderList.get(i).getRiderMemberId() == memberGroupObject.getGroupMemberID()) {
                        riderList.get(i).setRiderIsClickable(false);
                    } else if (riderList.get(i).getRiderMemberId() != getActiveUnicastMemberId()) {
                        riderList.get(i).setRiderIsClickable(isClickable);
                    } else {
                        if (riderList.get(i).getRiderMemberId() == getActiveUnicastMemberId() && group_type == 0) {
                            riderList.get(i).setRiderIsClickable(isClickable);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from unicastUpdate with true for status 0 and false for status 1. The status is read
     * again here to decide whether the active rider changes.
     */
    private void updateRiderListClickableForSmartPack(boolean isClickable, UnicastRider rider) {
        int group_type = ServiceStructures.getUnicast_status();

        if (current_group_type == 1) {

            GroupObject groupObject = MyModel.getInstance().getGroupObject();
            if (groupObject != null) {
                for (int i = 0; i < riderList.size(); i++) {
                    // Same rules as updateRiderListClickable, but the active rider is the given
                    // rider instead of the active member id.
                    if (riderList.get(i).getRiderMemberId() == 0) {
                        riderList.get(i).setRiderIsClickable(false);
                    } else if (riderList.get(i).getRiderMemberId() != rider.getRiderUnicastMemberId()) {
                        riderList.get(i).setRiderIsClickable(isClickable);
                    } else {
                        if (riderList.get(i).getRiderMemberId() == rider.getRiderUnicastMemberId() && group_type == 0) {
                            riderList.get(i).setRiderIsClickable(isClickable);
                        }
                    }
                }
            }

        } else if (current_group_type == 2) {

            MemberGroupObject memberGroupObject = MyModel.getInstance().getMemberGroupObject();
            if (memberGroupObject != null) {
                for (int i = 0; i < riderList.size(); i++) {
                    if (riderList.get(i).getRiderMemberId() == memberGroupObject.getGroupMemberID()) {
                        riderList.get(i).setRiderIsClickable(false);
                    } else if (riderList.get(i).getRiderMemberId() != rider.getRiderUnicastMemberId()) {
                        riderList.get(i).setRiderIsClickable(isClickable);
                    } else {
                        if (riderList.get(i).getRiderMemberId() == rider.getRiderUnicastMemberId() && group_type == 0) {
                            riderList.get(i).setRiderIsClickable(isClickable);
                        }
                    }
                }
            }
        }
    }

    /**
     * Selects the active unicast rider: the temporary rider when present, otherwise the configured
     * one, or null when both are null. It marks private chat on the row matching the configured
     * rider and clears it on every other row. It stores the chosen rider's member id as active
     * only if checkUnicastAvailability accepts it. The rider is returned even when it is not
     * available.
     */
    private UnicastRider isUnicastAviable() {
        if (MyModel.getInstance().getUnicastRider() != null &&
                MyModel.getInstance().getTempUnicastRider() != null) {
            int index = -1;
            // If the configured rider is not available, index stays -1, and the call below clears
            // private chat on every row.
            if (checkUnicastAvailability(MyModel.getInstance().getUnicastRider())) {
                for (int i = 0; i < riderList.size(); i++) {
                    if (riderList.get(i).getRiderMemberId() ==
                            MyModel.getInstance().getUnicastRider().getRiderUnicastMemberId()) {
                        riderList.get(i).setPrivateChatConfigured(true);
                        index = i;
                    }
                }
            }
            // With both riders present, the temporary rider's id becomes active, while the private
            // chat mark follows the configured rider.
            if (checkUnicastAvailability(MyModel.getInstance().getTempUnicastRider())) {
                setActiveUnicastMemberId(MyModel.getInstance().getTempUnicastRider().getRiderUnicastMemberId());
            }
            deletePreviuosConfiguredUnicast(index);
            // The temporary rider is returned even when the configured rider is also set.
            return MyModel.getInstance().getTempUnicastRider();
        } else if (MyModel.getInstance().getUnicastRider() != null &&
                MyModel.getInstance().getTempUnicastRider() == null) {
            int index = -1;
            if (checkUnicastAvailability(MyModel.getInstance().getUnicastRider())) {
                for (int i = 0; i < riderList.size(); i++) {
                    if (riderList.get(i).getRiderMemberId() ==
                            MyModel.getInstance().getUnicastRider().getRiderUnicastMemberId()) {
                        riderList.get(i).setPrivateChatConfigured(true);
                        index = i;
                    }
                }
            }
            // This repeats the availability check above on the same configured rider, so the
            // active id is set exactly when the private chat mark was placed.
            if (checkUnicastAvailability(MyModel.getInstance().getUnicastRider())) {
                setActiveUnicastMemberId(MyModel.getInstance().getUnicastRider().getRiderUnicastMemberId());
            }
            deletePreviuosConfiguredUnicast(index);
            return MyModel.getInstance().getUnicastRider();
        } else if (MyModel.getInstance().getUnicastRider() == null &&
                MyModel.getInstance().getTempUnicastRider() == null) {
            // With no unicast rider at all, activeUnicastMemberId and the private chat flags keep
            // their previous values.
            return null;
        } else if (MyModel.getInstance().getUnicastRider() == null &&
                MyModel.getInstance().getTempUnicastRider() != null) {
            // With only a temporary rider, the private chat flags are left as they were, and only
            // the active id may change.
            if (checkUnicastAvailability(MyModel.getInstance().getTempUnicastRider())) {
                setActiveUnicastMemberId(MyModel.getInstance().getTempUnicastRider().getRiderUnicastMemberId());
            }
            return MyModel.getInstance().getTempUnicastRider();
        } else {
            if (D)
                Log.d(TAG, "---> Bug -> illegal unicast rider object");
        }

        return null;
    }

    /**
     * Clears private chat on every position except i1. Passing -1 clears every row.
     */
    private void deletePreviuosConfiguredUnicast(int i1) {
        for (int i = 0; i < riderList.size(); i++) {
            if (i != i1) {
                riderList.get(i).setPrivateChatConfigured(false);
            }
        }
    }

    /**
     * Member id 15 is always rejected. Otherwise the id must appear in the member-id list of the
     * group chosen by getGrouping2Type(). There, 0 selects getGroupObject() and 1 selects
     * getMemberGroupObject(), unlike current_group_type where 1 selects getGroupObject(). Any
     * other type gives false.
     */
    private boolean checkUnicastAvailability(UnicastRider rider) {
        ArrayList<Integer> membersInRange = ServiceStructures.getRidersMemberIdInRangeList();

        if (rider.getRiderUnicastMemberId() == 15)
            return false;

        int type = MyModel.getInstance().getGrouping2Type();

        if (type == 0) {
            return MyModel.getInstance().getGroupObject().getRidersMemberIdList().contains(rider.getRiderUnicastMemberId());
        } else if (type == 1) {
            return MyModel.getInstance().getMemberGroupObject().getRidersMemberIdList().contains(rider.getRiderUnicastMemberId());
        }
        return false;
    }

    /**
     * True only when the list holds 1 to 15 entries and the entry at the rider's member id is 1.
     * Example: a list of size 4 with id 2 whose entry is 1 gives true. An empty list, or one over
     * 15 entries, gives false.
     */
    private boolean checkIfRiderIsInRange(UnicastRider rider, ArrayList<Integer> membersInRange) {
        if (membersInRange.size() > 0 && membersInRange.size() <= 15) {
            return membersInRange.get(rider.getRiderUnicastMemberId()) == 1;
        } else {
            return false;
        }
    }

    /**
     * Same choice as isUnicastAviable (the temporary rider first, then the configured one,
     * otherwise null), but without touching riderList or the active id.
     */
    private UnicastRider getActiveUnicast() {
        if (MyModel.getInstance().getUnicastRider() != null &&
                MyModel.getInstance().getTempUnicastRider() != null) {
            return MyModel.getInstance().getTempUnicastRider();
        } else if (MyModel.getInstance().getUnicastRider() != null &&
                MyModel.getInstance().getTempUnicastRider() == null) {
            return MyModel.getInstance().getUnicastRider();
        } else if (MyModel.getInstance().getUnicastRider() == null &&
                MyModel.getInstance().getTempUnicastRider() == null) {
            return null;
        } else if (MyModel.getInstance().getUnicastRider() == null &&
                MyModel.getInstance().getTempUnicastRider() != null) {
            return MyModel.getInstance().getTempUnicastRider();
        } else {
            if (D)
                Log.d(TAG, "---> Bug -> illegal unicast rider object");
        }

        return null;
    }

    @Override
    public void onTopologyUpdateReceived() {
        // DMC version 0 fades every rider and marks it out of range. The downgrade popup shows
        // only while ServiceStructures' flag is unset, and the flag is set right after, so the
        // popup appears once.
        if (ServiceStructures.getDMCVersion() == 0) {
            for (int i = 0; i < riderList.size(); i++) {
                riderList.get(i).setInRange(false);
                riderList.get(i).setRiderUnicastState(BUTTON_STATE_FADED);
            }
            if (!ServiceStructures.isPopUpMessageOfDmcVersionDecreasedPoped()) {
                showPopUpMessage(R.string.group_limit_while_dmc_version_downgrade_to_1);
                ServiceStructures.setIsDmcVersionDecreasedPopUpMessagePoped(true);
            }
        } else if (ServiceStructures.getDMCVersion() == 1) {
            // Each rider's member id must be a valid position in the in-range list. Any value
            // other than 0 or 1 leaves that rider unchanged.
            for (int i = 0; i < riderList.size(); i++) {
                // Here the in-range list is read by the rider's member id. A rider already
                // ON stays ON when in range; only FADED is lifted to OFF.
                if (ServiceStructures.getRidersMemberIdInRangeList().get(riderList.get(i).getRiderMemberId()) == 1) {
                    if (riderList.get(i).getRiderUnicastState() == BUTTON_STATE_FADED) {
                        riderList.get(i).setRiderUnicastState(BUTTON_STATE_OFF);
                    }
                    riderList.get(i).setInRange(true);
                } else if (ServiceStructures.getRidersMemberIdInRangeList().get(riderList.get(i).getRiderMemberId()) == 0) {
                    riderList.get(i).setInRange(false);
                    riderList.get(i).setRiderUnicastState(BUTTON_STATE_FADED);
                }
            }
        }
        // This uses adapter without a null check, so it relies on initViews having run after
        // registration in onCreateView.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdateScreenRegardingUnicastUpdate() {
        // Unicast updates redraw the list only after the headset has acknowledged them.
        if (ServiceStructures.isUnicastAcknowledgeReceivedFromHS()) {
            unicastUpdate();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Private Chat Getters and setter
     *
     * @return The member id of the active private chat
     */
    public int getActiveUnicastMemberId() {
        // activeUnicastMemberId starts at -1, which matches no member id in riderList.
        return activeUnicastMemberId;
    }

    /**
     * Called by isUnicastAviable with the chosen rider's member id.
     */
    public void setActiveUnicastMemberId(int activeUnicastMemberId) {
        this.activeUnicastMemberId = activeUnicastMemberId;
    }

    @Override
    public void onMessageUpdateRecieved() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater mInflater;
        View view;
        TextView title;

        // Numbers 1 to 4 each pick a message under the same title. Any other number still shows a
        // dialog with only an OK button.
        int id = ServiceStructures.getMessageNumber();

        switch (id) {
            case 1:
                mInflater = getActivity().getLayoutInflater();
                view = mInflater.inflate(R.layout.dialog_title, null);
                title = (TextView) view.findViewById(R.id.textView_title);
                title.setText(R.string.group_limits_4_title);
                builder.setCustomTitle(view);
                builder.setMessage(R.string.full_DMC_list);
                break;
            case 2:
                mInflater = getActivity().getLayoutInflater();
                view = mInflater.inflate(R.layout.dialog_title, null);
                title = (TextView) view.findViewById(R.id.textView_title);
                title.setText(R.string.group_limits_4_title);
                builder.setCustomTitle(view);
                builder.setMessage(R.string.group_limits_10_contex);
                break;
            case 3:
                mInflater = getActivity().getLayoutInflater();
                view = mInflater.inflate(R.layout.dialog_title, null);
                title = (TextView) view.findViewById(R.id.textView_title);
                title.setText(R.string.group_limits_4_title);
                builder.setCustomTitle(view);
                builder.setMessage(R.string.group_limits_4_contex);
                break;
            case 4:
                mInflater = getActivity().getLayoutInflater();
                view = mInflater.inflate(R.layout.dialog_title, null);
                title = (TextView) view.findViewById(R.id.textView_title);
                title.setText(R.string.group_limits_4_title);
                builder.setCustomTitle(view);
                builder.setMessage(R.string.need_update);
                break;
            default:
                if (D)
                    Log.d(TAG, "---> unknown message ID");
                break;
        }

        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (D)
                    Log.d(TAG, " ---> onClick Save Changes" + id);

                // The builder's button closes the dialog itself. Only the static reference is
                // cleared here.
                activeAlertDialog = null;
            }
        });

        // This replaces activeAlertDialog, so onStop and onDestroy now clear this popup's
        // reference.
        activeAlertDialog = builder.create();
        activeAlertDialog.show();
        // The button color is set after show(), since getButton returns the buttons only once the
        // dialog is shown.
        activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
    }

    /**
     * id is a string resource shown as the message under the common group-limit title.
     * onTopologyUpdateReceived uses it for the DMC downgrade notice.
     */
    private void showPopUpMessage(int id) {
        if (D) Log.d(TAG, "showPopUpMessage");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater mInflater;
        View view;
        TextView title;

        mInflater = getActivity().getLayoutInflater();
        view = mInflater.inflate(R.layout.dialog_title, null);
        title = (TextView) view.findViewById(R.id.textView_title);
        title.setText(R.string.group_limits_4_title);
        builder.setCustomTitle(view);
        builder.setMessage(id);

        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (D)
                    Log.d(TAG, " ---> onClick Save Changes" + id);

                activeAlertDialog = null;
            }
        });

        activeAlertDialog = builder.create();
        activeAlertDialog.show();
        activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
    }

    /**
     * Static so the activity can forward system back presses here. It uses the listener from the
     * latest onAttach.
     */
    public static void backPressed() {
        if (D) Log.d(TAG, "backPressed");
        mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_PACK_STATUS);
    }

    /**
     * Forwards to the static resultsPasser receiver.
     */
    public static void addGroupPass() {
        resultsPasser.onAddGroupResultPass();
    }

    @Override
    public void onGroupingFinished() {
        // A finished grouping rebuilds riderList, the header and the unicast states from MyModel.
        initializeData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshDmcButtonCallback() {
        // With DMC on, the full button setup runs again, which can re-enable the add button for
        // the active admin group before the headset-state check. With DMC off the button is
        // greyed.
        if (SettersAndGetters.getPackTalkDmcState()) {
            setParamsInitState();
        } else {
            buttonAddMember.setEnabled(false);
            buttonAddMember.setTextColor(Color.GRAY);
        }
    }
}
