/*
 * Turns each headset state reported by the state service into the HS state plus one configuration
 * set for each remote control screen: main menu, A2DP, FM, HFP, IC and DMC. The state methods fall
 * into three groups, standby, call and intercom, through shared helpers, and music and FM build
 * their own sets; all of them, except the voice menu state, end in apply, which writes every set
 * through SettersAndGetters. The IC and HFP sets are worked out from the intercom channels, where
 * a channel is paired when its connectivity address differs from the default and active when the
 * IC info module reports it open. The device type, the CTL, parallel audio and A2DP-over-IC
 * settings, and any stored O2O buddies also shape the result. The class holds no state of its own;
 * it reads ServiceStructures and SettersAndGetters at the moment each method is called.
 */
package com.weldetro.utils;

import android.util.Log;

import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.PPFModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.structures.ServiceStructures;

/**
 * Translates the headset state (state service update: state byte plus info modules) into the HS
 * state and the screen configuration sets the remote control fragments read. Every configure
 * method is called from FragmentManagerLogic.stateChangeFromHS for one headset state.
 */
public class StateUtils {

	private final static String TAG = "State Utils";
	/**
	 * Compile-time switch from Debug; when it is false, none of the log lines in this class run.
	 */
	private final static boolean D = Debug.DEBUG_STATE_UTILS;

	/*
	 * Standby states
	 */
	public static void configureStateHeadsetLimbo() {
		if(D) Log.d(TAG, "configureStateHeadsetLimbo");
		// The limbo, connectable, discoverable and connected states all give the same standby
		// configuration; only the log line differs between them.
		configureStandby(FragmentManagerLogic.HS_STATE_STANDBY);
	}

	public static void configureStateHeadsetConnectable() {
		if(D) Log.d(TAG, "configureStateHeadsetConnectable");
		configureStandby(FragmentManagerLogic.HS_STATE_STANDBY);
	}

	public static void configureStateHeadsetConnDiscoverable() {
		if(D) Log.d(TAG, "configureStateHeadsetConnDiscoverable");
		configureStandby(FragmentManagerLogic.HS_STATE_STANDBY);
	}

	public static void configureStateHeadsetConnected() {
		if(D) Log.d(TAG, "configureStateHeadsetConnected");
		configureStandby(FragmentManagerLogic.HS_STATE_STANDBY);
	}

	/*
	 * Mobile (HFP) states
	 */
	public static void configureStateHeadsetOutgoingCallEstablish() {
		if(D) Log.d(TAG, "configureStateHeadsetOutgoingCallEstablish");
		// Every call state apart from the active SCO call shows the plain HFP set, so the HFP
		// screen offers no intercom channels while a call is still being set up, waiting or on
		// hold.
		configureCall(false);
	}

	public static void configureStateHeadsetIncomingCallEstablish() {
		if(D) Log.d(TAG, "configureStateHeadsetIncomingCallEstablish");
		configureCall(false);
	}

	public static void configureStateHeadsetActiveCallSCO() {
		if(D) Log.d(TAG, "configureStateHeadsetActiveCallSCO");
		// Only this state passes true, so hfpActiveCallState picks the channel-aware HFP set only
		// once the call's SCO audio is up.
		configureCall(true);
	}

	public static void configureStateHeadsetThreeWayCallWaiting() {
		if(D) Log.d(TAG, "configureStateHeadsetThreeWayCallWaiting");
		configureCall(false);
	}

	public static void configureStateHeadsetThreeWayCallOnHold() {
		if(D) Log.d(TAG, "configureStateHeadsetThreeWayCallOnHold");
		configureCall(false);
	}

	public static void configureStateHeadsetThreeWayMulticall() {
		if(D) Log.d(TAG, "configureStateHeadsetThreeWayMulticall");
		configureCall(false);
	}

	public static void configureStateHeadsetIncomingCallOnHold() {
		if(D) Log.d(TAG, "configureStateHeadsetIncomingCallOnHold");
		configureCall(false);
	}

	public static void configureStateHeadsetActiveCallNoSCO() {
		if(D) Log.d(TAG, "configureStateHeadsetActiveCallNoSCO");
		configureCall(false);
	}

	public static void configureStateHeadsetStandAloneSCO() {
		if(D) Log.d(TAG, "configureStateHeadsetStandAloneSCO");
		configureCall(false);
	}

	public static void configureStateMbStateWaitTriple() {
		if(D) Log.d(TAG, "configureStateMbStateWaitTriple");
		configureCall(false);
	}

	/*
	 * Music states
	 */
	public static void configureStateHeadsetA2DPStreaming() {
		if(D) Log.d(TAG, "configureStateHeadsetA2DPStreaming");
		// Music sharing takes priority here: when it is on, the MS sets are used and the parallel
		// audio and A2DP-over-IC settings are not read at all.
		if(isMusicSharingStateIsOn()) {
			apply(FragmentManagerLogic.HS_STATE_MS,
					FragmentManagerLogic.MAIN_MENU_G9x_CONFIGURATION_SET_MS_ACTIVE,
					FragmentManagerLogic.A2DP_G9x_CONFIGURATION_SET_A2DP_ACTIVE_MS,
					FragmentManagerLogic.FM_G9x_CONFIGURATION_SET_NO_ACCESS,
					FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_DEFULT, icIdleState(), false);
		} else {
			// IC can be opened over music when both play in parallel or IC has the priority
			boolean icAllowed = SettersAndGetters.getParamParallelAudio() == SettersAndGetters.PARALLEL_AUDIO_ENABLE
					|| SettersAndGetters.getParamA2dpOverIC() == SettersAndGetters.A2DP_OVER_IC_IC;
			// The main menu variant follows icAllowed, and the A2DP screen uses its A variant
			// whenever channel A is paired. For example, with parallel audio off, A2DP-over-IC not
			// set to IC, and channel A paired, the result is A2DP_ACTIVE_A2DP_TRUE with
			// A2DP_ACTIVE_A.
			apply(FragmentManagerLogic.HS_STATE_A2DP,
					icAllowed ? FragmentManagerLogic.MAIN_MENU_G9x_CONFIGURATION_SET_A2DP_ACTIVE_A2DP_FALSE
							: FragmentManagerLogic.MAIN_MENU_G9x_CONFIGURATION_SET_A2DP_ACTIVE_A2DP_TRUE,
					isIcChannelApaired() ? FragmentManagerLogic.A2DP_G9x_CONFIGURATION_SET_A2DP_ACTIVE_A
							: FragmentManagerLogic.A2DP_G9x_CONFIGURATION_SET_A2DP_ACTIVE,
					FragmentManagerLogic.FM_G9x_CONFIGURATION_SET_NO_ACCESS,
					FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_DEFULT, icIdleState(), false);
		}
	}

	public static void configureStateHeadsetA2DPSharingPsgnr() {
		if(D) Log.d(TAG, "configureStateHeadsetA2DPSharingPsgnr");
		apply(FragmentManagerLogic.HS_STATE_MS,
				FragmentManagerLogic.MAIN_MENU_G9x_CONFIGURATION_SET_MS_ACTIVE,
				FragmentManagerLogic.A2DP_G9x_CONFIGURATION_SET_MS_ACTIVE,
				FragmentManagerLogic.FM_G9x_CONFIGURATION_SET_NO_ACCESS,
				FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_DEFULT, icIdleState(), false);
	}

	public static void configureStateFmStateActive() {
		if(D) Log.d(TAG, "configureStateFmStateActive");
		int fmState;
		// The checks run in order. FM sharing on gives the sharing-active set. Otherwise, when no
		// channel A, B or C is open and channel A is not paired, the disabled set is used. In
		// every other case the plain FM-active set is used; for example, sharing off with channel
		// A paired but closed gives FM_ACTIVE.
		if(ServiceStructures.getFmSharingStatus() == ServiceStructures.TRUE_OR_ON_INT_VALUE)
			fmState = FragmentManagerLogic.FM_FREECOM_CONFIGURATION_SET_FM_SHARING_ACTIVE;
		else if(!isIcChannelAactive() && !isIcChannelBactive() && !isIcChannelCactive() && !isIcChannelApaired())
			fmState = FragmentManagerLogic.FM_FREECOM_CONFIGURATION_SET_FM_SHARING_DISABLED;
		else
			fmState = FragmentManagerLogic.FM_G9x_CONFIGURATION_SET_FM_ACTIVE;
		apply(FragmentManagerLogic.HS_STATE_FM,
				FragmentManagerLogic.MAIN_MENU_G9x_CONFIGURATION_SET_DEFULT,
				FragmentManagerLogic.A2DP_G9x_CONFIGURATION_SET_DEFULT, fmState,
				FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_DEFULT, icIdleState(), false);
	}

	public static void configureStateAuxStateActive() {
		if(D) Log.d(TAG, "configureStateAuxStateActive");
		// AUX uses exactly the standby screen sets and differs only in the HS state it reports.
		configureStandby(FragmentManagerLogic.HS_STATE_AUX);
	}

	public static void configureStateHeadsetVoiceMenuState() {
		// Unlike every other configure method this one skips apply, so the DMC set and the HFP
		// acknowledge flag are also left as they were.
		if(D) Log.d(TAG, "configureStateHeadsetVoiceMenuState");
		// screens keep their sets while the voice menu is open
		SettersAndGetters.setHsState(FragmentManagerLogic.HS_STATE_IGNORE);
	}

	/*
	 * Intercom states
	 */
	public static void configureStateIcStatePairing() {
		if(D) Log.d(TAG, "configureStateIcStatePairing");
		// Pairing blocks the IC screen, yet the HS state and the main menu, A2DP and FM sets still
		// come from configureIc, just as they do for the other intercom states.
		configureIc(FragmentManagerLogic.IC_G9x_CONFIGURATION_SET_NO_ACCESS);
	}

	public static void configureStateIcStateConnecting() {
		if(D) Log.d(TAG, "configureStateIcStateConnecting");
		// Connecting, active and wait-triple all share icActiveState, so while a channel is still
		// connecting and not yet reported open, the screen falls back to the idle set.
		configureIc(icActiveState());
	}

	public static void configureStateIcStateActive() {
		if(D) Log.d(TAG, "configureStateIcStateActive");
		configureIc(icActiveState());
	}

	public static void configureStateIcStateCtlIncoming() {
		if(D) Log.d(TAG, "configureStateIcStateCtlIncoming");
		configureIc(FragmentManagerLogic.IC_G9x_CONFIGURATION_SET_CTL_INCOMING);
	}

	public static void configureStateIcStateCtlOutgoing() {
		if(D) Log.d(TAG, "configureStateIcStateCtlOutgoing");
		// An outgoing CTL request shows the same set as an open CTL link, while an incoming one
		// has its own set.
		configureIc(FragmentManagerLogic.IC_G9x_CONFIGURATION_SET_CTL_ACTIVE);
	}

	public static void configureStateIcStateWaitTriple() {
		if(D) Log.d(TAG, "configureStateIcStateWaitTriple");
		configureIc(icActiveState());
	}

	/*
	 * Intercom channels (state info module and connectivity service)
	 */
	public static boolean isIcChannelAactive() {
		// The active flags come from the IC info module's channel states, while the paired flags
		// below come from the connectivity service's addresses; a channel can therefore be paired
		// but closed.
		return ServiceStructures.getIcInfoChannelState(ServiceStructures.IC_INFO_CHANNEL_A);
	}

	public static boolean isIcChannelBactive() {
		return ServiceStructures.getIcInfoChannelState(ServiceStructures.IC_INFO_CHANNEL_B);
	}

	public static boolean isIcChannelCactive() {
		return ServiceStructures.getIcInfoChannelState(ServiceStructures.IC_INFO_CHANNEL_C);
	}

	public static boolean isIcChannelApaired() {
		// Paired here means the connectivity service holds an address for channel A other than the
		// default one.
		return isIcChannelPaired(ServiceStructures.SERVICE_CONNECTIVITY_IC_CHANNEL_A);
	}

	public static boolean isIcChannelBpaired() {
		return isIcChannelPaired(ServiceStructures.SERVICE_CONNECTIVITY_IC_CHANNEL_B);
	}

	public static boolean isMusicSharingStateIsOn() {
		// Reads the music sharing state from the MS info module.
		return ServiceStructures.getMsInfoMsState();
	}

	private static boolean isIcChannelPaired(int channel) {
		// Compares against the default address constant for the channel index passed in; the A, B
		// and C paired checks all go through this method.
		return !ServiceStructures.SERVICE_CONNECTIVITY_DEFAULT_BDADDR.equals(ServiceStructures.getConnectivityIcBdaddr(channel));
	}

	/*
	 * Helpers
	 */
	private static void configureStandby(int hsState) {
		// Every screen gets its default set except IC, which shows the idle set for the current
		// pairings; inCall false lets apply clear the HFP acknowledge flag.
		apply(hsState,
				FragmentManagerLogic.MAIN_MENU_G9x_CONFIGURATION_SET_DEFULT,
				FragmentManagerLogic.A2DP_G9x_CONFIGURATION_SET_DEFULT,
				FragmentManagerLogic.FM_G9x_CONFIGURATION_SET_DEFULT,
				FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_DEFULT, icIdleState(), false);
	}

	private static void configureCall(boolean activeCall) {
		// During a call the A2DP, FM and IC screens are all set to no access; inCall true makes
		// apply raise the HFP acknowledge flag on every call state.
		apply(FragmentManagerLogic.HS_STATE_HFP,
				FragmentManagerLogic.MAIN_MENU_G9x_CONFIGURATION_SET_HFP_ACTIVE,
				FragmentManagerLogic.A2DP_G9x_CONFIGURATION_SET_NO_ACCESS,
				FragmentManagerLogic.FM_G9x_CONFIGURATION_SET_NO_ACCESS,
				activeCall ? hfpActiveCallState() : FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_HFP,
				FragmentManagerLogic.IC_G9x_CONFIGURATION_SET_NO_ACCESS, true);
	}

	private static void configureIc(int icState) {
		int mainMenuState;
		// Parallel audio is checked before the A2DP-over-IC setting, so with parallel audio
		// enabled the FM-available main menu is used whatever that second setting holds.
		if(SettersAndGetters.getParamParallelAudio() == SettersAndGetters.PARALLEL_AUDIO_ENABLE)
			mainMenuState = FragmentManagerLogic.MAIN_MENU_G9x_CONFIGURATION_SET_IC_ACTIVE_FM_AVIALABLE;
		else if(SettersAndGetters.getParamA2dpOverIC() == SettersAndGetters.A2DP_OVER_IC_A2DP)
			mainMenuState = FragmentManagerLogic.MAIN_MENU_G9x_CONFIGURATION_SET_IC_ACTIVE_A2DP_TRUE;
		else
			mainMenuState = FragmentManagerLogic.MAIN_MENU_G9x_CONFIGURATION_SET_IC_ACTIVE_A2DP_FALSE;

		// The HS state is DMC while PackTalk DMC is on, and IC otherwise. The A2DP screen is
		// blocked only for the A2DP_FALSE main menu, and FM stays reachable only for the
		// FM-available one; for example, with A2DP-over-IC set to A2DP, the result is A2DP default
		// with FM no access.
		apply(SettersAndGetters.getPackTalkDmcState() ? FragmentManagerLogic.HS_STATE_DMC : FragmentManagerLogic.HS_STATE_IC,
				mainMenuState,
				mainMenuState == FragmentManagerLogic.MAIN_MENU_G9x_CONFIGURATION_SET_IC_ACTIVE_A2DP_FALSE
						? FragmentManagerLogic.A2DP_G9x_CONFIGURATION_SET_NO_ACCESS : FragmentManagerLogic.A2DP_G9x_CONFIGURATION_SET_DEFULT,
				mainMenuState == FragmentManagerLogic.MAIN_MENU_G9x_CONFIGURATION_SET_IC_ACTIVE_FM_AVIALABLE
						? FragmentManagerLogic.FM_G9x_CONFIGURATION_SET_DEFULT : FragmentManagerLogic.FM_G9x_CONFIGURATION_SET_NO_ACCESS,
				FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_DEFULT, icState, false);
	}

	/**
	 * The single place where the screen sets are written. The DMC set is copied straight from the
	 * DMC info state, while the other five come from the caller.
	 */
	private static void apply(int hsState, int mainMenuState, int a2dpState, int fmState, int hfpState, int icState, boolean inCall) {
		if(D) Log.d(TAG, "---> hs " + hsState + " main " + mainMenuState + " a2dp " + a2dpState + " fm " + fmState
				+ " hfp " + hfpState + " ic " + icState + " call " + inCall);
		SettersAndGetters.setHsState(hsState);
		SettersAndGetters.setMainMenuScreenState(mainMenuState);
		SettersAndGetters.setA2dpScreenState(a2dpState);
		SettersAndGetters.setFmScreenState(fmState);
		SettersAndGetters.setHfpScreenState(hfpState);
		SettersAndGetters.setIcScreenState(icState);
		// DMC info states (0 ready, 1 talk, 2 mute, 3 not active) equal the DMC configuration sets
		SettersAndGetters.setDmcScreenState(ServiceStructures.getDmcInfoDmcState());
		// every call state update is reported to the HFP screen; the flag is cleared once the call ends
		if(inCall || ServiceStructures.isHfpIncomingCallAcknowledgeReceivedFromHS())
			ServiceStructures.setHfpIncomingCallAcknowledgeReceivedFromHS(inCall);
	}

	/**
	 * HFP set for an active call: an intercom channel in the call, else the paired channels that
	 * can be added to it (three channels on device 23), and on a PackTalk 2.0 in DMC mode the
	 * running unicast or bridge.
	 */
	private static int hfpActiveCallState() {
		// Channel C is only looked at when the connected device is the FREECOM4 type; every other
		// device uses the two-channel sets below.
		boolean threeChannels = SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4;
		// The DMC sets apply only to a PackTalk that is version 2.0 with DMC on. Unicast is
		// checked before bridge, and if neither is on the method falls through to the channel
		// checks.
		if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK && SettersAndGetters.getIsPacktalk20() && SettersAndGetters.getPackTalkDmcState()) {
			if(ServiceStructures.getUnicast_status() == ServiceStructures.TRUE_OR_ON_INT_VALUE)
				return FragmentManagerLogic.HFP_PT_CONFIGURATION_SET_HFP_DMC_UNICAST;
			if(ServiceStructures.getBridgeStatus() == ServiceStructures.TRUE_OR_ON_INT_VALUE)
				return FragmentManagerLogic.HFP_PT_CONFIGURATION_SET_HFP_DMC_BRIDGE;
		}
		// An open channel takes priority over paired ones, and the checks run in the order A, B,
		// C, so with A and B both open the IC_A set is returned.
		if(isIcChannelAactive())
			return FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_HFP_IC_A;
		if(isIcChannelBactive())
			return FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_HFP_IC_B;
		if(threeChannels && isIcChannelCactive())
			return FragmentManagerLogic.HFP_FREECOM_CONFIGURATION_SET_HFP_IC_C;

		// With no channel open, the set lists the paired channels that could be added. For
		// example, on a three-channel device with A and C paired and B not, the result is
		// A_C_NO_B; on a two-channel device with only B paired it is HFP_B; with nothing paired it
		// is the plain HFP set.
		boolean a = isIcChannelApaired();
		boolean b = isIcChannelBpaired();
		if(threeChannels) {
			boolean c = isIcChannelPaired(ServiceStructures.SERVICE_CONNECTIVITY_IC_CHANNEL_C);
			if(a && b && c) return FragmentManagerLogic.HFP_FREECOM_CONFIGURATION_SET_HFP_A_B_C;
			if(a && b) return FragmentManagerLogic.HFP_FREECOM_CONFIGURATION_SET_HFP_A_B_NO_C;
			if(a && c) return FragmentManagerLogic.HFP_FREECOM_CONFIGURATION_SET_HFP_A_C_NO_B;
			if(b && c) return FragmentManagerLogic.HFP_FREECOM_CONFIGURATION_SET_HFP_B_C_NO_A;
			if(a) return FragmentManagerLogic.HFP_FREECOM_CONFIGURATION_SET_HFP_A_NO_B_C;
			if(b) return FragmentManagerLogic.HFP_FREECOM_CONFIGURATION_SET_HFP_B_NO_A_C;
			if(c) return FragmentManagerLogic.HFP_FREECOM_CONFIGURATION_SET_HFP_C_NO_A_B;
			return FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_HFP;
		}
		if(a && b) return FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_HFP_A_B;
		if(a) return FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_HFP_A;
		if(b) return FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_HFP_B;
		return FragmentManagerLogic.HFP_G9x_CONFIGURATION_SET_HFP;
	}

	/**
	 * Device 23, and device 22 with riders B/C, use channel C and turn the O2O button into the
	 * conference button (FragmentIC).
	 */
	private static boolean isFreecomIc() {
		return SettersAndGetters.getDeviceConnected() == 23 || (SettersAndGetters.getDeviceConnected() == 22
				&& PPFModel.getInstance().getRiders_B_C_active() == 1);
	}

	/**
	 * Devices 11 and 18 have channel C and no O2O button.
	 */
	private static boolean isThreeChannelIc() {
		return SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_Q3 || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS;
	}

	/**
	 * IC set while no channel is open, from the paired channels, the CTL setting and the stored
	 * O2O buddies.
	 */
	private static int icIdleState() {
		// The idle set depends only on pairing, the CTL parameter equal to 1, and for some devices
		// the stored buddies; no channel activity is read here.
		boolean a = isIcChannelApaired();
		boolean b = isIcChannelBpaired();
		boolean c = isIcChannelPaired(ServiceStructures.SERVICE_CONNECTIVITY_IC_CHANNEL_C);
		boolean ctl = SettersAndGetters.getParamCTL() == 1;

		// The FREECOM check runs before the three-channel check. With C paired, a FREECOM set is
		// always returned; without C, only A plus B has its own set.
		if(isFreecomIc()) {
			if(c) {
				if(a && b) return FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_CTL_CH_A_B_C;
				if(a) return ctl ? FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_CTL_CH_A_C : FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_NO_CTL_CH_A_C;
				if(b) return ctl ? FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_CTL_CH_B_C : FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_NO_CTL_CH_B_C;
				return ctl ? FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_CTL_CH_C : FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_NO_CTL_CH_C;
			}
			if(a && b) return ctl ? FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_CTL_CH_A_B : FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_NO_BUDDY_NO_CTL_CH_A_B;
			// Buddy is passed as false so the O2O entry is faded, since these devices use that
			// button for the conference.
			return g9xIdleState(false, ctl, a, b);
		}
		if(isThreeChannelIc()) {
			if(c) {
				if(a && b) return ctl ? FragmentManagerLogic.IC_CONFIGURATION_SET_NO_BUDDY_CTL_CH_A_B_C : FragmentManagerLogic.IC_CONFIGURATION_SET_NO_BUDDY_NO_CTL_A_B_C;
				if(a) return ctl ? FragmentManagerLogic.IC_CONFIGURATION_SET_NO_BUDDY_CTL_CH_A_NO_B_C : FragmentManagerLogic.IC_CONFIGURATION_SET_NO_BUDDY_NO_CTL_A_NO_B_C;
				if(b) return ctl ? FragmentManagerLogic.IC_CONFIGURATION_SET_NO_BUDDY_CTL_CH_NO_A_B_C : FragmentManagerLogic.IC_CONFIGURATION_SET_NO_BUDDY_NO_CTL_NO_A_B_C;
				return ctl ? FragmentManagerLogic.IC_CONFIGURATION_SET_NO_BUDDY_CTL_CH_C : FragmentManagerLogic.IC_CONFIGURATION_SET_NO_BUDDY_NO_CTL_CH_C;
			}
			if(a && b) return ctl ? FragmentManagerLogic.IC_CONFIGURATION_SET_NO_BUDDY_CTL_CH_A_B_NO_C : FragmentManagerLogic.IC_CONFIGURATION_SET_NO_BUDDY_NO_CTL_A_B_NO_C;
			// Q3 and LOUIS have no O2O button, so without C they too fall back to the G9x sets
			// with O2O faded.
			return g9xIdleState(false, ctl, a, b);
		}
		// Only the remaining devices look at the stored O2O buddies.
		return g9xIdleState(isO2oBuddyStored(), ctl, a, b);
	}

	/**
	 * Sets 0 to 15: 2 = channel A, 1 = channel B (3 adds the conference), +4 fades O2O, +8 fades CTL.
	 */
	private static int g9xIdleState(boolean buddy, boolean ctl, boolean a, boolean b) {
		// Worked example: buddy stored, CTL off, A paired, B not gives 0 + 8 + 2 + 0 = 10; nothing
		// paired, no buddy and CTL off gives 15.
		return (buddy ? 0 : 4) + (ctl ? 0 : 8) + (a ? 2 : 0) + (b ? 1 : 0);
	}

	private static boolean isO2oBuddyStored() {
		// Any stored O2O address that is not the default counts as a buddy; an empty list gives
		// false.
		for(String bdaddr : ServiceStructures.getConnectivityAllO2oBdaddr()) {
			if(!ServiceStructures.SERVICE_CONNECTIVITY_DEFAULT_BDADDR.equals(bdaddr))
				return true;
		}
		return false;
	}

	/**
	 * IC set while the IC info module reports open channels. The CTL/O2O link is the channel at
	 * ServiceStructures.getConnectivityO2oChannelNum(). With nothing open the idle set is used.
	 */
	private static int icActiveState() {
		// The channel carrying the CTL/O2O link is left out of a and b, so an open O2O link is not
		// taken for channel A or B; for example, with the O2O link on index A and A open, a is
		// false.
		int o2oChannel = ServiceStructures.getConnectivityO2oChannelNum();
		boolean a = o2oChannel != ServiceStructures.IC_INFO_CHANNEL_A && isIcChannelAactive();
		boolean b = o2oChannel != ServiceStructures.IC_INFO_CHANNEL_B && isIcChannelBactive();
		boolean aPaired = isIcChannelApaired();
		boolean bPaired = isIcChannelBpaired();

		// The FREECOM branch overwrites a and b with the raw states, dropping that exclusion.
		// Pairs of open channels are tested first, in the order A+B, B+C, A+C, so with all three
		// open the A+B set is returned.
		if(isFreecomIc()) {
			// device 22 keeps the O2O channel of a one-rider unit at index 1, so the raw states are used
			a = isIcChannelAactive();
			b = isIcChannelBactive();
			boolean c = isIcChannelCactive();
			boolean cPaired = isIcChannelPaired(ServiceStructures.SERVICE_CONNECTIVITY_IC_CHANNEL_C);
			if(a && b) return cPaired ? FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_B_ACTIVE_C_PAIRED : FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_B_ACTIVE_C_NOT_PAIRED;
			if(b && c) return aPaired ? FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_B_C_ACTIVE_A_PAIRED : FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_B_C_ACTIVE_A_NOT_PAIRED;
			if(a && c) return bPaired ? FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_C_ACTIVE_B_PAIRED : FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_C_ACTIVE_B_NOT_PAIRED;
			if(a) {
				if(bPaired && cPaired) return FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_ACTIVE_B_C_PAIRED;
				if(bPaired) return FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_ACTIVE_B_PAIRED;
				if(cPaired) return FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_ACTIVE_C_PAIRED;
				return FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_A_ACTIVE_B_C_NOT_PAIRED;
			}
			if(b) {
				if(aPaired && cPaired) return FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_B_ACTIVE_A_C_PAIRED;
				if(aPaired) return FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_B_ACTIVE_A_PAIRED;
				if(cPaired) return FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_B_ACTIVE_C_PAIRED;
				return FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_B_ACTIVE_A_C_NOT_PAIRED;
			}
			if(c) {
				if(aPaired && bPaired) return FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_C_ACTIVE_A_B_PAIRED;
				if(bPaired) return FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_C_ACTIVE_B_PAIRED;
				if(aPaired) return FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_C_ACTIVE_A_PAIRED;
				return FragmentManagerLogic.IC_FREECOM4_CONFIGURATION_SET_IC_CH_C_ACTIVE_A_B_NOT_PAIRED;
			}
			// the O2O button is the conference here, so an open link is ended from CTL
			if(ServiceStructures.getIcInfoChannelState(o2oChannel))
				return FragmentManagerLogic.IC_G9x_CONFIGURATION_SET_CTL_ACTIVE;
			// With no channel and no O2O link open, for example while still connecting, the idle
			// set is shown.
			return icIdleState();
		}
		if(isThreeChannelIc()) {
			// Only LOUIS has sets that also show the other paired but closed channel; Q3 always
			// gets the plain single-channel set.
			boolean louis = SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_LOUIS;
			if(a) return louis && bPaired ? FragmentManagerLogic.IC_LOUIS_CONFIGURATION_SET_IC_CH_A_ACTIVE_B_PAIRED_NOT_ACTIVE : FragmentManagerLogic.IC_CONFIGURATION_SET_IC_CH_A_ACTIVE;
			if(b) return louis && aPaired ? FragmentManagerLogic.IC_LOUIS_CONFIGURATION_SET_IC_CH_B_ACTIVE_A_PAIRED_NOT_ACTIVE : FragmentManagerLogic.IC_CONFIGURATION_SET_IC_CH_B_ACTIVE;
			// Channel C follows the same O2O exclusion as A and B.
			if(o2oChannel != ServiceStructures.IC_INFO_CHANNEL_C && isIcChannelCactive())
				return FragmentManagerLogic.IC_CONFIGURATION_SET_IC_CH_C_ACTIVE;
			// no O2O button on these devices, so an open link is ended from CTL
			if(ServiceStructures.getIcInfoChannelState(o2oChannel))
				return FragmentManagerLogic.IC_G9x_CONFIGURATION_SET_CTL_ACTIVE;
			return icIdleState();
		}
		// both channels open is a conference: the only set that offers to end it
		if(a && b) return FragmentManagerLogic.IC_CONFIGURATION_SET_IC_CH_C_ACTIVE;
		// With one channel open, the set says whether the other channel is paired, so the screen
		// can offer to add it.
		if(a) return bPaired ? FragmentManagerLogic.IC_G9x_CONFIGURATION_SET_IC_CH_A_ACTIVE_B_PAIRED : FragmentManagerLogic.IC_G9x_CONFIGURATION_SET_IC_CH_A_ACTIVE_B_NOT_PAIRED;
		if(b) return aPaired ? FragmentManagerLogic.IC_G9x_CONFIGURATION_SET_IC_CH_B_ACTIVE_A_PAIRED : FragmentManagerLogic.IC_G9x_CONFIGURATION_SET_IC_CH_B_ACTIVE_A_NOT_PAIRED;
		// An open O2O link shows the O2O set only when a buddy is stored; otherwise it is shown as
		// a CTL link.
		if(ServiceStructures.getIcInfoChannelState(o2oChannel))
			return isO2oBuddyStored() ? FragmentManagerLogic.IC_G9x_CONFIGURATION_SET_O2O_ACTIVE : FragmentManagerLogic.IC_G9x_CONFIGURATION_SET_CTL_ACTIVE;
		return icIdleState();
	}
}
