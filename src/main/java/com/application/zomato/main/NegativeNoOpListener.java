/*
 * Negative-button handler for the type 6 confirm dialog; its empty body means the press only
 * closes the dialog.
 */
package com.application.zomato.main;

import android.content.DialogInterface;

//no op listener
class NegativeNoOpListener implements DialogInterface.OnClickListener {
	final ConfirmDialogFragment fragment;
	NegativeNoOpListener(ConfirmDialogFragment argFragment) {
		fragment = argFragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
