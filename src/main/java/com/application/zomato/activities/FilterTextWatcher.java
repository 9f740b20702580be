/*
 * Passes each edit of the city search text to the city adapter's filter, which narrows the city
 * list asynchronously.
 */
package com.application.zomato.activities;

import android.text.Editable;
import android.text.TextWatcher;

class FilterTextWatcher implements TextWatcher {
	final ChooseRestaurantForReview activity;

	FilterTextWatcher(ChooseRestaurantForReview chooseRestaurantForReview) {
		this.activity = chooseRestaurantForReview;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every keystroke; cityAdapter must already be set, or this throws a
		// NullPointerException.
		activity.cityAdapter.getFilter().filter(s.toString());
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
	}
};
