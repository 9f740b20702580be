/*
 * Loads one image URL off the UI thread and shows it in an ImageView held by weak reference.
 * doInBackground first tries the disk cache when cacheEnabled is set, otherwise downloads the
 * image twice: once to read its size and pick a sample size for reqWidth by reqHeight, then to
 * decode it. The result is written to the disk cache, rounded when type is "user", and stored in
 * the app-wide in-memory imageCache. onPostExecute then shows it on the UI thread and hides the
 * progress bar.
 */
package com.application.zomato.gallery;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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

class ImageLoadTask extends AsyncTask<Void, Integer, Bitmap>
{
	final ZGallery gallery;
	String	url	= "";
	/**
	 * Held weakly so a pending download does not keep a closed page's view alive.
	 */
	private WeakReference<ImageView> imageViewRef;

	private int reqWidth, reqHeight;

	boolean	cacheEnabled;

	ProgressBar progressBar;

	String type;
	public ImageLoadTask(final ZGallery gallery, String url, ImageView iv, int reqWidth, int reqHeight, ProgressBar progressBar, boolean cacheEnabled, String type)
	{
		this.gallery = gallery;
		this.url = url;
		this.imageViewRef = new WeakReference<ImageView> (iv);
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
		this.cacheEnabled = cacheEnabled;
		this.progressBar = progressBar;
		this.type = type;
	}

	@Override
	protected Bitmap doInBackground(Void... params)
	{
		Bitmap bitmap = null;

		if ( cacheEnabled )
			bitmap = AppUtils.loadCachedBitmap( url, gallery.getApplicationContext() );

		if ( bitmap == null )
		{
			try
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				// With inJustDecodeBounds set, only the image dimensions are read into options; a
				// URL stream cannot be rewound, so a second connection fetches the pixels.
				options.inJustDecodeBounds = true;
				InputStream boundsStream = (InputStream) new URL( url ).getContent();
				try
				{
					BitmapFactory.decodeStream( boundsStream, null, options );
				}
				finally
				{
					boundsStream.close();
				}
				options.inSampleSize = AppUtils.calculateInSampleSize( options, reqWidth, reqHeight );
				options.inJustDecodeBounds = false;
				InputStream imageStream = (InputStream) new URL( url ).getContent();
				try
				{
					bitmap = BitmapFactory.decodeStream( imageStream, null, options );
				}
				finally
				{
					imageStream.close();
				}

				if ( cacheEnabled )
					AppUtils.cacheBitmap( url, bitmap, gallery.getApplicationContext(), CompressFormat.JPEG );
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			catch (Error e)
			{
				gallery.zomatoApp.imageCache.clear();
			}
		}

		if (bitmap != null)
		{
			// type must not be null, since equalsIgnoreCase is called on it.
			if (type.equalsIgnoreCase( "user" ))
			{
				bitmap = UiUtils.getRoundedBitmap( bitmap , reqWidth);
			}

			// Several tasks run on the thread pool at once, so writes to the shared cache are
			// locked on the cache object.
			synchronized (gallery.zomatoApp.imageCache)
			{
				gallery.zomatoApp.imageCache.put( url, bitmap );
			}
		}

		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result)
	{
		showBitmap( result );
	}

	protected void showBitmap(Bitmap result)
	{

		if ( isCancelled() )
			result = null;

		if ( imageViewRef != null && result != null )
		{
			ImageView iv = imageViewRef.get();
			if ( iv != null )
			{
				iv.setImageBitmap( result );
				iv.setVisibility( View.VISIBLE );

				// The progress bar is hidden only after a bitmap is shown; after a failed load it
				// stays visible.
				if( progressBar != null )
					progressBar.setVisibility( View.GONE );
			}
		}
	}
}
