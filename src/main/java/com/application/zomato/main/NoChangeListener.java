/*
 * "Don't change" button handler of the type 7 city dialog; its empty body means no city change
 * happens when the dialog closes.
 */
package com.application.zomato.main;

import android.content.DialogInterface;

//empty...
class NoChangeListener implements DialogInterface.OnClickListener {
	final ConfirmDialogFragment fragment;
	NoChangeListener(ConfirmDialogFragment argFragment) {
		fragment = argFragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
