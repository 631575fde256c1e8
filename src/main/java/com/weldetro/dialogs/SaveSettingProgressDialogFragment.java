package com.weldetro.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

/**
 * Progress Dialog Fragment showing a "saving" dialog for a fixed time.
 * This class uses the {@link AsyncTask} to keep the dialog shown.
 */
public class SaveSettingProgressDialogFragment extends Fragment {

	private static final String TAG = "SaveSettingProgressDialogFragment";
	private static final boolean D = Debug.DEBUG_SAVE_SETTING_DIALOG_FRAGMENT;

	private BackgroundTask mTask;
	private boolean mRunning;



		/**
		 * Unlike the other progress fragments, this dialog belongs to the instance and is not
		 * static. onAttach rebuilds and shows it after the activity is recreated while the task runs.
		 */
		public ProgressDialog dialog;
		@Override
		public void onAttach(Activity activity) 
		{
			if(D)Log.d(TAG,"onAttach");
			super.onAttach(activity);
			if(dialog != null)
			{
				buildAndShowDialog();
				dialog.show();
			}
		}//-- end of --- onAttach




	private class BackgroundTask extends AsyncTask<Void, Integer, Void> {


		/**
		 * Start showing dialog
		 */
		@Override
		protected void onPreExecute()
		{
			if(D)Log.d(TAG,"onPreExecute");
			
			mRunning = true;
			buildAndShowDialog();
			dialog.show();
		}


		/**
		 * Keep the dialog for up to 10 seconds.
		 */
		@Override
		protected Void doInBackground(Void... params)
		{
			// Ten one-second waits, so the saving dialog stays about 10 s unless cancelled.
			int max_loop = 10;

			for (int i = 0; i < max_loop; ++i) 
			{
				if (isCancelled())
					break;				
				if(D)Log.d(TAG,"publishProgress " +  i);
				SystemClock.sleep(1000); // 1 sec
				publishProgress(i);
			}
			return null;
		}

		/**
		 * Keep the dialog shown.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			if(D)Log.d(TAG,"onProgressUpdate " +  values[0]);
			// Re-shown every second so it stays visible for the whole wait.
			dialog.show();
			
		}

		/**
		 * Cancel Task and dismiss Dialog.
		 */
		@Override
		protected void onCancelled()
		{
			if(D)Log.d(TAG,"onCancelled");
			mRunning = false;
			
			dialog.dismiss();
			// Cleared so that onAttach and onDestroyView skip a dialog that has ended.
			dialog=null;
		}

		/**
		 * Dismiss Dialog after finishing everything.
		 */
		@Override
		protected void onPostExecute(Void result) 
		{
			if(D)Log.d(TAG,"onPostExecute");
			mRunning = false;
			dialog.dismiss();
			dialog=null;
		}
		
	}//-- end of --- BackgroundTask


	




	/**
	 * On create of fragment, retain the instance
	 */
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			if(D)Log.d(TAG,"onCreate");
			
			super.onCreate(savedInstanceState);
			// Keeps this fragment and its task across activity recreation, so onAttach can rebuild
			// and show the dialog.
			setRetainInstance(true);
		}
		

		
		/**
		 * Build progress dialog
		 */
		private void buildAndShowDialog()
		{
			   
			    dialog = new ProgressDialog(this.getActivity());
			    dialog.setCancelable(false);
			    dialog.setMessage(getResources().getText(R.string.progress_bar_saving));
			    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			    dialog.setCanceledOnTouchOutside(false);
		}


	/**
	 * 
	 * on fragment destroy--> dismiss dialog
	 */
	@Override
	public void onDestroyView() 
	{
		if(D)Log.d(TAG,"onDestroyView --");
		if(dialog!=null)
		dialog.dismiss();
		
		super.onDestroyView();
	}		
	
	/**
	 * on destroy function
	 */
	@Override
	public void onDestroy()
	{
		if(D)Log.d(TAG,"onDestroy()");
		super.onDestroy();
		cancel();
	}
	
	
	/**
	 * Start AsyncTask
	 */
	public void start() 
	{
		if(D)Log.d(TAG,"start");
		// A call while the task runs is ignored, so repeated start() calls do not restart the 10 s
		// wait.
		if (!mRunning) {
			mTask = new BackgroundTask();
			mTask.execute();
			mRunning = true;
		}
	}

	/**
	 * Cancel AsyncTask
	 */
	public void cancel() 
	{
		if(D)Log.d(TAG,"cancel");
		if (mRunning) {
			// cancel(false) lets the current sleep finish, and onCancelled then dismisses the
			// dialog.
			mTask.cancel(false);
			mTask = null;
			mRunning = false;
		}
	}
	
	/**
	 * Check if currently working.
	 * @return Running status.
	 */
	public boolean isRunning() 
	{
		if(D)Log.d(TAG,"isRunning");
		return mRunning;
	}

	
	/**
	 * On Activity Created function
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		if(D)Log.d(TAG,"onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * on start function
	 */
	@Override
	public void onStart()
	{
		if(D)Log.d(TAG,"onStart()");
		super.onStart();
	}

	/**
	 * on resume function
	 */
	@Override
	public void onResume()
	{
		if(D)Log.d(TAG,"onResume()");
		super.onResume();
	}
		
	/**
	 * on pause function
	 */
	@Override
	public void onPause()
	{
		if(D)Log.d(TAG,"onPause()");
		super.onPause();
	}

	/**
	 * on stop function
	 */
	@Override
	public void onStop()
	{
		if(D)Log.d(TAG,"onStop()");
		super.onStop();
	}
	

}
