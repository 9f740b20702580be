/*
 * Bitmap drawable built from the given resources and bitmap. It also keeps the
 * CollectionImageLoadTask and the CarCollectionsFragment passed in, so code that holds the
 * drawable can reach the task through getInfo.
 */
package com.application.zomato.bosch.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class FragmentBitmapDrawable extends BitmapDrawable {
	public FragmentBitmapDrawable(CarCollectionsFragment fragment, Resources resources, Bitmap bitmap, CollectionImageLoadTask info){
		super(resources, bitmap);
		this.fragment = fragment;
		this.info = info;
	}
	
	private final CollectionImageLoadTask info;
	final CarCollectionsFragment fragment;
	
	public CollectionImageLoadTask getInfo(){
		return info;
	}
}
