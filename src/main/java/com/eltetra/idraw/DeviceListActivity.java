package com.eltetra.idraw;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;

/**
 * Lists the addresses of the paired Bluetooth devices and of those that discovery finds while
 * the list is open. LoadProfile hands the tapped address back under EXTRA_DEVICE_ADDRESS.
 */
public class DeviceListActivity extends LoadProfile {

	public static final String EXTRA_DEVICE_ADDRESS = "text";

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mDevices;

	// Adds each device that discovery finds
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (mDevices.getPosition(device.getAddress()) < 0) {
				mDevices.add(device.getAddress());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		mDevices = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
			mDevices.add(device.getAddress());
		}
		setListAdapter(mDevices);
		registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		mBtAdapter.startDiscovery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBtAdapter.cancelDiscovery();
		unregisterReceiver(mReceiver);
	}
}
