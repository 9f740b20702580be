package com.application.zomato.main;

import android.view.View;

/**
 * Tracked only through MyAccountFragment helpers. No AnalyticsTracker drawer event is sent.
 */
class LeaderboardClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	LeaderboardClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		MyAccountFragment.trackEvent(drawer, "ZLeaderboard");
		MyAccountFragment.trackTap(drawer, "tapped_leaderboard", "");
		drawer.openLeaderboard();
	}
}
