/*
 * Loads one image off the main thread. It first checks the disk under the url plus "_rounded". On
 * a miss it downloads the plain url twice: once to read the bounds and once to decode a
 * downsampled bitmap, which it writes back to disk. Restaurant images get rounded corners before
 * going into the fragment's shared memory cache, and onPostExecute shows the result if the
 * fragment is still added.
 */
package com.library.zomato.ordering.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.library.zomato.ordering.utils.ZUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

class RateOrderFragment$GetImage extends AsyncTask<Object, Void, Bitmap> {
	String url = "";
	String improvisedUrl = "";
	final RateOrderFragment fragment;
	private WeakReference<ImageView> imageViewReference;
	private int width;
	private int height;
	boolean useDiskCache;
	String type;

	public RateOrderFragment$GetImage(RateOrderFragment fragment, String url, ImageView imageView, int width, int height,
			boolean useDiskCache, String type) {
		super();
		this.fragment = fragment;
		this.url = url;
		// Both caches are keyed by this suffixed url, while downloads always use the plain one;
		// e.g. "a.jpg" is cached as "a.jpg_rounded".
		this.improvisedUrl = (url + "_rounded");
		this.imageViewReference = new WeakReference<>(imageView);
		this.width = width;
		this.height = height;
		this.useDiskCache = true;
		this.type = type;
	}

	protected Bitmap doInBackground(Object... params) {
		Bitmap bitmap = null;
		// Returns early when the fragment is detached, because the steps below need mActivity for
		// the application context.
		if (!this.fragment.isAdded()) {
			return null;
		}
		if (this.useDiskCache)
			bitmap = ZUtil.getBitmapFromDisk(this.improvisedUrl,
					this.fragment.mActivity.getApplicationContext());
		if (bitmap == null)
			try {
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				bmOptions.inJustDecodeBounds = true;
				InputStream boundsStream = (InputStream) new URL(this.url).getContent();
				try {
					BitmapFactory.decodeStream(boundsStream, null, bmOptions);
				} finally {
					boundsStream.close();
				}
				// The first stream was decoded only for its dimensions; calculateInSampleSize
				// combines them with the target width and height to choose the downscale factor
				// for the second decode.
				bmOptions.inSampleSize = ZUtil.calculateInSampleSize(
						bmOptions, this.width, this.height);
				bmOptions.inJustDecodeBounds = false;
				InputStream imageStream = (InputStream) new URL(this.url).getContent();
				try {
					bitmap = BitmapFactory.decodeStream(imageStream, null, bmOptions);
				} finally {
					imageStream.close();
				}
				if (this.useDiskCache)
					ZUtil.writeBitmapToDisk(this.improvisedUrl, bitmap,
							this.fragment.mActivity.getApplicationContext(),
							Bitmap.CompressFormat.JPEG);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		if ((bitmap != null) && (this.fragment.isAdded())) {

			if (this.type.equals("restaurant")) {
				bitmap = ZUtil.getRoundedCornerBitmap(bitmap, this.width);
			}

			// The cache is shared with the fragment and other tasks, so each put is synchronized
			// on it.
			synchronized (this.fragment.zapp.cache) {
				this.fragment.zapp.cache.put(this.improvisedUrl, bitmap);
			}
		}
		return bitmap;
	}

	protected void onPostExecute(Bitmap result) {

		if (!this.fragment.isAdded()) {

			return;
		}

		// A cancelled task discards its bitmap, so a superseded request never overwrites the view.
		if (isCancelled()) {
			result = null;
		}

		if ((this.imageViewReference != null) && (result != null)) {
			ImageView imageView = this.imageViewReference.get();
			if (imageView != null)
				imageView.setImageBitmap(result);
		}
	}
}
