/*
 * Item handler on the check-in restaurant picker. It looks up the tapped restaurant in the
 * adapter's visible list and starts CheckInActivity for a result.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.application.zomato.upload.CheckInActivity;
import com.zomato.model.Restaurant2;

/**
 * Opens the check-in screen for the tapped restaurant; the check-in's result comes back with the
 * screen's check-in request code (120).
 */
class CheckinItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseRestaurantForCheckin activity;

	CheckinItemClickListener(ChooseRestaurantForCheckin activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows without a restaurant (the loading footer) and restaurants without an id are ignored.
		if (activity.resultsAdapter == null || activity.resultsAdapter.visibleRestaurants == null
				|| position >= activity.resultsAdapter.visibleRestaurants.size())
			return;
		Restaurant2 restaurant = activity.resultsAdapter.visibleRestaurants.get(position);
		if (restaurant == null || restaurant.getId() <= 0)
			return;
		activity.hideKeyboard();
		Intent in = new Intent(activity, CheckInActivity.class);
		// 1501 travels only as an extra read by CheckInActivity; it is separate from the 120
		// passed to startActivityForResult below.
		in.putExtra("REQUEST_CODE", 1501);
		in.putExtra("restaurant", restaurant);
		in.putExtra("source", "chooseRestaurant");
		activity.startActivityForResult(in, 120);
	}
}
