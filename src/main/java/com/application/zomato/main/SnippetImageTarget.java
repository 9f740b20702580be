/*
 * Bitmap load callback that puts the loaded bitmap into the fragment's ImageView with id resId.
 * The bitmap is set when the loaded image id equals resId, or whenever the bitmap is non-null.
 * Decode failures are ignored.
 */
package com.application.zomato.main;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zomato.ui.android.image.BitmapLoadTask;

class SnippetImageTarget extends BitmapLoadTask {

	final int resId;
	final MyAccountFragment drawer;
	SnippetImageTarget(MyAccountFragment argFragnment, int argResId) {
		drawer = argFragnment;
		resId = argResId;
	}
	
	@Override
	protected void onBitmapReady(Bitmap tmpBitmap, int zomatoImageId) {
		if(resId == zomatoImageId || tmpBitmap!=null) {
			((ImageView)drawer.rootView.findViewById(resId)).setImageBitmap(tmpBitmap);
		}
	}

	@Override
	protected void onDecodeFailed(int zomatoImageId) {
		
	}
	
}
