/*
 * Shows a non-cancelable spinner dialog while the connected device searches for a group, and keeps
 * the task alive across activity recreation by retaining the fragment. start() launches a
 * BackgroundTask whose onPreExecute builds the dialog and sends a master or member grouping start
 * command, chosen from the group type of the active settings fragment. doInBackground then polls a
 * shared search-done flag once a second for up to 120 passes. Either ending dismisses and nulls
 * the static dialog, clears the search-active flag, resets the search index and reports to the
 * host activity through OnGroupingResultPass. A cancel, triggered by the dialog's stop button,
 * also sends a close-grouping command and may start a save dialog followed by a delayed header
 * request.
 */
package com.weldetro.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.settingsfragments.FragmentPackStatus;
import com.weldetro.settingsfragments.FragmentSettingsGrouping;
import com.weldetro.settingsfragments.FragmentSettingsGroupingAdminOrJoinGroup;
import com.weldetro.structures.ControlCommandsStructures;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

/**
 *Grouping progress dialog fragment for multiple fragments.
 */
public class GroupingProgressDialogFragment extends Fragment {

	private static final String TAG = "Grouping Dialog Fragment";
	private static final boolean D = Debug.DEBUG_GROUPING_DIALOG_FRAGMENT;

	private BackgroundTask mTask;
	/**
	 * Guards start() against launching a second task; cancel() and both task endings clear it.
	 */
	private boolean mRunning;
	/**
	 * Static and shared. onAttach rebuilds and shows it after the activity is recreated, and both
	 * task endings set it to null.
	 */
	public static ProgressDialog dialog;
	
	
	@Override
	public void onAttach(Activity activity) 
	{
		if(D)Log.d(TAG,"onAttach");
		super.onAttach(activity);
		// The host activity must implement OnGroupingResultPass or this cast throws
		// ClassCastException; resultPass() depends on this field being set.
		resultsPasser = (OnGroupingResultPass) activity;
		
		// dialog is non-null only while a task is between onPreExecute and its ending, so only
		// then does a recreated activity get a fresh dialog bound to it.
		if(dialog != null)
		{
			buildAndShowDialog();
			dialog.show();
		}
	}

	private class BackgroundTask extends AsyncTask<Void, Integer, Void>
	{
		/**
		 * Start showing grouping dialog and send the group search command.
		 */
		@Override
		protected void onPreExecute()
		{
			if(D)Log.d(TAG,"onPreExecute");
			mRunning = true;
			
			buildAndShowDialog();
			dialog.show();
			
			// send admin (209) or join (208) search command by the active group type
			if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && !SettersAndGetters.getIsPacktalk20()
					&& SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_SETTINGS_NEW_GROUP)
			{	
				// On this device's group screen the group type comes from
				// FragmentSettingsGroupingAdminOrJoinGroup. Otherwise the group type of the
				// active fragment is used.
				if(FragmentSettingsGroupingAdminOrJoinGroup.current_group_type == 1)
					Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_GROUPING_START_MASTER, 0, 0, 0, 0);
				else
					Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_GROUPING_START_MEMBER, 0, 0, 0, 0);
			}
			else
			{
				// When the first branch's conditions fail, the command depends on which settings
				// fragment is active: a group type of 1 sends the master command and any other
				// value sends the member command.
				if(SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_SETTINGS_PACK_STATUS)
				{
					if(FragmentPackStatus.current_group_type == 1)
						Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_GROUPING_START_MASTER, 0, 0, 0, 0);
					else
						Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_GROUPING_START_MEMBER, 0, 0, 0, 0);
				}
				else if(SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_SETTINGS_GROUPING)
				{
					if(FragmentSettingsGrouping.current_group_type == 1)
						Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_GROUPING_START_MASTER, 0, 0, 0, 0);
					else
						Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_GROUPING_START_MEMBER, 0, 0, 0, 0);	
				}
				else
				{
					// In this case no grouping command is sent, yet the dialog and the polling
					// loop still run.
					if(D)Log.d(TAG,"---> illegal state");
				}	
			}
			
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() 
				{			
				}
			}, 4000);

			// set group search window active - for "groups full dialog"
			SettersAndGetters.setIsGroupSearchActive(true); 
		}

		/**
		 * Wait up to 120 seconds for the group search to finish.
		 */
		@Override
		protected Void doInBackground(Void... params)
		{
			// Each pass sleeps 1000 ms, so 120 passes give a search window of roughly two minutes.
			int max_loop = 120;

			for (int i = 0; i < max_loop; ++i) 
			{
				// SystemClock.sleep does not stop early on interrupt, so a cancel is noticed only
				// at the next pass, up to about a second later; onCancelled runs once
				// doInBackground returns.
				if (isCancelled())
					break;
				
				// The shared done flag is reset before leaving the loop so the next search starts
				// from false; a normal exit leads to onPostExecute.
				if(SettersAndGetters.getIsGroupSearchDone())
				{
					if(D)Log.d(TAG,"Group Search Done ");
					SettersAndGetters.setIsGroupSearchDone(false);
					break;
				}
				else
				{
					if(D)Log.d(TAG,"publishProgress " +  i);
					SystemClock.sleep(1000); // 1 sec
					publishProgress(i);
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			if(D)Log.d(TAG,"onProgressUpdate " +  values[0]);
			// Runs on the main thread once per second and shows whatever dialog the static field
			// holds, which onAttach may have replaced after recreation.
			dialog.show();	
		}


		/**
		 * Cancel Search group command.
		 */
		@Override
		protected void onCancelled()
		{
			if(D)Log.d(TAG,"onCancelled");
			
			mRunning = false;
			
			dialog.dismiss();	
			dialog=null;
			
			// Only the cancel path sends the close-grouping command; a search that ends by itself
			// or by timeout does not send it.
			Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_GROUPING_CLOSE_GROUPING, 0, 0, 0, 0);
			
			// make sure group search active == false
			SettersAndGetters.setIsGroupSearchActive(false);
			// reset value to default
			SettersAndGetters.setIndexOfGroupSearchActive(100);
			
			resultPass();
			
			// The follow-up save dialog and header request happen only when the grouping window is
			// active and the device is one of the three listed kinds.
			if(SettersAndGetters.getIsGroupingWindowActive())
			{
				if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK || (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIsPacktalk20()) || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH)
				{
					SettersAndGetters.setGroupingWindowActive(true);
					// Looking the fragment up by tag reuses an existing retained instance rather
					// than adding a second one; its start() does nothing if its task is already
					// running.
					SaveSettingProgressDialogFragment save_sets = (SaveSettingProgressDialogFragment) MainActivity.fm.findFragmentByTag("task_active_group");

					if (save_sets == null) 
					{
						save_sets = new SaveSettingProgressDialogFragment();
						MainActivity.fm.beginTransaction().add(save_sets, "task_active_group").commit();
					}
					
					save_sets.start();
					
					// onCancelled runs on the main thread, so the header request is posted
					// to run 4 s later.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() 
						{
							Packetier.packetCreatorGetHeader();
						}
					}, 4000);
				}
			}
		}

		/**
		 * Close dialog and pass the result.
		 */
		@Override
		protected void onPostExecute(Void result) 
		{
			if(D)Log.d(TAG,"onPostExecute");
			
			mRunning = false;
			
			dialog.dismiss();
			dialog=null;
			
			// make sure group search active == false
			SettersAndGetters.setIsGroupSearchActive(false);
			// reset value to default
			SettersAndGetters.setIndexOfGroupSearchActive(100);
			
			resultPass();
		}
	}	
	
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			if(D)Log.d(TAG,"onCreate");
			
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}
	
		/**
		 * Build group dialog
		 */
		private void buildAndShowDialog()
		{	
			    // Each call replaces the static dialog with one bound to the current activity;
			    // onPreExecute and onAttach both call it and then show it.
			    dialog = new ProgressDialog(this.getActivity());
			    dialog.setCancelable(false);	
			    
				// title and message by the active group type
				if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && !SettersAndGetters.getIsPacktalk20()
						&& SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_SETTINGS_NEW_GROUP)
				{	
					// Title and message follow the same branching as the command in onPreExecute,
					// so the text matches the search that was sent; in the unmatched case neither
					// is set.
					if(FragmentSettingsGroupingAdminOrJoinGroup.current_group_type == 1)
					{
						dialog.setTitle(R.string.grouping_main_admin_add_button);
						dialog.setMessage(getResources().getText(R.string.grouping_main_new_member_dialog_title));
					}
					else
					{
						dialog.setTitle(R.string.grouping_main_join_group_button_title);
						dialog.setMessage(getResources().getText(R.string.grouping_main_join_group_dialog_title));
					}
				}
				else
				{
					if(SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_SETTINGS_PACK_STATUS)
					{
						if(FragmentPackStatus.current_group_type == 1)
						{
							dialog.setTitle(R.string.grouping_main_admin_add_button);
							dialog.setMessage(getResources().getText(R.string.grouping_main_new_member_dialog_title));
						}
						else
						{
							dialog.setTitle(R.string.grouping_main_join_group_button_title);
							dialog.setMessage(getResources().getText(R.string.grouping_main_join_group_dialog_title));
						}
					}
					else if(SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_SETTINGS_GROUPING)
					{
						if(FragmentSettingsGrouping.current_group_type == 1)
						{
							dialog.setTitle(R.string.grouping_main_admin_add_button);
							dialog.setMessage(getResources().getText(R.string.grouping_main_new_member_dialog_title));
						}
						else
						{
							dialog.setTitle(R.string.grouping_main_join_group_button_title);
							dialog.setMessage(getResources().getText(R.string.grouping_main_join_group_dialog_title));
						}	
					}
					else
					{
						if(D)Log.d(TAG,"---> illegal state");
					}	
				}
			    
			    // Tapping this button cancels the task with cancel(true), which leads through
			    // doInBackground's exit to onCancelled; the listener's dialog parameter shadows
			    // the static field.
			    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.group_stop_talk_title), new DialogInterface.OnClickListener() 
			    {
			        @Override
			        public void onClick(DialogInterface dialog, int which) 
			        {
			        	if(D)Log.d(TAG,"---> onClick Negative");
			        	// Stop the search
			        	mTask.cancel(true);
			        }
			    });              
			    
			    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			    dialog.setCanceledOnTouchOutside(false);
		}


		@Override
		public void onDestroyView() 
		{
			if(D)Log.d(TAG,"onDestroyView --");
			// The dialog is only dismissed here and the field keeps its reference, so onAttach
			// later finds it non-null and rebuilds it for the new activity.
			if(dialog!=null)
			dialog.dismiss();
			super.onDestroyView();
		}
	
	@Override
	public void onDestroy()
	{
		if(D)Log.d(TAG,"onDestroy()");
		super.onDestroy();
		// Because the instance is retained, this runs only when the fragment is really removed,
		// not on a configuration change.
		cancel();
	}
	
	/**
	 * Start the group search task.
	 */
	public void start() 
	{
		if(D)Log.d(TAG,"start");
		if (!mRunning) {
			mTask = new BackgroundTask();
			mTask.execute();
			mRunning = true;
		}
	}

	/**
	 * Cancel the group search task.
	 */
	public void cancel() 
	{
		if(D)Log.d(TAG,"cancel");
		
		if (mRunning) 
		{
			// cancel(false) does not interrupt the worker; onCancelled still runs on the main
			// thread after doInBackground returns, so the dialog dismissal and close command
			// happen there.
			mTask.cancel(false);
			mTask = null;
			mRunning = false;
		}
	}
	
	/**
	 * Check if the group search task is running.
	 * @return Running status.
	 */
	public boolean isRunning() 
	{
		if(D)Log.d(TAG,"isRunning");
		return mRunning;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		if(D)Log.d(TAG,"onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		if(D)Log.d(TAG,"onStart()");
		super.onStart();
	}

	@Override
	public void onResume()
	{
		if(D)Log.d(TAG,"onResume()");
		super.onResume();
	}
		
	@Override
	public void onPause()
	{
		if(D)Log.d(TAG,"onPause()");
		super.onPause();
	}

	@Override
	public void onStop()
	{
		if(D)Log.d(TAG,"onStop()");
		super.onStop();
	}
	
	/**
	 * The host activity implements this; resultPass() calls it once from whichever ending the task
	 * reaches.
	 */
	public interface OnGroupingResultPass
	{
		public void onGroupingResultPass();
	}
	
	OnGroupingResultPass resultsPasser;
	
	public void resultPass()
	{
		resultsPasser.onGroupingResultPass();
	}

}
