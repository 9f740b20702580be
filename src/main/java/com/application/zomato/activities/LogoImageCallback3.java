/*
 * Bitmap-load callback used when no cached logo is found. It shows the decoded bitmap in the given
 * ImageView and caches it as a PNG under "zomato_logo", so the next cache lookup succeeds. Decode
 * failures are ignored.
 */
package com.application.zomato.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.image.BitmapLoadTask;

class LogoImageCallback3 extends BitmapLoadTask
{
	final LogoLoadTask2	task;

	final ImageView		imageView;

	LogoImageCallback3(LogoLoadTask2 task, ImageView imageView)
	{
		this.task = task;
		this.imageView = imageView;
	}

	@Override
	protected void onBitmapReady(Bitmap b, int resId)
	{
		imageView.setImageBitmap(b);
		AppUtils.cacheBitmap("zomato_logo", b, task.activity, Bitmap.CompressFormat.PNG);
	}

	@Override
	protected void onDecodeFailed(int resId)
	{
	}
}
