/*
 * Runs as a started Android service that creates a Packetier, hands it this service's handler and
 * registers a RiderReceived with it. The handler turns each incoming message code into a broadcast
 * of one reused intent whose HS_SERVICE extra carries the same code. Codes 0, 1, 3, 7, 8, 9, 10
 * and 11 also call FragmentManagerLogic.stateChangeFromHS first, codes 2, 4 and 5 only broadcast,
 * and any other code, 6 included, is logged and dropped.
 */
package com.weldetro.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.RiderReceived;
import com.weldetro.utils.Debug;

public class PacketierService extends Service {
	
	private static final String TAG = "Packetier Service";
	private static final boolean D = Debug.DEBUG_PACKETIER_SERVICE;
	/**
	 * Public and static, so it is reachable without a reference to the service; it stays null
	 * until onCreate runs.
	 */
	public static Packetier mPacketierClass = null;
	/**
	 * The same Intent is reused for every broadcast, and each putExtra overwrites the previous
	 * HS_SERVICE value.
	 */
	private Intent intent;
	public static String INTENT_NAME = "hs boadcast";
	public static String HS_SERVICE = "service";

	@Override
	public void onCreate() {

		if (D)Log.d(TAG, "onCreate +++");
		// The handler field is initialised when the service object is constructed, so it already
		// exists by the time onCreate passes it here.
		mPacketierClass = new Packetier(this, handler);
		intent = new Intent(INTENT_NAME);
		mPacketierClass.registerToReceivingRiders(new RiderReceived());
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind, so the service must be started.
		return null;
	}

	/**
	 * Receives headset change notifications from the packetier and broadcasts them.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what is the change code and is also sent as the extra; for example, what = 2
			// broadcasts HS_SERVICE = 2 without calling stateChangeFromHS.
			switch (msg.what) {
			case 0:
				if (D) Log.d(TAG, "HS_STATE_CHANGE");
				FragmentManagerLogic.stateChangeFromHS();
				intent.putExtra(HS_SERVICE, 0);
				sendBroadcast(intent);
				break;
			case 1:
				if (D) Log.d(TAG, "HS_SETTINGS_CHANGE");
				FragmentManagerLogic.stateChangeFromHS();
				intent.putExtra(HS_SERVICE, 1);
				sendBroadcast(intent);
				break;
			case 2:
				if (D) Log.d(TAG, "HS_BATTERY_CHANGE");
				intent.putExtra(HS_SERVICE, 2);
				sendBroadcast(intent);
				break;
			case 3:
				if (D) Log.d(TAG, "HS_CONNECTIVITY_CHANGE");
				FragmentManagerLogic.stateChangeFromHS();
				intent.putExtra(HS_SERVICE, 3);
				sendBroadcast(intent);
				break;
			case 4:
				if (D) Log.d(TAG, "HS_GROUPING_CHANGE");
				intent.putExtra(HS_SERVICE, 4);
				sendBroadcast(intent);
				break;
			case 5:
				if (D) Log.d(TAG, "HS_GROUPING_V2_CHANGE");
				intent.putExtra(HS_SERVICE, 5);
				sendBroadcast(intent);
				break;
			case 7:
				if (D) Log.d(TAG, "HS_UNICAST_CHANGE");
				FragmentManagerLogic.stateChangeFromHS();
				intent.putExtra(HS_SERVICE, 7);
				sendBroadcast(intent);
				break;	
			case 8:
				if (D) Log.d(TAG, "HS_BRIDGE_CHANGE");
				FragmentManagerLogic.stateChangeFromHS();
				intent.putExtra(HS_SERVICE, 8);
				sendBroadcast(intent);
				break;
			case 9:
				if (D) Log.d(TAG, "HS_FM_SHARING_CHANGE");
				FragmentManagerLogic.stateChangeFromHS();
				intent.putExtra(HS_SERVICE, 9);
				sendBroadcast(intent);
				break;
			case 10:
				if (D) Log.d(TAG, "HS_HISTORY_CHANGE");
				FragmentManagerLogic.stateChangeFromHS();
				intent.putExtra(HS_SERVICE, 10);
				sendBroadcast(intent);
				break;
				case 11:
					if (D) Log.d(TAG, "HS_PSKEY_CHANGE");
					FragmentManagerLogic.stateChangeFromHS();
					intent.putExtra(HS_SERVICE, 11);
					sendBroadcast(intent);
					break;
			default:
				if (D) Log.d(TAG, "default");
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		// Relies on onCreate having set mPacketierClass before the base class tears the service
		// down.
		mPacketierClass.unregisterToReceivingRiders(null);
		super.onDestroy();

	}
}
