/*
 * Positive-button handler for the confirm dialog's type 7. It casts the hosting activity to Home,
 * which it must be, and switches to the detected city.
 */
package com.application.zomato.main;

import android.content.DialogInterface;

//triggers the change
class ChangeConfirmListener implements DialogInterface.OnClickListener {
	final ConfirmDialogFragment fragment;
	ChangeConfirmListener(ConfirmDialogFragment argFragment) {
		fragment = argFragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((Home) fragment.getActivity()).changeToDetectedCity();
	}
}
