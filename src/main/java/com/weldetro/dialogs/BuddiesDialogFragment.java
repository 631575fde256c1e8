/*
 * Shows eight buddy slots as buttons and starts a session with the one the user picks.
 * onCreateView records this screen as the active general fragment, sets the buddies-dialog flag in
 * SettersAndGetters, inflates dialog_ic_buddies with the app theme, labels each slot from
 * ServiceStructures, then wires the clicks. A slot tap sends a CC_EVENT_IC_START_IC_O2O control
 * command carrying the slot number (1 to 8) through Packetier, then asks the host activity to
 * close the dialog through OnBackButtonPushed. The back button only closes it. onAttach checks
 * that the host implements the callback, and the flag is cleared in onPause and set again in
 * onResume.
 */
package com.weldetro.dialogs;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.remotecontrolfragments.RemoteControlFragment;
import com.weldetro.structures.ControlCommandsStructures;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

public class BuddiesDialogFragment extends RemoteControlFragment {

    private static final String TAG = "Buddies Dialog Fragment";
    /**
     * Every Log.d call in this class is gated by this constant.
     */
    private static final boolean D = Debug.DEBUG_DIALOG_BUDDIES_FRAGMENT;

    /**
     * Set in onAttach, which runs before onCreateView, so every click handler below finds it
     * assigned.
     */
    private OnBackButtonPushedListener mCallback;

    private Button localeBackButton;
    /**
     * Button n stands for buddy slot n: the same number is used for the friendly-name lookup and
     * in the command packet.
     */
    private Button buttonBuddie1,buttonBuddie2,buttonBuddie3,buttonBuddie4,buttonBuddie5,buttonBuddie6,buttonBuddie7,buttonBuddie8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(D) Log.d(TAG, "onCreate +++");


    }

    @Override
    public void onStart() {
        if(D) Log.d(TAG, "onStart +++");

        super.onStart();
    }

    @Override
    public void onResume() {
        if(D) Log.d(TAG, "onResume +++");
        super.onResume();
        // Sets the flag again when the fragment returns to the foreground without a new view.
        SettersAndGetters.setBuddiesDialogActive(true);
    }

    @Override
    public void onPause() {
        if(D) Log.d(TAG, "onPause ---");
        // The flag is set in onCreateView and again in onResume, so a pause and resume that does
        // not create a new view sets it back to true.
        SettersAndGetters.setBuddiesDialogActive(false);
        super.onPause();

    }

    @Override
    public void onStop() {
        if(D) Log.d(TAG, "onStop ---");
        super.onStop();

    }

    @Override
    public void onDestroy() {
        if(D) Log.d(TAG, "onDestroy ---");
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(D) Log.d(TAG, "onCreateView +++");

        // Uses the same FRAGMENT_DIALOG_O2O id that every click handler below passes to
        // OnBackButtonPushed when closing this screen.
        SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_DIALOG_O2O); //the same from ONBACKPUSHED by clicking on back button
        SettersAndGetters.setBuddiesDialogActive(true);

        // Order matters: the view must be inflated before initViews looks up the buttons in it.
        View v = screenSetup(inflater,container);
        initViews(v);

        return v;
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);

        if(D) Log.d(TAG, "onAttach");
        // A failed cast is rethrown with the activity's name, so a host that lacks the callback
        // fails when attached, not on the first click.
        try {
            mCallback = (OnBackButtonPushedListener) a;
        } catch (ClassCastException e) {
            throw new ClassCastException(a.toString() + " must implement OnBackButtonPushedListener");
        }
    }


    private View screenSetup(LayoutInflater inflater, ViewGroup container) {
        if(D) Log.d(TAG, "screenSetup");
        // Cloning the inflater with a ContextThemeWrapper applies R.style.AppTheme to the inflated
        // views, whatever theme the host activity uses.
        LayoutInflater localinflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));

        // Both orientations inflate dialog_ic_buddies; the branch changes only the debug log line.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(D) Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
            return localinflater.inflate(R.layout.dialog_ic_buddies, container, false);
        } else {

            if(D) Log.d(TAG, "---> ORIENTATION_PORTRAIT");
            return localinflater.inflate(R.layout.dialog_ic_buddies, container, false);
        }
    }

    private void initViews(View view) {
        if(D) Log.d(TAG, "initViews");

        localeBackButton = (Button)view.findViewById(R.id.dialog_o2o_back_button);

        buttonBuddie1 = (Button)view.findViewById(R.id.ic_o2o_buddie_1_button);
        buttonBuddie2 = (Button)view.findViewById(R.id.ic_o2o_buddie_2_button);
        buttonBuddie3 = (Button)view.findViewById(R.id.ic_o2o_buddie_3_button);
        buttonBuddie4 = (Button)view.findViewById(R.id.ic_o2o_buddie_4_button);
        buttonBuddie5 = (Button)view.findViewById(R.id.ic_o2o_buddie_5_button);
        buttonBuddie6 = (Button)view.findViewById(R.id.ic_o2o_buddie_6_button);
        buttonBuddie7 = (Button)view.findViewById(R.id.ic_o2o_buddie_7_button);
        buttonBuddie8 = (Button)view.findViewById(R.id.ic_o2o_buddie_8_button);



        // Labels and enabled states are set before the listeners are attached. A button disabled
        // there delivers no clicks, so an empty slot never sends a command.
        setButtonsInitState();
        buttonsOnClick();

    }


    private void buttonsOnClick() {

        localeBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without sending any packet.
                mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_DIALOGS,FragmentManagerLogic.FRAGMENT_DIALOG_O2O);
            }
        });

        buttonBuddie1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments are the event code, the slot number and three zeros. The command goes
                // out before the close request, and each of the eight handlers differs only in
                // that slot number.
                Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_START_IC_O2O,1,0,0,0); //changeo2o
                // Selecting a buddy also closes the dialog, the same way the back button does.
                mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_DIALOGS,FragmentManagerLogic.FRAGMENT_DIALOG_O2O);
            }
        });

        buttonBuddie2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_START_IC_O2O,2,0,0,0);
                mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_DIALOGS,FragmentManagerLogic.FRAGMENT_DIALOG_O2O);

            }
        });

        buttonBuddie3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_START_IC_O2O,3,0,0,0);
                mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_DIALOGS,FragmentManagerLogic.FRAGMENT_DIALOG_O2O);

            }
        });

        buttonBuddie4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_START_IC_O2O,4,0,0,0);
                mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_DIALOGS,FragmentManagerLogic.FRAGMENT_DIALOG_O2O);

            }
        });

        buttonBuddie5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_START_IC_O2O,5,0,0,0);
                mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_DIALOGS,FragmentManagerLogic.FRAGMENT_DIALOG_O2O);

            }
        });

        buttonBuddie6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_START_IC_O2O,6,0,0,0);
                mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_DIALOGS,FragmentManagerLogic.FRAGMENT_DIALOG_O2O);

            }
        });

        buttonBuddie7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_START_IC_O2O,7,0,0,0);
                mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_DIALOGS,FragmentManagerLogic.FRAGMENT_DIALOG_O2O);

            }
        });

        buttonBuddie8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_IC_START_IC_O2O,8,0,0,0);
                mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_DIALOGS,FragmentManagerLogic.FRAGMENT_DIALOG_O2O);

            }
        });

    }

    /**
     * Each slot is handled the same way, one to eight. When the lookup for that number yields the
     * "friendly name rider" literal, the button shows the no-buddie string and is disabled.
     * Otherwise it shows the name, and its enabled state is left as the layout set it.
     */
    private void setButtonsInitState() {
        if(D) Log.d(TAG, "setButtonsInitState");

        if(ServiceStructures.getConnectivityO2oFriendlyName(1) != "friendly name rider") {
            // The name goes through AppUtils.checkIfStringIsToLongAndChange before it is shown;
            // the lookup is made twice, once for the test and once here.
            buttonBuddie1.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(1)));
        }
        else{
            buttonBuddie1.setText(R.string.buddie_dialog_no_buddie);
            // Disabling the button stops its click listener from firing, so no command for slot 1
            // can be sent from this screen.
            buttonBuddie1.setEnabled(false);
        }
        if(ServiceStructures.getConnectivityO2oFriendlyName(2) != "friendly name rider") {
            buttonBuddie2.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(2)));
        }
        else{
            buttonBuddie2.setText(R.string.buddie_dialog_no_buddie);
            buttonBuddie2.setEnabled(false);
        }
        if(ServiceStructures.getConnectivityO2oFriendlyName(3) != "friendly name rider") {
            buttonBuddie3.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(3)));
        }
        else{
            buttonBuddie3.setText(R.string.buddie_dialog_no_buddie);
            buttonBuddie3.setEnabled(false);
        }
        if(ServiceStructures.getConnectivityO2oFriendlyName(4) != "friendly name rider") {
            buttonBuddie4.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(4)));
        }
        else{
            buttonBuddie4.setText(R.string.buddie_dialog_no_buddie);
            buttonBuddie4.setEnabled(false);
        }
        if(ServiceStructures.getConnectivityO2oFriendlyName(5) != "friendly name rider") {
            buttonBuddie5.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(5)));
        }
        else{
            buttonBuddie5.setText(R.string.buddie_dialog_no_buddie);
            buttonBuddie5.setEnabled(false);
        }
        if(ServiceStructures.getConnectivityO2oFriendlyName(6) != "friendly name rider") {
            buttonBuddie6.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(6)));
        }
        else{
            buttonBuddie6.setText(R.string.buddie_dialog_no_buddie);
            buttonBuddie6.setEnabled(false);
        }
        if(ServiceStructures.getConnectivityO2oFriendlyName(7) != "friendly name rider") {
            buttonBuddie7.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(7)));
        }
        else{
            buttonBuddie7.setText(R.string.buddie_dialog_no_buddie);
            buttonBuddie7.setEnabled(false);
        }
        if(ServiceStructures.getConnectivityO2oFriendlyName(8) != "friendly name rider") {
            buttonBuddie8.setText(AppUtils.checkIfStringIsToLongAndChange(ServiceStructures.getConnectivityO2oFriendlyName(8)));
        }
        else{
            // The last slot follows the same rule; after this, all eight buttons have text, and
            // the empty ones are disabled.
            buttonBuddie8.setText(R.string.buddie_dialog_no_buddie);
            buttonBuddie8.setEnabled(false);
        }
    }

}
