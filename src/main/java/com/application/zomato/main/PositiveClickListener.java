/*
 * Keeps the fragment it was made for; onClick does no work, so the tap changes no state here.
 */
package com.application.zomato.main;

import android.content.DialogInterface;

/**
 * Positive button for type 6. Like the negative one it only lets the dialog close.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialogFragment fragment;
	PositiveClickListener(ConfirmDialogFragment argFragment) {
		fragment = argFragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
