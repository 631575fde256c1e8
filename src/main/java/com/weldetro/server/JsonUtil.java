package com.weldetro.server;

import android.util.Log;

import com.weldetro.utils.Debug;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create Json String files to send to the API's server.
 *
 */
public class JsonUtil {

    private static final String TAG = "Json Util";
    private static final boolean D = Debug.DEBUG_SERVER_JSON_UTIL;

    private static final String SPECIAL_KEY_DEFUALT = "default";
    private static final String SHA1_KEY = "SHA1_KEY_PLACEHOLDER";

    // This Key should change its value every time
    // and should be use as salted data to the JSON & SHA1
    private static String special_key = SPECIAL_KEY_DEFUALT;

    /**
     * Change the special key according to mobile serial number.
     *
     * @param info - person info
     * @return - java JSON format
     */
    public static String toJSon(PersonInfo info) {
        if (D) Log.d(TAG, "toJSon");

        // Update the new key
        initNewSpecialKey(info.getData().getUserData().getMobileID());

        try {
            if (D) Log.d(TAG, "---> toJSon success");

            // Create java JSON object
            JSONObject obj = new JSONObject();

            // Add values to the JSON
            JSONObject jsonUser = new JSONObject();
            jsonUser.put("smartphone_id", info.getData().getUserData().getMobileID());
            jsonUser.put("app_sig", info.getData().getUserData().getAppSignature());
            jsonUser.put("app_ver", info.getData().getUserData().getAppVersion());
            jsonUser.put("email", info.getData().getUserData().getUserEmail());
            if (D) Log.d(TAG, "---> jsonUser - " + jsonUser.toString());

            JSONObject jsonHeadset = new JSONObject();
            PersonInfo.Headset[] headsets = info.getData().getHeadsetData();
            jsonHeadset.put("serial_number", headsets[0].getHsSerialNum());
            jsonHeadset.put("fw_common_ver", info.getData().getHeadsetData()[0].getFirmwareVersion());
            if (D) Log.d(TAG, "---> jsonHeadset - " + jsonHeadset.toString());

            JSONArray headsetData = new JSONArray();
            PersonInfo.Headset[] headsetArray = info.getData().getHeadsetData();
            for (int i = 0; i < (headsetArray).length; i++) {
                JSONObject jsonHeadsetObj = new JSONObject();
                jsonHeadsetObj.put("serial_number", headsetArray[i].getHsSerialNum());
                jsonHeadsetObj.put("fw_common_ver", headsetArray[i].getFirmwareVersion());
                headsetData.put(jsonHeadsetObj);
                if (D) Log.d(TAG, "---> jsonHeadset - " + jsonHeadsetObj.toString());
            }

            JSONObject data = new JSONObject();
            data.put("user", jsonUser);
            data.put("headset", headsetData);
            obj.put("data", data);
            if (D) Log.d(TAG, "---> data - " + data.toString());

            // Create the special key for the verification
            String verification;
            try {
                if (D) Log.d(TAG, "---> verification success");
                verification = ConvertSHA1.SHA1(special_key + SHA1_KEY);
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                if (D) Log.d(TAG, "---> verification fail");
                e.printStackTrace();
                verification = "failed";
            }
            obj.put("verification", verification);

            return obj.toString(); // return the JSON string
        } catch (JSONException e) {
            if (D) Log.d(TAG, "---> toJSon fail");
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Create Json String statistic data.
     *
     * @param obj - HS statistic data
     * @return - java JSON format
     */
    public static String toJSon(HeadSetStatistics obj) {
        if (D) Log.d(TAG, "toJSon");

        // Update the new key
        initNewSpecialKey(obj.getData().getDeviceStatistics().getStats_data());

        try {
            if (D) Log.d(TAG, "---> toJSon success");

            // Create java JSON object
            JSONObject j_obj = new JSONObject();

            // Add values to the JSON
            JSONObject jsonHistory = new JSONObject();
            jsonHistory.put("app_ver", obj.getData().getDeviceStatistics().getApp_ver());
            jsonHistory.put("app_sig", obj.getData().getDeviceStatistics().getApp_sig());
            jsonHistory.put("serial_number", obj.getData().getDeviceStatistics().getSerial_number());
            jsonHistory.put("fw_csr_ver", obj.getData().getDeviceStatistics().getFw_csr_ver());
            jsonHistory.put("device_type", obj.getData().getDeviceStatistics().getDevice_type());
            jsonHistory.put("stats_date", obj.getData().getDeviceStatistics().getStats_date());
            jsonHistory.put("stats_time", obj.getData().getDeviceStatistics().getStats_time());
            jsonHistory.put("stats_data", obj.getData().getDeviceStatistics().getStats_data());
            if (D) Log.d(TAG, "---> history - " + jsonHistory.toString());

            JSONObject data = new JSONObject();
            data.put("history", jsonHistory);
            j_obj.put("data", data);
            if (D) Log.d(TAG, "---> data - " + data.toString());

            // Create the special key for the verification
            String verification;
            try {
                if (D) Log.d(TAG, "---> verification success");
                verification = ConvertSHA1.SHA1(special_key + SHA1_KEY);

            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                if (D) Log.d(TAG, "---> verification fail");
                e.printStackTrace();
                verification = "failed";
            }
            j_obj.put("verification", verification);

            return j_obj.toString(); // return the JSON string
        } catch (JSONException e) {
            if (D) Log.d(TAG, "---> toJSon fail");
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Change the new special key.
     *
     * @param statisticsData - value to use as the new special key
     */
    private static void initNewSpecialKey(String statisticsData) {
        if (D) Log.d(TAG, "initNewSpecialKey");
        special_key = statisticsData; // Update & save the special key
    }

    /**
     * Create Json String of new speed dial msg to be sent.
     *
     * @param serialNumber     - serial number
     * @param speedDialMessage - speed dial message
     * @return - java JSON format
     */
    public static String toJSonWriteSpeedDial(String serialNumber, String speedDialMessage) {

        if (D) Log.d(TAG, "toJSonSoftwareVersion");

        // Create new key each time the json called.
        initSpecialKey();

        try {

            if (D) Log.d(TAG, "---> toJSon success");

            // Create java JSON object
            JSONObject obj = new JSONObject();

            // Add values to the JSON
            obj.put("serialNumber", serialNumber);
            obj.put("speedDialNumber", speedDialMessage);
            obj.put("key", special_key); // Add the special key to the json object

            // Create the special key for the verification
            String verification;
            try {
                if (D) Log.d(TAG, "---> verification success");
                verification = ConvertSHA1.SHA1(special_key + SHA1_KEY);

            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                if (D) Log.d(TAG, "---> verification fail");
                e.printStackTrace();
                verification = "failed";
            }
            obj.put("verification", verification);

            return obj.toString(); // return the JSON string
        } catch (JSONException e) {
            if (D) Log.d(TAG, "---> toJSon fail");
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Create Json String of speed dial msg to be send.
     *
     * @param serialNumber - serial number
     * @return - java JSON format
     */
    public static String toJSonReadSpeedDial(String serialNumber) {

        if (D) Log.d(TAG, "toJSonSoftwareVersion");

        // Create new key each time the json called.
        initSpecialKey();

        try {

            if (D) Log.d(TAG, "---> toJSon success");

            // Create java JSON object
            JSONObject obj = new JSONObject();

            // Add values to the JSON
            obj.put("serialNumber", serialNumber);
            obj.put("key", special_key); // Add the special key to the json object

            // Create the special key for the verification
            String verification;
            try {
                if (D) Log.d(TAG, "---> verification success");
                verification = ConvertSHA1.SHA1(special_key + SHA1_KEY);

            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                if (D) Log.d(TAG, "---> verification fail");
                e.printStackTrace();
                verification = "failed";
            }
            obj.put("verification", verification);

            return obj.toString(); // return the JSON string
        } catch (JSONException e) {
            if (D) Log.d(TAG, "---> toJSon fail");
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Create Json String to be sent to ask the server about
     * a new version of the app.
     *
     * @return - java JSON format
     */
    public static String toJSonSoftwareVersion() {

        if (D) Log.d(TAG, "toJSonSoftwareVersion");

        // Create new key each time the json called.
        initSpecialKey();

        try {

            if (D) Log.d(TAG, "---> toJSon success");

            // Create java JSON object
            JSONObject obj = new JSONObject();

            // Add values to the JSON
            obj.put("key", special_key); // Add the special key to the json object

            // Create the special key for the verification
            String verification;
            try {
                if (D) Log.d(TAG, "---> verification success");
                verification = ConvertSHA1.SHA1(special_key + SHA1_KEY);

            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                if (D) Log.d(TAG, "---> verification fail");
                e.printStackTrace();
                verification = "failed";
            }
            obj.put("verification", verification);

            return obj.toString(); // return the JSON string
        } catch (JSONException e) {
            if (D) Log.d(TAG, "---> toJSon fail");
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Generate new key.
     */
    private static void initSpecialKey() {
        if (D) Log.d(TAG, "initSpecialKey");

        // Get the time stamp
        String new_key;
        DateFormat df = new SimpleDateFormat("ddMMyyyyhhmmss", Locale.US);
        new_key = df.format(new Date());

        // Append the current time in seconds
        new_key += Long.valueOf(System.currentTimeMillis() / 1000).toString();

        if (D) Log.d(TAG, "---> new_key : " + new_key);

        special_key = new_key; // Update & save the special key
    }

    /**
     * @param obj - quick guide request data
     * @return - java JSON format
     */
    public static String toJSon(QuickGuideData obj) {
        if (D) Log.d(TAG, "toJSon");

        try {
            if (D) Log.d(TAG, "---> toJSon success");

            // Create java JSON object
            JSONObject j_obj = new JSONObject();

            // Add values to the JSON
            j_obj.put("device_type", obj.getDevice_type());
            j_obj.put("doc_type", obj.getDoc_type());
            j_obj.put("page_type", obj.getPage_type());

            j_obj.put("device_version", obj.getDevice_version());
            j_obj.put("language", obj.getLanguage());

            if (D) Log.d(TAG, "---> data - " + j_obj.toString());

            return j_obj.toString(); // return the JSON string
        } catch (JSONException e) {
            if (D) Log.d(TAG, "---> toJSon fail");
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @param obj - quick guide languages request data
     * @return - java JSON format
     */
    public static String toJSon(QuickGuideLanguagesData obj) {
        if (D) Log.d(TAG, "toJSon");

        try {
            if (D) Log.d(TAG, "---> toJSon success");

            // Create java JSON object
            JSONObject j_obj = new JSONObject();

            // Add values to the JSON
            j_obj.put("doc_type", obj.getDoc_type());
            j_obj.put("page_type", obj.getPage_type());

            if (D) Log.d(TAG, "---> data - " + j_obj.toString());

            return j_obj.toString(); // return the JSON string
        } catch (JSONException e) {
            if (D) Log.d(TAG, "---> toJSon fail");
            e.printStackTrace();
        }

        return null;
    }
}
