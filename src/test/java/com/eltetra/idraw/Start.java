/*
 * Opens the app as the launcher would and writes a picture of it. The launch activity is found
 * through the package manager, the test waits for the first frame, then pauses so the render
 * thread no longer draws. The window is rendered into a bitmap, and the surface's last frame, kept
 * by ShadowDrawingSurfaceView, is painted over it, since drawing the window does not draw a
 * SurfaceView's content.
 */
package com.eltetra.idraw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.io.FileOutputStream;

/**
 * Starts iDraw on Robolectric as the launcher does, with the phone's Bluetooth on, prints its
 * title and saves the window with its drawing surface to target/idraw.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Loaded by name from the launch intent, so whichever activity the manifest launches is
		// started.
		ActivityController<Activity> controller = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup();
		Activity activity = controller.get();
		// Up to 500 waits of 10 ms; unlike await, no looper idling and no assert, so a missing
		// frame still yields a picture.
		for (int i = 0; i < 500 && Main_Activity.VIEW_WIDTH == 0; i++) {
			Thread.sleep(10); // the render thread's first frame
		}
		controller.pause();
		System.out.println("Title: " + activity.getTitle());

		View window = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		window.draw(canvas);
		View surface = activity.findViewById(R.id.mysurface);
		int[] at = new int[2];
		surface.getLocationInWindow(at);
		// The frame is drawn at the surface's offset within the window, so it covers the surface's
		// own area.
		canvas.drawBitmap(((ShadowDrawingSurfaceView) Shadow.extract(surface)).frame, at[0], at[1], null);
		try (FileOutputStream out = new FileOutputStream("target/idraw.png")) {
			// PNG is lossless, so the quality value has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/idraw.png");
		controller.stop().destroy();
	}
}
