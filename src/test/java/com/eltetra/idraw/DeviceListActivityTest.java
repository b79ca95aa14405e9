/*
 * Checks DeviceListActivity under Robolectric with the Bluetooth permissions granted and the
 * adapter on. One test pairs two devices, expects both addresses as rows and a tap to finish with
 * RESULT_OK and that row's address; the other sends ACTION_FOUND and expects the address listed,
 * then discovery stopped and the receiver gone once the list is destroyed.
 */
package com.eltetra.idraw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	@Before
	public void setUp() {
		// Granted so the list's bonded-device and discovery calls are not refused for lack of
		// permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		shadowOf(adapter).setEnabled(true);
	}

	@Test
	public void tappingAPairedDeviceReturnsItsAddress() {
		shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(
				adapter.getRemoteDevice("00:11:22:33:44:55"), adapter.getRemoteDevice("00:11:22:33:44:66"))));
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		ListView rows = list.getListView();
		// Compared as sets because the paired devices come from a HashSet, so row order is not
		// fixed.
		assertEquals(new HashSet<Object>(Arrays.asList("00:11:22:33:44:55", "00:11:22:33:44:66")),
				new HashSet<Object>(Arrays.asList(rows.getItemAtPosition(0), rows.getItemAtPosition(1))));

		// The expected address is read back from the tapped row, for the same reason.
		shadowOf(rows).performItemClick(1);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(rows.getItemAtPosition(1),
				shadowOf(list).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
	}

	@Test
	public void deviceFoundByDiscoveryIsListedUntilTheListCloses() {
		ActivityController<DeviceListActivity> controller = Robolectric.buildActivity(DeviceListActivity.class).setup();
		// setup ran onCreate, which started discovery.
		assertTrue(adapter.isDiscovering());
		controller.get().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("00:11:22:33:44:77")));
		// The broadcast reaches the receiver only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:11:22:33:44:77", controller.get().getListView().getItemAtPosition(0));

		controller.pause().stop().destroy();
		assertFalse(adapter.isDiscovering());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
	}
}
