/*
 * Dismisses the suggestion result dialog on click, leaving the suggestion screen itself open.
 */
package com.application.zomato.activities;

import android.view.View;

class SuggestFailureClickListener implements View.OnClickListener{
	
	final SuggestRestaurant activity;
	
	SuggestFailureClickListener(SuggestRestaurant activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.resultDialog.dismiss();
	}

}
