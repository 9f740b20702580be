/*
 * Bitmap drawable that keeps a reference to an image load task next to its bitmap, so whoever
 * holds the drawable can get that task back through getTask.
 */
package com.application.zomato.user;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class ImageLoadDrawable extends BitmapDrawable {
	
	final FeedAdapter2 owner;
	private final ImageLoadTask2 task;

	public ImageLoadDrawable(FeedAdapter2 owner, Resources res, Bitmap bitmap, ImageLoadTask2 task) {
		super(res, bitmap);
		this.owner = owner;
		this.task = task;
	}

	public ImageLoadTask2 getTask() {
		return task;
	}
	
}
