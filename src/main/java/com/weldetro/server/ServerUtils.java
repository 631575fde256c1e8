/*
 * Keeps app registration data, the firmware version table and a quick guide cache in
 * SharedPreferences ("shared_preferences_file") and static fields, and exchanges them with a
 * server through AsyncTask subclasses whose results come back to private handler methods on the
 * main thread. For registration, registerAppProcess compares stored values with current ones and
 * queues new headset serials, then checkNetworkBeforeSendingToServer calls arrangeHsServerDataBase
 * and sendServerJson, and handleJsonResult clears or keeps the pending state. That order matters,
 * because sendServerJson reads only the preference values and the static headset list that the two
 * earlier calls leave behind. Quick guide requests store results in a map keyed by a SHA-1 of the
 * guide's fields, which the PDF download later reads to find its URL. A separate request fills the
 * per-device version strings that the getters expose.
 */
package com.weldetro.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.cardoremotecontrol.StatisticsModel;
import com.weldetro.server.HeadSetStatistics.DeviceStatistics;
import com.weldetro.server.PersonInfo.Data;
import com.weldetro.server.PersonInfo.Headset;
import com.weldetro.server.PersonInfo.User;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.weldetro.utils.StatisticsListIsClearedCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerUtils {

	private static final String TAG = "Server Util";
	/**
	 * Gates every Log.d call in this class behind the debug build flag; it changes no other
	 * behaviour.
	 */
	private static final boolean D = Debug.DEBUG_SERVER_SERVER_UTIL;	// Debug Build Flag: For Developers Only!
	
	/**
	 * Shared across calls: arrangeHsServerDataBase fills it from the stored sending list,
	 * sendServerJson reads it to build the request, and handleJsonResult replaces it with an empty
	 * list after a successful response.
	 */
	private static List<Headset> headsetListForSending = new ArrayList<Headset>();
	
	/**
	 * Every handler judges success by whether the raw response text contains this substring, so
	 * any response carrying the key passes that first check whatever its value is.
	 */
	private static final String RESPONE_OK_STRING = "response_code";
	
	/**
	 * Part count and positions for a dotted version such as "4.1.2": index 0 is the version, 1 the
	 * subversion, 2 the revision.
	 */
	public static final int VERSION_PARTS = 3;
	public static final int VERSION_VERSION_PART = 0;
	public static final int VERSION_SUBVERSION_PARTS = 1;
	public static final int VERSION_REVERSION_PARTS = 2;
	/**
	 * Each per-device version field below starts at this value and keeps it until
	 * handleJsonResultSoftwareVerison parses a successful response.
	 */
	private static final String VERSION_DEFUALT = "100.100.100";	// When there is no data to compare introduce the most updated version
	
	/**
	 * Keys of the server's JSON objects: all of these except Q3_STRING are read from the
	 * "versions" object, and G9X, QZ, Q1_Q3, Q3 and SHOEI are also read from the language object.
	 */
	private static final String G9_STRING = "g9";
	private static final String G9_SN_STRING = "g9sn";
	private static final String G9X_STRING = "g9x";
	private static final String SHOEI_STRING = "sho1";
	private static final String SRC_PRO_STRING = "srcspro";
	private static final String PACKTALK_STRING = "pt";
	private static final String FREECOM1_STRING = "freecom1_r1";
	private static final String FREECOM2_STRING = "freecom2_r1";
	private static final String FREECOM4_STRING = "freecom4_r1";
	private static final String SMARTPACK_STRING = "sp";
	private static final String SMARTH_STRING = "hc";
	private static final String QZ_STRING = "q0";
	private static final String Q1_Q3_STRING = "q1";
	private static final String Q3_STRING = "q3";
	private static final String URBAN_STRING = "m1";
	private static final String BK_1_STRING = "bk_1";
	private static final String LOUIS_STRING = "qlouis";
	
	/**
	 * Version cache for each device key, written only by handleJsonResultSoftwareVerison, which
	 * runs on the main thread, and read through the getters near the end of the class.
	 */
	private static String g9_version_string = VERSION_DEFUALT;
	private static String g9_sn_version_string = VERSION_DEFUALT;
	private static String g9x_version_string = VERSION_DEFUALT;
	private static String shoei_version_string = VERSION_DEFUALT;
	private static String src_sys_pro_version_string = VERSION_DEFUALT;
	private static String packtalk_version_string = VERSION_DEFUALT;
	private static String freecom1_version_string = VERSION_DEFUALT;
	private static String freecom2_version_string = VERSION_DEFUALT;
	private static String freecom4_version_string = VERSION_DEFUALT;
	private static String smartpack_version_string = VERSION_DEFUALT;
	private static String smarth_version_string = VERSION_DEFUALT;
	private static String qz_version_string = VERSION_DEFUALT;
	private static String q1_a3_version_string = VERSION_DEFUALT;
	private static String urban_version_string = VERSION_DEFUALT;
	private static String bk1_version_string = VERSION_DEFUALT;
	private static String louis_version_string = VERSION_DEFUALT;

	/**
	 * Result flags for the three request kinds: false until a response containing the marker
	 * arrives, and set back to false by a null (failed connection) or marker-less response.
	 */
	private static boolean isVersionsGot = false;
	private static boolean isReadSpeedDialGot = false;
	private static boolean isWriteSpeedDialGot = false;
	
	/***********************************************************************************************************************************
	 * 										1. METHODS FOR MANAGING APP REGISTRATION
	 ***********************************************************************************************************************************/
	public static void appRegistrationCheckAfterHsConnected(Context context){
		// Builds a Headset from the connected device's serial and firmware, lets
		// registerAppProcess decide whether anything is new, and starts a send only when it
		// reports a change.
		if(D){Log.d(TAG, "appRegistrationCheckAfterHsConnected");}
		
		boolean sendToServer = false;
		Headset hsFromConnected = new PersonInfo().new Headset();
		
		// The three parts are joined with dots, so version 2, subversion 1 and revision 5 give
		// "2.1.5".
		String firmware = SettersAndGetters.getSwVersion() + "." + SettersAndGetters.getSwSubversion() + "." + SettersAndGetters.getSwRevision();
		
		hsFromConnected.setHsSerialNum(SettersAndGetters.getDeviceSerial());
		hsFromConnected.setFirmwareVersion(firmware);
		
		if(D){Log.d(TAG, "getDeviceSerial - " + SettersAndGetters.getDeviceSerial());}
		
		// With an empty serial the whole check is skipped, including the id, email, app version
		// and signature comparisons, so this path sends nothing.
		if(!SettersAndGetters.getDeviceSerial().equals("")){
			sendToServer = registerAppProcess(context, hsFromConnected);
		}
		
		if(sendToServer){
			if(D){Log.d(TAG, "---> Send");}
			checkNetworkBeforeSendingToServer(context);
		}
	}
	
	public static void appRegistrationCheckAfterNetworkConnected(Context context){
		// Reads the persisted pending flag instead of recomputing changes, so a registration that
		// failed or was stored while offline is sent once the network comes back.
		if(D){Log.d(TAG, "appRegistrationCheckAfterNetworkConnected");}
		
		boolean sendToServer = false;
		
		SharedPreferences sharedPref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		sendToServer = sharedPref.getBoolean("register_send_key", false);
		
		if(sendToServer){
			checkNetworkBeforeSendingToServer(context);
		}
	}
	
	public static void appRegistrationCheckAfterEmailEntered(Context context, String submittedEmail){
		if(D){Log.d(TAG, "appRegistrationCheckAfterNetworkConnected");}
		
		SharedPreferences sharedPref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
		
		// The comparison ignores case, so entering "ABC" when "abc" is stored does nothing.
		if(!sharedPref.getString("user_email_key", "").equalsIgnoreCase(submittedEmail)){
			SettersAndGetters.setRegisteredEmail(submittedEmail);
			
			// The pending flag is committed before the send attempt, so when the network is down
			// appRegistrationCheckAfterNetworkConnected still finds it set and retries later.
			sharedPrefEditor.putBoolean("register_send_key", true);
			sharedPrefEditor.commit();
			sharedPrefEditor.putString("user_email_key", submittedEmail);
			sharedPrefEditor.commit();
			
			checkNetworkBeforeSendingToServer(context);
		}
	}
	
	/**
	 * Runs the full send sequence only when the network state is true; offline, nothing is sent
	 * and register_send_key keeps its last stored value.
	 */
	public static void checkNetworkBeforeSendingToServer(Context context){
		if(D){Log.d(TAG, "checkNetworkBeforeSendingToServer");}
		
		
		if(SettersAndGetters.getNetworkState()){
			if(D){Log.d(TAG, "---> Network Connected");}
			
			// The return value is ignored. The call is made to refresh the stored id, email, app
			// version and signature before sendServerJson reads them; with a null headset no
			// serial is queued, but register_send_key is still overwritten.
			registerAppProcess(context, null);
			arrangeHsServerDataBase(context);
			
			//1. app registration
			sendServerJson(context);
			
			//2. statistics
			sendServerJsonOfStatistics(context);
		}
		else{
			if(D){Log.d(TAG, "---> Network Not Connected");}
		}
	}
	
	
	/**
	 * Copies the stored sending list into headsetListForSending and appends its entries to the
	 * stored used list. The sending key itself is left as is and is cleared only by
	 * handleJsonResult after a successful response.
	 */
	public static void arrangeHsServerDataBase(Context context){
		if(D){Log.d(TAG, "arrangeHsServerDataBase");}
		
		SharedPreferences sharedPref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
		
		List<Headset> hsListUsed = new ArrayList<Headset>();
		List<Headset> barcodeListSending = new ArrayList<Headset>();
		String userHeadsetUsedDatabaseCheck = sharedPref.getString("hs_used_database_key", "");
		String userHeadsetSendingDatabaseCheck = sharedPref.getString("hs_sending_database_key", "");
		java.lang.reflect.Type listType = new TypeToken<List<Headset>>() {}.getType();
		Gson gson = new Gson();
			
		// Move the sending list into the used list
		if(!userHeadsetSendingDatabaseCheck.isEmpty()){
			barcodeListSending = gson.fromJson(userHeadsetSendingDatabaseCheck, listType);
			headsetListForSending = barcodeListSending;
			// On the first merge the used list is simply the sending list; otherwise entries are
			// appended, so used [A] and sending [B, C] become used [A, B, C].
			if(userHeadsetUsedDatabaseCheck.isEmpty()){
				hsListUsed = barcodeListSending;
				sharedPrefEditor.putString("hs_used_database_key", gson.toJson(hsListUsed));
				sharedPrefEditor.commit();
			}
			else{
				hsListUsed = gson.fromJson(userHeadsetUsedDatabaseCheck, listType);
				for(int i=0;i<barcodeListSending.size();i++){
					hsListUsed.add(barcodeListSending.get(i));
				}
				sharedPrefEditor.putString("hs_used_database_key", gson.toJson(hsListUsed));
				sharedPrefEditor.commit();
			}
		}
	}
	
	
	/**
	 * Returns true when any of the four stored registration fields differs from its current value
	 * or a new headset serial was queued, and persists that result as register_send_key. Each
	 * differing field is overwritten at once, so a repeat call with the same inputs returns false.
	 */
	@SuppressWarnings("unlikely-arg-type")
	public static boolean registerAppProcess(Context context, Headset hsFromConnected){
		if(D){Log.d(TAG, "registerAppProcess");}
		
		boolean sendToServer = false;
		SharedPreferences sharedPref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
		
		//*********************************** 1. check Mobile Id ***********************************				
		if(!sharedPref.getString("android_id_key", "").equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))){
			sharedPrefEditor.putString("android_id_key", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			sharedPrefEditor.commit();
			if(D){Log.d(TAG, "---> Android id changed");}
			sendToServer = true;
		}
		
		//*********************************** 2. check User Email ***********************************
		if(!sharedPref.getString("user_email_key", "").equals(SettersAndGetters.getRegisteredEmail())){
			sharedPrefEditor.putString("user_email_key", SettersAndGetters.getRegisteredEmail());
			sharedPrefEditor.commit();
			if(D){Log.d(TAG, "---> eMail changed");}
			sendToServer = true;
		}
		
		//*********************************** 3. check App Version ***********************************
		if(!sharedPref.getString("app_version_key", "").equals(AppUtils.getVersionName(context.getPackageManager(), context.getPackageName()))){
			sharedPrefEditor.putString("app_version_key", AppUtils.getVersionName(context.getPackageManager(), context.getPackageName()));
			sharedPrefEditor.commit();
			if(D){Log.d(TAG, "---> App Version changed");}
			sendToServer = true;
		}
		
		//*********************************** 4. check App Signature ***********************************
		if(!sharedPref.getString("app_signature_key", "").equals("android.smartset")){
			sharedPrefEditor.putString("app_signature_key", "android.smartset");
			sharedPrefEditor.commit();
			if(D){Log.d(TAG, "---> App signature changed");}
			sendToServer = true;
		}
		
		/**********************************************************************************************************************
		* 1. Special Logic to not to send Same data again and again - used database - this data has been 
		* - registered successfully several times already 
		* 2. In addition check the headset serial from the connected HS not to send the same and add it to the sending DB
		**********************************************************************************************************************/
		String userHeadsetUsedDatabaseCheck = sharedPref.getString("hs_used_database_key", "");
		String userHeadsetSendingDatabaseCheck = sharedPref.getString("hs_sending_database_key", "");
		java.lang.reflect.Type listType = new TypeToken<List<Headset>>() {}.getType();
		Gson gson = new Gson();
		List<Headset> hsListUsed = new ArrayList<Headset>();
		List<Headset> hsListSending = new ArrayList<Headset>();
		boolean isObjectExistUsed = false;

		// Creating a List Which is Later Used for saving
		if(userHeadsetUsedDatabaseCheck.isEmpty()){  // Check used list for existing values
			if(D){Log.d(TAG, "---> userHeadsetUsedDatabaseCheck isEmpty");}
		}
		else{
			hsListUsed = gson.fromJson(userHeadsetUsedDatabaseCheck, listType);
		}
		if(userHeadsetSendingDatabaseCheck.isEmpty()){ // Check use Sending list for existing values
			if(D){Log.d(TAG, "---> userHeadsetSendingDatabaseCheck isEmpty");}
		}
		else{
			hsListSending = gson.fromJson(userHeadsetSendingDatabaseCheck, listType);
		}
			
		// Check if exist in the used list
		if(hsFromConnected!=null){
			for(int i=0;i<hsListUsed.size();i++){
				String serial = hsListUsed.get(i).getHsSerialNum();
				
				String firmware = hsListUsed.get(i).getFirmwareVersion();
				
				if(D){Log.d(TAG, "--->1 firmaware" + firmware);}
				if(D){Log.d(TAG, "--->1 serial" + serial);}
				if(D){Log.d(TAG, "--->1 hs firmaware" + hsFromConnected.getFirmwareVersion());}
				if(D){Log.d(TAG, "--->1 hs serial" + hsFromConnected.getHsSerialNum());}
				if(serial!=null){
					if(hsFromConnected.getHsSerialNum()!=null){
						if(serial.equalsIgnoreCase(hsFromConnected.getHsSerialNum())){
							if(D){Log.d(TAG, "---> new HS is in used database list");}
							isObjectExistUsed = true;
						}
					}
				}
			}
		}
		boolean isObjectExistSending1 = false;
		// Check if already exist in the sending list
		if(hsFromConnected!=null){
			for(int i=0;i<hsListSending.size();i++){
				String serial = hsListSending.get(i).getHsSerialNum();
				String firmware = hsListSending.get(i).getFirmwareVersion();
				
				if(D){Log.d(TAG, "--->2 firmaware" + firmware);}
				if(D){Log.d(TAG, "--->2 serial" + serial);}
				if(D){Log.d(TAG, "--->2 hs firmaware" + hsFromConnected.getFirmwareVersion());}
				if(D){Log.d(TAG, "--->2 hs serial" + hsFromConnected.getHsSerialNum());}
				if(serial!=null){
					if(hsFromConnected.getHsSerialNum()!=null){
						if(serial.equalsIgnoreCase(hsFromConnected.getHsSerialNum())){
							if(D){Log.d(TAG, "---> new HS is in sending database list");}
							isObjectExistSending1 = true;
						}
					}
				}
			}
		}
		
		//add to sending list
		if(!isObjectExistUsed && !isObjectExistSending1){
			if(hsFromConnected!=null){
				// A headset whose serial equals this placeholder literal or is empty is never
				// queued.
				if(!hsFromConnected.getHsSerialNum().equals("N123456789")){	// Do not Allow Default 123456789 value
					if(!hsFromConnected.getHsSerialNum().equals("")){
						hsListSending.add(hsFromConnected);	// Send new values to server
						
						// The whole sending list, including entries queued earlier, is serialised
						// back under the same key.
						sharedPrefEditor.putString("hs_sending_database_key", gson.toJson(hsListSending));
						sharedPrefEditor.commit();
						if(D){Log.d(TAG, "---> new HS been found changed");}
						sendToServer = true;
					}
					else{
						if(D){Log.d(TAG, "---> new HS Serial is empty");}
					}
				}
				else{
					if(D){Log.d(TAG, "---> new HS Serial is Defualt 123456789 value");}
				}
			}
			else{
				if(D){Log.d(TAG, "---> new HS is Null");}
			}
		}
		
		// Each call overwrites the pending flag with this call's result, so a call that finds no
		// change also clears a flag that an earlier failed send left true.
		sharedPrefEditor.putBoolean("register_send_key", sendToServer);
		sharedPrefEditor.commit();
		
		//*********************************** Check result ***********************************		
		if(sendToServer){
			if(D){Log.d(TAG, "---> change true");}
		}
		else{
			if(D){Log.d(TAG, "---> change false");}
		}
		return sendToServer;
	}
	
	/**
	 * Builds the registration body from the values stored in preferences rather than from live
	 * getters, so registerAppProcess must have stored them first. The headsets come from
	 * headsetListForSending, which arrangeHsServerDataBase fills.
	 */
	public static void sendServerJson(Context context){
		if(D){Log.d(TAG, "sendServerJson");}
		
		SharedPreferences sharedPref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		
		PersonInfo controller = new PersonInfo();
		User u = controller.new User();
		
		String Id = sharedPref.getString("android_id_key", "");
		String eMail = sharedPref.getString("user_email_key", "");
		String version = sharedPref.getString("app_version_key", "");
		String signature = sharedPref.getString("app_signature_key", "");
		
		u.setMobileID(Id);
		u.setUserEmail(eMail);
		u.setAppVersion(version);
		u.setAppSignature(signature);
		
		//***************************** 2. Data Section *********************************
		Data data = controller.new Data();
		
		if(!headsetListForSending.isEmpty()){
			
			Headset[] hSet = new Headset[headsetListForSending.size()];
			
			for(int i=0;i<headsetListForSending.size();i++){
				Headset h = controller.new Headset();
				h.setHsSerialNum(headsetListForSending.get(i).getHsSerialNum());
				h.setFirmwareVersion(headsetListForSending.get(i).getFirmwareVersion());
				hSet[i] = h;
			}
			data.setHeadsetData(hSet);
		}
		else{
			// An empty queue still sends one headset with empty serial and firmware, so the
			// headset array in the body is never empty.
			Headset h = controller.new Headset();
			Headset[] hSet = new Headset[1];
			h.setHsSerialNum("");
			h.setFirmwareVersion("");
			hSet[0] = h;
			data.setHeadsetData(hSet);
		}
		
		data.setUserData(u);
		controller.setData(data);
		
		// execute returns at once; the post runs on a worker thread, and handleJsonResult
		// processes the reply on the main thread.
		new SendDataTask().execute(controller);
	}
	
	/**
	 * Sends nothing over the network here; it only asks StatisticsModel to drop null entries from
	 * its headset statistics.
	 */
	public static void sendServerJsonOfStatistics(Context context) {
		if(D){Log.d(TAG, "sendServerJson");}
		
		StatisticsModel.getStatisticsModel().clearHsStatisticsFromNullObjects();
	}
	
	/**
	 * Registers the callback with ServiceStructures; pair each call with
	 * disposeStatisticsListIsClearedUpdate using the same callback instance.
	 */
	public static void initStatisticsListIsClearedUpdate(StatisticsListIsClearedCallback statisticsListIsClearedCallback)
	{
		ServiceStructures.registerToStatisticsListIsClearedUpdate(statisticsListIsClearedCallback);
	}
	
	public static void disposeStatisticsListIsClearedUpdate(StatisticsListIsClearedCallback statisticsListIsClearedCallback)
	{
		ServiceStructures.unregisterToStatisticsListIsClearedUpdate(statisticsListIsClearedCallback);
	}
	/***********************************************************************************************************************************
	 * 										2. End
	 ***********************************************************************************************************************************/
	
	

	/***********************************************************************************************************************************
	 * 										2.1. QUICK GUIDE MANAGMENT
	 ***********************************************************************************************************************************/
	
	public static void checkNetworkBeforeSendingToServerQuickGuideRequest(Context context){
		// Asks the server for a quick guide only when three things hold: no response was received
		// yet in this run, the network is up, and the guide map has no entry for the key of the
		// model's current QuickGuideData.
		if(D){Log.d(TAG, "checkNetworkBeforeSendingToServerQuickGuideRequest");}
		
		if(!SettersAndGetters.getDidAskedForQuickGuideFile()) {	// First find out if already have asked in this run from the server (Finds if failed ones)
			if(SettersAndGetters.getNetworkState()){
				if(D){Log.d(TAG, "---> Network Connected");}
				
				QuickGuideData quickGuideData = MyModel.getInstance().getQuickGuideData();
				
				if (!isQuickGuideObjectStoredAtHashMap(quickGuideData)) {
					sendServerJsonQuickGuideRequest(context);
				}	
			}
			else{
				if(D){Log.d(TAG, "---> Network Not Connected");}
			}
		}
		else {	// Already Asked
			if(D){Log.d(TAG, "---> Already Asked");}
		}
	}
	
	public static void sendServerJsonQuickGuideRequest(Context context){
		if(D){Log.d(TAG, "sendServerJsonQuickGuideRequest");}

		// The request body is built in the background from MyModel's QuickGuideData at run time,
		// not from the data as it stood at this call.
		new SendQuickGuideTask().execute();
	}
	
	public static void checkNetworkBeforeSendingToServerQuickGuideLanguagesRequest(Context context){
		// Unlike the quick guide request there is no once-per-run guard, so each call with the
		// network up sends a new languages request.
		if(D){Log.d(TAG, "checkNetworkBeforeSendingToServerQuickGuideLanguagesRequest");}

		if(SettersAndGetters.getNetworkState()){
			if(D){Log.d(TAG, "---> Network Connected");}
			
			sendServerJsonQuickGuideLanguageRequest(context);
		}
		else{
			if(D){Log.d(TAG, "---> Network Not Connected");}
		}
	}
	
	public static void sendServerJsonQuickGuideLanguageRequest(Context context){
		if(D){Log.d(TAG, "sendServerJsonQuickGuideLanguagesRequest");}

		new SendQuickGuideLanguagesTask().execute();
	}
	
	public static void checkNetworkBeforeDownloadingPdfFile(Context context){
		if(D){Log.d(TAG, "checkNetworkBeforeDownloadingPdfFile");}

		if(SettersAndGetters.getNetworkState()){
			if(D){Log.d(TAG, "---> Network Connected");}
			
			DownloadFileFromURL();
		}
		else{
			if(D){Log.d(TAG, "---> Network Not Connected");}
		}
	}
	
	private static void DownloadFileFromURL() {
		// Looks up the cached URL for the model's current QuickGuideData key. If the map or the
		// entry is missing it requests the guide instead; otherwise it creates pdf/<key>.pdf in
		// external storage and starts the download.
		SharedPreferences sharedPref = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		
		String list = sharedPref.getString("quick guide hash map data key", "");
		java.lang.reflect.Type type = new TypeToken<HashMap<String, QuickGuideData>>() {}.getType();
		
		if (list != "")
		{
		
			HashMap<String, QuickGuideData> quickGuideHashMap = gson.fromJson(list, type);
			
			//Acquire URL path from the stored hash map
			String hiddenKey = getQuickGuideKey(MyModel.getInstance().getQuickGuideData());
			QuickGuideData storedQuickGuide = quickGuideHashMap.get(hiddenKey);
			if (storedQuickGuide == null)
			{
				// This call then returns without downloading; a later call can find the entry once
				// the quick guide response has been saved.
				checkNetworkBeforeSendingToServerQuickGuideRequest(SettersAndGetters.getApplicationContext());
				return;
			}
			String url = storedQuickGuide.getUrl();
	
		    String rootDir = Environment.getExternalStorageDirectory().toString();
		    File pdfDir = new File(rootDir, "pdf");
			// The mkdir result is ignored, so an existing pdf folder is simply reused.
			pdfDir.mkdir();
		    
		    // The hashed key names the file, so each device, doc, language and page combination
		    // has its own file. createNewFile returns false for an existing file, and the
		    // download's FileOutputStream then overwrites it.
		    File newPdfFile = new File(pdfDir, hiddenKey + ".pdf");
		    try {
				newPdfFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			MyDownloadFileFromUrlParams mp = new MyDownloadFileFromUrlParams(url, newPdfFile);
		    new DownloadFileFromUrl().execute(mp);
		}
		else
		{

			checkNetworkBeforeSendingToServerQuickGuideRequest(SettersAndGetters.getApplicationContext());
			
		}

	}	    
	
	/**
	 * Concatenates device type, doc type, language and page type with no separator (for example
	 * "A" + "B" + "EN" + "C" gives "ABENC") and returns its SHA-1. A null field becomes the text
	 * "null", and if hashing throws, every object maps to the literal "failed".
	 */
	public static String getQuickGuideKey(QuickGuideData quick) {
		String object = quick.getDevice_type() + quick.getDoc_type() + quick.getLanguage() + quick.getPage_type();
		
	    String hiddenString = "failed";

		try {
	        if(D){Log.d(TAG, "---> verification success");}
			hiddenString = ConvertSHA1.SHA1(object);
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
	        if(D){Log.d(TAG, "---> verification fail");}
			e.printStackTrace();
		}
		
		return hiddenString;
	}
	
	/**
	 * Returns true only when the stored map is non-empty and holds a non-null value under this
	 * object's hashed key; a missing preference yields false.
	 */
	public static boolean isQuickGuideObjectStoredAtHashMap(QuickGuideData quickGuide) {
		boolean isStored = false;
		SharedPreferences sharedPref = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		
		String list = sharedPref.getString("quick guide hash map data key", "");
		java.lang.reflect.Type type = new TypeToken<HashMap<String, QuickGuideData>>() {}.getType();
		
		if (list != "")
		{
			HashMap<String, QuickGuideData> quickGuideHashMap = gson.fromJson(list, type);
			String hiddenKey = getQuickGuideKey(quickGuide);
			
			if (quickGuideHashMap.size() > 0)
			{
				isStored = (quickGuideHashMap.get(hiddenKey) != null);
			}
		}
		
		return isStored;
	}
	
	/**
	 * Expects "available_languages" to be a JSON object holding one comma-separated string for
	 * each of five device keys. It stores the split lists as QuickGuideLanguagesData under "quick
	 * guide languages data key"; a missing key throws JSONException and nothing is stored.
	 */
	private static void handleJsonResultQuickGuideLanguages(String jsonResult){
		if(D){Log.d(TAG, "handleJsonResultQuickGuideLanguages");}
		
		if(jsonResult!= null){
			if(jsonResult.contains(RESPONE_OK_STRING)){
				
				if(D){Log.d(TAG, "---> contains");}
				
				//***************************** json Parsing Section *********************************
				JSONObject outer = null;
				try {
					outer = new JSONObject(jsonResult);
				} 
				catch (JSONException e1) {
					if(D){Log.d(TAG, "---> JSONException 1");}
					e1.printStackTrace();
				}
				
				try {
					//***************************** JSON first level *********************************
					String available_languages = outer.getString("available_languages");

					if(D){Log.d(TAG, "---> available languages " + available_languages);}
					
					//***************************** JSON second level (Language Object) ********************************
					JSONObject languageObject = new JSONObject(available_languages);

					String g9 = languageObject.getString(G9X_STRING);
					
					String qz = languageObject.getString(QZ_STRING);
					
					String q1_a3 = languageObject.getString(Q1_Q3_STRING);
					
					String q3 = languageObject.getString(Q3_STRING);
					
					String sho1 = languageObject.getString(SHOEI_STRING);
					
					List<String> g9Languages = getLanguageStringsList(g9);
					List<String> qZLanguages = getLanguageStringsList(qz);
					List<String> q1a3Languages = getLanguageStringsList(q1_a3);
					List<String> q3Languages = getLanguageStringsList(q3);
					List<String> sho1Languages = getLanguageStringsList(sho1);
					
					QuickGuideLanguagesData quickGuideLanguagesData = new QuickGuideLanguagesData();
					quickGuideLanguagesData.addLanguageObject(G9X_STRING, g9Languages);
					quickGuideLanguagesData.addLanguageObject(QZ_STRING, qZLanguages);
					quickGuideLanguagesData.addLanguageObject(Q1_Q3_STRING, q1a3Languages);
					quickGuideLanguagesData.addLanguageObject(Q3_STRING, q3Languages);
					quickGuideLanguagesData.addLanguageObject(SHOEI_STRING, sho1Languages);
					
					SharedPreferences sharedPref = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
			        SharedPreferences.Editor editor = sharedPref.edit();
					Gson gson = new Gson();
					
			        editor.putString("quick guide languages data key", gson.toJson(quickGuideLanguagesData));
			        editor.commit();
					
				} 
				catch (JSONException e) {
					if(D){Log.d(TAG, "---> JSONException 2");}
					e.printStackTrace();
				}
			}
			else{
				isVersionsGot = false;	// return the state
			}
		}
	}
	
	/**
	 * Splits on commas without trimming: "EN,DE,FR" gives [EN, DE, FR], "EN" gives [EN], "" gives
	 * [""], "EN, DE" gives [EN, " DE"] and "EN," gives [EN, ""].
	 */
	private static List<String> getLanguageStringsList(String languageString) {
		int commaInexOf = 0;
		List<String> languagesList = new ArrayList<String>();
		
		commaInexOf = languageString.indexOf(",");
		
		while(commaInexOf != -1)
		{
			String subStringLanguage = languageString.substring(0, commaInexOf);
			languagesList.add(subStringLanguage);
			languageString = languageString.substring(commaInexOf + 1);
			
			commaInexOf = languageString.indexOf(",");
		}
		
		if(commaInexOf == -1)
			languagesList.add(languageString);
		
		return languagesList;
	}
	
	/**
	 * Parses a quick guide reply. "available_languages" is a plain comma list here, not the
	 * per-device object used by the languages request, and the fields come from the "manuals"
	 * object. A missing field, including language_order, throws JSONException and skips saving.
	 */
	private static void handleJsonResultQuickGuide(String jsonResult){
		if(D){Log.d(TAG, "handleJsonResultQuickGuide");}
		
		List<String> availableLanguagesList = new ArrayList<String>();
		if(jsonResult!= null){
			if(jsonResult.contains(RESPONE_OK_STRING)){
				
				if(D){Log.d(TAG, "---> contains");}
				
				// The flag is set as soon as the marker is present and before parsing, so a reply
				// that later fails to parse still stops further requests in this run.
				SettersAndGetters.setDidAskedForQuickGuideFile(true);	// for not repeating the ask for quick guide file if failed
				
				//***************************** json Parsing Section *********************************
				JSONObject outer = null;
				try {
					outer = new JSONObject(jsonResult);
				} 
				catch (JSONException e1) {
					if(D){Log.d(TAG, "---> JSONException 1");}
					e1.printStackTrace();
				}
				
				try {
					//***************************** JSON first level *********************************
					String available_languages = outer.getString("available_languages");
										
					if(D){Log.d(TAG, "---> available languages " + available_languages);}
					
					
					
					
					//***************************** available languages Parsing Section *********************************
					availableLanguagesList = getLanguageStringsList(available_languages);
					
					
					
					
					//***************************** JSON first level *********************************
					String manuals = outer.getString("manuals");
										
					if(D){Log.d(TAG, "---> manuals " + manuals);}
					
					//***************************** JSON second level (manual object) ********************************
					JSONObject manualObject = new JSONObject(manuals);
					
					String device_type = manualObject.getString("device_type");
					
					String doc_type = manualObject.getString("doc_type");
					
					String page_type = manualObject.getString("page_type");
					
					String language = manualObject.getString("language");
					
					String device_version = manualObject.getString("device_version");
					
					String url = manualObject.getString("url");
					
					// Required field, the value itself is not used
					manualObject.getString("language_order");
					
					// Only the six manual fields and the language list are copied; other
					// QuickGuideData fields keep their defaults.
					QuickGuideData quickGuideData = new QuickGuideData();
					quickGuideData.setDevice_type(device_type);
					quickGuideData.setDoc_type(doc_type);
					quickGuideData.setPage_type(page_type);
					quickGuideData.setLanguage(language);
					quickGuideData.setDevice_version(device_version);
					quickGuideData.setUrl(url);
					quickGuideData.setLanguageList(availableLanguagesList);
					
					
					
					// Store the object at the hash map after retrieving the hash map from the saved shared preferences and updating it
					saveQuickGuideHashMapDataInSharedPreference(quickGuideData);
					// The flag is raised only after the map has been committed, so a reader
					// reacting to it already sees the new entry.
					ServiceStructures.setQuickGuideObjectReceivedFromServer(true);
				}
				catch (JSONException e) {
					if(D){Log.d(TAG, "---> JSONException 2");}
					e.printStackTrace();
				}
			}
			else{
				isVersionsGot = false;	// return the state
			}
		}
	}
	
	/**
	 * Gson returns null for the empty default string, which is why a null map is replaced by a new
	 * one. An existing entry is replaced only when its device version or URL differs; otherwise
	 * nothing is written, so other changed fields such as the language list are not saved.
	 */
	private static void saveQuickGuideHashMapDataInSharedPreference(QuickGuideData quickGuideData) {
		SharedPreferences sharedPref = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
		Gson gson = new Gson();
		
		String singularDataJson = sharedPref.getString("quick guide hash map data key", "");
		java.lang.reflect.Type type = new TypeToken<HashMap<String, QuickGuideData>>() {}.getType();
		HashMap<String, QuickGuideData> quickGuideHashMap = gson.fromJson(singularDataJson, type);
		
		if(quickGuideHashMap == null) quickGuideHashMap = new HashMap<String, QuickGuideData>();
		
		String objectKey = getQuickGuideKey(quickGuideData);
		
		if (quickGuideHashMap.containsKey(objectKey))
		{
			QuickGuideData tempQuickGuideData = quickGuideHashMap.get(objectKey);
			String savedVersion = tempQuickGuideData.getDevice_version();
			String savedUrl = tempQuickGuideData.getUrl();
			
			// For example, stored version "1.0" and new version "1.1" with the same URL replaces
			// the entry, while equal version and URL leave it as stored.
			if (!savedVersion.equals(quickGuideData.getDevice_version()) || !savedUrl.equals(quickGuideData.getUrl()))
			{
				//Add the new quickGuide data to the Hash Map, and save in the shared preference
				quickGuideHashMap.put(objectKey, quickGuideData);
		        editor.putString("quick guide hash map data key", gson.toJson(quickGuideHashMap));
		        editor.commit();
			}
		}
		else
		{
			//Add the new quickGuide data to the Hash Map, and save in the shared preference
			quickGuideHashMap.put(objectKey, quickGuideData);
	        editor.putString("quick guide hash map data key", gson.toJson(quickGuideHashMap));
	        editor.commit();
		}
	}

	/***********************************************************************************************************************************
	 * 										2.1. END
	 ***********************************************************************************************************************************/
	

	/***********************************************************************************************************************************
	 * 										3. Handle Results Section
	 ***********************************************************************************************************************************/
	private static QuickGuideLanguagesData initQuickGuideLanguageObject()
	{
		// The languages request sends only the doc type and page type for index 0; every other
		// field keeps its default.
		QuickGuideLanguagesData quickGuideLanguages = new QuickGuideLanguagesData();
		
		quickGuideLanguages.setDoc_type(AppUtils.getDocTypeString(0));
		quickGuideLanguages.setPage_type(AppUtils.getPageTypeString(0));
		
		return quickGuideLanguages;
	}
	
	/**
	 * Describes the connected device with doc and page type index 0, and takes the language from
	 * the default locale in upper case, so "en" becomes "EN".
	 */
	public static QuickGuideData initQuickGuideObject()
	{
		QuickGuideData quickGuideData = new QuickGuideData();
		
		quickGuideData.setDevice_type(AppUtils.getHeadsetInitialString(SettersAndGetters.getDeviceConnected()));
		quickGuideData.setDoc_type(AppUtils.getDocTypeString(0));
		quickGuideData.setPage_type(AppUtils.getPageTypeString(0));
		quickGuideData.setDevice_version(AppUtils.getDeviceVersionString(SettersAndGetters.getDeviceConnected()));
		quickGuideData.setLanguage(Locale.getDefault().getLanguage().toUpperCase());
		
		return quickGuideData;
	}
		
	/**
	 * On a reply containing the marker, clears both the persisted pending flag and the sending
	 * queue. A null reply (failed connection) or one without the marker sets the flag so
	 * appRegistrationCheckAfterNetworkConnected retries; headsets already merged into the used
	 * list stay there either way.
	 */
	private static void handleJsonResult(String jsonResult){
		if(D){Log.d(TAG, "handleJsonResult");}
		
		Context context = SettersAndGetters.getApplicationContext();
		SharedPreferences sharedPref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
		
		if(jsonResult!= null){
			if(jsonResult.contains(RESPONE_OK_STRING)){
				
				if(D){Log.d(TAG, "---> contains");}
				
				sharedPrefEditor.putBoolean("register_send_key", false);
				sharedPrefEditor.putString("hs_sending_database_key", "");
		        sharedPrefEditor.commit();
		        
				// Replaced with a new empty list, so the next sendServerJson sends the placeholder
				// headset unless arrangeHsServerDataBase loads new entries first.
				headsetListForSending = new ArrayList<Headset>();		        
			}
			else{
				if(D){Log.d(TAG, "---> NOT contains");}
				sharedPrefEditor.putBoolean("register_send_key", true);
		        sharedPrefEditor.commit();
			}
		}
		else{
			if(D){Log.d(TAG, "---> NOT contains");}
			sharedPrefEditor.putBoolean("register_send_key", true);
	        sharedPrefEditor.commit();
		}		
	}
	
	public static void checkNetworkBeforeSendingToServerSoftwareVerison(Context context){
		if(D){Log.d(TAG, "checkNetworkBeforeSendingToServerSoftwareVerison");}
		
		// The once-per-run flag is set only after a successful reply, so failed or offline
		// attempts leave it false and a later call asks again.
		if(!SettersAndGetters.getDidAskedForDeviceVersions()) {	// First find out if already have asked in this run from the server (Finds if failed ones)
			if(SettersAndGetters.getNetworkState()){
				if(D){Log.d(TAG, "---> Network Connected");}
				
				sendServerJsonSoftwareVerison(context);
			}
			else{
				if(D){Log.d(TAG, "---> Network Not Connected");}
			}
		}
		else {	// Already Asked
			if(D){Log.d(TAG, "---> Already Asked");}
		}

	}
	public static void sendServerJsonSoftwareVerison(Context context){
		if(D){Log.d(TAG, "sendServerJsonSoftwareVerison");}

		// The body comes from JsonUtil.toJSonSoftwareVersion, and all six postJsonData flags are
		// false for this request.
		new SendDataSoftwareTask().execute();
	}
	
	public static void addNewHistoryTrackingStatisticsToMemory(DeviceStatistics deviceStatistics) {
        if(D){Log.d(TAG, "addNewHistoryTrackingStatisticsToMemory");}

        // Only stores the statistics in StatisticsModel; nothing is sent from here.
        StatisticsModel.getStatisticsModel().addHsStatistics(deviceStatistics);
    }

	/**
	 * Applies the server's speed dial only when the local hot dial is empty, the server value is
	 * non-empty and it is not the text "null": local "" with server "123" sets "123", while a
	 * non-empty local value is kept.
	 */
	private static void handleJsonResultReadSpeedDial(String jsonResult)
	{
		if(D){Log.d(TAG, "handleJsonResultSoftwareVerison ans - " + jsonResult);}
		
		if(jsonResult==null){
			isReadSpeedDialGot = false;	// return the state because of fail in connection
			return;
		}
		
		if(jsonResult.contains(RESPONE_OK_STRING)){
			
			if(D){Log.d(TAG, "---> contains");}
			
			isReadSpeedDialGot = true;
			
			//***************************** json Parsing Section *********************************
			JSONObject outer = null;
			try {
				outer = new JSONObject(jsonResult);
			} 
			catch (JSONException e1) {
				if(D){Log.d(TAG, "---> JSONException 1");}
				e1.printStackTrace();
			}
			
			try {
				//***************************** outside *********************************
				String speedDialNumber = outer.getString("speedDialNumber");
				
				if(D){Log.d(TAG, "---> versions " + speedDialNumber);}
				
				// org.json returns the text "null" for a JSON null value, which is why that string
				// is rejected along with the empty one.
				if(SettersAndGetters.getParamHotDial().length() == 0 && speedDialNumber.length() > 0 && !speedDialNumber.equalsIgnoreCase("null"))
				{
					SettersAndGetters.setParamHotDial(speedDialNumber);
				}
			} 
			catch (JSONException e) {
				if(D){Log.d(TAG, "---> JSONException 2");}
				e.printStackTrace();
			}
		}
		else{
			isReadSpeedDialGot = false;	// return the state
		}
	}
	
	/**
	 * Sets isWriteSpeedDialGot as soon as the marker key is present, before checking its value,
	 * then returns early when that value is "failed". The speed dial number is read only for
	 * logging; nothing is stored.
	 */
	private static void handleJsonResultWriteSpeedDial(String jsonResult)
	{
		if(D){Log.d(TAG, "handleJsonResultSoftwareVerison ans - " + jsonResult);}
		
		if(jsonResult==null){
			isWriteSpeedDialGot = false;	// return the state because of fail in connection
			return;
		}
		
		if(jsonResult.contains(RESPONE_OK_STRING)){
			
			if(D){Log.d(TAG, "---> contains");}
			
			isWriteSpeedDialGot = true;
			
			//***************************** json Parsing Section *********************************
			JSONObject outer = null;
			try {
				outer = new JSONObject(jsonResult);
			} 
			catch (JSONException e1) {
				if(D){Log.d(TAG, "---> JSONException 1");}
				e1.printStackTrace();
			}
			
			try {
				// isNull is true for both a missing key and a JSON null, so either one skips the
				// "failed" check.
				if (!outer.isNull("response_code"))
				{
					if(outer.getString("response_code").contentEquals("failed"))
					{
						return;
					}
				}
				
				//***************************** outside *********************************
				String speedDialNumber = "";
				if (!outer.isNull("speedDialNumber"))
				{
					speedDialNumber = outer.getString("speedDialNumber");
				}
				
				if(D){Log.d(TAG, "---> versions " + speedDialNumber);}
			} 
			catch (JSONException e) {
				if(D){Log.d(TAG, "---> JSONException 2");}
				e.printStackTrace();
			}
		}
		else{
			isWriteSpeedDialGot = false;	// return the state
		}
	}
	
	
	
	/**
	 * Sets the success flags before parsing, then assigns each device version in sequence. A
	 * missing key throws JSONException: earlier fields keep their new values, later ones keep
	 * their previous values, and no layout update is requested.
	 */
	private static void handleJsonResultSoftwareVerison(String jsonResult){
		if(D){Log.d(TAG, "handleJsonResultSoftwareVerison ans - " + jsonResult);}
		
		if(jsonResult==null){
			isVersionsGot = false;	// return the state because of fail in connection
			return;
		}
		
		if(jsonResult.contains(RESPONE_OK_STRING)){
			
			if(D){Log.d(TAG, "---> contains");}
			
			isVersionsGot = true;
			// Set only here, on a reply with the marker, so failed replies leave later calls of
			// checkNetworkBeforeSendingToServerSoftwareVerison free to ask again.
			SettersAndGetters.setDidAskedForDeviceVersions(true);	// for not repeating the ask for the versions file if failed
						
			//***************************** json Parsing Section *********************************
			JSONObject outer = null;
			try {
				outer = new JSONObject(jsonResult);
			} 
			catch (JSONException e1) {
				if(D){Log.d(TAG, "---> JSONException 1");}
				e1.printStackTrace();
			}
			
			try {
				//***************************** outside *********************************
				String versions = outer.getString("versions");
				
				if(D){Log.d(TAG, "---> versions " + versions);}
				
				//***************************** inside (versions per device) ********************************
				JSONObject insideObject = new JSONObject(versions);
				
				String g9 = insideObject.getString(G9_STRING);
				
				if(D){Log.d(TAG, "---> G9 " + g9);}
				
				g9_version_string = g9;
				
				
				String g9_SN = insideObject.getString(G9_SN_STRING);
				
				if(D){Log.d(TAG, "---> G9 SN " + g9_SN);}
				
				g9_sn_version_string = g9_SN;
				
				
				String g9x = insideObject.getString(G9X_STRING);
				
				if(D){Log.d(TAG, "---> G9X " + g9x);}
				
				g9x_version_string = g9x;
				
				
				String sho_1 = insideObject.getString(SHOEI_STRING);
				
				if(D){Log.d(TAG, "---> SHO-1 " + sho_1);}
				
				shoei_version_string = sho_1;

				
				String src_sys_pro = insideObject.getString(SRC_PRO_STRING);
				
				if(D){Log.d(TAG, "---> SRC SYSTEM PRO " + src_sys_pro);}
				
				src_sys_pro_version_string = src_sys_pro;

				

				String packtalk = insideObject.getString(PACKTALK_STRING);
				
				if(D){Log.d(TAG, "---> PackTalk " + packtalk);}
				
				packtalk_version_string = packtalk;

				

				String smartpack = insideObject.getString(SMARTPACK_STRING);
				
				if(D){Log.d(TAG, "---> Smartpack " + smartpack);}
				
				smartpack_version_string = smartpack;

				

				String smarth = insideObject.getString(SMARTH_STRING);
				
				if(D){Log.d(TAG, "---> Smarth " + smarth);}
				
				smarth_version_string = smarth;

				

				String qz = insideObject.getString(QZ_STRING);
				
				if(D){Log.d(TAG, "---> QZ " + qz);}
				
				qz_version_string = qz;

				

				String q1_a3 = insideObject.getString(Q1_Q3_STRING);
				
				if(D){Log.d(TAG, "---> Q1 Q3 " + q1_a3);}
				
				q1_a3_version_string = q1_a3;

				
				
				String urban = insideObject.getString(URBAN_STRING);
				
				if(D){Log.d(TAG, "---> Urban " + urban);}
				
				urban_version_string = urban;

				

				String bk_1 = insideObject.getString(BK_1_STRING);
				
				if(D){Log.d(TAG, "---> BK-1 " + bk_1);}
				
				bk1_version_string = bk_1;

				

				String freecom1 = insideObject.getString(FREECOM1_STRING);
				
				if(D){Log.d(TAG, "---> Freecom1 " + freecom1);}
				
				freecom1_version_string = freecom1;
				

				String freecom2 = insideObject.getString(FREECOM2_STRING);
				
				if(D){Log.d(TAG, "---> Freecom2 " + freecom2);}
				
				freecom2_version_string = freecom2;

				String freecom4 = insideObject.getString(FREECOM4_STRING);
				
				if(D){Log.d(TAG, "---> Freecom4 " + freecom4);}
				
				freecom4_version_string = freecom4;

				String louis = insideObject.getString(LOUIS_STRING);
				
				if(D){Log.d(TAG, "---> Louis " + louis);}
				
				louis_version_string = louis;
				
				//Request a layout update with the new versions
				MainActivity.updateLayoutsAwaerness();
				
			} 
			catch (JSONException e) {
				if(D){Log.d(TAG, "---> JSONException 2");}
				e.printStackTrace();
			}
		}
		else{
			isVersionsGot = false;	// return the state
		}
	}
	
	/***********************************************************************************************************************************
	 * 										3. End
	 ***********************************************************************************************************************************/
	
	public static String getG9Version(){
		return g9_version_string;
	}
	
	public static String getG9SnVersion(){
		return g9_sn_version_string;
	}
	
	public static String getG9xVersion(){
		return g9x_version_string;
	}
	
	public static String getShoeiVersion(){
		return shoei_version_string;
	}
	
	public static String getSrcProVersion(){
		return src_sys_pro_version_string;
	}
	
	public static String getPacktalkVersion(){
		return packtalk_version_string;
	}
	
	public static String getSmartPackVersion(){
		return smartpack_version_string;
	}
	
	public static String getSmarthVersion(){
		return smarth_version_string;
	}
	
	public static String getQzVersion(){
		return qz_version_string;
	}
	
	public static String getQ1Q3Version(){
		return q1_a3_version_string;
	}
	
	public static String getUrbanVersion(){
		return urban_version_string;
	}
	
	public static String getBk1Version(){
		return bk1_version_string;
	}
	
	public static boolean getIsVersionsGot(){
		return isVersionsGot;
	}
	
	/**
	 * Lets callers reset the flag, for example to require a fresh version reply before it reads
	 * true again.
	 */
	public static void setIsVersionsGot(boolean val){
		isVersionsGot = val;
	}
	
	public static String getFreecom1Version(){
		return freecom1_version_string;
	}
	
	public static String getFreecom2Version(){
		return freecom2_version_string;
	}
	
	public static String getFreecom4Version(){
		return freecom4_version_string;
	}
	
	public static String getLouisVersion(){
		return louis_version_string;
	}

	/**
	 * Only controller[0] is serialised and posted; a null result from postJsonData reaches
	 * handleJsonResult, which treats it as a failed send.
	 */
	public static class SendDataTask extends AsyncTask<PersonInfo, Void, String> {
		
		@Override
		protected String doInBackground(PersonInfo... controller) {
			HttpClient client = new HttpClient();
			String jsonData = JsonUtil.toJSon(controller[0]);
			// Each task passes a different pattern of the six postJsonData flags; this request
			// sets only the first one.
			return client.postJsonData(jsonData, true, false, false, false, false, false);
	    }

		@Override
        protected void onPostExecute(String jsonResult){
            super.onPostExecute(jsonResult);
            
            if(D){Log.d(TAG, "JSON Result - " + jsonResult);}
            
            handleJsonResult(jsonResult);
        }
	}
	
	/**
	 * Serialises MyModel's current QuickGuideData on the worker thread and sets only the third
	 * postJsonData flag.
	 */
	public static class SendQuickGuideTask extends AsyncTask<Void, Void, String>{
		
		@Override
		protected String doInBackground(Void... data) {
			HttpClient client = new HttpClient();
			String jsonData = JsonUtil.toJSon(MyModel.getInstance().getQuickGuideData());
			return client.postJsonData(jsonData, false, false, true, false, false, false);
	        
	    }

		@Override
        protected void onPostExecute(String jsonResult){
            super.onPostExecute(jsonResult);
            
            if(D){Log.d(TAG, "JSON Result - " + jsonResult);}
            
            handleJsonResultQuickGuide(jsonResult);
        }
	}
	
	public static class SendQuickGuideLanguagesTask extends AsyncTask<Void, Void, String>{
		
		@Override
		protected String doInBackground(Void... data) {
			HttpClient client = new HttpClient();
			String jsonData = JsonUtil.toJSon(initQuickGuideLanguageObject());
			// Only the fourth postJsonData flag is set for the languages request.
			return client.postJsonData(jsonData, false, false, false, true, false, false);
	        
	    }

		@Override
        protected void onPostExecute(String jsonResult){
            super.onPostExecute(jsonResult);
            
            if(D){Log.d(TAG, "JSON Result - " + jsonResult);}
            
            handleJsonResultQuickGuideLanguages(jsonResult);
        }
	}
	
	/**
	 * Bundles the two values that one AsyncTask parameter must carry; the field named directory
	 * holds the target file itself.
	 */
	private static class MyDownloadFileFromUrlParams
	{
		
		String url;
	    File directory;
	    
		public MyDownloadFileFromUrlParams(String url, File directory)
		{
			this.url = url;
			this.directory = directory;
		}
	}
	
	/**
	 * Streams the URL's content into the target file in 1 KB chunks on a worker thread. Both
	 * streams are closed in finally blocks, the output stream first, and the completion flag is
	 * raised only when no IOException occurred; errors, including a malformed URL, are only
	 * logged.
	 */
	public static class DownloadFileFromUrl extends AsyncTask<MyDownloadFileFromUrlParams, Void, Void>
	{
	    @Override
		protected Void doInBackground(MyDownloadFileFromUrlParams... params)
	    {
	    	String url = params[0].url;
	    	File outputFile = params[0].directory;
	        try 
	        {
	                URL u = new URL(url);
	                
	                File file = new File(outputFile.toString());
	                Log.d("ImageManager", "download begining");
	                Log.d("ImageManager", "download url:" + url);
	                Log.d("ImageManager", "downloaded file name:" + outputFile.getPath());
	                 
	                InputStream is = u.openConnection().getInputStream();
	                try {
	                    FileOutputStream fos = new FileOutputStream(file);
	                    try {
	                        byte[] buffer = new byte[1024];
	                        int read;
	                         
	                        // read returns -1 at end of stream, which ends the loop; each chunk
	                        // writes only the bytes actually read.
	                        while((read=is.read(buffer))>0){
	                            fos.write(buffer, 0, read);
	                        }
	                    } finally {
	                        fos.close();
	                    }
	                } finally {
	                    is.close();
	                }
	                
	                // Set only after both streams have closed without error, so a reader of the
	                // flag sees the complete file.
	                ServiceStructures.setPdfDownloadIsCompleted(true);
	               
	        } 
	        catch (IOException e)
	        {
	                Log.d("ImageManager", "Error: " + e);
	        }
	        return null;
	    }
	}
	
	
	
	
	public static class SendDataSoftwareTask extends AsyncTask<Void, Void, String> {
		
		@Override
		protected String doInBackground(Void... data) {
			HttpClient client = new HttpClient();
			String jsonData = JsonUtil.toJSonSoftwareVersion();
			return client.postJsonData(jsonData, false, false, false, false, false, false);
	    }

		@Override
        protected void onPostExecute(String jsonResult){
            super.onPostExecute(jsonResult);
            
            if(D){Log.d(TAG, "JSON Result - " + jsonResult);}
            
            handleJsonResultSoftwareVerison(jsonResult);
        }
	}
	
	/**
	 * The serial is fixed at construction and used on the worker thread to build the read body;
	 * this request sets only the fifth postJsonData flag.
	 */
	public static class readSpeedDialSoftwareTask extends AsyncTask<Void, Void, String> {
		
		String serialNumberPass;
		String speedDialNumberPass;
		
		public readSpeedDialSoftwareTask(String serialNumber)
		{
			serialNumberPass = serialNumber;
		}
		
		@Override
		protected String doInBackground(Void... data) {
			HttpClient client = new HttpClient();
			String jsonData = JsonUtil.toJSonReadSpeedDial(serialNumberPass);
			return client.postJsonData(jsonData, false, false, false, false, true, false);
	    }

		@Override
        protected void onPostExecute(String jsonResult){
            super.onPostExecute(jsonResult);
            
            if(D){Log.d(TAG, "JSON Result - " + jsonResult);}

            handleJsonResultReadSpeedDial(jsonResult);
        }
	}
	
	/**
	 * Serial and speed dial number are fixed at construction; this request sets only the sixth
	 * postJsonData flag, and its reply goes to handleJsonResultWriteSpeedDial.
	 */
	public static class writeSpeedDialSoftwareTask extends AsyncTask<Void, Void, String> {
		
		String serialNumberPass;
		String speedDialNumberPass;
		
		public writeSpeedDialSoftwareTask(String serialNumber, String speedDialNumber)
		{
			serialNumberPass = serialNumber;
			speedDialNumberPass = speedDialNumber;
		}
		
		@Override
		protected String doInBackground(Void... data) {
			HttpClient client = new HttpClient();
			String jsonData = JsonUtil.toJSonWriteSpeedDial(serialNumberPass, speedDialNumberPass);
			return client.postJsonData(jsonData, false, false, false, false, false, true);
	    }

		@Override
        protected void onPostExecute(String jsonResult){
            super.onPostExecute(jsonResult);
            
            if(D){Log.d(TAG, "JSON Result - " + jsonResult);}

            handleJsonResultWriteSpeedDial(jsonResult);
        }
	}
}
