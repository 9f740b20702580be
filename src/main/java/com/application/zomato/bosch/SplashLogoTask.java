/*
 * Loads a logo bitmap from the cache under the given key off the UI thread, then shows it on the
 * splash. For the "splash_logo_text" key with nothing cached, it decodes the bundled drawable
 * through SplashLogoCallback, which also fills the cache. Any other key does nothing after
 * loading.
 */
package com.application.zomato.bosch;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

class SplashLogoTask extends AsyncTask<Void, Void, Bitmap>{

	final BoschSplash splash;
	/**
	 * The constructor always overwrites this default.
	 */
	String logoKey = "splash_logo_text";
	
	@Override
	protected Bitmap doInBackground(Void... arg1) {
		return loadLogo(arg1);
	}
	@Override
	protected void onPostExecute(Bitmap result) {
		showLogo(result);
	}
	
	SplashLogoTask(BoschSplash splash, String key){
		super();
		this.splash = splash;
		logoKey = key;
	}
	
	protected Bitmap loadLogo(Void... value){		
		return AppUtils.loadCachedBitmap(logoKey, splash);
	}
	
	protected void showLogo(Bitmap bmp){
		super.onPostExecute(bmp);
		
		switch(logoKey){
		case "splash_logo_text":
			if(bmp != null){
				splash.showSplashImage(bmp);
			}
			else{
				try{
					final SplashLogoCallback cb = new SplashLogoCallback(this);
					// The requested size comes from the screen width; a 1080-pixel screen asks for
					// 540 and 216.
					cb.load(splash, R.drawable.zomato_logo, splash.screenWidth/2, splash.screenWidth/5, R.id.imageView1);
				}catch(OutOfMemoryError e){
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
