/*
 * Dismisses the dialog only if it exists and is showing, then finishes, so the dialog does not
 * outlive its activity's window.
 */
package com.application.zomato.activities;

/**
 * Closes the upload result dialog and the crop screen, whose result is already set.
 */
class CropPictureApplyRunnable implements Runnable {

	final CropPicture activity;

	CropPictureApplyRunnable(CropPicture activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.resultDialog != null && activity.resultDialog.isShowing())
			activity.resultDialog.dismiss();
		activity.finish();
	}
}
