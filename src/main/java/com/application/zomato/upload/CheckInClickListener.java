/*
 * Click handler that opens the check-in activity's photo editor whenever its view is tapped.
 */
package com.application.zomato.upload;

import android.view.View;

class CheckInClickListener implements View.OnClickListener {

	final CheckInActivity activity;

	CheckInClickListener(CheckInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.openPhotoEditor();
	}
}
