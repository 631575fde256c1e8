package com.weldetro.settingsfragments;

import android.app.Activity;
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
import android.widget.TextView;

import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customobjects.FAQItem;
import com.weldetro.customobjects.FAQRecycleViewAdapter;
import com.weldetro.remotecontrolfragments.RemoteControlFragment;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Retained screen that lists the FAQ items MyModel returns for the current query. It reuses the
 * troubleshooting layout and overwrites its title.
 */
public class FragmentSettingsSearchResults extends Fragment
{
    private static final boolean	D								= Debug.DEBUG_FRAGMENT_SETTINGS_SEARCH_RESULT;
    private static final String		TAG								= "Fragment Settings Search Results";

    /**
     * Static because backPressed is static. It is set in onAttach and cleared in onDetach, so
     * calling backPressed while no activity is attached throws a NullPointerException.
     */
    private static RemoteControlFragment.OnBackButtonPushedListener mCallback;

    /** Change indicators */
    public static boolean oriantaion_happened = false;
    /**
     * Shared by all instances. onStop dismisses it, and onCreateView shows it again after
     * onSaveInstanceState has run. onDestroy clears it, and a retained fragment skips onDestroy on
     * rotation, so the reference survives that.
     */
    public static AlertDialog activeAlertDialog;
    
	//members
	private TextView title;
	private RecyclerView recyclerView;
	private List<FAQItem> faqItems = new ArrayList<FAQItem>();
	private FAQRecycleViewAdapter adapter;
	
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

        // The dialog is dismissed but kept, so the next onCreateView can show the same dialog
        // again.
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
		oriantaion_happened = true;
	    super.onSaveInstanceState(outState);
	}

	
	@Override public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		if(D) Log.d(TAG, "onAttach");
		try 
		{
            mCallback = (RemoteControlFragment.OnBackButtonPushedListener) activity;
        } 
		catch (ClassCastException e) 
        {
            // The host activity must implement OnBackButtonPushedListener. The new exception names
            // the activity that does not.
            throw new ClassCastException(activity.toString() + " must implement OnBackButtonPushedListener");
        }
	}

	@Override public void onDetach()
	{
		if(D) Log.d(TAG, "onDetach");
		mCallback = null;
		super.onDetach();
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
		SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_SEARCH_RESULT);
		
		// set layout
		View view = screenSetup(inflater, container);       
      
		// set locale (language) of the app
		AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());
		
		// init views
	    initViews(view);

	    // if there's an active alert notify - pop it up again.
        if(oriantaion_happened)
        {
        	// Only onSaveInstanceState sets the flag. Resetting it means the dialog is shown again
        	// once, not on every later view creation.
        	if(activeAlertDialog != null)
        		activeAlertDialog.show();
        	oriantaion_happened = false;
        }
	    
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
	    // The inflater is cloned with AppTheme so the views take that theme whatever the
	    // inflater's own context is.
	    ContextThemeWrapper themedContext = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
	    temp_inflater = inflater.cloneInContext(themedContext);

		// checking orientation state
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {  
			if(D) Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
			// Both orientations inflate the same layout; only the log line differs.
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
		title = (TextView)view.findViewById(R.id.troubleshooting_title);				    						
	    recyclerView = (RecyclerView) view.findViewById(R.id.troubleshootingRecycleView);

	    // The layout belongs to the troubleshooting screen, so its title is replaced here.
	    title.setText(R.string.search_results_settings_title);

	    // use a linear layout manager
	    LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
	    llm.scrollToPositionWithOffset(0, 0);
	    
	    recyclerView.setLayoutManager(llm);

	    // The adapter must exist before initializeData so the notify has a target. The null check
	    // there covers the reverse order.
	    initializeAdapter();
	    initializeData();
	}
	
	/**
	 * init data - get the items of the faq from the model class
	 */
	private void initializeData()
	{
		MyModel.getInstance().getItemsWithQuery();
		if(adapter != null)
	     	adapter.notifyDataSetChanged();
	}
	
	/**
	 * set the adapter that will bind the data into the recycler view
	 */
    private void initializeAdapter()
    {
        adapter = new FAQRecycleViewAdapter(MyModel.getInstance().getItemsWithQuery());
        recyclerView.setAdapter(adapter);
    }
    
    /** 
     * this function responsible to handle when pressing back Button
     **/
    public static void backPressed()
    {			
    	// The host receives 22 for both arguments, the same value onCreateView stores as the
    	// active fragment.
    	if(D) Log.d(TAG, "backPressed");
    	
	    // notify the host activity that a back button pushed
        mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_SETTINGS_SEARCH_RESULT, FragmentManagerLogic.FRAGMENT_SETTINGS_SEARCH_RESULT);
    }
    
    /**
	 * no screen tracking is done for this screen
	 **/
    private void updateGoogleAnalytics()
    {
    }

}
