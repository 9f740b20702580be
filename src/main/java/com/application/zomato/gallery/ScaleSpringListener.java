/*
 * Spring listener that scales a view evenly around a fixed pivot as a rebound spring moves.
 */
package com.application.zomato.gallery;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class ScaleSpringListener extends SimpleSpringListener
{
	final ZPhotoCommentsLikes likes;
	final View view;
	final float pivotX;
	final float pivotY;
	
	ScaleSpringListener(ZPhotoCommentsLikes likes, View view, float pivotX, float pivotY){
		this.likes = likes;
		this.view = view;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}
	
	@Override
	public void onSpringAtRest(Spring spring) {
		super.onSpringAtRest(spring);
	}

	@Override
	public void onSpringUpdate(Spring spring) {
		// The spring's current value is used directly as the scale factor, so 0.5 draws the view
		// at half size around the pivot. The pivot is set again on every update.
		float scale = (float) spring.getCurrentValue();
		view.setPivotX(pivotX);
		view.setPivotY(pivotY);
		view.setScaleX(scale);
		view.setScaleY(scale);
	}
}
