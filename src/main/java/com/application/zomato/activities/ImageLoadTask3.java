/*
 * Loads one image in the background, either from the bitmap cache or by downloading and
 * downsampling it, then rounds it, stores it in the app-wide image cache and sets it on a weakly
 * held ImageView. A failed or cancelled load queues a fresh copy of itself at the front of the
 * page's pending task list.
 */
package com.application.zomato.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.common.UiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

class ImageLoadTask3 extends AsyncTask<Void, Void, Bitmap>
	implements Cloneable
{

	boolean circular;
	private int height;
	/**
	 * Held weakly so that a finished task does not keep a discarded view alive; the view may be
	 * gone by the time the bitmap arrives.
	 */
	private WeakReference<ImageView> imageView;
	final RecommendationsPage page;
	String url;
	boolean retryPending;
	private String type;
	private int width;
	boolean useCache;

	{
		url = "";
		retryPending = false;
	}

	public ImageLoadTask3(RecommendationsPage page, String url, ImageView imageview, int width, int height, boolean useCache, boolean circular, 
			String type)
	{
		super();
		this.page = page;
		this.url = url;
		imageView = new WeakReference<ImageView>(imageview);
		this.width = width;
		this.height = height;
		this.useCache = useCache;
		this.circular = circular;
		this.type = type;
	}

	/**
	 * The first decode only reads the dimensions, so the URL is opened a second time for the real
	 * decode. calculateInSampleSize picks the reduction; a value of 2, for example, halves each
	 * side.
	 */
	protected Bitmap loadImage(Void avoid[])
	{
		Bitmap bitmap;
		if (useCache)
			bitmap = AppUtils.loadCachedBitmap(url, page.getApplicationContext());
		else
			bitmap = null;
		if (bitmap == null)
		{
			try
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				InputStream boundsStream = (InputStream)(new URL(url)).getContent();
				try
				{
					BitmapFactory.decodeStream(boundsStream, null, options);
				}
				finally
				{
					boundsStream.close();
				}
				options.inSampleSize = AppUtils.calculateInSampleSize(options, width, height);
				options.inJustDecodeBounds = false;
				InputStream imageStream = (InputStream)(new URL(url)).getContent();
				try
				{
					bitmap = BitmapFactory.decodeStream(imageStream, null, options);
				}
				finally
				{
					imageStream.close();
				}
				if (useCache)
					AppUtils.cacheBitmap(url, bitmap, page.getApplicationContext(), Bitmap.CompressFormat.JPEG);
			}
			catch (MalformedURLException malformedurlexception)
			{
				malformedurlexception.printStackTrace();
			}
			catch (IOException ioexception)
			{
				ioexception.printStackTrace();
			}
		}
		if (bitmap != null)
		{
			// "restaurant" images get their corners rounded by the corner_radius dimension; every
			// other type becomes a round bitmap sized by width.
			if (type.equals("restaurant"))
				bitmap = UiUtils.getRoundedCornerBitmap(bitmap, page.getResources().getDimension(R.dimen.corner_radius));
			else
				bitmap = UiUtils.getRoundedBitmap(bitmap, width);
			// The image cache is shared by tasks running on pool threads, so each write locks on
			// it.
			synchronized (page.zomatoApp.imageCache)
			{
				page.zomatoApp.imageCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	@Override
	protected Bitmap doInBackground(Void... avoid)
	{
		return loadImage(avoid);
	}

	protected void onImageLoaded(Bitmap bitmap)
	{
		// A cancelled task treats its result as missing, so it takes the requeue path rather than
		// touching the view.
		if (isCancelled())
			bitmap = null;
		if (imageView != null && bitmap != null)
		{
			ImageView imageview = imageView.get();
			if (imageview != null)
				imageview.setImageBitmap(bitmap);
		} else
		{
			// Queue the load again so the page can retry it later.
			try
			{
				retryPending = true;
				// The copy goes to index 0, which puts it first in the list; any failure while
				// queueing it is ignored.
				page.pendingImageTasks.add(0, new ImageLoadTask3(page, url, imageView.get(), width, height, useCache, circular, page.type));
			}
			catch (Exception exception)
			{
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap result)
	{
		onImageLoaded(result);
	}
}
