/*
 * Builds and parses the byte packets exchanged with a headset over BluetoothPipe, and routes the
 * parsed values into SettersAndGetters, ServiceStructures, MyModel, PPFModel and shared
 * preferences. Each outgoing builder writes a three-byte header (version, body length, opcode) and
 * an opcode-specific body, then hands the array to BluetoothPipe.sendMessage. packetReceived reads
 * the same header and dispatches settings replies, key replies and service updates to parsers.
 * Those parsers walk type-length-value records, update the model, and usually post a message code
 * to the static mHandler. All state is static, and mHandler is set only by the constructor, so an
 * instance must exist before any path that posts to it. Some parsers answer the headset at once: a
 * header request gets a header packet, a rider request gets a rider packet, and a one-to-one
 * connectivity update gets an O2O request.
 */
package com.weldetro.cardoremotecontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.weldetro.bluetooth.BluetoothPipe;
import com.weldetro.customobjects.GroupObject;
import com.weldetro.customobjects.MemberGroupObject;
import com.weldetro.customobjects.RiderCapabilities;
import com.weldetro.customobjects.UnicastRider;
import com.weldetro.dialogs.SaveSettingProgressDialogFragment;
import com.weldetro.server.HeadSetStatistics;
import com.weldetro.server.ServerUtils;
import com.weldetro.structures.ControlCommandsStructures;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.ConnectionThreadsUtils;
import com.weldetro.utils.Debug;
import com.weldetro.utils.DeviceConfiguration;
import com.weldetro.utils.Glog;
import com.weldetro.utils.GroupingFinishedSuccefullyCallback;
import com.weldetro.utils.GroupingUtils;
import com.weldetro.utils.TimestampUtils;
import com.cardoapps.smartset.R;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only static members apart from the constructor and the rider listener methods. An instance
 * exists so that its constructor can install the shared handler and so that a caller can register
 * for rider notifications.
 */
public class Packetier {

    /**
     * Byte offsets of the packet header. Every packet built here starts with version, body length
     * and opcode, and the body begins at PACKET_HEADER_END (3). So a packet with a four-byte body
     * is seven bytes long, and its length byte holds 4.
     */
    public static final int PACKET_HEADER_VERSION_ID = 0;
    public static final int PACKET_HEADER_LENGTH_ID = 1;
    public static final int PACKET_HEADER_OPCODE_ID = 2;
    public static final int PACKET_HEADER_END = 3;
    /************** OP_CODE **************/
    public static final int CAIP_RC_DETECTAION = 0;
    public static final int CAIP_RC_GET = 1;
    public static final int CAIP_RC_SET = 2;
    public static final int CAIP_RC_GET_PSKEY = 3;
    public static final int CAIP_RC_SET_PSKEY = 4;
    public static final int CAIP_RC_GET_HOTDIAL = 5;
    public static final int CAIP_RC_SERVICE_REG = 0x10;
    public static final int CAIP_RC_SERVICE_UNREG = 0x11;
    public static final int CAIP_RC_CONTROL = 0x20;
    public static final int CAIP_RC_O2O_REQ = 0x21;
    /**
     * CAIP_RC_SETTINGS_UPDATE and CAIP_RC_SERVICE_UPDATE are only matched on receive, in
     * packetReceived. The opcodes below 0x80 are written by the builders as the third header byte.
     */
    public static final int CAIP_RC_SETTINGS_UPDATE = 0x81;
    public static final int CAIP_RC_SERVICE_UPDATE = 0x82;
    public static final int CAIP_GROUPING_SET = 0x22;
    public static final int CAIP_BRIDGE_SET = 0x27;
    public static final int CAIP_UNICAST_SET = 0x26;
    public static final int CAIP_FRIENDLY_NAME_SET = 0x23;
    public static final int CAIP_PSKEY_SET = 0x29;
    public static final int CAIP_FM_SHARING_SET = 0x28;
    public static final int CAIP_GROUPING_VERSION_2_SET = 0x25;
    /**
     * Sub-command codes for CAIP_GROUPING_VERSION_2_SET packets. When sending, the code is the
     * first body byte. When receiving, the same codes are the update id inside a grouping-v2
     * service update, and id 5 is also handled there as a rider name update.
     */
    public static final int GROUPING_2_COMMAND_GET_HEADER = 1;
    public static final int GROUPING_2_COMMAND_SET_HEADER = 2;
    public static final int GROUPING_2_COMMAND_SET_RIDER = 3;
    public static final int GROUPING_2_COMMAND_GET_RIDER = 4;
    /************** Getter and Setter **************/
    public static final int CAIP_RC_GET_EXT_DEFAULT_VALUE = 0;
    /**
     * Every setting record starts with a type byte and a length byte. A record therefore takes
     * CAIP_RC_CONFIG_PARAM_SIZE plus its value length, so a one-byte setting such as VCM occupies
     * 3 bytes: [type, 1, value].
     */
    public static final int CAIP_RC_CONFIG_PARAM_SIZE = 2;
    public static final int CAIP_RC_CONFIG_PARAM_FILL_TYPE = 0;
    public static final int CAIP_RC_CONFIG_PARAM_FILL_VALUE_SIZE = 1;
    //status and updates
    public static final int CAIP_CFG_STATUS_SUCCESS_TYPE = 0;
    public static final int CAIP_CFG_STATUS_CMD_NOT_SUPPORTED_TYPE = 1;
    public static final int CAIP_CFG_STATUS_NO_RESOURCES_TYPE = 2;
    public static final int CAIP_CFG_STATUS_INVALID_PARAMETER_TYPE = 3;
    //properties
    public static final int CAIP_RC_CFG_PARAM_VCM_TYPE = 0;
    /**
     * These setting type codes (0 to 25) are the first byte of each setting record.
     * setSingleSettingToSendPacketSet writes them into SET packets, and
     * setSingleSettingFromReceivedPacketGet switches on them when parsing GET replies and settings
     * updates.
     */
    public static final int CAIP_RC_CFG_PARAM_CTL_TYPE = 1;
    public static final int CAIP_RC_CFG_PARAM_AGC_TYPE = 2;
    public static final int CAIP_RC_CFG_PARAM_VOX_SENS_TYPE = 3;
    public static final int CAIP_RC_CFG_PARAM_VOX_ACTI_TYPE = 4;
    public static final int CAIP_RC_CFG_PARAM_RDS_TYPE = 5;
    public static final int CAIP_RC_CFG_PARAM_IC_TO_PHONE_TYPE = 6;
    public static final int CAIP_RC_CFG_PARAM_LANGUAGE_TYPE = 7;
    public static final int CAIP_RC_CFG_PARAM_FM_REGION_TYPE = 8;
    public static final int CAIP_RC_CFG_PARAM_VOX_OPEN_IC_TYPE = 9;
    public static final int CAIP_RC_CFG_PARAM_VOX_PRIORATY_TYPE = 10;
    public static final int CAIP_RC_CFG_PARAM_A2DP_OVER_IC_TYPE = 11;
    public static final int CAIP_RC_CFG_PARAM_HOT_DIAL_TYPE = 12;
    public static final int CAIP_RC_CFG_PARAM_FM_STATION_TYPE = 13;
    public static final int CAIP_RC_CFG_PARAM_FM_STATION_TEMP_TYPE = 14;
    public static final int CAIP_RC_CFG_PARAM_VOLUMES_TYPE = 15;
    public static final int CAIP_RC_CFG_PARAM_HS_TYPE_TYPE = 16; //Device connected
    public static final int CAIP_RC_CFG_PARAM_SERIAL_TYPE = 17;
    public static final int CAIP_RC_CFG_PARAM_SW_VERSION_TYPE = 18;
    public static final int CAIP_RC_CFG_PARAM_PACKTALK_TOGGLE_TYPE = 19;
    public static final int CAIP_RC_CFG_PARAM_PARALLEL_AUDIO_TYPE = 20;
    public static final int CAIP_RC_CFG_PARAM_LANGUGE_LIST = 21;
    public static final int CAIP_RC_CFG_PARAM_PPF = 22;
    public static final int CAIP_RC_CFG_PARAM_PUBLIC_HS_VERSION = 23;
    public static final int CAIP_RC_CFG_PARAM_MIXING_ENABLED_OR_DISABLED = 24;
    public static final int CAIP_RC_CFG_PARAM_SW_VERSION_TYPE_NEW_SIZE = 25;

    /**
     * Exclusive upper bound (26) for the loops that walk every setting type. Those loops visit
     * types 0 through 25, the last being CAIP_RC_CFG_PARAM_SW_VERSION_TYPE_NEW_SIZE.
     */
    public static final int CAIP_RC_CFG_PARAM_LAST_TYPE = 0x1A;

    public static final int CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE = 1;
    /**
     * packetReceivedGetHandler compares the received payload length against this value to choose
     * between its two parsing loops.
     */
    public static final int CAIP_RC_GET_PAYLOAD_SIZE_GET_ALL = 0;
    public static final boolean CAIP_RC_CFG_PARAM_GET_ALL_FALSE = false;
    public static final boolean CAIP_RC_CFG_PARAM_GET_ALL_TRUE = true;
    /**
     * The HS_* values match the message codes posted to mHandler. The service update dispatch
     * posts 0, 2, 3, 4, 5, 6, 7, 8, 9, 10 and 11 for state, battery, connectivity, grouping,
     * grouping v2, update, unicast, bridge, FM sharing, history and key updates. Settings parsing
     * and settings sends post 1 (HS_SETTINGS_CHANGE).
     */
    public static final int HS_STATE_CHANGE = 0;
    public static final int HS_SETTINGS_CHANGE = 1;
    public static final int HS_BATTERY_CHANGE = 2;
    public static final int HS_CONNECTIVITY_CHANGE = 3;
    public static final int HS_GROUPING_CHANGE = 4;
    public static final int HS_GROUPING_V2_CHANGE = 5;
    public static final int HS_UPDATE_CHANGE = 6;
    public static final int HS_UNICAST_CHANGE = 7;
    public static final int HS_BRIDGE_CHANGE = 8;
    public static final int HS_FM_SHARING_CHANGE = 9;
    public static final int HS_HISTORY_CHANGE = 10;
    public static final int HS_PSKEY_CHANGE = 11;
    // pskey
    public static final int PSKEY_HEADER_PSKEY_ID = 0;
    /**
     * A key reply body is [key id, data length, data...], so the data starts at PSKEY_HEADER_SIZE
     * (2). PSKEY_ID_FRIENDLY_NAME is the only key id that packetReceivedGetPskey acts on.
     */
    public static final int PSKEY_HEADER_LENGTH = 1;
    public static final int PSKEY_HEADER_SIZE = 2;
    public static final int PSKEY_ID_FRIENDLY_NAME = 0x26; //38

    /************** Logs **************/
    private static final String TAG = "PACKTIER";
    /**
     * Gates the verbose Log.d calls only; the Glog.log calls run regardless of this flag.
     */
    private static final boolean DEBUG = Debug.DEBUG_PACKETIER;
    /**
     * Public static field; the constructor resets it to 0.
     */
    public static int mState;
    /**
     * Static, so every static builder and parser shares the handler most recently passed to a
     * constructor; it stays null until an instance is created.
     */
    private static Handler mHandler;
    private static GroupingFinishedSuccefullyCallback grpoupingFinishedSuccefullyCallback;
    /**
     * Single listener slot. dispatchReceivingRidersCallback calls it after
     * SetRiderGroupingVersion2 stores a rider, and registering again replaces the previous
     * listener.
     */
    private static RiderReceivedCallback riderReceivedCallback;
    /**
     * While true and the app is in remote-control mode, the next GET reply continues start-up by
     * requesting the friendly name or registering services. The direct registration path clears
     * it; the name-request path leaves it set.
     */
    public static boolean isStartAppSendInProgress = false;
    /**
     * Set to true just before the receive path sends a service registration; no method shown here
     * sets it back to false.
     */
    public static boolean isServiceSendInProgress = false;

    /**
     * Protocol version codes. The builders write the literal 8 as the header version byte, which
     * equals VERSION_CAIP_REMOTE_CONTROL used by the registration and control builders.
     */
    public static final int VERSION_CAIP_OLD = 1;
    public static final int VERSION_CAIP_NEW = 2;
    public static final int VERSION_CAIP_DETECTION = 3;
    public static final int VERSION_CAIP_REMOTE_CONTROL = 8;

    /**
     * Both the number of member slots and the number of usable rider bits. Rider masks decode bits
     * 0 to 14, grouping-set packets carry 15 slots, and a decoded rider list of [15] stands for
     * every rider when all 16 mask bits are set.
     */
    private static final int MAX_MEMBER_ID = 15;


    /**
     * Stores handle in the static mHandler that the static methods post to. Until this runs,
     * setPacketCreator, packetReceivedGetHandler and the service update dispatch would dereference
     * null when posting. The context argument is not kept.
     */
    public Packetier(Context context, Handler handle) {
        mState = 0;
        this.mHandler = handle;
    }
    /**
     * Dispatches a settings request by opcode. getAll and setting_type matter only for GET and
     * SET. Both key branches send opcode CAIP_RC_GET_PSKEY and differ only in the key id
     * (PSKEY_ID_FRIENDLY_NAME or 0x18). Unknown ids are only logged, and nothing is sent for them.
     */
    public static void packetCreatorSettings(int id, boolean getAll, int[] setting_type) {
        if (DEBUG) Log.d(TAG, "packetCreator id - " + id);
        switch(id){
            case CAIP_RC_DETECTAION:
                if (DEBUG) Log.d(TAG, "-----> CAIP_RC_DETECTAION");
                detectionPacket();
                break;
            case CAIP_RC_GET:
                if (DEBUG) Log.d(TAG, "-----> CAIP_RC_GET");
                getPacketCreator(getAll, setting_type);
                break;
            case CAIP_RC_SET:
                if (DEBUG) Log.d(TAG, "-----> CAIP_RC_SET");
                setPacketCreator(getAll, setting_type);
                //mark the PSKEY change as triggered by the user
                updateChangeOfPskeyInSharedPreference();
                break;
            case CAIP_RC_GET_PSKEY:
                if (DEBUG) Log.d(TAG, "-----> CAIP_RC_GET_PSKEY");
                getPskeyCreator(setting_type, PSKEY_ID_FRIENDLY_NAME);
                break;
            case CAIP_RC_GET_HOTDIAL:
                if (DEBUG) Log.d(TAG, "-----> CAIP_RC_GET_PSKEY");
                getPskeyCreator(setting_type, 0x18);
                break;
            default:
                if (DEBUG) Log.d(TAG, "-----> Unknown OPCODE " + id);
                break;
        }
    }
    /**
     * Writes true under "is user triggered pskey saving" in "shared_preferences_file". It uses
     * commit, which writes synchronously on the calling thread, so the flag is on disk before the
     * SET branch returns.
     */
    private static void updateChangeOfPskeyInSharedPreference(){
        SharedPreferences prefs = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        Boolean isUserTriggeredChange = prefs.getBoolean("is user triggered pskey saving",false);
        prefsEditor.putBoolean("is user triggered pskey saving", true);
        prefsEditor.commit();
    }

    /**
     * Builds the four-byte request [8, 1, CAIP_RC_GET_PSKEY, key id]; for the friendly name this
     * is {8, 1, 3, 0x26}. The headset answers with opcode CAIP_RC_GET_PSKEY, which
     * packetReceivedGetPskey parses before services are registered.
     */
    private static void getPskeyCreator(int[] setting_value, int pskey_id) {
        if (DEBUG) Log.d(TAG, "getPskeyCreator");
        int packet_body_length = 1;
        byte[] sendPacket = new byte[PACKET_HEADER_END + packet_body_length];
        sendPacket[PACKET_HEADER_VERSION_ID] = 8;
        sendPacket[PACKET_HEADER_LENGTH_ID] = (byte) (packet_body_length);
        sendPacket[PACKET_HEADER_OPCODE_ID] = CAIP_RC_GET_PSKEY; //Op Code
        sendPacket[PACKET_HEADER_END + PSKEY_HEADER_PSKEY_ID] = (byte) pskey_id;

        BluetoothPipe.sendMessage(sendPacket);
    }
    private static void detectionPacket() {
        if (DEBUG) Log.d(TAG, "detectionPacket");
        byte[] sendPacket = new byte[]{};
        BluetoothPipe.sendMessage(sendPacket);
    }

    /**
     * The id becomes the opcode byte, so callers pass CAIP_RC_SERVICE_REG (0x10) or
     * CAIP_RC_SERVICE_UNREG (0x11) together with the list of service type codes.
     */
    public static void packetCreatorServiceRegistration(int id, int[] setting_type){
        if (DEBUG) Log.d(TAG, "packetCreatorServiceRegistration id - " + id);

        serviceRegisterOrUnregisterPacketCreator(id, setting_type);

    }
    /**
     * Thin wrapper that forwards to controlCommandPacketCreator. That method gets the body bytes
     * from ControlCommandsStructures.makeControlCommand and wraps them under opcode
     * CAIP_RC_CONTROL.
     */
    public static void packetCreatorControlCommand(int commandId, int arg1, int arg2, int HSCommand, double fs){
        if (DEBUG) Log.d(TAG, "packetCreatorControlCommand commandControlId - " + commandId);
        controlCommandPacketCreator(commandId, arg1, arg2, HSCommand, fs);
    }
    /**
     * Builds {8, 1, 0x21, lastIndex}. connectivityServiceUpdateReceived calls it with the
     * connection index from a one-to-one update. Only the low 8 bits of lastIndex are sent, so 260
     * would go out as 4.
     */
    public static void packetCreatorO2oRequest(int lastIndex){
        if (DEBUG) Log.d(TAG, "packetCreatorControlCommand lastIndex - " + lastIndex);

        int headerSize = 1;
        int packet_body_length = headerSize;
        byte[] sendPacket = new byte[PACKET_HEADER_END + packet_body_length];
        sendPacket[PACKET_HEADER_VERSION_ID] = 8;
        sendPacket[PACKET_HEADER_LENGTH_ID] = (byte) (packet_body_length);
        sendPacket[PACKET_HEADER_OPCODE_ID] = CAIP_RC_O2O_REQ;
        int indexId = PACKET_HEADER_END;
        sendPacket[indexId] = (byte)lastIndex;
        BluetoothPipe.sendMessage(sendPacket);
    }

    public static void packetCreatorFmSharingSet(){
        if (DEBUG) Log.d(TAG, "packetCreatorFmSharingSet");

        // Four-byte packet {8, 1, 0x28, status}, with the status read from ServiceStructures and
        // cast to a byte. The headset reports the result as service 18, which
        // fmSharingServiceUpdateReceived parses.
        byte[] sendPacket = new byte[]{8,1,CAIP_FM_SHARING_SET,(byte)ServiceStructures.getFmSharingStatus()};
        BluetoothPipe.sendMessage(sendPacket);

    }
    public static void packetCreatorGetPskeyFromHS(){
        if (DEBUG) Log.d(TAG, "packetCreatorGetPskeyFromHS");

        // Same four-byte shape as the other single-value setters: {8, 1, 0x29, key number from
        // ServiceStructures.getPskey_number()}.
        byte[] sendPacket = new byte[]{8,1,CAIP_PSKEY_SET,(byte)ServiceStructures.getPskey_number()};
        BluetoothPipe.sendMessage(sendPacket);

    }



    public static void packetCreatorBridgeSet(){
        if (DEBUG) Log.d(TAG, "packetCreatorBridgeSet");

        // Sends {8, 1, 0x27, bridge status}. The headset's answer arrives as service 8 or as state
        // module 10, and both set the bridge acknowledgement flag.
        byte[] sendPacket = new byte[]{8,1,CAIP_BRIDGE_SET,(byte)ServiceStructures.getBridgeStatus()};
        BluetoothPipe.sendMessage(sendPacket);

    }


    /**
     * The body is six bytes: three address bytes taken from parts 2, 1, 0 of the rider's original
     * address, two member-id mask bytes, and the unicast status. With a null rider the body stays
     * six zero bytes, and the packet is still sent with length 6.
     */
    public static void packetCreatorUnicastSet(UnicastRider unicastRider){
        if (DEBUG) Log.d(TAG, "packetCreatorUnicastSet");


        int headerSize = 6;
        int packet_body_length = headerSize;
        byte[] sendPacket = new byte[PACKET_HEADER_END + packet_body_length];
        sendPacket[PACKET_HEADER_VERSION_ID] = 8;
        sendPacket[PACKET_HEADER_LENGTH_ID] = (byte) (packet_body_length);
        sendPacket[PACKET_HEADER_OPCODE_ID] = CAIP_UNICAST_SET;
        int indexId = PACKET_HEADER_END;
        if(unicastRider!=null){
            // Each address part is parsed as base-16 text and cast to a byte, which keeps the low
            // 8 bits, so a part "A1" is sent as (byte)0xA1.
            sendPacket[indexId] = (byte) Integer.parseInt(AppUtils.bdadressToStringPart(2, unicastRider.getRiderBdaddrOrigion()), 16);
            sendPacket[indexId + 1] = (byte) Integer.parseInt(AppUtils.bdadressToStringPart(1, unicastRider.getRiderBdaddrOrigion()), 16);
            sendPacket[indexId + 2] = (byte) Integer.parseInt(AppUtils.bdadressToStringPart(0, unicastRider.getRiderBdaddrOrigion()), 16);

            ArrayList<Integer> ridersFromServer = new ArrayList<>();
            ridersFromServer.add(unicastRider.getRiderUnicastMemberId());
            // Turns the single member id into the two-byte rider bitmask. Index 0 goes into the
            // first mask byte and index 1 into the second.
            byte[] msbAndLsb = AppUtils.getMemberIdIntegersToBytesArray(ridersFromServer);
            sendPacket[indexId + 3] = msbAndLsb[0];
            sendPacket[indexId + 4] = msbAndLsb[1];

            sendPacket[indexId + 5] = (byte) ServiceStructures.getUnicast_status();
        }

        BluetoothPipe.sendMessage(sendPacket);
    }
    /**
     * Returns the first two values from AppUtils.getMemberIdIntegersToBytes as boxed bytes. That
     * list must hold at least two entries, or get(1) throws IndexOutOfBoundsException.
     */
    public static Byte[] getMsbAndLsbOfUnicast(ArrayList<Integer> arrayList){
        Byte[] returnByte = new Byte[2];

        ArrayList<Integer> bytes = AppUtils.getMemberIdIntegersToBytes(arrayList);

        returnByte[0] = intToByte(bytes.get(0));
        returnByte[1] = intToByte(bytes.get(1));

        return returnByte;
    }
    /**
     * Converts by way of decimal text, and Byte.valueOf accepts only -128 to 127. So 100 gives
     * 100, while 200 throws NumberFormatException instead of wrapping to -56 as a cast would.
     */
    public static byte intToByte(Integer integer) {
        return Byte.valueOf(Integer.toString(integer));
    }
    /**
     * The grouping-v2 service handler schedules this 4 seconds after it closes the grouping
     * window.
     */
    public static void packetCreatorGetHeader(){
        if (DEBUG) Log.d(TAG, "packetCreatorGetHeader");
        BluetoothPipe.sendMessage(new byte[]{});
    }

    /**
     * The body is 11 bytes: [GROUPING_2_COMMAND_SET_HEADER, 9, nine header bytes]. The header
     * order is member id, capacity, max members, mask A, mask B, riders a, riders b, unicast a,
     * unicast b, which is the same order SetHeaderGroupingVersion2 reads. The grouping type from
     * MyModel decides whether admin or member supplies the values. Any type other than 0 or 1
     * returns without sending.
     */
    public static void packetCreatorSetHeader(GroupObject admin, MemberGroupObject member){
        if (DEBUG) Log.d(TAG, "packetCreatorSetHeader");


        int headerSize = 11;
        int packet_body_length = headerSize;
        byte[] sendPacket = new byte[PACKET_HEADER_END + packet_body_length];
        sendPacket[PACKET_HEADER_VERSION_ID] = 8;
        sendPacket[PACKET_HEADER_LENGTH_ID] = (byte) (packet_body_length);
        sendPacket[PACKET_HEADER_OPCODE_ID] = CAIP_GROUPING_VERSION_2_SET;
        int grouping2CommandId = PACKET_HEADER_END;
        sendPacket[grouping2CommandId] = GROUPING_2_COMMAND_SET_HEADER;
        sendPacket[grouping2CommandId + 1] = 9; // header data length
        int indexId = grouping2CommandId + 2;
        int grouping2Type = MyModel.getInstance().getGrouping2Type();
        switch (grouping2Type){
            case 0: // admin
                sendPacket[indexId] = (byte) (admin.getMember_id());
                sendPacket[indexId + 1] = (byte) (admin.getGroupCapacity());
                sendPacket[indexId + 2] = (byte) (admin.getMax_members());
                int maskA  = 0;
                int maskB  = 0;
                // Masks are kept as hex text, so "3f" is sent as 63. Empty text sends 0, and any
                // non-hex text makes Integer.parseInt throw NumberFormatException before anything
                // is sent.
                if (!admin.getGroupMaskA().isEmpty()) {
                     maskA = Integer.parseInt(admin.getGroupMaskA(), 16);
                }
                if (!admin.getGroupMaskB().isEmpty()) {
                     maskB = Integer.parseInt(admin.getGroupMaskB(), 16);
                }
                sendPacket[indexId + 3] = (byte) (maskA);
                sendPacket[indexId + 4] = (byte) (maskB);
                sendPacket[indexId + 5] = (byte) (admin.getGroup_riders_a());
                sendPacket[indexId + 6] = (byte) (admin.getGroup_riders_b());
                sendPacket[indexId + 7] = (byte) (admin.getGroup_unicast_a());
                sendPacket[indexId + 8] = (byte) (admin.getGroup_unicast_b());

                Glog.log("packetCreatorSetHeader Leader ", " riders_a, riders_b", admin.getGroup_riders_a(), admin.getGroup_riders_b());

                break;
            case 1: // member
                // A member writes its own group member id, and writes 0 for capacity and max
                // members.
                sendPacket[indexId] = (byte) (member.getGroupMemberID());
                sendPacket[indexId + 1] = 0;
                sendPacket[indexId + 2] = 0;

                int maskAMember  = 0;
                int maskBMember  = 0;
                if (!member.getGroupMaskA().isEmpty()) {
                    maskAMember = Integer.parseInt(member.getGroupMaskA(), 16);
                }
                if (!member.getGroupMaskB().isEmpty()) {
                    maskBMember = Integer.parseInt(member.getGroupMaskB(), 16);
                }
                sendPacket[indexId + 3] = (byte) (maskAMember);
                sendPacket[indexId + 4] = (byte) (maskBMember);
                sendPacket[indexId + 5] = (byte) (member.getGroup_riders_a());
                sendPacket[indexId + 6] = (byte) (member.getGroup_riders_b());
                sendPacket[indexId + 7] = (byte) (member.getGroup_unicast_a());
                sendPacket[indexId + 8] = (byte) (member.getGroup_unicast_b());
                Glog.log("packetCreatorSetHeader Member ", " riders_a, riders_b", member.getGroup_riders_a(), member.getGroup_riders_b());
                break;
            default:
                if (DEBUG) Log.d(TAG, "---> invalid group type");
                return;
        }

        BluetoothPipe.sendMessage(sendPacket);

    }
    /**
     * Sends one stored rider as a grouping-v2 SET_RIDER packet; GetRiderGroupingVersion2 calls it
     * when the headset asks for a rider. It returns without sending when the indexed rider is
     * missing. If the grouping type is neither 0 nor 1, the freshly created empty member is sent
     * with a name length of 0.
     */
    public static void packetCreatorSetRider(int saveInIndex){
        if (DEBUG) Log.d(TAG, "packetCreatorSetRider");

        GroupObject.GroupMemberObject riderToSend = new GroupObject.GroupMemberObject();

        int nameLengthAfterTrim = 0 ;
        int grouping2Type = MyModel.getInstance().getGrouping2Type();
        switch (grouping2Type){
            case 0: // admin
                riderToSend = MyModel.getInstance().getGroupObject().getGroupMember(saveInIndex);
                if( riderToSend == null ){
                    return;
                }

                nameLengthAfterTrim = riderToSend.getMemberNameLength();
                break;
            case 1: // member
                // group_members is a map keyed by member index, so get returns null for an absent
                // index and the method returns without sending.
                riderToSend = MyModel.getInstance().getMemberGroupObject().getGroup_members().get(saveInIndex);
                if( riderToSend == null ){
                    return;
                }
                nameLengthAfterTrim = riderToSend.getMemberNameLength();
                break;
        }

        int groupingNameLength = nameLengthAfterTrim;
        // The body size is 10 + n: command, data length, 3 address bytes, index, 3 capability
        // bytes, name length, then n name bytes. For a two-character name the body is 12 bytes and
        // the whole packet is 15.
        int headerSize = 1 + 1 + 3 + 1 + 3 + 1 + groupingNameLength;
        int packet_body_length = headerSize;
        byte[] sendPacket = new byte[PACKET_HEADER_END + packet_body_length];
        sendPacket[PACKET_HEADER_VERSION_ID] = 8;
        sendPacket[PACKET_HEADER_LENGTH_ID] = (byte) (packet_body_length);
        sendPacket[PACKET_HEADER_OPCODE_ID] = CAIP_GROUPING_VERSION_2_SET;
        int grouping2CommandId = PACKET_HEADER_END;
        sendPacket[grouping2CommandId] = GROUPING_2_COMMAND_SET_RIDER;
        int indexId = grouping2CommandId + 1;

        // The data length counts everything after this byte: 3 + 1 + 3 + 1 + n = n + 8, so a
        // two-character name gives 10.
        sendPacket[indexId] = (byte) (groupingNameLength + 8);

        indexId = indexId + 1;
        // The address goes out in part order 0, 1, 2, which is the reverse of the unicast packet.
        // An empty address leaves the three bytes at zero from allocation.
        if (!riderToSend.getMemberBdAddressOrgin().isEmpty()) {
            sendPacket[indexId] = (byte) Integer.parseInt(AppUtils.bdadressToStringPart(0, riderToSend.getMemberBdAddressOrgin()), 16);
            sendPacket[indexId + 1] = (byte) Integer.parseInt(AppUtils.bdadressToStringPart(1, riderToSend.getMemberBdAddressOrgin()), 16);
            sendPacket[indexId + 2] = (byte) Integer.parseInt(AppUtils.bdadressToStringPart(2, riderToSend.getMemberBdAddressOrgin()), 16);
        }

        sendPacket[indexId + 3] = (byte) saveInIndex;


        sendPacket[indexId + 4] = (byte) (riderToSend.getCapabilities_a());
        sendPacket[indexId + 5] = (byte) (riderToSend.getCapabilities_b());
        sendPacket[indexId + 6] = (byte) (riderToSend.getCapabilities_c());

        // The name-length byte and the loop bound both come from getMemberNameLength. The stored
        // name must have at least that many characters, or charAt throws
        // StringIndexOutOfBoundsException.
        sendPacket[indexId + 7] = (byte) riderToSend.getMemberNameLength();
        indexId = indexId + 8;
        for (int i = 0; i < nameLengthAfterTrim; i++) {
            // Each char is cast to a byte, which keeps only its low 8 bits. 'A' goes out as 0x41,
            // and a character such as U+0141 goes out as 0x41 too.
            int groupingNameChar = (byte) riderToSend.getMemberName().charAt(i);
            sendPacket[indexId + i] = (byte) groupingNameChar;
        }
        // indexId now points at the first name byte, so indexId - 4, - 3 and - 2 are the three
        // capability bytes being logged.
        Glog.log("packetCreatorSetRider member Id ", saveInIndex, " cap a, cap b, cap c", sendPacket[indexId - 4], sendPacket[indexId - 3], sendPacket[indexId - 2]);
        BluetoothPipe.sendMessage(sendPacket);

    }
    /**
     * Blocks the calling thread for 500 ms before handing an empty array to BluetoothPipe.
     */
    public static void packetCreatorGetRider(int saveInIndex){
        if (DEBUG) Log.d(TAG, "packetCreatorGetRider");
        Glog.log("packetCreatorGetRider - memberId", saveInIndex );
        try {
            Thread.sleep(500, 0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        byte[] sendPacket  =  new byte[]{};

        BluetoothPipe.sendMessage(sendPacket);
    }

    /**
     * Version-1 grouping set. The body is 5 + 15 × 4 = 65 bytes, so the packet is 68. Operation 1
     * takes the leader layout from admin; any other value takes the member layout from member, so
     * only the matching argument is read.
     */
    public static void packetCreatorGroupingSet(int operation, GroupObject admin, MemberGroupObject member) {
        if (DEBUG) Log.d(TAG, "packetCreatorGroupingSet type - " + operation);

        int type_offset = 1;
        int number_members_offset = 1;
        int mask_a_offset = 1;
        int mask_b_offset = 1;
        int member_index_offset = 1;
        int bdaddress_offset = 3;

        // Type, member count, mask A, mask B and member index make the 5-byte group header;
        // bdaddress_offset + member_index_offset make each 4-byte slot.
        int headerSize = type_offset + number_members_offset + mask_a_offset + mask_b_offset + member_index_offset;
        int packet_body_length = headerSize + MAX_MEMBER_ID * (member_index_offset + bdaddress_offset);
        byte[] sendPacket = new byte[PACKET_HEADER_END + packet_body_length];
        if (DEBUG) Log.d(TAG, "--->  sendPacket - " + Arrays.toString(sendPacket));
        sendPacket[PACKET_HEADER_VERSION_ID] = 8;
        sendPacket[PACKET_HEADER_LENGTH_ID] = (byte) (packet_body_length);
        sendPacket[PACKET_HEADER_OPCODE_ID] = CAIP_GROUPING_SET;

        int indexId = PACKET_HEADER_END;
        int mask_a;
        int mask_b;
        if (operation == 1) {
            if (!admin.getGroupMaskA().isEmpty()) {
                mask_a = Integer.parseInt(admin.getGroupMaskA(), 16);
            } else {
                mask_a = 0;
            }
            if (!admin.getGroupMaskB().isEmpty()) {
                mask_b = Integer.parseInt(admin.getGroupMaskB(), 16);
            } else {
                mask_b = 0;
            }
            // Leader header: type 0, group capacity, mask B before mask A, and member index 0.
            sendPacket[indexId] = (byte) (0);
            sendPacket[indexId + 1] = (byte) (admin.getGroupCapacity());
            sendPacket[indexId + 2] = (byte) (mask_b);
            sendPacket[indexId + 3] = (byte) (mask_a);
            sendPacket[indexId + 4] = (byte) (0);
            indexId = indexId + 5;

            // Fills 15 slots of 4 bytes each. Slot 0 is written as zeros. Slot i gets parts 0, 1,
            // 2 of member i's original address followed by i. A missing member leaves its slot
            // zero, because the array starts zeroed.
            for (int i = 0; i < MAX_MEMBER_ID; i++) {
                if (DEBUG) Log.d(TAG, "--->  sendPacket - " + Arrays.toString(sendPacket));
                if (i == 0) {
                    sendPacket[indexId + 0] = (byte) (0);
                    sendPacket[indexId + 1] = (byte) (0);
                    sendPacket[indexId + 2] = (byte) (0);
                    sendPacket[indexId + 3] = (byte) (0);

                } else if (admin.getGroupMember(i) != null) {
                    sendPacket[indexId + 0] = (byte) Integer.parseInt(AppUtils.bdadressToStringPart(0, admin.getGroupMember(i).getMemberBdAddressOrgin()), 16);
                    sendPacket[indexId + 1] = (byte) Integer.parseInt(AppUtils.bdadressToStringPart(1, admin.getGroupMember(i).getMemberBdAddressOrgin()), 16);
                    sendPacket[indexId + 2] = (byte) Integer.parseInt(AppUtils.bdadressToStringPart(2, admin.getGroupMember(i).getMemberBdAddressOrgin()), 16);
                    sendPacket[indexId + 3] = (byte) i;
                } else {
                    if (DEBUG)
                        Log.d(TAG, "--->  admin.getGroupMember(i) - Invalid admind group member index");
                }

                // Advances by 3 address bytes plus 1 index byte, so slot i begins at 8 + 4 × i.
                indexId = indexId + 3 + 1;
            }
        } else {
            if (!member.getGroupMaskA().isEmpty()) {
                mask_a = Integer.parseInt(member.getGroupMaskA(), 16);
            } else {
                mask_a = 0;
            }
            if (!member.getGroupMaskB().isEmpty()) {
                mask_b = Integer.parseInt(member.getGroupMaskB(), 16);
            } else {
                mask_b = 0;
            }
            // Member header: type 1, capacity 0, mask B, mask A, then this rider's member id. All
            // 15 slots are zero.
            sendPacket[indexId] = (byte) (1);
            sendPacket[indexId + 1] = (byte) (0);
            sendPacket[indexId + 2] = (byte) (mask_b);
            sendPacket[indexId + 3] = (byte) (mask_a);
            sendPacket[indexId + 4] = (byte) (member.getGroupMemberID());
            indexId = indexId + 5;

            for (int i = 0; i < MAX_MEMBER_ID; i++) {
                sendPacket[indexId + 0] = (byte) (0);
                sendPacket[indexId + 1] = (byte) (0);
                sendPacket[indexId + 2] = (byte) (0);
                sendPacket[indexId + 3] = (byte) (0);
                indexId = indexId + 3 + 1;
            }
            if (DEBUG) Log.d(TAG, "--->  sendPacket - " + Arrays.toString(sendPacket));

        }
        BluetoothPipe.sendMessage(sendPacket);
    }

    /**
     * The header length and the copy count are both the character count of device_name. The body
     * is that many bytes of the UTF-8 encoding, and for ASCII text the two counts are the same:
     * "Bob" becomes {8, 3, 0x23, 'B', 'o', 'b'}. UTF-8 support is required on every Java platform,
     * so the catch branch does not run in practice.
     */
    public static void packetCreatorFriendlyNameSetRequest(String device_name) {
        if (DEBUG) Log.d(TAG, "packetCreatorFriendlyNameSetRequest name - " + device_name);

        int length = device_name.length();
        int headerSize = length;
        byte[] sendPacket = new byte[PACKET_HEADER_END + headerSize];

        sendPacket[PACKET_HEADER_VERSION_ID] = 8;
        sendPacket[PACKET_HEADER_LENGTH_ID] = (byte) (device_name.length());
        sendPacket[PACKET_HEADER_OPCODE_ID] = CAIP_FRIENDLY_NAME_SET;
        int descriptionId = PACKET_HEADER_END;
        byte[] dataToSend = null;
        try {
            dataToSend = device_name.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            if (DEBUG) Log.d(TAG, "---> catch");
            e.printStackTrace();
        }

        for (int i = descriptionId, j = 0; i < descriptionId + length; i++) {
            sendPacket[i] = dataToSend[j++];
        }

        BluetoothPipe.sendMessage(sendPacket);
    }

    //setting_type contains the settings to get, or an empty array
    private static void getPacketCreator(boolean getAll, int[] setting_type) {
        if (DEBUG) Log.d(TAG, "getPacketCreator");
        if (getAll) {
            BluetoothPipe.sendMessage(new byte[]{});
        } else {
            // Each requested type becomes a two-byte entry [type, 0]. So {0, 15} builds {8, 4, 1,
            // 0, 0, 15, 0}, and an empty array sends just the three header bytes with length 0.
            byte[] sendPacket = new byte[PACKET_HEADER_END + setting_type.length*2];
            sendPacket[PACKET_HEADER_VERSION_ID] = 8;
            sendPacket[PACKET_HEADER_LENGTH_ID] = (byte) (setting_type.length*2);
            sendPacket[PACKET_HEADER_OPCODE_ID] = CAIP_RC_GET; // Op Code get setting
            for(int i = PACKET_HEADER_END;i < PACKET_HEADER_END + setting_type.length*2;i+=2){
                // Maps a byte position back to its setting index: position 5 gives (5 - 3) / 2 =
                // 1, the second requested type.
                sendPacket[i] = (byte)setting_type[(i - PACKET_HEADER_END) / 2]; // Param_type
                sendPacket[i+1] = 0x0; // Payload_size
            }
            if (DEBUG) Log.d(TAG, "-----> " + Arrays.toString(sendPacket));
            BluetoothPipe.sendMessage(sendPacket);
        }
    }

    //setting_type contains the settings to set; when getAll is true all settings are sent
    private static void setPacketCreator(boolean getAll, int[] setting_type) {
        if (DEBUG) Log.d(TAG, "setPacketCreator");
        int i = 0;
        int offset_payload = 0, offset = PACKET_HEADER_END;
        byte[] sendPacket;//all settings, each with its type and length tags, grouped in one packet
        byte[] settings;
        // Walks every type from 0 to 25. Types whose record is null add nothing: read-only types,
        // types with no case, and a withheld hot-dial entry.
        if (getAll) {
            int length = 0;
            // The first pass only sums record lengths so the packet can be allocated exactly. The
            // second pass rebuilds each record and copies it in at the running offset.
            for (i = 0; i < CAIP_RC_CFG_PARAM_LAST_TYPE; i++) {
                settings = setSingleSettingToSendPacketSet(i);
                if (settings != null)
                    offset_payload = settings.length;
                else offset_payload = 0;
                length += offset_payload;
            }
            sendPacket = new byte[PACKET_HEADER_END + length];// the length is: length of all settings
            offset = PACKET_HEADER_END;
            sendPacket[PACKET_HEADER_VERSION_ID] = 8;
            // The body length goes into a single byte, so it can only be represented while the
            // summed records stay within 255 bytes.
            sendPacket[PACKET_HEADER_LENGTH_ID] = (byte) length;
            sendPacket[PACKET_HEADER_OPCODE_ID] = CAIP_RC_SET; // Op Code set setting
            for (i = 0; i < CAIP_RC_CFG_PARAM_LAST_TYPE; i++) {
                settings = setSingleSettingToSendPacketSet(i);
                if (settings != null) {
                    System.arraycopy(settings, 0, sendPacket, offset, settings.length);
                    offset += settings.length;
                }
            }
            if (DEBUG) Log.d(TAG, "-----> " + Arrays.toString(sendPacket));
            // Posts message 1 (HS_SETTINGS_CHANGE) to mHandler before the packet is handed to
            // BluetoothPipe.
            mHandler.obtainMessage(1).sendToTarget();
            BluetoothPipe.sendMessage(sendPacket);
        } else {
            int length = 0;
            for (i = 0; i < setting_type.length; i++) {
                settings = setSingleSettingToSendPacketSet(setting_type[i]);
                if (settings != null)
                    offset_payload = settings.length;
                else offset_payload = 0;
                length += offset_payload;
            }
            // Example: setting_type {0, 1} gives records {0, 1, v0} and {1, 1, v1}, length 6, and
            // the packet {8, 6, 2, 0, 1, v0, 1, 1, v1}. An id whose record is null adds nothing.
            sendPacket = new byte[PACKET_HEADER_END + length];// the length is: length of all settings
            offset = PACKET_HEADER_END;
            sendPacket[PACKET_HEADER_VERSION_ID] = 8;
            sendPacket[PACKET_HEADER_LENGTH_ID] = (byte) length;
            sendPacket[PACKET_HEADER_OPCODE_ID] = CAIP_RC_SET; // Op Code set setting
            for (i = 0; i < setting_type.length; i++) {
                settings = setSingleSettingToSendPacketSet(setting_type[i]);
                if (settings != null) {
                    System.arraycopy(settings, 0, sendPacket, offset, settings.length);
                    offset += settings.length;
                }
            }
            if (DEBUG) Log.d(TAG, "-----> " + Arrays.toString(sendPacket));
            mHandler.obtainMessage(1).sendToTarget();
            BluetoothPipe.sendMessage(sendPacket);
        }
    }

    /**
     * Builds [8, count, serviceId, one byte per service]. With serviceId 0x10 and types {0, 1, 2}
     * the packet is {8, 3, 0x10, 0, 1, 2}. An empty list sends only the header with length 0.
     */
    private static void serviceRegisterOrUnregisterPacketCreator(int serviceId, int[] serviceTypes) {
        if (DEBUG) Log.d(TAG, "serviceRegisterOrUnregisterPacketCreator");

        //Header
        byte[] sendPacket = new byte[PACKET_HEADER_END + serviceTypes.length];//the length is: number of services
        sendPacket[PACKET_HEADER_VERSION_ID] = VERSION_CAIP_REMOTE_CONTROL;
        sendPacket[PACKET_HEADER_LENGTH_ID] = (byte) serviceTypes.length;
        sendPacket[PACKET_HEADER_OPCODE_ID] = (byte) serviceId; // Op Code register or unregister services

        //Body
        for (int i = 0; i < serviceTypes.length; i++) {
            sendPacket[i + PACKET_HEADER_END] = (byte) serviceTypes[i];
        }
        BluetoothPipe.sendMessage(sendPacket);
    }

    /**
     * The body length is the payload length from ControlCommandsStructures. The payload is copied
     * unchanged behind the header, and the version byte is VERSION_CAIP_REMOTE_CONTROL (8).
     */
    private static void controlCommandPacketCreator(int commandId, int arg1, int arg2, int HSCommand, double fs) {

        if (DEBUG) Log.d(TAG, "controlCommandPacketCreator");

        byte[] payload = ControlCommandsStructures.makeControlCommand(commandId, arg1, arg2, HSCommand, fs);

        //Header
        byte[] sendPacket = new byte[PACKET_HEADER_END + payload.length];//the length is: length of the command payload
        sendPacket[PACKET_HEADER_VERSION_ID] = VERSION_CAIP_REMOTE_CONTROL;
        sendPacket[PACKET_HEADER_LENGTH_ID] = (byte) payload.length;
        sendPacket[PACKET_HEADER_OPCODE_ID] = CAIP_RC_CONTROL; // Op Code control command
        System.arraycopy(payload, 0, sendPacket, PACKET_HEADER_END, payload.length);

        if (DEBUG) Log.d(TAG, "-----> " + Arrays.toString(sendPacket));
        BluetoothPipe.sendMessage(sendPacket);
    }

    /**
     * Builds one setting record [type, length, value...] from the current SettersAndGetters
     * values. It returns null when the type has nothing to send: read-only types 16 to 19, types
     * without a case (14 and 21 to 25), and hot dial when the version check withholds it. Both
     * setPacketCreator loops skip null records.
     */
    private static byte[] setSingleSettingToSendPacketSet(int param_type) {

        if (DEBUG) Log.d(TAG, "setSingleSettingToSendPacketSet " + param_type);

        byte[] sendPacket = null;
        switch (param_type) {
            case CAIP_RC_CFG_PARAM_VCM_TYPE:
                // One-byte settings all have the shape [type, 1, value]. The getter's value is
                // cast to a byte, so only its low 8 bits are sent.
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE];
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_VCM_TYPE;
                sendPacket[1] = (byte) CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE;
                sendPacket[2] = (byte) SettersAndGetters.getParamVCM();
                break;
            case CAIP_RC_CFG_PARAM_CTL_TYPE:
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE];
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_CTL_TYPE;
                sendPacket[1] = (byte) CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE;
                sendPacket[2] = (byte) SettersAndGetters.getParamCTL();
                break;
            case CAIP_RC_CFG_PARAM_AGC_TYPE:
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE];
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_AGC_TYPE;
                sendPacket[1] = (byte) CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE;
                sendPacket[2] = (byte) SettersAndGetters.getParamAGC();
                break;
            case CAIP_RC_CFG_PARAM_VOX_SENS_TYPE:
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE];
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_VOX_SENS_TYPE;
                sendPacket[1] = (byte) CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE;
                sendPacket[2] = (byte) SettersAndGetters.getParamVoxSens();
                break;
            case CAIP_RC_CFG_PARAM_VOX_ACTI_TYPE:
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE];
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_VOX_ACTI_TYPE;
                sendPacket[1] = (byte) CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE;
                sendPacket[2] = (byte) SettersAndGetters.getParamVoxActi();
                break;
            case CAIP_RC_CFG_PARAM_RDS_TYPE:
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE];
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_RDS_TYPE;
                sendPacket[1] = (byte) CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE;
                sendPacket[2] = (byte) SettersAndGetters.getParamRDS();
                break;
            case CAIP_RC_CFG_PARAM_IC_TO_PHONE_TYPE:
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE];
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_IC_TO_PHONE_TYPE;
                sendPacket[1] = (byte) CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE;
                sendPacket[2] = (byte) SettersAndGetters.getParamIcToPhone();
                break;
            case CAIP_RC_CFG_PARAM_LANGUAGE_TYPE:
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE];
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_LANGUAGE_TYPE;
                sendPacket[1] = (byte) CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE;
                sendPacket[2] = (byte) SettersAndGetters.getParamHsLanguage();
                break;
            case CAIP_RC_CFG_PARAM_FM_REGION_TYPE:
                // The FM region record holds the region byte followed by the station bytes: [8,
                // stations + 1, region, stations...]. A 12-byte station array gives a 15-byte
                // record whose length byte is 13.
                byte[] fm_region_stations = AppUtils.makeByteArrayFromFmStationArray(SettersAndGetters.getParamFmStations());
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + 1 + fm_region_stations.length]; //packet size is: global type + global length + region + fm stations
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_FM_REGION_TYPE;
                sendPacket[1] = (byte) (fm_region_stations.length + 1);
                sendPacket[2] = (byte) SettersAndGetters.getParamFmRegion();
                for(int i = 0;i<fm_region_stations.length;i++){
                    sendPacket[i + 3] = fm_region_stations[i];
                }
                break;
            case CAIP_RC_CFG_PARAM_VOX_OPEN_IC_TYPE:
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE];
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_VOX_OPEN_IC_TYPE;
                sendPacket[1] = (byte) CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE;
                sendPacket[2] = (byte) SettersAndGetters.getParamVoxOpenIC();
                break;
            case CAIP_RC_CFG_PARAM_VOX_PRIORATY_TYPE:
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE];
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_VOX_PRIORATY_TYPE;
                sendPacket[1] = (byte) CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE;
                sendPacket[2] = (byte) SettersAndGetters.getParamVoxPriority();
                break;
            case CAIP_RC_CFG_PARAM_A2DP_OVER_IC_TYPE:
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE];
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_A2DP_OVER_IC_TYPE;
                sendPacket[1] = (byte) CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE;
                sendPacket[2] = (byte) SettersAndGetters.getParamA2dpOverIC();
                break;
            case CAIP_RC_CFG_PARAM_HOT_DIAL_TYPE:
                String deviceSerial = SettersAndGetters.getDeviceSerial();
                int swVersion = SettersAndGetters.getSwVersion();
                int swSubversion = SettersAndGetters.getSwSubversion();
                int swRevision = SettersAndGetters.getSwRevision();
                // Combines serial-prefix tests with comparisons of the stored version, subversion
                // and revision. When the result is true, the break leaves sendPacket null, so no
                // hot-dial record joins the SET packet.
                boolean NOT_SETTABLE=!((deviceSerial.startsWith("") && (swVersion > 8)) ||
                        (deviceSerial.startsWith("") && (swVersion == 8) && (swSubversion > 3)) ||
                        (deviceSerial.startsWith("") && (swVersion == 8) && (swSubversion == 3) && (swRevision >= 929)) ||
                        (deviceSerial.startsWith("") && (swVersion > 7)) ||
                        (deviceSerial.startsWith("") && (swVersion == 7) && (swSubversion > 3)) ||
                        (deviceSerial.startsWith("") && (swVersion == 7) && (swSubversion == 3) && (swRevision >= 929)) ||
                        (deviceSerial.startsWith(""))) &&
                        ((deviceSerial.startsWith("") && (swVersion == 8) && (swSubversion == 0) &&  ((swRevision == 928) || (swRevision == 918))) ||
                        (deviceSerial.startsWith("") && (swVersion == 7) && (swSubversion == 3) &&  (swRevision == 926)));
                if(NOT_SETTABLE){
                    break;
                }

                // The hot-dial text is converted by AppUtils.convertStringToDecimalArray, and its
                // length byte counts only those converted bytes: [12, n, bytes...].
                byte[] hotDialCode = AppUtils.convertStringToDecimalArray(SettersAndGetters.getParamHotDial());
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + hotDialCode.length]; //packet size is: global type + global length + length of hot_dial_code string
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_HOT_DIAL_TYPE;
                sendPacket[1] = (byte) hotDialCode.length;
                for(int i = 2;i<hotDialCode.length+2;i++){
                    sendPacket[i] = hotDialCode[i-2];
                }
                break;
            case CAIP_RC_CFG_PARAM_FM_STATION_TYPE:
                // The record copies the converted station bytes unchanged after [13, length].
                byte[] fm_stations = AppUtils.makeByteArrayFromFmStationArray(SettersAndGetters.getParamFmStations());
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + fm_stations.length]; //packet size is: global type + global length + length of fmstation array
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_FM_STATION_TYPE;
                sendPacket[1] = (byte) fm_stations.length;
                for(int i = 2;i<CAIP_RC_CONFIG_PARAM_SIZE+fm_stations.length;i++){
                    sendPacket[i] = fm_stations[i-CAIP_RC_CONFIG_PARAM_SIZE];
                }
                break;
            case CAIP_RC_CFG_PARAM_VOLUMES_TYPE:
                if(DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_VOLUMES_TYPE");
                byte[] volumeModesBytes;
                // The volume source depends on the connected device type: DEVICE_CONNECTED_LOUIS
                // uses getParamVolumeModes, and every other type uses getParamVolumeModesToSend.
                if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS){
                    volumeModesBytes = AppUtils.makeByteArrayFromVolumeArray(SettersAndGetters.getParamVolumeModes());
                }else{
                    volumeModesBytes = AppUtils.makeByteArrayFromVolumeArray(SettersAndGetters.getParamVolumeModesToSend());
                }
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + volumeModesBytes.length]; //packet size is: global type + global length + length of volumes array
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_VOLUMES_TYPE;
                sendPacket[1] = (byte) volumeModesBytes.length;
                for(int i = 2;i<CAIP_RC_CONFIG_PARAM_SIZE+(volumeModesBytes.length);i++){
                    sendPacket[i] = volumeModesBytes[i-CAIP_RC_CONFIG_PARAM_SIZE];
                }
                break;
            case CAIP_RC_CFG_PARAM_HS_TYPE_TYPE:
                //ReadOnly
                if(DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_HS_TYPE_TYPE Not Settable Parameter");
                break;
            case CAIP_RC_CFG_PARAM_SERIAL_TYPE:
                //ReadOnly
                if(DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_SERIAL_TYPE Not Settable Parameter");
                break;
            case CAIP_RC_CFG_PARAM_SW_VERSION_TYPE:
                //ReadOnly
                if(DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_SW_VERSION_TYPE Not Settable Parameter");
                break;
            case CAIP_RC_CFG_PARAM_PACKTALK_TOGGLE_TYPE:
                //ReadOnly
                if(DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_PACKTALK_TOGGLE_TYPE Not Settable Parameter");
                break;
            case CAIP_RC_CFG_PARAM_PARALLEL_AUDIO_TYPE:
                sendPacket = new byte[CAIP_RC_CONFIG_PARAM_SIZE + CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE];
                sendPacket[0] = (byte) CAIP_RC_CFG_PARAM_PARALLEL_AUDIO_TYPE;
                sendPacket[1] = (byte) CAIP_RC_CFG_PARAM_GENERAL_SETTINGS_SIZE;
                sendPacket[2] = (byte) SettersAndGetters.getParamParallelAudio();
                break;
            default:
                if(DEBUG) Log.d(TAG, "---> default unknown Parameter");
        }
        return sendPacket;
    }

    /********************************* RX PACKET ********************************/

    //The received buffer includes PacketHeader[0:2] , then Payload
    public static void packetReceived(byte[] receivedPacket){
        if (DEBUG) Log.d(TAG, "packetReceived");
        byte[] payloadData;
        byte[] packetToHandle;
        int id_opcode;
        // Copies the first three bytes as signed values, so receivedPacket must hold at least
        // three bytes; a header byte 0x81 is stored as -127.
        int[] headers = fillHeader(receivedPacket);
        if (DEBUG) Log.d(TAG, "-----> HEADER - version :  " + String.valueOf(headers[0]));
        // Length and opcode both pass through AppUtils.ByteValueChacker before use, and the opcode
        // result is what the switch compares with 0x81 and 0x82.
        int payload_length = AppUtils.ByteValueChacker(headers[PACKET_HEADER_LENGTH_ID]);
        if (DEBUG) Log.d(TAG, "-----> HEADER - payload_length :  " + String.valueOf(payload_length));
        id_opcode = AppUtils.ByteValueChacker(headers[PACKET_HEADER_OPCODE_ID]);
        if (DEBUG) Log.d(TAG, "-----> HEADER - id_opcode :  " + id_opcode);

        //array with header and payload
        packetToHandle = new byte[PACKET_HEADER_END + payload_length];
        // This header-plus-payload copy feeds only the debug log. It still requires receivedPacket
        // to hold 3 + payload_length bytes, otherwise System.arraycopy throws
        // IndexOutOfBoundsException before any opcode is handled.
        System.arraycopy(receivedPacket, 0, packetToHandle, 0, PACKET_HEADER_END + payload_length);
        if (DEBUG) Log.d(TAG, "-----> " + Arrays.toString(packetToHandle));

		switch(id_opcode) {
		    case CAIP_RC_DETECTAION:
		        if (DEBUG) Log.d(TAG, "-----> CAIP_RC_DETECTAION");
                // A detection reply hands control to
                // ConnectionThreadsUtils.firstConnectionThreadRemoteControl; the rest of the
                // packet is not read.
                ConnectionThreadsUtils.firstConnectionThreadRemoteControl();
		        break;
			case CAIP_RC_GET:
			    if (DEBUG) Log.d(TAG, "-----> CAIP_RC_GET");
                // Copies only the payload, so the record parser sees offsets starting at 0 with no
                // header bytes in front.
                payloadData = new byte[payload_length]; //payload only
                System.arraycopy(receivedPacket, PACKET_HEADER_END, payloadData, 0, payload_length);
                packetReceivedGetHandler(payloadData, payload_length);

                // The start-up continuation runs only when the headset reports app support, the
                // start flag is set, and the application is in remote-control mode.
                if(SettersAndGetters.getHsIsAppSupported()) {
                    if (DEBUG) Log.d(TAG, "---> HsIsAppSupported");
                    // START APP
                    if (Packetier.getStartAppSendInProgress() && SettersAndGetters.getApplicationMode() == SettersAndGetters.APPLCATION_CONNECTED_REMOTE_CONTROL) {
                        // For DEVICE_CONNECTED_PACKTALK, DEVICE_CONNECTED_SMARTPACK and
                        // DEVICE_CONNECTED_SMARTH, it first asks for the friendly-name key;
                        // registration with LIST_SERVICES_TO_REGISTER2 then happens when the key
                        // reply arrives. Every other type registers LIST_SERVICES_TO_REGISTER
                        // immediately and clears the start flag.
                        if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH) {
                            Glog.log("packetReceived - request name");
                            packetCreatorSettings(CAIP_RC_GET_PSKEY, CAIP_RC_CFG_PARAM_GET_ALL_FALSE, null);
                        } else {
                            setServiceSendInProgress(true);
                            packetCreatorServiceRegistration(CAIP_RC_SERVICE_REG, SettersAndGetters.LIST_SERVICES_TO_REGISTER);
                            setStartAppSendInProgress(false);
                        }
                    }
                    // Runs for every supported GET reply, not only during start-up, so the
                    // connected state and init values are refreshed each time.
                    SettersAndGetters.setHsConneted(true);
                    SettersAndGetters.setRemoteControlInitValues();
                }else{
                    if (DEBUG) Log.d(TAG, "---> NOT HsIsAppSupported");
                    SettersAndGetters.setHsConneted(false);
                }
			    break;
		    case CAIP_RC_GET_PSKEY:
		        if (DEBUG) Log.d(TAG, "-----> CAIP_RC_GET_PSKEY");
                payloadData = new byte[payload_length]; //payload only
                System.arraycopy(receivedPacket, PACKET_HEADER_END, payloadData, 0, payload_length);
                // After the name is stored, it marks a service send as in progress and registers
                // LIST_SERVICES_TO_REGISTER2. This is the second half of the name-first start-up
                // path.
                packetReceivedGetPskey(payloadData, payload_length);
                setServiceSendInProgress(true);
                packetCreatorServiceRegistration(CAIP_RC_SERVICE_REG, SettersAndGetters.LIST_SERVICES_TO_REGISTER2);
		        break;
			case CAIP_RC_SET:
			    if (DEBUG) Log.d(TAG, "-----> CAIP_RC_SET");
			    break;
		    case CAIP_RC_SETTINGS_UPDATE: // handled like CAIP_RC_GET
		        if (DEBUG) Log.d(TAG, "-----> CAIP_RC_SETTINGS_UPDATE");
                payloadData = new byte[payload_length]; //payload only
                System.arraycopy(receivedPacket, PACKET_HEADER_END, payloadData, 0, payload_length);
                packetReceivedGetHandler(payloadData, payload_length);
                break;
		    case CAIP_RC_SERVICE_UPDATE:
                if (DEBUG) Log.d(TAG, "-----> CAIP_RC_SERVICE_UPDATE");
                payloadData = new byte[payload_length]; //payload only
                System.arraycopy(receivedPacket, PACKET_HEADER_END, payloadData, 0, payload_length);
                // A service update carries one service record: [service id, size, data]. The
                // dispatcher unpacks it and posts the matching message code.
                packetReceivedServiceUpdateHandler(payloadData, payload_length);
		        break;

		    default:
                if (DEBUG) Log.d(TAG, "-----> unknown OPCODE " + id_opcode);
		        break;
		}

	}
    /**
     * The payload is [key id, length, data...]. For example, {0x26, 3, 0x41, 0x42, 0x43} passes
     * the three data bytes to AppUtils.convertDecimalArrayToString and stores the result as the
     * device name. Payloads shorter than two bytes are only logged. The copy needs
     * PSKEY_HEADER_SIZE + length bytes to be present.
     */
    private static void packetReceivedGetPskey (byte[] receivedPacket, int payload_length){
        if (DEBUG) Log.d(TAG, "packetReceivedGetPskey");
        Glog.log("packetReceivedGetPskey - name recieved and saved");
        if(payload_length<PSKEY_HEADER_SIZE) {if (DEBUG) Log.d(TAG, "packetReceivedGetPskey --> invalid payload_length");} //payload must hold at least the pskey id and length

        else{
            byte pskey_id = receivedPacket[PSKEY_HEADER_PSKEY_ID];
            byte pskey_length = receivedPacket[PSKEY_HEADER_LENGTH];
            byte[] pskey_data = new byte[pskey_length];
            System.arraycopy(receivedPacket, PSKEY_HEADER_SIZE, pskey_data, 0, pskey_length);

            // Only the friendly-name key is stored. A zero-length name leaves the previous device
            // name in place.
            switch ((int)pskey_id){
                case PSKEY_ID_FRIENDLY_NAME:
                    if (DEBUG) Log.d(TAG, "---> PSKEY_ID_FRIENDLY_NAM");
                    if(pskey_length>0) {
                        SettersAndGetters.setDeviceName(AppUtils.convertDecimalArrayToString(pskey_data, pskey_length));
                    }
                    break;
                default:
                    if (DEBUG) Log.d(TAG, "---> Unknown pskey Id");
                    break;
            }
        }
    }
    /**
     * Returns version, length and opcode as sign-extended ints; callers must convert length and
     * opcode before comparing them with values above 127.
     */
    private static int[] fillHeader(byte[] recievedBuffer){
        if (DEBUG) Log.d(TAG, "fillHeader");
        int[] headers = new int[3];
        for(int i=0;i<3;i++ ){
            headers[i] = recievedBuffer[i];
        }
        return headers;
    }
    /**
     * Parses back-to-back setting records. Each iteration copies the remaining bytes, and the
     * record parser returns how many it consumed. Example: {0, 1, 5, 15, 2, 20, 30} consumes 3
     * bytes for VCM, then 4 bytes for the two-byte volumes record, and stops at 7. Afterwards it
     * runs the app registration check and posts message 1.
     */
    private static void packetReceivedGetHandler(byte[] receivedPacket, int payload_length) {
        if (DEBUG) Log.d(TAG, "packetReceivedGetHandler");
        byte[] payloadData;
        int i = 0;
        if (payload_length == CAIP_RC_GET_PAYLOAD_SIZE_GET_ALL) {
            int offset = 0;
            // This loop stops either after 26 records or once the offset reaches the payload
            // length, whichever comes first.
            for (i = 0; i < CAIP_RC_CFG_PARAM_LAST_TYPE && offset < payload_length; i++) {
                payloadData = new byte[payload_length - offset];
                System.arraycopy(receivedPacket, offset, payloadData, 0, payloadData.length);
                offset += setSingleSettingFromReceivedPacketGet(payloadData);
            }
        } else { //each setting is parsed in turn
            for (i = 0; i < payload_length; ) {
                payloadData = new byte[payload_length - i];
                System.arraycopy(receivedPacket, i, payloadData, 0, payloadData.length);
                i += setSingleSettingFromReceivedPacketGet(payloadData);
            }
        }
        // Runs after every parsed GET or settings update, whatever records it held.
        ServerUtils.appRegistrationCheckAfterHsConnected(SettersAndGetters.getApplicationContext());
        mHandler.obtainMessage(1).sendToTarget();
    }

    //data_to_handle - settings data starting at the setting type; returns the number of bytes consumed
    private static int setSingleSettingFromReceivedPacketGet(byte[] data_to_handle) {
        // Type and size are read as signed bytes. With size 0, config_param_value stays null and
        // the record consumes only its 2 header bytes.
        int config_param_type = data_to_handle[0];
        int config_param_value_size = data_to_handle[1];
        byte[] config_param_value = null;
        if(config_param_value_size>0){
            config_param_value = new byte[config_param_value_size];
            System.arraycopy(data_to_handle, CAIP_RC_CONFIG_PARAM_SIZE, config_param_value, 0, config_param_value_size); //copy the data to array with the size of the paramater value
        }
        if (DEBUG) Log.d(TAG, "setSingleSettingFromReceivedPacketGetAll " + config_param_type);

        switch (config_param_type) {
            case CAIP_RC_CFG_PARAM_VCM_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_VCM_TYPE ");
                // One-byte settings are stored only when the size is exactly 1. A record of
                // another size is still skipped by its full length, so later records stay aligned.
                if (config_param_value_size == 1) {SettersAndGetters.setParamVCM(config_param_value[config_param_value_size-1]);}
                else if (DEBUG) Log.d(TAG, "---> size diffrent then 1 ");
                break;
            case CAIP_RC_CFG_PARAM_CTL_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_CTL_TYPE ");
                if(config_param_value_size==1) {SettersAndGetters.setParamCTL(config_param_value[config_param_value_size-1]);}
                else if (DEBUG) Log.d(TAG, "---> size diffrent then 1 ");
                break;
            case CAIP_RC_CFG_PARAM_AGC_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_AGC_TYPE ");
                if(config_param_value_size==1) {SettersAndGetters.setParamAGC(config_param_value[config_param_value_size-1]);}
                else if (DEBUG) Log.d(TAG, "---> size diffrent then 1 ");
                break;
            case CAIP_RC_CFG_PARAM_VOX_SENS_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_VOX_SENS_TYPE ");
                if(config_param_value_size==1) {SettersAndGetters.setParamVoxSens(config_param_value[config_param_value_size-1]);}
                else if (DEBUG) Log.d(TAG, "---> size diffrent then 1 ");
                break;
            case CAIP_RC_CFG_PARAM_VOX_ACTI_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_VOX_ACTI_TYPE ");
                if(config_param_value_size==1) {SettersAndGetters.setParamVoxActi(config_param_value[config_param_value_size-1]);}
                else if (DEBUG) Log.d(TAG, "---> size diffrent then 1 ");
                break;
            case CAIP_RC_CFG_PARAM_RDS_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_RDS_TYPE ");
                if(config_param_value_size==1) {SettersAndGetters.setParamRDS(config_param_value[config_param_value_size-1]);}
                else if (DEBUG) Log.d(TAG, "---> size diffrent then 1 ");
                break;
            case CAIP_RC_CFG_PARAM_IC_TO_PHONE_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_IC_TO_PHONE_TYPE ");
                if(config_param_value_size==1) {SettersAndGetters.setParamIcToPhone(config_param_value[config_param_value_size-1]);}
                else if (DEBUG) Log.d(TAG, "---> size diffrent then 1 ");
                break;
            case CAIP_RC_CFG_PARAM_LANGUAGE_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_LANGUAGE_TYPE ");
                if(config_param_value_size==1) {SettersAndGetters.setParamHsLanguage(AppUtils.ByteValueChacker(config_param_value[config_param_value_size-1]));}
                else if (DEBUG) Log.d(TAG, "---> size diffrent then 1 ");
                break;
            case CAIP_RC_CFG_PARAM_FM_REGION_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_FM_REGION_TYPE ");
                if(config_param_value_size==1) {SettersAndGetters.setParamFmRegion(config_param_value[config_param_value_size-1]);}
                else if (DEBUG) Log.d(TAG, "---> size diffrent then 1 ");
                break;
            case CAIP_RC_CFG_PARAM_VOX_OPEN_IC_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_VOX_OPEN_IC_TYPE ");
                if(config_param_value_size==1) {SettersAndGetters.setParamVoxOpenIC(config_param_value[config_param_value_size-1]);}
                else if (DEBUG) Log.d(TAG, "---> size diffrent then 1 ");
                break;
            case CAIP_RC_CFG_PARAM_VOX_PRIORATY_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_VOX_PRIORATY_TYPE ");
                if(config_param_value_size==1) {SettersAndGetters.setParamVoxPriority(config_param_value[config_param_value_size-1]);}
                else if (DEBUG) Log.d(TAG, "---> size diffrent then 1 ");
                break;
            case CAIP_RC_CFG_PARAM_A2DP_OVER_IC_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_A2DP_OVER_IC_TYPE ");
                if(config_param_value_size==1) {SettersAndGetters.setParamA2dpOverIC(config_param_value[config_param_value_size-1]);}
                else if (DEBUG) Log.d(TAG, "---> size diffrent then 1 ");
                break;
            case CAIP_RC_CFG_PARAM_HOT_DIAL_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_HOT_DIAL_TYPE ");
                // A non-empty hot-dial value is stored through setParamHotDialForce. An empty
                // record clears the stored code only when CAN_SET is false.
                if(config_param_value_size>0) {
                    SettersAndGetters.setParamHotDialForce(AppUtils.convertDecimalArrayToString(config_param_value, config_param_value_size));
                }
                else {
                    if (DEBUG) Log.d(TAG, "---> size is 0 ");
                    String deviceSerial = SettersAndGetters.getDeviceSerial();
                    int swVersion = SettersAndGetters.getSwVersion();
                    int swSubversion = SettersAndGetters.getSwSubversion();
                    int swRevision = SettersAndGetters.getSwRevision();
                    // Combines serial-prefix and version rules with two extra cases: the fixed
                    // serial "N12345678" and a version of 0.0.0. When none holds, the stored hot
                    // dial is force-set to an empty string.
                    boolean CAN_SET=(((deviceSerial.startsWith("") && (swVersion >= 8) && (swSubversion >= 0) &&  ((swRevision == 928) || (swRevision == 918))) ||
                            (deviceSerial.startsWith("") && (swVersion >= 7) && (swSubversion >= 3) && (swRevision == 926)) ||
                            (deviceSerial.equalsIgnoreCase("N12345678")) ||
                            (swVersion==0 && swSubversion==0 && swRevision==0)));
                    if(!CAN_SET){
                        SettersAndGetters.setParamHotDialForce("");
                    }
                }

                break;
            case CAIP_RC_CFG_PARAM_FM_STATION_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_FM_STATION_TYPE ");
                if(config_param_value_size>0){
                    // Reads indices 0 to 5, so the decoded array must hold at least six stations.
                    // Each station is written to its channel slot and its FM state reference, and
                    // then saveindex(-1) is called.
                    double[] fm_station_double_array = AppUtils.makeFmStationArrayFromByteArray(config_param_value, config_param_value_size);
                    SettersAndGetters.setParamFmStations(fm_station_double_array);
                    SettersAndGetters.saveFmChannel((float) fm_station_double_array[0], 0);
                    SettersAndGetters.saveFmChannel((float) fm_station_double_array[1], 1);
                    SettersAndGetters.saveFmChannel((float) fm_station_double_array[2], 2);
                    SettersAndGetters.saveFmChannel((float) fm_station_double_array[3], 3);
                    SettersAndGetters.saveFmChannel((float) fm_station_double_array[4], 4);
                    SettersAndGetters.saveFmChannel((float) fm_station_double_array[5], 5);
                    SettersAndGetters.putTheFmStateRef(0, (float) fm_station_double_array[0]);
                    SettersAndGetters.putTheFmStateRef(1, (float) fm_station_double_array[1]);
                    SettersAndGetters.putTheFmStateRef(2, (float) fm_station_double_array[2]);
                    SettersAndGetters.putTheFmStateRef(3, (float) fm_station_double_array[3]);
                    SettersAndGetters.putTheFmStateRef(4, (float) fm_station_double_array[4]);
                    SettersAndGetters.putTheFmStateRef(5, (float) fm_station_double_array[5]);
                    SettersAndGetters.saveindex(-1);
                }else{
                    if (DEBUG) Log.d(TAG,"---> size is 0 ");
                    // An empty station record restores SettersAndGetters.FM_STATIONS_DEFUALT_ARRAY
                    // instead of keeping the old stations.
                    SettersAndGetters.setParamFmStations((SettersAndGetters.FM_STATIONS_DEFUALT_ARRAY));
                }
                break;
            case CAIP_RC_CFG_PARAM_FM_STATION_TEMP_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_FM_STATION_TEMP_TYPE ");
                // The temporary stations come from the record, or from the default array when the
                // record is empty. If AppUtils.isFmTempArrayEmpty reports them empty afterwards,
                // the stored stations are copied in.
                if(config_param_value_size>0){SettersAndGetters.setParamTempFmStations(AppUtils.makeFmStationArrayFromByteArray(config_param_value, config_param_value_size));}
                else {
                    if (DEBUG) Log.d(TAG,"---> size is 0 ");
                    SettersAndGetters.setParamTempFmStations((SettersAndGetters.TEMP_FM_STATIONS_DEFUALT_ARRAY));
                }
                //fall back to the stored stations when the temp array is empty
                if(AppUtils.isFmTempArrayEmpty()){
                    SettersAndGetters.setParamTempFmStations(SettersAndGetters.getParamFmStations());
                }
                break;
           case CAIP_RC_CFG_PARAM_VOLUMES_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_VOLUMES_TYPE ");
                if(config_param_value_size>0){
                    // The whole value array length is passed, which here equals
                    // config_param_value_size.
                    SettersAndGetters.setParamVolumeModes(AppUtils.makeVolumeArrayFromByteArray(config_param_value,config_param_value.length));}
                else {
                    if (DEBUG) Log.d(TAG,"---> size is 0 ");
                    SettersAndGetters.setParamVolumeModes((SettersAndGetters.VOLUMES_DEFUALT_ARRAY));
                }
                break;
            case CAIP_RC_CFG_PARAM_HS_TYPE_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_HS_TYPE_TYPE");
                // The device type is the first value byte. An empty record sets the fixed code 23.
                if(config_param_value != null){SettersAndGetters.setDeviceConnected(config_param_value[0]);}
                else {
                    SettersAndGetters.setDeviceConnected(23);
                }
                break;
            case CAIP_RC_CFG_PARAM_SERIAL_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_SERIAL_TYPE ");
                // Stores the serial, then applies two hot-dial rules. The first compares with
                // "previousserial" in shared preferences; the second checks whether the
                // "hs_used_database_key" string contains the serial. When no serial is present,
                // the fixed text "N123456789" is stored instead.
                if(config_param_value != null){
                    SharedPreferences pref = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
                    String database = pref.getString("hs_used_database_key", "");
                    SettersAndGetters.setDeviceSerial(AppUtils.convertDecimalArrayToString(config_param_value, config_param_value.length));

                    // a changed serial clears the saved hot dial code
                    String serialToCompareTo = AppUtils.convertDecimalArrayToString(config_param_value, config_param_value.length);
                    SharedPreferences prefs = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    // Clears the saved and the in-memory hot dial only when the serial differs
                    // from a non-empty previous serial and no forced hot dial is pending. The
                    // first serial ever seen clears nothing.
                    if((!prefs.getString("previousserial", "").equalsIgnoreCase(serialToCompareTo) && !prefs.getString("previousserial", "").equalsIgnoreCase("")) && !SettersAndGetters.setParamHotDialForceFlag){
                        prefsEditor.putString("config_param_hot_dial", "");
                        prefsEditor.commit();
                        SettersAndGetters.setParamHotDial("");
                    }
                    // The new serial is recorded on every serial record, so the next comparison is
                    // against this headset.
                    prefsEditor.putString("previousserial", serialToCompareTo);
                    prefsEditor.commit();

                    // If the serial is absent from the stored database string and no forced value
                    // is pending, the hot dial is cleared. Otherwise the force flag is reset, so a
                    // forced value survives only one serial record.
                    if (!database.contains(AppUtils.convertDecimalArrayToString(config_param_value, config_param_value.length)) && !SettersAndGetters.setParamHotDialForceFlag) {
                        SettersAndGetters.setParamHotDial("");
                    }else{
                        SettersAndGetters.setParamHotDialForceFlag = false;
                    }

                }else {
                    if (DEBUG) Log.d(TAG,"---> CAIP_RC_CFG_PARAM_SERIAL_TYPE - serial is NULL");
                    SettersAndGetters.setDeviceSerial("N123456789");
                }
                break;
            case CAIP_RC_CFG_PARAM_SW_VERSION_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_SW_VERSION_TYPE");
                // Needs at least 4 value bytes. Three layouts are recognised by size: 5 bytes
                // (version, subversion and revision at indices 1, 2, 3), 10 bytes and 8 bytes. Any
                // other size of 4 or more is logged, but the device checks and service
                // registration below still run.
                if (config_param_value_size >= (CAIP_RC_CONFIG_PARAM_SIZE+2)) {
                    if(config_param_value_size==5){
                        SettersAndGetters.setSwVersion(config_param_value[1]);
                        SettersAndGetters.setSwSubversion(config_param_value[2]);
                        SettersAndGetters.setSwRevision(config_param_value[3]);
                    }else
                    if(config_param_value_size==10){
                        SettersAndGetters.setSwVersion(config_param_value[3]);
                        SettersAndGetters.setSwSubversion(config_param_value[5]);
                        byte[] revision = new byte[2];
                        revision[0] = config_param_value[6];
                        revision[1] = config_param_value[7];
                        // The two revision bytes are turned into hex text and parsed in base 16.
                        // With two digits per byte, 0x03 0xA1 reads as 0x03A1 = 929.
                        SettersAndGetters.setSwRevision(Integer.parseInt(AppUtils.byteArrayToHexString(revision),16));
                    }else
                    if(config_param_value_size==8){
                        SettersAndGetters.setSwVersion(config_param_value[1]);
                        SettersAndGetters.setSwSubversion(config_param_value[2]);
                        byte[] revision = new byte[2];
                        revision[0] = config_param_value[6];
                        revision[1] = config_param_value[7];
                        SettersAndGetters.setSwRevision(Integer.parseInt(AppUtils.byteArrayToHexString(revision),16));
                    }else
                    if (DEBUG) Log.d(TAG, "---> Invalid config_param_value_size");

                    // Runs the version checks and display-name lookup for the connected device
                    // type, after the version fields have been stored.
                    if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK) {
                        AppUtils.isPacktalk20Version();
                        AppUtils.isPacktalkVersion7_2_10();
                        AppUtils.isPacktalkVersion7_2_12();
                        AppUtils.isPacktalkVersion7_2_23();
                        AppUtils.isPacktalk2_5Version();
                        DeviceConfiguration.getPacktalkDeviceDiplayName();
                    }
                    if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK) {
                        AppUtils.isSmartpackVersion7_2_11();
                        AppUtils.isSmartpackVersion7_2_12();
                        AppUtils.isSmartpackVersion7_2_23();
                        AppUtils.isSmartpack2_5Version();
                        DeviceConfiguration.getSmartpackDeviceDiplayName();
                    }

                    // Registers LIST_SERVICES_TO_REGISTER unless the device is SMARTPACK, SMARTH,
                    // one of the three FREECOM types, or PACKTALK with getIsPacktalk20() true;
                    // those register LIST_SERVICES_TO_REGISTER2. This registration is sent on
                    // every valid SW version record.
                    if (SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_SMARTPACK
                            && (SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_PACKTALK || !SettersAndGetters.getIsPacktalk20())
                            && SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_SMARTH
                            && SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_FREECOM1
                            && SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_FREECOM2
                            && SettersAndGetters.getDeviceConnected() != SettersAndGetters.DEVICE_CONNECTED_FREECOM4) {
                        Packetier.packetCreatorServiceRegistration(Packetier.CAIP_RC_SERVICE_REG, SettersAndGetters.LIST_SERVICES_TO_REGISTER);
                    } else {
                        Packetier.packetCreatorServiceRegistration(Packetier.CAIP_RC_SERVICE_REG, SettersAndGetters.LIST_SERVICES_TO_REGISTER2);
                    }
                } else {
                    if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_SW_VERSION_TYPE - Packet Error");
                }
                break;
            case CAIP_RC_CFG_PARAM_PACKTALK_TOGGLE_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_PACKTALK_TOGGLE_TYPE ");
                // Only the value 0x01 sets the toggle state to true; any other single byte sets it
                // to false.
                if(config_param_value_size==1){
                    if ((config_param_value[config_param_value_size - 1])==0x01){ SettersAndGetters.setPackTalkDmcState(true);}
                    else{ SettersAndGetters.setPackTalkDmcState(false);}
                }else if (DEBUG) Log.d(TAG, "---> size diffrent then 1 ");
                break;
            case CAIP_RC_CFG_PARAM_PARALLEL_AUDIO_TYPE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_PARALLEL_AUDIO_TYPE ");
                if(config_param_value_size==1) {SettersAndGetters.setParamParallelAudio(config_param_value[config_param_value_size-1]);}
                else if (DEBUG) Log.d(TAG, "---> size diffrent then 1 ");
                break;
            case CAIP_RC_CFG_PARAM_LANGUGE_LIST:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_LANGUGE_LIST ");
                //config_param_value_size is the number of supported languages
                ArrayList<Integer> languages = new ArrayList<>();
                // Each value byte becomes one list entry, so the value size equals the number of
                // languages. The whole list replaces the stored language list.
                for(int i=0;i<config_param_value_size;i++){
                    AppUtils.ByteValueChacker(config_param_value[i]);
                    languages.add(AppUtils.ByteValueChacker(config_param_value[i]));//unsigned value of the byte
                }
                SettersAndGetters.setParamLanguage(languages);
                break;
            case CAIP_RC_CFG_PARAM_PPF:
                int decode_firstbyte_decoder_Device;
                int decode_secondbyte_decoder_Device;
                int decode_thirdbyte_decoder_Device;
                int decode_fourthbyte_decoder_Device;
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_PPF ");
                // Requires at least 4 value bytes. Bytes 0 and 1 feed the DMC decoders, and bytes
                // 2 and 3 feed the basic-feature decoders.
                decode_firstbyte_decoder_Device = AppUtils.ByteValueChacker(config_param_value[0]);
                decode_secondbyte_decoder_Device = AppUtils.ByteValueChacker(config_param_value[1]);
                decode_thirdbyte_decoder_Device = AppUtils.ByteValueChacker(config_param_value[2]);
                decode_fourthbyte_decoder_Device = AppUtils.ByteValueChacker(config_param_value[3]);
                initDmcPart1(decode_firstbyte_decoder_Device);
                initDmcPart2(decode_secondbyte_decoder_Device);
                initBasicFeatures1(decode_thirdbyte_decoder_Device);
                initBasicFeatures2(decode_fourthbyte_decoder_Device);
                break;

            case CAIP_RC_CFG_PARAM_PUBLIC_HS_VERSION:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_PUBLIC_HS_VERSION ");
                // Bytes 1 and 3 form "major.minor": {0, 2, 0, 5} gives "2.5". The text is saved
                // under "hsVersion" with apply, which writes asynchronously, and is also passed to
                // DeviceConfiguration.setDisplayNameFromPSKEY.
                if(config_param_value.length == 4){
                    String changedversion = String.valueOf(config_param_value[1])+"."+String.valueOf(config_param_value[3]);
                    SharedPreferences.Editor editor = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE).edit();
                    editor.putString("hsVersion", changedversion);
                    editor.apply();
                    DeviceConfiguration.setDisplayNameFromPSKEY(changedversion);
                }
                break;
            case CAIP_RC_CFG_PARAM_MIXING_ENABLED_OR_DISABLED:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_MIXING_ENABLED_OR_DISABLED ");
                //1 means on 0 means off
                if(config_param_value.length == 1){
                    if(config_param_value[0] == 1){
                        SettersAndGetters.setMixingEnabledAtHS(true);
                    } else{
                        SettersAndGetters.setMixingEnabledAtHS(false);
                    }
                }
                break;

            case CAIP_RC_CFG_PARAM_SW_VERSION_TYPE_NEW_SIZE:
                if (DEBUG) Log.d(TAG, "---> CAIP_RC_CFG_PARAM_SW_VERSION_TYPE_NEW_SIZE ");
                // Needs at least 10 bytes. Version is read from index 3, subversion from index 5,
                // and the revision from bytes 6 and 7 using the same hex round trip as the older
                // record.
                if (config_param_value_size >= 10) {

                        SettersAndGetters.setSwVersion(config_param_value[3]);
                        SettersAndGetters.setSwSubversion(config_param_value[5]);
                        byte[] revision = new byte[2];
                        revision[0] = config_param_value[6];
                        revision[1] = config_param_value[7];
                        int revisionInt = Integer.parseInt(AppUtils.byteArrayToHexString(revision),16);
                        SettersAndGetters.setSwRevision(revisionInt);

                    // The display-name overrides are tested in order. When several match, the last
                    // setDisplayName call wins.
                    if (SettersAndGetters.getDeviceSerial().startsWith("")
                            && (revisionInt==1003 || revisionInt==1002 || revisionInt==1004)){
                        SettersAndGetters.setDisplayName(SettersAndGetters.getApplicationResources().getString(R.string.packtalk3_name));
                    }
                    if (SettersAndGetters.getDeviceSerial().startsWith("") && (revisionInt==1003 || revisionInt==1002)) {
                        SettersAndGetters.setDisplayName(SettersAndGetters.getApplicationResources().getString(R.string.smartpack3_name));
                    }
                    if (SettersAndGetters.getDeviceSerial().startsWith("") && (revisionInt==1003 || revisionInt==1002)) {
                        SettersAndGetters.setDisplayName("SmartH v1.0");
                    }

                    // The same device-specific checks as the older version record run here, but
                    // this record sends no service registration.
                    if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK){
                        AppUtils.isPacktalk20Version();
                        AppUtils.isPacktalkVersion7_2_10();
                        AppUtils.isPacktalkVersion7_2_12();
                        AppUtils.isPacktalkVersion7_2_23();
                        AppUtils.isPacktalk2_5Version();
                        DeviceConfiguration.getPacktalkDeviceDiplayName();
                    }
                    if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK){
                        AppUtils.isSmartpackVersion7_2_11();
                        AppUtils.isSmartpackVersion7_2_12();
                        AppUtils.isSmartpackVersion7_2_23();
                        AppUtils.isSmartpack2_5Version();
                        DeviceConfiguration.getSmartpackDeviceDiplayName();
                    }
                } else {
                    if (DEBUG) Log.d(TAG, "---> Invalid config_param_value_size");
                }
                break;

            default:
                if (DEBUG) Log.d(TAG, "---> setSingleSettingFromReceivedPacketGetAll - unknown config_param_type");
                break;
        }

        // The consumed size is the 2 header bytes plus the declared value size, whether or not the
        // value was accepted, so the next record starts right after this one.
        return CAIP_RC_CONFIG_PARAM_SIZE + config_param_value_size;
    }

    /**
     * Bit layout: bit 7 full unicast, bits 6–4 talker count, bit 3 bridge, bits 2–0 version.
     * Example: 0xB9 (1011 1001) gives unicast 1, talkers 3, bridge 1, version 1.
     */
    private static void initDmcPart1(int value) {
        // call PPFModel to handle this
        int decode_DMC_Part_1 = value;
        //unicast configured is 1 bit
        int isFullUnicastFunctionality = decode_DMC_Part_1 >> 7;
        PPFModel.getInstance().setIsFullUnicastFunctionality(isFullUnicastFunctionality & 0x01);
        //number of talkera is 3 bits
        int number_talker = decode_DMC_Part_1 >> 4;
        PPFModel.getInstance().setNumber_talker(number_talker & 0x07);
        //bridge is 1 bit
        int bridge = decode_DMC_Part_1 >> 3;
        PPFModel.getInstance().setBridge(bridge & 0x01);
        //Version is 3 bits
        int version = decode_DMC_Part_1 >> 0;
        PPFModel.getInstance().setVersion(version & 0x07);
    }

    /**
     * Bits 7–4 hold the unit count and bits 3–1 the MPR count; bit 0 is not read. Example: 0x5A
     * (0101 1010) gives 5 units and MPR 5.
     */
    private static void initDmcPart2(int value) {
        // call PPFModel to handle this
        //number of units is 4 bits
        int decode_DMC_Part_2 = value;
        int number_units = decode_DMC_Part_2 >> 4;
        PPFModel.getInstance().setNumber_units(number_units & 0x0F);
        //number_mpr is 3 bits
        int number_mpr = decode_DMC_Part_2 >> 1;
        PPFModel.getInstance().setNumber_mpr(number_mpr & 0x07);
    }

    /**
     * One flag per bit, from bit 7 down to bit 0: FM radio, FM sharing, voice menu, rider A,
     * riders B/C, music sharing, gateway, conference call. Example: 0x81 turns on only FM radio
     * and conference call.
     */
    private static void initBasicFeatures1(int value) {
        // call PPFModel to handle this
        int decode_ba_Part_1 = value;
        //FM_radio_active is 1 bit
        int FM_radio_active = decode_ba_Part_1 >> 7;
        PPFModel.getInstance().setFM_radio_active(FM_radio_active & 0x01);
        //FM_sharing_active is 1 bit
        int FM_sharing_active = decode_ba_Part_1 >> 6;
        PPFModel.getInstance().setFM_sharing_active(FM_sharing_active & 0x01);
        //voice menu is 1 bit
        int voice_menu = decode_ba_Part_1 >> 5;
        PPFModel.getInstance().setVoice_menu_active(voice_menu & 0x01);
        //Rider A is 1 bit
        int riderA = decode_ba_Part_1 >> 4;
        PPFModel.getInstance().setRider_A_active(riderA & 0x01);
        //Riders B_C is 1 bit
        int ridersBandCactive = decode_ba_Part_1 >> 3;
        PPFModel.getInstance().setRiders_B_C_active(ridersBandCactive & 0x01);
        //music sharing is 1 bit
        int musicSharingActive = decode_ba_Part_1 >> 2;
        PPFModel.getInstance().setMusic_sharing_active(musicSharingActive & 0x01);
        //cardo gateway is 1 bit
        int cardoGatewayActive = decode_ba_Part_1 >> 1;
        PPFModel.getInstance().setCardo_gateway_active(cardoGatewayActive & 0x01);
        //conference call is 1 bit
        int ic_conference_callActive = decode_ba_Part_1 >> 0;
        PPFModel.getInstance().setIc_conference_call_active(ic_conference_callActive & 0x01);
    }

    /**
     * Only bit 7 is read, as the intercom CTL flag; 0x80 turns it on.
     */
    private static void initBasicFeatures2(int value) {
        // call PPFModel to handle this
        int decode_ba_Part_2 = value;
        //CTL Is 1 bit
        int IC_CTL_active = decode_ba_Part_2 >> 7;
        PPFModel.getInstance().setIc_CTL_active(IC_CTL_active & 0x01);
    }

    private static void packetReceivedServiceUpdateHandler(byte[] packet_body, int payload_length) {
        if (DEBUG) Log.d(TAG, "packetReceivedServiceUpdateHandler");
        // The body is [service id, size, data]. The copy requires 2 + size bytes, so a truncated
        // body throws instead of being dispatched.
        byte serviceId = packet_body[0];
        byte serviceSize = packet_body[1];
        byte[] serviceData = new byte[serviceSize];
        System.arraycopy(packet_body, 2, serviceData, 0/*dest index*/, serviceSize/*length*/);

        // Each service id maps to a parser and a message code. Ids 0–2 post 0, 2 and 3. Id 3
        // (disconnect) posts nothing. Ids 4–8 post 4–8. Ids 18, 19 and 20 post 9, 10 and 11. Ids
        // 16 and 17 are only logged.
        switch (serviceId) {
            case 0:
                if (DEBUG) Log.d(TAG, "---> SERVICE_STATE_ID");
                stateServiceUpdateReceived(serviceData, serviceSize);
                mHandler.obtainMessage(0).sendToTarget();
                break;
            case 1:
                if (DEBUG) Log.d(TAG, "---> SERVICE_BATTERY_ID");
                battreyServiceUpdateReceived(serviceData, serviceSize);
                mHandler.obtainMessage(2).sendToTarget();
                break;
            case 2:
                if (DEBUG) Log.d(TAG, "---> SERVICE_CONNECTIVITY_ID");
                connectivityServiceUpdateReceived(serviceData, serviceSize);
                mHandler.obtainMessage(3).sendToTarget();
                break;
            case 3:
                if (DEBUG) Log.d(TAG, "---> SERVICE_DISCONNECT_ID");
                disconnectServiceUpdateReceived(serviceData, serviceSize);
                break;
            case 4:
                if (DEBUG) Log.d(TAG, "---> SERVICE_GROUPING_ID");
                groupingServiceUpdateReceived(serviceData, serviceSize);
                mHandler.obtainMessage(4).sendToTarget();
                break;
            case 5:
                if (DEBUG) Log.d(TAG, "---> SERVICE_GROUPING_ID_V2");

                // While the grouping window is active, a grouping-v2 update is not parsed. For
                // DEVICE_CONNECTED_SMARTPACK, DEVICE_CONNECTED_SMARTH, or
                // DEVICE_CONNECTED_PACKTALK with getIsPacktalk20() true, it closes the window,
                // starts the progress dialog and later asks for the header. For other types the
                // update is dropped.
                if(SettersAndGetters.getIsGroupingWindowActive()){
                    if( (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK)
                            || (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIsPacktalk20())
                            || (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH) ) {
                        SettersAndGetters.setGroupingWindowActive(false);
                        // Reuses the fragment tagged "task_active_group" if the fragment manager
                        // has one, otherwise adds a new one under that tag.
                        SaveSettingProgressDialogFragment task = (SaveSettingProgressDialogFragment) MainActivity.fm.findFragmentByTag("task_active_group");

                        if (task == null) {
                            task = new SaveSettingProgressDialogFragment();
                            MainActivity.fm.beginTransaction().add(task, "task_active_group").commit();
                        }
                        try {
                            // Blocks the thread running this parser for 300 ms before
                            // task.start().
                            Thread.sleep(300, 0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        task.start();
                        // new Handler() binds to the calling thread's Looper, which that thread
                        // must have. The header request runs 4000 ms later and produces a fresh
                        // GROUPING_2_COMMAND_SET_HEADER exchange.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Packetier.packetCreatorGetHeader();
                            }
                        }, 4000);
                    }
                }else {

                    // Outside the grouping window, the update is parsed and message 5
                    // (HS_GROUPING_V2_CHANGE) is posted.
                    groupingVersion2ServiceUpdateReceived(serviceData, serviceSize);
                    mHandler.obtainMessage(5).sendToTarget();
                }
                break;
            case 6:
                if (DEBUG) Log.d(TAG, "---> SERVICE_UPDATE");
                updateServiceUpdateReceived(serviceData, serviceSize);
                mHandler.obtainMessage(6).sendToTarget();
                break;
            case 7:
                if (DEBUG) Log.d(TAG, "---> SERVICE_UNICAST_ID");
                unicastServiceUpdateReceived(serviceData, serviceSize);
                mHandler.obtainMessage(7).sendToTarget();
                break;
            case 8:
                if (DEBUG) Log.d(TAG, "---> SERVICE_BRIDGE_ID");
                bridgeServiceUpdateReceived(serviceData, serviceSize);
                mHandler.obtainMessage(8).sendToTarget();
                break;
            case 16:
                if (DEBUG) Log.d(TAG, "---> SERVICE_LOG_ID");
                break;
            case 17:
                if (DEBUG) Log.d(TAG, "---> SERVICE_TESTER_ID");
                break;
            case 18:
                if (DEBUG) Log.d(TAG, "---> SERVICE_FM_SHARING_ID");
                fmSharingServiceUpdateReceived(serviceData, serviceSize);
                mHandler.obtainMessage(9).sendToTarget();
                break;
            case 19:
                if (DEBUG) Log.d(TAG, "---> SERVICE_HISTORY_ID");
                historyTrackingServiceUpdateRecieved(serviceData,serviceSize);
                mHandler.obtainMessage(10).sendToTarget();
                break;
            case 20:
                if (DEBUG) Log.d(TAG, "---> SERVICE_PSKEY_ID");
                pskeyServiceUpdateRecieved(serviceData,serviceSize);
                mHandler.obtainMessage(11).sendToTarget();
                break;
            default:
                if (DEBUG) Log.d(TAG, "---> Unknown Service");
                break;
        }
    }
    /**
     * The body is [update id, length, data]. Id 0 is topology, 1 is messages and 2 is a print
     * message; other ids are only logged.
     */
    private static void updateServiceUpdateReceived(byte[] packet_body, int payload_length) {
        if (DEBUG) Log.d(TAG, "groupingVersion2ServiceUpdateReceived " + Arrays.toString(packet_body));

        byte updateId = packet_body[0];
        byte updateLenght = packet_body[1];
        byte[] updateData = new byte[updateLenght];
        System.arraycopy(packet_body, 2, updateData, 0/*dest index*/, updateLenght/*length*/);

        switch (updateId) {
            case 0:
                if (DEBUG) Log.d(TAG, "---> UPDATE_PACKET_TOPOLOGY");
                SetTopologyUpdateService(updateData, updateLenght);
                break;
            case 1:
                if (DEBUG) Log.d(TAG, "---> UPDDATE_PACKET_MESSAGES");
                SetMessageUpdateService(updateData, updateLenght);
                break;
            case 2:
                if (DEBUG) Log.d(TAG, "---> UPDATE_PACKET_PRINT_MESSAGE");
                SetPrintMessageUpdateService(updateData, updateLenght);
                break;
            default:
                if (DEBUG) Log.d(TAG, "---> Unknown Service");
                break;
        }
    }
    /**
     * Needs at least 5 bytes: direction, two remote address bytes, two grouping address bytes,
     * then text. An 8-byte update carries 3 text bytes. The text is decoded with the platform
     * default charset, logged, and not stored.
     */
    private static void SetPrintMessageUpdateService(byte[] updateData, int updateLenght) {

        if (DEBUG) Log.d(TAG, "SetPrintMessageUpdateService " + Arrays.toString(updateData));

        if (updateLenght >= 5) {
            int direction = AppUtils.ByteValueChacker(updateData[0]);
            int remote_address1 = AppUtils.ByteValueChacker(updateData[1]);
            int remote_address2 = AppUtils.ByteValueChacker(updateData[2]);
            int device_grouping_address1 = AppUtils.ByteValueChacker(updateData[3]);
            int device_grouping_address2 = AppUtils.ByteValueChacker(updateData[4]);
            int print_message_length  = updateLenght-5;
            byte print_message [] = new byte[print_message_length];
            if(print_message_length > 0 ) {
                for (int i = 0; i < print_message_length; ++i) {
                    print_message[i] = updateData[5 + i];
                }
            }
            String s = new String(print_message);
            Log.d("String to print", s);
            ArrayList<Integer> remoteArrayList = getMemberIdListBytesToIntegers(remote_address1, remote_address2);
            if(remoteArrayList.get(0) == MAX_MEMBER_ID){
                remoteArrayList.size();
            }

        } else {
            if(DEBUG) Log.d(TAG, "---> Invalid serviceSize");
        }
    }
    /**
     * The first byte must be a confirmation number of 0 or 1 and the second a message number from
     * 1 to 4; other values are logged and not stored. The variables list is replaced only when
     * bytes follow those two.
     */
    private static void SetMessageUpdateService(byte[] updateData, int updateLenght) {
        if (DEBUG) Log.d(TAG, "SetMessageUpdateService " + Arrays.toString(updateData));

        if (updateLenght >= 2) {
            int confirmation_number = AppUtils.ByteValueChacker(updateData[0]);
            int message_number = AppUtils.ByteValueChacker(updateData[1]);
            ArrayList<Integer> messageVaribalesList = new ArrayList<>();
            if(updateLenght > 2 ) {
                for (int i = 0; i < updateLenght - 2; i++) {
                    messageVaribalesList.add(AppUtils.ByteValueChacker(updateData[2 + i]));
                }
                ServiceStructures.setMessageVaribalesList(messageVaribalesList);
            }

            if ((confirmation_number == 0) || (confirmation_number == 1)){
                ServiceStructures.setMessageUpdateConfirmationNumber(confirmation_number);
            } else{if(DEBUG) Log.d(TAG, "---> unknown confirmation number");}
            if ((message_number >= 1) && (message_number <= 4)){
                ServiceStructures.setMessageUpdateMessageNumber(message_number);
            } else{ if(DEBUG) Log.d(TAG, "---> unknown message number");}

        } else {
            if(DEBUG) Log.d(TAG, "---> Invalid serviceSize");
        }
    }
    /**
     * Requires exactly 3 bytes. riders_live_b is passed as the high byte, so a = 0x05 and b = 0x00
     * give 0x0005, which marks riders 0 and 2 as in range. A DMC version other than 0 or 1 is
     * stored as -1.
     */
    private static void SetTopologyUpdateService(byte[] updateData, int updateLenght) {

        if (DEBUG) Log.d(TAG, "SetTopologyUpdateService " + Arrays.toString(updateData));

        if (updateLenght == 3) {
            int riders_live_a = AppUtils.ByteValueChacker(updateData[0]);
            int riders_live_b = AppUtils.ByteValueChacker(updateData[1]);
            int dmc_version = AppUtils.ByteValueChacker(updateData[2]);

            // riders in range
            ArrayList<Integer> ridersArrayList = getMemberIdListBytesToIntegers(riders_live_b, riders_live_a);
            if (DEBUG)
                Log.d(TAG, "---> riders - Riders in range are set");
            ServiceStructures.setRidersMemberIdInRangeList(ridersArrayList);

            // dmc
            dmc_version = (dmc_version == 0) || (dmc_version == 1) ? dmc_version : -1;
            ServiceStructures.setDMCVersion(dmc_version);

        } else {
            if(DEBUG) Log.d(TAG, "---> Invalid serviceSize");
        }
    }
    /**
     * Reads [status id, length, status] and needs at least 3 bytes. A status of 0 or 1 sets the
     * acknowledgement flag and then the status; other values are only logged.
     */
    private static void fmSharingServiceUpdateReceived(byte[] updateData, int updateLenght) {
        if (DEBUG) Log.d(TAG, "bridgeServiceUpdateReceived");

        byte status_id = updateData[0];
        byte status_datalength = updateData[1];
        byte busy_status = updateData[2];
        if ((busy_status == 0) || (busy_status == 1)) {
            ServiceStructures.setFmSharingAcknowledgeReceivedFromHS(true);
            ServiceStructures.setFmSharingStatus(busy_status);
        }
        else {
            if (DEBUG) Log.d(TAG, "---> unknown Status ID");
        }
    }
    /**
     * Same three-byte layout and acceptance rule as FM sharing, applied to the bridge
     * acknowledgement and status.
     */
    private static void bridgeServiceUpdateReceived(byte[] updateData, int updateLenght) {
        if (DEBUG) Log.d(TAG, "bridgeServiceUpdateReceived");

        byte status_id = updateData[0];
        byte status_datalength = updateData[1];
        byte busy_status = updateData[2];
        if ((busy_status == 0) || (busy_status == 1)) {
            ServiceStructures.setBridgeAcknowledgeReceivedFromHS(true);
            ServiceStructures.setBridgeStatus(busy_status);
        }
        else {
            if (DEBUG) Log.d(TAG, "---> unknown Status ID");
        }
    }
    /**
     * Needs at least 10 bytes: status id, length, status, two unicast mask bytes, tries,
     * generation, configuration, two legacy mask bytes. Each mask pair is decoded to a single
     * rider, or to -1 when the mask holds no rider or several riders.
     */
    private static void unicastServiceUpdateReceived(byte[] updateData, int updateLenght) {
        if (DEBUG) Log.d(TAG, "unicastServiceUpdateReceived");
        byte status_id = updateData[0];
        byte status_datalength = updateData[1];
        byte busy_status = updateData[2];
        int unicast_address1 = AppUtils.ByteValueChacker(updateData[3]);
        int unicast_address2 = AppUtils.ByteValueChacker(updateData[4]);
        byte unicast_number_tries = updateData[5];
        byte unicast_pair_generation = updateData[6];
        byte unicast_configuration = updateData[7];
        int legacy_address1 = AppUtils.ByteValueChacker(updateData[8]);
        int legacy_address2 = AppUtils.ByteValueChacker(updateData[9]);

        int unicast_configured = -1;
        ArrayList<Integer> unicastArrayRider = getMemberIdListBytesToIntegers(unicast_address1, unicast_address2);
        if (unicastArrayRider.size() == 1) {
            unicast_configured = unicastArrayRider.get(0);
        } else if (unicastArrayRider.size() > 1) {
            if (DEBUG) Log.d(TAG, "---> Bug -> HS sent Multicast and not Unicast - meaning more than 1 rider");
        } else {
            if (DEBUG)
                Log.d(TAG, "---> There is no unicast rider set");
        }

        int legacy_rider = -1;
        ArrayList<Integer> legacyArrayRider = getMemberIdListBytesToIntegers(legacy_address1, legacy_address2);
        if (legacyArrayRider.size() == 1) {
            legacy_rider = legacyArrayRider.get(0);
        } else if (legacyArrayRider.size() > 1) {
            if (DEBUG)
                Log.d(TAG, "---> Bug -> HS sent Multicast and not Unicast - meaning more than 1 rider");
        } else {
            if (DEBUG)
                Log.d(TAG, "---> There is no unicast rider set");
        }

        // Status 0 stores the status and acknowledgement. If a temporary rider exists, it is
        // cleared; otherwise the current unicast rider is set again to its own value.
        switch (busy_status) {
            case 0: // not active
                Glog.log("SERVICE_UNICAST_STATUS_NOT_ACTIVE");
                ServiceStructures.setUnicastStatus(busy_status);
                ServiceStructures.setUnicastAcknowledgeReceivedFromHS(true);
                if(MyModel.getInstance().getUnicastRider() != null && MyModel.getInstance().getTempUnicastRider() != null) {
                    MyModel.getInstance().setTempUnicastRider(null);
                }else if(MyModel.getInstance().getUnicastRider() != null && MyModel.getInstance().getTempUnicastRider() == null) {
                    MyModel.getInstance().setUnicastRider(MyModel.getInstance().getUnicastRider());
                }else if(MyModel.getInstance().getUnicastRider() == null && MyModel.getInstance().getTempUnicastRider() == null) {
                    MyModel.getInstance().setUnicastRider(MyModel.getInstance().getUnicastRider());
                }else if(MyModel.getInstance().getUnicastRider() == null && MyModel.getInstance().getTempUnicastRider() != null) {
                    MyModel.getInstance().setTempUnicastRider(null);
                }
                break;
            case 1: // active
                Glog.log("SERVICE_UNICAST_STATUS_ACTIVE");
                // Needs at least one known rider. If the two ids differ, the legacy path gets the
                // configured id and unicast masks. If they are equal, the configured path gets
                // them with the legacy masks. Example: unicast 3 with legacy 3 takes the
                // configured path, and unicast 3 with legacy -1 takes the legacy path.
                if ((legacy_rider != -1) || (unicast_configured != -1)) {

                    if (legacy_rider != unicast_configured) {

                        receivedUnicastCallFromMyLegacyA(unicast_configured, unicast_address1, unicast_address2, busy_status);
                    } else {
                        receivedUnicastCallFromMyConfiguredUnicast(legacy_rider, legacy_address1, legacy_address2, busy_status);
                    }
                    // The stored id can be -1 when only the legacy mask held a rider.
                    ServiceStructures.setUnicastMemberIDFromUnicastPacket(unicast_configured);
                }
                break;

            default:
                if (DEBUG) Log.d(TAG, "---> unknown Status ID");
        }
    }

    /**
     * For an admin or member group, the rider is saved through saveUnicastObjectFromGroupObject or
     * saveUnicastObjectFromMemberGroupObject, which fill in addresses and persist the group. For
     * other grouping types it is stored directly, and only ids 0 to 14 are accepted.
     */
    private static void receivedUnicastCallFromMyConfiguredUnicast(int rider, int unicastAddress1, int unicastAddress2, int busyStatus){
        UnicastRider singleRider = new UnicastRider();
        singleRider.setRiderUnicastMemberId(rider);
        singleRider.setMemberIdMaskPart1(unicastAddress1);
        singleRider.setMemberIdMaskPart2(unicastAddress2);
        switch (MyModel.getInstance().getGrouping2Type()){
            case 0: // admin
                ServiceStructures.setUnicastStatus(busyStatus);
                ServiceStructures.setUnicastAcknowledgeReceivedFromHS(true);
                saveUnicastObjectFromGroupObject(singleRider,MyModel.getInstance().getGroupObject());
                break;
            case 1: // member
                ServiceStructures.setUnicastStatus(busyStatus);
                ServiceStructures.setUnicastAcknowledgeReceivedFromHS(true);
                saveUnicastObjectFromMemberGroupObject(singleRider,MyModel.getInstance().getMemberGroupObject());
                break;
            default:
                if(singleRider.getRiderUnicastMemberId() == 15 || singleRider.getRiderUnicastMemberId() < 0 || singleRider.getRiderUnicastMemberId() > 14 ){
                    return;
                }
                ServiceStructures.setUnicastStatus(busyStatus);
                ServiceStructures.setUnicastAcknowledgeReceivedFromHS(true);
                MyModel.getInstance().setUnicastRider(singleRider);
                break;
        }
    }
    /**
     * The rider is kept as the temporary unicast rider only when its id is in the active group's
     * rider list and lies between 0 and 14. Its address and group details are filled from the
     * group first. For other grouping types nothing is stored.
     */
    private static void receivedUnicastCallFromMyLegacyA(int rider, int unicastAddress1, int unicastAddress2, int busyStatus){
        UnicastRider singleRider = new UnicastRider();
        singleRider.setRiderUnicastMemberId(rider);
        singleRider.setMemberIdMaskPart1(unicastAddress1);
        singleRider.setMemberIdMaskPart2(unicastAddress2);
        switch (MyModel.getInstance().getGrouping2Type()){
            case 0: // admin
                GroupObject currentAdminGroup = MyModel.getInstance().getGroupObject();
                if(currentAdminGroup.getRidersMemberIdList().contains(rider)){
                    if(singleRider.getRiderUnicastMemberId() != 15 && singleRider.getRiderUnicastMemberId() >= 0 && singleRider.getRiderUnicastMemberId() <= 14 ){
                        updateUnicastRiderFromGroupObject(singleRider, currentAdminGroup);
                        ServiceStructures.setUnicastStatus(busyStatus);
                        ServiceStructures.setUnicastAcknowledgeReceivedFromHS(true);
                        MyModel.getInstance().setTempUnicastRider(singleRider);
                    }
                }else{
                    if (DEBUG) Log.d(TAG, "---> Bug -> HS sent memberID which is not part of the current active group");
                }
                break;
            case 1: // member
                MemberGroupObject currentMemberGroup = MyModel.getInstance().getMemberGroupObject();
                if(currentMemberGroup.getRidersMemberIdList().contains(rider)){
                    if(singleRider.getRiderUnicastMemberId() != 15 && singleRider.getRiderUnicastMemberId() >= 0 && singleRider.getRiderUnicastMemberId() <= 14 ){
                        updateUnicastRiderFromMemberGroupObject(singleRider, currentMemberGroup);
                        ServiceStructures.setUnicastStatus(busyStatus);
                        ServiceStructures.setUnicastAcknowledgeReceivedFromHS(true);
                        MyModel.getInstance().setTempUnicastRider(singleRider);
                    }
                }else{
                    if (DEBUG) Log.d(TAG, "---> Bug -> HS sent memberID which is not part of the current active group");
                }
                break;
        }
    }
    /**
     * Joins the two bytes as a 16-bit mask with b1 as the high byte. (2 << 15) - 1 is 65535, so
     * 0xFF/0xFF returns [15] for every rider. Otherwise bits 0 to 14 become ids: 0x00/0x05 gives
     * [0, 2], and bit 15 alone gives an empty list.
     */
    private static ArrayList<Integer> getMemberIdListBytesToIntegers(int b1, int b2) {
        int ridersMemberIdInt = b1<<8 | b2;
        ArrayList<Integer> ridersArrayList = new ArrayList<Integer>();
        if(ridersMemberIdInt == (2<<MAX_MEMBER_ID)-1) {
            ridersArrayList.add(MAX_MEMBER_ID);// all bits set - every rider
        }else {
            for (int i = 0; i < MAX_MEMBER_ID; i++) {
                if (BigInteger.valueOf(ridersMemberIdInt).testBit(i)) {
                    Glog.log("Topology update" , BigInteger.valueOf(ridersMemberIdInt).toString());
                    ridersArrayList.add(i);
                }
            }
        }
        return ridersArrayList;
    }

    private static void getSomething(ArrayList<Integer> posNums){
        BigInteger posMask = BigInteger.valueOf(0);
        for (int i = 0; i < posNums.size(); i++) {
           posMask.flipBit(posNums.get(i));
        }

    }
    /**
     * Joins three bytes as capA << 16 | capB << 8 | capC, and all fields come from capB and capC.
     * Example: capB 0x25 and capC 0x2E give max members 14, DMC version 2, bridge disable 1,
     * unicast disable 0, max MPR 1 and max talkers 1.
     */
    private static RiderCapabilities getMemberCapabilitiesBytesToIntegers(int capA, int capB, int capC){
        int value = capA << 16 | capB << 8 | capC;
        RiderCapabilities riderCap = new RiderCapabilities();
        riderCap.setMaxGroupMembers((value >> 0) & 0b1111);
        riderCap.setDmcVersion((value >> 4) & 0b1111);
        riderCap.setIsBridgeDisable((value >> 8) & 0b1);
        riderCap.setIsUnicastDisable((value >> 9) & 0b1);
        riderCap.setMax_mpr((value >> 10) & 0b111);
        riderCap.setMaxTalkerSimultaneously((value >> 13) & 0b111);
        return riderCap;
    }
    /**
     * The body is [state, previous state, modules...], and each module is [id, length, data]. For
     * {s, p, 5, 1, 1, 6, 1, 0} the loop handles an AUX module and an MS module, advancing 3 bytes
     * each.
     */
    private static void stateServiceUpdateReceived(byte[] updateData, int updateLenght) {
        if (DEBUG) Log.d(TAG, "stateServiceUpdateReceived");
        ServiceStructures.setStateHSState(updateData[0]);
        ServiceStructures.setStateHSStatePrev(updateData[1]);

        int stateDataLength = updateLenght-2;
        byte[] stateData = new byte[stateDataLength];
        System.arraycopy(updateData, 2, stateData,0 , stateDataLength);
        byte[] moduleData;
        for (int i = 0; i < stateDataLength ;){
            moduleData = new byte[stateDataLength-i];
            System.arraycopy(stateData, i, moduleData, 0, stateDataLength-i);
            // The module handler returns 2 + its length, so a module's length byte must cover its
            // data exactly, or every later module is read at the wrong offset.
            i += stateModuleHandler(moduleData, stateDataLength-i);
        }
    }
    private static void battreyServiceUpdateReceived(byte[] updateData, int updateLength) {
        if (DEBUG) Log.d(TAG, "battreyServiceUpdateReceived");
        // Only the first byte is stored as the battery state.
        ServiceStructures.setBattaryState(updateData[0]);
    }
    private static void connectivityServiceUpdateReceived(byte[] updateData, int updateLength) {
        if (DEBUG) Log.d(TAG, "connectivityServiceUpdateReceived");
        // Runs before parsing, so the connect dialogs are finished even when the module id is
        // unknown.
        AppUtils.finishAllConnectDialogsTrue();
        int j = 0;
        byte module_id = updateData[0];
        byte status = updateData[1];
        byte index_id = updateData[2];
        byte priority_id = updateData[3];
        byte[] bdaddressByte = new byte[7];
        int i = 4;
        // Copies bytes 4 through 10 into the 7-byte address buffer, so the update needs at least
        // 11 bytes. The friendly name is every byte from index 11 to the end.
        for (i = 4; i <=10; i++ ){
            bdaddressByte[j] = updateData[i];
            j++;
        }
        // Upper-cased with Locale.ENGLISH so the hex letters stay ASCII in every locale;
        // BluetoothAdapter.getRemoteDevice accepts only upper-case addresses and throws
        // IllegalArgumentException otherwise.
        String newBTaddress = AppUtils.byteArrayToBdadress(bdaddressByte).toUpperCase(Locale.ENGLISH);
        byte[] friendlyName = new byte[updateLength-11];
        int k = 0 ;
        for (i = 11; i < updateLength; i++){
            friendlyName[k] = updateData[i];
            k++;
        }
        if (DEBUG) Log.d(TAG, "---> FRIENDLY NAME " + Arrays.toString(friendlyName));
        switch (module_id){
            case 1:
                if (DEBUG) Log.d(TAG, "---> SERVICE_CONNECTIVITY_MODULE_ID_HFP");
                ServiceStructures.setConnectivityHfpType(index_id, status);
                ServiceStructures.setConnectivityHfpPriority(priority_id);
                ServiceStructures.setConnectivityHfpBdaddr(index_id, newBTaddress);
                // The name is taken from the adapter's record of the remote device and stored only
                // when it is not null.
                if(SettersAndGetters.getBluetoothAdapter().getRemoteDevice(newBTaddress).getName()!=null) {
                    ServiceStructures.setConnectivityHfpFriendlyName(index_id,SettersAndGetters.getBluetoothAdapter().getRemoteDevice(newBTaddress).getName());
                }
                break;
            case 3:
                // For module 3, status 1 stores an intercom connection with its name from the
                // adapter. Any other status stores a one-to-one connection with its name from the
                // packet bytes, then answers with an O2O request for that index.
                if (status == 1) {
                    if (DEBUG) Log.d(TAG, "---> SERVICE_CONNECTIVITY_MODULE_ID_IC");
                    ServiceStructures.setConnectivityIcBdaddr(index_id, AppUtils.byteArrayToBdadress(bdaddressByte));
                    if(SettersAndGetters.getBluetoothAdapter().getRemoteDevice(newBTaddress).getName()!=null) {
                        ServiceStructures.setConnectivityIcFriendlyName(index_id,SettersAndGetters.getBluetoothAdapter().getRemoteDevice(newBTaddress).getName());
                    }else{
                        if (DEBUG) Log.d(TAG, "---> get name IC index - "+ index_id + " NULL" );
                    }
                } else {
                    if (DEBUG) Log.d(TAG, "---> SERVICE_CONNECTIVITY_MODULE_ID_O2O ");
                    ServiceStructures.setConnectivityO2oBdaddr(index_id, AppUtils.byteArrayToBdadress(bdaddressByte));
                    ServiceStructures.setConnectivityO2oFriendlyName(index_id, AppUtils.byteArrayToFriendlyNameO2O(friendlyName) );

                    packetCreatorO2oRequest(index_id);
                }
                break;
            default:
                if (DEBUG) Log.d(TAG, "---> unknown Module ID");
                break;
        }
    }

    private static void disconnectServiceUpdateReceived(byte[] updateData, int updateLength) {
        if (DEBUG) Log.d(TAG, "connectivityServiceUpdateReceived");
        // Only the first byte is stored as the disconnect reason.
        ServiceStructures.setDisconnectReason(updateData[0]);

    }

    private static void groupingVersion2ServiceUpdateReceived(byte[] updateData, int updateLenght) {

        if (DEBUG) Log.d(TAG, "groupingVersion2ServiceUpdateReceived " + Arrays.toString(updateData));

        // The body is [command, length, data]. Commands 1–4 are the GROUPING_2_COMMAND_* codes,
        // and 5 is a rider name update; the copy needs 2 + length bytes.
        byte updateId = updateData[0];
        byte updateLenght1 = updateData[1];
        byte[] updateData2 = new byte[updateLenght1];
        System.arraycopy(updateData, 2, updateData2, 0/*dest index*/, updateLenght1/*length*/);

        switch (updateId) {
            case GROUPING_2_COMMAND_GET_HEADER:
                if (DEBUG) Log.d(TAG, "---> GROUPING_2_GET_HEADER");
                GetHeaderGroupingVersion2(updateData2, updateLenght1);
                break;
            case GROUPING_2_COMMAND_SET_HEADER:
                if (DEBUG) Log.d(TAG, "---> GROUPING_2_SET_HEADER");
                SetHeaderGroupingVersion2(updateData2, updateLenght1);
                break;
            case GROUPING_2_COMMAND_SET_RIDER:
                if (DEBUG) Log.d(TAG, "---> GROUPING_2_SET_RIDER");
                SetRiderGroupingVersion2(updateData2, updateLenght1);
                break;
            case GROUPING_2_COMMAND_GET_RIDER:
                if (DEBUG) Log.d(TAG, "---> GROUPING_2_GET_RIDER");
                GetRiderGroupingVersion2(updateData2, updateLenght1);
                break;
            case 5:
                if (DEBUG) Log.d(TAG, "---> GROUPING_2_SET_RIDER_NAME_UPDATE");
                SetRiderNameUpdateGroupingVersion2(updateData2, updateLenght1);

                break;
            default:
                if (DEBUG) Log.d(TAG, "---> Unknown Service");
                break;
        }
    }
    private static void SetRiderNameUpdateGroupingVersion2(byte[] updateData, int updateLenght) {

        if (DEBUG) Log.d(TAG, "SetRiderNameUpdateGroupingVersion2 " + Arrays.toString(updateData));

        // Needs more than 10 bytes: three address bytes, mask A, mask B, rider id, three
        // capability bytes, name length, then the name. The name must fit in the remaining bytes.
        if (updateLenght > 10) {
            // The address bytes are reversed into {byte 2, byte 1, byte 0} before formatting.
            byte[] riderAddress = {updateData[2],updateData[1],updateData[0]};
            String riderBDAdderess = AppUtils.byteArrayToGroupingBdadress(riderAddress).toUpperCase(Locale.ENGLISH);
            int mask_a = AppUtils.ByteValueChacker(updateData[3]);
            int mask_b = AppUtils.ByteValueChacker(updateData[4]);

            if (!isValidValues(mask_a, mask_b)) {
                if (DEBUG) Log.d(TAG, "---> NO GROUP IN HEADSET");
                return;
            }
            // Integer.toHexString gives lower-case text with no padding, so masks 0x0A and 0x3F
            // become "a" and "3f", and the group name is "a3f".
            String maskA = Integer.toHexString(mask_a);
            String maskB = Integer.toHexString(mask_b);
            String groupName = maskA + maskB;
            if(DEBUG) Log.d(TAG, "---> mask - " + groupName);

            byte riderID = updateData[5];
            int cap_a = AppUtils.ByteValueChacker(updateData[6]);
            int cap_b = AppUtils.ByteValueChacker(updateData[7]);
            int cap_c = AppUtils.ByteValueChacker(updateData[8]);
            RiderCapabilities riderCapabilities = getMemberCapabilitiesBytesToIntegers(cap_a,cap_b,cap_c);
            byte nameLength= updateData[9];

            byte[] riderNameByteList = new byte[nameLength];
            for(int i=0;i<nameLength;i++){
                riderNameByteList[i] = updateData[10+i];
            }
            String memberName = new String(riderNameByteList);
            Log.d("member Name string",memberName);
            Glog.log("SetRiderNameUpdateGroupingVersion2 - riderID ", (int)riderID  );
            GroupObject.GroupMemberObject singleRider = new GroupObject.GroupMemberObject();
            singleRider.setMemberBdAdress(riderBDAdderess);
            singleRider.setMemberBdAdressOrgin(AppUtils.byteArrayToBdadress(riderAddress).toUpperCase(Locale.ENGLISH));
            singleRider.setMember_id((int)riderID);
            singleRider.setCapabilities_a(cap_a);
            singleRider.setCapabilities_b(cap_b);
            singleRider.setCapabilities_c(cap_c);
            singleRider.setRiderCapabilities(riderCapabilities);
            singleRider.setMemberNameLength(nameLength);
            singleRider.setMemberName(memberName);
            Glog.log("SetRiderNameUpdateGroupingVersion2 memberId ", (int)riderID, " cap a, cap b, cap c", updateData[6],updateData[7],updateData[8]);
            int grouping2Type = MyModel.getInstance().getGrouping2Type();
            switch (grouping2Type){
                case 0: // admin
                    // While a group search runs, riders are collected into the separate
                    // from-update object and nothing is persisted. A new collecting object starts
                    // only when both masks differ from the current one.
                    if(SettersAndGetters.getIsGroupSearchActive()){
                        //a different mask means a different group: start a new search group object
                        if(!MyModel.getInstance().getGroupObjectFromUpdate().getGroupMaskA().equals(maskA) && !MyModel.getInstance().getGroupObjectFromUpdate().getGroupMaskB().equals(maskB)){
                            MyModel.getInstance().setGroupObjectFromUpdate(new GroupObject());
                            MyModel.getInstance().getGroupObjectFromUpdate().setGroupMaskA(maskA);
                            MyModel.getInstance().getGroupObjectFromUpdate().setGroupMaskB(maskB);
                        }
                        MyModel.getInstance().getGroupObjectFromUpdate().setGroupMember((int) riderID, singleRider);
                        return;
                    }
                    // Outside a search, the rider is accepted only when both masks equal the
                    // active admin group's masks. The group's rider list and rider masks are then
                    // rebuilt from every stored member, and the group is persisted and activated.
                    if (MyModel.getInstance().getGroupObject().getGroupMaskA().equals(maskA) && MyModel.getInstance().getGroupObject().getGroupMaskB().equals(maskB)){
                        MyModel.getInstance().getGroupObject().setGroupMember((int) riderID, singleRider);
                        ArrayList<Integer> ridersMemberIdInt = new ArrayList<>();
                        for (final Map.Entry<Integer, GroupObject.GroupMemberObject> entry : MyModel.getInstance().getGroupObject().getGroupMembers().entrySet()) {
                            int groupMemberIndex = entry.getKey();
                            ridersMemberIdInt.add(entry.getValue().getMember_id());
                        }
                        byte[] bytes = AppUtils.getMemberIdIntegersToBytesArray(ridersMemberIdInt);
                        // & 0xFF turns the signed mask bytes into 0–255, so (byte)0x85 is stored
                        // as 133 rather than -123.
                        int byte1AsIntUnsigned = bytes[0] & 0xFF;
                        int byte2AsIntUnsigned = bytes[1] & 0xFF;

                        int riders_a = byte1AsIntUnsigned;
                        int riders_b = byte2AsIntUnsigned;

                        MyModel.getInstance().getGroupObject().setGroup_riders_a(riders_a);
                        MyModel.getInstance().getGroupObject().setGroup_riders_b(riders_b);

                        MyModel.getInstance().getGroupObject().setRidersMemberIdList(ridersMemberIdInt);
                        saveToMemmoryAndUpdateActiveGroupOfGroupObject();
                        Glog.log("SetRiderNameUpdateGroupingVersion2 - riderID ", (int)riderID  );
                    }
                    break;
                case 1: // member
                    if(SettersAndGetters.getIsGroupSearchActive()){
                        //a different mask means a different group: start a new search group object
                        if(!MyModel.getInstance().getMemberGroupObjectFromUpdate().getGroupMaskA().equals(maskA) && !MyModel.getInstance().getMemberGroupObjectFromUpdate().getGroupMaskB().equals(maskB)){
                            MyModel.getInstance().setMemberGroupObjectFromUpdate(new MemberGroupObject());
                            MyModel.getInstance().getMemberGroupObjectFromUpdate().setGroupMaskA(maskA);
                            MyModel.getInstance().getMemberGroupObjectFromUpdate().setGroupMaskB(maskB);
                        }
                        MyModel.getInstance().getMemberGroupObjectFromUpdate().setGroupMember((int) riderID, singleRider);
                        return;
                    }
                    // Same search and mask rules as the admin branch, applied to the member group
                    // and its group_members map.
                    if (MyModel.getInstance().getMemberGroupObject().getGroupMaskA().equals(maskA) && MyModel.getInstance().getMemberGroupObject().getGroupMaskB().equals(maskB)){
                        MyModel.getInstance().getMemberGroupObject().setGroupMember((int) riderID, singleRider);
                        ArrayList<Integer> ridersMemberIdInt = new ArrayList<>();
                        for (final Map.Entry<Integer, GroupObject.GroupMemberObject> entry : MyModel.getInstance().getMemberGroupObject().getGroup_members().entrySet()) {
                            int groupMemberIndex = entry.getKey();
                            ridersMemberIdInt.add(entry.getValue().getMember_id());
                        }
                        byte[] bytes = AppUtils.getMemberIdIntegersToBytesArray(ridersMemberIdInt);
                        int byte1AsIntUnsigned = bytes[0] & 0xFF;
                        int byte2AsIntUnsigned = bytes[1] & 0xFF;

                        int riders_a = byte1AsIntUnsigned;
                        int riders_b = byte2AsIntUnsigned;
                        MyModel.getInstance().getMemberGroupObject().setGroup_riders_a(riders_a);
                        MyModel.getInstance().getMemberGroupObject().setGroup_riders_b(riders_b);

                        MyModel.getInstance().getMemberGroupObject().setRidersMemberIdList(ridersMemberIdInt);
                        saveToMemmoryAndUpdateActiveGroupOfMemberGroupObject();
                        Glog.log("SetRiderNameUpdateGroupingVersion2 - riderID ", (int)riderID  );
                    }
                    break;
                default:
                    if(DEBUG) Log.d(TAG, "---> invalid member id");
                    return;
            }
        } else {
            if(DEBUG) Log.d(TAG, "---> Invalid grouping_length");
        }
    }

    private static void GetRiderGroupingVersion2(byte[] updateData, int updateLenght) {

        if (DEBUG) Log.d(TAG, "GetRiderGroupingVersion2 " + Arrays.toString(updateData));

        // Expects exactly one byte, the member index the headset asks for, and answers at once by
        // sending that rider with packetCreatorSetRider.
        if (updateLenght == 1) {
            int memberId = AppUtils.ByteValueChacker(updateData[0]);
            packetCreatorSetRider(memberId );
        } else {
            if(DEBUG) Log.d(TAG, "---> Invalid grouping_length");
        }
    }
    private static void SetRiderGroupingVersion2(byte[] updateData, int updateLenght) {

        if (DEBUG) Log.d(TAG, "SetRiderGroupingVersion2 " + Arrays.toString(updateData));

        // Needs more than 8 bytes: three address bytes, rider id, three capability bytes, name
        // length, then the name, in the same order packetCreatorSetRider writes them apart from
        // the leading command and length.
        if (updateLenght > 8) {
            byte[] riderAddress = {updateData[2],updateData[1],updateData[0]};
            String riderBDAdderess = AppUtils.byteArrayToGroupingBdadress(riderAddress).toUpperCase(Locale.ENGLISH);
            byte riderID = updateData[3];
            int cap_a = AppUtils.ByteValueChacker(updateData[4]);
            int cap_b = AppUtils.ByteValueChacker(updateData[5]);
            int cap_c = AppUtils.ByteValueChacker(updateData[6]);
            RiderCapabilities riderCapabilities = getMemberCapabilitiesBytesToIntegers(cap_a,cap_b,cap_c);
            byte nameLength= updateData[7];

            byte[] riderNameByteList = new byte[nameLength];
            for(int i=0;i<nameLength;i++){
                riderNameByteList[i] = updateData[8+i];
            }
            String memberName = new String(riderNameByteList);
            Log.d("member Name string",memberName);
            Glog.log("SetRiderGroupingVersion2 - riderID ", (int)riderID  );
             GroupObject.GroupMemberObject singleRider = new GroupObject.GroupMemberObject();
            singleRider.setMemberBdAdress(riderBDAdderess);
            singleRider.setMemberBdAdressOrgin(AppUtils.byteArrayToBdadress(riderAddress).toUpperCase(Locale.ENGLISH));
            singleRider.setMember_id((int)riderID);
            singleRider.setCapabilities_a(cap_a);
            singleRider.setCapabilities_b(cap_b);
            singleRider.setCapabilities_c(cap_c);
            singleRider.setRiderCapabilities(riderCapabilities);
            singleRider.setMemberNameLength(nameLength);
            singleRider.setMemberName(memberName);
            Glog.log("SetRiderGroupingVersion2 memberId ", (int)riderID, " cap a, cap b, cap c", updateData[4],updateData[5],updateData[6]);
            int grouping2Type = MyModel.getInstance().getGrouping2Type();
            switch (grouping2Type){
                case 0: // admin
                    // The rider is stored under its id in the admin or member group, replacing any
                    // rider at that id, and the listener is notified only after storing.
                    MyModel.getInstance().getGroupObject().setGroupMember((int) riderID, singleRider);
                    break;
                case 1: // member
                    MyModel.getInstance().getMemberGroupObject().setGroupMember((int) riderID, singleRider);
                    break;
                default:
                    if(DEBUG) Log.d(TAG, "---> invalid member id");
                    return;
            }
            dispatchReceivingRidersCallback();

        } else {
            if(DEBUG) Log.d(TAG, "---> Invalid grouping_length");
        }
    }

    private static void SetHeaderGroupingVersion2(byte[] updateData, int updateLenght) {

        if (DEBUG) Log.d(TAG, "SetHeaderGroupingVersion2 " + Arrays.toString(updateData));
        Glog.log("SetHeaderGroupingVersion2");
        // Blocks the thread running this parser for 500 ms before the header is read.
        try { Thread.sleep(500, 0); } catch (InterruptedException e) { e.printStackTrace(); }

        // Requires exactly 9 bytes, in the order packetCreatorSetHeader writes them. Masks of
        // 0xFF/0xFF or 0x00/0x00 mean no group and stop here.
        if (updateLenght == 9) {
            byte member_id = updateData[0];
            byte group_capacity = updateData[1];
            byte max_members = updateData[2];
            int mask_a = AppUtils.ByteValueChacker(updateData[3]);
            int mask_b = AppUtils.ByteValueChacker(updateData[4]);
            int riders_a = AppUtils.ByteValueChacker(updateData[5]);
            int riders_b = AppUtils.ByteValueChacker(updateData[6]);
            int unicast_a = AppUtils.ByteValueChacker(updateData[7]);
            int unicast_b = AppUtils.ByteValueChacker(updateData[8]);

            if(!isValidValues(mask_a, mask_b)){
                if(DEBUG) Log.d(TAG, "---> NO GROUP IN HEADSET");
                return;
            }
            String maskA = Integer.toHexString(mask_a);
            String maskB = Integer.toHexString(mask_b);
            String groupName = maskA + maskB;

            if(DEBUG) Log.d(TAG, "---> mask - " + groupName);

            ArrayList<Integer> ridersArrayList = getMemberIdListBytesToIntegers(riders_a, riders_b);
            if(DEBUG) Log.d(TAG, "---> riders - Riders are set");

            ArrayList<Integer> unicastArrayRiders = getMemberIdListBytesToIntegers(unicast_a, unicast_b);
            // The unicast id defaults to 0 when the mask holds no rider or several riders.
            int unicast = 0;
            if(unicastArrayRiders.size() == 1){
                unicast = unicastArrayRiders.get(0);
                if(DEBUG) Log.d(TAG, "---> unicast - Unicast is set");
            }else if(unicastArrayRiders.size() > 1) {
                if (DEBUG)
                    Log.d(TAG, "---> Bug -> HS sent Multicast and not Unicast - meaning more than 1 rider");
            } else{
                if(DEBUG) Log.d(TAG, "---> There is no unicast rider set");
            }

            // Member id 0 rebuilds the admin group and sets the grouping type to 0. Ids 1 to 14
            // rebuild the member group with type 1. Any other id returns before the rider
            // transmission is started.
            int grouping2Type = member_id;
            //member id 0 is the leader, 1 to 14 are members
            if(grouping2Type == 0) {
                GroupObject adminGroup = new GroupObject();
                MyModel.getInstance().setGrouping2Type(0);
                adminGroup.setMember_id(grouping2Type);
                adminGroup.setGroupCapacity(group_capacity);
                adminGroup.setMax_members(max_members);
                adminGroup.setGroupMaskA(maskA);
                adminGroup.setGroupMaskB(maskB);
                adminGroup.setGroupName(groupName);
                adminGroup.setGroup_riders_a(riders_a);
                adminGroup.setGroup_riders_b(riders_b);
                adminGroup.setRidersMemberIdList(ridersArrayList);
                adminGroup.setGroup_unicast_a(unicast_a);
                adminGroup.setGroup_unicast_b(unicast_b);
                adminGroup.setUnicastMemberIdList(unicastArrayRiders);
                MyModel.getInstance().setGroupObject(adminGroup);

            }else if(grouping2Type >= 1 && grouping2Type <= 14) {
                MemberGroupObject member = new MemberGroupObject();
                MyModel.getInstance().setGrouping2Type(1);
                member.setGroupMemberID(grouping2Type);
                member.setGroupMaskA(maskA);
                member.setGroupMaskB(maskB);
                member.setGroupName(groupName);
                member.setGroup_riders_a(riders_a);
                member.setGroup_riders_b(riders_b);
                member.setRidersMemberIdList(ridersArrayList);
                member.setGroup_unicast_a(unicast_a);
                member.setGroup_unicast_b(unicast_b);
                member.setUnicastMemberIdList(unicastArrayRiders);
                MyModel.getInstance().setMemberGroupObject(member);
            }else{
                if(DEBUG) Log.d(TAG, "---> invalid member id");
                return;
            }
            // Resets MyModel's position to 0 and then calls handelTransmissionOfRiders with the
            // new header in place.
            MyModel.getInstance().setCurrentPosition(0);
            MyModel.getInstance().handelTransmissionOfRiders();

        }else{
            if(DEBUG) Log.d(TAG, "---> Invalid grouping_length");
        }
    }

    private static void GetHeaderGroupingVersion2(byte[] updateData, int updateLenght) {

        // Answers a header request by sending the current admin and member objects;
        // packetCreatorSetHeader picks one by grouping type.
        packetCreatorSetHeader(MyModel.getInstance().getGroupObject(), MyModel.getInstance().getMemberGroupObject());

    }

    private static void groupingServiceUpdateReceived(byte[] updateData, int updateLenght) {

        if (DEBUG) Log.d(TAG, "groupingServiceUpdateReceived " + Arrays.toString(updateData));


        // Needs more than 5 bytes. Byte 0 selects leader (0) or member; bytes 2 and 3 are the
        // masks. Masks of 0xFF/0xFF or 0x00/0x00 mean no group.
        if( updateLenght > 5 ) {
            byte groupingGroupType = updateData[0];
            if (groupingGroupType == 0) {
                if (DEBUG) Log.d(TAG, "---> SERVICE_GROUPING_TYPE_LEADER");
                GroupObject adminGroup = new GroupObject();
                byte groupingNumberUnits = updateData[1];
                int mask_a = AppUtils.ByteValueChacker(updateData[2]);
                int mask_b = AppUtils.ByteValueChacker(updateData[3]);

                if(mask_a == 255 && mask_b == 255){
                    if(DEBUG) Log.d(TAG, "---> NO GROUP IN HEADSET");
                    return;
                }
                if(mask_a == 0 && mask_b == 0){
                    if(DEBUG) Log.d(TAG, "---> NO GROUP IN HEADSET");
                    return;
                }

                String maskA = Integer.toHexString(mask_a);
                String maskB = Integer.toHexString(mask_b);
                String groupName = maskA + maskB;
                if(DEBUG) Log.d(TAG, "---> mask - " + groupName);
                adminGroup.setGroupMaskA(maskA);
                adminGroup.setGroupMaskB(maskB);
                adminGroup.setGroupName(groupName);
                adminGroup.setGroupCapacity(groupingNumberUnits);
                if (DEBUG) Log.d(TAG, "---> number_units - " + (int)groupingNumberUnits);
                // Entry i has its address at bytes 5, 6, 7 + 4i (read reversed) and its member
                // index at 8 + 4i. Entry 1 therefore uses bytes 11, 10, 9 and index byte 12. The
                // update must hold 4 × units + 5 bytes.
                for(int i = 0;i<groupingNumberUnits;i++) {
                    // each member entry is 3 address bytes followed by its group index
                    byte[] bdaddress = new byte[3];
                    bdaddress[0] = updateData[7 + i * 4];
                    bdaddress[1] = updateData[6 + i * 4];
                    bdaddress[2] = updateData[5 + i * 4];
                    String newBTaddress = AppUtils.byteArrayToGroupingBdadress(bdaddress).toUpperCase(Locale.ENGLISH);
                    byte groupingMemberIndex = updateData[8 + i * 4];
                    // A negative member index is clamped to 0.
                    if(groupingMemberIndex < 0){
                        groupingMemberIndex = 0;
                    }
                     if (DEBUG) Log.d(TAG, "---> bdadress - " + newBTaddress);
                     if (DEBUG) Log.d(TAG, "---> group_index - " + (int)groupingMemberIndex);
                     GroupObject.GroupMemberObject member = new GroupObject.GroupMemberObject();
                     member.setMemberBdAdress(newBTaddress);
                     member.setMemberBdAdressOrgin(AppUtils.byteArrayToBdadress(bdaddress).toUpperCase(Locale.ENGLISH));
                    // The first entry is named with this device's own name; later entries take
                    // their name from the adapter when it has one.
                    if(i==0){ //the rider is the leader
                        member.setMemberName(SettersAndGetters.getDeviceName());
                    }
                    else if(SettersAndGetters.getBluetoothAdapter().getRemoteDevice(newBTaddress).getName()!=null) {
                        member.setMemberName(SettersAndGetters.getBluetoothAdapter().getRemoteDevice(newBTaddress).getName());
                    }
                    adminGroup.setGroupMember((int) groupingMemberIndex, member);
                }
                //make the new group active and save it to memory
                boolean isANewGroup = GroupingUtils.isGroupNewAdminGroup(adminGroup, SettersAndGetters.getApplicationContext());
                if(isANewGroup){
                    GroupingUtils.addNewAdminGroupToMemory(adminGroup, true,0, SettersAndGetters.getApplicationContext());
                }else{
                    GroupingUtils.addNewAdminGroupToMemory(adminGroup, false,GroupingUtils.indexOfGroupNewAdminGroup(adminGroup, SettersAndGetters.getApplicationContext()), SettersAndGetters.getApplicationContext());
                }
                GroupingUtils.setActiveAdminGroup(adminGroup, SettersAndGetters.getApplicationContext());
            } else {
                if (DEBUG) Log.d(TAG, "---> SERVICE_GROUPING_TYPE_MEMBER");
                MemberGroupObject memberGroup = new MemberGroupObject();
                int mask_a = AppUtils.ByteValueChacker(updateData[2]);
                int mask_b = AppUtils.ByteValueChacker(updateData[3]);
                if(mask_a == 255 && mask_b == 255){
                    if(DEBUG) Log.d(TAG, "---> NO GROUP IN HEADSET");
                    return;
                }
                if(mask_a == 0 && mask_b == 0){
                    if(DEBUG) Log.d(TAG, "---> NO GROUP IN HEADSET");
                    return;
                }
                String maskA = Integer.toHexString(mask_a);
                String maskB = Integer.toHexString(mask_b);
                String groupName = maskA + maskB;
                if(DEBUG) Log.d(TAG, "---> mask - " + groupName);
                memberGroup.setGroupMaskA(maskA);
                memberGroup.setGroupMaskB(maskB);
                memberGroup.setGroupName(groupName);
                // The member branch reads its own member id from byte 4 and does not read the
                // address entries.
                byte memberId = updateData[4];
                memberGroup.setGroupMemberID(memberId);
                memberGroup.setGroupName(groupName);
                // During a group search the member group is stored as new at the search index;
                // otherwise it is stored by the same new-or-existing rule as the leader.
                if (SettersAndGetters.getIsGroupSearchActive()) {
                    GroupingUtils.addNewMemberGroupToMemory(memberGroup, true, SettersAndGetters.getIndexOfGroupSearchActive(), SettersAndGetters.getApplicationContext());
                } else if (GroupingUtils.isGroupNewMemberGroup(memberGroup, SettersAndGetters.getApplicationContext())) {
                    GroupingUtils.addNewMemberGroupToMemory(memberGroup, true, 0, SettersAndGetters.getApplicationContext());
                } else {
                    GroupingUtils.addNewMemberGroupToMemory(memberGroup, false, GroupingUtils.indexOfNewMemberGroup(memberGroup, SettersAndGetters.getApplicationContext()), SettersAndGetters.getApplicationContext());
                }
                GroupingUtils.setActiveMemberGroup(memberGroup, SettersAndGetters.getApplicationContext());
            }
            if (SettersAndGetters.getIsGroupSearchActive()) {
                SettersAndGetters.setIsGroupSearchDone(true);
            }
        }else{
            if(DEBUG) Log.d(TAG, "---> Invalid grouping_length");
        }

    }
    //saves the current admin group to memory and makes it the active group
    public static void saveToMemmoryAndUpdateActiveGroupOfGroupObject(){
        GroupObject object = MyModel.getInstance().getGroupObject();
        // Refreshes the unicast rider from the group before the group is persisted, because that
        // step can also write the group's unicast mask.
        initUnicastObject();
        boolean isANewAdminGroup = GroupingUtils.isGroupNewAdminGroup(object, SettersAndGetters.getApplicationContext());
        if(isANewAdminGroup){
            GroupingUtils.addNewAdminGroupToMemory(object, true,0, SettersAndGetters.getApplicationContext());
        }else{
            GroupingUtils.addNewAdminGroupToMemory(object, false,GroupingUtils.indexOfGroupNewAdminGroup(object, SettersAndGetters.getApplicationContext()), SettersAndGetters.getApplicationContext());
        }
        GroupingUtils.setActiveAdminGroup(object, SettersAndGetters.getApplicationContext());
        if (SettersAndGetters.getIsGroupSearchActive()) {
            SettersAndGetters.setIsGroupSearchDone(true);
        }

    }
    //saves the current member group to memory and makes it the active member group
    public static void saveToMemmoryAndUpdateActiveGroupOfMemberGroupObject(){
        MemberGroupObject object = MyModel.getInstance().getMemberGroupObject();
        initUnicastObject();
        if (SettersAndGetters.getIsGroupSearchActive()) {
            GroupingUtils.addNewMemberGroupToMemory(object, true, SettersAndGetters.getIndexOfGroupSearchActive(), SettersAndGetters.getApplicationContext());
        } else {
            if (GroupingUtils.isGroupNewMemberGroup(object, SettersAndGetters.getApplicationContext())) {
                GroupingUtils.addNewMemberGroupToMemory(object, true, 0, SettersAndGetters.getApplicationContext());
            } else {
                GroupingUtils.addNewMemberGroupToMemory(object, false, GroupingUtils.indexOfNewMemberGroup(object, SettersAndGetters.getApplicationContext()), SettersAndGetters.getApplicationContext());
            }
        }
        GroupingUtils.setActiveMemberGroup(object, SettersAndGetters.getApplicationContext());
        if (SettersAndGetters.getIsGroupSearchActive()) {
            SettersAndGetters.setIsGroupSearchDone(true);
        }
    }
    /**
     * Passes a new UnicastRider to the save method for the current grouping type. If its member id
     * is outside 0 to 14, the save method takes the first unicast id from the group. Other
     * grouping types do nothing.
     */
    private static void initUnicastObject(){
        UnicastRider unicastRider = new UnicastRider();
        switch (MyModel.getInstance().getGrouping2Type()) {
            case 0: // admin
                GroupObject object = MyModel.getInstance().getGroupObject();
                saveUnicastObjectFromGroupObject(unicastRider,object);
                break;
            case 1: // member
                MemberGroupObject memberGroupObject = MyModel.getInstance().getMemberGroupObject();
                saveUnicastObjectFromMemberGroupObject(unicastRider,memberGroupObject);
                break;
            default:
                if (DEBUG) Log.d(TAG, "---> invalid member id");
                return;
        }
    }
    public static void saveUnicastObjectFromMemberGroupObject(UnicastRider unicastRider, MemberGroupObject memberGroup){
        // An id of 15 or outside 0 to 14 means no rider was chosen. The first id in the group's
        // unicast list is then used, or nothing happens when that list is empty. The rider is
        // marked inactive with status 0.
        if(unicastRider.getRiderUnicastMemberId() == 15 || unicastRider.getRiderUnicastMemberId() < 0 || unicastRider.getRiderUnicastMemberId() > 14 ){
            //no unicast rider selected - take it from the group
            if(memberGroup.getUnicastMemberIdList().isEmpty()){
                return;
            }
            unicastRider.setRiderUnicastMemberId(memberGroup.getUnicastMemberIdList().get(0));

            updateUnicastRiderFromMemberGroupObject(unicastRider,memberGroup);
            unicastRider.setRiderUnicastStatus(0);
            ServiceStructures.setUnicastMemberIDFromGroupingProcess(unicastRider.getRiderUnicastMemberId());
            ServiceStructures.setUnicastStatus(0);
            MyModel.getInstance().setUnicastRider(unicastRider);
        }else{
            // For a chosen rider, its id is turned into the two mask bytes, copied into the
            // group's unicast fields, and the group is re-saved at its stored index before the
            // model's rider is replaced.
            updateUnicastRiderFromMemberGroupObject(unicastRider,memberGroup);

            ArrayList<Integer> unicastArrayRiders = new ArrayList<>();
            unicastArrayRiders.add(unicastRider.getRiderUnicastMemberId());
            byte[] bytes = AppUtils.getMemberIdIntegersToBytesArray(unicastArrayRiders);
            unicastRider.setMemberIdMaskPart1(bytes[0]);
            unicastRider.setMemberIdMaskPart2(bytes[1]);
            /**** MATCHING GROUP ****/
            memberGroup.setGroup_unicast_a(unicastRider.getMemberIdMaskPart1());
            memberGroup.setGroup_unicast_b(unicastRider.getMemberIdMaskPart2());
            GroupingUtils.addNewMemberGroupToMemory(memberGroup, false,GroupingUtils.indexOfNewMemberGroup(memberGroup, SettersAndGetters.getApplicationContext()), SettersAndGetters.getApplicationContext());
            MyModel.getInstance().setUnicastRider(unicastRider);
        }
    }
    /**
     * Copies the address, group id and masks only when the group holds a member at the rider's id;
     * otherwise the rider is left unchanged.
     */
    public static void updateUnicastRiderFromMemberGroupObject(UnicastRider unicastRider, MemberGroupObject object){
        int riderUnicastMemberId = unicastRider.getRiderUnicastMemberId();
        if(object.getGroup_members().containsKey(riderUnicastMemberId)){
            unicastRider.setRiderBdaddrOrigion(object.getGroup_members().get(riderUnicastMemberId).getMemberBdAddressOrgin());
            unicastRider.setRiderBdaddress(object.getGroup_members().get(riderUnicastMemberId).getMemberBdAddress());
            unicastRider.setGroupId(object.getGroupID());
            unicastRider.setGroup_mask_a(object.getGroupMaskA());
            unicastRider.setGroup_mask_b(object.getGroupMaskB());
        }
    }
    public static void saveUnicastObjectFromGroupObject(UnicastRider unicastRider, GroupObject groupObject){

        // Same rule as the member version. The first unicast id from the group is used when the
        // rider has none, and addresses are filled only when the group contains that member.
        if(unicastRider.getRiderUnicastMemberId() == 15 || unicastRider.getRiderUnicastMemberId() < 0 || unicastRider.getRiderUnicastMemberId() > 14 ){
            //no unicast rider selected - take it from the group
            if(groupObject.getUnicastMemberIdList().isEmpty()){
                return;
            }
            unicastRider.setRiderUnicastMemberId(groupObject.getUnicastMemberIdList().get(0));
            if(groupObject.getGroupMembers().containsKey(unicastRider.getRiderUnicastMemberId())) {
                updateUnicastRiderFromGroupObject(unicastRider, groupObject);
            }
            unicastRider.setRiderUnicastStatus(0);
            ServiceStructures.setUnicastMemberIDFromGroupingProcess(unicastRider.getRiderUnicastMemberId());
            ServiceStructures.setUnicastStatus(0);
            MyModel.getInstance().setUnicastRider(unicastRider);
        }else{
            if(groupObject.getGroupMembers().containsKey(unicastRider.getRiderUnicastMemberId())){
                updateUnicastRiderFromGroupObject(unicastRider,groupObject);
            }
            ArrayList<Integer> unicastArrayRiders = new ArrayList<>();
            unicastArrayRiders.add(unicastRider.getRiderUnicastMemberId());
            byte[] bytes = AppUtils.getMemberIdIntegersToBytesArray(unicastArrayRiders);
            unicastRider.setMemberIdMaskPart1(bytes[0]);
            unicastRider.setMemberIdMaskPart2(bytes[1]);

            /**** MATCHING GROUP ****/
            groupObject.setGroup_unicast_a(unicastRider.getMemberIdMaskPart1());
            groupObject.setGroup_unicast_b(unicastRider.getMemberIdMaskPart2());
            GroupingUtils.addNewAdminGroupToMemory(groupObject, false,GroupingUtils.indexOfGroupNewAdminGroup(groupObject, SettersAndGetters.getApplicationContext()), SettersAndGetters.getApplicationContext());
            MyModel.getInstance().setUnicastRider(unicastRider);
        }
    }
    /**
     * Copies the member's original and formatted address plus the group id and masks into the
     * rider, but only for a member id the group contains.
     */
    public static void updateUnicastRiderFromGroupObject (UnicastRider unicastRider, GroupObject object){
        int riderUnicastMemberId = unicastRider.getRiderUnicastMemberId();
        if(object.getGroupMembers().containsKey(riderUnicastMemberId)){
            unicastRider.setRiderBdaddrOrigion(object.getGroupMembers().get(riderUnicastMemberId).getMemberBdAddressOrgin());
            unicastRider.setRiderBdaddress(object.getGroupMembers().get(riderUnicastMemberId).getMemberBdAddress());
            unicastRider.setGroupId(object.getGroupID());
            unicastRider.setGroup_mask_a(object.getGroupMaskA());
            unicastRider.setGroup_mask_b(object.getGroupMaskB());
        }

    }

    private static void dispatchReceivingRidersCallback(){
        // Reads the static field once, so the null check and the call use the same listener even
        // if it is unregistered in between.
        RiderReceivedCallback callback = Packetier.riderReceivedCallback;
        if (callback != null) {
            callback.onRiderReceived();
        }
    }

    /**
     * Replaces any listener already registered, since there is a single static slot.
     */
    public void registerToReceivingRiders(RiderReceived riderReceivedCallback){
        Packetier.riderReceivedCallback = riderReceivedCallback;
    }

    /**
     * Clears the slot whatever listener is passed in.
     */
    public void unregisterToReceivingRiders(RiderReceived riderReceivedCallback){
        Packetier.riderReceivedCallback = null;
    }

    /**
     * Read and written by packetReceived during start-up; a plain static field with no
     * synchronisation.
     */
    public static void setStartAppSendInProgress(boolean isStartAppSendInProgress){
        Packetier.isStartAppSendInProgress = isStartAppSendInProgress;
    }

    public static boolean getStartAppSendInProgress(){
        return isStartAppSendInProgress;
    }

    public static void setServiceSendInProgress(boolean isServiceSendInProgress){
        if (DEBUG) Log.d(TAG, "---> setServiceSendInProgress");
        Packetier.isServiceSendInProgress = isServiceSendInProgress;
    }

    public static boolean getServiceSendInProgress(){
        return isServiceSendInProgress;
    }

    // masks 0xFF/0xFF and 0x00/0x00 mean there is no group in the headset
    private static boolean isValidValues(int mask_a, int mask_b){
        return (!((mask_a == 255 && mask_b == 255)  || (mask_a == 0 && mask_b == 0)));
    }
    //returns the number of bytes used by this module (id + length + data)
    private static int stateModuleHandler(byte[] updateDataModule, int lastModuleSize) {
        // Every case reads its data from index 2 onward of the copied remainder, so a module whose
        // length byte promises more bytes than remain throws ArrayIndexOutOfBoundsException.
        int module_id = updateDataModule[0];
        int module_datalength = updateDataModule[1];
        if (DEBUG) Log.d(TAG, "stateModuleHandler id - " + module_id + " size - "+ module_datalength );
        switch(module_id) {
            case 7: //FM INFO
                if (DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_FM");
                // FM module layout: [7, 4, station index, updated flag, two station bytes]. An
                // index outside 0 to 6 is logged and the module is skipped.
                if(module_datalength == 4) {
                    if(updateDataModule[2] > 6 || updateDataModule[2] < 0){
                        if (DEBUG) Log.d(TAG, "---> FM_INFO_STATION_INDEX invalid");
                        break;
                    }
                    ServiceStructures.setFmInfoStationIndex(updateDataModule[2]);
                    SettersAndGetters.goTheMusicFm = updateDataModule[2];
                    if (updateDataModule[3] == 0) {
                        ServiceStructures.setFmInfoUpdateStation(false);
                    } else {
                        ServiceStructures.setFmInfoUpdateStation(true);
                        // An index n of 1 or more refers to preset slot n - 1, and that slot is
                        // overwritten only when the updated flag is non-zero.
                        if (updateDataModule[2] != 0){
                            SettersAndGetters.setParamFmStation(AppUtils.makeFmStationFromTwoByte(updateDataModule[4], updateDataModule[5]), updateDataModule[2]-1);
                        }
                    }
                    ServiceStructures.setFmInfoStationValue(AppUtils.makeFmStationFromTwoByte(updateDataModule[4], updateDataModule[5]));
                    // A station value of 0.0 skips the save. Index 0 stores the value as the seek
                    // value. Indexes 1 to 6 floor it to two decimals (101.357 becomes 101.35),
                    // save it to channel slot index - 1, and record the active station.
                    if (ServiceStructures.getFmInfoStationValue() != 0.0) {
                        double sval = ServiceStructures.getFmInfoStationValue();
                        int sidx = ServiceStructures.getFmInfoStationIndex() - 1;
                        if (sidx == -1) {
                            SettersAndGetters.fmSeekvalue = sval;
                        } else {
                            double dval = Math.floor(sval * 100.0) / 100.0;
                            float fval = (float) dval;
                            if (sidx == 0) {
                                SettersAndGetters.saveFmChannel(fval, 0);
                            }
                            if (sidx == 1) {
                                SettersAndGetters.saveFmChannel(fval, 1);
                            }
                            if (sidx == 2) {
                                SettersAndGetters.saveFmChannel(fval, 2);
                            }
                            if (sidx == 3) {
                                SettersAndGetters.saveFmChannel(fval, 3);
                            }
                            if (sidx == 4) {
                                SettersAndGetters.saveFmChannel(fval, 4);
                            }
                            if (sidx == 5) {
                                SettersAndGetters.saveFmChannel(fval, 5);
                            }
                            MyModel.setActiveFmStationValue(ServiceStructures.getFmInfoStationValue());
                            MyModel.setActiveFmStationIndex(ServiceStructures.getFmInfoStationIndex());
                        }
                    }
                    // The temporary station list is updated for indexes 1 to 6 whatever the
                    // updated flag is.
                    if(updateDataModule[2] != 0) {
                        SettersAndGetters.setParamTempFmStation(AppUtils.makeFmStationFromTwoByte(updateDataModule[4], updateDataModule[5]), updateDataModule[2] - 1);
                    }
                }
                else{ if(DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_FM pre defined size error"); }
                break;
            case 3: //IC INFO
                if (DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_IC");
                // One channel state per data byte: zero means off and anything else means on. The
                // module length is not checked against a fixed size.
                for (int i= 0 ; i<module_datalength; i++) {
                    if (updateDataModule[2 + i] == 0) {
                        ServiceStructures.setIcInfoChannelState(i, false);
                    } else {
                        ServiceStructures.setIcInfoChannelState(i, true);
                    }
                }
                break;
            case 5: //AUX INFO
                if (DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_AUX");
                if(module_datalength == 1) {
                    if (updateDataModule[2] == 0) {
                        ServiceStructures.setAuxInfoAuxState(false);
                    } else {
                        ServiceStructures.setAuxInfoAuxState(true);
                    }
                }
                else{ if(DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_AUX pre defined size error"); }
                break;
            case 1: //HFP INFO
                if (DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_HFP");
                // Exactly two bytes: the primary and secondary HFP states, where zero means off.
                if(module_datalength == 2) {
                    for (int i= 0 ; i<module_datalength; i++) {
                        switch (i) {
                            case 0: //HFP_PRIMARY_STATE
                                if (updateDataModule[2 + i] == 0) {
                                    ServiceStructures.setHfpInfoPrimaryHfpState(false);
                                } else {
                                    ServiceStructures.setHfpInfoPrimaryHfpState(true);
                                }
                                break;
                            case 1: //HFP_SECONDARY_STATE
                                if (updateDataModule[2 + i] == 0) {
                                    ServiceStructures.setHfpInfoSecondaryHfpState(false);
                                } else {
                                    ServiceStructures.setHfpInfoSecondaryHfpState(true);
                                }
                                break;

                            default:
                                if(DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_HFP size error");
                                break;
                        }
                    }
                }
                else{ if(DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_HFP pre defined size error"); }
                break;
            case 4: //A2DP INFO
                if (DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_A2DP");
                // Same two-byte primary and secondary rule as HFP, applied to the A2DP states.
                if(module_datalength == 2) {

                    for (int i= 0 ; i<module_datalength; i++) {
                        switch (i) {
                            case 0: //A2DP_PRIMARY_STATE
                                if (updateDataModule[2 + i] == 0) {
                                    ServiceStructures.setA2dpInfoPrimaryA2dpState(false);
                                } else {
                                    ServiceStructures.setA2dpInfoPrimaryA2dpState(true);
                                }
                                break;
                            case 1: //A2DP_SECONDARY_STATE
                                if (updateDataModule[2 + i] == 0) {
                                    ServiceStructures.setA2dpInfoSecondaryA2dpState(false);
                                } else {
                                    ServiceStructures.setA2dpInfoSecondaryA2dpState(true);
                                }
                                break;

                            default:
                                if(DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_A2DP size error");
                                break;
                        }
                    }
                }
                else{ if(DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_A2DP pre defined size error"); }
                break;

            case 6: //MS INFO
                if (DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_MS");
                if(module_datalength == 1) {
                    if (updateDataModule[2] == 0) {
                        ServiceStructures.setMsInfoMsState(false);
                    } else {
                        ServiceStructures.setMsInfoMsState(true);
                    }
                }
                else{ if(DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_MS pre defined size error"); }
                break;
            case 8: //DMC INFO
                if (DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_DMC");
                // Exactly two bytes. The first is not stored; the second is the DMC status.
                if(module_datalength == 2) {
                    for (int i= 0 ; i<module_datalength; i++) {
                        switch (i) {
                            case 0: //DMC INFO reserved
                                byte reservedByte = updateDataModule[2 + i];
                                break;
                            case 1: //DMC INFO DMC status
                                ServiceStructures.setDmcInfoDmcState(updateDataModule[2 + i]);
                                break;
                            default:
                                if(DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_AUX size error");
                                break;
                        }
                    }
                }
                else{ if(DEBUG) Log.d(TAG, "---> SERVICE_STATE_MODE_AUX pre defined size error"); }
                break;
            case 9: //UNICAST INFO
                if (DEBUG) Log.d(TAG, "SERVICE_STATE_MODE_UNICAST");
                // Exactly 8 data bytes in the unicast service layout without its status id and
                // length. The riders default to 0 instead of -1, and no known-rider check is made,
                // so an active status with both masks empty takes the configured path with rider
                // 0.
                if(module_datalength == 8) {
                    byte unicastStatus = updateDataModule[2];
                    int unicastAddress1 = AppUtils.ByteValueChacker(updateDataModule[3]);
                    int unicastAddress2 = AppUtils.ByteValueChacker(updateDataModule[4]);
                    byte unicastTries = updateDataModule[5];
                    byte unicastGeneration = updateDataModule[6];
                    byte unicastConfiguration = updateDataModule[7];
                    int legacyAddress1 = AppUtils.ByteValueChacker(updateDataModule[8]);
                    int legacyAddress2 = AppUtils.ByteValueChacker(updateDataModule[9]);

                    int unicastConfigured = 0;
                    ArrayList<Integer> unicastArrayRider = getMemberIdListBytesToIntegers(unicastAddress1, unicastAddress2);
                    if(unicastArrayRider.size() == 1){
                        unicastConfigured = unicastArrayRider.get(0);
                    }else if(unicastArrayRider.size() > 1) {
                        if (DEBUG)
                            Log.d(TAG, "---> Bug -> HS sent Multicast and not Unicast - meaning more than 1 rider");
                    } else{
                        if(DEBUG) Log.d(TAG, "---> There is no unicast rider set");
                    }

                    int legacyRider = 0;
                    ArrayList<Integer> legacyArrayRider = getMemberIdListBytesToIntegers(legacyAddress1, legacyAddress2);
                    if(legacyArrayRider.size() == 1){
                        legacyRider = legacyArrayRider.get(0);
                    }else if(legacyArrayRider.size() > 1) {
                        if (DEBUG)
                            Log.d(TAG, "---> Bug -> HS sent Multicast and not Unicast - meaning more than 1 rider");
                    } else{
                        if(DEBUG) Log.d(TAG, "---> There is no unicast rider set");
                    }

                    switch (unicastStatus) {
                        case 0: // not active
                            Glog.log("SERVICE_UNICAST_STATUS_NOT_ACTIVE");
                            ServiceStructures.setUnicastStatus(unicastStatus);
                            ServiceStructures.setUnicastAcknowledgeReceivedFromHS(true);
                            if(MyModel.getInstance().getUnicastRider() != null && MyModel.getInstance().getTempUnicastRider() != null) {
                                    MyModel.getInstance().setTempUnicastRider(null);
                            }else if(MyModel.getInstance().getUnicastRider() != null && MyModel.getInstance().getTempUnicastRider() == null) {
                                MyModel.getInstance().setUnicastRider(MyModel.getInstance().getUnicastRider());
                            }else if(MyModel.getInstance().getUnicastRider() == null && MyModel.getInstance().getTempUnicastRider() == null) {
                                MyModel.getInstance().setUnicastRider(MyModel.getInstance().getUnicastRider());
                            }else if(MyModel.getInstance().getUnicastRider() == null && MyModel.getInstance().getTempUnicastRider() != null) {
                                MyModel.getInstance().setTempUnicastRider(null);
                            }
                            break;
                        case 1: // active
                            Glog.log("SERVICE_UNICAST_STATUS_ACTIVE");
                            if (legacyRider != unicastConfigured) {

                                receivedUnicastCallFromMyLegacyA(unicastConfigured, unicastAddress1, unicastAddress2, unicastStatus);
                            } else {
                                receivedUnicastCallFromMyConfiguredUnicast(legacyRider, legacyAddress1, legacyAddress2, unicastStatus);
                            }
                            ServiceStructures.setUnicastMemberIDFromUnicastPacket(unicastConfigured);
                            break;

                        default:
                            if (DEBUG) Log.d(TAG, "---> unknown Status ID");
                    }
                }
                break;
            case 10: //BRIDGE INFO
                if (DEBUG) Log.d(TAG, "SERVICE_STATE_MODE_BRIDGE");
                // Only a single-byte status of 0 or 1 is stored, together with the acknowledgement
                // flag.
                if(module_datalength == 1) {
                    byte bridgeStatus = updateDataModule[2];

                    switch (bridgeStatus) {
                        case 1:
                            ServiceStructures.setBridgeAcknowledgeReceivedFromHS(true);
                            ServiceStructures.setBridgeStatus(bridgeStatus);
                            break;
                        case 0:
                            ServiceStructures.setBridgeAcknowledgeReceivedFromHS(true);
                            ServiceStructures.setBridgeStatus(bridgeStatus);
                            break;
                        default:
                            if (DEBUG) Log.d(TAG, "---> unknown Status ID");
                    }
                }
                break;
            case 11: //FM SHARING INFO
                if (DEBUG) Log.d(TAG, "SERVICE_STATE_MODE_FM_SHARING");
                if(module_datalength == 1) {
                    byte FmSharingStatus = updateDataModule[2];

                    switch (FmSharingStatus) {
                        case 1:
                            ServiceStructures.setFmSharingAcknowledgeReceivedFromHS(true);
                            ServiceStructures.setFmSharingStatus(FmSharingStatus);
                            break;
                        case 0:
                            ServiceStructures.setFmSharingAcknowledgeReceivedFromHS(true);
                            ServiceStructures.setFmSharingStatus(FmSharingStatus);
                            break;
                        default:
                            if (DEBUG) Log.d(TAG, "---> unknown Status ID");
                    }
                }
                break;
            default:
                if(DEBUG) Log.d(TAG, "---> unknown state module");
                break;
        }

        // Consumes the id and length bytes plus the declared data, whether or not the module was
        // recognised.
        return 2 + module_datalength;
    }

    private static void pskeyServiceUpdateRecieved(byte[] serviceData, int length){
        if (DEBUG) Log.d(TAG, "pskeyServiceUpdateRecieved " + Arrays.toString(serviceData));
        // A length of 0 is only logged. A 4-byte key becomes "major.minor" from bytes 1 and 3 ({0,
        // 3, 0, 1} gives "3.1") and is passed to DeviceConfiguration.setDisplayNameFromPSKEY.
        // Other lengths are ignored.
        if(length == 0){
            if (DEBUG) Log.d(TAG, "pskeyServiceUpdateRecieved pskey is illegal");
        }else if (length == 4){
            byte majorVersion = serviceData[1];
            byte minorVersion = serviceData[3];
            DeviceConfiguration.setDisplayNameFromPSKEY(String.valueOf(majorVersion) + "." + String.valueOf(minorVersion));
        }
    }
    private static void historyTrackingServiceUpdateRecieved(byte[] serviceData, int length){
        if (DEBUG) Log.d(TAG, "SetHeadsetHistoryTrackingAndSaving " + Arrays.toString(serviceData));
        // Builds one statistics record from the app version, a fixed signature, the serial, the
        // firmware version, the device type, the current date and time, and the raw service bytes,
        // then queues it with ServerUtils.
        HeadSetStatistics responseCollection = new HeadSetStatistics();
        HeadSetStatistics.DeviceStatistics data = responseCollection.new DeviceStatistics();
        String appVersion = SettersAndGetters.getApplicationContext().getString(R.string.ver1) + "." + SettersAndGetters.getApplicationContext().getString(R.string.ver2) + "." + SettersAndGetters.getApplicationContext().getString(R.string.ver3);
        Glog.log("deviceStatistics", appVersion);
        data.setApp_ver(appVersion);
        Glog.log("deviceStatistics", "android.smartset");
        data.setApp_sig("android.smartset");
        String device_serial = SettersAndGetters.getDeviceSerial();
        Glog.log("deviceStatistics", device_serial);
        data.setSerial_number(device_serial);
        // Firmware text is version.subversion.revision from the stored values, for example
        // "8.3.929".
        String fw_csr_ver = String.valueOf(SettersAndGetters.getSwVersion()) + "." + String.valueOf(SettersAndGetters.getSwSubversion()) + "." + String.valueOf(SettersAndGetters.getSwRevision());
        Glog.log("deviceStatistics", fw_csr_ver);
        data.setFw_csr_ver(fw_csr_ver);
        String deviceType = DeviceConfiguration.getDeviceTypeString(SettersAndGetters.getDeviceConnected());
        data.setDevice_type(deviceType);
        Glog.log("deviceStatistics", deviceType);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1. Month and day are not zero-padded, so the
        // text has the shape year-M-D.
        String now = today.get(Calendar.YEAR)+"-"+(today.get(Calendar.MONTH)+1 )+"-"+ today.get(Calendar.DAY_OF_MONTH)  ;
        data.setStats_date(now);
        Glog.log("deviceStatistics", now);
        data.setStats_time(TimestampUtils.getISO8601StringForCurrentDate());
        Glog.log("deviceStatistics", TimestampUtils.getISO8601StringForCurrentDate());
        StringBuilder statsData = new StringBuilder();
        // Each byte's ByteValueChacker value is followed by a comma, so the text ends with a
        // trailing comma, and an empty service body gives an empty string.
        for (int i = 0; i < serviceData.length; i++) {
            int byteValue = AppUtils.ByteValueChacker(serviceData[i]);
            statsData.append(byteValue);
            statsData.append(",");
        }
        data.setStats_data(statsData.toString());
        ServerUtils.addNewHistoryTrackingStatisticsToMemory(data);
    }

}
