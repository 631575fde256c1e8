package com.weldetro.cardoremotecontrol;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;

// This is a non-UI fragment, so we'll add no view here.
// The inner class runs a timed background task using AsyncTask
// and reports its progress and end to the Activity.
public class SplashScreenTaskFragment extends Fragment
{
    private static final boolean D = Debug.DEBUG_SPLASH_SCREEN_TASK_FRAGMENT;

    private static final String TAG = "SPLASH SCREEN TASK FRAGMENT";
    /**
     * Shared by every instance and set from outside; when true, the running loop stops at its next
     * one-second step. onPreExecute resets it to false, so a value left over from an earlier run
     * does not end a new run.
     */
    public static volatile boolean finish_time = false;

    // This is the Activity.
    private TaskCallbacks mActivity;

    /** Callback interface that all activities using this fragment must implement. */
    interface TaskCallbacks
    {
        void onPreExecute();
        void onProgressUpdate(int percent);
        void onCancelled();
        void onPostExecute();
    }

    // This is the thread.
    private BackgroundTask mTask;

    // True if the thread is running.
    private boolean mRunning;

    /**
     * Hold a reference to the parent Activity so we can report back the task's
     * current progress and results.
     */
    @Override
    public void onAttach(Activity activity)
    {
        if (D)
        {
            Log.d(TAG, "onAttach");
        }

        super.onAttach(activity);

        // Checked here so a host that does not implement the callbacks fails at attach time, not
        // later inside a task callback.
        if (!(activity instanceof TaskCallbacks))
        {
            throw new IllegalStateException("Activity must implement the TaskCallbacks interface.");
        }

        // Hold a reference to the parent Activity so we can report the
        // task's current progress and results. The Android framework
        // will pass us a reference to the newly created Activity after
        // each configuration change.
        mActivity = (TaskCallbacks) activity;
    }

    /**
     * This method will only be called once when the retained Fragment is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (D)
        {
            Log.d(TAG, "onCreate");
        }

        super.onCreate(savedInstanceState);

        // Retain this fragment across configuration changes.
        setRetainInstance(true);
    }

    /**
     * Cancel the background work when the fragment is destroyed.
     */
    @Override
    public void onDestroy()
    {
        if (D)
        {
            Log.d(TAG, "onDestroy()");
        }

        // Because the fragment is retained, this runs when the fragment is really removed, not on
        // a configuration change, so rotation does not stop the timer.
        super.onDestroy();

        // Cancel task in progress
        cancel();
    }

    /**
     * Start background work.
     */
    public void start()
    {
        if (D)
        {
            Log.d(TAG, "start");
        }

        // A second start() while a run is active launches nothing new.
        if (!mRunning)
        {
            mTask = new BackgroundTask();
            mTask.execute();
            mRunning = true;
        }
    }

    /**
     * Cancel background work.
     */
    public void cancel()
    {
        if (D)
        {
            Log.d(TAG, "cancel");
        }

        if (mRunning)
        {
            // With false the current one-second sleep is not interrupted; the loop sees
            // isCancelled() at its next check. The framework then calls onCancelled instead of
            // onPostExecute, on the main thread.
            mTask.cancel(false);
            mTask = null;
            mRunning = false;
        }
    }

    /**
     * Returns the current state of the background work.
     */
    public boolean isRunning()
    {
        if (D)
        {
            Log.d(TAG, "isRunning");
        }

        return mRunning;
    }

    /**
     * This method is called once the underlying Activity's
     * onCreate() method has returned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        if (D)
        {
            Log.d(TAG, "onActivityCreated");
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        if (D)
        {
            Log.d(TAG, "onStart()");
        }

        super.onStart();
    }


    @Override
    public void onResume()
    {
        if (D)
        {
            Log.d(TAG, "onResume()");
        }

        super.onResume();
    }


    @Override
    public void onPause()
    {
        if (D)
        {
            Log.d(TAG, "onPause()");
        }

        super.onPause();
    }


    @Override
    public void onStop()
    {
        if (D)
        {
            Log.d(TAG, "onStop()");
        }

        super.onStop();
    }

    /**
     * Only doInBackground runs off the main thread. The other callbacks go through mActivity,
     * which onAttach replaces after each configuration change, so they reach the current Activity.
     */
    private class BackgroundTask extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute()
        {
            if (D)
            {
                Log.d(TAG, "onPreExecute");
            }

            // Proxy the call to the Activity.
            finish_time = false;
            mActivity.onPreExecute();
            mRunning = true;
        }

        @Override
        protected Void doInBackground(Void... ignore)
        {
            if (D)
            {
                Log.d(TAG, "doInBackground");
            }

            // At most 10 steps of one second, about 10 seconds in all. The value published is the
            // step index 0 to 9, not a percentage.
            for (int i = 0; !isCancelled() && i < 10; i++)
            {
                if (finish_time)
                {
                    if (D)
                    {
                        Log.d(TAG, "doInBackground --->  finish_time");
                    }

                    // After cancelling from inside, the end of the run reaches the Activity
                    // through onCancelled, not onPostExecute.
                    cancel(true);
                    break;
                }

                if (D)
                {
                    Log.d(TAG, "doInBackground --->  index - " + i);
                }

                // Simulate some long-running process.
                SystemClock.sleep(1000);

                // Report the current progress to the Activity.
                publishProgress(i);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... percent)
        {
            if (D)
            {
                Log.d(TAG, "onProgressUpdate " + percent[0]);
            }

            // Proxy the call to the Activity.
            mActivity.onProgressUpdate(percent[0]);
        }

        @Override
        protected void onCancelled()
        {
            if (D)
            {
                Log.d(TAG, "onCancelled");
            }

            // A task replaced by a newer run must not touch the state of that run.
            if (mTask != null && mTask != this)
            {
                return;
            }

            // Proxy the call to the Activity.
            mActivity.onCancelled();
            // Cleared on either ending so that start() can launch a new run.
            mRunning = false;
            AppUtils.finishAllConnectDialogsFalse();
        }

        @Override
        protected void onPostExecute(Void ignore)
        {
            if (D)
            {
                Log.d(TAG, "onPostExecute");
            }

            // Proxy the call to the Activity.
            mActivity.onPostExecute();
            // Same reset as in onCancelled, for a run that completed all 10 steps.
            mRunning = false;
            AppUtils.finishAllConnectDialogsFalse();
        }
    }
}
