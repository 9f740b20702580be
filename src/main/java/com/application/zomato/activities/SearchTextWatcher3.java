/*
 * Filters the city adapter of ChooseRestaurantForCheckin by the search box text on every change;
 * the before and after callbacks do nothing.
 */
package com.application.zomato.activities;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher3 implements TextWatcher{
	final ChooseRestaurantForCheckin activity;
	SearchTextWatcher3(ChooseRestaurantForCheckin activity) {
		this.activity = activity;
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.cityAdapter.getFilter().filter(s.toString());
	}
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	public void afterTextChanged(Editable s) {}
}
