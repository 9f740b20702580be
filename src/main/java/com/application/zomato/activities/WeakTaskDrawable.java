/*
 * A bitmap drawable that remembers which ImageLoadTask3 it belongs to through a weak reference, so
 * getTask returns null once that task has been garbage-collected.
 */
package com.application.zomato.activities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class WeakTaskDrawable extends BitmapDrawable
{

	final RecommendationsPage page;
	private final WeakReference<ImageLoadTask3> taskRef;

	public WeakTaskDrawable(RecommendationsPage page, Resources resources, Bitmap bitmap, ImageLoadTask3 imageloadtask3)
	{
		super(resources, bitmap);
		this.page = page;
		taskRef = new WeakReference<ImageLoadTask3>(imageloadtask3);
	}

	public ImageLoadTask3 getTask()
	{
		return taskRef.get();
	}
}
