/*
 * Global-layout callback for the edit dialog that hides the horiz_scroll view when the keyboard
 * looks closed.
 */
package com.application.zomato.activities;

import android.app.Dialog;
import android.view.View;
import android.view.ViewTreeObserver;

import com.application.zomato.R;

class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final CommentMenuItemClickListener listener;
	final View view;
	final Dialog dialog;
	
	DialogLayoutListener(CommentMenuItemClickListener listener, View view, Dialog dialog){
		this.listener = listener;
		this.view = view;
		this.dialog = dialog;
	}
	
	@Override
    public void onGlobalLayout() {
        // heightDiff is how much shorter the dialog's root view is than the whole window's root
        // view.
        int heightDiff = view.getRootView().getHeight() - view.getHeight();
        if (heightDiff <= 100) { // 100 pixels or less: the keyboard is probably hidden
        	// Example: root 1920 and view 1880 give a gap of 40, so a visible horiz_scroll is
        	// hidden. A gap of 700 leaves it alone.
        	if (dialog.findViewById(R.id.horiz_scroll)!=null && dialog.findViewById(R.id.horiz_scroll).getVisibility() == View.VISIBLE){
        		dialog.findViewById(R.id.horiz_scroll).setVisibility(View.GONE);
        	}
        }
    }
}
