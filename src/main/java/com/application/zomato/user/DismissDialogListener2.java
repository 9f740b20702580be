/*
 * Dialog button handler that closes the dialog it belongs to, whichever button was pressed.
 */
package com.application.zomato.user;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

	final EditProfile profile;

	DismissDialogListener2(EditProfile profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
