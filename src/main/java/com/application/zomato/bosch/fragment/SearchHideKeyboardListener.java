package com.application.zomato.bosch.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the keyboard and then closes the search.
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
