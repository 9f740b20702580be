/*
 * When run, asks the input method service to show the soft keyboard for the restaurant name field.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SuggestFocusRunnable implements Runnable{
	
	final SuggestRestaurant activity;
	final EditText restaurantNameInput;
	
	SuggestFocusRunnable(SuggestRestaurant activity, EditText restaurantNameInput) {
		this.activity = activity;
		this.restaurantNameInput = restaurantNameInput;
	}

	@Override
	public void run() {
		InputMethodManager inputMethodManager = 
	            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	        // Flags of 0 request the keyboard without the implicit-only or forced modes.
	        inputMethodManager.showSoftInput(restaurantNameInput, 0);		
	}

}
