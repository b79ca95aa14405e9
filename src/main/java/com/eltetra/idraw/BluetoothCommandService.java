package com.eltetra.idraw;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * Connects to the Igest over Bluetooth's serial port, reports the connection's state and the
 * device's name to Main_Activity's handler, and hands each line the device sends to
 * Main_Activity.calibrate.
 */
public class BluetoothCommandService {

	// the serial-port profile, on RFCOMM
	static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	// Connection states, as Main_Activity's handler reads them
	static final int STATE_NONE = 0;
	static final int STATE_LISTEN = 1; // unused here
	static final int STATE_CONNECTING = 2;
	static final int STATE_CONNECTED = 3;

	private final Handler mHandler;
	private volatile BluetoothSocket mSocket;

	public BluetoothCommandService(Context context, Handler handler) {
		mHandler = handler;
	}

	/**
	 * Drops an earlier connection, then connects to the device and reads its lines on a thread
	 * of its own.
	 */
	public synchronized void connect(final BluetoothDevice device) {
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mSocket = null;
		}
		setState(STATE_CONNECTING);
		new Thread() {
			@Override
			public void run() {
				BluetoothSocket socket = null;
				try {
					socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
					mSocket = socket;
					socket.connect();

					Message msg = mHandler.obtainMessage(Main_Activity.MESSAGE_DEVICE_NAME);
					Bundle bundle = new Bundle();
					bundle.putString(Main_Activity.DEVICE_NAME, device.getName());
					msg.setData(bundle);
					mHandler.sendMessage(msg);
					setState(STATE_CONNECTED);

					BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					String line;
					while ((line = reader.readLine()) != null) {
						Main_Activity.calibrate(line);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The connection failed or was lost. One that connect dropped reports nothing.
				if (socket == mSocket) {
					setState(STATE_NONE);
				}
			}
		}.start();
	}

	private void setState(int state) {
		mHandler.obtainMessage(Main_Activity.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}
}
