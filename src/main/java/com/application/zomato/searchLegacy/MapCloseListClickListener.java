/*
 * Delegates the close tap straight to the fragment's hideRestaurantList; no state of its own.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

/**
 * Closes the restaurant list shown over the map.
 */
class MapCloseListClickListener implements View.OnClickListener
{
    final SearchResultsFragment fragment;

    MapCloseListClickListener(SearchResultsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.hideRestaurantList();
    }
}
