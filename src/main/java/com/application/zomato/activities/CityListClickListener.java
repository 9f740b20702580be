/*
 * Forwards clicks on the view it is attached to into the activity's showCityList, passing the
 * clicked view along.
 */
package com.application.zomato.activities;

import android.view.View;

class CityListClickListener implements View.OnClickListener {
	final ChooseRestaurantForReview activity;

	CityListClickListener(ChooseRestaurantForReview chooseRestaurantForReview) {
		this.activity = chooseRestaurantForReview;
	}

	@Override
	public void onClick(View view) {
		activity.showCityList(view);
	}
}
