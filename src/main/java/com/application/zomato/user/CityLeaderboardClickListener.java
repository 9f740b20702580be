/*
 * Click handler that opens the leaderboard screen for one city, passing that city and the profile
 * being viewed.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.ShowLeaderboard;

class CityLeaderboardClickListener implements View.OnClickListener {

    final UserPageFragment fragment;
    final int cityId;
    final String cityName;

    CityLeaderboardClickListener(UserPageFragment userPageFragment, int cityId, String cityName) {
        fragment = userPageFragment;
        this.cityId = cityId;
        this.cityName = cityName;
    }
    @Override
    public void onClick(View v) {
        Intent leaderboardIntent = new Intent(fragment.activity, ShowLeaderboard.class);
        // Extras are "index" 2, the city id and name captured at construction, and the id of the
        // user shown by the fragment, which is read at click time rather than stored.
        leaderboardIntent.putExtra("index", 2);
        leaderboardIntent.putExtra("city_id", cityId);
        leaderboardIntent.putExtra("city_name", cityName);
        leaderboardIntent.putExtra("user_id", fragment.user.getId());
        fragment.startActivity(leaderboardIntent);
    }
}
