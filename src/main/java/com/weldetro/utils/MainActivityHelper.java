/*
 * Builds the navigation drawer's menu labels from the connection state, the application mode, the
 * connected device and its firmware fields, and records which list layout was chosen.
 * initDataLista picks entries from the menus string array by index, then calls
 * setCurrentListConfiguration, which stores the layout id and, through setAllCurrentPositions,
 * rewrites the public static position fields. Each field then holds the drawer row of its screen,
 * or LIST_CONFIGURATION_INVALID_INDEX when that screen is absent. The two onDrawerItemClicked
 * methods compare a clicked row against those fields, so they reflect the current list only after
 * a configuration has been set. All state is static and is shared with flags in SettersAndGetters.
 */
package com.weldetro.utils;

import android.content.res.Resources;
import android.util.Log;

import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.cardoapps.smartset.R;

public class MainActivityHelper {

    // constants
    private static final String TAG = "Main Activity Helper";
    /**
     * Gates every debug log call in this class.
     */
    private static final boolean D = Debug.DEBUG_MAIN_ACTIVITY_HELPER;

    // lists configuration
    public static final int LIST_CONFIGURATION_RC_G9X_SIZE = 6;
    public static final int LIST_CONFIGURATION_RC_QZ_SIZE = 6;
    public static final int LIST_CONFIGURATION_RC_PACKTALK_SIZE = 7;
    public static final int LIST_CONFIGURATION_RC_PACKTALK_WITH_FM_SIZE = 8;
    public static final int LIST_CONFIGURATION_NOT_CONNECTED_SIZE = 3;
    public static final int LIST_CONFIGURATION_SMARTSET_QZ_SIZE = 3;
    public static final int LIST_CONFIGURATION_SMARTSET_G9X_SIZE = 4;
    /**
     * These ids are the case labels in setAllCurrentPositions, so they must stay distinct, since
     * duplicate case labels do not compile.
     */
    public static final int LIST_CONFIGURATION_RC_PACKTALK = 0;
    public static final int LIST_CONFIGURATION_RC_G9X = 1;
    public static final int LIST_CONFIGURATION_RC_QZ = 2;
    public static final int LIST_CONFIGURATION_RC_FREECOM_2_4 = 5;
    public static final int LIST_CONFIGURATION_NOT_CONNECTED = 6;
    public static final int LIST_CONFIGURATION_SMARTSET_G9X = 3;
    public static final int LIST_CONFIGURATION_SMARTSET_QZ = 4;

    // position of a menu item that is not in the current list
    public static final int LIST_CONFIGURATION_INVALID_INDEX = 500;

    // menu positions
    private static final int SETTINGS_MAIN_MENU_POSITION = 0;
    private static final int SETTINGS_SETTINGS_TITLE_POSITION = 1;
    private static final int SETTINGS_DEVICE_POSITION = 2;
    private static final int SETTINGS_CONNECTIVITY_POSITION = 3;
    private static final int SETTINGS_FM_POSITION = 4;
    private static final int SETTINGS_VOLUME_POSITION = 5;
    private static final int SETTINGS_GROUPING_POSITION = 6;
    private static final int SETTINGS_GENERAL_TITLE_POSITION = 7;
    private static final int SETTINGS_APP_POSITION = 8;
    private static final int SETTINGS_TROUBLESHOOTING_POSITION = 9;
    private static final int SETTINGS_QUICK_GUIDE_POSITION = 10;
    private static final int SETTINGS_FEEDBACK_POSITION = 11;
    private static final int SETTINGS_SUPPORT_POSITION = 12;

    // drawer's items clicked from the menu list
    public static final int ABOUT_ITEM_CLICKED = 100;
    public static final int FEEDBACK_ITEM_CLICKED = 101;
    public static final int SUPPORT_ITEM_CLICKED = 102;
    public static final int QUICK_GUIDE_ITEM_CLICKED = 103;

    // current position list configuration
    public static int main_menu_current_position = 0;
    public static int device_settings_current_position = 2;
    public static int connectivity_current_position = 3;
    public static int fm_settings_current_position = 4;
    public static int volume_settings_current_position = 5;
    public static int grouping_settings_current_position = 6;
    public static int app_settings_current_position = 8;
    public static int troubleshooting_current_position = 9;
    public static int quick_guide_position = 10;
    public static int feedback_current_position = 11;

    // current list configuration
    public static int current_list_configuration = LIST_CONFIGURATION_RC_PACKTALK;


    /**
     * Returns the drawer labels for the current state and, as side effects, clears G9XisSet,
     * resets setShift when connected and sets the list configuration; labels are read from
     * R.array.menus at indices up to 9, so that array needs at least ten entries.
     */
    public static String[] initDataLista(Resources resources, boolean isConnected)
    {
        if (D)
            Log.d(TAG, "initDataList");
        String[] data;
        // Becomes true only for device names containing G9X, G9 or SHO whose firmware reads 0.0.0
        // or whose isNeworOLd flag is 0; it selects the FM and Mobile variants below.
        boolean isForbidden = false;

        // Cleared on every call, so only the SmartSet branches for devices other than QZ, URBAN
        // and LOUIS set it back to true.
        SettersAndGetters.G9XisSet = false;


        if (isConnected)
        {
            // Reset on each connected build; only the RC fallback list without FM sets it to 1,
            // and the not-connected path leaves it unchanged.
            SettersAndGetters.setShift = 0;

            if (D)
                Log.d(TAG, "---> Connected");

            int versionMajor = SettersAndGetters.getSwVersion();
            int subVersion = SettersAndGetters.getSwSubversion();
            int revision = SettersAndGetters.getSwRevision();
            // The name must be non-null, since contains is called on it directly.
            String deviceConnected = SettersAndGetters.getDeviceName();

            // G9X is tested before G9 because any name containing G9X also contains G9; with the
            // order reversed the G9X branch could never run.
            if (deviceConnected.contains("G9X"))
            {
                if (versionMajor == 0 && subVersion == 0 && revision == 0)
                {
                    isForbidden = true;
                }
            }
            else if (deviceConnected.contains("G9"))
            {
                if (versionMajor == 0 && subVersion == 0 && revision == 0)
                {
                    isForbidden = true;
                }
                if (versionMajor == 0 && subVersion == 0 && revision == 0)
                {
                    isForbidden = true;
                }
            }
            else if (deviceConnected.contains("SHO"))
            {
                if (versionMajor == 0 && subVersion == 0 && revision == 0)
                {
                    isForbidden = true;
                }
            }

            // Same name tests keyed on isNeworOLd; for example a name with G9X, version 1.2.3 and
            // isNeworOLd 0 is forbidden through this chain alone, while a name matching none of
            // the three families is never forbidden.
            if (deviceConnected.contains("G9X"))
            {
                if (SettersAndGetters.isNeworOLd == 0)
                {
                    isForbidden = true;
                }
            }
            else if (deviceConnected.contains("G9"))
            {
                if (SettersAndGetters.isNeworOLd == 0)
                {
                    isForbidden = true;
                }
                if (SettersAndGetters.isNeworOLd == 0)
                {
                    isForbidden = true;
                }
            }
            else if (deviceConnected.contains("SHO"))
            {
                if (SettersAndGetters.isNeworOLd == 0)
                {
                    isForbidden = true;
                }
            }

            // application now in RC mode
            if (SettersAndGetters.getApplicationMode() == SettersAndGetters.APPLCATION_CONNECTED_REMOTE_CONTROL)
            {
                if (D)
                    Log.d(TAG, "initDataList 1111 " + SettersAndGetters.getDeviceConnected());

                // QZ, URBAN, LOUIS and FREECOM1 get six labels (menus 0, 2, 3, 5, 8, 9), matching
                // RC_QZ positions: main 0, device 1, connectivity 2, volume 3, app 4,
                // troubleshooting 5.
                if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_QZ || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_URBAN
                        || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1)
                {
                    String[] dataTemp2 = {resources.getStringArray(R.array.menus)[0], resources.getStringArray(R.array.menus)[2],
                            resources.getStringArray(R.array.menus)[3], resources.getStringArray(R.array.menus)[5], resources.getStringArray(R.array.menus)[8],
                            resources.getStringArray(R.array.menus)[9]};
                    data = dataTemp2;
                    setCurrentListConfiguration(LIST_CONFIGURATION_RC_QZ);
                }
                else if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK
                        || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH)
                {
                    // Packtalk 2.5
                    if ((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIs_packtalk_2_5())
                            || (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK && SettersAndGetters.getIs_smartpack_2_5())
                            || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH)
                    {
                        // Packtalk 2.5, Smartpack 2.5 and SmartH get seven labels without
                        // menus[4], so volume sits at row 3 and fm is set to 500.
                        String[] dataTemp1 = {resources.getStringArray(R.array.menus)[0], resources.getStringArray(R.array.menus)[2],
                                resources.getStringArray(R.array.menus)[3], resources.getStringArray(R.array.menus)[5], resources.getStringArray(R.array.menus)[6],
                                resources.getStringArray(R.array.menus)[8], resources.getStringArray(R.array.menus)[9]};
                        data = dataTemp1;
                    }
                    // Should the FM be displayed and the Packtalk is not 2.5
                    else
                    {
                        // Other Packtalk and Smartpack devices get eight labels with menus[4] at
                        // row 3, matching fm_settings_current_position 3.
                        String[] dataTemp1 = {resources.getStringArray(R.array.menus)[0], resources.getStringArray(R.array.menus)[2],
                                resources.getStringArray(R.array.menus)[3], resources.getStringArray(R.array.menus)[4], resources.getStringArray(R.array.menus)[5],
                                resources.getStringArray(R.array.menus)[6], resources.getStringArray(R.array.menus)[8], resources.getStringArray(R.array.menus)[9]};
                        data = dataTemp1;
                    }
                    // Both Packtalk variants share one id; setAllCurrentPositions tells them apart
                    // by repeating the device and 2.5 flag test, so those flags must not change
                    // between building the list and this call.
                    setCurrentListConfiguration(LIST_CONFIGURATION_RC_PACKTALK);
                }
                else if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2 || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4)
                {
                    // Same six labels as the QZ branch under a different id; RC_QZ and
                    // RC_FREECOM_2_4 share a case, so their positions are identical.
                    String[] dataTemp2 = {resources.getStringArray(R.array.menus)[0], resources.getStringArray(R.array.menus)[2],
                            resources.getStringArray(R.array.menus)[3], resources.getStringArray(R.array.menus)[5], resources.getStringArray(R.array.menus)[8],
                            resources.getStringArray(R.array.menus)[9]};

                    if (isForbidden)
                    {
                        // Only the label text of row 0 changes, to a literal rather than a
                        // resource; row 0 still maps to the main menu screen.
                        dataTemp2[0] = "MOBILE";
                    }

                    data = dataTemp2;
                    setCurrentListConfiguration(LIST_CONFIGURATION_RC_FREECOM_2_4);
                }
                else
                {
                    // The array length is fixed before filling, seven slots when isForbidden and
                    // six otherwise; both cases report RC_G9X, whose positions in
                    // setAllCurrentPositions put fm at 3 and troubleshooting at 6.
                    String[] dataTemp5 = new String[isForbidden ? 7 : 6];

                    // list with FM settings
                    if (isForbidden)
                    {
                        dataTemp5[0] = resources.getStringArray(R.array.menus)[0];
                        dataTemp5[1] = resources.getStringArray(R.array.menus)[2];
                        dataTemp5[2] = resources.getStringArray(R.array.menus)[3];
                        dataTemp5[3] = resources.getStringArray(R.array.menus)[4];
                        dataTemp5[4] = resources.getStringArray(R.array.menus)[5];
                        dataTemp5[5] = resources.getStringArray(R.array.menus)[8];
                        dataTemp5[6] = resources.getStringArray(R.array.menus)[9];
                    }
                    // list without FM settings, following positions are shifted
                    else
                    {
                        // Stays 1 for this six-row list until the next connected build resets it
                        // to 0.
                        SettersAndGetters.setShift = 1;
                        dataTemp5[0] = resources.getStringArray(R.array.menus)[0];
                        dataTemp5[1] = resources.getStringArray(R.array.menus)[2];
                        dataTemp5[2] = resources.getStringArray(R.array.menus)[3];
                        dataTemp5[3] = resources.getStringArray(R.array.menus)[5];
                        dataTemp5[4] = resources.getStringArray(R.array.menus)[8];
                        dataTemp5[5] = resources.getStringArray(R.array.menus)[9];
                    }

                    data = dataTemp5;
                    setCurrentListConfiguration(LIST_CONFIGURATION_RC_G9X);
                }
            }
            // application now in SMARTSET mode
            else
            {
                // SmartSet with QZ, URBAN or LOUIS (FREECOM1 is not in this test) gives menus 2,
                // 8, 9, matching SMARTSET_QZ: device 0, app 1, troubleshooting 2, every other
                // screen 500.
                if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_QZ || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_URBAN
                        || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS)
                {
                    String[] dataTemp2 = {resources.getStringArray(R.array.menus)[2], resources.getStringArray(R.array.menus)[8],
                            resources.getStringArray(R.array.menus)[9]};
                    data = dataTemp2;

                    setCurrentListConfiguration(LIST_CONFIGURATION_SMARTSET_QZ);
                }
                // SmartSet application mode (G9X, Qz, Packtalk, etc..)
                else
                {
                    if (isForbidden)
                    {
                        // Device settings come first, then menus 0, 4, 8, 9; row 1's label is then
                        // replaced, matching SMARTSET_G9X: device 0, main 1, fm 2, app 3,
                        // troubleshooting 4.
                        String[] dataTemp5 = {resources.getStringArray(R.array.menus)[2], resources.getStringArray(R.array.menus)[0],
                                resources.getStringArray(R.array.menus)[4], resources.getStringArray(R.array.menus)[8], resources.getStringArray(R.array.menus)[9]};

                        dataTemp5[1] = "Mobile";

                        data = dataTemp5;
                        setCurrentListConfiguration(LIST_CONFIGURATION_SMARTSET_G9X);

                        // Set global boolean value reads that a G9x is set for SmartSet (For G9x SW version -> You should check this boolean and NOT only SW version)
                        SettersAndGetters.G9XisSet = true;
                    }
                    else
                    {
                        // Same six labels as the RC QZ list and reported as RC_FREECOM_2_4, so
                        // positions run main 0 through troubleshooting 5.
                        String[] dataTemp3 = new String[6];
                        dataTemp3[0] = resources.getStringArray(R.array.menus)[0];
                        dataTemp3[1] = resources.getStringArray(R.array.menus)[2];
                        dataTemp3[2] = resources.getStringArray(R.array.menus)[3];
                        dataTemp3[3] = resources.getStringArray(R.array.menus)[5];
                        dataTemp3[4] = resources.getStringArray(R.array.menus)[8];
                        dataTemp3[5] = resources.getStringArray(R.array.menus)[9];

                        data = dataTemp3;

                        setCurrentListConfiguration(LIST_CONFIGURATION_RC_FREECOM_2_4);

                        // Set global boolean value reads that a G9x is set as mobile (For G9x SW version -> You should check this boolean and NOT only SW version)
                        SettersAndGetters.G9XisSet = true;

                        // contains is case-sensitive, so this matches "Qz" but not "QZ"; the edit
                        // still reaches the caller because data refers to the same array.
                        if (SettersAndGetters.getDeviceName().contains("Qz"))
                        {
                            dataTemp3[0] = "Mobile";
                        }
                    }
                }
            }
        }
        // Not Connected
        else
        {
            if (D)
                Log.d(TAG, "---> Not Connected");

            // Menus 0, 8, 9 match NOT_CONNECTED positions: main 0, app 1, troubleshooting 2, every
            // other screen 500.
            String[] dataTemp1 = {resources.getStringArray(R.array.menus)[0], resources.getStringArray(R.array.menus)[8],
                    resources.getStringArray(R.array.menus)[9]};
            data = dataTemp1;

            setCurrentListConfiguration(LIST_CONFIGURATION_NOT_CONNECTED);
        }

        // Every branch above assigns data, so the returned array is never null.
        return data;
    }


    /**
     * Function for deciding the category of an item selected from the drawer.
     *
     * @param itemID	The selected item ID from the drawer.
     * @return 1 if the item is one of the known menu items, otherwise 0.
     */
    public static int onDrawerItemClickedDecideCatagory(int itemID)
    {
        // For example, under RC_QZ itemID 3 equals volume_settings_current_position and gives 1,
        // while itemID 6 matches no field and gives 0; quick guide and feedback positions are not
        // tested.
        int nextID = 0;

        if (itemID == main_menu_current_position || itemID == device_settings_current_position || itemID == connectivity_current_position
                || itemID == fm_settings_current_position || itemID == volume_settings_current_position || itemID == app_settings_current_position
                || itemID == grouping_settings_current_position || itemID == troubleshooting_current_position)
        {
            nextID = 1;
        }
        else
        {
            if (D)
                Log.d(TAG,"---> default Catagory ERROR");
        }
        return nextID;

    }


    /**
     * Function for identifying the screen of an item selected from the drawer.
     *
     * @param itemID	The selected item ID from the drawer.
     * @return The screen ID of the item, or 0 if the item is unknown.
     */
    public static int onDrawerItemClickedDecideID(int itemID)
    {
        // In each layout the present screens hold distinct rows and absent ones hold 500, so at
        // most one branch matches a real row; for example under SMARTSET_G9X row 0 gives 8
        // (device) and row 1 gives 7 (main).
        int nextID = 0;

        if (itemID == main_menu_current_position)
        {
            nextID = 7;
        }
        else if (itemID == device_settings_current_position)
        {
            nextID = 8;
        }
        else if (itemID == connectivity_current_position)
        {
            nextID = 9;
        }
        else if (itemID == fm_settings_current_position)
        {
            nextID = 11;
        }
        else if (itemID == volume_settings_current_position)
        {
            nextID = 12;
        }
        else if (itemID == app_settings_current_position)
        {
            nextID = 13;
        }
        else if (itemID == grouping_settings_current_position)
        {
            nextID = 14;
        }
        else if (itemID == troubleshooting_current_position)
        {
            nextID = 17;
        }
        else
        {
            if (D)
                Log.d(TAG, "---> default ID ERROR");
        }

        // 0 marks an unknown row; the screen ids assigned above start at 7, so 0 never collides
        // with them.
        return nextID;
    }


    /**
     * Set the current positions of each list.
     *
     */
    private static void setAllCurrentPositions(int configuration)
    {
        if (D)
            Log.d(TAG, "setAllCurrentPositions " + configuration);

        // Each case rewrites the position fields for one layout; an unknown id leaves every field
        // at its previous value.
        switch (configuration) {

            // List configuration product is connected in RC mode
            case MainActivityHelper.LIST_CONFIGURATION_RC_PACKTALK:
                // Repeats the test from initDataLista so the positions match the seven-label or
                // eight-label list that was built.
                if ((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIs_packtalk_2_5())
                        || (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK && SettersAndGetters.getIs_smartpack_2_5())
                        || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH)
                {
                    main_menu_current_position = 0;
                    device_settings_current_position = 1;
                    connectivity_current_position = 2;
                    volume_settings_current_position = 3;
                    grouping_settings_current_position = 4;
                    app_settings_current_position = 5;
                    troubleshooting_current_position = 6;
                    // fm settings are for lists with 8 items
                    fm_settings_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                }
                else
                {
                    // FM at row 3 pushes volume, grouping, app and troubleshooting one row later
                    // than in the seven-row layout.
                    main_menu_current_position = 0;
                    device_settings_current_position = 1;
                    connectivity_current_position = 2;
                    fm_settings_current_position = 3;
                    volume_settings_current_position = 4;
                    grouping_settings_current_position = 5;
                    app_settings_current_position = 6;
                    troubleshooting_current_position = 7;
                }
                break;

            // List configuration for G9x (NO grouping)
            case MainActivityHelper.LIST_CONFIGURATION_RC_G9X:
                // Seven-row layout with FM at 3 and no grouping; quick guide and feedback are not
                // touched in any case.
                main_menu_current_position = 0;
                device_settings_current_position = 1;
                connectivity_current_position = 2;
                fm_settings_current_position = 3;
                volume_settings_current_position = 4;
                // there is no grouping settings in G9x list
                grouping_settings_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                app_settings_current_position = 5;
                troubleshooting_current_position = 6;
                break;

            // List configuration for QZ and freecom 2.4 (No grouping & fm)
            case MainActivityHelper.LIST_CONFIGURATION_RC_QZ:
            // Falls through, so both ids get the same six-row positions.
            case MainActivityHelper.LIST_CONFIGURATION_RC_FREECOM_2_4:
                main_menu_current_position = 0;
                device_settings_current_position = 1;
                connectivity_current_position = 2;
                volume_settings_current_position = 3;
                app_settings_current_position = 4;
                troubleshooting_current_position = 5;
                // there is no grouping settings in Qz and freecom 2.4
                grouping_settings_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                // there is no fm settings in Qz and freecom 2.4
                fm_settings_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                break;

            // List configuration for SmartSet of G9x
            case MainActivityHelper.LIST_CONFIGURATION_SMARTSET_G9X:
                // Device settings precede the main menu here, mirroring the SmartSet label order
                // built in initDataLista.
                device_settings_current_position = 0;
                main_menu_current_position = 1;
                fm_settings_current_position = 2;
                app_settings_current_position = 3;
                troubleshooting_current_position = 4;
                // there is no connectivity menu
                connectivity_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                volume_settings_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                // there is no grouping settings in SmartSet of G9x
                grouping_settings_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                break;

            // List configuration for SmartSet of Qz
            case MainActivityHelper.LIST_CONFIGURATION_SMARTSET_QZ:
                device_settings_current_position = 0;
                app_settings_current_position = 1;
                troubleshooting_current_position = 2;
                // Only device, app and troubleshooting exist in this three-row list.
                main_menu_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                connectivity_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                volume_settings_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                grouping_settings_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                fm_settings_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                break;

            // List configuration for app not connected
            case MainActivityHelper.LIST_CONFIGURATION_NOT_CONNECTED:
                // Matches the three labels built when not connected.
                main_menu_current_position = 0;
                app_settings_current_position = 1;
                troubleshooting_current_position = 2;
                grouping_settings_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                device_settings_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                connectivity_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                fm_settings_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                volume_settings_current_position = LIST_CONFIGURATION_INVALID_INDEX;
                break;

            // Leaves positions unchanged for ids without a case.
            default:
                if (D)
                    Log.d(TAG, "---> default");
                break;
        }
    }

    // Set the current list configuration and update the menu positions
    public static void setCurrentListConfiguration(int current_configuration)
    {
        if (D)
            Log.d(TAG, "setCurrentListConfiguration " + current_configuration);

        // update the value of the list configuration
        current_list_configuration = current_configuration;

        // update all current positions of all list configuration lists
        setAllCurrentPositions(current_list_configuration);
    }

    /**
     * Returns the last id passed to setCurrentListConfiguration, or RC_PACKTALK if none was passed
     * yet.
     */
    public static int getCurrentListConfiguration()
    {
        return current_list_configuration;
    }

}
