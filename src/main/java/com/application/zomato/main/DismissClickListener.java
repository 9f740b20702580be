/*
 * Dialog button handler that only dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.application.zomato.main;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final MyAccountFragment drawer;
	DismissClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
