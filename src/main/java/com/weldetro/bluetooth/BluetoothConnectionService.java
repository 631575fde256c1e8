/*
 * Runs the headset Bluetooth link as an Android Service. onCreate builds a BluetoothServiceClass
 * that reports back through this service's Handler. onStartCommand and onReconnect connect to the
 * address stored in SettersAndGetters when it is not "Not Connected" and no headset is marked
 * connected. The Handler turns state, read, device-name and disconnect messages into updates of
 * the static state in SettersAndGetters and into status broadcasts on a single reused Intent.
 * Incoming packets are sent to the old or the new parser depending on their first byte, and
 * reconnects are limited by a counter that resets on each successful connection.
 */
package com.weldetro.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.oldsmartset.PacketierOld;
import com.weldetro.structures.ControlCommandsStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.ConnectionThreadsUtils;
import com.weldetro.utils.Debug;

//-------------------------------------------------------------------------------------------------------

public class BluetoothConnectionService extends Service {
//-------------------------------------------------------------------------------------------------------

	private static final String TAG = "Bluetooth Connection Service";
	/**
	 * Every log call in this class is guarded by this flag, so logging costs nothing when it is
	 * false.
	 */
	private static final boolean D = Debug.DEBUG_BLUETOOTH_CONNECTION_SERVICE;		
	
	// Message types sent from the BluetoothService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    
    // Message types sent from the App
    public static final int MESSAGE_DISCONNECTED = 6;
    
    public static String INTENT_NAME = "Connection Status";
	public static String CONNECTION_STATUS_STATUS = "status";
	public static final String CONNECTION_STATUS_DISCONNECTED = "disconnected";
	public static final String CONNECTION_STATUS_CONNECTING = "connecting";
	public static final String CONNECTION_STATUS_CONNECTED = "connected";
	public static final String CONNECTION_STATUS_NONE = "none";
	public static final String CONNECTION_STATUS_LISTEN = "listen";
	
    // Key names received from the BluetoothService Handler
    public static final String DEVICE_NAME = "Device Name";
    public static final String TOAST = "toast";
    
    // Intent request codes
    public static final int REQUEST_CONNECT_DEVICE = 1;
    public static final int REQUEST_ENABLE_BT = 2;
    
    /**
     * Built in onCreate and reused for every status broadcast, so the Handler depends on onCreate
     * having run before any state message arrives.
     */
    private Intent intent; 
    
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * service, so every message below is handled on that thread, one at a time.
     */
    private final Handler handler = new Handler() {
    	
        @Override
        public void handleMessage(Message msg) {
        	
            switch (msg.what) {
            
            case MESSAGE_STATE_CHANGE:
            	
            	if (D) Log.d(TAG, "mHandler - MESSAGE_STATE_CHANGE: " + msg.arg1);
                // arg1 carries the numeric connection state, from 0 to 4; each case label's
                // comment names the state it stands for.
                switch (msg.arg1) {
                
                case 3:	// Connected
                	
                	if (D) Log.d(TAG,"mHandler - MESSAGE_STATE_CHANGE - STATE_CONNECTED : " + mConnectedDeviceName);
                	SettersAndGetters.setHsConneted(true);
                	ConnectionThreadsUtils.firstConnectionThreadDetection();
        			// The same Intent object is reused, so this putExtra replaces whatever status
        			// the previous broadcast carried.
        			intent.putExtra(CONNECTION_STATUS_STATUS, CONNECTION_STATUS_CONNECTED);
        			sendBroadcast(intent);
                	// Zeroing the counter here gives the next dropped connection its full
                	// allowance of reconnect attempts.
                	SettersAndGetters.setNumOfReconnect(0);
                    break;
                    
                case 2:	// Connecting
                	SettersAndGetters.flagDisableStupidPopUp = 1;
                	SettersAndGetters.doItFirstTime = 1;
                	
                	// Clears the stored headset version at the start of each connection attempt,
                	// so a value from the previous connection is not kept.
                	SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_preferences_file", MODE_PRIVATE);
    		   	    SharedPreferences.Editor editor = sharedPreferences.edit();
    		   	    editor.putString("hsVersion", "");
    		   	    editor.apply();
    		   	    
    				// A separate broadcast, with the action spelled exactly as written, tells
    				// listeners with the extra service=1 that a connection attempt has started.
    				Intent intentHSBroadCast = new Intent("hs boadcast");
    				intentHSBroadCast.putExtra("service", 1);
    				sendBroadcast(intentHSBroadCast);
                	
                	// Queues a connectivity-priority control command with all four arguments set
                	// to zero.
                	Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_CONNECTIVITY_PRIORITY_CHANGE, 0, 0, 0, 0);
                	
                	SettersAndGetters.oneTimedial = true;
                	if(D) Log.d(TAG,"mHandler - MESSAGE_STATE_CHANGE - STATE_CONNECTING");
                    SettersAndGetters.setHsConneted(false);
                    intent.putExtra(CONNECTION_STATUS_STATUS, CONNECTION_STATUS_CONNECTING);
                    sendBroadcast(intent);
                    break;
                    
                case 1:	// Listen
                	SettersAndGetters.flagDisableStupidPopUp = -1;
                	if(D) Log.d(TAG,"mHandler - MESSAGE_STATE_CHANGE - STATE_LISTEN");
                    SettersAndGetters.setHsConneted(false);
                    intent.putExtra(CONNECTION_STATUS_STATUS, CONNECTION_STATUS_LISTEN);
                    sendBroadcast(intent);
                    break;
                case 0:	// None
                	SettersAndGetters.flagDisableStupidPopUp = -1;
                	if(D) Log.d(TAG,"mHandler - MESSAGE_STATE_CHANGE - STATE_NONE");
                    SettersAndGetters.setHsConneted(false);
                    intent.putExtra(CONNECTION_STATUS_STATUS, CONNECTION_STATUS_NONE);
                    sendBroadcast(intent);
                    break;
                    
                case 4:	// Reconnect
                	if(D) Log.d(TAG,"mHandler - MESSAGE_STATE_CHANGE - STATE_RECONNECT");
                	
                	SettersAndGetters.flagDisableStupidPopUp = -1;
                	
                	SettersAndGetters.doItFirstTime = 1;
                	
                	// The counter is checked before it is incremented, so attempts go ahead at
                	// counts 0 through 3, which is four in all. For example, a count of 3 passes
                	// and becomes 4, and the next reconnect state is refused. Only the connected
                	// state resets it.
                	if(SettersAndGetters.getNumOfReconnect() <= 3) {	// Limit the number of reconnect attempts
                		if(D) Log.d(TAG, "---> Reconnect Allowed");
                		// For an ADK 2008 headset the counter is set to 1 before reconnecting, as
                		// onStartCommand does before its first connect.
                		if(SettersAndGetters.getConnectedHsAdk() == SettersAndGetters.CONNECTED_HS_ADK_2008){
                			SettersAndGetters.setNumOfConnAdk2008(1);
                		}
                		SettersAndGetters.setNumOfReconnect(SettersAndGetters.getNumOfReconnect() + 1);
                		onReconnect();
                	}else {
                		if(D) Log.d(TAG, "---> Reconnect NOT Allowed");
                	}
                    		                    
                	break;
                }
                break;
                
            case MESSAGE_WRITE:
            	if(D) Log.d(TAG,"mHandler - MESSAGE_WRITE ");
            	break;
                
            case MESSAGE_READ:
                // The reading side is expected to put a byte array in obj. packetierByVersion
                // reads index 0, so the array must contain at least one byte.
                byte[] b = (byte[])msg.obj;
                
                if(D) Log.d(TAG,"mHandler - MESSAGE_READ ");
                
            	// Marks the packet as received before parsing it, so the flag is set whichever
            	// parser handles it.
            	SettersAndGetters.setHsRecievedPacket(true);
                
                packetierByVersion(b);
                
                break;
                
            case MESSAGE_DEVICE_NAME:
            	
            	// save the connected device's name
                mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                // Copies the name into SettersAndGetters, where other code reads it instead of
                // this service's field.
                SettersAndGetters.setDeviceName(mConnectedDeviceName);
                if(D) Log.d(TAG,"mHandler - MESSAGE_DEVICE_NAME : " + mConnectedDeviceName);
                break;
                
            case MESSAGE_TOAST:
            	if(D) Log.d(TAG,"mHandler - MESSAGE_TOAST ");
                break;
                
            case MESSAGE_DISCONNECTED:
            	if(D) Log.d(TAG,"mHandler - MESSAGE_DISCONNECTED ");
				
            	// The headset profile proxy may not exist yet, so the count of connected headsets
            	// is refreshed only when it does.
            	if(BluetoothHeadSetUtils.mBluetoothHeadset != null){
            		
            		if(D) Log.d(TAG,"--> mBluetoothHeadset != null");
            		BluetoothHeadSetUtils.setNumberOfConnectedHSFunction(BluetoothHeadSetUtils.mBluetoothHeadset.getConnectedDevices().size());
            	}
				
				// Both resets run before the broadcast, so receivers that react to "disconnected"
				// see state that has already been cleared.
				AppUtils.resetBluetoothConnection();
				AppUtils.resetAllParams();
				
                intent.putExtra(CONNECTION_STATUS_STATUS, CONNECTION_STATUS_DISCONNECTED);
                sendBroadcast(intent);
                
            	break;
            }
        }
    };
    
    // Member object for the chat services
    public static BluetoothServiceClass mBluetoothServiceClass = null;
    public String mConnectedDeviceName = null;
    
//-------------------------------------------------------------------------------------------------------        
    @Override
	public void onCreate() {
    	if(D) Log.d(TAG, "onCreate +++");
    	
    	// Stored in a static field so other classes can reach the connection object. Each onCreate
    	// replaces it with a new instance that is tied to this service's Handler.
    	mBluetoothServiceClass = new BluetoothServiceClass(this, handler);    
    	
    	intent = new Intent(INTENT_NAME);
    	
    	super.onCreate();
	}
//-------------------------------------------------------------------------------------------------------
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
    	if(D) Log.d(TAG, "onStartCommand +++");
    	
    	// "Not Connected" is the value that means no headset address has been chosen, and
    	// getDeviceAddress must not return null because equals is called on its result.
    	String deviceAddress = SettersAndGetters.getDeviceAddress();
    	// Reset on every start command, then set to 1 only when an ADK 2008 headset is about to be
    	// connected.
    	SettersAndGetters.setNumOfConnAdk2008(0);
    	
		if(!deviceAddress.equals("Not Connected")&& !SettersAndGetters.getHsConneted()){
			
			if(D) Log.d(TAG,"---> Connect device");
			
        	if(SettersAndGetters.getConnectedHsAdk() == SettersAndGetters.CONNECTED_HS_ADK_2008){
    			SettersAndGetters.setNumOfConnAdk2008(1);
    		}
        	connectDevice(deviceAddress);
		}
        
        // Returns Service's default start mode, so restart behaviour is not customised here.
        return super.onStartCommand(intent, flags, startId);
	}

//-------------------------------------------------------------------------------------------------------
	@Override
	public void onDestroy() {
		if(D) Log.d(TAG, "onDestroy ---");
		super.onDestroy();
	}
//-------------------------------------------------------------------------------------------------------    
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind to this service, so it is controlled only
		// through startService and the broadcasts it sends.
		return null;
	}
//-------------------------------------------------------------------------------------------------------    
    private void connectDevice(String address) {
        if(D) Log.d(TAG,"connectDevice - HeadSet MAC address : "+address);
        // Get the BLuetoothDevice object
        BluetoothDevice device = SettersAndGetters.getBluetoothAdapter().getRemoteDevice(address);
        
        // Storing the address again keeps SettersAndGetters pointing at the device being dialled,
        // which is what onReconnect reads later.
        SettersAndGetters.setDeviceAddress(address);
        
        // Attempt to connect to the device
        		
        mBluetoothServiceClass.connect(device);
    }
//-------------------------------------------------------------------------------------------------------    
	private void packetierByVersion(byte[] packet) {
		if(D) Log.d(TAG, "packetierByVersion - " + packet[0]);
		
		// This default is always overwritten by one of the two branches below, which set 0 for old
		// and 1 for new.
		SettersAndGetters.isNeworOLd = 1;
		
		// A first byte below 8 selects the old packet format
		if(packet[0] < 8) {
			// Java bytes are signed, so only values from 0 to 7 and every byte from 0x80 up, which
			// reads as negative, take this path. A first byte of 5 or 0xC8 (which reads as -56)
			// gives the old format, while 16 gives the new one.
			SettersAndGetters.isNeworOLd = 0;
			if(D) Log.d(TAG, "---> Packetier Old");
			
			SettersAndGetters.setApplicationMode(SettersAndGetters.APPLCATION_CONNECTED_SMARTSET);
			
			PacketierOld.packetReceived(packet);
		}else {
			SettersAndGetters.isNeworOLd = 1;
			if(D) Log.d(TAG, "---> Packetier New");
			
			SettersAndGetters.setApplicationMode(SettersAndGetters.APPLCATION_CONNECTED_REMOTE_CONTROL);
			
			// Runs on every new-format packet, not only the first one, before the packet is
			// parsed.
			SettersAndGetters.setRemoteControlInitValues();
			
			Packetier.packetReceived(packet);
		}
		
	}
//-------------------------------------------------------------------------------------------------------	
    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
    	/**
    	 * Returns the enclosing service instance itself, so a holder of the binder calls this
    	 * service's methods directly.
    	 */
    	public BluetoothConnectionService getService() {
            // Return this service instance so clients can call public methods
            return BluetoothConnectionService.this;
        }
    }
//-------------------------------------------------------------------------------------------------------	
	public void onReconnect() {
		if(D) Log.d(TAG, "onReconnect");

		String deviceAddress = SettersAndGetters.getDeviceAddress();
		// Uses the same guard as onStartCommand but leaves the ADK counter alone, because the
		// reconnect case has already set it.
		if (!deviceAddress.equals("Not Connected")
				&& !SettersAndGetters.getHsConneted()) {

			if (D)
				Log.d(TAG, "---> Connect device");

			connectDevice(deviceAddress);
		}

	}
//-------------------------------------------------------------------------------------------------------		
	
}
