/*
 * Positive-button handler for the confirm dialog's type 1373. When the stored action index is 1,
 * it casts the host to Home and refreshes the feed item with the stored upload id; any other index
 * does nothing.
 */
package com.application.zomato.main;

import android.content.DialogInterface;

//action confirm
class ActionConfirmListener implements DialogInterface.OnClickListener {
	final ConfirmDialogFragment fragment;
	final int index;
	final int uploadId;
	ActionConfirmListener(ConfirmDialogFragment argFragment, int argIndex, int argUploadId) {
		fragment = argFragment;
		index = argIndex;
		uploadId = argUploadId;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(index == 1) {
			((Home) fragment.getActivity()).refreshFeedItem(uploadId);
		}
	}
}
