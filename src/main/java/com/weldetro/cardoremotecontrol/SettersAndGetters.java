/*
 * Keeps connection, device, configuration, grouping and screen state for the app in static fields
 * behind static setters and getters, and saves part of it to the one SharedPreferences file named
 * by SHARED_PREFERENCES_FILE: fast dials, hot dial, device name, FM stations and indices, and a
 * display-name version. setApplicationContext must run before any method that reads preferences
 * through getApplicationContext(), because that field starts as null. Several setters push changes
 * outward: the connection-flag setters call AppUtils.decideHsConnectionStatus, setActiveGroup
 * fires the single registered group callback, and the DMC setters notify each non-null registered
 * button callback. resetDeviceParams puts a large set of per-connection fields back to the
 * defaults declared here. It clones the default arrays, so later element writes never reach the
 * shared constants.
 */
package com.weldetro.cardoremotecontrol;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.weldetro.server.ServerUtils;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.ActiveGroupDefinedCallback;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.weldetro.utils.DeviceConfiguration;
import com.weldetro.utils.RefreshDmcButtonCallback;
import com.cardoapps.smartset.R;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every field and nearly every method is static. The only instance methods are saveFMSTORE and
 * loadFMSTORE, and even they reach preferences through the static application context.
 */
public class SettersAndGetters {

	private final static String TAG = "SETTER AND GETTER";

	public final static String APP_SIGNATURE_CONSTANT = "android.smartset";

	/**
	 * Gates the Log.d calls in this class: when it is false, none of those debug lines is built or
	 * written.
	 */
	private final static boolean D = Debug.DEBUG_SETTER_AND_GETTER;

	// swt with send state
	public static int seeTheDeviceConfBySwt;
	public static int orietationbefore = 0;
	public static boolean oneTimedial = false;

	// Preferences
	public final static String SHARED_PREFERENCES_FILE = "shared_preferences_file";

	// Names
	public final static String DEFUALT_EMPTY_STRING = "";
	public final static String DEVICE_NAME_DEFUALT = "Not Connected";
	/**
	 * Placeholder serial that is in effect until setDeviceSerial runs, and again after each
	 * resetDeviceParams. The fast-dial number and name keys append getDeviceSerial(), so entries
	 * saved while this placeholder is current are stored under keys ending in it, apart from any
	 * real serial's entries.
	 */
	public final static String DEVICE_SERIAL_ID = "N123456789";
	public final static String ID_BDADR_DEFUALT = "Not Connected";
	/**
	 * Maximum lengths for names and phone numbers. This class only declares them and checks no
	 * string against them.
	 */
	public final static int PT_HS_NAME_MAX_DIGITS = 13;
	public final static int SP_HS_NAME_MAX_DIGITS = 13;
	public final static int FC_HS_NAME_MAX_DIGITS = 13;
	public final static int SH_HS_NAME_MAX_DIGITS = 13;
	public final static int HS_NAME_MAX_DIGITS = 16;
	public final static int PHONE_MAX_DIGITS = 18;

	// Registered DMC button callbacks
	private static List<RefreshDmcButtonCallback> refreshDmcButtonCallbackList = new ArrayList<>();

	// Messages and interactions
	public final static long ON_RECONNECT_FIRST_WAIT = 2000;
	public final static long FIRST_CONNECTION_FIRST_WAIT = 2000;
	public final static long FIRST_CONNECTION_SECOND_WAIT = 1000;
	public final static long FIRST_CONNECTION_SECOND_WAIT_2 = 1500;
	public final static long SOCKET_CONNECT_FAIL_WAIT = 500;
	public final static int NUM_RECONNECT_ALLOWED = 3;

	// App Language
	public final static String APP_LANGUAGE_KEY = "app_lang_key";
	/**
	 * 500 matches none of the language codes below. Passing it to setAppLanguage therefore takes
	 * the default branch: the string id becomes the English one, while app_language stores 500 as
	 * given.
	 */
	public final static int APP_LANGUAGE_DEFUALT = 500;

	// Packetier service and UI state
	public static BroadcastReceiver PacketierServiceBroadcastReceiverRef = null;
	/**
	 * Drawable id of the battery icon. resetDeviceParams puts this level-1 image back on every
	 * reset.
	 */
	public static int BATTERY_CURRENT_IMAGE = R.drawable.action_bar_battary_level_1;
	public static int indexTouchOnVolume = -1;
	public static int realPositionVolume = 0;
	public static boolean setParamHotDialForceFlag = false;
	public static int setShift= 0;
	public static int flagDisableStupidPopUp= -1;
	public static int searchResponseExist = 0;
	public static int goTheMusicFm= -1;
	/**
	 * A single listener slot, not a list. Registering replaces any earlier listener, and
	 * setActiveGroup calls it only when it is non-null.
	 */
	private static ActiveGroupDefinedCallback activeGroupDefinedCallback;

	/**
	 * putTheFmStateRef writes only while this equals 1. Station references passed through
	 * setParamFmStations are therefore saved only in that state, and are silently skipped for any
	 * other value.
	 */
	public static int doItFirstTime = 0;

	// Language
	public final static int ENGLISH = 0;
	/**
	 * Language codes step by 20 from 0 to 180, but they are not declared in numeric order (GERMAN
	 * is 60 and ITALIAN is 80). setAppLanguage maps each code to its string resource id.
	 */
	public final static int SPANISH = 20;
	public final static int FRENCH = 40;
	public final static int ITALIAN = 80;
	public final static int GERMAN = 60;
	public final static int CHINESE = 180;
	public final static int PORTUGUESE = 100;
	public final static int DUTCH = 120;
	public final static int RUSSIAN = 140;
	public final static int JAPANESE = 160;

	// Locale
	private static int app_language = ENGLISH;
	/**
	 * Kept in step with app_language by setAppLanguage. It starts at the English string to match
	 * the ENGLISH default of app_language.
	 */
	private static int app_language_string_id = R.string.lang_english;

	// Email
	public final static String REGISTER_SEND_KEY = "register_send_key";
	/**
	 * Preference key names in SHARED_PREFERENCES_FILE. This class declares them but reads and
	 * writes none of them itself.
	 */
	public final static String SECURITY_DIALOG_DONT_SHOW_KEY = "security_dialog_dont_show_key";
	public final static int SECURITY_EXIT_TIMER = 10;
	public final static String REG_DIALOG_DONT_SHOW_KEY = "reg_dialog_dont_show_key";
	public final static String HS_SENDING_DATABASE_KEY = "hs_sending_database_key";
	public final static String HS_USED_DATABASE_KEY = "hs_used_database_key";
	public final static String HS_STATISTICS_ARRAY = "hs_statistics_array";
	public final static String APP_SIGNATURE_KEY = "app_signature_key";
	public final static String APP_VERSION_KEY = "app_version_key";
	public final static String ANDROID_ID_KEY = "android_id_key";
	public final static String USER_EMAIL_KEY = "user_email_key";
    public final static String IS_USER_TRIGGERED_PSKEY_SAVING = "is user triggered pskey saving";
	public static final String IS_USER_CLICKED_ON_RATE_US_LATER = "is user clicked on rate us later";
	public static final String IS_USER_SAW_RATE_US_DIALOG = "is user saw rate us dialog";
	public static final String IS_USER_LUNCHED_SMARTSET_FOR_THE_FIRST_TIME = "is user lunched smartset for the first time";
	public static final String EIGHT_WEEKS_CONDITION = "eight weeks condition";
	public static final String THIRTY_MINUTES_CONDITION = "thirty minutes condition";
	public static final String END_TIME_OF_8_WEEKS_COUNTER = "end time of 8 weeks counter";
	public static final String END_TIME_OF_30_MINUTES_COUNTER = "end time of 30 minutes counter";
	public static final String START_TIME_OF_8_WEEKS_COUNTER = "start time of 8 weeks counter";
	public static final String START_TIME_OF_30_MINUTES_COUNTER = "start time of 30 minutes counter";
	public static final String HOW_MUCH_TIME_PASSED_FROM_30_MINUTES_COUNTER = "time passed of 30 minutes counter";
	public static final String TIME_PASSED_OF_4_MINUTES_COUNTER = "time passed of 4 minutes counter";
	public static final String MINT_API_KEY = "YOUR_MINT_API_KEY";

	// User guides
	public final static int QUICKGUIDE = 0;
	public final static int TOTURIAL = 1;
	public final static int DATASHEET = 2;
	public final static int USERGUIDE = 3;
	/**
	 * The format codes reuse 0 to 2, the same values as QUICKGUIDE, TOTURIAL and DATASHEET. A bare
	 * int can therefore only be read as a guide kind or a format from the context it is passed in.
	 */
	public final static int PDF = 0;
	public final static int HTML = 1;
	public final static int FLASH = 2;
	public static final String QUICK_GUIDE_HASH_MAP_DATA_KEY = "quick guide hash map data key";
	public static final String QUICK_GUIDE_LANGUAGES_DATA_KEY = "quick guide languages data key";

	// Fast Dials
	public final static String FAST_DIAL_1_KEY = "fast_dial_1_key";
	/**
	 * When used, the number and name keys get the current device serial appended, so each serial
	 * has its own entries. The photo keys are used without the serial, so one saved photo per slot
	 * is shared by every device.
	 */
	public final static String FAST_DIAL_1_NAME_KEY = "fast_dial_1_name_key";
	public final static String FAST_DIAL_1_PHOTO_KEY = "fast_dial_1_photo_key";
	public final static String FAST_DIAL_2_KEY = "fast_dial_2_key";
	public final static String FAST_DIAL_2_NAME_KEY = "fast_dial_2_name_key";
	public final static String FAST_DIAL_2_PHOTO_KEY = "fast_dial_2_photo_key";
	public final static String FAST_DIAL_3_KEY = "fast_dial_3_key";
	public final static String FAST_DIAL_3_NAME_KEY = "fast_dial_3_name_key";
	public final static String FAST_DIAL_3_PHOTO_KEY = "fast_dial_3_photo_key";
	public final static int REQUEST_CODE_PICK_CONTACT = 50;

	// Grouping
	public final static int GROUPING_MAX_CAPACITY = 10;
	public final static int GROUPING_MAX_CAPACITY_NEW = 15;
	public final static int GROUPING_MIN_CAPACITY_NEW = 4;
	public final static int GROUPING_MAX_GROUPS = 6;
	public final static int GROUP_NAME_MAX_DIGITS = 10;
	/**
	 * Positions in the two-slot grouping_active_group array: slot 0 holds the group type and slot
	 * 1 the group index, for both setActiveGroup and the getters.
	 */
	public final static int GROUPING_ACTIVE_GROUP_TYPE_INDEX = 0;
	public final static int GROUPING_ACTIVE_GROUP_GROUP_INDEX = 1;
	public final static int GROUPING_ACTIVE_GROUP_ARRAY_SIZE = 2;
	/**
	 * Value of index_of_group_in_search before any search index is set, and again after
	 * resetDeviceParams. At 100 it lies far above GROUPING_MAX_GROUPS.
	 */
	public final static int GROUPING_SEARCH_ACTIVE_GROUP_DEFUALT = 100;
	public final static int INVALID_GROUP_DIALOG = 0;
	public final static int NEW_GROUP_DIALOG = 1;
	public final static int JOIN_GROUP_DIALOG = 2;
	public final static String O2O_DIALOG_TAG = "o2o_dialog";
	public final static String BUNDLE_GROUP_INDEX = "group_index";
	public final static String BUNDLE_GROUP_TYPE = "group_type";
	public final static String BUNDLE_GROUP_INFO = "group_info";
	public final static String BUNDLE_GROUP_IS_NEW = "group_is_new";
	public final static String BACKGROUND_IMAGE = "background image";
	public final static String IMAGE_SAVED = "image saved";

	public final static String ADMIN_GROUPS_ARRAY = "admin_groups_array";
	public final static String MEMBER_GROUPS_ARRAY = "member_groups_array";
	public final static int TOTTAL_SEC_GROUPING = 120;
	
	// Active Group
	public final static int[] GROUPING_ACTIVE_GROUP_DEFUALT = {0, 0};

	// Intercom
	public final static int TOTTAL_SEC_LOADING = 7;
	public final static int TOTTAL_SEC_LOADING_ERORR = 10;
	public final static int SEC_TO_CHECK_IF_CONNECTED = 2;
	
	// Application Connected Context
	public final static int APPLCATION_CONNECTED_REMOTE_CONTROL = 0;
	public final static int APPLCATION_CONNECTED_SMARTSET = 1;
	
	// Device Types
	public final static int DEVICE_CONNECTED_SHUBERT = 0;
	/**
	 * Device codes are sparse, with gaps at 1 to 5, 7 to 9 and 20. setDeviceConnected only logs
	 * the matched case, so any other int is still stored and passed on to DeviceConfiguration.
	 */
	public final static int DEVICE_CONNECTED_G9 = 6;
	public final static int DEVICE_CONNECTED_Q1 = 10;
	public final static int DEVICE_CONNECTED_Q3 = 11;
	public final static int DEVICE_CONNECTED_SHOEI = 12;
	public final static int DEVICE_CONNECTED_QZ = 13;
	public final static int DEVICE_CONNECTED_G9X = 14;
	public final static int DEVICE_CONNECTED_URBAN = 15;
	public final static int DEVICE_CONNECTED_PACKTALK = 16;
	public final static int DEVICE_CONNECTED_SRC_PRO = 17;
	public final static int DEVICE_CONNECTED_LOUIS = 18;
	public final static int DEVICE_CONNECTED_SMARTPACK = 19;
	public final static int DEVICE_CONNECTED_FREECOM1 = 21;
	public final static int DEVICE_CONNECTED_FREECOM2 = 22;
	public final static int DEVICE_CONNECTED_FREECOM4 = 23;
	public final static int DEVICE_CONNECTED_SMARTH = 24;
	/**
	 * The default device type is the code of DEVICE_CONNECTED_FREECOM4 (23). Both the field
	 * initializer and resetDeviceParams use it.
	 */
	public final static int DEVICE_CONNECTED_DEFUALT = DEVICE_CONNECTED_FREECOM4;

	// Connection Status
	public final static int CONNECTION_STATUS_HS_NOT_CONNECTED = 0;
	/**
	 * Status codes 0 to 6 are held in hs_connection_status, which resetDeviceParams sets back to
	 * CONNECTION_STATUS_HS_NOT_CONNECTED.
	 */
	public final static int CONNECTION_STATUS_HS_CONNECTED = 1;
	public final static int CONNECTION_STATUS_HS_NO_BT = 2;
	public final static int CONNECTION_STATUS_HS_NOT_CARDO = 3;
	public final static int CONNECTION_STATUS_HS_INCOMPATIBLE = 4;
	public final static int CONNECTION_STATUS_HS_NEEDED_UPDATE = 5;
	public final static int CONNECTION_STATUS_HS_UNKNOWN_ERROR = 6;

	// Disconnect Reason
	public final static int CONNECTION_STATUS_HS_NOT_CONNECTED_REASON_RAGULAR = 7;
	/**
	 * Reason codes run from 7 to 12, so they never overlap status codes 0 to 6 when both are
	 * compared as plain ints.
	 */
	public final static int CONNECTION_STATUS_HS_NOT_CONNECTED_REASON_PAIRING = 8;
	public final static int CONNECTION_STATUS_HS_NOT_CONNECTED_REASON_CONFRENCE = 9;
	public final static int CONNECTION_STATUS_HS_NOT_CONNECTED_REASON_VOICEMENU = 10;
	public final static int CONNECTION_STATUS_HS_NOT_CONNECTED_REASON_SHUTDOWN = 11;
	public final static int CONNECTION_STATUS_HS_NOT_CONNECTED_REASON_RESET = 12;
	
	// Connected HS Options
	public final static int CONNECTED_HS_ADK_2_0 = 0;
	/**
	 * Possible values of connected_hs_adk. resetDeviceParams returns it to CONNECTED_HS_ADK_2_0
	 * (0).
	 */
	public final static int CONNECTED_HS_ADK_2008 = 1;
	public final static int CONNECTED_HS_NEW_ADK_2 = 2;
	
	// Connectivity
	public final static int DEVICE_TYPE_PACKET_LOCATION = 0;

	// Software Versions
	public final static int SW_VERSION_PACKET_SIZE = 4;
	/**
	 * Byte offsets in the 4-byte version packet: the device letter is at 0, then version,
	 * subversion and revision at 1, 2 and 3. The 5-byte size is a second accepted length.
	 */
	public final static int SW_VERSION_PACKET_SIZE_2 = 5;
	public final static int SW_VERSION_PACKET_VERSION_POSITION = 1;
	public final static int SW_VERSION_PACKET_SUBVERSION_POSITION = 2;
	public final static int SW_VERSION_PACKET_SW_REVISION_POSITION = 3;
	public final static int SW_VERSION_PACKET_DEVICE_LETTER_POSITION = 0;
	
	/**
	 * Offsets in the 10-byte version layout. The revision spans two bytes, at 6 and 7, so it must
	 * be combined from both parts rather than read from one index.
	 */
	public final static int NEW_SW_VERSION_PACKET_SIZE = 10;
	public final static int NEW_SW_VERSION_PACKET_VERSION_POSITION = 3;
	public final static int NEW_SW_VERSION_PACKET_SUBVERSION_POSITION = 5;
	public final static int NEW_SW_VERSION_PACKET_SW_REVISION_POSITION_PART_1 = 6;
	public final static int NEW_SW_VERSION_PACKET_SW_REVISION_POSITION_PART_2 = 7;

	/**
	 * Positions of the two version parts when the version is taken from a PSKEY value rather than
	 * from a packet.
	 */
	public final static int SW_VERSION_PSKEY_VERSION_POSITION_PART_1 = 1;
	public final static int SW_VERSION_PSKEY_VERSION_POSITION_PART_2 = 3;
	
	/**
	 * Offsets for a 4-byte version read from a PSKEY: version parts at 0 and 1, subversion parts
	 * at 2 and 3.
	 */
	public final static int SW_VERSION_PACKET_VERSION_POSITION_PART_1 = 0;
	public final static int SW_VERSION_PACKET_VERSION_POSITION_PART_2 = 1;
	public final static int SW_VERSION_PACKET_SUBVERSION_POSITION_PART_1 = 2;
	public final static int SW_VERSION_PACKET_SUBVERSION_POSITION_PART_2 = 3;
	public final static int SW_VERSION_PACKET_SIZE_FROM_PSKEY = 4;
	
	public final static int SW_VER_DEFUALT = 0;
	
	/**
	 * Minimum version and subversion thresholds, kept next to the sw_version and sw_subversion
	 * fields that hold the connected device's values.
	 */
	public final static int FREECOM_SW_VERSION_MINIMUM = 8;
	public final static int PACKTALK_20_SW_VERSION_MINIMUM = 7;
	public final static int PACKTALK_20_SW_SUBVER_MINIMUM = 2;
	public final static int PACKTALK_2_5_SW_SUBVER_MINIMUM = 3;
	public final static int PACKTALK_3_SW_SUBVER_MINIMUM = 4;



	// PPF infp Params
	public final static int PPF_DMC_PART_1 = 0;
	public final static int PPF_DMC_PART_2 = 1;
	
	public final static int PPF_BASIC_FEATURES_PART_1 = 2;
	public final static int PPF_BASIC_FEATURES_PART_2 = 3;

	// Bluetooth State 
	private static boolean bluetooth_state = false;
	private static BluetoothAdapter bluetooth_adapter = null;

	// Network State
	private static boolean is_network_connected = false;

	// Name
	private static boolean is_name_changed = false;
	/**
	 * Name shown for the connected device. setDisplayName may append " v" and a saved version to
	 * it, and resetDeviceParams empties it.
	 */
	private static String display_name_connected_device = "";

	// Provided by os
	private static Context application_context = null;
	private static Resources application_resources = null;

	// Email Dialog
	private static boolean did_asked_for_device_versions = false;
	private static String registered_email = "";
	private static boolean did_asked_for_quick_guide_file = false;

	// Fast Dials
	private static String fast_dial_1_num = "";
	/**
	 * In-memory fast-dial caches. The number and name getters overwrite these from preferences on
	 * every call. The bitmap getters return only what was last set in this process.
	 */
	private static String fast_dial_2_num = "";
	private static String fast_dial_3_num = "";
	private static String fast_dial_1_name = "";
	private static String fast_dial_2_name = "";
	private static String fast_dial_3_name = "";
	private static Bitmap fast_dial_1_bitmap = null;
	private static Bitmap fast_dial_2_bitmap = null;
	private static Bitmap fast_dial_3_bitmap = null;

	// Grouping
	private static int[] grouping_active_group = GROUPING_ACTIVE_GROUP_DEFUALT.clone(); // {group_type , group_index}
	/**
	 * grouping_active_group is a clone, so the element writes in setActiveGroup never change
	 * GROUPING_ACTIVE_GROUP_DEFUALT. A type of 0 in slot 0 means no active group to
	 * getIsActiveGroup.
	 */
	private static boolean is_group_search_active = false;
	private static int index_of_group_in_search = GROUPING_SEARCH_ACTIVE_GROUP_DEFUALT;
	private static boolean is_group_search_done = false;
	private static boolean groupingWindowActive = false;

	// Current Active Fragments
	private static int current_active_remote_fragment = 0;
	/**
	 * Indices of the currently shown fragments. Both return to 0 on resetDeviceParams.
	 */
	private static int current_active_general_fragment = 0;
	private static boolean buddies_dialog_active = false;

	// Capabilities
	private static boolean is_packtalk_2_0 = false;
	/**
	 * Capability flags set by version checks elsewhere through their setters. resetDeviceParams
	 * clears only is_packtalk_2_0, so the flags declared here keep their values across resets
	 * until they are set again.
	 */
	private static boolean is_packtalk_7_2_10 = false;
	private static boolean is_smartpack_7_2_11 = false;
	private static boolean is_packtalk_7_2_12 = false;
	private static boolean is_smartpack_7_2_12 = false;
	private static boolean is_packtalk_2_5 = false;
	private static boolean is_smartpack_2_5 = false;
	private static boolean is_packtalk_7_2_23 = false;
	private static boolean is_smartpack_7_2_23 = false;
	public static int isNeworOLd = 1;

	// Connected HS flags
	private static boolean hs_connected = false;
	/**
	 * The four connection flags starting at hs_connected feed AppUtils.decideHsConnectionStatus,
	 * which each of their setters calls right after storing the new value.
	 */
	private static boolean hs_recieved_packet = false;
	private static boolean hs_is_cardo = false;
	private static boolean hs_is_app_supported = false;
	/**
	 * Written only through setHsConnectionStatus and resetDeviceParams. Nothing in this class
	 * derives it from the flags above.
	 */
	private static int hs_connection_status = CONNECTION_STATUS_HS_NOT_CONNECTED;
    private static boolean isSaveChangesMade = false;
	
	// HS Parameter
	private static int num_hs_connected = 0;
	private static int num_of_reconnects = 0;
	/**
	 * Written by setDeviceName and resetDeviceParams, but getDeviceName reads the saved preference
	 * instead. After a reset, getDeviceName still returns the last name saved with setDeviceName,
	 * not this reset value.
	 */
	private static String device_name = "scala rider G9x";
	private static String device_bdadr_address = ID_BDADR_DEFUALT;
	private static String device_serial = DEVICE_SERIAL_ID;
	private static int device_connected = DEVICE_CONNECTED_DEFUALT;
	private static int application_mode = APPLCATION_CONNECTED_REMOTE_CONTROL;

	// Software Versions
	private static int sw_version = SW_VER_DEFUALT;
	/**
	 * Firmware version, subversion and revision. setParamHotDial and setParamHotDialForce read all
	 * three to decide whether to start a server write. A reset puts all three to 0, and then
	 * neither hot-dial condition can match.
	 */
	private static int sw_subversion = SW_VER_DEFUALT;
	private static int sw_revision = SW_VER_DEFUALT;

	// FM Parameters
	public final static String JAPAN_STATION_ARRAY = "japan_station_array";
	public final static String WORLDWIDE_STATION_ARRAY = "worldwide_station_array";
	public final static String EQUALIZER_BANDS_HASHMAP = "equalizer_bands_array";

	/**
	 * FM_STATION_1 to FM_STATION_6 index the six-slot station arrays. FM_STATION_TOTAL is the slot
	 * count that bounds setParamFmStation, and FM_STATION_LAST (6) is one past the last valid
	 * index.
	 */
	public final static int FM_STATION_1 = 0;
	public final static int FM_STATION_2 = 1;
	public final static int FM_STATION_3 = 2;
	public final static int FM_STATION_4 = 3;
	public final static int FM_STATION_5 = 4;
	public final static int FM_STATION_6 = 5;
	public final static int FM_STATION_LAST = 6;
	public final static int FM_STATION_TOTAL = 6;
	/**
	 * setParamFmRegion treats DEFAULT (0) the same as WORLDWIDE (1), and treats every other value,
	 * not only JAPAN, as Japan.
	 */
	public final static int FM_REGION_DEFAULT = 0;
	public final static int FM_REGION_WORLDWIDE = 1;
	public final static int FM_REGION_JAPAN = 2;
	public final static double FM_MIN_WORLDWIDE_VALUE = 87.5;
	public final static double FM_MAX_WORLDWIDE_VALUE = 108;
	public static double fmSeekvalue = 107.5;
	/**
	 * The Japan limits and the station defaults are not final. setParamFmRegion copies them into
	 * fm_min_value, fm_max_value and fm_default_value at call time, so changing them afterwards
	 * does not change values already copied.
	 */
	public static double FM_MAX_JAPAN_VALUE = 90;
	public static double FM_MIN_JAPAN_VALUE = 76;
	private static double fm_min_value = FM_MIN_WORLDWIDE_VALUE;
	private static double fm_max_value = FM_MAX_WORLDWIDE_VALUE;
	public static double FM_STATION_WORLDWIDE_DEFAULT = 107.5;
	public static double FM_STATION_JAPAN_DEFAULT = 89.5;
	public static double FM_STATIONS_TEMP_DEFAULT = 0;
	/**
	 * One entry per station slot. The working arrays are cloned from this, so each reset starts
	 * from a fresh six-slot array.
	 */
	public static final double FM_STATIONS_DEFUALT_ARRAY[] = {FM_STATION_WORLDWIDE_DEFAULT, FM_STATION_WORLDWIDE_DEFAULT, FM_STATION_WORLDWIDE_DEFAULT, FM_STATION_WORLDWIDE_DEFAULT, FM_STATION_WORLDWIDE_DEFAULT, FM_STATION_WORLDWIDE_DEFAULT};
	public static final double TEMP_FM_STATIONS_DEFUALT_ARRAY[] = {FM_STATIONS_TEMP_DEFAULT, FM_STATIONS_TEMP_DEFAULT, FM_STATIONS_TEMP_DEFAULT, FM_STATIONS_TEMP_DEFAULT, FM_STATIONS_TEMP_DEFAULT, FM_STATIONS_TEMP_DEFAULT};
	private static double fm_default_value = FM_STATION_WORLDWIDE_DEFAULT;
	
	// A2DP Parameters
	private static boolean a2dp_streaming = false;

	// PACKTALK DMC parameters
	private static boolean packtalk_dmc = false;

	// HS State
	private static int hs_state = 0;

	// Main Menu Screen State
	private static int main_menu_screen_state = 0;

	// HFP Screen State
	private static int hfp_screen_state = 0;

	// IC Screen State
	private static int ic_screen_state = 0;

	// A2DP Screen State
	private static int a2dp_screen_state = 0;

	// DMC Screen State
	private static int dmc_screen_state = 0;

	// Fm Screen State
	private static int fm_screen_state = 0;

	/**
	 * resetDeviceParams does not touch this field, so it keeps its last value across connections.
	 * setDMCbuttonState notifies the button callbacks after each write.
	 */
	private static int DMCbuttonState;

	//connected_HS_Configuration
	public static int connected_hs_adk = CONNECTED_HS_ADK_2_0;
	public static int number_of_connections_starting_adk2008 = 0;
	public static int caip_hs_version = 1;
	
	// Headset Params
	private static int config_param_vcm = 0;
	private static int config_param_ctl = 0;
	/**
	 * AGC codes do not follow strength: MEDIUM is 0, LOW 1, HIGH 2, SCHUBERTH 3 and OFF 7, and
	 * AGC_MAX is an alias of OFF.
	 */
	public final static int AGC_LOW 	= 1;
	public final static int AGC_SCHUBERTH 	= 3;
	public final static int AGC_OFF 	= 7;
	public final static int AGC_MEDIUM 	= 0;
	public final static int AGC_MAX 	= AGC_OFF;
	public final static int AGC_HIGH 	= 2;
	/**
	 * Only ever holds LOW, MEDIUM, HIGH or OFF, because setParamAGC maps SCHUBERTH and any unknown
	 * value to MEDIUM.
	 */
	private static int config_param_agc = 0;
	public final static int VOX_SENS_LOW 	= 1;
	public final static int VOX_SENS_MEDIUM = 0;
	public final static int VOX_SENS_HIGH 	= 2;
	private static int config_param_vox_sens = 0;
	/**
	 * Here enable is 0 and disable is 1, the reverse of RDS and the other on/off pairs below. The
	 * start and reset value is VOX_ACTI_DISABLE.
	 */
	public final static int VOX_ACTI_ENABLE  = 0;
	public final static int VOX_ACTI_DISABLE = 1;
	private static int config_param_vox_acti = VOX_ACTI_DISABLE;
	public final static int RDS_ENABLE 	= 1;
	public final static int RDS_DISABLE = 0;
	private static int config_param_rds = 0;
	public final static int IC_TO_PHONE_ENABLE 	= 1;
	public final static int IC_TO_PHONE_DISABLE = 0;
	private static int config_param_ic_to_phone = 0;
	public final static int PARALLEL_AUDIO_ENABLE 	= 1;
	public final static int PARALLEL_AUDIO_DISABLE = 0;
	private static int config_param_parallel_audio = 0;
	private static int config_param_hs_language = 0;
	/**
	 * Mode indices run from 0 to 8. VOLUME_MODES_TOTAL (8) covers indices 0 to 7, and
	 * VOLUME_MODES_TOTAL_NEW (9) adds AUDIO_MIX at index 8. getVolumeModesTotal chooses between
	 * the two.
	 */
	public final static int VOLUME_MODE_STANDBY = 0;
	public final static int VOLUME_MODE_IC = 1;
	public final static int VOLUME_MODE_HFP_1 = 2;
	public final static int VOLUME_MODE_HFP_2 = 3;
	public final static int VOLUME_MODE_FM = 4;
	public final static int VOLUME_MODE_AUX = 5;
	public final static int VOLUME_MODE_A2DP_1 = 6;
	public final static int VOLUME_MODE_A2DP_2 = 7;
	public final static int VOLUME_MODE_AUDIO_MIX = 8;
	public final static int VOLUME_MODES_TOTAL = 8;
	public final static int VOLUME_MODES_TOTAL_NEW = 9;
	public static int VOLUME_DEFAULT_VALUE = 0;
	/**
	 * Thirteen zero slots, more than either mode total. getParamVolumeModesToSend scales the last
	 * slot of the array, which is index 12 for arrays cloned from this one.
	 */
	public static final int[] VOLUMES_DEFUALT_ARRAY = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	private static int config_param_fm_region = FM_REGION_WORLDWIDE;
	/**
	 * Of these names, this class uses only G9X_FRIENDLY_NAME, as the reset device name.
	 * SRC_PRO_FRIENDLY_NAME and SHUBERT_FRIENDLY_NAME hold the same string, so comparing names
	 * alone cannot tell those two types apart.
	 */
	public final static String FC_FRIENDLY_NAME_SHORT = "FC ";
	public final static String HC_FRIENDLY_NAME_SHORT = "HC ";
	public final static String SP_FRIENDLY_NAME_SHORT = "SP ";
	public final static String PT_FRIENDLY_NAME_SHORT = "PT ";
	public final static String SRC_SAMPLE_NAME = "SRC";
	public final static String PT_FRIENDLY_NAME_UPCASE = "PACKTALK";
	public final static String PT_FRIENDLY_NAME = "packtalk";
	public final static String PT2_FRIENDLY_NAME = "PACKTALK v2.0";
	public final static String SP_FRIENDLY_NAME = "SMARTPACK";
	public final static String G9_FRIENDLY_NAME = "scala rider G9";
	public final static String Q1_FRIENDLY_NAME = "scala rider Q1";
	public final static String Q3_FRIENDLY_NAME = "scala rider Q3";
	public final static String QZ_FRIENDLY_NAME = "scala rider Qz";
	public final static String G9X_FRIENDLY_NAME = "scala rider G9x";
	public final static String G4_FRIENDLY_NAME = "scala rider G4";
	public final static String URBAN_FRIENDLY_NAME = "SRC-System";
	public final static String LOUIS_FRIENDLY_NAME = "Louis Edition";
	public final static String SMARTH_FRIENDLY_NAME = "SMARTH";
	public final static String FREECOM_1_FRIENDLY_NAME = "FREECOM1";
	public final static String FREECOM_2_FRIENDLY_NAME = "FREECOM2";
	public final static String FREECOM_4_FRIENDLY_NAME = "FREECOM4";
	public final static String SRC_PRO_FRIENDLY_NAME = "SRC V";
	public final static String SHUBERT_FRIENDLY_NAME = "SRC V";
	public final static String SHOEI_FRIENDLY_NAME = "cardo SHO-1";
	public final static String SHOEI_DSP_NAME = "cardo shoei one"; 

    // HS service ids to register
    public final static int[] LIST_SERVICES_TO_REGISTER = {0, 1, 3, 2, 4, 7, 8, 6};

    /**
     * Compared with the first list, this one has 5 in place of 4 and adds 18 and 19 after the
     * shared entries.
     */
    public final static int[] LIST_SERVICES_TO_REGISTER2 = {0, 1, 3, 2, 5, 7, 8, 6, 18, 19};

    public static boolean G9XisSet = false;
	/**
	 * Working copies cloned from the defaults, so setParamFmStation and setParamVolumeMode never
	 * change the constants. The whole-array setters store the caller's array itself, and after
	 * that, element writes change the caller's array.
	 */
	private static double[] config_param_fm_stations = FM_STATIONS_DEFUALT_ARRAY.clone();
	private static double[] config_param_temp_fm_stations = TEMP_FM_STATIONS_DEFUALT_ARRAY.clone();
	private static int[] config_param_volume_modes = VOLUMES_DEFUALT_ARRAY.clone();
	/**
	 * Output buffer that getParamVolumeModesToSend reuses and returns on every call.
	 * resetDeviceParams does not replace it.
	 */
	private static int[] config_param_volume_modes_To_Send = VOLUMES_DEFUALT_ARRAY.clone();
	public final static int VOX_OPEN_IC_VC = 0;
	public final static int VOX_OPEN_IC_IC = 1;
	private static int config_param_vox_open_ic = VOX_OPEN_IC_VC;
	public final static int VOX_PRIORATY_CH_A = 0;
	public final static int VOX_PRIORATY_CH_B = 1;
	public final static int VOX_PRIORATY_CH_C = 2;
	public final static int VOX_PRIORATY_NOT_USED = 3;
	/**
	 * The start and reset value is channel A (0). VOX_PRIORATY_NOT_USED (3) is the last code.
	 */
	private static int config_param_vox_priority = VOX_PRIORATY_CH_A;
	public final static int A2DP_OVER_IC_IC = 0;
	public final static int A2DP_OVER_IC_A2DP = 1;
	private static int config_param_a2dp_over_ic = A2DP_OVER_IC_IC;
	public final static String HOT_DIAL_DEFUALT = "";
	public final static String HOT_DIAL_NAME_DEFUALT = "";
	public static int HOT_DIAL_IGNORE = 10;
	public static int HOT_DIAL_PLUS_ID = 11;
	private static String config_param_hot_dial = HOT_DIAL_DEFUALT;
	public final static int DEFAULT_UNICAST_MEMBER_ID = 15;
	
	// Packet Manager State
	public final static int IS_MIXING_ENABLED = 0;
	public final static int MIXING_SIZE = 1;
	/**
	 * Starts true and is left alone by resetDeviceParams. It changes only through
	 * setMixingEnabledAtHS.
	 */
	private static boolean isMixingEnabledAtHS = true;

	/**
	 * Returns connection, grouping, capability, version, FM, screen and config state to the
	 * defaults declared above, and writes no preferences. The fast-dial caches, app language,
	 * Bluetooth and network flags, DMC button state and num_hs_connected keep their values.
	 */
	public static void resetDeviceParams() {
		if (D) Log.d(TAG, "---> resetDeviceParams");
		// ///////////////////////// Connected HS Reset Params
		// Set the connection flags to unknown
		if (num_hs_connected == 0){
			hs_is_cardo = false;
			hs_is_app_supported = false;
		}
		
		// ///////////////////////// General Reset Params

		// Reset the fragments
		current_active_remote_fragment = 0;
		current_active_general_fragment = 0;
		buddies_dialog_active = false;

		// Reset the connection status
		hs_connection_status = CONNECTION_STATUS_HS_NOT_CONNECTED;
		isSaveChangesMade = false;
		// Reset the num of reconnects
		num_of_reconnects = 0;

		// Reset Grouping
		grouping_active_group = GROUPING_ACTIVE_GROUP_DEFUALT.clone();
		is_group_search_active = false;
		index_of_group_in_search = GROUPING_SEARCH_ACTIVE_GROUP_DEFUALT;
		is_group_search_done = false;

		// ///////////////////// Connected Device Reset Params

		// Reset the device capabilities
		is_packtalk_2_0 = false;		

		// Reset the Tx name
		device_name = G9X_FRIENDLY_NAME;
		// The display name is emptied here. setDisplayName builds it again on its next call.
		display_name_connected_device = DEFUALT_EMPTY_STRING;

		// Reset the Tx address
		device_bdadr_address = ID_BDADR_DEFUALT;

		// Reset the Tx serial
		device_serial = DEVICE_SERIAL_ID;

		// Reset the connected HS ADK
		connected_hs_adk = CONNECTED_HS_ADK_2_0;
		
		// Reset the Rx device
		device_connected = DEVICE_CONNECTED_DEFUALT;

		// Reset the connected device application mode
		application_mode = APPLCATION_CONNECTED_REMOTE_CONTROL;

		// Reset the sw version
		sw_version = SW_VER_DEFUALT;
		sw_subversion = SW_VER_DEFUALT;
		sw_revision = SW_VER_DEFUALT;

		// Reset the HS connection flags
		hs_connected = false;
		hs_recieved_packet = false;

		// Reset the FM flags
		fm_min_value = FM_MIN_WORLDWIDE_VALUE;
		fm_max_value = FM_MAX_WORLDWIDE_VALUE;
		// The worldwide FM range and default are set directly here, matching what setParamFmRegion
		// does for FM_REGION_WORLDWIDE, together with config_param_fm_region below.
		fm_default_value = FM_STATION_WORLDWIDE_DEFAULT;

		// Reset the A2DP flags
		a2dp_streaming = false;
		
		// Reset the PackTalk DMC flag
		packtalk_dmc = false;

		// Reset the HS state
		hs_state = 0;

		// Reset the main menu screen state
		main_menu_screen_state = 0;

		// Reset the hfp screen state
		hfp_screen_state = 0;

		// Reset the ic screen state
		ic_screen_state = 0;

		// Reset the a2dp screen state
		a2dp_screen_state = 0;

		// Reset the dmc screen state
		dmc_screen_state = 0;

		// Reset the fm screen state
		fm_screen_state = 0;

		// Reset the config params
		config_param_vcm = 0;
		config_param_ctl = 0;
		config_param_agc = 0;
		config_param_vox_sens = 0;
		config_param_vox_acti = VOX_ACTI_DISABLE;
		config_param_rds = RDS_DISABLE;
		config_param_ic_to_phone = IC_TO_PHONE_DISABLE;
		config_param_parallel_audio = PARALLEL_AUDIO_DISABLE;
		config_param_hs_language = 0;
		config_param_fm_region = FM_REGION_WORLDWIDE;
		config_param_vox_open_ic = VOX_OPEN_IC_VC;
		config_param_vox_priority = VOX_PRIORATY_CH_A;
		config_param_a2dp_over_ic = A2DP_OVER_IC_IC;
		config_param_hot_dial = HOT_DIAL_DEFUALT;
		// New clones on every reset. Arrays handed out by the getters before the reset keep their
		// old contents and no longer reflect the current state.
		config_param_fm_stations = FM_STATIONS_DEFUALT_ARRAY.clone();
		config_param_temp_fm_stations = TEMP_FM_STATIONS_DEFUALT_ARRAY.clone();
		config_param_volume_modes = VOLUMES_DEFUALT_ARRAY.clone();
		
		// reset the battary status
		BATTERY_CURRENT_IMAGE = R.drawable.action_bar_battary_level_1;
		connected_hs_adk = CONNECTED_HS_ADK_2_0;
	}

	/**
	 * Must run before any method that reads preferences through getApplicationContext(), such as
	 * setDisplayName, setDeviceName, the hot-dial methods and the FM and index store methods.
	 * Until then the field is null, and those calls throw NullPointerException.
	 */
	public static void setApplicationContext(Context application_context) {
		if (D) Log.d(TAG, "setApplicationContext");
		SettersAndGetters.application_context = application_context;
	}

	public static void setApplicationResources(Resources application_resources) {
		if (D) Log.d(TAG, "setApplicationContext");
		SettersAndGetters.application_resources = application_resources;
	}

	public static void setBluetoothAdapter(BluetoothAdapter bluetooth_adapter) {
		if (D) Log.d(TAG, "setBluetoothAdapter");
		SettersAndGetters.bluetooth_adapter = bluetooth_adapter;
	}

	/**
	 * Stores the value first and then calls AppUtils.decideHsConnectionStatus, so a status worked
	 * out from getBluetoothState sees the new value.
	 */
	public static void setBluetoothState(boolean bluetooth_state) {
		if (D) Log.d(TAG, "setBluetoothState : " + bluetooth_state);
		SettersAndGetters.bluetooth_state = bluetooth_state;
		AppUtils.decideHsConnectionStatus();

	}

	public static void setNetworkState(boolean is_network_connected) {
		if (D) Log.d(TAG, "setNetworkState : " + is_network_connected);
		SettersAndGetters.is_network_connected = is_network_connected;
	}

	public static void setIsHsNameChanged(boolean is_name_changed) {
		if (D) Log.d(TAG, "setIsHsNameChanged : " + is_name_changed);
		SettersAndGetters.is_name_changed = is_name_changed;
	}

	/**
	 * Builds the display name and keeps a version string in the hsVersion preference. The argument
	 * must not be null, because contains is called on it.
	 */
	public static void setDisplayName(String display_name_connected_device) {
		if (D) Log.d(TAG, "setDisplayName : " + display_name_connected_device);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
        // When seeTheDeviceConfBySwt equals 1009, the argument is replaced by the saved device
        // name from getDeviceName, which may be "unknown".
        if (seeTheDeviceConfBySwt==1009){
            display_name_connected_device = getDeviceName();
        }
		// A name that contains " v" supplies its own version: the text between the first " v" and
		// the next one is saved under hsVersion, and the name is kept whole. Example: "Unit v4.2"
		// saves "4.2".
		if(display_name_connected_device.contains(" v")){

			SettersAndGetters.display_name_connected_device = display_name_connected_device;
			String[] separated = display_name_connected_device.split(" v", -1);
			Editor editor = prefs.edit();
			editor.putString("hsVersion",separated[1]); // Storing string
			editor.apply(); // commit changes

		}else {
			// Otherwise the saved version is appended: with "4.2" saved, "Unit" becomes "Unit
			// v4.2". hsVersion is one key shared by every device, so the version appended is the
			// one saved from the last name that contained " v".
			String version = prefs.getString("hsVersion", "0.0");

			// With nothing saved, the default "0.0" leaves the name unchanged. An empty saved
			// version does the same.
			if (version.equalsIgnoreCase("0.0")){
				SettersAndGetters.display_name_connected_device = display_name_connected_device;
			}else if (version.length()==0){
				SettersAndGetters.display_name_connected_device = display_name_connected_device;
			}else{
				SettersAndGetters.display_name_connected_device = display_name_connected_device + " v" + version;
			}

		}
	}

	public static void setCurrentActiveRemoteFragment(int current_active_remote_fragment) {
		if (D) Log.d(TAG, "setCurrentActiveFragment : " + current_active_remote_fragment);
		SettersAndGetters.current_active_remote_fragment = current_active_remote_fragment;
	}

	public static void setCurrentActiveGeneralFragment(int current_active_general_fragment) {
		if (D) Log.d(TAG, "setCurrentActiveFragment : " + current_active_general_fragment);
		SettersAndGetters.current_active_general_fragment = current_active_general_fragment;
	}

	public static void setBuddiesDialogActive(boolean buddies_dialog_active) {
		if (D) Log.d(TAG, "setBuddiesDialogActive : " + buddies_dialog_active);
		SettersAndGetters.buddies_dialog_active = buddies_dialog_active;
	}

	/**
	 * Maps the language code to its string resource id. Unknown codes get the English string id,
	 * but app_language still stores the raw code, so getAppLanguage can return a value that
	 * matches no constant.
	 */
	public static void setAppLanguage(int app_language) {
		if (D) Log.d(TAG, "setAppLanguage : " + app_language);
		switch (app_language) {
		case SPANISH: { // Spanish
			app_language_string_id = R.string.lang_spanish;
			break;
		}
		case ENGLISH: { // English
			app_language_string_id = R.string.lang_english;
			break;
		}
		case FRENCH: {
			app_language_string_id = R.string.lang_french;
			break;
		}
		case GERMAN: { // German
			app_language_string_id = R.string.lang_german;
			break;
		}
		case ITALIAN: { // Italian
			app_language_string_id = R.string.lang_italian;
			break;
		}
		case PORTUGUESE: {
			app_language_string_id = R.string.lang_portuguese;
			break;
		}
		case DUTCH: {
			app_language_string_id = R.string.lang_dutch;
			break;
		}
		case RUSSIAN: {
			app_language_string_id = R.string.lang_russian;
			break;
		}
		case JAPANESE: {
			app_language_string_id = R.string.lang_japanese;
			break;
		}
		case CHINESE: {
			app_language_string_id = R.string.lang_chinese;
			break;
		}
		default: {
			app_language_string_id = R.string.lang_english;
			break;
		}
		}
		SettersAndGetters.app_language = app_language;
	}

	public static void setDidAskedForDeviceVersions(boolean did_asked_for_device_versions) {
		if (D) Log.d(TAG, "setdidAskedForDeviceVersions : " + did_asked_for_device_versions);
		SettersAndGetters.did_asked_for_device_versions = did_asked_for_device_versions;
	}

	public static void setRegisteredEmail(String registered_email) {
		if (D) Log.d(TAG, "setRegisteredEmail : " + registered_email);
		SettersAndGetters.registered_email = registered_email;
	}

	/**
	 * Updates the cache and, only when save is true, commits the number at once under
	 * FAST_DIAL_1_KEY plus the current serial. The serial at call time decides which device's
	 * entry is written, so set the serial first.
	 */
	public static void setFastDialNum1(Context context, boolean save, String fast_dial_1_num) {
		if (D) Log.d(TAG, "setFastDialNum1 : " + fast_dial_1_num);
		SettersAndGetters.fast_dial_1_num = fast_dial_1_num;
		if (save == true) {
			SharedPreferences prefs = context.getSharedPreferences(
					SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
			Editor editor = prefs.edit();
			editor.putString(FAST_DIAL_1_KEY + SettersAndGetters.getDeviceSerial(), fast_dial_1_num);
			editor.commit(); 
		}
	}

	/**
	 * Unlike the number setter, this ignores save: the name is committed under
	 * FAST_DIAL_1_NAME_KEY plus the serial on every call.
	 */
	public static void setFastDialName1(Context context, boolean save, String fast_dial_1_name) {
		if (D) Log.d(TAG, "setFastDialName1 : " + fast_dial_1_name);
		SettersAndGetters.fast_dial_1_name = fast_dial_1_name;
		SharedPreferences prefs = context.getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		Editor editor = prefs.edit();
		editor.putString(FAST_DIAL_1_NAME_KEY + SettersAndGetters.getDeviceSerial(), fast_dial_1_name);
		editor.commit();
	}

	/**
	 * Keeps the bitmap in memory. When save is true and the bitmap is non-null, it also saves a
	 * Base64 string of a quality-100 JPEG under the photo key without a serial. A null bitmap
	 * still replaces the cached one but leaves the saved photo untouched.
	 */
	public static void setFastDialBitmap1(Context context, boolean save, Bitmap fast_dial_1_bitmap) {
		if (D) Log.d(TAG, "setFastDialBitmap1");
		SettersAndGetters.fast_dial_1_bitmap = fast_dial_1_bitmap;

		if ((save == true) && (fast_dial_1_bitmap != null)) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			// compress writes the JPEG bytes into baos. Base64 then turns them into text, because
			// preferences hold strings and cannot hold byte arrays.
			fast_dial_1_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); 
			String fast_dial_1_photo_string = Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);

			SharedPreferences prefs = context.getSharedPreferences(
					SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
			Editor editor = prefs.edit();
			editor.putString(FAST_DIAL_1_PHOTO_KEY , fast_dial_1_photo_string);
			editor.commit();	
		}
		else {
            if (D)Log.d(TAG,"---> bp is null");
		}
	}

	/**
	 * Same flow as setFastDialNum1, for slot 2: the preference is written only when save is true,
	 * keyed by FAST_DIAL_2_KEY plus the serial.
	 */
	public static void setFastDialNum2(Context context, boolean save, String fast_dial_2_num) {
		if (D) Log.d(TAG, "setFastDialNum2 : " + fast_dial_2_num);
		SettersAndGetters.fast_dial_2_num = fast_dial_2_num;
		if (save == true) {
			SharedPreferences prefs = context.getSharedPreferences(
					SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
			Editor editor = prefs.edit();
			editor.putString(FAST_DIAL_2_KEY + SettersAndGetters.getDeviceSerial(), fast_dial_2_num);
			editor.commit(); 
		}
	}

	/**
	 * Same as setFastDialName1, for slot 2. The name is committed whatever the value of save.
	 */
	public static void setFastDialName2(Context context, boolean save, String fast_dial_2_name) {
		if (D) Log.d(TAG, "setFastDialName2 : " + fast_dial_2_name);
		SettersAndGetters.fast_dial_2_name = fast_dial_2_name;
		SharedPreferences prefs = context.getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		Editor editor = prefs.edit();
		editor.putString(FAST_DIAL_2_NAME_KEY + SettersAndGetters.getDeviceSerial(), fast_dial_2_name);
		editor.commit();
	}

	/**
	 * Same as setFastDialBitmap1, for slot 2. The JPEG is saved under the photo key without a
	 * serial, and only when save is true and the bitmap is non-null.
	 */
	public static void setFastDialBitmap2(Context context, boolean save, Bitmap fast_dial_2_bitmap) {
		if (D) Log.d(TAG, "setFastDialBitmap2");
		SettersAndGetters.fast_dial_2_bitmap = fast_dial_2_bitmap;

		if ((save == true) && (fast_dial_2_bitmap != null)) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			fast_dial_2_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); 
			String fast_dial_2_photo_string = Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);

			SharedPreferences prefs = context.getSharedPreferences(
					SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
			Editor editor = prefs.edit();
			editor.putString(FAST_DIAL_2_PHOTO_KEY , fast_dial_2_photo_string);
			editor.commit();	
		}
		else {
            if (D)Log.d(TAG, "---> bp is null");
		}
	}

	/**
	 * Same flow as setFastDialNum1, for slot 3, keyed by FAST_DIAL_3_KEY plus the current serial.
	 */
	public static void setFastDialNum3(Context context, boolean save, String fast_dial_3_num) {
		if (D) Log.d(TAG, "setFastDialNum3 : " + fast_dial_3_num);
		SettersAndGetters.fast_dial_3_num = fast_dial_3_num;
		if (save == true) {
			SharedPreferences prefs = context.getSharedPreferences(
					SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
			Editor editor = prefs.edit();
			editor.putString(FAST_DIAL_3_KEY + SettersAndGetters.getDeviceSerial(), fast_dial_3_num);
			editor.commit(); 
		}
	}

	/**
	 * Same as setFastDialName1, for slot 3. The name is written on every call.
	 */
	public static void setFastDialName3(Context context, boolean save, String fast_dial_3_name) {
		if (D) Log.d(TAG, "setFastDialName3 : " + fast_dial_3_name);
		SettersAndGetters.fast_dial_3_name = fast_dial_3_name;
		SharedPreferences prefs = context.getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		Editor editor = prefs.edit();
		editor.putString(FAST_DIAL_3_NAME_KEY + SettersAndGetters.getDeviceSerial(), fast_dial_3_name);
		editor.commit();
	}

	/**
	 * Same as setFastDialBitmap1, for slot 3. A null bitmap clears only the cache.
	 */
	public static void setFastDialBitmap3(Context context, boolean save, Bitmap fast_dial_3_bitmap) {
		if (D) Log.d(TAG, "setFastDialBitmap3");
		SettersAndGetters.fast_dial_3_bitmap = fast_dial_3_bitmap;

		if ((save == true) && (fast_dial_3_bitmap != null)) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			fast_dial_3_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); 
			String fast_dial_3_photo_string = Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);

			SharedPreferences prefs = context.getSharedPreferences(
					SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
			Editor editor = prefs.edit();
			editor.putString(FAST_DIAL_3_PHOTO_KEY , fast_dial_3_photo_string);
			editor.commit();	
		}
		else {
            if (D)Log.d(TAG, "---> bp is null");
		}
	}

	/**
	 * Writes both slots before notifying, so the callback reads a matching type and index through
	 * the getters. Example: setActiveGroup(2, 3) makes getActiveGroupType 2, getActiveGroupIndex 3
	 * and getIsActiveGroup true. setActiveGroup(0, 3) makes it false.
	 */
	public static void setActiveGroup(int type, int index) {
		if (D) Log.d(TAG, "setActiveGroup tyep : " + type + " index : " + index);
		grouping_active_group[GROUPING_ACTIVE_GROUP_TYPE_INDEX] = type;
		grouping_active_group[GROUPING_ACTIVE_GROUP_GROUP_INDEX] = index;
		if(activeGroupDefinedCallback != null){
			activeGroupDefinedCallback.onActiveGroupDefinedCallback();
		}
	}

	public static void setIsGroupSearchActive(boolean is_group_search_active) {
		if (D) Log.d(TAG, "setIsGroupSearchActive : " + is_group_search_active);
		SettersAndGetters.is_group_search_active = is_group_search_active;
	}

	public static void setIndexOfGroupSearchActive(int index_of_group_in_search) {
		if (D) Log.d(TAG, "setIndexOfGroupSearchActive : " + index_of_group_in_search);
		SettersAndGetters.index_of_group_in_search = index_of_group_in_search;
	}
	
	public static void setIsGroupSearchDone(boolean is_group_search_done) {
		if (D) Log.d(TAG, "setIsGroupSearchDone : " + is_group_search_done);
		SettersAndGetters.is_group_search_done = is_group_search_done;
	}

	public static void setHsConnectionStatus(int hs_connection_status) {
		if (D) Log.d(TAG, "setHsConnectionStatus : " + hs_connection_status);
		SettersAndGetters.hs_connection_status = hs_connection_status;
	}

	/**
	 * Also recomputes the connection status. resetDeviceParams reads this count, so the value
	 * stored before a reset decides whether the identity flags are cleared.
	 */
	public static void setNumberOfConnectedHS(int num_hs_connected) {
		if (D) Log.d(TAG, "setNumberOfConnectedHS : " + num_hs_connected);
		SettersAndGetters.num_hs_connected = num_hs_connected;
		AppUtils.decideHsConnectionStatus();
	}

	public static void setIsSaveChangesMade(boolean isSaveChangesMade){
		if (D) Log.d(TAG, "setIsSaveChangesMade : " + isSaveChangesMade);
		SettersAndGetters.isSaveChangesMade = isSaveChangesMade;
	}
	
	/**
	 * Updates the field and saves the name through saveDeviceName. getDeviceName reads only the
	 * saved copy. apply updates the in-memory preferences at once, so the next read already
	 * returns the new name.
	 */
	public static void setDeviceName(String device_name) {
		if (D) Log.d(TAG, "setDeviceName : " + device_name);
		SettersAndGetters.device_name = device_name;
		saveDeviceName(device_name);
	}

	public static void setConnectedHsAdk(int connected_hs_adk) {
		if (D) Log.d(TAG, "setConnectedHsAdk : " + connected_hs_adk);
		SettersAndGetters.connected_hs_adk = connected_hs_adk;
	}
	
	public static void setDeviceAddress(String device_bdadr_address) {
		if (D) Log.d(TAG, "setDeviceAddress : " + device_bdadr_address);
		SettersAndGetters.device_bdadr_address = device_bdadr_address;
	}

	/**
	 * The serial scopes the fast-dial number and name keys and drives the hot-dial server check,
	 * so change it before reading or writing those.
	 */
	public static void setDeviceSerial(String device_serial) {
		if (D) Log.d(TAG, "setDeviceSerial : " + device_serial);
		SettersAndGetters.device_serial = device_serial;
	}

	/**
	 * Recomputes the status. On connect it then clears the stored disconnect reason to 0. Setting
	 * false leaves the reason as it was.
	 */
	public static void setHsConneted(boolean hs_connected) {
		if (D) Log.d(TAG, "setHsConneted  : " + hs_connected);
		SettersAndGetters.hs_connected = hs_connected;
		AppUtils.decideHsConnectionStatus();

		if(hs_connected){
			ServiceStructures.setDisconnectReason(0);
		}
	}

	/**
	 * The packet, identity and support setters below follow the same pattern: store the value,
	 * then recompute through AppUtils.decideHsConnectionStatus.
	 */
	public static void setHsRecievedPacket(boolean hs_recieved_packet) {
		if (D) Log.d(TAG, "setHsRecievedPacket  : " + hs_recieved_packet);
		SettersAndGetters.hs_recieved_packet = hs_recieved_packet;
		AppUtils.decideHsConnectionStatus();
	}

	public static void setHsIsCardo(boolean hs_is_cardo) {
		if (D) Log.d(TAG, "setHsIsCardo  : " + hs_is_cardo);
		SettersAndGetters.hs_is_cardo = hs_is_cardo;
		AppUtils.decideHsConnectionStatus();

	}

	public static void setHsIsAppSupported(boolean hs_is_app_supported) {
		if (D) Log.d(TAG, "setHsIsAppSupported  : " + hs_is_app_supported);
		SettersAndGetters.hs_is_app_supported = hs_is_app_supported;
		AppUtils.decideHsConnectionStatus();
	}

	public static void setIsPacktalk20(boolean is_packtalk_2_0) {
		if (D) Log.d(TAG, "setIsPacktalk20  : " + is_packtalk_2_0);
		SettersAndGetters.is_packtalk_2_0 = is_packtalk_2_0;
	}

	public static void setNumOfReconnect(int num_of_reconnects) {
		if (D) Log.d(TAG, "setNumOfReconnect : " + num_of_reconnects);
		SettersAndGetters.num_of_reconnects = num_of_reconnects;
	}

	public static void setApplicationMode(int application_mode) {
		if (D) Log.d(TAG, "setApplicationMode : " + application_mode);
		SettersAndGetters.application_mode = application_mode;
	}

	/**
	 * Calls the two ServiceStructures initializers in this order, O2O channel first and then the
	 * IC channel array. It changes no field of this class.
	 */
	public static void setRemoteControlInitValues(){
		if (D) Log.d(TAG, "setRemoteControlInitValues");
		ServiceStructures.setConnectivityO2oChannelNumByDevice();
		ServiceStructures.setIcInfpChannelArrayByHsTypeState();
	}

	/**
	 * Stores the type and passes it to DeviceConfiguration before the switch. The switch only
	 * logs, so codes outside the constants are accepted and configured as well.
	 */
	public static void setDeviceConnected(int device_connected) {
        if (D) Log.d(TAG, "setDeviceConnected : " + device_connected);
        SettersAndGetters.device_connected = device_connected;
        DeviceConfiguration.setDeviceConfiguration(device_connected);

        switch (device_connected) {
            case DEVICE_CONNECTED_SHUBERT:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_SHUBERT");
                break;
            case DEVICE_CONNECTED_G9:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_G9");
                break;
            case DEVICE_CONNECTED_Q1:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_Q1");
                break;
            case DEVICE_CONNECTED_Q3:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_Q3");
                break;
            case DEVICE_CONNECTED_SHOEI:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_SHOEI");
                break;
            case DEVICE_CONNECTED_QZ:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_QZ");
                break;
            case DEVICE_CONNECTED_G9X:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_G9X");
                break;
            case DEVICE_CONNECTED_URBAN:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_URBAN");
                break;
            case DEVICE_CONNECTED_PACKTALK:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_PACKTALK");
                break;
            case DEVICE_CONNECTED_SRC_PRO:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_SRC_PRO");
                break;
            case DEVICE_CONNECTED_LOUIS:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_LOUIS");
                break;
            case DEVICE_CONNECTED_SMARTPACK:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_SMARTPACK");
                break;
            case DEVICE_CONNECTED_FREECOM1:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_FREECOM1");
                break;
            case DEVICE_CONNECTED_FREECOM2:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_FREECOM2");
                break;
            case DEVICE_CONNECTED_FREECOM4:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_FREECOM4");
                break;
            case DEVICE_CONNECTED_SMARTH:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_SMARTH");
                break;
            default:
                if (D) Log.d(TAG, "DEVICE_CONNECTED_DEFUALT");
                break;
        }
	}
	

	public static void setSwVersion(int sw_version) {
		if (D) Log.d(TAG, "setSwVersion  : " + sw_version);
		SettersAndGetters.sw_version = sw_version;
	}

	public static void setSwSubversion(int sw_subversion) {
		if (D) Log.d(TAG, "setSwSubversion  : " + sw_subversion);
		SettersAndGetters.sw_subversion = sw_subversion;
	}
	
	public static void setSwRevision(int revision) {
		if (D) Log.d(TAG, "setSwRevision  : " + revision);
		SettersAndGetters.sw_revision = revision;
	}

	public static void setA2dpStreaming(boolean a2dp_streaming) {
		if (D) Log.d(TAG, "setA2dpStreaming  : " + a2dp_streaming);
		SettersAndGetters.a2dp_streaming = a2dp_streaming;
	}
	
	/**
	 * Stores the flag, then calls each non-null registered callback in list order. The loop reads
	 * size() on every pass, so a callback that registers or unregisters during it changes which
	 * entries get called.
	 */
	public static void setPackTalkDmcState(boolean packtalk_dmc) {
		if (D) Log.d(TAG, "setPackTalkDmcState  : " + packtalk_dmc);
		SettersAndGetters.packtalk_dmc = packtalk_dmc;
		for (int i = 0; i < refreshDmcButtonCallbackList.size(); i++) {
			if(refreshDmcButtonCallbackList.get(i)!=null)
				refreshDmcButtonCallbackList.get(i).onRefreshDmcButtonCallback();
		}
	}
	
	public static void setHsState(int hs_state) {
		if (D) Log.d(TAG, "setHsState  : " + hs_state);
		SettersAndGetters.hs_state = hs_state;
	}

	public static void setMainMenuScreenState(int main_menu_screen_state) {
		if (D) Log.d(TAG, "setMainMenuScreenState  : " + main_menu_screen_state);
		SettersAndGetters.main_menu_screen_state = main_menu_screen_state;
	}

	public static void setHfpScreenState(int hfp_screen_state) {
		if (D) Log.d(TAG, "setHfpScreenState  : " + hfp_screen_state);
		SettersAndGetters.hfp_screen_state = hfp_screen_state;
	}

	public static void setIcScreenState(int ic_screen_state) {
		if (D) Log.d(TAG, "setIcScreenState  : " + ic_screen_state);
		SettersAndGetters.ic_screen_state = ic_screen_state;
	}
	
	public static void setFmScreenState(int fm_screen_state) {
		if (D) Log.d(TAG, "setFmState  : " + fm_screen_state);
		SettersAndGetters.fm_screen_state = fm_screen_state;
	}

	public static void setA2dpScreenState(int a2dp_screen_state) {
		if (D) Log.d(TAG, "setA2dpState  : " + a2dp_screen_state);
		SettersAndGetters.a2dp_screen_state = a2dp_screen_state;
	}

	public static void setDmcScreenState(int dmc_screen_state) {
		if (D) Log.d(TAG, "setDmcScreenState  : " + dmc_screen_state);
		SettersAndGetters.dmc_screen_state = dmc_screen_state;
	}

	public static void setParamVCM(int config_param_vcm) {
		if (D) Log.d(TAG, "setParamVCM  : " + config_param_vcm);
		SettersAndGetters.config_param_vcm = config_param_vcm;
	}

	public static void setParamCTL(int config_param_ctl) {
		if (D) Log.d(TAG, "setParamCTL  : " + config_param_ctl);
		SettersAndGetters.config_param_ctl = config_param_ctl;
	}

	/**
	 * Normalizes the value instead of storing it as given. Example: 3 (SCHUBERTH) stores 0, an
	 * unknown 5 stores 0, 7 stores 7 and 1 stores 1.
	 */
	public static void setParamAGC(int agc) {
		if (D) Log.d(TAG, "setParamAGC  : " + agc);
		switch(agc)
		{
		case AGC_LOW:
			config_param_agc = AGC_LOW;
			break;
		case AGC_SCHUBERTH:
			config_param_agc = AGC_MEDIUM;
			break;
		case AGC_MEDIUM:
			config_param_agc = AGC_MEDIUM;
			break;
		case AGC_HIGH:
			config_param_agc = AGC_HIGH;
			break;
		case AGC_OFF:
			config_param_agc = AGC_OFF;
			break;
		default:
			config_param_agc = AGC_MEDIUM;
			break;
		}

	}

	public static void setParamVoxSens(int config_param_vox_sens) {
		if (D) Log.d(TAG, "setParamVoxSens  : " + config_param_vox_sens);
		SettersAndGetters.config_param_vox_sens = config_param_vox_sens;
	}

	public static void setParamVoxActi(int config_param_vox_acti) {
		if (D) Log.d(TAG, "setParamVoxActi  : " + config_param_vox_acti);
		SettersAndGetters.config_param_vox_acti = config_param_vox_acti;
	}

	public static void setParamRDS(int config_param_rds) {
		if (D) Log.d(TAG, "setParamRDS  : " + config_param_rds);
		SettersAndGetters.config_param_rds = config_param_rds;
	}

	public static void setParamIcToPhone(int config_param_ic_to_phone) {
		if (D) Log.d(TAG, "setParamIcToPhone  : " + config_param_ic_to_phone);
		SettersAndGetters.config_param_ic_to_phone = config_param_ic_to_phone;
	}

	public static void setParamParallelAudio(int config_param_parallel_audio) {
		if (D) Log.d(TAG, "setParamParallelAudio  : " + config_param_parallel_audio);
		SettersAndGetters.config_param_parallel_audio = config_param_parallel_audio;
	}

	public static void setParamHsLanguage(int config_param_hs_language) {
		if (D) Log.d(TAG, "setParamHsLanguage  : " + config_param_hs_language);
		SettersAndGetters.config_param_hs_language = config_param_hs_language;
	}

	/**
	 * Normalizes the region and sets the tuning range to match. 0 or 1 become worldwide, 87.5 to
	 * 108 with default 107.5. Any other value, for example 5, becomes Japan, 76 to 90 with default
	 * 89.5.
	 */
	public static void setParamFmRegion(int config_param_fm_region) {
		if (D) Log.d(TAG, "setParamFmRegion  : " + config_param_fm_region);
		SettersAndGetters.config_param_fm_region = config_param_fm_region;
		if ((config_param_fm_region == FM_REGION_DEFAULT) || (config_param_fm_region == FM_REGION_WORLDWIDE)) {
			SettersAndGetters.config_param_fm_region = FM_REGION_WORLDWIDE;
			fm_min_value = FM_MIN_WORLDWIDE_VALUE;
			fm_max_value = FM_MAX_WORLDWIDE_VALUE;
			fm_default_value = FM_STATION_WORLDWIDE_DEFAULT;
		}
		else {
			SettersAndGetters.config_param_fm_region = FM_REGION_JAPAN;
			fm_min_value = FM_MIN_JAPAN_VALUE;
			fm_max_value = FM_MAX_JAPAN_VALUE;
			fm_default_value = FM_STATION_JAPAN_DEFAULT;
		}
	}
	
	public static void setParamVoxOpenIC(int config_param_vox_open_ic) {
		if (D) Log.d(TAG, "setParamVoxOpenIC  : " + config_param_vox_open_ic);
		SettersAndGetters.config_param_vox_open_ic = config_param_vox_open_ic;
	}
	
	public static void setParamVoxPriority(int config_param_vox_priority) {
		if (D) Log.d(TAG, "setParamVoxPriority  : " + config_param_vox_priority);
		SettersAndGetters.config_param_vox_priority = config_param_vox_priority;
	}
	
	public static void setParamA2dpOverIC(int config_param_a2dp_over_ic) {
		if (D) Log.d(TAG, "setParamA2dpOverIC  : " + config_param_a2dp_over_ic);
		SettersAndGetters.config_param_a2dp_over_ic = config_param_a2dp_over_ic;
	}
	
    /**
     * Same steps as setParamHotDial, but it also raises setParamHotDialForceFlag. No method in
     * this class lowers that flag again.
     */
    public static void setParamHotDialForce(String config_param_hot_dial) {
        if (D) Log.d(TAG, "setParamHotDial : " + config_param_hot_dial);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
        Editor editor = prefs.edit();
        editor.putString("config_param_hot_dial", config_param_hot_dial);
        editor.commit();
        SettersAndGetters.config_param_hot_dial = config_param_hot_dial;
        setParamHotDialForceFlag = true;
        String serial = SettersAndGetters.getDeviceSerial();
        int versionByte = SettersAndGetters.getSwVersion();
        int subVersionByte = SettersAndGetters.getSwSubversion();
        int revisionByte = SettersAndGetters.getSwRevision();
        // A server write starts only for a serial starting with "F" at version 8 or higher with
        // revision 928 or 918, or for one starting with "HC" at version 7 or higher, subversion 3
        // or higher and revision 926. Example: "F12", 8, 0, 918 qualifies, while revision 920 does
        // not.
        boolean freecomWithNew = serial.startsWith("F") && (versionByte >= 8 && subVersionByte >= 0) && (revisionByte == 928 || revisionByte == 918);
        boolean hcWithNew = serial.startsWith("HC") && (versionByte >= 7 && subVersionByte >= 3) && (revisionByte == 926);
        boolean isNeedToUdatePSkey = (freecomWithNew || hcWithNew);
        if (isNeedToUdatePSkey)
            new ServerUtils.writeSpeedDialSoftwareTask(SettersAndGetters.getDeviceSerial(),config_param_hot_dial).execute();

    }
	
	/**
	 * Commits the number before updating the field. It then starts
	 * ServerUtils.writeSpeedDialSoftwareTask only for the serial and firmware combinations tested
	 * below, built with the same serial the test read.
	 */
	public static void setParamHotDial(String config_param_hot_dial) {
		if (D) Log.d(TAG, "setParamHotDial : " + config_param_hot_dial);
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		Editor editor = prefs.edit();
		editor.putString("config_param_hot_dial", config_param_hot_dial);
		editor.commit();
		SettersAndGetters.config_param_hot_dial = config_param_hot_dial;
		String serial = SettersAndGetters.getDeviceSerial();
		int versionByte = SettersAndGetters.getSwVersion();
		int subVersionByte = SettersAndGetters.getSwSubversion();
		int revisionByte = SettersAndGetters.getSwRevision();
		boolean freecomWithNew = serial.startsWith("F") && (versionByte >= 8 && subVersionByte >= 0) && (revisionByte == 928 || revisionByte == 918);
		boolean hcWithNew = serial.startsWith("HC") && (versionByte >= 7 && subVersionByte >= 3) && (revisionByte == 926);
        boolean isNeedToUdatePSkey = (freecomWithNew || hcWithNew);
        if (isNeedToUdatePSkey)
        new ServerUtils.writeSpeedDialSoftwareTask(SettersAndGetters.getDeviceSerial(),config_param_hot_dial).execute();

	}

	/**
	 * The VCM pair is reversed: VCM_ENABLE is 0 and VCM_DISABLE is 1, unlike the PACKTALK and CTL
	 * pairs.
	 */
	public static final int PACKTALK_DISABLE = 0;
	public static final int PACKTALK_ENABLE = 1;
	public static final int VCM_DISABLE = 1;
	public static final int VCM_ENABLE = 0;
	public static final int CTL_DISABLE = 0;
	public static final int CTL_ENABLE = 1;
	
	/**
	 * Stores the caller's array itself, then copies its first six values as floats to the
	 * FMSTOREREF_ keys. putTheFmStateRef writes those only while doItFirstTime is 1. An array
	 * shorter than six throws ArrayIndexOutOfBoundsException.
	 */
	public static void setParamFmStations(double[] config_param_fm_stations){
		if (D) Log.d(TAG, "setParamFmStations : " + Arrays.toString(config_param_fm_stations));
		SettersAndGetters.config_param_fm_stations = config_param_fm_stations;

        putTheFmStateRef(FM_STATION_1, (float) config_param_fm_stations[FM_STATION_1]);
        putTheFmStateRef(FM_STATION_2, (float) config_param_fm_stations[FM_STATION_2]);
        putTheFmStateRef(FM_STATION_3, (float) config_param_fm_stations[FM_STATION_3]);
        putTheFmStateRef(FM_STATION_4, (float) config_param_fm_stations[FM_STATION_4]);
        putTheFmStateRef(FM_STATION_5, (float) config_param_fm_stations[FM_STATION_5]);
        putTheFmStateRef(FM_STATION_6, (float) config_param_fm_stations[FM_STATION_6]);
	}

    /**
     * Rounds half-up through BigDecimal, which keeps the exact binary value of the double. 87.125
     * is exact and gives 87.13 at precision 2, while 2.675 is stored slightly below and gives
     * 2.67. A negative precision throws IllegalArgumentException.
     */
    public static double round(double value, int precision) {
        if (precision < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(precision, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

	/**
	 * Writes only indices 0 to 5. Other indices are logged and dropped. The value is rounded to
	 * two places first, so 98.454 becomes 98.45, and it goes into whichever array is current,
	 * which may be one the caller handed to setParamFmStations.
	 */
	public static void setParamFmStation(double fmValue, int index){
		if (D) Log.d(TAG, "setParamFmStation - index  : " + index + " value : " + fmValue);
		if((index<=FM_STATION_TOTAL-1) && (index>=0)){
            fmValue = round(fmValue,2);
			config_param_fm_stations[index] = fmValue;
		}
		else{
			if (D) Log.d(TAG, "setParamFmStation Invalid index : " + index);
		}

	}
	
	public static void setParamTempFmStations(double[] config_param_temp_fm_stations){
		if (D) Log.d(TAG, "setParamTempFmStations : " + Arrays.toString(config_param_temp_fm_stations));
		SettersAndGetters.config_param_temp_fm_stations = config_param_temp_fm_stations;
	}

	/**
	 * Unlike setParamFmStation, there is no bounds check and no rounding. An index outside the
	 * current array throws ArrayIndexOutOfBoundsException.
	 */
	public static void setParamTempFmStation(double id, int index){
		if (D) Log.d(TAG, "setParamTempFmStation - id  : " + index + " value : " + id);
		config_param_temp_fm_stations[index] = id;
	}
	
	public static void setParamVolumeModes(int[] config_param_volume_modes){
		if (D) Log.d(TAG, "setParamVolumeModes : " + Arrays.toString(config_param_volume_modes));
		SettersAndGetters.config_param_volume_modes = config_param_volume_modes;
	}
	
	/**
	 * The value comes first and the index second. There is no bounds check, so an index of 13 or
	 * more throws on an array cloned from the 13-slot default.
	 */
	public static void setParamVolumeMode(int id, int index){
		if (D) Log.d(TAG, "setParamVolumeMode - id  : " + index + " value : " + id);
		config_param_volume_modes[index] = id;
	}
	
	public static Context getApplicationContext() {
		return application_context;
	}

	public static Resources getApplicationResources() {
		return application_resources;
	}

	public static BluetoothAdapter getBluetoothAdapter() {
		return bluetooth_adapter;
	}

	public static boolean getBluetoothState() {
		return bluetooth_state;
	}

	public static boolean getNetworkState() {
		return is_network_connected;
	}

	public static boolean getIsHsNameChanged() {
		return is_name_changed;
	}
	
	public static String getDisplayName() {
		return display_name_connected_device;
	}
	
	public static int getCurrentActiveRemoteFragment() {
		return current_active_remote_fragment;
	}

	public static int getCurrentActiveGeneralFragment() {
		return current_active_general_fragment;
	}

	public static boolean getBuddiesDialogActive() {
		return buddies_dialog_active;
	}

	public static int getAppLanguage() {
		return app_language;
	}

	public static boolean getDidAskedForDeviceVersions() {
		return did_asked_for_device_versions;
	}

	public static String getRegisteredEmail() {
		return registered_email;
	}

	/**
	 * Reads the number from preferences under the current serial on every call and overwrites the
	 * cache. It returns "" when nothing is saved for that serial.
	 */
	public static String getFastDialNum1(Context context) {

		SharedPreferences prefs = context.getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		Editor editor = prefs.edit();
		fast_dial_1_num = prefs.getString(FAST_DIAL_1_KEY + SettersAndGetters.getDeviceSerial(), "");
		return fast_dial_1_num;
	}

	public static String getFastDialName1(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		fast_dial_1_name = prefs.getString(FAST_DIAL_1_NAME_KEY + SettersAndGetters.getDeviceSerial(), "");

		return fast_dial_1_name;
	}

	public static Bitmap getFastDialBitmap1() {
		return fast_dial_1_bitmap;
	}

	public static String getFastDialNum2(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		Editor editor = prefs.edit();
		fast_dial_2_num = prefs.getString(FAST_DIAL_2_KEY + SettersAndGetters.getDeviceSerial(), "");
		return fast_dial_2_num;
	}

	public static String getFastDialName2(final Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		fast_dial_2_name = prefs.getString(FAST_DIAL_2_NAME_KEY + SettersAndGetters.getDeviceSerial(), "");
        // Logs the name at error level whatever the value of D, unlike the debug lines elsewhere.
        Log.e("TAGGG",fast_dial_2_name);

		return fast_dial_2_name;
	}

	public static Bitmap getFastDialBitmap2() {
		return fast_dial_2_bitmap;
	}

	public static String getFastDialNum3(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		Editor editor = prefs.edit();
		fast_dial_3_num = prefs.getString(FAST_DIAL_3_KEY + SettersAndGetters.getDeviceSerial(), "");
		return fast_dial_3_num;
	}

	public static String getFastDialName3(Context context) {		
		SharedPreferences prefs = context.getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		fast_dial_3_name = prefs.getString(FAST_DIAL_3_NAME_KEY + SettersAndGetters.getDeviceSerial(), "");
		return fast_dial_3_name;
	}

	public static Bitmap getFastDialBitmap3() {
		return fast_dial_3_bitmap;
	}

	/**
	 * Only the type slot decides. Any nonzero type counts as active, whatever the index slot
	 * holds.
	 */
	public static boolean getIsActiveGroup() {
		if (grouping_active_group[GROUPING_ACTIVE_GROUP_TYPE_INDEX] == 0) {
			return false;
		}
		else {
			return true;
		}
	}

	public static boolean getIsGroupSearchActive() {
		return is_group_search_active;
	}

	public static int getIndexOfGroupSearchActive() {
		return index_of_group_in_search;
	}
	
	public static boolean getIsGroupSearchDone() {
		return is_group_search_done;
	}
	
	public static int getActiveGroupType() {
		return grouping_active_group[GROUPING_ACTIVE_GROUP_TYPE_INDEX];
	}

	public static int getActiveGroupIndex() {
		return grouping_active_group[GROUPING_ACTIVE_GROUP_GROUP_INDEX];
	}

	public static int getHsConnectionStatus() {
		return hs_connection_status;
	}

	public static int getNumberOfConnectedHS() {
		return num_hs_connected;
	}

	public static boolean getIsSaveChangesMade(){
		return isSaveChangesMade;
	}

	public static int getAppLanguageStringId() {
		return app_language_string_id;
	}

	/**
	 * Reads the saved name through loadDeviceName and returns "unknown" when none has been saved.
	 * The device_name field is never consulted.
	 */
	public static String getDeviceName() {
		return loadDeviceName();
	}

	public static int getConnectedHsAdk() {
		return connected_hs_adk;
	}
	
	public static String getDeviceAddress() {
		return device_bdadr_address;
	}

	public static String getDeviceSerial() {
		return device_serial;
	}

	public static boolean getHsConneted() {
		return hs_connected;
	}

	public static boolean getHsRecievedPacket() {
		return hs_recieved_packet;
	}

	public static boolean getHsIsCardo() {
		return hs_is_cardo;
	}

	public static boolean getHsIsAppSupported() {
		return hs_is_app_supported;
	}

	public static int getNumOfReconnect() {
		return num_of_reconnects;
	}

	public static int getApplicationMode() {
		return application_mode;
	}

	public static int getDeviceConnected() {
		return device_connected;
	}
	
	public static boolean getIsPacktalk20() {
		return is_packtalk_2_0;
	}
	
	public static int getSwVersion() {
		return sw_version;
	}
	
	public static int getSwSubversion() {
		return sw_subversion;
	}
	
	public static int getSwRevision() {
		return sw_revision;
	}
	
	public static boolean getA2dpStreaming() {
		return a2dp_streaming;
	}

	public static boolean getPackTalkDmcState() {
		return packtalk_dmc;
	}
	
	public static int getHsState() {
		return hs_state;
	}

	public static int getMainMenuScreenState() {
		return main_menu_screen_state;
	}

	public static int getHfpScreenState() {
		return hfp_screen_state;
	}

	public static int getIcScreenState() {
		return ic_screen_state;
	}
	
	public static int getFmScreenState() {
		return fm_screen_state;
	}

	public static int getA2dpScreenState() {
		return a2dp_screen_state;
	}

	public static int getDmcScreenState() {
		return dmc_screen_state;
	}

	public static int getParamVCM() {
		return config_param_vcm;
	}

	public static int getParamCTL() {
		return config_param_ctl;
	}

	public static int getParamAGC() {
		return config_param_agc;
	}

	public static int getParamVoxSens() {
		return config_param_vox_sens;
	}

	public static int getParamVoxActi() {
		return config_param_vox_acti;
	}

	public static int getParamRDS() {
		return config_param_rds;
	}

	public static int getParamIcToPhone() {
		return config_param_ic_to_phone;
	}

	public static int getParamParallelAudio() {
		return config_param_parallel_audio;
	}

	public static int getParamHsLanguage() {
		return config_param_hs_language;
	}

	public static int getParamFmRegion() {
		return config_param_fm_region;
	}
	
	public static double getParamFmRegionMin() {
		return fm_min_value;
	}
	
	public static double getParamFmRegionMax() {
		return fm_max_value;
	}

	public static double getParamFmRegionDefaultValue() {
		return fm_default_value;
	}

	public static int getParamVoxOpenIC() {
		return config_param_vox_open_ic;
	}

	public static int getParamVoxPriority() {
		return config_param_vox_priority;
	}

	public static int getParamA2dpOverIC() {
		return config_param_a2dp_over_ic;
	}

	/**
	 * Commits the array length under FMSTORE_size and each value as a string under FMSTORE_0,
	 * FMSTORE_1 and so on, and returns the result of commit. Keys above the new length, left from
	 * an earlier longer save, are not removed.
	 */
	public boolean saveFMSTORE(float[] favorites,Context mContext) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		Editor editor = prefs.edit();
		editor.putInt("FMSTORE_size", favorites.length);

		for (int i=0;i<favorites.length;i++)
		{
			editor.putString("FMSTORE_" + i, String.valueOf(favorites[i]));
		}
		return editor.commit();
	}
	
	/**
	 * Reads exactly six slots, whatever FMSTORE_size says. A missing slot gives 107.5, and a saved
	 * string that does not parse throws NumberFormatException.
	 */
	public Float[] loadFMSTORE() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		Float [] favList= new Float[6];
		for (int i = 0; i < 6; i++) {
			favList[i]=Float.parseFloat(prefs.getString("FMSTORE_" + i, "107.5"));
		}
		return favList;
	}
	/**
	 * Saves one slot with apply, reads it back and commits if the value read differs. check is
	 * unboxed for the comparison, and since NaN never equals itself, a NaN station always triggers
	 * the commit. The result is true in every case.
	 */
	public static boolean saveFmChannel(float station, int index)
	{
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		Editor editor = prefs.edit();
		editor.putString("FMSTORE_" + index, String.valueOf(station));
        editor.apply(); // commit changes
		Float check =Float. parseFloat(prefs.getString("FMSTORE_" + index, "107.5"));
		if(station != check)
		{
			editor.commit();
		}
		return true;
	}

	/**
	 * Parses the saved string, rounds it to two places through round and narrows it back to float.
	 * An unsaved slot gives 107.5.
	 */
	public static float loadFmChannel(int index)
	{
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
        return (float) round(Float.parseFloat(prefs.getString("FMSTORE_" + index, "107.5")), 2);

    }

	/**
	 * Saves with apply, so the disk write happens in the background. The true result does not
	 * report success.
	 */
	public static boolean saveDeviceName(String deviceName){

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		Editor editor = prefs.edit();
		editor.putString("getDeviceName",deviceName);
        editor.apply(); // commit changes
		return true;
	}

	/**
	 * Commits a float under FMSTOREREF_ plus the index, and only when doItFirstTime is 1; for any
	 * other value it does nothing. These keys are separate from the FMSTORE_ string keys used by
	 * saveFmChannel.
	 */
	public static void putTheFmStateRef(int index, float station){
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		if(doItFirstTime ==1) {

			Editor editor = getApplicationContext().getSharedPreferences(
					SettersAndGetters.SHARED_PREFERENCES_FILE, 0).edit();
			editor.putFloat("FMSTOREREF_" + index, station);
			editor.commit();
		}


	}

	/**
	 * Returns 107.5 when no reference has been saved for this index.
	 */
	public static float readTheFmStateRef(int index){
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);

		return (prefs.contains("FMSTOREREF_" + index) ? prefs.getFloat("FMSTOREREF_" + index, 107.5f) : 107.5f);
	}

	/**
	 * Returns "unknown" until saveDeviceName has stored a name.
	 */
	public static String  loadDeviceName(){
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                SettersAndGetters.SHARED_PREFERENCES_FILE, 0);

		return (prefs.contains("getDeviceName") ? prefs.getString("getDeviceName", "unknown") : "unknown");
	}

	/**
	 * INDEXSTORE loads as 0 when it was never saved. The TEMP and TEMPFORCE variants below load as
	 * -1, so for those two, -1 means never saved.
	 */
	public static boolean saveindex(int index)
	{
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		Editor editor = prefs.edit();
		editor.putInt("INDEXSTORE", index);
		editor.apply(); // commit changes
		return true;
	}

	public static int loadindex()
	{    SharedPreferences prefs = getApplicationContext().getSharedPreferences(
			SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		return prefs.getInt("INDEXSTORE", 0);
	}


	/**
	 * Separate key from INDEXSTORE. It is written with apply, and its unsaved value is -1.
	 */
	public static boolean saveindextemp(int index)
	{
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		Editor editor = prefs.edit();
		editor.putInt("INDEXSTORETEMP", index);
		editor.apply(); // commit changes
		return true;
	}

	public static int loadindextemp()
	{    SharedPreferences prefs = getApplicationContext().getSharedPreferences(
			SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		return prefs.getInt("INDEXSTORETEMP", -1);
	}


	/**
	 * Third index key, INDEXSTORETEMPFORCE, also saved with apply and read back as -1 when absent.
	 */
	public static boolean saveindextempforcestop(int index)
	{
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		Editor editor = prefs.edit();
		editor.putInt("INDEXSTORETEMPFORCE", index);
		editor.apply(); // commit changes
		return true;
	}

	public static int loadindextempforcestop()
	{    SharedPreferences prefs = getApplicationContext().getSharedPreferences(
			SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		return prefs.getInt("INDEXSTORETEMPFORCE", -1);
	}


	/**
	 * Reads the saved hot dial on every call and overwrites the field. resetDeviceParams clears
	 * the field but not the saved key, so after a reset this still returns the last number saved.
	 */
	public static String getParamHotDial() {
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				SettersAndGetters.SHARED_PREFERENCES_FILE, 0);
		Editor editor = prefs.edit();
		config_param_hot_dial = prefs.getString("config_param_hot_dial", "");
		return config_param_hot_dial;
	}

	/**
	 * Returns the live array, not a copy, so element writes by the caller change the stored
	 * stations.
	 */
	public static double[] getParamFmStations(){
		return config_param_fm_stations;
	}

	public static double getParamFmStation(int index){
		return config_param_fm_stations[index];
	}
	
	public static double[] getParamTempFmStations(){
		return config_param_temp_fm_stations;
	}

	public static double getParamTempFmStation(int index){
		return config_param_temp_fm_stations[index];
	}
	
	/**
	 * Copies the modes into the shared send buffer and multiplies only the last element by 14.
	 * With 13 slots that is index 12, so a value of 3 there is sent as 42. The modes array must
	 * not be longer than the 13-slot buffer, and a shorter array leaves the buffer's trailing
	 * slots as they were.
	 */
	public static int[] getParamVolumeModesToSend(){
		for (int i = 0; i < config_param_volume_modes.length; i++) {
			if(i == config_param_volume_modes.length-1)
			{
				config_param_volume_modes_To_Send[i] = config_param_volume_modes[i] * 14;
			}
			else{
				config_param_volume_modes_To_Send[i] = config_param_volume_modes[i];
			}
			
		}
		
		return config_param_volume_modes_To_Send;
	}
	
	public static int[] getParamVolumeModes() {
		return config_param_volume_modes;
	}

	public static int getParamVolumeMode(int index) {
		return config_param_volume_modes[index];
	}

	public static void setNumOfConnAdk2008(int time) {
		if (D) Log.d(TAG, "setNumOfConnAdk2008 : " + time);
		number_of_connections_starting_adk2008 = time;
	}
	
	public static int getNumOfConnAdk2008() {
		return number_of_connections_starting_adk2008;
	}
	
	public static void setCaipHsVersion(int version) {
		if (D) Log.d(TAG, "setCaipHsVersion : " + version);
		caip_hs_version = version;
	}
	
	public static int getCaipHsVersion(){
		return caip_hs_version;
	}
	
	/**
	 * Returns 9 for DEVICE_CONNECTED_SMARTPACK, the FREECOM types, DEVICE_CONNECTED_SMARTH, and
	 * DEVICE_CONNECTED_PACKTALK when getIsPacktalk20() is true. Every other type gets 8.
	 */
	public static int getVolumeModesTotal() {
		if ((getDeviceConnected() == DEVICE_CONNECTED_SMARTPACK) || ((getDeviceConnected() == DEVICE_CONNECTED_PACKTALK) && (getIsPacktalk20() == true)) ||
				getDeviceConnected() == DEVICE_CONNECTED_FREECOM1 || getDeviceConnected() == DEVICE_CONNECTED_FREECOM2 || getDeviceConnected() == DEVICE_CONNECTED_FREECOM4 || getDeviceConnected() == DEVICE_CONNECTED_SMARTH ) {
			return VOLUME_MODES_TOTAL_NEW;
		}
		else {
			return VOLUME_MODES_TOTAL;
		}	
	}
	
	/**
	 * Returns 5 for DEVICE_CONNECTED_SMARTPACK, DEVICE_CONNECTED_SMARTH, or
	 * DEVICE_CONNECTED_PACKTALK with the 2.0 flag, and 4 otherwise. The FREECOM types get 9 volume
	 * modes above but 4 here.
	 */
	public static int getGroupingServiceNumber() { 
		if ((getDeviceConnected() == DEVICE_CONNECTED_SMARTPACK) || ((getDeviceConnected() == DEVICE_CONNECTED_PACKTALK) && (getIsPacktalk20() == true) || getDeviceConnected() == DEVICE_CONNECTED_SMARTH)) {
			return 5;
		}
		else {
			return 4;
		}	
	}
	
	/**
	 * contains uses equals, so a callback registered twice is still held once and notified once
	 * per event.
	 */
	public static void registerToRefreshDmcButton(RefreshDmcButtonCallback callback){
		if(!refreshDmcButtonCallbackList.contains(callback))
			refreshDmcButtonCallbackList.add(callback);
	}
	
	/**
	 * Removes one occurrence by object. A callback that is not registered is ignored.
	 */
	public static void unregisterToRefreshDmcButton(RefreshDmcButtonCallback callback){
		if(refreshDmcButtonCallbackList.contains(callback)){
			refreshDmcButtonCallbackList.remove(callback);
		}		
	}
	
	/**
	 * Stores the state, then notifies the same list as setPackTalkDmcState. A listener cannot tell
	 * from the call alone which of the two values changed.
	 */
	public static void setDMCbuttonState(int state){
		DMCbuttonState = state;
	for (int i = 0; i < refreshDmcButtonCallbackList.size(); i++) {
		if(refreshDmcButtonCallbackList.get(i)!=null)
			refreshDmcButtonCallbackList.get(i).onRefreshDmcButtonCallback();
	}
	}
	
	public static int getDMCbuttonState(){
		return DMCbuttonState;
	}
	/**
	 * Replaces any listener registered earlier, because only one is held.
	 */
	public static void registerToActiveGroupDefined(ActiveGroupDefinedCallback callback){
		activeGroupDefinedCallback = callback; 
	}
	/**
	 * An unregister call from a listener that was already replaced leaves the newer listener in
	 * place.
	 */
	public static void unregisterToActiveGroupDefined(ActiveGroupDefinedCallback callback){
		// Only drop the callback that is currently registered
		if (activeGroupDefinedCallback == callback) {
			activeGroupDefinedCallback = null;
		}
	}

	public static void setGroupingWindowActive(boolean isActive){
		groupingWindowActive = isActive;
		
	}
	
	public static boolean getIsGroupingWindowActive(){
		return groupingWindowActive;
	}

	public static boolean getIsPacktalk_7_2_10() {
		return is_packtalk_7_2_10;
	}
	
	public static void setIsPacktalk_7_2_10(boolean isHigh) {
		SettersAndGetters.is_packtalk_7_2_10 = isHigh;
	}
	
	public static boolean getIsSmartpack_7_2_11() {
		return is_smartpack_7_2_11;
	}
	
	public static void setIsSmartpack_7_2_11(boolean isHigh) {
		SettersAndGetters.is_smartpack_7_2_11 = isHigh;
	}

	/**
	 * Holds the caller's list itself, without copying. It is null until setParamLanguage runs and
	 * is not cleared by resetDeviceParams.
	 */
	private static ArrayList <Integer> paramLanguage;


	public static void setParamLanguage(ArrayList <Integer> language){
		paramLanguage = language;
	}

	public static ArrayList <Integer> getParamLanguage(){

		return paramLanguage ;
	}


	public static void setIs_packtalk_7_2_12(boolean is_packtalk_7_2_12) {
		SettersAndGetters.is_packtalk_7_2_12 = is_packtalk_7_2_12;
	}
	
	public static boolean getIs_packtalk_7_2_12() {
		return is_packtalk_7_2_12;
	}
	
	public static boolean getIs_smartpack_7_2_12(){
		return is_smartpack_7_2_12;
	}
	
	public static void setIs_smartpack_7_2_12(boolean is_smartpack_7_2_12){
		SettersAndGetters.is_smartpack_7_2_12 = is_smartpack_7_2_12;
	}
	
	public static boolean getIs_packtalk_2_5() {
		return is_packtalk_2_5;
	}
	
	public static void setIs_packtalk_2_5(boolean is_packtalk_2_5) {
		SettersAndGetters.is_packtalk_2_5 = is_packtalk_2_5;
	}
	
	public static boolean getIs_smartpack_2_5(){
		return is_smartpack_2_5;
	}
	
	public static void setIs_smartpack_2_5(boolean is_smartpack_2_5){
		SettersAndGetters.is_smartpack_2_5 = is_smartpack_2_5;
	}

    public static boolean getDidAskedForQuickGuideFile() {
        return did_asked_for_quick_guide_file;
    }
    
    public static void setDidAskedForQuickGuideFile(boolean did_asked_for_quick_guide_file) {
        SettersAndGetters.did_asked_for_quick_guide_file = did_asked_for_quick_guide_file;
    }
    
	public static boolean getIs_packtalk_7_2_23() {
		return is_packtalk_7_2_23;
	}
	
	public static void setIs_packtalk_7_2_23(boolean is_packtalk_7_2_23) {
		SettersAndGetters.is_packtalk_7_2_23 = is_packtalk_7_2_23;
	}
	
	public static boolean getIs_smartpack_7_2_23(){
		return is_smartpack_7_2_23;
	}
	
	public static void setIs_smartpack_7_2_23(boolean is_smartpack_7_2_23){
		SettersAndGetters.is_smartpack_7_2_23 = is_smartpack_7_2_23;
	}

	public static void setMixingEnabledAtHS(boolean isMixingEnabledAtHS) {
		SettersAndGetters.isMixingEnabledAtHS = isMixingEnabledAtHS;
	}
	
	public static boolean getIsMixingEnabledAtHS(){
		return isMixingEnabledAtHS;
	}
	
}
