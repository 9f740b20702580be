/*
 * Posts the image list rebuild to the UI thread, but only when the owner's list is idle at the
 * moment this runs.
 */
package com.application.zomato.user;

import android.widget.AbsListView.OnScrollListener;

class PostRefreshRunnable implements Runnable{
	
	final FeedAdapter2 owner;
	
	PostRefreshRunnable(FeedAdapter2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
        if(owner.scrollState == OnScrollListener.SCROLL_STATE_IDLE)
			owner.activity.runOnUiThread(new ImageListRebuilder(this));
	}
}
