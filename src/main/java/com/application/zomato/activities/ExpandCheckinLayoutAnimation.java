/*
 * Animates a layout's height from the activity's currentSlide toward its cityListHeight, writing
 * each frame's height into the activity's slideOffset so that a cancel can keep the height reached
 * so far.
 */
package com.application.zomato.activities;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

class ExpandCheckinLayoutAnimation extends Animation{
	
	final ChooseRestaurantForCheckin activity;
	final RelativeLayout citiesList;
	
	ExpandCheckinLayoutAnimation(ChooseRestaurantForCheckin activity,
			RelativeLayout citiesList) {
		this.activity = activity;
		this.citiesList = citiesList;
	}
	
	@Override
	public void cancel() {
        // Saving the last drawn height as the start point means the next animation begins from
        // there instead of jumping back.
        activity.currentSlide = activity.slideOffset;
        super.cancel();
    }

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear blend: with currentSlide 100, cityListHeight 300 and interpolatedTime 0.5, the
		// height is 100 + 200 × 0.5 = 200.
		activity.slideOffset = (int) (activity.currentSlide + (activity.cityListHeight - activity.currentSlide) * interpolatedTime);
		this.citiesList.getLayoutParams().height = activity.slideOffset;
        this.citiesList.requestLayout();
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
