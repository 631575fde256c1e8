/*
 * Shows the screen for a headset that is not connected and, while building its view, opens a
 * non-cancelable dialog whose message depends on the status code from
 * SettersAndGetters.getHsConnectionStatus(). onCreateView marks this screen as the active remote
 * and general fragment, inflates the themed layout, applies the app language, shrinks the button
 * text for some languages and then builds the dialog. The dialog's Reconnect button reports back
 * to the host activity through OnReconnectPass, which onAttach casts the host to. The dialog is
 * kept in a field so that onPause and onDestroy can dismiss it, but onPause leaves it open once
 * the shared flagDisableStupidPopUp is -1.
 */
package com.weldetro.remotecontrolfragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

public class FragmentNotConnected extends Fragment {

    private static final String TAG = "Fragment Not Connected";
    private static final boolean D = Debug.DEBUG_FRAGMENT_NOT_CONNETED_SCREEN;

    //Callback passing to main activity
    OnReconnectPass reconnectPasser;

    //Views and Globals
    private AlertDialog ad;
    private Button button_ic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (D) Log.d(TAG, "onCreate +++");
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
        // connectionStatus sets this static flag to -1 for statuses 5 and 6, so after a status-6
        // connection error the dialog stays up across a pause; the flag is never reset in this
        // class.
        if (SettersAndGetters.flagDisableStupidPopUp != -1)
        {
            if (ad != null && ad.isShowing())
                ad.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (D) Log.d(TAG, "onStop ---");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (D) Log.d(TAG, "onDestroy ---");
        // Dismisses regardless of the flag, so no dialog outlives the fragment.
        if (ad != null && ad.isShowing())
            ad.dismiss();
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement OnReconnectPass.
        reconnectPasser = (OnReconnectPass) context;
    }

    @Override
    public void onAttach(Activity activity) {
        //For API 22 and below
        super.onAttach(activity);
        // On API levels below 23 this overload assigns the same host as the listener; from 23 on
        // only the Context overload assigns it.
        if(Build.VERSION.SDK_INT < 23)
            reconnectPasser = (OnReconnectPass) activity;
    }

    /**
     * The host receives true when the user taps Reconnect; this class never passes false.
     */
    public interface OnReconnectPass {
        void onReconnectPass(boolean reconnect);
    }

    public void reconnectPass(boolean reconnect){
        // Throws NullPointerException if called before onAttach has set the listener.
        reconnectPasser.onReconnectPass(reconnect);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        if (D) Log.d(TAG, "onCreateView +++");

        // Both active-fragment markers are set before the view is built, so they are already
        // updated while the layout and dialog are being created.
        SettersAndGetters.setCurrentActiveRemoteFragment(FragmentManagerLogic.FRAGMENT_NOT_CONNECTED);
        SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_NOT_CONNECTED);

        //Set the screen settings when creating the view
        View v = screenSetup(inflater, container);

        //Language Setup
        AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());

        //Map views by their Id's
        initViews(v);

        //Update the user with why the headset not connected
        connectionStatus();

        return v;
    }

    private View screenSetup(LayoutInflater inflater, ViewGroup container) {
        if (D) Log.d(TAG, "screenSetup");
        //Maintain theme and inflate layout according to orientation
        LayoutInflater lf = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));

        // Both branches inflate the same layout, so orientation changes only what is logged.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (D) Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
            return lf.inflate(R.layout.fragment_remote_control_not_connected_layout, container, false);
        } else {
            if (D) Log.d(TAG, "---> ORIENTATION_PORTRAIT");
            return lf.inflate(R.layout.fragment_remote_control_not_connected_layout, container, false);
        }
    }

    private void initViews(View v) {
        if (D) Log.d(TAG, "initViews");

        button_ic = (Button) v.findViewById(R.id.welcome_scrren_ic_button_id);

        // getTextSize returns pixels, which is why the new size below is set with COMPLEX_UNIT_PX.
        float defaultTextSize = button_ic.getTextSize();
        //we use default text size as set in layout, and change it. Otherwise if we don't set any other
        // text size then the default one, whatever size it will be will be set to all other languages.
        switch (SettersAndGetters.getAppLanguage()) {

            case SettersAndGetters.SPANISH: //Spanish
                if (D) Log.d(TAG, "---> SPANISH");
                // Spanish and Portuguese shrink the text by 20%, for example 40 px becomes 40 - 8
                // = 32 px; other languages keep the layout size.
                button_ic.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize - (float) (defaultTextSize * 0.20));
                break;

            case SettersAndGetters.PORTUGUESE: //Portuguese
                if (D) Log.d(TAG, "---> PORTUGUESE");
                button_ic.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize - (float) (defaultTextSize * 0.20));
                break;

            default:
                if (D) Log.d(TAG, "---> Default NO changes");
                break;
        }
    }

    private void connectionStatus(){
        if (D) Log.d(TAG, "connectionStatus - " + SettersAndGetters.getHsConnectionStatus());

        // Starts empty, so a status outside 0 to 12 still shows the dialog, with an empty message,
        // since "" differs from the not-supported text.
        String message = "";

        switch (SettersAndGetters.getHsConnectionStatus()) {
            // Statuses 0, 7 and 11 all map to the same not-connected text.
            case 0:
                message = getResources().getString(R.string.headset_not_connected);

                break;
            case 1:
                message = getResources().getString(R.string.connected_msg);

                break;
            case 2:
                message = getResources().getString(R.string.headset_no_bt);

                break;
            case 3:
                message = getResources().getString(R.string.headset_not_cardo);

                break;
            case 4:
                message = getResources().getString(R.string.cardo_incompatible_headset);

                break;
            case 5:
                message = getResources().getString(R.string.cardo_headset_not_supported);
                // The message is the not-supported text, so the check below skips the dialog for
                // this status.
                SettersAndGetters.flagDisableStupidPopUp = -1;
                break;
            case 6:
                message = getResources().getString(R.string.error_in_connection);
                // Unlike status 5, this status still shows the dialog, and the -1 flag keeps
                // onPause from dismissing it.
                SettersAndGetters.flagDisableStupidPopUp = -1;
                break;
            case 7:
                message = getResources().getString(R.string.headset_not_connected);

                break;
            case 8:
                message = getResources().getString(R.string.error_in_connection_paring);

                break;
            case 9:
                message = getResources().getString(R.string.error_in_connection_confrence);

                break;
            case 10:
                message = getResources().getString(R.string.error_in_connection_voice_menu);

                break;

            case 11:
                message = getResources().getString(R.string.headset_not_connected);

                break;

            case 12:
                // A reset-pairing resource of 0 or 1 selects the full reset-pairing text; any
                // other value selects the only_ic variant.
                if(ServiceStructures.getResetPairingResource() == 0 ||
                        ServiceStructures.getResetPairingResource() == 1)
                {
                    message = getResources().getString(R.string.error_in_connection_reset_pairing);
                }
                else
                {
                    message = getResources().getString(R.string.error_in_connection_reset_pairing_only_ic);
                }

                break;

        }

        //No dialog when the headset is not supported
        if (!message.equals(getResources().getString(R.string.cardo_headset_not_supported))) {
            ad = new AlertDialog.Builder(getActivity()).create();
            // Back press and outside touches do not close it, so it closes through its buttons or
            // the lifecycle dismiss calls.
            ad.setCancelable(false);

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_title, null);

            TextView tvTitle = (TextView) dialogView.findViewById(R.id.textView_title);
            tvTitle.setText(R.string.connection_status_dialog_tittle);

            ad.setCustomTitle(dialogView);

            // Setting Dialog Message
            ad.setMessage(message);

            // Setting dialog buttons
            ad.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // OK resets the disconnect reason to 0 before closing; Reconnect leaves the
                    // reason untouched.
                    ServiceStructures.setDisconnectReason(0);
                    dialog.dismiss();
                }
            });
            ad.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.reconnect_title), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    reconnectPass(true);
                }
            });

            // Showing Alert Message
            ad.show();

            // getButton returns null until the dialog is shown, so the colour has to be set after
            // show(); only the OK button is recoloured.
            ad.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        }
    }
}
