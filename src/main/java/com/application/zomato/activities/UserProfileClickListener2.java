/*
 * Opens UserPage when a leaderboard snippet reports a user click. It passes the user id under the
 * USERID extra and logs visited_user_profile.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.data.UserProfile;
import com.application.zomato.user.UserPage;
import com.zomato.listeners.ClickListener;

class UserProfileClickListener2 implements ClickListener {
    final UserProfile user;
    final LeaderboardAdapter adapter;

    UserProfileClickListener2(LeaderboardAdapter adapter, UserProfile user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        int id = user.getId();
        // Ids of zero or below do nothing and are not logged.
        if (id > 0) {
            Intent i = new Intent(adapter.leaderboard, UserPage.class);
            i.putExtra("USERID", id);
            adapter.leaderboard.startActivity(i);
            adapter.leaderboard.trackButtonTap("visited_user_profile", "", "");
        }
    }
}
