/*
 * Listener for the city list's closing animation: fades a view out while the animation runs, then
 * hides the layout and view, resets the city list, and returns focus to the restaurant search
 * field.
 */
package com.application.zomato.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.application.zomato.R;

class HideAnimationListener implements Animation.AnimationListener {
	final ChooseRestaurantForReview activity;
	final View view;
	final RelativeLayout layout;

	HideAnimationListener(ChooseRestaurantForReview chooseRestaurantForReview, View view, RelativeLayout layout) {
		this.activity = chooseRestaurantForReview;
		this.view = view;
		this.layout = layout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.animate().alpha(0).setDuration(activity.currentAnimDuration);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Records the final height so the next expand starts from it.
		activity.cityListOffset = activity.scrollOffset;
		layout.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		// Resets the city list for its next opening; the null check covers a city list that was
		// never built.
		if (activity.cityAdapter != null) {
			activity.cityAdapter.refreshCities();
			activity.cityAdapter.notifyDataSetChanged();
		}
		activity.contentLayout.findViewById(R.id.restaurant_selection_edit_text).requestFocus();
	}
}
