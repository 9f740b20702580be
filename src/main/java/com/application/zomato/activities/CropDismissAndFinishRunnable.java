/*
 * run is called off the UI thread, so it posts the activity's finishRunnable to the UI thread
 * instead of finishing directly.
 */
package com.application.zomato.activities;

/**
 * Runs on the scheduler once the upload's success has been shown, and closes the screen on the UI
 * thread.
 */
class CropDismissAndFinishRunnable implements Runnable {

	final CropPicture activity;

	CropDismissAndFinishRunnable(CropPicture activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(activity.finishRunnable);
	}
}
