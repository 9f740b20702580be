/*
 * Supplies the three leaderboard tab pages. Each page view is tagged with its position, so
 * instantiateItem reuses a view still in the container instead of inflating another. Either way,
 * the activity resets the no-content state and starts loading that tab's stats before the view is
 * returned.
 */
package com.application.zomato.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.R;

class LeaderboardPagerAdapter extends PagerAdapter {
    final ShowLeaderboard activity;

    LeaderboardPagerAdapter(ShowLeaderboard activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Page keys are the views themselves, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View view;
        if (collection.findViewWithTag(position) == null) {
            view = activity.appInflater.inflate(R.layout.leaderboard_pager_item, null);
            view.setTag(position);
        } else {
            view = collection.findViewWithTag(position);

        }
        activity.resetNoContent(view);
        // Runs for reused views too, so each instantiation triggers a load. LeaderboardLoader's
        // stored tab data and its filled-adapter check keep this from refetching or rebinding.
        activity.loadUserStats(view, position);

        // Checked again so that only a freshly inflated view is added; adding a view that already
        // has a parent throws.
        if (collection.findViewWithTag(position) == null) {
            collection.addView(view);
        }
        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getTabTitle(position);
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }
}
