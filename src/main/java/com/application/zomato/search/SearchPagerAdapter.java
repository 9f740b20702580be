/*
 * Supplies the search result tabs to a view pager: a local "all" tab comes first, then each tab
 * from the given list, and a null list gives no pages. Pages are taken by position from the
 * activity's prebuilt restaurantFragments. That list must follow the same order, with the all-tab
 * fragment first, and hold at least as many entries as there are tabs.
 */
package com.application.zomato.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.core.model.TabItem;

import java.util.ArrayList;

class SearchPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<TabItem> tabs;
    final SearchResultsActivity activity;

	public ArrayList<TabItem> getTabs() {
		return tabs;
	}

	public SearchPagerAdapter(SearchResultsActivity searchResultsActivity, FragmentManager fm, ArrayList<TabItem> result) {
        super(fm);
        this.activity = searchResultsActivity;
        if (result != null) {
            tabs = new ArrayList<>();
            TabItem allTab = new TabItem();
            allTab.setType("all");
            allTab.setTitleShort(activity.getResources().getString(R.string.search_all));
            tabs.add(allTab);

            for (TabItem item : result) {
                tabs.add(item);
            }
        }
    }

    @Override
    public int getCount() {
        return (tabs != null ? tabs.size() : 0);
    }

    @Override
    public Fragment getItem(int position) {
        AppUtils.log("Frag", "get item position" + position);

        // When the activity has no prebuilt fragments, each page gets a new, empty
        // SearchResultsFragment.
        if (activity.restaurantFragments != null && activity.restaurantFragments.size() > 0) {
            return activity.restaurantFragments.get(position);
        } else {
            SearchResultsFragment searchFragment = new SearchResultsFragment();
            return searchFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the activity for each tab; a missing tab list or an out-of-range
        // position yields the placeholder " temp".
        return (tabs != null && position < tabs.size() ? activity.getTagName(tabs.get(position)) : " temp");
    }



}
