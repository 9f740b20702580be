/*
 * Starts the FindFriends activity from Home when tapped, then logs the tap to analytics as the
 * start of the find-people flow from the feed tab's navigation bar.
 */
package com.application.zomato.main;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.FindFriends;
import com.zomato.ui.android.analytics.JumboAnalytics;

class FindFriendsClickListener implements View.OnClickListener {
    final Home home;

    FindFriendsClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        Intent findFriends = new Intent(this.home, FindFriends.class);
        this.home.startActivity(findFriends);
        JumboAnalytics.trackTap(this.home, "start_find_people_flow", "feed_tab", "navigation_bar", "", "button_tap");
    }
}
