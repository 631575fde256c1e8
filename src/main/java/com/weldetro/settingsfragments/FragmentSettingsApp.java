/*
 * Shows the app settings screen and handles its buttons. Each button opens a dialog (language,
 * registration email, supported headsets, about) or, for the background, an image picker. The
 * picked image is decoded on a worker thread, stored as a Base64 JPEG, and kept with the language
 * and email in one private preferences file. The static activeAlertDialog field always refers to
 * the most recently opened dialog. onStop dismisses it, and onCreateView drops it after a state
 * save. A language change is saved, applied to the activity's resources and reported to the host
 * activity through OnLanguagePass, and then this screen is rebuilt as a new instance.
 */
package com.weldetro.settingsfragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customviews.MyScrollView;
import com.weldetro.server.ServerUtils;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragmentSettingsApp extends Fragment
{
    /**
     * Log tag, also used as the screen name that updateGoogleAnalytics logs.
     */
    private final static String         TAG = "Fragment Settings App";
    /**
     * When false, every "if(D)" debug log in this class is skipped; the unguarded Log calls still
     * run.
     */
    private final static boolean       D = Debug.DEBUG_FRAGMENT_SETTINGS_APP;

    private Button                      buttonAppLang;
    private Button                      buttonEmailReg;
    private Button                      buttonChangeBackground;
    private MyScrollView                scrollview;
    /**
     * True from a finger press on the scroll view until the scroll view reports that scrolling has
     * stopped.
     */
    private boolean                     disable_view = false;
    private Button                      buttonAbout;
    private Button                      buttonSupportedHeadsets;
    /**
     * Static, so it is shared by every instance and outlives a rebuilt activity. Each dialog
     * opener stores its dialog here so onStop can dismiss it. Each dialog's closing listener sets
     * it back to null.
     */
    public static AlertDialog           activeAlertDialog = null;
    /**
     * Holds the last toast so that a new warning can cancel the one still showing instead of
     * queueing behind it.
     */
    private static Toast                activeToast = null;
    /**
     * Set in onSaveInstanceState and cleared by the next onCreateView, which uses it to forget a
     * dialog built before the save.
     */
    public static boolean               oriantaion_happened = false;

    /**
     * Request code that onActivityResult matches to know a result comes from the background image
     * picker.
     */
    private static final int IMAGE_PICK = 10;
    private static final int RESULT_OK = 0;


    /**
     * The host activity, cast in onAttach, that receives language change notices.
     */
    OnLanguagePass languagePasser;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(D) Log.d(TAG, "onCreate +++");

        // The fragment object is kept across configuration changes, so its fields survive, but
        // onCreateView still runs again and rebuilds every view.
        setRetainInstance(true);
    }

    @Override
    public void onStart()
    {
        if(D) Log.d(TAG, "onStart +++");
        super.onStart();
    }
    @Override
    public void onResume()
    {
        if(D) Log.d(TAG, "onResume +++");
        super.onResume();
    }

    @Override
    public void onPause()
    {
        if(D) Log.d(TAG, "onPause ---");
        super.onPause();
    }

    @Override
    public void onStop()
    {
        if(D) Log.d(TAG, "onStop ---");
        // Only hides the dialog and keeps the reference; onCreateView drops it after a state save.
        if (activeAlertDialog != null)
        {
            activeAlertDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        if(D) Log.d(TAG, "onDestroy ---");
        if (activeAlertDialog != null)
        {
            activeAlertDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if(D) Log.d(TAG, "onSaveInstanceState ---");
        // Marks that a state save happened, so that the next onCreateView discards the stale
        // dialog reference.
        oriantaion_happened = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Callback the host activity must implement to learn that the app language changed.
     */
    public interface OnLanguagePass
    {
        void onLanguagePass(int param);
    }

    //the hosting activity receives the language change notifications.
    @Override
    public void onAttach(Activity a)
    {
        super.onAttach(a);
        // The host activity must implement OnLanguagePass, or this cast throws ClassCastException
        // and attaching fails.
        languagePasser = (OnLanguagePass) a;
    }

    //function to give the language number to the activity.
    public void languagePass(int msg)
    {
        // Only valid after onAttach has set languagePasser; languageChanger calls it with
        // FRAGMENT_SETTINGS_lANGUAGE_CHANGED.
        languagePasser.onLanguagePass(msg);
    }
    
    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if(D) Log.d(TAG, "onCreateView +++");
        // Records this screen as the active general screen before any views are built.
        SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_APP);

        View view = screenSetup(inflater, container); //create the correct screen by the orientation.

        // The screen is inflated first, then the stored language is applied, and only then are the
        // views filled by initViews.
        AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());
        initViews(view); //set the contant of the screen.

        // Drops a dialog that was open before the state save, since it was built on the previous
        // activity. The flag is cleared, so only the first view creation after the save does this.
        if (oriantaion_happened)
        {
            if (activeAlertDialog != null)
            {
                activeAlertDialog = null;
            }
            oriantaion_happened = false;
        }

        // Runs last, after the view and any stale dialog have been dealt with.
        updateGoogleAnalytics();

        return view; //return the screen that created above.
    }
    /**
     * Casts the application context to AnalyticsApplication, which throws if the application is of
     * another type, and logs the screen name with the display name.
     */
    private void updateGoogleAnalytics()
    {
        /* log the screen name */
        AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();
        Log.i(TAG, "Setting screen name: " + TAG + " " + SettersAndGetters.getDisplayName());
    }

    private View screenSetup(LayoutInflater inflater, ViewGroup container)
    {
        if(D) Log.d(TAG, "screenSetup");

        // Wrapping the activity in AppTheme makes the inflated views take that theme's colours
        // whatever theme the activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme); //creat the theme for the fragment like colors and other graphic element.
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        //check the orientation of screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) //if fragment is in  landscape  orientation
        {
            if(D) Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
            // Both branches inflate the same layout, so orientation only changes which debug line
            // is logged.
            return localInflater.inflate(R.layout.fragment_settings_app_layout, container, false); //both orientations use the same layout
        }
        else //fragment in portrait orientation 
            {
            if(D) Log.d(TAG, "---> ORIENTATION_PORTRAIT");
            return localInflater.inflate(R.layout.fragment_settings_app_layout, container, false);
        }
    }

    private void initViews(View view)
    {
        if (D) Log.d(TAG, "initViews");

        buttonAppLang = view.findViewById(R.id.app_settings_lang_button);
        buttonEmailReg = view.findViewById(R.id.app_settings_email_button);
        buttonChangeBackground = view.findViewById(R.id.app_settings_background_button);

        scrollview=(MyScrollView) view.findViewById(R.id.app_settings_scroll);
        buttonSupportedHeadsets = view.findViewById(R.id.app_settings_supported_headsets_button);
        buttonAbout = view.findViewById(R.id.app_settings_about_button);


        // Runs before the listeners are set, so the buttons already show the current language,
        // email and connected headset.
        setParamsInitState(); // set the txt in each button by current app setting.

        //check if click on change app language button
        buttonAppLang.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openAppLangSettingsDialog(); //open the menu for choosing language.
            }
        });

        buttonEmailReg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startAppRegistrationDialog();//and alert dialog
            }
        });

        buttonChangeBackground.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                // The result comes back through onActivityResult with the IMAGE_PICK request code.
                startActivityForResult(photoPickerIntent, IMAGE_PICK);

            }
        });

        scrollview.setOnTouchListener(new View.OnTouchListener() //listener to the scroll bar
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // ACTION_DOWN starts the scrolling flag. ACTION_UP asks MyScrollView to start its
                // stop check, and that check later calls onScrollStopped.
                if(event.getAction() == MotionEvent.ACTION_DOWN) //if the user press on the screen specificly scroll bar
                {
                    Log.d(TAG,"Start_scroll"); //print to the log the action
                    disable_view = true; //mark that scrolling is in progress
                }

                if(event.getAction() == MotionEvent.ACTION_UP) //if user release the screen
                {
                    scrollview.startScrollerTask(); //run the function on the unique scroll view.
                }
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // normally.
                return false;
            }
        });

        // called by the scroll view once the scrolling has stopped.
        scrollview.setOnScrollStoppedListener(new MyScrollView.OnScrollStoppedListener()
        {
            @Override
            public void onScrollStopped()
            {
                disable_view= false; //mark that scrolling has ended
                Log.d(TAG,"Stop_scroll"); //print to log
            }
        });

        buttonSupportedHeadsets.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openAppSupportedHeadsetsDialog();
            }
        });

        buttonAbout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                aboutDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the picker is closed without a choice, skips the whole load.
        if(requestCode == IMAGE_PICK && data != null )
        {
            final Uri selectedImage = data.getData();
            // A new single-thread executor is made for each pick, so decoding and writing
            // preferences happen off the main thread.
            ExecutorService threadpool = Executors.newSingleThreadExecutor();
            threadpool.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    InputStream imageStream = null;
                    try
                    {
                        imageStream = SettersAndGetters.getApplicationContext().getContentResolver().openInputStream(selectedImage);
                        // decodeStream returns null for data it cannot decode. In that case the
                        // stored image is kept.
                        final Bitmap selectedBitmap = BitmapFactory.decodeStream(imageStream);
                        if (selectedBitmap != null)
                        {
                            convertBitmapToBase64(selectedBitmap);
                        }
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        if (imageStream != null)
                        {
                            try { imageStream.close(); } catch (IOException e) { e.printStackTrace(); }
                        }
                    }
                }
            });
            // shutdown lets the queued task finish and then ends the thread; it does not wait for
            // the task.
            threadpool.shutdown();
        }

    }

    /**
     * Called on the worker thread from onActivityResult. It turns the bitmap into JPEG bytes,
     * Base64-encodes them and stores the text under "background image" in shared_preferences_file.
     */
    private void convertBitmapToBase64(Bitmap bitmap)
    {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        try{
            // Quality 100 keeps full JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
        }
        catch (Exception ex){ }

        // If compress threw, this holds only the bytes written before the failure, and those are
        // stored anyway.
        byte[] b = byteArrayBitmapStream.toByteArray();
        // DEFAULT mode breaks the output into lines, so a reader must decode it with a mode that
        // accepts line breaks.
        String encoded = Base64.encodeToString(b, Base64.DEFAULT);

        SharedPreferences sp = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("background image", encoded);
        // commit writes synchronously, which is acceptable here because this runs on the worker
        // thread.
        editor.commit();
    }

    private void setParamsInitState()
    {
        if (D) Log.d(TAG, "setParamsInitState");


        buttonAppLang.setText(SettersAndGetters.getAppLanguageStringId()); //set the name of current app language.
        buttonEmailReg.setText(SettersAndGetters.getRegisteredEmail()); //set the mail address of the user.
        // AppUtils.getHeadsetString maps the connected device id to the text shown on the button.
        buttonSupportedHeadsets.setText(AppUtils.getHeadsetString(SettersAndGetters.getDeviceConnected()));
    }

    /**
     * Builds a single-choice list of languages with the stored language pre-checked. Picking an
     * item applies it through languageChanger, updates the button and closes the dialog.
     */
    private void openAppLangSettingsDialog()
    {
        if (D) Log.d(TAG, "openAppLangSettingsDialog");


        int currentIndex = 0;
        CharSequence langStringDecide[] = new CharSequence[]
                {
                        getResources().getString(R.string.lang_english),
                        getResources().getString(R.string.lang_spanish),
                        getResources().getString(R.string.lang_french),
                        getResources().getString(R.string.lang_german),
                        getResources().getString(R.string.lang_italian),
                        getResources().getString(R.string.lang_portuguese),
                        getResources().getString(R.string.lang_russian),
                        getResources().getString(R.string.lang_japanese),
                        getResources().getString(R.string.lang_chinese)
                };
        // Parallel to langStringDecide: name i is saved as langIdDecide[i]. For example, a stored
        // language of 40 stops the downward scan at i = 2, so the third name is checked. The scan
        // stops before index 0, so both a stored 0 and a value not in the list leave currentIndex
        // at 0, the first entry.
        int langIdDecide[] = {0,20,40,60,80,100,140,160,180};

        //set the elemnt of the menu
        for (int i = langIdDecide.length - 1; i != 0; i--)
        {
            if (langIdDecide[i] == SettersAndGetters.getAppLanguage())
            {
                currentIndex = i;
                break;
            }
        }
        // The click handler reads both arrays by the same index "which", so the two arrays must
        // keep the same length and order.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(langStringDecide, currentIndex, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) //when user press on one of the select.
            {
                languageChanger(langIdDecide[which]); //set the language to be the correct one.
                buttonAppLang.setText(langStringDecide[which]); //ser the buttom to be the correct text.
                // cancel closes the dialog, and the next line clears the shared reference so
                // onStop will not touch a closed dialog.
                dialog.cancel();
                activeAlertDialog = null;
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                activeAlertDialog = null;
            }
        });
        LayoutInflater inflater_title = getActivity().getLayoutInflater();
        View view_title = inflater_title.inflate(R.layout.dialog_title, null);
        TextView text_title = view_title.findViewById(R.id.textView_title);
        text_title.setText(R.string.app_settings_lang_title);
        builder.setCustomTitle(view_title);

        // getButton returns the dialog's buttons only after show(), which is why the colour is set
        // after the dialog is shown.
        activeAlertDialog = builder.create();
        activeAlertDialog.show();
        //set the color of the text in this button
        activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
    }

    /**
     * Does nothing when the chosen id equals the stored language. Otherwise it saves the id,
     * switches the activity's resource locale, tells the host activity, and replaces this screen
     * with a new instance so every text is reloaded.
     */
    private void languageChanger(int id)
    {
        if(D) Log.d(TAG, "languegeChanger - " + id);


        if (SettersAndGetters.getAppLanguage() != id)
        {
            if(D) Log.d(TAG,"---> not current lang , CHANGE" );

            int languageId = id;

            //write the new language to memory to save it.
            SettersAndGetters.setAppLanguage(languageId);
            // Saved under "app_lang_key" in the same preferences file that the background image
            // and email use.
            SharedPreferences sp = getActivity().getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("app_lang_key", languageId);
            editor.commit();


            //set the new language for the app
            //get id of language to convert to string language code
            String language_code = getLanguageIdString(languageId);

            if(D) Log.d(TAG,"---> language_code - " + language_code);

            Resources resources = getActivity().getResources();

            DisplayMetrics dm = resources.getDisplayMetrics();
            android.content.res.Configuration conf = resources.getConfiguration();
            // The code is lower-cased with Locale.ENGLISH so that the device's current locale
            // cannot change which letters result.
            conf.locale = new Locale(language_code.toLowerCase(Locale.ENGLISH));
            resources.updateConfiguration(conf, dm);

            // The host activity is told before the screen is replaced, while this fragment is
            // still attached.
            languagePass(FragmentManagerLogic.FRAGMENT_SETTINGS_lANGUAGE_CHANGED);

            //start this fragment again to make the text appear in the new language
            FragmentManager fragmentManager = getFragmentManager();
            // The new FragmentSettingsApp goes into R.id.content_frame and is added to the back
            // stack, so Back returns to the screen built in the old language.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, new FragmentSettingsApp());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        else if(D) Log.d(TAG,"---> current lang , NO CHANGE" );

    }

    /**
     * Shows the registration dialog filled with the saved email. OK keeps the dialog open until
     * the text passes isEmailValid, then sends the email to the server, shows it on the button and
     * marks the registration prompt as done.
     */
    private void startAppRegistrationDialog()
    {
        if (D) Log.d(TAG, "startAppRegistrationDialog");

        SharedPreferences sp = getActivity().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        // Reads "user_email_key", with an empty field when no email has been saved yet.
        String curr_mail = sp.getString("user_email_key","");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_splash_registration, (ViewGroup) getActivity().getWindow().getDecorView(), false);

        final EditText mailEditText = view.findViewById(R.id.mail_editText);

        CheckBox dontShowCheckBox = view.findViewById(R.id.mail_checkBox);
        // The layout is shared with another registration dialog. Its "don't show" checkbox is
        // hidden here because confirming an email sets that flag anyway.
        dontShowCheckBox.setVisibility(View.GONE);

        mailEditText.setText(curr_mail); //load the mail to the edit text

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflaterTitle = getActivity().getLayoutInflater();
        View viewTitle = inflaterTitle.inflate(R.layout.dialog_title, null);
        TextView textTitle = viewTitle.findViewById(R.id.textView_title);
        textTitle.setText(R.string.email_reg_dialog_title);
        builder.setCustomTitle(viewTitle);

        // This listener is replaced after show(). It is set only so the dialog creates a positive
        // button.
        builder.setPositiveButton(getResources().getString(R.string.email_reg_button_ok), new DialogInterface.OnClickListener()// create the option to set new mail.
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if(D) Log.d(TAG, " ---> onClick emailReg"+ which);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() //create the option to cancel the setting.
        {
            public void onClick(DialogInterface dialog, int which) {
                if(D) Log.d(TAG, " ---> onClick emailReg"+ which);
                // The stored reference is dismissed directly, since setCancelable(false) and the
                // custom OK mean this is one of the ways the dialog closes.
                activeAlertDialog.dismiss();
                activeAlertDialog = null;
            }
        });

        builder.setView(view);
        builder.setCancelable(false);//don't cancel by enter  some where outsid the dialog.

        // show() must run before the buttons are looked up, because they are null until the dialog
        // is shown.
        activeAlertDialog = builder.create();
        activeAlertDialog.show();

        //set the color of each button.
        activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
        activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));

        //the default positive button always closes the dialog,
        // so its click is replaced to keep the dialog open until a valid mail is entered.
        activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(D) Log.d(TAG, " ---> onClick OK" + " @Override");
                
                // Splits the failure case: empty text gives the no-email toast, while non-empty
                // text that fails the pattern gives the invalid-email toast.
                boolean somthing_entered = mailEditText != null && mailEditText.getText().length() > 0;
                boolean mail_entered = AppRegValidemailEntered(mailEditText);

                //if the mail typed find to be as normal mail we will keep it and do as needed else a message is shown.
                if(somthing_entered)
                {
                    if(mail_entered)
                    {
                        // ServerUtils receives the activity and the trimmed-free raw text exactly
                        // as typed.
                        ServerUtils.appRegistrationCheckAfterEmailEntered(getActivity(), mailEditText.getText().toString()); //check the mail at the server/.
                        buttonEmailReg.setText(mailEditText.getText().toString()); //display the mail on the screen.
                        InputMethodManager imm = (InputMethodManager)(getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));  // close keyboard after OK
                        imm.hideSoftInputFromWindow(mailEditText.getWindowToken(), 0);
                        // Setting the flag here means a confirmed email also stops the
                        // registration prompt from showing again.
                        AppRegDontShowAgainProcess();
                        activeAlertDialog.dismiss();
                        activeAlertDialog = null;
                    }
                    else
                    {
                        // Toasts appear at the top centre, above the dialog and the keyboard.
                        if (activeToast != null) activeToast.cancel();
                        activeToast = Toast.makeText(getActivity(), getResources().getString(R.string.email_reg_invalid_email), Toast.LENGTH_SHORT);
                        activeToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
                        activeToast.show();
                    }
                }
                else
                {
                    if (activeToast != null) activeToast.cancel();
                    activeToast = Toast.makeText(getActivity(), getResources().getString(R.string.email_reg_no_email), Toast.LENGTH_SHORT);
                    activeToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
                    activeToast.show();
                }
            }
        });
    }
    /**
     * Returns false for a null field or empty text; otherwise passes the text to isEmailValid.
     */
    private boolean AppRegValidemailEntered(EditText mailEditText)
    {
        if(D) Log.d(TAG, "ValidemailEntered");

        if (mailEditText == null || mailEditText.getText().length() <= 0) {
            return false;
        }

        String potentialEmail = mailEditText.getText().toString();
        return isEmailValid(potentialEmail);

    }
    public static boolean isEmailValid(String email)
    {
        // regular expression for email validation
        // can be an external constant, but it only used here.
        final String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        // CASE_INSENSITIVE lets [A-Z] in the last part also match lower-case letters. The pattern
        // is compiled again on every call.
        Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Stores true under "reg_dialog_dont_show_key", the flag the registration prompt reads.
     */
    private void AppRegDontShowAgainProcess()
    {
        if (D) Log.d(TAG, "AppRegDontShowAgainProcess");

        SharedPreferences sp = getActivity().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("reg_dialog_dont_show_key", true);
        editor.commit();
    }

    /**
     * Shows the list of supported headset names with a cancel button. Tapping a name does nothing;
     * the dialog closes and the reference is kept.
     */
    private void openAppSupportedHeadsetsDialog()
    {
        if (D) Log.d(TAG, "openAppSupportedHeadsetsDialog");

        CharSequence headsetsStringDecide[] = new CharSequence[]
            {
            getResources().getString(R.string.g9x_name),
            getResources().getString(R.string.g9_name),
            getResources().getString(R.string.q1_name),
            getResources().getString(R.string.q3_name),
            getResources().getString(R.string.qz_name),
            getResources().getString(R.string.shoei_name),
            getResources().getString(R.string.shubert_name),
            getResources().getString(R.string.urban_name),
            getResources().getString(R.string.src_pro_name),
            getResources().getString(R.string.louis_name),
            getResources().getString(R.string.freecom1),
            getResources().getString(R.string.freecom2),
            getResources().getString(R.string.freecom4),
            getResources().getString(R.string.smarth),
            getResources().getString(R.string.packtalk),
            getResources().getString(R.string.smartpack),
            };

        // Parallel to headsetsStringDecide; each position pairs a name with a device id.
        int headsetIdDecide[] = {14,6,10,11,13,12,0,15,17,18,21,22,23,24,16,19};

        for (int i = headsetIdDecide.length - 1; i != 0; i--)
        {
            if (headsetIdDecide[i] == SettersAndGetters.getDeviceConnected())
            {
                break;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The custom title set below replaces this title.
        builder.setTitle(R.string.app_settings_lang_title)

            .setItems(headsetsStringDecide, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {

                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    activeAlertDialog = null;
                }
            });

        LayoutInflater inflater_title = getActivity().getLayoutInflater();
        View view_title = inflater_title.inflate(R.layout.dialog_title, null);
        TextView text_title = view_title.findViewById(R.id.textView_title);
        text_title.setText(R.string.app_settings_lang_title);
        builder.setCustomTitle(view_title);
                
        // Stored like the other dialogs so that onStop can dismiss it.
        activeAlertDialog = builder.create();
        activeAlertDialog.show();
        activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
            
    }

    /**
     * Shows the about dialog with the version and company text. A button inside it opens the terms
     * dialog on top. MyModel's flag stays true until the about dialog is confirmed or cancelled.
     */
    private void aboutDialog()
    {
        if (D) Log.d(TAG, "aboutDialog");

        // Set before any dialog is built and cleared by both the OK and cancel listeners of the
        // about dialog.
        MyModel.getInstance().setAboutScreenDialogAppear(true);

        // Prepared now but created and shown only when the terms button is tapped. Each tap
        // creates a fresh dialog from this builder.
        final AlertDialog.Builder alert_terms_dialog = new AlertDialog.Builder(getActivity());

        LayoutInflater layoutInflaterTitle = getActivity().getLayoutInflater();
        View viewTitle = layoutInflaterTitle.inflate(R.layout.dialog_title, null);
        TextView textTitle = viewTitle.findViewById(R.id.textView_title);
        textTitle.setText(R.string.about_terms_title);
        alert_terms_dialog.setCustomTitle(viewTitle);

        alert_terms_dialog.setMessage(R.string.terms_and_conditions);
        alert_terms_dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if(D) Log.d(TAG, " ---> onClick about_terms"+ which);
                activeAlertDialog = null;
            }
        });

        String aboutContex = getResources().getString
                (
                        R.string.aboutContex,
                        getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ver1),
                        getResources().getString(R.string.ver2),
                        getResources().getString(R.string.ver3)
                );
        String aboutContex1 = getResources().getString
                (
                        R.string.aboutContex1
                );
        String aboutVersion = getResources().getString
                (
                        R.string.aboutVersion,
                        getResources().getString(R.string.ver1),
                        getResources().getString(R.string.ver2),
                        getResources().getString(R.string.ver3)
                );

        LayoutInflater layoutInflaterAlert = getActivity().getLayoutInflater();
        ViewGroup viewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        View aboutDialog = layoutInflaterAlert.inflate(R.layout.dialog_about, null);
        TextView message_version = aboutDialog.findViewById(R.id.message_version);
        TextView message_company = aboutDialog.findViewById(R.id.message_company);
        Button button_terms = aboutDialog.findViewById(R.id.button_terms);
        message_version.setText(aboutVersion);
        message_company.setText(aboutContex1);
        // shrink the terms button font by 20% when the app language is Russian.
        if(SettersAndGetters.getAppLanguage() == SettersAndGetters.RUSSIAN)
        {
            // getTextSize returns pixels, so the new size is set in pixels too. For example, 50 px
            // becomes 50 - 10 = 40 px, a 20% cut.
            float val = button_terms.getTextSize();
            button_terms.setTextSize(TypedValue.COMPLEX_UNIT_PX, val - (float)(val * 0.2));
        }

        button_terms.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // While the terms dialog is open, activeAlertDialog refers to it and not to the
                // about dialog underneath.
                activeAlertDialog = alert_terms_dialog.create();
                activeAlertDialog.show();
                // set the pressed button color .
                activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SettersAndGetters.getApplicationContext(),R.color.colorAccent));
            }
        });

        // OK and cancel (Back or an outside tap) both clear the shared reference and the MyModel
        // flag, so either way of closing leaves the same state.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    if(D) Log.d(TAG, " ---> onClick"+ which);
                    activeAlertDialog = null;
                    MyModel.getInstance().setAboutScreenDialogAppear(false);
                }
            });

        builder.setView(aboutDialog);
        LayoutInflater inflater_title = getActivity().getLayoutInflater();
        View view_title = inflater_title.inflate(R.layout.dialog_title, null);
        TextView text_title = view_title.findViewById(R.id.textView_title);
        text_title.setText(R.string.aboutTitle);
        builder.setCustomTitle(view_title);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                if(D) Log.d(TAG, " ---> onCancel"+ dialog);
                activeAlertDialog = null;
                MyModel.getInstance().setAboutScreenDialogAppear(false);
            }
        });

        // show() runs before getButton, since the positive button exists only after the dialog is
        // shown.
        activeAlertDialog = builder.create();
        activeAlertDialog.show();
        activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));

    }

    /**
     * Maps the app's language constants to lower-case locale codes. Any unknown id, for example a
     * value saved by another build, falls through to "en".
     */
    private String getLanguageIdString(int id)
    {
        String language_code;
        switch (id)
        {
            case SettersAndGetters.ENGLISH:
                language_code = "en";
                break;

            case SettersAndGetters.SPANISH:
                language_code = "es";
                break;

            case SettersAndGetters.FRENCH:
                language_code = "fr";
                break;

            case SettersAndGetters.GERMAN:
                language_code = "de";
                break;

            case SettersAndGetters.ITALIAN:
                language_code = "it";
                break;

            case SettersAndGetters.PORTUGUESE:
                language_code = "pt";
                break;

            case SettersAndGetters.RUSSIAN:
                language_code = "ru";
                break;

            case SettersAndGetters.JAPANESE:
                language_code = "ja";
                break;

            case SettersAndGetters.CHINESE:
                language_code = "zh";
                break;

            // Falls back to English so languageChanger always gets a usable locale code.
            default:
                language_code = "en";
                break;
        }
        return language_code;
    }
}
