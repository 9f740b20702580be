/*
 * Placeholder bitmap drawable for an ImageView that keeps a weak reference to the GetImage task
 * loading that view. The fragment can then find that task from the view and cancel it or reuse it.
 */
package com.library.zomato.ordering.order;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class RateOrderFragment$AsyncDrawable extends BitmapDrawable {
	final RateOrderFragment fragment;
	private final WeakReference<RateOrderFragment$GetImage> bitmapWorkerTaskReference;

	public RateOrderFragment$AsyncDrawable(RateOrderFragment fragment, Resources resources, Bitmap bitmap,
			RateOrderFragment$GetImage getImage) {
		super(resources, bitmap);
		this.fragment = fragment;
		this.bitmapWorkerTaskReference = new WeakReference<>(getImage);
	}

	public RateOrderFragment$GetImage getBitmapWorkerTask() {
		return this.bitmapWorkerTaskReference.get();
	}
}
