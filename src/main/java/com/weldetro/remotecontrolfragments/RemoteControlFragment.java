package com.weldetro.remotecontrolfragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.weldetro.utils.Debug;

/**
 * Only binds the host activity as the back-button listener. Attaching fails if the host does not
 * implement OnBackButtonPushedListener.
 */
public class RemoteControlFragment extends Fragment {
	private static final String TAG = "Remote Control Fragment";
	private static final boolean D = Debug.DEBUG_FRAGMENT_REMOTE_CONTROL;

	// =========================================================================
    // CallBack Listener Defines
    // =========================================================================

	OnBackButtonPushedListener mCallback;
	// Container Activity must implement this interface
    public interface OnBackButtonPushedListener {
        public void OnBackButtonPushed(int handle,int macAddress);
    }

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(D) Log.d(TAG, "onAttach");

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnBackButtonPushedListener) activity;
        } catch (ClassCastException e) {
            // The exception is rethrown with the host's name so the activity that did not
            // implement the interface can be identified.
            throw new ClassCastException(activity.toString()
                    + " must implement OnBackButtonPushedListener");
        }
    }
}
