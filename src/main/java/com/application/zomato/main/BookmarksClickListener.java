/*
 * Drawer click handler that sends the "ZBookmarks" event, records a "tapped_bookmark" tap, then
 * opens the bookmarks screen.
 */
package com.application.zomato.main;

import android.view.View;

class BookmarksClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	BookmarksClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		drawer.trackEvent("ZBookmarks");
		drawer.trackTap("tapped_bookmark", "");
		drawer.openBookmarks();
	}
}
