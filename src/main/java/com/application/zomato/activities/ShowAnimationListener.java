/*
 * Listener for the city list's opening animation: makes the layout visible and fades a view in as
 * it starts, then records the reached height and focuses the city search field.
 */
package com.application.zomato.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.application.zomato.R;

class ShowAnimationListener implements Animation.AnimationListener {
	final ChooseRestaurantForReview activity;
	final RelativeLayout layout;
	final View view;
	
	ShowAnimationListener(ChooseRestaurantForReview chooseRestaurantForReview, RelativeLayout layout, View view) {
		this.activity = chooseRestaurantForReview;
		this.layout = layout;
		this.view = view;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		layout.setVisibility(View.VISIBLE);
		// Alpha is set to 0 before the view becomes visible, so it fades in from transparent
		// instead of appearing fully drawn.
		view.setAlpha(0);
		view.setVisibility(View.VISIBLE);
		view.animate().alpha(1).setDuration(activity.currentAnimDuration);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Saves the final height as the starting point for the next collapse.
		activity.cityListOffset = activity.scrollOffset;
		layout.findViewById(R.id.city_search_view).requestFocus();
	}
}
