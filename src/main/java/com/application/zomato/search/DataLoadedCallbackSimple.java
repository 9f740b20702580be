package com.application.zomato.search;

import com.application.zomato.R;
import com.application.zomato.app.location.ItemListListener;
import com.zomato.core.model.TabItem;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;

import java.util.ArrayList;

/**
 * Unconditional version of the pager rebuild: no search-mode or null check on the tab list.
 */
class DataLoadedCallbackSimple implements ItemListListener {

    final SearchResultsActivity activity;

    DataLoadedCallbackSimple(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsAdded(ArrayList<TabItem> mTabItems) {
        //no op
    }

    @Override
    public void onItemsRemoved(ArrayList<TabItem> mTabItems) {
        activity.resetResultCaches();
        activity.pager = (NoSwipeViewPager) activity.findViewById(R.id.search_tabs_pager);
        activity.pager.setSwipeable(false);
        activity.pager.setOffscreenPageLimit(1);
        activity.buildListFragments();
        activity.createPagerAdapter();

        if (activity.listFragment != null)
            activity.listFragment.setSortType(activity.cityId);

        if (activity.pagerAdapter != null) {
            // When not visible nothing is deferred, unlike DataLoadedCallback.
            if(activity.activityVisible) {
                activity.reloadPagerAdapter();
            }
        }
    }
}
