/*
 * One-shot layout listener that waits for the bottom text container's layout pass, then opens the
 * comments screen anchored on that container.
 */
package com.application.zomato.gallery;

import android.view.ViewTreeObserver;

import com.application.zomato.R;

class BottomTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PhotoDetailsLoadTask task;

	BottomTextLayoutListener(PhotoDetailsLoadTask task) {
		this.task = task;
	}

	@Override
	public void onGlobalLayout() {               
		// Unregistering first keeps later layout passes from opening the comments screen again.
		task.gallery.findViewById(R.id.bottom_text_container).getViewTreeObserver().removeGlobalOnLayoutListener(this);  

		task.gallery.showCommentsScreen(task.gallery.findViewById(R.id.bottom_text_container), false);		
	}
}
