/*
 * Drives Main_Activity end to end under Robolectric: IgestSensor writes reading lines into the
 * Bluetooth socket, and the tests check the title, toasts, the static drawing fields, the log file
 * and the render thread. The reader and render threads run off the main looper, so await polls
 * while idling that looper to deliver their handler messages. Tests go start, then connect (pick
 * the sensor and send seventy warm-up lines), then draw, and tearDown destroys whatever controller
 * is left.
 */
package com.eltetra.idraw;

import static com.eltetra.idraw.Main_Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private IgestSensor igest;
	private ActivityController<Main_Activity> controller;
	private Main_Activity activity;

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		// Creating the sensor pairs it with the adapter, so the device list shows its address as
		// row 0 in pickIgest.
		igest = new IgestSensor("00:11:22:33:44:55", "Igest");
		// The drawing state is static: each test starts from the app's first start.
		skipped = 0;
		// A chained assignment: all three fields get 1.
		calibrationPending = offsetPending = newStroke = 1;
		colorChanged = isize = 0;
		offsetX = offsetY = 0;
		paintColor = 0xFF660000;
		pathList.clear();
		// The log file is deleted so log() sees only this test's lines; mkdirs keeps its folder
		// present for writing.
		file.getParentFile().mkdirs();
		file.delete();
	}

	@After
	public void tearDown() {
		// Null when the test never started the activity or already destroyed it itself.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private void start(boolean bluetoothOn) throws Exception {
		shadowOf(adapter).setEnabled(bluetoothOn);
		controller = Robolectric.buildActivity(Main_Activity.class).setup();
		activity = controller.get();
		await(() -> !pathList.isEmpty()); // the render thread's first frame
	}

	/**
	 * Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper each round; the
	 * final assert fails the test if the condition never held.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Scan: picks the sensor in the device list and hands it back to Main_Activity. */
	private void pickIgest() {
		shadowOf(activity).clickMenuItem(R.id.scan);
		// The started intent is kept as the request so receiveResult below matches it.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, request).setup().get();
		shadowOf(list.getListView()).performItemClick(0);
		shadowOf(activity).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	private void connect() throws Exception {
		pickIgest();
		// dispball turns 1 on a connection; the failed-connection test shows it stays 0 otherwise.
		await(() -> activity.dispball == 1);
		// None of these lines reaches the log, so draw's line counting starts from an empty file.
		for (int i = 0; i < 70; i++) {
			igest.send("9,9,9"); // counted only
		}
	}

	/** Sends readings and waits until the last one is logged. */
	private void draw(String... readings) throws Exception {
		// The target size is taken before sending, so lines already logged count; each valid
		// reading adds one line.
		int logged = log().size() + readings.length;
		for (String reading : readings) {
			igest.send(reading);
		}
		await(() -> log().size() == logged);
	}

	private static List<String> log() {
		try {
			// A missing file counts as an empty log.
			return file.exists() ? Files.readAllLines(file.toPath()) : Collections.<String>emptyList();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static long renderThreads() {
		// Counts live threads with a run frame whose class is exactly Main_Activity.
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(frame ->
				frame.getClassName().equals(Main_Activity.class.getName()) && frame.getMethodName().equals("run"))).count();
	}

	private static RectF currentPath() {
		RectF bounds = new RectF();
		// The last path in pathList is the one being drawn.
		pathList.get(pathList.size() - 1).computeBounds(bounds, true);
		return bounds;
	}

	private boolean pressed(View button) {
		// Drawables loaded from one resource share a constant state, so identity shows the pressed
		// image.
		return ((ImageButton) button).getDrawable().getConstantState()
				== activity.getResources().getDrawable(R.drawable.paint_pressed).getConstantState();
	}

	private Dialog pickColour(String... tags) {
		shadowOf(activity).clickMenuItem(R.id.menu_color);
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (String tag : tags) {
			// Tags are clicked in order; in these tests a hex tag picks a colour, "1" confirms and
			// "2" cancels.
			dialog.getWindow().getDecorView().findViewWithTag(tag).performClick();
		}
		return dialog;
	}

	private PrefsActivity settings() {
		shadowOf(activity).clickMenuItem(R.id.menu_setting);
		return Robolectric.buildActivity(PrefsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	@Test
	public void startAsksToEnableBluetooth() throws Exception {
		start(false);
		assertEquals("iDraw", activity.getTitle());
		assertTrue(activity.getSupportActionBar().isShowing());
		assertNotNull(activity.findViewById(R.id.mysurface));
		assertTrue(pressed(((LinearLayout) activity.findViewById(R.id.paint_colors)).getChildAt(0)));

		// With Bluetooth off, starting asks to enable it.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals(activity.getString(R.string.bt_not_enabled_leaving), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// A later RESULT_OK still sets the unconnected title, though the activity is finishing.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals("Please connect to the device", activity.getTitle());
	}

	@Test
	public void startWithoutBluetoothCloses() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		// create alone is enough for the toast and the finish.
		Main_Activity alone = Robolectric.buildActivity(Main_Activity.class).create().get();
		assertEquals("Bluetooth is not available", ShadowToast.getTextOfLatestToast());
		assertTrue(alone.isFinishing());
	}

	@Test
	public void scanConnectsToThePickedDevice() throws Exception {
		start(true);
		connect();
		assertEquals(activity.getString(R.string.title_connected), activity.getTitle());
		assertEquals("Connected to Igest", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedConnectionShowsNotConnected() throws Exception {
		start(true);
		// Closing the sensor's socket first makes the connection attempt fail.
		igest.socket().close(); // the sensor is off
		pickIgest();
		await(() -> activity.getTitle().equals(activity.getString(R.string.title_not_connected)));
		assertEquals(0, activity.dispball);
	}

	@Test
	public void readingsAfterTheSeventiethMoveTheBallAndAreLogged() throws Exception {
		start(true);
		connect();
		draw("0,0,1", "0.5,-0.5,1");
		assertEquals(Arrays.asList("0,0,1", "0.5,-0.5,1"), log());
		// mode 1: the y reading goes across, x down; 0 is the centre, 1 the edge
		assertEquals(VIEW_WIDTH / 4, pointX, 1);
		assertEquals(VIEW_HEIGHT * 3 / 4, pointY, 1);
		assertEquals(new RectF(pointX, VIEW_HEIGHT / 2, VIEW_WIDTH / 2, pointY), currentPath());
	}

	@Test
	public void malformedReadingIsDropped() throws Exception {
		start(true);
		connect();
		// Sent with send, not draw: a dropped reading logs nothing, so draw would wait forever.
		igest.send("0.5,0.5");
		draw("0,0,1");
		assertEquals(Arrays.asList("0,0,1"), log());
		assertEquals(VIEW_WIDTH / 2, pointX, 1);
	}

	@Test
	public void listmodeZeroSwapsTheAxes() throws Exception {
		start(true);
		connect();
		((ListPreference) settings().findPreference("listmode")).setValue("0");
		// The render thread reads the new setting on its own schedule, hence the wait.
		await(() -> mSelectionMode == 0);
		draw("0,0,1", "0.5,-0.5,1");
		// Mode 0: x = 0.5 goes across to 3W/4, y = −0.5 up to H/4.
		assertEquals(VIEW_WIDTH * 3 / 4, pointX, 1);
		assertEquals(VIEW_HEIGHT / 4, pointY, 1);
	}

	@Test
	public void newPointerSizeStartsANewPath() throws Exception {
		start(true);
		int paths = pathList.size();
		EditTextPreference size = (EditTextPreference) settings().findPreference("pointer_size");
		size.setText("20");
		await(() -> isize == 20);
		// A new size adds exactly one path.
		assertEquals(paths + 1, pathList.size());
		size.setText(""); // not a number: the render thread goes on with the last size
		Thread.sleep(200);
		// One render thread alive shows the bad value did not end it.
		assertEquals(1, renderThreads());
		assertEquals(20, isize);
	}

	@Test
	public void confirmedColourDrawsLaterStrokesInANewPath() throws Exception {
		start(true);
		connect();
		// This stroke runs from the centre to (W/4, H/2); after the red confirm, the next two
		// readings give (3W/4, H/2) then (3W/4, H).
		draw("0,0,1", "0,-0.5,1");
		Dialog dialog = pickColour("#FF0000", "1");
		assertFalse(dialog.isShowing());
		draw("0,0.5,1", "1,0.5,1");
		Bitmap frame = Bitmap.createBitmap(VIEW_WIDTH, VIEW_HEIGHT, Bitmap.Config.ARGB_8888);
		activity.draw(new Canvas(frame));
		// 3W/8 at mid-height lies on the first stroke, so it keeps the starting colour from setUp.
		assertEquals(0xFF660000, frame.getPixel(VIEW_WIDTH * 3 / 8, VIEW_HEIGHT / 2));
		assertEquals(Color.RED, frame.getPixel(VIEW_WIDTH * 3 / 4, VIEW_HEIGHT * 3 / 4));
	}

	@Test
	public void cancelRestoresTheLastConfirmedColour() throws Exception {
		start(true);
		connect();
		pickColour("#FF0000", "1");
		Dialog dialog = pickColour("#0000FF");
		assertTrue(pressed(dialog.getWindow().getDecorView().findViewWithTag("#0000FF")));
		// "2" discards the pressed blue, and paintColor stays the last confirmed red.
		dialog.getWindow().getDecorView().findViewWithTag("2").performClick();
		assertEquals(Color.RED, paintColor);
	}

	@Test
	public void colourNeedsAConnection() throws Exception {
		start(true);
		// Without a connection the confirm only toasts: the dialog stays open and the colour
		// unchanged.
		Dialog dialog = pickColour("#FF0000", "1");
		assertEquals("Please connect to device", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(0xFF660000, paintColor);
	}

	@Test
	public void clearEmptiesEveryPathAndStartsAFreshStroke() throws Exception {
		start(true);
		connect();
		draw("0,0,1", "0,-0.5,1");
		shadowOf(activity).clickMenuItem(R.id.menu_green);
		assertEquals("Clear", ShadowToast.getTextOfLatestToast());
		for (Path path : pathList) {
			assertTrue(path.isEmpty());
		}
		draw("0,0.5,1");
		// The first reading after clearing, (3W/4, H/2), gives a path of one point, not a line
		// from the earlier stroke.
		assertEquals(new RectF(VIEW_WIDTH * 3 / 4, VIEW_HEIGHT / 2, VIEW_WIDTH * 3 / 4, VIEW_HEIGHT / 2), currentPath());
	}

	@Test
	public void saveAppendsASeparatorLine() throws Exception {
		start(true);
		shadowOf(activity).clickMenuItem(R.id.menu_save);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		// Saving with no readings logs only the two-space separator.
		assertEquals(Arrays.asList("  "), log());
	}

	@Test
	public void exitClosesAndTurnsBluetoothOff() throws Exception {
		start(true);
		// Started here so that exit's cancelling of discovery can be seen.
		adapter.startDiscovery();
		shadowOf(activity).clickMenuItem(R.id.menu_exit);
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// Nulled so tearDown does not destroy it again.
		controller = null;
		assertFalse(adapter.isDiscovering());
		assertFalse(adapter.isEnabled());
	}

	@Test
	public void pauseStopsAndResumeRestartsTheRenderThread() throws Exception {
		start(true);
		Thread.sleep(200);
		assertEquals(1, renderThreads());
		controller.pause();
		// Read straight after pause, so pause has ended the thread before returning.
		assertEquals(0, renderThreads());
		VIEW_WIDTH = 0; // each frame sets it again
		controller.resume();
		await(() -> VIEW_WIDTH > 0);
		assertEquals(1, renderThreads());
	}
}
