/*
 * Holds the logging switches that other classes read, one public static boolean per area named by
 * the field. ConnectionThreadsUtils and GroupingUtils copy a flag into their own static final D
 * when they initialize, so flipping a field at runtime after such a class has loaded does not
 * change its logging. Edit the initializer here instead. The fields are not final, so any code can
 * reassign them. Most start true; four start false.
 */
package com.weldetro.utils;

public class Debug {


    /***** App Logs *****/
    public static boolean DEBUG_MAIN_ACTIVITY = true;
    public static boolean DEBUG_MAIN_ACTIVITY_HELPER = true;
    public static boolean DEBUG_STATE_UTILS = true;
    public static boolean DEBUG_UTILS = true;
    public static boolean DEBUG_UTILS_OLD = true;
    public static boolean DEBUG_PACKETIER_SERVICE = true;
    /**
     * Read once by ConnectionThreadsUtils into its D flag when that class loads.
     */
    public static boolean DEBUG_CONNECTION_UTILS = true;
    public static boolean DEBUG_BLUETOOTH_CONNECTION_SERVICE = true;
    /**
     * Starts false, unlike its neighbours, so whatever reads it logs nothing unless it is set true
     * first.
     */
    public static boolean DEBUG_BLUETOOTH_CONNEC_SERVICE_OLD = false;
    public static boolean DEBUG_DEVICE_CONFIGURATION = true;

    public static boolean DEBUG_SPLASH_SCREEN = true;
    public static boolean DEBUG_SPLASH_SCREEN_TASK_FRAGMENT = true;


    /***** UI Fragments Threads Logs *****/
    public static boolean DEBUG_FRAGMENT_MAIN_MENU_SCREEN = true;
    /**
     * Per-screen switches, one for each UI area named in the field. DEBUG_FRAGMENT_HFP_SCREEN
     * below starts false.
     */
    public static boolean DEBUG_FRAGMENT_NOT_CONNETED_SCREEN = true;
    public static boolean DEBUG_FRAGMENT_MANAGER_SCREEN = true;
    public static boolean DEBUG_FRAGMENT_A2DP_SCREEN = true;
    public static boolean DEBUG_FRAGMENT_DMC_SCREEN = true;
    public static boolean DEBUG_FRAGMENT_REMOTE_CONTROL = true;
    public static boolean DEBUG_FRAGMENT_SETTINGS_APP = true;
    public static boolean DEBUG_FRAGMENT_SETTINGS_DEVICE = true;
    public static boolean DEBUG_FRAGMENT_SETTINGS_CONNECTIVITY = true;
    public static boolean DEBUG_FRAGMENT_SETTINGS_ABOUT = true;
    public static boolean DEBUG_FRAGMENT_SETTINGS_FM = true;
    public static boolean DEBUG_FRAGMENT_SETTINGS_VOLUME = true;
    public static boolean DEBUG_FRAGMENT_SETTINGS_GROUPING = true;
    public static boolean DEBUG_FRAGMENT_FM_SCREEN = true;
    public static boolean DEBUG_FRAGMENT_HFP_SCREEN = false;
    public static boolean DEBUG_FRAGMENT_IC_SCREEN = true;


    public static boolean DEBUG_FRAGMENT_SETTINGS_FAQ = true;
    public static boolean DEBUG_FRAGMENT_SETTINGS_FEEDBACK = true;
    public static boolean DEBUG_FRAGMENT_SETTINGS_TROUBLESHOOTING = true;
    public static boolean DEBUG_FRAGMENT_SETTINGS_SUPPORT = true;
    public static boolean DEBUG_FRAGMENT_SETTINGS_QUICK_GUIDE = true;
    public static boolean DEBUG_FRAGMENT_SETTINGS_MOBILE = true;

    /***** Settings FAQ fragment structures *****/
    public static boolean DEBUG_FAQ_RECYCLE_VIEW_ADAPTER = true;
    /**
     * Adapter and view-holder switches are separate from their screens' flags, so either can be
     * silenced on its own.
     */
    public static boolean DEBUG_FAQ_VIEW_HOLDER = true;
    public static boolean DEBUG_TROUBLESHOOTING_RECYCLE_VIEW_ADAPTER = true;
    public static boolean DEBUG_TROUBLESHOOTING_VIEW_HOLDER = true;
    public static boolean DEBUG_RECYCLE_VIEW_ADAPTER = true;
    public static boolean DEBUG_RIDER_VIEW_HOLDER = true;
    public static boolean DEBUG_VOLUME_RECYCLE_VIEW_ADAPTER = true;
    public static boolean DEBUG_VOLUME_VIEW_HOLDER = true;


    /***** Bluetooth App *****/
    public static boolean DEBUG_BLUETOOTH_PIPE_OLD = false;
    /**
     * DEBUG_BLUETOOTH_PIPE_OLD above and DEBUG_BLUETOOTH_SERVICE_OLD below start false, so by
     * default only the Bluetooth switches without the OLD suffix log.
     */
    public static boolean DEBUG_BLUETOOTH_PIPE = true;
    public static boolean DEBUG_BLUETOOTH_SERVICE_OLD = false;
    public static boolean DEBUG_BLUETOOTH_SERVICE_CLASS = true;
    public static boolean DEBUG_BLUETOOTH_HEADSET_UTILS = true;

    /***** Packetier App *****/
    public static boolean DEBUG_PACKETIER_OLD = true;
    public static boolean DEBUG_PACKETIER = true;

    /***** SetterAndGetter App *****/
    public static boolean DEBUG_SETTER_AND_GETTER = true;


    /***** Searchable Activity *****/
    public static boolean DEBUG_SEARCHABLE_ACTIVITY = true;

    /***** Search Result Fragment *****/
    public static boolean DEBUG_FRAGMENT_SETTINGS_SEARCH_RESULT = true;


    /***** Connecting Dialog Fragment *****/
    public static boolean DEBUG_CONNECTING_DIALOG_FRAGMENT = true;
    public static boolean DEBUG_SAVING_DIALOG_FRAGMENT = true;

    /***** Fm Sharing New Layout *****/
    public static boolean DEBUG_DIALOG_BUDDIES_FRAGMENT = true;
    public static boolean DEBUG_SAVE_SETTING_DIALOG_FRAGMENT = true;

    /***** Downloader Pdf *****/
    public static boolean DEBUG_DOWNLOAD_PDF = true;

    /******* Service Structures *****/
    public static boolean DEBUG_SERVICE_STRUCTURES = true;
    public static boolean DEBUG_CONTROL_COMMANDS_STRUCTURES = true;


    /***** Grouping *****/
    public static boolean DEBUG_GROUPING_UTILS = true;
    public static boolean DEBUG_GROUPING_DIALOG_FRAGMENT = true;


    /***** Models *****/
    public static boolean DEBUG_PPF_MODEL = true;
    public static boolean DEBUG_MY_MODEL = true;

    /***** Server *****/
    public static boolean DEBUG_SERVER_SERVER_UTIL = true;
    public static boolean DEBUG_SERVER_HTTP_CLIENT = true;

    /***** Server *****/
    public static boolean DEBUG_SERVER_JSON_UTIL = true;

    /***** Send Statistics To Server *****/
    public static boolean DEBUG_SEND_HS_STATISTICS_TO_SERVER = true;


}
