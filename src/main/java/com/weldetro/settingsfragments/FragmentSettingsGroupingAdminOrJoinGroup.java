/*
 * Shows the details of one stored rider group in the settings screens. The group is either one
 * this device administers or one it can join, and the screen lets the user start the add-member or
 * join flow. onCreateView reads the group type and index from the fragment arguments, then loads
 * the matching group object through GroupingUtils. initViews then binds the views, fills them
 * according to the group type, and sets the action button's enabled state from the connected
 * device, the active group and the headset state. The group type, index and loaded group objects
 * are static, so they outlive a single fragment instance and keep the last values when no
 * arguments arrive.
 */
package com.weldetro.settingsfragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customobjects.GroupObject;
import com.weldetro.customobjects.MemberGroupObject;
import com.weldetro.dialogs.GroupingProgressDialogFragment;
import com.weldetro.utils.Debug;
import com.weldetro.utils.GroupingUtils;
import com.cardoapps.smartset.R;

import java.util.HashMap;

public class FragmentSettingsGroupingAdminOrJoinGroup extends Fragment {

	// debug params
	private static final String TAG = "Fragment Settings Grouping Admin Group";
	/**
	 * Every Log.d call in this class is guarded by this flag, so logging costs nothing when the
	 * debug switch is off.
	 */
	private static final boolean D = Debug.DEBUG_FRAGMENT_SETTINGS_GROUPING;

	// members
	private static final int ADMIN_MEMBER_1 = 0;
	/**
	 * These zero-based slot constants are compared with the loop counter in
	 * setParamsInitStateNewGroup, so member index 0 goes to textViewMember1 and so on up to index
	 * 14 for textViewMember15.
	 */
	private static final int ADMIN_MEMBER_2 = 1;
	private static final int ADMIN_MEMBER_3 = 2;
	private static final int ADMIN_MEMBER_4 = 3;
	private static final int ADMIN_MEMBER_5 = 4;
	private static final int ADMIN_MEMBER_6 = 5;
	private static final int ADMIN_MEMBER_7 = 6;
	private static final int ADMIN_MEMBER_8 = 7;
	private static final int ADMIN_MEMBER_9 = 8;
	private static final int ADMIN_MEMBER_10 = 9;
	private static final int ADMIN_MEMBER_11 = 10;
	private static final int ADMIN_MEMBER_12 = 11;
	private static final int ADMIN_MEMBER_13 = 12;
	private static final int ADMIN_MEMBER_14 = 13;
	private static final int ADMIN_MEMBER_15 = 14;

	// interface
	static OnAddGroupResultPass resultsPasser;

	/**
	 * The host activity must implement OnAddGroupResultPass, or this cast throws
	 * ClassCastException. The callback is kept in a static field so that the static backPressed
	 * can reach it without a fragment reference.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		resultsPasser = (OnAddGroupResultPass) activity;
	}

	/**
	 * Relies on onAttach having stored resultsPasser first; before any attach the field is null
	 * and this call would throw.
	 */
	public static void addGroupPass() {
		resultsPasser.onAddGroupResultPass();
	}

	// flags
	public static boolean oriantaion_happened = false;
	// 1 = admin (new) group, otherwise join group
	public static int current_group_type = 1;
	/**
	 * Position of the group inside the stored admin or member group list. It is passed to
	 * GroupingUtils and compared with SettersAndGetters.getActiveGroupIndex to decide whether
	 * adding is allowed.
	 */
	public static int current_group_index = 0;
	/**
	 * Only the new-group path updates this field; the join path leaves it at its last value, which
	 * starts at 10.
	 */
	private int current_group_capacity = 10;
	public static boolean is_new_group = false;

	// object params
	private static GroupObject newGroupObject;
	/**
	 * Only the object that matches current_group_type is loaded in checkForIncomingObjects, so the
	 * other one may be null or left over from an earlier group.
	 */
	private static MemberGroupObject joinGroupObject;

	// views
	private TextView textViewName;
	private TextView textViewCapacity;
	private TextView textViewID;
	private TextView textViewMyInfoID;
	private TextView textViewMember1;
	private TextView textViewMember2;
	private TextView textViewMember3;
	private TextView textViewMember4;
	private TextView textViewMember5;
	private TextView textViewMember6;
	private TextView textViewMember7;
	private TextView textViewMember8;
	private TextView textViewMember9;
	private TextView textViewMember10;
	private TextView textViewMember11;
	private TextView textViewMember12;
	private TextView textViewMember13;
	private TextView textViewMember14;
	private TextView textViewMember15;
	private TextView textViewTypeTitle;
	private TextView textViewCapOrIdTitle;
	private TextView textViewIdOrMasterTitle;
	private TextView textViewMembersText;
	private LinearLayout membersLayout;
	private LinearLayout myInfoLayout;
	private LinearLayout masterLayout;
	private LinearLayout adminMembersOnly10Layout;
	private LinearLayout adminMembers9n10Layout;
	private LinearLayout adminMembers11n12Layout;
	private LinearLayout adminMembers13n14Layout;
	private LinearLayout memberLayout1;
	private LinearLayout memberLayout2;
	private LinearLayout memberLayout3;
	private LinearLayout memberLayout4;
	private LinearLayout memberLayout5;
	private LinearLayout memberLayout6;
	private LinearLayout memberLayout7;
	private LinearLayout memberLayout8;
	private LinearLayout memberLayout9;
	private LinearLayout memberLayout10;
	private LinearLayout memberLayout11;
	private LinearLayout memberLayout12;
	private LinearLayout memberLayout13;
	private LinearLayout memberLayout14;
	private LinearLayout extraLayout1;
	private LinearLayout extraLayout2;
	private LinearLayout extraLayout3;
	private LinearLayout extraLayout4;
	private LinearLayout extraLayout5;
	private LinearLayout extraLayout6;
	private LinearLayout extraLayout7;
	private LinearLayout extraLayout8;
	private LinearLayout extraLayout9;
	private LinearLayout extraLayout10;
	private LinearLayout extraLayout11;
	private LinearLayout extraLayout12;
	private LinearLayout extraLayout13;
	private LinearLayout extraLayout14;
	private Button buttonBack, buttonAddMember;

	// grouping progress dialog
	private GroupingProgressDialogFragment grouping_dialog;
	private Button buttonRefresh;

	// =================================================================
	// =================== On LifeCycle Methods ========================
	// =================================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (D)
			Log.d(TAG, "onCreate +++");
		// A retained instance survives configuration changes without a new onCreate, so its
		// instance fields carry over while onCreateView still runs again for the new view.
		setRetainInstance(true);
	}

	@Override
	public void onStart() {
		if (D)
			Log.d(TAG, "onStart +++");
		super.onStart();
	}

	@Override
	public void onResume() {
		if (D)
			Log.d(TAG, "onResume +++");
		super.onResume();
	}

	@Override
	public void onPause() {
		if (D)
			Log.d(TAG, "onPause ---");
		super.onPause();
	}

	@Override
	public void onStop() {
		if (D)
			Log.d(TAG, "onStop ---");
		activeAlertCheck();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (D)
			Log.d(TAG, "onDestroy ---");
		activeAlertCheck();
		super.onDestroy();
	}

	// =================================================================
	// ================== End of On LifeCycle Methods ==================
	// =================================================================

	// =================================================================
	// ============= On Oriantaion Change Saved Data Methods ===========
	// =================================================================

	private void activeAlertCheck() {
	}

	/**
	 * Clears the flag set in onSaveInstanceState, so each saved state is consumed by the next view
	 * creation.
	 */
	private void oriantaionCheck() {
		if (oriantaion_happened) {
			oriantaion_happened = false;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (D)
			Log.d(TAG, "onSaveInstanceState ---");
		// Marks that state was saved, for example before a rotation, so the next onCreateView can
		// see it in oriantaionCheck.
		oriantaion_happened = true;
		super.onSaveInstanceState(outState);

	}

	// =================================================================
	// ================ On Oriantaion Change Saved Data Methods ===========
	// =================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (D)
			Log.d(TAG, "onCreateView +++");
		// Registers this screen as the active general fragment before any views exist, so shared
		// code reading the current fragment sees it while the view is built.
		SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_NEW_GROUP);
		View v = screenSetup(inflater, container);
		// Must run before initViews, because setParamsInitState dereferences newGroupObject or
		// joinGroupObject, which are loaded here.
		checkForIncomingObjects(getArguments());
		oriantaionCheck();
		initViews(v);
		return v;

	}

	private View screenSetup(LayoutInflater inflater, ViewGroup container) {
		if (D)
			Log.d(TAG, "screenSetup");
		// The cloned inflater applies R.style.AppTheme to the inflated views whatever theme the
		// container context carries.
		LayoutInflater localInflater = inflater
				.cloneInContext(new ContextThemeWrapper(getActivity(),
						R.style.AppTheme));
		// Both orientations inflate the same layout resource; only the log line differs.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			if (D)
				Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
			return localInflater.inflate(
					R.layout.fragment_settings_grouping_admin_group_layout,
					container, false);
		} else {
			if (D)
				Log.d(TAG, "---> ORIENTATION_PORTRAIT");
			return localInflater.inflate(
					R.layout.fragment_settings_grouping_admin_group_layout,
					container, false);
		}
	}

	private void initViews(View v) {
		if (D)
			Log.d(TAG, "initViews");
		textViewName = (TextView) v.findViewById(R.id.group_info_name);
		textViewCapacity = (TextView) v.findViewById(R.id.group_info_capacity);
		textViewID = (TextView) v.findViewById(R.id.group_info_id);
		textViewMember1 = (TextView) v.findViewById(R.id.member_1_name_text);
		textViewMember2 = (TextView) v.findViewById(R.id.member_2_name_text);
		textViewMember3 = (TextView) v.findViewById(R.id.member_3_name_text);
		textViewMember4 = (TextView) v.findViewById(R.id.member_4_name_text);
		textViewMember5 = (TextView) v.findViewById(R.id.member_5_name_text);
		textViewMember6 = (TextView) v.findViewById(R.id.member_6_name_text);
		textViewMember7 = (TextView) v.findViewById(R.id.member_7_name_text);
		textViewMember8 = (TextView) v.findViewById(R.id.member_8_name_text);
		textViewMember9 = (TextView) v.findViewById(R.id.member_9_name_text);
		textViewMember10 = (TextView) v.findViewById(R.id.member_10_name_text);
		textViewMember11 = (TextView) v.findViewById(R.id.member_11_name_text);
		textViewMember12 = (TextView) v.findViewById(R.id.member_12_name_text);
		textViewMember13 = (TextView) v.findViewById(R.id.member_13_name_text);
		textViewMember14 = (TextView) v.findViewById(R.id.member_14_name_text);
		textViewMember15 = (TextView) v.findViewById(R.id.member_15_name_text);
		textViewMyInfoID = (TextView) v.findViewById(R.id.my_info_id_text_value);
		textViewTypeTitle = (TextView) v.findViewById(R.id.grouping_admin_tittle);
		textViewCapOrIdTitle = (TextView) v.findViewById(R.id.group_info_capacity_tittle);
		textViewIdOrMasterTitle = (TextView) v.findViewById(R.id.group_info_id_tittle);
		textViewMembersText = (TextView) v.findViewById(R.id.join_pack_member_text);
		membersLayout = (LinearLayout) v.findViewById(R.id.members_layout);
		myInfoLayout = (LinearLayout) v.findViewById(R.id.my_info_layout);
		// This LinearLayout01 container is shown for admin groups and hidden for join groups.
		masterLayout = (LinearLayout) v.findViewById(R.id.LinearLayout01);
		adminMembersOnly10Layout = (LinearLayout) v.findViewById(R.id.member_10_layout);
		// This lookup uses the same id as memberLayout5 below, and the next two match
		// memberLayout6 and memberLayout7, so each pair refers to one view.
		adminMembers9n10Layout = (LinearLayout) v.findViewById(R.id.admin_group_member_5_layout);
		adminMembers11n12Layout = (LinearLayout) v.findViewById(R.id.admin_group_member_6_layout);
		adminMembers13n14Layout = (LinearLayout) v.findViewById(R.id.admin_group_member_7_layout);
		memberLayout1 = (LinearLayout) v.findViewById(R.id.admin_group_member_1_layout);
		memberLayout2 = (LinearLayout) v.findViewById(R.id.admin_group_member_2_layout);
		memberLayout3 = (LinearLayout) v.findViewById(R.id.admin_group_member_3_layout);
		memberLayout4 = (LinearLayout) v.findViewById(R.id.admin_group_member_4_layout);
		memberLayout5 = (LinearLayout) v.findViewById(R.id.admin_group_member_5_layout);
		memberLayout6 = (LinearLayout) v.findViewById(R.id.admin_group_member_6_layout);
		memberLayout7 = (LinearLayout) v.findViewById(R.id.admin_group_member_7_layout);
		buttonBack = (Button) v.findViewById(R.id.admin_group_back_button);
		buttonAddMember = (Button) v.findViewById(R.id.grouping_add_member_button);
		// Every name starts gray; setParamsInitStateNewGroup turns each filled slot white, so gray
		// marks an empty slot.
		textViewMember1.setTextColor(Color.GRAY);
		textViewMember2.setTextColor(Color.GRAY);
		textViewMember3.setTextColor(Color.GRAY);
		textViewMember4.setTextColor(Color.GRAY);
		textViewMember5.setTextColor(Color.GRAY);
		textViewMember6.setTextColor(Color.GRAY);
		textViewMember7.setTextColor(Color.GRAY);
		textViewMember8.setTextColor(Color.GRAY);
		textViewMember9.setTextColor(Color.GRAY);
		textViewMember10.setTextColor(Color.GRAY);
		textViewMember11.setTextColor(Color.GRAY);
		textViewMember12.setTextColor(Color.GRAY);
		textViewMember13.setTextColor(Color.GRAY);
		textViewMember14.setTextColor(Color.GRAY);
		textViewMember15.setTextColor(Color.GRAY);
		// Reuses the progress dialog fragment already registered under this tag, so rebuilding the
		// view does not add a second copy to the fragment manager.
		grouping_dialog = (GroupingProgressDialogFragment) MainActivity.fm
				.findFragmentByTag("task_eli_group");
		if (grouping_dialog == null) {
			grouping_dialog = new GroupingProgressDialogFragment();
			MainActivity.fm.beginTransaction()
					.add(grouping_dialog, "task_eli_group").commit();
		}
		// Runs after all views and the dialog are bound, because both branches write to those
		// fields and the button handlers start the dialog.
		setParamsInitState();
		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backPressed();

			}
		});
		buttonAddMember.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonAddOrJoinPressed();

			}
		});
	}

	private void setParamsInitState() {
		if (D)
			Log.d(TAG, "setParamsInitState");
		// Any value other than 1, including the 0 read when the argument is missing, takes the
		// join path.
		if (current_group_type == 1) {
			setParamsInitStateNewGroup();
		} else {
			setParamsInitStateJoinGroup();
		}
		// Runs last because it can only disable the button; it never re-enables one that the
		// type-specific setup turned off.
		setButtonInitStateByState();
	}

	private void setParamsInitStateNewGroup() {
		if (D)
			Log.d(TAG, "setParamsInitStateNewGroup");
		// By default, rows up to the 9-and-10 row are shown and the 10-only and 11–14 rows are
		// hidden; the capacity check below reveals the rest.
		membersLayout.setVisibility(View.VISIBLE);
		myInfoLayout.setVisibility(View.GONE);
		textViewMembersText.setVisibility(View.GONE);
		masterLayout.setVisibility(View.VISIBLE);
		adminMembersOnly10Layout.setVisibility(View.GONE);
		adminMembers9n10Layout.setVisibility(View.VISIBLE);
		adminMembers11n12Layout.setVisibility(View.GONE);
		adminMembers13n14Layout.setVisibility(View.GONE);
		textViewTypeTitle.setText(R.string.grouping_main_admin_title);
		textViewCapOrIdTitle.setText(R.string.grouping_main_group_capacity_title);
		buttonAddMember.setText(R.string.grouping_main_admin_add_button);
		textViewIdOrMasterTitle.setText(R.string.grouping_main_group_id_title);
		textViewName.setText(newGroupObject.getGroupName());
		textViewID.setText(newGroupObject.getGroupID());
		// An older PackTalk (not 2.0) is fixed at 10 slots whatever the stored group says; every
		// other device uses the group's own maximum.
		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && !SettersAndGetters.getIsPacktalk20()){
			current_group_capacity = 10;	
		} else {
			current_group_capacity = newGroupObject.getMax_members();
		}
		// For example, 3 stored members with capacity 10 shows "3/10".
		textViewCapacity.setText(newGroupObject.getGroupMembers().size()
												+ "/" + current_group_capacity);
		// For example, a capacity of 15 reveals the 10-only row and the rows for members 11 to 14.
		if (current_group_capacity > 10) {
			adminMembersOnly10Layout.setVisibility(View.VISIBLE);
			adminMembers11n12Layout.setVisibility(View.VISIBLE);
			adminMembers13n14Layout.setVisibility(View.VISIBLE);
		}
		// Adding is allowed only when the active group is an admin group and its index equals this
		// screen's index; any other group shown here is read-only.
		if (SettersAndGetters.getActiveGroupType() == 1){
			if (SettersAndGetters.getActiveGroupIndex() == current_group_index){
				if (D)
					Log.d(TAG, "setParamsInitStateNewGroup buttonAddMember.setEnabled(true)");
				buttonAddMember.setEnabled(true);
			} else {
				if (D)
					Log.d(TAG, "setParamsInitStateNewGroup buttonAddMember.setEnabled(false)");
				buttonAddMember.setEnabled(false);
			}
		} else {
			buttonAddMember.setEnabled(false);
		}

		if (D)
			Log.d(TAG,
					"--->newGroupObject -  " + newGroupObject.getGroupMembers().size());
		HashMap<Integer, GroupObject.GroupMemberObject> members_hash = newGroupObject
				.getGroupMembers();
		// Walks indices 0 to size-1. Each step looks up a name from members_hash and assumes an
		// entry exists for the key it uses.
		for (int i = 0; i < newGroupObject.getGroupMembers().size(); i++) {
			String textViewMember = "";
			// Older PackTalk keys the member map by position i. For other device types neither
			// branch matches, so an empty name is written and the slot still turns white.
			if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && !SettersAndGetters.getIsPacktalk20()){
				textViewMember = members_hash.get(i).getMemberName();
			} else if ((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIsPacktalk20())
					|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK
					|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH) {
				// these devices key members by rider id rather than by position
				textViewMember = members_hash.get((newGroupObject.getRidersMemberIdList().get(i))).getMemberName();
			}
			if (D)
				Log.d(TAG, "--->textViewMember -  " + textViewMember);
			// When the slot at capacity-1 is filled, the group is full and adding is disabled. For
			// example, with capacity 10 and 10 members, index 9 triggers it.
			if (i == (current_group_capacity-1)){
				if (buttonAddMember.isEnabled()){
					if (D)
						Log.d(TAG, "setParamsInitStateNewGroup buttonAddMember.setEnabled(false) 2");
					buttonAddMember.setEnabled(false);
				}
			}
			// Maps index i to one of the 15 fixed name views and marks it filled by turning it
			// white.
			switch (i) {
				case ADMIN_MEMBER_1:
					textViewMember1.setText(textViewMember);
					textViewMember1.setTextColor(Color.WHITE);
					break;
				case ADMIN_MEMBER_2:
					textViewMember2.setText(textViewMember);
					textViewMember2.setTextColor(Color.WHITE);
					break;
				case ADMIN_MEMBER_3:
					textViewMember3.setText(textViewMember);
					textViewMember3.setTextColor(Color.WHITE);
					break;
				case ADMIN_MEMBER_4:
					textViewMember4.setText(textViewMember);
					textViewMember4.setTextColor(Color.WHITE);
					break;
				case ADMIN_MEMBER_5:
					textViewMember5.setText(textViewMember);
					textViewMember5.setTextColor(Color.WHITE);
					break;
				case ADMIN_MEMBER_6:
					textViewMember6.setText(textViewMember);
					textViewMember6.setTextColor(Color.WHITE);
					break;
				case ADMIN_MEMBER_7:
					textViewMember7.setText(textViewMember);
					textViewMember7.setTextColor(Color.WHITE);
					break;
				case ADMIN_MEMBER_8:
					textViewMember8.setText(textViewMember);
					textViewMember8.setTextColor(Color.WHITE);
					break;
				case ADMIN_MEMBER_9:
					textViewMember9.setText(textViewMember);
					textViewMember9.setTextColor(Color.WHITE);
					break;
				case ADMIN_MEMBER_10:
					textViewMember10.setText(textViewMember);
					textViewMember10.setTextColor(Color.WHITE);
					break;
				case ADMIN_MEMBER_11:
					textViewMember11.setText(textViewMember);
					textViewMember11.setTextColor(Color.WHITE);
					break;
				case ADMIN_MEMBER_12:
					textViewMember12.setText(textViewMember);
					textViewMember12.setTextColor(Color.WHITE);
					break;
				case ADMIN_MEMBER_13:
					textViewMember13.setText(textViewMember);
					textViewMember13.setTextColor(Color.WHITE);
					break;
				case ADMIN_MEMBER_14:
					textViewMember14.setText(textViewMember);
					textViewMember14.setTextColor(Color.WHITE);
					break;
				case ADMIN_MEMBER_15:
					textViewMember15.setText(textViewMember);
					textViewMember15.setTextColor(Color.WHITE);
					break;

				// Indices above 14 have no view, so a 16th or later member is only logged and not
				// shown.
				default:
					if (D)
						Log.d(TAG, "---> default, invalid memeber index");
					break;
			}
		}

	}

	private void setParamsInitStateJoinGroup() {
		if (D)
			Log.d(TAG, "setParamsInitStateJoinGroup");
		// The join layout hides the member list and admin rows and shows this device's own member
		// info instead.
		membersLayout.setVisibility(View.GONE);
		myInfoLayout.setVisibility(View.VISIBLE);
		textViewMembersText.setVisibility(View.VISIBLE);
		masterLayout.setVisibility(View.GONE);
		textViewTypeTitle.setText(R.string.grouping_main_admin_member_title);
		textViewCapOrIdTitle.setText(R.string.grouping_main_group_id_title);
		buttonAddMember.setText(R.string.grouping_main_join_group_button_title);
		textViewIdOrMasterTitle.setText(R.string.grouping_main_group_master_title);
		textViewName.setText(joinGroupObject.getGroupName());
		// The titles are swapped above, so the view named for the ID shows the group master and
		// the view named for capacity shows the group ID.
		textViewID.setText(joinGroupObject.getGroupMaster());
		textViewCapacity.setText(joinGroupObject.getGroupID());
		// Concatenating with "" passes a String to setText, so the value is shown as text whatever
		// type the getter returns.
		textViewMyInfoID.setText("" + joinGroupObject.getGroupMemberID());
		if (D)
			Log.d(TAG, "setParamsInitStateJoinGroup buttonAddMember.setEnabled(true)");
		// Joining is enabled by default; setButtonInitStateByState may still disable it
		// afterwards.
		buttonAddMember.setEnabled(true);
	}

	private void setButtonInitStateByState() {
		if (D)
			Log.d(TAG, "setButtonInitStateByState");
		// Disables unless the headset state is HS_STATE_IGNORE, or the DMC state is on while the
		// headset is in standby. For example, DMC on with standby keeps the button, and DMC off
		// with any state other than ignore disables it.
		if ((!SettersAndGetters.getPackTalkDmcState() || SettersAndGetters.getHsState() != FragmentManagerLogic.HS_STATE_STANDBY)
				&& SettersAndGetters.getHsState() != FragmentManagerLogic.HS_STATE_IGNORE) {
			if (D)
				Log.d(TAG, "---> NOT STANDBY OR NOT DMC MODE - getHsState() : "
						+ SettersAndGetters.getHsState());
			if (D)
				Log.d(TAG, "setButtonInitStateByState buttonAddMember.setEnabled(false)");
			buttonAddMember.setEnabled(false);
		}
	}

	private void buttonAddOrJoinPressed() {
		if (D)
			Log.d(TAG, "buttonAddOrJoinPressed");
		if (current_group_type == 1) {
			buttonAddPressed();
		} else {
			buttonJoinPressed();
		}

	}

	private void buttonJoinPressed() {
		if (D)
			Log.d(TAG, "buttonJoinPressed");
		// Stores which member group the search targets before the dialog starts, then flags the
		// grouping window as active.
		SettersAndGetters.setIndexOfGroupSearchActive(current_group_index);
		grouping_dialog.start();
		SettersAndGetters.setGroupingWindowActive(true);
	}

	private void buttonAddPressed() {
		if (D)
			Log.d(TAG, "buttonAddPressed");
		// Unlike joining, adding only starts the dialog and sets no search index or window flag.
		grouping_dialog.start();
	}

	/**
	 * Static so that code without a fragment reference can trigger a back step; it forwards
	 * through the activity callback stored in onAttach.
	 */
	public static void backPressed() {
		if (D)
			Log.d(TAG, "backPressed");
		addGroupPass();
		return;
	}

	private void checkForIncomingObjects(Bundle bundle) {
		if (D)
			Log.d(TAG, "checkForIncomingObjects current_group_type - "
					+ current_group_type + " current_group_index - "
					+ current_group_index);
		if (bundle != null) {
			// A bundle without "group_type" yields 0, which selects the join path; a missing index
			// falls back to 0.
			current_group_type = bundle.getInt("group_type");
			current_group_index = bundle.getInt("group_index", 0);
		}
		// Without a bundle, the static type and index from the previous instance decide which
		// group is reloaded.
		if (current_group_type == 1) {
			if (D)
				Log.d(TAG, "---> NEW_GROUP_DIALOG");
			newGroupObject = GroupingUtils.getAdminGroup(current_group_index,
					getActivity());
		} else {
			if (D)
				Log.d(TAG, "---> JOIN_GROUP_DIALOG");
			joinGroupObject = GroupingUtils.getMemberGroup(current_group_index,
					getActivity());
		}
	}

}
