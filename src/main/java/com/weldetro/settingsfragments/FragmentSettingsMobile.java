/*
 * Lets the user edit one hot dial number and three fast dial numbers with names, held in working
 * copies until the user confirms a save through SettersAndGetters. onCreateView builds the screen
 * through screenSetup and initViews; on first creation the working copies are loaded from storage,
 * and later they are shown again unchanged. Each slot button opens editHotDialDialog, which checks
 * the typed number on OK and writes it into that slot's working copy. The contact picker returns
 * through onActivityResult into the open editor. Save runs isChangesMade and then
 * isSureSaveDialog, whose Yes writes all seven values. Static dialog references and flags let
 * onCreateView rebuild an open dialog after rotation.
 */
package com.weldetro.settingsfragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customviews.MyScrollView;
import com.weldetro.dialogs.SavingProgressDialogFragment;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

/**
 * Screen for the mobile settings. Because the instance is retained, its instance fields outlive
 * each view, while the static fields are shared with whatever instance comes next.
 */
public class FragmentSettingsMobile extends Fragment
{
    //
    private static final String TAG = "Fragment Settings Mobile";
    /**
     * Every log call below except the scroll and analytics logs is skipped unless this flag is
     * true.
     */
    private static final boolean D = Debug.DEBUG_FRAGMENT_SETTINGS_MOBILE;


    //
    private ViewGroup viewGroup;

    /**
     * Static so it outlives the activity. onSaveInstanceState sets it, and the next onCreateView
     * uses it to rebuild an open dialog and then clears it.
     */
    public static boolean oriantaion_happened = false;

    /**
     * Holds either the save confirmation or the help dialog, never both. Each of their buttons
     * sets it to null. While it is non-null, onCreateView treats that dialog as still open.
     */
    public static AlertDialog activeAlertDialog;
    /**
     * Holds the number editor. It is set to null only by an accepted OK, by Cancel, or by
     * onDestroy, so a reference that is kept alive means the editor should be shown again.
     */
    public static AlertDialog editHotDialAlert;
    /**
     * Which dialog activeAlertDialog holds and which slot the editor edits, so they can be built
     * again for the new activity after rotation.
     */
    private static boolean activeIsHelp = false;
    /**
     * Slot index from 0 to 3 last passed to editHotDialDialog, so the rebuilt editor opens on the
     * same slot.
     */
    private static int editDialogIndex = 0;
    /**
     * Set when a contact pick returns and cleared after an accepted OK or a Cancel. While set, OK
     * takes the slot name from the picked contact instead of keeping or blanking it.
     */
    public static boolean isFromContact = false;

//  General UI field's
    private Button buttonHotDial, buttonFastDial1, buttonFastDial2, buttonFastDial3, buttonSave;
    /**
     * Header row of the fast dial section. It is hidden together with the three rows in connected
     * mode.
     */
    private LinearLayout layoutFastDialTitle;
    /**
     * Show the current working numbers of each slot on the main screen.
     */
    private TextView textHotDial, textFastDial1, textFastDial2, textFastDial3;
    /**
     * Per-row labels whose text switches between the speed dial and hot dial string sets.
     */
    private TextView textFastDial1Title, textFastDial2Title, textFastDial3Title;
    /**
     * Rows of the three fast dial slots. They are hidden in connected mode.
     */
    private RelativeLayout layoutFastDial1, layoutFastDial2, layoutFastDial3;
    /**
     * Section headings, worded to match the speed dial or hot dial string set.
     */
    private TextView title, subTitle;
//  Variables
    private EditText hotDialText;

    /**
     * Working copies of the numbers. Each is null until setParamsInitState runs, and that null is
     * how initViews tells a first creation from a recreated view. The hot dial has no name copy.
     */
    private String fast_dial_1_temp_num, fast_dial_2_temp_num, fast_dial_3_temp_num, hot_dial_temp_num;
    /**
     * Working copies of the fast dial names. isChangesMade compares them with stored names, so
     * they must not be null.
     */
    private String fast_dial_1_temp_name, fast_dial_2_temp_name, fast_dial_3_temp_name;

    /**
     * Name and number from the last contact pick. An accepted OK reads the name and then clears
     * both.
     */
    private String add_contact_temp_name, add_contact_temp_number;

    /**
     * Progress fragment that beginSavingDialog starts. It is looked up by its tag so that only one
     * is added, however many times the view is rebuilt.
     */
    private SavingProgressDialogFragment saving_dialog_frag;
//  Help layouts
    private TextView layoutHelpHotDial;
    /**
     * Scroll view whose touch and scroll-stop callbacks toggle disable_view.
     */
    private MyScrollView scrollview;
//  View disablers
    private boolean disable_view = false;
//  Constants
    private final int INDEX_HOT_DIAL = 0, INDEX_FAST_DIAL_1 = 1, INDEX_FAST_DIAL_2 = 2, INDEX_FAST_DIAL_3 = 3;
    //
    public FragmentSettingsMobile(){
    }

    /**
     * Retaining the instance keeps the working copies across configuration changes. That is why
     * initViews can show them again instead of reloading storage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //
        if (D) Log.d(TAG,"onCreate +++");
        //
        setRetainInstance(true);
    }

    /**
     * Shows the editor again if it is still referenced. This covers a return from the contact
     * picker or from the background, where onStop may have dismissed it without clearing the
     * reference.
     */
    @Override
    public void onStart()
    {
        if (D) Log.d(TAG,"onStart +++");

        if(editHotDialAlert != null)
            editHotDialAlert.show();


        super.onStart();
    }

    @Override
    public void onResume()
    {
        if (D) Log.d(TAG,"onResume +++");
        super.onResume();
    }

    @Override
    public void onPause()
    {
        if (D) Log.d(TAG,"onPause ---");
        super.onPause();
    }

    /**
     * Dismissing without clearing the references keeps the information about which dialog was
     * open, so it can be rebuilt.
     */
    @Override
    public void onStop()
    {
        if (D) Log.d(TAG,"onStop ---");

        // The help or save dialog is dismissed here but stays referenced. Only onCreateView after
        // rotation brings it back, because onStart re-shows only the editor.
        if(activeAlertDialog != null)
            activeAlertDialog.dismiss();

        // When the contact picker has been launched, the editor is left open, so it is still there
        // when the picked number is written into its field.
        if(editHotDialAlert != null && MainActivity.not_main_activity_started == false)
            editHotDialAlert.dismiss();


        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // Clearing the static references here stops a later instance of this screen from reopening
        // dialogs that belonged to this one.
        if (D) Log.d(TAG,"onDestroy ---");
        //
        if(editHotDialAlert != null) {
            editHotDialAlert.dismiss();
            editHotDialAlert = null;
        }
        if(activeAlertDialog != null)
            activeAlertDialog = null;
        //
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Called on rotation and also when the app goes to the background. In both cases the next
        // onCreateView will look for an open dialog to rebuild.
        if (D) Log.d(TAG,"onSaveInstanceState ---");
        //
        oriantaion_happened = true;
        //
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Order matters here: the views must be found and the working copies filled by initViews
        // before the rotation branch reads hotDialText or calls isChangesMade.
        if (D) Log.d(TAG,"onCreateView +++");
        //
        SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_MOBILE);
        //
        View view = screenSetup(inflater,container);
        AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());
        initViews(view);

        // Handle rotation case
        if(oriantaion_happened)
        {
            // activeIsHelp picks which dialog to rebuild. The save dialog's message is worked out
            // again from the current working copies.
            if(activeAlertDialog != null)
            {
                if(activeIsHelp) openOptionsHelpDialog();
                else isSureSaveDialog(isChangesMade());
            }
            else
                if(editHotDialAlert != null && editHotDialAlert.isShowing() == false)
                {
                    // Reads what the user had typed from the old editor's field before
                    // editHotDialDialog replaces hotDialText and fills it with the slot's stored
                    // working value, then puts the typed text back. For example, if the slot holds
                    // 123 and the user had typed 1239, the rebuilt editor shows 1239.
                    String pending = hotDialText.getText().toString();
                    editHotDialDialog(editDialogIndex);
                    hotDialText.setText(pending);
                }
//
            oriantaion_happened = false;
        }
        //
        updateGoogleAnalytics();

        //
        return view;
    }

    /**
     * The cast requires the application context to be an AnalyticsApplication. The method's only
     * visible effect is logging the screen name together with the display name.
     */
    private void updateGoogleAnalytics(){
        AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();

        Log.i(TAG, "Setting screen name: " + TAG + " " + SettersAndGetters.getDisplayName());
    }

    /*----------------------*
	 * Content's of Fragment*
	 *----------------------*/
    //
    // Screen Setup
    //
    private  View screenSetup(LayoutInflater inflater, ViewGroup container)
    {
        // Inflates with a theme wrapper so the layout uses AppTheme whatever the host context's
        // theme is. Both orientation branches inflate the same layout, so orientation only changes
        // the debug log.
        View view = null;
        //
        if (D) Log.d(TAG, "screenSetup");
        //
        viewGroup = container;
        //
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        //
        int orientation = this.getResources().getConfiguration().orientation;
        //
        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if (D) Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
            view = localInflater.inflate(R.layout.fragment_settings_mobile_layout, container, false);
        }
        else
        {
            if (D) Log.d(TAG, "---> ORIENTATION_PORTRAIT");
            view = localInflater.inflate(R.layout.fragment_settings_mobile_layout, container, false);
        }
        //
        return view;
    }
    //
    //  Init Views
    //
    private void initViews(View view)
    {
        // Runs in this order: find views, set the labels, hide the fast dial rows in connected
        // mode, adjust text for the language, attach the saving fragment, set up help, fill the
        // values, then attach listeners.
        if (D) Log.d(TAG, "initViews");
        //
        buttonHotDial = (Button) view.findViewById(R.id.mobile_settings_hot_dial_button);
        buttonFastDial1 = (Button) view.findViewById(R.id.mobile_settings_fast_dial_1_button);
        buttonFastDial2 = (Button) view.findViewById(R.id.mobile_settings_fast_dial_2_button);
        buttonFastDial3 = (Button) view.findViewById(R.id.mobile_settings_fast_dial_3_button);
        buttonSave = (Button) view.findViewById(R.id.mobile_settings_save_button);
        //
        textHotDial = (TextView) view.findViewById(R.id.mobile_settings_hot_dial_text_number);
        textFastDial1 = (TextView) view.findViewById(R.id.mobile_settings_fast_dial_1_text);
        textFastDial2 = (TextView) view.findViewById(R.id.mobile_settings_fast_dial_2_text);
        textFastDial3 = (TextView) view.findViewById(R.id.mobile_settings_fast_dial_3_text);
        //
        layoutFastDial1 = (RelativeLayout) view.findViewById(R.id.mobile_settings_fast_dial_1_layout);
        layoutFastDial2 = (RelativeLayout) view.findViewById(R.id.mobile_settings_fast_dial_2_layout);
        layoutFastDial3 = (RelativeLayout) view.findViewById(R.id.mobile_settings_fast_dial_3_layout);
        layoutFastDialTitle = (LinearLayout) view.findViewById(R.id.LinearLayout01);
        //
        textFastDial1Title = (TextView) view.findViewById(R.id.mobile_settings_fast_dial_1_index_text);
        textFastDial2Title = (TextView) view.findViewById(R.id.mobile_settings_fast_dial_2_index_text);
        textFastDial3Title = (TextView) view.findViewById(R.id.mobile_settings_fast_dial_3_index_text);
        //
        title = (TextView) view.findViewById(R.id.mobile_settings_hot_dial_catagory_text);
        subTitle = (TextView) view.findViewById(R.id.mobile_settings_fast_dial_catagory_text);
        //
        initTextFieldsWithHotDialOrSpeedDialText();
        //
        if(SettersAndGetters.getApplicationMode() == SettersAndGetters.APPLCATION_CONNECTED_SMARTSET) // don't show Fast Dial in this mode
        {
            // Only the rows are hidden. The fast dial working copies are still loaded, compared
            // and saved in this mode.
            layoutFastDial1.setVisibility(View.GONE);
            layoutFastDial2.setVisibility(View.GONE);
            layoutFastDial3.setVisibility(View.GONE);
            layoutFastDialTitle.setVisibility(View.GONE);
        }
        //
        switch (SettersAndGetters.getAppLanguage())
        {
            // Every language other than Russian keeps the sizes from the layout.
            default:
            if (D) Log.d(TAG, "---> Default NO changes");
            break;

            case SettersAndGetters.RUSSIAN: // Russian
            if (D) Log.d(TAG, "---> RUSSIAN");
            // Shrinks the save button text to 15 scaled pixels for Russian.
            buttonSave.setTextSize(15);
            break;
        }
        //
        // Saving Handling
        //
        saving_dialog_frag = (SavingProgressDialogFragment) MainActivity.fm.findFragmentByTag("task_eli");

        if (saving_dialog_frag == null)
        {
            saving_dialog_frag = new SavingProgressDialogFragment();
            MainActivity.fm.beginTransaction().add(saving_dialog_frag, "task_eli").commit();
        }
        //
        // Help Layout's
        //
        initHelpLayoutsAndListeners(view);
        //
        // Set Params to Default
        //
        if (hot_dial_temp_num == null)
            setParamsInitState();
        else
        {
            // This is a recreated view of the retained instance: the working copies are shown as
            // they are, so unsaved edits survive rotation.
            textHotDial.setText(hot_dial_temp_num);
            textFastDial1.setText(fast_dial_1_temp_num);
            textFastDial2.setText(fast_dial_2_temp_num);
            textFastDial3.setText(fast_dial_3_temp_num);
        }
        //
        isChangesMade();
        //
        buttonSave.setOnTouchListener(new View.OnTouchListener() {
            // Turns the text gray while the button is pressed and white when it is released.
            // Returning the result of performClick on release consumes the event, so the button's
            // own touch handling does not fire a second click. Returning false for other events
            // leaves the normal press handling in place.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                    buttonSave.setTextColor(Color.GRAY);
                else if(event.getAction() == MotionEvent.ACTION_UP) {
                    buttonSave.setTextColor(Color.WHITE);
                    return v.performClick();
                }

                return false;
            }
        });
        //
        buttonSave.setOnClickListener(new View.OnClickListener()
        {
            // Both branches make the same call. isSureSaveDialog itself picks between the
            // confirmation and the nothing-to-save message.
            @Override
            public void onClick(View v)
            {
                if (D) Log.d(TAG, "Save Button Clicked");
                //
                boolean changesexist = isChangesMade();
                //
                if (changesexist)
                {
                    if (D) Log.d(TAG, "---> Change Was made");
                    //
                    FragmentSettingsMobile.this.isSureSaveDialog(changesexist);
                }
                else
                {
                    if (D) Log.d(TAG, "---> Change Wasn't made");
                    //
                    isSureSaveDialog(changesexist);
                }
            }
        });
        //
        buttonHotDial.setOnClickListener(new View.OnClickListener()
        {
            // The four slot buttons pass indices 0 to 3, which index the working copies and the
            // title suffixes in editHotDialDialog.
            @Override
            public void onClick(View view)
            {
                editHotDialDialog(INDEX_HOT_DIAL);
            }
        });
        //
        buttonFastDial1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                editHotDialDialog(INDEX_FAST_DIAL_1);
            }
        });
        //
        buttonFastDial2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                editHotDialDialog(INDEX_FAST_DIAL_2);
            }
        });
        //
        buttonFastDial3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                editHotDialDialog(INDEX_FAST_DIAL_3);
            }
        });
    }

    /**
     * Picks one of two sets of five string resources, depending on whether the device supports
     * speed dial, and applies them to the labels and headings.
     */
    private void initTextFieldsWithHotDialOrSpeedDialText() { // init with hot dial or speed dial depending on device
        int fastDial1_Title_id, fastDial2_Title_id, fastDial3_Title_id, title_id, subTitle_id;

        if(AppUtils.isSupportSpeedDial()) {

            fastDial1_Title_id = R.string.mobile_settings_speed_dial_1_index;
            fastDial2_Title_id = R.string.mobile_settings_speed_dial_2_index;
            fastDial3_Title_id = R.string.mobile_settings_speed_dial_3_index;
            title_id = R.string.mobile_settings_speed_dial_catagory_title;
            subTitle_id = R.string.mobile_settings_fast_speed_dial_catagory_title;

        } else {

            fastDial1_Title_id = R.string.mobile_settings_1_index;
            fastDial2_Title_id = R.string.mobile_settings_2_index;
            fastDial3_Title_id = R.string.mobile_settings_3_index;
            title_id = R.string.mobile_settings_hot_dial_catagory_title;
            subTitle_id = R.string.mobile_settings_fast_dial_catagory_title;
        }

        textFastDial1Title.setText(fastDial1_Title_id);
        textFastDial2Title.setText(fastDial2_Title_id);
        textFastDial3Title.setText(fastDial3_Title_id);
        title.setText(title_id);
        subTitle.setText(subTitle_id);
    }

    /**
     * Loads stored values into both the visible texts and the working copies. After this runs, the
     * working copies equal storage, so isChangesMade returns false until an edit is made.
     */
    private void setParamsInitState()
    {
        if (D) Log.d(TAG, "setParamsInitState");
        //
        textHotDial.setText(SettersAndGetters.getParamHotDial());
        hot_dial_temp_num = SettersAndGetters.getParamHotDial();
        //
        textFastDial1.setText(SettersAndGetters.getFastDialNum1(getActivity().getApplicationContext()));
        fast_dial_1_temp_num = SettersAndGetters.getFastDialNum1(getActivity().getApplicationContext());
        fast_dial_1_temp_name = SettersAndGetters.getFastDialName1(getActivity().getApplicationContext());
        //
        textFastDial2.setText(SettersAndGetters.getFastDialNum2(getActivity().getApplicationContext()));
        fast_dial_2_temp_num = SettersAndGetters.getFastDialNum2(getActivity().getApplicationContext());
        fast_dial_2_temp_name = SettersAndGetters.getFastDialName2(getActivity().getApplicationContext());
        //
        textFastDial3.setText(SettersAndGetters.getFastDialNum3(getActivity().getApplicationContext()));
        fast_dial_3_temp_num = SettersAndGetters.getFastDialNum3(getActivity().getApplicationContext());
        fast_dial_3_temp_name = SettersAndGetters.getFastDialName3(getActivity().getApplicationContext());
    }

    /**
     * Checks in a fixed order and stops at the first difference. The shared save-changes flag is
     * set to true at that point, and to false only when all seven values match. For example, if
     * the hot dial matches but fast dial 2's working name is empty and the stored name is not, the
     * fifth check returns true. All working copies must be non-null here.
     */
    private boolean isChangesMade()
    {
        if (!hot_dial_temp_num.equals(SettersAndGetters.getParamHotDial()))
        {
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        //
        if (!fast_dial_1_temp_num.equals(SettersAndGetters.getFastDialNum1(getContext())))
        {
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        //
        if (!fast_dial_1_temp_name.equals(SettersAndGetters.getFastDialName1(getActivity().getApplicationContext())))
        {
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        //
        if (!fast_dial_2_temp_num.equals(SettersAndGetters.getFastDialNum2(getActivity().getApplicationContext())))
        {
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        //
        if (!fast_dial_2_temp_name.equals(SettersAndGetters.getFastDialName2(getActivity().getApplicationContext())))
        {
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        //
        if (!fast_dial_3_temp_num.equals(SettersAndGetters.getFastDialNum3(getActivity().getApplicationContext())))
        {
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }
        //
        if (!fast_dial_3_temp_name.equals(SettersAndGetters.getFastDialName3(getActivity().getApplicationContext())))
        {
            SettersAndGetters.setIsSaveChangesMade(true);
            return true;
        }

        //
        SettersAndGetters.setIsSaveChangesMade(false);
        //
        return false;
    }

    //
    // Is Sure Save Dialog
    //
    private void isSureSaveDialog(boolean changesMade)
    {
        // Clearing activeIsHelp makes rotation rebuild this dialog rather than the help dialog.
        if (D) Log.d(TAG, "isSureSaveDialog - " + changesMade);
        activeIsHelp = false;
        //
        AlertDialog.Builder aleretDialogBuilder = new AlertDialog.Builder(getActivity());
        //
        // define Title
        //
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View customTitleView  = inflater.inflate(R.layout.dialog_title,null);
        TextView textViewTitle = (TextView) customTitleView.findViewById(R.id.textView_title);
        textViewTitle.setText(R.string.sure_save_title);
        aleretDialogBuilder.setCustomTitle(customTitleView);

        // Check if Changes was Made
        if (changesMade)
        {
            // With changes there are Yes and No buttons. Without changes there is only an OK
            // button, placed in the negative slot.
            aleretDialogBuilder.setMessage(R.string.sure_save_msg);
            //
            aleretDialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (D) Log.d(TAG, " ---> onClick Save Changes" + which);
                    //
                    beginSavingDialog();
                    //
                    activeAlertDialog = null;
                }
            });
            //
            aleretDialogBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (D) Log.d(TAG, " ---> onClick Save Changes" + which);
                    //
                    activeAlertDialog = null;
                }
            });
            //
            activeAlertDialog = aleretDialogBuilder.create();
            // Shown before the buttons are recolored, because AlertDialog creates its buttons only
            // when it is shown.
            activeAlertDialog.show();

            //
            activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
            activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
            //

        }
        else // No changes were made
        {
            // No changes: the message says there is nothing to save, and a single OK closes the
            // dialog.
            aleretDialogBuilder.setMessage(R.string.no_save_needed_msg);
//
            aleretDialogBuilder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (D) Log.d(TAG, " ---> onClick Save Changes" + which);
                    //
                    activeAlertDialog = null;
                }
            });
            //
            activeAlertDialog = aleretDialogBuilder.create();
            activeAlertDialog.show();
            //
            activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
        }
    }
    //
    // Begin Saving Dialog
    //
    private void beginSavingDialog()
    {
        // Writes the hot dial and then all six fast dial values from the working copies, then
        // starts the progress fragment. After this, isChangesMade sees no differences.
        if (D) Log.d(TAG, "beginSavingDialog");
        //
        SettersAndGetters.setParamHotDial(hot_dial_temp_num);
        //
        SettersAndGetters.setFastDialNum1(getActivity().getApplicationContext(), true, fast_dial_1_temp_num);
        //
        SettersAndGetters.setFastDialNum2(getActivity().getApplicationContext(), true, fast_dial_2_temp_num);
        //
        SettersAndGetters.setFastDialNum3(getActivity().getApplicationContext(), true, fast_dial_3_temp_num);
        //
        SettersAndGetters.setFastDialName1(getActivity().getApplicationContext(), true, fast_dial_1_temp_name);
        //
        SettersAndGetters.setFastDialName2(getActivity().getApplicationContext(), true, fast_dial_2_temp_name);
        //
        SettersAndGetters.setFastDialName3(getActivity().getApplicationContext(), true, fast_dial_3_temp_name);
        //
        saving_dialog_frag.start();
    }
    //
    // Edit Hot Dial Dialog
    //
    private void editHotDialDialog(final int INDEX)
    {
        // Logs the index plus 1, so the hot dial logs as 1 and fast dial 3 logs as 4.
        if (D) Log.d(TAG, "editHotDialDialog - " + (INDEX + 1));
        // Stored before the dialog is built, so a rotation while it is open can reopen the same
        // slot.
        editDialogIndex = INDEX;
        //
        AlertDialog.Builder aleretDialogBuilder = new AlertDialog.Builder(getActivity());
        //
        LayoutInflater inflater = getActivity().getLayoutInflater();
        //
        View v = inflater.inflate(R.layout.dialog_mobile_edit_phone, viewGroup, false);
        //
        hotDialText = (EditText) v.findViewById(R.id.hot_dial_edit_text);
        //
        hotDialListen();
        //
        ImageButton addContactButton = (ImageButton) v.findViewById(R.id.imageButton_addContact);
        //
        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (D) Log.d(TAG, " ---> Add Contact button");
                //
                Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(pickContactIntent, 50);

                //
                MainActivity.not_main_activity_started = true;
            }
        });
        //
        aleretDialogBuilder.setView(v);
        //
        String title = "";
        // Title and starting text come from the slot. The fast dial titles carry the suffixes "
        // 2", " 3" and " 4" for indices 1, 2 and 3, and an index outside 0 to 3 gets the hot dial
        // title and number.
        String text = "";
        //
        if (INDEX == INDEX_HOT_DIAL) // Hot Dial
        {
            if(AppUtils.isSupportSpeedDial())
                title = getResources().getString(R.string.mobile_settings_edit_speed_dialog_title);
            else
                title = getResources().getString(R.string.mobile_settings_edit_hot_dialog_title);

            text = hot_dial_temp_num;
        }
        else
        {
            if (INDEX == INDEX_FAST_DIAL_1) // fast dial 1
            {
                if(AppUtils.isSupportSpeedDial())
                    title = getResources().getString(R.string.mobile_settings_edit_fast_speed_dialog_title) + " 2";
                else
                    title = getResources().getString(R.string.mobile_settings_edit_fast_dialog_title) + " 2";

                text = fast_dial_1_temp_num;
            }
            else
            {
                if (INDEX == INDEX_FAST_DIAL_2) // fast dial 2
                {
                    if(AppUtils.isSupportSpeedDial())
                        title = getResources().getString(R.string.mobile_settings_edit_fast_speed_dialog_title) + " 3";
                    else
                        title = getResources().getString(R.string.mobile_settings_edit_fast_dialog_title) + " 3";

                    text = fast_dial_2_temp_num;
                }
                else
                {
                    if (INDEX == INDEX_FAST_DIAL_3) // fast dial 3
                    {
                        if(AppUtils.isSupportSpeedDial())
                            title = getResources().getString(R.string.mobile_settings_edit_fast_speed_dialog_title) + " 4";
                        else
                            title = getResources().getString(R.string.mobile_settings_edit_fast_dialog_title) + " 4";

                        text = fast_dial_3_temp_num;
                    }
                    else // Error
                    {
                        if (D) Log.d(TAG, "---> Error in Index");
                        //
                        if(AppUtils.isSupportSpeedDial())
                            title = getResources().getString(R.string.mobile_settings_edit_speed_dialog_title);
                        else
                            title = getResources().getString(R.string.mobile_settings_edit_hot_dialog_title);

                        text = hot_dial_temp_num;
                    }
                }
            }
        }
        //
        hotDialText.setText(text);
        //
        // define Title
        //
        View customTitleView = inflater.inflate(R.layout.dialog_title,null);
        //
        TextView textViewTitle = (TextView) customTitleView.findViewById(R.id.textView_title);
        //
        textViewTitle.setText(title);
        //
        aleretDialogBuilder.setCustomTitle(customTitleView);

        //
        aleretDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            // The OK button must be given here for it to exist. Its real handler is attached after
            // show, which overrides the automatic dismiss, so a rejected number keeps the dialog
            // open.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (D) Log.d(TAG, " ---> onClick OK");
            }
        });

        //
        aleretDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            // Cancel drops the contact flag and clears the reference, so neither onStart nor a
            // rotation reopens the editor. The working copies are left as they were.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //
                isFromContact = false;
                editHotDialAlert.dismiss();
                editHotDialAlert = null;
            }
        });
        //
        editHotDialAlert = aleretDialogBuilder.create();

        //
        editHotDialAlert.show();
        //
        editHotDialAlert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
        // Both buttons are recolored after show, because they do not exist before it.
        editHotDialAlert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));

        //
        final String OLD_TEXT = text;
        //
        editHotDialAlert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A legal number goes into the slot's working copy and its visible text. An
                // illegal one puts the field back to the slot's starting text and shows a toast,
                // and the dialog stays open.
                if (D) Log.d(TAG, " ---> onClick OK @Override - " + hotDialText.getText().toString());
                //
                if (AppUtils.isPhoneNumberLegal(hotDialText.getText().toString()))
                {
                    if (D) Log.d(TAG, " ---> Legel");
                    // Handle Indexes
                    //
                    if (INDEX == INDEX_HOT_DIAL) // hot dial
                    {
                        if (D) Log.d(TAG, " ---> INDEX_HOT_DIAL");
                        //
                        textHotDial.setText(hotDialText.getText().toString());
                        //
                        hot_dial_temp_num = hotDialText.getText().toString();
                    }
                    else
                    {
                        if (INDEX == INDEX_FAST_DIAL_1) // fast dial 1
                        {
                            // Name rule for a fast dial slot: a number from a contact pick takes
                            // that contact's name. A typed number that differs from the stored one
                            // blanks the name. A typed number equal to the stored one keeps the
                            // current working name. For example, with stored 123 named X, typing
                            // 456 sets the name to "", and typing 123 keeps X.
                            if (D) Log.d(TAG, " ---> INDEX_FAST_DIAL_1");
                            //
                            textFastDial1.setText(hotDialText.getText().toString());
                            //
                            fast_dial_1_temp_num = hotDialText.getText().toString();
                            //
                            if(isFromContact)
                                fast_dial_1_temp_name = add_contact_temp_name;
                            else if(!fast_dial_1_temp_num.equals(SettersAndGetters.getFastDialNum1(getContext())) )
                                fast_dial_1_temp_name = "";
                            //
                        }
                        else
                        {
                            if (INDEX == INDEX_FAST_DIAL_2) // fast dial 2
                            {
                                if (D) Log.d(TAG, " ---> INDEX_FAST_DIAL_2");
                                //
                                textFastDial2.setText(hotDialText.getText().toString());
                                //
                                fast_dial_2_temp_num = hotDialText.getText().toString();
                                //
                                if(isFromContact)
                                    fast_dial_2_temp_name = add_contact_temp_name;
                                else if(!fast_dial_2_temp_num.equals(SettersAndGetters.getFastDialNum2(getActivity().getApplicationContext())) )
                                    fast_dial_2_temp_name = "";
                            }
                            else
                            {
                                if (INDEX == INDEX_FAST_DIAL_3) // fast dial 3
                                {
                                    if (D) Log.d(TAG, " ---> INDEX_FAST_DIAL_3");
                                    //
                                    textFastDial3.setText(hotDialText.getText().toString());
                                    //
                                    fast_dial_3_temp_num = hotDialText.getText().toString();
                                    //
                                    if(isFromContact)
                                        fast_dial_3_temp_name = add_contact_temp_name;
                                    else if(!fast_dial_3_temp_num.equals(SettersAndGetters.getFastDialNum3(getActivity().getApplicationContext())) )
                                        fast_dial_3_temp_name = "";
                                }
                                else
                                {
                                    // Reached only when INDEX is outside 0 to 3.
                                    if (D) Log.d(TAG, " ---> Defualt");
                                    //
                                    if (D) Log.d(TAG, "---> Error in Index 2");
                                    //
                                    textHotDial.setText(hotDialText.getText().toString());
                                    //
                                    hot_dial_temp_num = add_contact_temp_number;

                                }
                            }
                        }
                    }
                    //
                    isChangesMade();
                    //
                    isFromContact = false;
                    //
                    add_contact_temp_number = null;
                    // Contact data is cleared after it has been used, so a later OK cannot take a
                    // stale contact name.
                    add_contact_temp_name = null;
                    //
                    editHotDialAlert.dismiss();
                    // Clearing the reference marks the editor as closed for onStart and the
                    // rotation branch.
                    editHotDialAlert = null;
                }
                else
                {
                    // OLD_TEXT is the slot value taken when this dialog was built, not whatever
                    // text had been typed or restored in it since.
                    if (D) Log.d(TAG, " ---> Not Legel");
                    //
                    hotDialText.setText(OLD_TEXT);
                    //
                    Toast toast = Toast.makeText(getActivity(), FragmentSettingsMobile.this.getResources().getString(R.string.pad_invalid_phone), Toast.LENGTH_SHORT);
                    // The toast is shown at the top center, above the dialog.
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                }
            }
        });
    }
    //
    // Hot Dial ditText Listener
    //
    private void hotDialListen()
    {
        // Logs the text before, during and after each change. It has no other effect.
        hotDialText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (D) Log.d(TAG, "onTextChanged - " + s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                if (D) Log.d(TAG, "beforeTextChanged - " + s);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (D) Log.d(TAG, "afterTextChanged - " + s);
            }
        });
    }
    //
    // On Activity Result
    //
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only results for request code 50, the contact pick, are handled here. Every result still
        // goes on to the superclass.
        if (reqCode == 50) {
            if (resultCode == Activity.RESULT_OK) {

                // Set as soon as the pick succeeds, even if the cursor is empty or the number is
                // rejected. An OK afterwards will then take the slot name from
                // add_contact_temp_name.
                isFromContact = true;
                //
                Uri contactData = data.getData();
                // Queries the returned URI and reads the display name, number and id from the
                // first row only. A cursor with no rows leaves every value unchanged.
                Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                String phoneNumber = "";
                //
                if (c.moveToFirst())
                {
                    String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                    String idContact = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                    if (D)
                        Log.d(TAG, "---> Returned Contact from OS Name :  " + name);
                    if (D)
                        Log.d(TAG, "---> Returned Contact from OS Phone : " + phoneNumber);
                    if (D)
                        Log.d(TAG, "---> Returned Contact from OS Phone : " + idContact);

                    //
                    if (name != null)
                        add_contact_temp_name = name;
                    else
                        add_contact_temp_name = "";
                    //
                    if (phoneNumber != null)
                        add_contact_temp_number = phoneNumber.replaceAll("-", "");
                    else
                        add_contact_temp_number = "";

                    // A legal number is written into the open editor's field. The name is stored
                    // whether the number is accepted or not.
                    if (D)
                        Log.d(TAG, "phoneNumberFixed : " + add_contact_temp_number );
                    //
                    if (AppUtils.isPhoneNumberLegal(add_contact_temp_number))
                        hotDialText.setText(add_contact_temp_number);
                    else
                    {
                        Toast toast = Toast.makeText(getActivity(), FragmentSettingsMobile.this.getResources().getString(R.string.pad_invalid_phone), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                    }
                }
                // The cursor is closed whether or not it had a row.
                c.close();
            }
        }
        //
        super.onActivityResult(reqCode, resultCode, data);
    }
    //
    // Init Help layout and Layout listeners
    //
    private void initHelpLayoutsAndListeners(View view)
    {
        // The help label's text follows the speed dial setting, the same way the section title
        // does.
        if (D) Log.d(TAG, "initHelpLayoutsAndListeners");
        //
        layoutHelpHotDial = (TextView) view.findViewById(R.id.mobile_settings_hot_dial_text);
        //
        int helpTitle_id = AppUtils.isSupportSpeedDial() ? R.string.speed_dial_setting_title : R.string.hot_dial_setting_title;

        layoutHelpHotDial.setText(helpTitle_id);
        //
        scrollview = (MyScrollView) view.findViewById(R.id.mobile_settings_scroll);
        //
        scrollview.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // A touch-down starts a scroll and blocks the help label until the scroll view
                // reports that scrolling has stopped. This way a drag that ends on the label does
                // not open help.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    Log.d(TAG, "Start_scroll");
                    //
                    disable_view = true;
                }
                //
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // On release, the scroll view starts watching for the motion to stop. That
                    // later fires onScrollStopped.
                    scrollview.startScrollerTask();
                }

                // Returning false lets the scroll view still handle the touch and scroll.
                return false;
            }
        });
        //
        scrollview.setOnScrollStoppedListener(new MyScrollView.OnScrollStoppedListener()
        {

            @Override
            public void onScrollStopped()
            {
                // Scrolling has stopped, so taps on the help label open help again.
                disable_view = false;
                Log.d(TAG, "Stop_scroll");
            }
        });
        //
        layoutHelpHotDial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Help opens only while no scroll is in progress.
                if (!disable_view) openOptionsHelpDialog();
            }
        });
    }
    //
    // open Options Help Dialog
    //
    private void openOptionsHelpDialog()
    {
        // Setting activeIsHelp makes rotation rebuild this dialog rather than the save
        // confirmation. It has a single OK button, placed in the negative slot, which clears
        // activeAlertDialog.
        if (D) Log.d(TAG, "openOptionsHelpDialog");
        activeIsHelp = true;
        //
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        //
        // define Title
        //
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View customTitleView    = inflater.inflate(R.layout.dialog_title,null);
        TextView textViewTitle  = (TextView) customTitleView.findViewById(R.id.textView_title);
        //
        int txt_title_id = AppUtils.isSupportSpeedDial() ? R.string.mobile_settings_speed_dial_catagory_title : R.string.mobile_settings_hot_dial_catagory_title;

        textViewTitle.setText(txt_title_id);
        alertBuilder.setCustomTitle(customTitleView);

        alertBuilder.setMessage(R.string.hot_dial_HelpContex);

//
        alertBuilder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (D) Log.d(TAG, " ---> onClick Save Changes" + which);
                //
                activeAlertDialog = null;
            }
        });
        //
        activeAlertDialog = alertBuilder.create();
        // Shown before the button is recolored, because the button exists only after show.
        activeAlertDialog.show();
        //
        activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
    }
}
