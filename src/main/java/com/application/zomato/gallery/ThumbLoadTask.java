/*
 * Loads a low-resolution thumbnail for a gallery page. It checks the bitmap cache first and only
 * on a miss downloads the image: bounds first, then a subsampled decode, scaled when needed, then
 * cached. showThumb draws it only while photoErrorStates for the page is false, meaning
 * FullImageLoadTask has not shown the full image yet, and then marks the page in
 * photoLoadingStates. Every run increments thumbsLoaded.
 */
package com.application.zomato.gallery;

import static com.application.zomato.app.AppUtils.cacheBitmap;
import static com.application.zomato.app.AppUtils.calculateInSampleSize;
import static com.application.zomato.app.AppUtils.loadCachedBitmap;
import static com.application.zomato.app.AppUtils.log;
import static com.application.zomato.app.AppUtils.releaseMemory;
import static com.application.zomato.app.AppUtils.shouldScale;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

public class ThumbLoadTask extends AsyncTask<Object, Object, Object> {

	ZPhotoImageView imageView;
	int targetWidth, targetHeight, position;
	final ZGallery gallery;

	public ThumbLoadTask(final ZGallery gallery) {
		this.gallery = gallery;
	}


	@Override
	protected Object doInBackground(Object... params) {				
		return loadThumb(params);		
	}


	@Override
	protected void onPostExecute(Object bitmap){
		showThumb((Bitmap) bitmap);
	}

	protected Bitmap loadThumb(final Object... params) {

		Bitmap bitmap;
		// While the gallery is stopped nothing is fetched and showThumb only bumps the counter.
		if (gallery.isStopped) {
			bitmap = null;
		}else {
			final String url = (String) params[0];
			imageView = (ZPhotoImageView) params[1];
			targetWidth = (Integer) params[2];
			targetHeight = (Integer) params[3];
			position = (Integer) params[4];
			// False until a thumbnail is drawn; showThumb sets it to true.
			gallery.photoLoadingStates.put(position, false);
			// check in cache
			bitmap = loadCachedBitmap(url, gallery.getApplicationContext());

			// A cache hit skips both the download and the re-cache.
			if (bitmap == null) {

				try {

					final BitmapFactory.Options options = new BitmapFactory.Options();				
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inJustDecodeBounds = true;
					// The bounds-only pass allocates no pixels; the stream can't be rewound, so
					// the URL is opened again for the real decode.
					final InputStream input = (InputStream) new URL(url).getContent();
					try {
						BitmapFactory.decodeStream(input ,null,options);
					} finally {
						input.close();
					}

					// The sample size comes from the bounds just read and the target size,
					// shrinking the bitmap the second decode allocates.
					options.inSampleSize = calculateInSampleSize(options, targetWidth , targetHeight);

					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inJustDecodeBounds = false;
					log("ZPHOTO", "Thumb from net....." + targetWidth + "           " + targetHeight);
					final InputStream pixels = (InputStream) new URL(url).getContent();
					try {
						bitmap = BitmapFactory.decodeStream(pixels ,null,options);
					} finally {
						pixels.close();
					}

					if(shouldScale(gallery, bitmap)) {
						bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);						
					}
					cacheBitmap(url, bitmap, gallery.getApplicationContext(), Bitmap.CompressFormat.JPEG);

				} catch (final FileNotFoundException e) {
					bitmap = null;					

				} catch (Exception e) {
					e.printStackTrace();
					bitmap = null;
				}
				catch (OutOfMemoryError e) {
					// Out of memory yields no thumbnail and asks the gallery to release memory.
					e.printStackTrace();
					bitmap = null;
					releaseMemory(gallery);
				}
			}			
		}
		return bitmap;
	}

	protected void showThumb(Bitmap bitmap) {
		// Drawing is skipped once the full image has landed, so the thumbnail never covers it; a
		// missing map entry for the position also skips drawing.
		if(bitmap != null && gallery.photoErrorStates.get(position) != null && !gallery.photoErrorStates.get(position)) {			
			imageView.setImageBitmap(bitmap);
			imageView.setZoom(1);
			gallery.photoLoadingStates.put(position, true);
		}
		gallery.thumbsLoaded++;		 
	}


}
