/*
 * Converts headset settings held in SettersAndGetters into CAIP byte packets sent through
 * BluetoothPipe, and parses the headset's answers back into SettersAndGetters. On the outgoing
 * side, packetCreator dispatches by opcode, an assister sizes the packet for one ADK layout, and a
 * builder loops over parameter indexes, calling the matching fillSetConfig method for each 6-byte
 * entry. The hot-number entry is the one exception, since its length follows the stored hot
 * number. On the incoming side, packetReceived checks the 3-byte header and routes the payload by
 * opcode and by the ADK taken from SettersAndGetters; the stored CAIP version can force routing to
 * the new ADK2 layout. Each ADK layout (ADK2, 2008, new ADK2) has its own parallel set of methods,
 * so a layout change must be made in its size, build, fill, split and store methods together.
 */
package com.weldetro.oldsmartset;

import android.util.Log;

import com.weldetro.bluetooth.BluetoothPipe;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.server.ServerUtils;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.ConnectionThreadsUtils;
import com.weldetro.utils.Debug;

import java.util.Arrays;

/**
 * Builds and parses CAIP configuration packets for the old headsets
 * (ADK2, ADK 2008 and new ADK2).
 * <p>
 * Each ADK version has its own assister, so the parameter layout of a
 * specific library is handled in one place.
 */
public class PacketierOld {

    /**
     * Tag for every Log call in this class.
     */
    private static final String TAG = "PACKTIER OLD";
    /**
     * Guards each log call; turning it off changes no packet bytes, only the logging.
     */
    private static final boolean D = Debug.DEBUG_PACKETIER_OLD;

    //Used to set the appropriate device
    public static final int SETTINGS_NULL = 0;
    /**
     * settingsID values that the set-config assisters switch on; SETTINGS_NULL or any other value
     * falls to their default branch and nothing is sent.
     */
    public static final int SETTINGS_DEVICE_SETTINGS = 1;
    public static final int SETTINGS_DEVICE_FM = 2;

    //opcode
    public static final int CAIP_GET_CONFIG = 0x00;
    /**
     * Opcodes written to header byte 2 of outgoing set-config packets and matched by the switch in
     * packetReceived to choose a payload handler.
     */
    public static final int CAIP_SET_CONFIG = 0x01;
    public static final int CAIP_GET_ALL = 0x02;


    //packet header
    public static final int PACKET_HEADER_VERSION_ID = 0;
    /**
     * Header byte positions: version at 0, payload length at 1, opcode at 2; the payload starts at
     * PACKET_HEADER_SIZE, and the length byte does not count the header (an 81-byte packet carries
     * length 78).
     */
    public static final int PACKET_HEADER_LENGTH_ID = 1;
    public static final int PACKET_HEADER_OPCODE_ID = 2;
    public static final int PACKET_HEADER_SIZE = 3;

    //Version
    public static final int VERSION_CAIP_OLD = 0x01;
    /**
     * versionChecker stores VERSION_CAIP_NEW for any received version byte other than
     * VERSION_CAIP_OLD, and packetReceived then routes later packets through the new ADK2 methods.
     */
    public static final int VERSION_CAIP_NEW = 0x02;

    //CAIP_GET_CONFIG/CAIP_SET_CONFIG answer type
    public static final int CAIP_CFG_STATUS_SUCCESS_TYPE = 0x00;
    /**
     * Answer status codes; the get-all parsers store a value only when the status equals
     * CAIP_CFG_STATUS_SUCCESS_TYPE, and the set-config answer handlers just log the status.
     */
    public static final int CAIP_CFG_STATUS_CMD_NOT_SUPPORTED_TYPE = 0x01;
    public static final int CAIP_CFG_STATUS_NO_RESOURCES_TYPE = 0x02;
    public static final int CAIP_CFG_STATUS_INVALID_PARAMETER_TYPE = 0x03;

    //CFG SET/GET CMD type commands
    public static final int CAIP_CFG_VALUE_BOOLEAN_TYPE = 0x00;
    /**
     * Value-type tags; the fill methods tag every outgoing entry, including hot number and FM
     * entries, as CAIP_CFG_VALUE_INT_TYPE.
     */
    public static final int CAIP_CFG_VALUE_ENUMERATE_TYPE = 0x01;
    public static final int CAIP_CFG_VALUE_INT_TYPE = 0x02;
    public static final int CAIP_CFG_VALUE_STRING_TYPE = 0x03;

    //CFG SET/GET configuration settings index
    public static final int SDK2008_CAIP_CFG_PARAM_VCM_TYPE = 0;
    /**
     * ADK 2008 parameter indexes. The device-settings builder emits entries in this order because
     * its loop counter equals the index, so index 9 (hot dial) is the first variable-length entry
     * and is the last entry in that packet; FM stations (10) go out only in the FM packet.
     */
    public static final int SDK2008_CAIP_CFG_PARAM_CTL_TYPE = 1;
    public static final int SDK2008_CAIP_CFG_PARAM_AGC_TYPE = 2;
    public static final int SDK2008_CAIP_CFG_PARAM_VOX_SENS_TYPE = 3;
    public static final int SDK2008_CAIP_CFG_PARAM_VOX_ACTI_TYPE = 4;
    public static final int SDK2008_CAIP_CFG_PARAM_RDS_TYPE = 5;
    public static final int SDK2008_CAIP_CFG_PARAM_LANGUAGE_TYPE = 6;
    public static final int SDK2008_CAIP_CFG_PARAM_FM_REGION_TYPE = 7;
    public static final int SDK2008_CAIP_CFG_PARAM_VOX_OPEN_IC_TYPE = 8;
    public static final int SDK2008_CAIP_CFG_PARAM_HOT_DIAL_TYPE = 9;
    public static final int SDK2008_CAIP_CFG_PARAM_FM_STATION_TYPE = 10;
    public static final int SDK2008_CAIP_CFG_PARAM_LAST_TYPE = 11;

    /**
     * ADK2 indexes add VOX priority and A2DP over intercom after VOX open intercom, which moves
     * hot dial to 11 and FM station to 12 compared with the 2008 table.
     */
    public static final int ADK2_CAIP_CFG_PARAM_VCM_TYPE = 0;
    public static final int ADK2_CAIP_CFG_PARAM_CTL_TYPE = 1;
    public static final int ADK2_CAIP_CFG_PARAM_AGC_TYPE = 2;
    public static final int ADK2_CAIP_CFG_PARAM_VOX_SENS_TYPE = 3;
    public static final int ADK2_CAIP_CFG_PARAM_VOX_ACTI_TYPE = 4;
    public static final int ADK2_CAIP_CFG_PARAM_RDS_TYPE = 5;
    public static final int ADK2_CAIP_CFG_PARAM_LANGUAGE_TYPE = 6;
    public static final int ADK2_CAIP_CFG_PARAM_FM_REGION_TYPE = 7;
    public static final int ADK2_CAIP_CFG_PARAM_VOX_OPEN_IC_TYPE = 8;
    public static final int ADK2_CAIP_CFG_PARAM_VOX_PRIORATY_TYPE = 9;
    public static final int ADK2_CAIP_CFG_PARAM_A2DP_OVER_IC_TYPE = 10;
    public static final int ADK2_CAIP_CFG_PARAM_HOT_DIAL_TYPE = 11;
    public static final int ADK2_CAIP_CFG_PARAM_FM_STATION_TYPE = 12;
    public static final int ADK2_CAIP_CFG_PARAM_LAST_TYPE = 13;

    /**
     * New ADK2 inserts IC_TO_PHONE at 6, so language and every later parameter sit one higher than
     * in the ADK2 table; reading a new ADK2 entry with the ADK2 switch would store it under the
     * wrong setting.
     */
    public static final int NEW_ADK2_CAIP_CFG_PARAM_VCM_TYPE = 0;
    public static final int NEW_ADK2_CAIP_CFG_PARAM_CTL_TYPE = 1;
    public static final int NEW_ADK2_CAIP_CFG_PARAM_AGC_TYPE = 2;
    public static final int NEW_ADK2_CAIP_CFG_PARAM_VOX_SENS_TYPE = 3;
    public static final int NEW_ADK2_CAIP_CFG_PARAM_VOX_ACTI_TYPE = 4;
    public static final int NEW_ADK2_CAIP_CFG_PARAM_RDS_TYPE = 5;
    public static final int NEW_ADK2_CAIP_CFG_PARAM_IC_TO_PHONE_TYPE = 6;
    public static final int NEW_ADK2_CAIP_CFG_PARAM_LANGUAGE_TYPE = 7;
    public static final int NEW_ADK2_CAIP_CFG_PARAM_FM_REGION_TYPE = 8;
    public static final int NEW_ADK2_CAIP_CFG_PARAM_VOX_OPEN_IC_TYPE = 9;
    public static final int NEW_ADK2_CAIP_CFG_PARAM_VOX_PRIORATY_TYPE = 10;
    public static final int NEW_ADK2_CAIP_CFG_PARAM_A2DP_OVER_IC_TYPE = 11;
    public static final int NEW_ADK2_CAIP_CFG_PARAM_HOT_DIAL_TYPE = 12;
    public static final int NEW_ADK2_CAIP_CFG_PARAM_FM_STATION_TYPE = 13;
    public static final int NEW_ADK2_CAIP_CFG_PARAM_LAST_TYPE = 14;

    //CAIP packet creator commands bytes fields
    public static final int CAIP_PACKET_GET_CONFIG_CMD_EXD_IND = 1;
    /**
     * GET_CONFIG command entry layout: 2 bytes, with parameter type at 0 and extension index at 1.
     */
    public static final int CAIP_PACKET_GET_CONFIG_CMD_SIZE = 2;
    public static final int CAIP_PACKET_GET_CONFIG_CMD_TYPE_IND = 0;

    public static final int CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND = 3;
    public static final int CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND = 2;
    public static final int CAIP_PACKET_SET_CONFIG_CMD_EXD_IND = 1;
    /**
     * Outgoing set-config entry header, 4 bytes: parameter index at 0, extension at 1, value type
     * at 2, value size at 3. A fixed entry adds CAIP_PACKET_CONFIG_VALUE_SIZE value bytes for 6 in
     * total, and the hot number entry adds its padded digit count.
     */
    public static final int CAIP_PACKET_SET_CONFIG_CMD_SIZE = 4;
    public static final int CAIP_PACKET_SET_CONFIG_CMD_TYPE_IND = 0;

    //CAIP packet creator get config answer bytes fields
    public static final int CAIP_PACKET_GET_CONFIG_ANS_TYPE_IND = 1;
    public static final int CAIP_PACKET_GET_CONFIG_ANS_STATUS = 0;
    public static final int CAIP_PACKET_GET_CONFIG_ANS_EXD_IND = 2;
    /**
     * Get-config answer header, 5 bytes: status, type, extension, value type and value size. The
     * get-all splitters and parsers use the literal 5 for this size and 7 for a fixed entry (5 + 2
     * value bytes).
     */
    public static final int CAIP_PACKET_GET_CONFIG_ANS_SIZE = 5;
    public static final int CAIP_PACKET_GET_CONFIG_ANS_VALUE_SIZE_IND = 4;
    public static final int CAIP_PACKET_GET_CONFIG_ANS_VALUE_TYPE_IND = 3;

    //CAIP packet creator set config answer bytes fields
    public static final int CAIP_PACKET_SET_CONFIG_ANS_EXD_IND = 2;
    /**
     * Set-config answer entries are 3 bytes (status, type, extension); the set-config answer
     * splitters cut the payload into chunks of this size.
     */
    public static final int CAIP_PACKET_SET_CONFIG_ANS_SIZE = 3;
    public static final int CAIP_PACKET_SET_CONFIG_ANS_STATUS = 0;
    public static final int CAIP_PACKET_SET_CONFIG_ANS_TYPE_IND = 1;

    //Config data byte 0 config
    public static final int CAIP_PACKET_CONFIG_VALUE = 0;
    public static final int CAIP_PACKET_CONFIG_VALUE_EXT = 1;
    /**
     * The two value bytes of a fixed entry: main value at 0, extension at 1. The fill methods also
     * use these 0/1 constants as positions of the parameter index and extension byte in the entry
     * header.
     */
    public static final int CAIP_PACKET_CONFIG_VALUE_SIZE = 2;

    /**
     * Headset-side language indexes 0 to 9. setParamHsLanguageSwitch and getParamHsLanguageSwitch
     * map them to and from the stored app value, which moves in steps of 20.
     */
    public static final int ENGLISH = 0x00;
    public static final int SPANISH = 0x01;
    public static final int FRENCH = 0x02;
    public static final int GERMAN = 0x03;
    public static final int ITALIAN = 0x04;
    public static final int PORTUGUESE = 0x05;
    public static final int DUTCH = 0x06;
    public static final int RUSSIAN = 0x07;
    public static final int JAPANESE = 0x08;
    public static final int CHINESE = 0x09;

    /**
     * Byte widths of Java int, long and short.
     */
    private static final int SIZE_OF_INT = 4;
    private static final int SIZE_OF_LONG = 8;
    private static final int SIZE_OF_SHORT = 2;


    /**
     * Dispatches by opcode id; settingsID and adk are used by the set config packet.
     * ADK values: 0 = ADK2, 1 = ADK 2008, 2 = new ADK2.
     */
    public static void packetCreator(int id, int settingsID, int adk) {
        // settingsID and adk are passed on only for CAIP_SET_CONFIG; the get-config and get-all
        // paths ignore both. An unknown opcode is logged and nothing is sent.
        if (D)
            Log.d(TAG, "packetCreator id - " + id + ", settingID - " + settingsID + "" + adk);
        switch (id) {
            case CAIP_GET_CONFIG:
                if (D)
                    Log.d(TAG, "-----> CAIP_GET_CONFIG");
                getConfigPacketCreator();
                break;
            case CAIP_SET_CONFIG:
                if (D)
                    Log.d(TAG, "-----> CAIP_SET_CONFIG");
                setConfigPacketCreator(settingsID, adk);
                break;
            case CAIP_GET_ALL:
                if (D)
                    Log.d(TAG, "-----> CAIP_GET_ALL");
                getAllPacketCreator();
                break;
            default:
                if (D)
                    Log.d(TAG, "-----> Unknown OPCODE");
                break;
        }
    }

    /**
     * This function sends an empty packet to the headset
     * in order to get all the device data
     */
    private static void getAllPacketCreator() {
        if (D)
            Log.d(TAG, "getAllPacketCreator");
        // The request is a zero-length array with no CAIP header; getConfigPacketCreator sends the
        // same empty array.
        BluetoothPipe.sendMessage(new byte[]{});
    }

    /**
     * This function split the setting according to the correct ADK version.
     */
    private static void setConfigPacketCreator(int settingsID, int adk) {
        if (D)
            Log.d(TAG, "setConfigPacketCreator");
        // ADK code 0 is ADK2, 1 is ADK 2008 and 2 is new ADK2; any other value builds and sends
        // nothing.
        if (adk == 0) {
            setConfigPacketCreatorAssisterADK2(settingsID);
        } else if (adk == 1) {
            setConfigPacketCreatorAssister2008(settingsID);
        } else if (adk == 2) {
            setConfigPacketCreatorAssisterNewADK2(settingsID);
        } else {
            if (D)
                Log.d(TAG, "-----> Unknown adk");
        }
    }

    /**
     * This function taking care of the ADK2 size according to the settings_id.
     */
    private static void setConfigPacketCreatorAssisterADK2(int settingsID) {
        if (D)
            Log.d(TAG, "setConfigPacketCreatorAssisterADK2");
        // Every packet size starts from the 3-byte header, and the entry sizes are added on top.
        int packetSize = PACKET_HEADER_SIZE;
        int hotNumber;
        //every parameter before the hot number takes a fixed size entry
        int setConfigDeviceSettingsSize = ADK2_CAIP_CFG_PARAM_HOT_DIAL_TYPE *
                (CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE);
        //the hot number entry grows with its characters, padded to an even count
        hotNumber = SettersAndGetters.getParamHotDial().length();
        // Rounds an odd digit count up to even, using the same rule as
        // deviceSettingPacketCreateAssisterADK2 and fillSetConfigADK2, so that all three agree on
        // the entry length. Example: 7 digits gives 8.
        if (hotNumber % 2 != 0) {
            hotNumber = hotNumber + 1;
        }
        // Example: 11 fixed entries of 6 bytes give 66; with 7 digits padded to 8, the hot entry
        // is 8 + 4 = 12 bytes, so the total is 78 and the packet is 81 bytes with the header.
        setConfigDeviceSettingsSize = setConfigDeviceSettingsSize + hotNumber + CAIP_PACKET_SET_CONFIG_CMD_SIZE;
        switch (settingsID) {
            case SETTINGS_DEVICE_SETTINGS:
                if (D)
                    Log.d(TAG, "-----> SETTINGS_DEVICE_SETTINGS");
                //this is for the ext settings
                packetSize += setConfigDeviceSettingsSize;
                // The array is sized exactly to packetSize, so the builder must write exactly this
                // many bytes; if getParamHotDial returns a different length on a later read, the
                // builder overruns or stops short. 0 selects the ADK2 builder.
                deviceSettingPacketCreate(new byte[packetSize], packetSize, 0);
                break;
            case SETTINGS_DEVICE_FM:
                if (D)
                    Log.d(TAG, "-----> SETTINGS_DEVICE_FM");
                //six FM station entries
                packetSize += 6 * (CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE);
                // The FM packet is 3 + 6 × 6 = 39 bytes whatever the hot number is, even though
                // its length was computed above.
                fmSettingPacketCreate(new byte[packetSize], packetSize, 0);
                break;
            // An unknown settingsID leaves nothing sent.
            default:
                if (D)
                    Log.d(TAG, "-----> unknown id- " + settingsID);
                break;
        }
    }

    /**
     * This function taking care of the new ADK2 size according to the settings_id.
     */
    private static void setConfigPacketCreatorAssisterNewADK2(int settingsID) {
        if (D)
            Log.d(TAG, "setConfigPacketCreatorAssisterNewADK2");
        // Same sizing as the ADK2 assister but with 12 fixed entries before the hot number (72
        // bytes); with an 8-byte padded number, the packet is 3 + 72 + 12 = 87 bytes.
        int packetSize = PACKET_HEADER_SIZE;
        int hotNumber;
        //every parameter before the hot number takes a fixed size entry
        int setConfigDeviceSettingsSize = NEW_ADK2_CAIP_CFG_PARAM_HOT_DIAL_TYPE *
                (CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE);
        //the hot number entry grows with its characters, padded to an even count
        hotNumber = SettersAndGetters.getParamHotDial().length();
        // The padding must match the rule in deviceSettingPacketCreateAssisterNewADK2 and
        // fillSetConfigNewAdk2, or the allocated array and the written bytes disagree.
        if (hotNumber % 2 != 0) {
            hotNumber = hotNumber + 1;
        }
        setConfigDeviceSettingsSize = setConfigDeviceSettingsSize + hotNumber + CAIP_PACKET_SET_CONFIG_CMD_SIZE;
        switch (settingsID) {
            case SETTINGS_DEVICE_SETTINGS:
                if (D)
                    Log.d(TAG, "-----> SETTINGS_DEVICE_SETTINGS");
                //this is for the ext settings
                packetSize += setConfigDeviceSettingsSize;
                // 2 routes to the new ADK2 builder in deviceSettingPacketCreate.
                deviceSettingPacketCreate(new byte[packetSize], packetSize, 2);
                break;
            case SETTINGS_DEVICE_FM:
                if (D)
                    Log.d(TAG, "-----> SETTINGS_DEVICE_FM");
                //six FM station entries
                packetSize += 6 * (CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE);
                // Six FM entries of 6 bytes, 39 bytes in total, built with the new ADK2 FM station
                // index.
                fmSettingPacketCreate(new byte[packetSize], packetSize, 2);
                break;
            default:
                if (D)
                    Log.d(TAG, "-----> unknown id- " + settingsID);
                break;
        }
    }

    /**
     * This function taking care of the 2008 size according to the settings_id.
     */
    private static void setConfigPacketCreatorAssister2008(int settingsID) {
        if (D)
            Log.d(TAG, "setConfigPacketCreatorAssister2008");
        // 2008 has 9 fixed entries before the hot number (54 bytes); with 7 digits padded to 8,
        // the packet is 3 + 54 + 12 = 69 bytes.
        int packetSize = PACKET_HEADER_SIZE;
        int hotNumber;
        //every parameter before the hot number takes a fixed size entry
        int setConfigDeviceSettingsSize = SDK2008_CAIP_CFG_PARAM_HOT_DIAL_TYPE * (CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE);
        //the hot number entry grows with its characters, padded to an even count
        hotNumber = SettersAndGetters.getParamHotDial().length();
        // The padding rule is shared with deviceSettingPacketCreateAssister2008 and
        // fillSetConfigAdk2008; the three must stay in step.
        if (hotNumber % 2 != 0) {
            hotNumber = hotNumber + 1;
        }
        setConfigDeviceSettingsSize = setConfigDeviceSettingsSize + hotNumber + CAIP_PACKET_SET_CONFIG_CMD_SIZE;
        switch (settingsID) {
            case SETTINGS_DEVICE_SETTINGS:
                if (D)
                    Log.d(TAG, "-----> SETTINGS_DEVICE_SETTINGS");
                //this is for the ext settings
                packetSize += setConfigDeviceSettingsSize;
                // The 2008 layout uses code 1, although this assister is listed after the new ADK2
                // one.
                deviceSettingPacketCreate(new byte[packetSize], packetSize, 1);
                break;
            case SETTINGS_DEVICE_FM:
                if (D)
                    Log.d(TAG, "-----> SETTINGS_DEVICE_FM");
                //six FM station entries
                packetSize += 6 * (CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE);
                // Six 6-byte FM entries, 39 bytes, using the 2008 FM station index.
                fmSettingPacketCreate(new byte[packetSize], packetSize, 1);
                break;
            default:
                if (D)
                    Log.d(TAG, "-----> unknown id- " + settingsID);
                break;
        }
    }

    /**
     * This function sends a getConfig packet of 0 bytes.
     */
    private static void getConfigPacketCreator() {
        if (D)
            Log.d(TAG, "getConfigPacketCreator");
        // The same zero-length array as the get-all request, with no header and no opcode byte.
        BluetoothPipe.sendMessage(new byte[]{});
    }

    /**
     * This function split the device setting according to the correct ADK version.
     */
    private static void deviceSettingPacketCreate(byte[] packet, int packetSize, int adk) {
        if (D)
            Log.d(TAG, "deviceSettingPacketCreate");
        // The caller allocates the packet and its size; here it is only routed to the builder for
        // ADK2 (0), 2008 (1) or new ADK2 (2).
        if (adk == 0) {
            deviceSettingPacketCreateAssisterADK2(packet, packetSize);
        } else if (adk == 1) {
            deviceSettingPacketCreateAssister2008(packet, packetSize);
        } else if (adk == 2) {
            deviceSettingPacketCreateAssisterNewADK2(packet, packetSize);
        } else {
            if (D)
                Log.d(TAG, "-----> Unknown adk");
        }
    }

    /**
     * This function split device settings to ADK2 setting bytes, sent to the device setConfig,
     * the hot number entry size follows the amount of numbers.
     */
    private static void deviceSettingPacketCreateAssisterADK2(byte[] packet, int packetSize) {
        if (D)
            Log.d(TAG, "deviceSettingPacketCreateAssisterADK2");
        // i is both the entry counter and the parameter index written to the entry, so entries
        // leave in index order starting at VCM.
        int i = 0;
        // The version byte is VERSION_CAIP_OLD for every ADK; only the entry layout differs.
        packet[PACKET_HEADER_VERSION_ID] = (byte) VERSION_CAIP_OLD;
        // The cast keeps the low 8 bits, so the payload size must stay within one byte; 78 is sent
        // as 78.
        packet[PACKET_HEADER_LENGTH_ID] = (byte) ((packetSize - PACKET_HEADER_SIZE));
        packet[PACKET_HEADER_OPCODE_ID] = (byte) CAIP_SET_CONFIG;
        // The header takes three bytes, so entries start at index 3 and advance 6 bytes per
        // parameter. Trace: i = 0..10 are written at 3, 9, …, 63, and i = 11 (hot dial) starts at
        // 69.
        for (int index = PACKET_HEADER_SIZE; index < packetSize; index += (CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE), i++) {
            // The hot number is the only entry whose size is not 6 bytes.
            if (i == ADK2_CAIP_CFG_PARAM_HOT_DIAL_TYPE) {
                //the hot number entry has a variable size
                int hotNumberLength = SettersAndGetters.getParamHotDial().length();
                // The length is read again from SettersAndGetters here and must come out equal to
                // the value used to size the packet.
                if (hotNumberLength % 2 != 0) {
                    hotNumberLength = hotNumberLength + 1;
                }
                byte[] hotNumberBuffer = new byte[hotNumberLength + CAIP_PACKET_SET_CONFIG_CMD_SIZE];
                // The entry takes padded digits + 4 header bytes; the padded count goes in as
                // value_size, which the fill method writes to the value-size byte.
                byte[] setting = fillSetConfigADK2(i, hotNumberLength + CAIP_PACKET_SET_CONFIG_CMD_SIZE, (short) hotNumberLength);
                // Copies the whole variable-length entry, header and digits, into place at the
                // current offset.
                for (int m = 0; m < hotNumberLength + CAIP_PACKET_SET_CONFIG_CMD_SIZE; m++) {
                    packet[index + m] = setting[m];
                }
                // The loop step adds 6 afterwards, so the net advance is digits + 4. Trace with 8
                // digits: 69 becomes 75, then 81, which equals packetSize, so the loop ends and no
                // entry is written for index 12.
                index += hotNumberLength - CAIP_PACKET_CONFIG_VALUE_SIZE;
            } else {
                // A regular entry passes value_size 0, which the fill method writes into the
                // extension byte.
                byte[] setting = fillSetConfigADK2(i, CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE, (short) 0);
                for (int m = 0; m < CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE; m++) {
                    packet[index + m] = setting[m];
                }
            }
        }
        // The finished packet is logged and then handed to BluetoothPipe for sending to the
        // headset.
        if (D)
            Log.d(TAG, "-----> " + Arrays.toString(packet));
        // send packet to headSet here
        BluetoothPipe.sendMessage(packet);
    }

    /**
     * This function split device settings to new ADK2 settings bytes, sent to the device setConfig,
     * the hot number entry size follows the amount of numbers.
     */
    private static void deviceSettingPacketCreateAssisterNewADK2(byte[] packet, int packetSize) {
        if (D)
            Log.d(TAG, "deviceSettingPacketCreateAssisterNewADK2");
        // The counter starts at VCM (0) and runs to the new ADK2 hot dial index 12.
        int i = 0;
        // The header is the same as for ADK2: old CAIP version, payload length in one byte,
        // set-config opcode.
        packet[PACKET_HEADER_VERSION_ID] = (byte) VERSION_CAIP_OLD;
        packet[PACKET_HEADER_LENGTH_ID] = (byte) ((packetSize - PACKET_HEADER_SIZE));
        packet[PACKET_HEADER_OPCODE_ID] = (byte) CAIP_SET_CONFIG;
        // Twelve fixed entries occupy offsets 3 to 74, so the hot number entry starts at 75.
        for (int index = PACKET_HEADER_SIZE; index < packetSize; index += (CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE), i++) {
            // The variable-size entry is detected by the new ADK2 hot dial index 12.
            if (i == NEW_ADK2_CAIP_CFG_PARAM_HOT_DIAL_TYPE) {
                //the hot number entry has a variable size
                int hotNumberLength = SettersAndGetters.getParamHotDial().length();
                // Must match the padding used in setConfigPacketCreatorAssisterNewADK2 when the
                // array was sized.
                if (hotNumberLength % 2 != 0) {
                    hotNumberLength = hotNumberLength + 1;
                }
                byte[] hotNumberBuffer = new byte[hotNumberLength + CAIP_PACKET_SET_CONFIG_CMD_SIZE];
                // Uses the new ADK2 fill method, whose case numbers include IC_TO_PHONE at 6.
                byte[] setting = fillSetConfigNewAdk2(i, hotNumberLength + CAIP_PACKET_SET_CONFIG_CMD_SIZE, (short) hotNumberLength);
                for (int m = 0; m < hotNumberLength + CAIP_PACKET_SET_CONFIG_CMD_SIZE; m++) {
                    packet[index + m] = setting[m];
                }
                // Trace with 8 digits: 75 becomes 81, then the step makes it 87, the packet
                // length, so the loop stops after the hot number.
                index += hotNumberLength - CAIP_PACKET_CONFIG_VALUE_SIZE;
            } else {
                // value_size 0 puts a zero extension byte in each fixed entry.
                byte[] setting = fillSetConfigNewAdk2(i, CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE, (short) 0);
                for (int m = 0; m < CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE; m++) {
                    packet[index + m] = setting[m];
                }
            }
        }
        // The packet is logged before it is sent through BluetoothPipe.
        if (D)
            Log.d(TAG, "-----> " + Arrays.toString(packet));
        // send packet to headSet here
        BluetoothPipe.sendMessage(packet);
    }

    /**
     * This function split device settings to 2008 setting bytes, sent to the device setConfig,
     * the hot number entry size follows the amount of numbers.
     */
    private static void deviceSettingPacketCreateAssister2008(byte[] packet, int packetSize) {
        if (D)
            Log.d(TAG, "deviceSettingPacketCreateAssister2008");
        // The counter follows the 2008 indexes, whose hot dial index is 9.
        int i = 0;
        // The same old-version header as the other builders.
        packet[PACKET_HEADER_VERSION_ID] = (byte) VERSION_CAIP_OLD;
        packet[PACKET_HEADER_LENGTH_ID] = (byte) ((packetSize - PACKET_HEADER_SIZE));
        packet[PACKET_HEADER_OPCODE_ID] = (byte) CAIP_SET_CONFIG;
        // Nine fixed entries fill offsets 3 to 56, and the hot number begins at 57.
        for (int index = PACKET_HEADER_SIZE; index < packetSize; index += (CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE), i++) {
            // Index 9 is the 2008 hot dial and gets a variable-size entry.
            if (i == SDK2008_CAIP_CFG_PARAM_HOT_DIAL_TYPE) {
                //the hot number entry has a variable size
                int hotNumberLength = SettersAndGetters.getParamHotDial().length();
                // Must agree with the padding in setConfigPacketCreatorAssister2008.
                if (hotNumberLength % 2 != 0) {
                    hotNumberLength = hotNumberLength + 1;
                }
                byte[] hotNumberBuffer = new byte[hotNumberLength + CAIP_PACKET_SET_CONFIG_CMD_SIZE];
                // Uses the 2008 fill method so that the parameter index byte matches the 2008
                // table.
                byte[] setting = fillSetConfigAdk2008(i, hotNumberLength + CAIP_PACKET_SET_CONFIG_CMD_SIZE, (short) hotNumberLength);
                for (int m = 0; m < hotNumberLength + CAIP_PACKET_SET_CONFIG_CMD_SIZE; m++) {
                    packet[index + m] = setting[m];
                }
                // Trace with 8 digits: 57 becomes 63, then 69, the packet length, so the loop
                // stops.
                index += hotNumberLength - CAIP_PACKET_CONFIG_VALUE_SIZE;
            } else {
                // A fixed 6-byte entry with a zero extension byte.
                byte[] setting = fillSetConfigAdk2008(i, CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE, (short) 0);
                for (int m = 0; m < CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE; m++) {
                    packet[index + m] = setting[m];
                }
            }
        }
        // The packet is logged, then sent to the headset.
        if (D)
            Log.d(TAG, "-----> " + Arrays.toString(packet));
        // send packet to headSet here
        BluetoothPipe.sendMessage(packet);
    }

    /**
     * This function split fm settings according to the correct ADK version
     */
    private static void fmSettingPacketCreate(byte[] packet, int packetSize, int adk) {
        if (D)
            Log.d(TAG, "fmSettingPacketCreate");
        // Routes to the FM builder for ADK2 (0), 2008 (1) or new ADK2 (2); other codes send
        // nothing.
        if (adk == 0) {
            fmSettingPacketCreateAssisterADK2(packet, packetSize);
        } else if (adk == 1) {
            fmSettingPacketCreateAssister2008(packet, packetSize);
        } else if (adk == 2) {
            fmSettingPacketCreateAssisterNewADK2(packet, packetSize);
        } else {
            if (D)
                Log.d(TAG, "-----> Unknown adk");
        }
    }

    /**
     * This function split fm settings to ADK2 setting bytes, sent to the device setConfig
     */
    private static void fmSettingPacketCreateAssisterADK2(byte[] packet, int packetSize) {
        if (D)
            Log.d(TAG, "fmSettingPacketCreateAssisterADK2");
        // k is the 1-based station number; the six entries use k = 1 to 6.
        int k = 1;
        // The header is the same as in the device-settings packet; a 39-byte FM packet carries
        // length 36.
        packet[PACKET_HEADER_VERSION_ID] = (byte) VERSION_CAIP_OLD;
        packet[PACKET_HEADER_LENGTH_ID] = (byte) ((packetSize - PACKET_HEADER_SIZE));
        packet[PACKET_HEADER_OPCODE_ID] = (byte) CAIP_SET_CONFIG;
        // Entries start at 3, 9, 15, 21, 27 and 33; after the sixth, index reaches 39, the packet
        // length, and the loop stops.
        for (int index = PACKET_HEADER_SIZE; index < packetSize; index += (CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE), k++) {
            // Each entry uses the FM station parameter index; k travels as value_size, which the
            // fill method uses both as the extension byte and, minus one, as the station to read.
            byte[] setting = fillSetConfigADK2(ADK2_CAIP_CFG_PARAM_FM_STATION_TYPE, CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE, (short) k);
            for (int m = 0; m < CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE; m++) {
                packet[index + m] = setting[m];
            }
        }
        // The packet is logged and sent.
        if (D)
            Log.d(TAG, "-----> " + Arrays.toString(packet));
        // send packet to headSet here
        BluetoothPipe.sendMessage(packet);
    }

    /**
     * This function split fm settings to new ADK2 setting bytes, sent to the device setConfig
     */
    private static void fmSettingPacketCreateAssisterNewADK2(byte[] packet, int packetSize) {
        if (D)
            Log.d(TAG, "fmSettingPacketCreateAssisterNewADK2");
        // Station numbers again run from 1 to 6.
        int k = 1;
        // The same old-version set-config header as the ADK2 FM packet.
        packet[PACKET_HEADER_VERSION_ID] = (byte) VERSION_CAIP_OLD;
        packet[PACKET_HEADER_LENGTH_ID] = (byte) ((packetSize - PACKET_HEADER_SIZE));
        packet[PACKET_HEADER_OPCODE_ID] = (byte) CAIP_SET_CONFIG;
        // Six 6-byte entries from offset 3 to offset 39.
        for (int index = PACKET_HEADER_SIZE; index < packetSize; index += (CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE), k++) {
            // Uses the new ADK2 FM station index (13) as the parameter byte.
            byte[] setting = fillSetConfigNewAdk2(NEW_ADK2_CAIP_CFG_PARAM_FM_STATION_TYPE, CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE, (short) k);
            for (int m = 0; m < CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE; m++) {
                packet[index + m] = setting[m];
            }
        }
        // The packet is logged and sent.
        if (D)
            Log.d(TAG, "-----> " + Arrays.toString(packet));
        // send packet to headSet here
        BluetoothPipe.sendMessage(packet);
    }

    /**
     * This function split fm settings to 2008 setting bytes, sent to the device setConfig
     */
    private static void fmSettingPacketCreateAssister2008(byte[] packet, int packetSize) {
        if (D)
            Log.d(TAG, "fmSettingPacketCreateAssister2008");
        // Station numbers run from 1 to 6.
        int k = 1;
        // The same header layout; the length byte is 36 for the 39-byte packet.
        packet[PACKET_HEADER_VERSION_ID] = (byte) VERSION_CAIP_OLD;
        packet[PACKET_HEADER_LENGTH_ID] = (byte) ((packetSize - PACKET_HEADER_SIZE));
        packet[PACKET_HEADER_OPCODE_ID] = (byte) CAIP_SET_CONFIG;
        // Six entries at offsets 3 to 33.
        for (int index = PACKET_HEADER_SIZE; index < packetSize; index += (CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE), k++) {
            // Uses the 2008 FM station index (10) as the parameter byte.
            byte[] setting = fillSetConfigAdk2008(SDK2008_CAIP_CFG_PARAM_FM_STATION_TYPE, CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE, (short) k);
            for (int m = 0; m < CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_SIZE; m++) {
                packet[index + m] = setting[m];
            }
        }
        // The packet is logged and sent.
        if (D)
            Log.d(TAG, "-----> " + Arrays.toString(packet));
        // send packet to headSet here
        BluetoothPipe.sendMessage(packet);
    }


    /**
     * This function builds a single set config entry for the given parameter:
     * parameter type, index, value type, value size and the value bytes.
     */
    private static byte[] fillSetConfigADK2(int opcode, int buffer_size, short value_size) {
        if (D)
            Log.d(TAG, "fillSetConfigADK2");
        // Java zero-fills the new array, so any byte a case does not write stays 0; an unmatched
        // opcode returns an entry with only the parameter byte set.
        byte[] temp_buffer = new byte[buffer_size];
        // The first header byte is the parameter index itself; the switch below picks its value.
        temp_buffer[CAIP_PACKET_CONFIG_VALUE] = (byte) opcode;
        switch (opcode) {
            case ADK2_CAIP_CFG_PARAM_VCM_TYPE:
                // The int getter result is narrowed to short and then to byte when stored, so only
                // the low 8 bits reach the headset.
                short vcmValue = (short) SettersAndGetters.getParamVCM();
                // The extension byte carries value_size: 0 for device-settings entries and the
                // station number for FM entries.
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                // Value type INT and a fixed value size of 2 bytes.
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                // The main value sits at offset 4, right after the 4-byte header, and the
                // extension value byte at offset 5 is 0.
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) vcmValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case ADK2_CAIP_CFG_PARAM_CTL_TYPE:
                // Same layout as VCM: one value byte at offset 4, extension 0.
                short ctlValue = (short) SettersAndGetters.getParamCTL();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) ctlValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case ADK2_CAIP_CFG_PARAM_AGC_TYPE:
                // Same fixed layout, with the AGC value at offset 4.
                short agcValue = (short) SettersAndGetters.getParamAGC();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) agcValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case ADK2_CAIP_CFG_PARAM_VOX_SENS_TYPE:
                // Same fixed layout, with the VOX sensitivity value at offset 4.
                short voxSensValue = (short) SettersAndGetters.getParamVoxSens();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) voxSensValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case ADK2_CAIP_CFG_PARAM_VOX_ACTI_TYPE:
                // Kept as an int rather than a short, but the byte cast below still sends only its
                // low 8 bits.
                int voxActiIntValue = SettersAndGetters.getParamVoxActi();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) voxActiIntValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case ADK2_CAIP_CFG_PARAM_RDS_TYPE:
                // Same fixed layout, with the RDS value at offset 4.
                short rdsValue = (short) SettersAndGetters.getParamRDS();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) rdsValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case ADK2_CAIP_CFG_PARAM_LANGUAGE_TYPE:
                // The stored language, kept in steps of 20, is turned back into the headset index
                // 0 to 9 before sending; a stored 60 is sent as GERMAN (3).
                short languageValue = (short) getParamHsLanguageSwitch();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) languageValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case ADK2_CAIP_CFG_PARAM_FM_REGION_TYPE:
                // Same fixed layout, with the FM region value at offset 4.
                short fmRegionValue = (short) SettersAndGetters.getParamFmRegion();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) fmRegionValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case ADK2_CAIP_CFG_PARAM_VOX_OPEN_IC_TYPE:
                // Same fixed layout; this case also logs the byte it wrote.
                short voxOpenChatIntercomValue = (short) SettersAndGetters.getParamVoxOpenIC();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) voxOpenChatIntercomValue;
                if (D)
                    Log.d(TAG, "CAIP_CFG_PARAM_VOX_OPEN_IC_TYPE : " + temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE]);
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case ADK2_CAIP_CFG_PARAM_VOX_PRIORATY_TYPE:
                // A parameter present in the ADK2 and new ADK2 tables but not in the 2008 table.
                short voxPriorityValue = (short) SettersAndGetters.getParamVoxPriority();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) voxPriorityValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case ADK2_CAIP_CFG_PARAM_A2DP_OVER_IC_TYPE:
                // Also specific to the ADK2 tables; the value goes to offset 4 like the others.
                short adk2pOverIntercomValue = (short) SettersAndGetters.getParamA2dpOverIC();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) adk2pOverIntercomValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case ADK2_CAIP_CFG_PARAM_HOT_DIAL_TYPE:
                // Each character of the stored hot number becomes one byte after the 4-byte
                // header. Trace for "+12": HOT_DIAL_PLUS_ID, 1, 2.
                String tempHotNumber = SettersAndGetters.getParamHotDial();
                int i;
                for (i = 0; i < tempHotNumber.length(); i++) {
                    int newInt;
                    // '+' has its own code from SettersAndGetters, since it cannot be parsed as a
                    // digit.
                    if (tempHotNumber.charAt(i) == '+') {
                        newInt = SettersAndGetters.HOT_DIAL_PLUS_ID;
                    } else {
                        try {
                            // A digit character parses to its value; any other character throws
                            // NumberFormatException and is sent as 0.
                            newInt = Integer.valueOf(String.valueOf(tempHotNumber.charAt(i)));
                        } catch (NumberFormatException e) {
                            if (D)
                                Log.d(TAG, "-----> NumberFormatException !!!!");
                            newInt = 0;
                        }
                    }
                    // Digit i goes to offset 4 + i; the buffer was sized to padded length + 4, so
                    // an even or padded count fits.
                    temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + i] = (byte) newInt;
                }
                // the padding character of an odd length number
                if (i == (value_size - 1) && value_size > CAIP_PACKET_CONFIG_VALUE_SIZE) {
                    temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + i] = (byte) SettersAndGetters.HOT_DIAL_IGNORE;
                }
                // The hot number entry has a zero extension byte, and its value-size byte carries
                // the padded digit count instead of 2.
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = 0x00;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = (byte) value_size;
                break;
            case ADK2_CAIP_CFG_PARAM_FM_STATION_TYPE:
                // The FM builders pass the 1-based station number as value_size, so y is the
                // 0-based station index, 0 to 5.
                int y = value_size - 1;
                // The stored station value is split by UtilsOld into the parts before and after
                // its decimal point, and each part is sent as one byte.
                short valueBeforeTheDot = UtilsOld.takeBeforePointShort(SettersAndGetters.getParamFmStation(y));
                short valueAfterTheDot = UtilsOld.takeAfterPointShort(SettersAndGetters.getParamFmStation(y));
                // The extension byte holds the station number 1 to 6; a get-all answer carries it
                // back in its third byte, and the parser subtracts one to find the station.
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                // Main byte for the part before the point, extension byte for the part after it.
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) valueBeforeTheDot;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) valueAfterTheDot;
                break;
            // Indexes outside the ADK2 table, such as ADK2_CAIP_CFG_PARAM_LAST_TYPE, only log.
            default:
                if (D)
                    Log.d(TAG, "-----> default !!!!");
                break;
        }
        return temp_buffer;
    }

    /**
     * This function builds a single set config entry for the given parameter:
     * parameter type, index, value type, value size and the value bytes.
     */
    private static byte[] fillSetConfigNewAdk2(int opcode, int buffer_size, short value_size) {
        if (D)
            Log.d(TAG, "fillSetConfigNewAdk2");
        // Zero-filled buffer whose length the caller chose: 6 for fixed entries, padded digits + 4
        // for the hot number.
        byte[] temp_buffer = new byte[buffer_size];
        // The parameter index byte is written before the switch, so it is present even for an
        // unmatched opcode.
        temp_buffer[CAIP_PACKET_CONFIG_VALUE] = (byte) opcode;
        switch (opcode) {
            case NEW_ADK2_CAIP_CFG_PARAM_VCM_TYPE:
                // New ADK2 indexes 0 to 5 match ADK2, so VCM to RDS are encoded as in
                // fillSetConfigADK2.
                short vcmValue = (short) SettersAndGetters.getParamVCM();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) vcmValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case NEW_ADK2_CAIP_CFG_PARAM_CTL_TYPE:
                // Fixed layout: value at offset 4, zero extension.
                short ctlValue = (short) SettersAndGetters.getParamCTL();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) ctlValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case NEW_ADK2_CAIP_CFG_PARAM_AGC_TYPE:
                // Fixed layout for AGC.
                short agcValue = (short) SettersAndGetters.getParamAGC();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) agcValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case NEW_ADK2_CAIP_CFG_PARAM_VOX_SENS_TYPE:
                // Fixed layout for VOX sensitivity.
                short voxSensValue = (short) SettersAndGetters.getParamVoxSens();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) voxSensValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case NEW_ADK2_CAIP_CFG_PARAM_VOX_ACTI_TYPE:
                // Read as int; the byte cast keeps its low 8 bits.
                int voxActiIntValue = SettersAndGetters.getParamVoxActi();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) voxActiIntValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case NEW_ADK2_CAIP_CFG_PARAM_RDS_TYPE:
                // Fixed layout for RDS.
                short rdsValue = (short) SettersAndGetters.getParamRDS();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) rdsValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case NEW_ADK2_CAIP_CFG_PARAM_IC_TO_PHONE_TYPE:
                // The parameter that exists only in the new ADK2 table, at index 6; it is the
                // reason later indexes differ from ADK2.
                short icToPhoneValue = (short) SettersAndGetters.getParamIcToPhone();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) icToPhoneValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case NEW_ADK2_CAIP_CFG_PARAM_LANGUAGE_TYPE:
                // The language index is converted from steps of 20 to 0 to 9, as in the ADK2 fill
                // method.
                short languageValue = (short) getParamHsLanguageSwitch();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) languageValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case NEW_ADK2_CAIP_CFG_PARAM_FM_REGION_TYPE:
                // Fixed layout for FM region, here at index 8.
                short fmRegionValue = (short) SettersAndGetters.getParamFmRegion();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) fmRegionValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case NEW_ADK2_CAIP_CFG_PARAM_VOX_OPEN_IC_TYPE:
                // Fixed layout for VOX open intercom, here at index 9.
                short voxOpenChatIntercomValue = (short) SettersAndGetters.getParamVoxOpenIC();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) voxOpenChatIntercomValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case NEW_ADK2_CAIP_CFG_PARAM_VOX_PRIORATY_TYPE:
                // Fixed layout for VOX priority, here at index 10.
                short voxPriorityValue = (short) SettersAndGetters.getParamVoxPriority();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) voxPriorityValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case NEW_ADK2_CAIP_CFG_PARAM_A2DP_OVER_IC_TYPE:
                // Fixed layout for A2DP over intercom, here at index 11.
                short adk2pOverIntercomValue = (short) SettersAndGetters.getParamA2dpOverIC();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) adk2pOverIntercomValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case NEW_ADK2_CAIP_CFG_PARAM_HOT_DIAL_TYPE:
                // The hot number is encoded digit by digit from offset 4, with '+' and non-digit
                // characters handled as in fillSetConfigADK2.
                String tempHotNumber = SettersAndGetters.getParamHotDial();
                int i;
                for (i = 0; i < tempHotNumber.length(); i++) {
                    int newInt;
                    // The '+' sign maps to HOT_DIAL_PLUS_ID.
                    if (tempHotNumber.charAt(i) == '+') {
                        newInt = SettersAndGetters.HOT_DIAL_PLUS_ID;
                    } else {
                        try {
                            // Non-digit characters end up as 0 through the catch below.
                            newInt = Integer.valueOf(String.valueOf(tempHotNumber.charAt(i)));
                        } catch (NumberFormatException e) {
                            if (D)
                                Log.d(TAG, "-----> NumberFormatException !!!!");
                            newInt = 0;
                        }
                    }
                    // Digit i lands at offset 4 + i.
                    temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + i] = (byte) newInt;
                }
                // the padding character of an odd length number
                if (i == (value_size - 1) && value_size > CAIP_PACKET_CONFIG_VALUE_SIZE) {
                    temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + i] = (byte) SettersAndGetters.HOT_DIAL_IGNORE;
                }
                // Zero extension, INT type, and the padded digit count as the value size.
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = 0x00;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = (byte) value_size;
                break;
            case NEW_ADK2_CAIP_CFG_PARAM_FM_STATION_TYPE:
                // value_size is the 1-based station number, so y selects stations 0 to 5.
                int y = value_size - 1;
                // The station value is split into its parts before and after the point by the
                // UtilsOld helpers.
                short valueBeforeTheDot = UtilsOld.takeBeforePointShort(SettersAndGetters.getParamFmStation(y));
                short valueAfterTheDot = UtilsOld.takeAfterPointShort(SettersAndGetters.getParamFmStation(y));
                // The station number goes to the extension byte for the headset.
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                // The two station parts fill the two value bytes.
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) valueBeforeTheDot;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) valueAfterTheDot;
                break;
            // Unknown indexes leave only the parameter byte set.
            default:
                if (D)
                    Log.d(TAG, "-----> default !!!!");
                break;
        }
        return temp_buffer;
    }

    /**
     * This function builds a single set config entry for the given parameter:
     * parameter type, index, value type, value size and the value bytes.
     */
    private static byte[] fillSetConfigAdk2008(int opcode, int buffer_size, short value_size) {
        if (D)
            Log.d(TAG, "fillSetConfigAdk2008");
        // The caller sizes the zero-filled buffer; unwritten bytes remain 0.
        byte[] temp_buffer = new byte[buffer_size];
        // The 2008 parameter index is written first.
        temp_buffer[CAIP_PACKET_CONFIG_VALUE] = (byte) opcode;
        // The 2008 table has no VOX priority, A2DP over intercom or IC_TO_PHONE cases; indexes 0
        // to 8 are fixed entries.
        switch (opcode) {
            case SDK2008_CAIP_CFG_PARAM_VCM_TYPE:
                // Fixed layout: value at offset 4, zero extension.
                short vcmValue = (short) SettersAndGetters.getParamVCM();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) vcmValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case SDK2008_CAIP_CFG_PARAM_CTL_TYPE:
                // Fixed layout for CTL.
                short ctlValue = (short) SettersAndGetters.getParamCTL();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) ctlValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case SDK2008_CAIP_CFG_PARAM_AGC_TYPE:
                // Fixed layout for AGC.
                short agcValue = (short) SettersAndGetters.getParamAGC();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) agcValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case SDK2008_CAIP_CFG_PARAM_VOX_SENS_TYPE:
                // Fixed layout for VOX sensitivity.
                short voxSensValue = (short) SettersAndGetters.getParamVoxSens();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) voxSensValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case SDK2008_CAIP_CFG_PARAM_VOX_ACTI_TYPE:
                // Read as int and narrowed to a byte when written.
                int voxActiIntValue = SettersAndGetters.getParamVoxActi();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) voxActiIntValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case SDK2008_CAIP_CFG_PARAM_RDS_TYPE:
                // Fixed layout for RDS.
                short rdsValue = (short) SettersAndGetters.getParamRDS();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) rdsValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case SDK2008_CAIP_CFG_PARAM_LANGUAGE_TYPE:
                // The language goes from steps of 20 to the headset index.
                short languageValue = (short) getParamHsLanguageSwitch();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) languageValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case SDK2008_CAIP_CFG_PARAM_FM_REGION_TYPE:
                // Fixed layout for FM region.
                short fmRegionValue = (short) SettersAndGetters.getParamFmRegion();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) fmRegionValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case SDK2008_CAIP_CFG_PARAM_VOX_OPEN_IC_TYPE:
                // Fixed layout for VOX open intercom, the last fixed 2008 entry before the hot
                // number.
                short voxOpenChatIntercomValue = (short) SettersAndGetters.getParamVoxOpenIC();
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) voxOpenChatIntercomValue;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = 0;
                break;
            case SDK2008_CAIP_CFG_PARAM_HOT_DIAL_TYPE:
                // Hot number at 2008 index 9, encoded one byte per character from offset 4.
                String tempHotNumber = SettersAndGetters.getParamHotDial();
                int i;
                for (i = 0; i < tempHotNumber.length(); i++) {
                    int newInt;
                    // '+' maps to HOT_DIAL_PLUS_ID.
                    if (tempHotNumber.charAt(i) == '+') {
                        newInt = SettersAndGetters.HOT_DIAL_PLUS_ID;
                    } else {
                        try {
                            // Characters that do not parse are sent as 0.
                            newInt = Integer.valueOf(String.valueOf(tempHotNumber.charAt(i)));
                        } catch (NumberFormatException e) {
                            if (D)
                                Log.d(TAG, "-----> NumberFormatException !!!!");
                            newInt = 0;
                        }
                    }
                    // Byte for character i at offset 4 + i.
                    temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + i] = (byte) newInt;
                }
                // the padding character of an odd length number
                if (i == (value_size - 1) && value_size > CAIP_PACKET_CONFIG_VALUE_SIZE) {
                    temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + i] = (byte) SettersAndGetters.HOT_DIAL_IGNORE;
                }
                // The value-size byte holds the padded count for this variable entry.
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = 0x00;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = (byte) value_size;
                break;
            case SDK2008_CAIP_CFG_PARAM_FM_STATION_TYPE:
                // The station number 1 to 6 arrives as value_size; y is the 0-based station.
                int y = value_size - 1;
                // Parts before and after the point come from UtilsOld.
                short valueBeforeTheDot = UtilsOld.takeBeforePointShort(SettersAndGetters.getParamFmStation(y));
                short valueAfterTheDot = UtilsOld.takeAfterPointShort(SettersAndGetters.getParamFmStation(y));
                // The extension byte carries the station number.
                temp_buffer[CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) value_size;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_TYPE_IND] = CAIP_CFG_VALUE_INT_TYPE;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_VALUE_SIZE_IND] = CAIP_PACKET_CONFIG_VALUE_SIZE;
                // The two value bytes carry the station parts.
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE] = (byte) valueBeforeTheDot;
                temp_buffer[CAIP_PACKET_SET_CONFIG_CMD_SIZE + CAIP_PACKET_CONFIG_VALUE_EXT] = (byte) valueAfterTheDot;
                break;
            // Unmatched indexes leave only the parameter byte set.
            default:
                if (D)
                    Log.d(TAG, "-----> default !!!!");
                break;
        }
        return temp_buffer;
    }


    /**
     * This function receives the packet according to the correct ADK version.
     */
    public static void packetReceived(byte[] packet) {
        if (D)
            Log.d(TAG, "packetReceived");
        int payload_length, id_opcode;
        byte[] payload;
        int[] arrHeader;
        // At least the 3 header bytes are needed before any field is read; shorter input is logged
        // and dropped.
        if (packet == null || packet.length < PACKET_HEADER_SIZE) {
            if (D)
                Log.d(TAG, "-----> packet shorter than header");
            return;
        }
        // The header bytes are widened to int with their sign.
        arrHeader = fillHeader(packet);
        // The ADK comes from the connection state in SettersAndGetters, not from the packet.
        int deviceADK = SettersAndGetters.getConnectedHsAdk();
        // This reads the CAIP version stored by earlier packets, since versionChecker for this
        // packet runs on the next step; a headset already marked new is routed as new ADK2 (2).
        if (SettersAndGetters.getCaipHsVersion() == VERSION_CAIP_NEW) {
            deviceADK = 2;
        }
        // Stores this packet's version byte, which affects how the next packet is routed.
        versionChecker(arrHeader[PACKET_HEADER_VERSION_ID]);
        if (D)
            Log.d(TAG, "-----> HEADER - version :  " + arrHeader[PACKET_HEADER_VERSION_ID]);
        // The length byte is converted by a UtilsOld helper before it is checked.
        payload_length = UtilsOld.ByteValueChacker(arrHeader[PACKET_HEADER_LENGTH_ID]);
        if (D)
            Log.d(TAG, "-----> HEADER - payload_length :  " + payload_length);
        // The declared payload must fit in the bytes received after the header. Example: a 10-byte
        // packet accepts length 7 and rejects 8; bytes beyond the declared length are left out of
        // the payload.
        if (payload_length < 0 || payload_length > packet.length - PACKET_HEADER_SIZE) {
            if (D)
                Log.d(TAG, "-----> payload_length exceeds packet");
            return;
        }
        // The opcode byte is converted the same way as the length byte.
        id_opcode = UtilsOld.ByteValueChacker(arrHeader[PACKET_HEADER_OPCODE_ID]);
        if (D)
            Log.d(TAG, "-----> HEADER - id_opcode :  " + arrHeader[PACKET_HEADER_OPCODE_ID]);
        // The trimmed copy of header plus payload is built for the debug log.
        byte[] final_packet = new byte[PACKET_HEADER_SIZE + payload_length];
        System.arraycopy(packet, 0, final_packet, 0, final_packet.length);
        if (D)
            Log.d(TAG, "-----> " + Arrays.toString(final_packet));
        // Each known opcode copies the payload that follows the header and passes it on with the
        // chosen ADK; other opcodes are dropped.
        switch (id_opcode) {
            case CAIP_GET_CONFIG:
                // A zero declared length gives an empty payload, which the get-config handlers
                // deal with.
                payload = new byte[payload_length];
                System.arraycopy(packet, PACKET_HEADER_SIZE, payload, 0, payload.length);
                packetGetConfigReceivedHandler(payload, payload_length, deviceADK);
                break;
            case CAIP_SET_CONFIG:
                // Set-config answers are split into 3-byte chunks by the handler.
                payload = new byte[payload_length];
                System.arraycopy(packet, PACKET_HEADER_SIZE, payload, 0, payload.length);
                packetSetConfigReceivedHandler(payload, payload_length, deviceADK);
                break;
            case CAIP_GET_ALL:
                // Get-all answers are split into 7-byte entries plus one variable hot-number
                // entry.
                payload = new byte[payload_length];
                System.arraycopy(packet, PACKET_HEADER_SIZE, payload, 0, payload.length);
                packetGetAllReceivedHandler(payload, payload_length, deviceADK);
                break;
            default:
                break;
        }
    }

    /**
     * This function reads the header of the packet.
     */
    private static int[] fillHeader(byte[] packet) {
        if (D)
            Log.d(TAG, "fillHeader");
        // Copies exactly PACKET_HEADER_SIZE bytes; packetReceived has already checked that they
        // exist.
        int[] arrBytes = new int[PACKET_HEADER_SIZE];
        for (int index = 0; index < PACKET_HEADER_SIZE; index++) {
            // The byte to int conversion keeps the sign, so 0xFF becomes -1.
            arrBytes[index] = (int) packet[index];
        }
        return arrBytes;
    }

    /**
     * This function stores the CAIP version of the headset.
     */
    private static void versionChecker(int version) {
        if (D)
            Log.d(TAG, "versionChecker");
        // Only the exact value 1 counts as the old version; 0, 2 or any other byte is stored as
        // the new version.
        if (version == VERSION_CAIP_OLD) {
            SettersAndGetters.setCaipHsVersion(VERSION_CAIP_OLD);
        } else {
            SettersAndGetters.setCaipHsVersion(VERSION_CAIP_NEW);
        }
    }

    /**
     * This function send the receiving packet according to the correct ADK version.
     * Device information needs to be fetched here as well
     */
    private static void packetGetConfigReceivedHandler(byte[] payload, int payload_length, int adk) {
        if (D)
            Log.d(TAG, "packetGetConfigReceivedHandler");
        // ADK2 and new ADK2 share one get-config parser; 2008 has its own.
        if (adk == 0 || adk == 2) {
            packetGetConfigReceivedHandlerAssisterADK2andNewADK2(payload, payload_length);
        } else if (adk == 1) {
            packetGetConfigReceivedHandlerAssister2008(payload, payload_length);
        } else {
            if (D)
                Log.d(TAG, "-----> Unknown adk");
        }
        // Runs after every get-config answer, whatever the ADK, including an unknown one or an
        // empty payload; the device info parsed above is stored before these calls.
        ConnectionThreadsUtils.firstConnectionThreadSmartSet();
        // Passes the application context from SettersAndGetters to the server registration check.
        ServerUtils.appRegistrationCheckAfterHsConnected(SettersAndGetters.getApplicationContext());
    }

    /**
     * This function received the packet according to the correct ADK version.
     * Device information needs to be fetched here as well
     */
    private static void packetGetConfigReceivedHandlerAssisterADK2andNewADK2(byte[] payload, int payload_length) {
        if (D)
            Log.d(TAG, "");
        // The device type is byte 0; the serial is converted by UtilsOld from the whole payload,
        // passed with its length.
        byte device_type;
        String device_serial_string = "";
        // An empty payload stores neither device type nor serial.
        if (payload_length > 0) {
            device_type = payload[0];
            device_serial_string = UtilsOld.convertSerialIdStringToAnswer(payload, payload_length);
            if (D)
                Log.d(TAG, "-----> device_type :  " + device_type);
            SettersAndGetters.setDeviceConnected(device_type);
            if (D)
                Log.d(TAG, "-----> device_serial_string :  " + device_serial_string);
            // Concatenating with "" stores the serial as a String.
            SettersAndGetters.setDeviceSerial("" + device_serial_string);
        } else {
            if (D)
                Log.d(TAG, "-----> payload_length = 0 !!!");
        }
    }

    /**
     * This function received the packet according to the correct 2008 version.
     * Device information needs to be fetched here as well
     */
    private static void packetGetConfigReceivedHandlerAssister2008(byte[] payload, int payload_length) {
        if (D)
            Log.d(TAG, "packetGetConfigReceivedHandlerAssister2008");
        // 2008 answers are not read for a device type; the connected device is set to the
        // DEVICE_CONNECTED_G9 constant.
        String device_serial_string = "";
        // This is set before the serial is parsed, even when the payload is empty.
        SettersAndGetters.setDeviceConnected(SettersAndGetters.DEVICE_CONNECTED_G9);
        // The serial conversion runs whatever the payload length is, including zero.
        device_serial_string = UtilsOld.convertSerialIdStringToAnswer(payload, payload_length);
        if (D)
            Log.d(TAG, "-----> device_serial_string :  " + device_serial_string);
        SettersAndGetters.setDeviceSerial("" + device_serial_string);
    }

    /**
     * This function send the receiving packet according to the correct ADK version.
     */
    private static void packetSetConfigReceivedHandler(byte[] payload, int payload_length, int adk) {
        if (D)
            Log.d(TAG, "packetSetConfigReceivedHandler");
        // Each ADK has its own 3-byte answer handler; unknown codes only log.
        if (adk == 0) {
            packetSetConfigReceivedHandlerAssisterADK2(payload, payload_length);
        } else if (adk == 1) {
            packetSetConfigReceivedHandlerAssister2008(payload, payload_length);
        } else if (adk == 2) {
            packetSetConfigReceivedHandlerAssisterNewAdk2(payload, payload_length);
        } else {
            if (D)
                Log.d(TAG, "-----> Unknown adk");
        }
    }

    /**
     * This function receive the set config according to the device, device status are cut
     * in packets of 3 bytes and sent to setSingleSettingFromReceivedPacketSetConfigAdk2.
     */
    private static void packetSetConfigReceivedHandlerAssisterADK2(byte[] payload, int payload_length) {
        if (D)
            Log.d(TAG, "packetSetConfigReceivedHandlerAssisterADK2");
        byte[] new_setting;
        // Only whole 3-byte chunks are read. Example: a 10-byte payload gives chunks at 0, 3 and
        // 6, and the last byte is ignored.
        for (int index = 0; index + CAIP_PACKET_SET_CONFIG_ANS_SIZE <= payload_length; index += (CAIP_PACKET_SET_CONFIG_ANS_SIZE)) {
            new_setting = new byte[CAIP_PACKET_SET_CONFIG_ANS_SIZE];
            System.arraycopy(payload, index, new_setting, 0, CAIP_PACKET_SET_CONFIG_ANS_SIZE);
            // Each chunk is handed on separately.
            setSingleSettingFromReceivedPacketSetConfigAdk2(new_setting);
        }
    }

    /**
     * This function receive the set config according to the device, device status are cut
     * in packets of 3 bytes and sent to setSingleSettingFromReceivedPacketSetConfigNewAdk2.
     */
    private static void packetSetConfigReceivedHandlerAssisterNewAdk2(byte[] payload, int payload_length) {
        if (D)
            Log.d(TAG, "packetSetConfigReceivedHandlerAssisterNewAdk2");
        byte[] new_setting;
        // The same 3-byte chunking as ADK2; any trailing partial chunk is skipped.
        for (int index = 0; index + CAIP_PACKET_SET_CONFIG_ANS_SIZE <= payload_length; index += (CAIP_PACKET_SET_CONFIG_ANS_SIZE)) {
            new_setting = new byte[CAIP_PACKET_SET_CONFIG_ANS_SIZE];
            System.arraycopy(payload, index, new_setting, 0, CAIP_PACKET_SET_CONFIG_ANS_SIZE);
            // Each chunk goes to the new ADK2 answer method.
            setSingleSettingFromReceivedPacketSetConfigNewAdk2(new_setting);
        }
    }

    /**
     * This function receive the set config according to the device, device status are cut
     * in packets of 3 bytes and sent to setSingleSettingFromReceivedPacketSetConfigAdk2008.
     */
    private static void packetSetConfigReceivedHandlerAssister2008(byte[] payload, int payload_length) {
        if (D)
            Log.d(TAG, "packetSetConfigReceivedHandlerAssister2008");
        byte[] new_setting;
        // The same 3-byte chunking; leftover bytes below 3 are ignored.
        for (int index = 0; index + CAIP_PACKET_SET_CONFIG_ANS_SIZE <= payload_length; index += (CAIP_PACKET_SET_CONFIG_ANS_SIZE)) {
            new_setting = new byte[CAIP_PACKET_SET_CONFIG_ANS_SIZE];
            System.arraycopy(payload, index, new_setting, 0, CAIP_PACKET_SET_CONFIG_ANS_SIZE);
            // Each chunk goes to the 2008 answer method.
            setSingleSettingFromReceivedPacketSetConfigAdk2008(new_setting);
        }
    }

    /**
     * This function send the receiving packet according to the correct ADK version.
     */
    private static void packetGetAllReceivedHandler(byte[] payload, int payload_length, int adk) {
        if (D)
            Log.d(TAG, "packetGetAllReceivedHandler");
        // Routes to the get-all splitter for ADK2 (0), 2008 (1) or new ADK2 (2).
        if (adk == 0) {
            packetGetAllReceivedHandlerAssisterADK2(payload, payload_length);
        } else if (adk == 1) {
            packetGetAllReceivedHandlerAssister2008(payload, payload_length);
        } else if (adk == 2) {
            packetGetAllReceivedHandlerAssisterNewAdk2(payload, payload_length);
        } else {
            if (D)
                Log.d(TAG, "-----> Unknown adk");
        }
    }

    /**
     * This function receives all settings according to the device and cuts them in packets , each one
     * sent separate to the setSingleSettingFromReceivedPacketGetAllAdk2
     */
    private static void packetGetAllReceivedHandlerAssisterADK2(byte[] payload, int payload_length) {
        if (D)
            Log.d(TAG, "packetGetAllReceivedHandlerAssisterADK2");
        // j counts entries read, so the hot number is found by its position in the payload, not by
        // its own index byte.
        byte[] new_setting;
        int j = 0;
        // A fixed entry is 5 answer-header bytes plus 2 value bytes, so the loop steps 7. The
        // first 11 entries lie at offsets 0 to 70, and the hot number starts at 77.
        for (int index = 0; index < payload_length; index += (5 + CAIP_PACKET_CONFIG_VALUE_SIZE)) {
            // At j equal to the ADK2 hot dial index (11), the entry length comes from its
            // value-size byte.
            if (j == ADK2_CAIP_CFG_PARAM_HOT_DIAL_TYPE) {
                int basePayloadLength = 5;
                // Stops if even the 5-byte header of the hot entry is not fully present.
                if (index + basePayloadLength > payload_length) {
                    break;
                }
                byte[] tempBuffer = new byte[basePayloadLength];
                System.arraycopy(payload, index, tempBuffer, 0, tempBuffer.length);
                // The value size is the fifth header byte, read as a signed Java byte; sizes above
                // 127 come out negative and end parsing.
                int valueSize = tempBuffer[basePayloadLength - 1];
                // Stops if the declared digits run past the payload.
                if (valueSize < 0 || index + basePayloadLength + valueSize > payload_length) {
                    break;
                }
                // Copies 5 + valueSize bytes. Example: valueSize 8 gives a 13-byte entry.
                new_setting = new byte[basePayloadLength + valueSize];
                System.arraycopy(payload, index, new_setting, 0, new_setting.length);
                setSingleSettingFromReceivedPacketGetAllAdk2(new_setting);
                // The step of 7 follows, so the net advance is 5 + valueSize. Trace: 77 + 6 + 7 =
                // 90, where the FM station entries begin.
                index += valueSize - CAIP_PACKET_CONFIG_VALUE_SIZE;
            } else {
                // A truncated fixed entry ends parsing, and no later entries are read.
                if (index + 7 > payload_length) {
                    break;
                }
                // A fixed entry: 5 header bytes plus main and extension value bytes.
                new_setting = new byte[7]; // 5 + 2
                System.arraycopy(payload, index, new_setting, 0, new_setting.length);
                setSingleSettingFromReceivedPacketGetAllAdk2(new_setting);
            }
            // Counts entries after the hot number as well, but only the hot dial index is
            // compared, so later entries are read as fixed 7-byte ones.
            j++;
        }
    }

    /**
     * This function receives all settings according to the device and cuts them in packets , each one
     * sent separate to the setSingleSettingFromReceivedPacketGetAllNewAdk2
     */
    private static void packetGetAllReceivedHandlerAssisterNewAdk2(byte[] payload, int payload_length) {
        if (D)
            Log.d(TAG, "packetGetAllReceivedHandlerAssisterNewAdk2");
        byte[] new_setting;
        // Entry counter used to spot the new ADK2 hot dial by position.
        int j = 0;
        // Twelve fixed 7-byte entries take offsets 0 to 83, so the hot number starts at 84.
        for (int index = 0; index < payload_length; index += (5 + CAIP_PACKET_CONFIG_VALUE_SIZE)) {
            // Position 12 holds the variable-length hot number.
            if (j == NEW_ADK2_CAIP_CFG_PARAM_HOT_DIAL_TYPE) {
                int basePayloadLength = 5;
                // Needs the 5 header bytes to read the value size.
                if (index + basePayloadLength > payload_length) {
                    break;
                }
                byte[] tempBuffer = new byte[basePayloadLength];
                System.arraycopy(payload, index, tempBuffer, 0, tempBuffer.length);
                // Value-size byte, signed; a negative value stops parsing.
                int valueSize = tempBuffer[basePayloadLength - 1];
                // Rejects digit counts that run past the payload.
                if (valueSize < 0 || index + basePayloadLength + valueSize > payload_length) {
                    break;
                }
                // Entry length is 5 + valueSize.
                new_setting = new byte[basePayloadLength + valueSize];
                System.arraycopy(payload, index, new_setting, 0, new_setting.length);
                setSingleSettingFromReceivedPacketGetAllNewAdk2(new_setting);
                // The net advance is 5 + valueSize once the loop adds 7. With 8 digits, 84 goes to
                // 97.
                index += valueSize - CAIP_PACKET_CONFIG_VALUE_SIZE;
            } else {
                // Stops at the first incomplete fixed entry.
                if (index + 7 > payload_length) {
                    break;
                }
                // A standard 7-byte entry.
                new_setting = new byte[7]; // 5 + 2
                System.arraycopy(payload, index, new_setting, 0, new_setting.length);
                setSingleSettingFromReceivedPacketGetAllNewAdk2(new_setting);
            }
            // Counts each entry read.
            j++;
        }
    }

    /**
     * This function receives all settings according to the device and cuts them in packets , each one
     * sent separate to the setSingleSettingFromReceivedPacketGetAllAdk2008
     */
    private static void packetGetAllReceivedHandlerAssister2008(byte[] payload, int payload_length) {
        if (D)
            Log.d(TAG, "packetGetAllReceivedHandlerAssister2008");
        byte[] new_setting;
        // Counter for the 2008 layout, whose hot dial index is 9.
        int j = 0;
        // Nine fixed entries take offsets 0 to 62, so the hot number starts at 63.
        for (int index = 0; index < payload_length; index += (5 + CAIP_PACKET_CONFIG_VALUE_SIZE)) {
            // Position 9 is read as the variable-length hot number.
            if (j == SDK2008_CAIP_CFG_PARAM_HOT_DIAL_TYPE) {
                int basePayloadLength = 5;
                // The 5-byte header must be present to read the value size.
                if (index + basePayloadLength > payload_length) {
                    break;
                }
                byte[] tempBuffer = new byte[basePayloadLength];
                System.arraycopy(payload, index, tempBuffer, 0, tempBuffer.length);
                // Signed value-size byte; negative values end parsing.
                int valueSize = tempBuffer[basePayloadLength - 1];
                // Stops when the digits would pass the payload end.
                if (valueSize < 0 || index + basePayloadLength + valueSize > payload_length) {
                    break;
                }
                // The 2008 hot number entry is 5 + valueSize bytes.
                new_setting = new byte[basePayloadLength + valueSize];
                System.arraycopy(payload, index, new_setting, 0, new_setting.length);
                setSingleSettingFromReceivedPacketGetAllAdk2008(new_setting);
                // Net advance of 5 + valueSize; with 6 digits, 63 goes to 74.
                index += valueSize - CAIP_PACKET_CONFIG_VALUE_SIZE;
            } else {
                // A partial fixed entry stops the loop.
                if (index + 7 > payload_length) {
                    break;
                }
                // Fixed 7-byte entry.
                new_setting = new byte[7]; // 5 + 2
                System.arraycopy(payload, index, new_setting, 0, new_setting.length);
                setSingleSettingFromReceivedPacketGetAllAdk2008(new_setting);
            }
            // Counts every entry read.
            j++;
        }
    }

    /**
     * This function receives a single setting and sets value according to the correct ADK version.
     * The value is stored only when the device status is a success.
     */
    private static void setSingleSettingFromReceivedPacketGetAllAdk2(byte[] new_setting) {
        if (D)
            Log.d(TAG, "setSingleSettingFromReceivedPacketGetAllAdk2");
        byte[] hotNumberArray;
        // The first five bytes are converted to ints by UtilsOld; the value bytes are read
        // separately from new_setting below.
        int[] temp = UtilsOld.changeByteToInt(new_setting, 5);
        byte[] value;
        int[] packet = new int[5];
        System.arraycopy(temp, 0, packet, 0, packet.length);
        // Answer header order: status, parameter index, extension, value type, value size.
        int status = packet[0];
        if (D)
            Log.d(TAG, "//////////////////////////////////////////////////////////");
        if (D)
            Log.d(TAG, "status :  " + status);
        // The second byte is the parameter index that the switch below dispatches on; the log
        // labels it param_type.
        int param_index = packet[1];
        if (D)
            Log.d(TAG, "param_type :  " + param_index);
        // The third byte is the extension; for FM entries it holds the 1-based station number set
        // when sending.
        int param_type = packet[2];
        if (D)
            Log.d(TAG, "" + param_type);
        // The value type is read only for the log.
        int value_type = packet[3];
        if (D)
            Log.d(TAG, "value_type :  " + value_type);
        int value_size = packet[4];
        if (D)
            Log.d(TAG, "value_size :  " + value_size);
        // A fixed entry copies 2 value bytes whatever value_size says; a hot number entry copies
        // value_size bytes (2 + value_size − 2).
        int k = 0;
        int bytesToCopy = 2;
        if (param_index == ADK2_CAIP_CFG_PARAM_HOT_DIAL_TYPE) {
            k = value_size - CAIP_PACKET_CONFIG_VALUE_SIZE;
        }
        bytesToCopy += k;
        // The copy must fit the bytes after the 5-byte header. Example: a 13-byte hot entry with
        // value_size 8 passes; value_size 0 or 1 gives fewer than 2 bytes and the entry is
        // skipped.
        if (bytesToCopy < CAIP_PACKET_CONFIG_VALUE_SIZE || bytesToCopy > new_setting.length - 5) {
            if (D)
                Log.d(TAG, "-----> value_size does not match setting length");
            return;
        }
        value = new byte[bytesToCopy];
        System.arraycopy(new_setting, 5, value, 0, value.length);
        // The bytes are widened with their sign, so 0xC8 becomes -56 before it is stored.
        short value_main = (short) value[0];
        short value_ext = (short) value[1];
        if (D)
            Log.d(TAG, "value_main :  " + value_main + " value_ext :  " + value_ext);
        // A failed status leaves the previously stored value unchanged.
        if (status == CAIP_CFG_STATUS_SUCCESS_TYPE) {
            switch (param_index) {
                case ADK2_CAIP_CFG_PARAM_VCM_TYPE:
                    SettersAndGetters.setParamVCM(value_main);
                    break;
                case ADK2_CAIP_CFG_PARAM_CTL_TYPE:
                    SettersAndGetters.setParamCTL(value_main);
                    break;
                case ADK2_CAIP_CFG_PARAM_AGC_TYPE:
                    SettersAndGetters.setParamAGC(value_main);
                    break;
                case ADK2_CAIP_CFG_PARAM_VOX_SENS_TYPE:
                    SettersAndGetters.setParamVoxSens(value_main);
                    break;
                case ADK2_CAIP_CFG_PARAM_VOX_ACTI_TYPE:
                    SettersAndGetters.setParamVoxActi(value_main);
                    break;
                case ADK2_CAIP_CFG_PARAM_RDS_TYPE:
                    SettersAndGetters.setParamRDS(value_main);
                    break;
                case ADK2_CAIP_CFG_PARAM_LANGUAGE_TYPE:
                    // The headset index is turned into the app's steps of 20 before it is stored.
                    setParamHsLanguageSwitch(value_main);
                    break;
                case ADK2_CAIP_CFG_PARAM_FM_REGION_TYPE:
                    SettersAndGetters.setParamFmRegion(value_main);
                    break;
                case ADK2_CAIP_CFG_PARAM_VOX_OPEN_IC_TYPE:
                    SettersAndGetters.setParamVoxOpenIC(value_main);
                    break;
                case ADK2_CAIP_CFG_PARAM_VOX_PRIORATY_TYPE:
                    SettersAndGetters.setParamVoxPriority(value_main);
                    break;
                case ADK2_CAIP_CFG_PARAM_A2DP_OVER_IC_TYPE:
                    SettersAndGetters.setParamA2dpOverIC(value_main);
                    break;
                case ADK2_CAIP_CFG_PARAM_HOT_DIAL_TYPE:
                    // ADK2 hot numbers are converted with convertHotNumberStringToAnswerNew; the
                    // 2008 and new ADK2 parsers use convertHotNumberStringToAnswer.
                    hotNumberArray = value;
                    String hotNumberString = UtilsOld.convertHotNumberStringToAnswerNew(hotNumberArray, hotNumberArray.length);
                    SettersAndGetters.setParamHotDial(hotNumberString);
                    break;
                case ADK2_CAIP_CFG_PARAM_FM_STATION_TYPE:
                    // The station slot is the extension byte minus one. Example: an extension of 3
                    // stores the value in slot 2; the two value bytes are combined by AppUtils.
                    SettersAndGetters.setParamFmStation(AppUtils.twoDecToHexAndThenToDouble(value_main, value_ext), param_type - 1);
                    break;
                // Indexes outside the ADK2 table are only logged.
                default:
                    if (D)
                        Log.d(TAG, "-----> default");
                    break;
            }
        } else {
            if (D)
                Log.d(TAG, "-----> Status not succsess");
        }
    }

    /**
     * This function receives a single setting and sets value according to the new ADK2 version.
     * The value is stored only when the device status is a success.
     */
    private static void setSingleSettingFromReceivedPacketGetAllNewAdk2(byte[] new_setting) {
        if (D)
            Log.d(TAG, "setSingleSettingFromReceivedPacketGetAllNewAdk2");
        byte[] hotNumberArray;
        // The five header bytes are converted by UtilsOld; the value bytes come straight from
        // new_setting.
        int[] temp = UtilsOld.changeByteToInt(new_setting, 5);
        byte[] value;
        int[] packet = new int[5];
        System.arraycopy(temp, 0, packet, 0, packet.length);

        // Status decides below whether anything is stored.
        int status = packet[0];
        if (D)
            Log.d(TAG, "//////////////////////////////////////////////////////////");
        if (D)
            Log.d(TAG, "status :  " + status);
        // The parameter index follows the new ADK2 table.
        int param_index = packet[1];
        if (D)
            Log.d(TAG, "param_type :  " + param_index);
        // The extension byte; for FM it is the station number 1 to 6.
        int param_type = packet[2];
        if (D)
            Log.d(TAG, "" + param_type);
        // Read only for logging.
        int value_type = packet[3];
        if (D)
            Log.d(TAG, "value_type :  " + value_type);
        // Value size, used only for the hot number entry.
        int value_size = packet[4];
        if (D)
            Log.d(TAG, "value_size :  " + value_size);
        // Hot number entries copy value_size bytes; all other entries copy 2.
        int k = 0;
        int bytesToCopy = 2;
        if (param_index == NEW_ADK2_CAIP_CFG_PARAM_HOT_DIAL_TYPE) {
            k = value_size - CAIP_PACKET_CONFIG_VALUE_SIZE;
        }
        bytesToCopy += k;
        // Skips entries whose value length is below 2 or longer than the bytes after the header.
        if (bytesToCopy < CAIP_PACKET_CONFIG_VALUE_SIZE || bytesToCopy > new_setting.length - 5) {
            if (D)
                Log.d(TAG, "-----> value_size does not match setting length");
            return;
        }
        value = new byte[bytesToCopy];
        System.arraycopy(new_setting, 5, value, 0, value.length);
        // Signed bytes are widened to short.
        short value_main = (short) value[0];
        short value_ext = (short) value[1];
        if (D)
            Log.d(TAG, "value_main :  " + value_main + " value_ext :  " + value_ext);
        // Only a success status updates SettersAndGetters.
        if (status == CAIP_CFG_STATUS_SUCCESS_TYPE) {
            switch (param_index) {
                case NEW_ADK2_CAIP_CFG_PARAM_VCM_TYPE:
                    SettersAndGetters.setParamVCM(value_main);
                    break;
                case NEW_ADK2_CAIP_CFG_PARAM_CTL_TYPE:
                    SettersAndGetters.setParamCTL(value_main);
                    break;
                case NEW_ADK2_CAIP_CFG_PARAM_AGC_TYPE:
                    SettersAndGetters.setParamAGC(value_main);
                    break;
                case NEW_ADK2_CAIP_CFG_PARAM_VOX_SENS_TYPE:
                    SettersAndGetters.setParamVoxSens(value_main);
                    break;
                case NEW_ADK2_CAIP_CFG_PARAM_VOX_ACTI_TYPE:
                    SettersAndGetters.setParamVoxActi(value_main);
                    break;
                case NEW_ADK2_CAIP_CFG_PARAM_RDS_TYPE:
                    SettersAndGetters.setParamRDS(value_main);
                    break;
                case NEW_ADK2_CAIP_CFG_PARAM_IC_TO_PHONE_TYPE:
                    // The new ADK2-only parameter at index 6.
                    SettersAndGetters.setParamIcToPhone(value_main);
                    break;
                case NEW_ADK2_CAIP_CFG_PARAM_LANGUAGE_TYPE:
                    // Converts the headset index to steps of 20 before storing.
                    setParamHsLanguageSwitch(value_main);
                    break;
                case NEW_ADK2_CAIP_CFG_PARAM_FM_REGION_TYPE:
                    SettersAndGetters.setParamFmRegion(value_main);
                    break;
                case NEW_ADK2_CAIP_CFG_PARAM_VOX_OPEN_IC_TYPE:
                    SettersAndGetters.setParamVoxOpenIC(value_main);
                    break;
                case NEW_ADK2_CAIP_CFG_PARAM_VOX_PRIORATY_TYPE:
                    SettersAndGetters.setParamVoxPriority(value_main);
                    break;
                case NEW_ADK2_CAIP_CFG_PARAM_A2DP_OVER_IC_TYPE:
                    SettersAndGetters.setParamA2dpOverIC(value_main);
                    break;
                case NEW_ADK2_CAIP_CFG_PARAM_HOT_DIAL_TYPE:
                    hotNumberArray = value;
                    // The hot number bytes are turned into a string by
                    // convertHotNumberStringToAnswer.
                    String hotNumberString = UtilsOld.convertHotNumberStringToAnswer(hotNumberArray, hotNumberArray.length);
                    SettersAndGetters.setParamHotDial(hotNumberString);
                    break;
                case NEW_ADK2_CAIP_CFG_PARAM_FM_STATION_TYPE:
                    // Stores the station in slot extension − 1.
                    SettersAndGetters.setParamFmStation(AppUtils.twoDecToHexAndThenToDouble(value_main, value_ext), param_type - 1);
                    break;
                // Unknown indexes are only logged.
                default:
                    if (D)
                        Log.d(TAG, "-----> default");
                    break;
            }
        } else {
            if (D)
                Log.d(TAG, "-----> Status not succsess");
        }
    }

    /**
     * This function receives a single setting and sets value according to the 2008 version.
     * The value is stored only when the device status is a success.
     */
    private static void setSingleSettingFromReceivedPacketGetAllAdk2008(byte[] new_setting) {
        if (D)
            Log.d(TAG, "setSingleSettingFromReceivedPacketGetAllAdk2008");
        byte[] hotNumberArray;
        // Five header bytes are converted through UtilsOld.
        int[] temp = UtilsOld.changeByteToInt(new_setting, 5);
        byte[] value;
        int[] packet = new int[5];
        System.arraycopy(temp, 0, packet, 0, packet.length);

        // The status byte gates storage below.
        int status = packet[0];
        if (D)
            Log.d(TAG, "//////////////////////////////////////////////////////////");
        if (D)
            Log.d(TAG, "status :  " + status);
        // Parameter index from the 2008 table.
        int param_index = packet[1];
        if (D)
            Log.d(TAG, "param_type :  " + param_index);
        // The extension byte; FM entries carry the station number here.
        int param_type = packet[2];
        if (D)
            Log.d(TAG, "" + param_type);
        // Value type, logged only.
        int value_type = packet[3];
        if (D)
            Log.d(TAG, "value_type :  " + value_type);
        // Value size, used for the hot number length.
        int value_size = packet[4];
        if (D)
            Log.d(TAG, "value_size :  " + value_size);
        // A value of 2 bytes, or value_size bytes for the 2008 hot dial index 9.
        int k = 0;
        int bytesToCopy = 2;
        if (param_index == SDK2008_CAIP_CFG_PARAM_HOT_DIAL_TYPE) {
            k = value_size - CAIP_PACKET_CONFIG_VALUE_SIZE;
        }
        bytesToCopy += k;
        // Length check against the bytes after the 5-byte header; mismatches are skipped.
        if (bytesToCopy < CAIP_PACKET_CONFIG_VALUE_SIZE || bytesToCopy > new_setting.length - 5) {
            if (D)
                Log.d(TAG, "-----> value_size does not match setting length");
            return;
        }
        value = new byte[bytesToCopy];
        System.arraycopy(new_setting, 5, value, 0, value.length);
        // Main and extension bytes are widened with their sign.
        short value_main = (short) value[0];
        short value_ext = (short) value[1];
        if (D)
            Log.d(TAG, "value_main :  " + value_main + " value_ext :  " + value_ext);

        // Stores values only on success; other statuses just log.
        if (status == CAIP_CFG_STATUS_SUCCESS_TYPE) {
            switch (param_index) {
                case SDK2008_CAIP_CFG_PARAM_VCM_TYPE:
                    SettersAndGetters.setParamVCM(value_main);
                    break;
                case SDK2008_CAIP_CFG_PARAM_CTL_TYPE:
                    SettersAndGetters.setParamCTL(value_main);
                    break;
                case SDK2008_CAIP_CFG_PARAM_AGC_TYPE:
                    SettersAndGetters.setParamAGC(value_main);
                    break;
                case SDK2008_CAIP_CFG_PARAM_VOX_SENS_TYPE:
                    SettersAndGetters.setParamVoxSens(value_main);
                    break;
                case SDK2008_CAIP_CFG_PARAM_VOX_ACTI_TYPE:
                    SettersAndGetters.setParamVoxActi(value_main);
                    break;
                case SDK2008_CAIP_CFG_PARAM_RDS_TYPE:
                    SettersAndGetters.setParamRDS(value_main);
                    break;
                case SDK2008_CAIP_CFG_PARAM_LANGUAGE_TYPE:
                    // Headset language index to steps of 20.
                    setParamHsLanguageSwitch(value_main);
                    break;
                case SDK2008_CAIP_CFG_PARAM_FM_REGION_TYPE:
                    SettersAndGetters.setParamFmRegion(value_main);
                    break;
                case SDK2008_CAIP_CFG_PARAM_VOX_OPEN_IC_TYPE:
                    SettersAndGetters.setParamVoxOpenIC(value_main);
                    break;
                case SDK2008_CAIP_CFG_PARAM_HOT_DIAL_TYPE:
                    hotNumberArray = value;
                    // The hot number bytes are converted to a string and stored.
                    String hotNumberString = UtilsOld.convertHotNumberStringToAnswer(hotNumberArray, hotNumberArray.length);
                    SettersAndGetters.setParamHotDial(hotNumberString);
                    break;
                case SDK2008_CAIP_CFG_PARAM_FM_STATION_TYPE:
                    // Station slot = extension − 1, with the value combined from the main and
                    // extension bytes.
                    SettersAndGetters.setParamFmStation(AppUtils.twoDecToHexAndThenToDouble(value_main, value_ext), param_type - 1);
                    break;
                // Other indexes only log.
                default:
                    if (D)
                        Log.d(TAG, "-----> default");
                    break;
            }
        } else {
            if (D)
                Log.d(TAG, "-----> Status not succsess");
        }
    }

    /**
     * This function receives a single set config answer of 3 bytes
     * (status, parameter type and index) and logs it.
     */
    private static void setSingleSettingFromReceivedPacketSetConfigAdk2(byte[] new_setting) {
        if (D)
            Log.d(TAG, "setSingleSettingFromReceivedPacketSetConfigAdk2");
        // Converts the 3-byte answer to ints through UtilsOld.
        int[] temp = UtilsOld.changeByteToInt(new_setting, 3);
        int[] packet = new int[3];
        System.arraycopy(temp, 0, packet, 0, packet.length);
        // Status, type and extension are only logged; this answer changes no stored setting.
        int status = packet[0];
        if (D)
            Log.d(TAG, "//////////////////////////////////////////////////////////");
        if (D)
            Log.d(TAG, "status :  " + status);
        int param_index = packet[1];
        if (D)
            Log.d(TAG, "param_type :  " + param_index);
        int param_type = packet[2];
        if (D)
            Log.d(TAG, "" + param_type);
    }

    /**
     * Handles one 3-byte new ADK2 set-config answer (status, parameter index and extension) by
     * converting it through UtilsOld and logging the fields; nothing is stored.
     */
    private static void setSingleSettingFromReceivedPacketSetConfigNewAdk2(byte[] new_setting) {
        if (D)
            Log.d(TAG, "setSingleSettingFromReceivedPacketSetConfigNewAdk2");
        // Only the three answer bytes are converted.
        int[] temp = UtilsOld.changeByteToInt(new_setting, 3);
        int[] packet = new int[3];
        System.arraycopy(temp, 0, packet, 0, packet.length);
        // The status is logged and not acted on.
        int status = packet[0];
        if (D)
            Log.d(TAG, "//////////////////////////////////////////////////////////");
        if (D)
            Log.d(TAG, "status :  " + status);
        int param_index = packet[1];
        if (D)
            Log.d(TAG, "param_type :  " + param_index);
        int param_type = packet[2];
        if (D)
            Log.d(TAG, "" + param_type);
    }

    /**
     * This function receives a single set config answer of 3 bytes
     * (status, parameter type and index) and logs it.
     */
    private static void setSingleSettingFromReceivedPacketSetConfigAdk2008(byte[] new_setting) {
        if (D)
            Log.d(TAG, "setSingleSettingFromReceivedPacketSetConfigAdk2008");
        // Three-byte answer converted to ints.
        int[] temp = UtilsOld.changeByteToInt(new_setting, 3);
        int[] packet = new int[3];
        System.arraycopy(temp, 0, packet, 0, packet.length);
        // Fields are logged only; stored settings are untouched.
        int status = packet[0];
        if (D)
            Log.d(TAG, "//////////////////////////////////////////////////////////");
        if (D)
            Log.d(TAG, "status :  " + status);
        int param_index = packet[1];
        if (D)
            Log.d(TAG, "param_type :  " + param_index);
        int param_type = packet[2];
        if (D)
            Log.d(TAG, "" + param_type);
    }

    /**
     * This  function is used to set the language according to the received packet.
     * The headset language index is stored in steps of 20.
     */
    private static void setParamHsLanguageSwitch(int value) {
        if (D)
            Log.d(TAG, "setParamHsLanguageSwitch");
        // Indexes outside 0 to 9 leave hsLanguage at 0, so they are stored as the English value.
        int hsLanguage = 0;
        switch (value) {
            // Each index i maps to 20 × i. Example: GERMAN (3) is stored as 60.
            case ENGLISH:
                hsLanguage = 0;
                break;
            case SPANISH:
                hsLanguage = 20;
                break;
            case FRENCH:
                hsLanguage = 40;
                break;
            case GERMAN:
                hsLanguage = 60;
                break;
            case ITALIAN:
                hsLanguage = 80;
                break;
            case PORTUGUESE:
                hsLanguage = 100;
                break;
            case DUTCH:
                hsLanguage = 120;
                break;
            case RUSSIAN:
                hsLanguage = 140;
                break;
            case JAPANESE:
                hsLanguage = 160;
                break;
            case CHINESE:
                hsLanguage = 180;
                break;
            default:
                break;
        }
        // The stored value is written even when the index was not recognised.
        SettersAndGetters.setParamHsLanguage(hsLanguage);
    }

    /**
     * This  function converts the stored language value (steps of 20) back to the
     * headset language index.
     */
    private static int getParamHsLanguageSwitch() {
        if (D)
            Log.d(TAG, "getParamHsLanguageSwitch");
        // Stored values that are not 0, 20, …, 180 fall through to ENGLISH (0).
        int result = 0;
        // Reads the stored app value that setParamHsLanguageSwitch wrote.
        int value = SettersAndGetters.getParamHsLanguage();
        // The reverse of setParamHsLanguageSwitch: 20 × i maps back to i. Example: 100 gives
        // PORTUGUESE (5).
        switch (value) {
            case 0:
                result = ENGLISH;
                break;
            case 20:
                result = SPANISH;
                break;
            case 40:
                result = FRENCH;
                break;
            case 60:
                result = GERMAN;
                break;
            case 80:
                result = ITALIAN;
                break;
            case 100:
                result = PORTUGUESE;
                break;
            case 120:
                result = DUTCH;
                break;
            case 140:
                result = RUSSIAN;
                break;
            case 160:
                result = JAPANESE;
                break;
            case 180:
                result = CHINESE;
                break;
        }
        return result;
    }

}
