/*
 * Keeps the fragment's two feed flags in step with the selected pager page: page 0 marks the local
 * feed as showing, and page 1 marks the user's own feed.
 */
package com.application.zomato.main.feed;

import android.support.v4.view.ViewPager;

class FeedPageChangeListener implements ViewPager.OnPageChangeListener {
    final FeedFragment fragment;

    FeedPageChangeListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // Any other position leaves both flags unchanged.
        if (position == 0) {
            fragment.showingLocalFeed = true;
            fragment.showingMyFeed = false;
        } else if (position == 1) {
            fragment.showingMyFeed = true;
            fragment.showingLocalFeed = false;
        }
    }
}
