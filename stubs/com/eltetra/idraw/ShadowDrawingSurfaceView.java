package com.eltetra.idraw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the phone's screen surface under Robolectric, whose SurfaceView holder has no
 * surface. This holder's surface is valid once the view has a size, and each frame is drawn on
 * one bitmap of the view's size, which keeps the last frame. As on a phone, one thread at a time
 * holds the canvas.
 */
@Implements(SurfaceView.class)
public class ShadowDrawingSurfaceView extends ShadowSurfaceView {

	public Bitmap frame;
	private final Surface none = new Surface();
	private final Surface valid = ImageReader.newInstance(1, 1, PixelFormat.RGBA_8888, 1).getSurface();
	private final ReentrantLock lock = new ReentrantLock();

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Surface getSurface() {
			return realView.getWidth() > 0 && realView.getHeight() > 0 ? valid : none;
		}

		@Override
		public Canvas lockCanvas() {
			lock.lock();
			if (frame == null || frame.getWidth() != realView.getWidth() || frame.getHeight() != realView.getHeight()) {
				frame = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
			}
			return new Canvas(frame);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lock.unlock();
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
