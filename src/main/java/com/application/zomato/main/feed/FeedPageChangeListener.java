package com.application.zomato.main.feed;

import android.support.v4.view.ViewPager;

/**
 * Tracks which tab is showing. Page 0 is the local feed and page 1 is my feed; other pages leave
 * both flags unchanged.
 */
class FeedPageChangeListener implements ViewPager.OnPageChangeListener {
    final FeedFragment fragment;

    FeedPageChangeListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageScrollStateChanged(int paramInt) {
    }

    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    public void onPageSelected(int paramInt) {
        if (paramInt == 0) {
            fragment.showingLocalFeed = true;
            fragment.showingMyFeed = false;
        } else if (paramInt == 1) {
            fragment.showingMyFeed = true;
            fragment.showingLocalFeed = false;
        }
    }
}
