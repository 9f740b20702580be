/*
 * Bitmap drawable that refers to a BitmapLoadTask only weakly, so the drawable never keeps the
 * task alive; getTarget returns null when no task is referenced.
 */
package com.application.zomato.bosch.fragment;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class CachedBitmapDrawable extends BitmapDrawable {
	private WeakReference<BitmapLoadTask> target = new WeakReference<BitmapLoadTask>(null);
	
	public BitmapLoadTask getTarget(){
		return target.get();
	}
}
