package com.weldetro.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.weldetro.utils.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The RFCOMM link to the headset. connect opens the socket on a worker thread, which then reads
 * the stream and hands every whole packet (3 header bytes plus the payload length in byte 1) to
 * the handler of BluetoothConnectionService. write sends a packet on the open socket.
 */
public class BluetoothServiceClass {

	private static final String TAG = "Bluetooth Service Class";
	private static final boolean D = Debug.DEBUG_BLUETOOTH_SERVICE_CLASS;

	// Both headset families serve the link on the Serial Port Profile UUID.
	public static final String UUID_ADK_2 = "00001101-0000-1000-8000-00805F9B34FB";
	public static final String UUID_2008 = "00001101-0000-1000-8000-00805F9B34FB";

	/** Set by BluetoothHeadSetUtils before connecting. */
	public static UUID MY_UUID = UUID.fromString(UUID_ADK_2);

	/** The open socket; closed by AppUtils.resetBluetoothConnection. */
	public static BluetoothSocket pesonalSocket;

	// Connection states sent as arg1 of MESSAGE_STATE_CHANGE.
	private static final int STATE_CONNECTING = 2;
	private static final int STATE_CONNECTED = 3;
	private static final int STATE_RECONNECT = 4;

	private static final int PACKET_HEADER_SIZE = 3;

	private final Handler handler;
	private ConnectionThread currentThread;

	public BluetoothServiceClass(Context context, Handler handler) {
		this.handler = handler;
	}

	/**
	 * Starts a new connection to the device. A link still open from an earlier call is closed
	 * first, and its thread no longer reports anything.
	 */
	public synchronized void connect(BluetoothDevice device) {
		if (D) Log.d(TAG, "connect - " + device.getAddress());
		if (currentThread != null) {
			currentThread.close();
		}
		currentThread = new ConnectionThread(device);
		handler.obtainMessage(BluetoothConnectionService.MESSAGE_STATE_CHANGE, STATE_CONNECTING, -1).sendToTarget();
		currentThread.start();
	}

	public synchronized void write(byte[] buffer) {
		try {
			pesonalSocket.getOutputStream().write(buffer);
		} catch (IOException e) {
			Log.e(TAG, "write failed", e);
		}
	}

	private synchronized boolean isCurrent(ConnectionThread thread) {
		return thread == currentThread;
	}

	private class ConnectionThread extends Thread {

		private final BluetoothDevice device;
		private volatile BluetoothSocket socket;

		ConnectionThread(BluetoothDevice device) {
			this.device = device;
		}

		@Override
		public void run() {
			try {
				socket = device.createRfcommSocketToServiceRecord(MY_UUID);
				if (!isCurrent(this)) {
					socket.close();
					return;
				}
				socket.connect();
			} catch (IOException e) {
				if (D) Log.d(TAG, "connect failed - " + e.getMessage());
				close();
				if (isCurrent(this)) {
					handler.obtainMessage(BluetoothConnectionService.MESSAGE_STATE_CHANGE, STATE_RECONNECT, -1).sendToTarget();
				}
				return;
			}

			synchronized (BluetoothServiceClass.this) {
				if (!isCurrent(this)) {
					close();
					return;
				}
				pesonalSocket = socket;
			}
			Message msg = handler.obtainMessage(BluetoothConnectionService.MESSAGE_DEVICE_NAME);
			Bundle bundle = new Bundle();
			bundle.putString(BluetoothConnectionService.DEVICE_NAME, device.getName());
			msg.setData(bundle);
			handler.sendMessage(msg);
			handler.obtainMessage(BluetoothConnectionService.MESSAGE_STATE_CHANGE, STATE_CONNECTED, -1).sendToTarget();

			// A packet is at most 3 + 255 bytes, so after the whole packets are taken out the
			// rest always leaves room for the next read.
			byte[] buffer = new byte[1024];
			int count = 0;
			try {
				InputStream in = socket.getInputStream();
				while (true) {
					int n = in.read(buffer, count, buffer.length - count);
					if (n < 0) {
						break;
					}
					count += n;
					int start = 0;
					while (count - start >= PACKET_HEADER_SIZE) {
						int size = PACKET_HEADER_SIZE + (buffer[start + 1] & 0xFF);
						if (count - start < size) {
							break;
						}
						byte[] packet = Arrays.copyOfRange(buffer, start, start + size);
						handler.obtainMessage(BluetoothConnectionService.MESSAGE_READ, size, -1, packet).sendToTarget();
						start += size;
					}
					System.arraycopy(buffer, start, buffer, 0, count - start);
					count -= start;
				}
			} catch (IOException e) {
				if (D) Log.d(TAG, "read failed - " + e.getMessage());
			}

			if (D) Log.d(TAG, "link lost");
			close();
			if (isCurrent(this)) {
				handler.obtainMessage(BluetoothConnectionService.MESSAGE_DISCONNECTED).sendToTarget();
			}
		}

		void close() {
			BluetoothSocket s = socket;
			if (s != null) {
				try {
					s.close();
				} catch (IOException e) {
					if (D) Log.d(TAG, "close failed - " + e.getMessage());
				}
			}
		}
	}
}
