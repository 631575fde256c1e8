/*
 * Builds six-byte control-command packets from 16-bit event identifiers, and can log those
 * identifiers split into their high and low bytes. The constants give the event ids and the byte
 * positions inside a packet. makeControlCommand writes the id into the first two positions, then
 * picks by event id how many of the remaining three fields are used and what fills them.
 * printHexValueOfControlCommands walks a hand-written list of events through intTohexBoteSides,
 * which writes to the log only when the debug flag D is set. Beyond final constants no state is
 * shared, so the methods can be called in any order.
 */
package com.weldetro.structures;

import android.util.Log;

import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;

/**
 * Holds only static constants and static methods, and no field changes after class initialization,
 * so each packet built is independent of earlier calls.
 */
public class ControlCommandsStructures {
	
	private final static String TAG = "CONTROL COMMANDS STRUCTURES";
	/**
	 * Debug switch read from Debug. Every log call in this class is guarded by it, so with it
	 * false printHexValueOfControlCommands and intTohexBoteSides produce no output at all.
	 */
	private static final boolean D = Debug.DEBUG_CONTROL_COMMANDS_STRUCTURES;
	
	/**
	 * Logs each listed constant's name, then hands its value to intTohexBoteSides to log the two
	 * bytes. The list is written out by hand and does not cover every constant below; for example
	 * CC_EVENT_RESET_PANIC, CC_EVENT_CONNECTIVITY_RESET_FACTORY and the two PACKTALK talk/mute
	 * toggles are never printed.
	 */
	public static void printHexValueOfControlCommands(){
		
		if (D) Log.d(TAG, "printHexValueOfControlCommands");
				
		if (D) Log.d(TAG, "---> CC_EVENT_FM_ON ");
		intTohexBoteSides(CC_EVENT_FM_ON);
		
		if (D) Log.d(TAG, "---> CC_EVENT_FM_OFF ");
		intTohexBoteSides(CC_EVENT_FM_OFF);
		
		if (D) Log.d(TAG, "---> CC_EVENT_FM_SEEK_UP ");
		intTohexBoteSides(CC_EVENT_FM_SEEK_UP);
		
		if (D) Log.d(TAG, "---> CC_EVENT_FM_SEEK_DOWN ");
		intTohexBoteSides(CC_EVENT_FM_SEEK_DOWN);
		
		if (D) Log.d(TAG, "---> CC_EVENT_FM_SCAN ");
		intTohexBoteSides(CC_EVENT_FM_SCAN);
		
		if (D) Log.d(TAG, "---> CC_EVENT_FM_AUTO_TUN ");
		intTohexBoteSides(CC_EVENT_FM_AUTO_TUN);
		
		if (D) Log.d(TAG, "---> CC_EVENT_FM_SAVE_FREQ_IN_STATION ");
		intTohexBoteSides(CC_EVENT_FM_SAVE_FREQ_IN_STATION);
		
		if (D) Log.d(TAG, "---> CC_EVENT_FM_PLAY_FREQ ");
		intTohexBoteSides(CC_EVENT_FM_STATION_STORE);
		
		if (D) Log.d(TAG, "---> CC_EVENT_FM_PLAY_STATION_I ");
		intTohexBoteSides(CC_EVENT_FM_PLAY_STATION_I);
		
		if (D) Log.d(TAG, "---> CC_EVENT_FM_RDS_TOGGLE ");
		intTohexBoteSides(CC_EVENT_FM_RDS_TOGGLE);
		
		//*************************************************************************

		
		if (D) Log.d(TAG, "---> CC_EVENT_MS_SHARING_START_STOP ");
		// Both MS sharing events are built as no-field commands in makeControlCommand.
		intTohexBoteSides(CC_EVENT_MS_SHARING_START_STOP);
		
		if (D) Log.d(TAG, "---> CC_EVENT_MS_SHARING_PSNGER_DISCONNECTED ");
		intTohexBoteSides(CC_EVENT_MS_SHARING_PSNGER_DISCONNECTED);
		
		
		//*************************************************************************
		
		
		if (D) Log.d(TAG, "---> CC_EVENT_A2DP_AVRCP_PLAY_PAUSE ");
		// The AVRCP ids are the first in this list with a non-zero high byte: 0x6093 logs left -
		// 60 right - 93.
		intTohexBoteSides(CC_EVENT_A2DP_AVRCP_PLAY_PAUSE);
		
		if (D) Log.d(TAG, "---> CC_EVENT_A2DP_AVRCP_STOP ");
		intTohexBoteSides(CC_EVENT_A2DP_AVRCP_STOP);
		
		if (D) Log.d(TAG, "---> CC_EVENT_A2DP_AVRCP_SKIP_FORWARD ");
		intTohexBoteSides(CC_EVENT_A2DP_AVRCP_SKIP_FORWARD);
		
		if (D) Log.d(TAG, "---> CC_EVENT_A2DP_AVRCP_SKIP_BACKWARD ");
		intTohexBoteSides(CC_EVENT_A2DP_AVRCP_SKIP_BACKWARD);
		
	
		if (D) Log.d(TAG, "---> CC_EVENT_A2DP_A2DP_SCAN_UP ");
		intTohexBoteSides(CC_EVENT_A2DP_A2DP_SCAN_UP);
		
		if (D) Log.d(TAG, "---> CC_EVENT_A2DP_A2DP_SCAN_DOWN ");
		intTohexBoteSides(CC_EVENT_A2DP_A2DP_SCAN_DOWN);
		
		if (D) Log.d(TAG, "---> CC_EVENT_A2DP_A2DP_STOP_SCAN ");
		intTohexBoteSides(CC_EVENT_A2DP_A2DP_STOP_SCAN);
		
		
		if (D) Log.d(TAG, "---> CC_EVENT_IC_CALL_INTERCOM ");
		intTohexBoteSides(CC_EVENT_IC_CALL_INTERCOM);
		
		if (D) Log.d(TAG, "---> CC_EVENT_IC_START_IC_O2O ");
		intTohexBoteSides(CC_EVENT_IC_START_IC_O2O);
		
		if (D) Log.d(TAG, "---> CC_EVENT_IC_STOP_INTERCOM ");
		intTohexBoteSides(CC_EVENT_IC_STOP_INTERCOM);
		
		if (D) Log.d(TAG, "---> CC_EVENT_IC_STOP_ALL_IC ");
		intTohexBoteSides(CC_EVENT_IC_STOP_ALL_IC);
		
		if (D) Log.d(TAG, "---> CC_EVENT_IC_START_CTL ");
		intTohexBoteSides(CC_EVENT_IC_START_CTL);
		
		if (D) Log.d(TAG, "---> CC_EVENT_IC_STOP_CTL ");
		intTohexBoteSides(CC_EVENT_IC_STOP_CTL);
		
		if (D) Log.d(TAG, "---> CC_EVENT_IC_REJECT_CTL ");
		intTohexBoteSides(CC_EVENT_IC_REJECT_CTL);
		
		if (D) Log.d(TAG, "---> CC_EVENT_IC_ANSWER ");
		intTohexBoteSides(CC_EVENT_IC_ANSWER);
		
		
		//*************************************************************************
		
		if (D) Log.d(TAG, "---> CC_EVENT_HFP_DIAL_STORED_NUMBER ");
		intTohexBoteSides(CC_EVENT_HFP_DIAL_STORED_NUMBER);
		
		if (D) Log.d(TAG, "---> CC_EVENT_HFP_LAST_NUMBER_REDIAL ");
		intTohexBoteSides(CC_EVENT_HFP_LAST_NUMBER_REDIAL);
		
		if (D) Log.d(TAG, "---> CC_EVENT_HFP_INITATE_VOICE_DIAL ");
		intTohexBoteSides(CC_EVENT_HFP_INITATE_VOICE_DIAL);
		
		
		if (D) Log.d(TAG, "---> CC_EVENT_HFP_START_INTERCOM_A ");
		intTohexBoteSides(CC_EVENT_HFP_START_INTERCOM_A);
		
		if (D) Log.d(TAG, "---> CC_EVENT_HFP_START_INTERCOM_B ");
		intTohexBoteSides(CC_EVENT_HFP_START_INTERCOM_B);
		
		if (D) Log.d(TAG, "---> CC_EVENT_HFP_START_INTERCOM_C ");
		intTohexBoteSides(CC_EVENT_HFP_START_INTERCOM_C);
		
		if (D) Log.d(TAG, "---> CC_EVENT_HFP_CANCEL_END ");
		intTohexBoteSides(CC_EVENT_HFP_CANCEL_END);
		
		if (D) Log.d(TAG, "---> CC_EVENT_HFP_ANSWER ");
		intTohexBoteSides(CC_EVENT_HFP_ANSWER);
		
		if (D) Log.d(TAG, "---> CC_EVENT_HFP_REJECT ");
		intTohexBoteSides(CC_EVENT_HFP_REJECT);
		

		//*************************************************************************
		
		
		if (D) Log.d(TAG, "---> CC_EVENT_OTHER_VOLUME_UP ");
		intTohexBoteSides(CC_EVENT_OTHER_VOLUME_UP);
		
		if (D) Log.d(TAG, "---> CC_EVENT_OTHER_VOLUME_DOWN ");
		intTohexBoteSides(CC_EVENT_OTHER_VOLUME_DOWN);
		
		if (D) Log.d(TAG, "---> CC_EVENT_OTHER_TOGGLE_MUTE ");
		intTohexBoteSides(CC_EVENT_OTHER_TOGGLE_MUTE);
		
		//*************************************************************************
		
		if (D) Log.d(TAG, "---> CC_EVENT_CONNECTIVITY_PAIR_HFP_1 ");
		intTohexBoteSides(CC_EVENT_CONNECTIVITY_PAIR_HFP_1);
		
		if (D) Log.d(TAG, "---> CC_EVENT_CONNECTIVITY_PAIR_HFP_2 ");
		intTohexBoteSides(CC_EVENT_CONNECTIVITY_PAIR_HFP_2);
		
		if (D) Log.d(TAG, "---> CC_EVENT_CONNECTIVITY_PAIRING_IC ");
		intTohexBoteSides(CC_EVENT_CONNECTIVITY_PAIRING_IC);
		
		if (D) Log.d(TAG, "---> CC_EVENT_CONNECTIVITY_START_PAIRING_INQUIRY_TOGGLE ");
		intTohexBoteSides(CC_EVENT_CONNECTIVITY_START_PAIRING_INQUIRY_TOGGLE);
		
		 if (D) Log.d(TAG, "---> CC_EVENT_CONNECTIVITY_WAIT_TRIPLE ");
		intTohexBoteSides(CC_EVENT_CONNECTIVITY_WAIT_TRIPLE);
		
		if (D) Log.d(TAG, "---> CC_EVENT_CONNECTIVITY_PAIRING_BUDDIES ");
		intTohexBoteSides(CC_EVENT_CONNECTIVITY_PAIRING_BUDDIES);
		
		if (D) Log.d(TAG, "---> CC_EVENT_CONNECTIVITY_PAIRING_BUDDIES_NEW ");
		intTohexBoteSides(CC_EVENT_CONNECTIVITY_PAIRING_BUDDIES_NEW);
		
		
		if (D) Log.d(TAG, "---> CC_EVENT_CONNECTIVITY_PRIORITY_CHANGE ");
		intTohexBoteSides(CC_EVENT_CONNECTIVITY_PRIORITY_CHANGE);
		
		
		if (D) Log.d(TAG, "---> CC_EVENT_CONNECTIVITY_RESET_HFP_IC ");
		intTohexBoteSides(CC_EVENT_CONNECTIVITY_RESET_HFP_IC);
		
		if (D) Log.d(TAG, "---> CC_EVENT_CONNECTIVITY_RESET_BUDDIES ");
		intTohexBoteSides(CC_EVENT_CONNECTIVITY_RESET_BUDDIES);
		
		//*************************************************************************
		
		if (D) Log.d(TAG, "---> CC_EVENT_PACKTALK_TOGGLE_MODE ");
		intTohexBoteSides(CC_EVENT_PACKTALK_TOGGLE_MODE);
		
		//*************************************************************************
		
		
		if (D) Log.d(TAG, "---> CC_EVENT_GROUPING_START_MEMBER ");
		// The grouping ids 0x00d0 to 0x00d7 are all sent with no fields.
		intTohexBoteSides(CC_EVENT_GROUPING_START_MEMBER);
		
		if (D) Log.d(TAG, "---> CC_EVENT_GROUPING_START_MASTER " );
		intTohexBoteSides(CC_EVENT_GROUPING_START_MASTER );
		
		if (D) Log.d(TAG, "---> CC_EVENT_GROUPING_DELETE " );
		intTohexBoteSides(CC_EVENT_GROUPING_DELETE );
		
		if (D) Log.d(TAG, "---> CC_EVENT_GROUPING_END_GROUPING " );
		intTohexBoteSides(CC_EVENT_GROUPING_CLOSE_GROUPING );
		
	
		
	}
	
	/**
	 * Splits the low 16 bits of the code: (code & 0xff00) >> 8 is the high ("left") byte and code
	 * & 0xff the low ("right") byte, and any bits above 16 are ignored.
	 */
	private static void intTohexBoteSides(int codeInInteger){
		// Integer.toHexString drops leading zeros, so 0x0002 logs left - 0 right - 2, while 0x604f
		// logs left - 60 right - 4f.
		if (D) Log.d(TAG,"---> left - " +Integer.toHexString((codeInInteger & 0x0000ff00) >> 8) + " right - " + Integer.toHexString((codeInInteger & 0x000000ff)));
		// The second line passes each byte's hex text and its length to AppUtils.hexToInt. This is
		// the same conversion makeControlCommand uses for positions 0 and 1, so the logged numbers
		// match what those bytes are built from before the byte cast.
		if (D) Log.d(TAG,"---> left - " + AppUtils.hexToInt(Integer.toHexString((codeInInteger & 0x0000ff00) >> 8), Integer.toHexString((codeInInteger & 0x0000ff00) >> 8).length()) + 
				" right - " + AppUtils.hexToInt(Integer.toHexString((codeInInteger & 0x000000ff)), Integer.toHexString((codeInInteger & 0x000000ff)).length()));
		
	}
	
	/**
	 * Event identifiers are 16-bit values; makeControlCommand puts the high byte at position 0 and
	 * the low byte at position 1. FM events have a zero high byte, so 0x0002 becomes the bytes 00
	 * 02.
	 */
	public final static int CC_EVENT_FM_ON = 0x0002;
	public final static int CC_EVENT_FM_OFF = 0x0003;
	public final static int CC_EVENT_FM_SEEK_DOWN = 0x0006;
	public final static int CC_EVENT_FM_SEEK_UP = 0x0007;
	public final static int CC_EVENT_FM_SCAN = 0x0008;
	public final static int CC_EVENT_FM_AUTO_TUN = 0x0009;
	public final static int CC_EVENT_FM_RDS_TOGGLE = 0x000a;
	/**
	 * Of the FM events, these three carry data: 0x00b9 and 0x00ba fill all three fields in
	 * makeControlCommand, and 0x00bb fills one.
	 */
	public final static int CC_EVENT_FM_SAVE_FREQ_IN_STATION = 0x00b9;
	public final static int CC_EVENT_FM_STATION_STORE = 0x00ba;
	public final static int CC_EVENT_FM_PLAY_STATION_I = 0x00bb;
	
	public final static int CC_EVENT_MS_SHARING_START_STOP = 	0x002d;
	public final static int CC_EVENT_MS_SHARING_PSNGER_DISCONNECTED =  0x002f;
	
	/**
	 * Ids beginning with 0x60 (AVRCP, the HFP call controls, volume and the HFP/IC reset) put 0x60
	 * at position 0 of the packet.
	 */
	public final static int CC_EVENT_A2DP_AVRCP_PLAY_PAUSE = 0x6093;
	public final static int CC_EVENT_A2DP_AVRCP_STOP = 0x6094;
	public final static int CC_EVENT_A2DP_AVRCP_SKIP_FORWARD = 0x6095;
	public final static int CC_EVENT_A2DP_AVRCP_SKIP_BACKWARD = 0x6096;
	
	public final static int CC_EVENT_A2DP_A2DP_SCAN_UP = 0x0099;
	public final static int CC_EVENT_A2DP_A2DP_SCAN_DOWN = 0x009a;
	public final static int CC_EVENT_A2DP_A2DP_STOP_SCAN = 0x00c0;
	
	/**
	 * No case in makeControlCommand handles this id, so it takes the default branch. Positions 0
	 * and 1 still get its id bytes.
	 */
	public final static int CC_EVENT_A2DP_EVENT_TOGGLE_FM = 0x009f;
	
	
	
	/**
	 * 0x00b8 and 0x0017 carry one field, the caller's eventField. 0x009e carries one or two fields
	 * depending on numberOfEventFields.
	 */
	public final static int CC_EVENT_IC_START_IC_O2O = 0x00b8;
	public final static int CC_EVENT_IC_CALL_INTERCOM = 0x009e;
	public final static int CC_EVENT_IC_STOP_INTERCOM = 0x0017;
	public final static int CC_EVENT_IC_STOP_ALL_IC = 0x0098;
	public final static int CC_EVENT_IC_START_CTL = 0x001c;
	public final static int CC_EVENT_IC_STOP_CTL = 0x0020;
	
	public final static int CC_EVENT_IC_REJECT_CTL = 0x001f;
	public final static int CC_EVENT_IC_ANSWER = 0x001e;
	
	public final static int CC_EVENT_HFP_ANSWER = 0x6006;
	public final static int CC_EVENT_HFP_CANCEL_END = 0x6008;
	public final static int CC_EVENT_HFP_REJECT = 0x6007;
	public final static int CC_EVENT_HFP_LAST_NUMBER_REDIAL = 0x6005;
	
	public final static int CC_EVENT_OTHER_VOLUME_UP = 0x600b;
	public final static int CC_EVENT_OTHER_VOLUME_DOWN = 0x600c;
	public final static int CC_EVENT_OTHER_TOGGLE_MUTE = 0x600a;
	
	public final static int CC_EVENT_HFP_DIAL_STORED_NUMBER = 0x604f;
	public final static int CC_EVENT_HFP_INITATE_VOICE_DIAL = 0x6004;
	
	public final static int CC_EVENT_HFP_START_INTERCOM_A = 0x0011;
	public final static int CC_EVENT_HFP_START_INTERCOM_B = 0x0012;
	public final static int CC_EVENT_HFP_START_INTERCOM_C = 0x0013;
	
	public final static int CC_EVENT_CONNECTIVITY_PAIR_HFP_1 = 0x0052;
	public final static int CC_EVENT_CONNECTIVITY_PAIR_HFP_2 = 0x0053;
	public final static int CC_EVENT_CONNECTIVITY_PAIRING_IC = 0x0022;
	
	public final static int CC_EVENT_CONNECTIVITY_START_PAIRING_INQUIRY_TOGGLE = 0x0061;
	public final static int CC_EVENT_CONNECTIVITY_WAIT_TRIPLE = 0x001a;
	
	public final static int CC_EVENT_CONNECTIVITY_PAIRING_BUDDIES = 0x0092;
	
	public final static int CC_EVENT_CONNECTIVITY_PAIRING_BUDDIES_NEW = 0x00B6; //0xb6
	public final static int CC_EVENT_CONNECTIVITY_PRIORITY_CHANGE = 0x002b;
	/**
	 * This is the only id whose field count depends on whether eventField is zero.
	 */
	public final static int CC_EVENT_CONNECTIVITY_RESET_HFP_IC = 0x6014;
	public final static int CC_EVENT_CONNECTIVITY_RESET_BUDDIES = 0x0080;
	
	/**
	 * Both toggles are built as no-field packets, but neither appears in the debug dump.
	 */
	public final static int CC_EVENT_PACKTALK_TALK_TOGGLE = 0x00f1;
	public final static int CC_EVENT_PACKTALK_MUTE_TOGGLE = 0x00f2;
	
	
	/**
	 * Like CC_EVENT_A2DP_EVENT_TOGGLE_FM, this id reaches only the default branch of
	 * makeControlCommand; its high byte is 0x01.
	 */
	public final static int CC_EVENT_RESET_PANIC = 0x0106;
	
	public final static int CC_EVENT_PACKTALK_TOGGLE_MODE = 0x00cb;
	
	public final static int CC_EVENT_GROUPING_START_MEMBER = 0x00d0;
	public final static int CC_EVENT_GROUPING_START_MASTER = 0x00d1;
	public final static int CC_EVENT_GROUPING_DELETE = 0x00d4;
	public final static int CC_EVENT_GROUPING_CLOSE_GROUPING = 0x00d7;
	
	
	/**
	 * Also unhandled by the switch, so its packet carries the id bytes followed by four zero
	 * bytes.
	 */
	public final static int CC_EVENT_CONNECTIVITY_RESET_FACTORY = 0x00f0;
	
	/**
	 * Every packet from makeControlCommand has exactly this length, whatever the event, because
	 * the array is allocated once at this size and only its slots are set.
	 */
	public final static int CC_STRUCTURE_PACKET_SIZE = 6;
	
	/**
	 * Byte positions inside the packet. Position 0 receives the event id's high byte and position
	 * 1 its low byte.
	 */
	public final static int CC_STRUCTURE_EVENT_ID_SECONDARY = 0;
	public final static int CC_STRUCTURE_EVENT_ID_PRIMARY = 1;
	/**
	 * Position 2 holds how many of positions 3 to 5 carry data, from 0 to 3. Field slots that are
	 * not used are written as zero.
	 */
	public final static int CC_STRUCTURE_EVENT_ID_USED_FIELDS = 2;
	public final static int CC_STRUCTURE_EVENT_ID_FIELD_1 = 3;
	public final static int CC_STRUCTURE_EVENT_ID_FIELD_2 = 4;
	public final static int CC_STRUCTURE_EVENT_ID_FIELD_3 = 5;
	
	
	/**
	 * Builds one packet: the id bytes come first, then a switch on the id sets the used-field
	 * count and the fields. Which arguments are read depends on the event. eventField is read for
	 * intercom, pairing and reset events, numberOfEventFields only for CC_EVENT_IC_CALL_INTERCOM,
	 * and dataSegment and modelFwVersion only for the FM station events. Every other argument is
	 * ignored.
	 */
	public static byte[] makeControlCommand(int controlCommandEventId,int eventField,int numberOfEventFields,int dataSegment, double modelFwVersion){
		if (D) Log.d(TAG, "makeControlCommand");
		// Event id: high byte first, then low byte
		byte[] controlCommand = new byte[CC_STRUCTURE_PACKET_SIZE];
		// High byte: for 0x6093, (0x6093 & 0xff00) >> 8 = 0x60. Its hex text "60" and that text's
		// length 2 go to AppUtils.hexToInt, and the result is narrowed to a byte.
		controlCommand[CC_STRUCTURE_EVENT_ID_SECONDARY] = (byte) AppUtils.hexToInt(Integer.toHexString((controlCommandEventId & 0x0000ff00) >> 8), Integer.toHexString((controlCommandEventId & 0x0000ff00) >> 8).length());
		// Low byte: 0x6093 & 0xff = 0x93, hex text "93". Java's byte cast keeps only the low eight
		// bits, so any value from 0x80 up is stored as a negative byte.
		controlCommand[CC_STRUCTURE_EVENT_ID_PRIMARY] = (byte) AppUtils.hexToInt(Integer.toHexString((controlCommandEventId & 0x000000ff)), Integer.toHexString((controlCommandEventId & 0x000000ff)).length());
		
		
		// These logs print the stored bytes as signed decimals, so a stored 0x93 shows as -109.
		if (D) Log.d(TAG, "makeControlCommand " + controlCommand[CC_STRUCTURE_EVENT_ID_SECONDARY]);
		if (D) Log.d(TAG, "makeControlCommand " + controlCommand[CC_STRUCTURE_EVENT_ID_PRIMARY]);
		
		// Every break sits inside its own branch, including both arms of the if/else cases, so no
		// case falls through into the next group.
		switch (controlCommandEventId){
			case ControlCommandsStructures.CC_EVENT_FM_ON:
			case ControlCommandsStructures.CC_EVENT_FM_OFF:
			case ControlCommandsStructures.CC_EVENT_FM_SEEK_DOWN:
			case ControlCommandsStructures.CC_EVENT_FM_SEEK_UP:
			case ControlCommandsStructures.CC_EVENT_FM_SCAN:
			case ControlCommandsStructures.CC_EVENT_FM_AUTO_TUN:
			case ControlCommandsStructures.CC_EVENT_FM_RDS_TOGGLE:
			case ControlCommandsStructures.CC_EVENT_MS_SHARING_START_STOP:
			case ControlCommandsStructures.CC_EVENT_MS_SHARING_PSNGER_DISCONNECTED:
			case ControlCommandsStructures.CC_EVENT_A2DP_AVRCP_PLAY_PAUSE:
			case ControlCommandsStructures.CC_EVENT_A2DP_AVRCP_STOP:
			case ControlCommandsStructures.CC_EVENT_A2DP_AVRCP_SKIP_FORWARD:
			case ControlCommandsStructures.CC_EVENT_A2DP_AVRCP_SKIP_BACKWARD:
			
			case ControlCommandsStructures.CC_EVENT_A2DP_A2DP_SCAN_UP:
			case ControlCommandsStructures.CC_EVENT_A2DP_A2DP_SCAN_DOWN:
			case ControlCommandsStructures.CC_EVENT_A2DP_A2DP_STOP_SCAN:
			
			case ControlCommandsStructures.CC_EVENT_IC_STOP_ALL_IC:
			case ControlCommandsStructures.CC_EVENT_IC_START_CTL:
			case ControlCommandsStructures.CC_EVENT_IC_STOP_CTL:
			case ControlCommandsStructures.CC_EVENT_IC_REJECT_CTL:
			case ControlCommandsStructures.CC_EVENT_IC_ANSWER:
			case ControlCommandsStructures.CC_EVENT_HFP_LAST_NUMBER_REDIAL:
			case ControlCommandsStructures.CC_EVENT_HFP_DIAL_STORED_NUMBER:
			case ControlCommandsStructures.CC_EVENT_HFP_INITATE_VOICE_DIAL:	
			case ControlCommandsStructures.CC_EVENT_HFP_START_INTERCOM_A:
			case ControlCommandsStructures.CC_EVENT_HFP_START_INTERCOM_B:
			case ControlCommandsStructures.CC_EVENT_HFP_START_INTERCOM_C:
			case ControlCommandsStructures.CC_EVENT_HFP_CANCEL_END:
			case ControlCommandsStructures.CC_EVENT_HFP_ANSWER:
			case ControlCommandsStructures.CC_EVENT_HFP_REJECT:
			case ControlCommandsStructures.CC_EVENT_OTHER_VOLUME_UP:
			case ControlCommandsStructures.CC_EVENT_OTHER_VOLUME_DOWN:
			case ControlCommandsStructures.CC_EVENT_OTHER_TOGGLE_MUTE:
			case ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PAIR_HFP_1:
			case ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PAIR_HFP_2:
			case ControlCommandsStructures.CC_EVENT_CONNECTIVITY_START_PAIRING_INQUIRY_TOGGLE:
			case ControlCommandsStructures.CC_EVENT_CONNECTIVITY_WAIT_TRIPLE:
			case ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PAIRING_BUDDIES:
			case ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PAIRING_BUDDIES_NEW:
			case ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PRIORITY_CHANGE:
			case ControlCommandsStructures.CC_EVENT_CONNECTIVITY_RESET_BUDDIES:
			
			case ControlCommandsStructures.CC_EVENT_PACKTALK_MUTE_TOGGLE:
			case ControlCommandsStructures.CC_EVENT_PACKTALK_TALK_TOGGLE:			
			case ControlCommandsStructures.CC_EVENT_PACKTALK_TOGGLE_MODE:
			case ControlCommandsStructures.CC_EVENT_GROUPING_START_MEMBER:
			case ControlCommandsStructures.CC_EVENT_GROUPING_START_MASTER:
			case ControlCommandsStructures.CC_EVENT_GROUPING_DELETE:
			case ControlCommandsStructures.CC_EVENT_GROUPING_CLOSE_GROUPING:
				// No-field events get a used-field count of 0 and three zero fields, so play/pause
				// becomes 60 93 00 00 00 00.
				controlCommand[CC_STRUCTURE_EVENT_ID_USED_FIELDS] = 0x00;
				controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_1] = 0x00;
				controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_2] = 0x00;
				controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_3] = 0x00;
				break;
			case ControlCommandsStructures.CC_EVENT_IC_STOP_INTERCOM:
			case ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PAIRING_IC:
			case ControlCommandsStructures.CC_EVENT_IC_START_IC_O2O:
				// One-field events get a count of 1 and eventField at position 3, cut to its low
				// eight bits by the cast; 0x0122, for example, becomes 0x22.
				controlCommand[CC_STRUCTURE_EVENT_ID_USED_FIELDS] = 0x01;
				controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_1] = (byte)eventField;
				controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_2] = 0x00;
				controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_3] = 0x00;
				break;
			case ControlCommandsStructures.CC_EVENT_IC_CALL_INTERCOM:
				// This event gets two fields only when numberOfEventFields is exactly 1:
				// eventField, then the value 1 itself at position 4. With eventField 3 the packet
				// is 00 9e 02 03 01 00.
				if (numberOfEventFields == 1){
					controlCommand[CC_STRUCTURE_EVENT_ID_USED_FIELDS] = 0x02;
					controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_1] = (byte)eventField;
					controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_2] = (byte)numberOfEventFields;
					controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_3] = 0x00;
					break;	
				} else {
					// Any other count, including 0 or 2, gives the one-field form, so eventField 3
					// yields 00 9e 01 03 00 00.
					controlCommand[CC_STRUCTURE_EVENT_ID_USED_FIELDS] = 0x01;
					controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_1] = (byte)eventField;
					controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_2] = (byte)0x00;
					controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_3] = (byte)0x00;
					break;
				}
			case ControlCommandsStructures.CC_EVENT_CONNECTIVITY_RESET_HFP_IC:
					// An eventField of 0 sends the reset with no fields. Any non-zero value is
					// sent as the single field, so eventField 2 gives 60 14 01 02 00 00.
					if (eventField == 0){
						controlCommand[CC_STRUCTURE_EVENT_ID_USED_FIELDS] = 0x00;
						controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_1] = 0x00;
						controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_2] = 0x00;
						controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_3] = 0x00;
						break;
					} else {
						controlCommand[CC_STRUCTURE_EVENT_ID_USED_FIELDS] = 0x01;
						controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_1] = (byte)eventField;
						controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_2] = 0x00;
						controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_3] = 0x00;
						break;
					}
			// Station play takes its single field from dataSegment, not from eventField.
			case ControlCommandsStructures.CC_EVENT_FM_PLAY_STATION_I:
				controlCommand[CC_STRUCTURE_EVENT_ID_USED_FIELDS] = 0x01;
				controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_1] = (byte)dataSegment;
				controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_2] = 0x00;
				controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_3] = 0x00;
				break;
			// These two events use all three fields: dataSegment first, then the two values
			// AppUtils derives from modelFwVersion.
			case ControlCommandsStructures.CC_EVENT_FM_SAVE_FREQ_IN_STATION:
			case ControlCommandsStructures.CC_EVENT_FM_STATION_STORE:
				controlCommand[CC_STRUCTURE_EVENT_ID_USED_FIELDS] = 0x03;
				controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_1] = (byte)dataSegment;
				// Each AppUtils result is cast to byte, so only its low eight bits reach the
				// packet.
				controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_2] = (byte)AppUtils.takeBeforePointInt(modelFwVersion);
				controlCommand[CC_STRUCTURE_EVENT_ID_FIELD_3] = (byte)AppUtils.takeAfterPointInt(modelFwVersion);
				break;
				
            // Ids not listed above end here, including CC_EVENT_RESET_PANIC,
            // CC_EVENT_CONNECTIVITY_RESET_FACTORY and CC_EVENT_A2DP_EVENT_TOGGLE_FM. Positions 2
            // to 5 keep the zeros Java puts in a new array, so the packet has the same layout as a
            // no-field command.
            default:
				if (D) Log.d(TAG, "---> Unknown Control Command");
				break;
		}
		
		// A fresh array is allocated on each call, so the caller owns it, and changing it has no
		// effect on later packets.
		return controlCommand;
	}



}
