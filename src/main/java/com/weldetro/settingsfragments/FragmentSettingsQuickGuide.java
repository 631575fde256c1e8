/*
 * Lets the user pick a headset type and a language and opens the matching quick-guide PDF. When
 * online it fetches the guide from the server; when offline it opens a copy already downloaded.
 * onCreateView registers this fragment for the server and download callbacks, builds the spinners
 * from the language map cached in SharedPreferences, and wires up the download button. Online, the
 * button stores the choice in MyModel and sends a request; onQuickGuideObjectReceivedFromServer
 * then starts the download and onPdfDownloadIsCompleted opens the file. The static dialog,
 * rotation flag and back listener are shared by all instances and outlive a rotation.
 */
package com.weldetro.settingsfragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customviews.MyScrollView;
import com.weldetro.remotecontrolfragments.RemoteControlFragment;
import com.weldetro.server.QuickGuideData;
import com.weldetro.server.QuickGuideLanguagesData;
import com.weldetro.server.ServerUtils;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.weldetro.utils.PdfDownloadIsCompletedCallback;
import com.weldetro.utils.QuickGuideObjectReceivedFromServerCallback;
import com.cardoapps.smartset.R;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//=======================================================================///

public class FragmentSettingsQuickGuide extends Fragment implements PdfDownloadIsCompletedCallback, QuickGuideObjectReceivedFromServerCallback {
    //==================================================
    private static final boolean D = Debug.DEBUG_FRAGMENT_SETTINGS_QUICK_GUIDE;
    private static final String TAG = "Fragment Settings Quick Guide";
    //==================================================
    private static RemoteControlFragment.OnBackButtonPushedListener mCallback;
    /**
     * Pop-up currently shown, or null. It is static and left set by onStop, so onCreateView can
     * tell after a rotation that a dialog was open and rebuild it from activePopUpMessageResID.
     */
    public static AlertDialog activeAlertDialog;
    //==================================================
    private Tracker mTracker;
    /**
     * Set in onSaveInstanceState and cleared in onCreateView, so it marks that the next view
     * creation follows a saved state, as on rotation.
     */
    public static boolean oriantaion_happened = false;
    //==================================================
    private Spinner languageSpinner;
    private Spinner headsetSpinner;
    private Button downloadPDFButton;
    //==================================================
    private List<String> languageList = new ArrayList<String>();
    /**
     * Display names for the headset spinner, built in the same order as initialHeadsetList so that
     * one position indexes both lists.
     */
    private List<String> headsetList = new ArrayList<String>();
    /**
     * Offline entries made of the device type, a space and the language name, one for each saved
     * guide.
     */
    private List<String> savedQuickGuideStringList = new ArrayList<String>();
    /**
     * Headset keys of the cached language map, in that map's iteration order.
     */
    private List<String> initialHeadsetList = new ArrayList<String>();
    //==================================================
    private LinearLayout languageLayout;
    private LinearLayout headsetLayout;
    //==================================================
    private MyScrollView scrollview;
    /**
     * True from a touch-down on the scroll view until MyScrollView reports that scrolling stopped.
     */
    private boolean disable_view = false;
    /**
     * Message of the last pop-up, kept so the dialog can be shown again after a rotation.
     */
    private int activePopUpMessageResID;
    //==================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (D) {
            Log.d(TAG, "onCreate +++");
        }
        // The instance is retained across configuration changes, so onDestroy does not run on
        // rotation and the static dialog reference survives until onCreateView.
        setRetainInstance(true);
    }
    //=======================================================================///
    @Override
    public void onStart() {
        if (D) {
            Log.d(TAG, "onStart +++");
        }
        super.onStart();
    }
    //=======================================================================///
    @Override
    public void onResume() {
        if (D) {
            Log.d(TAG, "onResume +++");
        }
        super.onResume();
    }
    //=======================================================================///
    @Override
    public void onPause() {
        if (D) {
            Log.d(TAG, "onPause ---");
        }
        super.onPause();
    }
    //=======================================================================///
    @Override
    public void onStop() {
        if (D) {
            Log.d(TAG, "onStop ---");
        }
        // Dismissing here releases the dialog's window along with the stopping activity. The
        // reference stays set so onCreateView can rebuild the dialog after a rotation.
        if (activeAlertDialog != null) {
            activeAlertDialog.dismiss();
        }

        super.onStop();
    }


    //=======================================================================///
    @Override
    public void onDestroy() {
        if (D) {
            Log.d(TAG, "onDestroy ---");
        }
        if (activeAlertDialog != null) {
            // Reached only when the fragment is really destroyed, since the instance is retained
            // across rotation, so a later fragment does not rebuild a stale pop-up.
            activeAlertDialog = null;
        }
        super.onDestroy();
    }


    //=======================================================================///
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (D) {
            Log.d(TAG, "onSaveInstanceState ---");
        }
        oriantaion_happened = true;
        super.onSaveInstanceState(outState);
    }
    //=======================================================================///
    // Container Activity must implement this interface
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (D) {
            Log.d(TAG, "onAttach");
        }
        try {
            // Rethrows the ClassCastException with a message that names the interface the host
            // must implement.
            mCallback = (RemoteControlFragment.OnBackButtonPushedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnBackButtonPushedListener");
        }
    }
    //=======================================================================///
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the two registrations at the start of onCreateView.
        ServiceStructures.unregisterToPdfDownloadIsCompletedCallback(null);
        ServiceStructures.unregisterToQuickGuideObjectReceivedFromServerCallback(null);
    }
    //=======================================================================///
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (D) {
            Log.d(TAG, "onCreateView +++");
        }
        // Registered on every view creation and paired with the unregister calls in onDestroyView.
        ServiceStructures.registerToPdfDownloadIsCompletedCallback(this);
        ServiceStructures.registerToQuickGuideObjectReceivedFromServerCallback(this);
        SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_QUICK_GUIDE);
        View mainMenu = screenSetup(inflater, container);
        AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());
        initViews(mainMenu);
        // After a rotation, rebuild a dialog that onStop dismissed with the new activity. The flag
        // is cleared so this happens once per saved state.
        if (oriantaion_happened) {
            if (activeAlertDialog != null) {
                showPopUpMessage(activePopUpMessageResID);
            }
            oriantaion_happened = false;
        }
        updateGoogleAnalytics();
        return mainMenu;
    }
    //=======================================================================///
    private void updateGoogleAnalytics() {
        // Casts the application context to AnalyticsApplication, which throws if the app runs
        // another Application class. Nothing is sent; only a log line is written.
        AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();
        Log.i(TAG, "Setting screen name: " + TAG + " " + SettersAndGetters.getDisplayName());
    }
    //=======================================================================///
    private View screenSetup(LayoutInflater inflater, ViewGroup container) {
        if (D) {
            Log.d(TAG, "screenSetup");
        }
        View v;
        // Inflates with AppTheme whatever the activity's theme is. Both orientation branches
        // inflate the same layout.
        ContextThemeWrapper newContext = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
        LayoutInflater localInflater = inflater.cloneInContext(newContext);
        int ort = getResources().getConfiguration().orientation;
        if (ort == Configuration.ORIENTATION_LANDSCAPE) {
            if (D) {
                Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
            }
            v = localInflater.inflate(R.layout.fragment_settings_quick_guide, container, false);
        } else {
            if (D) {
                Log.d(TAG, "---> ORIENTATION_PORTRAIT");
            }
            v = localInflater.inflate(R.layout.fragment_settings_quick_guide, container, false);
        }
        return v;
    }
    //=======================================================================///
    private void initViews(View v) {
        if (D) {
            Log.d(TAG, "initViews");
        }
        scrollview = (MyScrollView) v.findViewById(R.id.app_settings_scroll);
        languageSpinner = (Spinner) v.findViewById(R.id.language_spinner);
        headsetSpinner = (Spinner) v.findViewById(R.id.headset_spinner);
        downloadPDFButton = (Button) v.findViewById(R.id.download_pdf_button);
        languageLayout = (LinearLayout) v.findViewById(R.id.language_layout);
        headsetLayout = (LinearLayout) v.findViewById(R.id.headset_layout);

        // Spinners are filled only when a cached list was found or a language request was just
        // sent. Offline with no cache they stay empty and setViewsInitState falls back to the
        // saved guides.
        if (isQuickGuideLanguagesSavedLocally()) {
            initLanguageSpinner();
            initHeadsetSpinner();
        }

        // Runs after the spinners are filled because offline it replaces the language spinner's
        // adapter with the saved-guide list.
        setViewsInitState();
        buttonsOnClick();
    }

    /**
     * Returns true when the cached list for the connected headset was found and copied into
     * languageList. It also returns true when the list was missing but a language request was sent
     * online, and the spinners are then built from whatever is cached, which may be nothing. It
     * returns false only when the list is missing and the device is offline.
     */
    private boolean isQuickGuideLanguagesSavedLocally() {
        List<String> quickGuidelanguageList = null;

        quickGuidelanguageList = getLanguageListFromSharedPreference();
        if (quickGuidelanguageList != null) {
            languageList = quickGuidelanguageList;
            return true;
        } else {
            if (SettersAndGetters.getNetworkState()) {
                if (D) {
                    Log.d(TAG, "---> Network Connected");
                }
                ServerUtils.sendServerJsonQuickGuideLanguageRequest(getActivity());
            } else {
                if (D) {
                    Log.d(TAG, "---> Network Not Connected");
                }
                return false;
            }

        }
        return true;
    }

    /**
     * Reads the JSON language map from SharedPreferences and returns the list stored under the
     * connected device's headset key, also assigning it to languageList. It returns null when the
     * map is empty, and HashMap.get also yields null when the key is absent.
     */
    private List<String> getLanguageListFromSharedPreference() {
        SharedPreferences sharedPref = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String quickGuideLanguageDataStringFromSharefPreference = sharedPref.getString("quick guide languages data key", "");
        Type quickGuideLanguagesDataType = new TypeToken<QuickGuideLanguagesData>() {
        }.getType();
        if (quickGuideLanguageDataStringFromSharefPreference != "") {
            QuickGuideLanguagesData quickGuideLanguagesData = gson.fromJson(quickGuideLanguageDataStringFromSharefPreference, quickGuideLanguagesDataType);
            HashMap<String, List<String>> languagesHashMap = quickGuideLanguagesData.getLanguagesHashMap();
            if (languagesHashMap.size() > 0) {
                String headsetInitial = AppUtils.getHeadsetInitialString(SettersAndGetters.getDeviceConnected());
                return languageList = languagesHashMap.get(headsetInitial);
            }
        }
        return null;
    }

    /**
     * Online, both selectors are shown. Offline, the headset selector is hidden and the saved
     * guides replace any list initSpinner put in the language spinner.
     */
    private void setViewsInitState() {
        if (SettersAndGetters.getNetworkState() == true) {
            languageLayout.setVisibility(View.VISIBLE);
            headsetLayout.setVisibility(View.VISIBLE);
        } else {
            headsetLayout.setVisibility(View.GONE);
            initSavedQuickGuideStringList();
            updateLanguageSpinner(savedQuickGuideStringList);
        }
    }

    /**
     * Rebuilds the offline list from the stored guides, skipping null entries and following
     * HashMap iteration order, unsorted. Example: a guide with device type H1 becomes H1, a space,
     * then the name getLanguageFromInitial returns for its lowercase language initial.
     */
    private void initSavedQuickGuideStringList() {
        HashMap<String, QuickGuideData> quickGuideDataHashMap = getQuickGuideDataHashMap();
        savedQuickGuideStringList.clear();
        for (Map.Entry<String, QuickGuideData> entry : quickGuideDataHashMap.entrySet()) {
            QuickGuideData quickGuideData = entry.getValue();
            if (quickGuideData != null) {
                String language = quickGuideData.getDevice_type() + " " + AppUtils.getLanguageFromInitial(quickGuideData.getLanguage().toLowerCase());
                savedQuickGuideStringList.add(language);
            }
        }
    }


    /**
     * Deserialises the map of saved guides. getLanguageListFromQuickGuideObject looks entries up
     * by ServerUtils.getQuickGuideKey, while the offline button matches on their fields.
     */
    private HashMap<String, QuickGuideData> getQuickGuideDataHashMap() {
        HashMap<String, QuickGuideData> quickGuideDataHashMap = null;
        SharedPreferences sharedPref = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String quickGuideHashMapDataStringFromSharefPreference = sharedPref.getString("quick guide hash map data key", "");
        Type type = new TypeToken<HashMap<String, QuickGuideData>>() {
        }.getType();
        quickGuideDataHashMap = gson.fromJson(quickGuideHashMapDataStringFromSharefPreference, type);
        // Nothing saved yet: treat as an empty map
        if (quickGuideDataHashMap == null) {
            quickGuideDataHashMap = new HashMap<String, QuickGuideData>();
        }
        return quickGuideDataHashMap;
    }

    //=======================================================================///
    private void buttonsOnClick() {
        downloadPDFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline path: opens a guide that was downloaded earlier, chosen from the saved
                // list.
                if (!SettersAndGetters.getNetworkState()) {
                    int selectedLanguageItemPosition = languageSpinner.getSelectedItemPosition();
                    // With no selection, the first saved guide is used.
                    if (selectedLanguageItemPosition == AdapterView.INVALID_POSITION) {
                        selectedLanguageItemPosition = 0;
                    }
                    // Re-read so the comparison below checks the spinner against the current saved
                    // guides.
                    initSavedQuickGuideStringList();
                    Object selectedItem = languageSpinner.getSelectedItem();
                    if (selectedItem != null && (selectedLanguageItemPosition >= savedQuickGuideStringList.size()
                            || !selectedItem.equals(savedQuickGuideStringList.get(selectedLanguageItemPosition)))) {
                        // The spinner still shows the online list: show the saved guides and let
                        // the user choose again.
                        setViewsInitState();
                        showPopUpMessage(R.string.quick_guide_settings_error_message_not_selected);
                        return;
                    }
                    if (savedQuickGuideStringList.size() > 0) {
                        String quickGuideString = savedQuickGuideStringList.get(selectedLanguageItemPosition);
                        int quickGuideStringLastIndex = quickGuideString.length();
                        int space = quickGuideString.indexOf(" ");
                        // Splits at the first space. For "H1 German" the length is 9 and the space
                        // is at index 2, so deviceType is "H1" and language is indices 3 to 9,
                        // "German".
                        String language = quickGuideString.substring(space + 1, quickGuideStringLastIndex);
                        String deviceType = quickGuideString.substring(0, space);
                        HashMap<String, QuickGuideData> quickGuideDataHashMap = getQuickGuideDataHashMap();
                        if (quickGuideDataHashMap.size() > 0) {
                            // Matches on device type and display name, because the saved list
                            // holds only display text. The first match ends the loop, and if
                            // nothing matches no message is shown.
                            for (Map.Entry<String, QuickGuideData> entry : quickGuideDataHashMap.entrySet()) {
                                QuickGuideData quickGuideData = entry.getValue();
                                if (quickGuideData != null) {
                                    String savedDeviceType = quickGuideData.getDevice_type();
                                    String savedLanguage = AppUtils.getLanguageFromInitial(quickGuideData.getLanguage().toLowerCase());
                                    if (savedDeviceType.equals(deviceType) && savedLanguage.equals(language)) {
                                        String pdfName = ServerUtils.getQuickGuideKey(quickGuideData);
                                        String root = Environment.getExternalStorageDirectory().toString();
                                        // This is the same path showPdf builds from the name, so
                                        // the existence check and the viewer look at one file.
                                        String pdfExcistPath = root + "/pdf/" + pdfName + ".pdf";
                                        File pdfFile = new File(pdfExcistPath);
                                        if (pdfFile.exists() == true) {
                                            showPdf(pdfName);
                                        } else {
                                            // The guide is known but its file is not on external
                                            // storage.
                                            showPopUpMessage(R.string.quick_guide_settings_error_message_not_available);
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Shown when no guides are saved at all.
                            showPopUpMessage(R.string.quick_guide_settings_error_message_no_internet);
                        }
                    } else {
                        showPopUpMessage(R.string.quick_guide_settings_error_message_no_internet);
                    }


                } else {
                    // Online path: both spinners need a selection, and their positions index
                    // initialHeadsetList and languageList.
                    boolean languageOn = false;
                    boolean headsetOn = false;
                    int selectedLanguageItemPosition = languageSpinner.getSelectedItemPosition();
                    if (selectedLanguageItemPosition != AdapterView.INVALID_POSITION) {
                        languageOn = true;
                    }
                    int selectedHeadsetItemPosition = headsetSpinner.getSelectedItemPosition();
                    if (selectedHeadsetItemPosition != AdapterView.INVALID_POSITION) {
                        headsetOn = true;
                    }
                    if (!headsetOn || !languageOn) {
                        showPopUpMessage(R.string.quick_guide_settings_error_message_not_selected);
                    } else {
                        String selectedHeadset = initialHeadsetList.get(selectedHeadsetItemPosition);
                        String selctedLanguage = languageList.get(selectedLanguageItemPosition);
                        // The choice is placed in the shared model before the request goes out.
                        // The reply comes back through onQuickGuideObjectReceivedFromServer.
                        MyModel.getInstance().setQuickGuideObject(selctedLanguage, selectedHeadset);
                        ServerUtils.sendServerJsonQuickGuideRequest(v.getContext());
                    }
                }

            }
        });
        // Selection is only logged; the button reads the language position when pressed.
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("item", (String) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        headsetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("item", (String) parent.getItemAtPosition(position));
                // Spinner also reports its first selection after an adapter is set, so this runs
                // once when the list appears. It replaces languageList with the cached languages
                // for the chosen headset key and refreshes the language spinner.
                String headset = initialHeadsetList.get(position);
                SharedPreferences sharedPref = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                String quickGuideLanguageDataStringFromSharefPreference = sharedPref.getString("quick guide languages data key", "");
                Type quickGuideLanguagesDataType = new TypeToken<QuickGuideLanguagesData>() {
                }.getType();
                if (quickGuideLanguageDataStringFromSharefPreference != "") {
                    QuickGuideLanguagesData quickGuideLanguagesData = gson.fromJson(quickGuideLanguageDataStringFromSharefPreference, quickGuideLanguagesDataType);
                    HashMap<String, List<String>> languagesHashMap = quickGuideLanguagesData.getLanguagesHashMap();
                    if (languagesHashMap.size() > 0) {
                        languageList = languagesHashMap.get(headset);
                        initSpinner();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Returning false lets the scroll view handle the touch itself. The flag is set on
        // touch-down, and the scroller task is started on release.
        scrollview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d(TAG, "Start_scroll");
                    disable_view = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollview.startScrollerTask();
                }
                return false;
            }
        });
        scrollview.setOnScrollStoppedListener(new MyScrollView.OnScrollStoppedListener() {
            public void onScrollStopped() {
                // Called by MyScrollView once scrolling ends after the task started on release.
                disable_view = false;
                Log.d(TAG, "Stop_scroll");
            }
        });
    }

    /**
     * Builds the names first, so initialHeadsetList, which the headset listener indexes, is filled
     * before the adapter can report a selection.
     */
    private void initHeadsetSpinner() {
        initHeadsetFullNameList();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, headsetList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        headsetSpinner.setAdapter(dataAdapter);
    }

    /**
     * Clears both headset lists and refills them from the cached map's keys in one iteration
     * order. With no cached string the lists keep their earlier contents.
     */
    private void initHeadsetFullNameList() {
        SharedPreferences sharedPref = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String quickGuideLanguageDataStringFromSharefPreference = sharedPref.getString("quick guide languages data key", "");
        Type quickGuideLanguagesDataType = new TypeToken<QuickGuideLanguagesData>() {
        }.getType();
        if (quickGuideLanguageDataStringFromSharefPreference != "") {
            QuickGuideLanguagesData quickGuideLanguagesData = gson.fromJson(quickGuideLanguageDataStringFromSharefPreference, quickGuideLanguagesDataType);
            initialHeadsetList.clear();
            HashMap<String, List<String>> languagesHashMap = quickGuideLanguagesData.getLanguagesHashMap();
            if (languagesHashMap.size() > 0) {
                for (Map.Entry<String, List<String>> entry : languagesHashMap.entrySet()) {
                    String headsetInitial = entry.getKey();
                    initialHeadsetList.add(headsetInitial);
                }
            }
            headsetList.clear();
            for (int i = 0; i < initialHeadsetList.size(); i++) {
                String headsetInitial = initialHeadsetList.get(i);
                String headsetFullName = AppUtils.convertInitialHeadsetStringToHeadsetFullNameString(headsetInitial);
                headsetList.add(headsetFullName);
            }
        }

    }

    /**
     * Uses the languageList already set by isQuickGuideLanguagesSavedLocally. Only when it is
     * null, and a headset is connected, does it retry the cache and then the language list of the
     * saved guide matching MyModel's current guide. An empty list leaves the spinner unchanged.
     */
    private void initLanguageSpinner() {
        if (languageList != null) {
            if (languageList.size() > 0) {
                initSpinner();
            }
        } else {
            if (SettersAndGetters.getHsConneted()) {
                languageList = getLanguageListFromSharedPreference();
                if (languageList != null) {
                    if (languageList.size() > 0) {
                        initSpinner();
                    }
                } else {
                    languageList = getLanguageListFromQuickGuideObject();
                    if (languageList != null) {
                        if (languageList.size() > 0) {
                            initSpinner();
                        }
                    }
                }
            }
        }

    }

    /**
     * Looks up MyModel's current guide in the saved map by its key and returns that saved entry's
     * language list, also assigning it to languageList. It returns null when nothing is saved or
     * no entry has that key.
     */
    private List<String> getLanguageListFromQuickGuideObject() {
        QuickGuideData quickGuideData = MyModel.getInstance().getQuickGuideData();
        HashMap<String, QuickGuideData> quickGuideDataHashMap = getQuickGuideDataHashMap();
        String savedPdfName = ServerUtils.getQuickGuideKey(quickGuideData);
        if (quickGuideDataHashMap.size() > 0) {
            quickGuideData = quickGuideDataHashMap.get(savedPdfName);
            if (quickGuideData != null) {
                return languageList = quickGuideData.getLanguageList();
            }

        }
        return null;
    }

    /**
     * Converts each initial, lowercased, to a display name in order, so spinner position i stays
     * aligned with languageList entry i.
     */
    private void initSpinner() {
        List<String> languageReadyToDisplay = new ArrayList<String>();
        for (int i = 0; i < languageList.size(); i++) {
            String language = languageList.get(i);
            language = AppUtils.getLanguageFromInitial(language.toLowerCase());
            languageReadyToDisplay.add(language);
        }
        updateLanguageSpinner(languageReadyToDisplay);
    }

    /**
     * The parameter hides the field of the same name. A new adapter replaces the spinner's whole
     * contents on each call.
     */
    private void updateLanguageSpinner(List<String> languageList) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, languageList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
    }


    //=======================================================================///
    public static void backPressed() {
        if (D) {
            Log.d(TAG, "backPressed");
        }
        // Send the event to the host activity
        mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_FEEDBACK);
    }

    /**
     * Opens external storage pdf/<name>.pdf in a viewer app through a file URI. The probe intent
     * carries only the PDF type and no data. If no activity matches it, nothing is started and no
     * message appears.
     */
    public void showPdf(String pdfName) {


        File file = new File(Environment.getExternalStorageDirectory() + "/pdf/" + pdfName + ".pdf");
        PackageManager packageManager = getActivity().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        if (list.size() > 0) {
            startActivity(intent);
        }


    }

    @Override
    public void onQuickGuideObjectReceivedFromServer() {
        // The manual's address is stored now: download it; onPdfDownloadIsCompleted opens it.
        ServerUtils.checkNetworkBeforeDownloadingPdfFile(getActivity());
    }

    @Override
    public void onPdfDownloadIsCompleted() {
        // Acts only when the shared completion flag is set. The file name is built from MyModel's
        // guide, the same object the online button filled.
        if (ServiceStructures.isPdfDownloadIsCompleted() == true) {
            showPdf(ServerUtils.getQuickGuideKey(MyModel.getInstance().getQuickGuideData()));
        }
    }

    /**
     * Records the message ID so a rotation can rebuild the dialog. Pressing OK clears the static
     * reference, so a closed dialog is never rebuilt.
     */
    private void showPopUpMessage(int messageResID) {
        if (D) {
            Log.d(TAG, "showPopUpMessage");
        }
        activePopUpMessageResID = messageResID;
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = inflater.inflate(R.layout.dialog_title, null);
        TextView tvDialogTitle = (TextView) convertView.findViewById(R.id.textView_title);
        tvDialogTitle.setText(R.string.group_limits_4_title);
        alert.setCustomTitle(convertView);
        alert.setMessage(messageResID);
        alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (D) {
                    Log.d(TAG, " ---> onClick Save Changes" + whichButton);
                }
                activeAlertDialog = null;
            }
        });
        activeAlertDialog = alert.create();
        activeAlertDialog.show();
        // AlertDialog buttons exist only once the dialog is shown, so the colour is applied after
        // show().
        activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
    }

}
