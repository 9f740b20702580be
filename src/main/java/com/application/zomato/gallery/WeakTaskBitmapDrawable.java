/*
 * Bitmap drawable that also keeps a weak reference to the ImageLoadTask2 that loads its image.
 */
package com.application.zomato.gallery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class WeakTaskBitmapDrawable extends BitmapDrawable
{
	final ZPhotoCommentsLikes likes;
	
	private final WeakReference<ImageLoadTask2> taskRef;

	public WeakTaskBitmapDrawable(ZPhotoCommentsLikes likes, Resources res, Bitmap bitmap, ImageLoadTask2 task) {
		super(res, bitmap);
		this.likes = likes;
		taskRef = new WeakReference<ImageLoadTask2>(task);
	}

	/**
	 * Returns null once the task has been garbage-collected, so callers must check for null.
	 */
	public ImageLoadTask2 getTask() {
		return taskRef.get();
	}
}
