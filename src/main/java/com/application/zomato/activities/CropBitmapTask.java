/*
 * doInBackground decodes the uri in two passes: bounds first, then pixels at the sample size
 * CropPicture.calculateInSampleSize picks for a square of the screen size. Back on the UI thread,
 * onPostExecute hands the bitmap, its bounds and the rotation to setupCropView.
 */
package com.application.zomato.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

import java.io.InputStream;

/**
 * Decodes the picture to crop, scaled down to about the screen's size, off the UI thread, then
 * puts it into the crop view turned by the picture's stored rotation.
 */
class CropBitmapTask extends AsyncTask<Uri, Void, Bitmap> {

	final CropPicture activity;

	CropBitmapTask(CropPicture activity) {
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(Uri... uris) {
		Uri uri = uris[0];
		if (uri == null)
			return null;
		int size = activity.getScreenSize();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This stream is read for bounds only and then closed; a consumed stream cannot be
			// rewound, so it is opened again for the real decode.
			InputStream in = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = CropPicture.calculateInSampleSize(options, size, size);
			options.inJustDecodeBounds = false;
			in = activity.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Skips all view work once the screen is closing.
		if (activity.isFinishing())
			return;
		activity.findViewById(R.id.progress_container_crop).setVisibility(View.GONE);
		// A null bitmap still reaches setupCropView, with a null rect, after the progress view is
		// hidden.
		RectF photoRect = bitmap == null ? null : new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		int rotation = activity.imagePath == null ? 0 : AppUtils.getImageRotation(activity.imagePath);
		activity.setupCropView(bitmap, photoRect, rotation);
	}
}
