/*
 * Dialog button handler that asks the profile screen to show its save progress, whichever button
 * fires it.
 */
package com.application.zomato.user;

import android.content.DialogInterface;

class SaveProfileDialogListener implements DialogInterface.OnClickListener {

	final EditProfile profile;

	SaveProfileDialogListener(EditProfile profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		profile.showSaveProgress();
	}
}
