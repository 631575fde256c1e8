/*
 * Tracks a Bluetooth headset, A2DP playback, adapter power and network connectivity, and writes
 * what it finds into SettersAndGetters. start() registers the network and adapter-state receivers
 * and requests the HEADSET and A2DP profile proxies. When a proxy connects, its listener stores it
 * and registers a receiver for that profile, which stopBluetooth() later unregisters before
 * closing the proxy. On a headset connection the first connected device goes through
 * hsCheckBeforeConnect, which picks BluetoothServiceClass.MY_UUID and calls the subclass's
 * onHeadsetConnected; a disconnect resets app state and calls onHeadsetDisconnected. The static
 * headset proxy, current device, ansDevices flag and helper thread are shared by all instances and
 * by the static helpers.
 */
package com.weldetro.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.oldsmartset.UtilsOld;
import com.weldetro.server.ServerUtils;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public abstract class BluetoothHeadSetUtils {
	
	/**
	 * Profile proxy set by the headset service listener and cleared by stopBluetooth; it is static
	 * so getNumOfConnectedDevices and the detection thread can read it without an instance.
	 */
	public static BluetoothHeadset mBluetoothHeadset;
	
    private boolean mIsStarted;
    
    /**
     * Written by the detection thread and read by the headset receiver, hence volatile.
     */
    public static volatile boolean ansDevices = false;
    
    /**
     * Last helper thread started by numOfConnectedDevicesThreadDetection, kept so the receiver can
     * join it.
     */
    private static Thread mDetectionThread;

    private Context mContext;
    
    private static final boolean D = Debug.DEBUG_BLUETOOTH_HEADSET_UTILS;
    private static final String TAG = "Bluetooth Headset Utils";
    
    /**
     * First entry of the headset profile's connected list; hsCheckBeforeConnect reads its address
     * and name, and startFetch invokes on it.
     */
    private static BluetoothDevice mConnectedHeadset;
    
    private AudioManager mAudioManager;
    
    public BluetoothHeadSetUtils(Context context) 
    {
    	mContext = context;
		// Used only by startBluetooth to test whether off-call SCO audio is available.
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Called from hsCheckBeforeConnect only after both stored flags say the device passed the
     * address and name checks.
     */
    public abstract void onHeadsetConnected();

    /**
     * Called from the headset receiver after the count, connection flag and app parameters have
     * been reset.
     */
    public abstract void onHeadsetDisconnected();

    /**
     * Runs startBluetooth() only once until stop(), also when it fails, so stop() always undoes
     * what it registered. Returns its result; a later call before stop() returns true.
     */
    public boolean start() 
    {
    	if (!mIsStarted) 
    	{
            mIsStarted = true;
            return startBluetooth();
        }
    	return mIsStarted;
    }

    public void stop() 
    {
        // Also reached from the headset service listener when the service disconnects, which
        // clears mIsStarted so a later start() runs again.
        if (mIsStarted) 
        {
            mIsStarted = false;
            stopBluetooth();
        }
    }
    
    /*
     * Start Bluetooth session and register receivers
     */
    private boolean startBluetooth()
	{
        if(D) Log.d(TAG, "Start Bluetooth profile service");
        boolean returnValue = false;
        
        // Registered before the adapter test, so it exists in every started session and
        // stopBluetooth always tries to remove it.
        mContext.registerReceiver(mNetworkReceiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        
        // With no adapter only the network receiver is active and the method returns false.
        if(SettersAndGetters.getBluetoothAdapter()!=null)
        {
            //register for Bluetooth adapter status broadcasts
            mContext.registerReceiver(
            		mBluetoothAdapterReceiver,
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        	
        	/* Establish a connection with the Bluetooth Headset and A2DP profiles */
        	if (mAudioManager.isBluetoothScoAvailableOffCall()  // BT phone that supports the SCO profile for call audio
    		
    		&& SettersAndGetters.getBluetoothAdapter().getProfileProxy(mContext, mHeadsetProfileListener,BluetoothProfile.HEADSET)
    		
    		&& SettersAndGetters.getBluetoothAdapter().getProfileProxy(SettersAndGetters.getApplicationContext(), mProfileListener, BluetoothProfile.A2DP)
    		
    		) 
            	{
        		// The && chain short-circuits, so without off-call SCO no proxy is requested, and
        		// if the HEADSET request is refused A2DP is never requested.
        		returnValue = true;
        	}
    	}
    	return returnValue;
    }

    /*
     * Stop Bluetooth session
     */
	protected void stopBluetooth() 
	{
        if(D) Log.d(TAG, "Stop Bluetooth Profile Service");
        
        /* Stop the Headset Profile Service Listener */
		if (mBluetoothHeadset != null) 
		{
			// The headset receiver is registered only once the proxy connects, so it can be
			// missing here; unregisterReceiver then throws IllegalArgumentException, which is
			// logged and ignored.
			try 
			{
				mContext.unregisterReceiver(mHeadsetBroadcastReceiver);
			} 
			catch (IllegalArgumentException e) 
			{
				if(D) Log.d(TAG, "---> IllegalArgumentException mHeadsetBroadcastReceiver");
			}
			
            // Clearing the static proxy makes getNumOfConnectedDevices report 0 afterward.
            SettersAndGetters.getBluetoothAdapter().closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
            mBluetoothHeadset = null;
        }
		
        /* Stop the A2DP Profile Service Listener */
		if (mBluetoothA2dp != null) 
		{
			try 
			{
				mContext.unregisterReceiver(mHeadsetA2dpReceiver);
			} 
			catch (IllegalArgumentException e) 
			{
				if(D) Log.d(TAG, "---> IllegalArgumentException mHeadsetA2dpReceiver");
			}
			
            SettersAndGetters.getBluetoothAdapter().closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
            mBluetoothA2dp = null;
        }
        
		// The adapter receiver exists only if an adapter was present at start, hence the catch.
		try 
		{
			mContext.unregisterReceiver(mBluetoothAdapterReceiver);
		} 
		catch (IllegalArgumentException e) 
		{
			if(D) Log.d(TAG, "---> IllegalArgumentException mBluetoothAdapterReceiver");
		}
		
		try 
		{
			mContext.unregisterReceiver(mNetworkReceiver);
		} 
		catch (IllegalArgumentException e) 
		{
			if(D) Log.d(TAG, "---> IllegalArgumentException mNetworkReceiver");
		}
    }

	// =================Make Bluetooth Headset Object=========== //

    private BluetoothProfile.ServiceListener mHeadsetProfileListener = new BluetoothProfile.ServiceListener() {

        public void onServiceDisconnected(int profile) {
        	
            if(D) Log.d(TAG, "Profile listener onServiceDisconnected");
            stop();
        }

        // The proxy is stored before registering the receiver, because onReceive reads
        // mBluetoothHeadset without a null check.
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
        	
            if(D) Log.d(TAG, "Profile listener onServiceConnected");
            mBluetoothHeadset = (BluetoothHeadset) proxy;
            
            Log.d(TAG, "---> alex <BluetoothDevice> devices " + mBluetoothHeadset.toString());
        	Log.d(TAG, "---> alex <BluetoothDevice> devices " + mBluetoothHeadset.getConnectedDevices().toString());
        	
        	List<BluetoothDevice> devices = mBluetoothHeadset.getConnectedDevices();
        	if(D) Log.d(TAG, "---> List<BluetoothDevice> devices " + devices);
        	
        	// Any non-empty list stores a count of 1; with two headsets connected only
        	// devices.get(0) is checked.
        	setNumberOfConnectedHSFunction(devices.size());
        	
        	if (devices.size() > 0) 
        	{
        		mConnectedHeadset = devices.get(0);
        		
        		Log.d(TAG, "---> alex <BluetoothDevice> devices " + mConnectedHeadset.toString());
        		
        		hsCheckBeforeConnect();
			}
        	
			// The same receiver is registered for connection and audio-state actions, but
			// onReceive only acts on the connection action, so audio-state intents match no
			// branch.
			mContext.registerReceiver(mHeadsetBroadcastReceiver, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
			mContext.registerReceiver(mHeadsetBroadcastReceiver, new IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED));
        }
        
    };

    
    /*
     * Setup the Bluetooth broadcast Receiver
     */
    private BroadcastReceiver mHeadsetBroadcastReceiver = new BroadcastReceiver() 
    {
    	@Override
    	public void onReceive(Context context, Intent intent) 
    	{
    		if(D) Log.d(TAG, "---> mHeadsetBroadcastReceiver onReceive");
	        
    		String action = intent.getAction();
			
    		if (action.equals(
    			BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))
    		{
		    	// A missing state extra is treated as disconnected.
		    	final int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
			
		    	if(D) Log.d(TAG, 
				"\nAction = " + action +
				"\nState = " + state);
			
		    	// This list is read once, before the 2000 ms pause below, and that same snapshot
		    	// is tested after the pause.
		    	final List<BluetoothDevice> devices = mBluetoothHeadset.getConnectedDevices();
			
		    	// Update based on the state of the Headset Profile
			
		    	if(state == BluetoothProfile.STATE_CONNECTED)
				{
		    		if(D) Log.d(TAG, "---> STATE_CONNECTED");
		    		
		    		setNumberOfConnectedHSFunction(devices.size());
		    		
		    		try 
		    		{
		    			if(D) Log.d(TAG, "---> Sleep");
			    		// The pause runs inside onReceive, holding the receiver's thread for 2 s
			    		// before the device list is examined.
			    		Thread.sleep(2000);
					} 
		    		catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
		    		
		    		if (devices.size() > 0) 
		    		{
		    			Log.d(TAG, "---> devices.size() > 0");
		    			
		        		mConnectedHeadset = devices.get(0);
		    			hsCheckBeforeConnect();
					}
		    		else 
		    		{
						Log.d(TAG, "mHeadsetBroadcastReceiver - BluetoothHeadset.STATE_CONNECTED" + " devices.size() = 0" + " ERROR");
						
						// The helper thread rechecks after 1 s and sets ansDevices; the 2 s sleep
						// and the join below let it finish before ansDevices is read.
						numOfConnectedDevicesThreadDetection();
						
						SystemClock.sleep(2000);
						
						try 
						{
							mDetectionThread.join();
						} 
						catch (InterruptedException e) 
						{
							e.printStackTrace();
						}
						
						if (ansDevices) 
						{
							Log.d(TAG, "mHeadsetBroadcastReceiver - BluetoothHeadset.STATE_CONNECTED" + " devices.size() = 0" + " ERROR then TRUE");
							
							// The earlier snapshot was empty, so the list is queried again before
							// choosing a device.
							List<BluetoothDevice> connectedDevices = mBluetoothHeadset.getConnectedDevices();
							if (connectedDevices.size() > 0) 
							{
								mConnectedHeadset = connectedDevices.get(0);

								setNumberOfConnectedHSFunction(connectedDevices.size());
								hsCheckBeforeConnect();
							}

							// Reset so the next empty-list event starts from false; it is only
							// cleared when it was true.
							ansDevices = false;
						}
						else 
						{
							Log.d(TAG, "mHeadsetBroadcastReceiver - BluetoothHeadset.STATE_CONNECTED" + " devices.size() = 0" + " ERROR then FALSE");
						}
					}
		    		
				}
		    	else if(state == BluetoothProfile.STATE_DISCONNECTED)
				{
		    		Log.d(TAG, "mHeadsetBroadcastReceiver - BluetoothHeadset.STATE_DISCONNECTED" + " devices.size() - " + devices.size());
		    		
		    		// Acts if a headset was counted before, or else if the profile still lists
		    		// devices; both branches do the same reset. Example: stored count 1 and an
		    		// empty list gives count 0, flag false and the callback; stored 0 with an
		    		// empty list does nothing.
		    		if (SettersAndGetters.getNumberOfConnectedHS() > 0) 
		    		{
		    			Log.d(TAG, "mHeadsetBroadcastReceiver - BluetoothHeadset.STATE_DISCONNECTED 1");

						setNumberOfConnectedHSFunction(devices.size());
						SettersAndGetters.setHsConneted(false);
						
						AppUtils.resetBluetoothConnection();
		    			AppUtils.resetAllParams();
		    			
						onHeadsetDisconnected();
					}
		    		else if (devices.size() > 0) 
		    		{
		    			Log.d(TAG, "mHeadsetBroadcastReceiver - BluetoothHeadset.STATE_DISCONNECTED 2");

						setNumberOfConnectedHSFunction(devices.size());
						SettersAndGetters.setHsConneted(false);
						
						AppUtils.resetBluetoothConnection();
		    			AppUtils.resetAllParams();
		    			
						onHeadsetDisconnected();
					}
				}
    		}
    	}
    };

    
	/* Bluetoth A2DP */
    private BluetoothA2dp mBluetoothA2dp;
	/**
	 * Kept separate from the headset listener; it checks the profile id, so only A2DP events
	 * change mBluetoothA2dp and its receiver.
	 */
	private BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() 
	{
		public void onServiceConnected(int profile, BluetoothProfile proxy) 
		{
			if (profile == BluetoothProfile.A2DP) 
			{
				mBluetoothA2dp = (BluetoothA2dp) proxy;
				
				mContext.registerReceiver(mHeadsetA2dpReceiver, new IntentFilter(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED));
			}
		}

		public void onServiceDisconnected(int profile) 
		{
			if (profile == BluetoothProfile.A2DP) 
			{
				try 
				{
					// The receiver may never have been registered if the service dropped before
					// connecting, hence the catch.
					mContext.unregisterReceiver(mHeadsetA2dpReceiver);
				} 
				catch (IllegalArgumentException e) 
				{
					if(D) Log.d(TAG, "---> IllegalArgumentException mHeadsetA2dpReceiver");
				}
            	mBluetoothA2dp = null;
            }
		}
    };
    
    private BroadcastReceiver mHeadsetA2dpReceiver = new BroadcastReceiver() 
    {

        @Override
        public void onReceive(Context context, Intent intent) 
        {
        	String action = intent.getAction();
        	
        	if (action.equals(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)) 
        	{
        		// A missing extra reads as 0, which is not STATE_PLAYING, so streaming is stored
        		// as false.
        		int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, 0);
        		
        		Log.d(TAG, "mHeadsetA2dpReceiver ---> state : " + state);
        		
        		if (state == BluetoothA2dp.STATE_PLAYING) 
        		{
					SettersAndGetters.setA2dpStreaming(true);
				}
        		else 
        		{
        			SettersAndGetters.setA2dpStreaming(false);
				}
			}
        }
    };
    
    /*
     * BluetoothAdapter Broadcast Receiver - receiver to handle bluetooth adapter state changes
     */
    private final BroadcastReceiver mBluetoothAdapterReceiver = new BroadcastReceiver() 
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) 
            {
                int state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Only STATE_OFF and STATE_ON change the stored state; the turning states are just
                // logged, and ERROR or any other value is ignored.
                switch (state) 
                {
                case BluetoothAdapter.STATE_OFF:
                	if(D) Log.d(TAG, "mBluetoothAdapterReceiver ---> STATE_OFF");
                	SettersAndGetters.setBluetoothState(false);
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                	if(D) Log.d(TAG, "mBluetoothAdapterReceiver ---> STATE_TURNING_OFF");
                    break;
                case BluetoothAdapter.STATE_ON:
                	if(D) Log.d(TAG, "mBluetoothAdapterReceiver ---> STATE_ON");
                	SettersAndGetters.setBluetoothState(true);
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                	if(D) Log.d(TAG, "mBluetoothAdapterReceiver ---> STATE_TURNING_ON");
                    break;
                }
            }
        }
    };
    
	private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// The reason is only used in the disconnected log line and is empty when the extra is
			// absent.
			String reason = (intent.getStringExtra(ConnectivityManager.EXTRA_REASON) != null) ? intent
					.getStringExtra(ConnectivityManager.EXTRA_REASON) : "";

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// With no ConnectivityManager or no active network all three flags stay false and the
			// broadcast is handled as a disconnect.
			NetworkInfo activeNetInfo = null;
			if (connectivityManager != null) 
			{
				activeNetInfo = connectivityManager.getActiveNetworkInfo();
			}

			boolean isConnected = false;
			boolean isConnectedWifi = false;
			boolean isConnectedMobile = false;

			if (activeNetInfo != null) 
			{
				isConnected = activeNetInfo.isConnected();
				isConnectedWifi = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
				isConnectedMobile = activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE;
			}
			if (isConnected) 
			{
				Log.d(TAG, "mNetworkReceiver ---> " + "Network Connected");
				
				SettersAndGetters.setNetworkState(true);
				
				// Runs on every connected broadcast, so repeated connectivity changes trigger
				// repeated registration checks.
				ServerUtils.appRegistrationCheckAfterNetworkConnected(context);
				
				if (isConnectedWifi)
					Log.d(TAG, "mNetworkReceiver ---> " + "WiFi Connected");
				else
					Log.d(TAG, "mNetworkReceiver ---> " + "WiFi Not Connected");
				if (isConnectedMobile)
					Log.d(TAG, "mNetworkReceiver ---> " + "Mobile Connected");
				else
					Log.d(TAG, "mNetworkReceiver ---> " + "Mobile Not Connected");
			}
			else 
			{
				if(D) Log.d(TAG, "mNetworkReceiver ---> " + "Network Not Connected " + ", reason : " + reason);
				
				SettersAndGetters.setNetworkState(false);
				
				if (isConnectedWifi)
					Log.d(TAG, "mNetworkReceiver ---> " + "WiFi Connected");
				else
					Log.d(TAG, "mNetworkReceiver ---> " + "WiFi Not Connected");
				if (isConnectedMobile)
					Log.d(TAG, "mNetworkReceiver ---> " + "Mobile Connected");
				else
					Log.d(TAG, "mNetworkReceiver ---> " + "Mobile Not Connected");
			}
		}
	};
    
	/**
	 * The address check marks the device and sets the default UUID_ADK_2; the name checks then
	 * choose UUID_2008 with CONNECTED_HS_ADK_2008, UUID_ADK_2 with the literal 2, or UUID_ADK_2
	 * with CONNECTED_HS_ADK_2_0. This method only ever sets the flags to true.
	 */
	private void hsCheckBeforeConnect()
	{
		Log.d(TAG, "hsCheckBeforeConnect");
		if (AppUtils.decideCardo(mConnectedHeadset.getAddress())) 
		{
			Log.d(TAG, "---> HS IS CARDO ");
			SettersAndGetters.setHsIsCardo(true);
			BluetoothServiceClass.MY_UUID = UUID.fromString(BluetoothServiceClass.UUID_ADK_2);
			
			if (AppUtils.decideIfSupportedAppDevices(mConnectedHeadset.getName())) 
			{
				Log.d(TAG, "---> HS IS APP SUPPORTED");
				SettersAndGetters.setHsIsAppSupported(true);
				
				if (UtilsOld.decideG9(mConnectedHeadset.getName())) 
				{
					Log.d(TAG, "IS G9 ");
					BluetoothServiceClass.MY_UUID = UUID.fromString(BluetoothServiceClass.UUID_2008);
					SettersAndGetters.setConnectedHsAdk(SettersAndGetters.CONNECTED_HS_ADK_2008);
				}
				else if (UtilsOld.decideNewADk2(mConnectedHeadset.getName())) 
				{
					Log.d(TAG, "IS NEW ADK 2.0");
					BluetoothServiceClass.MY_UUID = UUID.fromString(BluetoothServiceClass.UUID_ADK_2);
					SettersAndGetters.setConnectedHsAdk(2);
				}
				else 
				{
					Log.d(TAG, "IS ADK 2.0");
					BluetoothServiceClass.MY_UUID = UUID.fromString(BluetoothServiceClass.UUID_ADK_2);
					SettersAndGetters.setConnectedHsAdk(SettersAndGetters.CONNECTED_HS_ADK_2_0);
				}
			}
		}
		// Tests the stored flags rather than local results, so the outcome also depends on values
		// left in SettersAndGetters by earlier checks or resets.
		if (SettersAndGetters.getHsIsCardo() && SettersAndGetters.getHsIsAppSupported()) 
		{
			Log.d(TAG, "---> HS IS OK TO CONNECT");
			
			Log.d(TAG, "aalleexx" + mConnectedHeadset.toString());
			mConnectedHeadset.getName();
			SettersAndGetters.setDeviceName(mConnectedHeadset.getName());
			SettersAndGetters.setDeviceAddress(mConnectedHeadset.getAddress());
			
			onHeadsetConnected();
		}
	}
    
    /**
     * Clamps the count to 0 or 1, e.g. 3 becomes 1 and 0 or a negative value becomes 0.
     */
    public static void setNumberOfConnectedHSFunction(int numberOfConnected)
    {
    	Log.d(TAG, "setNumberOfConnectedHSFunction");
    	if (numberOfConnected > 0) 
    	{
    		SettersAndGetters.setNumberOfConnectedHS(1);
		}
    	else
    	{
    		SettersAndGetters.setNumberOfConnectedHS(0);
		}
    }
    
    /**
     * The thread waits 1000 ms, then sets ansDevices from a fresh count; it reads
     * mBluetoothHeadset, so the proxy must still be set when it wakes.
     */
    private static void numOfConnectedDevicesThreadDetection()
    {
    	Thread detectionNumberOfDevices = new Thread(new Runnable() 
    	{
			
			@Override
			public void run() 
			{
	        	try 
	    		{
	        		//time to know if there any devices
					Thread.sleep(1000);
				} 
	        	catch (InterruptedException e1) 
				{
					e1.printStackTrace();
				}
	        	
	        	if (mBluetoothHeadset.getConnectedDevices().size() > 0) 
	        	{
	        		if(D) Log.d(TAG, "---> numOfConnectedDevicesThreadDetection ans 1");
					ansDevices = true;
				}
	        	else 
	        	{
	        		if(D) Log.d(TAG, "---> numOfConnectedDevicesThreadDetection ans 0");
	        		ansDevices = false;
				}
			}
		});
    	mDetectionThread = detectionNumberOfDevices;
    	detectionNumberOfDevices.start();
    }
    
    /**
     * Queries the proxy live on each call rather than using the clamped count in
     * SettersAndGetters, so three devices return 3.
     */
    public static int getNumOfConnectedDevices()
    {
    	Log.d(TAG, "getNumOfConnectedDevices");
    	
    	int num;
    	
    	if (mBluetoothHeadset != null) 
    	{
    		num = mBluetoothHeadset.getConnectedDevices().size();
		}
    	else 
    	{
    		num = 0;
		}
    	return num;
    }
    
    /**
     * Looks up fetchUuidsWithSdp by reflection and invokes it on mConnectedHeadset; each failure,
     * including invoking on a null device before any headset was recorded, is logged and nothing
     * is thrown or returned.
     */
    public static void startFetch(){

        Class<?> remoteDeviceClass = null;

        try {

        	remoteDeviceClass = Class.forName("android.bluetooth.BluetoothDevice");

        } catch (ClassNotFoundException e) {

        	Log.e(TAG, "android.bluetooth.BluetoothDevice not found.");

        }

 

        Method uuidMethod = null;

 

        if(remoteDeviceClass!=null){

        	try {

        		uuidMethod = remoteDeviceClass.getMethod("fetchUuidsWithSdp", new Class<?>[0]);

        	} catch (NoSuchMethodException e) {

        		Log.e(TAG, "fetchUuidsWithSdp not found.");

        	}
        }

        if(uuidMethod!=null){

        	try {

        		uuidMethod.invoke(mConnectedHeadset, new Object[0]);

        	} catch (Exception e) {

        		Log.e(TAG, "Failed to invoke fetchUuidsWithSdp method.");

        	}

        }

   }
}
