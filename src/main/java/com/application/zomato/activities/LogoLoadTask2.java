/*
 * Reads a logo bitmap from the app's bitmap cache in the background, then shows it in the
 * activity's logo image on the UI thread. On a cache miss, the logo drawable is decoded at size by
 * size through LogoImageCallback3, which also caches the result.
 */
package com.application.zomato.activities;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.image.BitmapLoadTask;

class LogoLoadTask2 extends AsyncTask<Void, Void, Bitmap>
{
	final ZomatoActivity	activity;
	String					logoName	= "zomato_logo";
	int						size;
	int						maxSize;

	LogoLoadTask2(ZomatoActivity activity, String logoName, int size, int maxSize)
	{
		this.activity = activity;
		this.logoName = logoName;
		this.size = size;
		this.maxSize = maxSize;
	}

	protected Bitmap loadLogo(Void... ignored)
	{
		return AppUtils.loadCachedBitmap(logoName, activity);
	}

	protected void showLogo(Bitmap b)
	{
		super.onPostExecute(b);
		// Only the default "zomato_logo" name is displayed; other names still read the cache but
		// show nothing.
		if("zomato_logo".equals(logoName))
		{
			ImageView logoImage = (ImageView) activity.findViewById(R.id.zomato_logo_image);
			if(b != null)
			{
				logoImage.setImageBitmap(b);
			} else
			{
				try
				{
					BitmapLoadTask task = new LogoImageCallback3(this, logoImage);
					task.load(activity, R.drawable.about_logo, size, size, R.id.zomato_logo);
				} catch(OutOfMemoryError o)
				{
					// Running out of memory while decoding leaves the logo view unchanged instead
					// of crashing the activity.
					o.printStackTrace();
				}
			}

		}
	}

	@Override
	protected Bitmap doInBackground(Void... ignored)
	{
		return loadLogo(ignored);
	}

	@Override
	protected void onPostExecute(Bitmap b)
	{
		showLogo(b);
	}

}
