/*
 * Keeps the last values reported for each service in static fields, alongside the offsets, ids and
 * value codes that describe the service packet layouts, so every caller shares one copy. Callers
 * write through setters and read through getters. Several setters, such as those for bridge
 * status, FM sharing status and message number, then call the single listener registered for that
 * kind. The topology listener is called only when setDMCVersion or setRidersMemberIdInRangeList
 * detects a change. resetServiceParamas restores the state and connectivity fields and leaves
 * unicast, bridge, rider, message and listener fields as they are.
 */
package com.weldetro.structures;

import android.util.Log;

import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.BridgeUpdateReceivedCallback;
import com.weldetro.utils.Debug;
import com.weldetro.utils.FmSharingUpdateReceivedCallback;
import com.weldetro.utils.FragmentSettingsFAQScreenLunchedCallback;
import com.weldetro.utils.Glog;
import com.weldetro.utils.HfpIncomingCallUpdateReceivedCallback;
import com.weldetro.utils.ItemWasSElectedAtFaqScreenCallback;
import com.weldetro.utils.ItemWasSelectedAtTroubleshootingScreenCallback;
import com.weldetro.utils.ItemWasSelectedAtVolumeScreenCallback;
import com.weldetro.utils.MessageUpdateReceivedCallback;
import com.weldetro.utils.PdfDownloadIsCompletedCallback;
import com.weldetro.utils.QuickGuideObjectReceivedFromServerCallback;
import com.weldetro.utils.RefreshDmcButtonCallback;
import com.weldetro.utils.StatisticsListIsClearedCallback;
import com.weldetro.utils.TopologyUpdateReceivedCallback;
import com.cardoapps.smartset.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 
 * Service bus structures
 *
 */
public class ServiceStructures {

	private static final String TAG = "SERVICE STRUCTURES";
	/**
	 * Each Log.d call wrapped in if(D) is skipped when D is false. The logging in
	 * getIcInfoChannelState is not wrapped, so it runs on every call.
	 */
	private static final boolean D = Debug.DEBUG_SERVICE_STRUCTURES; //master switcher for current debug

	/**
	 * connection layer service id
	 */
	public static final int SERVICE_STATE_ID 		= 0;

	/**
	 * service packet constants
	 */
	public static final int SERVICE_PACKET_ID  					= 0;
	public static final int SERVICE_PACKET_SIZE					= 1;
	/**
	 * Evaluates to 2: the id sits at offset 0 and the size at offset 1, so payload values start
	 * right after them.
	 */
	public static final int SERVICE_PACKET_VALUES_START			= SERVICE_PACKET_SIZE + 1;

	/**
	 * grouping service internal messages
	 */
	public static final int SERVICE_GROUPING   		= SettersAndGetters.getGroupingServiceNumber();
	/**
	 * SERVICE_GROUPING above is not a compile-time constant. It is read from SettersAndGetters
	 * once, when this class initializes, so later changes there are not seen here, and it cannot
	 * serve as a switch case label. SERVICE_GROUPING_LAST equals the V2 id, 5.
	 */
	public static final int SERVICE_GROUPING_ID_V2  = 5;
	public static final int SERVICE_GROUPING_ID  	= 4;
	public static final int SERVICE_GROUPING_LAST  	= 5;

	public static final int  GROUPING_2_PACKET_ID  					= 0;
	public static final int  GROUPING_2_PACKET_SIZE					= 1;
	/**
	 * Evaluates to 2, the offset just past the id and size bytes, which is the same value as
	 * SERVICE_PACKET_VALUES_START.
	 */
	public static final int  GROUPING_2_PACKET_VALUES_END			= GROUPING_2_PACKET_SIZE + 1;

	/**
	 * Codes 1 to 5 for the second grouping format: header and rider each have a get and a set
	 * code, and 5 is the rider name update.
	 */
	public static final int  GROUPING_2_GET_HEADER					= 1;
	public static final int  GROUPING_2_SET_HEADER					= 2;
	public static final int  GROUPING_2_SET_RIDER					= 3;
	public static final int  GROUPING_2_GET_RIDER					= 4;
	public static final int  GROUPING_2_SET_RIDER_NAME_UPDATE		= 5;

	/**
	 * Grouping type values: 0 and 1 for the two roles, 2 when no type has been set.
	 */
	public static final int 	   SERVICE_GROUPING_TYPE_LEADER       	    = 0;
	public static final int 	   SERVICE_GROUPING_TYPE_MEMBER 	        = 1;
	public static final int 	   SERVICE_GROUPING_TYPE_NOT_SET 	        = 2;

	/**
	 * Offsets inside the first-format grouping header: type at 0, unit count at 1, the two mask
	 * bytes at 2 and 3.
	 */
	public static final int SERVICE_GROUPING_TYPE 			 				   = 0;
	public static final int SERVICE_GROUPING_HEADER_SIZE 					   = 5;       
	public static final int SERVICE_GROUPING_NUMBER_UNITS  					   = 1;
	public static final int SERVICE_GROUPING_MASK_A                            = 2;
	public static final int SERVICE_GROUPING_MASK_B                            = 3;

	//grouping rider data
	public static final String SERVICE_GROUPING_DEFAULT_FRIENDLY_NAME          			= "group rider name";
	/**
	 * Fifteen units matches the literal 15 used for the rider range lists below and the valid
	 * member ids 0 to 14.
	 */
	public static final int    SERVICE_GROUPING_MAX_UNITS						   		= 15;
	/**
	 * An address is held as three parts, indexed 0, 1 and 2 by the BDADDR_A/B/C and BD_A/B/C
	 * constants that follow.
	 */
	public static final int    SERVICE_GROUPING_BDADDR_SIZE                            	= 3;
	public static final int    SERVICE_GROUPING_UNIT_ID                                	= 4;
	public static final int    SERVICE_GROUPING_UNITS_ID 								= 3;
	public static final int    SERVICE_GROUPING_UNITS_SIZE                            	= 4;  
	public static final int    SERVICE_GROUPING_UNIT_SIZE                            	= 4;  

	public static final int    SERVICE_GROUPING_UNITS_BDADDR_A                         	= 0;
	public static final int    SERVICE_GROUPING_UNITS_BDADDR_B                         	= SERVICE_GROUPING_UNITS_BDADDR_A + 1;
	public static final int    SERVICE_GROUPING_UNITS_BDADDR_C                         	= SERVICE_GROUPING_UNITS_BDADDR_B + 1;

	public static final int    SERVICE_GROUPING_UNIT_BD_A                         	   	= 0;
	public static final int    SERVICE_GROUPING_UNIT_BD_B                         	   	= SERVICE_GROUPING_UNIT_BD_A + 1;
	public static final int    SERVICE_GROUPING_UNIT_BD_C                              	= SERVICE_GROUPING_UNIT_BD_B + 1;
	public static final int    SERVICE_GROUPING_MEMBER_UNIT_ID	                      	= 3;

	//GROUPING2 CONST
	public static final int  SERVICE_GROUPING_2_TYPE_AND_NODE_ID				   		   	= 0;
	public static final int  SERVICE_GROUPING_2_NUMBER_UNITS							   	= 1;
	public static final int  SERVICE_GROUPING_2_MASK_MSB							      	= 3;
	public static final int  SERVICE_GROUPING_2_MASK_LSB							      	= SERVICE_GROUPING_2_MASK_MSB + 1;
	public static final int  SERVICE_GROUPING_2_MAX_MEMBERS							 	= 2;
	public static final int  SERVICE_GROUPING_2_UNIT_LAST_INDEX                         = 8;  

	/**
	 * Name-update record traced through the chain: mask MSB 3 and LSB 4, address parts 0 to 2,
	 * unit id 5, capability bytes 6, 7 and 8. The name size is 9 and the last index is 10.
	 */
	public static final int  SERVICE_GROUPING_2_UPDATE_NAME_MASK_MSB				    = 3;
	public static final int  SERVICE_GROUPING_2_UPDATE_NAME_MASK_LSB				    = SERVICE_GROUPING_2_UPDATE_NAME_MASK_MSB + 1;
	public static final int  SERVICE_GROUPING_2_UPDATE_NAME_UNITS_BDADDR_A			    = 0;
	public static final int  SERVICE_GROUPING_2_UPDATE_NAME_UNITS_BDADDR_B	            = SERVICE_GROUPING_2_UPDATE_NAME_UNITS_BDADDR_A + 1;
	public static final int  SERVICE_GROUPING_2_UPDATE_NAME_UNITS_BDADDR_C              = SERVICE_GROUPING_2_UPDATE_NAME_UNITS_BDADDR_B + 1;
	public static final int  SERVICE_GROUPING_2_UPDATE_NAME_UNITS_ID                    = 5;
	public static final int  SERVICE_GROUPING_2_UPDATE_NAME_UNIT_CAP_A		    		= SERVICE_GROUPING_2_UPDATE_NAME_UNITS_ID + 1;
	public static final int  SERVICE_GROUPING_2_UPDATE_NAME_UNIT_CAP_B                 = SERVICE_GROUPING_2_UPDATE_NAME_UNIT_CAP_A + 1;
	public static final int  SERVICE_GROUPING_2_UPDATE_NAME_UNIT_CAP_C                 = SERVICE_GROUPING_2_UPDATE_NAME_UNIT_CAP_B + 1;
	public static final int  SERVICE_GROUPING_2_UPDATE_NAME_UNIT_NAME_SIZE              = 9;  
	public static final int  SERVICE_GROUPING_2_UPDATE_NAME_UNIT_LAST_INDEX             = 10;  

	public static final int  SERVICE_GROUPING_2_BDADDR_SIZE			                     = SERVICE_GROUPING_BDADDR_SIZE;
	/**
	 * Per-unit record offsets built by adding 1 each step: address parts 0 to 2, UNITS_ID 3,
	 * capability bytes 4, 5 and 6. NAME_SIZE 7 and LAST 9 are set directly rather than chained.
	 */
	public static final int  SERVICE_GROUPING_2_UNITS_BDADDR_A			                 = 0;
	public static final int  SERVICE_GROUPING_2_UNITS_BDADDR_B			                 = SERVICE_GROUPING_2_UNITS_BDADDR_A + 1;
	public static final int  SERVICE_GROUPING_2_UNITS_BDADDR_C							 = SERVICE_GROUPING_2_UNITS_BDADDR_B + 1;
	public static final int  SERVICE_GROUPING_2_UNITS_ID				                 = SERVICE_GROUPING_2_UNITS_BDADDR_C + 1;
	public static final int  SERVICE_GROUPING_2_UNIT_CAP_A		    		             = SERVICE_GROUPING_2_UNITS_ID + 1;
	public static final int  SERVICE_GROUPING_2_UNIT_CAP_B                               = SERVICE_GROUPING_2_UNIT_CAP_A + 1;
	public static final int  SERVICE_GROUPING_2_UNIT_CAP_C                               = SERVICE_GROUPING_2_UNIT_CAP_B + 1;
	public static final int  SERVICE_GROUPING_2_UNIT_NAME_SIZE                           = 7;
	public static final int  SERVICE_GROUPING_2_LAST							         = 9;

	/**
	 * Direction codes: 1 for receiving riders and 0 for sending. The rider packet keeps its id at
	 * 0 and its size at 1.
	 */
	public static final int  SERVICE_GROUPING_2_RECIEVE_RIDERS						     = 1;
	public static final int  SERVICE_GROUPING_2_SEND_RIDERS							     = 0;
	public static final int  SERVICE_GROUPING_2_RIDER_ID		                         = 0;
	public static final int  SERVICE_GROUPING_2_RIDER_PACKET_SIZE		                 = 1;
	/**
	 * Chained offsets: riders mask at 5 and 6, unicast mask at 7 and 8.
	 */
	public static final int  SERVICE_GROUPING_2_RIDERS_MSB  							 = 5;
	public static final int  SERVICE_GROUPING_2_RIDERS_LSB  							 = SERVICE_GROUPING_2_RIDERS_MSB + 1;
	public static final int  SERVICE_GROUPING_2_UNICAST_MSB  							 = SERVICE_GROUPING_2_RIDERS_LSB + 1;
	public static final int  SERVICE_GROUPING_2_UNICAST_LSB  							 = SERVICE_GROUPING_2_UNICAST_MSB + 1;

	/**
	 * Values stored in the two timer fields near the end of the class: 0 by default, 1 while a
	 * timer runs.
	 */
	public static final int TIMER_STATUS_DEFAULT = 0;
	public static final int TIMER_STATUS_IS_ON = 1;

	/**
	 * headset state info
	 */
	public static final int A2DP_INFO_SIZE          	            = 2;
	public static final boolean A2DP_INFO_PRIMARY_A2DP_OFF          = false;
	public static final boolean A2DP_INFO_PRIMARY_A2DP_ON           = true;
	public static final boolean A2DP_INFO_SECONDARY_A2DP_OFF        = false;
	public static final boolean A2DP_INFO_SECONDARY_A2DP_ON         = true;
	/**
	 * Primary uses index 0 and secondary index 1, matching A2DP_INFO_SIZE of 2.
	 */
	public static final int A2DP_INFO_PRIMARY_A2DP_INDEX            = 0;
	public static final int A2DP_INFO_SECONDARY_A2DP_INDEX          = A2DP_INFO_PRIMARY_A2DP_INDEX   + 1;		
	/**
	 * Both start false and are set back to false by resetServiceParamas.
	 */
	private static boolean a2dp_info_primary_a2dp_state             = false;
	private static boolean a2dp_info_secondary_a2dp_state           = false;

	public static final int AUX_INFO_SIZE               = 1;
	public static final boolean AUX_INFO_AUX_STATE_OFF  = false;
	public static final boolean AUX_INFO_AUX_STATE_ON   = true;
	public static final int AUX_INFO_STATE_INDEX        = 0;
	private static boolean aux_info_aux_state           = false;

	/**
	 * The bridge status byte is at index 0 of a one-byte block. bridge_status changes only through
	 * setBridgeStatus, which also notifies the bridge listener.
	 */
	public static final int BRIDGE_INFO_SIZE      = 1;
	public static final int BRIDGE_INFO_STATUS    = 0;
	private static int bridge_status              = 0;
	/**
	 * Changed only by its setter. resetServiceParamas does not clear it, so it keeps its value
	 * across a reset.
	 */
	private static boolean bridgeAcknowledgeReceivedFromHS = false;

	/**
	 * Integer forms of off/on, 0 and 1, for values carried as ints instead of booleans.
	 */
	public static final int FALSE_OR_OFF_INT_VALUE  = 0;
	public static final int TRUE_OR_ON_INT_VALUE    = 1;

	/**
	 * FM sharing status is a one-byte block at index 0. fm_sharing_status is set through
	 * setFmSharingStatus, which notifies the FM sharing listener.
	 */
	public static final int FM_SHRING_INFO_SIZE   = 1;
	public static final int FM_SHRING_INFO_STATUS = 0;
	private static int fm_sharing_status = 0;
	private static boolean fmSharingAcknowledgeReceivedFromHS = false;

	public static final int BD_ADDRESS_CONSTANT_SIZE = 7;

	public static final int MS_INFO_SIZE               = 1;
	public static final boolean MS_INFO_CHANNEL_MS_OFF = false;
	public static final boolean MS_INFO_CHANNEL_MS_ON  = true;
	public static final int MS_INFO_STATE_INDEX        = 0;
	private static boolean ms_info_ms_state            = false;

	public static final boolean HFP_INFO_PRIMARY_HFP_OFF    = false;
	public static final boolean HFP_INFO_PRIMARY_HFP_ON     = true;
	public static final boolean HFP_INFO_SECONDARY_HFP_OFF  = false;
	public static final boolean HFP_INFO_SECONDARY_HFP_ON   = true;
	/**
	 * HFP primary uses index 0 and secondary index 1, matching HFP_INFO_SIZE of 2.
	 */
	public static final int HFP_INFO_PRIMARY_HFP_INDEX  = 0;
	public static final int HFP_INFO_SECONDARY_HFP_INDEX  = HFP_INFO_PRIMARY_HFP_INDEX   + 1;
	public static final int HFP_INFO_SIZE               = 2;
	private static boolean hfp_info_primary_hfp_state   = false;
	private static boolean hfp_info_secondary_hfp_state = false;

	public static final boolean IC_INFO_CHANNEL_IC_OFF  = false;
	public static final boolean IC_INFO_CHANNEL_IC_ON   = true;
	/**
	 * Channel indexes 0, 1 and 2 into ic_info_channel_state. The two-entry array holds only A and
	 * B, so C falls back to the last entry in getIcInfoChannelState.
	 */
	public static final int IC_INFO_CHANNEL_A      = 0;
	public static final int IC_INFO_CHANNEL_B      = IC_INFO_CHANNEL_A + 1;
	public static final int IC_INFO_CHANNEL_C      = IC_INFO_CHANNEL_B + 1;
	/**
	 * Four codes, 0 to 3, one of which setConnectivityO2oChannelNumByDevice stores in
	 * connectivity_ic_channel_ctl_o2o according to the connected device. The initial and default
	 * choice is 2.
	 */
	public static final int IC_INFO_Qz_CHANNEL_CTL_O2O        		  = 0;
	public static final int IC_INFO_Q1_CHANNEL_CTL_O2O 				  = 1;
	public static final int IC_INFO_G9X_CHANNEL_CTL_O2O 			  = 2;
	public static final int IC_INFO_Q3_CHANNEL_CTL_O2O 				  = 3;

	/**
	 * Three shared channel arrays of lengths 3, 2 and 4, all starting off. resetServiceParamas
	 * fills each with off.
	 */
	public static final boolean[] IC_INFO_G9X_SHOEI_CHANNEL_STATE     = {IC_INFO_CHANNEL_IC_OFF,IC_INFO_CHANNEL_IC_OFF,IC_INFO_CHANNEL_IC_OFF}; 
	public static final boolean[] IC_INFO_Q1_URBAN_CHANNEL_STATE     = {IC_INFO_CHANNEL_IC_OFF,IC_INFO_CHANNEL_IC_OFF};
	public static final boolean[] IC_INFO_Q3_PACKTALK_CHANNEL_STATE     = {IC_INFO_CHANNEL_IC_OFF,IC_INFO_CHANNEL_IC_OFF,IC_INFO_CHANNEL_IC_OFF,IC_INFO_CHANNEL_IC_OFF};
	/**
	 * Public and not final, so any class can repoint or write through it. It starts at the
	 * three-entry array, and setIcInfpChannelArrayByHsTypeState or resetServiceParamas move it.
	 */
	public static boolean[] ic_info_channel_state = IC_INFO_G9X_SHOEI_CHANNEL_STATE;



	/**
	 * The FM message uses offsets 0 to 2 below. The size of 4 is a separate constant.
	 */
	public static final int FM_INFO_SIZE                    = 4;
	/**
	 * Starts at 1, the value of FM_INFO_CHANNEL_1. Channels are numbered from 1, not 0.
	 * resetServiceParamas restores 1.
	 */
	private static int fm_info_station_index                = 1;
	/**
	 * Read from SettersAndGetters when the class initializes. resetServiceParamas reads it again,
	 * so a region default that changed in the meantime takes effect on reset.
	 */
	private static double fm_info_station_value             = SettersAndGetters.getParamFmRegionDefaultValue();    
	private static boolean fm_info_update_station           = false;
	/**
	 * Six station channels numbered 1 through 6 by the chain.
	 */
	public static final int FM_INFO_CHANNEL_1               = 1;
	public static final int FM_INFO_CHANNEL_2               = FM_INFO_CHANNEL_1  + 1;
	public static final int FM_INFO_CHANNEL_3               = FM_INFO_CHANNEL_2  + 1;
	public static final int FM_INFO_CHANNEL_4               = FM_INFO_CHANNEL_3  + 1;
	public static final int FM_INFO_CHANNEL_5               = FM_INFO_CHANNEL_4  + 1;
	public static final int FM_INFO_CHANNEL_6               = FM_INFO_CHANNEL_5  + 1;

	/**
	 * FM message offsets: station index 0, update flag 1, frequency 2.
	 */
	public static final int FM_INFO_STATION_INDEX           = 0;
	public static final int FM_INFO_UPDATE_STATION_INDEX    = 1;
	public static final int FM_INFO_FREQUENCY_INDEX         = 2;
	public static final boolean FM_INFO_STATION_UPDATE_FALSE   = false;
	public static final boolean FM_INFO_STATION_UPDATE_TRUE    = true;   

	/**
	 * DMC message: toggle state at offset 0, state at offset 1, two bytes in all. State codes run
	 * 0 (ready) to 3 (not active).
	 */
	public static final int DMC_INFO_STATE							 = 1; //loctation in message
	public static final int DMC_INFO_TOGGLE_STATE					 = 0; //loctation in message
	public static final int DMC_INFO_SIZE							 = 2;
	public static final int DMC_INFO_STATE_READY		  			 = 0;
	public static final int DMC_INFO_STATE_TALK		      			 = 1;
	public static final int DMC_INFO_STATE_MUTE		  			     = 2;
	public static final int DMC_INFO_STATE_NOT_ACTIVE			     = 3;
	/**
	 * DMCVersion starts at DmcVersion2 (1). A first report of 1 to setDMCVersion therefore
	 * triggers no topology callback, while a report of 0 does.
	 */
	public static final int DmcVersion1 = 0;
	public static final int DmcVersion2 = 1;
	private static int DMCVersion = DmcVersion2;
	/**
	 * Starts at 0, DMC_INFO_STATE_READY. resetServiceParamas returns it to 0.
	 */
	private static int dmc_info_dmc_state = 0;


	/**
	 * service logger
	 */
	public static final int SERVICE_LOG_ID         = 16; 

	/**
	 * service tester
	 */
	public static final int SERVICE_TESTER_ID         = 17; 

	/**
	 * service bridge data below 
	 */

	public static final int SERVICE_BRIDGE_ID = 8;

	//service data below these fields
	public static final int SERVICE_BRIDGE_LENGTH    = 1;
	/**
	 * Bridge block layout: module id at 0, length at 1, status at 2. The FM sharing block uses the
	 * same three offsets.
	 */
	public static final int SERVICE_BRIDGE_MODULE_ID = 0;
	public static final int SERVICE_BRIDGE_STATUS    = 2;


	/**
	 * service connectivity data
	 */  
	public static final int SERVICE_CONNECTIVITY_ID 				= 2;
	/**
	 * IC channel slots 0 to 2 index the three-entry connectivity_ic_channel arrays.
	 */
	public static final int SERVICE_CONNECTIVITY_IC_CHANNEL_A       = 0;
	public static final int SERVICE_CONNECTIVITY_IC_CHANNEL_B       = SERVICE_CONNECTIVITY_IC_CHANNEL_A + 1;
	public static final int SERVICE_CONNECTIVITY_IC_CHANNEL_C       = SERVICE_CONNECTIVITY_IC_CHANNEL_B + 1;
	/**
	 * Buddy slots 0 to 8, nine in all, index the nine-entry connectivity_o2o_channel arrays.
	 */
	public static final int SERVICE_CONNECTIVITY_O2O_BUDDY_0        = 0;
	public static final int SERVICE_CONNECTIVITY_O2O_BUDDY_1        = SERVICE_CONNECTIVITY_O2O_BUDDY_0 + 1;
	public static final int SERVICE_CONNECTIVITY_O2O_BUDDY_2        = SERVICE_CONNECTIVITY_O2O_BUDDY_1 + 1;
	public static final int SERVICE_CONNECTIVITY_O2O_BUDDY_3        = SERVICE_CONNECTIVITY_O2O_BUDDY_2 + 1;
	public static final int SERVICE_CONNECTIVITY_O2O_BUDDY_4        = SERVICE_CONNECTIVITY_O2O_BUDDY_3 + 1;
	public static final int SERVICE_CONNECTIVITY_O2O_BUDDY_5        = SERVICE_CONNECTIVITY_O2O_BUDDY_4 + 1;
	public static final int SERVICE_CONNECTIVITY_O2O_BUDDY_6        = SERVICE_CONNECTIVITY_O2O_BUDDY_5 + 1;
	public static final int SERVICE_CONNECTIVITY_O2O_BUDDY_7        = SERVICE_CONNECTIVITY_O2O_BUDDY_6 + 1;
	public static final int SERVICE_CONNECTIVITY_O2O_BUDDY_8        = SERVICE_CONNECTIVITY_O2O_BUDDY_7 + 1;
	public static final int SERVICE_CONNECTIVITY_O2O_UNUSED_BYTES_IN_FRIENDLY_NAME = 2;
	/**
	 * HFP primary 0 and secondary 1 index the two-entry connectivity_hfp arrays. The HFP and IC
	 * module ids are 1 and 3.
	 */
	public static final int SERVICE_CONNECTIVITY_HFP_PRIMIRY 		= 0;
	public static final int SERVICE_CONNECTIVITY_HFP_SECONDARY      = SERVICE_CONNECTIVITY_HFP_PRIMIRY + 1;
	public static final int SERVICE_CONNECTIVITY_MODULE_ID_HFP      = 1;
	public static final int SERVICE_CONNECTIVITY_MODULE_ID_IC       = 3;
	public static final int SERVICE_CONNECTIVITY_LAST       		= 11;

	/**
	 * Connectivity header offsets chained from 0: module id 0, channel type 1, channel id 2,
	 * priority 3.
	 */
	public static final int SERVICE_CONNECTIVITY_MODULE_ID 	    	= 0;
	public static final int SERVICE_CONNECTIVITY_CHANNEL_TYPE       = SERVICE_CONNECTIVITY_MODULE_ID + 1;
	public static final int SERVICE_CONNECTIVITY_CHANNEL_ID 		= SERVICE_CONNECTIVITY_CHANNEL_TYPE + 1;
	public static final int SERVICE_CONNECTIVITY_PRIORITY_ID 		= SERVICE_CONNECTIVITY_CHANNEL_ID + 1;

	//datatypes  
	public static final int SERVICE_CONNECTIVITY_BD_ADDRESS  		    				    = 10;
	/**
	 * Evaluates to 11, one past SERVICE_CONNECTIVITY_BD_ADDRESS (10).
	 */
	public static final int SERVICE_CONNECTIVITY_FRIENDLY_NAME		    				    = SERVICE_CONNECTIVITY_BD_ADDRESS + 1;
	public static final String SERVICE_CONNECTIVITY_DEFAULT_BDADDR 				        = "default bdaddres";
	public static final String SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_INTERCOM           ="friendly name intercom";
	public static final String SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_MOBILE 	        ="friendly name mobile";
	public static final String SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER 		        ="friendly name rider";    
	/**
	 * Channel type numbers overlap between the IC and HFP groups, since both use 1. A type value
	 * alone therefore does not tell which group it belongs to.
	 */
	public static final int SERVICE_CONNECTIVITY_CHANNEL_TYPE_IC_O2O           		    = 0;
	public static final int SERVICE_CONNECTIVITY_CHANNEL_TYPE_IC_IC            	   		= 1;
	public static final int SERVICE_CONNECTIVITY_CHANNEL_TYPE_HFP_NOT_IPHONE        	= 1;
	public static final int SERVICE_CONNECTIVITY_CHANNEL_TYPE_HFP_IPHONE        	    = 2;
	public static final int SERVICE_CONNECTIVITY_CHANNEL_TYPE_HFP_GPS 		    	    = 3;
	public static final int SERVICE_CONNECTIVITY_CHANNEL_TYPE_HFP_A2DP 		    	    = 4;

	//language id
	public static final int SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_LANG_ENGLISH 			= 1;
	public static final int SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_LANG_SPANISH 			= 2;
	public static final int SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_LANG_FRENCH 		    = 3;
	public static final int SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_LANG_GRMAN 		    = 4;
	public static final int SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_LANG_ITALIAN 		    = 5;
	public static final int SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_LANG_PORTUGUESE 		= 6;
	public static final int SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_LANG_DUTCH 	        = 7;
	public static final int SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_LANG_RUSSIAN          = 8;
	public static final int SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_LANG_JAPANESE         = 9;

	/**
	 * Array sizes follow the slot constants above: two HFP, three IC and nine O2O entries, each
	 * filled with its default text. resetServiceParamas replaces these arrays with new ones of the
	 * same sizes.
	 */
	private static String[] connectivity_hfp_bdaddr = {SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR};
	private static String[] connectivity_ic_channel_bdaddr = {SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR};
	private static String[] connectivity_o2o_channel_bdaddr = {SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR};
	private static String[] connectivity_hfp_friendly = {SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_MOBILE,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_MOBILE};
	private static String[] connectivity_ic_channel_friendly = {SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_INTERCOM,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_INTERCOM,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_INTERCOM};
	private static String[] connectivity_o2o_channel_friendly = {SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER};
	/**
	 * Both HFP slots start as type 1. resetServiceParamas restores the same values in a new array.
	 */
	private static int[] connectivity_hfp_type = {SERVICE_CONNECTIVITY_CHANNEL_TYPE_HFP_NOT_IPHONE,SERVICE_CONNECTIVITY_CHANNEL_TYPE_HFP_NOT_IPHONE};
	private static int connectivity_hfp_priority = 0;
	/**
	 * Starts at code 2, the same value the default branch of setConnectivityO2oChannelNumByDevice
	 * picks.
	 */
	private static int connectivity_ic_channel_ctl_o2o = IC_INFO_G9X_CHANNEL_CTL_O2O;

	/*
	 * SERVICE_DISCONNECT
	 */
	public static final int  SERVICE_DISCONNECT_ID   = 3;

	/**
	 * Reason codes 0 to 5. SERVICE_DISCONNECT_REASON_LAST shares the value 5 with RESET, the
	 * highest code.
	 */
	public static final int  SERVICE_DISCONNECT_REASON_RAGULAR    = 0;
	public static final int  SERVICE_DISCONNECT_REASON_PAIRING    = 1;
	public static final int  SERVICE_DISCONNECT_REASON_CONFRENCE  = 2;
	public static final int  SERVICE_DISCONNECT_REASON_VOICEMENU  = 3;
	public static final int  SERVICE_DISCONNECT_REASON_SHUTDOWN   = 4;
	public static final int  SERVICE_DISCONNECT_REASON_RESET      = 5;
	public static final int  SERVICE_DISCONNECT_REASON_LAST       = 5;
	/**
	 * Starts at 0 and changes only through setDisconnectReason. resetServiceParamas leaves it
	 * unchanged.
	 */
	private static int disconnect_reason = SERVICE_DISCONNECT_REASON_RAGULAR;
	/*
	 * Pairing modes
	 */
	public static final int  SERVICE_CONNECTIVITY_PAIRING_RESOURCE_NONE  =  0; 
	/**
	 * Pairing resource codes: 0 none, 1 HFP, 2 IC. reset_pairing_resource starts at 0 and reset
	 * does not touch it.
	 */
	public static final int  SERVICE_CONNECTIVITY_PAIRING_RESOURCE_HFP   =  1;
	public static final int  SERVICE_CONNECTIVITY_PAIRING_RESOURCE_IC    =  2;
	private static int reset_pairing_resource = SERVICE_CONNECTIVITY_PAIRING_RESOURCE_NONE;

	/*
	 * SERVICE_STATE
	 */

	public static final int STATE_MODE_ID = 0; //Location in message

	public static final int STATE_MODE_SIZE = 1;

	public static final int SERVICE_STATE_MODE_HFP  = STATE_MODE_ID + STATE_MODE_SIZE;  //1

	public static final int SERVICE_STATE_MODE_IC = 3;

	public static final int SERVICE_STATE_MODE_A2DP = SERVICE_STATE_MODE_IC + STATE_MODE_SIZE;  //4

	public static final int SERVICE_STATE_MODE_AUX = SERVICE_STATE_MODE_A2DP + STATE_MODE_SIZE;  //5

	public static final int SERVICE_STATE_MODE_MS = SERVICE_STATE_MODE_AUX + STATE_MODE_SIZE;  //6

	public static final int SERVICE_STATE_MODE_FM = SERVICE_STATE_MODE_MS + STATE_MODE_SIZE;  //7

	public static final int SERVICE_STATE_MODE_DMC= SERVICE_STATE_MODE_FM + STATE_MODE_SIZE;  //8

	public static final int SERVICE_STATE_MODE_UNICAST= SERVICE_STATE_MODE_DMC + STATE_MODE_SIZE;  //9

	public static final int SERVICE_STATE_MODE_BRIDGE= SERVICE_STATE_MODE_UNICAST + STATE_MODE_SIZE;  //10

	/**
	 * Evaluates to 11, one past SERVICE_STATE_MODE_BRIDGE (10).
	 */
	public static final int SERVICE_STATE_MODE_FM_SHARING= SERVICE_STATE_MODE_BRIDGE + 1;

	public static final int STATE_MODE_LAST = 2;

	/*
	 * headset states
	 */
	public static final int HS_PREV_STATE_STATE_INDEX           = 1;
	/**
	 * Current state at index 0 and previous state at index 1, two entries. Both stored values
	 * start at 0.
	 */
	public static final int HS_STATE_STATE_INDEX                = 0; //loctation in message
	public static final int HS_STATES_SIZE                      = 2;
	private static int state_hs_state                           = 0;
	private static int state_hs_state_prev                      = 0;

	//states type source and destionation header insperated
	public static final int HS_STATES_headsetLimbo				= 0;
	/**
	 * The chain numbers the states in order: Connectable 1, Connected 3, ActiveCallSCO 6,
	 * A2DPStreaming 12, StandAloneSCO 14.
	 */
	public static final int HS_STATES_headsetConnectable		= HS_STATES_headsetLimbo + 1;
	public static final int HS_STATES_headsetConnDiscoverable	= HS_STATES_headsetConnectable + 1;
	public static final int HS_STATES_headsetConnected		    = HS_STATES_headsetConnDiscoverable  + 1;
	public static final int HS_STATES_headsetOutgoingCallEstablish	= HS_STATES_headsetConnected + 1;
	public static final int HS_STATES_headsetIncomingCallEstablish  = HS_STATES_headsetOutgoingCallEstablish + 1;
	public static final int HS_STATES_headsetActiveCallSCO	        = HS_STATES_headsetIncomingCallEstablish  + 1;
	public static final int HS_STATES_headsetThreeWayCallWaiting	= HS_STATES_headsetActiveCallSCO + 1;
	public static final int HS_STATES_headsetThreeWayCallOnHold	    = HS_STATES_headsetThreeWayCallWaiting  + 1;
	public static final int HS_STATES_headsetThreeWayMulticall	    = HS_STATES_headsetThreeWayCallOnHold + 1;
	public static final int HS_STATES_headsetIncomingCallOnHold	    = HS_STATES_headsetThreeWayMulticall  + 1;
	public static final int HS_STATES_headsetActiveCallNoSCO	    = HS_STATES_headsetIncomingCallOnHold + 1;
	public static final int HS_STATES_headsetA2DPStreaming			= HS_STATES_headsetActiveCallNoSCO  + 1;
	public static final int HS_STATES_headsetA2DPSharingPsgnr		= HS_STATES_headsetA2DPStreaming + 1;
	public static final int HS_STATES_headsetStandAloneSCO			= HS_STATES_headsetA2DPSharingPsgnr  + 1;

	/**
	 * Continues the same sequence: ic_state_pairing is 15, fm_state_active 22 and voice_menu_state
	 * 24.
	 */
	public static final int HS_STATES_ic_state_pairing              = HS_STATES_headsetStandAloneSCO + 1;
	public static final int HS_STATES_ic_state_connecting           = HS_STATES_ic_state_pairing + 1;
	public static final int HS_STATES_ic_state_active   			= HS_STATES_ic_state_connecting + 1;
	public static final int HS_STATES_ic_state_ctl_incoming     	= HS_STATES_ic_state_active + 1;
	public static final int HS_STATES_ic_state_ctl_outgoing     	= HS_STATES_ic_state_ctl_incoming + 1;
	public static final int HS_STATES_ic_state_wait_triple     	    = HS_STATES_ic_state_ctl_outgoing + 1;
	public static final int HS_STATES_mb_state_wait_triple     	    = HS_STATES_ic_state_wait_triple + 1;
	public static final int HS_STATES_fm_state_active   			= HS_STATES_mb_state_wait_triple + 1;
	public static final int HS_STATES_aux_state_active              = HS_STATES_fm_state_active + 1;
	public static final int HS_STATES_voice_menu_state              = HS_STATES_aux_state_active + 1;
	/**
	 * Evaluates to 25, one past the last real state.
	 */
	public static final int HS_STATES_state_last              = HS_STATES_voice_menu_state + 1;


	/**
	 * SERVICE TOPOLOGY
	 */  

	public static final int UPDATE_PACKET_TOPOLOGY                 = 0;
	/**
	 * Topology offsets: mask MSB 0, mask LSB 1, DMC version 2. LAST evaluates to 3.
	 */
	public static final int UPDATE_PACKET_TOPOLOGY_MASK_MSB        = 0;	   //Location  in message
	public static final int UPDATE_PACKET_TOPOLOGY_MASK_lSB        = 1;
	public static final int UPDATE_PACKET_TOPOLOGY_DMC_VERSION     = UPDATE_PACKET_TOPOLOGY_MASK_lSB + 1;
	public static final int UPDATE_PACKET_TOPOLOGY_LAST            = UPDATE_PACKET_TOPOLOGY_DMC_VERSION + 1;	

	/**
	 * SERVICE BATTERY
	 */  
	public static final int SERVICE_BATTERY_ID   = 1;

	//battaery value
	public static final int SERVICE_BATTERY_VALUE_FULL        = 9;
	/**
	 * Levels use the odd numbers 9, 7, 5, 3 and 1, plus 0. setBattaryState maps each to an image
	 * id, and any other number falls to its default branch.
	 */
	public static final int SERVICE_BATTERY_VALUE_HIGH        = 7;
	public static final int SERVICE_BATTERY_VALUE_MEDIUM_HIGH = 5;
	public static final int SERVICE_BATTERY_VALUE_MEDIUM      = 3;
	public static final int SERVICE_BATTERY_VALUE_LOW         = 1;
	public static final int SERVICE_BATTERY_VALUE_CRITICAL    = 0;
	/**
	 * Starts at FULL (9). resetServiceParamas writes 9 straight into this field without calling
	 * setBattaryState, so SettersAndGetters.BATTERY_CURRENT_IMAGE is not updated by a reset.
	 */
	private static int battery_state                          = SERVICE_BATTERY_VALUE_FULL;     

	/**
	 * SERVICE STATISTICS
	 */

	public static final int SERVICE_HISTORY_ID   = 19;
	/**
	 * Status 1 marks the statistics list as cleared. clearStatistics_list_status starts at the
	 * default 0.
	 */
	public static final int SERVICE_HISTORY_STATUS_DEFAULT         		= 0;
	public static final int SERVICE_HISTORY_STATUS_lIST_IS_CLEARED         = 1;

	/**
	 * SERVICE PSKEY
	 */

	public static final int SERVICE_PSKEY_ID   					= 20;
	/**
	 * Offset 0 holds the pskey number, and pskey_number starts at the default 0.
	 */
	public static final int SERVICE_PSKEY_NUMBER   				= 0;
	public static final int SERVICE_PSKEY_NUMBER_DEFAULT        = 0;


	/**
	 * service unicast data below 
	 */

	public static final int SERVICE_UNICAST_ID = 7;

	//service data below these fields
	public static final int SERVICE_UNICAST_LENGTH             	= 1; 
	/**
	 * Unicast block offsets: module id 0, length 1, status 2. The chain then gives active member
	 * id 3 and 4 and address parts 5, 6 and 7.
	 */
	public static final int SERVICE_UNICAST_MODULE_ID          	= 0;
	public static final int SERVICE_UNICAST_STATUS  			= 2;	
	public static final int SERVICE_UNICAST_ACTIVE_MEMBER_ID_PART_1 = SERVICE_UNICAST_STATUS + 1;
	public static final int SERVICE_UNICAST_ACTIVE_MEMBER_ID_PART_2 = SERVICE_UNICAST_ACTIVE_MEMBER_ID_PART_1 + 1;
	public static final int SERVICE_UNICAST_UNIT_BDADDRESS_A   	= SERVICE_UNICAST_ACTIVE_MEMBER_ID_PART_2 + 1;
	public static final int SERVICE_UNICAST_UNIT_BDADDRESS_B   	= SERVICE_UNICAST_UNIT_BDADDRESS_A + 1;
	public static final int SERVICE_UNICAST_UNIT_BDADDRESS_C   	= SERVICE_UNICAST_UNIT_BDADDRESS_B + 1; 
	/**
	 * Rider status is at offset 5, and RIDER_LAST evaluates to 6.
	 */
	public static final int SERVICE_UNICAST_RIDER_STATUS		= 5; 
	public static final int SERVICE_UNICAST_RIDER_LAST		    = SERVICE_UNICAST_RIDER_STATUS + 1; 
	/**
	 * Configured member id occupies offsets 8 and 9.
	 */
	public static final int SERVICE_UNICAST_CONFIGURED_MEMBER_ID_PART_1 = 8;
	public static final int SERVICE_UNICAST_CONFIGURED_MEMBER_ID_PART_2 = SERVICE_UNICAST_CONFIGURED_MEMBER_ID_PART_1 + 1;

	//packets opcode
	public static final int SERVICE_UNICAST_STATUS_SET    		= 0;
	public static final int SERVICE_UNICAST_STATUS_START    	= 1;
	public static final int SERVICE_UNICAST_STATUS_STOP    		= 2;

	//service unicast data    
	public static final int SERVICE_UNICAST_UNIT_BD_A                         	   = 0;
	/**
	 * Unit address parts 0 to 2, then the two rider member id parts at 3 and 4. The default member
	 * id is 0.
	 */
	public static final int SERVICE_UNICAST_UNIT_BD_B                         	   = SERVICE_UNICAST_UNIT_BD_A + 1;
	public static final int SERVICE_UNICAST_UNIT_BD_C                              = SERVICE_UNICAST_UNIT_BD_B + 1;
	public static final int SERVICE_UNICAST_MEMBER_ID_RIDER_PART_1                         = 3;
	public static final int SERVICE_UNICAST_MEMBER_ID_RIDER_PART_2                         = SERVICE_UNICAST_MEMBER_ID_RIDER_PART_1 + 1;
	public static final int SERVICE_UNICAST_MEMBER_ID_DEFAULT  = 0;

	//unicast info
	public static final int UNICAST_INFO_SIZE                         = 8;
	/**
	 * Info offsets chained from 0: status 0, active member id 1 and 2, address 3 to 5, configured
	 * member id 6 and 7, giving the 8 entries of UNICAST_INFO_SIZE.
	 */
	public static final int UNICAST_INFO_STATUS                       = 0;
	public static final int UNICAST_INFO_ACTIVE_MEMBER_ID_PART_1      = UNICAST_INFO_STATUS + 1;
	public static final int UNICAST_INFO_ACTIVE_MEMBER_ID_PART_2      = UNICAST_INFO_ACTIVE_MEMBER_ID_PART_1 + 1;
	public static final int UNICAST_INFO_UNIT_BDADDRESS_A             = UNICAST_INFO_ACTIVE_MEMBER_ID_PART_2 + 1;
	public static final int UNICAST_INFO_UNIT_BDADDRESS_B             = UNICAST_INFO_UNIT_BDADDRESS_A + 1;
	public static final int UNICAST_INFO_UNIT_BDADDRESS_C             = UNICAST_INFO_UNIT_BDADDRESS_B + 1;
	public static final int UNICAST_INFO_CONFIGURED_MEMBER_ID_PART_1  = UNICAST_INFO_UNIT_BDADDRESS_C + 1;
	public static final int UNICAST_INFO_CONFIGURED_MEMBER_ID_PART_2  = UNICAST_INFO_CONFIGURED_MEMBER_ID_PART_1 + 1;

	/**
	 * Starts at 0, the same value as SERVICE_UNICAST_STATUS_NOT_ACTIVE. resetServiceParamas leaves
	 * it unchanged.
	 */
	private static int unicast_status = 0;


	/**
	 * SERVICE UPDATE
	 */

	//location in msg
	public static final int SERVICE_UPDATE = 6;
	public static final int SERVICE_UPDATE_MESSAGE_CONFIRMATION_DEFAULT = 0;

	/*
	 * service update packets
	 */
	public static final int UPDATE_PACKET_ID         = 0;
	/**
	 * The size and messages fields share offset 1. VALUES_END is 2, the first offset after id and
	 * size.
	 */
	public static final int UPDDATE_PACKET_SIZE      = 1;
	public static final int UPDDATE_PACKET_MESSAGES  = 1;
	public static final int UPDATE_PACKET_VALUES_END = 2;

	/**
	 * Each message record starts with its confirmation flag at 0 and its opcode at 1, with LAST at
	 * 2.
	 */
	public static final int UPDATE_PACKET_MESSAGE_CONFIRMATIOM = 0;
	public static final int UPDATE_PACKET_MESSAGE_OPCODE = UPDATE_PACKET_MESSAGE_CONFIRMATIOM + 1;
	public static final int UPDATE_PACKET_MESSAGE_LAST = 2;

	/**
	 * Confirmation flag values: 0 for false, 1 for true.
	 */
	public static final int UPDATE_PACKET_MESSAGE_CONFIRMATION_FALSE = 0;
	public static final int UPDATE_PACKET_MESSAGE_CONFIRMATION_TRUE  = 1;


	private static ItemWasSElectedAtFaqScreenCallback itemWasSElectedAtFaqScreenCallback = null;
	private static TopologyUpdateReceivedCallback topologyUpdateReceivedCallback = null;
	private static QuickGuideObjectReceivedFromServerCallback quickGuideObjectReceivedFromServerCallback = null;
	private static int messageUpdateConfirmationNumber = 0;
	private static int messageNumber = 0;
	private static boolean unicastAcknowledgeReceivedFromHS = false;
	private static boolean hfpIncomingCallAcknowledgeReceivedFromHS = false;
	/**
	 * Stays null until setMessageVaribalesList runs. setMessageUpdateMessageNumber calls size() on
	 * it for message numbers 2 and 3, which throws NullPointerException while it is null.
	 */
	private static ArrayList<Integer> messageVaribalesList = null;
	private static int DMCbuttonState = 0;
	/**
	 * Set only through setIsDmcVersionDecreasedPopUpMessagePoped and read back by
	 * isPopUpMessageOfDmcVersionDecreasedPoped. Nothing else in this class changes it.
	 */
	private static boolean isDmcVersionDecreasedPopUpMessagePoped = false;
	private static int currentVolume = 0;
	private static int currentTroubleshootingItem = 0;
	private static int currentFaqItem = 0;
	private static boolean quickGuideObjectReceivedFromServer = false;
	private static boolean pdfDownloadIsCompleted = false;

	//mask A  
	public static final int UPDATE_PACKET_PRINT_MESSAGE                     = 2;
	/**
	 * The print message layout starts at the opcode offset (1), so the screen id uses 1 and 2 and
	 * the icon uses 3.
	 */
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_ID_MSB     	= UPDATE_PACKET_MESSAGE_OPCODE;     //1
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_ID_LSB     	= UPDATE_PACKET_PRINT_MESSAGE_SCREEN_ID_MSB + 1;    //2
	public static final int UPDATE_PACKET_PRINT_MESSAGE_ICON_ID 			    = UPDATE_PACKET_PRINT_MESSAGE_SCREEN_ID_LSB + 1;     //3
	/**
	 * Evaluates to 4, and PRINT_MESSAGE_LAST to 5.
	 */
	public static final int UPDATE_PACKET_PRINT_MESSAGE_CONFIRMATION      = UPDATE_PACKET_PRINT_MESSAGE_ICON_ID + 1; 
	public static final int UPDATE_PACKET_PRINT_MESSAGE_LAST              	= UPDATE_PACKET_PRINT_MESSAGE_CONFIRMATION + 1;

	//screen ID
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_DMC         = 0;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_INTERCOM     = 1;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_FM           = 2;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_MUSIC        = 3;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_PHONE        = 4;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_HOME         = 5;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_DEVICE       = 6;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_CONNECTIVITY = 7;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_MOBILE       = 8;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_FM_RADIO     = 9;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_VOLUME     	= 10;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_PACK     	= 11;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_APP     		= 12;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_SCREEN_ABOUT     	= 13;


	//icon ID
	public static final int UPDATE_PACKET_PRINT_MESSAGE_ICON_STOP_SIGN   	  = 0;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_ICON_WARNING_SIGN     = 0;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_ICON_INFORMATION_SIGN = 0;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_ICON_SMILEY_FACE      = 0;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_ICON_SAD_SMILE_FACE   = 0;

	//text color
	public static final int UPDATE_PACKET_PRINT_MESSAGE_TEXT_COLOR   	     = 0;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_TEXT_COLOR_WHITE     = 0;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_TEXT_COLOR_BLUE 	 = 1;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_TEXT_COLOR_BLACK     = 2;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_TEXT_COLOR_RED       = 3;
	public static final int UPDATE_PACKET_PRINT_MESSAGE_TEXT_COLOR_GREEN     = 4;

	/**
	 * SERVICE FAQ
	 */
	private static boolean fragmentSettingsFAQWasLunched = false;

	/**
	 * SERVICE CALLBACK
	 */
	private static FragmentSettingsFAQScreenLunchedCallback fragmentSettingsFAQScreenLunchedCallback = null;
	/**
	 * Each field holds at most one listener. Its register or unregister method overwrites it, and
	 * when it is null the matching setter stores its value and calls nothing.
	 */
	private static ItemWasSelectedAtVolumeScreenCallback itemWasSelectedAtVolumeScreenCallback = null;
	private static ItemWasSelectedAtTroubleshootingScreenCallback itemWasSelectedAtTroubleshootingScreenCallback = null;
	private static MessageUpdateReceivedCallback messageUpdateReceivedCallback = null;
	private static HfpIncomingCallUpdateReceivedCallback hfpIncomingCallUpdateReceivedCallback = null;
	private static StatisticsListIsClearedCallback statisticsListIsClearedCallback = null;
	private static FmSharingUpdateReceivedCallback fmSharingUpdateReceivedCallback = null;
	private static BridgeUpdateReceivedCallback bridgeUpdateReceivedCallback = null;
	private static PdfDownloadIsCompletedCallback pdfDownloadIsCompletedCallback = null;
	private static RefreshDmcButtonCallback refreshDmcButtonCallback = null;
	

	/**
	 * SERVICE UPDATES
	 */
	public static final int SERVICE_UNICAST_STATUS_NOT_ACTIVE = 0;
	/**
	 * Unicast status: 0 not active (also the default), 1 active.
	 */
	public static final int SERVICE_UNICAST_STATUS_DEFAULT = SERVICE_UNICAST_STATUS_NOT_ACTIVE;
	public static final int SERVICE_UNICAST_STATUS_ACTIVE = 1;
	public static final int SERVICE_BRIDGE_STATUS_NOT_ACTIVE = 0;

	/**
	 * The bridge status default is 0, the not-active value. STOP and START below reuse 0 and 1.
	 */
	public static final int SERVICE_BRIDGE_STATUS_DEFAULT = SERVICE_BRIDGE_STATUS_NOT_ACTIVE;
	public static final int SERVICE_BRIDGE_STATUS_ACTIVE = 1;

	public static final int SERVICE_BRIDGE_STATUS_STOP = 0;
	public static final int SERVICE_BRIDGE_STATUS_START = 1;

	/**
	 * Service id 18. The FM sharing status values mirror the bridge ones: 0 not active or stop, 1
	 * active or start.
	 */
	public static final int SERVICE_FM_SHARING_ID = 18;

	public static final int SERVICE_FM_SHARING_STATUS_NOT_ACTIVE = 0;
	/**
	 * Takes its value from the bridge constant, which is 0, so it equals
	 * SERVICE_FM_SHARING_STATUS_NOT_ACTIVE.
	 */
	public static final int SERVICE_FM_SHARING_STATUS_DEFAULT = SERVICE_BRIDGE_STATUS_NOT_ACTIVE;
	public static final int SERVICE_FM_SHARING_STATUS_ACTIVE = 1;

	public static final int SERVICE_FM_SHARING_STATUS_STOP = 0;
	public static final int SERVICE_FM_SHARING_STATUS_START = 1;

	/**
	 * Same block layout as the bridge: module id 0, length 1, status 2.
	 */
	public static final int SERVICE_FM_SHARING_LENGTH = 1;
	public static final int SERVICE_FM_SHARING_MODULE_ID = 0;
	public static final int SERVICE_FM_SHARING_STATUS = 2;

	private static int pskey_number = SERVICE_PSKEY_NUMBER_DEFAULT;


	// starts with one "not in range" entry per possible rider
	private static ArrayList<Integer> ridersMemberIdInRangeList = new ArrayList<Integer>(){{
		// An instance initializer of an anonymous ArrayList subclass adds fifteen 0 entries, so
		// index i maps to member id i from the start.
		for (int i = 0; i < 15; i++) {
			add(0);
		}
	}};
	
	/**
	 * Not read or written by any method of this class beyond its initial false.
	 */
	private static boolean saveMemberGroupCompleted = false;
	
	private static int confirmationNumber = 0;
	
	private static int clearStatistics_list_status = SERVICE_HISTORY_STATUS_DEFAULT;
	
	/**
	 * Both timers start at TIMER_STATUS_DEFAULT (0) and change only through their setters.
	 */
	private static int timerIsWorkingAfterTypingFmStation = TIMER_STATUS_DEFAULT;
	private static int timerIsWorkingAfterUserReleasedVolumeProgresBar = TIMER_STATUS_DEFAULT;
	
	/**
	 * resets the headset related state to its defaults
	 */
	public  static void resetServiceParamas(){
		// Besides the headset state, this restores the FM, DMC, connectivity and battery fields.
		// Unicast, bridge, FM sharing, DMC version, disconnect reason, pairing resource, rider
		// range list and all listeners keep their values.
		if(D) Log.d(TAG, "---> resetServiceParamas");		
		state_hs_state = 0;
		state_hs_state_prev = 0;
		hfp_info_primary_hfp_state = false;
		hfp_info_secondary_hfp_state = false;
		a2dp_info_primary_a2dp_state = false;
		a2dp_info_secondary_a2dp_state = false;
		// Clears every shared channel array, then repoints the field to the shared 3-entry array.
		Arrays.fill(IC_INFO_G9X_SHOEI_CHANNEL_STATE, IC_INFO_CHANNEL_IC_OFF);
		Arrays.fill(IC_INFO_Q1_URBAN_CHANNEL_STATE, IC_INFO_CHANNEL_IC_OFF);
		Arrays.fill(IC_INFO_Q3_PACKTALK_CHANNEL_STATE, IC_INFO_CHANNEL_IC_OFF);
		ic_info_channel_state = IC_INFO_G9X_SHOEI_CHANNEL_STATE;
		ms_info_ms_state = false;
		fm_info_update_station = false;
		fm_info_station_index = 1;
		// Reads the region default again instead of reusing the class-load value, so the reset
		// follows the current region setting.
		fm_info_station_value = SettersAndGetters.getParamFmRegionDefaultValue();
		aux_info_aux_state = false;
		dmc_info_dmc_state = 0;
		// New arrays are assigned rather than the old ones being filled. An array obtained earlier
		// from getConnectivityAll* keeps its old contents and no longer reflects stored state.
		connectivity_hfp_bdaddr = new String[] {SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR};
		connectivity_ic_channel_bdaddr = new String[] {SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR};
		connectivity_o2o_channel_bdaddr = new String[] {SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR,SERVICE_CONNECTIVITY_DEFAULT_BDADDR};
		connectivity_hfp_friendly = new String[] {SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_MOBILE,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_MOBILE};
		connectivity_ic_channel_friendly = new String[] {SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_INTERCOM,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_INTERCOM,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_INTERCOM};
		connectivity_o2o_channel_friendly = new String[] {SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER,SERVICE_CONNECTIVITY_DEFAULT_FRIENDLY_RIDER};
		connectivity_hfp_type = new int[] {SERVICE_CONNECTIVITY_CHANNEL_TYPE_HFP_NOT_IPHONE,SERVICE_CONNECTIVITY_CHANNEL_TYPE_HFP_NOT_IPHONE};
		connectivity_hfp_priority = 0;
		// Code 2 matches the initial value and the default branch of
		// setConnectivityO2oChannelNumByDevice.
		connectivity_ic_channel_ctl_o2o = IC_INFO_G9X_CHANNEL_CTL_O2O;
		battery_state = SERVICE_BATTERY_VALUE_FULL;
		
	}

	/**
	 * setters
	 */
	public static void setStateHSState(int value){
		// Stores the value with no range check and does not move the old value into
		// state_hs_state_prev. Callers set the previous state separately with setStateHSStatePrev.
		if(D) Log.d(TAG, "setStateHSState : " + value);
		state_hs_state = value;
	}

	public static void setStateHSStatePrev(int value){
		if(D) Log.d(TAG, "setStateHSStatePrev : " + value);
		state_hs_state_prev = value;
	}

	public static void setHfpInfoPrimaryHfpState(boolean value){
		if(D) Log.d(TAG, "setHfpInfoPrimaryHfpState : " + value);
		hfp_info_primary_hfp_state = value;
	}

	public static void setHfpInfoSecondaryHfpState(boolean value){
		if(D) Log.d(TAG, "setHfpInfoSecondaryHfpState : " + value);
		hfp_info_secondary_hfp_state = value;
	}

	public static void setA2dpInfoPrimaryA2dpState(boolean value){
		if(D) Log.d(TAG, "setA2dpInfoPrimaryA2dpState : " + value);
		a2dp_info_primary_a2dp_state = value;
	}

	public static void setA2dpInfoSecondaryA2dpState(boolean value){
		if(D) Log.d(TAG, "setA2dpInfoSecondaryA2dpState : " + value);
		a2dp_info_secondary_a2dp_state = value;
	}

	//ic_info_channel_state
	public static void setIcInfpChannelArrayByHsTypeState(){
		// Chooses the channel array by the connected device: two device constants select the
		// two-entry array, three select the four-entry array, and every other constant, including
		// the default, selects the three-entry array. Only the reference moves; array contents are
		// not copied or cleared.
		switch(SettersAndGetters.getDeviceConnected()){		
		case SettersAndGetters.DEVICE_CONNECTED_G9:
			ic_info_channel_state = IC_INFO_G9X_SHOEI_CHANNEL_STATE;			
			break;
		case SettersAndGetters.DEVICE_CONNECTED_Q1:
			ic_info_channel_state = IC_INFO_Q1_URBAN_CHANNEL_STATE;			
			break;
		case SettersAndGetters.DEVICE_CONNECTED_Q3:
			ic_info_channel_state = IC_INFO_Q3_PACKTALK_CHANNEL_STATE;			
			break;
		case SettersAndGetters.DEVICE_CONNECTED_SHOEI:
			ic_info_channel_state = IC_INFO_G9X_SHOEI_CHANNEL_STATE;			
			break;
		case SettersAndGetters.DEVICE_CONNECTED_QZ:
			ic_info_channel_state = IC_INFO_G9X_SHOEI_CHANNEL_STATE;			
			break;
		case SettersAndGetters.DEVICE_CONNECTED_G9X:
			ic_info_channel_state = IC_INFO_G9X_SHOEI_CHANNEL_STATE;			
			break;
		case SettersAndGetters.DEVICE_CONNECTED_URBAN:
			ic_info_channel_state = IC_INFO_Q1_URBAN_CHANNEL_STATE;
			break;
		case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:
			ic_info_channel_state = IC_INFO_G9X_SHOEI_CHANNEL_STATE;
			break;
		case SettersAndGetters.DEVICE_CONNECTED_SRC_PRO:
			ic_info_channel_state = IC_INFO_G9X_SHOEI_CHANNEL_STATE;
			break;
		case SettersAndGetters.DEVICE_CONNECTED_LOUIS:
			ic_info_channel_state = IC_INFO_Q3_PACKTALK_CHANNEL_STATE;
			break;
		case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:
			ic_info_channel_state = IC_INFO_G9X_SHOEI_CHANNEL_STATE;
			break;
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM1:
			ic_info_channel_state = IC_INFO_G9X_SHOEI_CHANNEL_STATE;
			break;
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM2:
			ic_info_channel_state = IC_INFO_G9X_SHOEI_CHANNEL_STATE;
			break;
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM4:
			ic_info_channel_state = IC_INFO_Q3_PACKTALK_CHANNEL_STATE;
			break;
		case SettersAndGetters.DEVICE_CONNECTED_SMARTH:
			ic_info_channel_state = IC_INFO_G9X_SHOEI_CHANNEL_STATE;
			break;	
		// An unmatched device value falls back to the three-entry array, the same one
		// resetServiceParamas uses.
		default:		 
			if(D) Log.d(TAG, "---> setA2dpInfoSecondaryA2dpState default");	
			ic_info_channel_state = IC_INFO_G9X_SHOEI_CHANNEL_STATE;
			break;
		}

	}

	/**
	 * ic_info_channel_state points at one of the shared IC_INFO_*_CHANNEL_STATE arrays, so this
	 * write changes that array itself. The final on those arrays fixes only the reference. A model
	 * switch only repoints the field, so written values stay in the array until resetServiceParamas.
	 * A channel at or above the length is logged and ignored; a negative channel throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void setIcInfoChannelState(int channel, boolean state){
		if(D) Log.d(TAG, "setIcInfoChannelState : " + state);
		if (channel < ic_info_channel_state.length ){
			ic_info_channel_state[channel] =  state;
		}
		else{
			if(D) Log.d(TAG, "---> length is over the limit");
		}
	}

	public static void setMsInfoMsState(boolean value){
		if(D) Log.d(TAG, "setMsInfoMsState : " + value);
		ms_info_ms_state = value;
	}

	public static void setFmInfoUpdateStation(boolean value){
		if(D) Log.d(TAG, "setFmInfoUpdateStation : " + value);
		fm_info_update_station = value;
	}

	public static void setFmInfoStationIndex(int value){
		if(D) Log.d(TAG, "setFmInfoStationIndex : " + value);
		fm_info_station_index = value;
	}

	/**
	 * Stored as given, with no range check against the FM region.
	 */
	public static void setFmInfoStationValue(double value2){
		if(D) Log.d(TAG, "setFmInfoStationValue : " + value2);
		fm_info_station_value = value2;
	}


	public static void setAuxInfoAuxState(boolean value){
		if(D) Log.d(TAG, "setAuxInfoAuxState : " + value);
		aux_info_aux_state = value;
	}

	/**
	 * No range check; the expected codes are DMC_INFO_STATE_READY (0) through NOT_ACTIVE (3).
	 */
	public static void setDmcInfoDmcState(int value){
		if(D) Log.d(TAG, "setDmcInfoDmcState : " + value);
		dmc_info_dmc_state = value;
	}

	/**
	 * id must be 0 or 1, the two HFP slots. Any other value throws ArrayIndexOutOfBoundsException.
	 */
	public static void setConnectivityHfpBdaddr(int id, String bdaddres){
		if(D) Log.d(TAG, "setConnectivityHfpBdaddr id : " + id + " bdaddres : " + bdaddres);
		connectivity_hfp_bdaddr[id] = bdaddres;	
	}

	/**
	 * id must be 0 to 2 for the three IC slots, otherwise ArrayIndexOutOfBoundsException is
	 * thrown.
	 */
	public static void setConnectivityIcBdaddr(int id, String bdaddres){
		if(D) Log.d(TAG, "setConnectivityIcBdaddr id : " + id + " bdaddres : " + bdaddres);
		connectivity_ic_channel_bdaddr[id] = bdaddres;	
	}

	/**
	 * id must be 0 to 8 for the nine O2O slots, otherwise ArrayIndexOutOfBoundsException is
	 * thrown.
	 */
	public static void setConnectivityO2oBdaddr(int id, String bdaddres){
		if(D) Log.d(TAG, "setConnectivityO2oBdaddr id : " + id + " bdaddres : " + bdaddres);
		connectivity_o2o_channel_bdaddr[id] = bdaddres;	
	}

	public static void setConnectivityHfpFriendlyName(int id, String friendlyName){
		if(D) Log.d(TAG, "setConnectivityHfpFriendly id : " + id + " friendly name : " + friendlyName);
		connectivity_hfp_friendly[id] = friendlyName ;	
	}

	public static void setConnectivityIcFriendlyName(int id, String friendlyName){
		if(D) Log.d(TAG, "setConnectivityIcFriendlyName id : " + id + " friendly name : " + friendlyName);
		connectivity_ic_channel_friendly[id] = friendlyName ;	
	}

	public static void setConnectivityO2oFriendlyName(int id, String friendlyName){
		if(D) Log.d(TAG, "setConnectivityO2oFriendlyName id : " + id + " friendly name : " + friendlyName);
		// The name passes through an AppUtils helper before it is stored. The log above shows the
		// raw input, while getConnectivityO2oFriendlyName returns the helper's result.
		friendlyName = AppUtils.changeShoeiNameIfNeeded(friendlyName);
		connectivity_o2o_channel_friendly[id] = friendlyName ;	
	}

	/**
	 * id must be 0 or 1. The value is stored without checking it against the HFP type codes.
	 */
	public static void setConnectivityHfpType(int id, int huType){
		if(D) Log.d(TAG, "setConnectivityHfpType id : " + id + " type : " + huType);
		connectivity_hfp_type[id] = huType ;
	}

	public static void setConnectivityO2oChannelNumByDevice(){
		if(D) Log.d(TAG, "setConnectivityO2oChannelNumByDevice");
		// Maps the connected device to one of the four codes 0 to 3: eight constants give 2, three
		// give 1, two give 3 and two give 0. An unknown device also gives 2.
		switch(SettersAndGetters.getDeviceConnected()){	
		case SettersAndGetters.DEVICE_CONNECTED_G9:
		case SettersAndGetters.DEVICE_CONNECTED_SHOEI:
		case SettersAndGetters.DEVICE_CONNECTED_G9X:
		case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:
		case SettersAndGetters.DEVICE_CONNECTED_SRC_PRO:
		case SettersAndGetters.DEVICE_CONNECTED_LOUIS:
		case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:
		case SettersAndGetters.DEVICE_CONNECTED_SMARTH:
			connectivity_ic_channel_ctl_o2o = IC_INFO_G9X_CHANNEL_CTL_O2O;			
			break;
		case SettersAndGetters.DEVICE_CONNECTED_Q1:
		case SettersAndGetters.DEVICE_CONNECTED_URBAN:
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM2:
			connectivity_ic_channel_ctl_o2o = IC_INFO_Q1_CHANNEL_CTL_O2O;
			break;
		case SettersAndGetters.DEVICE_CONNECTED_Q3:
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM4:
			connectivity_ic_channel_ctl_o2o = IC_INFO_Q3_CHANNEL_CTL_O2O;
			break;
		case SettersAndGetters.DEVICE_CONNECTED_QZ:
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM1:
			connectivity_ic_channel_ctl_o2o = IC_INFO_Qz_CHANNEL_CTL_O2O;
			break;
			default:		 
				if(D) Log.d(TAG, "---> setConnectivityO2oChannelNumByDevice default");	
				connectivity_ic_channel_ctl_o2o = IC_INFO_G9X_CHANNEL_CTL_O2O;
				break;
		}
	}

	public static void setConnectivityHfpPriority(int priority){
		if(D) Log.d(TAG, "setConnectivityHfpPriority index : " + priority);
		connectivity_hfp_priority = priority;
	}

	/**
	 * The parameter shadows the field, which is why the assignment names
	 * ServiceStructures.battery_state explicitly.
	 */
	public static void setBattaryState(int battery_state){
		if(D) Log.d(TAG, "setBattaryState : " + battery_state);	
		ServiceStructures.battery_state    = battery_state;

		// Picks the image id from the level. Worked example: 7 gives level_4 and 3 gives level_2.
		// An unlisted 4 is still stored in battery_state but takes the default branch and gets the
		// level_1 image, the same as 1 and 0.
		switch (battery_state) {
		case SERVICE_BATTERY_VALUE_FULL:
			SettersAndGetters.BATTERY_CURRENT_IMAGE = R.drawable.action_bar_battary_level_5;
			break;
		case SERVICE_BATTERY_VALUE_HIGH:
			SettersAndGetters.BATTERY_CURRENT_IMAGE = R.drawable.action_bar_battary_level_4;
			break;
		case SERVICE_BATTERY_VALUE_MEDIUM_HIGH:
			SettersAndGetters.BATTERY_CURRENT_IMAGE = R.drawable.action_bar_battary_level_3;
			break;
		case SERVICE_BATTERY_VALUE_MEDIUM:
			SettersAndGetters.BATTERY_CURRENT_IMAGE = R.drawable.action_bar_battary_level_2;
			break;
		case SERVICE_BATTERY_VALUE_LOW:
			SettersAndGetters.BATTERY_CURRENT_IMAGE = R.drawable.action_bar_battary_level_1;
			break;
		case SERVICE_BATTERY_VALUE_CRITICAL:
			SettersAndGetters.BATTERY_CURRENT_IMAGE = R.drawable.action_bar_battary_level_1;
			break;
		default:
			if(D) Log.d(TAG, "---> Unknown Battary state");
			SettersAndGetters.BATTERY_CURRENT_IMAGE = R.drawable.action_bar_battary_level_1;
			break;
		}
	}

	public static void setDisconnectReason(int reason){
		if(D) Log.d(TAG, "setDisconnectReason : " + reason);
		disconnect_reason = reason;
	}

	public static void setResetPairingResource(int resource){
		if(D) Log.d(TAG, "setResetPairingResource : " + resource);
		reset_pairing_resource = resource;
	}

	/**
	 * getters
	 */	
	public static int getStateHSState(){
		return state_hs_state;
	}

	public static int getStateHSStatePrev(){
		return state_hs_state_prev;
	}

	public static boolean getHfpInfoPrimaryHfpState(){
		return hfp_info_primary_hfp_state;
	}

	public static boolean getHfpInfoSecondaryHfpState(){
		return hfp_info_secondary_hfp_state;
	}

	public static boolean getA2dpInfoPrimaryA2dpState(){
		return a2dp_info_primary_a2dp_state;
	}

	public static boolean getA2dpInfoSecondaryA2dpState(){
		return a2dp_info_secondary_a2dp_state;
	}

	/**
	 * Logs on every call regardless of D. A channel at or above the length returns the last entry
	 * instead of throwing. For example, channel 5 on the three-entry array returns index 2. A
	 * negative channel throws ArrayIndexOutOfBoundsException.
	 */
	public static boolean getIcInfoChannelState(int channel){
		Log.d(TAG, "ic_info_channel_state  length : " + ic_info_channel_state.length);
		Log.d(TAG, "ic_info_channel_state  channel : " + channel);
		if(channel<ic_info_channel_state.length){
			Log.d(TAG, "ic_info_channel_state  channel : " + "channel into range");
			return ic_info_channel_state[channel];
		}
		else{
			Log.d(TAG, "ic_info_channel_state  channel : " + "channel outside range");
			return ic_info_channel_state[ic_info_channel_state.length-1];	
		}
	}

	public static boolean getMsInfoMsState(){
		return ms_info_ms_state;
	}

	public static boolean getFmInfoUpdateStation(){
		return fm_info_update_station;
	}

	public static int getFmInfoStationIndex(){
		return fm_info_station_index;
	}

	public static double getFmInfoStationValue(){
		return fm_info_station_value;
	}

	public static boolean getAuxInfoAuxState(){
		return aux_info_aux_state;
	}

	public static int getDmcInfoDmcState(){
		return dmc_info_dmc_state;
	}

	/**
	 * Returns the stored array itself, so a write through the result changes stored state until
	 * resetServiceParamas swaps in a new array.
	 */
	public static String[] getConnectivityAllHfpBdaddr(){
		return connectivity_hfp_bdaddr ;
	}

	/**
	 * id must be 0 or 1, otherwise ArrayIndexOutOfBoundsException is thrown.
	 */
	public static String  getConnectivityHfpBdaddr(int id){
		return connectivity_hfp_bdaddr[id];
	}

	/**
	 * Returns the live three-entry array, not a copy. The same holds for the O2O and HFP type
	 * array getters below.
	 */
	public static String[] getConnectivityAllIcBdaddr(){
		return connectivity_ic_channel_bdaddr ;
	}


	public static String  getConnectivityIcBdaddr(int id){
		return connectivity_ic_channel_bdaddr[id];
	}

	public static String[] getConnectivityAllO2oBdaddr(){
		return connectivity_o2o_channel_bdaddr ;
	}

	public static String  getConnectivityO2oBdaddr(int id){
		return connectivity_o2o_channel_bdaddr[id];
	}

	public static String  getConnectivityHfpFriendlyName(int id){
		return connectivity_hfp_friendly[id];
	}

	public static String  getConnectivityIcFriendlyName(int id){
		return connectivity_ic_channel_friendly[id];
	}

	public static String  getConnectivityO2oFriendlyName(int id){
		return connectivity_o2o_channel_friendly[id];
	}

	public static int[] getConnectivityAllHfptype(){
		return connectivity_hfp_type ;

	}


	public static int  getConnectivityHfptype(int id){
		return connectivity_hfp_type[id];
	}

	public static int  getConnectivityHfpPriority(){
		return connectivity_hfp_priority;
	}


	/**
	 * Returns the code last chosen by setConnectivityO2oChannelNumByDevice, or 2 before the first
	 * call and after a reset.
	 */
	public static int  getConnectivityO2oChannelNum(){
		return connectivity_ic_channel_ctl_o2o ;
	}

	public static int  getBattaryState(){
		return battery_state;
	}

	public static int  getDisconnectReason(){
		return disconnect_reason;
	}

	public static int  getResetPairingResource(){
		return reset_pairing_resource;
	}

	/**
	 * setter for unicast updates
	 */
	public static void setUnicastStatus(int status){
		// Stored without validation. No listener is called for unicast status changes.
		unicast_status = status;
	}

	public static int getUnicast_status() {
		return unicast_status;
	}


	// 15 means no valid member id, valid ids are 0..14
	private static int unicast_member_id = 15;
	/**
	 * Accepts only 0 to 14. Any other id, such as 15 or a negative value, is logged and leaves the
	 * stored id unchanged.
	 */
	public static void setUnicastMemberIDFromGroupingProcess(int id){	
		if(id != 15  && id >= 0 && id <= 14){
			unicast_member_id = id;
		}
		else{
			if(D) Log.d(TAG, "---> Bug -> memberId received from HS is invalid"); 
		}
	}



	public static void setUnicastMemberIDFromUnicastPacket(int id){

		// Ids outside 0 to 14 return silently, without a log.
		if(id < 0 || id > 14){
			return;

		}
		else{
			// An id that differs from the one recorded during grouping is logged and leaves the
			// stored id unchanged.
			if(id == unicast_member_id){
				unicast_member_id = id;
			}
			else{
				if(D) Log.d(TAG, "---> Bug -> memberId received from HS is different from memberId received from grouping process"); 
			}
		}
	}


	public static void setBridgeStatus(int status){
		// The value is stored before the listener runs, so a listener calling getBridgeStatus sees
		// the new status.
		bridge_status = status;
		// The field is read once into a local, so the null check and the call use the same
		// reference even if the listener is replaced in between. The other notifying setters
		// follow the same pattern.
		BridgeUpdateReceivedCallback tempCallback = bridgeUpdateReceivedCallback;
		if (tempCallback!= null){
			tempCallback.onBridgeUpdate();
		}
	}

	public static int getBridgeStatus() {
		return bridge_status;
	}

	public static void setMessageUpdateConfirmationNumber(int confirmationNumber){
		ServiceStructures.confirmationNumber = confirmationNumber;
	}
	
	/**
	 * The switch only logs unknown numbers. Cases 2 and 3 call size() on messageVaribalesList,
	 * which must already be set, or NullPointerException is thrown before anything is stored.
	 */
	public static void setMessageUpdateMessageNumber(int messageNumber){
		switch(messageNumber){
		case 1:
			break;
		case 2:
			messageVaribalesList.size();
			break;
		case 3:
			messageVaribalesList.size();
			break;
		case 4:
			break;
		default:
			if(D) Log.d(TAG, "---> unknown message ID");
		}

		// Every number that gets past the switch, including an unknown one, is stored and reported
		// to the message listener.
		ServiceStructures.messageNumber = messageNumber;
		MessageUpdateReceivedCallback tempCallback = messageUpdateReceivedCallback;
		if (tempCallback!= null){
			tempCallback.onMessageUpdateRecieved();
		}

	}
	
	public static boolean isUnicastAcknowledgeReceivedFromHS() {
		return unicastAcknowledgeReceivedFromHS;
	}

	public static void setUnicastAcknowledgeReceivedFromHS(
			boolean unicastAcknowledgeReceivedFromHS) {
		ServiceStructures.unicastAcknowledgeReceivedFromHS = unicastAcknowledgeReceivedFromHS;
	}
	
	public static boolean isBridgeAcknowledgeReceivedFromHS() {
		return bridgeAcknowledgeReceivedFromHS;
	}

	public static void setBridgeAcknowledgeReceivedFromHS(
			boolean bridgeAcknowledgeReceivedFromHS) {
		ServiceStructures.bridgeAcknowledgeReceivedFromHS = bridgeAcknowledgeReceivedFromHS;
	}

	/**
	 * Register and unregister both store their argument directly. Passing null to unregister
	 * clears the slot, and a second register replaces the first listener. The other register and
	 * unregister pairs below work the same way.
	 */
	public static void registerToFmSharingUpdates(
			FmSharingUpdateReceivedCallback fmSharingUpdateReceivedCallback) {
		ServiceStructures.fmSharingUpdateReceivedCallback = fmSharingUpdateReceivedCallback;	
	}
	
	public static void unregisterToFmSharingUpdates(
			FmSharingUpdateReceivedCallback fmSharingUpdateReceivedCallback) {
		ServiceStructures.fmSharingUpdateReceivedCallback = fmSharingUpdateReceivedCallback;
	}

	public static void registerToBridgeUpdates(
			BridgeUpdateReceivedCallback bridgeUpdateReceivedCallback) {
		ServiceStructures.bridgeUpdateReceivedCallback = bridgeUpdateReceivedCallback;	
	}
	
	public static void unregisterToBridgeUpdates(
			BridgeUpdateReceivedCallback bridgeUpdateReceivedCallback) {
		ServiceStructures.bridgeUpdateReceivedCallback = bridgeUpdateReceivedCallback;
	}
	
	
	public static boolean isHfpIncomingCallAcknowledgeReceivedFromHS() {
		return hfpIncomingCallAcknowledgeReceivedFromHS;
	}

	public static void setHfpIncomingCallAcknowledgeReceivedFromHS(
			boolean hfpIncomingCallAcknowledgeReceivedFromHS) {
		// The flag is stored first, so the incoming call listener reads the new value through
		// isHfpIncomingCallAcknowledgeReceivedFromHS.
		ServiceStructures.hfpIncomingCallAcknowledgeReceivedFromHS = hfpIncomingCallAcknowledgeReceivedFromHS;
		
		HfpIncomingCallUpdateReceivedCallback tempCallback = hfpIncomingCallUpdateReceivedCallback;
		if( tempCallback != null){
			tempCallback.onIncomingCallUpdate();
		}
		
	}

	public static void registerToHfpIncomingCallUpdate(
			HfpIncomingCallUpdateReceivedCallback hfpIncomingCallUpdateReceivedCallback) {
		ServiceStructures.hfpIncomingCallUpdateReceivedCallback = hfpIncomingCallUpdateReceivedCallback;	
	}
	
	public static void unregisterToHfpIncomingCallUpdate(
			HfpIncomingCallUpdateReceivedCallback hfpIncomingCallUpdateReceivedCallback) {
		ServiceStructures.hfpIncomingCallUpdateReceivedCallback = hfpIncomingCallUpdateReceivedCallback;
	}
	
	public static void registerToMessageUpdates(
			MessageUpdateReceivedCallback messageUpdateReceivedCallback) {
		ServiceStructures.messageUpdateReceivedCallback = messageUpdateReceivedCallback;	
	}
	
	public static void unregisterToMessageUpdates(
			MessageUpdateReceivedCallback messageUpdateReceivedCallback) {
		ServiceStructures.messageUpdateReceivedCallback = messageUpdateReceivedCallback;
	}
	
	public static void registerToTopologyUpdates(
			TopologyUpdateReceivedCallback topologyUpdateReceivedCallback) {
		ServiceStructures.topologyUpdateReceivedCallback = topologyUpdateReceivedCallback;	
	}
	
	public static void unregisterToTopologyUpdates(
			TopologyUpdateReceivedCallback topologyUpdateReceivedCallback) {
		ServiceStructures.topologyUpdateReceivedCallback = topologyUpdateReceivedCallback;
	}

	public static void setDMCVersion(int DMCVersion) {
		
		// Glog records every reported version, including repeats that cause no change.
		Glog.log("topology dmc version", DMCVersion);

		// The listener fires only on a change. For example, with the stored value 1, a report of 0
		// notifies and a second report of 0 does not.
		if(ServiceStructures.DMCVersion != DMCVersion){
			ServiceStructures.DMCVersion = DMCVersion;
			TopologyUpdateReceivedCallback tempCallback = topologyUpdateReceivedCallback;
			if (tempCallback!= null){
				tempCallback.onTopologyUpdateReceived();
			}
		}
	}
	
	public static int getDMCVersion() {
		return DMCVersion;
	}

	/**
	 * Returns the live list, not a copy. A caller's changes, such as clear(), alter the stored
	 * range state directly.
	 */
	public static ArrayList<Integer> getRidersMemberIdInRangeList() {
		return ridersMemberIdInRangeList;
	}

	/**
	 * The input holds member ids of riders in range. Worked example: with the stored list marking
	 * only id 2 and an input of [2, 5], index 5 changes from 0 to 1 and the topology listener is
	 * called once. An empty input marks every rider out of range.
	 */
	public static void setRidersMemberIdInRangeList(ArrayList<Integer> ridersMemberIdInRangeList) {		
		// Refills the stored list with fifteen zeros only if it has been emptied, so the
		// comparison below can read indexes 0 to 14.
		initRidersMemberIdInRangeList();
		ArrayList<Integer> newMemberIdInRangeList = setValuesOfRidersListIntoNewList(ridersMemberIdInRangeList);
		compareValuesBetweenTheTwoList(newMemberIdInRangeList);		
	}
	
	private static void compareValuesBetweenTheTwoList(ArrayList<Integer> newMemberIdInRangeList) {
		boolean isDifferenceExist = false;
	
		// The new list always has 15 entries, so indexes 0 to 14 of the stored list are compared.
		for (int memberId = 0; memberId < newMemberIdInRangeList.size(); memberId++) {			
			// Integer objects are compared here by reference, not by value.
			if(ridersMemberIdInRangeList.get(memberId) != newMemberIdInRangeList.get(memberId)){
				if(newMemberIdInRangeList.get(memberId) == 0){
					ridersMemberIdInRangeList.set(memberId, 0);
				}
				else if (newMemberIdInRangeList.get(memberId) == 1){
					ridersMemberIdInRangeList.set(memberId, 1);
				}
				// The flag lets the listener be called once after the loop, however many indexes
				// changed.
				isDifferenceExist = true;
			}
		}	
		if (isDifferenceExist){
			TopologyUpdateReceivedCallback tempCallback = topologyUpdateReceivedCallback;
			if (tempCallback!= null){
				tempCallback.onTopologyUpdateReceived();
			}
		}
	}

	private static ArrayList<Integer> setValuesOfRidersListIntoNewList(ArrayList<Integer> ridersMemberIdInRangeList) {
		ArrayList<Integer> memberIdInRangeList = new ArrayList<Integer>();
		
		// Starts from fifteen zeros, then sets index id to 1 for each input id. Duplicate ids
		// simply set the same index again, and an id outside 0 to 14 makes set throw
		// IndexOutOfBoundsException.
		for (int riderId = 0; riderId < 15; riderId++) {
			memberIdInRangeList.add(riderId,0);
		}		
		for (int memberIdInMembersRangeList = 0; memberIdInMembersRangeList < ridersMemberIdInRangeList.size(); memberIdInMembersRangeList++) {
			memberIdInRangeList.set(ridersMemberIdInRangeList.get(memberIdInMembersRangeList), 1);
		}		
		return memberIdInRangeList;
	}

	private static void initRidersMemberIdInRangeList() {
		// The list starts with fifteen entries from its initializer, so this branch runs only
		// after a caller has emptied the list obtained from getRidersMemberIdInRangeList.
		if (ServiceStructures.ridersMemberIdInRangeList.size() == 0){
			for (int i = 0; i < 15; i++) {		
				ServiceStructures.ridersMemberIdInRangeList.add(i,0);
			}
		}
	}

	public static int getMessageNumber(){
		return ServiceStructures.messageNumber;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list are seen
	 * here.
	 */
	public static void setMessageVaribalesList(ArrayList<Integer> messageVaribalesList) {
		ServiceStructures.messageVaribalesList = messageVaribalesList;
		
	}
	
	public static void setDMCbuttonState(int state) {
		// The state is stored first and then the refresh listener, if set, is called. No register
		// method for that listener appears in this class.
		DMCbuttonState = state;
		RefreshDmcButtonCallback tempCallback = refreshDmcButtonCallback;
		if (tempCallback != null){
			tempCallback.onRefreshDmcButtonCallback();
		}
		
	}
	
	public static int getDMCbuttonState() {
		return DMCbuttonState;
	}
	
	public static boolean isPopUpMessageOfDmcVersionDecreasedPoped() {
		return isDmcVersionDecreasedPopUpMessagePoped;
	}

	public static void setIsDmcVersionDecreasedPopUpMessagePoped(
			boolean isPopUpMessageOfDmcVersionDecreasedPoped) {
		ServiceStructures.isDmcVersionDecreasedPopUpMessagePoped = isPopUpMessageOfDmcVersionDecreasedPoped;
	}
	
	public static int getFmSharingStatus() {
		return fm_sharing_status;
	}

	public static void setFmSharingStatus(int fm_sharing_status) {
		// The status is stored before the FM sharing listener runs, so the listener reads the new
		// value through getFmSharingStatus.
		ServiceStructures.fm_sharing_status = fm_sharing_status;
		
		FmSharingUpdateReceivedCallback tempCallback = fmSharingUpdateReceivedCallback;
		if (tempCallback != null){
		tempCallback.onFmSharingUpdate();
		}
	}

	public static boolean isFmSharingAcknowledgeReceivedFromHS() {
		return fmSharingAcknowledgeReceivedFromHS;
	}

	public static void setFmSharingAcknowledgeReceivedFromHS(
			boolean fmSharingAcknowledgeReceivedFromHS) {
		ServiceStructures.fmSharingAcknowledgeReceivedFromHS = fmSharingAcknowledgeReceivedFromHS;
	}

	public static int getPskey_number() {
		return pskey_number;
	}

	public static void setPskey_number(int pskey_number) {
		ServiceStructures.pskey_number = pskey_number;		
	}
	
	public static int getClearStatistics_list_status() {
		return clearStatistics_list_status;
	}

	public static void setClearStatistics_list_status(
			int clearStatistics_list_status) {
		// The listener is called on every call, including when the same status is set again.
		ServiceStructures.clearStatistics_list_status = clearStatistics_list_status;
				
		StatisticsListIsClearedCallback tempCallback = statisticsListIsClearedCallback;
		if (tempCallback != null){
		tempCallback.onStatisticsListCleared();
		}
		
	}
	
	public static void registerToStatisticsListIsClearedUpdate(
			StatisticsListIsClearedCallback statisticsListIsClearedCallback) {
		ServiceStructures.statisticsListIsClearedCallback = statisticsListIsClearedCallback;	
	}
	
	public static void unregisterToStatisticsListIsClearedUpdate(
			StatisticsListIsClearedCallback statisticsListIsClearedCallback) {
		ServiceStructures.statisticsListIsClearedCallback = statisticsListIsClearedCallback;
	}

	public static int getTimerIsWorkingAfterTypingFmStation() {
		return timerIsWorkingAfterTypingFmStation;
	}

	public static void setTimerIsWorkingAfterTypingFmStation(
			int timerIsWorkingAfterTypingFmStation) {
		ServiceStructures.timerIsWorkingAfterTypingFmStation = timerIsWorkingAfterTypingFmStation;
	}
	
	public static int getTimerIsWorkingAfterUserReleasedVolumeProgresBar() {
		return timerIsWorkingAfterUserReleasedVolumeProgresBar;
	}

	public static void setTimerIsWorkingAfterUserReleasedVolumeProgresBar(int timerIsWorkingAfterUserReleasedVolumeProgresBar) {
		ServiceStructures.timerIsWorkingAfterUserReleasedVolumeProgresBar = timerIsWorkingAfterUserReleasedVolumeProgresBar;
	}
	
	/**
	 * Unregister and register store their argument the same way, so both replace the single volume
	 * listener.
	 */
	public static void unregisterToItemWasSelectedAtVolumeScreenCallback(
			ItemWasSelectedAtVolumeScreenCallback itemWasSelectedAtVolumeScreenCallback) {
		ServiceStructures.itemWasSelectedAtVolumeScreenCallback = itemWasSelectedAtVolumeScreenCallback;	
	}
	public static void registerToItemWasSelectedAtVolumeScreenCallback(
			ItemWasSelectedAtVolumeScreenCallback itemWasSelectedAtVolumeScreenCallback) {
		ServiceStructures.itemWasSelectedAtVolumeScreenCallback = itemWasSelectedAtVolumeScreenCallback;	
	}
	
	public static void unregisterToItemWasSelectedAtTroubleshootingScreenCallback(
			ItemWasSelectedAtTroubleshootingScreenCallback itemWasSelectedAtTroubleshootingScreenCallback) {
		ServiceStructures.itemWasSelectedAtTroubleshootingScreenCallback = itemWasSelectedAtTroubleshootingScreenCallback;	
	}
	public static void registerToItemWasSelectedAtTroubleshootingScreenCallback(
			ItemWasSelectedAtTroubleshootingScreenCallback itemWasSelectedAtTroubleshootingScreenCallback) {
		ServiceStructures.itemWasSelectedAtTroubleshootingScreenCallback = itemWasSelectedAtTroubleshootingScreenCallback;	
	}
	
	public static int getCurrentVolume() {
		return currentVolume;
	}

	public static void setCurrentVolume(int cuurentVolume) {
		// The listener is called on every call, even when the volume is unchanged.
		ServiceStructures.currentVolume = cuurentVolume;
		
		ItemWasSelectedAtVolumeScreenCallback tempCallback = itemWasSelectedAtVolumeScreenCallback;
		if (tempCallback != null){
			tempCallback.onItemWasSElectedAtVolumeScreen();
			}	
	}
	
	public static int getCurrentTroubleshootingItem() {
		return currentTroubleshootingItem;
	}

	public static void setCurrentTroubleshootingItem(
			int troubleshootingItem) {
		// Stores the item and then calls the troubleshooting listener, if one is set.
		ServiceStructures.currentTroubleshootingItem = troubleshootingItem;
		
		ItemWasSelectedAtTroubleshootingScreenCallback tempCallback = itemWasSelectedAtTroubleshootingScreenCallback;
		if (tempCallback != null){
			tempCallback.onItemWasSelectedAtTroubleshootingScreen();
			}	
	}
	
	public static void unregisterToFragmentSettingsFAQScreenLunchedCallback(
			FragmentSettingsFAQScreenLunchedCallback fragmentSettingsFAQScreenLunchedCallback) {
		ServiceStructures.fragmentSettingsFAQScreenLunchedCallback = fragmentSettingsFAQScreenLunchedCallback;	
	}
	public static void registerToFragmentSettingsFAQScreenLunchedCallback(
			FragmentSettingsFAQScreenLunchedCallback fragmentSettingsFAQScreenLunchedCallback) {
		ServiceStructures.fragmentSettingsFAQScreenLunchedCallback = fragmentSettingsFAQScreenLunchedCallback;	
	}

	public static void setFragmentSettingsFAQWasLunched(
			boolean fragmentSettingsFAQWasLunched) {
		// Stores the flag and then notifies the FAQ screen listener, whether the flag is being set
		// or cleared.
		ServiceStructures.fragmentSettingsFAQWasLunched = fragmentSettingsFAQWasLunched;
		FragmentSettingsFAQScreenLunchedCallback tempCallback = fragmentSettingsFAQScreenLunchedCallback;
		if (tempCallback != null){
			tempCallback.onFragmentSettingsFAQScreenLunched();
			}
	}
	
	public static boolean isFragmentSettingsFAQWasLunched() {
		return fragmentSettingsFAQWasLunched;
	}

	public static void setCurrentFaqItem(int currentFaqItem) {
		// Stores the item before notifying, so the listener reads it through getCurrentFaqItem.
		ServiceStructures.currentFaqItem = currentFaqItem;
		
		ItemWasSElectedAtFaqScreenCallback tempCallback = itemWasSElectedAtFaqScreenCallback;
		if (tempCallback != null){
			tempCallback.onItemWasSelectedAtFaqScreen();
			}	
	}

	public static int getCurrentFaqItem() {
		return currentFaqItem;
	}
	
	public static void unregisterToItemWasSelectedAtFaqScreenCallback(
			ItemWasSElectedAtFaqScreenCallback itemWasSElectedAtFaqScreenCallback) {
		ServiceStructures.itemWasSElectedAtFaqScreenCallback = itemWasSElectedAtFaqScreenCallback;	
	}
	public static void registerToItemWasSelectedAtFaqScreenCallback(
			ItemWasSElectedAtFaqScreenCallback itemWasSElectedAtFaqScreenCallback) {
		ServiceStructures.itemWasSElectedAtFaqScreenCallback = itemWasSElectedAtFaqScreenCallback;	
	}
	
	public static boolean isQuickGuideObjectReceivedFromServer() {
		return quickGuideObjectReceivedFromServer;
	}

	public static void setQuickGuideObjectReceivedFromServer(
			boolean quickGuideObjectReceivedFromServer) {
		// Stores the flag and then notifies, whether it is set to true or false.
		ServiceStructures.quickGuideObjectReceivedFromServer = quickGuideObjectReceivedFromServer;
		
		QuickGuideObjectReceivedFromServerCallback temp = quickGuideObjectReceivedFromServerCallback;
		if (temp != null){
			temp.onQuickGuideObjectReceivedFromServer();
			}	
	}
	
	public static void unregisterToQuickGuideObjectReceivedFromServerCallback(
			QuickGuideObjectReceivedFromServerCallback quickGuideObjectReceivedFromServerCallback) {
		ServiceStructures.quickGuideObjectReceivedFromServerCallback = quickGuideObjectReceivedFromServerCallback;	
	}
	
	public static void registerToQuickGuideObjectReceivedFromServerCallback(
			QuickGuideObjectReceivedFromServerCallback quickGuideObjectReceivedFromServerCallback) {
		ServiceStructures.quickGuideObjectReceivedFromServerCallback = quickGuideObjectReceivedFromServerCallback;	
	}
	
	public static boolean isPdfDownloadIsCompleted() {
		return pdfDownloadIsCompleted;
	}

	public static void setPdfDownloadIsCompleted(
			boolean isPdfDownloadIsCompleted) {
		// Stores the flag before calling the PDF listener, so isPdfDownloadIsCompleted returns the
		// new value inside the callback.
		ServiceStructures.pdfDownloadIsCompleted = isPdfDownloadIsCompleted;
		
		PdfDownloadIsCompletedCallback temp = pdfDownloadIsCompletedCallback;
		if (temp != null){
			temp.onPdfDownloadIsCompleted();
			}	
	}
	
	public static void unregisterToPdfDownloadIsCompletedCallback(
			PdfDownloadIsCompletedCallback pdfDownloadIsCompletedCallback) {
		ServiceStructures.pdfDownloadIsCompletedCallback = pdfDownloadIsCompletedCallback;	
	}
	public static void registerToPdfDownloadIsCompletedCallback(
			PdfDownloadIsCompletedCallback pdfDownloadIsCompletedCallback) {
		ServiceStructures.pdfDownloadIsCompletedCallback = pdfDownloadIsCompletedCallback;	
	}
}
