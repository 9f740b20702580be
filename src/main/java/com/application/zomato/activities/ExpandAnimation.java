/*
 * Grows a layout's height from its current value up to the activity's dropdownHeight, sharing
 * scrollOffset and cityListOffset with the collapse animation so either can take over midway.
 */
package com.application.zomato.activities;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

class ExpandAnimation extends Animation {
	final ChooseRestaurantForReview activity;
	final RelativeLayout layout;
	
	ExpandAnimation(ChooseRestaurantForReview chooseRestaurantForReview, RelativeLayout layout) {
		this.activity = chooseRestaurantForReview;
		this.layout = layout;
	}
	
	@Override
	public void cancel() {
		// Keeps the reached height as the start for the next animation, so a reverse animation
		// continues from here.
		activity.cityListOffset = activity.scrollOffset;
		super.cancel();
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear interpolation, e.g. start 100, dropdownHeight 500, t=0.5 gives 100 + 400 * 0.5 =
		// 300.
		activity.scrollOffset = (int)(activity.cityListOffset + (activity.dropdownHeight - activity.cityListOffset) * interpolatedTime);
		layout.getLayoutParams().height = activity.scrollOffset;
		layout.requestLayout();
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
