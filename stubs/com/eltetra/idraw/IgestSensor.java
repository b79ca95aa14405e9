package com.eltetra.idraw;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Igest sensor under Robolectric: a device paired with the phone that sends
 * reading lines through the serial-port socket Robolectric gives for it.
 */
public class IgestSensor {

	public final BluetoothDevice device;

	public IgestSensor(String address, String name) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		Set<BluetoothDevice> paired = new HashSet<BluetoothDevice>(adapter.getBondedDevices());
		paired.add(device);
		shadowOf(adapter).setBondedDevices(paired);
	}

	/** The serial-port socket the phone opens to the sensor. */
	public BluetoothSocket socket() throws IOException {
		return device.createRfcommSocketToServiceRecord(BluetoothCommandService.SERIAL_PORT);
	}

	/** Sends one line, as the sensor does for each reading. */
	public void send(String line) throws IOException {
		shadowOf(socket()).getInputStreamFeeder().write((line + "\n").getBytes());
	}
}
