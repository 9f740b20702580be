/*
 * Forwards a click on the submit control to the activity's proceed method, passing the clicked
 * view along.
 */
package com.application.zomato.activities;

import android.view.View;

class SuggestSubmitClickListener implements View.OnClickListener{
	
	final SuggestRestaurant activity;
	
	SuggestSubmitClickListener(SuggestRestaurant activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.proceed(arg0);
	}

}
