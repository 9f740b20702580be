/*
 * Click handler that puts the leaderboard activity into city selection mode through
 * enterCitySelectMode and ignores the clicked view.
 */
package com.application.zomato.activities;

import android.view.View;

class LeaderboardRefreshListener implements View.OnClickListener {

    final ShowLeaderboard leaderboard;

    LeaderboardRefreshListener(ShowLeaderboard leaderboard) {
        this.leaderboard = leaderboard;
    }

    @Override
    public void onClick(View v) {
        leaderboard.enterCitySelectMode();
    }
}
