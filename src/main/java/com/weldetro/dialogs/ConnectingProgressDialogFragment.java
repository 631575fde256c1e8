package com.weldetro.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.weldetro.bluetooth.BluetoothConnectionService;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

/**
 * Connecting Dialog progress bar to user.
 */
public class ConnectingProgressDialogFragment extends Fragment {

	private static final String TAG = "Connecting Dialog Fragment";
	private static final boolean D = Debug.DEBUG_CONNECTING_DIALOG_FRAGMENT;

	private BackgroundTask mTask;
	private boolean mRunning;
	/**
	 * Static, so it outlives the fragment instance. onAttach rebuilds and shows it after the
	 * activity is recreated, and both task endings set it to null.
	 */
	public static ProgressDialog dialog;

	private static android.content.Intent bluetooth_connection_service_start;
	public static int added_time = 0;
	public static volatile boolean finish_time = false;
	public static boolean cancelCalled = false;


	
	@Override
	public void onAttach(Activity activity) 
	{
		if(D)Log.d(TAG,"onAttach");
		super.onAttach(activity);
		// The host activity must implement OnConnetionResultPass, or this cast throws
		// ClassCastException.
		resultsPasser = (OnConnetionResultPass) activity;
	
		if(dialog != null)
		{
			buildAndShowDialog();
			dialog.show();
		}
	}
	
	public interface OnConnetionResultPass
	{
		public void onConnetionResultPass();
	}
	
	OnConnetionResultPass resultsPasser;
	
	public void resultPass()
	{
		resultsPasser.onConnetionResultPass();
	}

	
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			if(D)Log.d(TAG,"onCreate");
			super.onCreate(savedInstanceState);
			// Keeps this fragment and its running task across activity recreation.
			setRetainInstance(true);
		}
	
	
	/**
	 * Build connecting dialog
	 */
	private void buildAndShowDialog() 
	{	
		    dialog = new ProgressDialog(this.getActivity());
		    dialog.setCancelable(false);
		    dialog.setMessage(getResources().getText(R.string.connecting_dialog));
		    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    dialog.setCanceledOnTouchOutside(false);
	}


	@Override
	public void onDestroyView() 
	{
		if(D)Log.d(TAG,"onDestroyView --");
		if(dialog!=null)
			dialog.dismiss();
		
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy()
	{
		if(D)Log.d(TAG,"onDestroy()");
		
		super.onDestroy();
		cancel();

	}
	

	/**
	 * Start the connecting task.
	 */
	public void start() 
	{
		if(D)Log.d(TAG,"start");

		if (!mRunning) 
		{
			mTask = new BackgroundTask();
			mTask.execute();
			mRunning = true;
		}
	}

	/**
	 * Cancel the connecting task.
	 */
	public void cancel() 
	{
		if(D)Log.d(TAG,"cancel");

		if (mRunning)
		{
			// cancel(false) does not interrupt the current one-second sleep. The loop sees
			// isCancelled on its next pass, and onCancelled then runs instead of onPostExecute.
			mTask.cancel(false);
			mTask = null;
			mRunning = false;
		}
	}

	/**
	 * Check if the connecting task is running.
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
	 * Background task to handle BT connection.
	 */
	private class BackgroundTask extends AsyncTask<Void, Integer, Void>
	{
		/**
		 * Start showing connection dialog.
		 */
		@Override
		protected void onPreExecute()
		{
			if(D)Log.d(TAG,"onPreExecute");
			
			mRunning = true;
			// These flags are static and keep their values from earlier runs, so they are reset
			// before each wait.
			cancelCalled = false;
			finish_time = false;
			buildAndShowDialog();
			
			dialog.show();
			
			bluetooth_connection_service_start = new android.content.Intent(getActivity(), BluetoothConnectionService.class); 
			getActivity().startService(bluetooth_connection_service_start);
			
		}

		/**
		 * Wait up to 10 seconds for the connection.
		 */
		@Override
		protected Void doInBackground(Void... params)
		{

			// Ten passes of one second each, so the dialog stays up about 10 s unless the task is
			// cancelled or finish_time is set.
			for (int i = 0; i < 10; ++i) 
			{
				if (isCancelled())
					break;
				
				if(finish_time==true)
				{
					if(D)Log.d(TAG,"doInBackground --->  finish_time" );
					cancel(true);
					break;
				}
				
				if(D)Log.d(TAG,"doInBackground --->  index - " + i);

				SystemClock.sleep(1000); // 1 sec

				// Progress value i is published after i+1 seconds of waiting.
				publishProgress(i);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			if(D)Log.d(TAG,"onProgressUpdate " +  values[0]);
			
			// check the headset connection once, after 2 + added_time seconds
			if(values[0] == 2+added_time)
			{
				// With added_time 0 the check runs at value 2, about 3 s after start. An
				// added_time of 8 or more is never reached, since values run from 0 to 9.
				if(SettersAndGetters.getHsConneted())
				{
					if(D)Log.d(TAG,"------ >  getConneted - TRUE : Start Packet transfer");
				}
				else
				{
					if(D)Log.d(TAG,"------ >  getConneted - FALSE");
					// cancel(true) interrupts the sleep, and onCancelled then dismisses the dialog
					// and passes the result.
					mTask.cancel(true);
				}
			}
		}


		/**
		 * Cancel Task and close all connections
		 */
		@Override
		protected void onCancelled()
		{
			if(D)Log.d(TAG,"onCancelled");
			
			mRunning = false;
			
			if(dialog!=null)
				dialog.dismiss();
			dialog=null;
			// onPostExecute reads this flag, so the result is not passed twice.
			cancelCalled=true;
			
			// in case the under 10 second waiting cancelled
			AppUtils.finishAllConnectDialogsFalse();
			
			// Reset so the next run checks the connection at value 2 again.
			added_time=0;
			resultPass();
		}

		/**
		 * Close dialog and pass the result, unless the task was cancelled.
		 */
		@Override
		protected void onPostExecute(Void result) 
		{
			if(D)Log.d(TAG,"onPostExecute");
			mRunning = false;
			
			if(dialog!=null)
				dialog.dismiss();
			
			dialog=null;
			
			// in case the 10 second waiting finished
			AppUtils.finishAllConnectDialogsFalse();
			
			added_time=0;

			if(cancelCalled==false)
			{
				resultPass();
			}
		}
	}
}
