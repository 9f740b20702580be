/*
 * Click handler; the window token comes from the clicked view, so the keyboard is closed for
 * whichever view this is attached to, and only then does the fragment switch views.
 */
package com.application.zomato.bosch.fragment;

import android.content.Context;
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
        ((InputMethodManager) this.fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        this.fragment.toggleListMapView();
    }
}
