/*
 * Keeps the search box's close button in step with its text. Any non-blank text shows it, and
 * empty or whitespace-only text hides it. Only onTextChanged acts; the other two callbacks are
 * empty.
 */
package com.application.zomato.bosch.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.application.zomato.R;

class SearchCloseButtonWatcher implements TextWatcher {
    final SearchResultsFragment fragment;

    SearchCloseButtonWatcher(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().trim().equals("")) {
            this.fragment.rootView.findViewById(R.id.nearby_search_close).setVisibility(View.VISIBLE);
        } else {
            this.fragment.rootView.findViewById(R.id.nearby_search_close).setVisibility(View.GONE);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
