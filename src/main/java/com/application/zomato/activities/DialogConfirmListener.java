/*
 * Confirms reopening a restaurant the user already reviewed: closes the dialog, then loads that
 * restaurant in the background.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.application.zomato.data.RestaurantDetails;

class DialogConfirmListener implements DialogInterface.OnClickListener {
	final ChooseRestaurantForReview activity;

	DialogConfirmListener(ChooseRestaurantForReview chooseRestaurantForReview) {
		this.activity = chooseRestaurantForReview;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		// Reads existingReviewRestaurant, which RestaurantItemClickListener sets just before
		// showing dialog 101; the load runs on the shared thread pool.
		LoadRestaurantTask task = new LoadRestaurantTask(activity);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new RestaurantDetails[]{activity.existingReviewRestaurant});
	}
}
