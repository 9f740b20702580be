/*
 * A bitmap drawable that also carries the ImageLoadTask behind it, so the view showing it can be
 * traced back to that load.
 */
package com.application.zomato.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class BitmapTaskDrawable extends BitmapDrawable {
	
	private final ImageLoadTask task;
	
	public BitmapTaskDrawable(Resources res, Bitmap bitmap, ImageLoadTask task) {
		super(res, bitmap);
		this.task = task;
	}

	public ImageLoadTask getTask() {
		return this.task;
	}
}
