/*
 * Keeps the leaderboard header in step with the selected pager page. On each selection it stores
 * the matching uppercase title on the activity's title field and writes it to the leaderboard_text
 * view. Page 0 gives reviewers, 1 photographers, and any other position bloggers. Scroll callbacks
 * are ignored.
 */
package com.application.zomato.activities;

import android.support.v4.view.ViewPager;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

class LeaderboardPageListener implements ViewPager.OnPageChangeListener {
    final ShowLeaderboard leaderboard;

    LeaderboardPageListener(ShowLeaderboard leaderboard) {
        this.leaderboard = leaderboard;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0)
            leaderboard.title = leaderboard.getResources().getString(R.string.uppercase_top_reviewers);
        else if (position == 1)
            leaderboard.title = leaderboard.getResources().getString(R.string.uppercase_top_photographers);
        else
            leaderboard.title = leaderboard.getResources().getString(R.string.uppercase_top_bloggers);
        final ZTextView leaderboardTitle = (ZTextView) leaderboard.findViewById(R.id.leaderboard_text);
        leaderboardTitle.setText(leaderboard.title);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
