/*
 * Shows three feedback choices on the troubleshooting list layout and acts on the one picked.
 * onCreateView registers this fragment with ServiceStructures for troubleshooting-screen
 * selections, applies the app language, then builds the items and adapter. ServiceStructures later
 * calls onItemWasSelectedAtTroubleshootingScreen, which reads the selected index back and opens
 * the Play Store listing, the FAQ screen or a prefilled support email. The order of items in
 * initializeData must match the index constants. As in the FAQ screen, the back-press listener,
 * active dialog and rotation flag are static and shared by all instances.
 */
package com.weldetro.settingsfragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customobjects.TroubleshootingItem;
import com.weldetro.customobjects.TroubleshootingRecycleViewAdapter;
import com.weldetro.remotecontrolfragments.RemoteControlFragment;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.weldetro.utils.Glog;
import com.weldetro.utils.ItemWasSelectedAtTroubleshootingScreenCallback;
import com.cardoapps.smartset.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentSettingsFeedback extends Fragment implements ItemWasSelectedAtTroubleshootingScreenCallback {

    private static final String TAG = "Fragment Settings Feedback";
    private static final boolean D = Debug.DEBUG_FRAGMENT_SETTINGS_FEEDBACK;


    /**
     * Positions in feedbackItems, matching the order in which initializeData adds the categories;
     * reordering the add calls without changing these would route a tap to the wrong action.
     */
    private static final int cooltem = 0;
    private static final int confusedItem = 1;
    private static final int disappointedItem = 2;

    // callback for back button press
    private static RemoteControlFragment.OnBackButtonPushedListener mCallback;
    private TextView title;
    public static AlertDialog activeAlertDialog;
    public static boolean oriantaion_happened = false;
    /**
     * Kept by the retained instance across view recreations; initializeData clears it first so
     * rotations do not append duplicates.
     */
    private List<TroubleshootingItem> feedbackItems = new ArrayList<TroubleshootingItem>();

    private RecyclerView recyclerView;
    private TroubleshootingRecycleViewAdapter adapter;
    /**
     * Request code passed to startActivityForResult for the support email.
     */
    private final int MAIN_ACTIVITY_REQUEST_SUPPORT = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (D) Log.d(TAG, "onCreate +++");

        // retain this fragment
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        if (D) {
            Log.d(TAG, "onStart +++");

        }

        super.onStart();
    }


    public void onResume() {
        if (D) {
            Log.d(TAG, "onResume +++");
        }
        super.onResume();
    }

    public void onPause() {
        if (D) {
            Log.d(TAG, "onPause ---");
        }
        super.onPause();
    }

    public void onStop() {
        if (D) {
            Log.d(TAG, "onStop ---");
        }
        //dismiss alertDialog if active
        if (activeAlertDialog != null) {
            // Dismissed but kept, so the next onCreateView after a saved state can show it again.
            activeAlertDialog.dismiss();
        }
        super.onStop();
    }

    public void onDestroy() {
        if (D) {
            Log.d(TAG, "onDestroy ---");
        }
        if (activeAlertDialog != null) {

            // Reached only on real destruction, since a retained fragment skips onDestroy on
            // configuration changes.
            activeAlertDialog = null;
        }
        super.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (D) {
            Log.d(TAG, "onSaveInstanceState ---");
        }
        // Read and cleared by the next onCreateView, which then re-shows activeAlertDialog if one
        // exists.
        oriantaion_happened = true;
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (D) {
            Log.d(TAG, "onAttach");
        }

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // Static so the static backPressed can call it; each attach overwrites it.
            mCallback = (RemoteControlFragment.OnBackButtonPushedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnBackButtonPushedListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ServiceStructures.unregisterToItemWasSelectedAtTroubleshootingScreenCallback(null);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (D) {
            Log.d(TAG, "onCreateView +++");
        }
        SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_FEEDBACK);
        // Registers this instance as the receiver of onItemWasSelectedAtTroubleshootingScreen
        // calls, the same callback kind the troubleshooting list uses.
        ServiceStructures.registerToItemWasSelectedAtTroubleshootingScreenCallback(this);
        View view = screenSetup(inflater, container);
        //Change the local according to latest locale selection
        AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());
        // Runs after the locale change so the title and category strings are read in the selected
        // language.
        initViews(view);
        if (oriantaion_happened) {
            if (activeAlertDialog != null) {
                activeAlertDialog.show();
            }
            oriantaion_happened = false;
        }

        updateGoogleAnalytics();
        return view;
    }

    private View screenSetup(LayoutInflater inflater, ViewGroup container) {
        View view;

        if (D) {
            Log.d(TAG, "screenSetup");
        }

        // Wrapping the inflater in AppTheme fixes the views' theme; both orientations inflate the
        // shared troubleshooting layout and differ only in their debug log.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (D) {
                Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
            }
            view = localInflater.inflate(R.layout.fragment_settings_troubleshooting_layout, container, false);
        } else {
            if (D) {
                Log.d(TAG, "---> ORIENTATION_PORTRAIT");
            }
            view = localInflater.inflate(R.layout.fragment_settings_troubleshooting_layout, container, false);
        }

        return view;
    }

    private void initViews(View view) {
        if (D) {
            Log.d(TAG, "initViews");
        }
        title = (TextView) view.findViewById(R.id.troubleshooting_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.troubleshootingRecycleView);
        title.setText(R.string.feedbackTitle);
        // Vertical list starting at the first category.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        llm.scrollToPositionWithOffset(0, 0);
        recyclerView.setLayoutManager(llm);

        initializeData();
        initializeAdapter();
    }

    private void initializeData() {

        // Exactly three items, added in the order cool, confused, disappointed to match the index
        // constants 0, 1 and 2.
        if (feedbackItems == null) {
            feedbackItems = new ArrayList<TroubleshootingItem>();
        }
        feedbackItems.clear();

        addFeedbackCategory(R.string.feedback_settings_cool_button_title, R.drawable.cool);
        addFeedbackCategory(R.string.feedback_settings_confused_button_title, R.drawable.confused);
        addFeedbackCategory(R.string.feedback_settings_disappointed_button_title, R.drawable.disappointed);
    }


    /**
     * Builds one TroubleshootingItem with the resolved title string and the drawable wrapped in a
     * new ImageView; requires an attached activity.
     */
    private void addFeedbackCategory(int categoryTitle_resId, int categoryPicture) {

        TroubleshootingItem troubleshootingItem = new TroubleshootingItem();

        troubleshootingItem.setCategoryTitle(getActivity().getResources().getString(categoryTitle_resId));

        ImageView civ = new ImageView(getActivity());
        civ.setImageResource(categoryPicture);
        troubleshootingItem.setCategoryPicture(civ);

        feedbackItems.add(troubleshootingItem);

    }

    private void initializeAdapter() {

        // New adapter per view creation, bound to feedbackItems.
        adapter = new TroubleshootingRecycleViewAdapter(feedbackItems);
        recyclerView.setAdapter(adapter);

    }

    private void updateGoogleAnalytics() {
        // Casting the application context requires the application class to be
        // AnalyticsApplication, otherwise a ClassCastException is thrown; the method then logs the
        // screen name with the connected device's display name.
        AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();
        Log.i(TAG, "Setting screen name: " + TAG + ' ' + SettersAndGetters.getDisplayName());
    }

    /**
     * Asks the attached activity to navigate from feedback back to the settings category screen;
     * mCallback must have been set by onAttach.
     */
    public static void backPressed() {
        if (D) {
            Log.d(TAG, "backPressed");
        }
        mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_FEEDBACK);
    }

    @Override
    public void onItemWasSelectedAtTroubleshootingScreen() {
        // The index comes from ServiceStructures, not from the callback arguments; any index
        // outside 0 to 2 makes get throw IndexOutOfBoundsException before the switch runs.
        int currentItemIndex = ServiceStructures.getCurrentTroubleshootingItem();
        TroubleshootingItem troubleshootingItem = feedbackItems.get(currentItemIndex);
        // For example, index 1 is confusedItem: the feedback screen is recorded in MyModel as the
        // one before the FAQ, then the FAQ fragment replaces this one.
        switch (currentItemIndex) {
            case cooltem:
                navigateToPlayStore();
                break;
            case confusedItem:
                MyModel.getInstance().setLastFragmentBeforeFAQWasLunched(FragmentManagerLogic.FRAGMENT_SETTINGS_FEEDBACK);
                openFAQScreen();
                break;
            case disappointedItem:
                sendSupportMail();
                break;
        }
    }

    private void navigateToPlayStore() {
        // Builds the store listing address from a fixed prefix followed by this app's package
        // name.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cardoapps.smartset&hl" + SettersAndGetters.getApplicationContext().getPackageName());

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Any exception from starting the viewer, such as no app able to open the link, is caught
        // and logged through Glog so the tap does not crash the screen.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Glog.log("Couldn't launch the market");
        }
    }

    private void sendSupportMail() {
        if(D) Log.d(TAG,"supportMail");
        // The ACTION_SEND intent carries the support address and subject from resources, and a
        // body ending in diagnostic lines: app version, chosen language name, phone model, Android
        // release and the connected device's display name, each on its own line.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {getResources().getString(R.string.support_mail_to)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.support_subject));
        emailIntent.setType("plain/text");
        String textToSend = getResources().getString(R.string.support_text) + " \n\n" +
                             " Version : " + AppUtils.getVersionName(SettersAndGetters.getApplicationContext().getPackageManager(), SettersAndGetters.getApplicationContext().getPackageName()) + "\n" +
                             " Locale : " + getResources().getString(SettersAndGetters.getAppLanguageStringId()) + "\n" +
                             " Mobile Device : " + Build.MODEL + "\n" +
                             " OSVersion: " + Build.VERSION.RELEASE + "\n" +
                             " Cardo Device: " + SettersAndGetters.getDisplayName();
        emailIntent.putExtra(Intent.EXTRA_TEXT, textToSend);
        startActivityForResult(emailIntent, MAIN_ACTIVITY_REQUEST_SUPPORT);
    }

    private void openFAQScreen(){

        // Replaces whatever is in the activity's content_frame with a new FAQ fragment; the
        // transaction is not added to the back stack, and the FAQ fragment's own backPressed
        // targets the settings category screen.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        FragmentSettingsFAQ setFAQ = new FragmentSettingsFAQ();

        transaction.replace(R.id.content_frame, setFAQ);
        transaction.commit();

    }

}
