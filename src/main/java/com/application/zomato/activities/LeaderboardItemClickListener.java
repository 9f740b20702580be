/*
 * Loads user stats for a leaderboard row from the view and position captured at construction, so
 * the possibly null view passed to onClick is never used.
 */
package com.application.zomato.activities;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class LeaderboardItemClickListener implements ClickListener {

    final ShowLeaderboard leaderboard;
    final View view;
    final int position;

    LeaderboardItemClickListener(ShowLeaderboard leaderboard, View view, int position) {
        this.leaderboard = leaderboard;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(@Nullable View v) {
        leaderboard.loadUserStats(view, position);
    }
}
