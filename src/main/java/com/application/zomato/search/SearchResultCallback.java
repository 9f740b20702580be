/*
 * Callback that the fragment's loadMore passes to the activity's loadMorePages; when the next page
 * arrives, it turns the page into list items and appends them to the fragment's adapter.
 */
package com.application.zomato.search;

import android.view.View;

import com.application.zomato.data.AdConfig;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.CampaignData;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

class SearchResultCallback extends SearchTab {

    final SearchResultsFragment fragment;

    SearchResultCallback(SearchResultsFragment fragment, String name) {
        super(name);
        this.fragment = fragment;
    }

    @Override
    public void updateResults(ArrayList<RestaurantDetails> restaurants, AdsLocation response,
                              String searchQuery, String ccg, int position, ArrayList<AdConfig> sections, CampaignData campaignData) {

        // With no restaurant list, only the footer spinner is hidden and the shown results stay
        // untouched.
        if (restaurants == null) {
            if (fragment.footerProgress != null) {
                fragment.footerProgress.setVisibility(View.INVISIBLE);
            }
        } else {
            if (fragment.adapter != null)
                fragment.adapter.setSearchKeySent(false);
            // response is dereferenced here, so a non-null restaurant list must come with a
            // non-null response; a nonzero position makes buildListItems measure section slots
            // from the adapter's current item count.
            ArrayList<Object> items = fragment.buildListItems(response.getAdCategorySections(), restaurants, position);
            fragment.appendResults(items, ccg);
            // Stored after appending, so adapters that showResults builds later receive this
            // response and ad config.
            fragment.searchResponse = response;
            fragment.sections = sections;
        }
    }

    @Override
    public void reload() {
    }
}
