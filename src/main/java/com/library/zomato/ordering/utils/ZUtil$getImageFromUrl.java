/*
 * Fetches an image on the AsyncTask background thread, decodes it and passes the bitmap, keyed by
 * its URL string, to ZUtil.addBitmapToDisk. The parameters must be the URL String first and then a
 * Context. A stream that cannot be decoded passes a null bitmap on, and malformed URLs, I/O errors
 * and out-of-memory errors are swallowed.
 */
package com.library.zomato.ordering.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ZUtil$getImageFromUrl extends AsyncTask<Object, Void, Void> {
	@Override
	protected Void doInBackground(Object... params) {
		Bitmap bitmap;
		try {
			URL url = new URL((String)params[0]);
			Context context = (Context)params[1];
			InputStream stream = (InputStream) url.getContent();
			try {
				bitmap = BitmapFactory.decodeStream(stream);
			} finally {
				// Closed in finally, so a decode that throws still releases the stream.
				stream.close();
			}
			ZUtil.addBitmapToDisk((String)params[0], bitmap, context);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch(OutOfMemoryError ome) {
			
		}
		return null;
	}
}
