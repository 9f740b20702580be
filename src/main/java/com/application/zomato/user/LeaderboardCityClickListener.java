/*
 * Starts ShowLeaderboard with "index" 0 plus the city id, the city name and the viewed user's id,
 * all taken at click time except the city.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.ShowLeaderboard;

class LeaderboardCityClickListener implements View.OnClickListener {

    final UserPageFragment fragment;
    /**
     * Captured when the listener is built, so a click always uses the city the row was created
     * for.
     */
    final int cityId;
    final String cityName;

    LeaderboardCityClickListener(UserPageFragment fragment, int cityId, String cityName) {
        this.fragment = fragment;
        this.cityId = cityId;
        this.cityName = cityName;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.activity, ShowLeaderboard.class);
        i.putExtra("index", 0);
        i.putExtra("city_id", cityId);
        i.putExtra("city_name", cityName);
        // fragment.user must be non-null when clicked.
        i.putExtra("user_id", fragment.user.getId());
        fragment.startActivity(i);
    }
}
