/*
 * Downloads a full-size image into the LargeImage's bitmap in the background. Only if decoding
 * produced a bitmap does it replace the container's children with the image view showing it.
 */
package com.application.zomato.activities;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class LargeImageLoadTask extends AsyncTask<Void, Void, Boolean>
{

	final LargeImage image;

	LargeImageLoadTask(LargeImage image)
	{
		super();
		this.image = image;
	}

	@Override
	protected Boolean doInBackground(Void... avoid)
	{
		return loadBitmap(avoid);
	}

	/**
	 * The whole image is decoded without downsampling. URL, network and out-of-memory failures are
	 * all absorbed, and the result is whether image.bitmap is set afterwards.
	 */
	protected Boolean loadBitmap(Void avoid[])
	{
		try
		{
			InputStream imageStream = (InputStream)(new URL(image.imageUrl)).getContent();
			try
			{
				image.bitmap = BitmapFactory.decodeStream(imageStream);
			}
			finally
			{
				imageStream.close();
			}
		}
		catch (MalformedURLException malformedurlexception)
		{
			malformedurlexception.printStackTrace();
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
		}
		catch (OutOfMemoryError outofmemoryerror)
		{
			// Image too large to decode; the bitmap stays unset.
		}
		if (image.bitmap != null)
			return Boolean.valueOf(true);
		else
			return Boolean.valueOf(false);
	}

	protected void showBitmap(Boolean success)
	{
		if (success.booleanValue())
		{
			// Clearing the container first removes whatever was shown while loading, so the image
			// view becomes its only child.
			image.container.removeAllViews();
			image.container.addView(image.imageView);
			image.imageView.setImageBitmap(image.bitmap);
		}
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		showBitmap(result);
	}
}
