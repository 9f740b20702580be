/*
 * One-shot layout listener that waits for the comments tab icon to be laid out, then opens the
 * comments screen anchored on that icon, so the anchor already has its size.
 */
package com.application.zomato.gallery;

import android.view.ViewTreeObserver;

import com.application.zomato.R;

class CommentsIconLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PhotoDetailsLoadTask task;

	CommentsIconLayoutListener(PhotoDetailsLoadTask task) {
		this.task = task;
	}

	@Override
	public void onGlobalLayout() {              
		@SuppressWarnings("deprecation")
		final ViewTreeObserver obs = task.gallery.findViewById(R.id.zphoto_tab_comments_icon).getViewTreeObserver();                 
		// Removed before opening so each later layout pass doesn't trigger the screen again.
		obs.removeGlobalOnLayoutListener(this);                 
		task.gallery.showCommentsScreen(task.gallery.findViewById(R.id.zphoto_tab_comments_icon), false);		
	}
}
