/*
 * Header click handler that opens the recent-restaurants screen, with no analytics event or tap
 * recorded.
 */
package com.application.zomato.main;

import android.view.View;

class HomeHeaderClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	HomeHeaderClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		drawer.openRecentRestaurants();
	}
}
