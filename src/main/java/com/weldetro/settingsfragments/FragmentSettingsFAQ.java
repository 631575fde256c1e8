/*
 * Shows the settings FAQ as a list of question-and-answer items in a RecyclerView, rebuilt each
 * time the view is created. onCreateView registers this fragment with ServiceStructures for FAQ
 * selections, inflates a themed layout, applies the chosen app language and then fills the list,
 * so every string is read in that language. The finished item list is also handed to the MyModel
 * singleton, and two extra items appear only for certain connected device types. The back-press
 * listener, the active dialog and the rotation flag are static and shared by every instance; the
 * listener is null until onAttach has run, so backPressed needs an attached instance first.
 */
package com.weldetro.settingsfragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customobjects.FAQItem;
import com.weldetro.customobjects.FAQRecycleViewAdapter;
import com.weldetro.remotecontrolfragments.RemoteControlFragment;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.weldetro.utils.ItemWasSElectedAtFaqScreenCallback;
import com.cardoapps.smartset.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentSettingsFAQ extends Fragment implements ItemWasSElectedAtFaqScreenCallback {

    private static final String TAG = "Fragment Settings FAQ";
    private static final boolean D = Debug.DEBUG_FRAGMENT_SETTINGS_FAQ;
    // callback for back button press
    private static RemoteControlFragment.OnBackButtonPushedListener mCallback;
    private TextView title;
    /**
     * Dialog kept across view recreation: onStop only dismisses it, onDestroy drops the reference,
     * and onCreateView shows it again after a saved state.
     */
    public static AlertDialog activeAlertDialog;
    /**
     * Set in onSaveInstanceState and cleared by onCreateView once it has re-shown
     * activeAlertDialog, so the dialog is re-shown only on the first view creation after a state
     * save.
     */
    public static boolean oriantaion_happened = false;
    /**
     * Kept by the retained instance across view recreations; initializeData clears it before
     * refilling.
     */
    private List<FAQItem> faqItems = new ArrayList<>();

    private RecyclerView recyclerView;
    private FAQRecycleViewAdapter adapter;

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
        // back from the search results, which SearchableActivity shows over this screen
        SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_FAQ);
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
            // Dismissed but not nulled, so the next onCreateView after a saved state can show the
            // same dialog again.
            activeAlertDialog.dismiss();
        }
        super.onStop();
    }

    public void onDestroy() {
        if (D) {
            Log.d(TAG, "onDestroy ---");
        }
        if (activeAlertDialog != null) {

            // Because the fragment is retained, onDestroy is not called on a configuration change,
            // so the reference is only dropped when the fragment is really destroyed.
            activeAlertDialog = null;
        }
        super.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (D) {
            Log.d(TAG, "onSaveInstanceState ---");
        }
        // onCreateView reads this flag on the next view creation to decide whether to show
        // activeAlertDialog again.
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
            // Stored in a static field so the static backPressed can reach it; each later attach
            // replaces it.
            mCallback = (RemoteControlFragment.OnBackButtonPushedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnBackButtonPushedListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ServiceStructures.unregisterToItemWasSelectedAtFaqScreenCallback(null);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (D) {
            Log.d(TAG, "onCreateView +++");
        }
        SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_FAQ);
        // Registers this instance as the receiver of onItemWasSelectedAtFaqScreen calls from
        // ServiceStructures.
        ServiceStructures.registerToItemWasSelectedAtFaqScreenCallback(this);
        ServiceStructures.setFragmentSettingsFAQWasLunched(true);
        View view = screenSetup(inflater, container);
        //Change the local according to latest locale selection
        AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());
        // Runs after the locale change, so the title and every FAQ string come from the selected
        // language's resources.
        initViews(view);
        // After a saved state, re-show the dialog the previous view had and clear the flag so
        // later view creations do not show it again.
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

        // Inflating through a copy of the inflater wrapped in AppTheme gives the views that theme
        // whatever the activity's theme is; both orientation branches inflate the same layout and
        // differ only in their debug log.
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
        title.setText(R.string.troubleshooting_settings_faq_category_button);
        // LinearLayoutManager gives a single vertical list; scrolling to position 0 with offset 0
        // starts it at the first question.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        llm.scrollToPositionWithOffset(0, 0);
        recyclerView.setLayoutManager(llm);

        // Data is built before the adapter so the new adapter receives the filled list.
        initializeData();
        initializeAdapter();
        //hide keyboard
        InputMethodManager imm = (InputMethodManager) SettersAndGetters.getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard through this view's window token, only when an input method is
        // active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initializeData() {

        // Clearing first matters because the retained instance keeps faqItems across view
        // recreations; without it each rotation would append another seven or nine items.
        if (faqItems == null) {
            faqItems = new ArrayList<FAQItem>();
        }
        faqItems.clear();

        addFAQItem(R.string.faq_settings_question_1, R.drawable.ic_add_black, R.string.faq_settings_answer_1, R.drawable.ic_remove_black);
        addFAQItem(R.string.faq_settings_question_2, R.drawable.ic_add_black, R.string.faq_settings_answer_2, R.drawable.ic_remove_black);
        addFAQItem(R.string.faq_settings_question_3, R.drawable.ic_add_black, R.string.faq_settings_answer_3, R.drawable.ic_remove_black);
        addFAQItem(R.string.faq_settings_question_4, R.drawable.ic_add_black, R.string.faq_settings_answer_4, R.drawable.ic_remove_black);
        addFAQItem(R.string.faq_settings_question_5, R.drawable.ic_add_black, R.string.faq_settings_answer_5, R.drawable.ic_remove_black);
        addFAQItem(R.string.faq_settings_question_6, R.drawable.ic_add_black, R.string.faq_settings_answer_6, R.drawable.ic_remove_black);
        addFAQItem(R.string.faq_settings_question_7, R.drawable.ic_add_black, R.string.faq_settings_answer_7, R.drawable.ic_remove_black);
        // Questions 8 and 9 are added only for FREECOM2, FREECOM4 and SMARTH, or for PACKTALK and
        // SMARTPACK when the matching 2.5 flag is set; e.g. a PACKTALK with getIs_packtalk_2_5()
        // false gets seven items, with it true nine.
        if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2 || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4 || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH || (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIs_packtalk_2_5()) || (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK && SettersAndGetters.getIs_smartpack_2_5())){
            addFAQItem(R.string.faq_settings_question_8, R.drawable.ic_add_black, R.string.faq_settings_answer_8, R.drawable.ic_remove_black);
            addFAQItem(R.string.faq_settings_question_9, R.drawable.ic_add_black, R.string.faq_settings_answer_9, R.drawable.ic_remove_black);
        }
        // On a rebuild the adapter from the previous view still exists, so it is notified of the
        // new contents; initializeAdapter then replaces it.
        if (adapter != null)
            adapter.notifyDataSetChanged();

        // Hands the finished list to the MyModel singleton.
        MyModel.getInstance().setFaqItems(faqItems);
    }


    /**
     * Builds one FAQItem from two string ids and two drawable ids: the strings are resolved now
     * through the activity's resources, and each drawable is wrapped in a new ImageView; needs an
     * attached activity, since getActivity() is used for both.
     */
    private void addFAQItem(int questionTitle_resId, int questionPicture, int answerTiile_resId, int answerPicture) {

        FAQItem troubleshootingItem = new FAQItem();

        troubleshootingItem.setQuestionTitle(getActivity().getResources().getString(questionTitle_resId));

        ImageView civ = new ImageView(getActivity());
        civ.setImageResource(questionPicture);
        troubleshootingItem.setQuestionPicture(civ);

        troubleshootingItem.setAnswerTitle(getActivity().getResources().getString(answerTiile_resId));

        ImageView aiv = new ImageView(getActivity());
        aiv.setImageResource(answerPicture);
        troubleshootingItem.setAnswerPicture(aiv);


        faqItems.add(troubleshootingItem);


    }

    private void initializeAdapter() {

        // A new adapter per view creation, bound to the faqItems list.
        adapter = new FAQRecycleViewAdapter(faqItems);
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
     * Static so callers can request back navigation without an instance; it asks the attached
     * activity to go from the FAQ to the settings category screen.
     */
    public static void backPressed() {
        if (D) {
            Log.d(TAG, "backPressed");
        }
        mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS, FragmentManagerLogic.FRAGMENT_SETTINGS_FAQ);
    }

    @Override
    public void onItemWasSelectedAtFaqScreen() {
        ServiceStructures.getCurrentFaqItem();
    }

}
