/*
 * Dialog button handler that dismisses the dialog by cancelling it, so any cancel listener set on
 * that dialog also runs.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final ChooseRestaurantForReview activity;

	DialogCancelListener(ChooseRestaurantForReview chooseRestaurantForReview) {
		this.activity = chooseRestaurantForReview;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
