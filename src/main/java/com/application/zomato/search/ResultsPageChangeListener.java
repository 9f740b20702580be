package com.application.zomato.search;

import android.support.v4.view.ViewPager;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

/**
 * Keeps the current tab index, query text and map clusters in step with the pager.
 */
class ResultsPageChangeListener implements ViewPager.OnPageChangeListener {

    final SearchResultsActivity activity;
    int selectedPosition;

    ResultsPageChangeListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (activity.restaurantFragments != null) {
            // Blocks the map/list button while swiping; onPageSelected and the idle scroll state make it clickable again.
            activity.mapListFab.setClickable(false);

            if (activity.viewMode == ViewMode.LIST) {
                // Bounds check avoids indexing a fragment that does not exist yet.
                if (activity.restaurantFragments != null && (activity.restaurantFragments.size() - 1 >= activity.currentTabIndex)) {
                    SearchResultsFragment fragment = activity.restaurantFragments.get(activity.currentTabIndex);
                    if (fragment.isFirstLoad()) {
                        fragment.showLoader();
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Ignores positions past the fragment list; restaurantFragments is assumed non-null here.
        if (position < activity.restaurantFragments.size()) {
            selectedPosition = position;
            activity.mapListFab.setClickable(true);
            activity.currentTabIndex = position;

            //update query text

            if (activity.searchQuery != null && activity.suggestionName != null) {
                // The tab title becomes the query text only when both query and suggestion are
                // empty.
                if (activity.searchQuery.equals("") && activity.suggestionName.equals("")) {
                    if (activity.pagerAdapter != null) {
                        activity.setQueryText(activity.pagerAdapter.getPageTitle(position) + "", false);
                    }
                }
            }

            if (activity.mapClusterFragment != null) {
                activity.hideRestaurantList();
            }

            if (activity.searchMode == MapSearchMode.DRAW && activity.mapClusterFragment != null) {
                // A drawn area belongs to the previous tab, so it is cleared on switch.
                activity.mapClusterFragment.hideDrawOverlay();
            }

            // currentTabIndex was already set to i above; this writes the same value again.
            activity.currentTabIndex = selectedPosition;

            //update map if restaurants available

            ArrayList<RestaurantDetails> tagItems = activity.getRestaurantsForCurrentTab(true);

            if (tagItems != null) {
                AppUtils.log("scroll", "Restaurant list for tag not null size:" + tagItems.size());

                // Clusters are zoomed to fit except in draw mode, which keeps the drawn view.
                activity.updateMapClusters(tagItems, (activity.searchMode != MapSearchMode.DRAW));
                activity.hideMapLoader();
                // The flag makes the next idle scroll state refresh the current fragment once.
                activity.filtersVisible = true;
            } else {
                AppUtils.log("scroll", "Restaurant list for tag null loadershown:" + activity.mapLoading);
                // When the tab has no data yet the loader is shown, unless one is already showing.
                if (!activity.mapLoading) {
                    activity.showMapLoader();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            activity.mapListFab.setClickable(true);
            if (activity.filtersVisible) {
                activity.refreshCurrentFragment();
                activity.filtersVisible = false;
            }
        }
    }
}
