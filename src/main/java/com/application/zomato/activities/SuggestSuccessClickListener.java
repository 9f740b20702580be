package com.application.zomato.activities;

import android.view.View;

/**
 * Only dismisses the result dialog; the activity stays open.
 */
class SuggestSuccessClickListener implements View.OnClickListener{
	
	final SuggestRestaurant activity;
	
	SuggestSuccessClickListener(SuggestRestaurant activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.resultDialog.dismiss();
	}

}
