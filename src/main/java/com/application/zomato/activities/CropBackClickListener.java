/*
 * Forwards a tap on the header's back button to CropPicture.goBack, passing the tapped view along.
 */
package com.application.zomato.activities;

import android.view.View;

/**
 * The header's back button leaves the crop screen without cropping.
 */
class CropBackClickListener implements View.OnClickListener {

	final CropPicture activity;

	CropBackClickListener(CropPicture activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack(v);
	}
}
