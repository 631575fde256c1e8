/*
 * Runs a timed save of device settings while a spinner is shown, then reports whether it worked.
 * start launches an AsyncTask whose onPreExecute sends save packets and shows the progress dialog.
 * doInBackground only waits in one-second steps, and the last step sends the finishing packets.
 * onPostExecute then swaps the spinner for a success or failure dialog and passes the result to
 * the host activity. The dialogs and the outcome are held in static fields, so onAttach can
 * rebuild the pending one after the activity is recreated.
 */
package com.weldetro.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.weldetro.cardoremotecontrol.PPFModel;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.cardoremotecontrol.SplashScreen;
import com.weldetro.oldsmartset.PacketierOld;
import com.weldetro.settingsfragments.FragmentSettingsDevice;
import com.weldetro.utils.Debug;
import com.weldetro.utils.Glog;
import com.cardoapps.smartset.R;

public class SavingProgressDialogFragment extends Fragment {

	private static final String TAG = "SAVING PROGRESS DIALOG FRAGMENT";
	private static final boolean D = Debug.DEBUG_SAVING_DIALOG_FRAGMENT;

	/**
	 * Read by start and cancel to tell whether a task is in flight; onPreExecute sets it true and
	 * onPostExecute or onCancelled set it false.
	 */
	private BackgroundTask mTask;
	private boolean mRunning;

	/**
	 * Static so it outlives the fragment's view; null means no save is currently showing progress.
	 */
	public static ProgressDialog dialog;
	public static AlertDialog ad_result;
	/**
	 * Records which kind of result dialog ad_result is, because onAttach has to rebuild it by
	 * kind.
	 */
	private static boolean saveSucceeded;

	public static final int CAIP_RC_GET_PSKEY = 3;

	/*
	 * Number of one-second steps before the progress dialog is closed
	 */
	private int TOTTAL_SEC_LOADING = 2;

	/**
	 * Assigned in onAttach, so resultPass must not run before the first attach.
	 */
	OnSavingResultPass resultsPasser;
	public interface OnSavingResultPass
	{
		public void onSavingResultPass(boolean isSucces) ;
	}

	public void onAttach(Context activity)
	{
		if (D)Log.d(TAG,"onAttach");
		super.onAttach(activity);

		// After the activity is recreated, rebuild and show whichever dialog is still pending. The
		// progress dialog wins because onPostExecute nulls it before building a result dialog.
		if (dialog!=null)
		{
			buildAndShowDialog();
			dialog.show();
		}
		else if(ad_result!=null)
		{
			if (saveSucceeded) buildAndShowDialogSuccses(); else buildAndShowDialogFail();
		}

		// The cast throws ClassCastException if the host activity does not implement
		// OnSavingResultPass.
		resultsPasser = (OnSavingResultPass) activity;

	}

	public void resultPass(boolean isSucces)
	{
		resultsPasser.onSavingResultPass(isSucces);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		if (D)Log.d(TAG,"onCreate");

		super.onCreate(savedInstanceState);
		// The retained instance keeps mTask and mRunning across configuration changes, so a
		// running save continues while the activity is recreated.
		setRetainInstance(true);

	}

	@Override
	public void onDestroyView() {
		if (D) Log.d(TAG,"onDestroyView --");
		// Dismiss the dialogs with the old view so its window is not leaked. The static references
		// are kept so onAttach can rebuild and show them.
		if (dialog!=null)
		{
			dialog.dismiss();
		}
		if (ad_result!=null)
		{
			ad_result.dismiss();
		}
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {

		if (D) Log.d(TAG,"onDestroy()");

		super.onDestroy();
		// Because the instance is retained, this runs only when the host goes away for good. The
		// task then stops at its next isCancelled check, within about one second.
		cancel();
	}

	private void buildAndShowDialog()
	{
		// Only builds and configures the spinner; onAttach and onPreExecute call show themselves.
		dialog = new ProgressDialog(getActivity());
		dialog.setCancelable(false);
		dialog.setMessage(getResources().getText(R.string.progress_bar_saving));
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
	}

	private void buildAndShowDialogSuccses()
	{
		ad_result = new AlertDialog.Builder(getActivity()).create();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View vDialogTitle = inflater.inflate(R.layout.dialog_title, null);
		TextView tvDialogTitle = (TextView) vDialogTitle.findViewById(R.id.textView_title);
		tvDialogTitle.setText(R.string.saveFinishedDialog_Title);
		ad_result.setCustomTitle(vDialogTitle);
		ad_result.setMessage(getResources().getString(R.string.saveFinishedDialog_Contex));
		ad_result.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok) , new DialogInterface.OnClickListener() 
		{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								// Clearing the reference once OK is pressed tells onAttach there
								// is nothing left to rebuild.
								ad_result = null;
							}
						});

		ad_result.show();

		// getButton returns the button only after show, so the colour is applied afterwards.
		ad_result.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

		// This also runs when onAttach rebuilds the success dialog. Clearing the flag keeps
		// playback from being restarted a second time, unless music sharing was active and the
		// flag stayed set.
		if (FragmentSettingsDevice.flagRestartMusicOnParallelSetting == true){
			if(PPFModel.getInstance().getMusic_sharing_active() != 1) // music sharing not active
			{	
				// Broadcasts a play command to any music service listening for this action.
				Intent i = new Intent("com.android.music.musicservicecommand");
				i.putExtra("command", "play");
				SplashScreen.mApplicationContext.sendBroadcast(i);

				Packetier.packetCreatorControlCommand(24723, 0,
						0, 0, 0);
				FragmentSettingsDevice.flagRestartMusicOnParallelSetting = false;
			}

		}
	}
	private void buildAndShowDialogFail()
	{
		ad_result = new AlertDialog.Builder(getActivity()).create();

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View vDialogTitle = inflater.inflate(R.layout.dialog_title, null);
		TextView tvDialogTitle = (TextView) vDialogTitle.findViewById(R.id.textView_title);
		tvDialogTitle.setText(R.string.saveFinishedDialog_Title);

		ad_result.setCustomTitle(vDialogTitle);
		ad_result.setMessage(getResources().getString(R.string.saveNotFinishedDialog_Contex));
		ad_result.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok) , new DialogInterface.OnClickListener() 
		{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								ad_result = null;
							}
						});

		ad_result.show();

		ad_result.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

	}

	private class BackgroundTask extends AsyncTask<Void, Integer, Void> 
	{
		@Override
		protected void onPreExecute() 
		{
			if (D)Log.d(TAG,"onPreExecute");

			mRunning = true;
			buildAndShowDialog();
			dialog.show();
			int hsAdkVersion =0;
			// In remote-control mode one settings packet is sent. Otherwise two old-protocol
			// packets go out with the same ADK version, forced to 2 when the CAIP version is 2.
			if (SettersAndGetters.getApplicationMode() == SettersAndGetters.APPLCATION_CONNECTED_REMOTE_CONTROL)
			{
				Packetier.packetCreatorSettings(2,true,null);
			}
			else
			{
				hsAdkVersion = SettersAndGetters.getConnectedHsAdk();
				// override the ADK version when the CAIP version is 2
				if(SettersAndGetters.getCaipHsVersion() == 2)
				{
					hsAdkVersion = 2;
				}
				PacketierOld.packetCreator
				(
						1,
						2,
						hsAdkVersion
				);

				PacketierOld.packetCreator
				(
						1,
						1,
						hsAdkVersion
				);
			}
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// The background thread only sleeps. With TOTTAL_SEC_LOADING = 2, steps 0 and 1 are
			// published at about one and two seconds, and onPostExecute follows just after.
			for (int i = 0; !isCancelled() && i < TOTTAL_SEC_LOADING; ++i)
			{
				if (D) Log.d(TAG, "publishProgress " + i);
				SystemClock.sleep(1000);
				publishProgress(i);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			if (D)Log.d(TAG,"onProgressUpdate " + values[0]);

			// Acts only on the final step, which is 1 when the total is 2. A task cancelled
			// earlier never reaches it.
			if (values[0] == TOTTAL_SEC_LOADING - 1) 
			{
				// Repeats the first of the two old-protocol packets that onPreExecute sent.
				if (SettersAndGetters.getApplicationMode() == SettersAndGetters.APPLCATION_CONNECTED_SMARTSET)
				{
					// override the ADK version when the CAIP version is 2
					int hsAdkVersion = SettersAndGetters.getConnectedHsAdk();
					if(SettersAndGetters.getCaipHsVersion() == 2)
					{
						hsAdkVersion = 2;
					}

					PacketierOld.packetCreator
					(
							1,
							2,
							hsAdkVersion
					);
				}

				// For these device types a pending name change is pushed once. The name is sent,
				// then the flag is cleared so it is not resent, and then the device name is
				// requested back.
				if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK
						|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK
						|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1
						|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2
						|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4
						|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH)
				{					
					if(SettersAndGetters.getIsHsNameChanged())
					{
						if (D) Log.d(TAG,"---> onProgressUpdate , name change send !!");
						Packetier.packetCreatorFriendlyNameSetRequest(SettersAndGetters.getDeviceName());
						SettersAndGetters.setIsHsNameChanged(false);
						Glog.log("onProgressUpdate - request name");
						// request the device name
						Packetier.packetCreatorSettings(3, false, null);
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			if (D)Log.d(TAG,"onPostExecute");

			mRunning = false;

			if (D)Log.d(TAG,"handleMessage");

			// Nulling the progress dialog before the result dialog is built makes onAttach choose
			// the result dialog on a later rebuild.
			if (dialog != null)
			{
				dialog.dismiss();
			}
			dialog = null;

			// Success depends only on whether the headset is still connected after the wait. No
			// reply to the save packets is checked.
			if (SettersAndGetters.getHsConneted())
			{
				if (D)Log.d(TAG,"----> Succses");

				if (SettersAndGetters.getApplicationMode() == SettersAndGetters.APPLCATION_CONNECTED_REMOTE_CONTROL)
				{
					Packetier.packetCreatorSettings(1,true,null);
				}
				SettersAndGetters.setIsSaveChangesMade(false);

				// Set before the dialog is built, so a rebuild in onAttach shows the same outcome.
				saveSucceeded = true;
				buildAndShowDialogSuccses();

				resultPass(true);
			}
			else
			{
				if (D)Log.d(TAG,"----> Fail");

				saveSucceeded = false;
				buildAndShowDialogFail();

				resultPass(false);
			}
		}

		@Override
		protected void onCancelled()
		{
			if (D)Log.d(TAG,"onCancelled");
			mRunning = false;
			// A cancelled task reports failure here, and onPostExecute is never run for it. Its
			// dialog is dropped, so a later attach does not build it again.
			dialog = null;
			resultPass(false);
		}

	}

	/**
	 * Does nothing while a task is running, so repeated taps start only one save. It must be
	 * called on the UI thread, because execute runs onPreExecute there, and that shows the dialog.
	 */
	public void start()
	{
		if (D)Log.d(TAG,"start");

		if (!mRunning)
		{
			mTask = new BackgroundTask();
			mTask.execute();
			mRunning = true;
		}
	}

	public void cancel()
	{
		if (D)Log.d(TAG,"cancel");
		if (mRunning)
		{
			// With false the sleeping thread is not interrupted; onCancelled then runs instead of
			// onPostExecute and reports failure.
			mTask.cancel(false);
			mTask = null;

			mRunning = false;
		}
	}

	/**
	 * Lets the host check whether a save is in progress before calling start again.
	 */
	public boolean isRunning() 
	{
		if (D)Log.d(TAG,"isRunning");
		return mRunning;
	}

	/**
	 * This and the lifecycle overrides below only log when D is set and defer to the superclass.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		if (D)Log.d(TAG,"onActivityCreated");

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() 
	{
		if (D)Log.d(TAG,"onStart()");

		super.onStart();
	}

	@Override
	public void onResume()
	{
		if (D)Log.d(TAG,"onResume()");

		super.onResume();
	}

	@Override
	public void onPause()
	{
		if (D)Log.d(TAG,"onPause()");
		super.onPause();
	}

	@Override
	public void onStop()
	{
		if (D)Log.d(TAG,"onStop()");
		super.onStop();
	}

}
