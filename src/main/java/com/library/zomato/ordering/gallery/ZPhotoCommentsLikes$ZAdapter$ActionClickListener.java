/*
 * Per-row listener that ZAdapter builds with the row's position and Comment2; both are passed
 * unchanged to adapter.showPopup.
 */
package com.library.zomato.ordering.gallery;

import android.view.View;

import com.library.zomato.ordering.R;
import com.zomato.model.Comment2;

/**
 * Opens a comment's action popup for its position.
 */
class ZPhotoCommentsLikes$ZAdapter$ActionClickListener implements android.view.View.OnClickListener {
	final ZPhotoCommentsLikes$ZAdapter adapter;
	/**
	 * Captured once when the listener is built; it is final and never updated.
	 */
	final int position;
	final Comment2 comment;
	ZPhotoCommentsLikes$ZAdapter$ActionClickListener(ZPhotoCommentsLikes$ZAdapter zadapter, int i,Comment2 comment2) {
		super();this.adapter = zadapter;position = i;this.comment=comment2;
	}

	/**
	 * The progress view is searched for inside the clicked view, so that view must contain
	 * action_icon_progress.
	 */
	@Override
	public void onClick( View view) {
		// Ignored while the action icon's progress indicator is visible, so no popup opens during
		// a pending action.
		if (view.findViewById(R.id.action_icon_progress).getVisibility() != View.VISIBLE)
			adapter.showPopup(view, position,comment);
	}
}
