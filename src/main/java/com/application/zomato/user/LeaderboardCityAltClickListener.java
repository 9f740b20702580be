/*
 * Starts ShowLeaderboard with "index" 1 plus the city id, the city name and the viewed user's id;
 * apart from that index it builds the same intent as LeaderboardCityClickListener.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.ShowLeaderboard;

class LeaderboardCityAltClickListener implements View.OnClickListener {

    final UserPageFragment fragment;
    /**
     * City id and name are fixed at construction, so each city row needs its own listener
     * instance.
     */
    final int cityId;
    final String cityName;

    LeaderboardCityAltClickListener(UserPageFragment fragment, int cityId, String cityName) {
        this.fragment = fragment;
        this.cityId = cityId;
        this.cityName = cityName;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.activity, ShowLeaderboard.class);
        i.putExtra("index", 1);
        i.putExtra("city_id", cityId);
        i.putExtra("city_name", cityName);
        // The user id is read when clicked, not when the listener is built, so fragment.user must
        // be set by then.
        i.putExtra("user_id", fragment.user.getId());
        fragment.startActivity(i);
    }
}
