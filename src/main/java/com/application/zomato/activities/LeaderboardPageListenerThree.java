/*
 * Updates the leaderboard heading whenever the pager settles on a new page. It stores the chosen
 * title in the activity's shared title field, then copies it into the leaderboard_text view.
 * Scrolling and scroll-state changes are ignored.
 */
package com.application.zomato.activities;

import android.support.v4.view.ViewPager;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

class LeaderboardPageListenerThree implements ViewPager.OnPageChangeListener {

    final ShowLeaderboard leaderboard;

    LeaderboardPageListenerThree(ShowLeaderboard leaderboard) {
        this.leaderboard = leaderboard;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Titles follow page order: 0 is reviewers, 1 is photographers, and any other index, such
        // as 2, shows bloggers.
        if (position == 0)
            leaderboard.title = leaderboard.getResources().getString(R.string.uppercase_top_reviewers);
        else if (position == 1)
            leaderboard.title = leaderboard.getResources().getString(R.string.uppercase_top_photographers);
        else
            leaderboard.title = leaderboard.getResources().getString(R.string.uppercase_top_bloggers);

        ((ZTextView) leaderboard.findViewById(R.id.leaderboard_text)).setText(leaderboard.title);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
