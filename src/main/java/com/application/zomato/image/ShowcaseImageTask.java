/*
 * Downloads a campaign's image, attaches it to the campaign item, caches the item, and hands the
 * result to a subclass on the UI thread. Callers pass, in order, the item, width, height, a cache
 * key and a Context as the execute arguments. The image URL is read twice, once for the size and
 * once to decode at a reduced sample size.
 */
package com.application.zomato.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.CampaignData;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class ShowcaseImageTask extends AsyncTask<Object, Void, Bitmap> {
	Drawable drawable;
	CampaignData item; 
	Context context;
	Bitmap bitmap;
	String key;
	
	@Override
	protected Bitmap doInBackground(Object... params) {
		return loadShowcaseImage(params);
	}
	
	protected Bitmap loadShowcaseImage(Object... params) {
		try {
			item = (CampaignData) params[0];
			int width = (Integer) params[1];
			int height = (Integer) params[2];
			key = (String) params[3];
			context = (Context) params[4];
			
			String url=item.getImageUrl();
			
			BitmapFactory.Options options=new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream boundsStream = (InputStream)(new URL(url)).getContent();
			try {
				BitmapFactory.decodeStream(boundsStream,null,options);
			} finally {
				boundsStream.close();
			}
			// The sample size comes from the real bounds and the requested size, so the decode
			// allocates less memory.
			options.inSampleSize = AppUtils.calculateInSampleSize(options,width, height);
			options.inJustDecodeBounds = false;
			InputStream imageStream = (InputStream)(new URL(url)).getContent();
			try {
				bitmap=BitmapFactory.decodeStream(imageStream,null,options);
			} finally {
				imageStream.close();
			}
			// Only a decoded bitmap is attached; with null the item keeps whatever image it had.
			if(bitmap!=null){
				drawable = new BitmapDrawable(context.getResources(),bitmap);
				item.setImage(drawable);
			}
			
			// The item is cached whatever the decode gave, with a lifetime value of 10800
			// (60*3*60).
			CacheManager.put(key, item, "showcase", 60*3*60);
			return bitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch(OutOfMemoryError e){
			//do nothing
		}
		
		// Reached after a caught failure: the item is not cached and onImageReady gets null.
		return null;
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		deliver(result);
	}

	/**
	 * Passes the item and key saved during loading, so the subclass can tell which campaign
	 * finished.
	 */
	protected void deliver(Bitmap result) {
		super.onPostExecute(result);
		onImageReady(result,item,key);
	}

	protected abstract void onImageReady(Bitmap bitmap, CampaignData item2,
			String key);
}
