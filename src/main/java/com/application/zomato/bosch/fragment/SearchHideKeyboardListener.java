package com.application.zomato.bosch.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the keyboard and then switches between the list and the map.
 */
class SearchHideKeyboardListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchHideKeyboardListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onClick(View view) {
        ((InputMethodManager) this.fragment.activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        this.fragment.toggleListMapView();
    }
}
