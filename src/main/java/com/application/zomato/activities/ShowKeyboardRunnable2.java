/*
 * Runnable that asks the input method service to show the soft keyboard for one EditText, so the
 * request can be run at a later moment.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable2 implements Runnable{
	final ChooseRestaurantForReview activity;
	final EditText editText;

	ShowKeyboardRunnable2(ChooseRestaurantForReview chooseRestaurantForReview, EditText editText) {
		this.activity = chooseRestaurantForReview;
		this.editText = editText;
	}

	@Override
	public void run() {
		InputMethodManager mgr = (InputMethodManager) 
				activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 makes this an explicit show request rather than SHOW_IMPLICIT.
		mgr.showSoftInput(editText, 0);
	}
}
