/*
 * Loads a bitmap from a URL on a background thread, scales it for a target width and height, and
 * shows it in an image view if that view still exists. When useCache is set, the disk cache is
 * checked first. On a miss the image is fetched twice: once to read its size and once to decode it
 * subsampled. The result is stored in the app's shared in-memory imageCache under the URL, and it
 * is rounded first when type is "user".
 */
package com.application.zomato.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.common.UiUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

class ImageLoadTask2 extends AsyncTask<Void, Void, Bitmap>
{
	final ZPhotoCommentsLikes likes;
	String url = "";
	/**
	 * Held weakly so that the view of a closed screen can be collected while the download runs.
	 */
	private WeakReference<ImageView> imageViewRef;
	private int width;
	private int height;
	boolean useCache;
	String type;
	ProgressBar progressBar;

	public ImageLoadTask2(ZPhotoCommentsLikes likes, String url, ImageView v, int newWidth, int newHeight, ProgressBar progressBar, boolean useCache, String type){
		this.likes = likes;
		this.url = url;
		imageViewRef = new WeakReference<ImageView>(v);
		width = newWidth;
		height = newHeight;
		this.useCache = useCache;
		this.progressBar = progressBar;
		this.type = type;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		showBitmap(bitmap);
	}

	protected Bitmap loadBitmap(Void... params) {
		Bitmap bitmap = null;

		if(useCache)
			bitmap = AppUtils.loadCachedBitmap(url, likes.getApplicationContext());

		if(bitmap == null){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the image dimensions. This lets calculateInSampleSize
				// pick a downsampling factor before any pixels are decoded.
				options.inJustDecodeBounds = true;
				InputStream boundsStream = (InputStream) new URL(url).getContent();
				try {
					BitmapFactory.decodeStream(boundsStream, null, options);
				} finally {
					boundsStream.close();
				}
				options.inSampleSize = AppUtils.calculateInSampleSize(options, width, height);
				options.inJustDecodeBounds = false;
				// A new connection is needed because the bounds pass read and closed the first
				// stream.
				InputStream imageStream = (InputStream) new URL(url).getContent();
				try {
					bitmap = BitmapFactory.decodeStream(imageStream, null, options);
				} finally {
					imageStream.close();
				}

				// Adding the image to a disk cache
				if(useCache)
					AppUtils.cacheBitmap(url, bitmap, likes.getApplicationContext(), Bitmap.CompressFormat.JPEG);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				likes.app.imageCache.clear();
			}
		}

		if(bitmap != null){
			// type must not be null here. A type of "user", in any letter case, gets a circular
			// crop at the target width. The disk cache keeps the uncropped image.
			if(type.equalsIgnoreCase("user"))
				bitmap = UiUtils.getRoundedBitmap(bitmap, width);
			// Locked because other tasks write to this same shared cache.
			synchronized (likes.app.imageCache) {
				likes.app.imageCache.put(url, bitmap);
			}
		}

		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		// A cancelled task never touches the view.
		if(isCancelled())
			bitmap = null;

		if(imageViewRef != null && bitmap != null) {
			final ImageView imageView = imageViewRef.get();
			if(imageView != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);
				if(progressBar != null)
					progressBar.setVisibility(View.GONE);
			}
		}
	}
}
