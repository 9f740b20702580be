/*
 * Supplies the SearchResults screen's result pages: two when showTabs is set, otherwise one. Each
 * page is a SearchResultsFragment whose arguments come from the activity's intent extras, after
 * this adapter writes the page's query and flags into them. Created fragments are kept in the
 * activity's fragmentCache as soft references, and a page's entry is nulled when the page is
 * destroyed.
 */
package com.application.zomato.searchLegacy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.application.zomato.R;

import java.lang.ref.SoftReference;

class SearchPagerAdapter extends FragmentStatePagerAdapter {
    final SearchResults activity;
    @Override
    public CharSequence getPageTitle(int position) {
        return getTabTitle(position);
    }

    /**
     * Both title arrays are read from resources once. The single array has one entry, so with tabs
     * off only position 0 is valid.
     */
    private String[] tabTitlesFull;
    private String[] tabTitlesSingle;

    public SearchPagerAdapter(SearchResults activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        // titles need the activity, so they are built once it is set
        tabTitlesFull = new String[]{activity.getResources().getString(R.string.SEARCH_PAGER_TAB_1), activity.getResources().getString(R.string.SEARCH_PAGER_TAB_2) };
        tabTitlesSingle = new String[]{activity.getResources().getString(R.string.SEARCH_PAGER_TAB_1)};
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        activity.fragmentCache.put(position, null);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super can return a fragment it already holds without calling getItem, so the cache is
        // refreshed here too.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        activity.fragmentCache.put(position, new SoftReference<>(fragment));
        return fragment;
    }

    @Override
    public Fragment getItem(int i) {
        SearchResultsFragment fragment = new SearchResultsFragment(false);
        // Keys are written into the shared intent before its extras become the arguments, so a key
        // set while building one page is still present for the next.
        activity.getIntent().putExtra("fromSearchResults", true);
        String txt = new String(activity.parameter);
        // For example, with tabs on, page 0 gets "&category_tab=dine-out" appended and page 1 gets
        // "&category_tab=delivery".
        if(activity.showTabs){
            if(i == 0)
                txt += "&category_tab=dine-out";
            else
                txt += "&category_tab=delivery";
        }

        if(activity.dontShowSponsoredAds){
            txt += "&dont_show_sponsored_ads=1";
        }

        if (activity.keywordQuery.equals(""))
            activity.getIntent().putExtra("extra_location_param", activity.locationQueryParam);
        activity.getIntent().putExtra("parameter", txt);
        activity.getIntent().putExtra("show_tabs",activity.showTabs);
        activity.getIntent().putExtra("chain_page",true);
        fragment.setArguments(activity.getIntent().getExtras());
        activity.fragmentCache.put(i, new SoftReference<>(fragment));
        return fragment;
    }

    @Override
    public int getCount() {
        return activity.showTabs?2:1;
    }

    public String getTabTitle(int position) {
        if(!activity.showTabs)
            return tabTitlesSingle[position];
        else
            return tabTitlesFull[position];
    }
}
