/*
 * Drawer click handler that sends the "ZLeaderboard" event, records "tapped_leaderboard", then
 * opens the leaderboard screen.
 */
package com.application.zomato.main;

import android.view.View;

class LeaderboardClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	LeaderboardClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		drawer.trackEvent("ZLeaderboard");
		drawer.trackTap("tapped_leaderboard", "");
		drawer.openLeaderboard();
	}
}
