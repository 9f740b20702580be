/*
 * Records which page a feed row's pager is showing. It stores the selected page index under the
 * row's one-based position in the adapter's pagePositions, and ignores any exception from that
 * put.
 */
package com.application.zomato.main.feed;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final FeedAdapter adapter;
    final int position;

    PagerPageChangeListener(FeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        try {
            adapter.pagePositions.put(position+1, arg0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
