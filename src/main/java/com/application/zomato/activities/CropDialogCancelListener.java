/*
 * Only dismisses the activity's result dialog, leaving the crop screen open.
 */
package com.application.zomato.activities;

import android.view.View;

/**
 * A tap on the upload's failure message closes the dialog, so the user can try again.
 */
class CropDialogCancelListener implements View.OnClickListener {

	final CropPicture activity;

	CropDialogCancelListener(CropPicture activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultDialog.dismiss();
	}
}
