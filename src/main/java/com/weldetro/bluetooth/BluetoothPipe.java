/*
 * Forwards a byte buffer to the connection service's write method, but only while
 * SettersAndGetters reports the headset connected; an empty buffer or no connection sends nothing.
 */
package com.weldetro.bluetooth;

import android.util.Log;

import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.utils.Debug;

import java.util.Arrays;

public class BluetoothPipe 
{
	private static final String TAG = "BLUETOOTH PIPE";
	private static final boolean D = Debug.DEBUG_BLUETOOTH_PIPE;
	
	
	public static void sendMessage(byte[] buffer) 
	{
		if(D) Log.d(TAG, "sendMessage");
		
		if (!SettersAndGetters.getHsConneted()) 
		{
			if(D) Log.d(TAG, "---> FAILED");
			return;
		}
		else 
		{
			if (buffer.length > 0) 
			{
				BluetoothConnectionService.mBluetoothServiceClass.write(buffer);
				if(D) Log.d(TAG, "---> SENT");
				// Logged regardless of D, once per buffer sent.
				Log.d("BLUETOOTH PIPE", Arrays.toString(buffer));
			}
		}
	}
}
