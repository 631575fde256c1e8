/*
 * Shows a screen of volume sliders, one for each audio source, and holds the user's edits in local
 * fields until the user confirms a save. On the first load the values come from the
 * SettersAndGetters.getParamVolumeMode slots into the int fields and from there into the seek
 * bars. Each slider change updates its field and then calls isChangesMade, which compares every
 * field with its stored slot and sets the shared isSaveChangesMade flag. The save button opens a
 * confirmation dialog, and confirming writes the fields back into the same slots before the saving
 * dialog fragment is started. The instance is retained across configuration changes, and a static
 * dialog reference plus a flag let a rebuilt view reopen the dialog; the rows on screen depend on
 * the connected device type and on whether a second phone address is set.
 */
package com.weldetro.settingsfragments;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.dialogs.SavingProgressDialogFragment;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

public class FragmentSettingsVolume  extends Fragment{

    private static final String TAG = "Fragment Settings Volume";
    private static final boolean DEBUG = Debug.DEBUG_FRAGMENT_SETTINGS_VOLUME;

    /**
     * Static so the open confirmation dialog outlives a rotation. onStop dismisses it but keeps
     * the reference, and onCreateView builds it again on the new activity when
     * oriantaion_happened is set.
     */
    public static AlertDialog activeAlertDialog;
    /**
     * Set on every onSaveInstanceState, not only on rotation. onCreateView reads it and always
     * clears it, so the dialog is rebuilt at most once per state save.
     */
    public static boolean oriantaion_happened = false;

    /**
     * Looked up in MainActivity.fm under the tag "task_eli" each time the view is built, and
     * created and added only when that lookup fails, so rebuilding the view reuses one fragment
     * instead of adding duplicates.
     */
    private SavingProgressDialogFragment saving_dialog_frag;

    // Views
    private SeekBar seekBarStandby;
    private SeekBar seekBarRadio;
    private SeekBar seekBarAux;
    private SeekBar seekBarA2dpPrime;
    private SeekBar seekBarIC;
    private SeekBar seekBarMobilePrime;
    private SeekBar seekBarMobileSecond;
    private SeekBar seekBarAudioMix;
    private Button buttonSave;

    private LinearLayout layoutVolumeSecondery;
    private LinearLayout layoutFm;
    private LinearLayout layoutIntercom;
    private LinearLayout layoutAudioMix;
    private LinearLayout layoutAux;

    private TextView textIntercom;

    //Changing Parameters
    private int standby_volume_state;
    /**
     * Pending slider values map to volume slots as follows: standby 0, IC 1, HFP_1 2, HFP_2 3, FM
     * 4, AUX 5, A2DP_1 6, audio mix 8. Slot 7 is never read or written in this class. The fields
     * differ from the store only until a confirmed save writes them back.
     */
    private int FM_volume_state;
    private int AUX_volume_state;
    private int A2DP_1_volume_state;
    private int IC_volume_state;
    private int HFP_1_volume_state;
    private int HFP_2_volume_state;
    private int audio_mix_volume_state;
    // True once the pending values have been read from the store for this instance.
    private boolean paramsLoaded = false;

    // Lifecycle +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(DEBUG){
            Log.d(TAG, "onCreate +++");
        }
        // Retaining the instance keeps these fields and paramsLoaded alive when the activity is
        // rebuilt. Only the views are recreated, so edits that were not saved survive a rotation.
        setRetainInstance(true);
    }
    @Override
    public void onStart() {
        if(DEBUG){
            Log.d(TAG, "onStart +++");
        }
        super.onStart();
    }
    @Override
    public void onResume() {
        if(DEBUG){
            Log.d(TAG, "onResume +++");
        }
        super.onResume();
    }
    @Override
    public void onPause() {
        if(DEBUG){
            Log.d(TAG, "onPause ---");
        }
        super.onPause();
    }
    @Override
    public void onStop() {
        if(DEBUG){
            Log.d(TAG, "onStop ---");
        }
        // Dismissing hides the dialog window while the host goes away. The static reference is
        // kept on purpose so onCreateView can build it again.
        if(activeAlertDialog!=null){
            activeAlertDialog.dismiss();
        }
        super.onStop();
    }
    @Override
    public void onDestroy() {
        if(DEBUG){
            Log.d(TAG, "onDestroy ---");
        }
        if(activeAlertDialog!=null){
            // With a retained instance this runs only when the fragment is really going away.
            // Clearing the static reference keeps a later instance from rebuilding this dialog.
            activeAlertDialog = null;
        }

        super.onDestroy();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(DEBUG){
            Log.d(TAG, "onSaveInstanceState ---");
        }
        // Tells onCreateView that the view may be recreated. If a dialog reference is still set at
        // that point, it gets rebuilt on the new activity.
        oriantaion_happened = true;
        super.onSaveInstanceState(outState);
    }
    // Lifecycle ---------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(DEBUG){
            Log.d(TAG, "onCreateView +++");
        }
        // Records this screen as the active general fragment before any views exist.
        SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_VOLUME);
        View v = screenSetup(inflater,container);
        AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());
        initViews(v);
        // The dialog is rebuilt only when a state save happened and a dialog was still open, since
        // every button clears the reference. It is rebuilt from a fresh isChangesMade result, so
        // its message matches the values that were carried over.
        if(oriantaion_happened){
            if(activeAlertDialog!=null){
                isSureSaveDialog(isChangesMade());
            }
            oriantaion_happened = false;
        }
        updateGoogleAnalytics();
        return v;
    }

    // Google analytics logs
    private void updateGoogleAnalytics(){
        AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();
        // Logged at info level whatever DEBUG is set to, with the display name added.
        Log.i(TAG, "Setting screen name: " + "Fragment Settings Volume" + " " + SettersAndGetters.getDisplayName());
    }
    // Setup UI layout +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    private View screenSetup(LayoutInflater inflater, ViewGroup container){
        if(DEBUG){
            Log.d(TAG, "screenSetup");
        }

        LayoutInflater localInflater;
        // Cloning the inflater with an AppTheme wrapper gives the inflated views that theme,
        // whatever theme the container carries.
        localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));

        // Both branches inflate the same layout. Orientation only changes which debug line is
        // logged.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            if(DEBUG){
                Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
            }
            return localInflater.inflate(R.layout.fragment_settings_volume_layout, container, false);
        }
        if(DEBUG){
            Log.d(TAG, "---> ORIENTATION_PORTRAIT");
        }
        return localInflater.inflate(R.layout.fragment_settings_volume_layout, container, false);

    }
    private void initViews(View v){
        if(DEBUG){
            Log.d(TAG, "initViews");
        }
        seekBarStandby = (SeekBar) v.findViewById(R.id.volume_settings_standby_seekBar);
        seekBarRadio = (SeekBar) v.findViewById(R.id.volume_settings_radio_seekBar);
        seekBarAux = (SeekBar) v.findViewById(R.id.volume_settings_aux_seekBar);
        seekBarA2dpPrime = (SeekBar) v.findViewById(R.id.volume_settings_a2dp_seekBar);
        seekBarIC = (SeekBar) v.findViewById(R.id.volume_settings_intercom_seekBar);
        seekBarMobilePrime = (SeekBar) v.findViewById(R.id.volume_settings_mobile_seekBar);
        seekBarMobileSecond = (SeekBar) v.findViewById(R.id.volume_settings_mobile_secondary_seekBar);
        seekBarAudioMix = (SeekBar) v.findViewById(R.id.volume_settings_audio_mix_seekBar);
        buttonSave = (Button) v.findViewById(R.id.volume_settings_save_button);
        textIntercom = (TextView) v.findViewById(R.id.volume_settings_catagory_intercom_text);


        layoutVolumeSecondery = (LinearLayout) v.findViewById(R.id.hfp_secondary_layout);
        layoutFm = (LinearLayout) v.findViewById(R.id.fm_layout);
        layoutAux = (LinearLayout) v.findViewById(R.id.aux_layout);
        layoutAudioMix = (LinearLayout) v.findViewById(R.id.audio_mix_layout);
        layoutIntercom = (LinearLayout) v.findViewById(R.id.ic_layout);

        // Must run before setParamsInitState and the listeners, because the save button's click
        // path ends in saving_dialog_frag.start().
        saving_dialog_frag = (SavingProgressDialogFragment) MainActivity.fm.findFragmentByTag("task_eli");
        if (saving_dialog_frag == null) {
            saving_dialog_frag = new SavingProgressDialogFragment();
            MainActivity.fm.beginTransaction().add(saving_dialog_frag, "task_eli").commit();
        }
        // Runs after every view is found and before any listener is attached. The setProgress
        // calls on the new seek bars therefore fire no listener and do not touch the pending
        // fields.
        setParamsInitState();

        // This call brings the shared isSaveChangesMade flag back in line with the pending
        // values, normally to false right after the first load.
        isChangesMade();

        // On a press the text turns gray and false is returned, so the button's default touch
        // handling still runs. On release the text turns white and performClick triggers the click
        // listener. Returning that result on release keeps the default handling from sending a
        // second click.
        buttonSave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    buttonSave.setTextColor(Color.GRAY);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    buttonSave.setTextColor(Color.WHITE);
                    return v.performClick();
                }
                return false;
            }
        });
        // Both branches open the same dialog and pass the isChangesMade result, which also
        // refreshes the shared flag. "Yes/No" appears when a value differs from the store, and a
        // plain "OK" notice appears otherwise.
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DEBUG){
                    Log.d(TAG, "Save Button Clicked");
                }
                if(isChangesMade()){
                    if(DEBUG){
                        Log.d(TAG, "---> Change Was made");
                    }
                    isSureSaveDialog(true);
                }else{
                    if(DEBUG){
                        Log.d(TAG, "---> Change Wasn't made");
                    }
                    isSureSaveDialog(false);
                }
            }
        });

        // Each of the eight slider listeners follows the same pattern. It stores progress in its
        // field whether or not fromUser is set, then calls isChangesMade so the shared flag
        // follows every move.
        seekBarStandby.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(DEBUG){
                    Log.d(TAG, "seekBarStandby value - " + progress);
                }
                standby_volume_state = progress;
                isChangesMade();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarRadio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(DEBUG){
                    Log.d(TAG, "seekBarRadio value - " + progress);
                }
                FM_volume_state = progress;
                isChangesMade();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarAux.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(DEBUG){
                    Log.d(TAG, "seekBarAux value - " + progress);
                }
                AUX_volume_state = progress;
                isChangesMade();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarA2dpPrime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(DEBUG){
                    Log.d(TAG, "seekBarA2dpPrime value - " + progress);
                }
                A2DP_1_volume_state = progress;
                isChangesMade();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarIC.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(DEBUG){
                    Log.d(TAG, "seekBarIC value - " + progress);
                }
                IC_volume_state = progress;
                isChangesMade();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarMobilePrime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(DEBUG){
                    Log.d(TAG, "seekBarMobile value - " + progress);
                }
                HFP_1_volume_state = progress;
                isChangesMade();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarMobileSecond.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(DEBUG){
                    Log.d(TAG, "seekBarMobile value - " + progress);
                }
                // This field is compared and saved even when its row is hidden because no second
                // phone is set.
                HFP_2_volume_state = progress;
                isChangesMade();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarAudioMix.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(DEBUG){
                    Log.d(TAG, "seekBarAudioMix value - " + progress);
                }
                // This field counts toward isChangesMade and the save only when
                // getVolumeModesTotal() is 9.
                audio_mix_volume_state = progress;
                isChangesMade();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }
    /**
     * Reads the store only on the first call for this instance. Later calls, after a rotation,
     * push the pending fields onto the new seek bars. Example: the stored radio value is 5, the
     * user moves it to 8 and rotates; paramsLoaded is true, so the new radio bar shows 8 and not
     * 5.
     */
    private void setParamsInitState() {
        if (DEBUG) {
            Log.d(TAG, "setParamsInitState");
        }
        if(!paramsLoaded){
            standby_volume_state = SettersAndGetters.getParamVolumeMode(0);
            IC_volume_state = SettersAndGetters.getParamVolumeMode(1);
            HFP_1_volume_state = SettersAndGetters.getParamVolumeMode(2);
            HFP_2_volume_state = SettersAndGetters.getParamVolumeMode(3);
            FM_volume_state = SettersAndGetters.getParamVolumeMode(4);
            AUX_volume_state = SettersAndGetters.getParamVolumeMode(5);
            A2DP_1_volume_state = SettersAndGetters.getParamVolumeMode(6);
        }
        // Slot 8 is used only when the device reports 9 volume modes. Otherwise
        // audio_mix_volume_state stays at its default of 0 and the audio mix bar keeps its layout
        // progress.
        if(SettersAndGetters.getVolumeModesTotal()==9){
            if(!paramsLoaded){
                audio_mix_volume_state = SettersAndGetters.getParamVolumeMode(8);
            }
            seekBarAudioMix.setProgress(audio_mix_volume_state);
        }
        // Set even when the audio mix branch is skipped, so a later mode count of 9 would not load
        // slot 8 for this instance.
        paramsLoaded = true;

        seekBarStandby.setProgress(standby_volume_state);
        seekBarRadio.setProgress(FM_volume_state);
        seekBarAux.setProgress(AUX_volume_state);
        seekBarA2dpPrime.setProgress(A2DP_1_volume_state);
        seekBarIC.setProgress(IC_volume_state);
        seekBarMobilePrime.setProgress(HFP_1_volume_state);
        seekBarMobileSecond.setProgress(HFP_2_volume_state);

        // Runs after the progress values are set. Hiding a row affects only its visibility, never
        // its stored value.
        setLayoutsByConnectedDevice();
    }
    /**
     * Makes every row visible and restores the default intercom label first. Each call then starts
     * from the full layout and hides only what the current device and phone state need, so nothing
     * hidden by an earlier call stays hidden.
     */
    private void setLayoutsByConnectedDevice(){
        if(DEBUG){
            Log.d(TAG, "setLayoutsByConnectedDevice");
        }
        layoutVolumeSecondery.setVisibility(View.VISIBLE);
        layoutFm.setVisibility(View.VISIBLE);
        layoutAux.setVisibility(View.VISIBLE);
        layoutAudioMix.setVisibility(View.VISIBLE);
        textIntercom.setText(R.string.volume_settings_category_intercom);
        layoutIntercom.setVisibility(View.VISIBLE);


        // The comparison ignores case. When address slot 1 equals the literal "default bdaddres",
        // the log reports one mobile and the secondary phone row is hidden; any other value shows
        // it.
        if(ServiceStructures.getConnectivityHfpBdaddr(1).equalsIgnoreCase("default bdaddres")){
            if(DEBUG){
                Log.d(TAG, "---> 1 Mobile");
            }
            layoutVolumeSecondery.setVisibility(View.GONE);
        }else{
            if(DEBUG){
                Log.d(TAG, "---> 2 Mobile");
            }
            layoutVolumeSecondery.setVisibility(View.VISIBLE);
        }

        // Each case hides the rows its device type lacks, and FREECOM2 and FREECOM4 share one
        // case. An unlisted device type falls to the default, which hides only the audio mix row.
        switch (SettersAndGetters.getDeviceConnected()){
            case SettersAndGetters.DEVICE_CONNECTED_QZ:
                if(DEBUG){
                    Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_QZ");
                }
                layoutFm.setVisibility(View.GONE);
                layoutAudioMix.setVisibility(View.GONE);
                layoutIntercom.setVisibility(View.GONE);
                break;
            case SettersAndGetters.DEVICE_CONNECTED_URBAN:
                if(DEBUG){
                    Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_URBAN");
                }
                layoutFm.setVisibility(View.GONE);
                layoutAux.setVisibility(View.GONE);
                layoutAudioMix.setVisibility(View.GONE);
                break;
            case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:
                if(DEBUG){
                    Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_PACKTALK");
                }
                // For PACKTALK the audio mix row stays visible only when getIsPacktalk20() is
                // true.
                if(!SettersAndGetters.getIsPacktalk20()){
                    layoutAudioMix.setVisibility(View.GONE);
                }
                layoutAux.setVisibility(View.GONE);
                // PACKTALK, SMARTPACK and SMARTH show the intercom-and-DMC label instead of the
                // default intercom text.
                textIntercom.setText(R.string.volume_settings_category_intercom_and_dmc);
                break;
            case SettersAndGetters.DEVICE_CONNECTED_LOUIS:
                if(DEBUG){
                    Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_LOUIS");
                }
                layoutFm.setVisibility(View.GONE);
                layoutAudioMix.setVisibility(View.GONE);
                break;
            case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:
                if(DEBUG){
                    Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_SMARTPACK");
                }
                layoutAux.setVisibility(View.GONE);
                textIntercom.setText(R.string.volume_settings_category_intercom_and_dmc);
               break;
            case SettersAndGetters.DEVICE_CONNECTED_FREECOM1:
                if(DEBUG){
                    Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_FREECOM1");
                }
                layoutFm.setVisibility(View.GONE);
                layoutIntercom.setVisibility(View.GONE);
                layoutAux.setVisibility(View.GONE);
                break;
            case SettersAndGetters.DEVICE_CONNECTED_FREECOM2:
            case SettersAndGetters.DEVICE_CONNECTED_FREECOM4:
                if(DEBUG){
                    Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_FREECOM2, FREECOM4");
                }
                layoutAux.setVisibility(View.GONE);
                break;
            case SettersAndGetters.DEVICE_CONNECTED_SMARTH:
                if(DEBUG){
                    Log.d(TAG, "setLayoutsByConnectedDevice - DEVICE_CONNECTED_SMARTH");
                }
                layoutAux.setVisibility(View.GONE);
                textIntercom.setText(R.string.volume_settings_category_intercom_and_dmc);
                break;
            default:
                if(DEBUG){
                    Log.d(TAG, "---> setLayoutsByConnectedDevice default");
                }
                layoutAudioMix.setVisibility(View.GONE);

        }
    }
    // Done Setup UI layout -------------------------------------------------------------------------------------------

    // Is any change has been made ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    /*
    Helper that set the SetAndGet variable isSaveChangesMade value
     */
    private boolean isChangesMade(){
        // Checks the slots in the order 0, 2, 3, 4, 5, 6, 1, then 8 when there are 9 modes. The
        // first mismatch sets the flag to true and returns at once; when nothing differs the flag
        // is set to false. Example: standby is stored as 3 with 3 pending, and HFP_1 is stored as
        // 4 with 6 pending, so the method returns true at the second check without looking at the
        // rest.
        if(standby_volume_state!=SettersAndGetters.getParamVolumeMode(0)){
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        if(HFP_1_volume_state !=SettersAndGetters.getParamVolumeMode(2)){
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        if(HFP_2_volume_state!=SettersAndGetters.getParamVolumeMode(3)){
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        if(FM_volume_state!=SettersAndGetters.getParamVolumeMode(4)){
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        if(AUX_volume_state!=SettersAndGetters.getParamVolumeMode(5)){
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        if(A2DP_1_volume_state !=SettersAndGetters.getParamVolumeMode(6)){
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        if(IC_volume_state!=SettersAndGetters.getParamVolumeMode(1)){
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }

        // With fewer than 9 modes slot 8 is ignored, so the unloaded audio mix field cannot report
        // a change.
        if(SettersAndGetters.getVolumeModesTotal()==9){
            if(audio_mix_volume_state!=SettersAndGetters.getParamVolumeMode(8)){
                SettersAndGetters.setIsSaveChangesMade(true);
                return true;
            }
        }
        SettersAndGetters.setIsSaveChangesMade(false);
        return false;
    }

    /**
     * Builds a new dialog each time, using the inflated dialog_title layout as its title. With
     * changes it offers Yes, which saves, and No. Without changes it shows only OK. Every button
     * clears activeAlertDialog, so a closed dialog is not rebuilt after a later rotation.
     */
    private void isSureSaveDialog(boolean isAnyChangesMade) {
        if(DEBUG){
            Log.d(TAG, "isSureSaveDialog - " + isAnyChangesMade);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View title = getActivity().getLayoutInflater().inflate(R.layout.dialog_title, null);
        TextView dialogTitle = (TextView) title.findViewById(R.id.textView_title);
        dialogTitle.setText(R.string.sure_save_title);

        builder.setCustomTitle(title);
        if(isAnyChangesMade){
            builder.setMessage(R.string.sure_save_msg);
            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(DEBUG){
                        Log.d(TAG, " ---> onClick Save Changes" + which);
                    }
                    beginSavingDialog();
                    activeAlertDialog = null;
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(DEBUG){
                        Log.d(TAG, " ---> onClick Save Changes" + which);
                    }
                    activeAlertDialog = null;
                }
            });
            // The buttons are recolored after show() because AlertDialog returns its buttons only
            // once the dialog has been created and shown.
            activeAlertDialog = builder.create();
            activeAlertDialog.show();
            activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        }else{
            builder.setMessage(R.string.no_save_needed_msg);
            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(DEBUG){
                        Log.d(TAG, " ---> onClick Save Changes" + which);
                    }
                    activeAlertDialog = null;
                }
            });
            activeAlertDialog = builder.create();
            activeAlertDialog.show();
            activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        }
    }
    /**
     * Writes every pending field into its slot with the same index mapping used when loading, and
     * writes slot 8 only when there are 9 modes. All values are in the store before
     * saving_dialog_frag.start() is called. After this, isChangesMade finds no difference until a
     * slider moves again.
     */
    private void beginSavingDialog() {
        if(DEBUG){
            Log.d(TAG, "beginSavingDialog");
        }
        SettersAndGetters.setParamVolumeMode(standby_volume_state, 0);
        SettersAndGetters.setParamVolumeMode(HFP_1_volume_state, 2);
        SettersAndGetters.setParamVolumeMode(HFP_2_volume_state, 3);
        SettersAndGetters.setParamVolumeMode(FM_volume_state, 4);
        SettersAndGetters.setParamVolumeMode(AUX_volume_state, 5);
        SettersAndGetters.setParamVolumeMode(A2DP_1_volume_state, 6);
        SettersAndGetters.setParamVolumeMode(IC_volume_state, 1);
        if(SettersAndGetters.getVolumeModesTotal()==9){
            SettersAndGetters.setParamVolumeMode(audio_mix_volume_state, 8);
        }

        saving_dialog_frag.start();
    }
}
