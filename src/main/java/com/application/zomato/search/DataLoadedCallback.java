package com.application.zomato.search;

import com.application.zomato.R;
import com.application.zomato.app.location.ItemListListener;
import com.zomato.core.model.TabItem;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;

import java.util.ArrayList;

/**
 * On tab removal in search mode, rebuilds the pager, fragments and adapter from scratch.
 */
class DataLoadedCallback implements ItemListListener {

    final SearchResultsActivity activity;

    DataLoadedCallback(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsAdded(ArrayList<TabItem> mTabItems) {
        //no op
    }

    @Override
    public void onItemsRemoved(ArrayList<TabItem> mTabItems) {

        if (activity.isSearchMode() && mTabItems != null) {
            activity.resetResultCaches();
            activity.pager = (NoSwipeViewPager) activity.findViewById(R.id.search_tabs_pager);
            activity.pager.setSwipeable(false);
            // Keeps only one neighbouring page alive on each side of the current one.
            activity.pager.setOffscreenPageLimit(1);
            // Fragments must exist before the adapter is created, which reads them.
            activity.buildListFragments();

            if (activity.listFragment != null) {
                activity.listFragment.setSortType(activity.cityId);
            }

            activity.createPagerAdapter();

            if (activity.pagerAdapter != null) {
                if (activity.activityVisible) {
                    activity.refreshAdapters();
                } else {
                    // When hidden, the adapter refresh is deferred by flagging resumePending.
                    activity.resumePending = true;
                }

                if (activity.viewMode == ViewMode.MAP) {
                    // Map view keeps the pager from swiping between tabs.
                    activity.setPagerSwipeable(false);
                }
            }
        }
    }
}
