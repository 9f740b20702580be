/*
 * Streams an activity's views to a bound service as JPEG frames. connect binds through the
 * application context, using a connection object that is given this client. startStream installs
 * the compression callback on a background handler thread and posts the capture start to the main
 * looper. While capturing, updateService draws the last capture view into a back buffer, swaps it
 * with the front buffer under frontBufferLock, signals bufferLock and messages the compression
 * thread. It then re-posts the updater's task every FRAME_INTERVAL ms. The front buffer is the
 * only bitmap both threads share.
 */
package com.bosch.myspin.serversdk.service.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MemoryFile;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.serversdk.service.ServiceInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Client side of the launcher app's mySPIN service: binds the service, captures the activity's
 * views into frames while the service asks for them, compresses each frame into shared memory and
 * keeps the size of the last one.
 */
public class ServiceClient {
	/** Status the service reports when the stream must be restarted. */
	static final int STATUS_RECONNECT = 2;
	/** Action of the launcher app's service. */
	static final String SERVICE_ACTION = "com.bosch.myspin.ACTION_BIND_SERVICE";
	/** Extras keys of the frame size the head unit wants. */
	static final String EXTRA_FRAME_WIDTH = "frame_width", EXTRA_FRAME_HEIGHT = "frame_height";
	/** Interval between two captured frames, in ms. */
	private static final long FRAME_INTERVAL = 100;

	/** Receives the colour vectors of a frame the service sends. */
	public interface FrameListener {
		void onFrameData(int[] redVector, int[] greenVector, int[] blueVector, int[] alphaVector, int mode);
	}

	/** Told when the service is connected or disconnected. */
	public interface ConnectionListener {
		void onConnectionChanged(boolean connected);
	}

	/** Told when the head unit enables or disables the options. */
	public interface OptionsListener {
		void setEnabled(boolean enabled);
	}

	/** Whether frames are being captured. */
	static class CaptureState {
		/**
		 * Volatile, so a change made on one thread is seen by the capture loop without taking a
		 * lock.
		 */
		private volatile boolean capturing;

		void setCapturing(boolean capturing) {
			this.capturing = capturing;
		}

		boolean isCapturing() {
			return capturing;
		}
	}

	/** Adds the activity's root view to the captured views and takes it out again. */
	static class HierarchyHook {
		private boolean disabled;

		boolean isDisabled() {
			return disabled;
		}

		/**
		 * updateService always draws the last entry of ViewManager's capture list, so where this
		 * root view sits in that list decides whether it is the view captured.
		 */
		void attach(ViewGroup rootView, Activity activity) {
			ViewManager.getInstance().addCaptureViewFirst(rootView);
		}

		void detach(ViewGroup rootView) {
			ViewManager.getInstance().removeCaptureView(rootView);
		}
	}

	/** Remembers for which activity touches from the head unit are taken. */
	static class InputRouter {
		private Activity activeActivity;

		void setActive(Activity activity, boolean active) {
			activeActivity = active ? activity : null;
		}
	}

	/** Captures a frame every {@link #FRAME_INTERVAL} ms while capturing. */
	class ViewUpdater {
		/**
		 * One shared instance, so removeCallbacks in onCaptureStopped finds both the first post
		 * and every delayed re-post made by updateService.
		 */
		final Runnable updateTask = new ServiceUpdateTask(ServiceClient.this);

		void onCaptureStarted() {
			handler.post(updateTask);
		}

		void onCaptureStopped() {
			handler.removeCallbacks(updateTask);
		}
	}

	/** The compression thread: each message compresses the front buffer. */
	static class FrameSink {
		/**
		 * Started lazily by the first non-null setCallback. The isAlive check keeps later calls
		 * from starting it again, which a Thread refuses with IllegalThreadStateException.
		 */
		private final HandlerThread thread = new HandlerThread("MySpin:Compression");
		private Handler handler;

		void setCallback(Handler.Callback callback) {
			if (callback == null) {
				handler = null;
				return;
			}
			if (!thread.isAlive()) {
				thread.start();
			}
			handler = new Handler(thread.getLooper(), callback);
		}

		void send() {
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
		}

		void reset() {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
		}
	}

	/** Writes a frame as JPEG into the shared memory file and returns its size in bytes. */
	static class Compressor {
		int compress(Bitmap frame, MemoryFile target) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Compresses into a byte array first, so the size is known and checked before anything
			// is written to the shared memory.
			frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
			byte[] bytes = out.toByteArray();
			if (bytes.length > target.length()) {
				throw new IOException("Frame of " + bytes.length + " bytes exceeds the shared memory");
			}
			// Writes from offset 0, and bytes of a larger earlier frame past the new length stay
			// in the file, so a reader needs the returned size to find this frame's end.
			target.writeBytes(bytes, 0, 0, bytes.length);
			return bytes.length;
		}
	}

	final Context context;
	Activity activity;
	/**
	 * Main-looper handler: the capture tasks, the updater's repeating task and reconnects are all
	 * posted here and run on the UI thread, where views may be drawn.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	final CaptureState captureState = new CaptureState();
	final HierarchyHook hierarchyHook = new HierarchyHook();
	final InputRouter inputRouter = new InputRouter();
	final ViewUpdater viewUpdater = new ViewUpdater();
	final FrameSink frameSink = new FrameSink();
	final Compressor compressor = new Compressor();
	final ServiceConnectionImpl connection = new ServiceConnectionImpl(this);

	ServiceInterface serviceInterface;
	boolean isBound;
	Bundle extras;
	MemoryFile sharedMemoryFile;
	FrameListener frameListener;
	ConnectionListener connectionListener;
	OptionsListener optionsListener;

	/** Set once a captured frame is in the front buffer; the compression thread waits for it. */
	final Object bufferLock = new Object();
	volatile boolean bufferReady;
	/**
	 * Guards the frontBuffer reference, the one bitmap shared with the compression side;
	 * backBuffer is touched only by updateService and clearState.
	 */
	final Object frontBufferLock = new Object();
	Bitmap frontBuffer;
	private Bitmap backBuffer;
	private int frameWidth, frameHeight;
	private int lastFrameSize;

	public ServiceClient(Activity activity) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
	}

	/** Binds the launcher app's service; false when it is not installed. */
	public boolean connect() {
		Intent intent = new Intent(SERVICE_ACTION);
		intent.setPackage("com.bosch.myspin.launcherapp");
		// bindService returns false when no service in that package handles the action, and
		// isBound then stays false.
		isBound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		return isBound;
	}

	void notifyConnected() {
		connectionListener.onConnectionChanged(true);
	}

	/** Stops capturing and tells the listener that the service is gone. */
	void disconnect() {
		// stopStream only posts the stop, so the capture may still run after the listener below
		// has been told of the disconnect.
		stopStream();
		if (connectionListener != null) {
			connectionListener.onConnectionChanged(false);
		}
	}

	/** The service started: frames are captured from now on. */
	void handleStart() {
		startStream();
	}

	void onVisible() {
		if (!captureState.isCapturing()) {
			startStream();
		}
	}

	void startClient() {
		startStream();
	}

	void stopClient() {
		stopStream();
	}

	void startStream() {
		// The compression handler is installed before the start task is posted, so it exists by
		// the time the first frame is sent.
		frameSink.setCallback(new CompressionCallback(this));
		handler.post(new CaptureStartTask(this));
	}

	void stopStream() {
		handler.post(new CaptureStopTask(this));
	}

	void handleStatusChanged(int status) {
		if (status == STATUS_RECONNECT) {
			handler.post(new ReconnectRunnable(this));
		}
	}

	/** Takes the frame size the head unit wants and makes the shared memory for it. */
	void applyExtras(Bundle bundle) {
		frameWidth = bundle.getInt(EXTRA_FRAME_WIDTH, frameWidth);
		frameHeight = bundle.getInt(EXTRA_FRAME_HEIGHT, frameHeight);
		if (frameWidth > 0 && frameHeight > 0) {
			try {
				// Four bytes per pixel, the size of an uncompressed ARGB_8888 frame: 800 x 480
				// gives 1,536,000 bytes, the limit Compressor checks each JPEG against.
				sharedMemoryFile = new MemoryFile("myspin_frame", frameWidth * frameHeight * 4);
			} catch (IOException e) {
				logError(3, "Shared memory not created: " + e.getMessage());
			}
		}
	}

	/** Draws the top captured view into the back buffer, swaps the buffers and has them compressed. */
	void updateService() {
		// Returning here does not re-post the updater's task, so the loop ends until capture is
		// started again.
		if (!captureState.isCapturing() || ViewManager.getInstance().captureViews.isEmpty()) {
			return;
		}
		View view = ViewManager.getInstance().captureViews.get(ViewManager.getInstance().captureViews.size() - 1);
		// A requested frame size wins over the view's size, and the view is drawn unscaled. A 1080
		// x 1920 view in an 800 x 480 frame shows only its top-left 800 x 480 pixels.
		int width = frameWidth > 0 ? frameWidth : view.getWidth();
		int height = frameHeight > 0 ? frameHeight : view.getHeight();
		if (width > 0 && height > 0) {
			// The back buffer is reused unless the size changed. After the first swap it is null,
			// having taken the empty front buffer, so a second bitmap is made on the next pass.
			if (backBuffer == null || backBuffer.getWidth() != width || backBuffer.getHeight() != height) {
				backBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
			view.draw(new Canvas(backBuffer));
			synchronized (frontBufferLock) {
				Bitmap swap = frontBuffer;
				frontBuffer = backBuffer;
				backBuffer = swap;
			}
			synchronized (bufferLock) {
				bufferReady = true;
				bufferLock.notifyAll();
			}
			frameSink.send();
		}
		handler.postDelayed(viewUpdater.updateTask, FRAME_INTERVAL);
	}

	void onCompressionFinished(int size) {
		lastFrameSize = size;
	}

	void clearState() {
		synchronized (frontBufferLock) {
			frontBuffer = null;
		}
		backBuffer = null;
		bufferReady = false;
		lastFrameSize = 0;
	}

	void logError(int code, String message) {
		Log.e("MySpin:ServiceClient", "Error " + code + ": " + message);
	}
}
