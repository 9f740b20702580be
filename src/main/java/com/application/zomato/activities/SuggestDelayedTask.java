/*
 * When run, closes the result dialog and then finishes the suggestion screen.
 */
package com.application.zomato.activities;

class SuggestDelayedTask implements Runnable{
	
	final SuggestRestaurant activity;
	
	SuggestDelayedTask(SuggestRestaurant activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.resultDialog.dismiss();
        activity.finish();
	}

}
