/*
 * Bitmap-load callback used by SplashLogoTask when no cached logo exists. A decoded bitmap is
 * shown on the splash and cached as PNG under "splash_logo_text"; decode failures are ignored.
 */
package com.application.zomato.bosch;

import android.graphics.Bitmap;

import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.image.BitmapLoadTask;

class SplashLogoCallback extends BitmapLoadTask{

	final SplashLogoTask task;
	SplashLogoCallback(SplashLogoTask task) {
		this.task = task;
	}

	@Override
	protected void onBitmapReady(Bitmap result, int id) {
		task.splash.showSplashImage(result);
		AppUtils.cacheBitmap("splash_logo_text", result, task.splash, Bitmap.CompressFormat.PNG);
	}

	@Override
	protected void onDecodeFailed(int id) {		
	}
}
