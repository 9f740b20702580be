/*
 * Downloads a gallery photo at full resolution off the main thread and shows it in its page's
 * image view. doInBackground reads the URL, view, target size and page position from its params.
 * It decodes the image in two network reads (bounds, then a subsampled decode), rescales it when
 * shouldScale says so and writes it to the bitmap cache. onPostExecute fades the bitmap in, hides
 * the page spinner and marks the page true in the gallery's photoErrorStates map. Every run
 * increments fullImagesLoaded, whether it produced a bitmap or not.
 */
package com.application.zomato.gallery;

import static com.application.zomato.app.AppUtils.cacheBitmap;
import static com.application.zomato.app.AppUtils.calculateInSampleSize;
import static com.application.zomato.app.AppUtils.log;
import static com.application.zomato.app.AppUtils.releaseMemory;
import static com.application.zomato.app.AppUtils.shouldScale;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;

import com.application.zomato.R;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

public class FullImageLoadTask extends AsyncTask<Object, Object, Object> {

	ZPhotoImageView imageView;
	int targetWidth, targetHeight, position;
	final ZGallery gallery;

	public FullImageLoadTask(final ZGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	protected Object doInBackground(Object... params) {				
		return loadImage(params);		
	}

	@Override
	protected void onPostExecute(Object bitmap) {
		showImage((Bitmap) bitmap);
	}

	protected Bitmap loadImage(final Object... params) {
		Bitmap bitmap;
		// While the gallery is stopped nothing is fetched, so showImage gets null and only bumps
		// the counter.
		if (gallery.isStopped) {
			bitmap = null;
		}else {
			// Params order is URL, image view, target width, target height, page position; other
			// types fail the casts.
			final String url = (String) params[0];
			imageView = (ZPhotoImageView) params[1];
			targetWidth = (Integer) params[2];
			targetHeight = (Integer) params[3];
			position = (Integer) params[4];
			// False until a bitmap is shown; ThumbLoadTask draws a thumbnail only while this stays
			// false.
			gallery.photoErrorStates.put(position, false);

			try {

				final BitmapFactory.Options options = new BitmapFactory.Options();				
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				// A bounds-only decode fills outWidth and outHeight without allocating pixels; the
				// stream can't be rewound, so the URL is opened a second time for the real decode.
				options.inJustDecodeBounds = true;
				final InputStream input = (InputStream) new URL(url).getContent();
				try {
					BitmapFactory.decodeStream(input ,null,options);
				} finally {
					input.close();
				}

				// The sample size is computed from the bounds just read and the target size, so
				// the second decode allocates a reduced bitmap.
				options.inSampleSize = calculateInSampleSize(options, targetWidth , targetHeight);

				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inJustDecodeBounds = false;
				log("ZPHOTO", "image from net....." + targetWidth + "           " + targetHeight);
				final InputStream pixelInput = (InputStream) new URL(url).getContent();
				try {
					bitmap = BitmapFactory.decodeStream(pixelInput ,null,options);
				} finally {
					pixelInput.close();
				}

				if(shouldScale(gallery, bitmap)) {

					bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);					
				}
				cacheBitmap(url, bitmap, gallery.getApplicationContext(), Bitmap.CompressFormat.JPEG);					

			} catch (final FileNotFoundException e) {
				log("ZPHOTO", "404 error");
				bitmap = null;
			} catch (final Exception e) {
				e.printStackTrace();
				bitmap = null;
			}
			catch (final OutOfMemoryError e) {
				e.printStackTrace();
				bitmap = null;
				releaseMemory(gallery);
			}
		}
		return bitmap;
	}

	protected void showImage(final Bitmap bitmap) {
		if(bitmap != null) {
			imageView.setAlpha((float) 0.5);
			imageView.setImageBitmap(bitmap);
			imageView.setZoom(1);
			// Fades from half to full opacity over the platform's long animation duration.
			imageView.animate().alpha(1).setDuration(gallery.getResources().getInteger(android.R.integer.config_longAnimTime));
			((FrameLayout)imageView.getParent()).findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
			gallery.photoErrorStates.put(position, true);
		}
		gallery.fullImagesLoaded++;
	}
}
