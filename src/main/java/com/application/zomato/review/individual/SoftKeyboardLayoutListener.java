package com.application.zomato.review.individual;

import android.app.Dialog;
import android.view.View;
import android.view.ViewTreeObserver;

import com.application.zomato.R;

/**
 * Treats a root versus view height gap of 100 px or less as the keyboard being closed.
 */
class SoftKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final CommentMenuItemClickListener outer;
	final View rootView;
	final Dialog dialog;
	
	SoftKeyboardLayoutListener(CommentMenuItemClickListener outer, View rootView, Dialog dialog) {
		this.outer = outer;
		this.rootView = rootView;
		this.dialog = dialog;
	}
	@Override
	public void onGlobalLayout() {
		// A small height difference means the soft keyboard is hidden
		int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
		// The strip is only hidden when present and showing.
		if (heightDiff <= 100 && dialog.findViewById(R.id.horiz_scroll) != null
				&& dialog.findViewById(R.id.horiz_scroll).getVisibility() == View.VISIBLE) {
			dialog.findViewById(R.id.horiz_scroll).setVisibility(View.GONE);
		}
		
	}
	
}
