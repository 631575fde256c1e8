package com.weldetro.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.cardoremotecontrol.StatisticsModel;
import com.weldetro.server.HeadSetStatistics;
import com.weldetro.server.HttpClient;
import com.weldetro.server.JsonUtil;

/**
 * Posts one headset statistics record to the server and stores in shared preferences whether any
 * statistics are still waiting to be sent. Call init before run.
 */
public class HeadSetStatisticsCommand implements Runnable
{

	// constants
	private static final String TAG = "Send HS statistics to server";
	private static final boolean D = Debug.DEBUG_SEND_HS_STATISTICS_TO_SERVER;
	private static final String RESPONE_OK_STRING = "response_code";

	// global variables
	HeadSetStatistics myHeadSetStatistics;
	int statisticsIndex;
	SharedPreferences registerCheck;
	SharedPreferences.Editor editor;
	
	// -------------------------------------------------------------------------------------------------------------------------------------- //

	// Constructor
	public HeadSetStatisticsCommand()
	{
		// initiate register preferences
		registerCheck = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Activity.MODE_PRIVATE);
		editor = registerCheck.edit();
	}

	// Init with the headset statistics to send and their index in the model
	public void init(HeadSetStatistics headSetStatistics, int index)
	{
		this.myHeadSetStatistics = headSetStatistics;
		this.statisticsIndex = index;
	}

	// thread
	@Override
	public void run()
	{
		HttpClient myServerConnector = new HttpClient();
		
		// Send headset statistics to server
		String responseFromServer = myServerConnector.postJsonData(JsonUtil.toJSon(myHeadSetStatistics), false, true, false, false, false, false);

		if (responseFromServer != null)
		{
			// Success is judged only by the reply text containing "response_code". A null reply,
			// or a reply without that text, leaves register_send_key true and keeps the record in
			// the model.
			if (responseFromServer.contains(RESPONE_OK_STRING))
			{
				if (D)
					Log.d(TAG, "---> contains");

				// check if batch list is empty now
				if (StatisticsModel.getStatisticsModel().getHsStatisticsList().size() > 1)
				{
					// The size is read before the delete, so a size above 1 means other records
					// remain after this one is removed.
					editor.putBoolean("register_send_key", true);
				}
				else
				{
					editor.putBoolean("register_send_key", false);
				}

				// delete the headset statistics from model
				StatisticsModel.getStatisticsModel().deleteHsStatistics(myHeadSetStatistics.getData().getDeviceStatistics(), statisticsIndex);

				// save changes
				editor.commit();
			}
			else
			{
				if (D)
					Log.d(TAG, "---> NOT contains");

				// mark statistics as still pending
				editor.putBoolean("register_send_key", true);

				// save changes
				editor.commit();
			}
		}
		else
		{
			if (D)
				Log.d(TAG, "---> NOT contains");

			// mark statistics as still pending
			editor.putBoolean("register_send_key", true);

			// save changes
			editor.commit();
		}
	}
}
