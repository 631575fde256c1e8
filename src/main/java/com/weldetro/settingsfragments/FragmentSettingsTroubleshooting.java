/*
 * Shows the troubleshooting menu as a list and turns a row tap into a screen change or a support
 * email. onCreateView registers this fragment with ServiceStructures as the selection callback,
 * inflates the layout, then fills troubleshootingItems before wrapping it in the adapter. When a
 * row is tapped, onItemWasSelectedAtTroubleshootingScreen reads the chosen index from
 * ServiceStructures and maps it to a row meaning, which depends on SettersAndGetters.isNeworOLd.
 * onSaveInstanceState, onCreateView and onStop share the static oriantaion_happened flag and
 * activeAlertDialog so a dialog can be shown again after the view is rebuilt.
 */
package com.weldetro.settingsfragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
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

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customobjects.TroubleshootingItem;
import com.weldetro.customobjects.TroubleshootingRecycleViewAdapter;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.weldetro.utils.ItemWasSelectedAtTroubleshootingScreenCallback;
import com.cardoapps.smartset.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentSettingsTroubleshooting extends Fragment implements ItemWasSelectedAtTroubleshootingScreenCallback
{
    private static final boolean	D				= Debug.DEBUG_FRAGMENT_SETTINGS_TROUBLESHOOTING;
    private static final String		TAG				= "Fragment Settings troubleshooting";

    /** Change indicators */
    public static boolean oriantaion_happened = false;
    /**
     * Static, so it outlives any one instance. onStop dismisses it but keeps the reference,
     * onCreateView shows it again when oriantaion_happened is set, and onDestroy clears it.
     */
    public static AlertDialog activeAlertDialog;
    
	//members
	private RecyclerView recyclerView;
	/**
	 * Rows in display order. Their positions must match the index that ServiceStructures reports
	 * on selection, so the order set in initializeData matters.
	 */
	private List<TroubleshootingItem> troubleshootingItems = new ArrayList<TroubleshootingItem>();
	private TroubleshootingRecycleViewAdapter adapter;
	/**
	 * Request code passed with the support email intent to startActivityForResult.
	 */
	private final int MAIN_ACTIVITY_REQUEST_SUPPORT = 0;

	
	/**
	 * Row positions when the FAQ row is present. When isNeworOLd is 0 the FAQ row is left out and
	 * every later row moves up one, which is why the selection handler checks isNeworOLd again.
	 */
	private static final int FAQItem = 0;
	private static final int supportItem = 1;
	private static final int feedbackItem = 2;

	
	
	@Override public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    if(D) Log.d(TAG, "onCreate +++");

	    // set retain instance
		setRetainInstance(true);

	}

	@Override public void onStart() 
	{
	    if(D) Log.d(TAG, "onStart +++");
	    super.onStart();
	}
	
	@Override public void onResume()
	{
        if(D) Log.d(TAG, "onResume +++");
	    super.onResume();
	}
	
	@Override public void onPause()
	{
		if(D) Log.d(TAG, "onPause ---");
		super.onPause();
	}

	@Override public void onStop()
	{
		if(D) Log.d(TAG, "onStop ---");

        // Dismissed without clearing the reference, so onCreateView can show the same dialog after
        // the view is rebuilt.
        if (activeAlertDialog != null)
        {
        	activeAlertDialog.dismiss();
        }

        super.onStop();
	}

	@Override public void onDestroy()
	{
		if(D) Log.d(TAG, "onDestroy ---");
		activeAlertDialog = null;
		super.onDestroy();
	}

	@Override public void onSaveInstanceState(Bundle outState)
	{
		if(D) Log.d(TAG, "onSaveInstanceState ---");
		// onCreateView reads this flag and then resets it, so the dialog is shown again only once
		// for each save.
		oriantaion_happened = true;
	    super.onSaveInstanceState(outState);
	}
	
	@Override public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
	}

	@Override public void onDestroyView()
	{
		super.onDestroyView();
        ServiceStructures.unregisterToItemWasSelectedAtTroubleshootingScreenCallback(null);
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		if(D) Log.d(TAG, "onCreateView +++");
		// hold current active general fragment number
		SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_TROUBLESHOOTING);
		
		// The callback indexes troubleshootingItems, which is filled later in this method by
		// initViews, so a selection must not arrive before onCreateView finishes.
		ServiceStructures.registerToItemWasSelectedAtTroubleshootingScreenCallback(this);

		// set layout
		View view = screenSetup(inflater, container);       
      
		// set locale (language) of the app
		AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());
		
		// init views
	    initViews(view);

	    // if there's an active alert notify - pop it up again.
        if(oriantaion_happened)
        {
        	if(activeAlertDialog != null)
        		activeAlertDialog.show();
        	oriantaion_happened = false;
        }
	    
	    // log the current screen name
	    updateGoogleAnalytics();
	    return view; 
	}
	
	/**
	 * Inflate new layout on the main screen
	 * 
	 * @return inflate view
	 */
	private View screenSetup(LayoutInflater inflater, ViewGroup container)
	{
		if(D) Log.d(TAG, "screenSetup");
		LayoutInflater 	temp_inflater;
	    ContextThemeWrapper themedContext = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
	    // Cloning the inflater with the AppTheme wrapper gives the inflated views that theme
	    // whatever theme the activity uses.
	    temp_inflater = inflater.cloneInContext(themedContext);

		// checking orientation state
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {  
			if(D) Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
			// Both orientation branches inflate the same layout resource.
			return temp_inflater.inflate(R.layout.fragment_settings_troubleshooting_layout, container, false);
        }
	    else 	  //Configuration.ORIENTATION_PORTRAIT
	    {  
	    	if(D) Log.d(TAG, "---> ORIENTATION_PORTRAIT");
            return temp_inflater.inflate(R.layout.fragment_settings_troubleshooting_layout, container, false);
        }
	}

	/**
	 * Init the views in the new layout of the main screen
	 * 
	 * @param view
	 */
	private void initViews(View view)
	{
	    if (D) Log.d(TAG, "initViews");
		// find views ids by the R							 						
	    recyclerView = (RecyclerView) view.findViewById(R.id.troubleshootingRecycleView);

	    // use a linear layout manager
	    LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
	    // Asks for the first row at offset 0. This takes effect on the next layout pass, after the
	    // adapter is attached below.
	    llm.scrollToPositionWithOffset(0, 0);
	    
	    recyclerView.setLayoutManager(llm);

	    // Data comes first because initializeAdapter hands the list to the new adapter, which then
	    // shows its contents.
	    initializeData();
	    initializeAdapter();
	}
	
	/**
	 * init data - create the items of the troubleshooting
	 */
	private void initializeData()
	{
		// With setRetainInstance the same instance is reused when the view is rebuilt, so
		// onCreateView runs again on the existing list.
		if(troubleshootingItems == null)
		{
			troubleshootingItems = new ArrayList<TroubleshootingItem>();
		}
		// Clearing first keeps rows from piling up. Without it, a second onCreateView would show
		// six rows instead of three.
		troubleshootingItems.clear();
		
		// Nonzero gives three rows: FAQ at 0, support at 1, feedback at 2. Zero gives two rows:
		// support at 0, feedback at 1.
		if(SettersAndGetters.isNeworOLd != 0)
		{
			int categoryTitle = R.string.troubleshooting_settings_faq_category_title;
			int categoryImage = R.drawable.troubleshooting_question_and_answers_settings_icon;
			addTroubleshootingCategory(categoryTitle, categoryImage);
		}
		
		int categoryTitle = R.string.troubleshooting_settings_support_category_title;
		int categoryImage = R.drawable.troubleshooting_support_settings_icon;
		addTroubleshootingCategory(categoryTitle, categoryImage);
		
		categoryTitle = R.string.troubleshooting_settings_feedback_category_title;
		categoryImage = R.drawable.troubleshooting_feedback_settings_icon;
		addTroubleshootingCategory(categoryTitle, categoryImage);
		
	}
	
	/**
	 * Add category with title and image to the troubleshooting items
	 */
	private void addTroubleshootingCategory(int titleId, int pictureId)
	{	
		final TroubleshootingItem item = new TroubleshootingItem();
		Resources res = getActivity().getResources();

		item.setCategoryTitle(res.getString(titleId));
		
		// The icon is kept as an ImageView built with the activity context, not as a resource id,
		// and the item holds on to it.
		final ImageView imageView = new ImageView(getActivity());
		imageView.setImageResource(pictureId);
		item.setCategoryPicture(imageView);
		
		troubleshootingItems.add(item);
	}
	
	/**
	 * set the adapter that will bind the data into the recycler view
	 */
    private void initializeAdapter()
    {
    	adapter = new TroubleshootingRecycleViewAdapter(troubleshootingItems);
        recyclerView.setAdapter(adapter);
    }

    
    /**
	 * log the current screen name
	 **/
    private void updateGoogleAnalytics()
    {
      AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();
	      // Only logs the screen tag and the device display name.
	      Log.i(TAG, "Setting screen name: " + TAG + " " + SettersAndGetters.getDisplayName());
    }

	@Override
	public void onItemWasSelectedAtTroubleshootingScreen() 
	{
		// The index comes from ServiceStructures, not from the adapter. get throws
		// IndexOutOfBoundsException if it is not below the row count, which is 3 or 2.
		int currentItem = ServiceStructures.getCurrentTroubleshootingItem();
		
		TroubleshootingItem item = troubleshootingItems.get(currentItem);
		
		switch (currentItem) 
		{
			// Example: with isNeworOLd 0 and index 0, the row is support, so the mail intent is
			// sent. With a nonzero value, index 0 opens FAQ.
			case FAQItem:
				if(SettersAndGetters.isNeworOLd != 0)
				{
					// Records this screen as the one FAQ was opened from, before the FAQ fragment
					// replaces this one.
					MyModel.getInstance().setLastFragmentBeforeFAQWasLunched(FragmentManagerLogic.FRAGMENT_SETTINGS_TROUBLESHOOTING);
					openFAQScreen();
				}
				else
					sendSupportMail();
				break;
			// Index 1 is support when the FAQ row is present. Otherwise it is feedback, because
			// support has moved up to index 0.
			case supportItem:
				if(SettersAndGetters.isNeworOLd != 0)
				{
					sendSupportMail();
				}
				else
				{
					openFeedbackScreen();
				}
				break;
			case feedbackItem:
				openFeedbackScreen();
				break;
			default:
				break;
		}
	}
	
	/**
	 * open the feedback screen
	 */
	private void openFeedbackScreen()
	{
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment fragmentSettingsFeedback = new FragmentSettingsFeedback();
		// Replaces whatever is in content_frame, and nothing is added to the back stack. commit
		// schedules the change rather than running it right away.
		fragmentTransaction.replace(R.id.content_frame, fragmentSettingsFeedback);
		fragmentTransaction.commit();
	}
	
	/**
	 * open the FAQ screen
	 */
	private void openFAQScreen()
	{
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Fragment fragmentSettingsFAQ = new FragmentSettingsFAQ();
			fragmentTransaction.replace(R.id.content_frame, fragmentSettingsFAQ);
			fragmentTransaction.commit();
	}

	private void sendSupportMail()
	{
	  	if(D) Log.d(TAG, "supportMail");
	  	// Builds an ACTION_SEND intent addressed to the support address and subject taken from
	  	// resources.
	  	Intent i = new Intent(Intent.ACTION_SEND);
	  	i.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.support_mail_to)});
	  	i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.support_subject));
	  	i.setType("plain/text");
	    // The body collects app version, chosen app language, device model, OS release and device
	    // display name, followed by a marker line from resources.
	    i.putExtra(Intent.EXTRA_TEXT, 
	    		"Version : " +  AppUtils.getVersionName(SettersAndGetters.getApplicationContext().getPackageManager(), SettersAndGetters.getApplicationContext().getPackageName())+
	    		"\n Locale : " + getResources().getString(SettersAndGetters.getAppLanguageStringId())+
	    		"\n Mobile Device : " + Build.MODEL +
	    		"\n OSVersion: " + android.os.Build.VERSION.RELEASE +
	    		"\n Cardo Device: " + SettersAndGetters.getDisplayName() +
	    		"\n\n ### " + getResources().getString(R.string.dont_write_below) + " ###");	    	
	    startActivityForResult(i, MAIN_ACTIVITY_REQUEST_SUPPORT);    
	}



}
