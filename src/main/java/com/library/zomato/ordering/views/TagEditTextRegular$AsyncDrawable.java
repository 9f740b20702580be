/*
 * Wraps a bitmap as a drawable that also remembers which GetImage task is loading it. The task is
 * held through a WeakReference, so the drawable alone does not keep the task reachable.
 */
package com.library.zomato.ordering.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class TagEditTextRegular$AsyncDrawable extends BitmapDrawable {
	final TagEditTextRegular editText;
	    private final WeakReference<TagEditTextRegular$GetImage> bitmapWorkerTaskReference;

	    public TagEditTextRegular$AsyncDrawable(TagEditTextRegular editText,Resources res, Bitmap bitmap,
	            TagEditTextRegular$GetImage bitmapWorkerTask) {
	        super(res, bitmap);
	        this.editText = editText;
	        bitmapWorkerTaskReference =
	            new WeakReference<TagEditTextRegular$GetImage>(bitmapWorkerTask);
	    }

	    /**
	     * Returns null once the task has been garbage-collected.
	     */
	    public TagEditTextRegular$GetImage getBitmapWorkerTask() {
	        return bitmapWorkerTaskReference.get();
	    }
	}
