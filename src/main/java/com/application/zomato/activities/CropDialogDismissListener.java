/*
 * Runs finishRunnable directly, since a click already arrives on the UI thread.
 */
package com.application.zomato.activities;

import android.view.View;

/**
 * A tap on the upload's success message closes the screen at once.
 */
class CropDialogDismissListener implements View.OnClickListener {

	final CropPicture activity;

	CropDialogDismissListener(CropPicture activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishRunnable.run();
	}
}
