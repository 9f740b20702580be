/*
 * Reopens the photo picker on the check-in screen when the retry view is tapped.
 */
package com.application.zomato.upload;

import android.view.View;

class CheckInRetryClickListener implements View.OnClickListener{
	final CheckInActivity activity;
	CheckInRetryClickListener(CheckInActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		activity.openPhotoPicker();
	}
	
}
