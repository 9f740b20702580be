/*
 * Shrinks a layout's height to zero frame by frame, reading and writing height fields on the
 * activity so an interrupted expand or collapse resumes from the current height.
 */
package com.application.zomato.activities;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

class CollapseAnimation extends Animation {
	final ChooseRestaurantForReview activity;
	final RelativeLayout layout;
	
	CollapseAnimation(ChooseRestaurantForReview chooseRestaurantForReview, RelativeLayout layout) {
		this.activity = chooseRestaurantForReview;
		this.layout = layout;
	}
	
	@Override
	public void cancel() {
		// Saves the height reached so far as the next start point, so a following animation does
		// not jump back.
		activity.cityListOffset = activity.scrollOffset;
		super.cancel();
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Height falls linearly to 0, e.g. cityListOffset 300 at t=0.5 gives 150.
		activity.scrollOffset = (int)((1 - interpolatedTime) * activity.cityListOffset);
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
