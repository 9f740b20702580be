package com.application.zomato.bosch.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

/**
 * Throws away unapplied cuisine choices by copying the last applied selection back, then clears
 * the cuisines chosen in the filters, and slides the cuisine page out.
 */
class SearchCuisineResetListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchCuisineResetListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onClick(View arg0) {
        ((InputMethodManager) this.fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(arg0.getWindowToken(), 0);
        this.fragment.previousNames.clear();
        // A clone, so later edits to the pending list leave the applied selection unchanged.
        this.fragment.previousNames = (ArrayList) this.fragment.selectedNames.clone();
        this.fragment.filters.getCuisineIds().clear();
        this.fragment.toggleCuisinePanel();
    }
}
