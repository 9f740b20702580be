/*
 * Text watcher on the suggest-restaurant form that rechecks the submit button after every edit.
 */
package com.application.zomato.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shared by the name, locality and city fields: every change rechecks whether the submit button
 * may show.
 */
class SuggestFieldWatcher implements TextWatcher {

	final SuggestRestaurant activity;

	SuggestFieldWatcher(SuggestRestaurant activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the finished edit matters, so the before and during callbacks stay empty and the
		// check runs once per change.
		activity.updateSubmitVisibility();
	}
}
