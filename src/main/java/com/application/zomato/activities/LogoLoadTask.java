/*
 * Loads the splash logo from the bitmap cache off the UI thread, then shows it on splash. On a
 * cache miss for the splash_logo_text key it decodes the bundled drawable through
 * LogoImageCallback2, which shows and caches it so later runs find it in the cache.
 */
package com.application.zomato.activities;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

class LogoLoadTask extends AsyncTask {
    /**
     * The constructor replaces this default; only the splash_logo_text key leads to any display.
     */
    String logoKey = "splash_logo_text";
    final Splash splash;

    LogoLoadTask(Splash splash, String logoKey) {
        super();
        this.splash = splash;
        this.logoKey = logoKey;
    }

    protected Bitmap loadLogo(Void... params) {
        return AppUtils.loadCachedBitmap(logoKey, splash);
    }

    protected void onLogoLoaded(Bitmap result) {
        super.onPostExecute(result);
        switch (logoKey) {
            case "splash_logo_text": {
                if (result != null) {
                    splash.showLogo(result);
                } else {
                    try {
                        LogoImageCallback2 callback = new LogoImageCallback2(this);
                        // The decode target is half the screen width by a fifth of it, e.g. 540 by
                        // 216 pixels on a screen 1080 pixels wide.
                        callback.load(splash, R.drawable.zomato_logo, splash.screenWidth / 2, splash.screenWidth / 5, R.id.zomato_splash_name);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadLogo();
    }

    @Override
    protected void onPostExecute(Object result) {
        onLogoLoaded((Bitmap) result);
    }
}
