/*
 * Click handler that opens the leaderboard help page through openHelpPage and ignores the clicked
 * view.
 */
package com.application.zomato.activities;

import android.view.View;

class LeaderboardClickListener implements View.OnClickListener {

    final ShowLeaderboard leaderboard;

    LeaderboardClickListener(ShowLeaderboard leaderboard) {
        this.leaderboard = leaderboard;
    }

    @Override
    public void onClick(View v) {
        leaderboard.openHelpPage();
    }
}
