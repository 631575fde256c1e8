/*
 * Keeps a rolling list of headset statistics records as one JSON array in a private
 * SharedPreferences file. Each change (append, null-out by index, strip nulls) runs on a single
 * background thread as a read, parse, modify, serialize and commit cycle, and also sets the
 * register_send_key flag to true. Reads parse the stored array on the caller's thread. Deleting
 * only blanks a slot, so the indexes of other records stay stable until the null-stripping pass
 * compacts the list.
 */
package com.weldetro.cardoremotecontrol;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldetro.server.HeadSetStatistics;
import com.weldetro.structures.ServiceStructures;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatisticsModel
{
    private SharedPreferences sharedpref;
    private SharedPreferences.Editor editor;
    /**
     * Created lazily on the first call to getStatisticsModel and then shared by every caller.
     */
    private static StatisticsModel instance = null;
    private Gson gson;
    private Type listType;
    private ExecutorService executorService;

    private StatisticsModel()
    {
        sharedpref = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        editor = sharedpref.edit();
        gson = new Gson();
        // Gson needs the full generic list type captured here, since a plain List class token
        // would lose the element type.
        listType = new TypeToken<ArrayList<HeadSetStatistics.DeviceStatistics>>() {}.getType();
        // One worker thread runs the queued edits one after another in submission order, so two
        // read-modify-write cycles never overlap.
        executorService = Executors.newSingleThreadExecutor();
    }

    public static StatisticsModel getStatisticsModel()
    {
        if(instance == null)
        {
            instance = new StatisticsModel();
        }

        return instance;
    }

    public void addHsStatistics(final HeadSetStatistics.DeviceStatistics hsStatistics)
    {
        executorService.execute(new Runnable()
        {
            @Override
            public void run()
            {
                String json = sharedpref.getString("hs_statistics_array", "");
                // A missing key yields the empty default, which Gson parses to null; the check
                // below turns that into an empty list.
                List<HeadSetStatistics.DeviceStatistics> deviceStatisticsArray = gson.fromJson(json, listType);

                if(deviceStatisticsArray == null)
                {
                    deviceStatisticsArray = new ArrayList<>();
                }

                // Caps the history: with 31 stored records the oldest (index 0) is dropped before
                // appending, so the count stays at 31.
                if(deviceStatisticsArray.size() > 30)
                {
                    deviceStatisticsArray.remove(0);
                }

                deviceStatisticsArray.add(hsStatistics);

                String jsonFullList = gson.toJson(deviceStatisticsArray);

                editor.putString("hs_statistics_array", jsonFullList);
                //have update on hs_statistic --> registerSendKey = true
                editor.putBoolean("register_send_key", true);
                // commit writes synchronously, which runs here on the executor thread rather than
                // on the caller's.
                editor.commit();

            }
        });
    }

    public void deleteHsStatistics(final HeadSetStatistics.DeviceStatistics hsStatistics , final int statisticsIndex)
    {
        executorService.execute(new Runnable()
        {
            @Override
            public void run()
            {
                String json = sharedpref.getString("hs_statistics_array", "");
                List<HeadSetStatistics.DeviceStatistics> deviceStatisticsArray = gson.fromJson(json, listType);

                if(deviceStatisticsArray == null)
                {
                    deviceStatisticsArray = new ArrayList<>();
                }

                // The slot is set to null instead of removed, so later indexes keep pointing at
                // the same records; statisticsIndex must lie within the stored list, as set
                // requires.
                deviceStatisticsArray.set(statisticsIndex, null);

                String jsonFullList = gson.toJson(deviceStatisticsArray);

                editor.putString("hs_statistics_array", jsonFullList);
                //have update on hs_statistic --> registerSendKey = true
                editor.putBoolean("register_send_key", true);
                editor.commit();

            }
        });
    }

    public void clearHsStatisticsFromNullObjects()
    {
        executorService.execute(new Runnable()
        {
            @Override
            public void run()
            {
                String json = sharedpref.getString("hs_statistics_array", "");
                List<HeadSetStatistics.DeviceStatistics> deviceStatisticsArray = gson.fromJson(json, listType);

                if(deviceStatisticsArray == null)
                {
                    deviceStatisticsArray = new ArrayList<>();
                }

                // Walking from the end keeps removals from shifting entries not yet visited; for
                // example, [A, null, null] drops index 2 and then index 1.
                for(int i = deviceStatisticsArray.size() - 1; i >= 0; i--)
                {
                    if(deviceStatisticsArray.get(i) == null)
                    {
                        deviceStatisticsArray.remove(i);
                    }
                }

                String jsonFullList = gson.toJson(deviceStatisticsArray);

                editor.putString("hs_statistics_array", jsonFullList);
                //have update on hs_statistic --> registerSendKey = true
                editor.putBoolean("register_send_key", true);
                editor.commit();

                // Raised only after the compacted list is committed, signalling that the clear
                // pass has finished.
                ServiceStructures.setClearStatistics_list_status(1);

            }
        });
    }

    public List<HeadSetStatistics.DeviceStatistics> getHsStatisticsList()
    {
        // Reads on the caller's thread, so edits still queued on the executor are not yet visible
        // in the result.
        String hsStatisticsJson = sharedpref.getString("hs_statistics_array", "");
        List<HeadSetStatistics.DeviceStatistics> deviceStatisticsList = gson.fromJson(hsStatisticsJson, listType);

        if(deviceStatisticsList == null)
        {
            deviceStatisticsList = new ArrayList<>();
        }

        return deviceStatisticsList;
    }

}
