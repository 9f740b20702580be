/*
 * Bitmap drawable that keeps a weak reference to the ImageLoadTask filling its view, so getTask
 * returns null once that task has been garbage collected.
 */
package com.application.zomato.gallery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class WeakTaskDrawable extends BitmapDrawable
{
	final ZGallery gallery;
	private final WeakReference<ImageLoadTask> taskRef;

	public WeakTaskDrawable(final ZGallery gallery, Resources res, Bitmap bitmap, ImageLoadTask bitmapDownloaderTask)
	{
		super(res, bitmap);
		this.gallery = gallery;
		taskRef = new WeakReference<ImageLoadTask>(bitmapDownloaderTask);
	}

	public ImageLoadTask getTask()
	{
		return taskRef.get();
	}
}
