/*
 * Layout listener on the comment edit dialog's root view. When the keyboard looks closed, it hides
 * the dialog's horizontal scroll view and never shows it again.
 */
package com.application.zomato.upload;

import android.app.Dialog;
import android.view.View;
import android.view.ViewTreeObserver;

import com.application.zomato.R;

class KeyboardLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
	final CommentMenuClickListener outer;
	final View rootView;
	final Dialog editDialog;

	KeyboardLayoutListener2(CommentMenuClickListener outer, View rootView, Dialog editDialog) {
		this.outer = outer;
		this.rootView = rootView;
		this.editDialog = editDialog;
	}

	@Override
	public void onGlobalLayout() {
		// A small height difference means the soft keyboard is not shown
		int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
		// The threshold is 100 px. For example, a 1920 px window with a 1880 px root gives 40, so
		// the scroll view is hidden.
		if (heightDiff <= 100) {
			// The scroll view may be absent from the layout, so it is checked for null before its
			// visibility is read.
			if (editDialog.findViewById(R.id.horiz_scroll) != null) {
				if (editDialog.findViewById(R.id.horiz_scroll).getVisibility() == View.VISIBLE) {
					editDialog.findViewById(R.id.horiz_scroll).setVisibility(View.GONE);
				}
			}
		}
	}
}
