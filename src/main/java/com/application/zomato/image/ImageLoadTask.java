/*
 * Loads one image off the UI thread and shows it in an ImageView. doInBackground calls
 * decodeBitmap, which tries the disk cache first and otherwise reads the URL twice, once for the
 * bounds and once to decode at a reduced sample size, scaling restaurant images and caching the
 * result. onPostExecute hands the bitmap to postProcess, which may round it, stores it in an
 * in-memory cache, and sets it on the view only if the view's current BitmapTaskDrawable still
 * names this URL. A failed or dropped load moves the url of the view's task into altUrl, which
 * RestartTasksRunnable later uses to retry.
 */
package com.application.zomato.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.zomato.ui.android.common.UiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public class ImageLoadTask extends AsyncTask<Void, Integer, Bitmap> implements Cloneable {
	/**
	 * Held weakly so a pending load does not keep the view alive; get() returns null once the view
	 * has been collected.
	 */
	public WeakReference<ImageView> imageView;
	public int width, height;
	private ZomatoApp app;
	boolean useCache, rounded;
	/**
	 * An empty url marks a load that failed or was dropped; altUrl then keeps the address so the
	 * task can be restarted.
	 */
	String url="", altUrl="";
	public String imageType;
	private ImageTaskQueue queue;
	private ImageTaskResolver resolver;

	
	public ImageLoadTask(String url, ImageView imageView, int width,
			int height, boolean useCache, boolean rounded, String imageType,
			ZomatoApp app, ImageTaskQueue queue) {
		this.imageView = new WeakReference<ImageView>(imageView);
		this.width = width;
		this.height = height;
		this.useCache = useCache;
		this.rounded = rounded;
		this.imageType = imageType;
		this.app = app;
		this.queue = queue;
		this.resolver = new ImageTaskResolver();
		this.url = url;
	}

	protected void postProcess(Bitmap bitmap) {
		if (app == null) {
			return;
		}
		
		// A cancelled task is handled like a failed load, so nothing is cached or shown.
		if(this.isCancelled()){
			bitmap = null;
		}
		// Rounding applies only to the "user" type; every other type clears the flag here.
		if (!imageType.equalsIgnoreCase("user")) {
			rounded = false;
		}
		if (bitmap != null) {
			if (rounded) {
				if (imageType.equals("photos") || imageType.equals("photo")) {
					bitmap = UiUtils.getRoundedBitmap(bitmap, app
							.getResources().getDimension(R.dimen.corner_radius_four));
				} else if (imageType.equals("restaurant")) {
					bitmap = UiUtils.getRoundedBitmap(bitmap, app
									.getResources().getDimension(
											R.dimen.corner_radius));
				} else {
					bitmap = UiUtils.getRoundedBitmap(bitmap, width);
				}
			}
			// collection_card bitmaps go to bitmapCache under the plain url when that cache
			// exists; all else goes to imageCache under the suffixed key, e.g. type "photo" gives
			// url + "PHOTO_TYPE_LARGE".
			if (imageType.equals("collection_card") && app.bitmapCache != null) {
				app.bitmapCache.put(this.url, bitmap);

			} else {
				app.imageCache.put(resolver.appendTypeSuffix(
						this.url, this.imageType), bitmap);
			}
		} else {
			// On failure the view's current task gives up its url; altUrl is filled only while
			// still empty, so a second failure, which finds url already cleared, cannot wipe it.
			if (imageView != null) {
				ImageView iv = imageView.get();
				ImageLoadTask loadTask = resolver.getTaskFor(iv);
				if (loadTask != null) {
					if (loadTask.altUrl.equals("")) {
						loadTask.altUrl = new String(loadTask.url);
					}
					loadTask.url = "";
				}
			}
		}

		if (imageView != null && bitmap != null) {
			ImageView iv = imageView.get();
			// The bitmap is shown only while the queue is running and the view's drawable task
			// still names this url, either as url or as altUrl left by an earlier failure.
			if (iv != null && queue.getState() == ImageTaskQueue.QUEUE_STATE_RUNNING) {
				ImageLoadTask loadTask = resolver.getTaskFor(iv);
				if ( !url.equals("") && loadTask != null && 
						( loadTask.url.equals(url) 
						|| loadTask.altUrl.equals(url) ) ) {

					// The new drawable carries a fresh task so the view records which url it now
					// shows.
					ImageLoadTask task = new ImageLoadTask(url, iv, width,
							height, true, rounded, imageType, app, queue);
					iv.setImageDrawable(new BitmapTaskDrawable(app.getResources(),
							bitmap, task));
					iv.setBackgroundResource(0);

				}
				else{
					AppUtils.log("getimagearray-imageview", "wrong bitmap");
				}
				// Only a task that ends in this running-queue branch is removed from the queue's
				// list.
				queue.tasks.remove(this);
			}
			else if (iv != null) {
				// With the queue stopped, the bitmap is dropped and the view's task is marked for
				// restart by moving its url into altUrl.
				ImageLoadTask loadTask = resolver.getTaskFor(iv);
				if (loadTask != null) {
					loadTask.altUrl = new String(loadTask.url);
					loadTask.url = "";
				}
			}
			else if (iv == null) {
				AppUtils.log("getimagearray-imageview", "null");
		    }
		}
	}

	/**
	 * Returns null at once when the queue is not running or the cache lookup throws.
	 */
	protected Bitmap decodeBitmap(Void... params) {
		Bitmap d = null;
		try {
			if(queue.getState() != ImageTaskQueue.QUEUE_STATE_RUNNING)
			{
				return null;
			}
			// A cache hit skips the network entirely.
			if (this.useCache) {
				d = AppUtils.loadCachedBitmap(resolver.appendTypeSuffix(
								this.url, this.imageType), this.app
								);
				if (d != null) {
					return d;
				}
			}
		} catch (Exception e) {
			return d;
		}
		// DECODE BITMAP FROM URL

		InputStream inStream = null;
		Bitmap scaledBitmap = null;

		try {

			// Create a bitmap from it
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image size; the stream is closed and reopened because
			// decoding consumed it.
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			inStream = (InputStream) new URL(this.url).getContent();
			BitmapFactory.decodeStream(inStream, null, options);
			inStream.close();
			

			options.inJustDecodeBounds = false;
			// The sample size comes from the real bounds and the requested width and height, so
			// the second decode allocates a smaller bitmap.
			options.inSampleSize = AppUtils.calculateInSampleSize(
					options, this.width, this.height);

			options.inPreferredConfig = Bitmap.Config.RGB_565;
			inStream = (InputStream) new URL(this.url).getContent();
			d = BitmapFactory.decodeStream(inStream,
					null, options);

			// IF REQUIRED CREATE SCALED BITMAP

			if ((this.imageType.equals("restaurant"))) {
				// Only "restaurant" images are scaled, and then to exactly width by height.
				if (AppUtils.shouldScale(
						this.app.getApplicationContext(), d)) {
					scaledBitmap = Bitmap.createScaledBitmap(d,
							this.width, this.height, false);
					d = null;
					d = scaledBitmap;
					scaledBitmap = null;
				}
			}

			// CACHE scaled bitmap
			if (this.useCache) {
				// Stored under the same suffixed key as the lookup above, so a later task with
				// useCache finds it.
				AppUtils.cacheBitmap(resolver.appendTypeSuffix(
								this.url, this.imageType), d,
								this.app, Bitmap.CompressFormat.JPEG);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		} catch (OutOfMemoryError e1) {
			// On running out of memory every in-memory cache is emptied and d is returned as it
			// stands, possibly null.
			app.imageCache.clear();
			if(this.app.bitmapCache!=null){
				this.app.bitmapCache.clear();
			}
			if(this.app.markerIconCache!=null){
				this.app.markerIconCache.clear();
			}
			e1.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			// Closes the last stream opened for decoding.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {

				} catch (Exception e) {
				}
			}
		}
		return d;
	}

	// Once complete, see if ImageView is still around and set bitmap.
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		postProcess(bitmap);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return decodeBitmap(params);
	}
}
