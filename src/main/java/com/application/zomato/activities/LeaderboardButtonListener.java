/*
 * Takes the owning ShowLeaderboard out of city selection mode when clicked, by calling
 * exitCitySelectMode.
 */
package com.application.zomato.activities;

import android.view.View;

class LeaderboardButtonListener implements View.OnClickListener {
    final ShowLeaderboard leaderboard;

    LeaderboardButtonListener(final ShowLeaderboard leaderboard) {
        this.leaderboard = leaderboard;
    }

    @Override
    public void onClick(View v) {
        leaderboard.exitCitySelectMode();
    }
}
