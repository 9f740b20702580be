/*
 * Opens UserPage when a leaderboard row's stats area is clicked. It passes the user id under
 * USERID and logs visited_user_profile.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.data.UserProfile;
import com.application.zomato.user.UserPage;

class UserProfileOpenListener implements View.OnClickListener {
    final UserProfile user;
    final LeaderboardAdapter adapter;

    UserProfileOpenListener(LeaderboardAdapter adapter, UserProfile user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        int id = user.getId();
        // Non-positive ids are ignored, so nothing opens and nothing is logged.
        if (id > 0) {
            Intent i = new Intent(adapter.leaderboard, UserPage.class);
            i.putExtra("USERID", id);
            adapter.leaderboard.startActivity(i);
            adapter.leaderboard.trackButtonTap("visited_user_profile", "", "");
        }
    }
}
