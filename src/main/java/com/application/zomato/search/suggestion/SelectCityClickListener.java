/*
 * Tap on the searching-in header: opens the city picker expecting a result and logs the
 * location-search tap.
 */
package com.application.zomato.search.suggestion;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.SelectCity;
import com.zomato.ui.android.analytics.JumboAnalytics;

class SelectCityClickListener implements View.OnClickListener {

    final SearchSuggestionsFragment fragment;

    SelectCityClickListener(SearchSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, SelectCity.class);
        // Started from the fragment, so the result comes back to the fragment's onActivityResult
        // with this request code.
        fragment.startActivityForResult(intent, 787);
        JumboAnalytics.trackTap(fragment.activity, "opened_location_search", "search_suggestion", "navigation_bar", "", "button_tap");
    }
}
