/*
 * Bitmap load callback used when no cached splash logo exists: it shows the decoded logo on splash
 * and caches it as PNG under the key LogoLoadTask reads.
 */
package com.application.zomato.activities;

import android.graphics.Bitmap;

import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.image.BitmapLoadTask;

class LogoImageCallback2 extends BitmapLoadTask {
    final LogoLoadTask task;
    LogoImageCallback2(LogoLoadTask task) {
        this.task = task;
    }
    @Override
    protected void onBitmapReady(Bitmap result, int id) {
        task.splash.showLogo(result);
        AppUtils.cacheBitmap("splash_logo_text", result, task.splash, Bitmap.CompressFormat.PNG);
    }
    @Override
    protected void onDecodeFailed(int id) {
    }
}
